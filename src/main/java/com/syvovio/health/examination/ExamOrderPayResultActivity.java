/*
 * Shows the result page after an exam order is paid and sends the user on to the order list or to
 * an appointment screen. onCreate reads EXTRA_ORDER_ID and closes the screen at once unless it is
 * positive. initView then checks whether the intent carries EXAM_ORDER_RESERV_ID; if it does,
 * initView relabels the texts and hides the waiting-for-reservation section. onClick picks the
 * next screen from that same flag and then finishes this one.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.shop.WareOrderManageActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExamOrderPayResultActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExPkgEntity entry;
    private TextView gotoAppointTv;
    private boolean hasReservation;
    private int orderId;
    private TextView waitingReservTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1714, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1714, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_order_pay_result);
        setTitle(R.string.pay_result);
        // A missing extra yields -1, and that or any value up to 0 closes the screen without
        // building the view.
        this.orderId = getIntent().getIntExtra("EXTRA_ORDER_ID", -1);
        if (this.orderId > 0) {
            initView();
        } else {
            finish();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1715, new Class[0], Void.TYPE);
            return;
        }
        // Only the presence of a reservation id matters: any value other than the -1 default,
        // including 0, counts as reserved.
        this.hasReservation = getIntent().getIntExtra("EXAM_ORDER_RESERV_ID", -1) != -1;
        // May be null; onClick forwards it only when present.
        this.entry = (ExPkgEntity) getIntent().getSerializableExtra("EXTRA_ENTRY");
        this.waitingReservTv = (TextView) findViewById(R.id.ware_waiting_reserv_tv);
        this.gotoAppointTv = (TextView) findViewById(R.id.goto_appoint);
        if (this.hasReservation) {
            this.waitingReservTv.setText(R.string.exam_pkg_state_check);
            this.gotoAppointTv.setText(R.string.view_my_appoint_manage);
            // 8 is View.GONE, so with a reservation the waiting section is hidden.
            findViewById(R.id.waiting_reserve_layout).setVisibility(8);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1716, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1716, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Stays null for ids not handled below, and the screen still finishes.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.view_my_order:
                intent = new Intent(this, WareOrderManageActivity.class);
                break;
            case R.id.goto_appoint:
                // Without a reservation, AppointPersonalExaActivity opens with the package entry
                // when present and EXTRA_ENTRY_PORT set to 1002; with one,
                // AppointExaminationActivity opens with no extras.
                if (!this.hasReservation) {
                    intent = new Intent(this, AppointPersonalExaActivity.class);
                    if (this.entry != null) {
                        intent.putExtra("EXTRA_ENTRY", this.entry);
                    }
                    intent.putExtra("EXTRA_ENTRY_PORT", 1002);
                    break;
                }
                intent = new Intent(this, AppointExaminationActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        // Every click handled here finishes this screen, so it does not remain behind the screen
        // just opened.
        finish();
    }
}
