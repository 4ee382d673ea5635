/*
 * Shows the examination report screen as a fragment: onCreateView inflates the hos_exam_report
 * layout, and onActivityCreated then attaches a ReportClickListener to the hos_layout view. Each
 * method first asks PatchProxy whether a hot patch replaces it; if so, it hands its arguments to
 * the patch and skips its own body.
 */
package com.syvovio.health.examination;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Title: 查看体检报告<br>
 */
public class HosExamReportFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1877, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1877, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.hos_exam_report, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1878, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1878, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // getView() is the view returned by onCreateView, so hos_layout is looked up inside the
        // inflated report layout.
        getView().findViewById(R.id.hos_layout).setOnClickListener(new ReportClickListener(this));
    }

    /**
     * Static patch slot that every PatchProxy check in this class passes along with its own method
     * index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
