/*
 * Shows a paged list of follow-up visit reminders, fetched through a GoutModel requester and drawn
 * by the inner RevisitAdapter. onResume, pull-to-refresh and a tap on the empty view request
 * offset 0 with isRefresh set, so the reply replaces the rows. Load-more sends the current row
 * count as the offset, so the reply is appended. Replies are handled in onSuccess and onFailure,
 * and isRefresh, shared by all of these methods, decides both replace-or-append and which
 * XListView animation stopLoading ends.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.goutevaluation.db.FutherConsultListEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.user.UserBaseActivity;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.List;

/**
 * 复诊提醒列表
 */
public class FutherConsulListActivity extends UserBaseActivity implements
        View.OnClickListener, XListView.IXListViewListener {
    private LinearLayout addFurtherLayout;
    private XListView listView;
    private TextView emptyView;
    /**
     * Size of the last non-empty page. onLoadMore treats a value below 7 as the end of the list.
     * An empty reply leaves the previous value in place.
     */
    private int revisitCount;
    /**
     * True means the next list reply replaces the adapter data and ends the pull-refresh
     * animation. False means it appends and ends the load-more footer.
     */
    boolean isRefresh = true;
    /**
     * Filter value sent unchanged with every list request made from this class.
     */
    int state = 0;
    private GoutModel requester;
    private RevisitAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initWidget must run before initAdapter, because initAdapter sets the adapter on
        // listView, which initWidget looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_futher_consult_list);
        initWidget();
        initAdapter();
    }

    /**
     * lastid is the offset into the list: 0 asks for the first page, and a row count asks for the
     * page after those rows. The reply is handled in onSuccess or onFailure.
     */
    final void loadRevisitList( final int state,int lastid, boolean isShowLoading){
        if (isShowLoading) {
            showLoadingDialog();
        }
        requester.getRevisitList(state, lastid);
        new StringBuilder("offset:").append(lastid);
        new StringBuilder("state:").append(state);
    }

    @Override
    public void onResume() {
        // Reloads from offset 0 each time the screen returns to the foreground, with the loading
        // dialog, so rows added or edited elsewhere appear. isRefresh is set first so the reply
        // replaces the rows instead of appending.
        super.onResume();
        isRefresh = true;
        loadRevisitList(state, 0, true);
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String responseString, HttpClientWrapper requestWrapper) {
        // The dialog is dismissed and the request removed from the requester before the reply is
        // inspected, so both happen even when the status is an error.
        super.onSuccess(type, statusCode, responseString, requestWrapper);
        dismissLoadingDialog();
        requester.removeRequest(type);
        if (isRequestSuccess(statusCode, responseString)) {
            switch (type) {
                case GET_REVISIT_REMIND_LIST:
                    List<FutherConsultListEntity> remindList = JsonUtils.parseDataArrayValue(responseString, FutherConsultListEntity.class);
                    // Example: a refresh returns 10 entries, so setData shows 10 rows and
                    // revisitCount becomes 10. A later load-more that returns 3 entries appends
                    // them, giving 13 rows, and sets revisitCount to 3, so the next onLoadMore
                    // stops with the no-more-data toast.
                    if (remindList != null && remindList.size() > 0) {
                        revisitCount = remindList.size();
                        if (isRefresh) {
                            adapter.setData(remindList);
                        } else {
                            adapter.addData(remindList);
                        }
                    } else {
                        // An empty first page clears the list and shows the no-record text. It
                        // also drops the empty view's click listener, so tapping it no longer
                        // refreshes. An empty load-more page leaves the existing rows alone.
                        if (isRefresh) {
                            adapter.clear();
                            emptyView.setText(R.string.no_further_record);
                            emptyView.setOnClickListener(null);
                        }
                    }
                    // stopLoading has to run before isRefresh is cleared, because it reads
                    // isRefresh to pick which animation to stop.
                    stopLoading();
                    isRefresh = false;
                    break;
                default:
                    break;

            }
        } else {
            // A reply whose status is not successful only shows the server's message. isRefresh is
            // not reset here, so the next reply is still treated as a refresh.
            showToast(getRequestFailedMessage(responseString));
            stopLoading();
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper requestWrapper, Throwable error) {
        // Undoes the same loading state as onSuccess and leaves isRefresh unchanged.
        super.onFailure(type, statusCode, content, requestWrapper, error);
        dismissLoadingDialog();
        requester.removeRequest(type);
        showToast(R.string.error_data);
        stopLoading();
    }

    /**
     * 加载结束
     */
    private void stopLoading() {
        new StringBuilder("stopLoading:").append(isRefresh);
        // Ends the pull-refresh header while refreshing, or the load-more footer otherwise.
        if (isRefresh) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
    }

    /**
     * 绑定数据
     */
    public void initAdapter() {
        // 创建适配器
        adapter = new RevisitAdapter(FutherConsulListActivity.this,null);
        // The adapter starts with a null list, so the list view shows the empty view until the
        // first reply arrives.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    private void initWidget() {
        setTitle(R.string.futher_conslut_alarm);
        // The requester is created here, before onResume first calls loadRevisitList, which uses
        // it.
        requester = new GoutModel(this,this);
        if (titleBarView != null) {
            titleBarView.setRightViewText(R.string.hide_finish_alarm);
            //右侧添加边框
            TextView right = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
            if (right != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sets an 8 dp right margin, converted to pixels, on the title bar's right button,
                // which also gets a rounded white background.
                layoutParams.setMargins(0, 0, CommonUtils.dip2px(this, 8.0f), 0);
                right.setLayoutParams(layoutParams);
                right.setBackgroundResource(R.drawable.white_circle_bg_shape);
            }

            titleBarView.setOnRightViewClickListener(new FinishAlarmToggleListener(this));
        }
        emptyView = (TextView) findViewById(R.id.empty_view);
        listView = (XListView) findViewById(R.id.auther_doctor_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // The list shows emptyView whenever the adapter has no rows. Clicking it goes to onClick,
        // which triggers a refresh.
        listView.setEmptyView(emptyView);
        emptyView.setOnClickListener(this);
        addFurtherLayout = (LinearLayout) findViewById(R.id.add_futher_layout);
        // The add area has its own listener, so onClick never receives it.
        addFurtherLayout.setOnClickListener(new AddConsultClickListener(this));
    }


    /**
     * 内部adapter
     */
    public final class RevisitAdapter extends BaseListAdapter<FutherConsultListEntity> {
        private Context context;

        /**
         * Every row inflates list_item_futherconsult. The context is kept but not read in the code
         * shown.
         */
        public RevisitAdapter(Context context, List<FutherConsultListEntity> list) {
            super(context, list, R.layout.list_item_futherconsult);
            this.context = context;
        }

        /**
         * item子布局使用
         */
        @Override
        public final void convert(ListViewHolder holder, FutherConsultListEntity futherConsultListEntity) {
            // 渲染
            holder.getView(R.id.tables).setVisibility(View.VISIBLE);
            // All optional rows are made visible and every text colour is reset first, because
            // list rows are recycled. A row hidden or recoloured for one entry would otherwise
            // carry over to the next.
            holder.getView(R.id.table_one).setVisibility(View.VISIBLE);
            holder.getView(R.id.table_two).setVisibility(View.VISIBLE);
            holder.getView(R.id.table_three).setVisibility(View.VISIBLE);
            holder.getView(R.id.table_four).setVisibility(View.VISIBLE);
            holder.getView(R.id.edit).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.state)).setTextColor(getResources().getColor(R.color.color_big_red));
            ((TextView)holder.getView(R.id.firstconsult)).setTextColor(getResources().getColor(R.color.common_bottom_bar_normal_bg));
            ((TextView)holder.getView(R.id.sencodcosult)).setTextColor(getResources().getColor(R.color.common_bottom_bar_normal_bg));
            ((TextView)holder.getView(R.id.thirdcosult)).setTextColor(getResources().getColor(R.color.common_bottom_bar_normal_bg));
            ((TextView)holder.getView(R.id.fourthcosult)).setTextColor(getResources().getColor(R.color.common_bottom_bar_normal_bg));

            // 医院名称
            holder.setText(R.id.hospital, futherConsultListEntity.getHospitalName());
            //出院日期
            holder.setText(R.id.offdate, DateTimeUtils.msecToDate(futherConsultListEntity.getOutDate()));
            // A missing or empty doctor name is shown as "无".
            if (!TextUtils.isEmpty(futherConsultListEntity.getDoctorName())){
                //医生姓名
                holder.setText(R.id.doctor, futherConsultListEntity.getDoctorName());
            }else{
                //医生姓名
                holder.setText(R.id.doctor, "无");
            }

            //复诊时间
            if (futherConsultListEntity != null && futherConsultListEntity.getTimeTables() != null && futherConsultListEntity.getTimeTables().size() > 0 ){
                List<FutherConsultListEntity.TimeTables> timeTables = futherConsultListEntity.getTimeTables();
                int size = futherConsultListEntity.getTimeTables().size();
                // At most four revisit dates are shown. A timetable with more than four entries
                // takes the first branch and shows its first four dates.
                if (size >= 4){
                    String firstconsult_time = DateTimeUtils.msecToDate(timeTables.get(0).getRevisitDate());
                    String secondconsult_time =DateTimeUtils.msecToDate(timeTables.get(1).getRevisitDate());
                    String thirdconsult_time = DateTimeUtils.msecToDate(timeTables.get(2).getRevisitDate());
                    String fourthconsult_time =DateTimeUtils.msecToDate(timeTables.get(3).getRevisitDate());
                    bindTimeTables(holder,firstconsult_time,secondconsult_time,thirdconsult_time,fourthconsult_time,timeTables);
                }else if(size == 3){
                    String firstconsult_time = DateTimeUtils.msecToDate(timeTables.get(0).getRevisitDate());
                    String secondconsult_time =DateTimeUtils.msecToDate(timeTables.get(1).getRevisitDate());
                    String thirdconsult_time = DateTimeUtils.msecToDate(timeTables.get(2).getRevisitDate());
                    String fourthconsult_time =null;
                    bindTimeTables(holder,firstconsult_time,secondconsult_time,thirdconsult_time,fourthconsult_time,timeTables);
                    // Three dates fill the first three slots and hide the fourth. The size-2 and
                    // size-1 branches below hide the unused slots the same way.
                    holder.getView(R.id.table_four).setVisibility(View.GONE);
                }else if(size == 2){
                    String firstconsult_time = DateTimeUtils.msecToDate(timeTables.get(0).getRevisitDate());
                    String secondconsult_time =DateTimeUtils.msecToDate(timeTables.get(1).getRevisitDate());
                    String thirdconsult_time = null;
                    String fourthconsult_time =null;
                    bindTimeTables(holder,firstconsult_time,secondconsult_time,thirdconsult_time,fourthconsult_time,timeTables);
                    holder.getView(R.id.table_three).setVisibility(View.GONE);
                    holder.getView(R.id.table_four).setVisibility(View.GONE);
                }else if(size == 1){
                    String firstconsult_time = DateTimeUtils.msecToDate(timeTables.get(0).getRevisitDate());
                    String secondconsult_time =null;
                    String thirdconsult_time = null;
                    String fourthconsult_time =null;
                    bindTimeTables(holder,firstconsult_time,secondconsult_time,thirdconsult_time,fourthconsult_time,timeTables);
                    holder.getView(R.id.table_two).setVisibility(View.GONE);
                    holder.getView(R.id.table_three).setVisibility(View.GONE);
                    holder.getView(R.id.table_four).setVisibility(View.GONE);
                }
            }else{
                // An entry with no timetable hides the whole date block.
                holder.getView(R.id.tables).setVisibility(View.GONE);
            }

            // The status text keeps the red colour set above, except for completed entries, which
            // use title_bar_bg.
            TextView table = holder.getView(R.id.state);
            //状态 0未开始 1进行中  2已完成
            switch (futherConsultListEntity.getStatus()){
                case 0:
                    table.setText("未开始");
                    break;
                case 1:
                    table.setText("进行中");
                    break;
                case 2:
                    // Completed entries lose the edit button.
                    holder.getView(R.id.edit).setVisibility(View.GONE);
                    table.setText("已完成");
                    table.setTextColor(getResources().getColor(R.color.title_bar_bg));
                    break;
                default:
                    // Any status outside 0 to 2 is shown as not started, and the edit button stays
                    // visible.
                    table.setText("未开始");
                    holder.getView(R.id.edit).setVisibility(View.VISIBLE);
                    break;
            }

            //修改
            holder.getConvertView().findViewById(R.id.edit).setOnClickListener(new ConsultItemClickListener(this,futherConsultListEntity));
        }

        /**
         * Each non-empty time string i is written to its slot and coloured title_bar_bg when
         * timeTables.get(i) has its remind flag set. Null slots are skipped, so the caller must
         * hide their rows. For example, with a size of 2, slots three and four keep whatever text
         * they had, but they are already GONE.
         */
        private void bindTimeTables(ListViewHolder holder,String firstconsult_time ,String secondconsult_time , String  thirdconsult_time, String fourthconsult_time ,List<FutherConsultListEntity.TimeTables> timeTables ){
            if (!TextUtils.isEmpty(firstconsult_time)){
                holder.setText(R.id.firstconsult, firstconsult_time);
                if(timeTables.get(0).isRemind()){
                    ((TextView)holder.getView(R.id.firstconsult)).setTextColor(getResources().getColor(R.color.title_bar_bg));
                }
            }
            if (!TextUtils.isEmpty(secondconsult_time)){
                holder.setText(R.id.sencodcosult, secondconsult_time);
                if(timeTables.get(1).isRemind()){
                    ((TextView)holder.getView(R.id.sencodcosult)).setTextColor(getResources().getColor(R.color.title_bar_bg));
                }
            }
            if (!TextUtils.isEmpty(thirdconsult_time)){
                holder.setText(R.id.thirdcosult, thirdconsult_time);
                if(timeTables.get(2).isRemind()){
                    ((TextView)holder.getView(R.id.thirdcosult)).setTextColor(getResources().getColor(R.color.title_bar_bg));
                }
            }
            if (!TextUtils.isEmpty(fourthconsult_time)){
                holder.setText(R.id.fourthcosult, fourthconsult_time);
                if(timeTables.get(3).isRemind()){
                    ((TextView)holder.getView(R.id.fourthcosult)).setTextColor(getResources().getColor(R.color.title_bar_bg));
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        // No loading dialog here, since the pull-refresh header already shows progress.
        loadRevisitList(state,0,false);
    }

    @Override
    public void onLoadMore() {
        // A last page shorter than 7 is taken as the end of the list.
        if (revisitCount < 7){
            showToast(R.string.no_more_data);
            listView.stopLoadMore();
            return;
        }

        if (adapter != null && adapter.getCount() > 0) {
            // The offset is the number of rows already shown. For example, with 14 rows the
            // request asks for offset 14, and the reply is appended because isRefresh is false.
            loadRevisitList(state, adapter.getCount(), false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the empty view is handled, and tapping it reloads the first page.
        switch (v.getId()){
            case R.id.empty_view:
                onRefresh();
                break;
            default:
                break;
        }
    }
}
