/*
 * Shows the usage history of one owned service packet. onCreate reads the packet detail id from
 * the launching intent and either closes at once or shows a loading dialog and asks ShopModel for
 * the log, with this activity as HTTP listener. The reply arrives in onSuccess or onFailure, and
 * both release the request from shopModel and dismiss the dialog. A good GET_MY_SERVICE_PACKET_LOG
 * reply is parsed into MyPacketUsage items, which showData sorts and binds to the list through
 * PacketUsageAdapter. A failure shows a toast and closes the screen.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.MyPacketUsage;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

public class MyServicePacketUsageLogActivity extends BaseActivity {

    /**
     * Holder that PatchProxy consults at the start of every method in this activity to decide
     * whether the method body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only created when a valid id arrives, and the HTTP callbacks use it without a null check, so
     * they rely on a request having been sent from onCreate.
     */
    private ShopModel shopModel;

    /**
     * Fills one packet_usage_item row per MyPacketUsage, with its start time and name.
     */
    static final class PacketUsageAdapter extends BaseListAdapter<MyPacketUsage> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public PacketUsageAdapter(Context context, List<MyPacketUsage> listData) {
            super(context, listData, R.layout.packet_usage_item);
        }

        @Override
        public final void convert(ListViewHolder holder, MyPacketUsage item) {
            // When PatchProxy reports support for this method through changeQuickRedirect, the
            // call goes to accessDispatch and the code below is skipped; the same guard opens
            // every method in both activities.
            if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 4338, new Class[]{ListViewHolder.class, MyPacketUsage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 4338, new Class[]{ListViewHolder.class, MyPacketUsage.class}, Void.TYPE);
                return;
            }
            // The start time goes through DateTimeUtils.msecToDateTime, so it is read as
            // milliseconds.
            holder.setText(R.id.time, DateTimeUtils.msecToDateTime(item.getStartTime()));
            holder.setText(R.id.content, item.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4339, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4339, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_packet_usage_log);
        setTitle(R.string.service_consume_history);
        // -1 is the default for an absent extra and is treated as "no packet", so callers must
        // always put a real id.
        int mypacketDetailId = getIntent().getIntExtra("EXTRA_MY_PACKET_DETAIL_ID", -1);
        if (mypacketDetailId == -1) {
            // Closes without sending a request, which leaves shopModel null.
            finish();
        } else {
            shopModel = new ShopModel(this);
            // The listener is set before the request is sent so the reply reaches onSuccess or
            // onFailure here.
            shopModel.setHttpListener(this);

            showLoadingDialog();
            shopModel.getMyServicePacketLog(mypacketDetailId);
        }

    }


    @Override
    public void onSuccess(RequestType requestType, int status, String json, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(status), json, client}, this, changeQuickRedirect, false, 4341, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(status), json, client}, this, changeQuickRedirect, false, 4341, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, status, json, client);
        // The finished request is dropped from shopModel whether or not the reply passes the check
        // below.
        shopModel.removeRequest(requestType);
        dismissLoadingDialog();
        // A reply that fails isRequestSuccess only has its dialog dismissed: no list is set and
        // the activity stays open.
        if (isRequestSuccess(status, json)) {
            switch (requestType) {
                case GET_MY_SERVICE_PACKET_LOG:
                    // Parses the array in the JSON reply into MyPacketUsage objects for the list.
                    List<MyPacketUsage> list = JsonUtils.parseDataArrayValue(json, MyPacketUsage.class);
                    showData(list);
                    break;
                default:
            }
        }
    }


    @Override
    public void onFailure(RequestType requestType, int status, String json, HttpClientWrapper client, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(status), json, client, t}, this, changeQuickRedirect, false, 4342, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(status), json, client, t}, this, changeQuickRedirect, false, 4342, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, status, json, client, t);
        shopModel.removeRequest(requestType);
        showToast(R.string.get_my_service_packet_failed);
        dismissLoadingDialog();
        // The screen closes after every failure, so the user never sees a half-loaded list.
        finish();
    }

    private void showData(final List<MyPacketUsage> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4340, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4340, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list is not sorted, but it is still passed to the adapter below.
        if (data != null){
            // The order comes from MyPacketUsage's own natural ordering, since Collections.sort is
            // called without a comparator.
            Collections.sort(data);
        }

        ListView listView = (ListView) findViewById(android.R.id.list);
        // The empty view shows when the adapter has no rows, for example when the reply holds an
        // empty array.
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setAdapter(new PacketUsageAdapter(this, data));
    }
}
