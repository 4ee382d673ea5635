/*
 * Shows a paged order list and runs order actions from its rows. Pages come from
 * OrderModel.getOrderList(offset), and each response arrives in onSuccess or onFailure. On
 * success, refreshListWithData fills the adapter and finishListLoading resets the pull header and
 * footer. Three fields are shared between these steps: totalCount, pageOffset and isRefreshing. A
 * pull-down, a retry on the empty view, a successful order action or a return from the detail or
 * comment screen goes through reloadOrders, whose page replaces the list. onLoadMore asks for the
 * page after the rows already shown and appends it.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.OrderListAdapter;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.pay.OrderModel;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.OrderButtonStatusInitUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class WareOrderManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
			OrderButtonStatusInitUtils.OrderEventListener,XListView.IXListViewListener{

	/**
	 * Each method below begins with a PatchProxy.isSupport check. When a Robust patch covers that
	 * method, the call goes to accessDispatch and the body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private XListView orderListView;
	
	private OrderModel orderApiClient;
	private TextView emptyView;
	
	private OrderListAdapter orderAdapter;
	/**
	 * Holds only the most recently fetched page, not the whole list. onSuccess replaces it with
	 * each response's data array, and refreshListWithData hands it to the adapter.
	 */
	private List<OrderDetail> orders;
	
	/** total order count */
	private int totalCount = -1;
	/** current list request offset */
	private int pageOffset = 0;
	
	/** order list is refreshing(false: loading) */
	private boolean isRefreshing = false;
	/**
	 * Time the latest list request was sent. onRefresh shows it in the pull header before
	 * reloadOrders overwrites it.
	 */
	private long lastRefreshTime;
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4492, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4492, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_order_list);
		
		// Built before initDatas, which sends the first list request through it.
		orderApiClient = new OrderModel(this, this);
		
		// add content into this activity's ui
		initViews();
		// initViews must run first, because initDatas attaches the adapter to the orderListView
		// that initViews looks up.
		initDatas();
		
		
	};
	
	private void initViews(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4493, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4493, new Class[0], Void.TYPE);
			return;
		}
		setTitle(getString(R.string.mine_order_list));
		
		orderListView = (XListView) findViewById(R.id.order_list);
		orderListView.setEmptyView(findViewById(R.id.empty));
		// The same empty view is kept as emptyView. onSuccess, onFailure and onClick switch its
		// text between no data, loading error and loading. A tap on it retries until a no-data
		// result removes its listener.
		emptyView = (TextView)findViewById(R.id.empty);
		emptyView.setOnClickListener(this);
		orderListView.setXListViewListener(this);
		orderListView.setOnItemClickListener(this);
		orderListView.setPullLoadEnable(true);
		orderListView.setPullRefreshEnable(true);
	}
	
	private void initDatas() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4494, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4494, new Class[0], Void.TYPE);
			return;
		}
		
		// The adapter starts from an empty list, and pages reach it later through
		// refreshListWithData.
		orders = new ArrayList<OrderDetail>();
		orderAdapter = new OrderListAdapter(this, orders,
				R.layout.list_item_order, this);
		orderListView.setAdapter(orderAdapter);
		
		// The first request uses offset 0 with isRefreshing false, so its page reaches the adapter
		// through setData. The response handlers close the dialog shown below.
		orderApiClient.getOrderList(pageOffset);
		lastRefreshTime = System.currentTimeMillis();
		
		showLoadingDialog();
	};
	
	private void reloadOrders() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4495, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4495, new Class[0], Void.TYPE);
			return;
		}
		isRefreshing = true;
		// A reload always restarts paging from the first page, dropping any offset reached by load
		// more, and loading more works again after a "no more" footer.
		pageOffset = 0;
		orderListView.setPullLoadEnable(true);
		orderApiClient.getOrderList(pageOffset);
		lastRefreshTime = System.currentTimeMillis();
	}
	
	private void refreshListWithData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4496, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4496, new Class[0], Void.TYPE);
			return;
		}
		new StringBuilder("refreshListWithData mRefresh=").append(isRefreshing).append(" count:")
				.append(orderAdapter.getCount()).append(" total:").append(totalCount).append(" id=")
				.append(Cache.getInstance().getUserId());
		// OrderListAdapter's addData replaces its content and its setData appends, so isRefreshing
		// true replaces the list with the first page and false appends the fetched page. The flag
		// is cleared here so the next response takes the setData path unless reloadOrders sets it
		// again.
		if (isRefreshing) {
			orderAdapter.addData(orders);
			isRefreshing = false;
		} else {
			orderAdapter.setData(orders);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4497, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4497, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 11311 comes from onItemClick and 11411 from handMoreComment, and both
		// reload whatever the result code. 11211 reloads only when the result is RESULT_OK and the
		// pay-status extra is 2. Any other value, including the -1 default when the extra is
		// absent, leaves the list as it is.
		switch (requestCode) {
		case 11211:
			if (resultCode == RESULT_OK) {
				switch (data.getIntExtra("EXTRA_ORDER_PAY_STATUS", -1)) {
				case 2:
					showLoadingDialog();
					reloadOrders();
					break;

				default:
					break;
				}
			}
			break;
		case 11311:
			showLoadingDialog();
			reloadOrders();
			break;
		case 11411:
			showLoadingDialog();
			reloadOrders();
			break;
		default:
			break;
		}
	};

	@Override
	public void onSuccess(RequestType requestType, int statusCode, String residFlag, HttpClientWrapper clientWrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), residFlag, clientWrapper}, this, changeQuickRedirect, false, 4498, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), residFlag, clientWrapper}, this, changeQuickRedirect, false, 4498, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
			return;
		}
		super.onSuccess(requestType, statusCode, residFlag, clientWrapper);
		
		// removeRequest runs for every response, before the status and body code are checked.
		orderApiClient.removeRequest(requestType);
		
		// Success needs HTTP 200 and a parsed body code of 0; any other pair shows the server
		// message, ends a reload, stops the pull header and the loading dialog, and marks the
		// empty view as a load error.
		if (statusCode == 200 && JsonUtils.parseCodeValue(residFlag) == 0) {
			switch (requestType) {
			
			case GET_ORDER_LIST:
				// The total field from the response drives onLoadMore and finishListLoading.
				totalCount = JsonUtils.parseIntValue(residFlag, "total");
				orders = JsonUtils.toList(residFlag, "data", OrderDetail.class);
				// The adapter count is read before refreshListWithData adds this page, so it
				// reflects earlier responses only. On the first load it is 0, and the empty view
				// switches to no data with its retry click removed. The same happens whenever the
				// server total is 0.
				if (totalCount == 0 || orderAdapter.getCount() <= 0) {
					emptyView.setOnClickListener(null);
					emptyView.setText(R.string.no_data);
				}
				refreshListWithData();
				finishListLoading();
				dismissLoadingDialog();
				break;
			
			// These action results do not close the dialog here. The reload they start ends with a
			// list response, and that response's handler dismisses it.
			case CANCLE_ORDER:
			case DELETE_ORDER:
			case ADD_WARE_COMMENT:
			case ORDER_APPLY_RETURN:
			case ORDER_WARE_COMFIRM:
				reloadOrders();
				break;
				
				default:
					break;
			}
		} else {
			showToast(getRequestFailedMessage(residFlag));
			isRefreshing = false;
			finishListLoading();
			dismissLoadingDialog();
			emptyView.setText(R.string.loading_error);
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String responseString, HttpClientWrapper clientWrapper,
			Throwable error) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, clientWrapper, error}, this, changeQuickRedirect, false, 4499, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, clientWrapper, error}, this, changeQuickRedirect, false, 4499, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
			return;
		}
		super.onFailure(requestType, statusCode, responseString, clientWrapper, error);
		orderApiClient.removeRequest(requestType);
		// The pull header and the dialog are stopped on every failure, and a failed reload is
		// ended, so the next page is added to the list; then a toast is chosen by request type.
		isRefreshing = false;
		finishListLoading();
		dismissLoadingDialog();
		
		switch (requestType) {
		case GET_ORDER_LIST:
			showToast(getString(R.string.order_get_list_fail));
			break;
		case DELETE_ORDER:
			showToast(getString(R.string.order_ware_delete_fail));
			break;
		case CANCLE_ORDER:
			showToast(getString(R.string.order_ware_cancle_fail));
			break;
		case ADD_WARE_COMMENT:
			showToast(getString(R.string.order_ware_comment_fail));
			break;
		case ORDER_APPLY_RETURN:
			showToast(R.string.order_ware_applay_return_fail);
			break;
		case ORDER_WARE_COMFIRM:
			showToast(R.string.order_ware_receipt_fail);
			break;
		default:
			showToast(R.string.request_error);
			break;
		}
		emptyView.setText(R.string.loading_error);
	}
	
	@Override
	public void onRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4500, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4500, new Class[0], Void.TYPE);
			return;
		}
		// The header shows how long ago the previous request went out. lastRefreshTime is only
		// updated inside reloadOrders, after this line.
		orderListView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
		reloadOrders();
	}

	@Override
	public void onLoadMore() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4501, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4501, new Class[0], Void.TYPE);
			return;
		}
		new StringBuilder("onLoadMore mRefresh=").append(isRefreshing).append(" count:").append(orderAdapter.getCount())
				.append(" total:").append(totalCount);
		// Asks for the next page only while fewer items are shown than the server total. With 10
		// shown and a total of 25, the offset is the count shown, 10, so a page that failed or a
		// reload that failed is asked for again from the rows shown. While totalCount is still -1
		// no page is requested.
		if (orderAdapter.getCount() < totalCount) {
			pageOffset = orderAdapter.getCount();
			new StringBuilder("onLoadMore moffect=").append(pageOffset);
			orderApiClient.getOrderList(pageOffset);
		}
		// This runs at once rather than when the page arrives, so the footer stops while the
		// request is still pending. The response calls finishListLoading again.
		finishListLoading();
	}
	
	private void finishListLoading() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4502, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4502, new Class[0], Void.TYPE);
			return;
		}
		// The header is stopped on every call, whether or not a refresh was running.
		orderListView.stopRefresh();
		// With 25 of 25 rows shown the footer switches to no more, as it does with a total of 0
		// and nothing shown. Any other pair only stops load more, including the -1 total before
		// the first response.
		if (totalCount == orderAdapter.getCount()) {
			orderListView.showNoMore();
		} else {
			orderListView.stopLoadMore();
		}
	};

	public void handleMoreCommentCallback(OrderDetail order) {
		if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, 4503, new Class[]{OrderDetail.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, 4503, new Class[]{OrderDetail.class}, Void.TYPE);
			return;
		}
		// Only shows a toast with the order number; no request is sent.
		showToast(getString(R.string.tip_unhandle_click) + order.getOrderNumber());
	}
	
	@Override
	public void handleOrderClick(int orderId, OrderButtonStatusInitUtils.OrderEvent event) {
		if (PatchProxy.isSupport(new Object[]{new Integer(orderId), event}, this, changeQuickRedirect, false, 4504, new Class[]{int.class, OrderButtonStatusInitUtils.OrderEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(orderId), event}, this, changeQuickRedirect, false, 4504, new Class[]{int.class, OrderButtonStatusInitUtils.OrderEvent.class}, Void.TYPE);
			return;
		}
		// The dialog stays up until the action's response. onFailure dismisses it directly, and
		// onSuccess closes it through the reload it starts.
		showLoadingDialog();
		switch (event) {
		case ORDER_EVENT_DELETE:
			// Delete and cancel take the order id as a string, while confirm and apply-return take
			// the int.
			orderApiClient.deleteOrder(String.valueOf(orderId));
			break;
		case ORDER_EVENT_CANCLE:
			orderApiClient.cancleOrder(String.valueOf(orderId));
			break;
		case ORDER_EVENT_CONFIRM:
			orderApiClient.confirmOrder(orderId);
			break;
		case ORDER_EVENT_APPLAY_RETURN:
			orderApiClient.applyReturn(orderId);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4505, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4505, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
			return;
		}
		// The item is read through parent.getAdapter() rather than orderAdapter, so the position
		// is resolved by whatever adapter the list view holds. A null item starts nothing.
		OrderDetail order = (OrderDetail)parent.getAdapter().getItem(position);
		
		if (order != null) {
			Intent orderIntent = new Intent(this, WareOrderDetailActivity.class);
			orderIntent.putExtra("order_detail_tag", order);
			// The detail screen gets the order as an extra. Its return arrives as request code
			// 11311 and reloads the list.
			startActivityForResult(orderIntent, 11311);
		}
	}

	@Override
	public void handOneComment(int orderId, int wareId, int serviceId, String content, int grade) {
		if (PatchProxy.isSupport(new Object[]{new Integer(orderId), new Integer(wareId), new Integer(serviceId), content, new Integer(grade)}, this, changeQuickRedirect, false, 4506, new Class[]{int.class, int.class, int.class, String.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(orderId), new Integer(wareId), new Integer(serviceId), content, new Integer(grade)}, this, changeQuickRedirect, false, 4506, new Class[]{int.class, int.class, int.class, String.class, int.class}, Void.TYPE);
			return;
		}
		showLoadingDialog();
		// A successful comment comes back as ADD_WARE_COMMENT in onSuccess and reloads the list.
		orderApiClient.addOrderComment(orderId, wareId, serviceId, content, grade);
	}

	@Override
	public void handMoreComment(OrderDetail order) {
		if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, 4507, new Class[]{OrderDetail.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, 4507, new Class[]{OrderDetail.class}, Void.TYPE);
			return;
		}
		
		Intent orderCommentIntent = new Intent(this, WareOrderWareCommentList.class);
		orderCommentIntent.putExtra("action_order_ware_comment_tag", order);
		// The comment screen's return arrives as request code 11411 and reloads the list.
		startActivityForResult(orderCommentIntent, 11411);
	}
	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4508, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4508, new Class[]{View.class}, Void.TYPE);
			return;
		}
		switch (v.getId()) {
		// The empty view set up in initViews retries the list.
		case R.id.empty:
			onRefresh();
			// The text is set after onRefresh has sent the request. A failed response sets it back
			// to the loading error text.
			emptyView.setText(R.string.loading);
			break;

		default:
			break;
		}
	}
	
}
