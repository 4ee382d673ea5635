/*
 * Shows the text-consult intro layout for the medication guidance package by running the parent
 * initView first, then setting this package's title, image and tip text.
 */
package com.syvovio.health.consult;

import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;

public class MedicationAdviceSaleIntroActivity  extends TextConsultIntroActivity{

	@Override
	public void initView() {
		super.initView();
		setTitle(R.string.packet_medication_guide_consult);
		ImageView image = findViewById(R.id.intro_pic);
		image.setImageResource(R.drawable.medication_sale_small);
		TextView textView = findViewById(R.id.intro_info);
		textView.setText(R.string.str_medication_apply_guide_tip_to_doctor);
	}

}
