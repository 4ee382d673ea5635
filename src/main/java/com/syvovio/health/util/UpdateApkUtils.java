/*
 * Checks for a newer app build and acts on the answer. checkApkVersion asks MainModel for version
 * info, and the reply arrives in onSuccess or onFailure because the constructor registers this
 * object as the model's listener. onSuccess parses the data field into a VersionBean for
 * handleVersion, which reports no update, starts a patch download for a .jar URL, or offers an
 * .apk update. checkAndDownload downloads at once or, when Wi-Fi is missing or weak under the
 * auto-upgrade setting, asks first in a second dialog. The context must be an Activity, and a
 * BaseActivity wherever a toast is shown, or the casts throw.
 */
package com.syvovio.health.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.ApkDownloadTask;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.MainActivity;
import com.syvovio.health.MainModel;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.VersionBean;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.robust.PatchDownloader;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

public class UpdateApkUtils implements HttpResultListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	private MainModel mainModel;
	Context context;
	/**
	 * Both dialogs are built on first need and then reused, so they keep the message, tip and
	 * VersionBean of the first call even if later results differ.
	 */
	HealthAlertDialog updateDialog;
	private HealthAlertDialog wifiDialog;
	public UpdateApkUtils(Context context) {
		this.context = context;
		mainModel = new MainModel(context);
		mainModel.setHttpListener(this);
	}
	
	public static boolean isWifiSignalStrong(Context context)
	{
	    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4875, new Class[]{Context.class}, boolean.class))
	    {
	        return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4875, new Class[]{Context.class}, boolean.class);
	    }
	    // With the auto-upgrade Wi-Fi setting off, which is its default, the signal is not checked
	    // and true is returned, so downloads start without asking.
	    if(!PreferenceHelper.getBoolean("KEY_WIFI_STATE_AUTO_UPGRADE", false))
	    {
	        return true;
	    }
	    
	    // The level is on a 0 to 99 scale; 30 or more passes, and the -1 returned without Wi-Fi
	    // fails.
	    if(30.0 <= getWifiSignalLevel(context))
	    {
	        return true;
	    }
	    
	    return false;
	}
	
	private static int getWifiSignalLevel(Context context)
	{
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4876, new Class[]{Context.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4876, new Class[]{Context.class}, int.class);
        }
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Without a connected, available Wi-Fi network the level is -1, which checkAndDownload
        // reads as a broken connection rather than a weak one.
        if (wifiNetworkInfo.isConnected() && wifiNetworkInfo.isAvailable()) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // Asking for 100 levels maps the RSSI onto levels 0 to 99.
            int nWSig = wifiMgr.calculateSignalLevel(wifiInfo.getRssi(), 100);
            new StringBuilder("isWifiConnected wifiInfo=").append(wifiInfo)
                    .append("\nnWSig=").append(nWSig)
                    .append(" rssi=").append(wifiInfo.getRssi());
            return nWSig;
        }else{
            return -1;
        }
	}

	public void checkApkVersion(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4877, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4877, new Class[0], void.class);
			return;
		}
		mainModel.getVersionInfo();
	}

	private void handleVersion(VersionBean result){
		if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4878, new Class[]{VersionBean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4878, new Class[]{VersionBean.class}, void.class);
			return;
		}
		if ( null == result){
			// From MainActivity a missing update stays silent; any other screen must be a
			// BaseActivity and gets a toast.
			if (context instanceof MainActivity)
			{

			}
			else
			{
				((BaseActivity)context).showToast(R.string.str_no_update);
			}
			
			return;
		}
		final String apkUrl = result.getUrl();
		// Three URL cases: ending in .apk goes on to the update dialog, ending in .jar starts a
		// patch download, and an empty or other URL returns with no action.
		if (TextUtils.isEmpty(apkUrl) || !apkUrl.endsWith(".apk")){
			if (!(TextUtils.isEmpty(apkUrl) || !apkUrl.endsWith(".jar"))){
				// A second PatchProxy guard lets the patch download be redirected apart from the
				// rest of this method.
				if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4879, new Class[]{VersionBean.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4879, new Class[]{VersionBean.class}, void.class);
				} else {
					new PatchDownloader(context, result).downloadPatch();
				}
			}

			return ;
		}
		if (updateDialog == null){
			// The description may hold literal backslash-n pairs, which become real line breaks in
			// the message.
			updateDialog = new HealthAlertDialog.Builder(context).setTitle(R.string.str_update_title)
					.setMessage(context.getString(R.string.str_update_message_tip, result.getVersion(), result.getVersionDesc().replace("\\n", "\n")))
					.setCancelable(true)
					.setPositiveButton(R.string.str_sure, new UpdateConfirmListener(this,result))
					.setNegativeButton(R.string.str_cancel, new DismissDialogListener(this))
					.create();
		}
		// A forced upgrade skips the update dialog and goes straight to the Wi-Fi check and
		// download.
		if (result.isForceUpgrade()){
			checkAndDownload(result);
		}else{
		    if(!((Activity)context).isFinishing())
		    {
		        // isDestroyed exists only from API 17, so older systems check isFinishing alone
		        // before the dialog is shown.
		        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
		        {   
		            updateDialog.show();
		        }   
		        else 
		        {
		            if(!((Activity)context).isDestroyed())
		            {
		                updateDialog.show();
		            }
		        }   
		    }
		}
	}

	final void checkAndDownload(VersionBean bean){
		if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4880, new Class[]{VersionBean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4880, new Class[]{VersionBean.class}, void.class);
			return;
		}
		if(isWifiSignalStrong(context))
		{
		    // not set OR wifi-signal-level
		    new ApkDownloadTask(context, bean).execute();
		}else{
		    int tipResId = -1;
			// A level of -1 means no Wi-Fi connection and picks the broken-connection tip; any
			// other level reaching here is below 30 and picks the weak-signal tip.
			if(getWifiSignalLevel(context)==-1)
			{
				tipResId=R.string.str_update_wifi_break_tip;
			}
			else
			{
				tipResId=R.string.str_update_wifi_week_tip;
			}
			
            if (wifiDialog == null){
                wifiDialog = new HealthAlertDialog.Builder(context).setTitle(R.string.str_update_friendly_tip)
                        .setMessage(tipResId)
                        .setCancelable(true)
                        .setPositiveButton(R.string.str_update_still_download, new DownloadDialogListener(this, bean))
                        .setNegativeButton(R.string.str_cancel, new CancelDialogListener(this))
                        .create();
            }
            if(!((Activity)context).isFinishing())
            {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                {   
                    wifiDialog.show();
                }   
                else 
                {
                    if(!((Activity)context).isDestroyed())
                    {
                        wifiDialog.show();
                    }
                }
            }
		}
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String responseString, HttpClientWrapper wrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, wrapper}, this, changeQuickRedirect, false, 4881,
				new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, wrapper}, this, changeQuickRedirect, false, 4881,
					new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class);
			return;
		}
		// The request is removed before any parsing, so it is cleared even when the body is
		// rejected.
		mainModel.removeRequest(requestType);
		// Only HTTP 200 with a body code of 0 is processed; any other success callback is dropped
		// without a message.
		if (statusCode == 200 && JsonUtils.parseCodeValue(responseString) == 0){
			JSONObject json;
			try {
				json = JSONObject.parseObject(responseString);
				switch (requestType) {
				case GET_APK_VERSION_INFO:
					String dataString = json.getString("data");
					// An absent or empty data field is handled as no update available.
					if ( null == dataString || "".equals(dataString)){
						handleVersion(null);
					}else{
						handleVersion(JsonUtils.fromJson(dataString, VersionBean.class));
					}
					break;

				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed body is reported to analytics with the request type and raw
				// response, and the user sees nothing.
				MobclickAgent.reportError(
						context,
						"UpdateApkUtils onSuccess JSONException" + " requestType:" + requestType.name()
						+ " responseString:" + responseString);

			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String responseString, HttpClientWrapper wrapper, Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, wrapper, throwable}, this, changeQuickRedirect, false, 4882,
				new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, wrapper, throwable}, this, changeQuickRedirect, false, 4882,
					new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
			return;
		}
		mainModel.removeRequest(requestType);
		// A failed version request always shows a toast, even from MainActivity, so the context
		// must be a BaseActivity here.
		switch (requestType) {
		case GET_APK_VERSION_INFO:
			((BaseActivity)context).showToast(R.string.str_update_getinfo_fail);
			break;

		default:
			break;
		}
	}

}
