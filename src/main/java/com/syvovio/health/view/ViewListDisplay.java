/*
 * Shows a list of FilterObject entries in an XListView backed by a FilterAdapter, and reports taps
 * to up to three optional listeners. init inflates the layout, attaches an empty view that asks
 * the listeners to reload, and turns off the list's pull-load and pull-refresh modes. updateList
 * then hands new data to the adapter. When an item is tapped, its index and id go to
 * OnFilterSelectedListener, its description goes to ViewSelectionListener, and all three values go
 * to OnFilterItenSelectedListener, in that order. The adapter's selection is moved after those
 * calls.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.syvovio.health.R;
import com.syvovio.health.adapter.FilterAdapter;
import com.syvovio.health.db.domain.FilterObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ViewListDisplay extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;

    FilterAdapter mFilterAdapter;
    private XListView mListData;

    /**
     * Listener for list events: onSelected receives the tapped item's index and id, and the empty
     * view calls onReloadFilter with type 1.
     */
    public interface OnFilterSelectedListener {
        void onSelected(int index,String key);
        void onReloadFilter(int type);
    }
    /**
     * Receives this view plus the tapped item's index, id and description; the empty view calls it
     * with -1 and two nulls instead.
     */
    public interface OnFilterItenSelectedListener {
        void onFilterItemSelected(View v, int index, String key,String value);
    }

    ViewSelectionListener mSelectionListener;
    OnFilterSelectedListener mOnItemSelecListener;
    OnFilterItenSelectedListener mItenSelectedListener;

    public ViewListDisplay(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        // When PatchProxy reports support for this method through changeQuickRedirect, the call is
        // dispatched there and the rest of init is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5542, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5542, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is true, so the inflated views become children of this RelativeLayout and
        // the findViewById calls below can reach them.
        inflater.inflate(R.layout.view_list_display, this, true);

        mListData = (XListView) findViewById(R.id.pop_data_list);

        View emptyView = findViewById(R.id.list_empty);

        // The list shows emptyView while the adapter reports no items, so a tap on that area is
        // the only way to request a reload.
        mListData.setEmptyView(emptyView);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5540, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5540, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Each listener is optional and null-checked on its own; the item listener gets
                // index -1 and null key and value rather than a real item.
                if (mOnItemSelecListener != null) {
                    mOnItemSelecListener.onReloadFilter(1);
                }
                if (mItenSelectedListener != null) {
                    mItenSelectedListener.onFilterItemSelected(ViewListDisplay.this, -1, null, null);
                }
            }
        });
        mListData.setPullLoadEnable(false);
        mListData.setPullRefreshEnable(false);
        // The adapter starts with null data, and updateList supplies the list later.
        mFilterAdapter = new FilterAdapter(mContext, null);
        mListData.setAdapter(mFilterAdapter);
        mListData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5541, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 5541, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // A null item skips every callback and leaves the selection unchanged; the cast
                // requires the adapter to return FilterObject items.
                FilterObject object = (FilterObject)parent.getAdapter().getItem(position);
                if (object != null) {
                    int index = object.getIndex();
                    String key = object.getId();

                    if (mOnItemSelecListener != null) {
                        mOnItemSelecListener.onSelected(index, key);
                    }

                    if(mSelectionListener != null){
                        mSelectionListener.onSelected(ViewListDisplay.this,object.getDescription());
                    }

                    if (mItenSelectedListener != null) {
                        mItenSelectedListener.onFilterItemSelected(ViewListDisplay.this, index, key, object.getDescription());
                    }

                    // setSelection receives the adapter's item id for this position, cast to int,
                    // not the position or the object's index.
                    mFilterAdapter.setSelection((int) parent.getAdapter().getItemId(position));
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnFilterSelectedListener listener) {
        mOnItemSelecListener = listener;
    }
    public void setViewSelectionListener(ViewSelectionListener listener){
        mSelectionListener = listener;
    }

    public void setmItenSelectedListener(OnFilterItenSelectedListener listener){
        mItenSelectedListener = listener;
    }
    public void updateList(List<FilterObject> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5543, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5543, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Only hands the list to the adapter; how the rows refresh is left to
        // FilterAdapter.setData.
        mFilterAdapter.setData(data);
    }
}
