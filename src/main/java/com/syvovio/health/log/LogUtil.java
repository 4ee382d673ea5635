/*
 * Static log-style entry points that take a tag and a message, some also a Throwable. Every body
 * is empty, so calls have no effect.
 */
package com.syvovio.health.log;

public final class LogUtil{

	public static void d(String TAG,String msg){
	}
	
	public static void e(String TAG,String msg){
	}
	
	public static void e(String TAG,String msg,Throwable tr){
	}
	
	public static void i(String TAG,String msg){
	}
	
	public static void w(String TAG,String msg){
	}
	
	public static void w(String TAG,String msg,Throwable tr){
	}
	
	public static void v(String TAG,String msg){
	}
	
	public static void v(String TAG,String msg,Throwable tr){
	}
	
}
