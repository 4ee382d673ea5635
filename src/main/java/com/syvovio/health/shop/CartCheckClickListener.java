/*
 * Keeps a shopping-cart row's check mark in step with the cart's totals and its "select all"
 * indicator when the row's check control is tapped. The adapter's activity has an editMode flag,
 * and this flag decides which list the tap toggles. When editMode is set, the tap toggles
 * itemChecked and pushes money and discount deltas through the adapter's sumCallBack. Otherwise it
 * toggles deleteChecked and only updates the indicators. In both branches every row is recounted
 * so that select-all is lit exactly when all rows are set.
 */
package com.syvovio.health.shop;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.db.domain.ShopCartData;
import com.syvovio.health.interfaces.ShoppingCartListener;
import com.syvovio.health.util.DecimalMath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CartCheckClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ShoppingCartActivity.CartAdapter adapter;

    final int position;
    /**
     * position indexes adapter.items, itemChecked and deleteChecked alike; it is fixed when the
     * listener is built, so a listener kept after rows shift would act on the wrong row.
     */
    final ShoppingCartActivity.CartItemHolder holder;

    CartCheckClickListener(ShoppingCartActivity.CartAdapter cartAdapter, int position, ShoppingCartActivity.CartItemHolder viewHolder) {

        this.adapter = cartAdapter;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // PatchProxy checks changeQuickRedirect on each call; when it reports a patch for this
        // method, the patch runs in place of the body below.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4461, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4461, new Class[]{View.class}, Void.TYPE);
        } else if (this.adapter.activity.editMode) {
            // toggle the item for checkout and update the cart totals
            float oldDiscount = ((Boolean) this.adapter.activity.itemChecked.get(this.position)).booleanValue() ? SalePromotion.getDiscountPrice(((ShopCartData) this.adapter.items.get(this.position)).getWareNum(), ((ShopCartData) this.adapter.items.get(this.position)).getPrice(), ((ShopCartData) this.adapter.items.get(this.position)).getPromotionInfor()) : SalePromotion.getDiscountPrice(0, ((ShopCartData) this.adapter.items.get(this.position)).getPrice(), ((ShopCartData) this.adapter.items.get(this.position)).getPromotionInfor());
            // oldDiscount was read before this flip: the discount for the full quantity if the row
            // was checked, or the discount for zero units if it was not.
            this.adapter.activity.itemChecked.set(this.position, Boolean.valueOf(!((Boolean) this.adapter.activity.itemChecked.get(this.position)).booleanValue()));
            this.holder.choiceText.setSelected(((Boolean) this.adapter.activity.itemChecked.get(this.position)).booleanValue());
            // The same formula after the flip, so newDiscount minus oldDiscount is how much the
            // row's discount changes; checking 3 units at price 10 sends discount(3) minus
            // discount(0).
            float newDiscount = ((Boolean) this.adapter.activity.itemChecked.get(this.position)).booleanValue() ? SalePromotion.getDiscountPrice(((ShopCartData) this.adapter.items.get(this.position)).getWareNum(), ((ShopCartData) this.adapter.items.get(this.position)).getPrice(), ((ShopCartData) this.adapter.items.get(this.position)).getPromotionInfor()) : SalePromotion.getDiscountPrice(0, ((ShopCartData) this.adapter.items.get(this.position)).getPrice(), ((ShopCartData) this.adapter.items.get(this.position)).getPromotionInfor());
            ShoppingCartListener listener = this.adapter.sumCallBack;
            byte sign;
            // sign turns the same product into an add or a remove: 3 units at price 10 give +30
            // when checking and -30 when unchecking.
            if (((Boolean) this.adapter.activity.itemChecked.get(this.position)).booleanValue()) {
                sign = 1;
            } else {
                sign = -1;
            }

            listener.shoppingCartSum(DecimalMath.mul(((ShopCartData) this.adapter.items.get(this.position)).getWareNum() * sign, ((ShopCartData) this.adapter.items.get(this.position)).getPrice()), DecimalMath.sub(newDiscount, oldDiscount));
            // The count is rebuilt from zero over every row rather than stepped by one, so it is
            // correct whatever value scratchCount held before.
            this.adapter.scratchCount = 0;

            for (int i = 0; i < this.adapter.activity.itemChecked.size(); ++i) {
                if (((Boolean) this.adapter.activity.itemChecked.get(i)).booleanValue()) {
                    this.adapter.scratchCount = this.adapter.scratchCount + 1;
                }
            }

            // Select-all lights only when the count equals the list size, meaning every row is
            // checked; any unchecked row clears it.
            if (this.adapter.scratchCount == this.adapter.activity.itemChecked.size()) {
                this.adapter.activity.choiceAllText.setSelected(true);
            } else {
                this.adapter.activity.choiceAllText.setSelected(false);
            }

            // The checked count, not the row count, fills the str_all_item format.
            this.adapter.activity.itemNumText.setText(String.format(this.adapter.activity.getString(R.string.str_all_item), new Object[]{this.adapter.scratchCount}));
        } else {
            // toggle the item for deletion
            this.adapter.activity.deleteChecked.set(this.position, Boolean.valueOf(!((Boolean) this.adapter.activity.deleteChecked.get(this.position)).booleanValue()));
            this.holder.choiceText.setSelected(((Boolean) this.adapter.activity.deleteChecked.get(this.position)).booleanValue());
            // Same full recount over deleteChecked, held in scratchIndex; it drives only the
            // select-all indicator, since the money totals do not change in this branch.
            this.adapter.scratchIndex = 0;

            for (int i = 0; i < this.adapter.activity.deleteChecked.size(); ++i) {
                if (((Boolean) this.adapter.activity.deleteChecked.get(i)).booleanValue()) {
                    this.adapter.scratchIndex = this.adapter.scratchIndex + 1;
                }
            }

            if (this.adapter.scratchIndex == this.adapter.activity.deleteChecked.size()) {
                this.adapter.activity.choiceAllText.setSelected(true);
            } else {
                this.adapter.activity.choiceAllText.setSelected(false);
            }
        }
    }

}
