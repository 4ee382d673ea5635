/*
 * Checks the server's version.xml at AppState.BASE_URL to decide on an incremental update.
 * getAddress reads only the apkversion value. isVersionCode compares that value as an integer with
 * the installed code from ApkInfoTool, and getUpGrade puts both codes into a patch file name.
 * getMyVersion parses the whole record into a MyVersion. Every call makes its own blocking HTTP
 * request with a new DefaultHttpClient, so no state is shared between calls.
 */
package com.example.zengliangupdatetest.engineImpl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Xml;

import com.pelletia.smarthome.util.AppState;
import com.example.zengliangupdatetest.MyVersion;
import com.example.zengliangupdatetest.engine.PatcherEngine;
import com.example.zengliangupdatetest.utils.ApkInfoTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
public class PatherEngineImpl implements PatcherEngine {

	private static final String tag = "PatherEngineImpl";

	/**
	 * 获取服务器上的版本号
	 */

	public String getAddress() {
		// Returns the text of the first apkversion element. It returns "" on a non-200 status or
		// an IOException, and null when the tag is absent or on protocol or parse errors.
		String address = AppState.BASE_URL + "version.xml";
		// 使用HttpClient代理对象
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(address);
		try {
			HttpResponse response = client.execute(get);
			if (response != null
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取请求的结果
				InputStream is = response.getEntity().getContent();
				// XML解析
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "utf-8");
				// 获取事件类型
				String tagName = null;
				// Holds the latest TEXT event, so at an end tag it is that element's content; an
				// empty element gives the text seen before it, such as whitespace between tags.
				String text = null;
				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					// 获取标记的名字
					tagName = parser.getName();
					// 判断事件类型
					switch (type) {
					case XmlPullParser.START_TAG:
						break;
					case XmlPullParser.TEXT:
						// 记录最近的文本内容
						text = parser.getText();
						break;
					case XmlPullParser.END_TAG:
						// 版本号
						if ("apkversion".equals(tagName)) {
							// Returns at the first match without reading the rest of the document.
							return text;
						}
						break;
					}
					type = parser.next();
				}

			} else {
				return "";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			return "";
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public MyVersion getMyVersion(Context context) {
		// Stays null until a version start tag creates it, so the field elements must sit inside a
		// version element.
		MyVersion versions = null; //数据模型
		String address = AppState.BASE_URL + "version.xml";
		// 使用HttpClient代理对象
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(address);
		ArrayList<String> detail = new ArrayList<String>();
		try {
			HttpParams base = client.getParams();
			// Connect and read timeouts are each 5 seconds (5 * 1000 ms); a timeout surfaces as an
			// IOException and yields null.
			HttpConnectionParams.setConnectionTimeout(base, 5 * 1000);
			HttpConnectionParams.setSoTimeout(base, 5 * 1000);
			HttpResponse response = client.execute(get);
			// A response without an entity skips parsing and falls through to the final null.
			if (response.getEntity() != null) {
				if (response != null
						&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 获取请求的结果
					InputStream is = response.getEntity().getContent();
					// XML解析
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(is, "utf-8");
					// 获取事件类型
					String tagName = null;
					String text = null;
					int type = parser.getEventType();
					while (type != XmlPullParser.END_DOCUMENT) {
						// 获取标记的名字
						tagName = parser.getName();
						// 判断事件类型
						switch (type) {
						case XmlPullParser.START_TAG:
							// 判断是不是version
							if ("version".equals(tagName)) {
								versions = new MyVersion();
							}
							break;
						case XmlPullParser.TEXT:
							// 记录最近的文本内容
							text = parser.getText();
							break;
						case XmlPullParser.END_TAG:
							// 版本号
							if ("apkversion".equals(tagName)) {
								versions.setVersioncode(text);
							} else if ("apkversionname".equals(tagName)) {
								versions.setVersionname(text);
							} else if ("ifupdate".equals(tagName)) {
								versions.setIfupdate(text);
							} else if ("filesize".equals(tagName)) {
								versions.setFilesize(text);
							} else if ("detail".equals(tagName)) {
								// Each detail element adds one entry; the list is attached to the
								// object only when the version element closes.
								detail.add(text);
							} else {
								if ("version".equals(tagName)) {
									versions.setDetail(detail);
								}

							}
							break;
						}
						type = parser.next();
					}
					return versions;

				} else {
					return null;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			return null;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	@Override
	public String getUpGrade(final Context contex) {
		String addre = getAddress();
		String versionCode = String.valueOf(ApkInfoTool.getVersionCode(contex));
		if (versionCode != null && !"".equals(versionCode) && addre != null
				&& !"".equals(addre)) {
			String versionCodeServer = addre;
			// For installed code 3 and server code 5 this builds BASE_URL + "3-5.patch"; the name
			// is built even when the two codes are equal.
			String pathAdd = AppState.BASE_URL + versionCode + "-"
					+ versionCodeServer + ".patch";
			return pathAdd;
		}
		return null;
	}

	/**
	 * 判断是否需要更新
	 * 
	 * @param contex
	 * @return
	 */
	@Override
	public boolean isVersionCode(final Context contex) {

		String addre = getAddress();
		String versionCode = String.valueOf(ApkInfoTool.getVersionCode(contex));

		if (versionCode != null && !"".equals(versionCode) && addre != null
				&& !"".equals(addre)) {
			// A non-numeric server value makes parseInt throw NumberFormatException, which is not
			// caught here.
			int versionCodeServer = Integer.parseInt(addre);
			int versionCodeClient = Integer.parseInt(versionCode);
			// Only a strictly higher server code counts: client 4 against server 4 gives false, 4
			// against 5 gives true, and "" or null from getAddress gives false.
			if (versionCodeClient < versionCodeServer) {
				return true;
			}
		}
		return false;
	}

}
