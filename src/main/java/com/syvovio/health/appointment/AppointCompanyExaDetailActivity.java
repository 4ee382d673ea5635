/*
 * BaseActivity subclass that declares no members and adds no behavior.
 */
package com.syvovio.health.appointment;

import com.syvovio.health.BaseActivity;

public class AppointCompanyExaDetailActivity extends BaseActivity {
}
