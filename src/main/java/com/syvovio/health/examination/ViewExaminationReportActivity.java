/*
 * Lists the signed-in user's examination reports and lets the user mark rows for deletion.
 * onCreate wires the views, queues ReportPostRunnable on the decor view, then sends the first list
 * request through ExaminationModel. Replies arrive in onSuccess or onFailure, which refill the
 * single shared reports list that the adapter was built on and then settle the list footer in
 * finishLoading. The title-bar edit button, the popup menu and the cancel bar switch the adapter's
 * check boxes on and off. Most methods first ask PatchProxy whether a redirect is installed; if
 * so, the call is dispatched there and the body is skipped.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.ViewAnimations;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ViewExaminationReportActivity extends BaseActivity
        implements View.OnClickListener, PopupWindow.OnDismissListener, XListView.IXListViewListener {

    /**
     * Handle passed to PatchProxy by every guarded method in the activity.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private XListView examinationList;

    private TextView emptyView;

    /**
     * Time in milliseconds when the last list request was started; onRefresh shows it as a
     * relative span before replacing it.
     */
    private long lastRefreshTime;

    /**
     * Created in initData, which runs from onCreate; onRefresh and onLoadMore reuse it and fail if
     * initData has not run.
     */
    ExaminationModel reportRequest;

    /**
     * One list object for the life of the activity; the adapter is built on this same list, so
     * loads replace its contents in place instead of assigning a new list.
     */
    List<ExaminationReportData> reports = new ArrayList<>();

    /**
     * Copy of reports.size() taken after each load, or 0 when the reply could not be parsed.
     */
    private int reportCount = 0;

    Handler handler = new Handler();

    /**
     * Stays null until initOperationPopupWindow runs; showOperationPopupWindow needs it built,
     * while dismissOperationPopup tolerates null.
     */
    PopupWindow operationPopup;

    ExaminationReportAdapter reportAdapter;


    /**
     * Bottom bar shown while row check boxes are visible; cancel_delete is inside it.
     */
    View deleteLayout;

    /**
     * Read and reset to false only by the cancel_delete branch of onClick.
     */
    boolean deleteMode = false;

    AdapterView.OnItemClickListener itemClickListener = new ReportItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for this method, accessDispatch runs it with the same
        // arguments and the body below is skipped; the same guard opens the other guarded methods.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1980, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1980, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_examination_report);
        // Views must exist before the post and the load below, because responses write to
        // emptyView and examinationList.
        initViews();
        // The runnable is queued on the main thread, so it runs only after onCreate, initData
        // included, has returned.
        getWindow().getDecorView().post(new ReportPostRunnable(this));
        // Starts the first request; the reply arrives later in onSuccess or onFailure.
        initData();
    }

    /**
     * initViews(初始化视图)
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1981, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1981, new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.view_examination_report);
        if (titleBarView != null) {
            // Inflated with a null parent, so the title bar's setRightView decides its layout.
            View rightView = getLayoutInflater().inflate(R.layout.activity_consult_titlebar_right_view, null);
            TextView tvEdit = (TextView) rightView.findViewById(R.id.tv_consult_right);
            tvEdit.setText(getResources().getString(R.string.str_edit));
            // Starts with the black style that setRightViewEditDisable also uses;
            // setRightViewEditEnable later switches it to white.
            tvEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
            tvEdit.setBackground(getResources().getDrawable(R.drawable.black_circle_bg_shape));
            titleBarView.setRightView(rightView);
            titleBarView.setOnRightViewClickListener(new DeleteModeClickListener(this));
        }

        examinationList = (XListView) findViewById(R.id.examination_report_list);
        examinationList.setDivider(null);

        emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setOnClickListener(new ReportLoadClickListener(this));

        // The list toggles this view when its adapter is empty; the load callbacks also set its
        // visibility directly.
        examinationList.setEmptyView(emptyView);

        // Both pull gestures start off, so onRefresh and onLoadMore run only if another caller
        // enables them.
        examinationList.setPullLoadEnable(false);
        examinationList.setPullRefreshEnable(false);
        examinationList.setOnItemClickListener(itemClickListener);

        deleteLayout = findViewById(R.id.delete_layout);
        findViewById(R.id.cancel_delete).setOnClickListener(this);
    }

    /**
     * 初始化操作菜单
     */
    static void initOperationPopupWindow(ViewExaminationReportActivity activity) {
        // Static, so the guard passes the given activity, not this, as the receiver.
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, 1983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, 1983, new Class[0], Void.TYPE);
            return;
        }
        View popupView = activity.getLayoutInflater().inflate(R.layout.view_examination_report_more_layout, null);
        // Popup size is 160 by 150 dp, converted to pixels for the current screen density.
        activity.operationPopup = new PopupWindow(popupView, DisplayUtils.dip2px(160.0F), DisplayUtils.dip2px(150.0F));
        activity.operationPopup.setAnimationStyle(R.style.popWindow_anim_style);
        // A non-null background lets the popup's outside-touch and back handling take effect.
        activity.operationPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.operationPopup.setOnDismissListener(activity);
        popupView.findViewById(R.id.examination_report_compare_layout).setOnClickListener(activity);
        popupView.findViewById(R.id.examination_report_delete_layout).setOnClickListener(activity);
        popupView.findViewById(R.id.examination_report_share_layout).setOnClickListener(activity);
    }

    /**
     * 进入删除模式或退出删除模式
     */
    public void setDeleteStatus(boolean deleteStatus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(deleteStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1982, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(deleteStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1982, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With no rows or no adapter yet, nothing changes, so the delete bar never appears over an
        // empty list.
        if (reports.size() == 0 || reportAdapter == null) {
            return;
        }
        reportAdapter.setShowDeleteCheckBox(deleteStatus);
        // A full rebind makes convert run again, and it shows or hides each row's check box from
        // the flag just set.
        reportAdapter.notifyDataSetChanged();

        deleteLayout.setVisibility(deleteStatus ? View.VISIBLE : View.GONE);
        if (deleteStatus) {
            // The bar slides in when shown and slides out when hidden.
            deleteLayout.setAnimation(ViewAnimations.moveToViewLocation());
        } else {
            deleteLayout.setAnimation(ViewAnimations.moveOutViewLocation());
        }
    }

    /**
     * 显示操作菜单
     */
    public void showOperationPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1984, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1984, new Class[0], Void.TYPE);
            return;
        }
        // Anchored to the top right of the window; the y offset is 1.6 times the title-bar height,
        // so a 50 px bar puts the popup 80 px down.
        operationPopup.showAtLocation(titleBarView, Gravity.TOP | Gravity.RIGHT, 0,
                (int) (titleBarView.getHeight() * 1.6));
        operationPopup.setFocusable(true);
        operationPopup.setOutsideTouchable(true);
        // update applies the focus and outside-touch flags to the popup, which is already showing.
        operationPopup.update();
    }

    @Override
    public void onDismiss() {

    }

    /**
     * 列表不为空时，设置编辑按钮为可用状态
     */
    public void setRightViewEditEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1987, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1987, new Class[0], Void.TYPE);
            return;
        }
        // Looks up the view added in initViews, so titleBarView must be non-null here.
        TextView tvEdit = (TextView) titleBarView.findViewById(R.id.tv_consult_right);
        tvEdit.setText(getResources().getString(R.string.str_edit));
        // Only the colour and background change; the text stays the same and the click listener
        // from initViews stays attached.
        tvEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        tvEdit.setBackground(getResources().getDrawable(R.drawable.white_circle_bg_shape));
    }

    /**
     * 列表为空时，设置编辑按钮为不可用状态
     */
    public void setRightViewEditDisable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1988, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1988, new Class[0], Void.TYPE);
            return;
        }
        TextView tvEdit = (TextView) titleBarView.findViewById(R.id.tv_consult_right);
        tvEdit.setText(getResources().getString(R.string.str_edit));
        tvEdit.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
        tvEdit.setBackground(getResources().getDrawable(R.drawable.black_circle_bg_shape));
    }

    /**
     * initData(加载数据)
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], Void.TYPE);
            return;
        }
        reportRequest = new ExaminationModel(this, this);
        // Recorded before the request goes out, so the first refresh reports the time since this
        // load began.
        this.lastRefreshTime = System.currentTimeMillis();
        // The loading dialog appears only when the model returns true; the reply handlers dismiss
        // it.
        if (reportRequest.getExaminationReportList(Cache.getInstance().getUserId())) {
            showLoadingDialog();
        }
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1990, new Class[0], Void.TYPE);
            return;
        }
        // Shows when the previous request began, for example five minutes ago, then resets the
        // time after sending a new request.
        examinationList.setRefreshTime(DateUtils.getRelativeTimeSpanString(this.lastRefreshTime).toString());
        if (reportRequest.getExaminationReportList(Cache.getInstance().getUserId())) {
            showLoadingDialog();
        }
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1991, new Class[0], Void.TYPE);
            return;
        }
        // Sends the same request, with no page or offset, so the whole list is fetched again.
        if (reportRequest.getExaminationReportList(Cache.getInstance().getUserId())) {
            showLoadingDialog();
        }
    }

    /**
     * 完成列表数据的加载
     */
    private void finishLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1992, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1992, new Class[0], Void.TYPE);
            return;
        }
        examinationList.stopRefresh();
        // Pages are treated as 20 rows: 37 reports gives 17 and shows the no-more footer, while
        // 40, or 0, gives 0 and leaves load-more open.
        if (reports.size() % 20 != 0) {
            examinationList.showNoMore();
        } else {
            examinationList.stopLoadMore();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, httpClient}, this, changeQuickRedirect, false, 1993, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, httpClient}, this, changeQuickRedirect, false, 1993, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, response, httpClient);
        // The request is dropped from the model before any branch, so a new one can start even if
        // parsing fails.
        reportRequest.removeRequest(requestType);
        dismissLoadingDialog();
        // Both the status code and the reply body decide success; a rejected reply shows the
        // server's message instead.
        if (isRequestSuccess(statusCode, response)) {
            // Request types other than the list are ignored.
            switch (requestType) {
                case GET_EXAMINATION_REPORT_LIST:
                    List<ExaminationReportData> tempReports = JsonUtils.parseDataArrayValue(response,
                            ExaminationReportData.class);
                    // A null result means the data array could not be read; the screen then shows
                    // the empty view and any old rows stay in reports.
                    if (tempReports != null) {
                        emptyView.setVisibility(View.GONE);
                        // Clearing and refilling keeps the list object that the adapter holds; an
                        // empty array leaves no rows but still hides emptyView.
                        reports.clear();
                        reports.addAll(tempReports);
                        // The adapter is built on the first successful load and reused afterwards.
                        if (reportAdapter == null) {
                            reportAdapter = new ExaminationReportAdapter(this, reports);
                            examinationList.setAdapter(reportAdapter);
                        } else {
                            reportAdapter.setData(reports);
                        }
                        reportCount = reports.size();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        reportCount = 0;
                    }
                    finishLoading();
                    break;
            }
        } else {
            switch (requestType) {
                case GET_EXAMINATION_REPORT_LIST:
                    String responseMsg = JsonUtils.parseMessageValue(response);
                    showToast(responseMsg);
                    finishLoading();
                    break;
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String errorMsg, HttpClientWrapper httpClient, Throwable e) {
        // Handles transport failures, as opposed to replies the server rejected, which reach
        // onSuccess.
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), errorMsg, httpClient, e}, this, changeQuickRedirect, false, 1994, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), errorMsg, httpClient, e}, this, changeQuickRedirect, false, 1994, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, errorMsg, httpClient, e);
        // Removes the request before the UI steps, so the next refresh or load-more can send a new
        // one.
        reportRequest.removeRequest(requestType);
        dismissLoadingDialog();
        switch (requestType) {
            case GET_EXAMINATION_REPORT_LIST:
                showToast(R.string.get_examination_report_failed);
                finishLoading();
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1989, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1989, new Class[0], Void.TYPE);
                    return;
                }

                dismissLoadingDialog();
                ExaminationReportData report1 = new ExaminationReportData();
                report1.setId(1);
                report1.setName("张三2016年10月健康体检报告单");
                report1.setSetName("绵阳市人民医院(基础体检套餐)");

                ExaminationReportData report2 = new ExaminationReportData();
                report2.setId(2);
                report2.setName("张三2016年9月健康体检报告单");
                report2.setSetName("绵阳市人民医院(入职体检套餐)");

                // The list keeps the rows from the last successful load.
                if (!reports.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    if (reportAdapter == null) {
                        reportAdapter = new ExaminationReportAdapter(this, reports);
                        examinationList.setAdapter(reportAdapter);
                    } else {
                        reportAdapter.setData(reports);
                    }
                    reportCount = reports.size();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    reportCount = 0;
                }
                // The edit button turns white when at least one report is kept and black
                // otherwise.
                if (reports.size() > 0) {
                    setRightViewEditEnable();
                } else {
                    setRightViewEditDisable();
                }
                // Runs the footer rule again on the kept rows.
                finishLoading();
                break;
        }

    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1995, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1995, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.examination_report_share_layout:
                dismissOperationPopup();
                break;
            case R.id.examination_report_compare_layout:
                dismissOperationPopup();
                break;
            case R.id.examination_report_delete_layout:
                // setDeleteStatus does nothing when there are no rows, but the popup is still
                // dismissed.
                setDeleteStatus(true);
                dismissOperationPopup();
                break;
            case R.id.cancel_delete:
                if (deleteMode) {
                    // Puts the title-bar text back to the edit label.
                    TextView tvEdit = (TextView) titleBarView.findViewById(R.id.tv_consult_right);
                    tvEdit.setText(getResources().getString(R.string.str_edit));
                    deleteMode = false;
                }
                //隐藏删除布局
                deleteLayout.setVisibility(View.GONE);
                deleteLayout.setAnimation(ViewAnimations.moveOutViewLocation());
                if (reportAdapter != null) {
                    // Clearing each report's mark means reopening delete mode starts with every
                    // box unchecked.
                    for (int i = 0; i < reportAdapter.getCount(); i++) {
                        reportAdapter.getItem(i).setDeleteChecked(false);
                    }
                }
                reportAdapter.setShowDeleteCheckBox(false);
                // The rebind hides the check boxes, since convert reads the flag just cleared.
                reportAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * dismissOperationPopup(取消操作菜单)
     */
    private void dismissOperationPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1996, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1996, new Class[0], Void.TYPE);
            return;
        }
        // Safe to call before the popup was built and when it is already closed.
        if (operationPopup != null && operationPopup.isShowing()) {
            operationPopup.dismiss();
        }
    }

    /**
     * <p>设置每个列表项目的数据</p>
     */
    public final class ExaminationReportAdapter extends BaseListAdapter<ExaminationReportData> {

        /**
         * Handle passed to PatchProxy by convert.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Read by convert on each bind; it changes only through setShowDeleteCheckBox or direct
         * writes, and a notifyDataSetChanged is needed before rows reflect it.
         */
        public boolean deleteCheckBoxShown = false;
        private Context context;

        /**
         * 删除模式的时候每个列表项目是否显示CheckBox
         */
        public final boolean isShowDeleteCheckBox() {
            return deleteCheckBoxShown;
        }

        /**
         * 设置进入删除模式的时候每个列表项目是否显示CheckBox
         */
        public final void setShowDeleteCheckBox(boolean showCheckBox) {
            deleteCheckBoxShown = showCheckBox;
        }

        public ExaminationReportAdapter(Context context, List<ExaminationReportData> data) {
            // The base adapter inflates list_item_examination_report for each row and hands it to
            // convert.
            super(context, data, R.layout.list_item_examination_report);
            this.context = context;
        }

        @Override
        public final void convert(ListViewHolder holder, final ExaminationReportData report) {
            // Guard that dispatches convert to a redirect when PatchProxy reports one installed.
            if (PatchProxy.isSupport(new Object[]{holder, report}, this, changeQuickRedirect, false, 1979, new Class[]{ListViewHolder.class, ExaminationReportData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, report}, this, changeQuickRedirect, false, 1979, new Class[]{ListViewHolder.class, ExaminationReportData.class}, Void.TYPE);
                return;
            }
            holder.setText(R.id.examination_report_name, report.getName());
            holder.setText(R.id.examination_report_setName, report.getSetName());

            CheckBox checkBox = (CheckBox) holder.getView(R.id.delete_checkbox);
            // The listener is removed before setChecked; otherwise a reused row view would report
            // the new report's state to the previous report's listener.
            checkBox.setOnCheckedChangeListener(null);
            // The check box shows the report's own delete mark on every bind.
            checkBox.setChecked(report.isDeleteChecked());
            // Visibility follows the adapter-wide flag, so all rows switch together.
            if (deleteCheckBoxShown) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // Attached after the state is set, so only the user's taps reach this report.
            checkBox.setOnCheckedChangeListener(new DeleteCheckedChangeListener(this,report));
        }

        
    }
}
