/*
 * Shows the user's coupons in one of two modes. With no list in the Intent it fetches coupons page
 * by page through UserModel for the chosen status tab, and onSuccess appends each page and
 * advances paging. With a list in the Intent it shows that list for picking: initSelectedLists
 * sorts it into checked, selected and disabled lists, and item taps in pick mode 1 toggle check
 * flags, keep selectedCoupons in step, and switch the disabled coupons on or off. returnResult
 * sends selectedCoupons back with RESULT_OK and finishes the activity.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.adapter.CouponAdapter;
import com.syvovio.health.db.domain.CouponData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Intent extra key for the entry port; the value 1001 adds a confirm button to the title bar.
	 */
	public static String extraPortKey = "ENTRA_PORT";

	private LinearLayout tabLayout1, tabLayout2, tabLayout3, tagLayoutContainer;
	private ImageView tabIndicator1, tabIndicator2, tabIndicator3;
	private TextView tabTextView1, tabTextView2, tabTextView3;

	private TextView rightTextView;
	private View rightView;
	public XListView couponListView;
	public CouponAdapter adapter;
	private HealthAlertDialog alertDialog;
	private CouponData alertDialogItem;

	/**
	 * Index of the next coupon to request; set after each page to the server's offset plus the
	 * number of items received.
	 */
	private int offset = 0;
	/**
	 * Total reported by the server; once it equals offset, everything has been loaded.
	 */
	private int totalCount;

	/** 0表示未使用 1表示已使用 2表示已过期 */
	private int selectType = 0;
	/**
	 * Read from the Intent, -1 by default. Item taps are listened for in modes 1 and 2, but
	 * onItemClick only acts in mode 1.
	 */
	private int pickMode = -1;
	private boolean showTab = true;
	private int entryPort = -1;

	private UserModel userModel;
	/**
	 * Set when loadCoupons sends its request; onRefresh shows it as a relative time.
	 */
	private long lastRefreshTime;

	// 优惠券列表
	private List<CouponData> canUseList;
	// 已经选中的
	private List<CouponData> checkedCoupons;
	// 最终选中的优惠券
	private List<CouponData> selectedCoupons;
	// 禁用的优惠券
	private List<CouponData> disabledCoupons;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		setTitle("我的优惠券");

		tagLayoutContainer = (LinearLayout) findViewById(R.id.tag_layout_container);
		tabLayout1 = (LinearLayout) findViewById(R.id.ll_1);
		tabLayout1.setOnClickListener(this);
		tabLayout2 = (LinearLayout) findViewById(R.id.ll_2);
		tabLayout2.setOnClickListener(this);
		tabLayout3 = (LinearLayout) findViewById(R.id.ll_3);
		tabLayout3.setOnClickListener(this);

		tabTextView1 = (TextView) findViewById(R.id.tv_1);
		tabTextView2 = (TextView) findViewById(R.id.tv_2);
		tabTextView3 = (TextView) findViewById(R.id.tv_3);
		tabIndicator1 = (ImageView) findViewById(R.id.iv_1);
		tabIndicator2 = (ImageView) findViewById(R.id.iv_2);
		tabIndicator3 = (ImageView) findViewById(R.id.iv_3);

		Intent intent = getIntent();
		if (intent != null) {
			showTab = intent.getBooleanExtra(
					"tag_coupon_show_tab", true);
			if (!showTab) {
				tagLayoutContainer.setVisibility(View.GONE);
			}
			selectType = intent.getIntExtra(
					"tag_coupon_select_type", 0);

			pickMode = intent.getIntExtra("tag_coupon_pick_mode", -1);
			// A null list here selects fetch mode further down; the cast is unchecked.
			canUseList = (List<CouponData>) intent
					.getSerializableExtra("tag_coupon_can_use_data");
			
			new StringBuilder("can use list:").append(canUseList);
			
			// 获取传来的入口port，为1001时显示右边的确定按钮
			entryPort = intent.getIntExtra(extraPortKey, -1);
			if (1001 == entryPort) {
				rightView = getLayoutInflater().inflate(
						R.layout.activity_consult_titlebar_right_view, null);
				// Taps on this button reach onClick, whose titlebar_right_layout case returns the
				// current selection.
				titleBarView.setRightView(rightView);
				rightTextView = (TextView) rightView
						.findViewById(R.id.tv_consult_right);
				rightTextView.setText(R.string.str_sure);
				titleBarView.setOnRightViewClickListener(this);
			}
		}
		couponListView = (XListView) findViewById(R.id.xlistview_coupon);
		couponListView.setPullRefreshEnable(false);
		// In fetch mode the adapter is given null here; the list created below only reaches it
		// through setData in onSuccess.
		adapter = new CouponAdapter(this, canUseList);
		couponListView.setAdapter(adapter);
		if(2 == pickMode || 1 == pickMode){
			couponListView.setOnItemClickListener(this);
		}
		userModel = new UserModel(this);
		userModel.setHttpListener(this);
		//未传入优惠券列表时查询我的优惠券
		if(null==canUseList){
			canUseList = new ArrayList<>();
			loadCoupons();
			// Load-more paging is enabled only in fetch mode; a passed-in list is shown whole.
			couponListView.setXListViewListener(this);
			couponListView.setPullLoadEnable(true);
			
		}
		//传入了优惠券列表时初始化选中状态
		else{
			couponListView.setPullLoadEnable(false);
			// The three selection lists are created only here, so they exist only when a list was
			// passed in.
			initSelectedLists();
		}
	}
	
	/**
	 * 初始化选中及禁用的列表
	 */
	private void initSelectedLists(){
		// checkedCoupons keeps the coupons ticked on entry; selectedCoupons starts as the same
		// items and then follows later taps. An item that is both checked and disabled goes into
		// all three lists.
		checkedCoupons = new ArrayList<>();
		selectedCoupons = new ArrayList<>();
		disabledCoupons = new ArrayList<>();
		for (CouponData item : canUseList) {
			if(item.isChecked()){
				checkedCoupons.add(item);
				selectedCoupons.add(item);
			}
			if(item.isDisable()){
				disabledCoupons.add(item);
			}
		}
	}

	/**
	 * 加载优惠券
	 */
	private void loadCoupons(){
		showLoadingDialog();
		// Resetting offset makes this request fetch the first page.
		offset = 0;
		userModel.getMyCoupon(selectType, offset);
		lastRefreshTime = System.currentTimeMillis();
	}

	@Override
	public void onClick(View v) {
		// Every click resets paging (also a "no more" footer) and empties the list before the
		// switch, so the newly chosen tab's results replace the old ones.
		offset = 0;
		canUseList.clear();
		couponListView.setPullLoadEnable(true);

		switch (v.getId()) {
		case R.id.titlebar_right_layout:
			returnResult();
			break;
		case R.id.ll_1:
			selectType = 0;
			
			tabTextView1.setTextColor(getResources().getColor(
					R.color.color_blue));
			tabIndicator1.setBackgroundResource(R.color.color_blue);

			tabTextView2.setTextColor(getResources().getColor(
					R.color.color_light_black));
			tabIndicator2.setBackgroundResource(R.color.color_white);

			tabTextView3.setTextColor(getResources().getColor(
					R.color.color_light_black));
			tabIndicator3.setBackgroundResource(R.color.color_white);
			break;
		case R.id.ll_2:
			// The second tab is expired (2) and the third is used (1), so selectType follows its
			// codes, not the tab order.
			selectType = 2;
			
			tabTextView1.setTextColor(getResources().getColor(
					R.color.color_light_black));
			tabIndicator1.setBackgroundResource(R.color.color_white);

			tabTextView2.setTextColor(getResources().getColor(
					R.color.color_blue));
			tabIndicator2.setBackgroundResource(R.color.color_blue);

			tabTextView3.setTextColor(getResources().getColor(
					R.color.color_light_black));
			tabIndicator3.setBackgroundResource(R.color.color_white);
			break;
		case R.id.ll_3:
			selectType = 1;
			
			tabTextView1.setTextColor(getResources().getColor(
					R.color.color_light_black));
			tabIndicator1.setBackgroundResource(R.color.color_white);

			tabTextView2.setTextColor(getResources().getColor(
					R.color.color_light_black));
			tabIndicator2.setBackgroundResource(R.color.color_white);

			tabTextView3.setTextColor(getResources().getColor(
					R.color.color_blue));
			tabIndicator3.setBackgroundResource(R.color.color_blue);
			break;
		}
		// Requests the first page for the chosen type, without the loading dialog that loadCoupons
		// shows.
		userModel.getMyCoupon(selectType, offset);

	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String content, HttpClientWrapper wrapper) {
		super.onSuccess(requestType, statusCode, content, wrapper);
		dismissLoadingDialog();
		// Clears the pending mark for whatever type answered, so the same request can be sent
		// again.
		userModel.removeRequest(requestType);
		// Only HTTP 200 with a JSON code of 0 is parsed; any other outcome just closes the dialog.
		if (statusCode == 200) {
			int code = JsonUtils.parseCodeValue(content);
			if (0 == code) {
				switch (requestType) {
				// 获取优惠券信息
				case GET_MY_COUPON:
					JSONObject json = JSONObject.parseObject(content);
					JSONObject dataJson = json.getJSONObject("data");

					if (showTab && dataJson != null) {
						tabTextView1.setText("未使用(" + dataJson.getIntValue("unused")
								+ ")");
						tabTextView2.setText("已过期("
								+ dataJson.getIntValue("expired") + ")");
						tabTextView3.setText("已使用(" + dataJson.getIntValue("used")
								+ ")");
					}

					// 解析数据
					if (dataJson != null && dataJson.getJSONArray("list") != null) {
						List<CouponData> ll = JsonUtils.toList(dataJson
								.getJSONArray("list").toString(),
								CouponData.class);
						if (ll != null) {
							// total and offset are read from the top level of the response, not
							// from data. For example, offset 0 with 10 items gives offset 10, and
							// a total of 10 then shows the no-more footer.
							totalCount = JSONObject.parseObject(content)
									.getIntValue("total");
							int tempOffset = JSONObject.parseObject(content)
									.getIntValue("offset");
							offset = tempOffset + ll.size();
							// Pages accumulate here; only onClick and onRefresh empty the list.
							canUseList.addAll(ll);
							updateLoadState();
						}

					}
					// The adapter is handed the list even when data or its list was missing.
					adapter.setData(canUseList);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String content, HttpClientWrapper wrapper, Throwable throwable) {
		super.onFailure(requestType, statusCode, content, wrapper, throwable);
		dismissLoadingDialog();
		userModel.removeRequest(requestType);
	}

	@Override
	public void onRefresh() {
		canUseList.clear();
		loadCoupons();
		couponListView.setRefreshTime(DateUtils.getRelativeTimeSpanString(
				lastRefreshTime).toString());
	}

	@Override
	public void onLoadMore() {
		// If total is 25 and offset is 20, the next page is requested from 20; once they are
		// equal, the footer is updated and nothing is sent.
		if (totalCount != offset) {
			userModel.getMyCoupon(selectType, offset);
		} else {
			updateLoadState();
		}
	}

	private void updateLoadState() {
		// Always ends the pull-refresh header, then shows either the no-more footer or the normal
		// end of a load.
		couponListView.stopRefresh();
		if (totalCount == offset) {
			couponListView.showNoMore();
		} else {
			couponListView.stopLoadMore();
		}
	}
	
	/**
	 * 设置禁用列表中优惠券的禁用状态
	 */
	private void setDisabledCouponsState(boolean flag){
		// Sets the disable flag on every coupon that was disabled on entry, whatever its current
		// state.
		for (CouponData data : disabledCoupons) {
			data.setDisable(flag);
		}
	}

	/**
	 * 选中禁用的优惠券时弹出提示框
	 */
	private void showAlertDialog(final CouponData item){
		// The dialog is reused for the same item and rebuilt for a different one, so its confirm
		// listener acts on the item just tapped.
		if(null==alertDialog || alertDialogItem != item){
			alertDialogItem = item;
			alertDialog = new HealthAlertDialog.Builder(this)
				.setMessage(R.string.coupon_switch_diable_coupon)
				.setTitle(R.string.coupon_selection_tip)
				.setNegativeButton(R.string.str_cancel, new MyCouponCancelListener(this))
				.setPositiveButton(R.string.str_sure, new MyCouponConfirmListener(this, item))
				.setCancelable(false).create();
		}
		alertDialog.show();
	}
	
	/**
	 * 选中的优惠券添加到选中列表中
	 * @param item 最新选中的优惠券
	 * @param needReturn 是否当前需要返回数据
	 */
	final void addSelectedCoupon(CouponData item,boolean needReturn){
		//需要返回时只保留这个最新选中的
		if(needReturn){
			selectedCoupons.clear();
		}
		//保证列表不包含重复数据
		if (!selectedCoupons.contains(item)) {
			selectedCoupons.add(item);
		}
		new StringBuilder("final selected items:").append(selectedCoupons);
		if(selectedCoupons!=null){
			new StringBuilder("final selected items--size:").append(selectedCoupons.size());

		}
		if(needReturn){
			returnResult();
		}
	}
	
	//返回选中的结果数据
	private void returnResult(){
		Intent retIntent = new Intent();
		// selectedCoupons is the ArrayList created in initSelectedLists; in fetch mode it is still
		// null and the extra carries null.
		retIntent.putExtra("tag_coupon_picked_data", (Serializable)selectedCoupons);
		setResult(Activity.RESULT_OK, retIntent);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		CouponData item = null;
		if (parent.getAdapter() != null) {
			item = ((CouponData) parent.getAdapter().getItem(position));
		}
		new StringBuilder("select data:")
			.append(item).append(" mSelectMode=").append(pickMode);
		// Acts only on a real item with a non-negative coupon id, and only in pick mode 1.
		if (item != null && item.getCouponId() >= 0 && 1 == pickMode) {
			//原本已选中的优惠券，点击切换其选中状态
			if(checkedCoupons.contains(item)){
				item.setChecked(!item.isChecked());
				if(item.isChecked()){
					selectedCoupons.add(item);
					// The first selected coupon switches on the disable flag of the coupons
					// disabled on entry, and removing the last one (below) switches it off again.
					// For example, with nothing selected, re-ticking one originally checked coupon
					// makes the size 1 and disables them.
					if(selectedCoupons.size() == 1){
						setDisabledCouponsState(true);
					}
				}else{
					selectedCoupons.remove(item);
					if(selectedCoupons.size()==0){
						setDisabledCouponsState(false);						
					}
				}
				adapter.notifyDataSetChanged();
			}else{				
				//选中禁用的优惠券时弹出提醒框
				if (item.isDisable()) {
					// After the dialog is shown, the check flag below still flips for this item.
					showAlertDialog(item);
				}
				// Ticked before this tap: the tap unticks it, so it leaves the selection.
				else if (item.isChecked()) {
					selectedCoupons.remove(item);
				}
				//否则加入选中列表
				else {
					// Passing false only adds the item to the selection; the activity stays open.
					addSelectedCoupon(item, false);	
				}					
				// The flag flips after the list updates, so the isChecked tests above saw the
				// state from before the tap.
				item.setChecked(!item.isChecked());
				adapter.notifyDataSetChanged();
			}
		}

	}

}
