/*
 * Binds each second-level category row: it sets the row's name and fills a nested ExtendListView
 * with a fresh ExPkgItemAdapter over the category's items. The first time position 0 is bound
 * while a callback is present, it measures one inner item row, reports that height through
 * ChildHeightListener, and clears expanded so this happens once per adapter instance. The
 * measurement uses whichever ExPkgItemAdapter convert built last, held in the shared listView and
 * pkgAdapter fields.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.view.ExtendListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 功能：检查套餐二级目录
 */
public final class ExCategoryAdapter extends BaseListAdapter<ExPkgEntity.ExCatagory> {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 子项高度只回调一次，回调后置为false
    private boolean expanded = true;
    private Context context;
    private ChildHeightListener callback;
    private LayoutInflater inflater;

    /**
     * These hold the most recently bound inner list and adapter, and measureItemHeight reads them,
     * so what they contain depends on which row convert handled last.
     */
    private ExtendListView listView;
    private ExPkgItemAdapter pkgAdapter;

    /**
     * 自定义展开listView子项View高度回调
     */
    public interface ChildHeightListener {
        /**
         * Receives the measured height of one inner row's item_ll layout, or 0 when measuring
         * failed.
         */
        void getChildItemHeight(int height);
    }

    public ExCategoryAdapter(Context context, List<ExPkgEntity.ExCatagory> list, ChildHeightListener callback) {
        super(context, list, R.layout.ex_pkg_child_item);
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void convert(ListViewHolder holder, ExPkgEntity.ExCatagory item) {
        // If a redirect is registered for index 1811, it replaces the whole binding below.
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1811,
                new Class[]{ListViewHolder.class, ExPkgEntity.ExCatagory.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1811,
                    new Class[]{ListViewHolder.class, ExPkgEntity.ExCatagory.class}, void.class);
            return;
        }
        /*------------二级项目名  begin-----------*/
        TextView titleView = ((TextView) holder.getConvertView().findViewById(R.id.cate_name));
        titleView.setText(item.getName());
        /**------------二级项目名  end-----------*/

        /*------------三级项目名单  begin-----------*/
        ((ExtendListView) holder.getConvertView().findViewById(R.id.listview)).setAdapter(null);
        // The inner list was emptied just above, so a recycled row never keeps a previous
        // category's items when this one has none. A new adapter is installed only for a non-empty
        // item list.
        if (null != item.getItemList()) {
            List<ExPkgEntity.ExPkgItem> itemList = item.getItemList();
            if (itemList != null && itemList.size() > 0) {
                listView = ((ExtendListView) holder.getConvertView().findViewById(R.id.listview));
                pkgAdapter = new ExPkgItemAdapter(context, itemList);
                listView.setAdapter(pkgAdapter);
            }
        }

        // Only position 0 triggers the report. If callback is null, expanded stays true and the
        // check repeats on later binds of position 0.
        if (holder.getPosition() == 0 && expanded) {
            if (null != callback) {
                callback.getChildItemHeight(measureItemHeight());
                expanded = false;
            }
        }
    }

    /**
     * 测量子项view的高度
     */
    private int measureItemHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1812,
                new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1812,
                    new Class[0], int.class);
        }
        // Builds the first row of pkgAdapter and calls measure(0, 0), which is an UNSPECIFIED spec
        // on both axes, so the row takes its natural size. It then returns the measured height of
        // item_ll. Any exception, such as pkgAdapter still being null, is printed and 0 is
        // returned.
        int height = 0;
        try {
            View view = pkgAdapter.getView(0, null, listView);
            view.measure(0, 0);
            LinearLayout linear = (LinearLayout) view.findViewById(R.id.item_ll);
            height = linear.getMeasuredHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }
}
