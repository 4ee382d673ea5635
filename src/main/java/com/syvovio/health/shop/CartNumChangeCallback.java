/*
 * Applies a quantity change from a row's number picker to the cart item while the activity's
 * editMode flag is set, and does nothing when it is clear. The item's discount is read before and
 * after setWareNum so that the difference can be sent. The row's discount text is refreshed, and
 * the adapter's sumCallBack receives the price and discount deltas only if the row is checked.
 */
package com.syvovio.health.shop;

import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.db.domain.ShopCartData;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.view.NumChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CartNumChangeCallback implements NumChoiceView.NumChoiceCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ShoppingCartActivity.CartAdapter adapter;

    final int position;
    final ShoppingCartActivity.CartItemHolder holder;

    CartNumChangeCallback(ShoppingCartActivity.CartAdapter cartAdapter, int position, ShoppingCartActivity.CartItemHolder viewHolder) {

        this.adapter = cartAdapter;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public final void num(int delta) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(delta)}, this, changeQuickRedirect, false, 4460, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(delta)}, this, changeQuickRedirect, false, 4460, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.adapter.activity.editMode) {
            // Read before setWareNum, because afterwards the old quantity is gone and the discount
            // difference could not be formed.
            float oldDiscount = SalePromotion.getDiscountPrice(((ShopCartData) this.adapter.items.get(this.position)).getWareNum(), ((ShopCartData) this.adapter.items.get(this.position)).getPrice(), ((ShopCartData) this.adapter.items.get(this.position)).getPromotionInfor());
            ((ShopCartData) this.adapter.items.get(this.position)).setWareNum(((ShopCartData) this.adapter.items.get(this.position)).getWareNum() + delta);
            // This runs for checked and unchecked rows alike, so the shown discount text always
            // follows the new quantity.
            this.holder.discountDescText.setText(SalePromotion.getDiscountStr(((ShopCartData) this.adapter.items.get(this.position)).getWareNum(), ((ShopCartData) this.adapter.items.get(this.position)).getPrice(), ((ShopCartData) this.adapter.items.get(this.position)).getPromotionInfor(), this.adapter.getmContext()));
            // only checked items count toward the cart totals
            if (((Boolean) this.adapter.activity.itemChecked.get(this.position)).booleanValue()) {
                float newDiscount = SalePromotion.getDiscountPrice(((ShopCartData) this.adapter.items.get(this.position)).getWareNum(), ((ShopCartData) this.adapter.items.get(this.position)).getPrice(), ((ShopCartData) this.adapter.items.get(this.position)).getPromotionInfor());
                // delta times price is the money change; going from 2 to 3 units at price 10 sends
                // 10, along with discount(3) minus discount(2).
                this.adapter.sumCallBack.shoppingCartSum(DecimalMath.mul(delta, ((ShopCartData) this.adapter.items.get(this.position)).getPrice()), DecimalMath.sub(newDiscount, oldDiscount));
            }
        }
    }

}
