/*
 * Shows one saved examination reservation, passed in as the serializable "detail" extra, as
 * read-only text. onCreate calls initIntent before initView, because initView fills the views only
 * when that extra was found; without it, the layout stays as inflated. The valuable flag decides
 * between the live status and an out-of-date notice. The reservation status picks both a label
 * from stateStringIds and the step shown by ExaminStateView.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 个人体检详情
 */
public class AppointPersonalExaDetailActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Indexed by reservation status: 0 dealing, 1 appoint_success, 2 appoin_failure, 3
     * check_success, 4 check_report. With five entries it covers statuses 0 to 4, and any other
     * value throws ArrayIndexOutOfBoundsException in initView.
     */
    public static final int[] stateStringIds = new int[]{R.string.dealing, R.string.appoint_success, R.string.appoin_failure, R.string.check_success, R.string.check_report};

    private TtyBodyCheckReverPerson reverPerson;
    private ExaminStateView stateView;
    private TextView outdateTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1527, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1527, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_personal_exa_detail);
        setTitle(R.string.examin_info_person);
        initIntent();
        initView();
    }

    public void initIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1528, new Class[0], Void.TYPE);
            return;
        }
        reverPerson = (TtyBodyCheckReverPerson) getIntent().getSerializableExtra("detail");
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1529, new Class[0], Void.TYPE);
            return;
        }
        if (reverPerson != null) {
            outdateTextView = (TextView) findViewById(R.id.outdate);
            // Only a valuable value equal to 1 hides the out-of-date notice; null or any other
            // value shows it. The same test at the status line below picks the matching status
            // text.
            if (reverPerson.getValuable() != null && reverPerson.getValuable().equals(1)) {
                outdateTextView.setVisibility(View.GONE);
            } else {
                outdateTextView.setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(R.id.name)).setText(reverPerson.getCheckName());
            ((TextView) findViewById(R.id.phone)).setText(reverPerson.getCheckMobile());
            ((TextView) findViewById(R.id.identify)).setText(reverPerson.getCheckIdcard());
            TextView sexTextView = (TextView) findViewById(R.id.gender);
            // 0 and 1 map to the two sex labels, and any other value leaves the text from the
            // layout.
            if (reverPerson.getCheckSex() == 0) {
                sexTextView.setText(getResources().getString(R.string.str_woman));
            } else if (reverPerson.getCheckSex() == 1) {
                sexTextView.setText(getResources().getString(R.string.str_man));
            }
            TextView marrageTextView = (TextView) findViewById(R.id.marr);
            // Marriage follows the same rule: 0 unmarried, 1 married, and anything else leaves the
            // text unchanged.
            if (reverPerson.getCheckMarriage() == 0) {
                marrageTextView.setText(getResources().getString(R.string.no_married));
            } else if (reverPerson.getCheckMarriage() == 1) {
                marrageTextView.setText(getResources().getString(R.string.married));
            }

            ((TextView) findViewById(R.id.age)).setText(reverPerson.getCheckAge() + "");
            ((TextView) findViewById(R.id.o_name)).setText(reverPerson.getReserName() + "");
            ((TextView) findViewById(R.id.o_phone)).setText(reverPerson.getReserMobile() + "");
            ((TextView) findViewById(R.id.o_hosiptal)).setText(reverPerson.getHospitalName());
            ((TextView) findViewById(R.id.o_packagebuy)).setText(reverPerson.getWareName() + "");
            TextView stateTextView = (TextView) findViewById(R.id.o_state);
            if (reverPerson.getValuable() != null && reverPerson.getValuable().equals(1)) {
                // For a valid reservation, a set check date replaces the status label and is shown
                // with the year; without a date, the status label is used. Example: status 1 with
                // no check date shows appoint_success.
                if (reverPerson.getCheckDate() == null) {
                    // Like the state view below, the status text is set only when a status is present.
                    if (reverPerson.getReserStatus() != null) {
                        stateTextView.setText(getResources().getString(stateStringIds[reverPerson.getReserStatus()]));
                    }
                } else {
                    stateTextView.setText(DateTimeUtils.getTimeStrWithMinutesWithYear(reverPerson.getCheckDate()));
                }
            } else {
                stateTextView.setText(getResources().getString(R.string.appoint_out_of_date));
            }
            ((TextView) findViewById(R.id.o_date)).setText(DateTimeUtils.getTimeStrWithMinutes(reverPerson.getCreateTime()) + "");
            stateView = (ExaminStateView) findViewById(R.id.statelayout);
            // The step view is updated only for a non-null status and otherwise keeps its initial
            // state.
            if (reverPerson.getReserStatus() != null) {
                stateView.setState(reverPerson.getReserStatus());
            }
        }
    }
}
