/*
 * Drop-down popup that lists SpinnerEntity items in a ListView and reacts to a pick.
 * setListAdapterDatas wraps the data in a SpinnerAdapter and binds it to the list. A click on an
 * item closes the popup, copies the item's description into the optional display TextView, then
 * passes the position to the optional listener. The window is focusable with a 500-pixel height,
 * and a tap on its background or outside it closes it. Item clicks read mAdapter, so data must be
 * set through setListAdapterDatas before the popup is shown.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPoupWindow<T extends SpinnerEntity> extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext;
    private ListView mListView;
    private SpinnerAdapter<T> mAdapter;
    private List<T> nameList = new ArrayList<>();
    private SpinnerOnItemSelectListener mItemSelectListener;
    private View view;
    private TextView showView;

    public SpinnerPoupWindow(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void setShowTextView(TextView showView) {
        this.showView = showView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is dismissed before the text is updated and the listener runs, so a listener
        // that reopens it is not undone afterwards.
        dismiss();
        if (showView != null) {
            // Reads the description from the adapter at the clicked position, the same text the
            // row displays.
            String text = ((T) mAdapter.getItem(position)).toDescription();
            showView.setText(text);
        }
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }

    private void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
        // Clicks on the root view, outside the list rows, close the popup; row clicks go to
        // onItemClick instead.
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        //设置宽度
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高度
        this.setHeight(500);
        //设置window是否可获取焦点
        this.setFocusable(true);

        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
          this.setOutsideTouchable(true);
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

    }

    public void setItemListener(SpinnerOnItemSelectListener mItemSelectListener) {
        this.mItemSelectListener = mItemSelectListener;
    }

    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Only replaces the field; the ListView keeps its current adapter. getAdapter and getmAdapter
     * both return this same field.
     */
    public void setmAdapter(SpinnerAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public SpinnerAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * A null list is ignored, keeping any previous adapter. Each non-null call builds a new
     * adapter with the default row layout and attaches it to the list.
     */
    public void setListAdapterDatas(List<T> datas) {

        if (datas != null) {
            mAdapter = new SpinnerAdapter<>(mContext, datas);
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    public View getView() {
        return view;
    }

    /**
     * Only replaces the field; the content view installed in init is not changed.
     */
    public void setView(View view) {
        this.view = view;
    }
}
