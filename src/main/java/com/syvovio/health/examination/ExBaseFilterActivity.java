/*
 * Base list screen for the examination module: a filter tab bar sits above a list that supports
 * pull-to-refresh and pull-to-load-more. onCreate inflates the shared layout, sets the title from
 * the subclass, binds the views and the subclass's adapter, and only then asks the subclass to
 * build its tabs. List callbacks go straight to abstract hooks. onRefresh raises the refreshing
 * flag, and refreshListView lowers it and stops the list's indicators. lastRefreshTime holds the
 * time shown in the refresh header.
 */
package com.syvovio.health.examination;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.ExpandTabView;
import com.syvovio.health.view.XListView;

/**
 * 体检模块，公用的带筛选栏的列表模板
 */
public abstract class ExBaseFilterActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    protected XListView listView;
    protected TextView emptyView;
    protected ExpandTabView expandTabView;
    protected BaseListAdapter<T> dataAdapter;

    /**
     * Set at creation, then replaced with the current time on each updateRefreshTime call.
     */
    protected long lastRefreshTime;
    /**
     * True from a pull-to-refresh until refreshListView runs; read through isIsRefresh.
     */
    protected boolean refreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_mode_base);
        setTitle();
        findViews();
        // Runs after findViews, so generateTabView can already use expandTabView and the adapter.
        generateTabView();
        lastRefreshTime = System.currentTimeMillis();
    }

    protected void setTitle() {
        int titleResId = getExTitle();
        // A zero or negative id from getExTitle leaves the current title unchanged.
        if (titleResId > 0) {
            setTitle(titleResId);
        }
    }

    protected void findViews() {
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        listView = (XListView) findViewById(R.id.data_list);
        emptyView = (TextView) findViewById(android.R.id.empty);

        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        // The adapter comes from the subclass and must exist before setAdapter; the subclass fills
        // it.
        dataAdapter = createDataListAdapter();
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(this);

        // The list shows emptyView when it has no rows, and a tap on that view goes to a
        // RefreshClickListener bound to this activity.
        listView.setEmptyView(emptyView);
        emptyView.setOnClickListener(new RefreshClickListener(this));
    }

    @Override
	public void onRefresh() {
    	// Set before the hook, so onListRefresh already sees isIsRefresh return true.
    	refreshing = true;
    	onListRefresh();
    }

    @Override
	public void onLoadMore() {
    	onListLoadMore();
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	onListItemClick(parent, view, position, id);
    }

    public void dismissPopWindow() {
        expandTabView.onPressBack();
    }

    public void hideFilterBar(boolean hide) {
        if (hide) {
            expandTabView.setVisibility(View.GONE);
        } else {
            expandTabView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isIsRefresh() {
		return refreshing;
	}

    public void setDiliverHeightDip(int dip) {
        listView.setDivider(new ColorDrawable(Color.rgb(0xe9, 0xec, 0xef)));
        // The dip value is converted to pixels for this screen's density before use.
        listView.setDividerHeight(CommonUtils.dip2px(this, dip));
    }

    public void refreshListView(boolean isHasMore) {
		refreshing = false;
        listView.stopRefresh();
        // With more pages the load-more footer is reset for another pull; otherwise it switches to
        // the no-more state.
        if (isHasMore) {
            listView.stopLoadMore();
        } else {
            listView.showNoMore();
        }
	}

	public void updateRefreshTime() {
		updateRefreshTime(lastRefreshTime);
	}
	
	public void updateRefreshTime(long refreshTime) {
		// Shows the stored time as a span relative to now, so a time five minutes back reads like
		// five minutes ago in the device locale. The current time is then stored for the next
		// call.
		listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(refreshTime).toString());
        lastRefreshTime = System.currentTimeMillis();
	}

    @Override
    public void onBackPressed() {
        // Passes the back press to the tab view before the default handling finishes the activity.
        dismissPopWindow();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPopWindow();
    }

    public abstract int getExTitle();

    public abstract void generateTabView();

    public abstract void onListRefresh();

    public abstract void onListLoadMore();

    public abstract BaseListAdapter<T> createDataListAdapter();

    public abstract void onListItemClick(AdapterView<?> parent, View view, int position, long id);

}
