/*
 * Shows the user's fetal heart recordings in a paged list, downloading each page from the server
 * and keeping a local database copy. onActivityCreated builds the DAO, model and list, then asks
 * for the page at offset 0. Each successful response goes through onSuccess, which merges the page
 * into the database by voice URL, appends it to historyData and hands it to the sorting adapter.
 * total and nextOffset, updated from each response, decide whether onLoadMore asks for another
 * page and how the footer looks. Tapping a row opens FHRecordActivity with the item, after any
 * stored local voice path is copied onto it.
 */
package com.syvovio.health.record.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.FHDao;
import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.monitor.FHMonitorModel;
import com.syvovio.health.monitor.FHRecordActivity;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FHMonitorRecordFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Robust hot-patch hook: when a patch is installed and PatchProxy.isSupport accepts the call,
     * each method below passes its arguments to PatchProxy.accessDispatch instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FHDataAdapter adapter;
    private XListView listView;
    private TextView emptyView;
    /**
     * Starts null, then becomes the first downloaded page's list object itself and grows with each
     * later page, so it is the same list the adapter sorts and shows.
     */
    private List<FHData> historyData;// 历史记录
    private FHMonitorModel monitorModel;
    /**
     * After each successful download this is the offset the response reported plus 10.
     */
    private int nextOffset = 0; // 分页
    /**
     * Stays 0 until the first page arrives, so onLoadMore before then only updates the footer.
     */
    private int total = 0; // 下载数据总数
    private FHDao dao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect, false, 3921, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[] { inflater, container, savedInstanceState }, this, changeQuickRedirect, false, 3921, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, View.class);
        } else {
            return inflater.inflate(R.layout.fragment_fh_monitor_record, container, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3922, new Class[] { Bundle.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3922, new Class[] { Bundle.class }, void.class);
        } else {
            super.onActivityCreated(savedInstanceState);
            // The DAO must exist before any download returns, because getLocalHistoryData returns
            // null while dao is null.
            dao = new FHDao(getActivity());
            monitorModel = new FHMonitorModel(getActivity());
            monitorModel.setHttpListener(this);
            // Views are looked up in the activity's hierarchy, which by now contains this
            // fragment's inflated layout.
            listView = (XListView) getActivity().findViewById(android.R.id.list);
            // Only paging at the bottom is enabled; pull-to-refresh is off, which is why onRefresh
            // is empty.
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(false);
            adapter = new FHDataAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setXListViewListener(this);
            emptyView = (TextView) getActivity().findViewById(R.id.xlistview_registration_empty);

            ((BaseActivity) getActivity()).showLoadingDialog();
            // The loading dialog shown above is dismissed in onSuccess or onFailure.
            monitorModel.downloadFH(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[] { parent, view, position, id }, this, changeQuickRedirect, false, 3923, new Class[] { AdapterView.class, View.class, int.class, long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { parent, view, position, id }, this, changeQuickRedirect, false, 3923, new Class[] { AdapterView.class, View.class, int.class, long.class }, void.class);
        } else {
            // A null item, for a position with no data, makes the tap do nothing.
            FHData item = (FHData) listView.getAdapter().getItem(position);
            if (item != null) {
                Intent intent = new Intent(getActivity(), FHRecordActivity.class);
                // The extra carries the same FHData object, with its local voice path filled in
                // when one is stored.
                intent.putExtra("EXTRA_FH_DATA", attachLocalVoicePath(item));
                startActivity(intent);
            }
        }
    }

    /**
     * Scans the current user's stored rows for the first one with the same voice URL and a
     * non-null local path, copies that path onto data and returns data itself. If no row
     * qualifies, data comes back with whatever path it already had.
     */
    private FHData attachLocalVoicePath(FHData data) {
        if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 3924, new Class[] { FHData.class }, FHData.class)) {
            return (FHData) PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, 3924, new Class[] { FHData.class }, FHData.class);
        } else {
            List<FHData> history = getLocalHistoryData();
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).getRetFetusvoiceUrl().equals(data.getRetFetusvoiceUrl())) {
                    // A matching row whose path is null is passed over and the search goes on.
                    if (history.get(i).getRetFetusvoicePath() != null) {
                        data.setRetFetusvoicePath(history.get(i).getRetFetusvoicePath());
                        break;
                    }
                }
            }
            return data;
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3925, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3925, new Class[0], void.class);
        } else {
            // More pages are requested while nextOffset is below total. Once it reaches total,
            // only the footer state is updated.
            if (nextOffset < total) {
                // Each response sets nextOffset again, so calls made before a response arrives
                // request the same offset.
                monitorModel.downloadFH(nextOffset);
            } else {
                updateLoadState();
            }
        }
    }

    /**
     * 更新刷新状态
     */
    private void updateLoadState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3926, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3926, new Class[0], void.class);
        } else {
            listView.stopRefresh();
            // The same comparison decides whether the footer says there is no more data or just
            // stops the load-more spinner.
            if (nextOffset >= total) {
                listView.showNoMore();
            } else {
                listView.stopLoadMore();
            }
        }
    }

    /**
     * Results arriving while the fragment is not attached are ignored.
     */
    @Override
    public void onSuccess(RequestType type, int responseCode, String response, HttpClientWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[] { type, responseCode, response, wrapper }, this, changeQuickRedirect, false, 3927, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { type, responseCode, response, wrapper }, this, changeQuickRedirect, false, 3927, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, void.class);
        } else if (isAdded()) {
            super.onSuccess(type, responseCode, response, wrapper);
            // The request is cleared and the dialog dismissed before the status and JSON code are
            // checked, so any non-200 status or non-zero code still ends the loading state.
            monitorModel.removeRequest(RequestType.DOWNLOAD_MONITOR_DATA);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                int code = JsonUtils.parseCodeValue(response);
                if (code == 0) {
                    switch (type) {
                        case DOWNLOAD_MONITOR_DATA:
                            List<FHData> data = JsonUtils.parseDataArrayValue(response,
                                    FHData.class);
                            // A null list leaves historyData, total and nextOffset as they were;
                            // the empty view appears only if nothing has been loaded yet, so
                            // earlier rows stay on screen.
                            if (data != null) {
                                emptyView.setVisibility(View.GONE);
                                // The page is merged before total and nextOffset change, so the
                                // adapter already holds it when updateLoadState reads the new
                                // values.
                                onHistoryDataDownloaded(data);
                                // Example: total 25, with successive responses reporting offsets
                                // 0, 10 and 20, gives nextOffset 10, 20, then 30; 30 is at or past
                                // 25, so the footer shows no more and onLoadMore stops requesting.
                                total = JSONObject.parseObject(response).getIntValue("total");
                                nextOffset = JSONObject.parseObject(response).getIntValue("offset")
                                        + 10;
                            } else {
                                if (historyData == null || historyData.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Runs in both branches so the footer stops loading after every parsed
                            // response.
                            updateLoadState();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Only the request and dialog are cleared; total and nextOffset keep their values, so the next
     * onLoadMore asks for the same offset again.
     */
    @Override
    public void onFailure(RequestType type, int statusCode, String content,
                          HttpClientWrapper wrapper, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[] { type, statusCode, content, wrapper, throwable }, this, changeQuickRedirect, false, 3928, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { type, statusCode, content, wrapper, throwable }, this, changeQuickRedirect, false, 3928, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, void.class);
        } else if (isAdded()) {
            super.onFailure(type, statusCode, content, wrapper, throwable);
            monitorModel.removeRequest(RequestType.DOWNLOAD_MONITOR_DATA);
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * Saves a downloaded page's new recordings to the database and appends the page to the shown
     * list. Each item is matched by voice URL against a working copy of the stored rows; a match
     * is removed from that copy, so one stored row matches at most one item, and that item is not
     * saved again. Unmatched items go to dao.add, and a failing insert is printed and skipped.
     * Example: stored URLs {a, b} and page {a, c} save only c.
     */
    public void onHistoryDataDownloaded(List<FHData> data) {
        if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 3929, new Class[] { List.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, 3929, new Class[] { List.class }, void.class);
        } else {
            List<FHData> listData = getLocalHistoryData();
            if (data != null) {
                for (FHData item : data) {
                    boolean saveLocal = true;
                    // 根据录音URL 去掉本地已有历史数据
                    if (listData != null) {
                        Iterator<FHData> it = listData.iterator();
                        while (it.hasNext()) {
                            FHData localItem = it.next();
                            if (item.getRetFetusvoiceUrl().equals(localItem.getRetFetusvoiceUrl())) {
                                // The removal is followed at once by break, so the iterator is
                                // never advanced after the list changes.
                                listData.remove(localItem);
                                saveLocal = false;
                                break;
                            }
                        }
                    }

                    if (saveLocal) {
                        try {
                            dao.add(item);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // If this query yields null (no DAO or a SQLException), historyData and the adapter
            // stay unchanged for this page; the shown rows come from downloaded pages, not from
            // the database.
            List<FHData> localListHistory = getLocalHistoryData();
            if (localListHistory != null) {
                if (historyData == null) {
                    historyData = data;
                } else {
                    historyData.addAll(data);
                }
                // setData sorts historyData in place before passing it on.
                adapter.setData(historyData);
            }
        }
    }

    /**
     * Reads the rows stored under the user id held in Cache. Returns null when the DAO has not
     * been created yet or when the query throws SQLException, which is swallowed here.
     */
    public final List<FHData> getLocalHistoryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3930, new Class[0], List.class)) {
            return (List<FHData>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3930, new Class[0], List.class);
        } else {
            List<FHData> listData = null;
            if (dao != null) {
                try {
                    listData = dao.queryByUserId(Cache.getInstance().getUserId());
                } catch (SQLException e) {

                }
            }
            return listData;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3931, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3931, new Class[0], void.class);
        } else {
            super.onDestroy();
            HttpClientWrapper.cancel(RequestType.DOWNLOAD_MONITOR_DATA);
        }
    }

    /**
     * 数据适配器
     *
     */
    final class FHDataAdapter extends BaseListAdapter<FHData> {
        /**
         * Separate patch hook for the adapter's own methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Starts with no data and uses list_item_fh_data for each row, which convert fills.
         */
        public FHDataAdapter(Context context) {
            super(context, null, R.layout.list_item_fh_data);
        }

        @Override
        public final void setData(List<FHData> data) {
            if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 3917, new Class[] { List.class }, void.class)) {
                PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, 3917, new Class[] { List.class }, void.class);
            } else {
                // The caller's list is sorted in place with FHDataTimeComparator, so the
                // fragment's historyData is reordered too; null skips sorting and is passed
                // through.
                if (data != null)
                    Collections.sort(data, new FHDataTimeComparator(this));
                super.setData(data);
            }
        }

        @Override
        public final void convert(ListViewHolder holder, FHData item) {
            if (PatchProxy.isSupport(new Object[] { holder, item }, this, changeQuickRedirect, false, 3918, new Class[] { ListViewHolder.class, FHData.class }, void.class)) {
                PatchProxy.accessDispatch(new Object[] { holder, item }, this, changeQuickRedirect, false, 3918, new Class[] { ListViewHolder.class, FHData.class }, void.class);
            } else {
                // 平均胎心率
                if (PatchProxy.isSupport(new Object[] { holder, item }, this, changeQuickRedirect, false, 3920, new Class[] { ListViewHolder.class, FHData.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { holder, item }, this, changeQuickRedirect, false, 3920, new Class[] { ListViewHolder.class, FHData.class }, void.class);
                } else {
                    int pavg = item.getHeartRateAverage();
                    final TextView pvgTV = (TextView) holder.getView(R.id.average);
                    pvgTV.setText(String.valueOf(pavg));
                    if (item.isNormalHeartRate()) {
                        pvgTV.setTextColor(FHMonitorRecordFragment.this.getResources().getColor(R.color.text_color_green));
                    } else {
                        pvgTV.setTextColor(FHMonitorRecordFragment.this.getResources().getColor(R.color.text_color_red));
                    }
                }
                // 时长
                if (PatchProxy.isSupport(new Object[] { holder, item }, this, changeQuickRedirect, false, 3919, new Class[] { ListViewHolder.class, FHData.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { holder, item }, this, changeQuickRedirect, false, 3919, new Class[] { ListViewHolder.class, FHData.class }, void.class);
                } else {
                    int duration = item.getRetFetusvoiceDuration();
                    // A duration of 0 or less shows 00:00. Otherwise it is split into minutes and
                    // seconds, each padded to two digits: 125 gives 02:05, and 6000 gives 100:00
                    // because minutes are not capped.
                    String durationStr = "00:00";
                    if (duration > 0) {
                        int minute = duration / 60;
                        int second = duration % 60;
                        durationStr = (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
                    }
                    holder.setText(R.id.duration, durationStr);
                }
                // 测量时间
                holder.setText(R.id.time, DateTimeUtils.msecToDateTime(item.getDetectTime()));
            }
        }
    }

}
