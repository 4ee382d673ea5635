/*
 * Shows one appointment's details without editing. onCreate takes the RegistrationItemData that
 * RegistrationItemClickListener put in the intent, then initViews finds each view and fills it
 * from that item. Dates, the fee, the pay status and the sequence number are formatted into text
 * on the way.
 */
package com.syvovio.health.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.RegistrationItemData;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.view.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 预约详情
 */
public class RegistrationDetailActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CircleImageView doctorPortrait;         //医生头像
    private TextView doctorName;                    //医生姓名
    private TextView doctorRank;                    //医生职称
    private TextView hospitalName;                  //医院名称
    private TextView deptName;                      //科室名称
    private TextView admitDate;                     //就诊日期
    private TextView admitWeek;                     //就诊星期
    private TextView admitRange;                    //就诊时间段
    private TextView fee;                           //费用
    private TextView payStatus;                     //付款状态
    private TextView patientName;                   //就诊人姓名
    private TextView cardNumber;                    //就诊卡号
    private TextView appointNumber;                 //预约号
    private TextView appointTime;                   //预约号时间段
    private RegistrationItemData item;              //挂号数据


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With a patch installed, PatchProxy runs it in place of this method, and the return skips
        // the original body, including super.onCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 422, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 422, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_detail);
        setTitle("预约详情");
        // initViews needs item to be non-null, so the extra must be present under "ItemDate", the
        // same key RegistrationItemClickListener writes.
        this.item = (RegistrationItemData) getIntent().getSerializableExtra("ItemDate");
        // Must come after setContentView because findViewById searches the layout set there.
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 423, new Class[0], Void.TYPE);
            return;
        }
        this.doctorPortrait = (CircleImageView) findViewById(R.id.iv_doctor_portrait);
        // default_portrait is passed as the fallback image for the portrait.
        ImageLoaderUtils.displayImage(this.doctorPortrait, this.item.getDoctorPortrait(), R.drawable.default_portrait);
        this.doctorName = (TextView) findViewById(R.id.tv_doctor_name);
        this.doctorName.setText(this.item.getDoctorName());
        this.doctorRank = (TextView) findViewById(R.id.tv_doctor_rank);
        this.doctorRank.setText(this.item.getDoctorRank());
        this.hospitalName = (TextView) findViewById(R.id.tv_hospital_name);
        this.hospitalName.setText(this.item.getHospitalName());
        this.deptName = (TextView) findViewById(R.id.tv_dept_name);
        this.deptName.setText(this.item.getDeptName());
        this.admitDate = (TextView) findViewById(R.id.tv_admit_date);
        // The same admit date value feeds both this date text and the weekday text below through
        // DateTimeUtils.
        this.admitDate.setText(DateTimeUtils.msecToDate(this.item.getAdmitDate()));
        this.admitWeek = (TextView) findViewById(R.id.tv_admit_week);
        this.admitWeek.setText(DateTimeUtils.getWeekOfDate(this.item.getAdmitDate()));
        this.admitRange = (TextView) findViewById(R.id.tv_admit_rang);
        this.admitRange.setText(this.item.getAdmitRang());
        this.fee = (TextView) findViewById(R.id.tv_fee);
        // The fee becomes text through String.valueOf, with the yuan sign appended.
        this.fee.setText(String.valueOf(this.item.getFee()) + "元");
        this.payStatus = (TextView) findViewById(R.id.tv_is_pay_detail);
        // Maps 0 to unpaid, 1 to paid, 2 to refund approved and 3 to refunded; any other value
        // leaves the text as the layout set it.
        switch (this.item.getIsPay()) {
            case 0:
                this.payStatus.setText("未支付");
                break;
            case 1:
                this.payStatus.setText("已支付");
                break;
            case 2:
                this.payStatus.setText("退款审核通过");
                break;
            case 3:
                this.payStatus.setText("已退款");
                break;
        }
        // The label is filled and then hidden with GONE, so the pay status does not show on this
        // screen and takes no layout space.
        this.payStatus.setVisibility(View.GONE);

        this.patientName = (TextView) findViewById(R.id.tv_user_name);
        this.patientName.setText(this.item.getPatientName());
        this.cardNumber = (TextView) findViewById(R.id.tv_card_num);
        this.cardNumber.setText(this.item.getPatientNumber());
        this.appointNumber = (TextView) findViewById(R.id.tv_appoint_num);
        this.appointTime = (TextView) findViewById(R.id.tv_appoint_time);
        // A null or empty sequence code shows "--" through the str_appoint_num_end format and
        // leaves appointTime with its layout text. Otherwise both the code and the admit time are
        // shown.
        if (this.item.getSequenceCode() == null || this.item.getSequenceCode().equals("")) {
            this.appointNumber.setText(getString(R.string.str_appoint_num_end, "--"));
        } else {
            this.appointNumber.setText(getString(R.string.str_appoint_num_end, this.item.getSequenceCode()));
            this.appointTime.setText(this.item.getAdmitTime());
        }
    }
}
