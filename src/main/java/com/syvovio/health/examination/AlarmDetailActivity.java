/*
 * Shows one TtyBodyCheckNotice handed over in the intent: its theme, title, content and creation
 * time formatted by DateTimeUtils, plus up to four action buttons picked by notice type. For a
 * notice whose readFlag is 0, onCreate shows a loading dialog, passes its id to
 * presenter.alaramNoticeRead and returns without building views; onSuccess and onFailure each
 * close the dialog and call initView. A notice already read goes straight to initView. Each
 * button's click goes to its own listener object, which receives this activity.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlarmDetailActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    private TextView themeView;
    private TextView titleView;
    private TextView contentView;
    private TextView dateView;
    /**
     * Set from the intent in onCreate before anything else touches it; initView reads most of its
     * fields.
     */
    private TtyBodyCheckNotice notice;
    private ExaminationAlarmModel presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1443, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1443, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);
        setTitle(R.string.notify_detail);
        this.presenter = new ExaminationAlarmModel(this, this);
        // The caller must put a TtyBodyCheckNotice under alarm_entity; the readFlag check below
        // dereferences it straight away.
        this.notice = (TtyBodyCheckNotice) getIntent().getSerializableExtra("alarm_entity");
        // unread notices are marked as read first; the view is built once the request returns
        if (this.notice.getReadFlag().equals(0)) {
            showLoadingDialog();
            this.presenter.alaramNoticeRead(this.notice.getId());
            // Returning here leaves every view field null until a callback runs initView.
            return;
        }
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1444, new Class[0], Void.TYPE);
            return;
        }
        this.firstButton = (Button) findViewById(R.id.btn1);
        this.secondButton = (Button) findViewById(R.id.btn2);
        this.thirdButton = (Button) findViewById(R.id.btn3);
        this.fourthButton = (Button) findViewById(R.id.btn4);
        // All four listeners are attached whatever the notice type; the checks below only raise
        // visibility to VISIBLE and never hide a button, so any button the layout already shows
        // stays shown.
        this.firstButton.setOnClickListener(new AlarmDetailAppointClickListener(this));
        this.secondButton.setOnClickListener(new OpenWareOrderClickListener(this));
        this.thirdButton.setOnClickListener(new OpenAppointClickListener(this));
        this.fourthButton.setOnClickListener(new ViewReportClickListener(this));
        this.themeView = (TextView) findViewById(R.id.theame);
        this.titleView = (TextView) findViewById(R.id.title_alarm);
        this.contentView = (TextView) findViewById(R.id.content);
        this.dateView = (TextView) findViewById(R.id.date);
        this.themeView.setText(this.notice.getTheme());
        this.titleView.setText(this.notice.getTitle());
        this.contentView.setText(this.notice.getContent());
        this.dateView.setText(DateTimeUtils.getTimeStrWithMinutesWithYear(this.notice.getCreateTime()));
        // Type 1 shows btn1 and btn2, 2 shows btn3, 3 shows btn1 and 6 shows btn4; a type such as
        // 4 or 5 shows none. The ifs are separate, but one value can match only one of them.
        if (this.notice.getNoticeType().equals(Integer.valueOf(1))) {
            this.firstButton.setVisibility(View.VISIBLE);
            this.secondButton.setVisibility(View.VISIBLE);
        }
        if (this.notice.getNoticeType().equals(Integer.valueOf(2))) {
            this.thirdButton.setVisibility(View.VISIBLE);
        }
        if (this.notice.getNoticeType().equals(Integer.valueOf(3))) {
            this.firstButton.setVisibility(View.VISIBLE);
        }
        if (this.notice.getNoticeType().equals(Integer.valueOf(6))) {
            this.fourthButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String data, HttpClientWrapper client, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{type, Integer.valueOf(statusCode), data, client, e}, this, changeQuickRedirect, false, 1445, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, Integer.valueOf(statusCode), data, client, e}, this, changeQuickRedirect, false, 1445, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Closes the dialog and builds the view even on failure, so the notice is still shown; its
        // readFlag is never changed here and so still reads 0 in memory.
        super.onFailure(type, statusCode, data, client, e);
        dismissLoadingDialog();
        initView();
    }

    @Override
    public void onSuccess(RequestType type, int result, String message, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{type, Integer.valueOf(result), message, client}, this, changeQuickRedirect, false, 1446, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, Integer.valueOf(result), message, client}, this, changeQuickRedirect, false, 1446, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // Takes the same path as onFailure; type is not checked, so initView runs for whatever
        // RequestType is passed in.
        super.onSuccess(type, result, message, client);
        dismissLoadingDialog();
        initView();
    }
}
