/*
 * Shows one doctor's or one device's introduction, chosen by the integer extra tag_ex_type and
 * filled from the object serialized in tag_ex_data. onCreate sets the outer layout first. One of
 * the two setContentView overloads then inflates a detail layout into its container_layout frame,
 * loads a rounded image and sets the text. Each method first asks PatchProxy whether a replacement
 * is registered for its method number; if one is, the call is dispatched there and the method's
 * own body is skipped.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.examination.db.ExHospitalDetailData.ExHpDevice;
import com.syvovio.health.examination.db.ExHospitalDetailData.ExHpDoctor;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExaminationHpMoreInfoItem extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 1621, new Class[] { Bundle.class }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1621, new Class[]{Bundle.class}, Void.TYPE);

      return;
    }
    super.onCreate(savedInstanceState);
    // Must come before the overloads below, because inflateLayout looks up container_layout inside
    // this layout.
    setContentView(R.layout.activity_examination_hp_more_info);
    Intent intent = getIntent();
    // A missing extra yields -1, which the check below rejects: a toast is shown and the screen
    // closes.
    int infoType = intent.getIntExtra("tag_ex_type", -1);
    if (infoType < 0) {
      showToast(R.string.parameters_error);
      finish();
    } else {
      // Any value other than 1001 or 1002 falls to default, which leaves the container empty and
      // the title unset.
      switch (infoType) {
      case 1001:
        setTitleFromRes(R.string.str_ex_hp_doctor_intro);
        // For type 1001, tag_ex_data must hold an ExHpDoctor; this cast is also what selects the
        // doctor overload.
        setContentView(R.layout.ex_hp_detail_doctor_intro, (ExHpDoctor) intent.getSerializableExtra("tag_ex_data"));
        break;
      case 1002:
        setTitleFromRes(R.string.str_ex_hp_device_intro);
        // For type 1002, tag_ex_data must hold an ExHpDevice, and the cast selects the device
        // overload.
        setContentView(R.layout.ex_hp_detail_device_intro, (ExHpDevice) intent.getSerializableExtra("tag_ex_data"));
        break;
      default:
        break;
      }
    }
  }

  private void setTitleFromRes(int resId) {
    if(PatchProxy.isSupport(new Object[] { new Integer(resId) }, this, changeQuickRedirect, false, 1622, new Class[] { Integer.TYPE }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1622, new Class[]{Integer.TYPE}, Void.TYPE);

      return;
    }
    setTitle(getString(resId));
  }
	/**
	 * The layout resId must contain device_img and device_name. The image falls back to
	 * default_rectangle_avatar.
	 */
	public void setContentView(int resId, ExHpDevice item) {
	  if(PatchProxy.isSupport(new Object[] { new Integer(resId), item }, this, changeQuickRedirect, false, 1624, new Class[] { Integer.TYPE, ExHpDevice.class }, Void.TYPE)){
	    PatchProxy.accessDispatch(new Object[]{new Integer(resId), item}, this, changeQuickRedirect, false, 1624, new Class[]{Integer.TYPE, ExHpDevice.class}, Void.TYPE);

	    return;
	  }
    View view = inflateLayout(resId);
    ImageView imageView = (ImageView) view.findViewById(R.id.device_img);
    TextView textView = (TextView) view.findViewById(R.id.device_name);
    ImageLoaderUtils.displayRounedImageView(imageView, item.getImage(),
        R.drawable.default_rectangle_avatar);
    textView.setText(item.getName());
  }

  /**
   * Same steps as the device overload, but using doctor_img with the portrait and doctor_intro
   * with the intro text.
   */
  public void setContentView(int resId, ExHpDoctor item) {
    if(PatchProxy.isSupport(new Object[] { new Integer(resId), item }, this, changeQuickRedirect, false, 1625, new Class[] { Integer.TYPE, ExHpDoctor.class }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{new Integer(resId), item}, this, changeQuickRedirect, false, 1625, new Class[]{Integer.TYPE, ExHpDoctor.class}, Void.TYPE);

      return;
    }
    View view = inflateLayout(resId);
    ImageView imageView = (ImageView) view.findViewById(R.id.doctor_img);
    TextView textView = (TextView) view.findViewById(R.id.doctor_intro);
    ImageLoaderUtils.displayRounedImageView(imageView, item.getPortrait(),
        R.drawable.default_rectangle_avatar);
    textView.setText(item.getIntro());
  }

  private View inflateLayout(int resId) {
    if(PatchProxy.isSupport(new Object[] { new Integer(resId) }, this, changeQuickRedirect, false, 1626, new Class[] { Integer.TYPE }, View .class)){
      return (View) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1626, new Class[]{Integer.TYPE}, View .class);
    }else{
      FrameLayout content = (FrameLayout) findViewById(R.id.container_layout);
      // With attachToRoot set to true, inflate returns the container rather than the new child, so
      // the callers' findViewById searches the whole frame. A second call would add a second
      // layout, and findViewById would return the first match.
      return LayoutInflater.from(this).inflate(resId, content, true);
    }
  }
}
