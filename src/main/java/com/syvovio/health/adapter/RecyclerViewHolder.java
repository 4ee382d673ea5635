/*
 * Caches the child views of one list item by id, so each found view is looked up with findViewById
 * only once per holder and then served from the cache.
 */
package com.syvovio.health.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * 用于存放子布局中的view对象
     */
    private SparseArray<View> views;

    /**
     * 构造方法
     * @param itemView item的view对象
     */
    public RecyclerViewHolder(View itemView) {
        super(itemView);
        //初始化装view的集合
        views = new SparseArray<View>();
    }

    /**
     * @param viewId
     * @return 返回指定id的view
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            //如果集合中没有指定id的view就调用子布局本身的findViewById
            view = itemView.findViewById(viewId);
            // When the id is not found, null is stored; the null check above treats that as
            // uncached, so the lookup runs again on every later call.
            views.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the real view, or a
        // ClassCastException is thrown at the call site.
        return (T) view;
    }
}
