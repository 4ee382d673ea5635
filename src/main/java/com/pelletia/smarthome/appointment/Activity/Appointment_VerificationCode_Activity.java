/*
 * Shows the verification code form, runs a one-second countdown timer whenever the screen starts
 * or the resend button is tapped, and asks for confirmation before a code is submitted. The
 * timer's CountdownTask and the handler's CountdownCallback both receive this activity, and
 * onPause stops and drops the timer so it does not keep running while the screen is paused.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

import java.util.Timer;

/**
 * @description 验证码界面
 */
public class Appointment_VerificationCode_Activity extends Activity implements View.OnClickListener {

    /**
     *  验证码编辑框
     */
    private EditText codeEdit;
    /**
     * 倒计时计时器
     */
    Timer timer;

    /**
     *   重新获取验证码按钮
     */
    Button getCodeButton;
    /**
     *  提交验证码按钮
     */
    private Button confirmButton;
    /**
     *  输入的验证码
     */
    private String code = "";

    private String countdown = "0"; // 倒计时变量

    private long startTime;
    private long clickTime;

    private DialogEffect dialogEffect;

    private TextView titleView;

    /**
     * Created on the main thread as the activity is built, so CountdownCallback handles its
     * messages on the UI thread.
     */
    final Handler handler = new Handler(new CountdownCallback(this));

    boolean timerStarted;

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_new_maketitle);
        titleView.setText(R.string.title_verify_code);
        codeEdit = (EditText) findViewById(R.id.et_verify_code);
        getCodeButton = (Button) findViewById(R.id.btn_countdown);
        confirmButton = (Button) findViewById(R.id.btn_verify_confirm);
        // startTime is taken when the views are set up; clickTime is recorded on each confirm tap.
        startTime = System.currentTimeMillis();
        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    public void backtopre(View v) {
        finish();
    }

    public void dialogShow(View v) {
        NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.dialog_untran);
        // Only the confirm button sets the effect; a view with any other id reuses whatever effect
        // was stored before, which is null until confirm has been tapped once.
        switch (v.getId()) {
            case R.id.btn_verify_confirm:
                dialogEffect = DialogEffect.Flipv;
                break;

        }
        // The dialog shows a custom confirmation layout with confirm and cancel buttons; both
        // listeners receive the builder along with the activity.
        dialogBuilder.withTitle(getString(R.string.tip_verifycode_title))
                .withTitleColor(getResources().getColor(R.color.confirm_text_theme)).withDividerColor(getResources().getColor(R.color.confirm_text_theme))
                .withMessage((CharSequence) null).withMessageColor(getResources().getColor(R.color.confirm_text_theme)).withIcon(getResources().getDrawable(R.drawable.dialog_tip))
                .isCancelableOnTouchOutside(false).withDuration(300).withEffect(dialogEffect)
                .withButton1Text(getString(R.string.confirm_btn)).withButton2Text(getString(R.string.cancel_btn)).setCustomView(R.layout.dialog_verify_confirm, v.getContext())
                .setButton1Click(new ConfirmClickListener(this,dialogBuilder))
                .setButton2Click(new CancelClickListener(this,dialogBuilder)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify_confirm:
                clickTime = System.currentTimeMillis();
                dialogShow(v);
                break;
            case R.id.btn_countdown:
                // Each tap cancels any timer that is still running before making a new Timer and
                // storing it in the field.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                timer = new Timer();
                // Zero delay runs the first tick at once, then every 1000 ms at a fixed rate.
                timer.scheduleAtFixedRate(new CountdownTask(this),0,1000);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_verificationcode);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling, purging and clearing the field lets the next onStart build a fresh Timer,
        // since a cancelled Timer cannot schedule tasks again.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // onStart replaces the field without cancelling, so it relies on onPause having already
        // cancelled and cleared any earlier timer.
        if (!timerStarted) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new CountdownTask(this),0,1000);
        }
    }

}
