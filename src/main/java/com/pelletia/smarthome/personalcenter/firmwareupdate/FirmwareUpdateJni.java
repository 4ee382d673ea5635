/*
 * Wraps a native firmware-update routine: the native library loads once, when the class is first
 * initialised, and startUpdate runs the native call on a background AsyncTask and logs its reply.
 */
package com.pelletia.smarthome.personalcenter.firmwareupdate;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

public class FirmwareUpdateJni {
	private static final String tag = "MainActivity";
	private static final String libSoName = "hello-add";

	static
	{
		System.loadLibrary(libSoName);
	}

	private String x;
	public native String firmwareupdate(String fileName);

	public void startUpdate()
	{
		AsyncTask<Void, Void, Void> updateTask;
		updateTask = new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... params)
			{
				String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ "btgateFirm.bin";
				// The native call blocks until it returns, so it runs off the UI thread. A reply
				// containing UPDATEOK counts as success, and any other non-null reply counts as
				// failure.
				String result = firmwareupdate(fileName);
				if (result != null)
				{
					Log.e("返回值", result);
					if (result.contains("UPDATEOK"))
					{
						Log.e("--成功--", result);
					}
					else
					{
						Log.e("--失败--", result);
					}
				}
				else
				{
					Log.e("返回值", "为空");
				}
				Log.e("到了", "ok");

				return null;
			}

		};
		updateTask.execute();

	}
}
