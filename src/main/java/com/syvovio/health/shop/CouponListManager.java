/*
 * Keeps a list of applied coupons in step with a LinearLayout of inflated rows, one row per
 * coupon, and reports deletions to a CouponDeleteListener. addCouponData appends to the list and
 * inflates a row tagged with the coupon id. That row's delete button carries the CouponData and a
 * CouponDeleteClickListener pointing back to this manager. A click therefore reaches deleteCoupon,
 * which drops the coupon from the list, removes the matching row and notifies the listener.
 * setCouponData replaces everything, and the discount getters sum the amounts of the coupons
 * currently in the list.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.CouponData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class CouponListManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rows sit here in the order they were added; deleteCoupon finds a row by its Integer tag.
     */
    LinearLayout container;
    CouponDeleteListener deleteListener;
    /**
     * The discount sums read this list, not the views.
     */
    List<CouponData> coupons;
    private Context context;
    private LayoutInflater inflater;

    public CouponListManager(Context context, CouponDeleteListener deleteListener, LinearLayout container) {
        this.container = container;
        this.deleteListener = deleteListener;
        this.context = context;
        this.coupons = new ArrayList<CouponData>();
        this.inflater = LayoutInflater.from(context);
    }

    // Removes the coupon and its row (rows are tagged with the coupon id); the listener gets null if no row matched.
    final void deleteCoupon(CouponData couponData) {
        // A registered patch replaces the whole method.
        if (PatchProxy.isSupport(new Object[]{couponData}, this, changeQuickRedirect, false, 4304, new Class[]{CouponData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{couponData}, this, changeQuickRedirect, false, 4304, new Class[]{CouponData.class}, Void.TYPE);
            return;
        }
        // Removal goes through CouponData.equals, and the list is updated even when no row is
        // found below.
        coupons.remove(couponData);
        if (couponData == null || container == null) {
            deleteListener.onCouponDelete(null);
            return;
        }
        boolean delete = false;
        // Linear scan in which the first row whose tag equals the coupon id is removed, and the
        // loop then stops. Example: rows tagged 7, 9, 9 and a coupon with id 9 lose only the
        // second row.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Each row must carry an Integer tag, as set in addCouponData, because the tag is
            // unboxed for the comparison.
            if (child != null && ((Integer) child.getTag()).intValue() == couponData.getCouponId()) {
                container.removeViewAt(i);
                deleteListener.onCouponDelete(couponData);
                delete = true;
                break;
            }
        }
        if (!delete) {
            deleteListener.onCouponDelete(null);
        }
    }

    public final void setCouponData(List<CouponData> coupons) {
        if (PatchProxy.isSupport(new Object[]{coupons}, this, changeQuickRedirect, false, 4299, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coupons}, this, changeQuickRedirect, false, 4299, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clearing both the list and the views first makes this a full replacement; a null
        // argument leaves the manager empty.
        this.coupons.clear();
        clearView();
        if (coupons != null) {
            // Each coupon goes through addCouponData, so list order and row order stay the same.
            for (CouponData couponData : coupons) {
                addCouponData(couponData);
            }
        }
    }

    public final void addCouponData(CouponData couponData) {
        if (PatchProxy.isSupport(new Object[]{couponData}, this, changeQuickRedirect, false, 4300, new Class[]{CouponData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{couponData}, this, changeQuickRedirect, false, 4300, new Class[]{CouponData.class}, Void.TYPE);
            return;
        }
        coupons.add(couponData);
        View couponView = inflater.inflate(R.layout.coupon_use_layout, null, false);
        // The row is tagged with the autoboxed id for deleteCoupon's lookup, while the delete
        // button below is tagged with the CouponData itself for CouponDeleteClickListener.
        couponView.setTag(couponData.getCouponId());
        ((TextView) couponView.findViewById(R.id.coupon_info)).setText(couponData.getName());
        ImageView couponDeleteBtn = (ImageView) couponView.findViewById(R.id.coupon_delete_btn);
        couponDeleteBtn.setTag(couponData);
        // Each row gets its own listener instance, and all of them share this manager.
        couponDeleteBtn.setOnClickListener(new CouponDeleteClickListener(this));
        container.addView(couponView);
    }

    public final void clearView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4301, new Class[0], Void.TYPE);
        } else {
            // Only views are removed; the coupons list is untouched, so the discount totals still
            // count those coupons until the list is cleared.
            container.removeAllViews();
        }
    }

    /**
     * Sums getAmount over the held coupons in float; e.g. amounts 5.0 and 12.5 give 17.5, and an
     * empty list gives 0.
     */
    public final float getTotalDiscount() {
        float discount = 0f;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4302, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4302, new Class[0], Float.TYPE)).floatValue();
        }
        for (CouponData couponData : coupons) {
            discount += couponData.getAmount();
        }
        return discount;
    }

    /**
     * Computes the same sum as getTotalDiscount with the same loop.
     */
    public final float getCoupenReduce() {
        float discount = 0f;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4303, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4303, new Class[0], Float.TYPE)).floatValue();
        }
        for (CouponData couponData : coupons) {
            discount += couponData.getAmount();
        }
        return discount;
    }

    /**
     * Receives the deleted coupon, or null when the argument was null or the container was null.
     */
    public interface CouponDeleteListener {
        void onCouponDelete(CouponData couponData);
    }
}
