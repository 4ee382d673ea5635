/*
 * Holds the shared helpers for both message screens. load and list fetch one page and parse it
 * into items, bannerPages turns the latest items into image views, BannerAdapter serves those
 * views to the pager, and showPage syncs the dots and title with the chosen banner index.
 */
package com.pelletia.smarthome.information.Fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表两个页面共用：按页读取资讯（每页 20 条）与顶部轮播的最新资讯
 */
final class InformationPages {

	static final int PAGE_SIZE = 20;

	private InformationPages() {
	}

	/** 读取第 page 页（从 1 起），网络错误或服务器出错时返回 null */
	static JSONObject load(String userId, int page) {
		try {
			// A null user id is sent as "", so the call always gets two string arguments, for
			// example "" and "1" for the first page.
			JSONObject reply = JSON.parseObject(SoapClient.call("init", userId == null ? "" : userId, String.valueOf(page)));
			// Only code 0 yields the data object. Any other code, or any exception while calling
			// or parsing, makes the method return null, which callers treat as a failed load.
			return reply.getIntValue("code") == 0 ? reply.getJSONObject("data") : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static List<QueryMessageInfoListBO> list(JSONObject data, String key) {
		// Parses the JSON array stored under key, such as "list" or "latest", into message items.
		return JSON.parseArray(data.getString(key), QueryMessageInfoListBO.class);
	}

	/** 轮播页：每条最新资讯一张图 */
	static List<View> bannerPages(Context context, List<QueryMessageInfoListBO> latest) {
		List<View> pages = new ArrayList<View>();
		for (QueryMessageInfoListBO message : latest) {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The background colour fills the page whenever no image is drawn over it.
			image.setBackgroundResource(R.color.grey_blue);
			CCPApplication.instance.imageLoader.displayImage(message.getPhoto(), image, CCPApplication.instance.displayOptions);
			pages.add(image);
		}
		return pages;
	}

	/** 显示第 page 张轮播：标题与指示点 */
	static void showPage(ImageView[] dots, TextView headerText, List<QueryMessageInfoListBO> latest, int page) {
		for (int i = 0; i < dots.length; i++) {
			// Dots beyond the item count are hidden. For example, with 2 items and page 1, dots 0
			// and 1 show, dot 1 is lit, and dots 2 and 3 are gone.
			dots[i].setVisibility(i < latest.size() ? View.VISIBLE : View.GONE);
			dots[i].setImageResource(i == page ? R.drawable.info_dot_on : R.drawable.info_dot_off);
		}
		// page must be a valid index into latest; callers pass 0 only after checking the list is
		// not empty, or a value reduced modulo its size.
		headerText.setText(latest.get(page).getTitle());
	}

	static class BannerAdapter extends PagerAdapter {
		private final List<View> pages;

		BannerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the view itself, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view is attached and also returned as the key; destroyItem only
			// detaches it, so the same view can be attached again later.
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
