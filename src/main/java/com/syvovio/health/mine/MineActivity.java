/*
 * Shows the signed-in user's cached portrait and score, and lets the user replace the portrait.
 * camera() and gallery() start request codes 1 and 2; their results go to startCrop, whose cropped
 * bitmap returns as request 3 and is compressed to a temporary JPEG and uploaded by MineModel. A
 * successful UPLOAD response triggers a second request that stores the returned storage path, and
 * only when that succeeds are the new bitmap shown and the cached portrait URL updated.
 * headBitmap, tempPhotoFile and portraitPath carry state between these asynchronous callbacks, and
 * the score is refetched through UserModel on every resume.
 */
package com.syvovio.health.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;
import com.syvovio.health.view.HealthAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 个人资料
 * 
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 整个头像部分
	 */
	private LinearLayout llHeadPic;
	/**
	 * 个人资料
	 */
	private LinearLayout llPersonInfo;

	/**
	 * 头像视图
	 */
	private CircleImageView portraitView;
	/**
	 * 健康足总分
	 */
	private TextView scoreView;

	/**
	 * 修改头像对话框
	 */
	private HealthAlertDialog headChoiceDialog;
	
	/**
	 * Sends the two portrait requests; this activity is its HTTP listener.
	 */
	private MineModel mineModel;
	
	/**
	 * Used here only to fetch the score on each resume.
	 */
	private UserModel userModel;

	/**
	 * 头像图片
	 */
	private Bitmap headBitmap;
	/**
	 * 裁剪后压缩的头像临时文件
	 */
	private File tempPhotoFile;
	/**
	 * 上传成功后的头像地址
	 */
	private String portraitPath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		setTitle(R.string.str_my_info);

		mineModel = new MineModel(this);
		mineModel.setHttpListener(this);

		llHeadPic = (LinearLayout) findViewById(R.id.ll_head_pic);
		llHeadPic.setOnClickListener(this);
		llPersonInfo = (LinearLayout) findViewById(R.id.ll_persion_info);
		llPersonInfo.setOnClickListener(this);
		portraitView = (CircleImageView) findViewById(R.id.iv_user_portrait);
		// The view shows R.drawable.default_portrait as its fallback image until the cached
		// portrait URL is loaded.
		ImageLoaderUtils.displayImage(portraitView,
		                              Cache.getInstance().getUser().getPortrait(), R.drawable.default_portrait);
		scoreView = (TextView) findViewById(R.id.tv_user_score);
		// Concatenating with an empty string turns the cached score into text, so 0 is shown as
		// "0".
		scoreView.setText(""+Cache.getInstance().getUser().getScore());

		String[] photoChoiceStrings = { "拍照", "从相册选择" };
		headChoiceDialog = new HealthAlertDialog.Builder(this)
				.setTitle(R.string.str_choice_head)
				.setListData(Arrays.asList(photoChoiceStrings), new PhotoChoiceListener(this))
				.setNegativeButton(R.string.str_cancel, null).create();
		
		userModel = new UserModel(this);
		userModel.setHttpListener(this);
	}
	@Override
    public void onResume() {
        super.onResume();
        
        // Called on each resume, so the score also refreshes after returning from
        // PersionInfoActivity.
        userModel.getScore();
    }

	// 访问相册
	public void gallery() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
		intentFromGallery.setType("image/*"); // 设置文件类型
		// Request code 2 is handled in onActivityResult by cropping the picked image's URI.
		startActivityForResult(intentFromGallery, 2);
	}

	// 启动相机拍照
	public void camera() {

		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以
		if (isSdCardAvailable()) {
			// The camera writes the full photo to a fixed file only when storage is mounted;
			// without this extra no file is written there.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment.getExternalStorageDirectory(),
							                  "temp_photo.jpg")));
		}

		startActivityForResult(intentFromCapture, 1/* PHOTO_REQUEST_CAMERA */);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
	                                Intent intent) {

		// 用户没有进行有效的操作，返回
		if (resultCode != RESULT_OK) {
			return;
		}

		// Codes 1 and 2 both feed startCrop, and code 3 is the crop result that starts the upload.
		switch (requestCode) {
		case 2:
			if (intent != null) {
				startCrop(intent.getData());
			}

			break;
		case 1:
			// Storage is checked again because it may have been unmounted while the camera was
			// open.
			if (isSdCardAvailable()) {
				startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！",
						           Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			try {
				// The crop was asked for return-data, so the cropped bitmap arrives in the "data"
				// extra rather than as a file; any exception here, such as from a null result
				// intent, is printed and the upload is skipped.
				headBitmap = (Bitmap) intent.getParcelableExtra("data");

				if (headBitmap != null) {

					genCropPhoFile();

					if (tempPhotoFile != null) {
						// The loading dialog stays up across both the file upload and the path
						// update and is dismissed when the second one finishes or either fails.
						showLoadingDialog();
						mineModel.upload(tempPhotoFile);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 
	 * 生成压缩好的图像临时文件
	 */
	private void genCropPhoFile() {
		FileOutputStream fos = null;

		// 将头像图片压缩写入临时文件
		tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "cache_temp_photo.jpg");

		// The same file name is reused for every upload, so an older file is removed before the
		// new JPEG is written.
		if(tempPhotoFile.exists()){
			tempPhotoFile.delete();
		}

		try {
			fos = new FileOutputStream(tempPhotoFile);
			// JPEG quality 90 out of 100; with the 250 by 250 crop this keeps the upload small.
			headBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
            fos.close();
		} catch (FileNotFoundException e) {
			// a createNewFile fail in Filename ,then occur the exception

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 图片裁切
	 * 
	 * @param uri
	 *            图片地址
	 */
	private void startCrop(Uri uri) {
		// The crop result returns as request code 3 with the bitmap in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 输出图片的格式
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
	}

	/**
	 * 
	 * 判断sdcard是否可以用
	 * 
	 * @return boolean
	 */
	private boolean isSdCardAvailable() {

		boolean sdStatus = false;
		// Only the MEDIA_MOUNTED state counts as available; read-only or removed states give
		// false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdStatus = true;
		}
		return sdStatus;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 修改头像
			case R.id.ll_head_pic:
				// The dialog's list holds the two choices, take a photo or pick from the album,
				// handled by PhotoChoiceListener.
				headChoiceDialog.show();
				break;
				// 个人资料
			case R.id.ll_persion_info:
				startActivity(new Intent(this, PersionInfoActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(RequestType type, int httpCode, String responseStr, HttpClientWrapper httpclient) {
		super.onSuccess(type, httpCode, responseStr, httpclient);
		// Both models report to this listener, so the finished type's pending flag is cleared on
		// each; the model that did not send it is also asked to remove it.
		mineModel.removeRequest(type);
		userModel.removeRequest(type);

		// Success needs HTTP 200 and a parsed code of 0; anything else goes to the error branch.
		if ((httpCode == 200) && (JsonUtils.parseCodeValue(responseStr) == 0)) {
			switch (type) {
			case UPLOAD:
			{
				JSONObject dataObj = JSON.parseObject(responseStr).getJSONObject("data");
				portraitPath = dataObj.getString("httpUrl");
				// The public httpUrl is saved for the cache, while the storagePath is what is sent
				// back to update the user record.
				mineModel.updateHeadPicUrl(dataObj.getString("storagePath"));
				if(tempPhotoFile != null && tempPhotoFile.exists()){
					tempPhotoFile.delete();
				}
				break;
			}
            case GET_USER_SCORE:
            {
                int score = JsonUtils.parseIntValue(responseStr, "data");
                // A score of 0 or below leaves the text set from the cache.
                if(score > 0){
                    scoreView.setText(String.valueOf(score));
                }
                break;
            }
			case UPLOAD_HEAD_PIC_URLUPLOAD:
				showToast("头像更新成功");
				// A positive score in the path-update response is shown in the score dialog.
				int score = JsonUtils.parseIntValue(responseStr, "score");
				portraitView.setImageBitmap(headBitmap);
				Cache.getInstance().getUser().setPortrait(portraitPath);
				dismissLoadingDialog();
				if(score > 0){
				    ScoreFragmentDialog.show(this, score);
				}
				break;
			default:
				break;
			}

		} else {
			showToast(JsonUtils.parseMessageValue(responseStr));
			dismissLoadingDialog();
			// The temporary JPEG is removed on any rejected response, whatever the request type.
			if(tempPhotoFile != null && tempPhotoFile.exists()){
				tempPhotoFile.delete();
			}
		}
	}

	@Override
	public void onFailure(RequestType type, int httpCode, String responseString, HttpClientWrapper httpclient, Throwable error) {
		super.onFailure(type, httpCode, responseString, httpclient, error);
		mineModel.removeRequest(type);
		userModel.removeRequest(type);
		// Cleanup runs for every failed type before the type-specific message.
		if(tempPhotoFile != null && tempPhotoFile.exists()){
			tempPhotoFile.delete();
		}
		dismissLoadingDialog();
		switch(type){
		case GET_USER_SCORE:
		    showToast(R.string.get_score_failed);
		    break;
		case UPLOAD:
			showToast(R.string.update_potrait_failed);
				break;
			case UPLOAD_HEAD_PIC_URLUPLOAD:
				showToast(R.string.update_potrait_failed);
				break;
			default:
				break;
		}
	}
}
