/*
 * Base activity for call screens: it reads call details from the starting Intent, keeps the screen
 * awake while the call is in front, and can show an ongoing notification that leads back to the
 * call. onCreate first builds the wake lock and keyguard manager. It then fills the protected
 * caller fields, for outgoing calls from name, number, portrait and record id extras, and for
 * incoming calls from the call id, the caller extra and a list of key=value remote details.
 * onResume acquires the wake lock and disables the keyguard, and onPause releases both, so they
 * are held only while the activity is resumed. Static helpers probe camera and microphone
 * availability.
 */
package com.syvovio.health.video;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.HealthApplicatoin;
import com.syvovio.health.R;
import com.easemob.util.VoiceRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECDevice;

public class ECSuperActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * callName and recordId come only from outgoing-call extras, and callId, callerName and
     * callerPhone only from incoming ones. callerNumber and callerPortrait can come from either.
     */
    protected String callName;
    protected String callerName;
    protected String callerNumber;
    protected String callerPhone;
    protected String callerPortrait;
    protected String callId;
    /**
     * -1 when the outgoing Intent has no record id extra.
     */
    protected int recordId;
    /**
     * Created in initProwerManager, acquired in enterIncallMode and released in releaseWakeLock.
     * It is not reference-counted, so one release undoes any number of acquires.
     */
    private PowerManager.WakeLock wakeLock;
    private NotificationManager notificationManager;

    /**
     * Non-null only between enterIncallMode and releaseWakeLock; a new lock is made on each
     * resume.
     */
    private KeyguardManager.KeyguardLock keyguardLock = null;

    private KeyguardManager keyguardManager = null;
    /**
     * True unless the Intent flags an outgoing call, so an Intent without that extra is treated as
     * incoming.
     */
    protected boolean isIncoming = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4922, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4922, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must run first, because enterIncallMode, reached from onResume, dereferences wakeLock
        // and keyguardManager.
        initProwerManager();
        // Intent parsing has its own redirect id, so it can be replaced separately from the rest
        // of onCreate.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4923, new Class[0], Void.TYPE);
        } else {
            Intent intent = getIntent();
            this.isIncoming = !intent.getBooleanExtra("con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL", false);
            if (this.isIncoming) {
                this.callId = intent.getStringExtra("com.ccp.phone.callId");
                callerNumber = intent.getStringExtra("com.ccp.phone.caller");
            } else {
                this.callName = intent.getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME");
                this.callerPortrait = intent.getStringExtra("EXTRA_CALLEE_PORTRAIT");
                this.callerNumber = intent.getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER");
                this.recordId = intent.getIntExtra("com.syvovio.EXTRA_RECORD_ID", -1);
            }
        }
        if (this.isIncoming) {
            // Null when an incoming call intent carries no remote details.
            String[] remoteNumber = getIntent().getStringArrayExtra("com.ccp.phone.remote");
            // Entries whose text starts with neither nickname nor tel are skipped. A later
            // matching entry overwrites the fields set by an earlier one.
            if (remoteNumber != null && remoteNumber.length > 0) {
                for (String string : remoteNumber) {
                    if (string.startsWith("nickname")) {
                        // value has the form "name#portrait"
                        String nickname = CallTextUtils.getLastwords(string, "=");
                        // With a # in the value, the text before it becomes callerName and the
                        // text after it callerPortrait, e.g. Ann#p.png gives Ann and p.png.
                        // Without a #, both fields keep their earlier values.
                        int endIndex = nickname.indexOf("#");
                        if (endIndex != -1) {
                            this.callerName = nickname.substring(0, endIndex);
                            this.callerPortrait = nickname.substring(endIndex + 1);
                        }
                    } else if (string.startsWith("tel")) {
                        this.callerPhone = CallTextUtils.getLastwords(string, "=");
                    }
                }
            }
            new StringBuilder("callerName : ").append(this.callerName).append(" callerNumber : ").append(this.callerPhone);
        }
        // The notification methods use this manager, so they must not be called before onCreate.
        this.notificationManager = (NotificationManager) getSystemService("notification");
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4924, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        enterIncallMode();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4925, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // This pairs with enterIncallMode in onResume, so the screen lock and keyguard return
        // whenever the call screen leaves the foreground.
        releaseWakeLock();
    }

    public void enterIncallMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4926, new Class[0], Void.TYPE);
            return;
        }

        // The isHeld check skips a second acquire on repeated resumes, though with reference
        // counting off a single release would free it anyway.
        if (!wakeLock.isHeld()) {
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
        keyguardLock = keyguardManager.newKeyguardLock(""); //初始化键盘锁
        keyguardLock.disableKeyguard(); //禁用键盘锁
    }

    public void releaseWakeLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4927, new Class[0], Void.TYPE);
            return;
        }

        try {
            // The keyguard is re-enabled only while the wake lock is held, so both are undone
            // together. Clearing keyguardLock lets the next enterIncallMode make a fresh one.
            if (wakeLock.isHeld()) { //判断是否需要释放
                if (keyguardLock != null) {
                    keyguardLock.reenableKeyguard(); //启动键盘锁,并且不可用状态改变
                    keyguardLock = null;
                }
                wakeLock.release();
            }
        } catch (Exception e) {
            // Any failure during release is swallowed, so onPause still completes.
            e.toString();
        }
    }

    public void initProwerManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4928, new Class[0], Void.TYPE);
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService("power");
        // super.getClass() returns the runtime subclass, so the tag names the concrete call
        // screen.
        this.wakeLock = powerManager.newWakeLock(268435462, "CALL_ACTIVITY#" + super.getClass().getName());//屏幕常亮

        this.keyguardManager = (KeyguardManager) this.getSystemService(this.KEYGUARD_SERVICE);
    }

    public static boolean hasCameraPermission() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4929, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4929, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Camera access is judged by whether the SDK reports at least one camera; a null or empty
        // list yields false.
        CameraInfo[] camers = ECDevice.getECVoIPSetupManager().getCameraInfos();
        return (camers == null || camers.length == 0) ? false : true;
    }

    public static boolean hasMicPermission() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4930, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4930, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            boolean result = true;
            VoiceRecorder voiceRecorder = null;
            try {
                // a trial recording fails when microphone access is denied
                voiceRecorder = new VoiceRecorder(null);
                voiceRecorder.startRecording(null, "aaa", HealthApplicatoin.getInstance());
                // A stop result of -1011 is treated as no microphone access, and any other result
                // as access. A throwable at any step also yields false, after any partial
                // recording is discarded.
                if (voiceRecorder.stopRecoding() == -1011) {
                    result = false;
                }
                return result;
            } catch (Throwable th) {
                th.printStackTrace();
                if (voiceRecorder != null) {
                    voiceRecorder.discardRecording();
                }
                return false;
            }
        }
    }

    public void showVideoNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4931, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4931, new Class[0], Void.TYPE);
            return;
        }
        Notification.Builder builder = new Notification.Builder(this).setTicker("您正在进行视频通话").setSmallIcon(R.drawable.ic_launcher);
        // Tapping the notification targets the concrete activity class, and SINGLE_TOP reuses the
        // running call screen when it is on top instead of stacking another.
        Intent nfIntent = new Intent(this, getClass());
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 1032 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent
        // and update its extras.
        builder.setContentIntent(PendingIntent.getActivity(this, 1032, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT)).setContentTitle("视频通话").setContentText("点击返回视频通话");
        Notification notify = builder.build();
        notify.flags = 2;
        // removeVideoNotification cancels the same id 1034, and calling this again replaces the
        // existing notification instead of adding another.
        this.notificationManager.notify(1034, notify);
    }

    public void removeVideoNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4932, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4932, new Class[0], Void.TYPE);
        } else {
            this.notificationManager.cancel(1034);
        }
    }
}
