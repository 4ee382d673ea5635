/*
 * Base activity that owns one BaiduCommonLocation: made in onCreate, started in each onResume,
 * stopped in onPause and removed in onDestroy. Each result reaches BaiDuLocationSuccess, which
 * either records it through switchLocation or, when the located city differs from the one saved
 * under "key_city" and none has been chosen yet, shows a non-cancelable dialog handled by
 * CityChooseListener and DismissDialogListener. switchLocation keeps lastLocation and saves a
 * chosen city as JSON, which getCurCity reads back.
 */
package com.syvovio.health.familydoctor;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.appointment.Province;
import com.syvovio.health.util.BaiduCommonLocation;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.view.HealthAlertDialog;

/**
 * 需要百度定位的界面的基类: 定位到的城市与保存的城市("key_city")不同时, 询问是否切换
 */
public class BaseBaiduLocationActivity extends BaseActivity implements BaiduCommonLocation.BaiDuLocationListener {
    /**
     * Null when setup in onCreate threw; every lifecycle method checks this, so the activity then
     * runs without location.
     */
    private BaiduCommonLocation location;
    /** 最近一次定位结果 */
    BDLocation lastLocation;
    /** 回到本界面时是否重新定位; 只跳过下一次 onResume */
    boolean needRefresh = true;
    /** 已选定城市后, 定位只更新坐标, 不再询问切换 */
    private boolean cityChosen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from any of the three calls drops the half-set-up object by nulling the
        // field.
        try {
            location = new BaiduCommonLocation(this);
            location.setBaiDuLocationListener(this);
            location.setmDataConvertType(12);
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            location = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Since start runs on each resume while needRefresh is true, returning from another screen
        // requests a new location and can prompt again.
        if (needRefresh && location != null) {
            try {
                location.startLocation();
            } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
                e.printStackTrace();
            }
        }
        needRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (location != null) {
            try {
                location.stoptLocation();
            } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (location != null) {
            try {
                location.removeLocation();
            } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 位置或城市改变; city 不为空时保存为当前城市
     */
    public void switchLocation(BDLocation location, Province.City city, boolean locationChanged) {
        // A null location leaves lastLocation as it was.
        if (location != null) {
            lastLocation = location;
        }
        if (city != null) {
            // Never set back to false, so after one choice this instance stops prompting; a new
            // instance starts with it false.
            cityChosen = true;
            PreferenceHelper.putString("key_city", JsonUtils.toJson(city));
        }
    }

    /**
     * 获取当前保存的城市, 没有时为 null
     */
    public Province.City getCurCity() {
        // Same key that switchLocation writes; an absent or empty value gives null without a parse
        // attempt.
        String json = PreferenceHelper.getString("key_city", null);
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, Province.City.class);
    }

    @Override
    public void BaiDuLocationSuccess(BDLocation location, ReverseGeoCodeResult.AddressComponent address, int dataCategory, int convertType) {
        if (address == null || TextUtils.isEmpty(address.province) || TextUtils.isEmpty(address.city)) {
            switchLocation(location, null, false);
            return;
        }
        Province.City curCity = getCurCity();
        // Example: saved province A, city B. Located A/B: recorded, no prompt. Located A/C:
        // prompt, unless a city was already chosen here. With nothing saved, the first complete
        // result always prompts.
        if (cityChosen || (curCity != null && address.province.equals(curCity.getProvinceName())
                && address.city.equals(curCity.getCityName()))) {
            switchLocation(location, null, false);
        } else {
            // This branch does not record the location; it goes to CityChooseListener with the
            // located province and city, and address.city fills both message placeholders.
            new HealthAlertDialog.Builder(this).setMessage(getString(R.string.str_hospital_location, address.city, address.city))
                    .setPositiveButton(R.string.str_sure, new CityChooseListener(this, address.province, address.city, location))
                    .setCancelable(false).setNegativeButton(R.string.cancel, new DismissDialogListener(this)).create().show();
        }
    }

    /**
     * Failures are ignored: lastLocation keeps its old value and no dialog appears.
     */
    @Override
    public void BaiDuLocationFail(String reason, int errorCode) {
    }
}
