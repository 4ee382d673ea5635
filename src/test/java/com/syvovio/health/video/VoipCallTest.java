/*
 * Drives video calls end to end under Robolectric. Each test logs the SDK in as account ytx1, then
 * places or receives calls through the VoipCallManager singleton and checks the callbacks it
 * records. Callbacks arrive on the main looper, so every wait goes through waitFor, which idles
 * that looper between polls. The events list is shared by the SDK connect listener and the call
 * listener, so its order is the order in which callbacks were delivered; loginErrors collects
 * disconnect errors. StubServer is reset before each test, and signal plays the doctor's side over
 * HTTP.
 */
package com.syvovio.health.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.serialize.SerializeCache;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.VideoRatio;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Video calls through the app's VoipCallManager and the SDK against the stand-in server: "doc1" is a peer that
 * answers at once; "doc2" is the doctor's client, driven here over the server's signalling.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {

    /**
     * Ordered record of callbacks, as "connect" or "<kind> <callId>". Tests match these exact
     * strings, so the formats here and in the listeners must agree.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Errors passed to onDisconnect; a refused login shows up here, not in events.
     */
    private final List<ECError> loginErrors = new ArrayList<>();
    private Application app;

    /**
     * The server starts once for the class; per-test state is reset in setUp instead.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The server is reset first, so no login or call from an earlier test carries over.
        StubServer.resetState();
        app = RuntimeEnvironment.getApplication();
        SerializeCache.initCache(app);
        // The cached user supplies what the caller sends: its account ytx1 comes back as the
        // incoming call's extra, and its name and portrait make up the nickname in userData.
        User user = new User();
        user.setName("Li");
        user.setPortrait("p.png");
        user.setYtxAccount("ytx1");
        Cache.getInstance().setUser(user);
        // The SDK is initialised and the connect listener is set before any login, so "connect" is
        // the first entry events can hold.
        ECDevice.initial(app);
        ECDevice.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnect() {
                events.add("connect");
            }

            @Override
            public void onDisconnect(ECError error) {
                loginErrors.add(error);
            }
        });
    }

    @After
    public void tearDown() {
        // Logging out after each test lets the next one start offline; wrongTokenIsRefused relies
        // on seeing OFFLINE.
        ECDevice.logout();
    }

    /**
     * The app's key and token (strings ec_app_key, ec_app_token), as EcLoginManager sends them.
     */
    private void login(String token) {
        ECInitParams params = ECInitParams.createParams();
        // The user id matches the cached user's account.
        params.setUserid("ytx1");
        params.setAppKey("health-video");
        params.setToken(token);
        ECDevice.login(params);
    }

    /**
     * Logs in with the accepted token and waits until the device is online. It then registers a
     * listener that appends each call callback to events, and returns the singleton manager. The
     * two callbacks that carry no call id are ignored.
     */
    private VoipCallManager loggedInCaller() throws Exception {
        login("health-video-token");
        waitFor(() -> ECDevice.getECDeviceOnlineState() == ECDevice.ECDeviceState.ONLINE);
        VoipCallManager manager = VoipCallManager.getInstance();
        manager.setOnCallEventNotifyListener(new VoipCallManager.CallEventNotifyListener() {
            @Override
            public void onCallProceeding(String callId) {
                events.add("proceeding " + callId);
            }

            @Override
            public void onCallAlerting(String callId) {
                events.add("alerting " + callId);
            }

            @Override
            public void onCallAnswered(String callId) {
                events.add("answered " + callId);
            }

            @Override
            public void onCallReleased(String callId) {
                events.add("released " + callId);
            }

            @Override
            public void onMakeCallFailed(String callId, int reason) {
                events.add("failed " + callId + " " + reason);
            }

            @Override
            public void onMakeCallback(ECError error, String caller, String called) {
            }

            @Override
            public void onVideoRatioChanged(VideoRatio ratio) {
            }
        });
        // The SDK refuses a call placed within 2 s of the last one (170020).
        Thread.sleep(2100);
        return manager;
    }

    @Test
    public void callToDoctorIsAnsweredAndReleased() throws Exception {
        VoipCallManager manager = loggedInCaller();

        // The returned id is the one every later callback for this call carries.
        String callId = manager.makeCall("doc1");
        assertNotNull(callId);
        waitFor(() -> events.contains("answered " + callId));
        assertTrue(manager.isHoldingCall());

        manager.releaseCall(callId);
        waitFor(() -> events.contains("released " + callId));
        // The exact order is checked: the connect from login comes first, then the call's
        // progress, so any extra or repeated callback fails the test.
        assertEquals(List.of("connect", "proceeding " + callId, "alerting " + callId, "answered " + callId,
                "released " + callId), events);
    }

    @Test
    public void doctorSeesCallerNameAndHangsUp() throws Exception {
        // doc2 logs in through the server before the call so the call can reach it; without this,
        // the call fails as in callToOfflineAccountFails.
        signal("login", "account=doc2&appKey=health-video&token=health-video-token");
        VoipCallManager manager = loggedInCaller();

        String callId = manager.makeCall("doc2");
        // Polls doc2's pending events until the first one arrives. waitFor hands back that object,
        // not a boolean.
        JSONObject incoming = (JSONObject) waitFor(() -> {
            JSONArray polled = signal("events", "account=doc2").getJSONArray("data");
            return polled.isEmpty() ? null : polled.get(0);
        });
        // 9 is the event code the server reports for this incoming call.
        assertEquals(9, incoming.getIntValue("event"));
        assertEquals("ytx1", incoming.getString("extra"));
        // userData joins the called account with the cached user's name and portrait, separated by
        // #.
        assertEquals("tel=doc2;nickname=Li#p.png;", incoming.getString("userData"));
        waitFor(() -> events.contains("alerting " + callId));

        // The doctor answers and then releases through signalling. Each step must come back to the
        // caller as a callback before the next one is sent.
        signal("answer", "account=doc2&callId=" + callId);
        waitFor(() -> events.contains("answered " + callId));
        signal("release", "account=doc2&callId=" + callId);
        waitFor(() -> events.contains("released " + callId));
        assertFalse(manager.isHoldingCall());
    }

    @Test
    public void callToOfflineAccountFails() throws Exception {
        VoipCallManager manager = loggedInCaller();

        // doc2 is not logged in through signal in this test, so the call must fail with reason
        // 175404 and never be answered.
        String callId = manager.makeCall("doc2");
        waitFor(() -> events.contains("failed " + callId + " 175404"));
        assertFalse(events.contains("answered " + callId));
    }

    @Test
    public void callPlacedBeforeTheLoginFailsAndTheNextIsAnswered() throws Exception {
        // The SDK refuses a call placed within 2 s of the last one (170020), such as another test's.
        Thread.sleep(2100);
        // The video login is still on its way when the user calls: the engine cannot place the call.
        assertTrue(TextUtils.isEmpty(VoipCallManager.getInstance().makeCall("doc1")));

        // After the early attempt fails, loggedInCaller waits past the 2 s gap again, so this call
        // is accepted and answered.
        VoipCallManager manager = loggedInCaller();
        String callId = manager.makeCall("doc1");
        assertNotNull(callId);
        waitFor(() -> events.contains("answered " + callId));
        manager.releaseCall(callId);
        waitFor(() -> events.contains("released " + callId));
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        // With a token the server does not accept, the error arrives through onDisconnect, the
        // device stays offline and onConnect never fires.
        login("not-the-token");
        waitFor(() -> !loginErrors.isEmpty());
        assertEquals(175004, loginErrors.get(0).errorCode);
        assertEquals(ECDevice.ECDeviceState.OFFLINE, ECDevice.getECDeviceOnlineState());
        assertTrue(events.isEmpty());
    }

    /**
     * The doctor's side of the signalling, as its client would send it.
     */
    private static JSONObject signal(String op, String form) throws Exception {
        // Each operation is a form POST to the server's rest/ytx path with op appended; the reply
        // body is parsed as one JSON object.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://voip.example/rest/ytx/" + op).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an error status, so a refused request fails the test instead
        // of returning a body.
        try (InputStream in = conn.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs the main looper (where the engine's events and the SDK's callbacks arrive) until the condition gives a
     * value other than null or false.
     */
    private static Object waitFor(Callable<Object> condition) throws Exception {
        // At most 250 rounds with a 20 ms sleep each: about 5 s, plus the time spent running the
        // looper, before timing out.
        for (int i = 0; i < 250; i++) {
            // Idling runs the main looper's queued callbacks, so the condition can see their
            // effects.
            shadowOf(Looper.getMainLooper()).idle();
            Object value = condition.call();
            // Boolean conditions end on true; other conditions end on any non-null value, which is
            // returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
