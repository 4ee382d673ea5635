/*
 * Shows one phone follow-up record, passed in as a serialized ConsultItem under
 * PHONE_FOLLOWUP_DETAIL_RECORD. initView fills the state, tip, call duration, doctor name and
 * visit time from that item. Consult state 2 gets the success texts and a duration read from the
 * record's chat message. Any other state gets the ongoing texts and a zero duration.
 */
package com.syvovio.health.voip;

import android.os.Bundle;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.chat.ChatTimeUtils;
import com.syvovio.health.db.domain.ConsultItem;

import java.util.Date;

public class PhoneFollowUpDetailActivity extends BaseActivity {

    public static final String PHONE_FOLLOWUP_DETAIL_RECORD = "phone_followup_detail_record";

    private TextView stateTv;
    private TextView tipTv;
    private TextView docNameTv;
    private TextView visitTimeTv;
    private TextView timeLongTv;

    private ConsultItem consult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_followup_detail);
        // Without the extra the screen finishes and returns before initView, since initView
        // dereferences consult throughout.
        consult = (ConsultItem) getIntent().getSerializableExtra(PHONE_FOLLOWUP_DETAIL_RECORD);
        if (consult == null) {
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        setTitle(R.string.consult_followup_phone_detail);
        stateTv = (TextView) findViewById(R.id.state);
        tipTv = (TextView) findViewById(R.id.tip);
        docNameTv = (TextView) findViewById(R.id.doctor_name);
        visitTimeTv = (TextView) findViewById(R.id.visit_time);
        timeLongTv = (TextView) findViewById(R.id.visit_time_long);
        if (consult.getConsultState() == 2) {
            stateTv.setText(getString(R.string.order_ware_deal_success));
            tipTv.setText(getString(R.string.consult_thanks_for_listening_phone_followup));
            if (consult.getConsultRecordItem() != null && consult.getConsultRecordItem().getChatMsg() != null) {
                // The duration is the text after the full-width colon, so "label：3分20秒" shows
                // "3分20秒".
                if (consult.getConsultRecordItem().getChatMsg().contains("：")) {
                    try {
                        // If the message ends with the colon, split drops the trailing empty part
                        // and returns one element. Index 1 then throws and is caught, so the
                        // duration text stays unset.
                        String visitLong = consult.getConsultRecordItem().getChatMsg().split("：")[1];
                        timeLongTv.setText(getString(R.string.str_phone_visit_time_long, visitLong));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A message without the colon is shown whole.
                    timeLongTv.setText(consult.getConsultRecordItem().getChatMsg());
                }
            }
        } else {
            stateTv.setText(getString(R.string.consult_sp_state_ongoing));
            tipTv.setText(getString(R.string.consult_waiting_for_listening_phone_followup_next));
            timeLongTv.setText(getString(R.string.str_phone_visit_time_long, "0分0秒"));
        }
        docNameTv.setText(getString(R.string.consult_follow_up_doctor_name, consult.getDoctorName()));
        try {
            // The record's createTime wins when it is positive; otherwise the consult's createTime
            // is used. With no record at all, time stays 0 and no visit time is shown.
            long time = 0;
            if (consult.getConsultRecordItem() != null) {
                if (consult.getConsultRecordItem().getCreateTime() > 0) {
                    time = consult.getConsultRecordItem().getCreateTime();
                } else {
                    time = consult.getCreateTime();
                }
            }
            if (time > 0) {
                // time is read as epoch milliseconds.
                visitTimeTv.setText(getString(R.string.consult_follow_up_time, ChatTimeUtils.getTimestampString(new Date(time), this)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
