/*
 * Binds each HealthHistoryList record into a health_record_item row: upload time, comment status,
 * doctor name, reply time and result text, with "无" shown for any missing value. Each sub-test of
 * a record is inflated into item_container as a row with its topic name, score and risk icon, with
 * dashed lines between the rows. setData appends a page of records to the current list, addData
 * replaces the list outright, and clearData empties it without notifying the view.
 */
package com.syvovio.health.healthtest;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.chat.ChatTimeUtils;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class HealthHistoryAdapter extends BaseListAdapter<HealthHistoryList> {
    public static ChangeQuickRedirect changeQuickRedirect;
  

    public HealthHistoryAdapter(Context context, List<HealthHistoryList> data) {
        super(context, data,R.layout.health_record_item);
    }

    /**
     * Fills a recycled row from item, and a null item leaves the row as it was last bound. Every
     * text field is set on each bind, so no value from a previously bound record stays visible.
     */
    @Override
    public void convert(ListViewHolder holder, HealthHistoryList
            item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 2756, new Class[]{ListViewHolder.class, HealthHistoryList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 2756, new Class[]{ListViewHolder.class, HealthHistoryList.class}, Void.TYPE);
            return;
        }
        if (item != null) {
            // A commit time of 0 or less means the record has no upload time, so
            // health_test_before_upload is shown instead of a timestamp.
            long time = item.getCommitTime();
            if (time > 0) {
                holder.setText(R.id.create_time, ChatTimeUtils.getTimestampString(new Date(time), mContext));
            } else {
                holder.setText(R.id.create_time, R.string.health_test_before_upload);
            }
            // The tester row is hidden on every bind in this list.
            holder.getView(R.id.test_person_layout).setVisibility(View.GONE);

            // Status 2 shows health_test_comment; any other status shows health_test_comment_null.
            if (item.getStatus() == 2) {
                holder.setText(R.id.state, R.string.health_test_comment);
            } else {
                holder.setText(R.id.state, R.string.health_test_comment_null);
            }

            if (!TextUtils.isEmpty(item.getDoctorName())) {
                holder.setText(R.id.doc_name_tv, item.getDoctorName());
            } else {
                holder.setText(R.id.doc_name_tv, "无");
            }
            long resTime = item.getResultTime();
            if (resTime > 0) {
                holder.setText(R.id.tip_date_tv, ChatTimeUtils.getTimestampString(new Date(resTime), mContext));
            } else {
                holder.setText(R.id.tip_date_tv, "无");
            }
            // The doctor's result text is limited to four lines in the list.
            TextView tipRes = holder.getView(R.id.doc_res_tv);
            tipRes.setMaxLines(4);
            if (!TextUtils.isEmpty(item.getResult())) {
                holder.setText(R.id.doc_res_tv, item.getResult());
            } else {
                holder.setText(R.id.doc_res_tv, "无");
            }
            // With a null or empty sub-test list, showUttis is not called and item_container is
            // emptied here instead, so a recycled view drops the rows it last held.
            if(item.getUttis() != null && item.getUttis().size() > 0){
                showUttis(item.getUttis(), holder);
            } else {
                ((LinearLayout) holder.getView(R.id.item_container)).removeAllViews();
            }
        }
    }

    /**
     * Rebuilds item_container from scratch: it removes the old children, then adds one row for
     * each non-null sub-test and a dashed divider after each index except the last. Example: three
     * sub-tests give row, line, row, line, row. The divider check uses the list index, not the
     * count of rows added, so a null entry at the end still leaves a divider after the row before
     * it.
     */
    private void showUttis(ArrayList<HealthHistoryList.Uttis> uttises, final ListViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{uttises, holder}, this, changeQuickRedirect, false, 2757, new Class[]{ArrayList.class, ListViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uttises, holder}, this, changeQuickRedirect, false, 2757, new Class[]{ArrayList.class, ListViewHolder.class}, Void.TYPE);
            return;
        }
        holder.getView(R.id.detail_layout);

        final LinearLayout detailsItemLayout = (LinearLayout)holder.getView(R.id.item_container);
        detailsItemLayout.removeAllViews();
        for(int i = 0 ; i < uttises.size() ; i++){
            HealthHistoryList.Uttis currentItem = uttises.get(i);
            if(currentItem != null){
                RelativeLayout  itemLayout =(RelativeLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.simple_item_with_right_img_layout, null);
                // Adds 4dp of padding above and below each row, converted to pixels for the
                // current screen density.
                itemLayout.setPadding(0, CommonUtils.dip2px(mContext, 4), 0, CommonUtils.dip2px(mContext, 4));

                ((TextView)itemLayout.findViewById(R.id.item_name)).setText(currentItem.getTopicName());
                TextView scoreView = (TextView)itemLayout.findViewById(R.id.item_score);
                // The score gets the 分 suffix, so a total of 12 shows as "12分"; for an unfinished
                // sub-test this text is replaced below.
                scoreView.setText(currentItem.getTotal() + "分");
                ImageView icon = (ImageView)itemLayout.findViewById(R.id.item_icon);
                //若完成测试
                if(currentItem.getStatus() == 1){

                    // Status 1 marks a finished sub-test: the icon is shown and the score stays
                    // visible in grey.
                    icon.setVisibility(View.VISIBLE);
                    String level;
                    //设置提示图标
                    if(uttises.get(i).getRiskAssessment() == null || uttises.get(i).getRiskAssessment().getLevel() == null){
                        level = null;
                    }else{
                        level = uttises.get(i).getRiskAssessment().getLevel();
                    }

                    // If the level is null, or is anything other than red, yellow or green, the
                    // icon keeps the image from the freshly inflated layout.
                    if(level != null){
                        switch(level){
                            case "red":
                                icon.setImageResource(R.drawable.health_notice_red);
                                break;
                            case "yellow":
                                icon.setImageResource(R.drawable.health_notice_yellow);
                                break;
                            case "green":
                                icon.setImageResource(R.drawable.health_notice_green);
                                break;

                        }
                    }

                    scoreView.setTextColor(Color.parseColor("#666666"));
                }else{
                    // An unfinished sub-test uses INVISIBLE, so the icon keeps its space in the
                    // row. The score is replaced by health_test_do_table_null in red.
                    icon.setVisibility(View.INVISIBLE);
                    scoreView.setText(R.string.health_test_do_table_null);
                    scoreView.setTextColor(Color.parseColor("#f10103"));
                }
                detailsItemLayout.addView(itemLayout);
                //加虚线
                if(i < uttises.size() - 1){
                    // Each divider spans the full width and is 2dp high.
                    LinearLayout.LayoutParams lineParams =  new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(mContext, 2));
                    final View line = new View(mContext);
                    line.setLayoutParams(lineParams);
                    // Dashed strokes in shape drawables are generally drawn only on a software
                    // layer, so each divider gets that layer type.
                    line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    line.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.broken_line_gray));
                    detailsItemLayout.addView(line);
                }

            }
        }
    }

    /**
     * Empties the current list in place without calling notifyDataSetChanged, so the view changes
     * only on the next notify; a null list stays null.
     */
    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2758, new Class[0], Void.TYPE);
        } else if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Replaces the list reference with data, even when data is null or empty, and refreshes the
     * view.
     */
    @Override
    public void addData(List<HealthHistoryList> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2759, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2759, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of records. Null or empty data is ignored and nothing is refreshed; otherwise
     * data becomes the list when none exists, or is added to the end of the current one. The first
     * page is kept by reference, so later pages are added into the list object the caller passed
     * first.
     */
    @Override
    public void setData(List<HealthHistoryList> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2760, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2760, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (data == null || data.size() == 0) {
            return;
        }
        if (this.mData == null) {
            this.mData = data;
        } else {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }
}
