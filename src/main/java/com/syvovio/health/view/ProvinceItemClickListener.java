/*
 * Handles taps in the province list of a ViewArea. The tapped Province's code goes to the area
 * listener, and the row is marked selected in the province adapter. Unlike the city handler, it
 * sends no label to the view listener and does not refill the city list itself.
 */
package com.syvovio.health.view;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.Province;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 省ListView的Item点击事件
 */
public class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewArea area;

    ProvinceItemClickListener(ViewArea item) {
        area = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5528, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5528, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Province province = (Province) parent.getAdapter().getItem(position);
        // For the nation-wide row inserted by updateProvinces, the code reported to the listener
        // is null.
        if (null != province) {
            if (area.mAreaSelectionListener != null) {
                area.mAreaSelectionListener.onProvinceSelected(province.getProvinceCode());
            }
            area.mProvinceAdapter.setSelection((int) parent.getAdapter().getItemId(position));
        }
    }
}
