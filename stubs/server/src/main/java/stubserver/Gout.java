// Stand-in server's gout assessment: base information, the monthly four-step assessment and its history, revisit reminders, privacy authorisation.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "gout": diseaseTypes (comorbidities offered), stonePoints (joint ids of the body pictures), monthTemplate (the
 * four steps with nothing filled in), baseInfos and assessments (each with its userId; an assessment keeps its record,
 * the four steps as filled in), revisits (reminders with userId) and doctors (with the userIds that authorised them).
 */
final class Gout {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private final JSONObject seed;
    private final JSONArray assessments;
    private final JSONArray revisits;
    private final Map<Integer, JSONObject> baseInfos = new HashMap<>();

    Gout(StubServer server, JSONObject all) {
        seed = all.getJSONObject("gout");
        assessments = seed.getJSONArray("assessments");
        revisits = seed.getJSONArray("revisits");
        for (Object o : seed.getJSONArray("baseInfos")) {
            baseInfos.put(((JSONObject) o).getIntValue("userId"), (JSONObject) o);
        }
        String p = "user/gout/";
        server.route(p + "home_page", true, this::homePage);
        server.route(p + "disease_type", false, r -> ok(seed.getJSONArray("diseaseTypes")));
        server.route(p + "get_base_info", true, this::baseInfo);
        server.route(p + "save_base_info", true, this::saveBaseInfo);
        server.route(p + "get_month_assess", true, this::monthAssess);
        server.route(p + "save_month_assess", true, this::saveMonthAssess);
        server.route(p + "get_assess_history_list", true, this::historyList);
        server.route(p + "get_assess_history_detail", true, this::historyDetail);
        server.route(p + "privacy_auth/doctors", true, this::doctors);
        server.route(p + "privacy_auth/set", true, this::setAuth);
        server.route("user/revisit_remind/list", true, this::revisitList);
        server.route("user/revisit_remind/save", true, this::saveRevisit);
        server.route("user/revisit_remind/delete", true, r -> revisits.removeIf(v -> mine(r, (JSONObject) v)
                && ((JSONObject) v).getIntValue("id") == r.i("id", 0)) ? ok(null) : fail(404, "提醒不存在"));
    }

    private static int uid(Request r) {
        return r.user.getIntValue("id");
    }

    private static boolean mine(Request r, JSONObject record) {
        return record.getIntValue("userId") == uid(r);
    }

    private static JSONObject copy(Object o) {
        return JSON.parseObject(JSON.toJSONString(o));
    }

    private List<JSONObject> myAssessments(Request r) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : assessments) {
            if (mine(r, (JSONObject) o)) {
                mine.add((JSONObject) o);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return mine;
    }

    private static boolean thisMonth(JSONObject assessment) {
        LocalDate date = LocalDate.ofInstant(java.time.Instant.ofEpochMilli(assessment.getLongValue("createTime")), ZONE);
        LocalDate now = LocalDate.now(ZONE);
        return date.getYear() == now.getYear() && date.getMonth() == now.getMonth();
    }

    /** alertFlag 1 while the base information is missing, 2 while this month's assessment is not done, else 0. */
    private Object homePage(Request r) {
        List<JSONObject> mine = myAssessments(r);
        boolean done = !mine.isEmpty() && thisMonth(mine.get(0));
        int flag = !baseInfos.containsKey(uid(r)) ? 1 : done ? 0 : 2;
        LocalDate now = LocalDate.now(ZONE);
        int left = now.lengthOfMonth() - now.getDayOfMonth();
        return ok(new JSONObject(true).fluentPut("alertFlag", flag)
                .fluentPut("alertMsg", flag == 2 ? "本月尚未评估，请及时完成月度评估" : "")
                .fluentPut("evaluateDes", seed.getString("evaluateDes"))
                .fluentPut("evaluateNum", mine.size())
                .fluentPut("evaluateDate", mine.isEmpty() ? 0 : mine.get(0).getLongValue("createTime"))
                .fluentPut("lastDays", done ? "本月已评估" : "本月还剩" + left + "天"));
    }

    private JSONArray stones(String ids) {
        Set<String> chosen = new HashSet<>(Arrays.asList(String.valueOf(ids).split(",")));
        JSONArray list = new JSONArray();
        for (Object id : seed.getJSONArray("stonePoints")) {
            list.add(new JSONObject(true).fluentPut("id", id).fluentPut("selected", chosen.contains(String.valueOf(id))));
        }
        return list;
    }

    private static int count(String ids) {
        return ids == null || ids.trim().isEmpty() ? 0 : ids.split(",").length;
    }

    private Object baseInfo(Request r) {
        JSONObject info = baseInfos.get(uid(r));
        JSONObject view = info == null ? new JSONObject(true).fluentPut("stoneIds", "").fluentPut("diseaseList", new JSONArray())
                : copy(info);
        view.remove("userId");
        return ok(view.fluentPut("stoneNum", count(view.getString("stoneIds"))).fluentPut("stoneList", stones(view.getString("stoneIds"))));
    }

    /** Keeps historyYear, stoneIds and diseaseList (a typed comorbidity gets the id of a type of that name, if any). */
    private Object saveBaseInfo(Request r) {
        JSONObject sent;
        try {
            sent = JSON.parseObject(r.p("jsonStr"));
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null) {
            return fail(400, "参数错误");
        }
        JSONArray diseases = new JSONArray();
        for (Object o : sent.getJSONArray("diseaseList") == null ? new JSONArray() : sent.getJSONArray("diseaseList")) {
            JSONObject d = (JSONObject) o;
            String name = d.getString("diseaseName");
            if (name == null || name.trim().isEmpty() || d.getIntValue("year") < 1) {
                return fail(400, "合并症信息不完整");
            }
            int id = d.getIntValue("diseaseId");
            for (Object t : seed.getJSONArray("diseaseTypes")) {
                if (id == 0 && name.equals(((JSONObject) t).getString("name"))) {
                    id = ((JSONObject) t).getIntValue("id");
                }
            }
            diseases.add(new JSONObject(true).fluentPut("diseaseId", id).fluentPut("diseaseName", name.trim())
                    .fluentPut("year", d.getIntValue("year")));
        }
        JSONObject info = new JSONObject(true).fluentPut("userId", uid(r)).fluentPut("id", uid(r))
                .fluentPut("historyYear", sent.getIntValue("historyYear"))
                .fluentPut("stoneIds", sent.getString("stoneIds") == null ? "" : sent.getString("stoneIds"))
                .fluentPut("diseaseList", diseases);
        baseInfos.put(uid(r), info);
        return ok(null);
    }

    /** The four steps to fill in, with what the user gave this month (or the base stones) already in. */
    private Object monthAssess(Request r) {
        JSONObject steps = copy(seed.getJSONObject("monthTemplate"));
        List<JSONObject> mine = myAssessments(r);
        JSONObject last = !mine.isEmpty() && thisMonth(mine.get(0)) ? mine.get(0).getJSONObject("record") : null;
        JSONObject base = baseInfos.get(uid(r));
        String stoneIds = last != null ? last.getString("stoneIds") : base != null ? base.getString("stoneIds") : "";
        steps.put("firstStep", new JSONObject(true).fluentPut("happenNum", last == null ? 0 : last.getIntValue("happenNum"))
                .fluentPut("stoneNum", count(stoneIds)).fluentPut("stoneList", stones(stoneIds)).fluentPut("stoneIds", stoneIds));
        if (last != null) {
            Map<Integer, String> values = new HashMap<>();
            for (Object v : last.getJSONArray("valueList")) {
                values.put(((JSONObject) v).getIntValue("id"), ((JSONObject) v).getString("value"));
            }
            for (Object v : steps.getJSONObject("secondStep").getJSONArray("valueList")) {
                JSONObject value = (JSONObject) v;
                value.put("value", values.get(value.getIntValue("id")));
                for (Object k : value.getJSONArray("kidList") == null ? new JSONArray() : value.getJSONArray("kidList")) {
                    ((JSONObject) k).put("value", values.get(((JSONObject) k).getIntValue("id")));
                }
            }
            JSONObject third = steps.getJSONObject("thirdStep");
            third.put("drugList", last.getJSONArray("drugList"));
            third.put("reactionList", last.getJSONArray("reactionList"));
            third.put("reactionIds", last.getString("reactionIds"));
            JSONObject fourth = steps.getJSONObject("fourthStep");
            fourth.put("painScore", last.getIntValue("painScore"));
            fourth.put("questionScore", last.getFloatValue("questionScore"));
            fourth.put("itemList", last.getJSONArray("itemList"));
        }
        return ok(steps);
    }

    /**
     * Stores the assessment: uric acid (the first value) is required and every HAQ item needs one option. The
     * record keeps the template's names with the chosen reactions and options marked, and the mean HAQ score.
     */
    private Object saveMonthAssess(Request r) {
        JSONObject sent;
        try {
            sent = JSON.parseObject(r.p("jsonStr"));
        } catch (RuntimeException e) {
            sent = null;
        }
        JSONObject template = seed.getJSONObject("monthTemplate");
        if (sent == null || sent.getJSONObject("firstStep") == null || sent.getJSONObject("secondStep") == null
                || sent.getJSONObject("thirdStep") == null || sent.getJSONObject("fourthStep") == null) {
            return fail(400, "评估数据不完整");
        }
        JSONArray values = sent.getJSONObject("secondStep").getJSONArray("valueList");
        if (values == null || values.isEmpty() || values.getJSONObject(0).getString("value") == null
                || values.getJSONObject(0).getString("value").trim().isEmpty()) {
            return fail(400, "请填写血尿酸");
        }
        Map<Integer, JSONObject> chosen = new HashMap<>();
        JSONArray sentItems = sent.getJSONObject("fourthStep").getJSONArray("itemList");
        for (Object o : sentItems == null ? new JSONArray() : sentItems) {
            JSONArray options = ((JSONObject) o).getJSONArray("optionList");
            if (options != null && !options.isEmpty()) {
                chosen.put(((JSONObject) o).getIntValue("id"), options.getJSONObject(0));
            }
        }
        JSONArray items = copy(template.getJSONObject("fourthStep")).getJSONArray("itemList");
        float sum = 0;
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            JSONObject pick = chosen.get(item.getIntValue("id"));
            if (pick == null) {
                return fail(400, "请完成HAQ问卷：" + item.getString("name"));
            }
            for (Object op : item.getJSONArray("optionList")) {
                JSONObject option = (JSONObject) op;
                boolean same = option.getString("name").equals(pick.getString("name"));
                option.put("selected", same ? 1 : 0);
                sum += same ? option.getFloatValue("score") : 0;
            }
        }
        JSONObject third = sent.getJSONObject("thirdStep");
        Set<String> reactionIds = new HashSet<>(Arrays.asList(String.valueOf(third.getString("reactionIds")).split(",")));
        JSONArray reactions = copy(template.getJSONObject("thirdStep")).getJSONArray("reactionList");
        for (Object o : reactions) {
            ((JSONObject) o).put("selected", reactionIds.contains(((JSONObject) o).getString("id")) ? 1 : 0);
        }
        JSONObject first = sent.getJSONObject("firstStep");
        String stoneIds = first.getString("stoneIds") == null ? "" : first.getString("stoneIds");
        JSONObject record = new JSONObject(true).fluentPut("happenNum", first.getIntValue("happenNum"))
                .fluentPut("stoneNum", count(stoneIds)).fluentPut("stoneIds", stoneIds).fluentPut("stoneList", stones(stoneIds))
                .fluentPut("valueList", values)
                .fluentPut("drugList", third.getJSONArray("drugList") == null ? new JSONArray() : third.getJSONArray("drugList"))
                .fluentPut("reactionList", reactions).fluentPut("reactionIds", third.getString("reactionIds"))
                .fluentPut("painScore", sent.getJSONObject("fourthStep").getIntValue("painScore"))
                .fluentPut("questionScore", items.isEmpty() ? 0 : sum / items.size()).fluentPut("itemList", items);
        long now = System.currentTimeMillis();
        int id = assessments.stream().mapToInt(a -> ((JSONObject) a).getIntValue("id")).max().orElse(0) + 1;
        assessments.add(new JSONObject(true).fluentPut("userId", uid(r)).fluentPut("id", id).fluentPut("status", 0)
                .fluentPut("assessTime", 0).fluentPut("createTime", now).fluentPut("record", record));
        return ok(null);
    }

    private static JSONObject summary(JSONObject assessment) {
        JSONObject view = copy(assessment);
        view.remove("record");
        view.remove("userId");
        return view;
    }

    /** Page (offset, size) of the user's assessments, newest first. */
    private Object historyList(Request r) {
        List<JSONObject> mine = myAssessments(r);
        int from = Math.min(mine.size(), Math.max(0, r.i("offset", 0)));
        JSONArray page = new JSONArray();
        for (JSONObject a : mine.subList(from, Math.min(mine.size(), from + Math.max(1, r.i("size", 10))))) {
            page.add(summary(a));
        }
        return ok(page).fluentPut("total", mine.size()).fluentPut("offset", from);
    }

    private Object historyDetail(Request r) {
        for (JSONObject a : myAssessments(r)) {
            if (a.getIntValue("id") == r.i("assessId", 0)) {
                return ok(a.getJSONObject("record"));
            }
        }
        return fail(404, "评估记录不存在");
    }

    /** Page of 10 of the doctors the user consulted; auth is 0 when the user authorised the doctor, else -1. */
    private Object doctors(Request r) {
        JSONArray mine = new JSONArray();
        for (Object o : seed.getJSONArray("doctors")) {
            JSONObject doctor = (JSONObject) o;
            if (doctor.getJSONArray("userIds").contains(uid(r))) {
                JSONObject view = copy(doctor);
                view.remove("userIds");
                view.remove("authorised");
                mine.add(view.fluentPut("auth", doctor.getJSONArray("authorised").contains(uid(r)) ? 0 : -1));
            }
        }
        int from = Math.min(mine.size(), Math.max(0, r.i("offset", 0)));
        return ok(new JSONArray(mine.subList(from, Math.min(mine.size(), from + 10)))).fluentPut("total", mine.size());
    }

    /** Toggles the user's authorisation of a doctor the user consulted. */
    private Object setAuth(Request r) {
        for (Object o : seed.getJSONArray("doctors")) {
            JSONObject doctor = (JSONObject) o;
            if (doctor.getIntValue("id") == r.i("doctorId", 0) && doctor.getJSONArray("userIds").contains(uid(r))) {
                JSONArray authorised = doctor.getJSONArray("authorised");
                if (!authorised.remove((Object) uid(r))) {
                    authorised.add(uid(r));
                }
                return ok(null);
            }
        }
        return fail(404, "医生不存在");
    }

    /**
     * Page of 10 of the user's reminders; status 1 hides the finished ones (status 0: no visit date passed yet, 1: some, 2: all).
     * Each has up to four revisit dates, one every 30 days from the out-of-hospital date.
     */
    private Object revisitList(Request r) {
        long today = LocalDate.now(ZONE).atStartOfDay(ZONE).toInstant().toEpochMilli();
        JSONArray mine = new JSONArray();
        for (Object o : revisits) {
            JSONObject remind = (JSONObject) o;
            if (!mine(r, remind)) {
                continue;
            }
            JSONObject view = copy(remind);
            view.remove("userId");
            JSONArray dates = new JSONArray();
            int passed = 0;
            for (int i = 1; i <= 4; i++) {
                long date = remind.getLongValue("outDate") + i * 30L * 86400000L;
                passed += date < today ? 1 : 0;
                dates.add(new JSONObject(true).fluentPut("id", remind.getIntValue("id") * 10 + i)
                        .fluentPut("remindId", remind.getIntValue("id")).fluentPut("revisitDate", date).fluentPut("isRemind", date >= today));
            }
            view.fluentPut("status", passed == 4 ? 2 : passed > 0 ? 1 : 0).fluentPut("timeTables", dates);
            if (r.i("status", 0) != 1 || view.getIntValue("status") != 2) {
                mine.add(view);
            }
        }
        mine.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("outDate"), ((JSONObject) a).getLongValue("outDate")));
        int from = Math.min(mine.size(), Math.max(0, r.i("offset", 0)));
        return ok(new JSONArray(mine.subList(from, Math.min(mine.size(), from + 10)))).fluentPut("total", mine.size());
    }

    private Object saveRevisit(Request r) {
        LocalDate out;
        try {
            out = LocalDate.parse(String.valueOf(r.p("outTime")));
        } catch (RuntimeException e) {
            return fail(400, "出院日期错误");
        }
        if (r.p("hospitalName") == null || r.p("hospitalName").trim().isEmpty()) {
            return fail(400, "请填写医院名称");
        }
        JSONObject remind = null;
        for (Object o : revisits) {
            if (mine(r, (JSONObject) o) && ((JSONObject) o).getIntValue("id") == r.i("id", 0)) {
                remind = (JSONObject) o;
            }
        }
        if (remind == null && r.i("id", 0) > 0) {
            return fail(404, "提醒不存在");
        } else if (remind == null) {
            remind = new JSONObject(true).fluentPut("userId", uid(r))
                    .fluentPut("id", revisits.stream().mapToInt(v -> ((JSONObject) v).getIntValue("id")).max().orElse(0) + 1);
            revisits.add(remind);
        }
        remind.fluentPut("hospitalName", r.p("hospitalName").trim()).fluentPut("doctorName", r.p("doctorName"))
                .fluentPut("outDate", out.atStartOfDay(ZONE).toInstant().toEpochMilli());
        return ok(null);
    }
}
