// Stand-in server's medication area: drug catalogue and search, medication plans, today's doses, records taken and doctors' medication advice.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "medication": drugTypes (first two catalogue levels, each with twoList), drugs (third level, each with the
 * twoId it sits under), plans and records (each with its userId), advices (userId, orderId, wareId, detailList,
 * addToPlan). A plan's drugCycle holds weekday indexes, 0 = Monday .. 6 = Sunday.
 */
final class Medication {

    private final JSONArray types;
    private final JSONArray drugs;
    private final JSONArray plans;
    private final JSONArray records;
    private final JSONArray advices;
    private final JSONArray packs;
    private final JSONArray requests = new JSONArray();
    private int nextId = 1000;

    Medication(StubServer server, JSONObject seed) {
        JSONObject medication = seed.getJSONObject("medication");
        types = medication.getJSONArray("drugTypes");
        drugs = medication.getJSONArray("drugs");
        plans = medication.getJSONArray("plans");
        records = medication.getJSONArray("records");
        advices = medication.getJSONArray("advices");
        packs = seed.getJSONArray("servicePacks");
        String p = "user/drug/";
        server.route(p + "get_drug_list_first_two", false, r -> ok(types));
        server.route(p + "get_drug_list_third", false, r -> ok(Home.filter(drugs, d -> d.getIntValue("twoId") == r.i("twoId", 0))));
        server.route(p + "search_drug_list", false, r -> ok(Home.filter(drugs,
                d -> r.p("name") != null && !r.p("name").trim().isEmpty() && d.getString("name").contains(r.p("name").trim()))));
        server.route(p + "my_plan_list", false, r -> ok(Home.filter(plans, x -> mine(r, x))));
        server.route(p + "edit_use_plan", false, this::editPlan);
        server.route(p + "del_use_plan", false, r -> plans.removeIf(x -> ((JSONObject) x).getIntValue("id") == r.i("planId", 0))
                ? ok(null) : fail(404, "计划不存在"));
        server.route(p + "plan_use_list", false, this::planUseList);
        server.route(p + "recent_plan_list", false, this::recentPlanList);
        server.route(p + "already_use_list", false, r -> ok(new JSONObject(true)
                .fluentPut("isExsitPlan", hasPlan(r) ? 1 : 0).fluentPut("records", takenOn(r, LocalDate.now()))));
        server.route(p + "set_drug_use", false, this::setDrugUse);
        server.route(p + "del_drug_record", false, r -> records.removeIf(x -> ((JSONObject) x).getIntValue("id") == r.i("id", 0))
                ? ok(null) : fail(404, "记录不存在"));
        server.route(p + "save_drug_record", false, this::saveRecord);
        server.route(p + "my_drug_record_list", false, this::recordList);
        server.route(p + "beable_apply_advice", false, r -> {
            boolean free = Home.filter(requests, x -> sameOrder(r, x) && x.getIntValue("status") == 1).isEmpty();
            return ok(free).fluentPut("message", free ? "success" : "已申请，请等待医生回复");
        });
        server.route(p + "drug_advice_request", false, this::adviceRequest);
        server.route(p + "apply_record_list", false, r -> ok(Home.filter(requests, x -> sameOrder(r, x))));
        server.route("doctor/drug_advice/drug_advice_list", false, r -> {
            List<Object> mine = new ArrayList<>(Home.filter(advices, x -> mine(r, x)));
            int from = Math.min(mine.size(), r.i("offset", 0));
            return ok(mine.subList(from, Math.min(mine.size(), from + Math.max(1, r.i("size", 20))))).fluentPut("total", mine.size());
        });
        server.route(p + "advice_drug_plan", false, this::adviceDrugPlan);
    }

    private static boolean mine(Request r, JSONObject record) {
        return record.getIntValue("userId") == r.i("userId", -1);
    }

    private static boolean sameOrder(Request r, JSONObject record) {
        return mine(r, record) && record.getIntValue("orderId") == r.i("orderId", 0) && record.getIntValue("wareId") == r.i("wareId", 0);
    }

    private boolean hasPlan(Request r) {
        return !Home.filter(plans, x -> mine(r, x)).isEmpty();
    }

    /** Adds a plan (no planId) or changes the user's plan; drugs is the JSON list of its drugs. */
    private Object editPlan(Request r) {
        int hour = r.i("hour", -1);
        int minute = r.i("minute", -1);
        JSONArray details;
        try {
            details = JSON.parseArray(r.p("drugs"));
        } catch (RuntimeException e) {
            details = null;
        }
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59 || r.p("cycle") == null || !r.p("cycle").matches("[0-6](,[0-6])*")
                || details == null || details.isEmpty()) {
            return fail(400, "用药计划不完整");
        }
        JSONObject plan;
        if (r.p("planId") != null) {
            JSONArray found = Home.filter(plans, x -> mine(r, x) && x.getIntValue("id") == r.i("planId", 0));
            if (found.isEmpty()) {
                return fail(404, "计划不存在");
            }
            plan = found.getJSONObject(0);
        } else {
            plan = new JSONObject(true).fluentPut("id", nextId++).fluentPut("userId", r.i("userId", 0));
            plans.add(plan);
        }
        for (Object d : details) {
            ((JSONObject) d).put("planId", plan.getIntValue("id"));
        }
        plan.fluentPut("hour", r.p("hour")).fluentPut("minute", r.p("minute"))
                .fluentPut("reminderTime", String.format("%02d:%02d", hour, minute)).fluentPut("drugCycle", r.p("cycle"))
                .fluentPut("isReminder", r.i("isReminder", 0)).fluentPut("drugRemark", r.p("remark")).fluentPut("details", details);
        return ok(plan);
    }

    /** The user's plan doses due on day, as records whose id is the plan's id. */
    private List<JSONObject> dosesOn(Request r, LocalDate day) {
        List<JSONObject> doses = new ArrayList<>();
        String weekday = String.valueOf(day.getDayOfWeek().getValue() - 1);
        for (Object o : Home.filter(plans, x -> mine(r, x))) {
            JSONObject plan = (JSONObject) o;
            if (Arrays.asList(plan.getString("drugCycle").split(",")).contains(weekday)) {
                long time = day.atTime(plan.getIntValue("hour"), plan.getIntValue("minute")).atZone(ZoneId.systemDefault())
                        .toInstant().toEpochMilli();
                doses.add(new JSONObject(true).fluentPut("id", plan.get("id")).fluentPut("planId", plan.get("id"))
                        .fluentPut("userId", plan.get("userId")).fluentPut("drugTime", time).fluentPut("hour", plan.get("hour"))
                        .fluentPut("minute", plan.get("minute")).fluentPut("reminderTime", plan.get("reminderTime"))
                        .fluentPut("drugCycle", plan.get("drugCycle")).fluentPut("isReminder", plan.get("isReminder"))
                        .fluentPut("drugRemark", plan.get("drugRemark")).fluentPut("details", plan.get("details")));
            }
        }
        doses.sort(Comparator.comparingLong(d -> d.getLongValue("drugTime")));
        return doses;
    }

    private List<Object> takenOn(Request r, LocalDate day) {
        long from = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long to = day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new ArrayList<>(Home.filter(records, x -> mine(r, x) && x.getLongValue("drugTime") >= from && x.getLongValue("drugTime") < to));
    }

    /** Today's plan doses not yet marked taken. */
    private Object planUseList(Request r) {
        List<Object> taken = takenOn(r, LocalDate.now());
        List<JSONObject> doses = dosesOn(r, LocalDate.now());
        doses.removeIf(d -> taken.stream().anyMatch(t -> ((JSONObject) t).getIntValue("planId") == d.getIntValue("planId")));
        return ok(new JSONObject(true).fluentPut("isExsitPlan", hasPlan(r) ? 1 : 0).fluentPut("plans", doses));
    }

    /** Doses of today still to come and of tomorrow, for the reminder alarms. */
    private Object recentPlanList(Request r) {
        List<JSONObject> doses = dosesOn(r, LocalDate.now());
        doses.removeIf(d -> d.getLongValue("drugTime") < System.currentTimeMillis());
        doses.addAll(dosesOn(r, LocalDate.now().plusDays(1)));
        return ok(new JSONObject(true).fluentPut("plans", doses));
    }

    /** Marks today's dose of plan planId taken: a record with the plan's drugs at the plan's time. */
    private Object setDrugUse(Request r) {
        for (JSONObject dose : dosesOn(r, LocalDate.now())) {
            if (dose.getIntValue("planId") == r.i("planId", 0)) {
                records.add(dose.fluentPut("id", nextId++));
                return ok(null);
            }
        }
        return fail(404, "今日无此用药计划");
    }

    private Object saveRecord(Request r) throws Exception {
        JSONArray drugList;
        try {
            drugList = JSON.parseArray(r.p("recordDrugList"));
        } catch (RuntimeException e) {
            drugList = null;
        }
        if (drugList == null || drugList.isEmpty() || r.p("drugTime") == null) {
            return fail(400, "用药记录不完整");
        }
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(r.p("drugTime")).getTime();
        if (time > System.currentTimeMillis()) {
            return fail(400, "用药时间不能晚于现在");
        }
        LocalTime at = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(time), ZoneId.systemDefault()).toLocalTime();
        JSONObject record = new JSONObject(true).fluentPut("id", nextId++).fluentPut("userId", r.i("userId", 0))
                .fluentPut("drugTime", time).fluentPut("hour", String.format("%02d", at.getHour()))
                .fluentPut("minute", String.format("%02d", at.getMinute())).fluentPut("drugRemark", r.p("drugRemark"))
                .fluentPut("details", drugList);
        records.add(record);
        return ok(record);
    }

    /** The user's records grouped by day, newest first; offset and size count groups. */
    private Object recordList(Request r) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        List<Object> mine = new ArrayList<>(Home.filter(records, x -> mine(r, x)));
        mine.sort(Comparator.comparingLong(x -> -((JSONObject) x).getLongValue("drugTime")));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Object o : mine) {
            String key = day.format(((JSONObject) o).getLongValue("drugTime"));
            groups.computeIfAbsent(key, k -> new JSONObject(true).fluentPut("groupDay", k).fluentPut("userId", r.i("userId", 0))
                    .fluentPut("records", new JSONArray())).getJSONArray("records").add(o);
        }
        List<JSONObject> all = new ArrayList<>(groups.values());
        int from = Math.min(all.size(), r.i("offset", 0));
        return ok(all.subList(from, Math.min(all.size(), from + Math.max(1, r.i("size", 5)))));
    }

    private Object adviceRequest(Request r) {
        if (!Home.filter(requests, x -> sameOrder(r, x) && x.getIntValue("status") == 1).isEmpty()) {
            return fail(400, "已申请，请等待医生回复");
        }
        JSONObject request = new JSONObject(true).fluentPut("id", nextId++).fluentPut("userId", r.i("userId", 0))
                .fluentPut("orderId", r.i("orderId", 0)).fluentPut("wareId", r.i("wareId", 0)).fluentPut("status", 1)
                .fluentPut("createTime", System.currentTimeMillis());
        for (Object pack : Home.filter(packs, x -> x.getIntValue("orderId") == r.i("orderId", 0))) {
            request.fluentPut("doctorId", ((JSONObject) pack).get("doctorId")).fluentPut("doctorName", ((JSONObject) pack).get("doctorName"));
        }
        requests.add(request);
        return ok(null);
    }

    /** Turns an advice's drugs into a plan (openFlag 1) or drops that plan (0). */
    private Object adviceDrugPlan(Request r) {
        for (Object o : advices) {
            JSONObject advice = (JSONObject) o;
            JSONObject detail = advice.getJSONArray("detailList").getJSONObject(0);
            if (detail.getIntValue("adviceId") != r.i("adviceId", 0)) {
                continue;
            }
            int open = r.i("openFlag", 0);
            plans.removeIf(x -> ((JSONObject) x).getIntValue("adviceId") == detail.getIntValue("adviceId"));
            if (open == 1) {
                JSONArray details = new JSONArray();
                for (Object d : detail.getJSONArray("drugList")) {
                    details.add(new JSONObject(true).fluentPut("drugName", ((JSONObject) d).get("drugName"))
                            .fluentPut("drugDose", ((JSONObject) d).get("drugDose")).fluentPut("unit", ((JSONObject) d).get("unit")));
                }
                plans.add(new JSONObject(true).fluentPut("id", nextId++).fluentPut("userId", advice.get("userId"))
                        .fluentPut("adviceId", detail.get("adviceId")).fluentPut("hour", "08").fluentPut("minute", "00")
                        .fluentPut("reminderTime", "08:00").fluentPut("drugCycle", "0,1,2,3,4,5,6").fluentPut("isReminder", 1)
                        .fluentPut("drugRemark", advice.get("advice")).fluentPut("details", details));
            }
            advice.put("addToPlan", open);
            return ok(null);
        }
        return fail(404, "用药指导不存在");
    }
}
