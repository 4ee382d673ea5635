/*
 * Runs a phone consultation call for the ConsultItem passed in the "data" extra and shows its
 * outcome. On start it sends any stored push channel id to the server through PhoneCallModel and
 * then starts the call, or starts the call at once when the id looks invalid. Server replies
 * arrive in onSuccess or onFailure, keyed by RequestType. The end of a call arrives as a push
 * message through BaiduPushReceiver, since the activity registers itself as the static message
 * listener. The isCall field ties these paths together: it decides what the main button does and
 * whether onDestroy cancels the call.
 */
package com.syvovio.health.voip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.view.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneCallActivity extends BaseActivity implements View.OnClickListener, BaiduPushReceiver.OnBaiduMessageListener {
    /**
     * Intent key for the ConsultItem; onCreate reads the same key as a literal.
     */
    public static final String EXTRA_CONSULT_ITEM = "data";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button btPhoneStatu;
    private CircleImageView doctorImg;
    private LinearLayout llResult;
    private LinearLayout llStatu;
    /**
     * Required; without it the activity finishes in onCreate before any view or request is set up.
     */
    private ConsultItem mCustomermConsult;
    private PhoneCallModel phoneCallModel;
    private TextView tvDate;
    private TextView tvDoctorName;
    private TextView tvStrCalling;
    private TextView tvStrStatuOne;
    private TextView tvStrStatuTwo;
    private TextView tvTime;
    private TextView tvTimes;
    private TextView tvUseHelp;
    private TextView tvUserName;
    private CircleImageView userImg;
    /**
     * Call state: 0 before the start succeeds, 1 while a call is active (the button cancels), 2
     * after a cancel or failure (the button redials), 3 after a successful end (the button
     * closes).
     */
    private int isCall = 0;
    /**
     * Remaining count from the START_PHONE_CALL response; the result panel shows it when a call
     * ends in failure.
     */
    private int leftCount = 0;
    /**
     * Set once a successful "callend" push arrives; after that, every push message is ignored.
     */
    private boolean isOver = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If PatchProxy reports a replacement for onCreate, it runs instead and none of the setup
        // below happens.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5611, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5611, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_call);
        setTitle(R.string.packet_phone_consult);
        Intent intent = getIntent();
        if (intent != null) {
            // A non-null item with a session clears that session's unread count before the screen
            // is built.
            this.mCustomermConsult = (ConsultItem) intent.getSerializableExtra("data");
            if (!(this.mCustomermConsult == null || this.mCustomermConsult.getSession() == null)) {
                ConsultMessageCache.handleClearUnReadCount(this.mCustomermConsult.getSession());
            }
        }
        // Checked before init, because init dereferences the consult's doctor.
        if (this.mCustomermConsult == null) {
            showToast("\u5b58\u5728\u4e3a\u7a7a\u7684\u53c2\u6570");
            finish();
            return;
        }
        init();
        this.phoneCallModel = new PhoneCallModel(this);
        this.phoneCallModel.setHttpListener(this);
        // From here on, push messages reach baiduMessage; the previous listener is replaced.
        BaiduPushReceiver.setOnBaiduMessageListener(this);
        // Defaults to "" when no channel id was stored.
        String channel_id = PreferenceHelper.getString("sharedpreferences_channel_id", "");
        // A stored push channel id is sent to the server first; otherwise the call starts right away
        if (channel_id.equals("") || channel_id.length() <= 8) {
            showLoadingDialog();
            new StringBuilder("ChannelId\u9519\u8bef:").append(channel_id);
            // An id of eight characters or fewer, for example "12345678", counts as invalid, so
            // the call starts with no channel update.
            this.phoneCallModel.startPhoneCall(this.mCustomermConsult.getDoctor().getId(), this.mCustomermConsult.getId(), 1, this.mCustomermConsult.getConsultType().getId());
            return;
        }
        showLoadingDialog();
        new StringBuilder("ChannelId\u6b63\u786e:").append(channel_id);
        // The call starts from onSuccess once UPDATE_USER_CHANNEL_ID returns, whether the server
        // accepted the id or not; the loading dialog stays up for both requests.
        this.phoneCallModel.updateBaiduChannelId(channel_id);
    }

    /**
     * Binds the views and fills in both portraits, falling back to default_portrait, along with
     * both names; it needs mCustomermConsult to be non-null.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5612, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5612, new Class[0], Void.TYPE);
            return;
        }
        this.llStatu = (LinearLayout) findViewById(R.id.ll_call_over);
        this.llResult = (LinearLayout) findViewById(R.id.ll_call_about);
        this.tvUseHelp = (TextView) findViewById(R.id.tv_use_help);
        this.tvStrCalling = (TextView) findViewById(R.id.tv_str_calling);
        this.tvStrStatuOne = (TextView) findViewById(R.id.tv_phone_call_statu_one);
        this.tvStrStatuTwo = (TextView) findViewById(R.id.tv_phone_call_statu_two);
        this.tvDate = (TextView) findViewById(R.id.tv_call_date);
        this.tvTime = (TextView) findViewById(R.id.tv_call_time);
        this.tvTimes = (TextView) findViewById(R.id.tv_call_times);
        this.userImg = (CircleImageView) findViewById(R.id.tv_img_user);
        ImageLoaderUtils.displayImage(this.userImg, Cache.getInstance().getPortraitUrl(), R.drawable.default_portrait);
        this.doctorImg = (CircleImageView) findViewById(R.id.tv_img_doctor);
        ImageLoaderUtils.displayImage(this.doctorImg, this.mCustomermConsult.getDoctor().getPortrait(), R.drawable.default_portrait);
        this.tvUserName = (TextView) findViewById(R.id.tv_name_user);
        this.tvUserName.setText(Cache.getInstance().getUser().getName());
        this.tvDoctorName = (TextView) findViewById(R.id.tv_name_doctor);
        this.tvDoctorName.setText(this.mCustomermConsult.getDoctor().getName());
        this.btPhoneStatu = (Button) findViewById(R.id.statu_phone);
        this.btPhoneStatu.setOnClickListener(this);
        // The button is clickable before the first call request returns; a tap with isCall still 0
        // finishes the activity.
        this.btPhoneStatu.setClickable(true);
        // The help text embeds the service phone number through a format argument.
        this.tvUseHelp.setText(getString(R.string.str_user_help, new Object[]{getString(R.string.service_phone_number)}));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5613, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5613, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.titlebar_left_view:
                finish();
                return;
            case R.id.statu_phone:
                // While a call is active, a tap cancels it; the button stays disabled until the
                // CANCEL_CALL_PHONE reply re-enables it, which blocks duplicate requests.
                if (this.isCall == 1) {
                    showLoadingDialog();
                    this.btPhoneStatu.setClickable(false);
                    this.phoneCallModel.cancelCallPhone(this.mCustomermConsult.getId());
                    return;
                } else if (this.isCall == 2) {
                    this.tvUseHelp.setVisibility(View.VISIBLE);
                    this.tvStrCalling.setVisibility(View.VISIBLE);
                    this.llStatu.setVisibility(View.GONE);
                    this.llResult.setVisibility(View.GONE);
                    this.isCall = 1;
                    this.btPhoneStatu.setText(getString(R.string.str_phone_over));
                    showLoadingDialog();
                    this.btPhoneStatu.setClickable(false);
                    this.phoneCallModel.startPhoneCall(this.mCustomermConsult.getDoctor().getId(), this.mCustomermConsult.getId(), 1, this.mCustomermConsult.getConsultType().getId());
                    return;
                } else {
                    finish();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper invoker) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, invoker}, this, changeQuickRedirect, false, 5614, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, invoker}, this, changeQuickRedirect, false, 5614, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // The request is deregistered from the model first, whatever the outcome.
        this.phoneCallModel.removeRequest(requestType);
        // Success needs both HTTP 200 and a body code of 0; anything else takes the refusal branch
        // below.
        if (statusCode == 200 && JsonUtils.parseCodeValue(response) == 0) {
            switch (requestType) {
                case START_PHONE_CALL:
                    dismissLoadingDialog();
                    this.btPhoneStatu.setClickable(true);
                    this.isCall = 1;
                    this.btPhoneStatu.setText(getString(R.string.str_phone_over));
                    // Read from data.leftCount; getIntValue gives 0 if the key is missing.
                    this.leftCount = JSON.parseObject(response).getJSONObject("data").getIntValue("leftCount");
                    break;
                case UPDATE_USER_CHANNEL_ID:
                    // After the channel id update succeeds the call starts, and the loading dialog
                    // stays up until START_PHONE_CALL replies.
                    this.phoneCallModel.startPhoneCall(this.mCustomermConsult.getDoctor().getId(), this.mCustomermConsult.getId(), 1, this.mCustomermConsult.getConsultType().getId());
                    break;
                case CANCEL_CALL_PHONE:
                    dismissLoadingDialog();
                    this.btPhoneStatu.setClickable(true);
                    // After a cancel the button becomes a redial and onDestroy will not cancel
                    // again.
                    this.isCall = 2;
                    this.btPhoneStatu.setText(getString(R.string.str_re_phone_call));
                    break;
            }
        } else {
            switch (requestType) {
                case START_PHONE_CALL:
                    // A refused redial placed no call: the button redials again and onDestroy
                    // cancels nothing.
                    if (this.isCall == 1) {
                        this.isCall = 2;
                        this.btPhoneStatu.setText(getString(R.string.str_re_phone_call));
                    }
                    showToast(JsonUtils.parseMessageValue(response));
                    JsonUtils.parseMessageValue(response);
                    // When isSessionInvalidate returns false the activity closes; otherwise it
                    // stays open with the dialog hidden and the button enabled.
                    if (!isSessionInvalidate(statusCode, response)) {
                        finish();
                        break;
                    }
                    dismissLoadingDialog();
                    this.btPhoneStatu.setClickable(true);
                    break;
                case UPDATE_USER_CHANNEL_ID:
                    // A refused channel update still starts the call, the same as success.
                    this.phoneCallModel.startPhoneCall(this.mCustomermConsult.getDoctor().getId(), this.mCustomermConsult.getId(), 1, this.mCustomermConsult.getConsultType().getId());
                    break;
                case CANCEL_CALL_PHONE:
                    dismissLoadingDialog();
                    // A refused cancel leaves isCall at 1, so the next tap tries to cancel again
                    // and onDestroy will still cancel.
                    this.btPhoneStatu.setClickable(true);
                    showToast(JsonUtils.parseMessageValue(response));
                    break;
            }
        }
        // The base class handler runs only after the local state has been updated.
        super.onSuccess(requestType, statusCode, response, invoker);
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper invoker, Throwable error) {
        // Any transport failure re-enables the button and hides the loading dialog. A failed redial
        // sets isCall back to 2, so the next tap dials again; otherwise isCall is left unchanged,
        // so the next tap repeats the previous action.
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, invoker, error}, this, changeQuickRedirect, false, 5615, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, invoker, error}, this, changeQuickRedirect, false, 5615, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Here the base class handler runs first, before any local cleanup.
        super.onFailure(requestType, statusCode, response, invoker, error);
        dismissLoadingDialog();
        this.btPhoneStatu.setClickable(true);
        if (requestType == RequestType.START_PHONE_CALL && this.isCall == 1) {
            this.isCall = 2;
            this.btPhoneStatu.setText(getString(R.string.str_re_phone_call));
        }
        this.phoneCallModel.removeRequest(requestType);
        showToast(R.string.str_request_error);
    }

    @Override
    public void baiduMessage(String message, String customContentString) {
        if (PatchProxy.isSupport(new Object[]{message, customContentString}, this, changeQuickRedirect, false, 5616, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, customContentString}, this, changeQuickRedirect, false, 5616, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        new StringBuilder("\u767e\u5ea6\u63a8\u9001Message:").append(message).append(";customContent:").append(customContentString);
        if (!this.isOver) {
            // Only a "custom_content" object inside the message JSON whose "type" is "callend"
            // changes the screen; other messages are ignored.
            JSONObject jsonObjectString = JSONObject.parseObject(message).getJSONObject("custom_content");
            if (jsonObjectString != null && jsonObjectString.getString("type").equals("callend")) {
                this.tvUseHelp.setVisibility(View.GONE);
                this.tvStrCalling.setVisibility(View.GONE);
                // Switches from the calling view to the result panel before the state is read, so
                // every callend shows the panel, whatever its state.
                this.llStatu.setVisibility(View.VISIBLE);
                this.llResult.setVisibility(View.VISIBLE);
                int state = jsonObjectString.getIntValue("state");
                long createTime = jsonObjectString.getLong("createTime").longValue();
                String duration = jsonObjectString.getString("duration");
                int leftCountFromMessage = jsonObjectString.getIntValue("leftCount");
                // State 0 is a completed call: further pushes are ignored, and the button now
                // closes the screen.
                if (state == 0) {
                    this.isOver = true;
                    this.tvStrStatuOne.setText(getString(R.string.str_phone_call_success_over));
                    this.tvStrStatuTwo.setText(getString(R.string.str_phone_call_success_over_long));
                    this.isCall = 3;
                    this.btPhoneStatu.setText(getString(R.string.str_phone_back));
                } else if (state == 1) {
                    this.tvStrStatuOne.setText(getString(R.string.str_phone_call_failed_over));
                    this.tvStrStatuTwo.setText(getString(R.string.str_phone_call_failed_over_long));
                    this.isCall = 2;
                    this.btPhoneStatu.setText(getString(R.string.str_re_phone_call));
                }
                // createTime is in milliseconds and is formatted with DateTimeUtils into the date
                // line.
                this.tvDate.setText(String.format(getString(R.string.str_phone_call_date), new Object[]{DateTimeUtils.msecToFullDateTime(createTime)}));
                this.tvTime.setText(String.format(getString(R.string.str_phone_call_time), new Object[]{duration}));
                TextView textView = this.tvTimes;
                String string = getString(R.string.str_phone_call_times);
                Object[] objArr = new Object[1];
                // The count comes from the push when the state is 0, and otherwise from the start
                // reply. For example, a start reply of 3 and a failed callend carrying 2 shows 3.
                objArr[0] = Integer.valueOf(state == 0 ? leftCountFromMessage : this.leftCount);
                textView.setText(String.format(string, objArr));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5617, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // A call still active when the screen is destroyed is cancelled on the server; the other
        // states send nothing.
        if (this.isCall == 1) {
            this.phoneCallModel.cancelCallPhone(this.mCustomermConsult.getId());
        }
    }
}
