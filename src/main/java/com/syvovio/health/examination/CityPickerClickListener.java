/*
 * Opens the city picker when clicked: it reads the organization screen's current city, puts it in
 * the Intent as "extra_city", and starts LocationActivity for a result with request code 1000. The
 * picked city therefore comes back to that same screen under that code.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.appointment.LocationActivity;
import com.syvovio.health.appointment.Province;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CityPickerClickListener implements View.OnClickListener {
    // Hot-patch hook: when a patch is installed, onClick is dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hosting screen. It is used both as the Intent's Context and as the activity that starts the
     * picker and receives its result.
     */
    final ExaminationOrganization organization;
    CityPickerClickListener(ExaminationOrganization organization) {
        this.organization = organization;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1677, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1677, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Province.City currCity =  organization.getCurCity();
        Intent intent = new Intent(organization, LocationActivity.class);
        intent.putExtra("extra_city", currCity);
        organization.startActivityForResult(intent, 1000);
    }

}
