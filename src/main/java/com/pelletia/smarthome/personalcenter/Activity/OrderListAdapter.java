/*
 * List adapter for service orders, built on the two-line list row. Line one joins the package
 * name, the readable state and the price. Line two joins the hospital, the doctor and the order
 * code. stateText is static and also works without an adapter.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.personalcenter.PO.ServiceOrderVo;

import java.util.List;

/**
 * 我的订单：每行服务包名称、状态与金额、医院与医生
 */
class OrderListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServiceOrderVo> orders;

	OrderListAdapter(PersonalCenter_ManageOrder_Activity activity, Context context, List<ServiceOrderVo> orders) {
		this.context = context;
		this.orders = orders;
	}

	/** 订单状态代码的文字 */
	static String stateText(String state) {
		// The array index is the numeric state code. For example, "2" picks names[2], and "0"
		// gives an empty string.
		String[] names = { "", "待收货", "使用中", "审核中", "需寄回设备", "退款中", "已退款", "已暂停", "待收货", "待收货" };
		try {
			// Integer.parseInt throws on null or non-numeric text, and indexing throws for values
			// outside 0–9 such as "-1" or "10".
			return names[Integer.parseInt(state)];
		} catch (RuntimeException e) {
			// Both exceptions are RuntimeExceptions, so every unknown code falls back to this
			// single text.
			return "已到期";
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		ServiceOrderVo order = orders.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(order.getServicePackageName() + "  " + stateText(order.getOrderState())
				+ "  ￥" + order.getOrderTotalPrice());
		((TextView) row.findViewById(android.R.id.text2)).setText(order.getHospitalName() + " " + order.getDoctorName() + "  " + order.getOrderCode());
		return row;
	}
}
