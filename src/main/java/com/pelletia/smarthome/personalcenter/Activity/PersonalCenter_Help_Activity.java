/*
 * Shows the static help screen. onCreate sets the help layout and the shared header title,
 * backtopre returns to the previous screen, and the resume and pause hooks report page start and
 * end to MobclickAgent under one tag so the events pair up.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalCenter_Help_Activity extends BaseActivity {

    private final String tag = "PersonalCenter_Help_Activity";

    private TextView titleView;

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.basemessage_title);
        // The title view comes from the shared header layout through basemessage_title.
        titleView.setText(getString(R.string.personalcenter_help));
    }

    public void backtopre(View view) {
        // 返回上一层
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personalcenter_help);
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
    }
}
