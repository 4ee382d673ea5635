/*
 * Shared helpers for the monitoring screens' server calls. call sends a request through SoapClient
 * and parses the JSON reply. ok and error read the reply's code and message. articles, point and
 * points turn its data field into article or chart-point lists. Callers check ok first, because
 * the readers assume a non-null reply that has a data field.
 */
package com.pelletia.smarthome.monitoring.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 监测页面的服务器调用：应答 {code, message, data}，code 0 为成功
 */
public final class MonitorReplies {

	private MonitorReplies() {
	}

	/** 调用服务器，网络错误时返回 null */
	public static JSONObject call(String method, String... params) {
		// Any failure, in the request or in parsing, is printed and turned into null. ok treats
		// null as failure and error maps it to the network-failure text.
		try {
			return JSON.parseObject(SoapClient.call(method, params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean ok(JSONObject reply) {
		// fastjson's getIntValue gives 0 for a missing code, so a non-null reply without a code
		// also passes as success.
		return reply != null && reply.getIntValue("code") == 0;
	}

	/** 出错时的提示文字 */
	public static String error(JSONObject reply) {
		return reply == null ? "网络连接失败" : reply.getString("message");
	}

	public static List<QueryMessageInfoListBO> articles(JSONObject reply) {
		return JSON.parseArray(reply.getString("data"), QueryMessageInfoListBO.class);
	}

	/** 曲线上的一点：数值依次为 value（或收缩压、舒张压、脉搏），横坐标为日期 MM-dd */
	public static XYData point(JSONObject record, String... keys) {
		XYData point = new XYData();
		// keys[0] always fills the first value. The second and third values are read only when at
		// least three keys are given, so points(reply, "value") fills just getNum, while three
		// keys fill getNum, getNum2 and getNum3.
		point.setGetNum(Float.parseFloat(record.getString(keys[0])));
		if (keys.length > 2) {
			point.setGetNum2(Float.parseFloat(record.getString(keys[1])));
			point.setGetNum3(Float.parseFloat(record.getString(keys[2])));
		}
		String time = record.getString("time");
		// A time of ten or more characters keeps characters 5 to 9, the month-day part of a
		// yyyy-MM-dd stamp. A shorter string is used unchanged as the x label.
		point.setXvalue(time.length() >= 10 ? time.substring(5, 10) : time);
		return point;
	}

	/** 应答中的读数，最新的在前 */
	public static List<XYData> points(JSONObject reply, String... keys) {
		List<XYData> list = new ArrayList<XYData>();
		// Points keep the server's order; nothing is sorted here.
		JSONArray data = reply.getJSONArray("data");
		for (int i = 0; i < data.size(); i++) {
			list.add(point(data.getJSONObject(i), keys));
		}
		return list;
	}
}
