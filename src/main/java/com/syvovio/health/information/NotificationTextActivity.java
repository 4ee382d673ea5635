/*
 * Shows the text from the message extra under a fixed title.
 */
package com.syvovio.health.information;

import android.os.Bundle;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;

public class NotificationTextActivity extends BaseActivity {
	private TextView textView;
	private String message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_text);
		setTitle("系统通知");
		message = getIntent().getStringExtra("message");
		textView = (TextView) findViewById(R.id.tv);
		// Without the extra, the TextView keeps whatever text its layout gives it.
		if(message!=null){
			textView.setText(message);
		}
	}

}
