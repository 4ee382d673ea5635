/*
 * Confirmation screen opened through openIt with an AppointmentRet under "EXTRA_KEY_ORDER_ID".
 * Without that extra it closes at once. Otherwise it posts REGISTER_SUCCESS, which
 * DepartmentAcitivity handles by finishing. Each button opens home, the appointment list or order
 * payment. Coming back from payment under request code 1276 opens the appointment list and closes
 * this screen.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.MainActivity;
import com.syvovio.health.R;
import com.syvovio.health.pay.OrderPayActivity;

public class AppointmentSuccessActivity extends BaseActivity implements View.OnClickListener {
    AppointmentRet appointmentRet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_success);
        setTitle("预约成功");
        // Both checks are needed, since getIntent and the extra may each be absent.
        if (getIntent() != null && getIntent().getSerializableExtra("EXTRA_KEY_ORDER_ID") != null) {
            appointmentRet = (AppointmentRet) getIntent().getSerializableExtra("EXTRA_KEY_ORDER_ID");
        }
        // finish() does not return, so a missing extra returns here before the event and getIsPay below.
        if (appointmentRet == null) {
            finish();
            return;
        }
        // Posted only for a valid result, so screens that close on this event stay open when the
        // extra is missing.
        sendEvent(SystemEventType.REGISTER_SUCCESS);

        findViewById(R.id.btn_back_home).setOnClickListener(this);
        findViewById(R.id.btn_check_appointment).setOnClickListener(this);
        findViewById(R.id.btn_online_pay).setOnClickListener(this);
        if (appointmentRet.getIsPay() != null && appointmentRet.getIsPay() == 1) {
            findViewById(R.id.btn_online_pay).setVisibility(View.GONE); // 支付
        }
        // 在线支付按钮始终隐藏
        findViewById(R.id.btn_online_pay).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_home:
                // This screen finishes after each navigation, so pressing back does not return to
                // the confirmation.
                startActivity(new Intent(this, MainActivity.class).putExtra("type", "0"));
                finish();
                break;
            case R.id.btn_check_appointment:
                startActivity(new Intent(this, MyAppointmentActivity.class));
                finish();
                break;
            case R.id.btn_online_pay:
                Intent intent = new Intent(this, OrderPayActivity.class);
                // The order id from the result goes to payment under "EXTRA_ORDER_ID".
                intent.putExtra("EXTRA_ORDER_ID", appointmentRet.getOrderId());
                startActivityForResult(intent, 1276);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, a cancelled payment included, as long as the request code
        // matches the one used above.
        if (requestCode == 1276) {
            startActivity(new Intent(this, MyAppointmentActivity.class));
            finish();
        }
    }


    /**
     * Puts the result under the same key onCreate reads, so callers need not know that key.
     */
    public static void openIt(Context context, AppointmentRet appointmentRet) {
        Intent intent = new Intent(context, AppointmentSuccessActivity.class);
        intent.putExtra("EXTRA_KEY_ORDER_ID", appointmentRet);
        context.startActivity(intent);
    }
}
