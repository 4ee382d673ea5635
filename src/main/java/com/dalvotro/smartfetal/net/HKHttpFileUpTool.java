/*
 * Sends a multipart/form-data POST. Each text field and then each file is written as its own part,
 * separated by a random boundary, and a closing boundary ends the body. The whole response body is
 * read back as UTF-8, and any status other than 200 becomes an IOException carrying that body.
 */
package com.dalvotro.smartfetal.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data POST of text fields and files.
 */
public class HKHttpFileUpTool {

	private static final String LINE_END = "\r\n";

	/**
	 * @param files field name to file; may be null
	 * @return the response body
	 */
	public static String post(String url, Map<String, String> fields, Map<String, File> files) throws IOException {
		// A random UUID boundary makes it unlikely that field or file content contains the
		// separator.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(30 * 1000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			if (fields != null) {
				for (Map.Entry<String, String> e : fields.entrySet()) {
					out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + e.getKey() + "\""
							+ LINE_END + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END).getBytes("UTF-8"));
					// String.valueOf turns a null value into the text "null" rather than failing.
					out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> e : files.entrySet()) {
					out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName() + "\"" + LINE_END
							+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
					InputStream in = new FileInputStream(e.getValue());
					try {
						byte[] buffer = new byte[4096];
						int len;
						// Copies files in 4 KB chunks, so a large file is never held in memory
						// whole.
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing boundary ends with two dashes; it is written even when both maps are
			// null, giving an empty form.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
		} finally {
			out.close();
		}
		int code = conn.getResponseCode();
		// Statuses of 400 and above are read from the error stream so their text can go into the
		// exception; that stream may be null, hence the check below.
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
		}
		conn.disconnect();
		// Other 2xx statuses, such as 201, also throw here.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + ": " + body.toString("UTF-8"));
		}
		return body.toString("UTF-8");
	}
}
