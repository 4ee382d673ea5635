/*
 * Reads the display size in pixels and the status bar height from a Context; every method is
 * static and keeps no state.
 */
package com.syvovio.indoornavi.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {
	
	  /**
	   * 获取屏幕宽度
	   * @param mContext 上下文
	   * @return int
	   */
	  public static int getScreenWidth(Context mContext){
	    WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);    
	    DisplayMetrics dm = new DisplayMetrics();    
	    // Fills dm from the default display; widthPixels and heightPixels are in pixels, not dp.
	    windowManager.getDefaultDisplay().getMetrics(dm);
	    return dm.widthPixels;  
	  }
	
	 /**
	   * 获取屏幕高度
	   * @param mContext 上下文
	   * @return int
	   */
	  public static int getScreenHeight(Context mContext){
	    WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);    
	    DisplayMetrics dm = new DisplayMetrics();    
	    windowManager.getDefaultDisplay().getMetrics(dm);
	    return dm.heightPixels;
	  }

	  /**
	   * 获取屏幕尺寸
	   * @param mContext 上下文
	   * @return int[]{宽, 高}
	   */
	  public static int[] getScreenSize(Context mContext){
	    // Queries the window service twice, once per dimension; index 0 is the width and index 1
	    // the height.
	    return new int[]{getScreenWidth(mContext), getScreenHeight(mContext)};
	  }

	  /**
	   * 获取状态栏高度
	   * @param mContext 上下文
	   * @return int
	   */
	  public static int getStatusBarHeight(Context mContext){
	    // Looks the system dimension up by name in the android package; an identifier of 0 means
	    // none was found, and 0 is returned.
	    int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
	  }

}
