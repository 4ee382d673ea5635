/*
 * Loads the tab list for Information_Main and rebuilds its tab strip, giving each tab a TextView
 * and a fragment. The first tab gets an Information_General_Fragment and the rest get an
 * Information_Main_Fragment for the current user. Selecting a tab recolors the strip and swaps
 * that tab's fragment into home_page_content.
 */
package com.pelletia.smarthome.information.Fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 资讯首页：读取标签栏，第一个标签为资讯，其余为当前用户的资讯
 */
class ContentLoadTask extends AsyncTask<String, Void, JSONObject> {

	private final Information_Main fragment;

	ContentLoadTask(Information_Main fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("contentLoad"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// The fragment may have been detached while the call ran, and without an activity no views
		// can be built.
		if (fragment.getActivity() == null) {
			return;
		}
		if (reply == null || reply.getIntValue("code") != 0) {
			fragment.statusText.setText("加载失败，点击重试");
			return;
		}
		JSONArray tabs = reply.getJSONArray("data");
		fragment.titles = new String[tabs.size()];
		fragment.tabFragments = new Fragment[tabs.size()];
		// The old tabs are cleared so that a retry rebuilds the strip instead of appending to it.
		fragment.tabNames.clear();
		fragment.tabViews.clear();
		fragment.tabLayout.removeAllViews();
		for (int i = 0; i < tabs.size(); i++) {
			fragment.titles[i] = tabs.getJSONObject(i).getString("name");
			fragment.tabNames.add(fragment.titles[i]);
			if (i == 0) {
				fragment.tabFragments[i] = new Information_General_Fragment();
			} else {
				Information_Main_Fragment mine = new Information_Main_Fragment();
				// Needs AppState.currentUser to be set, because every tab after the first reads
				// its id.
				mine.setUserId(AppState.currentUser.getId());
				fragment.tabFragments[i] = mine;
			}
			TextView tab = new TextView(fragment.getActivity());
			tab.setText(fragment.titles[i]);
			tab.setGravity(Gravity.CENTER);
			// The anonymous listener needs a final copy of i to capture.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			// A width of 0 with weight 1 gives every tab an equal share of the strip.
			fragment.tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			fragment.tabViews.add(tab);
		}
		fragment.errorLayout.setVisibility(View.GONE);
		if (tabs.size() > 0) {
			select(0);
		}
	}

	private void select(int index) {
		fragment.selectedIndex = index;
		fragment.currentTab = fragment.titles[index];
		for (int i = 0; i < fragment.tabViews.size(); i++) {
			((TextView) fragment.tabViews.get(i)).setTextColor(fragment.getResources().getColor(
					i == index ? R.color.mColorPrimary : R.color.data_time_color));
		}
		// commitAllowingStateLoss lets the swap go through even after the fragment's state has
		// been saved, where commit would throw.
		fragment.getChildFragmentManager().beginTransaction()
				.replace(R.id.home_page_content, fragment.tabFragments[index]).commitAllowingStateLoss();
	}
}
