/*
 * Runs the video-call screen for both outgoing and incoming calls. For an outgoing call it checks
 * camera permission, then microphone permission, then whether the network is mobile data, before
 * asking the server for call access; a successful access reply places the call and reports its id
 * back. Call-engine callbacks (alerting, answered, failed, released, video ratio) then move the
 * screen between its waiting, connected and ended layouts, with callConnected as the shared flag
 * that decides how hang-up and finish behave. Each method first lets PatchProxy dispatch a
 * registered replacement for its numbered id and otherwise runs its own body.
 */
package com.syvovio.health.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.NetworkUtils;
import com.syvovio.health.view.CircleImageView;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import org.webrtc.videoengine.ViERenderer;

/**
 * Inherits the call data it reads (isIncoming, callId, callerNumber, callerName, callName,
 * callerPortrait, recordId) and the notification helpers from ECSuperActivity, and receives both
 * UI clicks and call-engine events through the two interfaces.
 */
public class VideoActivity extends ECSuperActivity implements View.OnClickListener, VoipCallManager.CallEventNotifyListener {

    /**
     * Static hook consulted by every PatchProxy.isSupport check below; when it supplies a
     * replacement for a method's id, accessDispatch runs that instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = VideoActivity.class.getSimpleName();

    /**
     * Sends the access-check and call-state requests; replies come back to onSuccess and onFailure
     * because the activity registers itself as its listener.
     */
    VideoModel videoModel;
    // 摄像头信息集合
    CameraInfo[] cameraInfos;
    // 当前摄像头索引
    public int currentCameraIndex;
    // 默认摄像头索引
    public int defaultCameraIndex;
    // 摄像头的数量
    int cameraCount;
    // 影响采集帧率、分辨率
    public int capabilityIndex;
    // 本地视频控件
    public LinearLayout localVideoLayout;
    // 声明一个通话VOIP类
    VoipCallManager callManager = VoipCallManager.getInstance();
    /**
     * Surface for the remote party's video; handed to the SDK in onCreate and resized by
     * onVideoRatioChanged.
     */
    private SurfaceView oppositeSurface;
    private TextView callStatusView;
    private Chronometer timerView;
    private Button acceptButton;
    private Button cameraButton;
    private Button hangoutButton;
    /**
     * Becomes true only in onCallAnswered and is cleared when the call fails or is released;
     * hang-up uses it to choose reject versus release, and finish uses it to decide whether to
     * release the call.
     */
    private boolean callConnected = false;
    // 更新通话状态失败时的重试次数
    int retryCount = 0;
    private CircleImageView avatarView;
    private TextView userNameView;
    /**
     * 纯视频通话界面
     */
    @Override
    public void onCreate(Bundle bundle) {
        // The work order matters: views must exist before displayLocalSurfaceView and setVideoView
        // use them, and the listener is registered before any call can raise events.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 4938, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 4938, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
            setContentView(R.layout.activity_video);
            callManager.setOnCallEventNotifyListener(this);
            /**
             * 选择摄像头相关代码
             */
            // 获取所有摄像头的信息
            cameraInfos = ECDevice.getECVoIPSetupManager().getCameraInfos();
            // A null camera list leaves cameraCount at 0, so the loop below is skipped and both
            // camera indexes stay at their default of 0.
            if (cameraInfos != null) {
                cameraCount = cameraInfos.length;
            }
            // Picks the array position whose camera reports index 1 as the default and computes
            // its capability index; if several match the last one wins, and if none match
            // defaultCameraIndex and capabilityIndex keep the value 0.
            for (int i = 0; i < cameraCount; i++) {
                if (cameraInfos[i].index == 1) {
                    // 默认前置
                    defaultCameraIndex = i;
                    //指定前置
                    this.capabilityIndex = CameraCapabilityUtils.comportCapabilityIndex(
                            cameraInfos[i].caps, 154080);
                }
            }
            // initView fills the view fields that displayLocalSurfaceView and setVideoView read on
            // the next lines, so it has to run first.
            initView();
            // 初始化本地摄像头控件
            displayLocalSurfaceView();
            // 设置视频view
            ECDevice.getECVoIPSetupManager().setVideoView(oppositeSurface, null);

            // The access check for an outgoing call starts in this method, so the listener must be
            // set before the request is sent.
            videoModel = new VideoModel(this);
            videoModel.setHttpListener(this);
            // Only the outgoing side runs the checks; each blocking dialog stops the chain, and
            // the access request is sent only when camera, microphone and a non-mobile-data
            // network all pass.
            if (!isIncoming) {
                if (!hasCameraPermission()) {
                    new HealthAlertDialog.Builder(this)
                            .setMessage(R.string.open_camera_tips)
                            .setTitle(R.string.open_camera_title)
                            .setPositiveButton(R.string.i_know, new CameraPermissionListener(this))
                            .setCancelable(false)
                            .create()
                            .show();
                } else if (!hasMicPermission()) {
                    new HealthAlertDialog.Builder(this)
                            .setMessage(R.string.open_mic_tips)
                            .setTitle(R.string.open_mic_title)
                            .setPositiveButton(R.string.i_know, new MicPermissionListener(this))
                            .setCancelable(false)
                            .create()
                            .show();
                } else if (NetworkUtils.isGPRSConnected(this)) {
                    new HealthAlertDialog.Builder(this)
                            .setMessage(R.string.gprs_tip)
                            .setPositiveButton(R.string.str_sure, new CheckAccessDialogListener(this))
                            .setNegativeButton(R.string.str_cancel, new HangupDialogListener(this))
                            .setCancelable(false)
                            .create()
                            .show();
                } else {
                    // The reply lands in onSuccess or onFailure under CHECK_VIDEOCALL_ACCESS,
                    // which is where the call is actually placed.
                    videoModel.checkVideocallAccess(callerNumber);
                }
            }

            /**
             * 播叫和被叫不同的初始状态
             */
            if (isIncoming) {
                // An incoming call shows the accept button and a caller label built from the
                // masked caller name; an outgoing call hides the button and keeps the status text
                // set elsewhere.
                acceptButton.setVisibility(View.VISIBLE);
                callStatusView.setText(CommonUtils.hidePhoneNo(callerName) + "来电...");
            } else {
                acceptButton.setVisibility(View.GONE);
            }
            callStatusView.setVisibility(View.VISIBLE);
            /**
             * 页面控件初始状态
             */
            cameraButton.setVisibility(View.GONE);
            // Before connection only hang-up and the status text are visible; the video views,
            // camera switch and timer appear in onCallAnswered.
            hangoutButton.setVisibility(View.VISIBLE);
            localVideoLayout.setVisibility(View.GONE);
            oppositeSurface.setVisibility(View.GONE);
            timerView.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4940, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4940, new Class[0], Void.TYPE);
        } else {
            // 对方视频显示控件
            oppositeSurface = (SurfaceView) findViewById(R.id.opposite_surface);
            // Starting buffer size for the remote video; onVideoRatioChanged replaces it with the
            // real stream size once known.
            oppositeSurface.getHolder().setFixedSize(240, 320);
            // 本地视频显示控件
            localVideoLayout = (LinearLayout) findViewById(R.id.localvideo_view);
            acceptButton = (Button) findViewById(R.id.btn_accept);
            cameraButton = (Button) findViewById(R.id.btn_camera);
            hangoutButton = (Button) findViewById(R.id.btn_hangout);
            callStatusView = (TextView) findViewById(R.id.call_status);
            timerView = (Chronometer) findViewById(R.id.timer);
            avatarView = (CircleImageView) findViewById(R.id.civ_header);
            userNameView = (TextView) findViewById(R.id.user_name);
            ImageLoaderUtils.displayImage(avatarView, callerPortrait
                    , R.drawable.doctor_detail_default_header);
            // Incoming calls label the screen with the masked caller number, outgoing calls with
            // the masked callee name.
            if (isIncoming) {
                userNameView.setText(CommonUtils.hidePhoneNo(callerNumber));
            } else {
                userNameView.setText(CommonUtils.hidePhoneNo(callName));
            }
        }
    }

    /**
     * 创建本地摄像头界面
     */
    public void displayLocalSurfaceView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4942, new Class[0], Void.TYPE);
        } else {
            // Asks the WebRTC renderer for the local preview surface the engine draws the camera
            // into.
            SurfaceView surfaceView = ViERenderer.CreateLocalRenderer(this);
            // Keeps the small local preview drawn above the full-size remote surface.
            surfaceView.setZOrderOnTop(true);
            // Clearing first means repeated calls leave exactly one preview in the layout.
            localVideoLayout.removeAllViews();
            localVideoLayout.addView(surfaceView);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4943, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4943, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Every return to the foreground reselects the camera at defaultCameraIndex, which the
            // camera button updates, so the last chosen camera is restored; the mirror flag is
            // true here.
            currentCameraIndex = defaultCameraIndex;
            if (ECDevice.getECVoIPSetupManager() != null) {
                //默认前置
                ECDevice.getECVoIPSetupManager().selectCamera(currentCameraIndex, this.capabilityIndex, 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO, true);
            }
            // The notification posted by onPause is removed here on resume and again in onDestroy.
            removeVideoNotification();//回到前台时移除视频通话的通知栏
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4944, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4944, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // While the screen is hidden during a call a notification is shown so the user can
            // come back.
            showVideoNotification();
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4945, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Ensures the notification does not outlive the screen even if onResume never ran
            // again.
            removeVideoNotification();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4946, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4946, new Class[]{View.class}, Void.TYPE);
        } else {
            switch (v.getId()) {
                // Tapping the remote video toggles camera switch, timer and hang-up together, but
                // only once connected; before that the tap does nothing.
                case R.id.opposite_surface:
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4947, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4947, new Class[0], Void.TYPE);
                        return;
                    }
                    if (callConnected) {
                        // 切换控制通话中的相关功能栏
                        cameraButton.setVisibility(cameraButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        timerView.setVisibility(timerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        hangoutButton.setVisibility(hangoutButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                    break;
                case R.id.btn_accept:
                    // Only accepts here; the layout changes when the engine reports the answer
                    // through onCallAnswered.
                    ECDevice.getECVoIPCallManager().acceptCall(callId);
                    break;
                case R.id.btn_hangout:
                    doHandUpReleaseCall();
                    break;
                case R.id.btn_camera:
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4962, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4962, new Class[0], Void.TYPE);
                        return;
                    }
                    // With zero or one camera there is nothing to switch to, so the tap is
                    // ignored.
                    if (cameraCount == 1 || cameraCount == 0)
                        return;

                    // Disabled during the switch and re-enabled after, so the camera cannot be
                    // selected twice at once.
                    cameraButton.setEnabled(false);
                    // 切换摄像头,重新设置摄像头的采集角度
                    currentCameraIndex = (currentCameraIndex + 1) % cameraCount;
                    // 判断当前索引是否在前置摄像头支持的分辨率范围内
                    this.capabilityIndex = CameraCapabilityUtils.comportCapabilityIndex(
                            cameraInfos[currentCameraIndex].caps, 154080);
                    boolean isMirror = false;
                    ECDevice.getECVoIPSetupManager().selectCamera(currentCameraIndex,
                            this.capabilityIndex, 15, ECVoIPSetupManager.Rotate.ROTATE_AUTO, isMirror );

                    // Records the new choice for onResume: with two cameras, a switch from 0 gives
                    // (0 + 1) % 2 = 1, so defaultCameraIndex becomes 1; any other position stores
                    // 0.
                    if (currentCameraIndex == 1) {
                        defaultCameraIndex = 1;
                    } else {
                        defaultCameraIndex = 0;
                    }
                    cameraButton.setEnabled(true);
                default:
                    break;
            }
        }

    }

    /**
     * 挂断通话
     */
    public void doHandUpReleaseCall() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4948, new Class[0], Void.TYPE);
        } else {
            try {
                // Without a call id there is nothing to end, and only the finish check below
                // applies.
                if (callId != null) {
                    // An incoming call not yet answered is rejected; anything else, including an
                    // outgoing call still ringing, is released.
                    if (isIncoming && !callConnected) {
                        callManager.rejectCall(callId);
                    } else {
                        callManager.releaseCall(callId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // When connected, this method does not close the screen; onCallReleased, which
            // finishes on a matching call id, is the shown path that does.
            if (!callConnected) {
                this.finish();
            }
        }

    }

    @Override
    public void onCallProceeding(String callId) {
        if (PatchProxy.isSupport(new Object[]{callId}, this, changeQuickRedirect, false, 4949, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callId}, this, changeQuickRedirect, false, 4949, new Class[]{String.class}, Void.TYPE);
        } else {
            // 显示已经建立连接
            if (callId != null && callId.equals(this.callId)) {
                // Events for other call ids are ignored so only this screen's call updates the
                // status.
                callStatusView.setText(getString(R.string.ec_voip_call_connect));
            }
        }
    }

    @Override
    public void onMakeCallback(ECError error, String callId, String caller) {
        if (PatchProxy.isSupport(new Object[]{error, callId, caller}, this, changeQuickRedirect, false, 4950, new Class[]{ECError.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error, callId, caller}, this, changeQuickRedirect, false, 4950, new Class[]{ECError.class, String.class, String.class}, Void.TYPE);
            // Has no body of its own beyond the patch dispatch; the call id for an outgoing call
            // is set in onSuccess instead.
            return;
        }
    }

    @Override
    public void onCallAlerting(String callId) {
        if (PatchProxy.isSupport(new Object[]{callId}, this, changeQuickRedirect, false, 4951, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callId}, this, changeQuickRedirect, false, 4951, new Class[]{String.class}, Void.TYPE);
        } else {
            // 等待对方接听
            // 呼叫成功，等待对方接听
            if (callId != null && callId.equals(this.callId)) {
                callStatusView.setText(getString(R.string.str_tips_wait_invited));
            }
        }
    }

    @Override
    public void onCallAnswered(String callId) {
        if (PatchProxy.isSupport(new Object[]{callId}, this, changeQuickRedirect, false, 4952, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callId}, this, changeQuickRedirect, false, 4952, new Class[]{String.class}, Void.TYPE);
        } else {
            // Turns on the loudspeaker for the connected call; unlike the other callbacks this one
            // does not compare the call id.
            ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4941, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4941, new Class[0], Void.TYPE);
            } else {
                // Setting the flag first makes later hang-up use release instead of reject and
                // lets the remote-video tap toggle the controls.
                callConnected = true;
                /**
                 * 界面控件显示变换
                 */
                callStatusView.setVisibility(View.GONE);
                localVideoLayout.setVisibility(View.VISIBLE);
                oppositeSurface.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.GONE);
                hangoutButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                userNameView.setVisibility(View.GONE);
                // The timer counts from the moment of answer, so its base is set to the current
                // elapsed time before it starts.
                timerView.setBase(SystemClock.elapsedRealtime());
                timerView.setVisibility(View.VISIBLE);
                timerView.start();
            }
        }
    }

    @Override
    public void onMakeCallFailed(String callId, int reason) {
        if (PatchProxy.isSupport(new Object[]{callId, new Integer(reason)}, this, changeQuickRedirect, false, 4953, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callId, new Integer(reason)}, this, changeQuickRedirect, false, 4953, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            // 接通失败，一段时间后自动释放
            new StringBuilder("onMakeCallFailed callId : ").append(callId).append("reason : ").append(reason);
            if (PatchProxy.isSupport(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 4961, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(reason)}, this, changeQuickRedirect, false, 4961, new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                try {
                    // Restores the pre-call layout and drops the local preview; the timer and
                    // remote view are only touched if the call had connected.
                    callStatusView.setVisibility(View.VISIBLE);
                    cameraButton.setVisibility(View.GONE);
                    localVideoLayout.removeAllViews();
                    localVideoLayout.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    userNameView.setVisibility(View.VISIBLE);
                    if (callConnected) {
                        timerView.stop();
                        oppositeSurface.setVisibility(View.GONE);
                        callConnected = false;
                        hangoutButton.setEnabled(false);
                    }
                    callConnected = false;
                    // The message shown comes from mapping the engine's numeric reason; it stays
                    // on screen for the two-second delay in finish.
                    callStatusView.setText(VideoCallErrors.getCallFailReason(reason));
                    // Releases the stored call id, not the callId parameter, then closes; any
                    // exception is printed and ignored.
                    callManager.releaseCall(this.callId);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onCallReleased(String callId) {
        if (PatchProxy.isSupport(new Object[]{callId}, this, changeQuickRedirect, false, 4954, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callId}, this, changeQuickRedirect, false, 4954, new Class[]{String.class}, Void.TYPE);
        } else {
            // 通话结束，释放界面、等待释放通话资源
            if (callId != null && callId.equals(this.callId)) {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4960, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4960, new Class[0], Void.TYPE);
                } else {
                    // The status text, avatar and name come back for the end screen; the timer,
                    // remote view and preview are only torn down if the call had connected.
                    try {
                        callStatusView.setVisibility(View.VISIBLE);
                        // camera button gone after call disconnected
                        cameraButton.setVisibility(View.GONE);
                        callStatusView.setText(R.string.ec_voip_calling_finish);
                        avatarView.setVisibility(View.VISIBLE);
                        userNameView.setVisibility(View.VISIBLE);
                        if (callConnected) {
                            timerView.stop();
                            oppositeSurface.setVisibility(View.GONE);
                            localVideoLayout.removeAllViews();
                            localVideoLayout.setVisibility(View.GONE);
                        }
                        // finish runs while callConnected is still true, so with a stored call id
                        // it also asks callManager to release that call before the delayed close.
                        finish();
                    } finally {
                        // The finally block clears the flag even if the layout changes throw.
                        callConnected = false;
                    }
                }

            }
        }
    }

    @Override
    public void onVideoRatioChanged(VideoRatio videoRatio) {
        if (PatchProxy.isSupport(new Object[]{videoRatio}, this, changeQuickRedirect, false, 4955, new Class[]{VideoRatio.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoRatio}, this, changeQuickRedirect, false, 4955, new Class[]{VideoRatio.class}, Void.TYPE);
        } else {
            // 显示视频比例分辨率
            if (oppositeSurface == null || videoRatio == null) {
                return;
            }
            // Matches the remote surface buffer to the incoming video's width and height,
            // replacing the 240 by 320 set in initView; null surface or ratio leaves it unchanged.
            oppositeSurface.getHolder().setFixedSize(videoRatio.getWidth(), videoRatio
                    .getHeight());
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4957, new Class[0], Void.TYPE);
        } else {
            // A connected call is released before closing; an unconnected one is left to the paths
            // that rejected or released it.
            if (callId != null && callConnected) {
                callManager.releaseCall(callId);
            }
            // 延迟关闭界面，留出时间显示通话状态
            ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    // The real close is posted to the UI thread after 2000 ms, so the final status
                    // text is visible first.
                    VideoActivity.super.finish();
                }
            }, 2000);
        }
    }

    /**
     * 发起视频通话
     */
    public static void videoCall(final Context ctx, ConsultItem consult) {
        if (PatchProxy.isSupport(new Object[]{ctx, consult}, null, changeQuickRedirect, true, 4958, new Class[]{Context.class, ConsultItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, consult}, null, changeQuickRedirect, true, 4958, new Class[]{Context.class, ConsultItem.class}, Void.TYPE);
        } else {
            String name = consult.getDoctor().getName();
            String portrait = consult.getDoctor().getPortrait();
            String ytxAccount = consult.getDoctor().getYtxAccount();
            int recordId = consult.getId();
            if (PatchProxy.isSupport(new Object[]{ctx, name, portrait, ytxAccount, new Integer(recordId)}, null, changeQuickRedirect, true, 4959, new Class[]{Context.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ctx, name, portrait, ytxAccount, new Integer(recordId)}, null, changeQuickRedirect, true, 4959, new Class[]{Context.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Refuses to start when the doctor name or account is empty or the consult id is
                // -1, showing a toast instead.
                if (TextUtils.isEmpty(name)
                        || TextUtils.isEmpty(ytxAccount)
                        || recordId == -1) {
                    Toast.makeText(ctx, R.string.parameters_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Builds the intent onCreate reads through the inherited fields: callee name,
                // portrait, account number, video call type, the outgoing flag set to true, and
                // the consult record id.
                Intent intent = new Intent(ctx, VideoActivity.class);
                intent.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME", name);
                intent.putExtra("EXTRA_CALLEE_PORTRAIT", portrait);
                intent.putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER", ytxAccount);
                intent.putExtra("com.ccp.phone.call_type", ECVoIPCallManager.CallType.VIDEO);
                intent.putExtra("con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL", true);
                intent.putExtra("com.syvovio.EXTRA_RECORD_ID", recordId);
                ctx.startActivity(intent);
            }
        }

    }

    @Override
    public void onSuccess(RequestType type, int httpCode,
                          String message, HttpClientWrapper clientWrapper) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(httpCode), message, clientWrapper}, this, changeQuickRedirect, false, 4963, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(httpCode), message, clientWrapper}, this, changeQuickRedirect, false, 4963, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            super.onSuccess(type, httpCode, message, clientWrapper);
            // Clears the tracked request for this type before handling the reply, whatever the
            // result.
            videoModel.removeRequest(type);
            if (isRequestSuccess(httpCode, message)) {
                switch (type) {
                    case CHECK_VIDEOCALL_ACCESS:
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4939, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4939, new Class[0], Void.TYPE);
                        } else {
                            // 拨打电话
                            callId = callManager.makeCall(callerNumber);
                            // Reports the new call id against the consult record with state 1; a
                            // failure here is retried through UPDATE_VIDEO_CALL_STATE.
                            videoModel.updateVideoCallState(recordId, callId, 1);

                            // An empty call id means no call was placed, so the screen closes
                            // after the usual delay.
                            if (TextUtils.isEmpty(callId)) {
                                this.finish();
                            }
                        }

                        break;
                }
            } else {
                switch (type) {
                    case UPDATE_VIDEO_CALL_STATE:

                        // retryCount is shared with onFailure, so across both paths the state
                        // update is resent at most two times for the whole activity.
                        if (retryCount < 2) {
                            retryCount++;
                            videoModel.updateVideoCallState(recordId, callId, 1);
                        }
                        break;
                    case CHECK_VIDEOCALL_ACCESS:
                        // Access refused is shown as the doctor being off duty, and the delayed
                        // finish keeps the message visible for two seconds.
                        callStatusView.setText(R.string.doctor_isnot_on_duty);
                        this.finish();
                        break;
                }
            }
        }
    }

    @Override
    public void onFailure(RequestType type, int httpCode,
                          String message, HttpClientWrapper clientWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(httpCode), message, clientWrapper, error}, this, changeQuickRedirect, false, 4964, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(httpCode), message, clientWrapper, error}, this, changeQuickRedirect, false, 4964, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(type, httpCode, message, clientWrapper, error);
            videoModel.removeRequest(type);
            switch (type) {
                case UPDATE_VIDEO_CALL_STATE:

                    // Uses the same counter as the rejected-reply path in onSuccess, so network
                    // errors and rejections together allow two resends.
                    if (retryCount < 2) {
                        retryCount++;
                        videoModel.updateVideoCallState(recordId, callId, 1);
                    }
                    break;
                case CHECK_VIDEOCALL_ACCESS:
                    // A network failure during the access check ends the outgoing attempt with a
                    // network-error message shown during the delayed close.
                    callStatusView.setText("网络错误");
                    this.finish();
                    break;
            }
        }
    }
}
