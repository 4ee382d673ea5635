/*
 * Plain holder of the twelve text views of one registration row. It has no logic, and code in the
 * same package fills and reads the fields directly.
 */
package com.syvovio.health.adapter;

import android.widget.TextView;

/**
 * Views of one registration row, kept on the row for reuse.
 */
final class RegistrationViewHolder {
    TextView hospitalName;
    TextView appointStatus;
    TextView deptName;
    TextView doctorName;
    TextView admitDate;
    TextView admitRang;
    TextView userName;
    TextView fee;
    TextView isPay;
    TextView payOnline;
    TextView cancelAppointment;
    TextView outTimeAppointment;
}
