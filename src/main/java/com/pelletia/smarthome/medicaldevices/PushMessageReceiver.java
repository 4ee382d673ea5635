/*
 * Handles broadcasts from the Baidu push service by branching on three action strings. A
 * pass-through message is split at its first colon into a key and a body. It is then routed by
 * whether the app is active, which activity is on top of the task, and whether the key is "01" to
 * "07" or matches the question open in the detail screen; routing goes through MessageDispatcher
 * or app-level broadcasts. A bind result is parsed for channel and user ids, which BindChannelTask
 * sends along with the current user id. A notification click only has its custom JSON parsed and
 * logged.
 */
package com.pelletia.smarthome.medicaldevices;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_message_center_Activity;
import com.pelletia.smarthome.util.AppState;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收百度推送的消息、渠道绑定结果和通知点击广播
 */
public class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("smarthome.baidu.push", ">>> Receive intent: \r\n" + intent);// 打印该intent

		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {// 判断接收到消息
			String message = intent.getExtras().getString(
					"message_string");
			Log.i("smarthome.baidu.push", "onMessage: " + message);
			if (null != message && message.length() > 0) {// 防止空字符串
				// Every brace is removed, not just the outer pair, so "{05:hello}" becomes
				// "05:hello"; a message without a colon is then dropped.
				String jsonbb = message.replace("{", "").replace("}", "");
				if (jsonbb.contains(":")) {
					// The key is everything before the first colon and the body is everything
					// after it, so "123:ans:x" gives key "123" and body "ans:x".
					String str = jsonbb.substring(0, jsonbb.indexOf(":"));
					String num = jsonbb.substring(jsonbb.indexOf(":") + 1);
					ActivityManager am = (ActivityManager) context
							.getSystemService(Context.ACTIVITY_SERVICE);
					// With a limit of 1 the list holds at most the foreground task, and its top
					// activity decides where the message goes.
					List<RunningTaskInfo> rti = am.getRunningTasks(1);
					String topActivityName = rti.get(0).topActivity.getClassName();
					Log.e("str", topActivityName + "******");

					// Keys "01" to "07" go down the category branch; any other key is compared
					// against the question currently open.
					if(AppState.appActive){
						if (str.equals("01") || str.equals("02") || str.equals("03")
								|| str.equals("04") || str.equals("05") || str.equals("06")
								|| str.equals("07")) {
							if (topActivityName.contains("PersonalCenter_message_center_Activity")) {
								MessageDispatcher.notifyMessage(context,jsonbb);
								// The received intent itself is re-aimed at the message center,
								// keeping its extras and adding the body as "neirong"; the
								// new-task flag is required because a receiver's context is not an
								// activity.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("neirong",num);
								intent.setClass(context,PersonalCenter_message_center_Activity.class);
								context.startActivity(intent);
							} else {
								MessageDispatcher.notifyMessage(context, jsonbb);
								if(topActivityName.contains("MainActivity")){//在主页面时通知其刷新消息标记
									Log.e("MainActivity", "主页面");
									Intent i = new Intent();
									i.setAction("com.pelletia.smarthome.MainActivity.MyReceiver");
									Bundle bundle = new Bundle();
									bundle.putString("messageflag", "false");
									i.putExtras(bundle);
									context.sendBroadcast(i);
								}
							}
						} else {
							// The reply skips the notification and goes straight to the screen by
							// broadcast only when the key equals AppState.currentQuestionId and
							// the question detail screen is on top.
							if (str.equals(AppState.currentQuestionId)
									&& topActivityName.contains("PersonalCenter_QuestionDetail_Activity")) {
								Intent i = new Intent();
								String contentr = num;
								// The body is cut again at its next colon, so a body of "ans:x"
								// delivers only "ans".
								if (contentr.contains(":")) {
									
									contentr = contentr.split(":")[0];
								}
								Bundle bundle = new Bundle();
								bundle.putString("questionid",str);
								bundle.putString("neirong", contentr);
								i.putExtras(bundle);
								i.setAction("com.pelletia.smarthome.personalcenter.ALLQ");
								context.sendBroadcast(i);
							} else {
								MessageDispatcher.notifyMessage(context, jsonbb);
								if(topActivityName.contains("MainActivity")){//在主页面时通知其刷新消息标记
									Intent i = new Intent();
									i.setAction("com.pelletia.smarthome.MainActivity.MyReceiver");
									Bundle bundle = new Bundle();
									bundle.putString("messageflag", "true");
									i.putExtras(bundle);
									context.sendBroadcast(i);
								}
							}
						}
					} else {
						// While the app is inactive, all routing is left to MessageDispatcher,
						// which is given the top activity name.
						MessageDispatcher.notifyMessageWithTopActivity(context, jsonbb, topActivityName);
					}
				}
			}
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {// 发送注册渠道id（user ID+channel ID）给服务器解析
			String method = intent.getStringExtra("method");
			// The result code is read from the "error_msg" extra and defaults to 0 when it is
			// absent.
			int errorCode = intent.getIntExtra("error_msg",
					0);
			String content = "";
			if (intent.getByteArrayExtra("content") != null) {
				content = new String(intent
						.getByteArrayExtra("content"));
			}
			Log.d("smarthome.baidu.push", "onMessage: method : " + method);
			Log.d("smarthome.baidu.push", "onMessage: result : " + errorCode);
			Log.d("smarthome.baidu.push", "onMessage: content : " + content);
			if ("method_bind".equals(method)) {// 注册渠道
					try {
					
						// The bind content must be JSON whose "response_params" object holds both
						// "channel_id" and "user_id"; a missing key ends in the JSONException log
						// below.
						JSONObject jsonContent = new JSONObject(content);
						JSONObject params = jsonContent
								.getJSONObject("response_params");
						String channelId = params.getString("channel_id");
						String userId = params.getString("user_id");
						String showSource = "BAIDU-channelId=" + channelId
								+ "&userId=" + userId;

						// Arguments go in the order push user id, channel id, app user id,
						// platform name.
						new BindChannelTask().execute(userId, channelId,
								AppState.currentUser.getId(), "android");
					} catch (JSONException e) {
						Log.e("smarthome.baidu.push", "JSONException: ", e);
					}
				}
		}  else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {// 通知点击（点击或拖拽）
			Log.d("smarthome.baidu.push", "intent=" + intent.toUri(0));
			try {
				String customContent = intent
						.getStringExtra("extra_extra_custom_content");// 获取自定义字段
				Log.d("smarthome.baidu.push", "custom content: " + customContent);
				if (customContent != null) {
					// All three keys are required: getString throws if any one is missing, and the
					// catch below only logs it.
					JSONObject taskObject = new JSONObject(customContent);
					String taskId = taskObject.getString("taskId");
					String silent = taskObject.getString("silent");
					String revoke = taskObject.getString("revoke");
					Log.d("smarthome.baidu.push", "taskId: " + taskId);
					Log.d("smarthome.baidu.push", "silent: " + silent);
					Log.d("smarthome.baidu.push", "revoke: " + revoke);
				}
			} catch (JSONException e) {
				Log.e("smarthome.baidu.push",
						"JSONException: " + e.getMessage());
			}
		} 
	}
}
