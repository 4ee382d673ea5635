/*
 * Shows the registration agreement in a WebView, using the HTML string that the launching intent
 * supplies as the "resultStr" extra; the rest is back navigation and analytics page tracking.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity界面-个人中心-注册_用户注册协议
 */

public class PersonalCenter_Regisiter_Protocol_Activity extends BaseActivity {
	//友盟统计Tag
	private final String pageName="PersonalCenter_Regisiter_Protocol_Activity";
	//UI相关
	private TextView titleView;
	private WebView webView;
	private String contentHtml;
	
	private void initViews(){
		titleView=(TextView)findViewById(R.id.title_textView_title);
		titleView.setText("妥妥医用户注册协议");
		webView=(WebView)findViewById(R.id.protocol_webview);
		//获取其他页面传来的Html String
		contentHtml=this.getIntent().getStringExtra("resultStr");
		// The colour value 0 is fully transparent, so the layout behind the WebView shows through.
		webView.setBackgroundColor(0);
		// With a null base URL, the string is rendered directly as UTF-8 HTML instead of a page
		// being fetched.
		webView.loadDataWithBaseURL(null,contentHtml,"text/html","utf-8", null);   
	}
	
	//返回按钮
	public void backtopre(View view){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_registerprotocol);
		//初始化布局和控件
		initViews();
	};
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
