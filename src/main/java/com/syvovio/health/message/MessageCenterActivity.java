/*
 * Shows the user's message and consult list with pull-to-refresh and paged loading, and routes a
 * tapped row to the matching screen. onResume and a pull-down call onRefresh, which resets
 * pageIndex to 1, while onLoadMore advances it. Both go through loadMessages to the MessageModel
 * presenter, whose results come back through onSuccess or onFailure. Those callbacks rebuild the
 * adapter's data, set loadFinished and call finishLoading to settle the list's header and footer.
 * A local broadcast receiver, registered in onCreate and removed in onDestroy, pushes new messages
 * and consult changes into the adapter between loads.
 */
package com.syvovio.health.message;

import android.content.BroadcastReceiver;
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
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.AskOnlineActivity;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.NetworkUtils;
import com.syvovio.health.video.VideoDetailActivity;
import com.syvovio.health.view.XListView;
import com.syvovio.health.voip.PhoneCallActivity;
import com.syvovio.health.voip.PhoneFollowUpDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.List;

public class MessageCenterActivity extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private MessageModel presenter;
  private LocalBroadcastManager broadcastManager;
  private XListView listView;
  private TextView emptyView;
  /**
   * Set from the size of the last page received; while true, load-more sends no request.
   */
  private boolean loadFinished;
  MessageCenterAdapter adapter;
  /**
   * Time of the previous refresh, shown on the pull header before it is updated.
   */
  private long lastRefreshTime;
  /**
   * 1-based page number of the latest request; reset to 1 on refresh and rolled back on failure.
   */
  private int pageIndex = 1;
  
  /**
   * Built at field initialization, so it exists before onCreate registers it.
   */
  BroadcastReceiver localBroadcastReceiver = new MessageCenterReceiver(this);
  
  public void onCreate(Bundle savedInstanceState)
  {
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3202, new Class[] { Bundle.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3202, new Class[] { Bundle.class }, Void.TYPE);
    }
    else
    {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_message_center);
      setTitle(R.string.str_message_title);
      this.presenter = new MessageModel(this, this);
      this.broadcastManager = LocalBroadcastManager.getInstance(this);
      // The receiver listens for two actions, and onDestroy must unregister it from this same
      // manager.
      IntentFilter filter = new IntentFilter("action_message_center_data_change");
      filter.addAction("action_consult_data_change");
      this.broadcastManager.registerReceiver(this.localBroadcastReceiver, filter);
      initView();
    }
  }
  
  private void initView()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3203, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3203, new Class[0], Void.TYPE);
    }
    else
    {
      this.listView = ((XListView)findViewById(R.id.message_list));
      this.emptyView = ((TextView)findViewById(android.R.id.empty));
      // Tapping the empty view retries the load through onClick, until an empty result removes
      // this listener.
      this.emptyView.setOnClickListener(this);
      this.listView.setEmptyView(this.emptyView);
      // The adapter starts with a null list; rows arrive only through onSuccess or the receiver.
      this.adapter = new MessageCenterAdapter(this, null, R.layout.list_item_message);
      this.listView.setAdapter(this.adapter);
      this.listView.setPullLoadEnable(true);
      this.listView.setPullRefreshEnable(true);
      this.listView.setXListViewListener(this);
      this.listView.setOnItemClickListener(this);
      this.lastRefreshTime = System.currentTimeMillis();
    }
  }
  
  private void loadMessages()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3204, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3204, new Class[0], Void.TYPE);
    }
    else if (Cache.getInstance().getUserId() > 0)
    {
      // No request is made without a positive user id, so no callback follows and the list stays
      // as it is.
      this.presenter.getMessageCenterList(Cache.getInstance().getUserId(), this.pageIndex);
    }
  }
  
  public void onResume()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3205, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3205, new Class[0], Void.TYPE);
    }
    else
    {
      super.onResume();
      // Every return to the screen reloads from page 1; onSuccess and onFailure dismiss the
      // dialog.
      showLoadingDialog();
      onRefresh();
    }
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
  {
    if (PatchProxy.isSupport(new Object[] { parent, view, new Integer(position), new Long(rowId) }, this, changeQuickRedirect, false, 3206, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { parent, view, new Integer(position), new Long(rowId) }, this, changeQuickRedirect, false, 3206, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE);
    }
    else if (!NetworkUtils.isNetWorkConnected(this))
    {
      showToast(R.string.network_unavailable);
    }
    else
    {
      ConsultItem item = (ConsultItem)parent.getAdapter().getItem(position);
      if (item != null)
      {
        Intent intent = new Intent();
        String session = item.getSession();
        new StringBuilder().append("click session = ").append(session).append(" / ").append(item);
        // System and service notice sessions open the message list screen whatever their consult
        // type.
        if (((session != null) && (session.startsWith("system_info_user"))) || ((session != null) && (session.startsWith("service_info_user"))))
        {
          intent.setClass(this, MessageListActivity.class);
          intent.putExtra("action_message_list_data", item);
          startActivity(intent);
        }
        else
        {
          ConsultItem.ConsultType consultType = item.getConsultType();
          // A null consult type skips the switch and leaves an intent with no component, so the
          // tap ends in the unhandled-click toast.
          if (consultType != null)
          {
            switch (consultType.getId())
            {
            case 1: 
              // Type 1 with consult state 0 opens chat only when an assigned doctor has a positive
              // id. Otherwise the intent becomes null, which also ends in the unhandled toast.
              // Other states go through resolveIntent.
              if (item.getConsultState() == 0)
              {
                if ((item.getDoctor() != null) && (item.getDoctor().getId() > 0))
                {
                  intent.setClass(this, ChatActivity.class);
                  item.setChatGetDataType(0);
                  intent.putExtra("data", item);
                  break;
                }
                intent = null;
                break;
              }
              intent = resolveIntent(item, intent);
              break;
            case 2: 
              intent = resolveIntent(item, intent);
              break;
            case 3: 
              intent = resolveIntent(item, intent);
              break;
            case 4: 
              // Type 4 with state 2 only shows a toast. Otherwise the call screen opens only for
              // doctor status 1, and status 0 or 2 shows a toast and returns. A missing doctor or
              // status falls through with no component to the unhandled toast.
              if (item.getConsultState() == 2)
              {
                showToast(R.string.str_phone_call_success_over_long);
                return;
              }
              if ((item.getDoctor() != null) && (item.getDoctor().getStatus() != null)) {
                switch (item.getDoctor().getStatus())
                {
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
                default: 
                  break;
                }
              }
              break;
            case 5: 
              intent = resolveIntent(item, intent);
              break;
            case 6: 
              // Type 6 differs from type 4 because the call screen is set before the status check,
              // so a missing doctor or status still opens it; status 0 and 2 still show a toast
              // and return.
              if (item.getConsultState() == 2)
              {
                showToast(R.string.str_phone_call_success_over_long);
                return;
              }
              intent.setClass(this, PhoneCallActivity.class);
              intent.putExtra("data", item);
              if ((item.getDoctor() != null) && (item.getDoctor().getStatus() != null)) {
                switch (item.getDoctor().getStatus())
                {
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
                default: 
                  break;
                }
              }
              break;
            case 7: 
              intent.setClass(this, PhoneFollowUpDetailActivity.class);
              intent.putExtra("phone_followup_detail_record", item);
              break;
            case 8: 
            case 14: 
              intent.setClass(this, ChatActivity.class);
              item.setChatGetDataType(0);
              intent.putExtra("data", item);
              break;
            case 12: 
              intent.setClass(this, VideoDetailActivity.class);
              intent.putExtra("video_detail_record_id", item.getId());
              break;
            case 13: 
              intent.setClass(this, VideoDetailActivity.class);
              intent.putExtra("video_detail_record_id", item.getId());
              break;
            // Without a doctor the intent gets no component, and the tap ends in the unhandled
            // toast.
            case 17: 
              if (item.getDoctor() != null)
              {
                intent.setClass(this, DoctorDetailActivity.class);
                intent.putExtra("EXTRA_ENTRY", 4000);
                intent.putExtra("EXTRA_DOCTOR_ID", item.getDoctor().getId());
              }
              break;
            default: 
              // Unlisted types never open a screen. They only show the waiting toast when the
              // doctor has no positive id or carries the "tty_doctor_null" account.
              if ((item.getDoctor() != null) && ((item.getDoctor().getId() <= 0) || ("tty_doctor_null".equals(item.getDoctor().getTwAccount())))) {
                showToast(R.string.str_consult_state_waiting);
              }
              return;
            }
          }
          // A component is present only when some branch called setClass, so this check catches
          // every path that chose no screen.
          if ((intent != null) && (intent.getComponent() != null)) {
            startActivity(intent);
          } else {
            showToast(R.string.tip_unhandle_click);
          }
        }
      }
    }
  }
  
  /**
   * Chooses between chat and the ask screen by setting the class on the passed intent and
   * returning that same object. Chat needs a non-empty session and either a consult state other
   * than 0 or getIsquestioned() equal to 1. For example, state 0 with isquestioned 0 goes to
   * AskOnlineActivity.
   */
  private Intent resolveIntent(ConsultItem item, Intent intent)
  {
    Intent resolved;
    if (PatchProxy.isSupport(new Object[] { item, intent }, this, changeQuickRedirect, false, 3207, new Class[] { ConsultItem.class, Intent.class }, Intent.class)) {
      resolved = (Intent)PatchProxy.accessDispatch(new Object[] { item, intent }, this, changeQuickRedirect, false, 3207, new Class[] { ConsultItem.class, Intent.class }, Intent.class);
    }
    else
    {
      if ((item.getSession() != null) && (!"".equals(item.getSession())) && ((item.getConsultState() != 0) || (item.getIsquestioned() == 1)))
      {
        intent.setClass(this, ChatActivity.class);
        item.setChatGetDataType(0);
        intent.putExtra("data", item);
      }
      else
      {
        intent.setClass(this, AskOnlineActivity.class);
        intent.putExtra("data", item);
      }
      resolved = intent;
    }
    return resolved;
  }
  
  /**
   * The header shows the time since the previous refresh, so lastRefreshTime is read before it is
   * overwritten.
   */
  public void onRefresh()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3208, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3208, new Class[0], Void.TYPE);
    }
    else
    {
      this.listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(this.lastRefreshTime).toString());
      this.pageIndex = 1;
      loadMessages();
      this.lastRefreshTime = System.currentTimeMillis();
    }
  }
  
  /**
   * Always ends the pull-down spinner. The footer shows no-more when loadFinished is set and
   * otherwise only stops its load-more state.
   */
  private void finishLoading()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3209, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3209, new Class[0], Void.TYPE);
    }
    else
    {
      this.listView.stopRefresh();
      if (this.loadFinished) {
        this.listView.showNoMore();
      } else {
        this.listView.stopLoadMore();
      }
    }
  }
  
  public void onLoadMore()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3210, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3210, new Class[0], Void.TYPE);
    }
    else if (!this.loadFinished)
    {
      // Incremented before the request so that onSuccess sees the new page; both failure paths
      // undo it.
      this.pageIndex += 1;
      loadMessages();
    }
    else
    {
      // No page is fetched, but finishLoading still runs so the footer shows no-more.
      this.adapter.verifyUnreadTotalCountMsg();
      finishLoading();
    }
  }
  
  public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper client)
  {
    if (PatchProxy.isSupport(new Object[] { type, new Integer(statusCode), content, client }, this, changeQuickRedirect, false, 3211, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { type, new Integer(statusCode), content, client }, this, changeQuickRedirect, false, 3211, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE);
    }
    else
    {
      // The loading dialog is dismissed on every response, including responses for other request
      // types.
      super.onSuccess(type, statusCode, content, client);
      dismissLoadingDialog();
      this.presenter.removeRequest(type);
      // Only a successful message list response updates the list; a failed status, or a response
      // for another request type, goes to the error branch.
      if ((isRequestSuccess(statusCode, content)) && (type == RequestType.GET_MESSAGE_CENTER_LIST))
      {
        List items = JsonUtils.parseDataArrayValue(content, ConsultItem.class);
        new StringBuilder().append("consultitem，size:").append(items.size());
        List<ConsultItem> finalItems;
        // Page 1 replaces everything: the adapter is cleared and only the new items are passed to
        // convergedData with false. Later pages are appended first, and the adapter's whole data
        // set goes to convergedData with true.
        if (this.pageIndex == 1)
        {
          this.adapter.clear();
          finalItems = ConsultMessageCache.getInstance().convergedData(items, false);
          new StringBuilder().append("finalItems，size:").append(finalItems.size());
        }
        else
        {
          this.adapter.addData(items);
          finalItems = ConsultMessageCache.getInstance().convergedData(this.adapter.getData(), true);
          new StringBuilder().append("finalItems，size:").append(finalItems.size());
        }
        new StringBuilder().append("finaliiTEMS:").append(JsonUtils.toJson(finalItems));
        // Items whose isQyysZx() is true are removed through the iterator while walking the list,
        // before the list is shown.
        Iterator<ConsultItem> iterator = finalItems.iterator();
        while (iterator.hasNext())
        {
          ConsultItem consultItem = iterator.next();
          if (consultItem.isQyysZx()) {
            iterator.remove();
          }
        }
        this.adapter.setData(finalItems);
        if (finalItems.size() == 0)
        {
          // An empty result also drops the empty view's click listener, and nothing in this class
          // sets it again, so the no-data text is not tappable.
          this.emptyView.setOnClickListener(null);
          this.emptyView.setText(R.string.no_data);
        }
        new StringBuilder().append("finalItems，size:").append(finalItems.size());
        // a page shorter than the page size is the last one
        if (items.size() % MessageModel.pageSize == items.size()) {
          // With a page size of 20, 7 items give 7 % 20 == 7 and stop loading, and 20 items give
          // 0, which keeps loading open. An empty page gives 0 == 0 and also stops.
          this.loadFinished = true;
        } else {
          this.loadFinished = false;
        }
        new StringBuilder().append("onsuccess mLoadFinish =").append(this.loadFinished);
        finishLoading();
      }
      else
      {
        showToast(getRequestFailedMessage(content));
        // Rolling back the page index lets the next load-more ask for the same page again; page 1
        // is never decremented.
        if (this.pageIndex > 1) {
          this.pageIndex -= 1;
        }
        this.emptyView.setText(R.string.loading_error);
        finishLoading();
      }
    }
  }
  
  /**
   * A transport failure is handled like a failed response: the dialog is dismissed, the request
   * removed, the page rolled back, error text put on the empty view, and the list indicators
   * settled.
   */
  public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper client, Throwable error)
  {
    if (PatchProxy.isSupport(new Object[] { type, new Integer(statusCode), content, client, error }, this, changeQuickRedirect, false, 3212, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { type, new Integer(statusCode), content, client, error }, this, changeQuickRedirect, false, 3212, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE);
    }
    else
    {
      super.onFailure(type, statusCode, content, client, error);
      dismissLoadingDialog();
      this.presenter.removeRequest(type);
      showToast(R.string.str_message_get_fail);
      if (this.pageIndex > 1) {
        this.pageIndex -= 1;
      }
      this.emptyView.setText(R.string.loading_error);
      finishLoading();
    }
  }
  
  public void onDestroy()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3213, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3213, new Class[0], Void.TYPE);
    }
    else
    {
      super.onDestroy();
      // Balances the registration in onCreate, so the receiver does not outlive the activity.
      this.broadcastManager.unregisterReceiver(this.localBroadcastReceiver);
    }
  }
  
  public void onClick(View view)
  {
    if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 3214, new Class[] { View.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 3214, new Class[] { View.class }, Void.TYPE);
    } else {
      switch (view.getId())
      {
      // Only the empty view is wired to this listener; a tap reloads page 1 and shows the loading
      // text until a response replaces it.
      case android.R.id.empty: 
        onRefresh();
        this.emptyView.setText(R.string.loading);
        break;
      default: 
        break;
      }
    }
  }
}
