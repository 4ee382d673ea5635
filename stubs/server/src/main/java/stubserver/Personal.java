// Stand-in server's personal-centre areas: emergency contacts, feedback and the message centre's sessions.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "personal": emergencyContacts and sessions (consult items of the message centre), each with the userId it
 * belongs to; feedback received is kept in the same section. The message centre also lists the user's consults that
 * have a session (seed "consult" records, with their doctor), as the centre opens their chat or call.
 */
final class Personal {

    private final JSONArray contacts;
    private final JSONArray sessions;
    private final JSONArray records;
    private final JSONArray doctors;
    private final JSONArray feedback = new JSONArray();

    Personal(StubServer server, JSONObject seed) {
        JSONObject personal = seed.getJSONObject("personal");
        contacts = personal.getJSONArray("emergencyContacts");
        sessions = personal.getJSONArray("sessions");
        records = seed.getJSONObject("consult").getJSONArray("records");
        doctors = seed.getJSONArray("doctors");
        server.route("user/user/get_emergency_contacts", true, r -> ok(Home.filter(contacts, c -> mine(r, c))));
        server.route("user/user/save_emergency_contact", true, this::saveContact);
        server.route("user/user/delete_emergency_contact", true, this::deleteContact);
        server.route("user/user/feedback", false, this::feedback);
        server.route("user/message/center_list", true, this::centerList);
        server.route("user/message/session_info", true, this::sessionInfo);
    }

    private static boolean mine(Request r, JSONObject record) {
        return record.getIntValue("userId") == r.user.getIntValue("id");
    }

    /** Adds a contact (no id) or changes one of the user's; a default contact makes the others not default. */
    private Object saveContact(Request r) {
        String mobile = r.p("mobile");
        int relationship = r.i("relationship", 0);
        if (r.p("name") == null || r.p("name").trim().isEmpty() || mobile == null || !mobile.matches("\\d{11}")
                || relationship < 1 || relationship > 5) {
            return fail(400, "联系人信息不完整");
        }
        JSONObject contact;
        if (r.i("id", 0) > 0) {
            JSONArray found = Home.filter(contacts, c -> mine(r, c) && c.getIntValue("id") == r.i("id", 0));
            if (found.isEmpty()) {
                return fail(404, "联系人不存在");
            }
            contact = found.getJSONObject(0);
        } else {
            contact = new JSONObject(true).fluentPut("userId", r.user.getIntValue("id"))
                    .fluentPut("id", contacts.stream().mapToInt(c -> ((JSONObject) c).getIntValue("id")).max().orElse(0) + 1);
            contacts.add(contact);
        }
        boolean isDefault = r.i("isDefault", 0) == 1;
        if (isDefault) {
            Home.filter(contacts, c -> mine(r, c)).forEach(c -> ((JSONObject) c).put("isDefault", false));
        }
        contact.fluentPut("name", r.p("name").trim()).fluentPut("relationship", relationship).fluentPut("mobile", mobile)
                .fluentPut("isDefault", isDefault);
        return ok(contact);
    }

    private Object deleteContact(Request r) {
        return contacts.removeIf(c -> mine(r, (JSONObject) c) && ((JSONObject) c).getIntValue("id") == r.i("id", 0))
                ? ok(null) : fail(404, "联系人不存在");
    }

    private Object feedback(Request r) {
        if (r.p("content") == null || r.p("content").trim().isEmpty()) {
            return fail(400, "反馈内容为空");
        }
        feedback.add(new JSONObject(true).fluentPut("uid", r.p("uid")).fluentPut("content", r.p("content").trim())
                .fluentPut("createTime", System.currentTimeMillis()));
        return ok(null);
    }

    /** The user's sessions: the seeded ones, then each consult with a session not among them, with its doctor. */
    private List<Object> sessions(Request r) {
        List<Object> mine = new ArrayList<>(Home.filter(sessions, s -> mine(r, s)));
        for (Object o : Home.filter(records, c -> mine(r, c) && c.getString("session") != null && !c.getString("session").isEmpty())) {
            JSONObject view = (JSONObject) ((JSONObject) o).clone();
            if (mine.stream().noneMatch(s -> view.getString("session").equals(((JSONObject) s).getString("session")))) {
                Home.filter(doctors, d -> d.getIntValue("id") == view.getIntValue("doctorId"))
                        .forEach(d -> view.fluentPut("doctor", d).fluentPut("doctorName", ((JSONObject) d).getString("name")));
                mine.add(view);
            }
        }
        return mine;
    }

    /** Page (from 1, of size) of the user's sessions, newest first. */
    private Object centerList(Request r) {
        List<Object> mine = sessions(r);
        mine.sort(Comparator.comparingLong(s -> -((JSONObject) s).getLongValue("createTime")));
        int size = Math.max(1, r.i("size", 20));
        int from = Math.min(mine.size(), (Math.max(1, r.i("page", 1)) - 1) * size);
        return ok(mine.subList(from, Math.min(mine.size(), from + size))).fluentPut("total", mine.size());
    }

    /** The named sessions (comma separated) of the user, keyed by session. */
    private Object sessionInfo(Request r) {
        JSONObject data = new JSONObject(true);
        for (String session : String.valueOf(r.p("sessions")).split(",")) {
            sessions(r).stream().filter(s -> session.equals(((JSONObject) s).getString("session")))
                    .forEach(s -> data.put(session, s));
        }
        return ok(data);
    }
}
