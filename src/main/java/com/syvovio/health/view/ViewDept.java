/*
 * Two-column department picker that reuses the area tab layout, with parent departments in the
 * province list and child departments in the city list. updateDepts fills the parent column and
 * seeds the child column. After that, ParentDeptItemClickListener swaps the child column through
 * updateChildDepts, and ChildDeptItemClickListener reports picks. Both listeners read this view's
 * adapters and listeners directly. Tapping an empty column asks OnDeptSelectedListener to reload.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvovio.health.R;
import com.syvovio.health.consult.VisibilityToggle;
import com.syvovio.health.db.domain.Department;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ViewDept extends LinearLayout implements View.OnClickListener, VisibilityToggle {

    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = ViewDept.class.getSimpleName();
    private Context mContext;
    private XListView mParentDeptListView;
    private XListView mChildDeptListView;
    private String mNationWide;
    private String mProvinceWide;
    /**
     * Package-private so the item click listeners can reach the adapters and listeners below.
     */
    ParentDeptAdapter mParentDeptsAdapter;
    ChildDeptAdapter mChildDeptsAdapter;
    ViewSelectionListener mSelectionListener;
    OnDeptSelectedListener mDeptSelectedListener;
    /**
     * Last list passed to updateDepts, kept as given.
     */
    private List<Department> datas;

    public interface OnDeptSelectedListener {
        void onDeptSelected(Department checkDept);
        void onReloadDept();
    }

    public ViewDept(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5536, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5536, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mContext = context;

        setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mNationWide = getResources().getString(R.string.nation_wide);
        mProvinceWide = getResources().getString(R.string.province_wide);

        // Same tab_area layout as ViewArea, so the ids filter_province and filter_city below name
        // the parent and child department lists here.
        LayoutInflater.from(this.mContext).inflate(R.layout.tab_area, this, true);

        mParentDeptListView = (XListView) findViewById(R.id.filter_province);
        mParentDeptListView.setPullLoadEnable(false);
        mParentDeptListView.setPullRefreshEnable(false);
        mParentDeptsAdapter = new ParentDeptAdapter(context, null);
        mParentDeptListView.setAdapter(mParentDeptsAdapter);
        mParentDeptListView.setOnItemClickListener(new ParentDeptItemClickListener(this));

        mChildDeptListView = (XListView) findViewById(R.id.filter_city);
        mChildDeptListView.setPullLoadEnable(false);
        mChildDeptListView.setPullRefreshEnable(false);
        mChildDeptsAdapter = new ChildDeptAdapter(context, null);
        mChildDeptListView.setAdapter(mChildDeptsAdapter);
        mChildDeptListView.setOnItemClickListener(new ChildDeptItemClickListener(this));
    }

    public void updateDepts(List<Department> depts) {
        if (PatchProxy.isSupport(new Object[]{depts}, this, changeQuickRedirect, false, 5537, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{depts}, this, changeQuickRedirect, false, 5537, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.datas = depts;
        // The list goes to the adapter unchanged; unlike ViewArea, no extra leading row is added.
        mParentDeptsAdapter.setData(this.datas);

        // The child column starts from index 1, not index 0: with three departments it shows
        // datas.get(1).getDeptList(). A null, empty or one-entry list clears the child column
        // instead.
        if (null != this.datas && this.datas.size() > 1) {
            updateChildDepts(this.datas.get(1));
        } else {
            updateChildDepts(null);
        }

        // The empty view is attached only on the first update and reused afterwards.
        if (mParentDeptListView.getEmptyView() == null) {
            View village = findViewById(R.id.province_empty);
            mParentDeptListView.setEmptyView(village);
            village.setOnClickListener(this);
        }
    }

    public void updateChildDepts(Department parentDept) {
        if (PatchProxy.isSupport(new Object[]{parentDept}, this, changeQuickRedirect, false, 5538, new Class[]{Department.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parentDept}, this, changeQuickRedirect, false, 5538, new Class[]{Department.class}, Void.TYPE);
            return;
        }
        // A null parent clears the child column; otherwise the column shows that parent's
        // getDeptList().
        if (null != parentDept) {
            mChildDeptsAdapter.setData(parentDept.getDeptList());
        } else {
            mChildDeptsAdapter.setData(null);
        }
        // As with the parent column, the empty view is wired once, and its click is handled by
        // onClick.
        if (mChildDeptListView.getEmptyView() == null) {
            View empty = findViewById(R.id.city_empty);
            mChildDeptListView.setEmptyView(empty);
            empty.setOnClickListener(this);
        }
    }

    public void setOnDeptSelectedListener(OnDeptSelectedListener deptSelectedListener) {
        this.mDeptSelectedListener = deptSelectedListener;
    }

    public void setViewSelectionListener(ViewSelectionListener selectionListener) {
        this.mSelectionListener = selectionListener;
    }

    /**
     * Left empty: nothing happens here on show or hide.
     */
    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5539, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5539, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Reached only through the two empty views, so a tap on an empty column asks the listener
        // to reload the departments.
        if (mDeptSelectedListener != null) {
            mDeptSelectedListener.onReloadDept();
        }
    }
}
