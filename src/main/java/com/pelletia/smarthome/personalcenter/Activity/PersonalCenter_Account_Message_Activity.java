/*
 * Shows the user's phone number, membership level and avatar, and lets the user replace the
 * avatar. Tapping the avatar row opens a dialog whose camera and gallery options start activities
 * with request codes 3023 and 1. onActivityResult turns the chosen image into a bitmap, places it
 * in AppState.cutPhotoBitmap and opens PersonalCenter_CutPhoto. When this activity is started with
 * the "isback" extra set to true, initViews takes that shared bitmap, resizes and encodes it, and
 * starts UploadAvatarTask with the user id behind a progress dialog. The other rows open the
 * change-password and emergency-contact screens.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.BitMapUtil;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.BitmapUtil;
import com.syvovio.health.view.CircleImageView;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Account_Message_Activity extends BaseActivity implements OnClickListener
{
	CircleImageView avatarView;
	String imagePath;
	private TextView levelView;
	private TextView titleView;
	private TextView phoneView;
	private RelativeLayout modifyPasswordLayout;
	private RelativeLayout avatarLayout;
	private RelativeLayout urgencyLinkmanLayout;
	/**
	 * Static, so the bitmap outlives this activity instance; it holds the latest picked or cropped
	 * image.
	 */
	static Bitmap avatarBitmap;
	/**
	 * Receives the string returned by BitMapUtil.getPhoto just before upload; it is not a file
	 * path.
	 */
	private String avatarPath = "";
	SoapSerializationEnvelope soapEnvelope;
	Dialog progressDialog;
	private LinearLayout cameraOption;
	private LinearLayout galleryOption;
	/**
	 * True only while handling a return from the crop screen. It is reset after the upload starts
	 * and whenever the avatar row is tapped.
	 */
	private boolean isFromCutPhoto = false;
	private final String TAG = "PersonalCenter_Account_Message_Activity";

	/**
	 * 显示修改头像等对话框
	 */
	private void showAvatarDialog(View v)
	{
		// The title slot shows the cancel text and the single button shows the choose text. The
		// showdialog layout supplies the camera and gallery options, which are looked up through
		// the dialog below.
		final NiftyDialogBuilder materialDialog = new NiftyDialogBuilder(this, R.style.dialog_untran);
		materialDialog.withTitle(getString(R.string.cancel))
				.withTitleColor(getResources().getColor(R.color.black)).withMessage((CharSequence) null)
				.withMessageColor(getResources().getColor(R.color.gray)).isCancelableOnTouchOutside(true).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(R.string.choose))
				.setCustomView(R.layout.showdialog, v.getContext())
				.setButton2Click(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						materialDialog.dismiss();
					}
				}).show();
		cameraOption = (LinearLayout) materialDialog
				.findViewById(R.id.titlecameralinearayout);
		cameraOption.setOnClickListener(PersonalCenter_Account_Message_Activity.this);
		// A View keeps only one click listener, so this call replaces the activity set just above,
		// and taps run only this handler.
		cameraOption.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 3023 must match the camera case in onActivityResult.
				startActivityForResult(openCameraIntent, 3023);
				materialDialog.dismiss();
			}
		});
		galleryOption = (LinearLayout) materialDialog
				.findViewById(R.id.titlegallerylinearayout);
		galleryOption.setOnClickListener(PersonalCenter_Account_Message_Activity.this);
		galleryOption.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent openAlbumIntent = new Intent(
						Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setType("image/*");
				startActivityForResult(openAlbumIntent, 1);
				materialDialog.dismiss();
			}
		});
	}

	private void initViews()
	{
		titleView = (TextView) findViewById(R.id.head_title);
		titleView.setText(R.string.personalcenter_account_message);
		phoneView = (TextView) findViewById(R.id.phone_number);
		modifyPasswordLayout = (RelativeLayout) findViewById(R.id.modify_password);
		modifyPasswordLayout.setOnClickListener(this);
		avatarView = (CircleImageView) findViewById(R.id.account_avatar);
		avatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
		avatarLayout.setOnClickListener(this);
		levelView = (TextView) findViewById(R.id.user_level);
		// Level "00" shows 普通会员 in deep green. "01" and "02" both show VIP会员, in yellow and deep
		// green respectively. Any other value, null included, hides the label.
		if ("00".equals(AppState.currentUser.getUserLevel()))
		{
			levelView.setVisibility(View.VISIBLE);
			levelView.setText("普通会员");
			levelView.setTextColor(getResources().getColor(R.color.deep_green));
		}
		else if ("01".equals(AppState.currentUser.getUserLevel()))
		{
			levelView.setVisibility(View.VISIBLE);
			levelView.setText("VIP会员");
			levelView.setTextColor(getResources().getColor(R.color.yellow));
		}
		else if ("02".equals(AppState.currentUser.getUserLevel()))
		{
			levelView.setVisibility(View.VISIBLE);
			levelView.setText("VIP会员");
			levelView.setTextColor(getResources().getColor(R.color.deep_green));
		}
		else
		{
			levelView.setVisibility(View.GONE);
		}
		urgencyLinkmanLayout = (RelativeLayout) findViewById(R.id.urgency_linkman);
		urgencyLinkmanLayout.setOnClickListener(this);
		// Built once here and shown only when an upload starts.
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.now_upload));
		isFromCutPhoto = getIntent().getBooleanExtra("isback", false);
		if (isFromCutPhoto)
		{
			if (AppState.portraitBitmap != null)
			{
				avatarView.setImageBitmap(AppState.portraitBitmap);
			}
			phoneView.setText(AppState.currentUser.getMobilePhone());
			// The shared bitmap is taken and the static field cleared, so a later launch with the
			// same extra finds null and does not upload the image again.
			avatarBitmap = AppState.cutPhotoBitmap;
			AppState.cutPhotoBitmap = null;
			if (avatarBitmap != null)
			{
				// The bitmap is resized first and then encoded. The progress dialog is shown
				// before the task starts, so it is visible while the upload runs.
				Bitmap resizeBmp = BitmapUtil.resizeBitmap(avatarBitmap);
				String base64Avatar = BitMapUtil.getPhoto(resizeBmp);
				avatarPath = base64Avatar;
				progressDialog.show();
				new UploadAvatarTask(this).execute(AppState.currentUser.getId(), avatarPath);
			}
			isFromCutPhoto = false;
		}
		else if (AppState.isLogin)
		{
			// When the screen is not returning from cropping, a logged-in user sees their phone
			// number and the cached portrait, or the default icon when none is cached. Otherwise
			// only the default icon is shown.
			phoneView.setText(AppState.currentUser.getMobilePhone());
			if (AppState.portraitBitmap != null)
			{
				avatarView.setImageBitmap(AppState.portraitBitmap);
			}
			else
			{
				avatarView.setImageResource(R.drawable.icon_me_normal);
			}
		}
		else
		{
			avatarView.setImageResource(R.drawable.icon_me_normal);
		}
	}

	/**
	 * 长时间显示Toast信息
	 */
	final void showToast(String info)
	{
		Toast.makeText(this, info, Toast.LENGTH_LONG).show();
	}

	public void showMessageDialog(String message)
	{
		final NiftyDialogBuilder dialog = new NiftyDialogBuilder(PersonalCenter_Account_Message_Activity.this, R.style.dialog_untran);
		dialog.withTitle(getString(R.string.update_avatar_message))
				.withTitleColor(getResources().getColor(R.color.deep_green))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.deep_green))
				.withIcon(getResources().getDrawable(R.drawable.dialog_buton_background_sure))
				.isCancelableOnTouchOutside(false).withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.selected_sure))
				.setButton1Click(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				}).show();
	}

	public void backtopre(View v)
	{
		PersonalCenter_Account_Message_Activity.this.onBackPressed();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		// A cancelled or failed pick returns another result code and is ignored.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1:
				if (data != null)
				{
					Uri originalUri = data.getData(); // 获得图片的uri
					String[] proj =
					{ MediaStore.Images.Media.DATA };
					// Queries the content resolver for the DATA column of the picked URI to get a
					// file path that decodeBitmap can read.
					Cursor cursor = this.getContentResolver().query(
							originalUri, proj, null, null, null);
					if (cursor != null)
					{
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						boolean hasRow = cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						String path = hasRow ? cursor.getString(column_index) : null;
						if (path == null)
						{
							Toast.makeText(this, "没有找到相应的图片",
									Toast.LENGTH_SHORT).show();
							// Leaves the switch without opening the crop screen.
							break;
						}
						if (avatarBitmap != null)
						{
							avatarBitmap = null;
						}
						// The decoded image is passed through the static AppState field rather
						// than the Intent extras. The crop screen is started with startActivity,
						// not for a result.
						avatarBitmap = BitmapUtil.decodeBitmap(path);// path是图片的路径
						Intent intent = new Intent(
								PersonalCenter_Account_Message_Activity.this, PersonalCenter_CutPhoto.class);
						AppState.cutPhotoBitmap = avatarBitmap;
						startActivity(intent);
					}
					else
					{
						Toast.makeText(this, "没有找到相应的图片",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 3023:
				// The camera result is read from the "data" extra. The intent, its extras and the
				// bitmap are all checked for null.
				Bitmap bitmap = (data != null && data.getExtras() != null)
						? (Bitmap) data.getExtras().getParcelable("data") : null;
				avatarBitmap = bitmap;
				// If there is no thumbnail, no crop screen is opened.
				if (avatarBitmap != null)
				{
					Intent intent = new Intent(
							PersonalCenter_Account_Message_Activity.this, PersonalCenter_CutPhoto.class);
					AppState.cutPhotoBitmap = avatarBitmap;
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Clears the crop flag so a new pick starts from the normal state.
		case R.id.avatar_layout:
			isFromCutPhoto = false;
			showAvatarDialog(v);
			break;
		case R.id.modify_password:
			Intent activityIntent = new Intent(PersonalCenter_Account_Message_Activity.this, PersonalCenter_ModifyPassword_Activity.class);
			startActivity(activityIntent);
			break;
		case R.id.urgency_linkman:
			Intent urgencyLinkmanIntent = new Intent(PersonalCenter_Account_Message_Activity.this, PersonalCenter_Urgency_Linkman_Activity.class);
			startActivity(urgencyLinkmanIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_account_message);
		initViews();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The page is ended before the session is paused, the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
