/*
 * Shows one information item passed as the serializable "QueryMessageInfoListBO" extra: type name,
 * title, source, author, photo, and an HTML body rendered in a WebView. initViews also shows a
 * progress dialog and starts RelatedMessageTask with the item's id, keyword and type. The two
 * related-item text views open another instance of this same activity for entries 0 and 1 of
 * infoBOs. Analytics page tracking follows onResume and onPause.
 */
package com.pelletia.smarthome.information.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 咨询详情
 */
public class Information_Detail_Message_Activity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = Information_Detail_Message_Activity.class
			.getSimpleName();
	private QueryMessageInfoListBO message;
	private TextView titleView;
	private TextView sourceView;
	private TextView authorView;
	private TextView extraView;
	private ImageView photoView;
	private WebView contentView;
	private TextView typeNameView;
	private String comment;
	SoapSerializationEnvelope soapEnvelope;
	/**
	 * onClick reads indexes 0 and 1, so this list must be set with at least two entries before
	 * either related view is tapped.
	 */
	List<QueryMessageInfoListBO> infoBOs;
	Dialog progressDialog;
	LinearLayout container;
	TextView firstRelatedView;
	TextView secondRelatedView;
	ImageView relatedImageView;
	String xml;

	private void initViews() {
		typeNameView = (TextView) findViewById(R.id.activity_information_message_detail_typename_tv);
		titleView = (TextView) findViewById(R.id.tv_title);
		sourceView = (TextView) findViewById(R.id.tv_Source);
		authorView = (TextView) findViewById(R.id.tv_Author);
		extraView = (TextView) findViewById(R.id.tv_Extra);
		photoView = (ImageView) findViewById(R.id.image_head);
		contentView = (WebView) findViewById(R.id.tv_Content);
		// The extra must be present, and its comment must be non-null, because both are
		// dereferenced immediately below.
		message = (QueryMessageInfoListBO) getIntent().getSerializableExtra(
				"QueryMessageInfoListBO");
		comment = message.getComment();
		typeNameView.setText(message.getTypeName());
		// Colour 0 is fully transparent, so the layout behind shows through the WebView.
		contentView.setBackgroundColor(0);
		WebSettings webSettings = contentView.getSettings();
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		// Every img tag is widened to the view width, e.g. "<img src=a>" becomes "<img
		// width='100%' src=a>"; a null base URL leaves relative links unresolved.
		contentView.loadDataWithBaseURL(null,
				comment.replace("<img", "<img width='100%'"), "text/html",
				"utf-8", null);
		titleView.setText(message.getTitle());
		sourceView.setText(message.getResource());
		authorView.setText(message.getAuthor());
		// The extra field is always shown empty.
		extraView.setText("");
		// Uses the application's shared image loader and display options for the header photo.
		ccpApplication.imageLoader.displayImage(
				message.getPhoto(), photoView,
				ccpApplication.displayOptions);
		container = (LinearLayout) findViewById(R.id.ll_content);
		firstRelatedView = (TextView) findViewById(R.id.text_first_relate);
		firstRelatedView.setOnClickListener(this);
		secondRelatedView = (TextView) findViewById(R.id.text_second_relate);
		secondRelatedView.setOnClickListener(this);
		relatedImageView = (ImageView) findViewById(R.id.real_image);
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.loading));
		// The dialog is shown before the task starts, so it covers the related-items request.
		progressDialog.show();
		RelatedMessageTask task = new RelatedMessageTask(this);
		// The task receives its arguments in the order id, keyword, type.
		task.execute(message.getId(), message.getKeyWord(),
				message.getType());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_information_message_detail);
		initViews();
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}


	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.text_first_relate:
			intent = new Intent(this,
					Information_Detail_Message_Activity.class);
			// Starts a new instance of this activity on top of the current one, so Back returns to
			// this item.
			intent.putExtra("QueryMessageInfoListBO", infoBOs.get(0));
			startActivity(intent);
			break;
		case R.id.text_second_relate:
			intent = new Intent(this,
					Information_Detail_Message_Activity.class);
			intent.putExtra("QueryMessageInfoListBO", infoBOs.get(1));
			startActivity(intent);
			break;
		default:

			break;
		}
	}


	/**
	 * The public (View) signature matches what a layout onClick attribute requires; it simply
	 * closes this screen.
	 */
	public void backtopre(View view) {
		finish();
	}

}
