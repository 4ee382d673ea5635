/*
 * Touch listener that marks one row as the adapter's focusIndex when its card-number field is
 * touched.
 */
package com.syvovio.health.patient;

import android.view.MotionEvent;
import android.view.View;

/**
 * 添加/编辑就诊人信息页面，就诊卡号输入框触摸监听器: 记住被触摸的行, 列表重绘后焦点回到该行
 */
public final class CardNumberTouchListener implements View.OnTouchListener {

    final EditPatientActivity.PatientCardAdapter adapter;
    final int position;

    CardNumberTouchListener(EditPatientActivity.PatientCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        adapter.focusIndex = position;
        // Returning false leaves the event unconsumed, so the EditText still takes focus and
        // places the cursor.
        return false;
    }
}
