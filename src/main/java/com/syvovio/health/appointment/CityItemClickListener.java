/*
 * Handles a tap in the city list of LocationActivity. The chosen city gets the name of the
 * province currently selected in the province list and is shown in the activity's location text.
 * It is then returned to the caller as the result extra "extra_city" before the activity finishes.
 */
package com.syvovio.health.appointment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CityItemClickListener implements AdapterView.OnItemClickListener {
  final LocationActivity activity;

  CityItemClickListener(LocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> unused, View view, int position, long id) {
    // When changeQuickRedirect supplies a replacement for this method, PatchProxy runs it with the
    // same arguments and the body below is skipped.
    if (PatchProxy.isSupport(new Object[]{unused, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 376, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{unused, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 376, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
    } else {
      Province.City city = activity.cityAdapter.getItem(position);
      String tag = activity.TAG;
      new StringBuilder("onItemClick : ").append(city);

      activity.locationText.setText("当前选择的城市：" + city.getCityName());

      // Need to set the province as well.
      Province province = activity.provinceAdapter.getItem(activity.provinceAdapter.getSelectPosition());
      // Relies on ProvinceItemClickListener having recorded the selected position, so the name
      // matches the province whose cities are listed.
      city.setProvinceName(province.getProvinceName());

      // Set the result and go back.
      Intent data = new Intent(activity, HospitalActivity.class);
      data.putExtra("extra_city", city);
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
    }
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
