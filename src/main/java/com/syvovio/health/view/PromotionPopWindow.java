/*
 * Shows a list of sale promotions in a popup and reports which row the user tapped. The
 * constructor builds the content view at once through init, so setPromotionDatas and
 * setOnItemClickListener can be called any time after construction. Row taps on the inner list
 * reach onItemClick, which passes only the row position on to the registered
 * SpinnerOnItemSelectListener. A close button inside the layout dismisses the popup.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.SalePromotion;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 劲折扣展示pop
 */
public class PromotionPopWindow extends PopupWindow implements AdapterView.OnItemClickListener{
    /**
     * Patch hook checked by the PatchProxy guard at the top of each method; when a guard reports a
     * patch for that method, the call is handed over and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * The view that shows the promotion rows; it is looked up once in init and filled by
     * setPromotionDatas.
     */
    private DiscountServiceItemView discountServiceItemView;
    private SpinnerOnItemSelectListener onItemSelectedListener;
    /**
     * Last list passed to setPromotionDatas; onItemClick reports only a position, so callers map
     * it back to their own copy of the list.
     */
    private List<SalePromotion> promotions;
    public PromotionPopWindow(int width, int height, Context context) {
        super(width,height);
        mContext = context;
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5389, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with a null root means the XML root's layout params are not applied; the
        // popup's size comes from the width and height given to the constructor.
        View view = LayoutInflater.from(mContext).inflate(R.layout.promotion_pop_layout, null);
        discountServiceItemView = (DiscountServiceItemView)view.findViewById(R.id.discount_layout);
        // Strips the item view down to its list: the arrow and title are hidden and the content is
        // centered.
        discountServiceItemView.setArrowImgShow(false);
        discountServiceItemView.setTitleShow(false);
        discountServiceItemView.setIsGravityCenter(true);
        setContentView(view);
        setAnimationStyle(R.style.popWindow_anim_style);
        // A transparent background drawable together with focusable lets the popup take key input;
        // outside touches are not set to dismiss it, so the close button is the explicit way out.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(false);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5388, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5388, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The isShowing check makes a repeated click after dismissal do nothing.
                if (isShowing())
                dismiss();
            }
        });
        // When the item view has no list view, rows get no click handling and the listener is
        // never called.
        if (discountServiceItemView.getListView() != null)
        discountServiceItemView.getListView().setOnItemClickListener(this);
    }
    public void setPromotionDatas(List<SalePromotion> promotion) {
        if (PatchProxy.isSupport(new Object[]{promotion}, this, changeQuickRedirect, false, 5390, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promotion}, this, changeQuickRedirect, false, 5390, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.promotions = promotion;
        discountServiceItemView.setDatas(promotion);
    }

    /**
     * Only one listener is held; a later call replaces it, and passing null turns reporting off.
     */
    public void setOnItemClickListener(SpinnerOnItemSelectListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5391, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5391, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemClick(position);
        }
    }
}
