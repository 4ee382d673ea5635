/*
 * Order management screen. initViews sets up the list with an item click listener and an
 * OrderListScrollListener, builds the progress dialog, and shows a network-error banner when
 * offline. Each onResume with a working network shows the progress dialog and starts GetOrderTask
 * for the current user's id, and tapping the banner does the same once the network is back.
 * refreshAdapter rebuilds the list from the orders field and keeps the scroll position. A tapped
 * row starts ReturnMatTask or ReturnOrdTask depending on its order state. The helper classes are
 * each given this activity, and most fields are package-visible.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.OrderBo;
import com.pelletia.smarthome.personalcenter.PO.ServiceOrderVo;
import com.pelletia.smarthome.personalcenter.PO.WaitingForGoodsBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 管理订单
 *
 */
public class PersonalCenter_ManageOrder_Activity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView titleView;

    ListView orderListView;

    // 进度条
    Dialog progressDialog;

    // 查询结果集
    SoapSerializationEnvelope envelope;
    String pendingText;

    //订单总表
    List<ServiceOrderVo> orders;
    // 待收货
    WaitingForGoodsBo waitingForGoodsBo;
    OrderBo orderBo;

    String selectedOrderId;

    TextView emptyView;

    //网络未链接
    private LinearLayout networkErrorLayout;

    private final String tag = "PersonalCenter_ManageOrder_Activity";

    /**
     * Holds the id of a row that started ReturnOrdTask; rows that start ReturnMatTask use
     * selectedOrderId instead.
     */
    String pendingOrderId = null;
    boolean loadingFlag = false;
    /**
     * topOffset, firstPosition and oldSize feed the scroll restore in refreshAdapter; no method
     * here assigns them beyond these initial values.
     */
    int topOffset = 0;
    private boolean firstLoaded = false;
    int firstPosition = 0;
    int oldSize = 0;

    /**
     * 初始化
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.personal_center_item_4));
        orderListView = (ListView) findViewById(R.id.manage_order_listview);
        orderListView.setSelector(R.drawable.selector_button_personal_center_transparent);
        orderListView.setOnItemClickListener(this);
        orderListView.setOnScrollListener(new OrderListScrollListener(this));
        emptyView = (TextView) findViewById(R.id.manage_order_empty_view);
        progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.updating_hint));

        // Empties the app-wide AppState.cacheList each time this screen is created.
        AppState.cacheList.clear();

        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
        networkErrorLayout.setOnClickListener(this);
        // The banner is shown only here at creation; onResume re-checks the network but never
        // shows it.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示toast消息
     *
     * @param message
     */
    final void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 刷新订单条目
     */
    final void refreshAdapter() {
        // A new adapter resets the list to the top each time, which is why the position is
        // restored below.
        OrderListAdapter orderAdapter = new OrderListAdapter(this,
                getApplicationContext(), orders);
        orderListView.setAdapter(orderAdapter);
        // 非首次加载时保持列表滚动位置
        if (firstLoaded) {
            // Offsets the saved first row by how much the list grew. Example: firstPosition 5,
            // oldSize 10 and 20 orders now give row 15, placed topOffset pixels from the top.
            orderListView.setSelectionFromTop(firstPosition + orders.size()
                    - oldSize, topOffset);
        } else {
            // The first call only records that a load happened and leaves the list at the top.
            firstLoaded = true;
        }
    }

    /**
     * 顯示確認dialog
     *
     * @param message
     * @param subscribeFlag
     */
    public void showConfirmDialog(String message, final boolean subscribeFlag) {
        // The confirm button's action, including what subscribeFlag selects, is handled by
        // ConfirmDialogClickListener, which receives this activity and the dialog.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.dialog_tran);
        dialogBuilder.withTitle(getString(R.string.prompt_message_title))
                .withTitleColor(getResources().getColor(R.color.black_default))
                .withDividerColor(getResources().getColor(R.color.black_default))
                .withMessage(message)
                .withMessageColor(getResources().getColor(R.color.black_default))
                .isCancelableOnTouchOutside(true)
                .withDuration(200)
                .withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.sure))
                .setButton1Click(new ConfirmDialogClickListener(this, dialogBuilder, subscribeFlag)).show();
    }

    public void backtopre(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_error_layout:
                //重连
                if (NetworkUtil.isNetworkAvailable(PersonalCenter_ManageOrder_Activity.this)) {
                    networkErrorLayout.setVisibility(View.GONE);
                    progressDialog.show();
                    new GetOrderTask(this).execute(AppState.currentUser.getId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_order_activity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it is not left showing over a destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows in state "01", "08" or "09" store their id in selectedOrderId and start
        // ReturnMatTask with "0". All other rows store it in pendingOrderId and start
        // ReturnOrdTask with "1". Both paths show the progress dialog first.
        if ("01".equals(orders.get(position).getOrderState())
                || "08".equals(orders.get(position).getOrderState())
                || "09".equals(orders.get(position).getOrderState())) {
            selectedOrderId = orders.get(position).getId();
            progressDialog.show();
            new ReturnMatTask(this).execute(orders.get(position).getId(), "0");
        } else {
            progressDialog.show();
            pendingOrderId = orders.get(position).getId();
            new ReturnOrdTask(this).execute(orders.get(position).getId(), "1");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalCenter_ManageOrder_Activity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonalCenter_ManageOrder_Activity");
        MobclickAgent.onResume(this);
        //再次链接
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog.show();
            new GetOrderTask(this).execute(AppState.currentUser.getId());
        }
    }
}
