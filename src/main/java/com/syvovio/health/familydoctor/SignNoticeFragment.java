/*
 * Fragment that shows the community's signing notice in one TextView. It fetches the community
 * through its host activity, which must be a CommunityCenterActivity. refreshUI copies the
 * community's notice text into the view. The view is bound in onActivityCreated, so refreshUI only
 * works once that step has run.
 */
package com.syvovio.health.familydoctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SignNoticeFragment extends CommunityFragment {
    public  static ChangeQuickRedirect changeQuickRedirect;
    private TextView noticeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2185, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2185, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // Inflating with a null parent means the layout's root layout parameters are not
            // resolved against any container.
            return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_service_notice, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2186, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2186, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        // noticeView is bound only here, after the view exists; refreshUI writes to it.
        noticeView = (TextView) view.findViewById(R.id.sign_notice);
    }

    @Override
    public NearbyCommunity getDetailCommunity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2187, new Class[0], NearbyCommunity.class)) {
            return (NearbyCommunity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2187, new Class[0], NearbyCommunity.class);
        } else {
            NearbyCommunity community = null;
            // isAdded guards the getActivity call, so a detached fragment returns null instead of
            // failing.
            if (isAdded()) {
                // The cast requires the host activity to be a CommunityCenterActivity; any other
                // host throws ClassCastException.
                community = ((CommunityCenterActivity) getActivity()).getDetailCommunity();
                (new StringBuilder()).append("isAdded.community").append(JsonUtils.toJson(community));
            }
            return community;
        }
    }

    @Override
    public void refreshUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2188, new Class[0], Void.TYPE);
        } else {
            NearbyCommunity community = getDetailCommunity();
            // A null community, for example when the fragment is not added, leaves the notice text
            // unchanged.
            if (community != null) {
                noticeView.setText(community.getCommunitySignNotice());
            }
        }
    }

    public static SignNoticeFragment newInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2189, new Class[0], SignNoticeFragment.class)) {
            return (SignNoticeFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2189, new Class[0], SignNoticeFragment.class);
        } else {
            // Creates the fragment with no arguments bundle; all data comes from the host activity
            // at refresh time.
            return new SignNoticeFragment();
        }
    }
}
