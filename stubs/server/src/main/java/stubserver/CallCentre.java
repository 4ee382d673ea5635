// Stand-in server's call centre (the bridge that rings the patient and the doctor for a phone consult's call-back):
// the push channel each user's app binds, and the end of a call when the doctor's side hangs up, told by push.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * user/user/update_user_channelid (channelId) keeps the session user's push channel. A call-back started by
 * user/call/start (Consult) rings until the doctor's side hangs up: callcentre/hangup (recordId) ends it and pushes the
 * pass-through message {custom_content: {type "callend", state 0, createTime (the call's start), duration, leftCount}}
 * to the patient's channel; a consult with no call left is done.
 */
final class CallCentre {

    private final StubServer server;
    private final JSONArray records;

    CallCentre(StubServer server, JSONObject seed) {
        this.server = server;
        records = seed.getJSONObject("consult").getJSONArray("records");
        server.route("user/user/update_user_channelid", true, this::channel);
        server.route("callcentre/hangup", false, this::hangUp);
    }

    private Object channel(Request r) {
        if (r.p("channelId") == null || r.p("channelId").isEmpty()) {
            return fail(3001, "参数不能为空");
        }
        r.user.put("channelId", r.p("channelId"));
        return ok(null);
    }

    private Object hangUp(Request r) {
        JSONArray calling = Home.filter(records, c -> c.getIntValue("id") == r.i("recordId", 0) && c.getBooleanValue("calling"));
        if (calling.isEmpty()) {
            return fail(404, "没有进行中的通话");
        }
        JSONObject record = calling.getJSONObject(0);
        long start = record.getLongValue("callStart");
        long seconds = (System.currentTimeMillis() - start) / 1000;
        record.put("calling", false);
        if (record.getIntValue("leftCount") <= 0) {
            record.put("consultState", 2);
        }
        JSONObject end = new JSONObject(true).fluentPut("type", "callend").fluentPut("state", 0).fluentPut("createTime", start)
                .fluentPut("duration", seconds / 60 + "分" + seconds % 60 + "秒").fluentPut("leftCount", record.getIntValue("leftCount"));
        String channel = server.accounts.byId(record.getIntValue("userId")).getString("channelId");
        if (channel != null) {
            server.push.queue(channel, new JSONObject().fluentPut("message", new JSONObject().fluentPut("custom_content", end).toJSONString()));
        }
        return ok(end);
    }
}
