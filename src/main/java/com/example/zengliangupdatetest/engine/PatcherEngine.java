/*
 * Declares the update check: whether the server has a newer version, the patch download address,
 * and the server's version record parsed into a MyVersion.
 */
package com.example.zengliangupdatetest.engine;

import android.content.Context;

import com.example.zengliangupdatetest.MyVersion;

/**
 * 版本更新的接口
 * 	1.	要判断是否要更新
 * 		获取服务器上的最新的版本号
 * 			获取当前的版本号
 * 			判断，比较
 * 
 * 	2.	获取更新包的地址
 * 
 */

public interface PatcherEngine {
	
	/**
	 * 判断是否需要更新
	 *  t  是需要，f 不需要
	 */
	boolean isVersionCode(Context context);
	
	String getUpGrade(final Context contex);

	MyVersion getMyVersion(Context context);
}
