// Stand-in server's examination area: hospitals and their packages, collections, reservations, package orders and reports.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "examination": hospitals (with provinceName, cityName, recommend), wares (each with its hospitalId, and
 * priceTypeId/suitPersonId for the list filters; group 1 for group packages), sortRules (sortType 3 price, 4 group),
 * and per user (userId) collections (cType 1 package, 2 hospital), reservations (reserType 1 personal, 2 group),
 * notices, reports and bhReports (public-health examinations, by cardId). A package ordered here is a shop order
 * (the shop's pay and order screens take it), marked by examWareId, with reverId the reservation it was used for;
 * seed "orders" here are package orders paid before, in the same form, kept apart from the shop's order list. A hospital in a reply carries its
 * packages as wareList; a package carries its hospital's name, address, level and position.
 */
final class Examination {

    private final JSONArray hospitals;
    private final JSONArray wares;
    private final JSONArray sortRules;
    private final JSONArray collections;
    private final JSONArray orders;
    private final JSONArray bought;
    private final JSONArray reservations;
    private final JSONArray reports;
    private final JSONArray bhReports;
    private final JSONArray notices;

    Examination(StubServer server, JSONObject seed) {
        JSONObject exam = seed.getJSONObject("examination");
        hospitals = exam.getJSONArray("hospitals");
        wares = exam.getJSONArray("wares");
        sortRules = exam.getJSONArray("sortRules");
        collections = exam.getJSONArray("collections");
        orders = seed.getJSONObject("shop").getJSONArray("orders");
        bought = exam.getJSONArray("orders");
        reservations = exam.getJSONArray("reservations");
        reports = exam.getJSONArray("reports");
        bhReports = exam.getJSONArray("bhReports");
        notices = exam.getJSONArray("notices");
        String b = "user/bodycheck/";
        server.route(b + "recommend_list", false, r -> ok(withWares(Home.filter(hospitals, h -> h.getBooleanValue("recommend")))));
        server.route(b + "company_list", false, r -> ok(withWares(Home.filter(hospitals, h -> inCity(r, h)))));
        server.route(b + "ware_list", false, this::wareList);
        server.route(b + "sort_rull_list", false,
                r -> ok(Home.filter(sortRules, s -> s.getIntValue("sortType") == r.i("sortType", 0), "id", "sortName", "weight")));
        server.route(b + "ware_detail", false, this::wareDetail);
        server.route(b + "company_detail", false, this::hospitalDetail);
        server.route(b + "read_flag", true, this::readFlag);
        server.route(b + "collection_save", true, this::collect);
        server.route(b + "collection_list", true, this::collectionList);
        server.route(b + "collection_del", true, r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.p("ids")).split(","));
            collections.removeIf(c -> mine(r, (JSONObject) c) && ids.contains(((JSONObject) c).getString("id")));
            return ok(null);
        });
        server.route(b + "create_order", true, this::createOrder);
        server.route(b + "vali_person_list", true, this::paidPackages);
        server.route(b + "rever_person", true, this::reservePerson);
        server.route(b + "rever_list", true, r -> ok(Home.filter(reservations, v -> mine(r, v) && booked(v))));
        server.route(b + "vali_company_list", false, r -> ok(Home.filter(hospitals, h -> !Home.filter(wares,
                w -> w.getIntValue("group") == 1 && w.getIntValue("hospitalId") == h.getIntValue("id")).isEmpty(), "id", "name")));
        server.route(b + "vali_group_wares", false, r -> ok(Home.filter(wares,
                w -> w.getIntValue("group") == 1 && w.getIntValue("hospitalId") == r.i("hospitalId", 0))));
        server.route(b + "rever_company", true, this::reserveCompany);
        server.route(b + "notice_list", true, this::noticeList);
        server.route(b + "notice_del", true, r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.p("ids")).split(","));
            notices.removeIf(n -> mine(r, (JSONObject) n) && ids.contains(((JSONObject) n).getString("id")));
            return ok(null);
        });
        server.route(b + "notice_read_flag", true, r -> {
            JSONArray found = Home.filter(notices, n -> mine(r, n) && n.getIntValue("id") == r.i("noticeId", 0));
            found.forEach(n -> ((JSONObject) n).put("readFlag", 1));
            return found.isEmpty() ? fail(404, "通知不存在") : ok(null);
        });
        // Public-health examinations, by id card: offset is a page number of limit reports.
        server.route("pmhi/service/healthReport/getReportList.do", false, r -> {
            JSONArray mine = Home.filter(bhReports, p -> p.getString("cardId").equals(r.p("idCard")),
                    "jwId", "name", "gender", "age", "orgName", "combineDate");
            int limit = Math.max(1, r.i("limit", 20));
            int from = Math.min(mine.size(), Math.max(0, r.i("offset", 0)) * limit);
            return ok(new JSONArray(mine.subList(from, Math.min(mine.size(), from + limit)))).fluentPut("total", mine.size());
        });
        server.route("pmhi/service/healthReport/getReportInfo.do", false, r -> {
            JSONArray found = Home.filter(bhReports, p -> p.getString("jwId").equals(r.p("jwId")));
            return found.isEmpty() ? fail(404, "报告不存在") : ok(found.getJSONObject(0));
        });
        // The report list (userId) and a report (reportId) are both posted to the bare user path.
        server.route("user/", false, r -> r.path.equals("user/") ? reports(r) : null);
    }

    private static boolean mine(Request r, JSONObject record) {
        return record.getIntValue("userId") == r.user.getIntValue("id");
    }

    /** A reservation made for a new order (newOrder) holds only once that order (reverId) is paid. */
    private boolean booked(JSONObject reservation) {
        return !reservation.getBooleanValue("newOrder") || !Home.filter(orders, o -> o.getIntValue("reverId") == reservation.getIntValue("id")
                && o.getIntValue("status") >= 1).isEmpty();
    }

    private static boolean inCity(Request r, JSONObject hospital) {
        return hospital.getString("provinceName").equals(r.p("provinceName")) && hospital.getString("cityName").equals(r.p("cityName"));
    }

    private static int nextId(JSONArray records) {
        return records.stream().mapToInt(o -> ((JSONObject) o).getIntValue("id")).max().orElse(0) + 1;
    }

    private JSONObject hospital(int id) {
        JSONArray found = Home.filter(hospitals, h -> h.getIntValue("id") == id);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    private JSONObject ware(int id) {
        JSONArray found = Home.filter(wares, w -> w.getIntValue("id") == id);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** A hospital's packages as its list rows show them. */
    private JSONArray wareRows(int hospitalId) {
        JSONArray rows = new JSONArray();
        for (Object o : Home.filter(wares, w -> w.getIntValue("hospitalId") == hospitalId && w.getIntValue("group") == 0)) {
            JSONObject w = (JSONObject) o;
            rows.add(new JSONObject(true).fluentPut("id", w.get("id")).fluentPut("name", w.get("wareName"))
                    .fluentPut("oldPrice", w.get("oldPrice")).fluentPut("price", w.get("price"))
                    .fluentPut("saleCount", w.get("saleCount")).fluentPut("imageDefault", w.get("imageDefault")));
        }
        return rows;
    }

    private JSONArray withWares(JSONArray found) {
        JSONArray result = new JSONArray();
        for (Object o : found) {
            JSONObject h = (JSONObject) o;
            result.add(new JSONObject(true).fluentPut("id", h.get("id")).fluentPut("name", h.get("name"))
                    .fluentPut("logo", h.get("logo")).fluentPut("level", h.get("level")).fluentPut("address", h.get("address"))
                    .fluentPut("lng", h.get("lng")).fluentPut("lat", h.get("lat")).fluentPut("wareList", wareRows(h.getIntValue("id"))));
        }
        return result;
    }

    /** Personal packages of the hospitals in a city, narrowed by price type and suited group when sent. */
    private Object wareList(Request r) {
        JSONArray result = new JSONArray();
        for (Object o : wares) {
            JSONObject w = (JSONObject) o;
            JSONObject h = hospital(w.getIntValue("hospitalId"));
            if (w.getIntValue("group") == 0 && h != null && inCity(r, h)
                    && r.i("priceTypeId", w.getIntValue("priceTypeId")) == w.getIntValue("priceTypeId")
                    && r.i("suitPersonId", w.getIntValue("suitPersonId")) == w.getIntValue("suitPersonId")) {
                result.add(new JSONObject(true).fluentPut("id", w.get("id")).fluentPut("name", w.get("wareName"))
                        .fluentPut("hospitalName", h.get("name")).fluentPut("price", w.get("price"))
                        .fluentPut("oldPrice", w.get("oldPrice")).fluentPut("reserveCount", w.get("reserveCount"))
                        .fluentPut("saleCount", w.get("saleCount")).fluentPut("imageDefault", w.get("imageDefault")));
            }
        }
        return ok(result);
    }

    private int collectionStatus(Request r, int cType, int objId) {
        return r.user != null && !Home.filter(collections, c -> mine(r, c) && c.getIntValue("cType") == cType
                && c.getIntValue(cType == 1 ? "wareId" : "hospitalId") == objId).isEmpty() ? 1 : 0;
    }

    private Object wareDetail(Request r) {
        JSONObject w = ware(r.i("wareId", 0));
        if (w == null) {
            return fail(404, "套餐不存在");
        }
        JSONObject h = hospital(w.getIntValue("hospitalId"));
        return ok(new JSONObject(true).fluentPutAll(w).fluentPut("hospitalName", h.get("name"))
                .fluentPut("hostpitalAddress", h.get("address")).fluentPut("level", h.get("level"))
                .fluentPut("lat", h.get("lat")).fluentPut("lng", h.get("lng"))
                .fluentPut("collectionStatus", collectionStatus(r, 1, w.getIntValue("id"))));
    }

    private Object hospitalDetail(Request r) {
        JSONObject h = hospital(r.i("hospitalId", 0));
        if (h == null) {
            return fail(404, "机构不存在");
        }
        int reserved = Home.filter(wares, w -> w.getIntValue("hospitalId") == h.getIntValue("id")).stream()
                .mapToInt(w -> ((JSONObject) w).getIntValue("reserveCount")).sum();
        return ok(new JSONObject(true).fluentPutAll(h).fluentPut("wareList", wareRows(h.getIntValue("id")))
                .fluentPut("bodyCheckReserCount", String.valueOf(reserved))
                .fluentPut("collectionStatus", collectionStatus(r, 2, h.getIntValue("id"))));
    }

    /** One page (offset, size) of the session user's notices of typeId (1 personal, 2 company), newest first. */
    private Object noticeList(Request r) {
        JSONArray all = Home.filter(notices, n -> mine(r, n) && n.getIntValue("typeId") == r.i("typeId", 0));
        all.sort((a, c) -> Long.compare(((JSONObject) c).getLongValue("createTime"), ((JSONObject) a).getLongValue("createTime")));
        int offset = Math.max(0, Math.min(r.i("offset", 0), all.size()));
        return ok(new JSONArray(all.subList(offset, Math.min(all.size(), offset + Math.max(0, r.i("size", 10)))))).fluentPut("total", all.size());
    }

    /** Badges: 1 reservations waiting, 2 unread notices, 3 collections, 4 reports of the session user. */
    private Object readFlag(Request r) {
        JSONArray flags = new JSONArray();
        flags.add(new JSONObject(true).fluentPut("type", 1).fluentPut("count",
                Home.filter(reservations, v -> mine(r, v) && booked(v) && v.getIntValue("reserStatus") == 0).size()));
        flags.add(new JSONObject(true).fluentPut("type", 2).fluentPut("count",
                Home.filter(notices, n -> mine(r, n) && n.getIntValue("readFlag") == 0).size()));
        flags.add(new JSONObject(true).fluentPut("type", 3).fluentPut("count", Home.filter(collections, c -> mine(r, c)).size()));
        flags.add(new JSONObject(true).fluentPut("type", 4).fluentPut("count", Home.filter(reports, p -> mine(r, p)).size()));
        return ok(flags);
    }

    /** Collects a package (cType 1) or hospital (cType 2), or drops it when already collected. */
    private Object collect(Request r) {
        int cType = r.i("cType", 0);
        int objId = r.i("objId", 0);
        JSONObject w = cType == 1 ? ware(objId) : null;
        JSONObject h = cType == 1 ? (w == null ? null : hospital(w.getIntValue("hospitalId"))) : cType == 2 ? hospital(objId) : null;
        if (h == null) {
            return fail(404, "收藏对象不存在");
        }
        if (collectionStatus(r, cType, objId) == 1) {
            collections.removeIf(c -> mine(r, (JSONObject) c) && ((JSONObject) c).getIntValue("cType") == cType
                    && ((JSONObject) c).getIntValue(cType == 1 ? "wareId" : "hospitalId") == objId);
            return ok(null);
        }
        JSONObject c = new JSONObject(true).fluentPut("id", nextId(collections)).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("cType", cType).fluentPut("hospitalId", h.get("id")).fluentPut("hospitalName", h.get("name"))
                .fluentPut("hospitalLogo", h.get("logo")).fluentPut("address", h.get("address")).fluentPut("lat", h.get("lat"))
                .fluentPut("lng", h.get("lng")).fluentPut("level", h.get("level"));
        if (w != null) {
            c.fluentPut("wareId", w.get("id")).fluentPut("wareName", w.get("wareName")).fluentPut("wareImage", w.get("imageDefault"))
                    .fluentPut("price", (int) Float.parseFloat(w.getString("price")))
                    .fluentPut("reserveCount", w.get("reserveCount")).fluentPut("saleCount", w.get("saleCount"));
        }
        collections.add(c);
        return ok(null);
    }

    private Object collectionList(Request r) {
        return ok(Home.filter(collections, c -> mine(r, c)));
    }

    /** An unpaid shop order of one package for the session user, tied to a reservation of theirs when reverId is sent. */
    private Object createOrder(Request r) {
        JSONObject w = ware(r.i("wareId", 0));
        int reverId = r.i("reverId", 0);
        if (w == null || w.getIntValue("group") != 0) {
            return fail(404, "套餐不存在");
        }
        if (reverId != 0 && Home.filter(reservations, v -> mine(r, v) && v.getIntValue("id") == reverId).isEmpty()) {
            return fail(Accounts.NOT_YOURS, "预约人不存在");
        }
        int id = nextId(orders);
        float price = Float.parseFloat(w.getString("price"));
        JSONObject order = new JSONObject(true).fluentPut("id", id).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("orderNumber", "1" + String.format("%08d", id)).fluentPut("status", 0)
                .fluentPut("createTime", System.currentTimeMillis()).fluentPut("totalAmount", price).fluentPut("freight", 0)
                .fluentPut("amount", price).fluentPut("itemsCount", 1).fluentPut("wareName", w.get("wareName"))
                .fluentPut("items", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("wareId", w.get("id"))
                        .fluentPut("name", w.get("wareName")).fluentPut("price", price).fluentPut("wareNum", 1).fluentPut("amount", price)
                        .fluentPut("imageDefault", w.get("imageDefault")).fluentPut("isComment", 0)))
                .fluentPut("examWareId", w.get("id")).fluentPut("hospitalName", hospital(w.getIntValue("hospitalId")).get("name"))
                .fluentPut("reverId", reverId).fluentPut("hasBodyCheckRever", reverId != 0);
        orders.add(order);
        return ok(order);
    }

    private JSONArray packageOrders() {
        JSONArray all = new JSONArray();
        all.addAll(bought);
        all.addAll(Home.filter(orders, o -> o.getIntValue("examWareId") > 0));
        return all;
    }

    /** The session user's paid package orders not yet used for a reservation. */
    private Object paidPackages(Request r) {
        JSONArray result = new JSONArray();
        for (Object o : Home.filter(packageOrders(), o -> mine(r, o) && o.getIntValue("examWareId") > 0 && o.getIntValue("reverId") == 0
                && o.getIntValue("status") >= 1 && o.getIntValue("status") <= 4)) {
            JSONObject order = (JSONObject) o;
            result.add(new JSONObject(true).fluentPut("id", order.get("id")).fluentPut("userId", order.get("userId"))
                    .fluentPut("orderId", order.get("id")).fluentPut("orderNum", order.get("orderNumber"))
                    .fluentPut("wareId", order.get("examWareId")).fluentPut("wareName", order.get("wareName"))
                    .fluentPut("hospitalName", order.get("hospitalName")).fluentPut("createTime", order.get("createTime")));
        }
        return ok(result);
    }

    /** Stores a person to examine (sourceType 0 with a new order, 1 for a package bought before: recordId is its order). */
    private Object reservePerson(Request r) {
        JSONObject person = JSON.parseObject(r.p("jsonStr"));
        if (person == null || person.getString("checkName") == null || ware(person.getIntValue("wareId")) == null) {
            return fail(400, "预约信息不完整");
        }
        int recordId = person.getIntValue("recordId");
        JSONArray order = Home.filter(packageOrders(), o -> mine(r, o) && o.getIntValue("id") == recordId && o.getIntValue("reverId") == 0
                && o.getIntValue("status") >= 1 && o.getIntValue("status") <= 4);
        if (r.i("sourceType", 0) == 1 && (order.isEmpty() || order.getJSONObject(0).getIntValue("examWareId") != person.getIntValue("wareId"))) {
            return fail(Accounts.NOT_YOURS, "未购买该套餐");
        }
        JSONObject w = ware(person.getIntValue("wareId"));
        person.fluentPut("id", nextId(reservations)).fluentPut("userId", r.user.getIntValue("id")).fluentPut("reserType", 1)
                .fluentPut("reserStatus", 0).fluentPut("valuable", 1).fluentPut("wareName", w.get("wareName"))
                .fluentPut("hospitalName", hospital(w.getIntValue("hospitalId")).get("name"))
                .fluentPut("createTime", System.currentTimeMillis()).fluentPut("newOrder", order.isEmpty());
        reservations.add(person);
        if (!order.isEmpty()) {
            order.getJSONObject(0).put("reverId", person.getIntValue("id"));
        }
        return ok(person);
    }

    /** Stores a group booking: group packages of the chosen hospital, each with a head count. */
    private Object reserveCompany(Request r) {
        JSONObject booking = JSON.parseObject(r.p("jsonStr"));
        JSONObject h = booking == null ? null : hospital(booking.getIntValue("hospitalId"));
        JSONArray list = booking == null ? null : booking.getJSONArray("wareList");
        if (h == null || booking.getString("companyName") == null || list == null || list.isEmpty()) {
            return fail(400, "预约信息不完整");
        }
        JSONArray records = new JSONArray();
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            JSONObject w = ware(item.getIntValue("wareId"));
            if (w == null || w.getIntValue("group") != 1 || w.getIntValue("hospitalId") != h.getIntValue("id") || item.getIntValue("count") <= 0) {
                return fail(400, "套餐或人数有误");
            }
            records.add(new JSONObject(true).fluentPut("wareName", w.get("wareName")).fluentPut("price", w.get("price"))
                    .fluentPut("count", item.getIntValue("count")));
        }
        JSONObject reservation = new JSONObject(true).fluentPutAll(booking).fluentPut("id", nextId(reservations))
                .fluentPut("userId", r.user.getIntValue("id")).fluentPut("reserType", 2).fluentPut("reserStatus", 0)
                .fluentPut("valuable", 1).fluentPut("hospitalName", h.get("name")).fluentPut("recordList", records)
                .fluentPut("createTime", System.currentTimeMillis());
        reservation.remove("wareList");
        reservations.add(reservation);
        return ok(reservation);
    }

    private Object reports(Request r) {
        if (r.user == null) {
            return fail(9997, "登录已过期，请重新登录");
        }
        if (r.p("reportId") != null) {
            JSONArray found = Home.filter(reports, p -> mine(r, p) && p.getIntValue("id") == r.i("reportId", 0));
            return found.isEmpty() ? fail(404, "报告不存在") : ok(found.getJSONObject(0));
        }
        if (r.i("userId", 0) != r.user.getIntValue("id")) {
            return fail(Accounts.NOT_YOURS, "用户不符");
        }
        return ok(Home.filter(reports, p -> mine(r, p), "id", "name", "setName"));
    }
}
