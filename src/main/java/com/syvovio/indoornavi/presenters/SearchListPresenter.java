/*
 * Turns a list of names into search rows that each carry a sort letter, and narrows those rows by
 * a typed string. filledData takes each row's letter from the pinyin of its name. getFilterData
 * matches against the raw name or that pinyin. Both end by sorting with the same PinyinComparator,
 * so rows come back in the same order from either path.
 */
package com.syvovio.indoornavi.presenters;

import android.text.TextUtils;

import com.syvovio.indoornavi.interfaces.presenter.SearchPresenter;
import com.syvovio.indoornavi.widget.searchListView.CharacterParser;
import com.syvovio.indoornavi.widget.searchListView.PinyinComparator;
import com.syvovio.indoornavi.widget.searchListView.SearchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchListPresenter implements SearchPresenter {

	/**
	 * Shared by both methods, so sort letters and filter matching use the same pinyin conversion.
	 */
	private CharacterParser characterParser = CharacterParser.getInstance();
	private PinyinComparator pinyinComparator = new PinyinComparator();

	/**
	 * 为ListView填充数据
	 * 
	 * @param shopList 名称列表
	 * @return List<SearchItem>
	 */
	@Override
	public final List<SearchItem> filledData(ArrayList<String> shopList) {
		List<SearchItem> mSortList = new ArrayList<SearchItem>();

		for (int i = 0; i < shopList.size(); i++) {
			SearchItem sortModel = new SearchItem();
			sortModel.setName(shopList.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(shopList.get(i));
			// Takes the first character of the pinyin; an empty name gives an empty pinyin and
			// then falls under "#".
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		Collections.sort(mSortList, pinyinComparator);
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param searchItems
	 * @param filterStr
	 */
	@Override
	public final List<SearchItem> getFilterData(List<SearchItem> searchItems,
			String filterStr) {
		List<SearchItem> filterDateList = new ArrayList<SearchItem>();

		// An empty or null filter returns the caller's list itself, so the sort below reorders
		// that list in place rather than a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = searchItems;
		} else {
			filterDateList.clear();
			for (SearchItem sortModel : searchItems) {
				String name = sortModel.getName();
				// Matching is case-sensitive: a row passes if its name contains the filter
				// anywhere, or if its pinyin begins with it.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		return filterDateList;
	}

}
