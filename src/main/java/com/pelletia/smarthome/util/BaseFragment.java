package com.pelletia.smarthome.util;

import android.support.v4.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

	/** 当前时间 yyyy-MM-dd HH:mm:ss（测量时间） */
	public String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
