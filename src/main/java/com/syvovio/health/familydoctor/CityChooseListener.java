/*
 * Dialog click listener that turns a province and city name, captured with a location fix when the
 * listener is built, into a Province.City and hands both to the activity's switchLocation. The
 * activity, names and location are fixed at construction, so one listener serves one offered city.
 */
package com.syvovio.health.familydoctor;

import android.content.DialogInterface;

import com.baidu.location.BDLocation;
import com.syvovio.health.appointment.Province;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CityChooseListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaseBaiduLocationActivity activity;
    final String province;
    final String city;
    final BDLocation location;

    CityChooseListener(BaseBaiduLocationActivity activity, String province, String city, BDLocation location) {
        super();
        this.activity = activity;
        this.province = province;
        this.city = city;
        this.location = location;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so every dialog button wired to this listener leads to
        // the same switch.
        if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2008, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 2008, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        Province.City selectedCity = new Province.City();
        selectedCity.setProvinceName(province);
        selectedCity.setCityName(city);
        activity.switchLocation(location, selectedCity, true);
    }
}
