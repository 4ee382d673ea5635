/*
 * Base for the three tab fragments of CommunityCenterActivity: each implements refreshUI, which
 * the activity calls for the visible tab, and reads the shared community details from its host.
 */
package com.syvovio.health.familydoctor;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CommunityFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

	public abstract void refreshUI();

	/**
	 * 获取家庭医生社区最新详情
	 */
	public NearbyCommunity getDetailCommunity() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2051, new Class[0], NearbyCommunity.class)) {
            return (NearbyCommunity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2051, new Class[0], NearbyCommunity.class);
        } else {
		// Null when the fragment is not attached or no details have arrived; the cast requires the
		// host to be CommunityCenterActivity.
		NearbyCommunity community = null;
		if (isAdded()) {
			community = ((CommunityCenterActivity)getActivity()).getDetailCommunity();
			StringBuffer sb = new StringBuffer();
			sb.append("isAdded.community").append(JsonUtils.toJson(community));
		}
		return community;
        }
	}
}
