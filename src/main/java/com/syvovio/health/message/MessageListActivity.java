/*
 * Shows the messages of one consultation session as a paged, pull-to-refresh list, joining server
 * pages with consult items held locally. onResume reads the ConsultItem passed in the starting
 * Intent, sets the title and asks ChatModel for the current page; onSuccess and onFailure take the
 * HTTP result, fill MessageAdapter, fold in local consult items through mergeConsults and settle
 * the list footer through finishLoading. pageIndex and loadFinished are shared by the refresh,
 * load-more and response handlers: pageIndex moves before a request and is stepped back when it
 * fails. A local broadcast receiver, registered in onCreate and removed in onDestroy, can push
 * more consult items into the same merge, and onStop sends a consult-data-change broadcast. Each
 * method first offers its call to a Robust PatchProxy redirect and skips its own body when that
 * redirect takes it.
 */
package com.syvovio.health.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.chat.ChatModel;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.chat.ChatManager;
import com.syvovio.health.db.domain.ChatMsgEntity;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Static, so one redirect slot serves every instance; the guard at the top of each method
     * checks it before running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wall-clock time of the last refresh, shown as a relative span the next time the user pulls
     * to refresh.
     */
    private long lastRefreshTime;
    /**
     * Set by each successful response: true once a page comes back shorter than
     * MessageModel.pageSize, after which load-more shows the no-more footer and sends no request.
     */
    private boolean loadFinished;
    /**
     * The session being shown, taken from the Intent in onResume; it stays null until then, so
     * loadChatMsgs sends nothing before that point.
     */
    private ConsultItem consultItem;
    private ChatModel chatModel;
    private XListView listView;
    private TextView emptyView;
    /**
     * One-based page number; page 1 replaces the adapter's contents and any higher page appends to
     * them.
     */
    private int pageIndex = 1;
    MessageAdapter messageAdapter;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Built with this activity so a data-change broadcast can reach mergeConsults through
     * dispatchMergeConsults; it must stay registered only between onCreate and onDestroy.
     */
    BroadcastReceiver dataChangeReceiver = new MessageListReceiver(this);

    // Lets the receiver class reach the private merge logic.
    static void dispatchMergeConsults(MessageListActivity activity, List consults) {
        // The list is raw, so its elements are taken as ConsultItem without a check; other element
        // types would fail inside the merge loop.
        activity.mergeConsults(consults);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for this call, the arguments go to it and the method
        // returns without running its own body; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3260, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3260, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        chatModel = new ChatModel(this);
        chatModel.setHttpListener(this);

        // Registration sits in onCreate to pair with the unregister in onDestroy; moving either
        // one alone would leak the receiver or unregister one that was never added.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        {
            IntentFilter intentFilter = new IntentFilter("action_message_center_data_change");
            localBroadcastManager.registerReceiver(dataChangeReceiver, intentFilter);
        }
        initViews();
    }

    private void initViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3261, new Class[0], Void.TYPE);
            return;
        }
        listView = (XListView) findViewById(R.id.message_list);
        emptyView = (TextView) findViewById(android.R.id.empty);
        emptyView.setOnClickListener(this);
        listView.setEmptyView(emptyView);

        // Starts with no data list; the first addData call stores the list it is given.
        messageAdapter = new MessageAdapter(this, null, R.layout.list_item_message_info);
        listView.setAdapter(messageAdapter);

        // Both pull directions are on, so onRefresh (reload page 1) and onLoadMore (next page) can
        // each be triggered by the list view.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        // Seeds the refresh time so the first pull shows a span measured from screen creation.
        lastRefreshTime = System.currentTimeMillis();
    }

    private void clearUnReadCount(ConsultItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3263, new Class[]{ConsultItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3263, new Class[]{ConsultItem.class}, Void.TYPE);
            return;
        }
        // Clears the unread count in the shared cache by session key, not by item id.
        ConsultMessageCache.handleClearUnReadCount(msg.getSession());
    }


    private void loadChatMsgs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3265, new Class[0], Void.TYPE);
            return;
        }
        // Requests whichever page pageIndex holds at that moment; the answer arrives later in
        // onSuccess or onFailure through the HTTP listener set in onCreate.
        if (consultItem != null) {
            chatModel.getChatMsgs(consultItem.getId(), pageIndex);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3267, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs on every resume, so returning from the detail screen reloads the current page and
        // clears unread counts again.
        handleReceiverAndNotification();
    }

    private void handleReceiverAndNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3262, new Class[0], Void.TYPE);
            return;
        }
        // Resets the notifier state each time this screen comes to the front.
        ChatManager.getInstance().getNotifier().reset();
        Intent intent = getIntent();
        if (intent != null) {
            ConsultItem msg = (ConsultItem) intent
                    .getSerializableExtra("action_message_list_data");
            // A missing Intent or missing ConsultItem extra closes the screen, since no request
            // can be built without a session.
            if (msg != null) {
                handleActionBar(msg);
                consultItem = msg;

                new StringBuilder("mConsultItem:").append(JsonUtils.toJson(consultItem));
                // The dialog is dismissed in onSuccess or onFailure, so every request started here
                // must end in one of them.
                showLoadingDialog();
                loadChatMsgs();
                clearUnReadCount(msg);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void handleActionBar(ConsultItem msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3264, new Class[]{ConsultItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3264, new Class[]{ConsultItem.class}, Void.TYPE);
            return;
        }
        // Sessions whose key starts with the system-info prefix get the system title; every other
        // session, including a null one, gets the server title.
        if (msg.getSession() != null && msg.getSession().startsWith("system_info_user")) {
            setTitle(R.string.str_message_of_system);
        } else {
            setTitle(R.string.str_message_of_server);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3268, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3268, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Reads the item through the parent's adapter rather than messageAdapter, so the position
        // is resolved by whatever adapter the list view exposes.
        ChatMsgEntity entity = (ChatMsgEntity) parent.getAdapter().getItem(position);
        if (entity != null) {
            Intent intent = new Intent();
            intent.setClass(MessageListActivity.this, MessageInfoDetail.class);
            intent.putExtra("action_message_data_detail", entity);
            // Passes the session key along with the entity; consultItem is set in onResume, which
            // runs before any item can be tapped.
            intent.putExtra("action_message_data_session", consultItem.getSession());

            new StringBuilder("handle message:").append(consultItem.getSession());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3269, new Class[0], Void.TYPE);
            return;
        }
        // Shows the time of the previous refresh before lastRefreshTime is overwritten below.
        listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
        // A refresh always restarts at page 1, which makes onSuccess clear the adapter before
        // adding the result.
        pageIndex = 1;
        loadChatMsgs();
        lastRefreshTime = System.currentTimeMillis();
    }

    private void finishLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3270, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3270, new Class[0], Void.TYPE);
            return;
        }
        // The pull-down header is always stopped; the footer either shows the no-more state or
        // just stops loading, depending on loadFinished.
        listView.stopRefresh();

        if (loadFinished) {
            listView.showNoMore();
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3271, new Class[0], Void.TYPE);
            return;
        }
        if (!loadFinished) {
            // The page is advanced before the request; onSuccess's error branch and onFailure step
            // it back so a failed load can be retried at the same page.
            pageIndex++;
            loadChatMsgs();
        } else {
            finishLoading();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String content,
                          com.syvovio.health.http.HttpClientWrapper clientWrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, clientWrapper}, this, changeQuickRedirect, false, 3272, new Class[]{RequestType.class, Integer.TYPE, String.class, com.syvovio.health.http.HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, clientWrapper}, this, changeQuickRedirect, false, 3272, new Class[]{RequestType.class, Integer.TYPE, String.class, com.syvovio.health.http.HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, content, clientWrapper);
        dismissLoadingDialog();
        // The request is dropped from ChatModel's tracking before the status is checked, on both
        // success and error paths.
        chatModel.removeRequest(requestType);
        if (isRequestSuccess(statusCode, content) && requestType == RequestType.GET_CHAT_MSGS) {

            List<ChatMsgEntity> result = JsonUtils.parseDataArrayValue(content, ChatMsgEntity.class);
            // Page 1 clears the old rows first, so a refresh replaces the list instead of adding
            // to it.
            if (pageIndex == 1) {
                messageAdapter.clear();
                if (result != null && result.size() >= 0) {
                    messageAdapter.addData(result);
                }
                // After the server page is in, local consult items for this session are merged in
                // so that newer local messages show at once; with no local items the server page
                // stands as it is.
                if (chatModel.getLocalConsultBySession(consultItem.getSession()) != null
                        && chatModel.getLocalConsultBySession(consultItem.getSession()).size() > 0) {
                    mergeConsults(chatModel.getLocalConsultBySession(consultItem.getSession()));
                }
            } else {
                if (result != null && result.size() >= 0) {
                    messageAdapter.addData(result);
                }
                if (chatModel.getLocalConsultBySession(consultItem.getSession()) != null && chatModel.getLocalConsultBySession(consultItem.getSession()).size() > 0) {
                    mergeConsults(chatModel.getLocalConsultBySession(consultItem.getSession()));
                }
            }
            // With no rows after the merge, the empty view stops acting as a retry button and
            // shows the no-data text.
            if (messageAdapter.getCount() == 0) {
                emptyView.setOnClickListener(null);
                emptyView.setText(R.string.no_data);
            }
            messageAdapter.notifyDataSetChanged();

            // size % pageSize equals size only when size is below pageSize: with a pageSize of 20,
            // a page of 7 gives 7 % 20 == 7 and ends loading, while a full page of 20 gives 0 and
            // keeps it open; an empty page (0 % 20 == 0) also ends it.
            if (result != null && result.size() % MessageModel.pageSize == result.size()) {
                loadFinished = true;
            } else {
                loadFinished = false;
            }
            new StringBuilder("first entity:").append(messageAdapter.getFirstData());

            new StringBuilder("onsuccess mLoadFinish =").append(loadFinished);
            finishLoading();

        } else {
            // Status 3001 gets its own toast; other failed statuses show the message taken from
            // the response body.
            if (statusCode == 3001) {
                showToast(R.string.str_not_get_message);
            } else {
                showToast(getRequestFailedMessage(content));
            }
            emptyView.setText(R.string.loading_error);
            // Steps back the increment made in onLoadMore; page 1 is never lowered, so pageIndex
            // stays at least 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            finishLoading();
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String content,
                          com.syvovio.health.http.HttpClientWrapper clientWrapper, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, clientWrapper, t}, this, changeQuickRedirect, false, 3273, new Class[]{RequestType.class, Integer.TYPE, String.class, com.syvovio.health.http.HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, clientWrapper, t}, this, changeQuickRedirect, false, 3273, new Class[]{RequestType.class, Integer.TYPE, String.class, com.syvovio.health.http.HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, content, clientWrapper, t);
        dismissLoadingDialog();
        chatModel.removeRequest(requestType);
        showToast(R.string.str_message_get_fail);
        emptyView.setText(R.string.loading_error);
        // Same rollback as the error branch of onSuccess, so a failed load-more can ask for the
        // same page again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        finishLoading();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3274, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregisters the receiver added in onCreate so the manager no longer holds this activity.
        localBroadcastManager.unregisterReceiver(dataChangeReceiver);
    }

    /**
     * Static nested adapter, so it holds no reference to the activity; duplicate removal depends
     * on ChatMsgEntity.equals, which list contains() uses.
     */
    static final class MessageAdapter extends BaseListAdapter<ChatMsgEntity> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MessageAdapter(Context context, List<ChatMsgEntity> data, int mResource) {
            super(context, data, mResource);
        }

        @Override
        public void convert(ListViewHolder helper, ChatMsgEntity item) {
            if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, 3254, new Class[]{ListViewHolder.class, ChatMsgEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, 3254, new Class[]{ListViewHolder.class, ChatMsgEntity.class}, Void.TYPE);
                return;
            }
            TextView messageTextView = (TextView) helper.getView(R.id.messsage_info);
            TextView messageTime = (TextView) helper.getView(R.id.messsage_time);
            messageTextView.setText(item.getChatMsg());
            // The creation time is formatted by DateTimeUtils from the entity's millisecond value.
            messageTime.setText(DateTimeUtils.msecToDateTime(item.getCreateTime()));
        }

        /**
         * Returns the row at index 0, or null when there is no list or it is empty; mergeConsults
         * uses that null to tell an empty list from a filled one.
         */
        public ChatMsgEntity getFirstData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3255, new Class[0], ChatMsgEntity.class)) {
                return (ChatMsgEntity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3255, new Class[0], ChatMsgEntity.class);
            }
            ChatMsgEntity firstMsg = null;
            if (mData != null && mData.size() > 0) {
                firstMsg = mData.get(0);
            }
            return firstMsg;
        }

        /**
         * Puts the entity at index 0 without removing duplicates or sorting; updateMessageInfo
         * calls sortData afterwards, which sets the order and removes duplicates.
         */
        public void insertAtFrontData(ChatMsgEntity entity) {
            if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 3256, new Class[]{ChatMsgEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 3256, new Class[]{ChatMsgEntity.class}, Void.TYPE);
                return;
            }
            if (mData != null) {
                mData.add(0, entity);
            } else {
                mData = new ArrayList<ChatMsgEntity>();
                mData.add(entity);
            }
        }

        /**
         * Keeps the first occurrence of each equal entity in its original order; contains() makes
         * this quadratic in list length.
         */
        private List<ChatMsgEntity> removeDuplicates(List<ChatMsgEntity> tmpList) {
            List<ChatMsgEntity> resultList;
            if (PatchProxy.isSupport(new Object[]{tmpList}, this, changeQuickRedirect, false, 3257, new Class[]{List.class}, List.class)) {
                resultList = (List) PatchProxy.accessDispatch(new Object[]{tmpList}, this, changeQuickRedirect, false, 3257, new Class[]{List.class}, List.class);
            } else {
                resultList = new ArrayList<ChatMsgEntity>();
                for (ChatMsgEntity item : tmpList) {
                    if (!resultList.contains(item)) {
                        resultList.add(item);
                    }
                }
            }
            return resultList;
        }

        @Override
        public List<ChatMsgEntity> getData() {
            return mData;
        }

        @Override
        public void setData(List<ChatMsgEntity> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3258, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3258, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // The given list is replaced by a deduplicated copy, so later changes to the caller's
            // list do not reach the adapter.
            this.mData = data;
            this.mData = removeDuplicates(mData);
        }

        @Override
        public void addData(List<ChatMsgEntity> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3259, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3259, new Class[]{List.class}, Void.TYPE);
                return;
            }
            // Appends and then deduplicates; when no list exists yet the caller's list is stored
            // as it is, without a duplicate pass.
            if (this.mData != null) {
                this.mData.addAll(data);
                this.mData = removeDuplicates(mData);
            } else {
                this.mData = data;
            }
        }
    }

    private void sortData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3276, new Class[0], Void.TYPE);
            return;
        }
        // Sorts the adapter's own list in place by ChatMsgEntity's natural order, then setData
        // swaps in a deduplicated copy of the sorted list.
        List<ChatMsgEntity> sortData = messageAdapter.getData();
        if (sortData != null) {
            Collections.sort(sortData);
            messageAdapter.setData(sortData);
        }
    }

    private int getSessionDirection(String session) {
        if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 3266, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 3266, new Class[]{String.class}, Integer.TYPE);
        }
        // A null or non-system session returns 4; a session with the system-info prefix returns 0,
        // and this value becomes the entity's chat direction.
        if (session == null || !session.startsWith("system_info_user")) {
            return 4;
        }
        return 0;
    }

    /**
     * Turns a consult item into a list row; a null item yields null, and an item without a consult
     * record yields an entity that has only its record id and direction.
     */
    private ChatMsgEntity buildChatMsgEntity(ConsultItem msg) {
        ChatMsgEntity entity;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3277, new Class[]{ConsultItem.class}, ChatMsgEntity.class)) {
            entity = (ChatMsgEntity) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3277, new Class[]{ConsultItem.class}, ChatMsgEntity.class);
        } else {
            if (msg == null) {
                return null;
            }
            entity = new ChatMsgEntity();
            entity.setRecordId(msg.getId());
            if (msg.getConsultRecordItem() != null) {
                entity.setChatMsg(msg.getConsultRecordItem().getChatMsg());
                entity.setChatType(msg.getConsultRecordItem().getChatType());
            }
            // The item's own create time wins when it is positive; otherwise the record's create
            // time is used, and the message id always comes from the record.
            if (msg.getConsultRecordItem() != null
                    && msg.getCreateTime() > 0) {
                entity.setCreateTime(msg.getCreateTime());
                entity.setMsgId(msg.getConsultRecordItem().getMsgId());
            } else if (msg.getConsultRecordItem() != null) {
                entity.setCreateTime(msg.getConsultRecordItem().getCreateTime());
                entity.setMsgId(msg.getConsultRecordItem().getMsgId());
            }
            entity.setChatDirection(getSessionDirection(msg.getSession()));
        }
        return entity;
    }

    /**
     * Each item is checked against the session shown; items of other sessions are skipped. While
     * the list is empty, a matching item is built, added and sorted; once any row exists, later
     * items go through updateMessageInfo against the current first row.
     */
    private void mergeConsults(List<ConsultItem> consultBeans) {
        if (PatchProxy.isSupport(new Object[]{consultBeans}, this, changeQuickRedirect, false, 3278, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{consultBeans}, this, changeQuickRedirect, false, 3278, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (consultBeans != null && consultBeans.size() > 0) {
            for (ConsultItem item : consultBeans) {
                // Read again on each pass, so after the first item fills an empty list, the next
                // items take the update path.
                ChatMsgEntity firstEntity = messageAdapter.getFirstData();
                new StringBuilder("firstEntity:").append(JsonUtils.toJson(firstEntity));
                if (firstEntity != null) {
                    // The unread count is cleared for each item of this session, whether or not
                    // updateMessageInfo inserts a row for it.
                    if(consultItem.getSession().equals(item.getSession())){
                        updateMessageInfo(firstEntity, item);
                        clearUnReadCount(item);
                    }

                } else {
                    List<ChatMsgEntity> newItems = new ArrayList<ChatMsgEntity>();
                    new StringBuilder("item:").append(JsonUtils.toJson(item));
                    if(consultItem.getSession().equals(item.getSession())){
                        ChatMsgEntity entity = buildChatMsgEntity(item);
                        clearUnReadCount(item);
                        newItems.add(entity);
                        new StringBuilder("newItemsAdd:").append(JsonUtils.toJson(entity));
                    }
                    // Only when the item belonged to this session is the list added to and sorted.
                    if (newItems.size() > 0) {
                        messageAdapter.addData(newItems);
                        new StringBuilder("mMessageListAdapter:")
                                .append(JsonUtils.toJson(messageAdapter.getData()));
                        sortData();
                    }
                }
            }
        }
    }

    /**
     * Inserts a row built from msg when the list is empty, or when msg's record is newer than the
     * given first row; the list is sorted at the end even when nothing was inserted.
     */
    private void updateMessageInfo(ChatMsgEntity entity, ConsultItem msg) {
        if (PatchProxy.isSupport(new Object[]{entity, msg}, this, changeQuickRedirect, false, 3275, new Class[]{ChatMsgEntity.class, ConsultItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity, msg}, this, changeQuickRedirect, false, 3275, new Class[]{ChatMsgEntity.class, ConsultItem.class}, Void.TYPE);
            return;
        }
        // A null first row means an empty list, so any non-null msg becomes the first row.
        if (entity == null) {
            if (msg != null) {
                ChatMsgEntity tmpEntity = buildChatMsgEntity(msg);
                if (tmpEntity != null) {
                    messageAdapter.insertAtFrontData(tmpEntity);
                }
            }
        } else {
            // Compares against the record's create time, while buildChatMsgEntity may use the
            // item's own create time instead; a msg without a record is never inserted here.
            if (msg != null && msg.getConsultRecordItem() != null
                    && entity.getCreateTime() < msg.getConsultRecordItem().getCreateTime()) {
                ChatMsgEntity tmpEntity = buildChatMsgEntity(msg);
                if (tmpEntity != null) {
                    // The new row is skipped only when both rows carry a non-empty message id and
                    // the ids are equal; a missing or empty id on either side lets it in.
                    if (tmpEntity.getMsgId() != null && !"".equals(tmpEntity.getMsgId())) {
                        if (entity.getMsgId() != null && !"".equals(entity.getMsgId())) {
                            if (entity.getMsgId() != null && tmpEntity.getMsgId() != null
                                    && !entity.getMsgId().equals(tmpEntity.getMsgId())) {
                                messageAdapter.insertAtFrontData(tmpEntity);
                            }
                        } else {
                            messageAdapter.insertAtFrontData(tmpEntity);
                        }
                    } else {
                        messageAdapter.insertAtFrontData(tmpEntity);
                    }
                }
            }
        }
        // Sorting here also deduplicates through setData, which removes copies that
        // insertAtFrontData may have added.
        sortData();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3279, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3279, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case android.R.id.empty:
                // Tapping the empty view reloads page 1 and shows the loading text until the
                // response replaces it.
                onRefresh();
                emptyView.setText(R.string.loading);
                break;

            default:
                break;
        }
    }


    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        // Broadcasts on every stop, including when another screen covers this one, not only when
        // it is closing.
        handleStopSendBroadcast();
    }

    private void handleStopSendBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE);
            return;
        }
        // The broadcast carries only the action and no extras, so receivers must reload whatever
        // data they need themselves.
        Intent intent = new Intent();
        intent.setAction("action_consult_data_change");
        localBroadcastManager.sendBroadcast(intent);
    }
}
