/*
 * Edits the cached user's profile (name, gender, ID card number, phone) and replaces the portrait.
 * For the portrait, the choice dialog leads to camera() or gallery(). Their results (request codes
 * 1 and 2) go to the system crop activity (code 3). The cropped bitmap is written as a JPEG to
 * external storage and uploaded through MineModel, and the returned storage path is then sent in a
 * second request. Only after that second request succeeds do the view and the cached User change.
 * Saving validates the fields, sends them through PersionInfoModel, and on success updates the
 * Cache and closes with RESULT_OK, possibly after a score dialog.
 */
package com.syvovio.health.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.SexChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class EditPersionInfoActivity extends BaseActivity implements
		View.OnClickListener, ScoreFragmentDialog.OnScoreDialogDismissListener {
	
	/**
	 * Patch hook passed to every PatchProxy check in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private LinearLayout headPicLayout;
	private CircleImageView portraitView;
	private EditText nameEdit;
	private SexChoiceView genderView;
	private EditText cardIdEdit;
	private EditText phoneEdit;
	private HealthAlertDialog headChoiceDialog;
	/**
	 * Holds the httpUrl from the UPLOAD response until UPLOAD_HEAD_PIC_URLUPLOAD succeeds; only
	 * then is it written into the cached User.
	 */
	private String portraitUrl = "";
	private PersionInfoModel persionInfoModel;
	private MineModel mineModel;
	/**
	 * The cropped bitmap is kept so the portrait view can show it once the URL update succeeds,
	 * without reloading from the network.
	 */
	private Bitmap headBitmap;
	/**
	 * JPEG written from headBitmap for upload; it is deleted after UPLOAD succeeds, on any server
	 * error and on any failure.
	 */
	private File tempPhotoFile;
	/**
	 * Starts as the cached user's gender; saving accepts only 0 or 1.
	 */
	int gender;
	SexChoiceView.SexChoiceCallBack sexChoiceCallBack = new EditPersionInfoSexListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3293, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3293, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_edit_person_info);
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3294, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3294, new Class[0], Void.TYPE);
			} else {
				setTitle(R.string.str_modify_my_info);
				headPicLayout = (LinearLayout) findViewById(R.id.ll_head_pic);
				headPicLayout.setOnClickListener(this);
				portraitView = (CircleImageView) findViewById(R.id.iv_user_portrait);
				nameEdit = (EditText) findViewById(R.id.iv_user_name);
				cardIdEdit = (EditText) findViewById(R.id.iv_user_card_id);
				phoneEdit = (EditText) findViewById(R.id.iv_user_phone);
				genderView = (SexChoiceView) findViewById(R.id.iv_user_gender);
				genderView.setSexChoiceCallBack(sexChoiceCallBack);
				findViewById(R.id.iv_save).setOnClickListener(this);

				// The item order matters: EditPersionInfoPhotoSourceListener gets the index of the chosen item,
				// with camera first and gallery second.
				String[] sexStrings = new String[] { "拍照", "从相册选择" };
				// Built once and reused for every tap on the portrait row.
				headChoiceDialog = new HealthAlertDialog.Builder(this)
						.setTitle(R.string.str_choice_head)
						.setListData(Arrays.asList(sexStrings),
								new EditPersionInfoPhotoSourceListener(this))
						.setNegativeButton(R.string.str_cancel, null).create();
			}
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3295, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3295, new Class[0], Void.TYPE);
			} else {
				// Every field starts from the cached User, so the form opens showing the current
				// profile.
				ImageLoaderUtils.displayImage(portraitView, Cache.getInstance()
						.getUser().getPortrait(), R.drawable.default_portrait);
				String name = Cache.getInstance().getUser().getName();
				nameEdit.setText(name);
				// Moves the cursor to the end of the name; a null name puts it at position 0.
				nameEdit.setSelection(name != null ? name.length() : 0);
				cardIdEdit.setText(Cache.getInstance().getUser().getIdentity());
				phoneEdit.setText(Cache.getInstance().getUser().getMobile());
				gender = Cache.getInstance().getUser().getGender();
				genderView.setSexChoice(gender);
				// Both models report to this activity, which is why the callbacks below remove the
				// request from both.
				persionInfoModel = new PersionInfoModel(this);
				persionInfoModel.setHttpListener(this);
				mineModel = new MineModel(this);
				mineModel.setHttpListener(this);
			}
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3296, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3296, new Class[0], Void.TYPE);
		} else {
			super.onResume();
		}
	}

	/**
	 * Any image type can be picked; the result returns with code 2 and its Uri is passed to
	 * cropPhoto.
	 */
	public void gallery() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3297, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3297, new Class[0], Void.TYPE);
		} else {
			Intent picture = new Intent(Intent.ACTION_PICK);
			picture.setType("image/*");
			startActivityForResult(picture, 2);
		}
	}

	/**
	 * Result returns with code 1 and is read back from temp_photo.jpg, not from the result intent.
	 */
	public void camera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3298, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3298, new Class[0], Void.TYPE);
		} else {
			Intent cameraintent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Without mounted external storage no output file is requested, and onActivityResult
			// shows a toast instead of cropping.
			if (isSdCardAvailable()) {
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"temp_photo.jpg")));
			}
			startActivityForResult(cameraintent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3299, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3299, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
		} else {
			// Cancelled results are ignored completely, and super is called only for RESULT_OK.
			if (resultCode == RESULT_OK) {
				if (requestCode == 2) {
					if (data != null) {
						cropPhoto(data.getData());
					}
				} else if (requestCode == 1) {
					// The path here must match the one given to the camera in camera().
					if (isSdCardAvailable()) {
						cropPhoto(Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"temp_photo.jpg")));
					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！",
								Toast.LENGTH_SHORT).show();
					}
				} else if (requestCode == 3) {
					// 图片裁剪返回Intent
					try {
						// The crop returns the bitmap inside the result intent because cropPhoto
						// requests return-data.
						headBitmap = data.getParcelableExtra("data");
						if (headBitmap != null) {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3300, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3300, new Class[0], Void.TYPE);
							} else {
								tempPhotoFile = new File(
										Environment.getExternalStorageDirectory(),
										"cache_temp_photo.jpg");
								// Any earlier file is removed so the upload always sends the
								// newest crop.
								if (tempPhotoFile.exists()) {
									tempPhotoFile.delete();
								}
								FileOutputStream fos = null;
								try {
									fos = new FileOutputStream(tempPhotoFile);
									// Written as JPEG at quality 90; write errors are only
									// printed.
									headBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
											fos);
									fos.flush();
									fos.close();
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							// The upload runs only when a temp file was set; its result arrives in
							// onSuccess as UPLOAD.
							if (tempPhotoFile != null) {
								showLoadingDialog();
								mineModel.upload(tempPhotoFile);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	private void cropPhoto(Uri uri) {
		if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 3301, new Class[]{Uri.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 3301, new Class[]{Uri.class}, Void.TYPE);
		} else {
			// Asks for a square crop (aspect 1:1) scaled to 250 by 250, returned inline, and
			// coming back with request code 3.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 250);
			intent.putExtra("outputY", 250);
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 3);
		}
	}

	private boolean isSdCardAvailable() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3302, new Class[0], boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3302, new Class[0], boolean.class);
		}
		// True only for MEDIA_MOUNTED; any other state, such as read-only mounted, gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3303, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3303, new Class[]{View.class}, Void.TYPE);
		} else {
			switch (view.getId()) {
			case R.id.ll_head_pic:
				// 上传头像
				headChoiceDialog.show();
				break;
			case R.id.iv_save:
				// 保存修改的信息
				String name = nameEdit.getText().toString().trim();
				String cardId = cardIdEdit.getText().toString().trim();
				String phone = phoneEdit.getText().toString().trim();
				// Checks run in order and only the first failure is shown, nothing is sent. For
				// example, an empty name shows str_input_true_name even when the phone is also
				// wrong.
				if (name.length() == 0) {
					showToast(R.string.str_input_true_name);
				} else if (gender != 0 && gender != 1) {
					showToast(R.string.str_choice_sex);
				} else if (!CommonUtils.idCardCheck(cardId)) {
					showToast(R.string.str_idcard_not);
				} else if (phone.length() != 11) {
					showToast(R.string.phone_number_not);
				} else {
					showLoadingDialog();
					persionInfoModel.updatePersionInfo(name, gender, cardId,
							phone);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String result, HttpClientWrapper wrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), result, wrapper}, this, changeQuickRedirect, false, 3304, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), result, wrapper}, this, changeQuickRedirect, false, 3304, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
		} else {
			super.onSuccess(requestType, statusCode, result, wrapper);
			dismissLoadingDialog();
			// Either model may have issued the request, so both are asked to drop it.
			mineModel.removeRequest(requestType);
			persionInfoModel.removeRequest(requestType);
			// Success needs both HTTP 200 and a code of 0 in the JSON body.
			if (statusCode == 200
					&& JsonUtils.parseCodeValue(result) == 0) {
				switch (requestType) {
				case UPLOAD:
					// The UPLOAD response's data object gives httpUrl for the cache and
					// storagePath for the follow-up URL update request.
					JSONObject data = JSON.parseObject(result).getJSONObject(
							"data");
					portraitUrl = data.getString("httpUrl");
					mineModel.updateHeadPicUrl(data.getString("storagePath"));
					if (tempPhotoFile != null) {
						if (tempPhotoFile.exists()) {
							tempPhotoFile.delete();
						}
					}
					break;
				case UPLOAD_HEAD_PIC_URLUPLOAD:
					showToast("头像更新成功");
					// Shows the locally cropped bitmap rather than loading the new URL.
					portraitView.setImageBitmap(headBitmap);
					Cache.getInstance().getUser().setPortrait(portraitUrl);
					dismissLoadingDialog();
					break;
				case SAVE_INFO:
					showToast("信息更新成功");
					// The cache is filled from the current edit fields, not from the response
					// body.
					Cache.getInstance().getUser().setName(nameEdit.getText()
							.toString().trim());
					Cache.getInstance().getUser().setGender(gender);
					Cache.getInstance().getUser()
							.setIdentity(cardIdEdit.getText().toString().trim());
					Cache.getInstance().getUser()
							.setMobile(phoneEdit.getText().toString().trim());
					// A positive score shows the score dialog and the screen closes with the same
					// RESULT_OK once it is closed (onScoreDialogDismiss); otherwise it closes here.
					int score = JsonUtils.parseIntValue(result, "score");
					if(score > 0){
						ScoreFragmentDialog.show(this, score);
					}else {
						Intent intent = new Intent();
						// Same result and extra as in onScoreDialogDismiss, so the caller sees one
						// outcome in both paths.
						intent.putExtra("data", "data");
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					
					break;
				default:
					break;
				}
			} else {
				// A server error for any request shows its message and deletes any pending temp
				// photo.
				showToast(JsonUtils.parseMessageValue(result));
				if (tempPhotoFile != null) {
					if (tempPhotoFile.exists()) {
						tempPhotoFile.delete();
					}
				}
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String responseMsg, HttpClientWrapper wrapper, Throwable error) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseMsg, wrapper, error}, this, changeQuickRedirect, false, 3305, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseMsg, wrapper, error}, this, changeQuickRedirect, false, 3305, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
		} else {
			super.onFailure(requestType, statusCode, responseMsg, wrapper, error);
			dismissLoadingDialog();
			mineModel.removeRequest(requestType);
			persionInfoModel.removeRequest(requestType);
			// The temp file is removed on every failure, so a retry needs a new photo and crop.
			if (tempPhotoFile != null) {
				if (tempPhotoFile.exists()) {
					tempPhotoFile.delete();
				}
			}
			dismissLoadingDialog();
			// Both portrait steps share one failure message; request types not listed get the
			// generic request error.
			switch (requestType) {
			case UPLOAD:
				showToast(R.string.update_potrait_failed);
				break;
			case UPLOAD_HEAD_PIC_URLUPLOAD:
				showToast(R.string.update_potrait_failed);
				break;
			case GET_USER_SCORE:
				showToast(R.string.get_score_failed);
				break;
			default:
				showToast(R.string.str_request_error);
				break;
			}
		}
	}

	@Override
	public void onScoreDialogDismiss() {
		setResult(Activity.RESULT_OK, new Intent().putExtra("data", "data"));
		finish();
	}
}
