/*
 * A quantity stepper with minus and plus buttons around a number, working in one of two modes
 * chosen by enablePureCount. In pure-count mode the clicks change the number locally within the
 * bounds given by setNumRange or setSomeData, and report the new total to the callback. Otherwise
 * each click sends a change request through ShopNumChoiceModel, and the number moves only when
 * onSuccess gets a zero result code; the callback then receives a delta of 1 or -1 rather than the
 * total. The model's flag carries the direction from the request to its response.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.shop.ShopNumChoiceModel;
import com.syvovio.health.util.JsonUtils;

public class NumChoiceView extends LinearLayout implements HttpResultListener{
	private View view;
	private Context con;
	private TextView tvLeft;
	private TextView tvRight;
	int num;
	int id;
	int quantity;
	int limitDownNum;
	NumChoiceCallBack numChoiceCallBack;
	private LayoutInflater inflater;
	ShopNumChoiceModel shopNumChoiceModel;
	TextView tvNum;
	private Toast toast;
	boolean mIspureCount;

	public NumChoiceView(Context con, AttributeSet arrs) {
		super(con, arrs);
		this.con = con;
		shopNumChoiceModel = new ShopNumChoiceModel(con);
		shopNumChoiceModel.setHttpListener(this);
		inflater = LayoutInflater.from(con);
		// Inflated without a parent, so the layout is attached by the addView call at the end of
		// the constructor.
		view = inflater.inflate(R.layout.num_choice_view, null);
		tvLeft = (TextView) view.findViewById(R.id.tv_left);

		tvLeft.setOnClickListener(leftListener);
		tvNum = (TextView) view.findViewById(R.id.tv_num);
		tvRight = (TextView) view.findViewById(R.id.tv_right);
		tvRight.setOnClickListener(rightListener);
		this.addView(view);
	}

	/**
	 * 默认在线下单
	 * @param enable true单纯计数功能 false请求后台
	 */
	public void enablePureCount(boolean enable){
		// The mode can change at any time; each click reads it again.
		this.mIspureCount = enable;
	}
	
	OnClickListener leftListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mIspureCount) {
				// At the lower bound the number stays put but is still reported: with limitDownNum
				// 1 and num 1, a click reports 1 again.
				if (num > limitDownNum) {
					tvNum.setText("" + (--num));
				}
				// Set the callback before the first click or successful response, since both paths
				// call it without a null check.
				numChoiceCallBack.num(num);
			} else {
				// In server mode limitDownNum is ignored; the floor is fixed at 1, and num is
				// changed only in onSuccess.
				if(num!=1)
					shopNumChoiceModel.setShopNumChange(-1, id, num - 1);
			}
		}
	};

	OnClickListener rightListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mIspureCount) {
				// A negative quantity removes the upper bound: with quantity -1 and num 5, a click
				// shows 6.
				if (num < quantity || quantity < 0) {
					tvNum.setText("" + (++num));
				}
				numChoiceCallBack.num(num);
			} else {
				// In server mode the ceiling is fixed at 999, whatever quantity holds.
				if(num!=999)
					shopNumChoiceModel.setShopNumChange(1, id, num + 1);
			}
		}
	};


	@Override
	public void onSuccess(RequestType type, int statusCode, String response,
			HttpClientWrapper client) {
		// The finished request is released on every response, before the result is checked.
		shopNumChoiceModel.removeRequest(type);
		if(statusCode == 200 && JsonUtils.parseCodeValue(response) == 0){
			switch (type) {
			case SET_SHOP_NUM_CHANGE:{
				// The flag gives the direction of the confirmed change; a flag of 0 leaves num
				// unchanged, though the text is still rewritten.
				if(shopNumChoiceModel.getFlag()==1){
					num ++;
					numChoiceCallBack.num(1);
				}else if(shopNumChoiceModel.getFlag()==-1){
					num --;
					numChoiceCallBack.num(-1);
				}
				tvNum.setText(String.valueOf(num));
				// The flag is reset to 0 after every outcome, so a stale direction cannot be
				// applied to a later response.
				shopNumChoiceModel.setFlag(0);
			}
				break;
			default:
				break;
			}
		}else{
			
			// A non-200 status or a non-zero code shows the server's message and leaves num
			// unchanged.
			showToast(JsonUtils.parseMessageValue(response));
			shopNumChoiceModel.setFlag(0);
		}
	}
	@Override
	public void onFailure(RequestType type, int statusCode, String response,
			HttpClientWrapper client, Throwable error) {
		shopNumChoiceModel.removeRequest(type);
		shopNumChoiceModel.setFlag(0);
		showToast("请求失败");
	}
	
	private void showToast(CharSequence msg) {
		// Cancels any toast still on screen so that rapid failures do not queue up messages.
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(con, msg, Toast.LENGTH_SHORT);
		toast.show();

	}
	
	public interface NumChoiceCallBack{
		/**
		 * Receives the new total in pure-count mode, or a change of 1 or -1 after a confirmed
		 * server update.
		 */
		public void num(int addNum);
	}

	public void setNumChoiceCallBack(NumChoiceCallBack numChoiceCallBack) {
		this.numChoiceCallBack = numChoiceCallBack;
	}

	/**
	 * Leaves limitDownNum as it was, so the pure-count floor keeps its last value (0 by default).
	 */
	public void setSomeData(int num, int id, int quantity) {
		this.num = num;
		tvNum.setText(String.valueOf(num));
		this.id = id;
		this.quantity = quantity;
	}

	public void setNumRange(int initNum, int limitDownNum, int limitHighNum, int id) {
		this.limitDownNum = limitDownNum;
		this.num = initNum;
		tvNum.setText(String.valueOf(this.num));
		this.quantity = limitHighNum;
		this.id = id;
	}
}
