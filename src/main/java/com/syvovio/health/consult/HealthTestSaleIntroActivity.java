/*
 * Reuses the text-consult intro screen, running its initView first so the shared views exist, then
 * replaces the title, picture and text for the self-test package.
 */
package com.syvovio.health.consult;

import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;

public class HealthTestSaleIntroActivity extends TextConsultIntroActivity{

	@Override
	public void initView() {
		super.initView();
		setTitle(R.string.packet_selftest_consult);
		ImageView image = findViewById(R.id.intro_pic);
		image.setImageResource(R.drawable.healthtest_sale_smal);
		TextView textView = findViewById(R.id.intro_info);
		textView.setText(R.string.health_test_intro_str);
	}
}
