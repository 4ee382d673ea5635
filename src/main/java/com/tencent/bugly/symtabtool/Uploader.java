/*
 * Moves files over HTTP with a new Apache HttpClient per call. downloadFile streams a GET response
 * body into a local file, and uploadFile sends a local file as the raw body of a PUT. Both print
 * problems to the console and report the outcome through their boolean result instead of throwing.
 */
package com.tencent.bugly.symtabtool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class Uploader {

	public static final String UPLOAD_URL_TEST = "http://upload.example/data/test/";

	/**
	 * Copies the response body to destPath in 1 KiB chunks, overwriting any existing file, and
	 * returns true once the copy finishes, whatever the HTTP status. Any exception, such as an
	 * unwritable path, yields false.
	 */
	public static boolean downloadFile(String url, String destPath) {
		File destFile = new File(destPath);
		boolean result = false;
		// 创建默认的httpClient实例.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		try {
			HttpGet httpGet = new HttpGet(url);
			CloseableHttpResponse response = httpclient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream in = entity.getContent();

			FileOutputStream fout = new FileOutputStream(destFile);
			int l = -1;
			byte[] tmp = new byte[1024];
			while ((l = in.read(tmp)) != -1) {
				fout.write(tmp, 0, l);
			}

			fout.flush();
			fout.close();
			in.close();
			httpclient.close();
			return true;
		} catch (Exception e) {
			System.err.println("[Uploader]文件上传失败: " + e.getMessage());
		}
		return result;
	}

	public static boolean uploadFile(String url, String fileName,
			String serverPath) {
		// 创建默认的httpClient实例.
		CloseableHttpClient httpclient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		try {
			System.out.println("[正在上传符号表压缩文件]: " + fileName);
			// 创建httpput
			HttpPut uploadFile = new HttpPut(url);
			File file = new File(fileName);
			// The file bytes are sent unchanged as application/octet-stream; the UTF-8 charset
			// only labels the content type.
			FileEntity bin = new FileEntity(file,
					ContentType.create("application/octet-stream", Consts.UTF_8));
			uploadFile.setEntity(bin);
			// 执行上传
			response = httpclient.execute(uploadFile);
			// 这里可以做相应的处理根据不同的状态
			int statu = response.getStatusLine().getStatusCode();
			// Only 200, 201, 202 and 204 count as success; any other status, e.g. 403, prints the
			// status line and returns false.
			if (200 == statu || 201 == statu || 202 == statu || 204 == statu) {
				System.out.println("[上传成功]");
			} else {
				System.out.println("[上传失败]: " + response.getStatusLine());
				return false;
			}

		} catch (Exception e) {
			System.err.println("[Uploader]文件上传失败: " + e.getMessage());
			return false;
		} finally {
			// Runs on every path, including the early returns, so the response and the client are
			// closed on each call; a close failure is only printed and does not change the result.
			try {
				if (null != response) {
					response.close();
				}
				httpclient.close();
			} catch (Exception e) {
				System.err.println("[Uploader]客户端连接关闭失败: " + e.getMessage());
			}
		}
		// Reached only when the status check passed and no exception occurred.
		return true;
	}
}
