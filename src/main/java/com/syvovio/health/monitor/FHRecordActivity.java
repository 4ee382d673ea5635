/*
 * Shows one saved fetal-heart recording, passed in the intent as FHData, and plays its sound.
 * onCreate fills the average and start-time views. If the sound file is already local, it signals
 * FetusVoicePlayerHandler with message 0. Otherwise it shows a loading dialog and downloads the
 * file through downWave, and FetusVoiceDownloadHandler handles the response. The listener and
 * handler objects are built with this activity, so they can reach its package-private fields such
 * as mediaPlayer, waveView and isPlaying. onPause and onDestroy wind playback down.
 */
package com.syvovio.health.monitor;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.FHDao;
import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.view.WaveView;
import com.easemob.util.PathUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FHRecordActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	WaveView.OnDataChangeListener dataChangeListener = new FHWaveDataListener(this);
	View.OnClickListener clickListener = new PlayToggleClickListener(this);
	Handler handler = new FetusVoicePlayerHandler(this);
	int[] heartRates;
	FHData fhData;
	SimpleDateFormat dateFormat;
	MediaPlayer mediaPlayer;
	long duration;
	FHDao fhDao;
	WaveView waveView;
	ImageView imageView;
	TextView heartRateView;
	TextView unitView;
	TextView statusView;
	private TextView averageView;
	private TextView dateView;
	LinearLayout controlLayout;
	boolean isPlaying = false;
	boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3496,
				new Class[]{Bundle.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3496,
					new Class[]{Bundle.class}, void.class);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fh_record);
		setTitle(R.string.fetal_heart);
		// 初始化数据
		fhDao = new FHDao(this);
		// The record must arrive as the serializable extra EXTRA_FH_DATA; when it is null the
		// activity finishes and no view is filled.
		fhData = (FHData) getIntent().getExtras().getSerializable("EXTRA_FH_DATA");
		if (fhData != null) {
			heartRates = fhData.getHeartRate();
			averageView = (TextView) findViewById(R.id.tv_per_fh);
			averageView.setText(fhData.getHeartRateAverage() + "");
			dateView = (TextView) findViewById(R.id.tv_date);
			dateView.setText(DateTimeUtils.msecToDateTime(fhData.getRetFetusvoiceStartTime()));
			// Underscores and hyphens keep the start time usable in a file name, giving names
			// shaped like /heartbeat_yyyy-MM-dd_HH-mm-ss.wav inside the voice directory.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

			if (fhData.getRetFetusvoicePath() != null && new File(fhData.getRetFetusvoicePath()).exists()) {
				// The file is already local. Message 0 goes to FetusVoicePlayerHandler, the same path
				// taken once a download finishes.
				handler.sendEmptyMessage(0);
			} else {
				// 声音文件已经在云端，下载到本地
				try {
					// The dialog goes up before the download starts. Exceptions from building the
					// path or from downWave are only printed.
					showLoadingDialog();

					downWave(fhData.getRetFetusvoiceUrl(), PathUtil.getInstance().getVoicePath().getAbsolutePath(), "/heartbeat_" + dateFormat.format(new Date(fhData.getRetFetusvoiceStartTime())) + ".wav");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			finish();
		}
	}

	private void downWave(String url, String dirPath, String fileName) {
		if (PatchProxy.isSupport(new Object[]{url, dirPath, fileName}, this, changeQuickRedirect, false, 3498,
				new Class[]{String.class, String.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{url, dirPath, fileName}, this, changeQuickRedirect, false, 3498,
					new Class[]{String.class, String.class, String.class}, void.class);
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// The allowed content types, target directory and file name all go to
		// FetusVoiceDownloadHandler, which receives the response once the asynchronous get
		// completes.
		String[] allowedContentTypes = {"application/octet-stream"};
		client.get(url, new FetusVoiceDownloadHandler(this, allowedContentTypes, dirPath, fileName));
	}

	@Override
	public void onPause() {
		super.onPause();
		// While isPlaying is set, the activity invokes the click listener that a tap on imageView
		// would trigger, so leaving the screen goes through the same playback toggle.
		if (isPlaying) {
			clickListener.onClick(imageView);
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3497, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3497, new Class[0], void.class);
			return;
		}
		// Both may still be null, for example when onCreate finished early without FHData. Each is
		// therefore checked before the MediaPlayer is released and waveView gets
		// setThreadDestroy(false).
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (waveView != null) {
			waveView.setThreadDestroy(false);
		}
		super.onDestroy();
	}

}
