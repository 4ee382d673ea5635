/*
 * Waits on a background thread for a gateway's UDP announcement after one-tap Wi-Fi setup. It then
 * uses the activity's handler to open the success or failure screen with the SSID and to finish
 * the current screen.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 一键配网后等网关报到：网关连上 Wi-Fi 后向手机的 UDP 端口 7675 发一条报到消息（MAC 与版本）；
 * 60 秒内收到即配置成功，否则失败
 */
class SmartConnectionTask implements Runnable {

	static final int ANNOUNCE_PORT = 7675;
	private final PersonalCenter_WifiDialogContent activity;

	SmartConnectionTask(PersonalCenter_WifiDialogContent activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.ssid = activity.getIntent().getStringExtra("SSID");
		boolean joined = false;
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket(ANNOUNCE_PORT);
			// The socket is also put on the activity, so code there can reach it while receive is
			// blocking.
			activity.socket = socket;
			socket.setSoTimeout(60000);
			byte[] buffer = new byte[512];
			DatagramPacket announce = new DatagramPacket(buffer, buffer.length);
			socket.receive(announce);
			activity.msg = new String(buffer, 0, announce.getLength()).trim();
			// A 60-second timeout, a bind error or a blank message all leave joined false, which
			// leads to the failure screen. Only a received message is stored, trimmed, in
			// activity.msg.
			joined = activity.msg.length() > 0;
		} catch (Exception e) {
			Log.e("smartconnection", e.toString());
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		final Intent next = new Intent(activity, joined ? PersonalCenter_WifiSuccess_Activity.class : PersonalCenter_WifiFailure_Activity.class);
		next.putExtra("SSID", activity.ssid);
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(next);
				activity.finish();
			}
		});
	}
}
