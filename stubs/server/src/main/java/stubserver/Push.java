// Stand-in server's push area (for the Baidu push stand-in): binds a channel per app key and queues the messages sent to it until polled.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * push/bind (apiKey) gives {appId, userId, channelId}; push/poll (channelId) hands over and drops what is queued;
 * push/send (channelId, message | title, description; customContent) queues one message, as the push console would.
 * A message with a title or description shows as a notification, any other is passed to the app as it is.
 */
final class Push {

    static final int NO_CHANNEL = 1101;

    /** App key to its bind record. */
    private final Map<String, JSONObject> bindings = new HashMap<>();
    /** Channel id to the messages waiting for it. */
    private final Map<String, JSONArray> queues = new HashMap<>();
    /** Channels bound since the server started: a channel of before a reset is not given again. */
    private static long channels;

    Push(StubServer server) {
        server.route("push/bind", false, this::bind);
        server.route("push/poll", false, this::poll);
        server.route("push/send", false, this::send);
    }

    private Object bind(Request r) {
        String apiKey = r.p("apiKey");
        if (apiKey == null || apiKey.isEmpty()) {
            return fail(NO_CHANNEL, "apiKey missing");
        }
        JSONObject binding = bindings.get(apiKey);
        if (binding == null) {
            long n = 3000000000000000000L + ++channels;
            binding = new JSONObject(true).fluentPut("appId", String.valueOf(1000000 + bindings.size() + 1))
                    .fluentPut("userId", String.valueOf(n + 1000)).fluentPut("channelId", String.valueOf(n));
            bindings.put(apiKey, binding);
            queues.put(binding.getString("channelId"), new JSONArray());
        }
        return ok(binding);
    }

    private Object poll(Request r) {
        JSONArray queue = queues.get(r.p("channelId"));
        if (queue == null) {
            return fail(NO_CHANNEL, "no such channel");
        }
        JSONArray waiting = new JSONArray();
        waiting.addAll(queue);
        queue.clear();
        return ok(waiting);
    }

    private Object send(Request r) {
        JSONObject message = new JSONObject(true);
        for (String name : new String[]{"message", "title", "description", "customContent"}) {
            if (r.p(name) != null) {
                message.put(name, r.p(name));
            }
        }
        return queue(r.p("channelId"), message) ? ok(null) : fail(NO_CHANNEL, "no such channel");
    }

    /** Queues a message for a bound channel; false when no app bound it. */
    boolean queue(String channelId, JSONObject message) {
        JSONArray queue = queues.get(channelId);
        if (queue == null) {
            return false;
        }
        queue.add(message);
        return true;
    }
}
