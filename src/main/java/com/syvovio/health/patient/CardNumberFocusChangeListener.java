/*
 * Keeps one row's card number and the adapter's shared focusIndex in step with that row's
 * card-number EditText.
 */
package com.syvovio.health.patient;

import android.view.View;
import android.widget.EditText;

/**
 * 添加/编辑就诊人信息页面，就诊卡号输入框焦点监听器: 失去焦点时把输入的卡号存入就诊卡, 得到焦点时记住该行
 */
public final class CardNumberFocusChangeListener implements View.OnFocusChangeListener {

    final EditPatientActivity.PatientCardAdapter adapter;
    final int position;

    CardNumberFocusChangeListener(EditPatientActivity.PatientCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            adapter.focusIndex = position;
        } else if (position < adapter.getCount()) {
            adapter.getItem(position).setCardNum(((EditText) v).getText().toString());
        }
    }
}
