/*
 * Receives notifications from the remote call service and applies them to the VoIPCallManagerImpl
 * it was built with. Call start and update events create or remove per-call CaptureRender entries
 * and views in the manager's maps. Frame and level updates go to the matching renderer, while
 * answer, reject and peer events drive the manager's ECOpenGlView. Events meant for the app are
 * posted to the UI thread and dropped when the manager has no listener. Results of callback
 * requests are matched by request id to the holder that makeCallBack registered.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.callback.CallBackRegistry;
import com.yuntongxun.ecsdk.core.ipc.IConnectionCallback;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.render.CaptureRender;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.media.ECOpenGlView;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * VoIP通知Manager客户端
 *
 */
public final class VoIPCallbackImpl extends IConnectionCallback.Stub {
    
    /**
     * Its maps, remote view and listener are read and changed directly by these callbacks.
     */
    final VoIPCallManagerImpl manager;
    
    VoIPCallbackImpl(VoIPCallManagerImpl manager) {
        this.manager = manager;
    }

    /**
     * Clears all per-call rendering state and the remote view, so a later call has to set its
     * views again.
     */
    @Override
    public final void onHangup() {
        
        /**移除所有渲染器*/
        manager.removeAllRenders();
        
        /**删除所有绘制View界面*/
        manager.removeAllCaptureViews();
        
        /**clear video view*/
        manager.videoView = null;
        
    }

    /**
     * Looks up the call's renderer and draws on the UI thread; it locks this object, the same
     * monitor as createRender and the manager's setRenderView.
     */
    @Override
    public final synchronized void onBitmap(String callId, Bitmap bitmap, Rect rect1) {
        final CaptureRender render = manager.renders.get(callId);
        if(render == null) {
            SdkLogger.error(VoIPCallManagerImpl.TAG, "on Draw capture bitmap error , render null by %s", callId);
            return;
        }
        ECHandlerHelper.postRunnOnUI(new DrawBitmapRunnable(this, render, bitmap, rect1));
        
    }

    @Override
    public final void onStringPairUpdate(String callId, String recordFilePath) {
        if (manager.voIPListener == null) {
            SdkLogger.error(VoIPCallManagerImpl.TAG, "notify ui error ,callback null");
            return;
        }
        ECHandlerHelper.postRunnOnUI(new CallInfoRunnable(this, callId, recordFilePath));
    }

    /**
     * Passes the four values to the call's renderer on the calling thread without posting, while
     * unknown ids are logged and ignored.
     */
    @Override
    public final void onRect(String callId, float maxVolume, float minVolume, float positVolume, float reverseVolume) {
        CaptureRender render = manager.renders.get(callId);
        if(render == null) {
            SdkLogger.error(VoIPCallManagerImpl.TAG, "on Draw capture bitmap error , render null by %s", callId);
            return ;
        }
        render.update(maxVolume, minVolume, positVolume, reverseVolume);
    }

    /**
     * Requires setVideoView to have supplied an ECOpenGlView as the remote view.
     */
    @Override
    public final void onAnswer() {
        final ECOpenGlView videoView = (ECOpenGlView) manager.videoView;
        videoView.startRender();
    }

    @Override
    public final void onReject() {
        final ECOpenGlView videoView = (ECOpenGlView) manager.videoView;
        videoView.stopRender();
    }

    @Override
    public final void onLongValue(long peer) {
        final ECOpenGlView videoView = (ECOpenGlView) manager.videoView;
        videoView.setPeer(peer);
    }
    
    /**
     * For a preview call id, the remote view is stored as that id's capture view first, so the
     * renderer made next picks it up. Any view already stored for the id is attached, and a new
     * renderer replaces an older one under the same id. Returns how many renderers are held
     * afterwards.
     */
    private synchronized int createRender(String callId) {
        if (StringUtils.isPreviewCall(callId)) {
            manager.captureViews.put(callId, manager.videoView);
        }

        /**创建和初始化Capture Render渲染逻辑*/
        CaptureRender captureRender = new CaptureRender(callId, manager);
        SurfaceView view = manager.captureViews.get(callId);
        captureRender.setView(view);

        manager.renders.put(callId, captureRender);
        return manager.renders.size();
    }
    
    @Override
    public final void onCallNotify(String callId) {
        int size = createRender(callId);
        SdkLogger.debug(VoIPCallManagerImpl.TAG, "capture size %d", size);
    }
    
    /**
     * The renderer is removed and released before the call's view is dropped.
     */
    @Override
    public final void onCallUpdate(String callId) {
        manager.removeRender(callId);
        manager.removeCaptureView(callId);
    }

    @Override
    public final void onVideoRatio(VideoRatio ratio) {
        if (manager.voIPListener == null) {
            SdkLogger.error(VoIPCallManagerImpl.TAG, "notify ui error ,callback null");
            return;
        }
        
        ECHandlerHelper.postRunnOnUI(new VideoRatioRunnable(this, ratio));
        
    }
    
    @Override
    public final void onIntPair(int requestId, int errorCode) {
        // Finds the holder registered by makeCallBack for this request id; when none exists or its
        // listener is not an OnMakeCallBackListener, the result is logged and dropped.
        CallBackRegistry.CallBackHolder holder = CallBackRegistry.get(requestId);
        if(holder == null || !(holder.listener instanceof ECVoIPCallManager.OnMakeCallBackListener)) {
            SdkLogger.error(VoIPCallManagerImpl.TAG, "notify UI error callback null");
            return ;
        }
        
        ECVoIPCallManager.OnMakeCallBackListener callback = (ECVoIPCallManager.OnMakeCallBackListener) holder.listener;
        ECVoIPCallManager.CallBackEntity callBackEntity = (ECVoIPCallManager.CallBackEntity) holder.entity;
        // Caller and called come from the stored entity and are null when it is missing.
        String caller = callBackEntity != null ? callBackEntity.caller : null;
        String called = callBackEntity != null ? callBackEntity.called : null;
        ECHandlerHelper.postRunnOnUI(new MakeCallBackRunnable(this, callback, errorCode, caller, called, requestId));
        
    }

    @Override
    public final void onCallEvents(CallEvents callEvents) {
        if (manager.voIPListener == null) {
            SdkLogger.error(VoIPCallManagerImpl.TAG, "notify ui error ,callback null");
            return;
        }
        
        ECHandlerHelper.postRunnOnUI(new CallEventsRunnable(this, callEvents));
    }
    
    @Override
    public final void onStringPair(String callId, String direct) {

        if (manager.voIPListener == null) {
            SdkLogger.error(VoIPCallManagerImpl.TAG, "notify ui error ,callback null");
            return;
        }
        
        ECHandlerHelper.postRunnOnUI(new CallStateRunnable(this, callId, direct));
    }
    
    @Override
    public final void onCharPair(String callId, char dtmf) {

        if (manager.voIPListener == null) {
            SdkLogger.error(VoIPCallManagerImpl.TAG, "notify ui error ,callback null");
            return;
        }
        
        ECHandlerHelper.postRunnOnUI(new DtmfRunnable(this, callId, dtmf));
        
    }
}
