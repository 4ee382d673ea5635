// Stand-in server's consult area: doctor profiles, comments and favourites, offices, free questions, consult records, chat history and call-backs.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "consult": depts [{name}] (offices of a question), areas [{provinceCode, provinceName, cities [{cityCode,
 * cityName, counties [{countyCode, countyName}]}]}] (the one area table, the shop's too), deptTree
 * [{id, parentId, deptName, deptList}] (a doctor's deptId is one of them), comments [{doctorId, recordId,
 * userAccount, question, content, score, createTime}], records [{id, userId, doctorId, session, consultType {id},
 * consultState, createTime, consultRecordItem}] (a record's doctor is the top-level "doctors" entry of its doctorId)
 * and chats [{recordId, msgId, chatDirection, chatType, chatMsg, createTime}]. A free question (type 1) is a new
 * record without a doctor. A paid consult (activity 3 text, 4 phone, 12 video, at the doctor's twzx/dhzx/spzxPrice,
 * or, bought with a pack's usage tumdId, at its doctorInfor price) is an unpaid order among the shop's orders; its
 * record is made when the app asks for the consult of the order, once paid.
 * The free activities (1 free consult of a yzFlag doctor, 2 the volunteer clinic of a volunteer doctor) give a free
 * text consult (type 2) while the doctor's freeQuota lasts. A video consult's calls are its recordItemList; a doctor
 * takes video calls while online (status 1). A consult within a running service pack (activity 5 text, 6 phone, 13
 * video) spends one of its usage (top-level "servicePacks" details [{id, wareId 11/2/10, wareName, total, balance}])
 * and is a record of that usage (medicBagDetailId) until it is done.
 */
final class Consult {

    private final JSONArray doctors;
    private final JSONArray comments;
    private final JSONArray records;
    private final JSONArray chats;
    private final JSONObject consult;
    /** The shop's orders: a bought consult is one of them. */
    private final JSONArray orders;
    private final JSONArray packs;
    private final JSONArray packLogs;
    /** userId + "/" + doctorId of each favourite doctor. */
    private final Set<String> favourites = new HashSet<>();

    Consult(StubServer server, JSONObject seed) {
        doctors = seed.getJSONArray("doctors");
        consult = seed.getJSONObject("consult");
        comments = consult.getJSONArray("comments");
        records = consult.getJSONArray("records");
        chats = consult.getJSONArray("chats");
        orders = seed.getJSONObject("shop").getJSONArray("orders");
        packs = seed.getJSONArray("servicePacks");
        packLogs = seed.getJSONObject("shop").getJSONArray("packLogs");
        server.route("user/doctor/get_doctor_info", false, this::doctorInfo);
        server.route("common/area/province", false, r -> ok(Home.filter(consult.getJSONArray("areas"), a -> true, "provinceCode", "provinceName")));
        server.route("common/area/city", false, this::cities);
        server.route("common/area/county", false, this::counties);
        server.route("common/get_doctor_dept_list", false, r -> ok(consult.getJSONArray("deptTree")));
        server.route("user/activity/get_activity_doctor", false, this::activityDoctors);
        server.route("user/comment/get_doctor_comment_list", false,
                r -> page(r, Home.filter(comments, c -> c.getIntValue("doctorId") == r.i("doctorId", 0)), 20));
        server.route("user/collection/doctor_deal", true, this::favourite);
        server.route("common/get_dept_list", false, r -> ok(consult.getJSONArray("depts")));
        server.route("user/consult/publish_free_consult", true, this::publishFree);
        server.route("user/consult/update_consult_record", true, this::updateRecord);
        server.route("user/consult/get_consult_list", true, this::consultList);
        server.route("user/consult/get_consult_record_info", true, this::recordInfo);
        server.route("user/consult/get_consult_detail", true, this::chatHistory);
        server.route("user/comment/get_consult_comment", true, this::consultComment);
        server.route("user/comment/publish_consult_comment", true, this::publishComment);
        server.route("user/call/start", true, this::startCall);
        server.route("user/call/cancel_call", true, this::cancelCall);
        server.route("user/consult/get_video_consult_record_info", true, this::videoRecord);
        server.route("user/call/check_videocall_access", true, this::videoAccess);
        server.route("user/call/update_videocall_state", true, this::videoCallState);
        server.route("user/activity/get_activity_detail", true, this::activityDetail);
        server.route("user/activity/create_expert_consult_order", true, this::createOrder);
        server.route("user/activity/get_free_diagnosis_quota", true, this::freeQuota);
        server.route("user/consult/get_consult_by_order", true, this::consultByOrder);
        server.route("user/consult/check_has_record", true, this::openPackRecord);
        server.route("user/consult/create_consult_record", true, this::createPackRecord);
        server.route("user/doctor/my_doctor", true, this::privateDoctors);
        server.route("user/doctor/consult_doctor", true, this::consultedDoctors);
        server.route("user/collection/doctor_list", true, this::favouriteDoctors);
    }

    /** One page (page from 1, of size) of list, with the list's total. */
    private static JSONObject page(Request r, List<Object> list, int defaultSize) {
        int size = Math.max(1, r.i("size", defaultSize));
        int from = Math.min(list.size(), (Math.max(1, r.i("page", 1)) - 1) * size);
        return ok(new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)))).fluentPut("total", list.size());
    }

    private JSONObject doctor(int id) {
        JSONArray found = Home.filter(doctors, d -> d.getIntValue("id") == id);
        return found.isEmpty() ? null : (JSONObject) found.getJSONObject(0).clone();
    }

    private Object cities(Request r) {
        JSONArray found = Home.filter(consult.getJSONArray("areas"), a -> a.getString("provinceCode").equals(r.p("provinceCode")));
        JSONArray cities = new JSONArray();
        if (!found.isEmpty()) {
            for (Object o : found.getJSONObject(0).getJSONArray("cities")) {
                cities.add(((JSONObject) ((JSONObject) o).clone()).fluentPut("parentCode", r.p("provinceCode")));
            }
        }
        return ok(cities);
    }

    private Object counties(Request r) {
        JSONArray counties = new JSONArray();
        for (Object p : consult.getJSONArray("areas")) {
            for (Object c : ((JSONObject) p).getJSONArray("cities")) {
                if (((JSONObject) c).getString("cityCode").equals(r.p("cityCode"))) {
                    counties.addAll(((JSONObject) c).getJSONArray("counties"));
                }
            }
        }
        return ok(counties);
    }

    /** The parent of a department of deptTree, or 0. */
    private int parentDept(int deptId) {
        for (Object o : consult.getJSONArray("deptTree")) {
            for (Object child : ((JSONObject) o).getJSONArray("deptList")) {
                if (((JSONObject) child).getIntValue("id") == deptId) {
                    return ((JSONObject) o).getIntValue("id");
                }
            }
        }
        return 0;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    /**
     * A page (from 1, of 20) of the doctors of an activity (3 paid consults: those who offer one; 2 the volunteer
     * clinic: volunteer doctors), in an area (provinceId, cityId) and department (deptDetailId, or deptId with its
     * sub-departments; 0, deptTree's head row, is all), by sort score (avgScore) or reception, best first.
     */
    private Object activityDoctors(Request r) {
        int type = r.i("activityType", 3);
        JSONArray found = Home.filter(doctors, d -> (type == 2 ? d.getBooleanValue("volunteer")
                : d.getIntValue("twzxFlag") + d.getIntValue("dhzxFlag") + d.getIntValue("spzxFlag") > 0)
                && (!given(r.p("provinceId")) || r.p("provinceId").equals(d.getString("provinceCode")))
                && (!given(r.p("cityId")) || r.p("cityId").equals(d.getString("cityCode")))
                && (given(r.p("deptDetailId")) && !"0".equals(r.p("deptDetailId")) ? r.p("deptDetailId").equals(d.getString("deptId"))
                    : !given(r.p("deptId")) || "0".equals(r.p("deptId")) || r.p("deptId").equals(d.getString("deptId"))
                        || r.p("deptId").equals(String.valueOf(parentDept(d.getIntValue("deptId"))))));
        List<Object> list = new ArrayList<>(found);
        if ("score".equals(r.p("sort")) || "reception".equals(r.p("sort"))) {
            String field = "score".equals(r.p("sort")) ? "avgScore" : "reception";
            list.sort(Comparator.comparingDouble(d -> -((JSONObject) d).getDoubleValue(field)));
        }
        for (Object o : list) {
            // The volunteer clinic's rows show the places left: total less used.
            JSONObject d = (JSONObject) o;
            d.fluentPut("consultTotalCount", d.getIntValue("freeQuota")).fluentPut("consultUsedCount",
                    Home.filter(records, c -> c.getIntValue("doctorId") == d.getIntValue("id") && c.getIntValue("free") == 1).size());
        }
        return page(r, list, 20);
    }

    /** The doctor, with collectionType 0 when the session user keeps them as a favourite, else -1. */
    private Object doctorInfo(Request r) {
        JSONObject doctor = doctor(r.i("doctorId", 0));
        if (doctor == null) {
            return fail(404, "医生不存在");
        }
        boolean favourite = r.user != null && favourites.contains(r.user.getIntValue("id") + "/" + doctor.getIntValue("id"));
        return ok(doctor.fluentPut("collectionType", favourite ? 0 : -1));
    }

    /** dealType 1 keeps the doctor as the user's favourite, 0 drops it. */
    private Object favourite(Request r) {
        if (r.i("userId", 0) != r.user.getIntValue("id")) {
            return fail(Accounts.NOT_YOURS, "用户不符");
        }
        if (doctor(r.i("doctorId", 0)) == null) {
            return fail(404, "医生不存在");
        }
        String key = r.user.getIntValue("id") + "/" + r.i("doctorId", 0);
        if (r.i("dealType", -1) == 1) {
            favourites.add(key);
        } else {
            favourites.remove(key);
        }
        return ok(null);
    }

    /** A record as the app reads it: with its doctor (when it has one). */
    private JSONObject view(JSONObject record) {
        JSONObject view = (JSONObject) record.clone();
        JSONObject doctor = doctor(record.getIntValue("doctorId"));
        if (doctor != null) {
            view.put("doctor", doctor);
            view.put("doctorName", doctor.getString("name"));
        }
        return view;
    }

    /** The session user's record named by recordId. */
    private JSONObject mine(Request r) {
        for (Object o : records) {
            JSONObject record = (JSONObject) o;
            if (record.getIntValue("id") == r.i("recordId", 0) && record.getIntValue("userId") == r.user.getIntValue("id")) {
                return view(record);
            }
        }
        return null;
    }

    /** A record with its doctor's account (docperson) and its type (consult), as a notification's chat reads it. */
    private Object recordInfo(Request r) {
        JSONObject record = mine(r);
        if (record == null || record.getJSONObject("doctor") == null) {
            return fail(404, "咨询不存在");
        }
        JSONObject doctor = record.getJSONObject("doctor");
        return ok(record.fluentPut("docperson", new JSONObject().fluentPut("name", doctor.getString("name"))
                        .fluentPut("login", doctor.getString("twAccount")).fluentPut("mobile", doctor.getString("mobile")))
                .fluentPut("consult", new JSONObject().fluentPut("consultTypeId", record.getJSONObject("consultType").getIntValue("id"))));
    }

    private boolean sessionTaken(String session) {
        return !Home.filter(records, c -> session.equals(c.getString("session"))).isEmpty();
    }

    /** A free question: a new record of type 1 waiting for a doctor, its first item the question. */
    private Object publishFree(Request r) {
        if (r.p("session") == null || r.p("chatMsg") == null || r.p("department") == null) {
            return fail(3001, "参数不能为空");
        }
        if (sessionTaken(r.p("session"))) {
            return fail(3300, "会话已存在");
        }
        long now = System.currentTimeMillis();
        JSONObject record = new JSONObject(true).fluentPut("id", records.size() + 1001)
                .fluentPut("userId", r.user.getIntValue("id")).fluentPut("session", r.p("session"))
                .fluentPut("consultType", new JSONObject().fluentPut("id", 1)).fluentPut("consultState", 0)
                .fluentPut("isquestioned", 1).fluentPut("createTime", now).fluentPut("department", r.p("department"))
                .fluentPut("gender", r.i("gender", 0)).fluentPut("age", r.i("age", 0))
                .fluentPut("consultRecordItem", new JSONObject().fluentPut("chatMsg", r.p("chatMsg"))
                        .fluentPut("chatType", "txt").fluentPut("createTime", now));
        records.add(record);
        chats.add(new JSONObject().fluentPut("recordId", record.getIntValue("id")).fluentPut("msgId", r.p("session"))
                .fluentPut("chatDirection", 1).fluentPut("chatType", "txt").fluentPut("chatMsg", r.p("chatMsg"))
                .fluentPut("createTime", now));
        return ok(view(record));
    }

    /** The question form of a bought consult (types 2, 3, 5): the record gets its session and the patient's data. */
    private Object updateRecord(Request r) {
        JSONObject record = null;
        for (Object o : records) {
            if (((JSONObject) o).getIntValue("id") == r.i("recordId", 0)) {
                record = (JSONObject) o;
            }
        }
        if (r.p("session") == null || record == null) {
            return fail(3001, "参数不能为空");
        }
        if (record.getIntValue("userId") != r.user.getIntValue("id") || record.getIntValue("doctorId") != r.i("doctorId", 0)) {
            return fail(3302, "无权限");
        }
        if (!r.p("session").equals(record.getString("session")) && sessionTaken(r.p("session"))) {
            return fail(3300, "会话已存在");
        }
        record.fluentPut("session", r.p("session")).fluentPut("isquestioned", 1).fluentPut("department", r.p("department"))
                .fluentPut("gender", r.i("gender", 0)).fluentPut("age", r.i("age", 0));
        return ok(view(record));
    }

    /** The session user's records, newest first, a page (from 1) of size. */
    private Object consultList(Request r) {
        List<Object> mine = new ArrayList<>();
        for (Object o : records) {
            if (((JSONObject) o).getIntValue("userId") == r.user.getIntValue("id")) {
                mine.add(view((JSONObject) o));
            }
        }
        mine.sort(Comparator.comparingLong(c -> -((JSONObject) c).getLongValue("createTime")));
        return page(r, mine, 20);
    }

    /** A page (from 1) of a record's chat items, oldest first. */
    private Object chatHistory(Request r) {
        if (mine(r) == null) {
            return fail(404, "咨询不存在");
        }
        List<Object> items = new ArrayList<>(Home.filter(chats, c -> c.getIntValue("recordId") == r.i("recordId", 0)));
        items.sort(Comparator.comparingLong(c -> ((JSONObject) c).getLongValue("createTime")));
        return page(r, items, 50);
    }

    private Object consultComment(Request r) {
        JSONArray found = Home.filter(comments, c -> c.getIntValue("recordId") == r.i("recordId", 0));
        return mine(r) == null ? fail(404, "咨询不存在") : ok(found.isEmpty() ? null : found.get(0));
    }

    /** A rating (score 0-10) of a closed consult, once; the record is marked commented. */
    private Object publishComment(Request r) {
        JSONObject record = mine(r);
        int score = r.i("score", -1);
        if (record == null) {
            return fail(404, "咨询不存在");
        }
        if (score < 0 || score > 10) {
            return fail(3001, "评分无效");
        }
        if (!Home.filter(comments, c -> c.getIntValue("recordId") == record.getIntValue("id")).isEmpty()) {
            return fail(3300, "已评价");
        }
        JSONObject comment = new JSONObject(true).fluentPut("recordId", record.getIntValue("id"))
                .fluentPut("doctorId", record.getIntValue("doctorId")).fluentPut("userAccount", r.user.getString("login"))
                .fluentPut("score", score).fluentPut("content", r.p("content")).fluentPut("createTime", System.currentTimeMillis());
        comments.add(comment);
        for (Object o : records) {
            if (((JSONObject) o).getIntValue("id") == record.getIntValue("id")) {
                ((JSONObject) o).put("isComment", 1);
            }
        }
        return ok(comment);
    }

    /** A call-back of a phone consult; each call uses one of the record's leftCount. */
    private Object startCall(Request r) {
        JSONObject record = stored(r);
        if (record == null || record.getIntValue("doctorId") != r.i("doctorId", 0)) {
            return fail(404, "咨询不存在");
        }
        int left = record.getIntValue("leftCount");
        if (left <= 0 || record.getIntValue("consultState") == 2) {
            return fail(3101, "通话次数已用完");
        }
        record.put("leftCount", left - 1);
        record.put("consultState", 1);
        record.put("calling", true);
        record.put("callStart", System.currentTimeMillis());
        return ok(new JSONObject().fluentPut("leftCount", left - 1));
    }

    /** A call-back cancelled before it ends gives its count back. */
    private Object cancelCall(Request r) {
        JSONObject record = stored(r);
        if (record == null) {
            return fail(404, "咨询不存在");
        }
        if (record.getBooleanValue("calling")) {
            record.put("calling", false);
            record.put("leftCount", record.getIntValue("leftCount") + 1);
        }
        return ok(null);
    }

    /** The doctor's price field and the consult's name for each paid consult activity. */
    private static final String[][] PAID = {{"3", "twzx", "图文咨询"}, {"4", "dhzx", "电话咨询"}, {"12", "spzx", "视频咨询"}};

    /** The paid consult activity of a doctor: {id, consultTypeId, consultTypeName, consultPrice, amount...}, or null. */
    private JSONObject activity(JSONObject doctor, int activityId) {
        for (String[] paid : PAID) {
            if (doctor != null && Integer.parseInt(paid[0]) == activityId && doctor.getIntValue(paid[1] + "Flag") == 1) {
                float price = doctor.getFloatValue(paid[1] + "Price");
                long sold = Home.filter(orders, o -> o.getIntValue("consultDoctorId") == doctor.getIntValue("id")
                        && o.getIntValue("consultTypeId") == activityId).size();
                return new JSONObject(true).fluentPut("id", activityId).fluentPut("doctorId", doctor.getIntValue("id"))
                        .fluentPut("consultTypeId", activityId).fluentPut("consultTypeName", paid[2]).fluentPut("consultPrice", price)
                        .fluentPut("saleCount", sold).fluentPut("consumeScore", 0).fluentPut("amount", price)
                        .fluentPut("amountTotal", price).fluentPut("amountUnuseScore", price).fluentPut("exchangeCharge", 0)
                        .fluentPut("exchangeScore", 0).fluentPut("userCoupons", new JSONArray());
            }
        }
        return null;
    }

    /** A free activity of the doctor (1 free consult, 2 volunteer clinic), or null. */
    private static JSONObject freeActivity(JSONObject doctor, int activityId) {
        if (doctor == null || !(activityId == 1 && doctor.getIntValue("yzFlag") == 1 || activityId == 2 && doctor.getBooleanValue("volunteer"))) {
            return null;
        }
        return new JSONObject(true).fluentPut("id", activityId).fluentPut("doctorId", doctor.getIntValue("id"))
                .fluentPut("consultTypeId", 2).fluentPut("consultTypeName", activityId == 1 ? "免费咨询" : "义诊")
                .fluentPut("consultPrice", 0).fluentPut("saleCount", doctor.getIntValue("freeQuota")).fluentPut("consumeScore", 0)
                .fluentPut("amount", 0).fluentPut("amountTotal", 0).fluentPut("amountUnuseScore", 0).fluentPut("exchangeCharge", 0)
                .fluentPut("exchangeScore", 0).fluentPut("userCoupons", new JSONArray());
    }

    /** A free text consult with the doctor: 3108 when the user has one still open, 3101 when the quota is gone. */
    private Object freeQuota(Request r) {
        JSONObject doctor = doctor(r.i("doctorId", 0));
        if (freeActivity(doctor, r.i("consultId", 0)) == null) {
            return fail(404, "医生未开通该服务");
        }
        int doctorId = doctor.getIntValue("id");
        JSONArray given = Home.filter(records, c -> c.getIntValue("doctorId") == doctorId && c.getIntValue("free") == 1);
        if (!Home.filter(given, c -> c.getIntValue("userId") == r.user.getIntValue("id") && c.getIntValue("consultState") != 2).isEmpty()) {
            return fail(3108, "您已抢到过名额");
        }
        if (given.size() >= doctor.getIntValue("freeQuota")) {
            return fail(3101, "名额已满");
        }
        JSONObject record = new JSONObject(true).fluentPut("id", records.size() + 1001).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("doctorId", doctorId).fluentPut("free", 1).fluentPut("consultType", new JSONObject().fluentPut("id", 2))
                .fluentPut("consultState", 0).fluentPut("createTime", System.currentTimeMillis())
                .fluentPut("consultRecordItem", new JSONObject().fluentPut("chatMsg", "").fluentPut("chatType", "txt")
                        .fluentPut("createTime", System.currentTimeMillis()));
        records.add(record);
        return ok(view(record));
    }

    private Object activityDetail(Request r) {
        JSONObject doctor = doctor(r.i("doctorId", 0));
        JSONObject activity = r.i("consultTypeId", 0) <= 2 ? freeActivity(doctor, r.i("consultTypeId", 0)) : activity(doctor, r.i("consultTypeId", 0));
        if (PACK_WARES.containsKey(r.i("consultTypeId", 0))) {
            activity = packActivity(r, r.i("consultTypeId", 0));
        }
        return activity == null ? fail(404, "医生未开通该服务") : ok(activity);
    }

    /** An unpaid shop order of one consult with the doctor (its number starts with 2, as the order screens read a doctor's order). */
    private Object createOrder(Request r) {
        JSONObject activity = activity(doctor(r.i("doctorId", 0)), r.i("consultId", 0));
        if (activity == null) {
            return fail(404, "医生未开通该服务");
        }
        int id = 1;
        for (Object o : orders) {
            id = Math.max(id, ((JSONObject) o).getIntValue("id") + 1);
        }
        float price = activity.getFloatValue("consultPrice");
        // Bought from a pack's other doctor (tumdId, the pack's usage): at the pack's price for the doctor.
        for (Object p : Home.filter(packs, p -> p.getIntValue("userId") == r.user.getIntValue("id"))) {
            for (Object u : Home.filter(((JSONObject) p).getJSONArray("details"), u -> u.getIntValue("id") == r.i("tumdId", 0) && u.containsKey("doctorInfor"))) {
                for (Object d : Home.filter(((JSONObject) u).getJSONArray("doctorInfor"), d -> d.getIntValue("doctorId") == r.i("doctorId", 0))) {
                    price = ((JSONObject) d).getFloatValue("price");
                }
            }
        }
        JSONObject order = new JSONObject(true).fluentPut("id", id).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("orderNumber", "2" + String.format("%08d", id)).fluentPut("status", 0)
                .fluentPut("createTime", System.currentTimeMillis()).fluentPut("totalAmount", price).fluentPut("freight", 0)
                .fluentPut("amount", price).fluentPut("itemsCount", 1).fluentPut("wareName", activity.getString("consultTypeName"))
                .fluentPut("items", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("name", activity.getString("consultTypeName"))
                        .fluentPut("price", price).fluentPut("wareNum", 1).fluentPut("amount", price).fluentPut("isComment", 0)
                        .fluentPut("doctorId", r.i("doctorId", 0))))
                .fluentPut("consultDoctorId", r.i("doctorId", 0)).fluentPut("consultTypeId", activity.getIntValue("consultTypeId"));
        orders.add(order);
        return ok(order);
    }

    /** The consult of the session user's order, made on the first asking: waiting for the question or the call. */
    private Object consultByOrder(Request r) {
        JSONArray found = Home.filter(orders, o -> o.getIntValue("userId") == r.user.getIntValue("id")
                && o.getIntValue("consultTypeId") > 0 && o.getString("orderNumber").equals(r.p("orderNum")));
        if (found.isEmpty()) {
            return fail(404, "订单不存在");
        }
        JSONObject order = found.getJSONObject(0);
        for (Object o : records) {
            if (order.getString("orderNumber").equals(((JSONObject) o).getString("orderNumber"))) {
                return ok(view((JSONObject) o));
            }
        }
        if (order.getIntValue("status") < 1) {
            return fail(3301, "订单未支付");
        }
        int type = order.getIntValue("consultTypeId");
        JSONObject record = new JSONObject(true).fluentPut("id", records.size() + 1001).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("doctorId", order.getIntValue("consultDoctorId")).fluentPut("orderNumber", order.getString("orderNumber"))
                .fluentPut("buyConsultId", order.getIntValue("id")).fluentPut("consultType", new JSONObject().fluentPut("id", type))
                .fluentPut("consultState", 0).fluentPut("leftCount", type == 4 ? 1 : 0).fluentPut("createTime", System.currentTimeMillis())
                .fluentPut("consultRecordItem", new JSONObject().fluentPut("chatMsg", "").fluentPut("chatType", "txt")
                        .fluentPut("createTime", System.currentTimeMillis()));
        records.add(record);
        return ok(view(record));
    }

    /** The session user's record as it is stored (not a view). */
    private JSONObject stored(Request r) {
        JSONObject view = mine(r);
        return view == null ? null : Home.filter(records, c -> c.getIntValue("id") == view.getIntValue("id")).getJSONObject(0);
    }

    /** A video consult with its doctor, the patient and its calls. */
    private Object videoRecord(Request r) {
        JSONObject record = mine(r);
        if (record == null || record.getJSONObject("doctor") == null) {
            return fail(404, "咨询不存在");
        }
        JSONArray items = record.getJSONArray("recordItemList");
        return ok(record.fluentPut("docperson", new JSONObject().fluentPut("name", record.getJSONObject("doctor").getString("name")))
                .fluentPut("person", new JSONObject().fluentPut("name", r.user.getString("name")))
                .fluentPut("user", new JSONObject().fluentPut("portrait", r.user.getString("portrait")))
                .fluentPut("recordItemList", items == null ? new JSONArray() : items));
    }

    private Object videoAccess(Request r) {
        JSONArray found = Home.filter(doctors, d -> d.getString("ytxAccount") != null && d.getString("ytxAccount").equals(r.p("ytxAccount")));
        if (found.isEmpty()) {
            return fail(404, "医生不存在");
        }
        return found.getJSONObject(0).getIntValue("status") == 1 ? ok(null) : fail(3201, "医生不在线");
    }

    /** A video call placed for a consult: it is kept among the consult's calls. */
    private Object videoCallState(Request r) {
        JSONObject record = stored(r);
        if (record == null || r.p("callSid") == null || r.p("callSid").isEmpty()) {
            return fail(3001, "参数不能为空");
        }
        if (record.getJSONArray("recordItemList") == null) {
            record.put("recordItemList", new JSONArray());
        }
        record.getJSONArray("recordItemList").add(new JSONObject(true).fluentPut("createTime", System.currentTimeMillis())
                .fluentPut("callSid", r.p("callSid")).fluentPut("direction", r.i("direction", 1)).fluentPut("voiceDuration", 0));
        return ok(null);
    }

    /** The ware of the pack usage that each consult within a pack spends: 5 text, 6 phone, 13 video. */
    private static final Map<Integer, Integer> PACK_WARES = Map.of(5, 11, 6, 2, 13, 10);

    /** The session user's running pack with the doctor (of the order, when one is sent) holding a usage that passes test. */
    private JSONObject[] packUsage(Request r, Predicate<JSONObject> test) {
        long now = System.currentTimeMillis();
        for (Object o : Home.filter(packs, p -> p.getIntValue("userId") == r.user.getIntValue("id") && p.getLongValue("expired") > now
                && p.getIntValue("doctorId") == r.i("doctorId", 0) && r.i("orderId", p.getIntValue("orderId")) == p.getIntValue("orderId"))) {
            JSONArray found = Home.filter(((JSONObject) o).getJSONArray("details"), test);
            if (!found.isEmpty()) {
                return new JSONObject[]{(JSONObject) o, found.getJSONObject(0)};
            }
        }
        return null;
    }

    /** A consult within the pack of the order: free, of the usage (medicBagDetailId) it spends. */
    private JSONObject packActivity(Request r, int activityId) {
        JSONObject[] found = packUsage(r, u -> u.getIntValue("wareId") == PACK_WARES.get(activityId));
        return found == null ? null : new JSONObject(true).fluentPut("id", activityId).fluentPut("doctorId", r.i("doctorId", 0))
                .fluentPut("medicBagDetailId", found[1].getIntValue("id")).fluentPut("consultTypeId", activityId)
                .fluentPut("consultTypeName", found[1].getString("wareName")).fluentPut("consultPrice", 0).fluentPut("saleCount", 0)
                .fluentPut("consumeScore", 0).fluentPut("amount", 0).fluentPut("amountTotal", 0).fluentPut("amountUnuseScore", 0)
                .fluentPut("exchangeCharge", 0).fluentPut("exchangeScore", 0).fluentPut("userCoupons", new JSONArray());
    }

    /** The session user's record of a pack usage that is not done yet, or null data. */
    private Object openPackRecord(Request r) {
        for (Object o : records) {
            JSONObject record = (JSONObject) o;
            if (record.getIntValue("userId") == r.user.getIntValue("id") && record.containsKey("medicBagDetailId")
                    && record.getIntValue("medicBagDetailId") == r.i("medicBagDetailId", 0) && record.getIntValue("consultState") != 2) {
                return ok(view(record));
            }
        }
        return ok(null);
    }

    /** A consult within a pack: the usage's balance less one (an unlimited one stays), and a new record of it (a phone consult has one call; a text consult is asked with its question). */
    private Object createPackRecord(Request r) {
        JSONObject[] found = packUsage(r, u -> u.getIntValue("id") == r.i("medicBagDetailId", 0));
        if (found == null || r.p("session") == null) {
            return fail(3001, "参数不能为空");
        }
        if (sessionTaken(r.p("session"))) {
            return fail(3300, "会话已存在");
        }
        JSONObject usage = found[1];
        if (usage.getIntValue("balance") <= 0) {
            return fail(3101, "服务次数已用完");
        }
        if (usage.getIntValue("total") != 65535) {
            for (String list : new String[]{"details", "fullDetails"}) {
                for (Object u : Home.filter(found[0].getJSONArray(list), d -> d.getIntValue("id") == usage.getIntValue("id"))) {
                    ((JSONObject) u).put("balance", ((JSONObject) u).getIntValue("balance") - 1);
                }
            }
        }
        long now = System.currentTimeMillis();
        packLogs.add(new JSONObject(true).fluentPut("orderItemId", found[0].getIntValue("orderItemId"))
                .fluentPut("name", usage.getString("name")).fluentPut("startTime", now));
        JSONObject record = new JSONObject(true).fluentPut("id", records.size() + 1001).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("doctorId", r.i("doctorId", 0)).fluentPut("session", r.p("session"))
                .fluentPut("medicBagDetailId", usage.getIntValue("id")).fluentPut("consultType", new JSONObject().fluentPut("id", r.i("consultId", 0)))
                .fluentPut("consultState", 0).fluentPut("leftCount", r.i("consultId", 0) == 6 ? 1 : 0).fluentPut("createTime", now)
                .fluentPut("isquestioned", r.i("consultId", 0) == 5 ? 1 : 0)
                .fluentPut("department", r.p("department")).fluentPut("gender", r.i("gender", 0)).fluentPut("age", r.i("age", 0))
                .fluentPut("consultRecordItem", new JSONObject().fluentPut("chatMsg", "").fluentPut("chatType", "txt").fluentPut("createTime", now));
        records.add(record);
        return ok(view(record));
    }

    /** A doctor as the my-doctor lists show one. */
    private JSONObject doctorRow(int doctorId) {
        JSONObject doctor = doctor(doctorId);
        return doctor == null ? null : doctor.fluentPut("doctorId", doctor.getIntValue("id")).fluentPut("doctorName", doctor.getString("name"))
                .fluentPut("hospitalName", doctor.getString("hospital")).fluentPut("deptName", doctor.getString("department"));
    }

    /** A part (offset, size) of list. */
    private static JSONObject slice(Request r, List<Object> list) {
        int from = Math.min(list.size(), Math.max(0, r.i("offset", 0)));
        return ok(new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(1, r.i("size", 20))))));
    }

    /** The doctors of the session user's running packs, each with its packs (paramMap [{wareId, orderId}]). */
    private Object privateDoctors(Request r) {
        Map<Integer, JSONObject> rows = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        for (Object o : Home.filter(packs, p -> p.getIntValue("userId") == r.user.getIntValue("id") && p.getLongValue("expired") > now)) {
            JSONObject pack = (JSONObject) o;
            JSONObject row = rows.computeIfAbsent(pack.getIntValue("doctorId"), this::doctorRow);
            if (row != null) {
                if (row.getJSONArray("paramMap") == null) {
                    row.put("paramMap", new JSONArray());
                }
                row.getJSONArray("paramMap").add(new JSONObject().fluentPut("wareId", pack.getIntValue("orderItemId"))
                        .fluentPut("orderId", pack.getIntValue("orderId")));
            }
        }
        return slice(r, new ArrayList<>(rows.values()));
    }

    /** The doctors of the session user's consults, latest consult first. */
    private Object consultedDoctors(Request r) {
        List<Object> mine = new ArrayList<>(Home.filter(records, c -> c.getIntValue("userId") == r.user.getIntValue("id") && c.getIntValue("doctorId") > 0));
        mine.sort(Comparator.comparingLong(c -> -((JSONObject) c).getLongValue("createTime")));
        Map<Integer, Object> rows = new LinkedHashMap<>();
        for (Object o : mine) {
            rows.computeIfAbsent(((JSONObject) o).getIntValue("doctorId"), this::doctorRow);
        }
        return slice(r, new ArrayList<>(rows.values()));
    }

    /** The doctors the session user keeps as favourites. */
    private Object favouriteDoctors(Request r) {
        List<Object> rows = new ArrayList<>();
        for (Object o : Home.filter(doctors, d -> favourites.contains(r.user.getIntValue("id") + "/" + d.getIntValue("id")))) {
            rows.add(doctorRow(((JSONObject) o).getIntValue("id")));
        }
        return slice(r, rows);
    }
}
