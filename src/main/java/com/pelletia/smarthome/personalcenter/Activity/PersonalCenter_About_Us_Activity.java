/*
 * Shows the About screen: it sets the header title and displays the installed version name of the
 * package, read through PackageManager and prefixed with "V". Page and session analytics are
 * reported under TAG when the screen resumes and pauses.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalCenter_About_Us_Activity extends BaseActivity
{
	private TextView titleView;
	private TextView versionView;
	private final String TAG = "PersonalCenter_About_Us_Activity";

	@SuppressLint("NewApi")
	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText(R.string.personalcenter_version_name);
		versionView = (TextView) findViewById(R.id.about_version_name);
		try
		{
			String versionName = PersonalCenter_About_Us_Activity.this.getPackageManager().getPackageInfo("com.pelletia.smarthome", 0).versionName;
			versionView.setText("V" + versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package is not found, only the stack trace is printed and the version view
			// keeps the text from its layout.
			e.printStackTrace();
		}
	}

	public void backtopre(View v)
	{
		PersonalCenter_About_Us_Activity.this.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_about_us);
		initViews();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The page is ended before the session is paused, the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
