/*
 * Shop search screen: it takes "name/L<floor>" strings from MapViewActivity, builds sorted items
 * through the SearchPresenter and lists them with a letter side bar and a filter box. Typing
 * refilters the full item list. Tapping an item splits it back into shop name and floor and
 * returns them to the map with result code 1.
 */
package com.syvovio.indoornavi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.indoornavi.presenters.SearchListPresenter;
import com.syvovio.indoornavi.widget.searchListView.ClearEditText;
import com.syvovio.indoornavi.widget.searchListView.SearchItem;
import com.syvovio.indoornavi.widget.searchListView.ShopSearchAdapter;
import com.syvovio.indoornavi.widget.searchListView.SideBar;
import com.syvovio.indoornavi.interfaces.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**常规索引的搜索列表功能的activity类 */
@ContentView("search_view")
public class SearchActivity extends AppCompatActivity
{
	@ViewInject("country_lvcountry")
    ListView shopListView;

	@ViewInject("sidrbar")
	private SideBar sideBar;
	
	@ViewInject("dialog")
	private TextView dialogText;
	
	@ViewInject("filter_edit")
	private ClearEditText filterEdit;
	
	/**店铺适配器*/
	ShopSearchAdapter shopAdapter;
	/**
	 * Full, unfiltered item list. filterData always starts from this list, so deleting characters
	 * brings items back.
	 */
	List<SearchItem> shopItems;
	/**管理搜索功能的presenter*/
	SearchPresenter searchPresenter =new SearchListPresenter();
	/**楼层和店铺名称的特有格式字符串列表，通过activity传递过来，例如“店铺名/L1”;*/

	static ArrayList<String> shopNames=new ArrayList<String>();

	/**根据输入的字符串过滤列表并刷新界面*/
	void filterData(String filterStr){
		List<SearchItem> filterData = searchPresenter.getFilterData(shopItems, filterStr);
		shopAdapter.updateListView(filterData);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		x.view().inject(this);
		// shopNames is static and is replaced on every creation by the list from the starting
		// intent.
		shopNames = this.getIntent().getStringArrayListExtra("SHOP_NAME_INFO");
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener((this)));

		
		//根据a-z进行排序源数据
		shopItems = searchPresenter.filledData(shopNames);

		shopAdapter = new ShopSearchAdapter(this, shopItems);
		shopListView.setAdapter(shopAdapter);
		//根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new SearchTextWatcher(this));
    }
	
	@Event(type = AdapterView.OnItemClickListener.class,
            value = "country_lvcountry")
    private void sortListViewItemClick(AdapterView<?> parent, View view, int position, long id)
    {
	   	// The item is read from the adapter, so the position matches the currently filtered list.
	   	String name= ((SearchItem)shopAdapter.getItem(position)).getName();
	   	if(name!=null){
	    Intent intent = new Intent();  
	 	intent.setClass(this, MapViewActivity.class);
	 	
	 	// The name must contain "/L", or nameArray[1] throws. For example, "Cafe/L2" gives
	 	// shopName "Cafe" and floor "2".
	 	String[] nameArray=name.split("/L");
		String floor=nameArray[1];
		String shopName=nameArray[0];
		intent.putExtra("floor", floor);
		intent.putExtra("shopName",shopName);
		// Result code 1 is what MapViewActivity.onActivityResult checks before switching floor and
		// marking the shop.
		this.setResult(1, intent);  
		finish();
	 	}
    }
}
