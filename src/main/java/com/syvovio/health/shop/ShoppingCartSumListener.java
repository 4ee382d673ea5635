/*
 * Holds the running cart sums on the shopping cart activity and receives money and discount deltas
 * rather than totals. After each update, the pay total is derived from the two sums, and all three
 * values are written to the screen.
 */
package com.syvovio.health.shop;

import com.syvovio.health.interfaces.ShoppingCartListener;
import com.syvovio.health.util.DecimalMath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShoppingCartSumListener implements ShoppingCartListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ShoppingCartActivity activity;

   ShoppingCartSumListener(ShoppingCartActivity shoppingCartActivity) {
        this.activity = shoppingCartActivity;
    }

    @Override
    public final void shoppingCartSum(float moneyDelta, float discountDelta) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(moneyDelta), Float.valueOf(discountDelta)}, this, changeQuickRedirect, false, 4459, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(moneyDelta), Float.valueOf(discountDelta)}, this, changeQuickRedirect, false, 4459, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            // Amounts are accumulated through DecimalMath and not with plain float addition, and
            // each caller sends only its change.
            this.activity.totalMoney = DecimalMath.add(this.activity.totalMoney, moneyDelta);
            this.activity.sumText.setText(String.valueOf(this.activity.totalMoney));
            this.activity.discountTotal = DecimalMath.add(this.activity.discountTotal, discountDelta);
            // payTotal is recomputed from the two sums each time rather than adjusted by a delta:
            // a total of 30 with a discount of 5 gives 25. discountText shows this pay total, and
            // reduceText shows the discount.
            this.activity.payTotal = DecimalMath.sub(this.activity.totalMoney, this.activity.discountTotal);
            this.activity.reduceText.setText(String.valueOf(this.activity.discountTotal));
            this.activity.discountText.setText(String.valueOf(this.activity.payTotal));
        }
    }

}
