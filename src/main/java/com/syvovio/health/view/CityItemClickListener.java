/*
 * Handles taps in the city list of a ViewArea. It reports the selected province's code together
 * with the tapped city's code to the area listener, then sends a display label to the view
 * listener. Last, it marks the row selected in the city adapter.
 */
package com.syvovio.health.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.City;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 市ListView的Item点击事件
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewArea area;

    CityItemClickListener(ViewArea item) {
        area = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5529, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5529, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        City city = (City) parent.getAdapter().getItem(position);
        if (null != city) {
            if (area.mAreaSelectionListener != null) {
                area.mAreaSelectionListener.onCitySelected(area.mProvinceAdapter.getSelectedProvinceCode(), city.getCityCode());
            }
            if (area.mSelectionListener != null) {
                // The province-wide row that updateCities inserts has a null code, so
                // TextUtils.isEmpty is true and the label becomes the selected province's name.
                // Any row with a non-empty code shows its own city name instead.
                area.mSelectionListener.onSelected(area, TextUtils.isEmpty(city.getCityCode()) ? area.mProvinceAdapter.getSelectedProvinceName() : city.getCityName());
            }
            // Selection is keyed by the adapter's item id cast to int, not by the click position
            // itself.
            area.mCityAdapter.setSelection((int) parent.getAdapter().getItemId(position));
        }
    }
}
