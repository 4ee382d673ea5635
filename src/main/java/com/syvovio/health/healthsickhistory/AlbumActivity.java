/*
 * Shows the device's photos in a grid so the user can pick images, keeping the picks in the shared
 * ImageDraftCache.selectedImages list rather than in a result Intent. onCreate registers the
 * activity and a broadcast receiver, builds the title bar, and loads image buckets through
 * AlbumHelper into the static imageBuckets. It then flattens those buckets into one grid list.
 * Tapping the title opens a popup of buckets headed by a combined "all photos" bucket. The finish
 * label counts selected images plus the caller's EXTRA_IMAGE_COUNT, and cancel, finish and back
 * all end with result 2, with cancel also emptying the selection.
 */
package com.syvovio.health.healthsickhistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.healthsickhistory.db.ImageItem;
import com.syvovio.health.healthsickhistory.util.ActivityStack;
import com.syvovio.health.healthsickhistory.util.AlbumHelper;
import com.syvovio.health.healthsickhistory.util.ImageBucket;
import com.syvovio.health.healthsickhistory.util.ImageDraftCache;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.PhotoFileChoosePopWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册主界面
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Checked by the PatchProxy guard at the top of every method except getContext; when isSupport
     * returns true the call goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String extraImageCount = "EXTRA_IMAGE_COUNT";
    /**
     * Set in onCreate, so getContext returns the most recently created AlbumActivity, or null
     * before any has been created.
     */
    private static Context activityContext;
    /**
     * Static and overwritten by each initViews run; onClick reads it later to build the popup's
     * bucket list.
     */
    public static List<ImageBucket> imageBuckets;
    TextView titleView;
    private PhotoFileChoosePopWindow popWindow;
    List<com.syvovio.health.healthsickhistory.db.ImageItem> images;
    private TextView finishView;
    private TextView cancelView;
    private AlbumHelper albumHelper;
    private GridView gridView;
    private Intent intent;
    /**
     * Copied from ActivityStack.limit when the instance is constructed, so later changes to the
     * limit do not reach an already created activity.
     */
    int maxCount = ActivityStack.limit;
    private int totalCount;
    private TextView emptyView;
    ImageGridAdapter adapter;
    private int selectedCount;
    int extraCount;
    /**
     * Created with the field, so it is never null; registered in onCreate and unregistered in
     * onDestroy.
     */
    BroadcastReceiver receiver = new AlbumDataReceiver(this);

    // 从已选图片中移除，移除成功时刷新完成按钮
    boolean removeSelectedImage(ImageItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 2566, new Class[]{ImageItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 2566, new Class[]{ImageItem.class}, Boolean.TYPE)).booleanValue();
        }
        // Matching uses the list's contains/remove, so equality is decided by ImageItem; a
        // non-matching item leaves the label untouched and returns false.
        if (ImageDraftCache.selectedImages.contains(item)) {
            ImageDraftCache.selectedImages.remove(item);
            updateFinishButton();
            return true;
        }
        return false;
    }

    public static Context getContext() {
        return activityContext;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 2558, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 2558, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.album_activity);
        // Adds the activity to the shared ActivityStack list before any views are built.
        ActivityStack.activities.add(this);
        activityContext = this;
        // 注册一个广播，收到后刷新图片列表
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        registerReceiver(this.receiver, intentFilter);
        // Order matters: initViews creates the adapter that setListener uses and looks up
        // finishView, which isShowOkBt then enables or disables.
        initViews();
        setListener();
        isShowOkBt();
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2563, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2563, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.titlebar_left_view:
                // Cancel returns the same result code 2 as finish; the only difference the caller
                // can see is that the shared selection is now empty.
                ImageDraftCache.selectedImages.clear();
                setResult(2);
                finish();
                break;
            case R.id.titlebar_right_view:
                setResult(2);
                finish();
                break;

            case R.id.titlebar_title_view:
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2562, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2562, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The arrow points up while the bucket popup is shown.
                titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.white_arrow_up), null);
                List<ImageBucket> imageBuckets = new ArrayList<>();
                ImageBucket imageBucket = new ImageBucket();
                List<ImageItem> images = new ArrayList<>();

                // Counts the images of every bucket whose list is non-null and non-empty; buckets
                // of 3, 0 and 5 images give count 8.
                int count = 0;
                for (int i = 0; i < AlbumActivity.imageBuckets.size(); i++) {
                    if (AlbumActivity.imageBuckets.get(i).images != null && AlbumActivity.imageBuckets.get(i).images.size() > 0) {
                        for (int j = 0; j < AlbumActivity.imageBuckets.get(i).images.size(); j++) {
                            count = count + 1;
                        }
                    }
                    images.addAll(AlbumActivity.imageBuckets.get(i).images);
                }
                imageBucket.name = getString(R.string.all_photo);
                imageBucket.count = count;
                imageBucket.images = images;
                // The combined bucket goes first, so position 0 in the popup is "all photos" and
                // the real buckets follow in AlbumHelper's order.
                imageBuckets.add(imageBucket);
                imageBuckets.addAll(AlbumActivity.imageBuckets);
                // A new popup is built on each title tap, so it always reflects the current static
                // imageBuckets.
                popWindow = new PhotoFileChoosePopWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, this, imageBuckets);
                popWindow.setOnFileItemClickListener(new AlbumFileClickListener(this));
                popWindow.showAsDropDown(view);
                popWindow.setOnDismissListener(new AlbumPopupDismissListener(this));

                break;
        }
    }


    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2565, new Class[0], Void.TYPE);
            return;
        }
        adapter.setOnItemClickListener(new AlbumItemSelectListener(this));
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2564, new Class[0], Void.TYPE);
            return;
        }
        //注册视图
        initTitleBar();
        if (getIntent() != null) {
            if (ImageDraftCache.selectedImages != null) {
                // If the cache list is null, selectedCount keeps its default of 0.
                selectedCount = ImageDraftCache.selectedImages.size();
            }
            extraCount = getIntent().getIntExtra(extraImageCount, 0);
            // For example, 2 images already selected plus an extra of 1 gives totalCount 3; the
            // extra defaults to 0 when the caller sets none.
            totalCount = selectedCount + extraCount;
            new StringBuilder("count:").append(totalCount);
        }
        //相册工具创建
        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());
        imageBuckets = albumHelper.getImagesBucketList(false);
        images = new ArrayList<>();
        // The grid starts as every bucket's images joined in bucket order, matching the "all
        // photos" title set in initTitleBar.
        for (int i = 0; i < imageBuckets.size(); i++) {
            images.addAll(imageBuckets.get(i).images);
        }
        //图片列表视图
        intent = getIntent();
        intent.getExtras();
        gridView = (GridView) findViewById(R.id.myGrid);
        // The adapter receives the shared selection list itself, the same list removeSelectedImage
        // and the finish label read.
        adapter = new ImageGridAdapter(this, images, ImageDraftCache.selectedImages);
        gridView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.myText);
        // The empty text view is shown by GridView whenever the adapter has no items.
        gridView.setEmptyView(emptyView);
        updateFinishButton();
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2560, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2560, new Class[0], Void.TYPE);
        } else {
            // titleBarView comes from BaseActivity; each of the three title-bar sections has its
            // own PatchProxy guard, and only the last one returns early.
            cancelView = (TextView) titleBarView.findViewById(R.id.titlebar_left_view);
            cancelView.setOnClickListener(this);
            cancelView.setText(R.string.cancel);
            // Clears any icons so the left button shows only the cancel text.
            cancelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2559, new Class[0], Void.TYPE);
        } else {
            this.titleView = (TextView) titleBarView.findViewById(R.id.titlebar_title_view);
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.white_arrow_down), null);
            // Converts 10dp to pixels for the gap between the title text and its arrow.
            this.titleView.setCompoundDrawablePadding(CommonUtils.dip2px(this, 10));
            this.titleView.setOnClickListener(this);
            this.setTitle(R.string.all_photo);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2561, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2561, new Class[0], Void.TYPE);
            return;
        }
        finishView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
        finishView.setOnClickListener(this);
        if (finishView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives the finish button an 8dp right margin, converted to pixels.
            layoutParams.setMargins(0, 0, CommonUtils.dip2px(this, 8), 0);
            finishView.setLayoutParams(layoutParams);
        }
        finishView.setVisibility(View.VISIBLE);


    }

    /**
     * Called after any change to the selection; it needs finishView, so it can only run once
     * initTitleBar has completed.
     */
    final void updateFinishButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2567, new Class[0], Void.TYPE);
            return;
        }
        // With 3 selected images and extraCount 2, the label reads the finish string followed by
        // "(5)".
        finishView.setText(getResources().getString(R.string.finish) + "(" + (ImageDraftCache.selectedImages.size() + extraCount) + ")");
    }

    /**
     * Only images in the shared selection enable the button; with 0 selected and an extra of 2 it
     * stays disabled at half opacity yet still shows "(2)".
     */
    public void isShowOkBt() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2568, new Class[0], Void.TYPE);
            return;
        }
        if (ImageDraftCache.selectedImages.size() > 0) {
            finishView.setEnabled(true);
            finishView.setAlpha(1.0f);
        } else {
            finishView.setEnabled(false);
            finishView.setAlpha(0.5f);
        }
        updateFinishButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 2569, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 2569, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The back key returns result 2 and keeps the selection, the same as the
        // finish button, not cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Result 2 leaves ImageDraftCache.selectedImages as it is.
            setResult(2);
            finish();
        }
        // Returning false after finish lets the key event continue to the default handling.
        return false;
    }

    @Override
    public void onRestart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2570, new Class[0], Void.TYPE);
            return;
        }
        // Re-reads the static selection when the activity returns to the front, since other
        // screens share the same cache.
        isShowOkBt();
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2571, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2571, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }
}
