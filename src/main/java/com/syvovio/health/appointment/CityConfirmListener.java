/*
 * Dialog button handler that commits a city chosen by name. The province and city names are
 * captured at construction. On click it builds a new Province.City from them and passes it to
 * HospitalActivity.setCity. Beyond these names and the activity it holds no state, so each dialog
 * needs its own instance carrying the names it confirms.
 */
package com.syvovio.health.appointment;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CityConfirmListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final HospitalActivity hospitalActivity;
    final String provinceName;
    final String cityName;

    CityConfirmListener(HospitalActivity hospitalActivity, String provinceName, String cityName) {
        this.hospitalActivity = hospitalActivity;
        this.provinceName = provinceName;
        this.cityName = cityName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 337,
                new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 337,
                    new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // A fresh City object is built rather than taken from a list, so only the province and
        // city names are filled in.
        Province.City city = new Province.City();
        city.setProvinceName(provinceName);
        city.setCityName(cityName);
        // The second argument is always true from this listener; what it changes is decided inside
        // HospitalActivity.setCity.
        hospitalActivity.setCity(city, true);
    }

}
