/*
 * Runs an incremental upgrade. A background task asks PatcherEngine whether a newer version exists
 * and shows a dialog. On confirmation it downloads a patch file, applies it to the installed APK
 * with a binary patch, and launches the installer on the result. Background work runs in
 * YouHttpTask subclasses whose onPostExecute handles the UI. The context must stay valid through
 * these tasks, because the dialogs, toasts and install intent use it.
 */
package com.example.zengliangupdatetest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.zengliangupdatetest.engine.PatcherEngine;
import com.example.zengliangupdatetest.utils.BeanFactory;
import com.example.zengliangupdatetest.utils.DownloadManager;
import com.example.zengliangupdatetest.utils.YouHttpTask;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 增量升级: 检查服务器上的新版本, 下载差分包 (旧版本号-新版本号.patch), 与当前安装包合成新安装包后安装
 */
public class ZengliangActivity {

	private final Context context;
	private final PatcherEngine engine = BeanFactory.getInstance(PatcherEngine.class);

	public ZengliangActivity(Context context) {
		this.context = context;
	}

	/**
	 * 检查更新, 有新版本时提示升级
	 */
	public void checkOut() {
		YouHttpTask<Void, MyVersion> task = new YouHttpTask<Void, MyVersion>() {
			@Override
			protected MyVersion doInBackground(Void... params) {
				// Fetches version details only when isVersionCode reports an update; null means
				// there is nothing to offer.
				return engine.isVersionCode(context) ? engine.getMyVersion(context) : null;
			}

			@Override
			protected void onPostExecute(MyVersion version) {
				if (version == null) {
					Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				} else {
					showUpdateDialog(version);
				}
			}
		};
		task.setContext(context);
		task.executeProxy();
	}

	/**
	 * 静默检查更新, 有新版本时显示提示图标
	 */
	public void checkOutSilently(final View icon) {
		YouHttpTask<Void, Boolean> task = new YouHttpTask<Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return engine.isVersionCode(context);
			}

			@Override
			protected void onPostExecute(Boolean update) {
				icon.setVisibility(update ? View.VISIBLE : View.GONE);
			}
		};
		task.setContext(context);
		task.executeProxy();
	}

	private void showUpdateDialog(MyVersion version) {
		StringBuilder message = new StringBuilder("大小: " + version.getFilesize());
		if (version.getDetail() != null) {
			for (String line : version.getDetail()) {
				message.append("\n").append(line);
			}
		}
		// The dialog can't be dismissed with back when ifupdate is "1"; the negative button only
		// closes it.
		new AlertDialog.Builder(context).setTitle("发现新版本 " + version.getVersionname())
				.setMessage(message).setCancelable(!"1".equals(version.getIfupdate()))
				.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						update();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	/** 下载差分包, 合成新安装包并安装 */
	private void update() {
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);
		pd.show();
		YouHttpTask<Void, File> task = new YouHttpTask<Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				// The external app files directory can be null, so the cache directory is the
				// fallback.
				File dir = context.getExternalFilesDir(null);
				if (dir == null) {
					dir = context.getCacheDir();
				}
				String url = engine.getUpGrade(context);
				// Download progress goes to pd; a missing URL or a failed download ends the task
				// with null.
				File patch = url == null ? null : DownloadManager.download(url, new File(dir, "update.patch").getPath(), pd);
				if (patch == null) {
					return null;
				}
				File apk = new File(dir, "update.apk");
				try {
					OutputStream out = new FileOutputStream(apk);
					try {
						// Both the installed APK (sourceDir) and the patch are read fully into
						// memory before patching.
						Patch.patch(read(new File(context.getApplicationInfo().sourceDir)), read(patch), out);
					} finally {
						out.close();
					}
					return apk;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					// The patch file is deleted whether patching succeeded or not; a failed patch
					// can leave a partial update.apk behind.
					patch.delete();
				}
			}

			@Override
			protected void onPostExecute(File apk) {
				pd.dismiss();
				if (apk == null) {
					Toast.makeText(context, "升级失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				// The context may not be an Activity, so the installer is started as a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		};
		task.setContext(context);
		// A null from executeProxy leads straight to closing the progress dialog, since
		// onPostExecute is otherwise the only place that closes it.
		if (task.executeProxy() == null) {
			pd.dismiss();
		}
	}

	/**
	 * Reads a whole file into a byte array in 8 KB chunks; the stream is closed even on failure.
	 */
	private static byte[] read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
