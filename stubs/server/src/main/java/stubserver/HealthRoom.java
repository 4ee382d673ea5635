// Stand-in server's health-room area: the kiosks (machines) and hospitals of a city, free check-ups exchanged for score, and the users' reservations.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "healthRoom": machines (id, name, address, cityName, latitude, longitude as strings, exchangeScore, machineFlag,
 * service {name, summary, items}), reservations (userId, machineId, createTime, validateCode, used) and collected
 * ("userId/machineId"). The hospitals are those of the booking area. A check-up costs the machine's exchangeScore
 * from the user's score; totalTimes counts a machine's reservations.
 */
final class HealthRoom {

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final JSONArray machines;
    private final JSONArray reservations;
    private final JSONArray collected;
    private final JSONArray hospitals;
    private final SecureRandom random = new SecureRandom();

    HealthRoom(StubServer server, JSONObject seed) {
        JSONObject room = seed.getJSONObject("healthRoom");
        machines = room.getJSONArray("machines");
        reservations = room.getJSONArray("reservations");
        collected = room.getJSONArray("collected");
        hospitals = seed.getJSONObject("appointment").getJSONArray("hospitals");
        server.route("user/machine/location", false, r -> ok(viewsIn(r.p("cityName"))));
        server.route("user/hospital/location", false, this::hospitals);
        server.route("user/machine/detail", true, this::detail);
        server.route("user/machine/collect", true, this::collect);
        server.route("user/user/exchange_free_pysical", true, this::exchange);
        server.route("user/machine/reservation/detail", true, this::reservation);
        server.route("user/machine/reservation/list", true, this::myReservations);
    }

    private JSONObject machine(int id) {
        JSONArray found = Home.filter(machines, m -> m.getIntValue("id") == id);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** A machine as the app reads it, with how many check-ups it has given. */
    private JSONObject view(JSONObject m) {
        JSONObject view = (JSONObject) m.clone();
        view.put("totalTimes", Home.filter(reservations, r -> r.getIntValue("machineId") == m.getIntValue("id")).size());
        return view;
    }

    private JSONArray viewsIn(String city) {
        JSONArray result = new JSONArray();
        Home.filter(machines, m -> city == null || Appointment.samePlace(city, m.getString("cityName")))
                .forEach(m -> result.add(view((JSONObject) m)));
        return result;
    }

    private Object hospitals(Request r) {
        return ok(Home.filter(hospitals, h -> r.p("cityName") == null || Appointment.samePlace(r.p("cityName"), h.getString("cityName")),
                "id", "name", "logo", "level", "address", "lng", "lat"));
    }

    private Object detail(Request r) {
        JSONObject m = machine(r.i("machineId", 0));
        if (m == null) {
            return ok(null);
        }
        return ok(view(m).fluentPut("collected", collected.contains(r.user.getIntValue("id") + "/" + m.getIntValue("id"))));
    }

    /** Stores the machine among the user's collected ones. */
    private Object collect(Request r) {
        if (machine(r.i("machineId", 0)) == null) {
            return fail(404, "健康小屋不存在");
        }
        String key = r.user.getIntValue("id") + "/" + r.i("machineId", 0);
        if (!collected.contains(key)) {
            collected.add(key);
        }
        return ok(null);
    }

    /** Takes the machine's exchangeScore from the user's score and books a check-up; data is the reservation's id. */
    private Object exchange(Request r) {
        if (r.i("uid", 0) != r.user.getIntValue("id")) {
            return fail(Accounts.NOT_YOURS, "用户不符");
        }
        JSONObject m = machine(r.i("machineId", 0));
        if (m == null) {
            return fail(404, "健康小屋不存在");
        }
        int score = r.user.getIntValue("score");
        if (score < m.getIntValue("exchangeScore")) {
            return fail(402, "积分不足");
        }
        r.user.put("score", score - m.getIntValue("exchangeScore"));
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        }
        int id = reservations.stream().mapToInt(o -> ((JSONObject) o).getIntValue("id")).max().orElse(0) + 1;
        reservations.add(new JSONObject(true).fluentPut("id", id).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("machineId", m.getIntValue("id")).fluentPut("createTime", System.currentTimeMillis())
                .fluentPut("validateCode", code.toString()).fluentPut("used", false));
        return ok(id);
    }

    /** A reservation with its machine and service. */
    private JSONObject reservationView(JSONObject reservation) {
        JSONObject m = machine(reservation.getIntValue("machineId"));
        return ((JSONObject) reservation.clone()).fluentPut("machine", new JSONObject(true).fluentPut("name", m.get("name"))
                .fluentPut("address", m.get("address")).fluentPut("latitude", m.get("latitude")).fluentPut("longitude", m.get("longitude")))
                .fluentPut("service", m.get("service"));
    }

    private Object reservation(Request r) {
        JSONArray found = Home.filter(reservations, o -> o.getIntValue("id") == r.i("reservationId", 0)
                && o.getIntValue("userId") == r.user.getIntValue("id"));
        return found.isEmpty() ? fail(404, "预约不存在") : ok(reservationView(found.getJSONObject(0)));
    }

    /** The user's reservations, newest first. */
    private Object myReservations(Request r) {
        List<JSONObject> mine = new ArrayList<>();
        Home.filter(reservations, o -> o.getIntValue("userId") == r.user.getIntValue("id"))
                .forEach(o -> mine.add(reservationView((JSONObject) o)));
        mine.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return ok(mine);
    }
}
