/*
 * Records which option a user picks within one specification group on the product detail screen
 * and keeps the shown price current. The group key comes from getSpecParams(). Checking an option
 * stores its id and label under that key and adds its price, and unchecking removes both and
 * subtracts the price. Then, on either path, the price text and discount display are refreshed.
 */
package com.syvovio.health.shop;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 产品详情规格选择的点击监听器
 */
public final class SpecChildSelectedListener extends SpecSelectionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ProductDetailActivity activity;

    SpecChildSelectedListener(ProductDetailActivity productDetailActivity, String specParams) {
        super(specParams);
        this.activity = productDetailActivity;
    }

    @Override
    public final void onChildViewSelected(String value, TextView view, boolean isChecked, boolean doAnim) {
        if (PatchProxy.isSupport(new Object[]{value, view, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0), Byte.valueOf(doAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4355, new Class[]{String.class, TextView.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value, view, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0), Byte.valueOf(doAnim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4355, new Class[]{String.class, TextView.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            try {
                // The option's value string must be a whole number, because it is used as the spec
                // id.
                int specId = Integer.parseInt(value);
                // the spec's price is carried in the view's hint
                String specPriceStr = view.getHint().toString();
                float specPrice = Float.parseFloat(specPriceStr);
                if (isChecked) {
                    // All three updates use the same group key, so specSelections, specNames and
                    // the price state stay aligned for each group.
                    this.activity.specSelections.put(this.getSpecParams(), specId);
                    this.activity.specNames.put(this.getSpecParams(), view.getText().toString());
                    this.activity.addSpecPrice(specPrice, this.getSpecParams());
                } else {
                    // Unchecking undoes the three updates from the checked branch, passing the
                    // same price so that it can be subtracted.
                    this.activity.specSelections.remove(this.getSpecParams());
                    this.activity.specNames.remove(this.getSpecParams());
                    this.activity.removeSpecPrice(specPrice, this.getSpecParams());
                }

                // The price text is formatted after the add or remove, so it shows the updated
                // totalPrice.
                this.activity.selectPriceText.setText(String.format(this.activity.priceFormat, this.activity.totalPrice));
                this.activity.updateDiscountDisplay();

            } catch (NumberFormatException e) {
                // Any non-numeric id or price ends the handler before any map or price change, so
                // the selection state is left as it was.
                e.printStackTrace();
            }
        }
    }

}
