/*
 * Shows a package's check categories in an ExtendListView and offers a help popup sized to fill
 * the screen below the title bar. onCreateView inflates the layout, reads the title bar height
 * from the arguments, records the screen height and then calls bindView. bindView fills the
 * category adapter from packageEntity or shows the empty view, and it builds the popup once.
 * Tapping the help icon calls popupWindowHelpShow, which measures the status bar on first use and
 * sizes the popup's container before showing it. The category adapter reports a child item height
 * back through getChildItemHeight.
 */
package com.syvovio.health.examination;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvovio.health.R;
import com.syvovio.health.view.ExtendListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExPkgTableFragment extends PackageIntroduceFragment implements View.OnClickListener, ExCategoryAdapter.ChildHeightListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the argument key for the title bar height. It is read in onCreateView with a default
     * of 0.
     */
    public static String titleBarHeightKey = "TITLE_BAR_HEIGHT";
    private ExCategoryAdapter categoryAdapter;
    private int childItemHeight;
    private ImageView helpIcon;
    private ExtendListView listView;
    private LinearLayout popContainer;
    PopupWindow popupWindow;
    private View popView;
    private View rootView;
    private int screenHeight;
    private int statusBarHeight;
    private int titleBarHeight;
    private LinearLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1814, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1814, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        this.rootView = inflater.inflate(R.layout.fragment_ex_item_layout, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If the arguments or the key are missing, titleBarHeight stays 0, and the help popup
            // then covers everything below the status bar.
            this.titleBarHeight = arguments.getInt(titleBarHeightKey, 0);
        }
        // Only the height is kept; it is measured once here and reused each time the popup opens.
        this.screenHeight = getScreenSize()[1];
        bindView();
        return this.rootView;
    }

    private void bindView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1815, new Class[0], Void.TYPE);
            return;
        }
        this.listView = (ExtendListView) this.rootView.findViewById(R.id.list);
        // The adapter starts with no data and receives this fragment as its ChildHeightListener;
        // its items come from setData below.
        this.categoryAdapter = new ExCategoryAdapter(getActivity(), null, this);
        this.helpIcon = (ImageView) this.rootView.findViewById(R.id.help_iv);
        this.helpIcon.setOnClickListener(this);
        this.tabLayout = (LinearLayout) this.rootView.findViewById(R.id.tab_layout);
        this.listView.setAdapter(this.categoryAdapter);
        // A null entity, a null category list and an empty list all take the empty branch, which
        // hides the tab row and shows the empty view.
        if (this.packageEntity == null || this.packageEntity.getCategoryList() == null || this.packageEntity.getCategoryList().size() <= 0) {
            this.tabLayout.setVisibility(View.GONE);
            this.rootView.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        } else {
            this.categoryAdapter.setData(this.packageEntity.getCategoryList());
        }
        // The popup is built in both branches because the help icon's click listener is set
        // regardless of data.
        bindPopupTipsView();
    }

    private int[] getScreenSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1816, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1816, new Class[0], int[].class);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    private void bindPopupTipsView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], Void.TYPE);
            return;
        }
        // The layout is inflated with a null parent, so the root's own size attributes are not
        // applied. The size comes from the PopupWindow constructor and from popupWindowHelpShow.
        this.popView = LayoutInflater.from(getActivity()).inflate(R.layout.ex_tips_guide_pup_layout, null);
        this.popContainer = (LinearLayout) this.popView.findViewById(R.id.pop_container);
        // The real height is set on popContainer when the popup opens.
        this.popupWindow = new PopupWindow(this.popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popView.findViewById(R.id.close_pop).setOnClickListener(new PopupDismissClickListener(this));
    }

    public void popupWindowHelpShow(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1818, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1818, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The status bar height is the top of the window's visible display frame, measured on
        // first use and then cached. If that top is 0, the measurement simply repeats on the next
        // call.
        if (this.statusBarHeight == 0) {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            this.statusBarHeight = frame.top;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // For example, a 1920-pixel screen with a 144-pixel title bar and a 72-pixel status bar
        // gives a container height of 1920 - 144 - 72 = 1704.
        layoutParams.height = (this.screenHeight - this.titleBarHeight) - this.statusBarHeight;
        this.popContainer.setLayoutParams(layoutParams);
        this.popContainer.requestLayout();
        // The popup slides up from the bottom edge and its sized container stops at the title bar.
        this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Focusable is changed after the popup is shown. PopupWindow applies such a change to a
        // showing popup only on the next show or on update(), so update() is called last.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.update();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1819, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1819, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only help_iv is handled. Its case falls into an empty default, so clicks on any other id
        // do nothing.
        switch (v.getId()) {
            case R.id.help_iv:
                popupWindowHelpShow(v);
            default:
        }
    }

    @Override
    public void getChildItemHeight(int height) {
        this.childItemHeight = height;
    }
}
