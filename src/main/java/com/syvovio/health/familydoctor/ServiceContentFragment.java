/*
 * Shows a community's service text inside the community detail screen. It inflates
 * fragmen_service_content, finds the service_content TextView once the host activity exists, and
 * refreshUI copies getCommunityService from the community the host CommunityCenterActivity
 * returns. The fragment keeps no community of its own, and nothing is shown until refreshUI is
 * called.
 */
package com.syvovio.health.familydoctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 家庭医生社区中心-社区详情-服务内容页面
 */
public class ServiceContentFragment extends CommunityFragment {

    /**
     * Robust patch hook; while null, each method below runs its own else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onActivityCreated and null before it.
     */
    private TextView contentView;

    /**
     * Takes no arguments; all content comes from the host activity when refreshUI runs.
     */
    public static ServiceContentFragment newInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null,
                changeQuickRedirect, true, 2157, new Class[]{},
                ServiceContentFragment.class)) {
            return (ServiceContentFragment) PatchProxy.accessDispatch(
                    new Object[]{}, null, changeQuickRedirect, true,
                    2157, new Class[]{}, ServiceContentFragment.class);
        } else {
            ServiceContentFragment fragment = new ServiceContentFragment();
            return fragment;
        }
    }

    /**
     * Inflates with a null parent, so the view is not attached here; the fragment framework adds
     * the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container,
                savedInstanceState}, this, changeQuickRedirect, false,
                2152, new Class[]{LayoutInflater.class, ViewGroup.class,
                        Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater,
                            container, savedInstanceState}, this,
                    changeQuickRedirect, false, 2152, new Class[]{
                            LayoutInflater.class, ViewGroup.class,
                            Bundle.class}, View.class);
        } else {
            return LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragmen_service_content, null);
        }

    }

    /**
     * Looks the TextView up once the fragment's view exists; refreshUI depends on this having run
     * first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},
                this, changeQuickRedirect, false, 2153,
                new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, 2153,
                    new Class[]{Bundle.class}, void.class);
        } else {
            super.onActivityCreated(savedInstanceState);
            contentView = (TextView) getView().findViewById(R.id.service_content);
        }
    }

    /**
     * Returns null while the fragment is not added. When it is added, the host must be a
     * CommunityCenterActivity, or the cast throws ClassCastException.
     */
    @Override
    public NearbyCommunity getDetailCommunity() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, 2154, new Class[]{},
                NearbyCommunity.class)) {
            return (NearbyCommunity) PatchProxy.accessDispatch(new Object[]{},
                    this, changeQuickRedirect, false, 2154, new Class[]{},
                    NearbyCommunity.class);
        } else {
            if (isAdded()) {
                return ((CommunityCenterActivity) getActivity())
                        .getDetailCommunity();
            } else {
                return null;
            }
        }
    }

    /**
     * Adds nothing to super.onResume() in its own body.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, 2155, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 2155, new Class[]{}, void.class);
        } else {
            super.onResume();
        }
    }


    /**
     * Does nothing when getDetailCommunity returns null. It must run after onActivityCreated,
     * since contentView is null before then, and a null service string is passed to setText
     * unchanged.
     */
    @Override
    public void refreshUI() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, 2156, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, 2156, new Class[]{}, void.class);
        } else {
            NearbyCommunity detailCommunity = getDetailCommunity();
            if (detailCommunity != null) {
                contentView.setText(detailCommunity.getCommunityService());
            }
        }
    }

}
