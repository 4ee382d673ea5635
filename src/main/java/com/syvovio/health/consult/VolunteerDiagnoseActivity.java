/*
 * Lists volunteer experts on the filtered expert list screen it extends. It supplies a
 * DoctorAdapter with the volunteer item layout, expert type "2" and the volunteer title, and hides
 * the filter bar in generateTabView. It opens DoctorDetailActivity for a tapped doctor and
 * finishes once a consult has been created.
 */
package com.syvovio.health.consult;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.DoctorAdapter;
import com.syvovio.health.db.domain.Doctor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 志愿者就诊
 */
public class VolunteerDiagnoseActivity extends ExpertWithFilterActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1274, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1274, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
            return;
        }
        // The item comes from the list's own adapter at the tapped position; a null item opens
        // nothing.
        Doctor doctor = (Doctor) parent.getAdapter().getItem(position);
        if (doctor != null) {
            Intent intent = new Intent(this, DoctorDetailActivity.class);
            // Both extras are passed under these key names, so DoctorDetailActivity must read the
            // same names.
            intent.putExtra("EXTRA_DOCTOR_ID", doctor.getId());
            intent.putExtra("EXTRA_ENTRY", 3000);
            startActivity(intent);
        }
    }

    @Override
    public void onEvent(BaseActivity.SystemEventType event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1275, new Class[]{BaseActivity.SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1275, new Class[]{BaseActivity.SystemEventType.class}, Void.TYPE);
            return;
        }
        // Only CONSULT_CREATE_DONE closes this screen; other system events are ignored.
        if (event == BaseActivity.SystemEventType.CONSULT_CREATE_DONE) {
            finish();
        }
    }

    @Override
    public BaseListAdapter<Doctor> createDataListAdapter() {
        // Unless a patch returns another adapter, the list starts with no data (null), and each
        // row uses volunteer_expert_item.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1276, new Class[0], BaseListAdapter.class) ? (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1276, new Class[0], BaseListAdapter.class) : new DoctorAdapter(this, null, R.layout.volunteer_expert_item);
    }

    @Override
    public String getExpertType() {
        // The same fixed string is returned on every call; the parent class decides how it is
        // used.
        return "2";
    }

    @Override
    public int getExpertTitle() {
        return R.string.volunteer_expert;
    }

    @Override
    public void generateTabView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1277, new Class[0], Void.TYPE);
        } else {
            // Without a patch, the filter controls are hidden, so the list shows with no filtering
            // options.
            setFilterVisible(false);
        }
    }
}
