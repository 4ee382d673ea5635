/*
 * The payment result screen shows its layout, reads the order id from the intent and offers two
 * ways on. One click target returns to the main activity and the other opens order management.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.MainActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WarePayResultActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4520, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4520, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_pay_result);
        setTitle(R.string.pay_result);
        Intent intent = getIntent();
        // The order id defaults to -1 when the intent carries no EXTRA_ORDER_ID.
        orderId = intent.getIntExtra("EXTRA_ORDER_ID", -1);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4521, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4521, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // goto_index starts MainActivity with type "0", and display_order opens the order
        // management list; any other id starts nothing.
        switch (v.getId()) {
            case R.id.goto_index:
                startActivity(new Intent(this, MainActivity.class).putExtra("type", "0"));
                break;
            case R.id.display_order:
                startActivity(new Intent(this, WareOrderManageActivity.class));
                break;
        }
        // Every click, matched or not, finishes this screen, so it never stays under the activity
        // that was just started.
        finish();
    }
}
