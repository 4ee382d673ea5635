package com.pelletia.smarthome.phone;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelletia.smarthome.applib.helper.MessageNotifier;
import com.pelletia.smarthome.applib.helper.SdkHelper;
import com.pelletia.smarthome.medicaldevices.CCPAppState;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.HealthApplicatoin;

/**
 * 应用程序：图片加载、聊天帮助类与共享状态；两个应用同在一个包里，健康应用的初始化由父类完成
 */
public class CCPApplication extends HealthApplicatoin {

	public static CCPApplication instance;

	/** 启动首页时是否检查更新 */
	public boolean needCheckUpdate = true;
	/** 共享状态 */
	public CCPAppState appState = new CCPAppState();
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;
	private boolean initialized;

	public static CCPApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public SdkHelper getChatHelper() {
		return SdkHelper.getInstance();
	}

	public MessageNotifier getNotifier() {
		return SdkHelper.getInstance().getNotifier();
	}

	/** 界面回到前台 */
	public void onResumeActivity(Activity activity) {
		AppState.appActive = true;
	}

	/** 界面退到后台 */
	public void onPauseActivity(Activity activity) {
		AppState.appActive = false;
	}
}
