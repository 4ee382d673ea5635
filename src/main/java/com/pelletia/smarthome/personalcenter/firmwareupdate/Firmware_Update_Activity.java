/*
 * Waiting dialog that downloads the firmware file named on AppState.currentUser from
 * AppState.firmwareBaseUrl into a folder on external storage, then passes the file path to the
 * native update call. All the work runs on one background thread started from init. DownFile
 * writes the file, getFileSize checks that it exists and runs the update, and the result string
 * chooses between the success and failure screens. The file is deleted once the native call
 * returns a non-null result.
 */
package com.pelletia.smarthome.personalcenter.firmwareupdate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 固件更新中等待界面
 * 
 */
public class Firmware_Update_Activity extends BaseActivity
{

	String Path;
	int FileLength;
	private int DownedFileLength = 0;
	private InputStream inputStream;
	private OutputStream outputStream;
	private HttpURLConnection connection;
	File file;

	FirmwareUpdateJni firmwareUpdateJni;
	String result;

	private String newFirmwareVersion;
	private String macAddress;
	private String userID;
	
    private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firmware_update);
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.width = (int) (defaultDisplay.getWidth() * 0.9);
        window.gravity = Gravity.CENTER;
        getWindow().setAttributes(window);
        setFinishOnTouchOutside(false);

        init();
	}

	
	
	@Override
    public void onBackPressed() {
		// super is not called, so the back key never finishes this screen and only shows a
		// warning.
		Toast.makeText(Firmware_Update_Activity.this, "升级中，强制返回会有固件升级失败的风险！", Toast.LENGTH_LONG).show();
    }

	/**
	 * 下载升级文件
	 * 
	 */
	final void DownFile(String Path)
	{

		String path = Environment.getExternalStorageDirectory() + "/"
				+ "SmartHomeFirmwareDownFile" + "/";
		/* 创建路径 */
		File tempDir = new File(path);
		if (!tempDir.exists())
		{
			// mkdir creates only this one folder level, under the external storage root.
			tempDir.mkdir();
		}

		String sdpath = Environment.getExternalStorageDirectory() + "/"
				+ "SmartHomeFirmwareDownFile" + "/"
				+  AppState.currentUser.getFirmwareUpdateFile().toString();
		File file = new File(sdpath);
		// Creates an empty file in advance. FileOutputStream below opens the same path and
		// truncates any old content.
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e1)
			{
			}
		}
		
		try
		{
			URL url = new URL(Path);
			try
			{
				connection = (HttpURLConnection) url.openConnection();
				FileLength = connection.getContentLength();
				System.out.println("---长度---" + FileLength);
				InputStream inputStream = connection.getInputStream();
				int i = 0;
				byte[] bb = new byte[1024 * 4];
				OutputStream outputStream = new FileOutputStream(file);
				// Copies in 4 KB chunks until read returns -1. Each write uses the count actually
				// read, so a 10,000-byte file is written as 4096, 4096 and 1808 bytes.
				while ((i = inputStream.read(bb)) != -1)
				{
					outputStream.write(bb, 0, i);
				}
				Log.e("--下载完成--", sdpath);
				outputStream.close();
				inputStream.close();
			}
			catch (IOException e)
			{
				// The toast and finish are posted to the UI thread, but DownFile still returns
				// normally, so the caller goes on to check the file.
				mHandler.post(new Runnable()
				{

					@Override
					public void run()
					{
						Toast.makeText(Firmware_Update_Activity.this, "网络连接中断！",
								Toast.LENGTH_LONG).show();
						finish();
					}
				});
			}
		}
		catch (MalformedURLException e)
		{
		}

	}

	private void init()
	{

		mHandler = new Handler();
		// The file name is appended directly to the base URL, so any separator must already be
		// part of AppState.firmwareBaseUrl.
		Path = AppState.firmwareBaseUrl + AppState.currentUser.getFirmwareUpdateFile();
		
		newFirmwareVersion = AppState.currentUser.getFirmwareVersion();
		macAddress = AppState.currentUser.getFirmwareMAC();
		userID = AppState.currentUser.getId();
		DownedFileLength = 0;

		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					DownFile(Path);
					Log.e("--下载完成进行校验--", "到这里了");
					String fileSize = Environment.getExternalStorageDirectory()
							+ "/"
							+ "SmartHomeFirmwareDownFile"
							+ "/"
							+  AppState.currentUser.getFirmwareUpdateFile().toString();
					file = new File(fileSize);
					getFileSize(file);
				}
				catch (Exception e)
				{
					
				}
			}

			private void getFileSize(File file)
			{
				if (file.exists())
				{
					// The size is logged next to FileLength but not compared with it, so the check
					// passes whenever the file exists.
					int length = (int) (file.length());
					Log.e("文件大小", FileLength + "/" + length);
					Log.e("--下载校验成功--", "下载文件大小与网络上的一致");
					firmwareUpdateJni = new FirmwareUpdateJni();

					String fileName = Environment
							.getExternalStorageDirectory()
							+ "/"
							+ "SmartHomeFirmwareDownFile" + "/"
							+  AppState.currentUser.getFirmwareUpdateFile()
									.toString();
					// Blocks this background thread until the native update returns. The raw reply
					// is also stored on the current user.
					result = firmwareUpdateJni.firmwareupdate(fileName);
					AppState.currentUser.setFirmwareUpdateResult(result);
					if (result != null)
					{
						Log.e("返回值", result);
						// A reply containing UPDATEOK opens the success screen, and any other
						// non-null reply opens the failure screen. A null reply leaves this dialog
						// open.
						if (result.contains("UPDATEOK"))
						{
							Log.e("--成功--", result);
							file.delete();
							startActivity(new Intent(
									Firmware_Update_Activity.this,
									FirmwareUpdate_DialogSuccessful_Activity.class));
							finish();
						}
						else
						{
							Log.e("--失败--", result);
							file.delete();
							startActivity(new Intent(
									Firmware_Update_Activity.this,
									FirmwareUpdate_DialogFailure_Activity.class));
							finish();
						}
					}
					else
					{
						Log.e("返回值", "为空");
					}
				}
				else
				{
					Log.e("--文件不存在--", "下载失败");
				}
			}

		}.start();
	}
	

}
