/*
 * Runs off the UI thread when settings open. On Wi-Fi it broadcasts one UDP query, reads only the
 * first reply and stores the gateway's MAC, firmware version and sender address on
 * AppState.currentUser. Afterwards, whether or not a gateway answered, it posts loadFirmwareUpdate
 * to the main thread if a user is logged in.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelletia.smarthome.util.AppState;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 设置页打开时在后台查找网关：连着 Wi-Fi 时向局域网广播“XWIFICFG XMAC XVERSION”（端口 7674），
 * 记下应答网关的 MAC、固件版本与地址；然后（已登录时）向服务器查询网关固件有无新版本
 */
class SettingBackgroundRunnable implements Runnable {

	private final PersonalCenter_Setting_Activity activity;

	SettingBackgroundRunnable(PersonalCenter_Setting_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
			DatagramSocket socket = null;
			try {
				socket = new DatagramSocket();
				socket.setBroadcast(true);
				byte[] query = "XWIFICFG XMAC XVERSION".getBytes();
				socket.send(new DatagramPacket(query, query.length, InetAddress.getByName("255.255.255.255"), 7674));
				// The 3-second timeout is set after sending but before receive. With no answer,
				// receive throws, the catch logs it, and no user field is changed.
				socket.setSoTimeout(3000);
				byte[] buffer = new byte[512];
				DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
				socket.receive(answer);
				String text = new String(buffer, 0, answer.getLength()).trim();
				// Replies are split into tokens on whitespace. The prefix lengths 5 and 9 strip
				// "XMAC=" and "XVERSION=", so "XVERSION=abc" stores "abc". Tokens with neither
				// prefix are ignored, and the address is stored even if neither token appears.
				for (String part : text.split("\\s+")) {
					if (part.startsWith("XMAC=")) {
						AppState.currentUser.setFirmwareMAC(part.substring(5));
					} else if (part.startsWith("XVERSION=")) {
						AppState.currentUser.setFirmwareOldVersion(part.substring(9));
					}
				}
				AppState.currentUser.setFirmwareIP(answer.getAddress().getHostAddress());
			} catch (Exception e) {
				Log.e("gateway", e.toString());
			} finally {
				if (socket != null) {
					socket.close();
				}
			}
		}
		if (AppState.isLogin) {
			// A main-looper Handler makes loadFirmwareUpdate run on the UI thread rather than on
			// this background thread. The handler is also kept in activity.handler.
			activity.handler = new Handler(Looper.getMainLooper());
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.loadFirmwareUpdate();
				}
			});
		}
	}
}
