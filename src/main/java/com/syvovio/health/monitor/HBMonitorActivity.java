/*
 * Runs the monitoring screen for HBData readings, from device connection through upload to the
 * history list. Each reading that arrives while a device is connected goes into pendingList and
 * dataList. On disconnect, if any reading arrived, CreateFileTask refreshes the list and hands
 * each pending reading to uploadMonitorData. HBUploadDataTask then receives the HTTP results,
 * saves each reading locally and drops it from pendingData. HistoryAdapter shows at most PAGESIZE
 * readings, sorted by HBDataDetectTimeComparator, and the footer row opens the record screen,
 * going through login first when no user is cached.
 */
package com.syvovio.health.monitor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.bluetooth.parser.HbParser;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.BaseMonitorDao;
import com.syvovio.health.db.HBDao;
import com.syvovio.health.db.domain.HBData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* 心跳监测页 */
public class HBMonitorActivity extends BaseMonitorActivity<HBData> implements AdapterView.OnItemClickListener {

    /**
     * Made unclickable while a device connects, and clickable again on a data error, on a
     * disconnect with no readings, when CreateFileTask finishes, or when an upload fails.
     */
    private View actionLayout;
    private TextView statusView;

    private XListView listView;
    private TextView emptyView;
    /**
     * Built in code rather than inflated, and kept hidden until the adapter reports at least one
     * row.
     */
    private TextView recordFooter;

    private HistoryAdapter adapter;

    /**
     * Created in onCreate and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Row cap applied by HistoryAdapter.getCount, so 35 readings show as 20 rows.
     */
    private static final int PAGESIZE = 20;

    /**
     * Backs the adapter, and HistoryAdapter.setData sorts this same list in place, so indexes into
     * it follow the order the rows were last bound in.
     */
    private List<HBData> dataList;

    // 本次连接读取到的心跳数据，断开连接后上传
    private List<HBData> pendingList;

    /**
     * Stays null until getDataDao runs, and onResume and onHistoryDataDownloaded both use it.
     */
    private HBDao dao;
    /**
     * Row index with the header offset removed; it starts at 0, so onResume refreshes the first
     * entry when it exists even before any tap.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The header is added before setAdapter, which ListView needs so that it can wrap the
        // adapter for header rows.
        super.onCreate(savedInstanceState);

        setTitle("心跳");

        mediaPlayer = new MediaPlayer();

        dataList = new ArrayList<>();
        pendingList = new ArrayList<>();

        listView = (XListView) findViewById(android.R.id.list);
        View headerView = getLayoutInflater().inflate(R.layout.activity_fh_monitor_header, null);
        listView.addHeaderView(headerView);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        recordFooter = new TextView(this);
        // 15 dp converted to pixels and used on all four sides.
        int padding = DisplayUtils.dip2px(15.0F);
        recordFooter.setPadding(padding, padding, padding, padding);
        recordFooter.setGravity(Gravity.CENTER);
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        recordFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_thirteen));
        recordFooter.setBackgroundResource(R.drawable.item_selector);
        recordFooter.setClickable(true);
        // Footer clicks land in the default branch of onClick, which matches the view against
        // recordFooter.
        recordFooter.setOnClickListener(this);
        recordFooter.setText(R.string.xlistview_footer_hint_normal);
        recordFooter.setVisibility(View.GONE);
        listView.addFooterView(recordFooter);
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = (TextView) findViewById(android.R.id.empty);

        actionLayout = findViewById(R.id.action_layout);
        statusView = (TextView) findViewById(R.id.action_view);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With one header, tapping position 1 gives index 0, and tapping the header gives -1,
        // which returns here.
        selectedPosition = position - listView.getHeaderViewsCount();
        if (selectedPosition < 0) {
            return;
        }

        // The raw position is used because the list's own adapter wraps HistoryAdapter and counts
        // the header rows itself.
        HBData fhData = (HBData) listView.getAdapter().getItem(position);
        if (fhData == null) {
            return;
        }

        Intent intent = new Intent(this, FHRecordActivity.class);
        intent.putExtra("EXTRA_FH_DATA", fhData);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the last opened reading from the database by its id, so changes made on the
        // detail screen replace the entry in dataList.
        if (selectedPosition >= 0 && selectedPosition < dataList.size()) {
            HBData fhData = dataList.get(selectedPosition);
            try {
                HBData data = dao.queryForId(fhData.getId());
                if (data != null) {
                    dataList.set(selectedPosition, data);
                }
            } catch (SQLException e) {
                // On a query error the old entry stays in the list.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.tips:
                Intent intent = new Intent(this, MonitorTipsActivity.class);
                intent.putExtra("EXTRA_MONITOR_TYPE", MonitorType.FH);
                startActivity(intent);
                break;
            case R.id.action_layout:
                startMonitor();
                break;
            default:
                if (view == recordFooter) {
                    Intent recordIntent = new Intent();
                    // Passes the same value that HBMonitorModel.downloadFH sends as monitorType.
                    recordIntent.putExtra("MONITOR_TYPE", 4);
                    // With no cached user, the login flow gets the target class and intent so it
                    // can open the record screen after login.
                    if (Cache.getInstance().getUser() == null) {
                        openLoginActivity(true, MonitorRecordActivity.class, recordIntent);
                    } else {
                        recordIntent.setClass(this, MonitorRecordActivity.class);
                        startActivity(recordIntent);
                    }
                }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_fh_monitor;
    }

    @Override
    public BaseMonitorModel<HBData> getMoinotrModel() {
        return new HBMonitorModel(this);
    }

    @Override
    public void onDeviceConnecting(MonitorDevice device) {
        // Clearing here limits each upload batch to the readings from the current connection.
        pendingList.clear();
        // Stops a second startMonitor while a connection is already in progress.
        actionLayout.setClickable(false);
        statusView.setText(R.string.bt_status_connecting);
    }

    @Override
    public void onDeviceConnected(MonitorDevice device) {
        statusView.setText(R.string.bt_status_reading);
    }

    @Override
    public void onDeviceDisconnected(MonitorDevice device) {
        // Readings from this connection send the UI through CreateFileTask; otherwise the idle
        // status and clickable action are restored at once.
        if (pendingList.size() > 0) {
            CreateFileTask task = new CreateFileTask();
            task.execute();
        } else {
            statusView.setText(R.string.get_monitor_data);
            actionLayout.setClickable(true);
        }
    }

    @Override
    public void onDataAvailable(HBData data) {
        // Null readings are dropped, and the list is not redrawn here; rows appear when setData is
        // next called.
        if (data != null) {
            pendingList.add(data);
            dataList.add(data);
        }
    }

    @Override
    public void onDataError(int errorCode, String errorMsg) {
        // pendingList is kept here and is cleared on the next onDeviceConnecting.
        statusView.setText(R.string.get_monitor_data);
        actionLayout.setClickable(true);
    }

    @Override
    public UploadDataTask createUploadDataTask() {
        return new HBUploadDataTask();
    }

    @Override
    public DataParser getDataParser(MonitorDevice device) {
        HbParser parser = new HbParser(device);
        parser.setmEcgFileName("test.ecg");
        return parser;
    }

    /**
     * Each call builds a new HBDao and keeps it in dao, replacing any earlier one.
     */
    @Override
    public BaseMonitorDao<HBData> getDataDao() {
        dao = new HBDao(this);
        return dao;
    }

    @Override
    public void onHistoryDataDownloaded(List<HBData> downloadList, List<HBData> uploadList) {
        // Writes every uploadList item into the local database, reloads the local history and
        // appends it to dataList, so entries already in the list are kept.
        List<HBData> dbList = getLocalHistoryData();
        if (uploadList != null) {
            for (HBData data : uploadList) {
                if (dbList != null) {
                    for (HBData dbData : dbList) {
                    }
                }

                try {
                    dao.add(data);
                } catch (SQLException e) {
                    // A failed insert is logged and the loop moves on to the next item.
                    e.printStackTrace();
                }
            }
        }

        dbList = getLocalHistoryData();
        if (dbList != null) {
            dataList.addAll(dbList);
            adapter.setData(dataList);
        }
    }

    @Override
    public void updateAnalysisResult(String result) {

    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Uses pendingData and quitRequested from UploadDataTask, and its own model reports HTTP
     * results back to this task.
     */
    final class HBUploadDataTask extends UploadDataTask {
        private HBMonitorModel model;
        /**
         * Set by any failure and never cleared here, so a later quitTask still shows the failure
         * state.
         */
        boolean failed = false;
        final HBMonitorActivity activity = HBMonitorActivity.this;

        public HBUploadDataTask() {
            super();

            model = new HBMonitorModel(HBMonitorActivity.this);
            model.setHttpListener(this);
        }

        @Override
        public final void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper wrapper) {
            if (isRequestSuccess(statusCode, content)) {
                // The request type is unregistered before any follow-up request is made.
                model.removeRequest(type);

                // The reading attached with setRequestData is read back here to find which item
                // this response belongs to.
                HBData data = (HBData) wrapper.getRequestData();
                switch (type){
                    case UPLOAD:
                        JSONObject jsonObject = JSON.parseObject(content).getJSONObject("data");
                        String httpUrl = jsonObject.getString("httpUrl");
                        String storagePath = jsonObject.getString("storagePath");
                        model.upload(data);
                        return;
                    case UPLOAD_MONITOR_DATA:
                        saveDataToSQL(data);
                        pendingData.remove(data);
                        break;

                }

                // The dialog opens only for a positive score, so a score of 0 or an absent score
                // shows nothing.
                final int score = JsonUtils.parseIntValue(content, "score");
                if (score > 0) {
                    ScoreFragmentDialog.show(HBMonitorActivity.this, score);
                }


                if (quitRequested) {
                    // The success text is posted before quitTask, so after an earlier failure the
                    // failure runnable that quitTask posts runs later and replaces it.
                    runOnUiThread(new HBUploadSuccessTask());
                    quitTask();
                }
            } else {
                // A response that isn't a success goes down the failure path with no Throwable.
                onFailure(type, statusCode, content, wrapper, null);
            }
        }

        @Override
        public final void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper wrapper, Throwable error) {
            // Both request types keep the reading by saving it locally and remove it from
            // pendingData, so the task doesn't wait on it.
            failed = true;
            model.removeRequest(type);

            HBData data = (HBData) wrapper.getRequestData();
            switch (type){
                case UPLOAD:
                case UPLOAD_MONITOR_DATA:
                    saveDataToSQL(data);
                    pendingData.remove(data);
                    break;

            }

            if (quitRequested) {
                quitTask();
            }
        }

        @Override
        public final boolean handleMessage(Message message) {
            // Message 1002 puts its HBData at the front of pendingData; every message counts as
            // handled because the method returns true.
            if (model != null) {
                switch (message.what) {
                    case 1001:
                        for (Object item : (List<?>) message.obj) {
                        }
                        break;
                    case 1002:
                        HBData data = (HBData) message.obj;
                        pendingData.add(0, data);
                        break;
                }
            }
            return true;
        }

        @Override
        public final boolean quitTask() {
            // The failure UI runs only when an upload failed, so a quit after a successful upload
            // leaves the success text.
            if (failed) {
                runOnUiThread(new HBUploadFailureTask());
            }
            return super.quitTask();
        }
    }

    /**
     * Posted through runOnUiThread because it touches views.
     */
    final class HBUploadSuccessTask implements Runnable {

        @Override
        public final void run() {
            statusView.setText(R.string.upload_success);
        }
    }

    final class HBUploadFailureTask implements Runnable {

        @Override
        public final void run() {
            // Scrolls to the top, hides the empty view and rebinds dataList, which also re-sorts
            // it, before showing the failure status.
            listView.setSelection(0);
            emptyView.setVisibility(View.GONE);

            adapter.setData(dataList);

            statusView.setText(R.string.upload_failure);
            actionLayout.setClickable(true);
        }
    }

    final class HistoryAdapter extends BaseListAdapter<HBData> {

        public HistoryAdapter(Context context) {
            super(context, null, R.layout.list_item_fh_data);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            // Only the row count is capped; the adapter's data keeps every item.
            return count > PAGESIZE ? PAGESIZE : count;
        }

        @Override
        public void setData(List<HBData> data) {
            if (data != null) {
                // Sorts the passed list itself, not a copy.
                Collections.sort(data, new HBDataDetectTimeComparator(this));
            }
            emptyView.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);
            super.setData(data);
            // Placed after super.setData so that getCount reflects the new data.
            recordFooter.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void convert(ListViewHolder helper, HBData item) {
            // Each row shows only the detect time, formatted from milliseconds.
            helper.setText(R.id.time, DateTimeUtils.msecToDateTime(item.getDetectTime()));
        }
    }

    private final class CreateFileTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background step.
            statusView.setText(R.string.creating_fh_file);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return true;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // Both branches leave the action clickable again; the false branch also shows the
            // error toast through onCancelled.
            if (success) {
                statusView.setText(R.string.get_monitor_data);
                actionLayout.setClickable(true);
            } else {
                onCancelled();
            }

            adapter.setData(dataList);

            // pendingList is not cleared here; the next onDeviceConnecting clears it.
            for (HBData data : pendingList) {
                uploadMonitorData(data);
            }
        }

        @Override
        public void onCancelled() {
            statusView.setText(R.string.get_monitor_data);
            actionLayout.setClickable(true);
            showToast(R.string.create_fh_file_failed);
        }
    }
}
