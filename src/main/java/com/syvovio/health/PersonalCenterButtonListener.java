/*
 * Click handler for the personal-centre button row. It maps the clicked button's label string id
 * to a screen, sends guests to login, and otherwise starts that screen from the fragment. Only the
 * my-doctor and often-used-patient buttons lead anywhere; any other id falls through, and the
 * click does nothing.
 */
package com.syvovio.health;

import android.content.Intent;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.favourite.MyDoctorListActivity;
import com.syvovio.health.patient.PatientActivity;
import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PersonalCenterButtonListener implements LineAverageButtonView.OnLineAverageButtonListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PersonalCenterFragment fragment;

    PersonalCenterButtonListener(PersonalCenterFragment base) {
        this.fragment = base;
    }

    @Override
    public final void OnLineAverageButtonClick(int stringId, String text, int position) {
        // When a patch claims this method, the call is forwarded and the routing below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(stringId), text, new Integer(position)}, this, changeQuickRedirect, false, 3749, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stringId), text, new Integer(position)}, this, changeQuickRedirect, false, 3749, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        String str = this.fragment.className;
        StringBuilder append = new StringBuilder().append("OnLineAverageButtonClick id:").append(stringId).append("  context:").append(text).append("  pos:").append(position);
        Class<?> clazzPatient = null;
        // Buttons are told apart by the string id of their label; for example, R.string.my_doctor
        // selects MyDoctorListActivity.
        switch (stringId) {
            case R.string.my_doctor:
                clazzPatient = MyDoctorListActivity.class;
                break;
            case R.string.often_used_patient:
                clazzPatient = PatientActivity.class;
                break;
        }
        if (clazzPatient != null) {
            // Login is checked only once a target exists, so unknown buttons never prompt for
            // login; openLoginActivity is passed false.
            if (Cache.getInstance().getUser() == null) {
                this.fragment.openLoginActivity(false);
                return;
            }
            Intent intent = new Intent(this.fragment.getActivity(), clazzPatient);
            intent.putExtra("PersonalCenterFragment", "PersonalCenterFragment");
            this.fragment.startActivity(intent);
        }
    }
}
