/*
 * A full-screen image viewer. It reads a uri, a remote path and an optional secret from the
 * launching Intent. A uri that points to an existing file is decoded and shown directly; otherwise
 * the remote path is downloaded through EMChatManager into the image directory while a spinner
 * dialog shows, and with neither the default drawable is shown. Tapping the image is handled by
 * FinishImageListener, and pressing back returns RESULT_OK once hasDownloaded is set.
 */
package com.syvovio.health.chat;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.view.PhotoView;
import com.easemob.chat.EMChatManager;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 大图显示界面
 * 
 */
@SuppressWarnings("deprecation")
public class ChatShowFullScaleImage extends BaseActivity implements
		ImageLoadingListener {
	PhotoView photoView;
	ProgressDialog progressDialog;
	Bitmap bitmap;
	private ProgressBar loadingBar;
	boolean hasDownloaded;
	String localFilePath;
	/**
	 * Replaced in onCreate by the "default_image" Intent extra, falling back to default_avatar; it
	 * is used only when there is neither a local file nor a remote path.
	 */
	int defaultImageRes = R.drawable.default_image;

	/**
	 * Sets the flag that makes onBackPressed return RESULT_OK, and returns true.
	 */
	static boolean markDownloaded(ChatShowFullScaleImage image, boolean downloaded) {
		image.hasDownloaded = true;
		return true;
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_big_image);
		super.onCreate(savedInstanceState);
		photoView = (PhotoView) findViewById(R.id.image);
		loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);
		defaultImageRes = getIntent().getIntExtra("default_image",
				R.drawable.default_avatar);
		Uri uri = (Uri) getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getExtras().getString("remotepath");
		String secretKey = getIntent().getExtras().getString("secret");
		new StringBuilder("show big image uri:").append(uri)
				.append(" remotepath:").append(remotePath);

		// 本地存在，直接显示本地的图片
		if (uri != null && new File(uri.getPath()).exists()) {
			bitmap = ImageUtils.decodeScaleImage(uri.getPath(), 640, 960);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			} else {
				photoView.setImageResource(R.drawable.default_image);
			}
		} else {
			if (remotePath != null) { // 显示网络上的图片
				Map<String, String> maps = new HashMap<String, String>();
				// The secret is sent as the "share-secret" header only when it is non-empty.
				if (!TextUtils.isEmpty(secretKey)) {
					maps.put("share-secret", secretKey);
				}
				downloadImage(remotePath, maps);
			} else {
				photoView.setImageResource(defaultImageRes);
			}

		}

		photoView.setOnClickListener(new FinishImageListener(this));
	}

	private void downloadImage(String remoteDir, Map<String, String> maps) {
		String downloadingText = getResources().getString(R.string.Download_the_pictures);
		// The dialog cannot be dismissed by touching outside it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(downloadingText);
		progressDialog.show();

		localFilePath = getLocalFilePath(remoteDir);
		ImageDownloadCallback callback = new ImageDownloadCallback(this);

		EMChatManager.getInstance().downloadFile(remoteDir, localFilePath, maps,
				callback);
	}

	/**
	 * 获取保存在本地的路径
	 */
	public String getLocalFilePath(String remote) {
		String localPath = null;
		// Keeps only the last path segment: "a/b/abc.jpg" maps to the image directory plus
		// "/abc.jpg", and a name without a slash is used as is.
		if (remote.contains("/")) {
			localPath = PathUtil.getInstance().getImagePath().getAbsolutePath()
					+ "/"
					+ remote.substring(remote.lastIndexOf("/") + 1);
		} else {
			localPath = PathUtil.getInstance().getImagePath().getAbsolutePath()
					+ "/" + remote;
		}
		return localPath;
	}

	@Override
	public void onBackPressed() {
		// Without a completed download, the activity finishes with no result set.
		if (hasDownloaded) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// The loading bar is hidden on every end state (cancelled, complete or failed) and shown
		// again only when loading starts.
		loadingBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		loadingBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		loadingBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		loadingBar.setVisibility(View.VISIBLE);
	}
}
