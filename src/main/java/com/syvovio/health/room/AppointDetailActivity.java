/*
 * Shows one health-room reservation. onCreate reads "reservation_id" from the launching Intent,
 * wires the views and asks HealthRoomModel for the reservation's detail. The reply arrives in
 * onSuccess or onFailure, which remove the request from the model, close the loading dialog, and
 * then either fill the room name, validate code, summary and service item list or show an error
 * dialog. An id that is missing or not positive finishes the activity at once. Each step first
 * checks for a Robust patch that may replace it.
 */
package com.syvovio.health.room;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.ServiceItemAdapter;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExtendListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 预约详情
 */
public class AppointDetailActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the Intent, with -1 as the default; only positive values trigger a request.
     */
    private int reservationId;

    // 健康小屋名称
    private TextView roomNameView;

    // 体验码
    private TextView healthCodeView;

    // 活动摘要
    private TextView reservationSummaryView;

    /**
     * Header button whose click listener is bound to this activity.
     */
    private TextView checkButton;

    // 体验的各项服务
    private ExtendListView itemsListView;

    /**
     * Created with no data; it is filled with the reservation's service items once the reply
     * arrives.
     */
    private ServiceItemAdapter adapter;
    /**
     * Sends the detail request and reports back to this activity, which is set as its HTTP
     * listener.
     */
    private HealthRoomModel model;

    @Override
    public void onCreate(Bundle icicle) {
        // If a Robust patch replaces onCreate, this whole body, including super.onCreate, is
        // skipped, and the patched code has to call it as Android requires.
        if (PatchProxy.isSupport(new Object[]{icicle}, this, changeQuickRedirect, false, 4018,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{icicle}, this, changeQuickRedirect, false, 4018,
                    new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(icicle);

            setContentView(R.layout.appoint_detail_activity);

            // A second block can be patched on its own; if it is, the views and reservationId are
            // not set here, so reservationId stays 0 and the activity finishes unless the patch
            // sets them.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4019, new
                    Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4019, new
                        Class[0], Void.TYPE);
            } else {
                setTitle(R.string.appoint_detail);

                checkButton = (TextView) findViewById(R.id.head_me_check);
                checkButton.setOnClickListener(new AppointDetailClickListener(this));

                // -1 when the extra is absent, which leads to finish below.
                reservationId = getIntent().getIntExtra("reservation_id", -1);

                itemsListView = (ExtendListView) findViewById(R.id.services_detail_items);
                adapter = new ServiceItemAdapter(this, null, R.layout.service_item);
                itemsListView.setAdapter(adapter);

                roomNameView = (TextView) findViewById(R.id.health_room);
                healthCodeView = (TextView) findViewById(R.id.health_code_value);
                reservationSummaryView = (TextView) findViewById(R.id.reservation_summary);
            }

            model = new HealthRoomModel(this);
            // The listener is set before getExchangeDetail so that the reply reaches onSuccess or
            // onFailure in this activity.
            model.setHttpListener(this);

            // Zero and negative ids close the screen without sending any request.
            if (reservationId > 0) {
                showLoadingDialog(R.string.acquiring_exchange_detail);
                model.getExchangeDetail(reservationId);
            } else {
                finish();
            }
        }
    }

    /**
     * Package-private; it is set only in onSuccess and stays null until a reply with a machine
     * arrives.
     */
    Machine machine;

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper
            wrapper) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, wrapper},
                this, changeQuickRedirect, false, 4021, new Class[]{RequestType.class, Integer
                        .TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, wrapper},
                    this, changeQuickRedirect, false, 4021, new Class[]{RequestType.class,
                            Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, content, wrapper);
        // The finished request is removed from the model and the dialog closed before the content
        // is checked, whether the request succeeded or not.
        model.removeRequest(type);
        dismissLoadingDialog();
        // isRequestSuccess decides from both the status and the body; otherwise the message from
        // getRequestFailedMessage is shown.
        if (isRequestSuccess(statusCode, content)) {
            Reservation reservation;
            switch (type) {
                case HEALTH_ROOM_DETAIL:
                    // Parses the "data" member of the JSON body into a Reservation; a null result
                    // is handled below.
                    reservation = JsonUtils.fromJson(content, "data", Reservation.class);

                    // A patch for this step takes over filling the views, and break still ends the
                    // switch.
                    if (PatchProxy.isSupport(new Object[]{reservation}, this,
                            changeQuickRedirect, false, 4020, new Class[]{Reservation.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{reservation}, this,
                                changeQuickRedirect, false, 4020, new Class[]{Reservation.class},
                                Void.TYPE);
                        break;
                    }
                    // With no reservation, a one-button dialog is shown whose listener is bound to
                    // this activity.
                    if (reservation == null) {
                        showOneButtonMessageDialog(getString(R.string.no_health_service_get), new
                                AppointDetailDialogListener(this));
                        break;
                    }

                    // Each part is optional: a null machine, an empty code or a null service
                    // leaves that view unchanged.
                    machine = reservation.getMachine();
                    if (machine != null) {
                        roomNameView.setText(machine.getName());
                    }

                    String code = reservation.getValidateCode();
                    if (!TextUtils.isEmpty(code)) {
                        healthCodeView.setText(code);
                    }

                    Service service = reservation.getService();
                    if (service != null) {
                        // Both the item list and the summary come from the service.
                        adapter.setData(service.getItems());

                        reservationSummaryView.setText(service.getSummary());
                    }
                    break;
                default:
                    break;
            }
        } else {
            String errorMsg = getRequestFailedMessage(content);
            showOneButtonMessageDialog(errorMsg);
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper
            wrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, wrapper,
                error}, this, changeQuickRedirect, false, 4022, new Class[]{RequestType.class,
                Integer.TYPE,
                String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, wrapper,
                    error}, this, changeQuickRedirect, false, 4022, new Class[]{RequestType.class,
                    Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void
                    .TYPE);
            return;
        }
        super.onFailure(type, statusCode, content, wrapper, error);
        model.removeRequest(type);
        dismissLoadingDialog();
        // A toast is shown first, then a dialog with the parsed failure message; the try catches
        // any exception from parsing or from the dialog and only prints it.
        showToast(R.string.request_error);
        try {
            String errorMsg = getRequestFailedMessage(content);
            showOneButtonMessageDialog(errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
