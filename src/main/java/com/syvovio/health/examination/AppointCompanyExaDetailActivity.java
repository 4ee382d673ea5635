/*
 * Shows one group booking read-only. initIntent takes the booking from the "detail" intent extra,
 * and initView then writes its fields into the layout's text views and adds one row per package.
 * initIntent must run before initView, because initView reads person. Nothing is fetched from the
 * server, and if the extra is absent, initView leaves the layout as it is.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 团体预约 详情
 */
public class AppointCompanyExaDetailActivity extends BaseActivity {

    private TtyBodyCheckReverPerson person;
    private TextView outDateView;
    private ExaminStateView stateView;
    PopupWindow popupWindow;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by reserStatus: 0 dealing, 1 booking succeeded, 2 booking failed, 3 check done, 4
     * check report.
     */
    public static final int[] statusLabels = new int[]{R.string.dealing, R.string.appoint_success, R.string.appoin_failure, R.string.check_success, R.string.check_report};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1494, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1494, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_company_exa_detail);
        setTitle(R.string.examin_info_com);
        titleBarView.setRightViewIcon(R.drawable.consult_service_icon);
        titleBarView.setOnRightViewClickListener(new DetailConsultPopupShowListener(this));
        initIntent();
        initView();
    }

    public void initIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1495, new Class[0], Void.TYPE);
            return;
        }
        person = (TtyBodyCheckReverPerson) getIntent().getSerializableExtra("detail");
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1496, new Class[0], Void.TYPE);
            return;
        }
        if (person != null) {
            outDateView = (TextView) findViewById(R.id.outdate);
            // valuable equal to 1 marks a live booking and hides the expired marker; a null or any
            // other value shows it.
            if (person.getValuable() != null && person.getValuable().equals(1)) {
                outDateView.setVisibility(View.GONE);
            } else {
                outDateView.setVisibility(View.VISIBLE);
            }
            // Optional text fields are set only when non-empty, so an empty value leaves the
            // layout's own text in place.
            if (!TextUtils.isEmpty(person.getCompanyName())) {
                ((TextView) findViewById(R.id.cname)).setText(person.getCompanyName());
            }
            if (!TextUtils.isEmpty(person.getRequires())) {
                ((TextView) findViewById(R.id.cother)).setText(person.getRequires());
            }
            if (!TextUtils.isEmpty(person.getBudegt())) {
                ((TextView) findViewById(R.id.cbudget)).setText(person.getBudegt());
            }
            if (!TextUtils.isEmpty(person.getCompanyType())) {
                ((TextView) findViewById(R.id.ccompay_class)).setText(person.getCompanyType());
            }

            // The head-count line joins resource strings and both counts; with 10 men and 8 women
            // it reads man-label, 10, person-label, comma, woman-label, 8, person-label.
            String nums = getResources().getString(R.string.str_man) + person.getMaleCount() + getResources().getString(R.string.ren)
                    + getResources().getString(R.string.comma_dou) + getResources().getString(R.string.str_woman) + person.getFemaleCount() + getResources().getString(R.string.ren);
            ((TextView) findViewById(R.id.cnumber)).setText(nums);
            // The ages are trimmed and passed through CommonUtils.toDBC before they are shown.
            if (!TextUtils.isEmpty(person.getAges())) {
                ((TextView) findViewById(R.id.cage)).setText(CommonUtils.toDBC(person.getAges().trim()));
            }
            ((TextView) findViewById(R.id.codername)).setText(person.getReserName() + "");
            ((TextView) findViewById(R.id.corderphone)).setText(person.getReserMobile() + "");

            if (!TextUtils.isEmpty(person.getHospitalName())) {
                ((TextView) findViewById(R.id.chospital)).setText(person.getHospitalName());
            }
            if (!TextUtils.isEmpty(person.getReserDate())) {
                ((TextView) findViewById(R.id.cdate)).setText(person.getReserDate() + "");
            }
            // 预约状态
            TextView reserveStateView = (TextView) findViewById(R.id.yuyue_date);
            // Three outcomes: an expired booking shows the out-of-date text; a live one without a
            // check date shows the label for its reserStatus; a live one with a check date shows
            // that date with year and minutes.
            if (person.getValuable() != null && person.getValuable().equals(1)) {
                // 未过期
                if (person.getCheckDate() == null) {
                    // 未检
                    reserveStateView.setText(this.getResources().getString(statusLabels[person.getReserStatus()]));
                } else {
                    reserveStateView.setText(DateTimeUtils.getTimeStrWithMinutesWithYear(person.getCheckDate()));
                }
            } else {
                reserveStateView.setText(this.getResources().getString(R.string.appoint_out_of_date));
            }
            ((TextView) findViewById(R.id.prove_date)).setText("" + DateTimeUtils.getTimeStrWithMinutesWithYear(person.getCreateTime()));
            stateView = (ExaminStateView) findViewById(R.id.statelayout);
            // The state view is updated only when a status is present.
            if (person.getReserStatus() != null) {
                stateView.setState(person.getReserStatus());
            }
            LinearLayout packageLayout = (LinearLayout) findViewById(R.id.package_layout);
            List<String> packages = new ArrayList<>();
            List<TtyBodyCheckReverGroupDetail> groupList = person.getRecordList();
            // Each package becomes its own TextView with a 15dp left padding converted to pixels.
            // It shows the name and price, and adds the head count only when one is set: a price
            // of 680 with a count of 12 reads "name ￥680 12人".
            int pad = CommonUtils.dip2px(this, 15.0F);
            if (groupList != null && groupList.size() > 0) {
                for (TtyBodyCheckReverGroupDetail pkg : groupList) {
                    TextView textView = new TextView(this);
                    textView.setTextAppearance(this, R.style.lightTextValu);
                    textView.setPadding(pad, 0, 0, 0);
                    String pkgString = pkg.getWareName() + " ￥" + pkg.getPrice();
                    if (pkg.getCount() != null) {
                        pkgString += " " + pkg.getCount() + "人";
                    }
                    textView.setText(pkgString);
                    packageLayout.addView(textView);
                }
            }
        }
    }
}
