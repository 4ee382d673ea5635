/*
 * Shows one video-consultation record and lets the user start or retry the call. onCreate reads
 * the record id from the intent, creates empty Doctor and ConsultItem holders and a VideoModel
 * that reports back to this activity. onResume requests the record details each time the screen
 * becomes visible. onSuccess fills the shared holders, switches between the waiting and finished
 * layouts by consult state and rebuilds the history list. onClick then uses the same Doctor and
 * ConsultItem to place the call or show the doctor's schedule.
 */
package com.syvovio.health.video;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.DoctorScheduleDialog;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.VideoRecordItemList;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

/**
 * 视频咨询详情
 *
 * 界面布局分两种情况
 * 1.待咨询/未接通的界面
 * 2.咨询完成/关闭的界面
 *
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static hook checked by PatchProxy at the start of every method; when it supplies a
     * replacement, that replacement runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Id of the record being shown; it is -1 when the intent carries no video_detail_record_id,
     * and it is sent unchanged to getVideoDetail.
     */
    private int recordId;
    private VideoModel videoModel;
    /**
     * Created once in onCreate and updated in place by each response, so the item passed to
     * VideoActivity.videoCall carries the latest session, doctor and record id.
     */
    private ConsultItem consultItem;
    /**
     * Built on the first schedule tap and kept for reuse.
     */
    private DoctorScheduleDialog scheduleDialog;

    private LinearLayout waitingLayout;
    private LinearLayout finishedLayout;
    private TextView statusTitle;
    private TextView statusTip;
    private TextView finishedTitle;
    private TextView finishedTip;
    private Button pressButton;
    private TextView scheduleText;


    /**
     * The same instance that onSuccess stores in consultItem; its status decides whether the call
     * button dials.
     */
    private Doctor doctor;
    private CircleImageView userAvatar;
    private TextView userName;

    private CircleImageView doctorAvatar;
    private TextView doctorName;

    private LinearLayout recordListLayout;
    private ImageView middleImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4977, new Class[]{Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4977, new Class[]{Bundle.class},
                    Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        setTitle("视频咨询详情");
        recordId = getIntent().getIntExtra("video_detail_record_id",-1);
        consultItem = new ConsultItem();
        doctor = new Doctor();

        videoModel = new VideoModel(this);
        // The listener must be set before any request, because VideoModel builds each
        // HttpClientWrapper from its listener at call time; responses therefore come back to
        // onSuccess and onFailure here.
        videoModel.setHttpListener(this);
        initView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4979, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The details are reloaded on every resume, for example after returning from a call, so
        // the state and history follow the server. If a load is already in flight, getVideoDetail
        // returns false without sending a new request.
        showLoadingDialog();
        videoModel.getVideoDetail(recordId);
    }

    /**
     * 初始化view
     */
    private void initView(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4978, new Class[0], Void.TYPE);
            return;
        }
        //等待咨询的布局
        waitingLayout = (LinearLayout)findViewById(R.id.layout_11);
        //咨询完成的布局
        finishedLayout = (LinearLayout)findViewById(R.id.layout_12);
        //等待咨询的标题
        statusTitle = (TextView) findViewById(R.id.tv_status_1);
        //等待咨询的内容
        statusTip = (TextView)findViewById(R.id.tv_status_tip_1);
        //发起咨询按钮
        pressButton = (Button)findViewById(R.id.bt_press);
        pressButton.setOnClickListener(this);
        //咨询完成的标题
        finishedTitle = (TextView)findViewById(R.id.tv_status_2);
        //咨询完成的内容
        finishedTip = (TextView)findViewById(R.id.tv_status_tip_2);
        //医生排班
        scheduleText = (TextView)findViewById(R.id.schedule);
        //用户头像
        userAvatar = (CircleImageView)findViewById(R.id.iv_user);
        //用户名
        userName = (TextView)findViewById(R.id.tv_user_name);
        //医生头像
        doctorAvatar = (CircleImageView)findViewById(R.id.iv_doctor);
        //医生名字
        doctorName = (TextView)findViewById(R.id.tv_doctor_name);
        //获取聊天内容展示布局
        recordListLayout = (LinearLayout)findViewById(R.id.layout_4);
        //中间的图标
        middleImage = (ImageView)findViewById(R.id.iv_middle);

        // The schedule hint is formatted with the video-consult package name; whether it is shown
        // is decided later by consult state.
        scheduleText.setText(getString(R.string.show_doctor_schedule, getString(R.string.packet_video_consult)));
    }



    @Override
    public void onSuccess(RequestType requestType, int index, String response, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(index), response, httpClient}, this, changeQuickRedirect, false,
                4980, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(index), response, httpClient}, this, changeQuickRedirect,
                    false, 4980, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, index, response, httpClient);
        // The loading dialog is dismissed and the request type is released, pairing with the
        // addRequest made in VideoModel, before the result is checked. An error response therefore
        // also ends the spinner.
        dismissLoadingDialog();
        videoModel.removeRequest(requestType);
        if (isRequestSuccess(index, response)){
            JSONObject jsonObject;
            switch (requestType){
                case VIDEO_CONSULT_RECORD_INFO:
                    //获得视频咨询记录
                    jsonObject = JSONObject.parseObject(response).getJSONObject("data");
                    doctor.setName(jsonObject.getJSONObject("docperson").getString("name"));
                    doctor.setYtxAccount(jsonObject.getJSONObject("doctor").getString("ytxAccount"));
                    doctor.setSpzxPeriod(jsonObject.getJSONObject("doctor").getString("spzxPeriod"));
                    doctor.setPortrait(jsonObject.getJSONObject("doctor").getString("portrait"));
                    doctor.setStatus(jsonObject.getJSONObject("doctor").getInteger("status"));

                    consultItem.setSession(jsonObject.getString("session"));
                    // Unread messages for the session are cleared only when the response names a
                    // session.
                    if(consultItem.getSession() != null){
                        ConsultMessageCache.handleClearUnReadCount(consultItem.getSession());
                    }

                    // setId uses the intent's recordId, not a field from the response.
                    consultItem.setDoctor(doctor);
                    consultItem.setId(recordId);
                    // consultState picks the layout. States 0 (not yet consulted) and 1 (not
                    // connected) show the waiting layout with the call button and schedule hint,
                    // and differ only in their texts. States 2 (completed) and 3 (closed) show the
                    // finished layout and hide the schedule. Any other value leaves the views as
                    // they were.
                    switch (jsonObject.getIntValue("consultState")){
                        case 0:
                            waitingLayout.setVisibility(View.VISIBLE);
                            finishedLayout.setVisibility(View.GONE);
                            statusTitle.setText("待咨询");
                            statusTip.setText("感谢您购买我们的服务,请尽快咨询");
                            pressButton.setText("发起咨询");
                            scheduleText.setVisibility(View.VISIBLE);
                            // video_detail_1 is the middle icon for both waiting states and
                            // video_detail_2 for both finished ones.
                            middleImage.setImageResource(R.drawable.video_detail_1);
                            break;
                        case 1:
                            waitingLayout.setVisibility(View.VISIBLE);
                            finishedLayout.setVisibility(View.GONE);
                            statusTitle.setText("未接通");
                            statusTip.setText("请稍后再次尝试拨通咨询");
                            pressButton.setText("重新发起咨询");
                            scheduleText.setVisibility(View.VISIBLE);
                            middleImage.setImageResource(R.drawable.video_detail_1);

                            break;
                        case 2:
                            waitingLayout.setVisibility(View.GONE);
                            finishedLayout.setVisibility(View.VISIBLE);
                            finishedTitle.setText("咨询完成");
                            finishedTip.setText("咨询结束,感谢您使用");
                            scheduleText.setVisibility(View.GONE);
                            middleImage.setImageResource(R.drawable.video_detail_2);

                            break;
                        case 3:
                            waitingLayout.setVisibility(View.GONE);
                            finishedLayout.setVisibility(View.VISIBLE);
                            finishedTitle.setText("咨询关闭");
                            finishedTip.setText("您已取消本次咨询,请在我的订单中查看退款情况");
                            scheduleText.setVisibility(View.GONE);
                            middleImage.setImageResource(R.drawable.video_detail_2);
                            break;
                        default:
                            break;

                    }
                    ImageLoaderUtils.displayImage(userAvatar,jsonObject.getJSONObject("user").getString("portrait"),R.drawable.video_detail_user);
                    userName.setText(jsonObject.getJSONObject("person").getString("name"));
                    ImageLoaderUtils.displayImage(doctorAvatar,jsonObject.getJSONObject("doctor").getString("portrait"),R.drawable.video_detail_doctor);
                    doctorName.setText(jsonObject.getJSONObject("docperson").getString("name"));
                    // The history list is cleared first because this handler runs after every
                    // resume; without it, the rows would be appended again each time.
                    recordListLayout.removeAllViews();

                    // Each record item becomes a horizontal row: its formatted creation time, then
                    // its text 10dp to the right. The rows are 10dp apart.
                    List<VideoRecordItemList> recordItemLists = JsonUtils.toList(jsonObject.getJSONArray("recordItemList").toJSONString(), VideoRecordItemList.class);
                    for (int i = 0; i <recordItemLists.size();i++){
                        LinearLayout linearLayout = new LinearLayout(this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = DisplayUtils.dip2px(10);
                        linearLayout.setLayoutParams(layoutParams);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                        TextView timeText = new TextView(this);
                        timeText.setText(DateTimeUtils.msecToFullDateTime(recordItemLists.get(i).getCreateTime()));
                        linearLayout.addView(timeText);

                        TextView textView = new TextView(this);
                        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        textParams.leftMargin = DisplayUtils.dip2px(10);
                        textView.setLayoutParams(textParams);
                        // For an item with no chatMsg, the row shows a started-video-consultation
                        // label with voiceDuration formatted by getTimeDuration.
                        textView.setText(recordItemLists.get(i).getChatMsg()==null? "发起视频咨询,视频时长:"+DateTimeUtils.getTimeDuration(recordItemLists.get(i).getVoiceDuration()):recordItemLists.get(i).getChatMsg());
                        linearLayout.addView(textView);
                        recordListLayout.addView(linearLayout);
                    }

                    break;
            }

        }else {
            // On a non-success result, the server's message is shown as a toast and the current
            // views are left unchanged.
            showToast(JsonUtils.parseMessageValue(response));
        }
    }

    @Override
    public void onFailure(RequestType requestType, int index, String response, HttpClientWrapper httpClient, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(index), response, httpClient, t}, this, changeQuickRedirect,
                false, 4981, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(index), response, httpClient, t}, this, changeQuickRedirect,
                    false, 4981, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class},
                    Void.TYPE);
            return;
        }
        // Failures only end the loading state and release the request type, so the screen keeps
        // whatever the last successful load showed.
        super.onFailure(requestType, index, response, httpClient, t);
        dismissLoadingDialog();
        videoModel.removeRequest(requestType);
    }


    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4982, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4982, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.bt_press:
                // The call starts only when the latest response reported doctor status 1; a
                // missing status or any other value shows the offline toast.
                if (doctor != null && doctor.getStatus() != null && doctor.getStatus().intValue() == 1) {
                    VideoActivity.videoCall(VideoDetailActivity.this, consultItem);
                } else {
                    showToast(R.string.doctor_is_offline);
                }
                break;

            case R.id.schedule:
                // The dialog is built from the first non-null period map and reused on later taps;
                // a null map shows a no-schedule toast instead.
                Map<String, List<String>> periodMap = doctor.getSpzxPeriod();
                if (periodMap != null) {
                    if (scheduleDialog == null) {
                        scheduleDialog = new DoctorScheduleDialog(this, periodMap);
                    }
                    scheduleDialog.show();
                } else {
                    showToast(R.string.no_schedule);
                }
                break;
        }
    }
}
