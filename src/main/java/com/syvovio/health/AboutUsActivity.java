/*
 * Settings screen that shows the app version, lets the user start an update check and stores a
 * "auto-upgrade on WiFi" flag under KEY_WIFI_STATE_AUTO_UPGRADE in PreferenceHelper. onCreate
 * reads the stored flag into the checkbox, and the checkbox listener is the outside path that
 * calls setWifiAutoUpgrade. Each method first asks PatchProxy whether changeQuickRedirect holds a
 * replacement for its numeric index and, if so, dispatches there instead of running its own body.
 */
package com.syvovio.health;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.util.UpdateApkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AboutUsActivity extends BaseActivity {
	
	/**
	 * Shared by every instance; PatchProxy uses it with each method's index (2 to 6 here) to find
	 * a replacement body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private TextView appVersionText;
	
	private CheckBox wifiUpgradeCheckBox;
	
	private UpdateApkUtils apkUpdater;
	
	// 保存是否在WiFi下自动升级
	void setWifiAutoUpgrade(boolean autoUpgrade) {
		// The boolean is boxed as a Byte, 1 for true and 0 for false, in both the check and the
		// dispatch.
		if (PatchProxy.isSupport(new Object[]{new Byte(autoUpgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6,
				new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(autoUpgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6,
					new Class[]{boolean.class}, void.class);
		} else {
			PreferenceHelper.putBoolean("KEY_WIFI_STATE_AUTO_UPGRADE", autoUpgrade);
		}
	}
	
	private boolean isWifiAutoUpgrade() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5, new Class[0], boolean.class)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5, new Class[0],
					boolean.class)).booleanValue();
		}
		// Defaults to false when the key has never been written.
		return PreferenceHelper.getBoolean("KEY_WIFI_STATE_AUTO_UPGRADE", false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2, new Class[]{Bundle.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2, new Class[]{Bundle.class}, void.class);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTitle(R.string.activity_title_about_us);
		
		appVersionText = (TextView) findViewById(R.id.app_name_version);
		
		wifiUpgradeCheckBox = (CheckBox) findViewById(R.id.cb_wifi_auto_upgrade);
		// The listener is attached before setChecked, so restoring the saved value fires it
		// whenever that value differs from the layout's initial checked state.
		wifiUpgradeCheckBox.setOnCheckedChangeListener(new AboutUsSwitchListener(this));
		wifiUpgradeCheckBox.setChecked(isWifiAutoUpgrade());
		appVersionText.setText("妥妥医V" + CommonUtils.getVersion(this));
		
		ImageView secPic = (ImageView) findViewById(R.id.iv_sec_pic);
		secPic.setImageResource(R.drawable.user_sec_pic_release);
	}
	
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3, new Class[]{View.class}, void.class);
			return;
		}
		switch (view.getId()) {
		case R.id.check_upgrade:
			// The update-check branch has its own redirect index, 4, separate from onClick's own
			// index, 3.
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4, new Class[0], void.class);
				break;
			}
			// Created lazily on the first click and reused on every later click.
			if(apkUpdater == null) {
				apkUpdater = new UpdateApkUtils(this);
			}
			apkUpdater.checkApkVersion();
			break;
		default:
			break;
		}
	}
}
