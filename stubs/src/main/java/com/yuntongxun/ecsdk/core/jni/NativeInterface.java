// Stand-in for the VoIP SDK's native engine (connection part): logs in to the stand-in server (stubs/server, "ytx/") and polls its call events.
package com.yuntongxun.ecsdk.core.jni;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.AnonymityResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server is http://voip.example/rest/ytx/ unless the server config handed to setServerArr names another base URL.
 * The engine's callbacks (auth result, call events) run on the main thread, as posted by the poller.
 * Requests the stand-in engine does not serve (person info, signed requests, user state) get error 170000.
 */
public class NativeInterface {

    static final int NOT_SERVED = 170000;
    private static final AtomicInteger serial = new AtomicInteger();
    private static volatile String baseUrl = "http://voip.example/rest/ytx/";
    private static volatile String account;
    private static volatile Thread poller;
    private static Object authTarget;
    private static Method authMethod;
    private static Handler mainHandler;

    public static int setServerArr(byte[] configPath, String sdkVersion, int serverType) {
        try {
            String config = new String(Files.readAllBytes(new File(new String(configPath, StandardCharsets.UTF_8)).toPath()),
                    StandardCharsets.UTF_8).trim();
            if (config.startsWith("http")) {
                baseUrl = config.endsWith("/") ? config : config + "/";
            }
        } catch (IOException e) {
            // no config yet: the default server
        }
        return 0;
    }

    public static void setTraceFlag(boolean enabled, String traceDir, String server, String a, String b, String user, int port) {
    }

    /**
     * The engine answers the login with an auth event: (200, content) once the server has answered, where content's
     * status 0 is logged in; another status when the server cannot be reached.
     */
    public static void setAuthCallBackParams(Object target, String method, String signature) {
        try {
            authMethod = target.getClass().getMethod(method, int.class, String.class);
            authTarget = target;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String connectToCCP(final String account, final String token, final String appKey, int flag,
                                      String localDeviceId, int netType, int mode, int authType, String deviceId) {
        final int requestSerial = getSerialNumber();
        new Thread("voip-engine-login") {
            @Override
            public void run() {
                int status = 200;
                String content;
                try {
                    JSONObject reply = post("login", "account", account, "appKey", appKey, "token", token);
                    content = reply.optJSONObject("data") != null ? reply.getJSONObject("data").toString()
                            : new JSONObject().put("status", 1).put("message", reply.optString("message")).toString();
                    if (new JSONObject(content).optInt("status", 1) == 0) {
                        startPolling(account);
                    }
                } catch (Exception e) {
                    status = 503;
                    content = String.valueOf(e.getMessage());
                }
                final int s = status;
                final String c = content;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        invoke(authMethod, authTarget, s, c);
                    }
                });
            }
        }.start();
        return AnonymityResult.success(requestSerial);
    }

    public static int disConnectToCCP() {
        String was = account;
        stopPolling();
        if (was != null) {
            try {
                post("logout", "account", was);
            } catch (IOException e) {
                return -1;
            }
        }
        return 0;
    }

    public static int getSerialNumber() {
        return serial.incrementAndGet();
    }

    public static String getUserState(byte[] accounts) {
        return AnonymityResult.error(NOT_SERVED);
    }

    public static String sendRequest(String requestId) {
        return AnonymityResult.error(NOT_SERVED);
    }

    public static String setPersonInfo(PersonInfo info) {
        return AnonymityResult.error(NOT_SERVED);
    }

    static String account() {
        return account;
    }

    private static synchronized void startPolling(final String who) {
        stopPolling();
        account = who;
        Thread t = new Thread("voip-engine-poll") {
            @Override
            public void run() {
                while (poller == this) {
                    try {
                        JSONObject reply = post("events", "account", who);
                        JSONArray events = reply.optJSONArray("data");
                        for (int i = 0; events != null && i < events.length(); i++) {
                            final JSONObject e = events.getJSONObject(i);
                            onMain(new Runnable() {
                                @Override
                                public void run() {
                                    IVoIPNative.dispatch(e);
                                }
                            });
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                }
            }
        };
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private static synchronized void stopPolling() {
        Thread t = poller;
        poller = null;
        account = null;
        if (t != null) {
            t.interrupt();
        }
    }

    static void onMain(Runnable r) {
        synchronized (NativeInterface.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * POSTs the form (name, value, ...) and returns the server's envelope {code, message, data}.
     */
    static JSONObject post(String op, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (form[i + 1] != null) {
                body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + op).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            conn.disconnect();
        }
    }
}
