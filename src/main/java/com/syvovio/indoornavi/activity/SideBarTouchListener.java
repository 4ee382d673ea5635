/*
 * Scrolls the shop list to the first item of the letter touched on the side bar.
 */
package com.syvovio.indoornavi.activity;

import com.syvovio.indoornavi.widget.searchListView.SideBar;

/**listView右侧提示滑动条监听*/
public final class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
	
	final SearchActivity searchActivity;
	
	SideBarTouchListener(SearchActivity searchActivity){
		this.searchActivity=searchActivity;
	}
	@Override
	public final void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = searchActivity.shopAdapter.getPositionForSection(s.charAt(0));
		// -1 means no item starts in that section, and the list is left where it is.
		if (position != -1) {
			searchActivity.shopListView.setSelection(position);
		}
	}
}
