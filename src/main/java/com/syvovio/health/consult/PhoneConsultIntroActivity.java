/*
 * Turns the text-consult intro into the phone consult intro by calling the parent initView first,
 * then setting the phone title, picture and description.
 */
package com.syvovio.health.consult;

import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;

public class PhoneConsultIntroActivity extends TextConsultIntroActivity{

	@Override
	public void initView() {
		super.initView();
		setTitle(R.string.expert_phone_consult);
		ImageView image = findViewById(R.id.intro_pic);
		image.setImageResource(R.drawable.consult_intro_phone);
		TextView textView = findViewById(R.id.intro_info);
		textView.setText(R.string.phone_consult_intro);
	}
}
