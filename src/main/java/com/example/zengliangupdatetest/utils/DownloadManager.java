/*
 * Streams a URL's body to a local file in 1024-byte chunks and updates a ProgressDialog as it
 * goes. It returns the file, or null on a non-200 status or any exception.
 */
package com.example.zengliangupdatetest.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

	public static File download(String path, String savepath, ProgressDialog pd) {
		File file = null;
		try {
			URL url = new URL(path);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setConnectTimeout(5000);
			// Asks for an uncompressed body so the content length matches the bytes read, which
			// the percentage depends on.
			con.setRequestProperty("Accept-Encoding", "identity");
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				int max = con.getContentLength();
				InputStream is = con.getInputStream();
				file = new File(savepath);
				FileOutputStream fos = new FileOutputStream(file);
				byte buffer[] = new byte[1024];
				int len = 0;
				int total = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// The percentage is total / max * 100; for example, 512 of 2048 bytes sets 25.
					// An unknown length of -1 gives negative values.
					Thread.sleep(5);
					// 安装进度条显示
					pd.setProgress((int) (((float) total / max) * 100));
				}
				is.close();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

}
