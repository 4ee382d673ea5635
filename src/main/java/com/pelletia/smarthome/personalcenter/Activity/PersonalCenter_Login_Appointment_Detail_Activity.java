/*
 * Appointment login form used from a detail context. It collects a username and password and, when
 * neither is empty, sends them with the Android release version as a JSON string to
 * AppointmentDetailLoginTask. onCreate sets the shared appointment login layout, opens the private
 * "userID" preferences and its editor, and then runs initViews to bind the form and route clicks
 * through onClick. Input watching and dialog closing are done by DetailUsernameTextWatcher and
 * DetailErrorDialogListener, which receive this activity. Fields left package-private, such as
 * username, pwdFlag, dialog, envelope and text, are reachable from classes in the same package.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Login_Appointment_Detail_Activity extends BaseActivity implements View.OnClickListener {

    private final String tag = "PersonalCenter_Login_Appointment_Detail_Activity";

    /**
     * Opened in onCreate from the "userID" file in private mode; the editor is created once and
     * kept.
     */
    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;
    private TextView titleView;
    private ImageView backImage;
    EditText usernameEdit;
    EditText passwordEdit;
    private TextView forgetPasswordView;
    private Button loginButton;
    private Button registerButton;
    String pwdFlag;
    String username;
    private String password;
    /**
     * Empty until initViews copies Build.VERSION.RELEASE into it.
     */
    private String systemVersion = "";
    Dialog dialog;
    SoapSerializationEnvelope envelope;
    String text;

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.basemessage_title);
        titleView.setText(R.string.personalcenter_login_appointment_title);
        usernameEdit = (EditText) findViewById(R.id.login_appointment_username_input);
        // A text watcher is attached to the username box only.
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit = (EditText) findViewById(R.id.login_appointment_password_input);
        forgetPasswordView = (TextView) findViewById(R.id.login_appointment_forget_password);
        // The forget-password label is drawn underlined through an HTML <u> tag.
        forgetPasswordView.setText(Html.fromHtml("<u>" + getString(R.string.personalcenter_forgetPassword) + "</u>"));
        loginButton = (Button) findViewById(R.id.login_appointment_button);
        registerButton = (Button) findViewById(R.id.login_appointment_register_button);
        backImage = (ImageView) findViewById(R.id.backto);
        systemVersion = Build.VERSION.RELEASE;
        // Forget-password, login and register clicks all arrive in onClick and are told apart by
        // view id.
        forgetPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }


    /**
     * Built during construction, before onCreate, with this activity passed in; initViews attaches
     * it to the username box.
     */
    private TextWatcher textWatcher = new DetailUsernameTextWatcher(this);

    // 开启百度推送
    final void startPush() {
        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    /**
     * The validation order decides which message appears: the username is checked before the
     * password, so one dialog at most is shown per tap.
     */
    private void login() {
        username = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();

        if (null == username || "".equals(username.toString())) {
            showErrorDialog(getString(R.string.edit_username_null));
        } else if (null == password || "".equals(password.toString())) {
            showErrorDialog(getString(R.string.edit_password_null));
        } else {
            // A JSONException here is only printed, and the task still receives the JSON built so
            // far.
            JSONObject _json = new JSONObject();
            try {
                _json.put("username", username);
                _json.put("password", password);
                _json.put("systemVersion", systemVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppointmentDetailLoginTask task = new AppointmentDetailLoginTask(this);
            // The request is one JSON string with the keys username, password and systemVersion.
            task.execute(_json.toString());
        }
    }

    public void showErrorDialog(String text) {
        // Each error makes a new builder, which DetailErrorDialogListener receives so its button
        // works on this exact dialog.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(PersonalCenter_Login_Appointment_Detail_Activity.this, R.style.dialog_untran);
        dialogBuilder
                .withTitle(getString(R.string.dialog_title))
                .withTitleColor(getResources().getColor(R.color.baidupush_dark))
                .withDividerColor(getResources().getColor(R.color.baidupush_dark))
                .withMessage(text)
                .withMessageColor(getResources().getColor(R.color.baidupush_dark))
                .isCancelableOnTouchOutside(true)
                .withDuration(200)
                .withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.exit_sure_button))
                .setButton1Click(new DetailErrorDialogListener(this, dialogBuilder))
                .show();
    }

    public void backtopre(View view) {
        // 返回上一层
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The forget-password and register views open their own screens, the login button
        // validates and submits, and any other id is ignored.
        switch (v.getId()) {
            case R.id.login_appointment_forget_password:
                Intent intent = new Intent(PersonalCenter_Login_Appointment_Detail_Activity.this, PersonalCenter_Forget_Password_Activity.class);
                startActivity(intent);
                break;
            case R.id.login_appointment_button:
                login();
                break;
            case R.id.login_appointment_register_button:
                startActivity(new Intent(PersonalCenter_Login_Appointment_Detail_Activity.this, PersonalCenter_Registration_Activity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity reuses the personalcenter_login_appointment layout, so the view ids in
        // initViews must exist there.
        setContentView(R.layout.personalcenter_login_appointment);
        userPrefs = getSharedPreferences("userID", MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        // Refreshed on each resume from the launching Intent's "pwdflag" extra.
        pwdFlag = getIntent().getStringExtra("pwdflag");
    }
}
