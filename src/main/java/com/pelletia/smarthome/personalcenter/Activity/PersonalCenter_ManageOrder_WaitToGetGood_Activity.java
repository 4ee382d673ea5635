/*
 * Goods-receipt page for an order. initViews sets the title, looks up the receiver, goods, count,
 * delivery and remark text views and the confirm button, registers this activity as the button's
 * click handler and builds a progress dialog. onClick switches on the view id with only a default
 * branch, and Umeng page timing runs from onResume to onPause.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

public class PersonalCenter_ManageOrder_WaitToGetGood_Activity extends BaseActivity implements OnClickListener {
	/**
	 * Passed to onPageStart in onResume and onPageEnd in onPause so the two calls pair up.
	 */
	private final String pageName = "PersonalCenter_ManageOrder_WaitToGetGood_Activity";
	
	private TextView titleView;
	
    
    private Button confirmButton;
    /** 收货人信息 */
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private TextView goodsNameView;
    private TextView goodsCountView;
    private TextView deliveryView;
    private TextView remarkView;
    private Dialog progressDialog;// 提交数据
    
    /**
     * Must run after setContentView, because the views it looks up live in that layout.
     */
    private void initViews(){
    	titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.label_my_order_title_3));
       
        confirmButton = (Button) findViewById(R.id.confirm_button_id);
        confirmButton.setOnClickListener(this);
        receiverNameView = (TextView) findViewById(R.id.receive_name_view_id);
        receiverPhoneView = (TextView) findViewById(R.id.receive_phone_view_id);
        receiverAddressView = (TextView) findViewById(R.id.receive_address_view_id);
        goodsNameView = (TextView) findViewById(R.id.goods_name_view_id);
        goodsCountView = (TextView) findViewById(R.id.goods_count_view_id);
        deliveryView = (TextView) findViewById(R.id.goods_delivery_view_id);
        remarkView = (TextView) findViewById(R.id.goods_remark_view);
        progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.progress));
    }
    
    /** 返回 */
  	public void backtopre(View v) {
  		finish();
  	}
    
    @Override
	public void onClick(View v) {
		// No id has its own case, so every click, the confirm button included, falls to default
		// and does nothing.
		switch (v.getId()) {
		
		default:
			break;
		}
		
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_manage_order_get_good_layout);
		initViews();
	}
    @Override
  	protected void onPause() {
  		super.onPause();
  		// Ends the timing started for pageName in onResume.
  		MobclickAgent.onPageEnd(pageName);
  		MobclickAgent.onPause(this);
  	}

  	@Override
  	protected void onResume() {
  		super.onResume();
  		MobclickAgent.onPageStart(pageName);
  		MobclickAgent.onResume(this);
  	}

}
