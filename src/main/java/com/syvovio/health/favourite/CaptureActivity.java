/*
 * Scans a QR code holding a doctor id and opens DoctorDetailActivity for it. The code can come
 * from the live camera preview or from a picked image. The camera starts only when the activity is
 * resumed and its preview surface exists; hasSurface carries that state between onResume and the
 * SurfaceHolder callbacks. initCamera opens the CameraManager driver and creates the
 * CaptureActivityHandler, while onPause and closeCamera quit the handler and close the driver.
 * Both scan paths beep and vibrate, then parse the text as an integer. Empty text, non-numeric
 * text or an undecodable image closes the camera and shows an error dialog that back cannot
 * dismiss.
 */
package com.syvovio.health.favourite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.view.HealthAlertDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描二维码
 * 
 */
public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Non-null only while the camera driver is open. getHandler returns null at other times.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between
	 * starting the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed as-is to the CaptureActivityHandler constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every resume from the ringer mode. It gates both creating and playing the
	 * beep.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private final MediaPlayer.OnCompletionListener beepListener = new ReplayOnCompletionListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this,
				changeQuickRedirect, false, 2201, new Class[] { Bundle.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this,
					changeQuickRedirect, false, 2201, new Class[] { Bundle.class },
					Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_scan_doctor_qrcode);
			// Must run before any CameraManager.get() call made later in onResume, initCamera,
			// onPause or closeCamera.
			CameraManager.init(getApplication());
			viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
			hasSurface = false;
			inactivityTimer = new InactivityTimer(this);
			setTitle(R.string.scan_doctor_qrcode);
			// The title bar may be absent, so the photo library action is only added when it
			// exists.
			if (titleBarView != null) {
				titleBarView.setRightViewText(R.string.photo_library);
				titleBarView
						.setOnRightViewClickListener(new PickImageClickListener(
								this));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[] { new Integer(requestCode),
				new Integer(resultCode), data }, this, changeQuickRedirect, false,
				2202, new Class[] { Integer.TYPE, Integer.TYPE, Intent.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(requestCode),
					new Integer(resultCode), data }, this, changeQuickRedirect,
					false, 2202, new Class[] { Integer.TYPE, Integer.TYPE,
							Intent.class }, Void.TYPE);
			return;
		}
		// Non-OK results skip everything, including the super call.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			// Request code 2 carries a picked image uri. With null data, control falls through to
			// default and nothing happens.
			case 2:
				if (data != null) {
					Uri uri = data.getData();
					new StringBuilder("uri:").append(uri.toString());
					// A null result covers every decode failure, because decodeFromUri swallows
					// exceptions and OutOfMemoryError.
					Result result = decodeFromUri(uri);
					if (result == null || result.toString() == null
							|| result.toString().length() == 0) {
						showQrcodeError(R.string.doctor_qrcode_error);
						break;
					}
					// The beep and vibration run before the id is parsed, so a non-numeric code
					// still beeps before the error dialog.
					playBeepAndVibrate();
					try {
						Intent doctorProfileIntent = new Intent(this,
								DoctorDetailActivity.class);

						// The decoded text must be a base-10 int: "1234" opens doctor 1234, while
						// "abc" or "12.5" throws NumberFormatException and shows the error.
						doctorProfileIntent.putExtra("EXTRA_DOCTOR_ID",
								Integer.valueOf(result.toString()));

						doctorProfileIntent.putExtra("EXTRA_ENTRY", 4000);
						doctorProfileIntent.putExtra(
								"FROM_SCAN_DOCTOR_QRCODE", true);
						startActivity(doctorProfileIntent);
						// Finishing removes the scanner, so back from the doctor screen does not
						// return to it.
						finish();
					} catch (NumberFormatException e) {
						showQrcodeError(R.string.doctor_qrcode_error);
					}
					break;
				}
			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
	private Result decodeFromUri(Uri uri) {
		Result result = null;

		if (PatchProxy.isSupport(new Object[] { uri }, this, changeQuickRedirect,
				false, 2203, new Class[] { Uri.class }, Result.class)) {
			result = (Result) PatchProxy.accessDispatch(new Object[] { uri }, this,
					changeQuickRedirect, false, 2203, new Class[] { Uri.class },
					Result.class);
		} else {
			new StringBuilder("parseQRcodeBitmap uri:").append(uri.toString());

			try {
				Hashtable hints = new Hashtable();
				hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
				BitmapFactory.Options options = new BitmapFactory.Options();

				// Bounds-only decoding returns no bitmap; it only fills outHeight for the sample
				// size below.
				options.inJustDecodeBounds = true;
				InputStream inputStream = getContentResolver().openInputStream(
						uri);
				// The stream is closed in finally, and a fresh stream is opened for the second
				// pass because this one has been consumed.
				try {
					BitmapFactory.decodeStream(inputStream, null, options);
				} finally {
					inputStream.close();
				}
				// Scales images down by their height in steps of 400 pixels. A 1700-pixel-tall
				// image gives 1700/400 = 4, so it decodes at about a quarter size; a
				// 300-pixel-tall image gives 0, which is raised to 1 below.
				options.inSampleSize = options.outHeight / 400;
				if (options.inSampleSize <= 0) {
					options.inSampleSize = 1;
				}

				// Turns full decoding back on; without this the second pass would also return no
				// bitmap.
				options.inJustDecodeBounds = false;
				Bitmap bitmap;
				inputStream = getContentResolver().openInputStream(uri);
				try {
					bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				} finally {
					inputStream.close();
				}
				com.zxing.decoding.BitmapLuminanceSource source = new com.zxing.decoding.BitmapLuminanceSource(bitmap);
				BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
				// If no QR code is found, decode throws, the catch below swallows it, and the
				// method returns null.
				result = new QRCodeReader().decode(binaryBitmap, hints);
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}

		return result;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2204, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2204, new Class[0], Void.TYPE);
		} else {
			super.onResume();
			SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
					.getHolder();
			// After a pause the surface can still exist, and surfaceCreated will not fire again,
			// so the camera is started here. Otherwise the callback is registered and
			// surfaceCreated starts it.
			if (hasSurface)
				initCamera(surfaceHolder);
			else {
				surfaceHolder.addCallback(this);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			decodeFormats = null;
			characterSet = null;

			playBeep = true;
			// Any ringer mode other than normal, such as silent or vibrate, disables the beep.
			// Vibration stays on regardless.
			if (((AudioManager) getSystemService(getBaseContext().AUDIO_SERVICE))
					.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
				playBeep = false;
			// Must follow the playBeep update, because initBeepSound builds the player only when
			// the beep is enabled.
			initBeepSound();
			vibrate = true;
		}
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2205, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2205, new Class[0], Void.TYPE);
		} else {
			super.onPause();
			// The handler is quit before the driver closes. Clearing the field lets initCamera
			// build a new handler on the next resume.
			if (handler != null) {
				handler.quitSynchronously();
				handler = null;
			}
			CameraManager.get().closeDriver();
		}
	}

	/**
	 * Same teardown as onPause without the lifecycle call. It stops the preview while the error
	 * dialog is shown.
	 */
	private void closeCamera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2206, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2206, new Class[0], Void.TYPE);
		} else {
			if (handler != null) {
				handler.quitSynchronously();
				handler = null;
			}
			CameraManager.get().closeDriver();
		}
	}

	/**
	 * Reverses what showQrcodeError hides: it shows the viewfinder again and reopens the camera on
	 * the current preview surface.
	 */
	final void showPreview() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2207, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2207, new Class[0], Void.TYPE);
		} else {
			viewfinderView.setVisibility(View.VISIBLE);
			initCamera(((SurfaceView) findViewById(R.id.preview_view))
					.getHolder());
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2208, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2208, new Class[0], Void.TYPE);
		} else {
			// Stops the timer created in onCreate before the base class tears down.
			inactivityTimer.shutdown();
			super.onDestroy();
		}
	}

	/**
	 * Receives a decoded camera result. Empty text shows the scan error. Otherwise the text is
	 * parsed as a doctor id the same way as for a picked image, with non-numeric text showing the
	 * doctor QR code error.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		if (PatchProxy.isSupport(new Object[] { rawResult, barcode }, this,
				changeQuickRedirect, false, 2209, new Class[] { Result.class,
						Bitmap.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { rawResult, barcode },
					this, changeQuickRedirect, false, 2209, new Class[] { Result.class,
							Bitmap.class }, Void.TYPE);
		} else {
			inactivityTimer.onActivity();
			playBeepAndVibrate();
			String resultString = rawResult.getText();
			if (resultString.equals("")) {
				showQrcodeError(R.string.scan_doctor_qrcode_error);
			} else if (resultString != null && resultString.length() != 0) {
				try {
					Intent doctorProfileIntent = new Intent(this,
							DoctorDetailActivity.class);
					doctorProfileIntent.putExtra("EXTRA_DOCTOR_ID",
							Integer.valueOf(resultString));
					doctorProfileIntent.putExtra("EXTRA_ENTRY", 4000);
					doctorProfileIntent.putExtra(
							"FROM_SCAN_DOCTOR_QRCODE", true);
					startActivity(doctorProfileIntent);
					finish();
				} catch (NumberFormatException e) {
					showQrcodeError(R.string.doctor_qrcode_error);
				}

			}
		}
	}

	/**
	 * Closes the camera first, so no further frames are decoded while the dialog is up.
	 * setCancelable(false) means the dialog can only be left through its buttons.
	 */
	private void showQrcodeError(int resId) {
		if (PatchProxy.isSupport(new Object[] { new Integer(resId) }, this,
				changeQuickRedirect, false, 2210, new Class[] { Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(resId) }, this,
					changeQuickRedirect, false, 2210, new Class[] { Integer.TYPE },
					Void.TYPE);
		} else {
			closeCamera();
			viewfinderView.setVisibility(View.GONE);
			new HealthAlertDialog.Builder(this)
					.setMessage(resId)
					.setNegativeButton(R.string.str_cancel,
							new DialogFinishListener(this))
					.setPositiveButton(R.string.str_sure,
							new CaptureRetryListener(this)).setCancelable(false)
					.create().show();
		}
	}

	/**
	 * Opens the camera on the given surface and creates the decode handler. If the driver fails to
	 * open, it returns silently and leaves handler null, so no scanning happens.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (PatchProxy.isSupport(new Object[] { surfaceHolder }, this,
				changeQuickRedirect, false, 2211, new Class[] { SurfaceHolder.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { surfaceHolder }, this,
					changeQuickRedirect, false, 2211,
					new Class[] { SurfaceHolder.class }, Void.TYPE);
			return;
		}
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The null check prevents a second handler when initCamera runs again while one is already
		// active.
		if (handler == null)
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (PatchProxy.isSupport(new Object[] { holder }, this, changeQuickRedirect,
				false, 2212, new Class[] { SurfaceHolder.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { holder }, this,
					changeQuickRedirect, false, 2212,
					new Class[] { SurfaceHolder.class }, Void.TYPE);
		} else if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume sees false and waits for surfaceCreated instead of opening the camera
		// on a dead surface.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while the camera is closed, for example after onPause or closeCamera.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2213, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2213, new Class[0], Void.TYPE);
		} else {
			viewfinderView.drawViewfinder();
		}
	}

	/**
	 * Builds the beep player once and keeps it across resumes. It plays the raw beep resource at
	 * 10% volume on the music stream.
	 */
	private void initBeepSound() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2214, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2214, new Class[0], Void.TYPE);
		} else if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once its data source is set. If an IOException occurs
				// before this, the descriptor stays open.
				file.close();
				mediaPlayer.setVolume(0.10F, 0.10F);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// Clearing the player on failure makes playBeepAndVibrate skip the beep. A later
				// resume will try to build it again.
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2215, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2215, new Class[0], Void.TYPE);
		} else {
			// Both checks are needed: playBeep can be off for the ringer mode, and the player can
			// be null after a failed setup.
			if (playBeep && mediaPlayer != null) {
				mediaPlayer.start();
			}
			if (vibrate) {
				Vibrator vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
				// Vibrates for 200 ms whenever vibrate is set; onResume always sets it to true.
				vibrator.vibrate(200L);
			}
		}
	}
}
