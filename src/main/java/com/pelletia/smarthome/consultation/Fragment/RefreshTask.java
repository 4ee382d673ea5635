/*
 * Runs when the user pulls down on the list. When logged in with a hospital loaded, it reloads the
 * questions; otherwise it only calls onRefreshComplete so the indicator collapses.
 */
package com.pelletia.smarthome.consultation.Fragment;

import com.pelletia.smarthome.util.AppState;

/**
 * 医院咨询页的列表拉动：重新读取用户的提问（服务器一次返回全部），读完收起拉动提示
 */
class RefreshTask implements Runnable {

	private final Consultation_Main_Fragment fragment;

	RefreshTask(Consultation_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (AppState.isLogin && fragment.hospitalId != null) {
			new LoadConsultationsTask(fragment).execute(AppState.currentUser.getId(), fragment.hospitalId);
		} else {
			fragment.onRefreshComplete();
		}
	}
}
