/*
 * Displays a full-screen, swipeable gallery built from two sources: server images passed in the
 * intent, and draft bitmaps held in the static ImageDraftCache.selectedImages, with an optional
 * delete button. onCreate runs title setup, then initData, then initViewPager. The order matters
 * because initData shows the delete button that title setup created, and the pager's pages are
 * built from the list initData fills. displayImages and pageViews stay aligned by position, and
 * each display copy shares an index number with its source item so a deletion can also remove the
 * source. Leaving through the title's left view or the back key returns the remaining backImages
 * with result code 3.
 */
package com.syvovio.health.healthsickhistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.healthsickhistory.db.ImageItem;
import com.syvovio.health.healthsickhistory.util.ActivityStack;
import com.syvovio.health.healthsickhistory.util.ImageDraftCache;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.view.PhotoView;
import com.syvovio.health.view.ViewPagerFixed;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Robust redirect slot: when PatchProxy.isSupport reports a redirect for a method's id, that
     * method forwards its arguments through accessDispatch and skips its own body; most methods
     * here open with that guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String displayImageListExtra = "EXTRA_DISPLAY_IMAGE_LIST";
    public static String backImageListExtra = "EXTRA_BACK_IMAGE_LIST";
    public static String modeExtra = "EXTRA_MODE";
    /**
     * Zero-based position of the page that delete acts on and that the title counter shows, where
     * it appears 1-based.
     */
    int currentPosition = 0;
    /**
     * Running index handed to images; it is reset to 1 and incremented before each use, so the
     * first image gets 2. With two server images and one draft the indices are 2, 3 and 4.
     */
    private int imageIndex = 1;
    private ViewPagerFixed viewPager;
    private Intent intent;
    private TextView leftView;
    private Context context;
    public List<Bitmap> displayBitmaps = new ArrayList<>();
    public List<String> displayUrls = new ArrayList<>();
    public List<String> backUrls = new ArrayList<>();

    private boolean deleteMode = false;
    /**
     * Copies of the source items in page order, server images first and then drafts; kept aligned
     * by position with pageViews.
     */
    private List<ImageItem> displayImages = new ArrayList<>();
    /**
     * Server images from the intent; this list, with deletions applied, is what the activity hands
     * back as its result.
     */
    private List<ImageItem> backImages = new ArrayList<>();
    private int position;
    private TextView rightView;
    /**
     * Created lazily by showImageView; when there are no images it stays null and the adapter
     * counts zero pages.
     */
    private ArrayList<View> pageViews = null;
    private MyPageAdapter pageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2622, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2622, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_gallery_activity);
        ActivityStack.activities.add(this);
        context = this;
        initTitle();
        initData();
        initViewPager();
    }

    private void initTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2624, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2624, new Class[0], Void.TYPE);
            return;
        }
        initTitleLeftView();
        initTitleRightView();
    }

    private void initData() {
        intent = getIntent();
        if (intent != null) {
            // The position extra is sent as a string and parsed; if it is missing or not a number,
            // parseInt throws NumberFormatException.
            position = Integer.parseInt(intent.getStringExtra("position"));
            // Replaces the empty default list; if the extra is absent this becomes null, which the
            // loop below tolerates.
            backImages = (List<ImageItem>) intent.getSerializableExtra(backImageListExtra);
            deleteMode = intent.getBooleanExtra(modeExtra, false);
        }

        // rightView was found in initTitle, which is why initTitle must run first; the delete
        // button stays hidden unless delete mode was requested.
        if (deleteMode) {
            rightView.setVisibility(View.VISIBLE);
        }

        imageIndex = 1;
        if (backImages != null && backImages.size() > 0) {
            for (int i = 0; i < backImages.size(); i++) {
                // The new item carries only the URL and the index; the source item receives the
                // same index so removeDisplayImage can match the two later.
                ImageItem imageItem = new ImageItem();
                imageIndex++;
                imageItem.setHttpUrl(backImages.get(i).getHttpUrl());
                imageItem.setIndex(imageIndex);
                backImages.get(i).setIndex(imageIndex);
                displayImages.add(imageItem);
            }
        }
        // Drafts come second and continue the same counter, so their indices never collide with
        // those of the server images.
        if (ImageDraftCache.selectedImages != null && ImageDraftCache.selectedImages.size() > 0) {
            for (int i = 0; i < ImageDraftCache.selectedImages.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageIndex++;
                imageItem.setBitmap(ImageDraftCache.selectedImages.get(i).getBitmap());
                imageItem.setIndex(imageIndex);
                ImageDraftCache.selectedImages.get(i).setIndex(imageIndex);
                displayImages.add(imageItem);
            }
        }

        new StringBuilder("displayImgList:").append(displayImages);
    }

    private void initTitleLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2625, new Class[0], Void.TYPE);
        } else {
            leftView = (TextView) titleBarView.findViewById(R.id.titlebar_left_view);
            leftView.setOnClickListener(this);

        }
    }

    // Removes the image at the given position from the displayed list and from its source list
    private void removeDisplayImage(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2628, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2628, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // An item with a URL is matched by index in backImages, and one without a URL but with a
        // bitmap is matched in the draft cache; only the first match is removed, and the display
        // entry is removed either way.
        if (displayImages != null && displayImages.get(index) != null) {
            if (index < displayImages.size()) {
                if (!TextUtils.isEmpty(displayImages.get(index).getHttpUrl())) {
                    for (int i = 0; i < backImages.size(); i++) {
                        if (backImages.get(i).getIndex() == displayImages.get(index).getIndex()) {
                            backImages.remove(i);
                            break;
                        }
                    }
                } else if (displayImages.get(index).getBitmap() != null) {
                    for (int i = 0; i < ImageDraftCache.selectedImages.size(); i++) {
                        if (ImageDraftCache.selectedImages.get(i).getIndex() == displayImages.get(index).getIndex()) {
                            ImageDraftCache.selectedImages.remove(i);
                            break;
                        }
                    }
                }
            }
            displayImages.remove(index);
        }
    }

    /**
     * Click handler for the delete button in the title bar; it deletes the page at
     * currentPosition.
     */
    private final class DeleteClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public final void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2617, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2617, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // With one page left, deleting it empties the gallery, so the activity clears the
            // draft cache, sends the data.broadcast.action broadcast and returns the remaining
            // server images with result code 3 before finishing.
            if (pageViews.size() == 1) {
                removeDisplayImage(currentPosition);
                ImageDraftCache.selectedImages.clear();
                Intent intent = new Intent("data.broadcast.action");
                sendBroadcast(intent);
                Intent intent1 = new Intent();
                intent1.putExtra(backImageListExtra, (Serializable) backImages);
                setResult(3, intent1);
                finish();
            } else {
                removeDisplayImage(currentPosition);
                // Detaching every page and handing the list back to the adapter is needed because
                // the adapter caches its size; since getItemPosition returns POSITION_NONE,
                // notifyDataSetChanged then makes the pager rebuild each page from the shortened
                // list.
                viewPager.removeAllViews();
                pageViews.remove(currentPosition);
                pageAdapter.setListViews(pageViews);
                pageAdapter.notifyDataSetChanged();
            }
            // Recomputes the counter from the new list size; when the list has become empty the
            // title is left as it was.
            updateTitle();
        }

        private DeleteClickListener() {

        }
    }

    /**
     * Builds one page per display item in list order, attaches the adapter, then jumps to the page
     * given by the integer "ID" extra, or 0 if absent. It reads the intent field saved by
     * initData, so it must follow initData.
     */
    private void initViewPager() {
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        viewPager.setOnPageChangeListener(pageChangeListener);

        for (int i = 0; i < displayImages.size(); i++) {
            showImageView(displayImages.get(i));

        }
        pageAdapter = new MyPageAdapter(pageViews);
        viewPager.setAdapter(pageAdapter);

        int id = intent.getIntExtra("ID", 0);
        viewPager.setCurrentItem(id);
        updateTitle();
    }

    /**
     * Creates a black full-screen PhotoView for one item and appends it to pageViews. A URL takes
     * precedence and is loaded through ImageLoaderUtils, passing advert_img_default as the default
     * image; otherwise the bitmap is set directly. A null item, or one with neither, still gets a
     * page, which keeps pageViews aligned with displayImages.
     */
    private void showImageView(ImageItem ImageItem) {
        if (PatchProxy.isSupport(new Object[]{ImageItem}, this, changeQuickRedirect, false, 2627, new Class[]{ImageItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ImageItem}, this, changeQuickRedirect, false, 2627, new Class[]{ImageItem.class}, Void.TYPE);
            return;
        }
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PhotoView imageView = new PhotoView(this);
        imageView.setBackgroundColor(Color.BLACK);
        if (ImageItem != null) {
            if (!TextUtils.isEmpty(ImageItem.getHttpUrl())) {
                ImageLoaderUtils.displayImage(imageView, ImageItem.getHttpUrl(), R.drawable.advert_img_default);
            } else if (ImageItem.getBitmap() != null) {
                imageView.setImageBitmap(ImageItem.getBitmap());
            }
        }
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageViews.add(imageView);
    }

    /**
     * Wires the delete listener and puts the delete icon left of the label with 4 dp of padding
     * converted to pixels; it leaves visibility alone, so initData decides whether the button
     * shows.
     */
    private void initTitleRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2626, new Class[0], Void.TYPE);
            return;
        }
        rightView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
        rightView.setOnClickListener(new DeleteClickListener());
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.delete_small_icon);
        rightView.setCompoundDrawablePadding(CommonUtils.dip2px(this, 4.0F));

        rightView.setCompoundDrawablesWithIntrinsicBounds(drawable,
                null, null, null);
    }

    /**
     * Shows a 1-based counter over the display list; for example, currentPosition 0 with 3 images
     * gives "1/3". With no images the title is left unchanged.
     */
    final void updateTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2623, new Class[0], Void.TYPE);
            return;
        }
        if (displayImages != null && displayImages.size() > 0) {
            setTitle((currentPosition + 1) + "/" + displayImages.size());
        }
    }

    /**
     * Pager adapter over a caller-owned list of page views. It caches the list size, so any change
     * to the list must be followed by setListViews before notifyDataSetChanged.
     */
    class MyPageAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ArrayList<View> listViews;
        private int size;

        public MyPageAdapter(ArrayList<View> views) {
            listViews = views;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            if (PatchProxy.isSupport(new Object[]{listViews}, this, changeQuickRedirect, false, 2619, new Class[]{ArrayList.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{listViews}, this, changeQuickRedirect, false, 2619, new Class[]{ArrayList.class}, Void.TYPE);
            } else {
                this.listViews = listViews;
                size = listViews == null ? 0 : listViews.size();
            }
        }

        public int getCount() {
            return size;
        }

        /**
         * Returning POSITION_NONE marks every page stale on each data change, forcing the pager to
         * recreate all pages; the delete path depends on this.
         */
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Detaches the page's view; position modulo size maps back into the list, and positions
         * already in range map to themselves, e.g. 2 % 3 is 2.
         */
        public void destroyItem(View container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2620, new Class[]{View.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 2620, new Class[]{View.class, Integer.TYPE, Object.class}, Void.TYPE);
            } else {
                ((ViewPagerFixed) container).removeView(listViews.get(position % size));
            }
        }

        public void finishUpdate(View container) {

        }

        /**
         * Inserts the cached view for this position into the container at index 0 and returns the
         * view itself as the page key, which isViewFromObject then compares by identity.
         */
        public Object instantiateItem(View container, int position) {

            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 2621, new Class[]{View.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 2621, new Class[]{View.class, Integer.TYPE}, Object.class);
            }
            try {
                ((ViewPagerFixed) container).addView(listViews.get(position % size), 0);

            } catch (Exception e) {

            }
            return listViews.get(position % size);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Only the left title view is handled: it returns the current backImages, including any
     * deletions, with result code 3 and closes the gallery.
     */
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2629, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2629, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.titlebar_left_view:
                intent.putExtra(backImageListExtra, (Serializable) backImages);
                setResult(3, intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Created when the activity object is constructed, so it already exists when initViewPager
     * registers it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new GalleryPageChangeListener(this);

    /**
     * The back key ends the gallery the same way as the left title view. The method returns true
     * for every key, so other keys are consumed without action.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2630, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2630, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra(backImageListExtra, (Serializable) backImages);
            setResult(3, intent);
            finish();
        }
        return true;
    }
}
