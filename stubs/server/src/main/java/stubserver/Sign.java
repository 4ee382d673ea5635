// Stand-in server's family-doctor area: community health centres with their teams and doctors, the user's family, and applications to sign with a team.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "familyDoctor": communities (id, name, logo, address, phone, cityName, provinceName, cityCode, lng, lat,
 * communityService, communitySignNotice, teams [{id, name, groupChatId, groupChatName, doctors}]), labels (the
 * health tags), homes (per userId: id, address, applyYear, members) and signs ({userId, teamId, doctorId, status 1
 * applied / 2 signed}). A user signs with one team at a time.
 */
final class Sign {

    private final JSONArray communities;
    private final JSONArray signs;
    private final JSONObject seed;

    Sign(StubServer server, JSONObject root) {
        seed = root.getJSONObject("familyDoctor");
        communities = seed.getJSONArray("communities");
        signs = seed.getJSONArray("signs");
        server.route("user/sign/get_signed_or_recommend_csc", true, this::signedOrNearest);
        server.route("user/sign/get_signed_team_info", true, this::teamInfo);
        server.route("user/sign/get_csc_of_city", true, this::ofCity);
        server.route("user/sign/get_open_csc_city", true, this::openCities);
        server.route("user/sign/get_csc_details", true, this::details);
        server.route("user/sign/get_doctor_details", true, this::doctor);
        server.route("user/sign/get_chatgroup_members", true, this::members);
        server.route("user/sign/get_membersInfo_before_apply", true, this::home);
        server.route("user/sign/submit_apply_new", true, this::apply);
    }

    private JSONObject sign(Request r) {
        JSONArray found = Home.filter(signs, s -> s.getIntValue("userId") == r.user.getIntValue("id"));
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** The community and team of a team id, or null. */
    private JSONObject[] team(int teamId) {
        for (Object c : communities) {
            for (Object t : ((JSONObject) c).getJSONArray("teams")) {
                if (((JSONObject) t).getIntValue("id") == teamId) {
                    return new JSONObject[]{(JSONObject) c, (JSONObject) t};
                }
            }
        }
        return null;
    }

    /** Metres between two points on the earth. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** A community without its teams, with its distance from (lon, lat) when both are sent, and its signed count. */
    private JSONObject view(JSONObject c, Request r) {
        JSONObject view = (JSONObject) c.clone();
        view.remove("teams");
        view.put("totalSigned", Home.filter(signs, s -> s.getIntValue("status") == 2
                && team(s.getIntValue("teamId"))[0] == c).size());
        if (r.p("lon") != null && r.p("lat") != null) {
            double m = metres(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon")), c.getDoubleValue("lat"), c.getDoubleValue("lng"));
            view.put("metres", m);
            view.put("distance", m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000));
        }
        return view;
    }

    private List<JSONObject> nearestFirst(JSONArray list, Request r) {
        List<JSONObject> result = new ArrayList<>();
        list.forEach(c -> result.add(view((JSONObject) c, r)));
        result.sort((a, b) -> Double.compare(a.getDoubleValue("metres"), b.getDoubleValue("metres")));
        return result;
    }

    /** The community of the user's team, else the nearest one (null without a position). */
    private Object signedOrNearest(Request r) {
        JSONObject sign = sign(r);
        if (sign != null) {
            return ok(view(team(sign.getIntValue("teamId"))[0], r));
        }
        return ok(r.p("lon") == null || communities.isEmpty() ? null : nearestFirst(communities, r).get(0));
    }

    /** signStatus 0 none, 1 applied (apply* names), 2 signed (signed* names, the doctors and the group chat). */
    private Object teamInfo(Request r) {
        JSONObject sign = sign(r);
        JSONObject info = new JSONObject(true).fluentPut("signStatus", sign == null ? 0 : sign.getIntValue("status"));
        if (sign != null && sign.getIntValue("status") == 1) {
            JSONObject[] ct = team(sign.getIntValue("teamId"));
            info.fluentPut("applyHospitalName", ct[0].get("name")).fluentPut("applyTeamName", ct[1].get("name"));
        } else if (sign != null) {
            JSONObject[] ct = team(sign.getIntValue("teamId"));
            info.fluentPut("name", ct[0].get("name")).fluentPut("signedTeamId", ct[1].get("id"))
                    .fluentPut("signedTeamName", ct[1].get("name")).fluentPut("groupChatId", ct[1].get("groupChatId"))
                    .fluentPut("groupChatName", ct[1].get("groupChatName")).fluentPut("doctors", new JSONArray());
            ct[1].getJSONArray("doctors").forEach(d -> info.getJSONArray("doctors").add(withSession(d, r)));
        }
        return ok(info);
    }

    private Object ofCity(Request r) {
        JSONArray inCity = Home.filter(communities, c -> Appointment.samePlace(r.p("cityName"), c.getString("cityName")));
        return ok(nearestFirst(inCity, r));
    }

    /** The cities that have a community, once each. */
    private Object openCities(Request r) {
        JSONArray cities = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (Object o : communities) {
            JSONObject c = (JSONObject) o;
            if (!seen.contains(c.getString("cityName"))) {
                seen.add(c.getString("cityName"));
                cities.add(new JSONObject(true).fluentPut("cityCode", c.get("cityCode")).fluentPut("cityName", c.get("cityName"))
                        .fluentPut("provinceName", c.get("provinceName")));
            }
        }
        return ok(cities);
    }

    private Object details(Request r) {
        JSONArray found = Home.filter(communities, c -> c.getIntValue("id") == r.i("id", 0));
        if (found.isEmpty()) {
            return fail(404, "社区不存在");
        }
        return ok(view(found.getJSONObject(0), r).fluentPut("teams", found.getJSONObject(0).get("teams")));
    }

    /**
     * A team's doctor, with status: 1 may apply, 2 applied to this team, 3 applied to another team, 4 signed with
     * this team, 5 signed with another team.
     */
    private Object doctor(Request r) {
        JSONObject[] ct = team(r.i("teamId", 0));
        JSONArray found = ct == null ? new JSONArray() : Home.filter(ct[1].getJSONArray("doctors"), d -> d.getIntValue("id") == r.i("doctorId", 0));
        if (found.isEmpty()) {
            return fail(404, "医生不存在");
        }
        JSONObject sign = sign(r);
        int status = 1;
        if (sign != null) {
            boolean same = sign.getIntValue("teamId") == r.i("teamId", 0);
            status = sign.getIntValue("status") == 2 ? (same ? 4 : 5) : (same ? 2 : 3);
        }
        return ok(withSession(found.getJSONObject(0), r).fluentPut("status", status));
    }

    /** A team doctor with the session of the user's one-to-one chat with them, named "sign-..." as the app's signed-doctor chats are. */
    private static JSONObject withSession(Object doctor, Request r) {
        JSONObject copy = (JSONObject) ((JSONObject) doctor).clone();
        return copy.fluentPut("sessionId", "sign-" + copy.get("id") + "-" + r.user.get("id"));
    }

    /** The doctors of the team whose group chat this is, then the user, who is in every group of theirs. */
    private Object members(Request r) {
        for (Object c : communities) {
            for (Object t : ((JSONObject) c).getJSONArray("teams")) {
                if (((JSONObject) t).getString("groupChatId").equals(r.p("groupChatId"))) {
                    JSONArray result = new JSONArray();
                    result.addAll(((JSONObject) t).getJSONArray("doctors"));
                    result.add(new JSONObject(true).fluentPut("id", r.user.get("id")).fluentPut("user", true).fluentPut("name", r.user.get("name"))
                            .fluentPut("twAccount", r.user.get("twAccount")).fluentPut("portrait", r.user.get("portrait")));
                    return ok(result);
                }
            }
        }
        return fail(404, "群组不存在");
    }

    /** The user's family (the user first, relationId 1) with every health tag; a new one holds just the user. */
    private Object home(Request r) {
        JSONArray found = Home.filter(seed.getJSONArray("homes"), h -> h.getIntValue("userId") == r.user.getIntValue("id"));
        JSONObject home = found.isEmpty() ? null : (JSONObject) found.getJSONObject(0).clone();
        if (home == null) {
            home = new JSONObject(true).fluentPut("id", 0).fluentPut("applyYear", 1).fluentPut("members", new JSONArray().fluentAdd(
                    new JSONObject(true).fluentPut("relationId", 1).fluentPut("relationName", "本人").fluentPut("userId", r.user.get("id"))
                            .fluentPut("name", r.user.get("name")).fluentPut("mobile", r.user.get("login"))
                            .fluentPut("identity", r.user.get("identity")).fluentPut("labels", new JSONArray())));
        }
        return ok(home.fluentPut("allLabels", seed.getJSONArray("labels")));
    }

    /** Applies to sign with a team's doctor, for the family in homeInfo (whose first member has a name, phone and identity). */
    private Object apply(Request r) {
        JSONObject[] ct = team(r.i("teamId", 0));
        if (ct == null || Home.filter(ct[1].getJSONArray("doctors"), d -> d.getIntValue("id") == r.i("doctorId", 0)).isEmpty()) {
            return fail(404, "签约团队不存在");
        }
        if (sign(r) != null) {
            return fail(409, "您已申请或签约家庭医生");
        }
        JSONObject home = r.p("homeInfo") == null ? null : JSON.parseObject(r.p("homeInfo"));
        JSONArray members = home == null ? null : home.getJSONArray("members");
        if (members == null || members.isEmpty() || home.getString("address") == null
                || !String.valueOf(members.getJSONObject(0).getString("identity")).matches("\\d{17}[\\dX]")) {
            return fail(400, "家庭信息不完整");
        }
        JSONArray homes = seed.getJSONArray("homes");
        homes.removeIf(h -> ((JSONObject) h).getIntValue("userId") == r.user.getIntValue("id"));
        home.fluentPut("userId", r.user.getIntValue("id")).fluentPut("id", homes.size() + 1);
        home.remove("allLabels");
        homes.add(home);
        signs.add(new JSONObject(true).fluentPut("userId", r.user.getIntValue("id")).fluentPut("teamId", r.i("teamId", 0))
                .fluentPut("doctorId", r.i("doctorId", 0)).fluentPut("status", 1).fluentPut("homeInfo", home));
        return ok(null);
    }
}
