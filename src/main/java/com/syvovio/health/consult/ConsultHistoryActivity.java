/*
 * Shows the user's paged consultation history in a pull-to-refresh list and sends a tapped record
 * to the screen for its consult type. Each refresh or load-more asks ConsultHistoryModel for one
 * page of pageSize records. onSuccess then replaces or extends consultList, merges it through
 * ConsultMessageCache, keeps only records with a positive consult type id, and passes the result
 * to the inner adapter. pageIndex, loadFinished and lastRefreshTime are shared by the request,
 * response and footer methods, and a failed later page rolls pageIndex back. Each method except
 * the adapter constructor first asks PatchProxy whether a redirect is registered for it; if so, it
 * forwards the call and skips its own body.
 */
package com.syvovio.health.consult;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.NetworkUtils;
import com.syvovio.health.video.VideoDetailActivity;
import com.syvovio.health.view.XListView;
import com.syvovio.health.voip.PhoneCallActivity;
import com.syvovio.health.voip.PhoneFollowUpDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ConsultHistoryActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Shared by the PatchProxy checks at the top of this class's methods; each check passes it
	 * along with a fixed number for that method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    private ConsultHistoryModel consultModel;
    private XListView listView;
    private ConsultHistoryAdapter adapter;
    private TextView emptyView;
    /**
     * Set in onSuccess when the latest page came back shorter than pageSize; onLoadMore and
     * finishLoading read it to stop paging and show the no-more footer.
     */
    private boolean loadFinished;
    /**
     * Time of the previous refresh request, shown as a relative time in the list header on the
     * next refresh.
     */
    private long lastRefreshTime;
    private final int pageSize = 20;
    /**
     * 1-based page of the latest request; reset to 1 on refresh, raised by onLoadMore, and lowered
     * again after a failed page beyond the first.
     */
    private int pageIndex = 1;
    // 已取回的会话消息列表
    private List<ConsultItem> consultList;
    /**
     * 会话列表合并过滤类型列表
     */
    private List<String> convergeTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 981, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 981, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_history);
        setTitle(R.string.my_consult_history);
        init();
        // Built after init but before onResume sends the first request, so the list already exists
        // when onSuccess passes it to convergedData.
        convergeTypes = new ArrayList<String>();
        convergeTypes.add("service_info_user");
        convergeTypes.add("system_info_user");
    }

    private void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 982, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 982, new Class[0], Void.TYPE);
			return;
		}
        listView = (XListView) findViewById(R.id.consult_list);
        emptyView = (TextView) findViewById(android.R.id.empty);
        // The empty view shows the loading, no-data or error text that the request and response
        // methods set.
        listView.setEmptyView(emptyView);
        adapter = new ConsultHistoryAdapter(this);
        listView.setAdapter(adapter);
        // Both pull directions reach onRefresh and onLoadMore through the listener set below.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // The model sends the page requests; registering this activity as its HTTP listener is
        // what lets onSuccess and onFailure receive the results.
        consultModel = new ConsultHistoryModel(this);
        consultModel.setHttpListener(this);
        // Starts the clock, so the first header label reflects the time since the screen was
        // built.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], Void.TYPE);
			return;
		}
        // 每次回到页面时刷新咨询记录列表
        new StringBuilder("onResume mLoadFinish =").append(loadFinished);
        // Restarts from page 1 on every return, so records changed on a detail screen appear when
        // the user comes back; onActivityResult does the same.
        onRefresh();
        super.onResume();
    }

    @Override
    public void onSuccess(RequestType requestType, int parseType,
                          String data, HttpClientWrapper clientBackup) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(parseType), data, clientBackup}, this, changeQuickRedirect, false, 984, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(parseType), data, clientBackup}, this, changeQuickRedirect, false, 984, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
			return;
		}
        super.onSuccess(requestType, parseType, data, clientBackup);
        // Removes the finished request from the model before the result is used.
        consultModel.removeRequest(requestType);

        if (isRequestSuccess(parseType, data)) {
            List<ConsultItem> list = JsonUtils.parseDataArrayValue(
                    data, ConsultItem.class);
            // The first response becomes the list as is. Later responses replace it on page 1 or
            // append to it: on page 3, the 20 new records follow the ones already held.
            if (consultList == null) {
                consultList = list;
            } else {
                // 刷新数据
                if (pageIndex == 1) {
                    consultList.clear();
                }
                consultList.addAll(list);
            }
            // The no-data text only appears when the whole list is empty; clearing the click
            // listener means a tap on it starts no retry.
            if (consultList == null || consultList.size() == 0) {
                emptyView.setOnClickListener(null);
                emptyView.setText(R.string.no_data);
            }
            new StringBuilder("after list:").append(consultList);

            // The merged result replaces consultList, so later pages are appended to the merged
            // list, not the raw one.
            consultList = ConsultMessageCache.getInstance().convergedData(
                    consultList, convergeTypes, true);
            // 只在显示时过滤，加载完成的判断依据本页返回的原始条数
            adapter.setData(filterByConsultType(consultList));
            // True only when the page held fewer than pageSize records. With pageSize 20, 7 % 20
            // == 7 ends paging, while 20 % 20 == 0 and 40 % 20 == 0 do not. An empty page gives 0
            // == 0 and also ends it.
            if (list.size() % pageSize == list.size())
                loadFinished = true;
            else
                loadFinished = false;
            new StringBuilder("onsuccess mLoadFinish =").append(loadFinished);
            finishLoading();
        }
        else {
            // A server-reported error shows the message from the response and the error text in
            // the empty view.
            showToast(JsonUtils.parseMessageValue(data));
            emptyView.setText(R.string.loading_error);
            // A failed page 3 sets pageIndex back to 2, so the next load-more asks for page 3
            // again; page 1 is never lowered to 0.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    /**
     * 过滤咨询类型id<=0的咨询记录
     */
    private List<ConsultItem> filterByConsultType(List<ConsultItem> list) {
		Object[] objArr = new Object[1];
		objArr[0] = list;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, 985, new Class[]{List.class}, List.class)) {
			return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, 985, new Class[]{List.class}, List.class);
		}
        // A null or empty list is returned as the same object, without a copy.
        if (list == null || list.size() <= 0) return list;
        // Builds a new list that holds only non-null records whose consult type id is above zero;
        // null records and records with a null or non-positive type are dropped. Example: type ids
        // 1, 0 and 7 give a list with the 1 and 7 records.
        List<ConsultItem> result = new ArrayList<ConsultItem>();
        for (ConsultItem consult : list) {
            new StringBuilder("filterConsultTypeNull item=").append(JsonUtils.toJson(consult));
            // 保留咨询类型id>0的咨询记录
            if (consult != null && consult.getConsultType() != null
                    && consult.getConsultType().getId() > 0) {
                result.add(consult);
                // 伪医生的记录
            } else if (consult != null && consult.getDoctor() != null){
                if (consult.getDoctor().getId() > 0) continue;
                if ("tty_doctor_null".equals(consult.getDoctor().getTwAccount())) {
                    if (consult != null && consult.getConsultType() != null
                            && consult.getConsultType().getId() > 0) {
                        result.add(consult);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onFailure(RequestType requestType, int parseType,
                          String data, HttpClientWrapper clientBackup, Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(parseType), data, clientBackup, throwable}, this, changeQuickRedirect, false, 986, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(parseType), data, clientBackup, throwable}, this, changeQuickRedirect, false, 986, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
			return;
		}
        super.onFailure(requestType, parseType, data, clientBackup,
                throwable);
        // A transport failure stops both the header and footer spinners and shows the error text
        // in the empty view.
        showToast(R.string.get_consult_history_failed);
        listView.stopRefresh();
        listView.stopLoadMore();
        emptyView.setText(R.string.loading_error);
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 987, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 987, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Only the empty view is handled. A tap on it reloads page 1 the same way onRefresh does,
		// setting the header time label before the request.
		if (android.R.id.empty == view.getId()) {
			pageIndex = 1;
			listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(
					lastRefreshTime).toString());
			consultModel.getConsultHistory(pageIndex, pageSize);
			lastRefreshTime = System.currentTimeMillis();
			emptyView.setText(R.string.loading);
		}
	}

	@Override
    public void onRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 988, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 988, new Class[0], Void.TYPE);
			return;
		}
        // The header label is set from the previous refresh time before lastRefreshTime moves
        // forward, so it shows how long ago the last refresh was.
        emptyView.setText(R.string.loading);
        listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(
                lastRefreshTime).toString());
        pageIndex = 1;
        consultModel.getConsultHistory(pageIndex, pageSize);
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * Closes the pull-down spinner, then either shows the no-more footer or just stops the
     * load-more spinner, depending on loadFinished.
     */
    private void finishLoading() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 989, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 989, new Class[0], Void.TYPE);
			return;
		}
        listView.stopRefresh();
        if (loadFinished)
            listView.showNoMore();
        else
            listView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 990, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 990, new Class[0], Void.TYPE);
			return;
		}
        // Once the last page is in, further pulls only reset the footer and send no request.
        if (!loadFinished) {
            // The index is advanced before the request is sent. A failed load-more is rolled
            // back in onFailure, so the next attempt asks for the same page.
            pageIndex++;
            consultModel.getConsultHistory(pageIndex, pageSize);
        }
        else
            finishLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 991, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 991, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
			return;
		}
        // Without a connection, no target screen is opened.
        if (!NetworkUtils.isNetWorkConnected(this)) {
            showToast(R.string.network_unavailable);
            return;
        }
        // The record is read through the parent's adapter at the tapped position; a null result
        // ends the click.
        ConsultItem item = (ConsultItem) parent.getAdapter().getItem(position);
        if (item == null)
            return;
        Intent intent = new Intent();
        // Adapter rows come from filterByConsultType, so getConsultType() is non-null with a
        // positive id here. Each branch either sets a target class on intent, sets intent to null,
        // or returns after a toast.
        switch (item.getConsultType().getId()) {
            case 1: {  // 图文
                // An unstarted text consult opens the chat only when the doctor is real (id above
                // zero). Otherwise intent becomes null, which leads to the unhandled-click toast.
                if (item.getConsultState() == 0) {
                    if (item.getDoctor() != null && item.getDoctor().getId() > 0) {
                        intent.setClass(this, ChatActivity.class);
                        item.setChatGetDataType(0);
                        intent.putExtra("data", item);
                    } else {
                        intent = null;
                    }
                    break;
                }
                intent = buildChatIntent(item, intent);
                break;
            }
            case 5:
            case 3:
            case 2:
                // Types 2, 3 and 5 use the same rule as a started type-1 consult: buildChatIntent
                // picks the ask screen or the chat from the session and question state.
                intent = buildChatIntent(item, intent);
                break;
            case 4: { // 电话
                // A phone consult in state 2 only shows a toast and opens nothing.
                if (item != null && item.getConsultState() == 2) {
                    showToast(R.string.str_phone_call_success_over_long);
                    return ;
                }
                // A missing doctor or a null status leaves the intent without a
                // component, which leads to the unhandled-click toast. A status outside 0 to 2
                // does the same.
                if (item.getDoctor() != null && item.getDoctor().getStatus() != null) {
                    switch (item.getDoctor().getStatus()) {
                        case 0:
                            showToast(R.string.str_doctor_not_online);
                            return;
                        case 1:
                            intent.setClass(this, PhoneCallActivity.class);
                            intent.putExtra("data", item);
                            break;
                        case 2:
                            showToast(R.string.str_doctor_text_only);
                            return;
                    }
                }
            }
            break;
            case 6: { // 电话
                if (item != null && item.getConsultState() == 2) {
                    showToast(R.string.str_phone_call_success_over_long);
                    return ;
                }
                // Unlike type 4, the phone screen is set before the status check, so a null status
                // still opens it. Status 0 or 2 returns with a toast, and any other status keeps
                // the phone-call target.
                intent.setClass(this, PhoneCallActivity.class);
                intent.putExtra("data", item);
                if (item.getDoctor().getStatus() != null) {
                    switch (item.getDoctor().getStatus()) {
                        case 0:
                            showToast(R.string.str_doctor_not_online);
                            return;
                        case 1:
                            intent.setClass(this, PhoneCallActivity.class);
                            intent.putExtra("data", item);
                            break;
                        case 2:
                            showToast(R.string.str_doctor_text_only);
                            return;
                    }
                }
            }
            break;
            case 7:  // 随访
                // Follow-up records pass the whole record under their own extra key.
                intent.setClass(this, PhoneFollowUpDetailActivity.class);
                intent.putExtra("phone_followup_detail_record", item);
                break;
            case 12: // 视频
            case 13:
                // Video records pass only the record id.
                intent.setClass(this, VideoDetailActivity.class);
                intent.putExtra("video_detail_record_id",
                        item.getId());
                break;
            case 8: // 介入
            case 14:
                // Types 8 and 14 open the chat directly with chatGetDataType 0, without the
                // session checks in buildChatIntent.
                intent.setClass(this, ChatActivity.class);
                item.setChatGetDataType(0);
                intent.putExtra("data", item);
                break;
            default: {
                // 伪医生的排队中或者已结束的记录不能点击
                if (item != null && item.getDoctor() != null &&
                        (item.getDoctor().getId() <= 0
                                || "tty_doctor_null".equals(item.getDoctor().getTwAccount()))) {
                    showToast(R.string.str_consult_state_waiting);
                }
                // Every other type returns here, whether or not a toast was shown, so the check
                // below never sees it.
                return;
            }
        }
        // Catches both the null intent from type 1 and an intent whose switch set no target class,
        // such as type 4 with a missing or unlisted doctor status.
        if (intent == null || intent.getComponent() == null) {
            showToast(R.string.tip_unhandle_click);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Fills the passed intent in place and returns it. Example: session "abc" with consultState 0
     * and isquestioned 1 goes to the chat. The same item with isquestioned 0, or any item with a
     * null or empty session, goes to AskOnlineActivity.
     */
    private Intent buildChatIntent(ConsultItem item, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{item, intent}, this, changeQuickRedirect, false, 992, new Class[]{ConsultItem.class, Intent.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{item, intent}, this, changeQuickRedirect, false, 992, new Class[]{ConsultItem.class, Intent.class}, Intent.class);
        }
        if (item.getSession() == null || "".equals(item.getSession())
                || (item.getConsultState() == 0 && item.getIsquestioned() != 1))
        {
            intent.setClass(this, AskOnlineActivity.class);
            intent.putExtra("data", item);
        } else {
            intent.setClass(this, ChatActivity.class);
            item.setChatGetDataType(0);
            intent.putExtra("data", item);
        }
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 993, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 993, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Any result from a started screen reloads the list from page 1; requestCode and
        // resultCode are not checked.
        onRefresh();
    }

    /**
     * Renders ConsultItem rows into consult_history_list_item through BaseListAdapter; convert
     * fills one row from one record.
     */
    private final class ConsultHistoryAdapter extends
            BaseListAdapter<ConsultItem> {
	    public static ChangeQuickRedirect changeQuickRedirect;
        // 图片显示尺寸
        private int[] imageSize = new int[2];

        public ConsultHistoryAdapter(Context context) {
            super(context, null, R.layout.consult_history_list_item);

            Drawable dr = ConsultHistoryActivity.this.getResources().getDrawable(
                    R.drawable.default_portrait);
            // Portraits of real doctors are later sized to the width and height of the default
            // portrait drawable, read here once.
            imageSize[0] = dr.getIntrinsicWidth();
            imageSize[1] = dr.getIntrinsicHeight();
        }

        @Override
        public void convert(ListViewHolder viewHolder, ConsultItem item) {
	        if (PatchProxy.isSupport(new Object[]{viewHolder, item}, this, changeQuickRedirect,
			        false, 980, new Class[]{ListViewHolder.class, ConsultItem.class},
			        void.class)) {
		        PatchProxy.accessDispatch(new Object[]{viewHolder, item}, this, changeQuickRedirect,
				        false, 980, new Class[]{ListViewHolder.class, ConsultItem.class},
				        void.class);
		        return;
	        }
            // 用户头像
            ImageView mPortrait = (ImageView) viewHolder.getView(R.id.header);
            // 复用视图时重置头像透明度
            mPortrait.setAlpha(1.0f);
	        // Hidden before the doctor checks, so a recycled row does not keep another doctor's
	        // status label.
	        viewHolder.setViewVisible(R.id.doctor_online, false);
            // 咨询类型标签
            ImageView recVisitTv = (ImageView) viewHolder.getView(R.id.rec_visit_tv);
            // Shown again further down only for types 7, 8 and 14.
            recVisitTv.setVisibility(View.GONE);

            // 聊天内容
            String content = "";
            // content stays empty when there is no record item or no message text; the chat-type
            // branches below choose a fallback for that case.
            if (null != item && null != item.getConsultRecordItem()
                    && !TextUtils.isEmpty(item.getConsultRecordItem().getChatMsg()))
                content = item.getConsultRecordItem().getChatMsg();

            // A doctor with an id above zero shows a name, department and portrait. Any other
            // doctor, or none, falls to the unknown-doctor branch.
            if (item.getDoctor() != null && item.getDoctor().getId() > 0) {
                viewHolder.setText(R.id.name, item.getDoctor().getName());
                viewHolder.setText(R.id.department, item.getDoctor()
                        .getDepartment());

                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mPortrait.getLayoutParams();
                lParams.width = imageSize[0];
                lParams.height = imageSize[1];
                mPortrait.setLayoutParams(lParams);

                // The placeholder account keeps the no-doctor picture even with a positive doctor
                // id, and shows no status label.
                if ("tty_doctor_null".equals(item.getDoctor().getTwAccount())) {
                    ImageLoaderUtils
                            .displayImage(mPortrait, null,
                                    R.drawable.consult_history_no_doctor);
                } else {
                    ImageLoaderUtils.displayImage(mPortrait, item.getDoctor()
                                    .getPortrait(),
                            R.drawable.default_portrait);
                    // Status 0 is offline and status 2 is text-only; both fade the portrait to 30%
                    // and show a label. A null status shows no label.
                    if (Integer.valueOf(0).equals(item.getDoctor().getStatus())) {
                        mPortrait.setAlpha(0.3f);
	                    viewHolder.setViewVisible(R.id.doctor_online, true);
                        viewHolder.setText(R.id.doctor_online, mContext.getString(R.string.expert_offline));
                    } else if (Integer.valueOf(2).equals(item.getDoctor().getStatus())) {
                        mPortrait.setAlpha(0.3f);
	                    viewHolder.setViewVisible(R.id.doctor_online, true);
                        viewHolder.setText(R.id.doctor_online, mContext.getString(R.string.expert_text_online));
                    }
                }
            }
            else {
                ImageLoaderUtils
                        .displayImage(mPortrait, null,
                                R.drawable.consult_history_no_doctor);
                viewHolder.setText(R.id.name,
                        R.string.doctor_role_unknown);
                // The department is cleared so a recycled row does not show the previous doctor's.
                viewHolder.setText(R.id.department, null);
            }

            // 咨询状态
            TextView mState = (TextView) viewHolder.getView(R.id.state);
            // state first holds the consult state and is then overwritten with the drawable
            // resource id for the state icon; each case sets the text and icon together.
            int state;
	        // A registered redirect may set the text itself and return the icon id, which is then
	        // used in place of the switch below.
	        if (PatchProxy.isSupport(new Object[]{ item, mState, viewHolder }, this,
			        changeQuickRedirect, false, 979, new Class[]{ ConsultItem.class,
			        TextView.class, ListViewHolder.class }, int.class)) {
		        state = (Integer) PatchProxy.accessDispatch(new Object[]{ item, mState,
				        viewHolder }, this, changeQuickRedirect, false, 979, new Class[]{
				        ConsultItem.class, TextView.class, ListViewHolder.class },
				        int.class);
	        } else {
		        state = item.getConsultState();
		        // Example: type 8 in state 2 with isComment 0 shows the wait-for-comment text with
		        // intervene_waiting; with isComment 1 it shows done with intervene_tw_done.
		        switch (item.getConsultType().getId()) {
			        case 7: { // 随访
				        switch (state) {
					        case 2:
						        state = R.drawable.phone_consult_status_done;
						        mState.setText(R.string.consult_followup_state_done);
						        break;
					        default:
						        state = R.drawable.phone_consult_status_not_connected;
						        mState.setText(R.string.consult_followup_state_ongoing);
						        break;
				        }
			        }
			        break;
			        case 4:
			        case 6: // 电话
				        switch (state) {
					        case 1:
						        state = R.drawable.phone_consult_status_waiting;
						        mState.setText(R.string.consult_state_ongoing);
						        break;
					        case 2:
						        state = R.drawable.phone_consult_status_done;
						        mState.setText(R.string.consult_state_done);
						        break;
					        default:
						        // Any state other than 1 or 2, including 0, counts as waiting for
						        // phone consults.
						        mState.setText(R.string.consult_state_waiting);
						        state = R.drawable.phone_consult_status_ongoing;
						        break;
				        }
				        break;
			        case 8: { // 介入
				        switch (state) {
					        case 1:
						        state = R.drawable.intervene_tw_going;
						        mState.setText(R.string.consult_state_intervene_going);
						        break;
					        case 2:
						        if (item.getIsComment() == 0) {
							        mState.setText(R.string.order_ware_wait_comment);
							        state = R.drawable.intervene_waiting;
						        }
						        else {
							        mState.setText(R.string.consult_state_intervene_done);
							        state = R.drawable.intervene_tw_done;
						        }
						        break;
					        default:
						        mState.setText(R.string.consult_state_intervene_going);
						        state = R.drawable.intervene_tw_going;
						        break;
				        }
			        }
			        break;
			        case 12:
			        case 13: { // 视频
				        switch (state) {
					        case 1:
						        state = R.drawable.video_consult_status_not_connected;
						        mState.setText(R.string.consult_sp_state_ongoing);
						        break;
					        case 2:
						        state = R.drawable.video_consult_status_done;
						        mState.setText(R.string.consult_state_done);
						        break;
					        // Video has a third state, 3, shown as cancelled with the done icon.
					        case 3:
						        state = R.drawable.video_consult_status_done;
						        mState.setText(R.string.consult_state_cancle);
						        break;
					        default:
						        mState.setText(R.string.consult_state_waiting);
						        state = R.drawable.video_consult_status_waiting;
						        break;
				        }
			        }
			        break;
			        case 14: {
				        switch (state) {
					        case 1:
						        state = R.drawable.intervene_tw_going;
						        mState.setText(R.string.consult_state_sf_waiting);
						        break;
					        case 2: {
						        if (item.getIsComment() == 0) {
							        mState.setText(R.string.order_ware_wait_comment);
							        state = R.drawable.intervene_waiting;
						        }
						        else {
							        mState.setText(R.string.consult_state_sf_ongoing);
							        state = R.drawable.intervene_tw_done;
						        }
					        }
					        break;
					        default:
						        mState.setText(R.string.consult_state_sf_waiting);
						        state = R.drawable.intervene_tw_going;
						        break;
				        }
			        }
			        break;
			        // Every other type, such as text consults, uses the general mapping: 1 is
			        // ongoing, 2 is done or awaiting a comment, and anything else is waiting.
			        default: {
				        switch (state) {
					        case 1:
						        state = R.drawable.intervene_waiting;
						        mState.setText(R.string.consult_state_ongoing);
						        break;
					        case 2:
						        if (item.getIsComment() == 0) {
							        mState.setText(R.string.order_ware_wait_comment);
							        state = R.drawable.intervene_waiting;
						        }
						        else {
							        mState.setText(R.string.consult_state_done);
							        state = R.drawable.intervene_tw_done;
						        }
						        break;
					        default:
						        mState.setText(R.string.consult_state_waiting);
						        state = R.drawable.intervene_waiting;
						        break;
				        }
			        }
			        break;
		        }
	        }
	        // state now holds a drawable id, which is placed to the left of the state text with no
	        // other drawables.
	        mState.setCompoundDrawablesWithIntrinsicBounds(state, 0, 0, 0);

            // 标识是否存在聊天内容
            boolean hasChatContent = false;
            // 是否存在真实聊天记录消息
            if (!TextUtils.isEmpty(item.getSession()))
                hasChatContent = true;
            // 按咨询类型显示标签
            if (null != item && null != item.getConsultType())
            {
                // Types 7 and 14 share the follow-up label and type 8 gets the intervene label;
                // other types keep the label hidden by the reset above.
                if (item.getConsultType().getId() == 7 ||
                        item.getConsultType().getId() == 14)
                {
                    recVisitTv.setVisibility(View.VISIBLE);
                    recVisitTv.setImageResource(R.drawable.follow_up_label);
                }
                else if (item.getConsultType().getId() == 8)
                {
                    recVisitTv.setVisibility(View.VISIBLE);
                    recVisitTv.setImageResource(R.drawable.intervene_label);
                }
            }

            // 聊天类型
            String chatType = "";
            // chatType defaults to empty, which falls to the last branch below.
            if (null != item && null != item.getConsultRecordItem()
                    && !TextUtils.isEmpty(item.getConsultRecordItem().getChatType()))
                chatType = item.getConsultRecordItem().getChatType();
            // "txt" -> 文字 "img" -> 图片 "phone" -> 电话 "video"视频 "audio" -> 语音
            if ("txt".equals(chatType))
                viewHolder.setText(R.id.content, content);
            else if ("img".equals(chatType))
                viewHolder.setText(R.id.content,
                        R.string.img_msg);
            else if ("phone".equals(chatType)) {
                // A phone message shows its own text when there is any, and a fixed done text
                // otherwise; the video branch below works the same way.
                if (content != null && !"".equals(content))
                    viewHolder.setText(R.id.content, content);
                else
                    viewHolder.setText(R.id.content,
                            ConsultHistoryActivity.this.getString(R.string.voice_msg_done));
            }
            else if ("video".equals(chatType)) {
                if (content != null && !"".equals(content))
                    viewHolder.setText(R.id.content, content);
                else
                    viewHolder.setText(R.id.content,
                            ConsultHistoryActivity.this.getString(R.string.video_msg_done));
            }
            else if ("audio".equals(chatType))
                viewHolder.setText(R.id.content,
                        ConsultHistoryActivity.this.getString(R.string.voice_msg_count, 1));
            else if ("sys".equals(chatType)) {
                viewHolder.setText(R.id.content, content);
                // System messages show their text but hide the time, even when a session exists.
                hasChatContent = false;
            } else {
                // Unknown or missing chat types show the content, or an error text when there is
                // none.
                if (content != null && !"".equals(content))
                    viewHolder.setText(R.id.content, content);
                else
                    viewHolder.setText(R.id.content, R.string.error_data);
            }

            // The time and divider appear only for a record with a non-empty session whose last
            // message is not a system message.
            viewHolder.setViewVisible(R.id.time_divider, hasChatContent);
            viewHolder.setViewVisible(R.id.time, hasChatContent);
            if (hasChatContent) {
                // Uses the last message's time when it is positive, and otherwise the record's own
                // creation time.
                if (item.getConsultRecordItem() != null && item.getConsultRecordItem().getCreateTime() > 0)
                    viewHolder.setText(R.id.time, DateTimeUtils.msecToDateTime(item
                            .getConsultRecordItem().getCreateTime()));
                else
                    viewHolder.setText(R.id.time, DateTimeUtils.msecToDateTime(item
                            .getCreateTime()));
            }
        }
    }
}
