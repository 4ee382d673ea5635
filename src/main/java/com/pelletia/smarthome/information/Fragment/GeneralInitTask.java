/*
 * Loads page 1 of messages with an empty key and fills Information_General_Fragment. The "list"
 * entries feed the message list, and the "latest" entries become banner pages whose title and dots
 * follow the page shown. A null result leaves a retry message in loadingText.
 */
package com.pelletia.smarthome.information.Fragment;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * 资讯：读取第一页资讯与轮播，出错时提示点击重试
 */
class GeneralInitTask extends AsyncTask<String, Void, JSONObject> {

	final Information_General_Fragment fragment;

	GeneralInitTask(Information_General_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		return InformationPages.load("", 1);
	}

	@Override
	protected void onPostExecute(JSONObject data) {
		// Skips all view work if the fragment lost its activity while loading.
		if (fragment.getActivity() == null) {
			return;
		}
		if (data == null) {
			fragment.loadingText.setText("加载失败，点击重试");
			return;
		}
		fragment.messages = InformationPages.list(data, "list");
		fragment.latestMessages = InformationPages.list(data, "latest");
		fragment.pageViews = InformationPages.bannerPages(fragment.getActivity(), fragment.latestMessages);
		fragment.viewPager.setAdapter(new InformationPages.BannerAdapter(fragment.pageViews));
		fragment.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) { // 手指翻到的一张：标题、指示点与自动轮播跟上
				fragment.currentPage = page;
				InformationPages.showPage(fragment.dots, fragment.headerText, fragment.latestMessages, page);
			}
		});
		// Reset to the first page because the adapter was just replaced; showPage is skipped when
		// there are no latest entries.
		fragment.currentPage = 0;
		if (!fragment.latestMessages.isEmpty()) {
			InformationPages.showPage(fragment.dots, fragment.headerText, fragment.latestMessages, 0);
		}
		fragment.showMessages();
		fragment.loadingText.setVisibility(View.GONE);
		fragment.isLoaded = true;
	}
}
