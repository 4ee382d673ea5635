/*
 * Screen listing consult experts, filtered by area, department and a sort order, on top of the
 * shared filter behaviour of ExpertWithFilterActivity. generateTabView builds the three filter
 * pages and their labels and registers this activity as their listener; the update* callbacks then
 * push province, city, department and sort data into those pages. Tapping a doctor opens
 * DoctorDetailActivity with that doctor's id, and a WARE_PAY_DONE event closes the screen. Each
 * method except getExpertType and getExpertTitle first asks PatchProxy whether a redirect exists
 * for its index and, if so, dispatches there instead.
 */
package com.syvovio.health.consult;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ConsultExpertAdapter;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.Department;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.FilterObject;
import com.syvovio.health.db.domain.Province;
import com.syvovio.health.view.ViewArea;
import com.syvovio.health.view.ViewDept;
import com.syvovio.health.view.ViewListDisplay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ExpertConsultingActivity extends ExpertWithFilterActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three filter pages are null until generateTabView runs, so the update callbacks depend
     * on it having run first.
     */
    private ViewArea areaView;
    private ViewDept deptView;
    private ViewListDisplay listView;

    @Override
    public BaseListAdapter<Doctor> createDataListAdapter() {
        // The adapter is created with no initial data and uses the consult_expert_item row layout.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1059, new Class[0], BaseListAdapter.class) ? (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1059, new Class[0], BaseListAdapter.class) : new ConsultExpertAdapter(this, null, R.layout.consult_expert_item);
    }

    @Override
    public void onEvent(BaseActivity.SystemEventType event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1060, new Class[]{BaseActivity.SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1060, new Class[]{BaseActivity.SystemEventType.class}, Void.TYPE);
        } else if (event == BaseActivity.SystemEventType.WARE_PAY_DONE) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1061, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1061, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // The item is read back from the list's own adapter at the tapped position; a null
            // item starts nothing.
            Adapter adapter = parent.getAdapter();
            Doctor doctor = (Doctor)adapter.getItem(position);
            if(doctor != null) {
                Intent intent = new Intent(this, DoctorDetailActivity.class);
                intent.putExtra("EXTRA_DOCTOR_ID", doctor.getId());
                // Passes 4000 as the entry value and the doctor's id under EXTRA_DOCTOR_ID.
                intent.putExtra("EXTRA_ENTRY", 4000);
                this.startActivity(intent);
            }

        }
    }

    /**
     * Expert type code "3" and the consult_expert title are the values this subclass supplies to
     * ExpertWithFilterActivity.
     */
    @Override
    public String getExpertType() {
        return "3";
    }

    @Override
    public int getExpertTitle() {
        return R.string.consult_expert;
    }

    @Override
    public void updateProvinces(List<Province> provinces) {
        if (PatchProxy.isSupport(new Object[]{provinces}, this, changeQuickRedirect, false, 1062, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{provinces}, this, changeQuickRedirect, false, 1062, new Class[]{List.class}, Void.TYPE);
        } else {
            this.areaView.updateProvinces(provinces);
        }
    }

    @Override
    public void updateCities(List<City> cities) {
        if (PatchProxy.isSupport(new Object[]{cities}, this, changeQuickRedirect, false, 1063, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cities}, this, changeQuickRedirect, false, 1063, new Class[]{List.class}, Void.TYPE);
        } else {
            this.areaView.updateCities(cities);
        }
    }

    @Override
    public void updateDept(List<Department> departs) {
        if (PatchProxy.isSupport(new Object[]{departs}, this, changeQuickRedirect, false, 1064, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{departs}, this, changeQuickRedirect, false, 1064, new Class[]{List.class}, Void.TYPE);
        } else {
            this.deptView.updateDepts(departs);
        }
    }

    @Override
    public void updateDept(int tabIndex, List<FilterObject> filterObjectList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabIndex), filterObjectList}, this, changeQuickRedirect, false, 1065, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tabIndex), filterObjectList}, this, changeQuickRedirect, false, 1065, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
        } else {
            switch(tabIndex) {
                case 2:
                    this.listView.updateList(filterObjectList);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void generateTabView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1066, new Class[0], Void.TYPE);
        } else {
            ArrayList<String> dataTypes = new ArrayList<>();
            dataTypes.add(this.getString(R.string.consulting_area_category));
            dataTypes.add(this.getString(R.string.consulting_desk_work_category));
            dataTypes.add(this.getString(R.string.consulting_order_category));
            ArrayList<View> pages = new ArrayList<>();
            this.areaView = new ViewArea(this);
            this.areaView.setAreaSelectionListener(this);
            this.areaView.setViewSelectionListener(this);
            pages.add(this.areaView);
            this.deptView = new ViewDept(this);
            this.deptView.setOnDeptSelectedListener(this);
            this.deptView.setViewSelectionListener(this);
            pages.add(this.deptView);
            this.listView = new ViewListDisplay(this);
            this.listView.setOnItemSelectedListener(this);
            this.listView.setViewSelectionListener(this);
            // Both sort options carry index 2, matching the only tab updateDept(int, List)
            // handles; their ids are "score" and "reception".
            List<FilterObject> filterList = new ArrayList<>();
            FilterObject score = new FilterObject();
            score.setIndex(2);
            score.setId("score");
            score.setDescription(this.getString(R.string.average_score));
            filterList.add(score);
            FilterObject reception = new FilterObject();
            reception.setIndex(2);
            reception.setId("reception");
            reception.setDescription(this.getString(R.string.reception));
            filterList.add(reception);
            // listView is assigned just above, so this call cannot reach a null page.
            this.updateDept(2, filterList);
            pages.add(this.listView);
            // filterTabView comes from the base class and receives the three labels and three
            // pages together.
            this.filterTabView.setValue(dataTypes, pages);
        }
    }
}
