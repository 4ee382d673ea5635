/*
 * Runs a private-doctor text consultation. It reads a package summary from the launching intent,
 * then chains HTTP requests whose responses all arrive in onSuccess, each one starting the next:
 * package detail, consult activity detail, doctor detail, then a check for an existing consult
 * record. An existing record opens the chat screen at once; otherwise the form is shown, and
 * submitting it creates a record and opens chat with the typed question queued to send.
 * getConsultType, getConsultName and the onConsult callbacks are public hooks, so a subclass can
 * reuse the same chain for another consult kind.
 */
package com.syvovio.health.consult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.db.domain.ChatMsgEntity;
import com.syvovio.health.db.domain.ConsultActivityDetail;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.MyPacketDetail;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.shop.ShopModel;
import com.syvovio.health.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 私人医生-图文咨询
 * <p>
 * 包含功能：<br/>
 * 发起图文咨询<br/>
 */

public class PrivateTextConsultActivity extends BaseActivity implements
        View.OnClickListener {

    // 可变参数区
    private MyPacketSummay packetSummary;
    /**
     * Parsed from the GET_MY_SERVICE_PACKET response and null until then; the three balance checks
     * and createConsultRecord read it, so they only work after that response.
     */
    private MyPacketDetail packetDetail;
    /**
     * Filled by the GET_DOCTOR_ACTIVITY_DETAIL response; its doctor, bag-detail and activity ids
     * feed the existence check and createConsultRecord.
     */
    protected ConsultActivityDetail activityDetail;

    // 主要控制类
    private ConsultOrderModel consultModel;
    /**
     * The shop and doctor models register this activity as their HTTP listener below, so their
     * responses reach onSuccess and onFailure alongside those of consultModel.
     */
    private ShopModel shopModel;
    private DoctorDetailModel doctorDetailModel;

    // 对象
    private Doctor doctor;


    // ***********************************************************************************************
    // lifecycle
    // ***********************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // --------------------------------------------------
        super.onCreate(savedInstanceState);

        // ---------- +++++ extra ++++++ ----------
        packetSummary = (MyPacketSummay) getIntent().getSerializableExtra("EXTRA_MY_PACKAGE_SUMMARY");

        // With no summary there is nothing to load, so the screen closes; the return is needed
        // because finish() does not stop the rest of onCreate from running.
        if (packetSummary == null) {
            finish();
            return;
        }

        // 状态为 0 表示套餐已过期
        if (packetSummary.getCurrentStatus() == 0) {
            showToast(R.string.packet_expire);
            finish();
            return;
        }

        // ---------- +++++ 数据请求 ++++++ ----------
        // 获取咨询对象
        consultModel = new ConsultOrderModel(this, this);

        // 获取服务套餐详情
        shopModel = new ShopModel(this);
        // The listener is set before any request is sent, so the first response cannot be missed.
        shopModel.setHttpListener(this);
        doctorDetailModel = new DoctorDetailModel(this);
        doctorDetailModel.setHttpListener(this);

        // 显示努力加载数据的对话框
        showLoadingDialog(R.string.str_loading_data, false);
        // 获取咨询套餐详情
        shopModel.getMyServicePacketDetail(packetSummary.getOrderId(), packetSummary.getId());
    }


    // ***********************************************************************************************
    // UI
    // ***********************************************************************************************
    public void initViews() {
        // ---------- +++++ setTheme ++++++ ----------
        setTheme(android.R.style.Theme_Light_NoTitleBar);

        // ---------- +++++ setContentView ++++++ ----------
        setContentView(R.layout.activity_private_text_consult);

        // ----- TitleBar ------------------------------------------------------------------------
        // ----------
        setTitle(R.string.private_text_consult);

        // ----------
        final String patient = TextUtils.isEmpty(Cache.getInstance().getUser().getName()) ?
                Cache.getInstance().getUser().getLogin()
                :
                Cache.getInstance().getUser().getName();


        // Shows the user's name, or the login when the name is null or empty.
        TextView userNameView = (TextView) findViewById(R.id.consult_patient);
        userNameView.setText(patient);


        // ----------
        final View rightView = getLayoutInflater().inflate(R.layout.activity_consult_titlebar_right_view, null);
        // The inflated right view acts as the submit button; onClick treats the id
        // titlebar_right_layout as the submit action.
        titleBarView.setRightView(rightView);
        titleBarView.setOnRightViewClickListener(this);
    }


    // ***********************************************************************************************
    // onClick
    // ***********************************************************************************************
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.titlebar_right_layout:
                // TextUtils.isEmpty only rejects zero-length text, so content made only of spaces
                // still passes and creates a record.
                if (TextUtils.isEmpty(((TextView) findViewById(R.id.consult_content)).getText()
                        .toString())) {
                    showToast(R.string.consult_content_empty);
                    break;
                }

                createConsultRecord();
                break;

            default:
                break;
        }
    }


    // ***********************************************************************************************
    // created local and auto life cycle functions
    // ***********************************************************************************************

    /**
     * 创建咨询记录和消息
     */
    public final void createConsultRecord() {
        // A fixed prefix plus a random UUID gives each submission a new business id, so two taps
        // produce two different ids.
        final String businessId = "srtwzx_" + UUID.randomUUID().toString();
        showLoadingDialog(R.string.create_consult_ongoing, false);
        // Relies on activityDetail and packetDetail being set; the form that triggers this is only
        // shown by initViews after both responses arrived.
        consultModel.createPacketConsult(
                activityDetail.getDoctorId(),
                activityDetail.getMedicBagDetailId(),
                activityDetail.getId(),
                businessId,
                packetDetail.getDoctorDeptName());
    }


    // ***********************************************************************************************
    // http related
    // ***********************************************************************************************
    @Override
    public void onSuccess(
            RequestType requestType, int statusCode, String content,
            HttpClientWrapper client) {
        super.onSuccess(requestType, statusCode, content, client);

        // A response whose status or content fails isRequestSuccess goes to onFailure, which for
        // every type but CREATE_PACKET_CONSULT shows an error toast and closes the screen.
        if (isRequestSuccess(statusCode, content)) {
            switch (requestType) {

                case GET_MY_SERVICE_PACKET: {
                    // ---------- +++++ 服务套餐领取详情 ++++++ ----------
                    packetDetail = JsonUtils.parseDataObjectValue(content, MyPacketDetail.class);

                    // An unparseable body counts as a failed request, so the screen shows the
                    // error toast and closes.
                    if (packetDetail == null) {
                        onFailure(requestType, statusCode, content, client, null);
                        break;
                    }

                    // Attaching the summary lets the next request read the order id through
                    // packetDetail.
                    packetDetail.setPacketSummay(packetSummary);

                    // ---------- +++++ 校验套餐是否有此项服务 ++++++ ----------
                    if (!hasConsultPackage()) {
                        dismissLoadingDialog();
                        onConsultServiceNotFound();
                        finish();
                        return;
                    }

                    // ---------- +++++ 校验套餐是否有剩余 ++++++ ----------
                    if (!hasConsultBalance()) {
                        dismissLoadingDialog();
                        onConsultServiceUseUp();
                        finish();
                        return;
                    }

                    // ---------- +++++ 获取咨询所需实体 ++++++ ----------
                    consultModel.getDoctorConsultDetail(
                            packetDetail.getDoctorId(),
                            getConsultType(),
                            packetDetail.getPacketSummay().getOrderId());
                    break;
                }

                case GET_DOCTOR_ACTIVITY_DETAIL: {
                    activityDetail = JsonUtils.parseDataObjectValue(
                            content, ConsultActivityDetail.class);

                    if (activityDetail == null) {
                        onFailure(requestType, statusCode, content, client, null);
                        break;
                    }

                    // The doctor is loaded next and kept in the doctor field, which
                    // attachConsultInfo later copies onto the consult record.
                    doctorDetailModel.getDoctorDetail(packetSummary.getDoctorId());
                    break;
                }

                case GET_DOCTOR_DETAIL: {
                    doctor = JsonUtils.parseDataObjectValue(content, Doctor.class);

                    if (doctor == null) {
                        onFailure(requestType, statusCode, content, client, null);
                        break;
                    }

                    // --------------------------------------------------
                    consultModel.checkHasPrivateTextConsult(activityDetail.getMedicBagDetailId());

                    break;
                }

                case CHECK_HAS_EXIST_PRIVATE_CONSULT: {
                    // ---------- +++++ 咨询记录 ++++++ ----------
                    ConsultItem item = JsonUtils.parseDataObjectValue(content, ConsultItem.class);

                    // A found record is given its type and doctor, opened in chat, and this screen
                    // closes without showing the form.
                    if (item != null) {
                        attachConsultInfo(item);
                        dismissLoadingDialog();
                        onConsultRecordFound(item);
                        finish();
                        return;
                    }
                    // Without a record, only the first usage whose name matches decides whether
                    // the form is shown or the use-up toast is shown and the screen closes.
                    if (hasConsultBalanceOfFirstUsage()) {
                        dismissLoadingDialog();
                        initViews();
                    } else {
                        dismissLoadingDialog();
                        onConsultServiceUseUp();
                        finish();
                    }
                    break;
                }


                case CREATE_PACKET_CONSULT: {
                    // Both branches end the wait, so the dialog is dismissed before parsing.
                    dismissLoadingDialog();
                    // ---------- +++++ 咨询信息 ++++++ ----------
                    final ConsultItem consult = JsonUtils.parseDataObjectValue(
                            content, ConsultItem.class);

                    if (consult != null) {
                        // 补齐consultType
                        attachConsultInfo(consult);
                        // The creation event is sent before the screen hands the record to
                        // onConsultRecordCreated and closes.
                        sendEvent(SystemEventType.CONSULT_CREATE_DONE);
                        onConsultRecordCreated(consult);
                        finish();
                    } else {
                        onFailure(requestType, statusCode, content, client, null);
                    }

                    break;
                }

                default:
                    break;
            }
        } else {
            onFailure(requestType, statusCode, content, client, null);
        }
    }

    @Override
    public void onFailure(
            RequestType requestType, int statusCode, String errorMessage,
            HttpClientWrapper client, Throwable error) {
        super.onFailure(requestType, statusCode, errorMessage, client, error);
        dismissLoadingDialog();
        // Called for every failed request type, including those sent by shopModel and
        // doctorDetailModel.
        consultModel.removeRequest(requestType);

        switch (requestType) {
            // A failed record creation keeps the screen and typed content open so the user can
            // submit again; every other failure closes it.
            case CREATE_PACKET_CONSULT:
                onConsultRecordCreateFailed();
                break;

            default:
                showToast(R.string.request_error);
                finish();
                break;
        }
    }

    /**
     * Fills in the consult type id from getConsultType and the doctor loaded earlier; both callers
     * run only after GET_DOCTOR_DETAIL has set doctor.
     */
    private void attachConsultInfo(ConsultItem consultItem) {
        // 补齐consultType
        ConsultItem.ConsultType consultType = new ConsultItem.ConsultType();
        consultType.setId(getConsultType());
        consultItem.setConsultType(consultType);
        // 补齐doctor
        consultItem.setDoctor(doctor);
    }


    // ***********************************************************************************************
    // local business
    // ***********************************************************************************************

    /**
     * 咨询记录创建失败
     */
    public void onConsultRecordCreateFailed() {
        showToast(R.string.create_consult_failed);
    }

    /**
     * 咨询记录创建完毕
     *
     * @param consult 咨询记录
     */
    public void onConsultRecordCreated(ConsultItem consult) {
        showToast(R.string.str_ask_submin_success);

        // --------------------------------------------------
        // 创建咨询后，跳转会话界面
        {
            // New records get chat data type 1, while onConsultRecordFound gives existing records
            // 0.
            consult.setChatGetDataType(1);
            // ---------- +++++ ask message ++++++ ----------
            final String askMessage = (
                    (EditText) findViewById(R.id.consult_content)).getText().toString();

            // ---------- +++++ message list ++++++ ----------
            List<ChatMsgEntity> need_send_data = new ArrayList<ChatMsgEntity>();

            // ---------- +++++ mock message ++++++ ----------
            ChatMsgEntity entity = new ChatMsgEntity();
            // Builds one outgoing text message with direction 1 from the typed question, which
            // ChatActivity receives in the need_send_data list.
            entity.setChatType("txt");
            entity.setChatDirection(1);
            entity.setChatMsg(askMessage);

            // --------------------------------------------------
            need_send_data.add(entity);

            // ---------- +++++ start chat ActivityLife ++++++ ----------
            final Intent intent = new Intent(PrivateTextConsultActivity.this, ChatActivity.class);
            // 带上消息
            intent.putExtra("data", consult);
            // The cast holds because the list was created as an ArrayList.
            intent.putParcelableArrayListExtra("need_send_data",
                    (ArrayList<ChatMsgEntity>) need_send_data);
            startActivity(intent);
        }
    }

    /**
     * 已有咨询记录
     *
     * @param consult 咨询记录
     */
    public void onConsultRecordFound(ConsultItem consult) {
        // --------------------------------------------------
        // 已有咨询记录，跳转会话界面
        {
            consult.setChatGetDataType(0);
            // ---------- +++++ start chat ActivityLife ++++++ ----------
            final Intent intent = new Intent(PrivateTextConsultActivity.this, ChatActivity.class);
            // 带上消息
            intent.putExtra("data", consult);
            startActivity(intent);
        }
    }

    /**
     * 套餐没有图文咨询
     */
    public void onConsultServiceNotFound() {
        showToast(R.string.twzx_not_exist);
    }

    /**
     * 套餐没有余额
     */
    public void onConsultServiceUseUp() {
        showToast(R.string.twzx_use_up);
    }

    /**
     * 获取咨询类型
     *
     * @return 咨询类型
     */
    public int getConsultType() {
        // Used both in the activity-detail request and in attachConsultInfo; subclasses override
        // it to select another consult kind.
        return 5;
    }

    /**
     * 获取咨询名称
     *
     * @return 咨询名称
     */
    public String getConsultName() {
        // The returned string is compared with each usage's ware name to find this service in the
        // package.
        return getString(R.string.packet_text_consult);
    }

    /**
     * 校验套餐是否有此项服务
     *
     * @return true:此项服务可用
     */
    private boolean hasConsultPackage() {
        // Returns true as soon as any usage's ware name equals getConsultName(); a null usage list
        // gives false.
        boolean rslt = false;

        // ---------- +++++ 遍历校验套餐 ++++++ ----------
        List<MyPacketDetail.Usage> useages = packetDetail.getDetails();

        if (useages != null) {
            final String name = getConsultName();
            for (MyPacketDetail.Usage usage : useages) {
                if (usage.getWareName().equals(name)) {
                    rslt = true;
                    break;
                }
            }
        }
        return rslt;
    }

    /**
     * 校验套餐是否有剩余
     *
     * @return true:此项服务尚有剩余
     */
    private boolean hasConsultBalance() {
        // The loop does not break, so the last matching usage sets the balance; for matching
        // usages with balances 3 then 0, balance ends at 0 and the result is false.
        boolean rslt = false;

        // ---------- +++++ 校验套餐 ++++++ ----------
        List<MyPacketDetail.Usage> useages = packetDetail.getDetails();

        int balance = 0;

        if (useages != null) {
            final String name = getConsultName();
            for (MyPacketDetail.Usage usage : useages) {
                if (usage.getWareName().equals(name)) {
                    balance = usage.getBalance();
                }
            }
        }
        if (balance > 0) {
            rslt = true;
        }

        return rslt;
    }

    /**
     * 校验第一个匹配的服务项是否有剩余
     *
     * @return true:此项服务尚有剩余
     */
    private boolean hasConsultBalanceOfFirstUsage() {
        // Stops at the first matching usage; for matching usages with balances 3 then 0 it returns
        // true, and with no match it returns false.
        boolean rslt = false;

        // ---------- +++++ 校验套餐 ++++++ ----------
        List<MyPacketDetail.Usage> useages = packetDetail.getDetails();

        if (useages != null) {
            final String name = getConsultName();
            for (MyPacketDetail.Usage usage : useages) {
                if (usage.getWareName().equals(name)) {
                    if (usage.getBalance() > 0) {
                        rslt = true;
                    }
                    break;
                }
            }
        }
        return rslt;
    }
}
