/*
 * List adapter for spinner popups that shows each SpinnerEntity as its toDescription text in the
 * TextView with id textView. The default row layout is spiner_item_layout. A layout passed to the
 * second constructor must also contain that id.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;

import java.util.List;

public class SpinnerAdapter<T extends SpinnerEntity> extends BaseListAdapter {




    public SpinnerAdapter(Context context, List dataSource) {
        super(context, dataSource, R.layout.spiner_item_layout);
    }

    public SpinnerAdapter(Context context, List dataSource, int layoutResId) {
        super(context, dataSource,layoutResId);
    }

    @Override
    public void convert(ListViewHolder holder, Object item) {
        // Unchecked cast: every element of the data source must be a T, or binding fails with a
        // ClassCastException.
        T mode = (T) item;
        TextView textView = (TextView) holder.getConvertView().findViewById(R.id.textView);
        textView.setText(mode.toDescription());
    }

    /**
     * Returns the list held by BaseListAdapter, typed as List<T>.
     */
    public List<T> getSpinnerDatas() {
        return mData;
    }

}
