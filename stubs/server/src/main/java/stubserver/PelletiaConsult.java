// Stand-in server's SOAP methods for the pelletia app's consultation screens: questions, service packs and their orders, private doctors.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import static stubserver.PelletiaAppointment.find;
import static stubserver.PelletiaAppointment.select;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Methods (see {@link Pelletia} for the protocol). The questions are the personal centre's ("pelletiaPersonal"
 * "questions" [{id, userId, content, type, age, time, vip, reply, followUps, replies}], type "00" general, "01" urgent),
 * which its 我的提问 screen lists. Seed "pelletiaConsult": "servicePacks" [{id, hospitalId, title, content (html), remark
 * (html), price "99元", unit, info, remain, images, packageType, devices [{deviceinfo, id, name, sellprice}], doctors
 * [{doctorId, remaintimes}], agreement (html)}], "alipay" {partner, seller, callbackUrl} and "consults". The orders are the personal centre's
 * ("pelletiaPersonal" "orders"), which its 我的订单 screen lists: a pack's order is a row of that list {id, orderCode,
 * shpuserId, servicePackageId, servicePackageName, hospitalName, doctorId, doctorName, deviceId, recieverPhone,
 * orderTotalPrice, createTime} with status "0" unpaid / "1" paid; once paid it gets its orderState ("01" awaiting the
 * device, "02" in use), effectiveDate, endUseTime, detail and, with a device, its "goods" (the shipping 我的订单 shows). Hospitals and doctors are the appointment ones ({@link PelletiaAppointment}). The Alipay
 * signing key is made at start. An order becomes paid only by Alipay's paid notice to the callbackUrl
 * (smarthome/pay/alipay_notify, out_trade_no "ZS" + order id); only a paid order grants its pack.
 * <ul>
 * <li>submitQuestion(userId, content, type or gender, age) → stores the question of a known user (content 10..150
 * characters, age 1..130; a VIP question when the user's level is not "00");</li>
 * <li>consultationList(userId, hospitalId) → the user's questions, newest first;</li>
 * <li>loadHospitals() → the hospitals; loadDepartments(hospitalId) → its departments under a category;</li>
 * <li>loadServicePacks(hospitalId) → [{pack_id, pack_name, price, unit}]; loadServicePack(packId) → {title, content,
 * remark}; loadParkDetail(packId) → the pack with its doctors; loadDoctors(packId) → the doctors and places left;
 * loadAgreement(packId, userId) → {title, content};</li>
 * <li>checkServicePack(packId, type, userId) → the ids of the packs the user has paid for;
 * loadHospitalDoctors(userId, hospitalId) → ok when the user may buy there;</li>
 * <li>saveOrder(json {shpuserId, servicePackageId, doctorId, deviceId, recieverPhone, orderTotalPrice, servicePackage})
 * → an unpaid order {OrderId, orderCode}; paymentConfig() → {partner, seller, callbackUrl, private_key};
 * devicePay(orderId, "0" with device / "1" without) → the paid order's shipping or service details;</li>
 * <li>doctorInfo(userId or "", doctorId) → the doctor; servicePackOrder(userId, doctorId, packId, status, orderId) →
 * {state "1" the order's own doctor / "2" another doctor of the pack, orderId, packId, requestNum};
 * submitOrder(userId, doctorId) → moves the user's paid order of a pack with this doctor to the doctor;
 * consultOrder(userId, doctorId, packId, status, orderId) → opens a consult {online, huanxinid, doctor_Name, tty} (status
 * "2": any online doctor of the pack); private/publicDoctorOrder(userId, doctorId) → {mobile};
 * mobileInfo(userPhone, doctorPhone) → {callNumber}; hospitalCheck(userId) → the user's contracted hospitals;
 * doctorList(packId, orderId) → the pack's doctors; usedDetailLoad(orderId, "1") → the order and its consults.</li>
 * </ul>
 */
final class PelletiaConsult {

    private final JSONArray users;
    private final JSONArray questions;
    private int questionsAsked; // new questions' ids; a cancelled question leaves the list, so its size would repeat one
    private final JSONArray servicePacks;
    private final JSONArray orders;
    private final JSONArray consults;
    private final JSONObject alipay;
    private final PelletiaAppointment appointment;
    private final JSONArray hospitals;
    private final JSONArray departments;
    private final KeyPair keys;

    PelletiaConsult(Pelletia pelletia, StubServer server, JSONObject seed, PelletiaAppointment appointment) {
        this.appointment = appointment;
        users = seed.getJSONObject("pelletia").getJSONArray("users");
        JSONObject consult = seed.getJSONObject("pelletiaConsult");
        questions = seed.getJSONObject("pelletiaPersonal").getJSONArray("questions");
        servicePacks = consult.getJSONArray("servicePacks");
        orders = seed.getJSONObject("pelletiaPersonal").getJSONArray("orders");
        consults = consult.getJSONArray("consults");
        alipay = consult.getJSONObject("alipay");
        hospitals = seed.getJSONObject("pelletiaAppointment").getJSONArray("hospitals");
        departments = seed.getJSONObject("pelletiaAppointment").getJSONArray("departments");
        keys = rsaKeys();
        server.route("smarthome/pay/alipay_notify", false, this::alipayNotice);
        pelletia.method("submitQuestion", this::submitQuestion);
        pelletia.method("consultationList", a -> {
            JSONArray mine = new JSONArray();
            for (Object o : select(questions, "userId", a[0], null, null)) {
                mine.add(0, o);
            }
            return ok(mine);
        });
        pelletia.method("loadHospitals", a -> ok(hospitals));
        pelletia.method("loadDepartments", a -> {
            JSONArray found = new JSONArray();
            for (Object o : select(departments, "hospitalId", a[0], null, null)) {
                if (!"".equals(((JSONObject) o).getString("parentDeptId"))) {
                    found.add(o);
                }
            }
            return ok(found);
        });
        pelletia.method("loadServicePacks", this::servicePacks);
        pelletia.method("loadServicePack", this::loadServicePack);
        pelletia.method("loadParkDetail", this::parkDetail);
        pelletia.method("loadDoctors", a -> pack(a[0]) == null ? fail(1, "该服务包不存在") : ok(packDoctors(pack(a[0]))));
        pelletia.method("loadAgreement", a -> pack(a[0]) == null ? fail(1, "该服务包不存在")
                : ok(new JSONObject(true).fluentPut("title", pack(a[0]).getString("title")).fluentPut("content", pack(a[0]).getString("agreement"))));
        pelletia.method("checkServicePack", a -> {
            JSONArray owned = new JSONArray();
            for (Object o : paidOrders(a[2])) {
                if (!owned.contains(((JSONObject) o).getString("servicePackageId"))) {
                    owned.add(((JSONObject) o).getString("servicePackageId"));
                }
            }
            return ok(owned);
        });
        pelletia.method("loadHospitalDoctors", a -> user(a[0]) == null ? fail(1, "请先登录") : ok(null).fluentPut("message", "可以购买"));
        pelletia.method("saveOrder", this::saveOrder);
        pelletia.method("paymentConfig", a -> ok(new JSONObject(true).fluentPut("partner", alipay.getString("partner"))
                .fluentPut("seller", alipay.getString("seller")).fluentPut("callbackUrl", alipay.getString("callbackUrl"))
                .fluentPut("private_key", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()))));
        pelletia.method("devicePay", this::devicePay);
        pelletia.method("doctorInfo", this::doctorInfo);
        pelletia.method("servicePackOrder", this::servicePackOrder);
        pelletia.method("submitOrder", this::submitOrder);
        pelletia.method("consultOrder", this::consultOrder);
        pelletia.method("privateDoctorOrder", a -> {
            JSONObject doctor = appointment.doctor(a[1]);
            return doctor == null || select(paidOrders(a[0]), "doctorId", a[1], null, null).isEmpty()
                    ? fail(1, "请先购买该医生的服务包") : ok(new JSONObject(true).fluentPut("mobile", doctor.getString("phone")));
        });
        pelletia.method("publicDoctorOrder", a -> {
            JSONObject doctor = appointment.doctor(a[1]);
            return user(a[0]) == null || doctor == null ? fail(1, "请先登录") : ok(new JSONObject(true).fluentPut("mobile", doctor.getString("phone")));
        });
        pelletia.method("mobileInfo", a -> a[0] == null || a[0].isEmpty() || a[1] == null || a[1].isEmpty()
                ? fail(1, "电话号码不完整") : ok(new JSONObject(true).fluentPut("callNumber", a[1])));
        pelletia.method("hospitalCheck", this::hospitalCheck);
        pelletia.method("doctorList", a -> pack(a[0]) == null ? fail(1, "该服务包不存在") : ok(packDoctors(pack(a[0]))));
        pelletia.method("usedDetailLoad", this::usedDetail);
    }

    private static KeyPair rsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject user(String userId) {
        return find(users, "id", userId);
    }

    private JSONObject pack(String packId) {
        return find(servicePacks, "id", packId);
    }

    private JSONArray paidOrders(String userId) {
        return select(orders, "shpuserId", userId, "status", "1");
    }

    private JSONObject submitQuestion(String[] args) {
        JSONObject user = user(args[0]);
        if (user == null) {
            return fail(1, "该用户不存在");
        }
        String content = args[1].trim();
        if (content.length() < 10 || content.length() > 150) {
            return fail(2, "提问内容为10到150个字");
        }
        int age;
        try {
            age = Integer.parseInt(args[3]);
        } catch (NumberFormatException e) {
            return fail(3, "年龄不正确");
        }
        if (age < 1 || age > 130 || !("00".equals(args[2]) || "01".equals(args[2]))) {
            return fail(3, "年龄或咨询类型不正确");
        }
        JSONObject question = new JSONObject(true).fluentPut("id", String.valueOf(++questionsAsked))
                .fluentPut("userId", args[0]).fluentPut("content", content).fluentPut("type", args[2])
                .fluentPut("age", age).fluentPut("time", now()).fluentPut("vip", !"00".equals(user.getString("userLevel")))
                .fluentPut("reply", "").fluentPut("followUps", 2).fluentPut("replies", new JSONArray());
        questions.add(question);
        return ok(question).fluentPut("message", "提问成功，医生会尽快回复您");
    }

    private JSONObject loadServicePack(String[] args) {
        JSONObject pack = pack(args[0]);
        if (pack == null) {
            return fail(1, "该服务包不存在");
        }
        return ok(new JSONObject(true).fluentPut("title", pack.getString("title"))
                .fluentPut("content", pack.getString("content")).fluentPut("remark", pack.getString("remark")));
    }

    private JSONObject servicePacks(String[] args) {
        JSONArray found = new JSONArray();
        for (Object o : select(servicePacks, "hospitalId", args[0], null, null)) {
            JSONObject pack = (JSONObject) o;
            found.add(new JSONObject(true).fluentPut("pack_id", pack.getString("id")).fluentPut("pack_name", pack.getString("title"))
                    .fluentPut("price", pack.getString("price")).fluentPut("unit", pack.getString("unit")));
        }
        return ok(found);
    }

    private JSONArray packDoctors(JSONObject pack) {
        JSONArray found = new JSONArray();
        for (Object o : pack.getJSONArray("doctors")) {
            JSONObject place = (JSONObject) o;
            JSONObject doctor = appointment.doctor(place.getString("doctorId"));
            found.add(new JSONObject(true).fluentPut("doctor_id", doctor.getString("doctor_id"))
                    .fluentPut("doctor_Name", doctor.getString("doctor_Name")).fluentPut("doctor_Title", doctor.getString("doctor_Title"))
                    .fluentPut("doctor_remaintimes", place.getIntValue("remaintimes")));
        }
        return found;
    }

    private JSONObject parkDetail(String[] args) {
        JSONObject pack = pack(args[0]);
        if (pack == null) {
            return fail(1, "该服务包不存在");
        }
        return ok(new JSONObject(true).fluentPut("name", pack.getString("title")).fluentPut("price", pack.getString("price"))
                .fluentPut("unit", pack.getString("unit")).fluentPut("info", pack.getString("info"))
                .fluentPut("remain", pack.getString("remain")).fluentPut("images", pack.getJSONArray("images"))
                .fluentPut("devices", pack.getJSONArray("devices")).fluentPut("doctors", packDoctors(pack))
                .fluentPut("packageType", pack.getString("packageType")));
    }

    /** The pack's price without its unit ("99元" → "99"). */
    private static String price(JSONObject pack) {
        return pack.getString("price").replace("元", "");
    }

    private JSONObject saveOrder(String[] args) {
        JSONObject request = JSON.parseObject(args[0]);
        JSONObject user = user(request.getString("shpuserId"));
        if (user == null) {
            return fail(1, "请先登录");
        }
        JSONObject pack = pack(request.getString("servicePackageId"));
        if (pack == null) {
            return fail(2, "该服务包不存在");
        }
        JSONObject place = find(pack.getJSONArray("doctors"), "doctorId", request.getString("doctorId"));
        if (place == null || place.getIntValue("remaintimes") <= 0) {
            return fail(3, "该医生的服务名额已满");
        }
        String phone = request.getString("recieverPhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(4, "请输入正确的手机号码");
        }
        String id = String.valueOf(orders.size() + 1);
        JSONObject order = new JSONObject(true).fluentPut("id", id).fluentPut("orderCode", "PS" + (20270000 + orders.size() + 1))
                .fluentPut("shpuserId", user.getString("id")).fluentPut("servicePackageId", pack.getString("id"))
                .fluentPut("servicePackageName", pack.getString("title")).fluentPut("hospitalName", appointment.hospitalName(pack.getString("hospitalId")))
                .fluentPut("doctorId", place.getString("doctorId")).fluentPut("doctorName", appointment.doctor(place.getString("doctorId")).getString("doctor_Name"))
                .fluentPut("deviceId", request.getString("deviceId")).fluentPut("recieverPhone", phone).fluentPut("orderTotalPrice", price(pack))
                .fluentPut("createTime", now()).fluentPut("status", "0");
        orders.add(order);
        return ok(new JSONObject(true).fluentPut("OrderId", id).fluentPut("orderCode", order.getString("orderCode")))
                .fluentPut("message", "订单已提交");
    }

    /** Alipay's notice: the unpaid order "ZS" + id, paid in full to the seller, is paid and its doctor takes one place. Alipay reads "success". */
    private Object alipayNotice(Request r) {
        String tradeNo = r.p("out_trade_no");
        JSONObject order = tradeNo != null && tradeNo.startsWith("ZS") ? find(orders, "id", tradeNo.substring(2)) : null;
        boolean paid = order != null && "0".equals(order.getString("status")) && "TRADE_SUCCESS".equals(r.p("trade_status"))
                && alipay.getString("seller").equals(r.p("seller_id")) && fee(r.p("total_fee")) == order.getDoubleValue("orderTotalPrice");
        if (!paid) {
            return "fail";
        }
        JSONObject pack = pack(order.getString("servicePackageId"));
        JSONObject place = find(pack.getJSONArray("doctors"), "doctorId", order.getString("doctorId"));
        place.put("remaintimes", place.getIntValue("remaintimes") - 1);
        Calendar end = Calendar.getInstance();
        end.add("年".equals(pack.getString("unit")) ? Calendar.YEAR : Calendar.MONTH, 1);
        boolean device = order.getString("deviceId") != null && !order.getString("deviceId").isEmpty();
        order.put("status", "1");
        order.put("orderState", device ? "01" : "02");
        order.put("effectiveDate", now().substring(0, 10));
        order.put("endUseTime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        order.put("detail", new JSONObject(true).fluentPut("warningTimes", "").fluentPut("canReturn", "0")
                .fluentPut("state", device ? "待收货" : "使用中").fluentPut("item", new JSONArray()));
        if (device) {
            JSONObject item = find(pack.getJSONArray("devices"), "id", order.getString("deviceId"));
            order.put("goods", new JSONObject(true).fluentPut("packageName", pack.getString("title"))
                    .fluentPut("deviceName", item == null ? "" : item.getString("name")).fluentPut("price", order.getString("orderTotalPrice"))
                    .fluentPut("distributionStatus", "00").fluentPut("state", "01").fluentPut("effectiveDate", order.getString("effectiveDate"))
                    .fluentPut("orderCode", order.getString("orderCode")).fluentPut("reciever", user(order.getString("shpuserId")).getString("name"))
                    .fluentPut("recieverPhone", order.getString("recieverPhone")));
        }
        return "success";
    }

    private static double fee(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private JSONObject devicePay(String[] args) {
        JSONObject order = find(orders, "id", args[0]);
        if (order == null) {
            return fail(1, "该订单不存在");
        }
        if (!"1".equals(order.getString("status"))) {
            return fail(2, "订单尚未付款");
        }
        JSONObject pack = pack(order.getString("servicePackageId"));
        JSONObject doctor = appointment.doctor(order.getString("doctorId"));
        if ("0".equals(args[1])) {
            return ok(order.getJSONObject("goods")).fluentPut("message", "付款成功，设备将尽快寄出");
        }
        return ok(new JSONObject(true).fluentPut("servicePackageName", pack.getString("title"))
                .fluentPut("startTime", order.getString("effectiveDate")).fluentPut("endTime", order.getString("endUseTime"))
                .fluentPut("hospitalName", appointment.hospitalName(pack.getString("hospitalId")))
                .fluentPut("doctorName", doctor.getString("doctor_Name")).fluentPut("doctorId", doctor.getString("doctor_id"))
                .fluentPut("servicePackageId", pack.getString("id")).fluentPut("orderCode", order.getString("orderCode"))
                .fluentPut("price", order.getString("orderTotalPrice")).fluentPut("state", "1").fluentPut("orderStatus", "已开通"))
                .fluentPut("message", "付款成功，服务已开通");
    }

    private JSONObject doctorInfo(String[] args) {
        JSONObject doctor = appointment.doctor(args[1]);
        if (doctor == null) {
            return fail(1, "该医生不存在");
        }
        return ok(new JSONObject(true).fluentPut("doctor_pkId", doctor.getString("doctor_id")).fluentPut("name", doctor.getString("doctor_Name"))
                .fluentPut("title", doctor.getString("doctor_Title")).fluentPut("gender", doctor.getString("gender"))
                .fluentPut("hospitalid", doctor.getString("hospitalid"))
                .fluentPut("hospitalname", appointment.hospitalName(doctor.getString("hospitalid"))).fluentPut("deptId", doctor.getString("deptId"))
                .fluentPut("department", appointment.deptName(doctor.getString("hospitalid"), doctor.getString("deptId")))
                .fluentPut("intro", doctor.getString("intro")).fluentPut("photo", doctor.getString("photo"))
                .fluentPut("phone", doctor.getString("phone")));
    }

    /** The user's paid order: orderId when given, else one of packId. */
    private JSONObject paidOrder(String userId, String packId, String orderId) {
        JSONArray paid = paidOrders(userId);
        JSONObject order = orderId == null || orderId.isEmpty() ? null : find(paid, "id", orderId);
        return order != null || packId == null ? order : find(paid, "servicePackageId", packId);
    }

    private JSONObject servicePackOrder(String[] args) {
        JSONObject order = paidOrder(args[0], args[2], args[4]);
        if (order == null) {
            return fail(1, "您还没有购买该服务包");
        }
        JSONObject pack = pack(order.getString("servicePackageId"));
        String state = order.getString("doctorId").equals(args[1]) ? "1"
                : find(pack.getJSONArray("doctors"), "doctorId", args[1]) != null ? "2" : "0";
        return ok(new JSONObject(true).fluentPut("state", state).fluentPut("orderId", order.getString("id"))
                .fluentPut("packId", order.getString("servicePackageId")).fluentPut("requestNum", order.getString("orderCode")))
                .fluentPut("message", "0".equals(state) ? "该医生不在您的服务包内" : "success");
    }

    private JSONObject submitOrder(String[] args) {
        for (Object o : paidOrders(args[0])) {
            JSONObject order = (JSONObject) o;
            JSONObject place = find(pack(order.getString("servicePackageId")).getJSONArray("doctors"), "doctorId", args[1]);
            if (place != null && !order.getString("doctorId").equals(args[1])) {
                order.put("doctorId", args[1]);
                order.put("doctorName", appointment.doctor(args[1]).getString("doctor_Name"));
                return ok(null).fluentPut("message", "已更换为" + appointment.doctor(args[1]).getString("doctor_Name"));
            }
        }
        return fail(1, "没有可以更换的服务包订单");
    }

    private JSONObject consultOrder(String[] args) {
        JSONObject order = paidOrder(args[0], args[2], args[4]);
        if (order == null) {
            for (Object o : select(paidOrders(args[0]), "doctorId", args[1], null, null)) {
                order = (JSONObject) o;
            }
        }
        if (order == null) {
            return fail(1, "请先购买该医生的服务包");
        }
        JSONObject doctor = appointment.doctor(args[1]);
        if (!doctor.getBooleanValue("online") && "2".equals(args[3])) {
            for (Object o : pack(order.getString("servicePackageId")).getJSONArray("doctors")) {
                JSONObject other = appointment.doctor(((JSONObject) o).getString("doctorId"));
                if (other.getBooleanValue("online")) {
                    doctor = other;
                    break;
                }
            }
        }
        if (!doctor.getBooleanValue("online")) {
            return ok(new JSONObject(true).fluentPut("online", false));
        }
        String tty = "t" + (consults.size() + 1);
        consults.add(new JSONObject(true).fluentPut("tty", tty).fluentPut("orderId", order.getString("id"))
                .fluentPut("userId", args[0]).fluentPut("doctorId", doctor.getString("doctor_id")).fluentPut("time", now()));
        return ok(new JSONObject(true).fluentPut("online", true).fluentPut("huanxinid", doctor.getString("huanxinid"))
                .fluentPut("doctor_Name", doctor.getString("doctor_Name")).fluentPut("tty", tty));
    }

    private JSONObject hospitalCheck(String[] args) {
        StringBuilder names = new StringBuilder();
        for (Object o : paidOrders(args[0])) {
            String name = appointment.hospitalName(pack(((JSONObject) o).getString("servicePackageId")).getString("hospitalId"));
            if (names.indexOf(name) < 0) {
                names.append(names.length() == 0 ? "" : "、").append(name);
            }
        }
        return names.length() == 0 ? fail(1, "您还没有签约医院") : ok(null).fluentPut("message", "您签约的医院：" + names);
    }

    private JSONObject usedDetail(String[] args) {
        JSONObject order = find(orders, "id", args[0]);
        if (order == null) {
            return fail(1, "该订单不存在");
        }
        JSONObject pack = pack(order.getString("servicePackageId"));
        JSONArray rows = new JSONArray();
        for (Object o : select(consults, "orderId", order.getString("id"), null, null)) {
            JSONObject consult = (JSONObject) o;
            rows.add(new JSONObject(true).fluentPut("item", "在线咨询 " + appointment.doctor(consult.getString("doctorId")).getString("doctor_Name"))
                    .fluentPut("time", consult.getString("time")));
        }
        return ok(new JSONObject(true).fluentPut("pack_used_servicePackageId", pack.getString("id"))
                .fluentPut("pack_used_servicePackageName", pack.getString("title")).fluentPut("pack_used_doctorId", order.getString("doctorId"))
                .fluentPut("pack_used_doctorName", appointment.doctor(order.getString("doctorId")).getString("doctor_Name"))
                .fluentPut("pack_used_orderCode", order.getString("orderCode"))
                .fluentPut("pack_used_status", "1".equals(order.getString("status")) ? "已付款" : "未付款")
                .fluentPut("pack_used_totalPrice", order.getString("orderTotalPrice") + "元").fluentPut("pack_used_date", order.getString("createTime"))
                .fluentPut("rows", rows));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
