// Stand-in server's IM area, for the easemob stand-in (stubs/src/main/java/com/easemob): login, messages and receipts
// kept for each account until its next poll, attachments kept among the server's files, groups.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * An IM account is a user's twAccount with its twPwd, or one of data.json "im.accounts" (name to password: doctors,
 * pelletia users). Groups are data.json "im.groups": [{groupId, groupName, members: [account, ...]}].
 * A doctor's message is sent as the app sends one: im/login as the doctor, then im/send.
 * Codes: -1014 the account logged in again elsewhere, -1023 the account is gone, -2001 sending there is not allowed,
 * 401 no such login.
 */
final class ImChat {

    private final StubServer server;
    private final JSONArray users;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JSONObject> groups = new HashMap<>();
    /** Login token to account, and each account's latest token. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> latest = new HashMap<>();
    /** Tokens of logins that a later login of the same account replaced. */
    private final Set<String> replaced = new HashSet<>();
    /** What waits for each account's next poll: {kind: msg, message} or {kind: delivery|read, msgId, from}. */
    private final Map<String, List<JSONObject>> waiting = new HashMap<>();

    ImChat(StubServer server, JSONObject seed) {
        this.server = server;
        users = seed.getJSONObject("accounts").getJSONArray("users");
        JSONObject im = seed.getJSONObject("im");
        if (im != null) {
            im.getJSONObject("accounts").forEach((name, password) -> passwords.put(name, (String) password));
            for (Object group : im.getJSONArray("groups")) {
                groups.put(((JSONObject) group).getString("groupId"), (JSONObject) group);
            }
        }
        server.route("im/login", false, this::login);
        server.route("im/logout", false, this::logout);
        server.route("im/poll", false, this::poll);
        server.route("im/send", false, this::send);
        server.route("im/ack", false, this::ack);
        server.route("im/upload", false, this::upload);
        server.route("im/groups", false, this::groups);
    }

    /** The account's password, or null when there is no such account. Users registered since are found by their session. */
    private String password(String account) {
        List<JSONObject> known = new ArrayList<>(server.sessions.values());
        users.forEach(user -> known.add((JSONObject) user));
        for (JSONObject user : known) {
            if (account.equals(user.getString("twAccount"))) {
                return user.getString("twPwd");
            }
        }
        return passwords.get(account);
    }

    private Object login(Request r) {
        String account = r.p("username");
        String password = account == null ? null : password(account);
        if (password == null || !password.equals(r.p("password"))) {
            return fail(Accounts.WRONG_PASSWORD, "wrong IM account or password");
        }
        String token = UUID.randomUUID().toString();
        String old = latest.put(account, token);
        if (old != null) {
            tokens.remove(old);
            replaced.add(old);
        }
        tokens.put(token, account);
        return ok(new JSONObject().fluentPut("token", token));
    }

    private Object logout(Request r) {
        String account = tokens.remove(r.p("token"));
        if (account != null) {
            latest.remove(account, r.p("token"));
        }
        return ok(null);
    }

    /** Why this token may not be used, or null when it may. */
    private JSONObject denied(String token) {
        if (replaced.remove(token)) {
            return fail(-1014, "the account logged in on another device");
        }
        String account = tokens.get(token);
        if (account == null) {
            return fail(401, "not logged in");
        }
        return password(account) == null ? fail(-1023, "the account was removed") : null;
    }

    private Object poll(Request r) {
        JSONObject denied = denied(r.p("token"));
        if (denied != null) {
            return denied;
        }
        List<JSONObject> items = waiting.remove(tokens.get(r.p("token")));
        return ok(items == null ? new JSONArray() : new JSONArray(new ArrayList<>(items)));
    }

    private void enqueue(String account, JSONObject item) {
        waiting.computeIfAbsent(account, a -> new ArrayList<>()).add(item);
    }

    /** A message goes to its peer, or to every other member of its group. */
    private Object send(Request r) {
        JSONObject denied = denied(r.p("token"));
        if (denied != null) {
            return denied;
        }
        String from = tokens.get(r.p("token"));
        JSONObject message = JSON.parseObject(r.p("message"));
        message.put("from", from);
        String to = message.getString("to");
        List<String> recipients = new ArrayList<>();
        if ("Chat".equals(message.getString("chatType"))) {
            if (to != null && password(to) != null) {
                recipients.add(to);
            }
        } else if (groups.containsKey(to)) {
            JSONArray members = groups.get(to).getJSONArray("members");
            if (members.contains(from)) {
                members.forEach(member -> recipients.add((String) member));
                recipients.remove(from);
            }
        }
        if (recipients.isEmpty()) {
            return fail(-2001, "not allowed to send to " + to);
        }
        for (String recipient : recipients) {
            enqueue(recipient, new JSONObject().fluentPut("kind", "msg").fluentPut("message", message));
        }
        return ok(new JSONObject().fluentPut("msgId", message.getString("msgId")));
    }

    /** A delivery or read receipt, passed to the message's sender. */
    private Object ack(Request r) {
        JSONObject denied = denied(r.p("token"));
        if (denied != null) {
            return denied;
        }
        String to = r.p("to");
        String kind = r.p("kind");
        if (to == null || password(to) == null || !("read".equals(kind) || "delivery".equals(kind))) {
            return fail(400, "bad receipt");
        }
        enqueue(to, new JSONObject().fluentPut("kind", kind).fluentPut("msgId", r.p("msgId"))
                .fluentPut("from", tokens.get(r.p("token"))));
        return ok(null);
    }

    /** Keeps the file part "file" among the server's files and gives its URL. */
    private Object upload(Request r) {
        JSONObject denied = denied(r.p("token"));
        if (denied != null) {
            return denied;
        }
        byte[] file = r.file("file");
        if (file == null) {
            return fail(400, "no file");
        }
        String name = String.valueOf(r.p("filename"));
        String path = "im/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        server.files.put(path, file);
        return ok(new JSONObject().fluentPut("remoteUrl", StubServer.FILE_URL + path));
    }

    private Object groups(Request r) {
        JSONObject denied = denied(r.p("token"));
        if (denied != null) {
            return denied;
        }
        String account = tokens.get(r.p("token"));
        JSONArray mine = new JSONArray();
        for (JSONObject group : groups.values()) {
            if (group.getJSONArray("members").contains(account)) {
                mine.add(new JSONObject().fluentPut("groupId", group.getString("groupId"))
                        .fluentPut("groupName", group.getString("groupName")));
            }
        }
        return ok(mine);
    }
}
