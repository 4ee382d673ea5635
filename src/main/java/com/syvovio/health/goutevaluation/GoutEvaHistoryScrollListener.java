/*
 * Loads the next page of the history list when the user scrolls to its end. onScrolled records the
 * last visible position on the fragment, and onScrollStateChanged reads it once scrolling stops.
 * After a request the fragment's hasMore flag is cleared, so later idle events start no new load
 * until something sets hasMore again.
 */
package com.syvovio.health.goutevaluation;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 列表加载监听：onscroll 与onscrollstatechange，根据显示的最后一条数据的位置，和数据个数之差来判断列表是否需要刷新
 */
public class GoutEvaHistoryScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose lastVisiblePosition, hasMore, adapter, layoutManager and refreshLayout
     * both callbacks read and write.
     */
    final GoutEvaMouthHistoryFragment fragment;

    GoutEvaHistoryScrollListener(GoutEvaMouthHistoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 2459, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 2459, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 判断是否滚动到底部，并且还有下一页数据
            if (fragment.lastVisiblePosition + 1 == fragment.adapter.getItemCount() && fragment.hasMore) {
                // Shows the spinner here, because this load comes from scrolling and not from a
                // swipe gesture.
                fragment.refreshLayout.setRefreshing(true);
                // The current item count is the offset for the next page. For example, after 20
                // items it asks from 20.
                fragment.loadHistory(fragment.adapter.getItemCount());
                //重置标识
                fragment.hasMore = false;
            }
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 2460, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 2460, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Updated on every scroll step, so the idle check compares against the latest position;
        // with 20 items, position 19 means the last row is on screen.
        super.onScrolled(recyclerView, dx, dy);
        // 获取最后一个可见的ItemPosition
        fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();

    }
}
