/*
 * Drives the fetal-heart monitoring screen: device callbacks fill a pending list and the on-screen
 * history, and a disconnect turns the pending readings into sound files. CreateFileTask writes one
 * WAV file per pending record off the UI thread, stores its path and length in seconds, then hands
 * every pending record to uploadMonitorData. UploadTask runs each upload in two steps, the sound
 * file first and then the record carrying the returned URL, and either outcome saves the record
 * locally and drops it from pendingData. HistoryAdapter shows at most pageSize rows of dataList,
 * which is shared by the device callbacks, the downloaded history and onResume. The dao field is
 * set only by getDataDao, so onResume and onHistoryDataDownloaded need it to have run first.
 */
package com.syvovio.health.monitor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.syvovio.health.bluetooth.BleSupport;
import com.syvovio.health.bluetooth.parser.DataParser;
import com.syvovio.health.bluetooth.parser.FetalHeartParser;
import com.syvovio.health.bluetooth.parser.HeartRateParser;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.BaseMonitorDao;
import com.syvovio.health.db.FHDao;
import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FHMonitorActivity extends BaseMonitorActivity<FHData> implements AdapterView.OnItemClickListener {
    /**
     * When Robust has a patch loaded for a method, the PatchProxy check at the top of that method
     * runs the patch instead and returns before the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private XListView listView;

    private TextView emptyView;

    private View actionLayout;

    private TextView actionView;

    private TextView footerView;

    private FHDao dao;

    /**
     * Most rows HistoryAdapter shows; the full history is reached through the footer row, which
     * opens MonitorRecordActivity.
     */
    private final int pageSize = 20;

    /**
     * pendingData holds the records from the current device session that are not yet saved or
     * uploaded; dataList holds every record shown in the list, both new ones and local history.
     */
    private List<FHData> pendingData, dataList;

    private HistoryAdapter adapter;

    /**
     * Position of the last tapped record in dataList, without the header row. It starts at 0, so
     * onResume also refreshes the first record on the very first resume.
     */
    private int selectedPosition;

    /**
     * Used only to read the length of each WAV file that CreateFileTask writes, and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3472, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3472, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setTitle(R.string.fetal_heart);
        mediaPlayer = new MediaPlayer();
        dataList = new ArrayList<>();
        pendingData = new ArrayList<>();
        listView = (XListView) findViewById(android.R.id.list);

        // Inflated without a parent and added as a list header, so it scrolls with the rows and
        // moves every adapter position by one.
        View headerView = getLayoutInflater().inflate(R.layout.activity_fh_monitor_header, null);
        listView.addHeaderView(headerView);
        // Pull-to-refresh and load-more are both off; the list is filled only through
        // HistoryAdapter.setData.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        // The footer is built in code and stays hidden until setData finds at least one row. Its
        // clicks go to onClick's default branch through the listener below.
        footerView = new TextView(this);
        int padding = DisplayUtils.dip2px(15.0F);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_thirteen));
        footerView.setBackgroundResource(R.drawable.item_selector);
        footerView.setClickable(true);
        footerView.setOnClickListener(this);
        footerView.setText(R.string.xlistview_footer_hint_normal);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        adapter = new HistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyView = (TextView) findViewById(android.R.id.empty);
        actionLayout = findViewById(R.id.action_layout);
        actionView = (TextView) findViewById(R.id.action_view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3473, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3473, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // With one header, a tap on list position 1 gives selectedPosition 0, and a tap on the
        // header gives -1, which is skipped.
        selectedPosition = position - listView.getHeaderViewsCount();
        if (selectedPosition >= 0) {
            // The raw position is used here because the list's adapter wraps HistoryAdapter
            // together with the header and footer. The wrapper yields null for the footer row,
            // which the check below skips.
            FHData data = (FHData) listView.getAdapter().getItem(position);
            if (data != null) {
                Intent intent = new Intent(this, FHRecordActivity.class);
                intent.putExtra("EXTRA_FH_DATA", data);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3474, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs after returning from FHRecordActivity. The tapped record is read again by id so
        // that changes made there show in dataList; an index outside dataList does nothing.
        if (selectedPosition >= 0 && selectedPosition < dataList.size()) {
            FHData data = dataList.get(selectedPosition);
            try {
                // A missing row keeps the old object, and an SQLException is only logged.
                FHData result = dao.queryForId(data.getId());
                if (result != null) {
                    dataList.set(selectedPosition, result);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3475, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3475, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        switch (id) {
            // Tips screen, told which monitor type to show through EXTRA_MONITOR_TYPE.
            case R.id.tips:
                Intent intent = new Intent(this, MonitorTipsActivity.class);
                intent.putExtra("EXTRA_MONITOR_TYPE", MonitorType.FH);
                startActivity(intent);
                break;
            // The action bar starts a measurement unless the device callbacks have made it
            // unclickable.
            case R.id.action_layout:
                startMonitor();
                break;
            default:
                // Any other view that routes its clicks here is ignored; only the footer opens the
                // full record list.
                if (v == footerView) {
                    intent = new Intent();
                    intent.putExtra("MONITOR_TYPE", 4);
                    // With no cached user, the intent is passed to openLoginActivity together with
                    // the target class, and the record screen is not started directly.
                    if (Cache.getInstance().getUser() == null) {
                        openLoginActivity(true, MonitorRecordActivity.class, intent);
                    } else {
                        intent.setClass(this, MonitorRecordActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_fh_monitor;
    }

    @Override
    public BaseMonitorModel<FHData> getMoinotrModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3476, new Class[0], BaseMonitorModel.class)) {
            return (BaseMonitorModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 3476, new Class[0], BaseMonitorModel.class);
        }
        return new FHMonitorModel(this);
    }

    @Override
    public void onDeviceConnecting(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 3477, new Class[]{MonitorDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 3477, new Class[]{MonitorDevice.class}, Void.TYPE);
            return;
        }
        // A new connection starts a fresh session, so readings left from an earlier one are
        // dropped. The action bar stays unclickable until disconnect, an error or the file task
        // ends.
        pendingData.clear();
        actionLayout.setClickable(false);
        actionView.setText(R.string.bt_status_connecting);
    }

    @Override
    public void onDeviceConnected(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 3478, new Class[]{MonitorDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 3478, new Class[]{MonitorDevice.class}, Void.TYPE);
            return;
        }
        actionView.setText(R.string.bt_status_reading);
    }

    @Override
    public void onDeviceDisconnected(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 3479, new Class[]{MonitorDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, 3479, new Class[]{MonitorDevice.class}, Void.TYPE);
            return;
        }
        // A session with readings goes on to file creation, which re-enables the action bar when
        // it finishes. An empty session resets the bar at once.
        if (pendingData.size() > 0) {
            new CreateFileTask().execute();
        } else {
            actionView.setText(R.string.get_monitor_data);
            actionLayout.setClickable(true);
        }
    }

    @Override
    public void onDataAvailable(FHData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3480, new Class[]{FHData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3480, new Class[]{FHData.class}, Void.TYPE);
            return;
        }
        // Dynamic (live) samples never reach pendingData or dataList; only complete records are
        // kept.
        if (data.isDynamicData()) {
            data.isNormalHeartRate();
            return;
        }
        // Each kept record goes both to pendingData, for the file and upload steps, and to
        // dataList. It is not shown until setData runs in CreateFileTask.onPostExecute.
        if (data != null) {
            pendingData.add(data);
            dataList.add(data);
        }
    }

    @Override
    public void onDataError(int errorCode, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 3481, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 3481, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        actionView.setText(R.string.get_monitor_data);
        actionLayout.setClickable(true);
    }

    @Override
    public UploadDataTask createUploadDataTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3482, new Class[0], UploadDataTask.class)) {
            return (UploadDataTask) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 3482, new Class[0], UploadDataTask.class);
        }
        return new UploadTask();
    }

    @Override
    public DataParser getDataParser(MonitorDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, 3483, new Class[]{MonitorDevice.class}, DataParser.class)) {
            return (DataParser) PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect,
                    false, 3483, new Class[]{MonitorDevice.class}, DataParser.class);
        }
        // Devices whose name BleSupport accepts are read with HeartRateParser; every other device
        // uses FetalHeartParser.
        if (BleSupport.isDeviceSupportBle(device.getName())) {
            return new HeartRateParser(device);
        }
        return new FetalHeartParser(device);
    }

    @Override
    public BaseMonitorDao<FHData> getDataDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3484, new Class[0], BaseMonitorDao.class)) {
            return (BaseMonitorDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 3484, new Class[0], BaseMonitorDao.class);
        }
        // A new FHDao on each call, kept in dao for onResume and onHistoryDataDownloaded.
        dao = new FHDao(this);
        return dao;
    }

    @Override
    public void updateAnalysisResult(String resultDesc) {
    }

    @Override
    public void onHistoryDataDownloaded(List<FHData> data, List<FHData> removeData) {
        if (PatchProxy.isSupport(new Object[]{data, removeData}, this, changeQuickRedirect, false, 3485, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, removeData}, this, changeQuickRedirect, false, 3485, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        // removeData is matched against local history by sound-file URL. A match only removes the
        // entry from this in-memory copy; a record with no local match is written to the database.
        List<FHData> savedDataList = getLocalHistoryData();
        if (removeData != null) {
            for (FHData monitorData : removeData) {
                // True until a local record with the same URL is found, and then the record is not
                // added.
                boolean isModified = true;
                if (savedDataList != null) {
                    for (FHData savedData : savedDataList) {
                        // Removing inside the for-each is followed at once by break, so the loop
                        // never advances past the change.
                        if (monitorData.getRetFetusvoiceUrl().equals(savedData.getRetFetusvoiceUrl())) {
                            savedDataList.remove(savedData);
                            isModified = false;
                            break;
                        }
                    }
                }
                if (isModified) {
                    try {
                        dao.add(monitorData);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The history is read again so that records just added by dao.add are included, then
        // appended to dataList and sorted by setData.
        savedDataList = getLocalHistoryData();
        if (savedDataList != null) {
            dataList.addAll(savedDataList);
            adapter.setData(dataList);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3486, new Class[0], Void.TYPE);
            return;
        }
        // The player is released before the base class tears down; CreateFileTask must not run
        // after this point.
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Carries out the two-step upload and gets the model's HTTP callbacks. Success and failure
     * both end with the record removed from pendingData, so each record is sent at most once per
     * pass.
     */
    final class UploadTask extends BaseMonitorActivity<FHData>.UploadDataTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set by any failed request and never cleared inside this class.
         */
        boolean hasFailed = false;
        final FHMonitorActivity activity = FHMonitorActivity.this;

        /**
         * A model of its own, with this task as its HTTP listener, so the responses to its uploads
         * come back to onSuccess and onFailure below.
         */
        private FHMonitorModel model;

        public UploadTask() {
            model = new FHMonitorModel(FHMonitorActivity.this);
            model.setHttpListener(this);
        }

        @Override
        public final void onSuccess(RequestType type, int statusCode, String responseString,
                                    HttpClientWrapper client) {
            if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), responseString, client}, this, changeQuickRedirect, false, 3467, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), responseString, client}, this, changeQuickRedirect, false, 3467, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
                return;
            }
            // A response that isRequestSuccess rejects is treated as a failure, with a null error.
            if (isRequestSuccess(statusCode, responseString)) {
                model.removeRequest(type);
                FHData data = (FHData) client.getRequestData();
                String url, path;
                switch (type) {
                    // The file upload response must carry data.httpUrl and data.storagePath; these
                    // are copied onto the record sent by the next request. The return skips the
                    // score and quit handling below until that second request answers.
                    case UPLOAD:
                        JSONObject json = JSON.parseObject(responseString);
                        JSONObject jsonData = json.getJSONObject("data");
                        url = jsonData.getString("httpUrl");
                        path = jsonData.getString("storagePath");
                        data.setRetFetusvoiceUrl(url);
                        data.setRetFetusvoiceRelativeUrl(path);
                        // the record itself is uploaded once the file upload has returned its url
                        model.upload(data);
                        return;
                    // Only after the record upload succeeds is it saved locally and dropped from
                    // the pending list.
                    case UPLOAD_MONITOR_DATA:
                        saveDataToSQL(data);
                        pendingData.remove(data);
                        break;
                    default:
                        break;
                }
                // A score greater than 0 in the response opens the score dialog; 0 or below shows
                // nothing.
                int score = JsonUtils.parseIntValue(responseString, "score");
                if (score > 0) {
                    ScoreFragmentDialog.show(FHMonitorActivity.this, score);
                }
                // If leaving was asked for while uploads ran, the success runnable is posted to
                // the UI thread and then quitTask runs.
                if (quitRequested) {
                    runOnUiThread(new UploadSuccessRunnable(this));
                    quitTask();
                }
            } else {
                // Sends the rejected response through the same local save as a network failure.
                onFailure(type, statusCode, responseString, client, null);
            }
        }

        @Override
        public final void onFailure(RequestType type, int statusCode, String responseString,
                                    HttpClientWrapper client, Throwable error) {
            if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), responseString, client, error}, this, changeQuickRedirect, false, 3468, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), responseString, client, error}, this, changeQuickRedirect, false, 3468, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
                return;
            }
            // Either request type saves the record to the database so the reading is kept, and
            // drops it from pendingData, so this task does not retry it.
            hasFailed = true;
            model.removeRequest(type);
            FHData data = (FHData) client.getRequestData();
            switch (type) {
                case UPLOAD:
                case UPLOAD_MONITOR_DATA:
                    saveDataToSQL(data);
                    pendingData.remove(data);
                    break;
                default:
                    break;
            }
            // While a quit is pending, each failure ends the task through quitTask.
            if (quitRequested) {
                quitTask();
            }
        }

        @Override
        public final boolean handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3469, new Class[]{Message.class}, Boolean.TYPE))
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3469,
                        new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
            // With no model nothing can be uploaded, so the message is still reported as handled.
            if (model == null) {
                return true;
            }
            switch (msg.what) {
                // msg.obj is taken as a list of records. Only records with no remote sound URL yet
                // are queued; records that already have one are left alone.
                case 1001:
                    List<FHData> historyData = (List<FHData>) msg.obj;
                    for (FHData data : historyData) {
                        if (TextUtils.isEmpty(data.getRetFetusvoiceUrl())) {
                            pendingData.add(data);
                            uploadOrSave(data);
                        }
                    }
                    break;
                // msg.obj is taken as a single record, placed at the head of pendingData before it
                // is sent.
                case 1002:
                    FHData data = (FHData) msg.obj;
                    pendingData.add(0, data);
                    uploadOrSave(data);
                    break;
                default:
                    break;
            }
            return true;
        }

        private void uploadOrSave(FHData data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3470, new Class[]{FHData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3470, new Class[]{FHData.class}, Void.TYPE);
                return;
            }
            // A record that has no local sound file cannot be uploaded, so it is only saved. If
            // the path is set but the file is gone, nothing is sent and the record stays in
            // pendingData.
            if (!TextUtils.isEmpty(data.getRetFetusvoicePath())) {
                File file = new File(data.getRetFetusvoicePath());
                if (file.exists() && file.isFile()) {
                    model.uploadFile(file, data);
                }
            } else {
                saveDataToSQL(data);
                pendingData.remove(data);
            }
        }

        @Override
        public final boolean quitTask() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3471, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3471, new Class[0], Boolean.TYPE)).booleanValue();
            }
            runOnUiThread(new UploadFailedRunnable(this));
            return super.quitTask();
        }
    }

    /**
     * Adapter over dataList that draws each record with list_item_fh_data and shows or hides the
     * empty view and the footer.
     */
    final class HistoryAdapter extends BaseListAdapter<FHData> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HistoryAdapter(Context context) {
            super(context, null, R.layout.list_item_fh_data);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3456, new Class[0], Integer.TYPE))
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3456, new Class[0], Integer.TYPE)).intValue();
            int count = super.getCount();
            // With 35 records, getCount gives 20 and only the first 20 sorted rows are drawn; with
            // 7 it gives 7.
            return count > pageSize ? pageSize : count;
        }

        @Override
        public void setData(List<FHData> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3457, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3457, new Class[]{List.class}, Void.TYPE);
                return;
            }
            if (data != null) {
                // Sorts the list it is given in place, which for dataList reorders the activity's
                // own list and so changes what a stored index such as selectedPosition refers to.
                Collections.sort(data, new FHDataTimeComparator(this));
            }
            // The empty view follows the size of the full list, while the footer below follows the
            // capped count; both change together, since the cap only matters above 20.
            emptyView.setVisibility(data == null || data.size() == 0 ? View.VISIBLE : View.GONE);
            super.setData(data);
            footerView.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void convert(ListViewHolder viewHolder, FHData data) {
            if (PatchProxy.isSupport(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 3458, new Class[]{ListViewHolder.class, FHData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 3458, new Class[]{ListViewHolder.class, FHData.class}, Void.TYPE);
                return;
            }
            // Fills the average rate, the duration text and the formatted detection time into the
            // row's views.
            convertHeartRateView(viewHolder, data);
            convertDurationView(viewHolder, data);
            viewHolder.setText(R.id.time, DateTimeUtils.msecToDateTime(data.getDetectTime()));
        }

        private void convertHeartRateView(ListViewHolder holder, FHData data) {
            if (PatchProxy.isSupport(new Object[]{holder, data}, this, changeQuickRedirect, false, 3460, new Class[]{ListViewHolder.class, FHData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, data}, this, changeQuickRedirect, false, 3460, new Class[]{ListViewHolder.class, FHData.class}, Void.TYPE);
                return;
            }
            int heartRateAverage = data.getHeartRateAverage();
            TextView textView = holder.getView(R.id.average);
            textView.setText("" + heartRateAverage);
            // Green when the record calls its rate normal, red otherwise; the number is always the
            // stored average.
            if (data.isNormalHeartRate()) {
                textView.setTextColor(getResources().getColor(R.color.text_color_green));
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_color_red));
            }
        }

        private void convertDurationView(ListViewHolder holder, FHData data) {
            if (PatchProxy.isSupport(new Object[]{holder, data}, this, changeQuickRedirect, false, 3459, new Class[]{ListViewHolder.class, FHData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, data}, this, changeQuickRedirect, false, 3459, new Class[]{ListViewHolder.class, FHData.class}, Void.TYPE);
                return;
            }
            // Duration is in whole seconds, as set by CreateFileTask. 125 becomes "02:05"; 3725
            // becomes "62:05", since minutes are not capped at two digits.
            int duration = data.getRetFetusvoiceDuration();
            String durationStr = "00:00";
            // Zero or a negative value shows "00:00".
            if (duration > 0) {
                int min = duration / 60;
                int sec = duration % 60;
                durationStr = (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
            }
            holder.setText(R.id.duration, durationStr);
        }
    }

    /**
     * Turns the pending readings into WAV files on a background thread and then starts their
     * uploads on the UI thread.
     */
    private final class CreateFileTask extends AsyncTask<Void, Void, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CreateFileTask() {
        }

        @Override
        protected void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3464, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3464, new Class[0], Void.TYPE);
                return;
            }
            // Shown on the UI thread before the background step starts.
            actionView.setText(R.string.creating_fh_file);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 3461, new Class[]{Void[].class}, Boolean.class))
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 3461, new Class[]{Void[].class}, Boolean.class);
            boolean successful = true;
            // Runs off the UI thread while reading and changing the records in pendingData, so the
            // list must not change until onPostExecute.
            for (FHData data : pendingData) {
                File file = data.saveHeartRateWavToFile(FHMonitorActivity.this);
                // The &= keeps going after a failed file, so every record is tried and one failure
                // makes the result false.
                successful &= file != null;
                if (file != null) {
                    data.setRetFetusvoicePath(file.getAbsolutePath());
                    try {
                        // reset lets the one player be reused for each file. A failure to read a
                        // file leaves that record's duration unset but does not change the result.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.prepare();
                        // getDuration is in milliseconds: 95500 becomes 95 seconds.
                        data.setRetFetusvoiceDuration(mediaPlayer.getDuration() / 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return successful;
        }

        @Override
        protected void onCancelled() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3462, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3462, new Class[0], Void.TYPE);
                return;
            }
            actionView.setText(R.string.get_monitor_data);
            actionLayout.setClickable(true);
            showToast(R.string.create_fh_file_failed);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3463, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3463, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            // On success the action bar is enabled again; on failure onCancelled does the same and
            // also shows the failure toast.
            if (result) {
                actionView.setText(R.string.get_monitor_data);
                actionLayout.setClickable(true);
            } else {
                onCancelled();
            }
            // Pending records are shown, sorted, whether or not every file was written.
            adapter.setData(dataList);
            // Every record still in pendingData is handed to uploadMonitorData, including records
            // whose file could not be written.
            for (FHData data : pendingData) {
                uploadMonitorData(data);
            }
        }
    }
}
