/*
 * Shows each HealthTestTopic in a health_topic_item row with its name, last test time and a status
 * line. setData replaces the whole list and refreshes, so after each call only the topics passed
 * in are shown.
 */
package com.syvovio.health.healthtest;

import android.content.Context;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.util.DateTimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class HealthTestTopicAdapter extends BaseListAdapter<HealthTestTopic> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HealthTestTopicAdapter(Context context, List<HealthTestTopic> data) {
        super(context, data, R.layout.health_topic_item);
    }

    /**
     * If a different, non-empty list was held, it is cleared before being replaced, so any other
     * holder of that old list sees it emptied. Passing the same list again keeps its contents, and
     * a null data is stored as is.
     */
    @Override
    public void setData(List<HealthTestTopic> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2782, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2782, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mData != null && mData != data && mData.size()>0) {
           mData.clear();
        }
             this.mData = data;
            notifyDataSetChanged();
    }

    @Override
    public void convert(ListViewHolder holder, HealthTestTopic item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 2783, new Class[]{ListViewHolder.class, HealthTestTopic.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 2783, new Class[]{ListViewHolder.class, HealthTestTopic.class}, Void.TYPE);
            return;
        }
        holder.setText(R.id.heal_topic_item_name, item.getName());

        // A last test time of 0 or less shows "无"; any other value is formatted by
        // DateTimeUtils.msecToDateTime.
        if (item.getLastTestTime() > 0) {
            holder.setText(R.id.last_do_table, DateTimeUtils.msecToDateTime(item.getLastTestTime()));
        }else{
            holder.setText(R.id.last_do_table, "无");
        }

        // Test status 1 lets status choose the text: 2 gives health_test_comment, 1 gives
        // health_test_do_table_commit_wait_commit, and anything else gives
        // health_test_do_table_commit_will. Any other test status shows health_test_do_table_will.
        if(item.getTestStatus() == 1){

            if(item.getStatus() == 2){
                holder.setText(R.id.status, R.string.health_test_comment);
            }else if(item.getStatus() == 1){
                holder.setText(R.id.status, R.string.health_test_do_table_commit_wait_commit);
            }else{
                holder.setText(R.id.status, R.string.health_test_do_table_commit_will);
            }

        }else{
            holder.setText(R.id.status, R.string.health_test_do_table_will);
        }

    }
}
