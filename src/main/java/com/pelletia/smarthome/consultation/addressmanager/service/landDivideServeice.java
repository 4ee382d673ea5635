/*
 * Started service that stops itself at once; START_NOT_STICKY keeps the system from restarting it
 * after its process is killed.
 */
package com.pelletia.smarthome.consultation.addressmanager.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 省市区数据服务：启动时由启动页开启（地区表随 LandDivideDB 提供，此处无需加载），开启后即结束
 */
public class landDivideServeice extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
