/*
 * Shown after registration succeeds, it offers to continue to the profile screen or to skip it.
 * The id, phone and password received from the previous screen are kept in fields only to be
 * forwarded unchanged to MyInfoActivity. Skipping returns to the screen class held in Cache if one
 * is set, otherwise to MainActivity. When this screen is destroyed it sends
 * REGISTER_SUCCESS_LOGIN, which UserBaseActivity.onEvent answers by finishing, so the remaining
 * user-flow screens close with it.
 */
package com.syvovio.health.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.MainActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RegisterSuccessActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Patch hook checked at the top of each method; a registered patch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView notNowView;
    private String registerPhone;
    private int registerId;
    private String registerPassword;

    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4651, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4651, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_success);
        setTitle(R.string.tv_register_success);
        // Missing extras give 0 for the id and null for the two strings, and these are forwarded
        // as they are.
        registerId = getIntent().getIntExtra("INTENT_REGISTER_ID", 0);
        registerPhone = getIntent().getStringExtra("INTENT_PHONE_REGISTER");
        registerPassword = getIntent().getStringExtra("INTENT_USER_REGISTER_PWD");
        notNowView = (TextView) findViewById(R.id.tv_data_notnow);
        notNowView.setOnClickListener(this);
        View goDataView = findViewById(R.id.re_go_data);
        goDataView.setOnClickListener(this);

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4652, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Sent after the base teardown; every UserBaseActivity receiving it finishes, which clears
        // the earlier user-flow screens.
        sendEvent(BaseActivity.SystemEventType.REGISTER_SUCCESS_LOGIN);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4653, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4653, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.re_go_data: {
                        // This screen is not finished here, so backing out of MyInfoActivity
                        // returns to it.
                        Intent intent = new Intent(RegisterSuccessActivity.this, MyInfoActivity.class);
                        intent.putExtra("INTENT_REGISTER_ID", registerId);
                        intent.putExtra("INTENT_PHONE_REGISTER", registerPhone);
                        intent.putExtra("INTENT_USER_REGISTER_PWD", registerPassword);
                        startActivity(intent);

                        break;
                    }
            case R.id.tv_data_notnow:
                // Reuses the cached target intent and its extras, pointed at the cached class;
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of that class forward and
                // drops the screens above it instead of stacking a new one.
                if(Cache.getInstance().getClsCache()!=null){
                    Intent intent = Cache.getInstance().getTargetIntent().setClass(RegisterSuccessActivity.this,Cache.getInstance().getClsCache());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }else{
                    // No finish() on this branch: CLEAR_TOP removes this screen only when a
                    // MainActivity already sits below it in the task.
                    Intent intent = new Intent(RegisterSuccessActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
    }
}
