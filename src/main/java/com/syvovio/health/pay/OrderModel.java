/*
 * Sends the order-related HTTP requests. Each public method builds RequestParams for one server
 * endpoint and hands them, with its own RequestType, to a new HttpClientWrapper built on the
 * inherited httpListener. Every method checks isRequestPending for its own type and records it
 * with addRequest before sending. A true result only means the request was handed to execute;
 * nothing here waits for or reads the response.
 */
package com.syvovio.health.pay;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OrderModel extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Number of orders getOrderList asks for. It is static and not final, so a change applies to
	 * every later list request from any instance.
	 */
	public static int PAGE_SIZE = 10; //default page size

	/**
	 * Used only as the first argument of each execute call.
	 */
	private Context context;

	/**
	 * Stores the listener in the inherited httpListener field, which every request method passes
	 * to its HttpClientWrapper.
	 */
	public OrderModel(Context c, HttpResultListener hl) {
		context = c;
		httpListener = hl;
	}

	/**
	 * Returns true when the payment_order0 request was handed to execute, and false when
	 * PAY_ORDER_ZERO was already pending.
	 */
	public final boolean paymentOrder0(int orderId) {
		boolean send = false;
		// The order id is boxed only to fill the argument array for the patch check. With no patch
		// loaded, the code below runs.
		if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 3713, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 3713, new Class[]{Integer.TYPE}, Boolean.TYPE);
		}

		// The request is sent only when isRequestPending returns false. The type is recorded with
		// addRequest before sending so that a repeat call returns false.
		if (!isRequestPending(RequestType.PAY_ORDER_ZERO)) {
			addRequest(RequestType.PAY_ORDER_ZERO);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("id", orderId);
			httpClient.execute(context, "https://server.example/service/rest/user/order/payment_order0", params, RequestType.PAY_ORDER_ZERO);
			send = true;
		}

		return send;
	}

	public final boolean getPayAccountInfo(int type, int orderId) {
		boolean send = false;
		if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(orderId)}, this, changeQuickRedirect, false, 3714, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(orderId)}, this, changeQuickRedirect, false, 3714, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
		}

		if (!isRequestPending(RequestType.GET_PAY_ACCOUNT)) {
			addRequest(RequestType.GET_PAY_ACCOUNT);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("type", type);
			// Type 1 sends only the type; any other type also sends orderId. For example, type 2
			// with order 7 sends type=2 and orderId=7.
			if (type != 1) {
				params.put("orderId", orderId);
			}
			httpClient.execute(context, "https://server.example/service/rest/user/order/get_payment_infor", params, RequestType.GET_PAY_ACCOUNT);
			send = true;
		}

		return send;
	}

	/**
	 * Same pattern keyed on GET_ORDER_DETAIL, sending the order as id. While that key is pending,
	 * the method returns false and sends nothing.
	 */
	public final boolean getOrderDetail(int orderId) {
		boolean send = false;
		if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 3715, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 3715, new Class[]{Integer.TYPE}, Boolean.TYPE);
		}

		if (!isRequestPending(RequestType.GET_ORDER_DETAIL)) {
			addRequest(RequestType.GET_ORDER_DETAIL);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("id", orderId);
			httpClient.execute(context, "https://server.example/service/rest/user/order/get_order_detail", params, RequestType.GET_ORDER_DETAIL);
			send = true;
		}

		return send;
	}

	public final boolean confirmOrder(int orderId) {
		boolean send = false;
		if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 3716, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 3716, new Class[]{Integer.TYPE}, Boolean.TYPE);
		}

		// Keyed on ORDER_WARE_COMFIRM, so it is guarded separately from the detail, list and
		// return requests.
		if (!isRequestPending(RequestType.ORDER_WARE_COMFIRM)) {
			addRequest(RequestType.ORDER_WARE_COMFIRM);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("id", orderId);
			httpClient.execute(context, "https://server.example/service/rest/user/order/confirm_order", params, RequestType.ORDER_WARE_COMFIRM);
			send = true;
		}

		return send;
	}

	public final boolean applyReturn(int orderId) {
		boolean send = false;
		if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 3717, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 3717, new Class[]{Integer.TYPE}, Boolean.TYPE);
		}

		// The return request goes to the refund_order endpoint under the ORDER_APPLY_RETURN key.
		if (!isRequestPending(RequestType.ORDER_APPLY_RETURN)) {
			addRequest(RequestType.ORDER_APPLY_RETURN);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("id", orderId);
			httpClient.execute(context, "https://server.example/service/rest/user/order/refund_order", params, RequestType.ORDER_APPLY_RETURN);
			send = true;
		}

		return send;
	}

	public final boolean getOrderList(int offset) {
		boolean send = false;
		if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 3718, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 3718, new Class[]{Integer.TYPE}, Boolean.TYPE);
		}

		if (!isRequestPending(RequestType.GET_ORDER_LIST)) {
			addRequest(RequestType.GET_ORDER_LIST);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			// The user id is read from the Cache singleton at send time. For example, offset 20
			// with the default PAGE_SIZE sends offset=20 and size=10.
			params.put("uid", Cache.getInstance().getUserId());
			params.put("offset", offset);
			params.put("size", PAGE_SIZE);
			httpClient.execute(context, "https://server.example/service/rest/user/order/get_order_list", params, RequestType.GET_ORDER_LIST);
			send = true;
		}

		return send;
	}

	/**
	 * Unlike the methods above, this takes the order id as a String and sends it unchanged as id.
	 */
	public final boolean deleteOrder(String orderId) {
		boolean send = false;
		if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, 3719, new Class[]{String.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, 3719, new Class[]{String.class}, Boolean.TYPE);
		}

		if (!isRequestPending(RequestType.DELETE_ORDER)) {
			addRequest(RequestType.DELETE_ORDER);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("id", orderId);
			httpClient.execute(context, "https://server.example/service/rest/user/order/delete_order", params, RequestType.DELETE_ORDER);
			send = true;
		}

		return send;
	}

	/**
	 * Also takes a String id, but under its own CANCLE_ORDER key, so it is guarded separately from
	 * deleteOrder.
	 */
	public final boolean cancleOrder(String orderId) {
		boolean send = false;
		if (PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, false, 3720, new Class[]{String.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, false, 3720, new Class[]{String.class}, Boolean.TYPE);
		}

		if (!isRequestPending(RequestType.CANCLE_ORDER)) {
			addRequest(RequestType.CANCLE_ORDER);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("id", orderId);
			httpClient.execute(context, "https://server.example/service/rest/user/order/cancel_order", params, RequestType.CANCLE_ORDER);
			send = true;
		}

		return send;
	}

	/**
	 * Posts a comment with its text and rank to the ware comment endpoint under the
	 * ADD_WARE_COMMENT key.
	 */
	public final boolean addOrderComment(int orderId, int warePrice, int wareId, String content, int rank) {
		boolean send = false;
		if (PatchProxy.isSupport(new Object[]{new Integer(orderId), new Integer(warePrice), new Integer(wareId), content, new Integer(rank)}, this, changeQuickRedirect, false, 3721, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(orderId), new Integer(warePrice), new Integer(wareId), content, new Integer(rank)}, this, changeQuickRedirect, false, 3721, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Boolean.TYPE);
		}

		if (!isRequestPending(RequestType.ADD_WARE_COMMENT)) {
			addRequest(RequestType.ADD_WARE_COMMENT);

			HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
			RequestParams params = new RequestParams();
			params.put("id", orderId);
			params.put("orderId", warePrice);
			params.put("userId", wareId);
			params.put("content", content);
			params.put("rank", rank);
			httpClient.execute(context, "https://server.example/service/rest/user/ware/add_ware_comment", params, RequestType.ADD_WARE_COMMENT);
			send = true;
		}

		return send;
	}
}
