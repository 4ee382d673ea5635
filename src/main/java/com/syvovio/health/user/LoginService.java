/*
 * Runs user logins on a background thread. onCreate starts a HandlerThread and binds a Handler to
 * its looper. onStartCommand turns each start intent's extras into a message. handleMessage reads
 * the username and password, hashes the password with MD5 and calls UserModel.login. The HTTP
 * reply comes back through the thread's HttpResultListener callbacks, which cache the parsed User
 * on success or show a toast otherwise.
 */
package com.syvovio.health.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.syvovio.health.BaseService;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.pelletia.smarthome.R;

/**
 * 用户登陆Service
 */
public class LoginService extends BaseService
{

	/**
	 * 用户登录实体
	 */
	private UserModel userModel;

	/**
	 * 登陆线程
	 */
	private LoginThread loginThread;

	/**
	 * 登陆线程内的handler，负责处理登陆请求
	 */
	private Handler handler;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// 实例化用户登陆处理Model
		userModel = new UserModel(this);

		// userModel must already exist here, because the LoginThread constructor registers itself
		// as the model's HTTP listener only when userModel is non-null.
		loginThread = new LoginThread();
		loginThread.start();
		// start() must come first, because getLooper returns a looper only once the thread is
		// running.
		handler = new Handler(loginThread.getLooper(), loginThread);
	}

	@Override
	public void onDestroy()
	{
		// Stops the login thread's looper, so login messages still queued are not handled.
		loginThread.quit();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Message message = handler.obtainMessage();
		// A null intent sends no message, so no login is attempted.
		if (intent != null)
		{
			message.setData(intent.getExtras());
			handler.sendMessage(message);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private final class LoginThread extends HandlerThread implements
			Handler.Callback, HttpResultListener
	{

		public LoginThread()
		{
			super("LoginTask");
			if (userModel != null)
			{
				userModel.setHttpListener(this);
			}
		}

		@Override
		public boolean handleMessage(Message message)
		{
			Bundle bundle = message.getData();
			String username = bundle.getString("username");
			String password = bundle.getString("password");
			// Returning false lets the Handler's own handleMessage run too, which does nothing
			// here.
			userModel.login(username, CommonUtils.MD5(password), CommonUtils.getVersion(LoginService.this), CommonUtils.getTermFactory(), CommonUtils.getTermType(), CommonUtils.getTermVersion(), "100000");
			return false;
		}

		@Override
		public void onSuccess(RequestType requestType, int statusCode,
				String responseString, HttpClientWrapper httpResponse)
		{
			// The request is removed from the model before the result is examined, and onFailure
			// does the same.
			userModel.removeRequest(requestType);
			// 成功登陆返回json码为0
			if (statusCode == 200 && JsonUtils.parseCodeValue(responseString) == 0)
			{
				User user = JsonUtils.fromJson(responseString,
						"data", User.class);
				// 保存登陆信息
				Cache.getInstance().setUser(user);
			} else
			{
				showToast(JsonUtils.parseMessageValue(responseString));
			}
		}

		@Override
		public void onFailure(RequestType requestType, int statusCode,
				String responseString, HttpClientWrapper httpResponse,
				Throwable throwable)
		{
			userModel.removeRequest(requestType);
			// 请求失败弹出提示
			showToast(R.string.login_failed);
		}

	}

}
