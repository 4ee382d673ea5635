/*
 * Handles a tap in the province list of LocationActivity by loading that province's cities into
 * the city adapter and storing the tapped position as the province adapter's selection.
 */
package com.syvovio.health.appointment;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
  final LocationActivity activity;

  ProvinceItemClickListener(LocationActivity activity) {
    this.activity = activity;
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 375, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 375, new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
    } else {
      Province province = activity.provinceAdapter.getItem(position);
      String tag = activity.TAG;
      new StringBuilder("onItemClick : ").append(province);
      activity.cityAdapter.setData(province.getCities());
      // CityItemClickListener reads this selection back to attach the province name to the chosen
      // city, so it must track the list the city adapter shows.
      activity.provinceAdapter.setSelectPosition(position);
    }
  }
}
