// Stand-in server's VoIP signalling area, for the VoIP engine stand-in (stubs/src/main/java/com/yuntongxun/ecsdk/core/jni):
// logins, calls between accounts and each account's call events until its next poll; peer accounts answer at once.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * data.json "voip": {appKey, token, peers: [account, ...]}. Any account logs in with the app's key and token.
 * ytx/login (account, appKey, token) gives the auth content {status: 0}; ytx/logout (account); ytx/events (account)
 * hands over and drops the account's events [{event, id, extra, exData, userData}]; ytx/call (account, to, type
 * 0 voice | 1 video, userData) gives {callId}; ytx/answer, ytx/release (account, callId); ytx/reject (account,
 * callId, reason). Event numbers are the engine's: 10 proceeding, 3 alerting, 4 answered, 1 failed (exData = reason),
 * 7 released, 9 / 2 incoming video / voice call (extra = caller). A call to an account that is neither online nor a
 * peer fails with 175404. A peer answers as soon as it is called, and may place a call itself (account = the peer).
 */
final class Voip {

    static final int NOT_FOUND = 175404;
    static final int NOT_LOGGED_IN = 401;

    private final String appKey;
    private final String token;
    private final Set<String> peers = new HashSet<>();
    /** Online accounts to the events waiting for their next poll. */
    private final Map<String, JSONArray> online = new HashMap<>();
    /** Call id to {callId, caller, callee, type, userData, state: ringing | answered}. */
    private final Map<String, JSONObject> calls = new HashMap<>();
    /** The consults (data.json "consult"), whose video calls (recordItemList, by callSid) get their duration at the end. */
    private final JSONArray records;
    private int lastCall;

    Voip(StubServer server, JSONObject seed) {
        JSONObject voip = seed.getJSONObject("voip");
        appKey = voip.getString("appKey");
        token = voip.getString("token");
        records = seed.getJSONObject("consult").getJSONArray("records");
        for (Object peer : voip.getJSONArray("peers")) {
            peers.add((String) peer);
        }
        server.route("ytx/login", false, this::login);
        server.route("ytx/logout", false, this::logout);
        server.route("ytx/events", false, this::events);
        server.route("ytx/call", false, this::call);
        server.route("ytx/answer", false, this::answer);
        server.route("ytx/reject", false, this::reject);
        server.route("ytx/release", false, this::release);
    }

    private Object login(Request r) {
        String account = r.p("account");
        if (account == null || account.isEmpty() || !appKey.equals(r.p("appKey")) || !token.equals(r.p("token"))) {
            return ok(new JSONObject().fluentPut("status", 1).fluentPut("message", "wrong account, app key or token"));
        }
        online.put(account, new JSONArray());
        return ok(new JSONObject().fluentPut("status", 0).fluentPut("personVersion", 0));
    }

    private Object logout(Request r) {
        String account = r.p("account");
        online.remove(account);
        for (JSONObject call : calls.values().toArray(new JSONObject[0])) {
            if (account.equals(call.getString("caller")) || account.equals(call.getString("callee"))) {
                end(call);
            }
        }
        return ok(null);
    }

    private Object events(Request r) {
        JSONArray events = online.get(r.p("account"));
        if (events == null) {
            return fail(NOT_LOGGED_IN, "not logged in");
        }
        online.put(r.p("account"), new JSONArray());
        return ok(events);
    }

    private Object call(Request r) {
        String caller = r.p("account");
        String callee = r.p("to");
        if (!online.containsKey(caller) && !peers.contains(caller)) {
            return fail(NOT_LOGGED_IN, "not logged in");
        }
        String callId = "call" + (++lastCall);
        int type = r.i("type", 0);
        JSONObject call = new JSONObject().fluentPut("callId", callId).fluentPut("caller", caller).fluentPut("callee", callee)
                .fluentPut("type", type).fluentPut("userData", r.p("userData")).fluentPut("state", "ringing");
        event(caller, 10, callId, callee, 0, null);
        if (online.containsKey(callee)) {
            calls.put(callId, call);
            event(callee, type == 1 ? 9 : 2, callId, caller, 0, r.p("userData"));
            event(caller, 3, callId, callee, 0, null);
        } else if (peers.contains(callee)) {
            calls.put(callId, call);
            event(caller, 3, callId, callee, 0, null);
            call.put("state", "answered");
            event(caller, 4, callId, callee, 0, null);
        } else {
            event(caller, 1, callId, callee, NOT_FOUND, null);
        }
        return ok(new JSONObject().fluentPut("callId", callId));
    }

    private Object answer(Request r) {
        JSONObject call = calls.get(r.p("callId"));
        if (call == null || !r.p("account").equals(call.getString("callee"))) {
            return fail(NOT_FOUND, "no such call");
        }
        call.put("state", "answered");
        event(call.getString("caller"), 4, call.getString("callId"), call.getString("callee"), 0, null);
        event(call.getString("callee"), 4, call.getString("callId"), call.getString("caller"), 0, null);
        return ok(null);
    }

    /** The caller hears the reason; the side that rejected gets its call released. */
    private Object reject(Request r) {
        JSONObject call = calls.remove(r.p("callId"));
        if (call == null) {
            event(r.p("account"), 7, r.p("callId"), null, 0, null);
            return fail(NOT_FOUND, "no such call");
        }
        event(call.getString("caller"), 1, call.getString("callId"), call.getString("callee"), r.i("reason", 175603), null);
        event(call.getString("callee"), 7, call.getString("callId"), call.getString("caller"), 0, null);
        return ok(null);
    }

    /** Every release is answered with a released event, also for a call that is already over. */
    private Object release(Request r) {
        JSONObject call = calls.get(r.p("callId"));
        if (call == null) {
            event(r.p("account"), 7, r.p("callId"), null, 0, null);
            return ok(null);
        }
        end(call);
        return ok(null);
    }

    private void end(JSONObject call) {
        calls.remove(call.getString("callId"));
        for (Object o : records) {
            JSONArray items = ((JSONObject) o).getJSONArray("recordItemList");
            for (Object i : items == null ? new JSONArray() : items) {
                if (call.getString("callId").equals(((JSONObject) i).getString("callSid"))) {
                    ((JSONObject) i).put("voiceDuration", (System.currentTimeMillis() - ((JSONObject) i).getLongValue("createTime")) / 1000);
                }
            }
        }
        event(call.getString("caller"), 7, call.getString("callId"), call.getString("callee"), 0, null);
        event(call.getString("callee"), 7, call.getString("callId"), call.getString("caller"), 0, null);
    }

    /** Queues an event for an online account; peers and offline accounts get none. */
    private void event(String account, int event, String id, String extra, int exData, String userData) {
        JSONArray events = online.get(account);
        if (events != null) {
            events.add(new JSONObject(true).fluentPut("event", event).fluentPut("id", id).fluentPut("extra", extra)
                    .fluentPut("exData", exData).fluentPut("userData", userData));
        }
    }
}
