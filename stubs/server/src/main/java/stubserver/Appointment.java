// Stand-in server's booking area: regions, hospitals and their departments, doctors' schedules, bookings, and the users' frequent patients with their cards.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "appointment": provinces (with cities), hospitals (with the area they are in, depts, dealType: how a patient
 * without a card of theirs may book, and buildingId when they have an indoor map), doctors (each with hospitalId,
 * hisSystemId and slots {deptId, deptName, strDate, noon, price, max}), patients (each with its userId and cards; a
 * card that needs a password and keeps no cardPwd holds the hospital's own in pin, which no reply shows) and bookings.
 * A slot is full once max bookings that are not cancelled hold it.
 */
final class Appointment {

    private final JSONObject seed;
    private final JSONArray bookings;
    private final JSONArray patients;

    Appointment(StubServer server, JSONObject root) {
        seed = root.getJSONObject("appointment");
        bookings = seed.getJSONArray("bookings");
        // A seeded booking's admitDate is its strDate's midnight in this machine's zone, as book() makes it.
        bookings.forEach(b -> ((JSONObject) b).put("admitDate", LocalDate.parse(((JSONObject) b).getString("strDate")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        patients = seed.getJSONArray("patients");
        server.route("user/reservation/area", false, r -> ok(seed.getJSONArray("provinces")));
        server.route("user/reservation/hospital", false, this::hospitals);
        server.route("user/reservation/hospital_detail", false, this::hospitalDetail);
        server.route("user/hospital/inner/navigation", false, this::indoorHospitals);
        server.route("user/reservation/doctor_list", false, this::doctorList);
        server.route("user/reservation/date_list", false, this::dateList);
        server.route("user/reservation/doctor", false, this::doctor);
        server.route("user/reservation/appointment", true, this::book);
        server.route("user/reservation/user_appoint_list", true, this::myBookings);
        server.route("user/reservation/appoint_cancel", true, this::cancel);
        server.route("user/reservation/default_patient_card", true, this::defaultPatientCard);
        server.route("user/reservation/patient_card_list", true, this::patientCards);
        server.route("user/patient/card/get_patients_default", true, this::myPatients);
        server.route("user/patient/card/get_patients_cards_default", true, this::myPatients);
        server.route("user/patient/card/save", true, this::savePatient);
        server.route("user/patient/card/delete", true, this::deletePatient);
    }

    /** Names of a city or province match with or without their last "市" / "省". */
    static boolean samePlace(String a, String b) {
        return a != null && b != null && a.replaceAll("[市省]$", "").equals(b.replaceAll("[市省]$", ""));
    }

    private JSONObject hospital(int id) {
        JSONArray found = Home.filter(seed.getJSONArray("hospitals"), h -> h.getIntValue("id") == id);
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    private boolean inArea(Request r, JSONObject h) {
        return (r.p("provinceCode") == null || r.p("provinceCode").equals(h.getString("provinceCode")))
                && (r.p("cityCode") == null || r.p("cityCode").equals(h.getString("cityCode")))
                && (r.p("provinceName") == null || samePlace(r.p("provinceName"), h.getString("provinceName")))
                && (r.p("cityName") == null || samePlace(r.p("cityName"), h.getString("cityName")));
    }

    /** One page (offset, size) of the hospitals in the area asked for. */
    private Object hospitals(Request r) {
        JSONArray all = Home.filter(seed.getJSONArray("hospitals"), h -> inArea(r, h));
        int offset = Math.max(0, Math.min(r.i("offset", 0), all.size()));
        List<Object> page = new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + Math.max(0, r.i("size", 10)))));
        return ok(page).fluentPut("total", all.size()).fluentPut("offset", offset);
    }

    /** A hospital, with reserNum the count of its bookings. */
    private Object hospitalDetail(Request r) {
        JSONObject h = hospital(r.i("hospitalId", 0));
        if (h == null) {
            return fail(404, "医院不存在");
        }
        return ok(((JSONObject) h.clone()).fluentPut("reserNum",
                Home.filter(bookings, b -> b.getIntValue("hospitalId") == h.getIntValue("id")).size()));
    }

    /** The hospitals of a city (all without one) that have an indoor map. */
    private Object indoorHospitals(Request r) {
        JSONArray result = new JSONArray();
        for (Object o : Home.filter(seed.getJSONArray("hospitals"), h -> h.containsKey("buildingId")
                && (r.p("cityName") == null || samePlace(r.p("cityName"), h.getString("cityName"))))) {
            JSONObject h = (JSONObject) o;
            result.add(new JSONObject(true).fluentPut("hospitalId", h.get("id")).fluentPut("name", h.get("name"))
                    .fluentPut("logo", h.get("logo")).fluentPut("level", h.get("level")).fluentPut("address", h.get("address"))
                    .fluentPut("lng", h.get("lng")).fluentPut("lat", h.get("lat")).fluentPut("buildingId", h.get("buildingId")));
        }
        return ok(result);
    }

    /** The slots of a doctor in deptId (any when 0) on appointDate (any when null). */
    private static List<JSONObject> slots(JSONObject doctor, int deptId, String appointDate) {
        List<JSONObject> result = new ArrayList<>();
        for (Object o : doctor.getJSONArray("slots")) {
            JSONObject slot = (JSONObject) o;
            if ((deptId <= 0 || slot.getIntValue("deptId") == deptId)
                    && (appointDate == null || appointDate.equals(slot.getString("strDate")))) {
                result.add(slot);
            }
        }
        return result;
    }

    private JSONArray doctorsOf(Request r) {
        return Home.filter(seed.getJSONArray("doctors"), d -> d.getIntValue("hospitalId") == r.i("hospitalId", 0)
                && !slots(d, r.i("deptId", 0), r.p("appointDate")).isEmpty());
    }

    private Object doctorList(Request r) {
        JSONArray result = new JSONArray();
        for (Object o : doctorsOf(r)) {
            JSONObject d = (JSONObject) o;
            result.add(new JSONObject(true).fluentPut("id", d.get("id")).fluentPut("name", d.get("name"))
                    .fluentPut("rank", d.get("rank")).fluentPut("skills", d.get("skills")).fluentPut("portrait", d.get("portrait")));
        }
        return ok(result);
    }

    /** The dates on which the department has slots, in order. */
    private Object dateList(Request r) {
        TreeSet<String> dates = new TreeSet<>();
        for (Object d : doctorsOf(r)) {
            slots((JSONObject) d, r.i("deptId", 0), null).forEach(s -> dates.add(s.getString("strDate")));
        }
        return ok(new JSONArray(new ArrayList<>(dates)));
    }

    private int booked(JSONObject doctor, JSONObject slot) {
        return Home.filter(bookings, b -> b.getIntValue("doctorId") == doctor.getIntValue("id")
                && b.getIntValue("reserveStatus") == 1 && b.getIntValue("deptId") == slot.getIntValue("deptId")
                && slot.getString("strDate").equals(b.getString("strDate")) && slot.getString("noon").equals(b.getString("noon"))).size();
    }

    /** A doctor's schedule, grouped by department; full slots cannot be booked. */
    private Object doctor(Request r) {
        JSONArray found = Home.filter(seed.getJSONArray("doctors"), d -> d.getIntValue("id") == r.i("doctorId", 0)
                && d.getIntValue("hospitalId") == r.i("hospitalId", 0));
        if (found.isEmpty()) {
            return fail(404, "医生不存在");
        }
        JSONObject d = found.getJSONObject(0);
        JSONObject view = new JSONObject(true);
        d.forEach((k, v) -> {
            if (!k.equals("slots")) {
                view.put(k, v);
            }
        });
        view.put("hospital", hospital(d.getIntValue("hospitalId")).getString("name"));
        view.put("reservation", Home.filter(bookings, b -> b.getIntValue("doctorId") == d.getIntValue("id")).size());
        JSONArray groups = new JSONArray();
        for (JSONObject slot : slots(d, r.i("deptId", 0), r.p("appointDate"))) {
            JSONObject group = null;
            for (Object g : groups) {
                if (((JSONObject) g).getIntValue("deptId") == slot.getIntValue("deptId")) {
                    group = (JSONObject) g;
                }
            }
            if (group == null) {
                group = new JSONObject(true).fluentPut("deptId", slot.get("deptId")).fluentPut("deptName", slot.get("deptName"))
                        .fluentPut("registerSchedule", new JSONArray());
                groups.add(group);
            }
            boolean full = booked(d, slot) >= slot.getIntValue("max");
            group.getJSONArray("registerSchedule").add(((JSONObject) slot.clone()).fluentPut("hisHospitalId", d.get("hospitalId"))
                    .fluentPut("reserveEnable", full ? 0 : 1).fluentPut("reserveMsg", full ? "已约满" : ""));
        }
        view.put("departmentSchedule", groups);
        return ok(new JSONArray().fluentAdd(view));
    }

    private JSONObject patient(Request r, int patientId) {
        JSONArray found = Home.filter(patients, p -> p.getIntValue("id") == patientId
                && p.getIntValue("userId") == r.user.getIntValue("id"));
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    private static List<JSONObject> cardsAt(JSONObject patient, int hospitalId) {
        List<JSONObject> result = new ArrayList<>();
        for (Object c : patient.getJSONArray("cards")) {
            if (((JSONObject) c).getIntValue("hospitalId") == hospitalId) {
                result.add((JSONObject) c);
            }
        }
        return result;
    }

    /** Cards as the app reads them: without the hospital's own password (pin) of a card whose cardPwd is not kept. */
    private static List<JSONObject> shown(List<JSONObject> cards) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject card : cards) {
            JSONObject view = (JSONObject) card.clone();
            view.remove("pin");
            result.add(view);
        }
        return result;
    }

    /** 1 (a card is needed) when the patient has a card at the hospital, else the hospital's own dealType. */
    private int dealType(JSONObject patient, int hospitalId) {
        JSONObject h = hospital(hospitalId);
        return !cardsAt(patient, hospitalId).isEmpty() || h == null ? 1 : h.getIntValue("dealType");
    }

    /**
     * Books a slot (extraParams, the schedule as JSON) of the doctor (hisSystemId) for one of the user's patients. A
     * card is the patient's card (cardId), or one given by number (cardNum, cardPwd); a hospital whose dealType is 2
     * makes one (isCreateCard=1); 4 needs none; otherwise one is needed.
     */
    private Object book(Request r) {
        if (r.i("userId", 0) != r.user.getIntValue("id")) {
            return fail(Accounts.NOT_YOURS, "用户不符");
        }
        int hospitalId = r.i("hospitalId", 0);
        JSONArray doctors = Home.filter(seed.getJSONArray("doctors"), d -> d.getIntValue("hospitalId") == hospitalId
                && d.getString("hisSystemId").equals(r.p("hisSystemId")));
        JSONObject patient = patient(r, r.i("patientId", 0));
        JSONObject asked = r.p("extraParams") == null ? null : JSON.parseObject(r.p("extraParams"));
        if (doctors.isEmpty() || patient == null || asked == null) {
            return fail(400, "预约信息不完整");
        }
        JSONObject doctor = doctors.getJSONObject(0);
        JSONObject slot = slots(doctor, r.i("deptId", 0), asked.getString("strDate")).stream()
                .filter(s -> s.getString("noon").equals(asked.getString("noon"))).findFirst().orElse(null);
        if (slot == null) {
            return fail(404, "该时段无号源");
        }
        if (booked(doctor, slot) >= slot.getIntValue("max")) {
            return fail(409, "已约满");
        }
        String cardNum = null;
        int dealType = dealType(patient, hospitalId);
        if (r.i("cardId", 0) > 0 || r.p("cardNum") != null) {
            JSONObject card = cardsAt(patient, hospitalId).stream().filter(c -> c.getIntValue("id") == r.i("cardId", 0)
                    || c.getString("cardNum").equals(r.p("cardNum"))).findFirst().orElse(null);
            if (card == null) {
                return fail(404, "就诊卡不存在");
            }
            String password = card.getString("cardPwd") == null || card.getString("cardPwd").isEmpty() ? card.getString("pin") : card.getString("cardPwd");
            if (card.getBooleanValue("needCardPwd") && !String.valueOf(password).equals(r.p("cardPwd"))) {
                return fail(403, "就诊卡密码错误");
            }
            cardNum = card.getString("cardNum");
        } else if (dealType == 2 && r.i("isCreateCard", 0) == 1) {
            cardNum = String.format("%08d", 90000000 + bookings.size() + 1);
            patient.getJSONArray("cards").add(new JSONObject(true).fluentPut("id", 1000 + bookings.size() + 1)
                    .fluentPut("cardNum", cardNum).fluentPut("hospitalId", hospitalId)
                    .fluentPut("hospitalName", hospital(hospitalId).getString("name")).fluentPut("sysCreate", 1)
                    .fluentPut("patientId", patient.get("id")));
        } else if (dealType != 4) {
            return fail(400, dealType == 5 ? "该医院暂不支持预约" : "请选择就诊卡");
        }
        int id = bookings.stream().mapToInt(b -> ((JSONObject) b).getIntValue("id")).max().orElse(0) + 1;
        String sequence = String.format("%02d", booked(doctor, slot) + 1);
        String deptName = slot.getString("deptName");
        bookings.add(new JSONObject(true).fluentPut("id", id).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("orderId", 5000 + id).fluentPut("hospitalId", hospitalId)
                .fluentPut("hospitalName", hospital(hospitalId).getString("name")).fluentPut("deptId", slot.get("deptId"))
                .fluentPut("deptName", deptName).fluentPut("doctorId", doctor.get("id")).fluentPut("doctorName", doctor.get("name"))
                .fluentPut("doctorRank", doctor.get("rank")).fluentPut("doctorPortrait", doctor.get("portrait"))
                .fluentPut("strDate", slot.get("strDate")).fluentPut("noon", slot.get("noon"))
                .fluentPut("admitDate", LocalDate.parse(slot.getString("strDate")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli())
                .fluentPut("admitRang", "1".equals(slot.getString("noon")) ? "上午" : "下午")
                .fluentPut("admitTime", "1".equals(slot.getString("noon")) ? "08:00-12:00" : "14:00-17:30")
                .fluentPut("patientName", patient.get("cardName")).fluentPut("patientNumber", cardNum)
                .fluentPut("fee", Float.parseFloat(slot.getString("price"))).fluentPut("isPay", 0).fluentPut("reserveStatus", 1)
                .fluentPut("beAbleCancel", 1).fluentPut("beAblePay", 0).fluentPut("sequenceCode", sequence)
                .fluentPut("createTime", System.currentTimeMillis()));
        return ok(new JSONObject(true).fluentPut("appointNumber", sequence).fluentPut("orderId", 5000 + id).fluentPut("isPay", 0));
    }

    /** One page (offset, size) of the user's bookings, newest first. */
    private Object myBookings(Request r) {
        if (r.i("uid", 0) != r.user.getIntValue("id")) {
            return fail(Accounts.NOT_YOURS, "用户不符");
        }
        List<Object> mine = new ArrayList<>(Home.filter(bookings, b -> b.getIntValue("userId") == r.user.getIntValue("id")));
        mine.sort((a, b) -> Integer.compare(((JSONObject) b).getIntValue("id"), ((JSONObject) a).getIntValue("id")));
        int offset = Math.max(0, Math.min(r.i("offset", 0), mine.size()));
        List<Object> page = new ArrayList<>(mine.subList(offset, Math.min(mine.size(), offset + Math.max(0, r.i("size", 7)))));
        return ok(page).fluentPut("total", mine.size()).fluentPut("offset", offset);
    }

    /** Cancels one of the user's bookings that still stands (reserveStatus 3); a paid one goes to refund (isPay 2). */
    private Object cancel(Request r) {
        JSONArray found = Home.filter(bookings, b -> b.getIntValue("id") == r.i("appointId", 0)
                && b.getIntValue("userId") == r.user.getIntValue("id"));
        if (found.isEmpty()) {
            return fail(404, "预约不存在");
        }
        JSONObject booking = found.getJSONObject(0);
        if (booking.getIntValue("reserveStatus") != 1 || booking.getIntValue("beAbleCancel") != 1) {
            return fail(409, "该预约不能取消");
        }
        booking.fluentPut("reserveStatus", 3).fluentPut("beAbleCancel", 0).fluentPut("beAblePay", 0);
        if (booking.getIntValue("isPay") == 1) {
            booking.put("isPay", 2);
        }
        return ok(null);
    }

    private static int complete(JSONObject p) {
        return p.getString("cardName") != null && !p.getString("cardName").isEmpty()
                && String.valueOf(p.getString("cardIdentity")).matches("\\d{17}[\\dXx]")
                && String.valueOf(p.getString("cardMobile")).matches("\\d{11}") ? 1 : 0;
    }

    /** The user's patients, the default first; isComplate is 0 when one of them lacks a name, identity or phone. */
    private Object myPatients(Request r) {
        List<Object> mine = new ArrayList<>(Home.filter(patients, p -> p.getIntValue("userId") == r.user.getIntValue("id")));
        mine.sort((a, b) -> ((JSONObject) b).getIntValue("isDefault") - ((JSONObject) a).getIntValue("isDefault"));
        int all = 1;
        List<JSONObject> views = new ArrayList<>();
        for (Object o : mine) {
            all &= complete((JSONObject) o);
            views.add(((JSONObject) ((JSONObject) o).clone()).fluentPut("isComplate", complete((JSONObject) o))
                    .fluentPut("cards", shown(((JSONObject) o).getJSONArray("cards").toJavaList(JSONObject.class))));
        }
        return ok(new JSONObject(true).fluentPut("isComplate", all).fluentPut("patientList", views));
    }

    private JSONObject defaultPatient(Request r) {
        JSONArray mine = Home.filter(patients, p -> p.getIntValue("userId") == r.user.getIntValue("id"));
        JSONArray chosen = Home.filter(mine, p -> p.getIntValue("isDefault") == 1);
        return !chosen.isEmpty() ? chosen.getJSONObject(0) : mine.isEmpty() ? null : mine.getJSONObject(0);
    }

    /**
     * The default patient, whole as the patient list gives them (the booking's 添加就诊卡 edits and saves this patient),
     * with their first card at the hospital, and how they may book there.
     */
    private Object defaultPatientCard(Request r) {
        JSONObject p = defaultPatient(r);
        if (p == null) {
            return ok(null);
        }
        int hospitalId = r.i("hospitalId", 0);
        JSONObject view = ((JSONObject) p.clone()).fluentPut("cards", shown(p.getJSONArray("cards").toJavaList(JSONObject.class)))
                .fluentPut("dealType", dealType(p, hospitalId));
        for (JSONObject card : cardsAt(p, hospitalId)) {
            view.fluentPut("cardNum", card.get("cardNum")).fluentPut("cardPwd", card.get("cardPwd")).fluentPut("cardId", card.get("id"));
            break;
        }
        return ok(view);
    }

    private Object patientCards(Request r) {
        JSONObject p = patient(r, r.i("patientId", 0));
        if (p == null) {
            return fail(404, "就诊人不存在");
        }
        int hospitalId = r.i("hospitalId", 0);
        return ok(new JSONObject(true).fluentPut("id", p.get("id")).fluentPut("dealType", dealType(p, hospitalId))
                .fluentPut("cards", shown(cardsAt(p, hospitalId))));
    }

    /** Adds (no patientId) or changes one of the user's patients with their cards; the first patient is the default. */
    private Object savePatient(Request r) {
        if (r.i("userId", 0) != r.user.getIntValue("id")) {
            return fail(Accounts.NOT_YOURS, "用户不符");
        }
        JSONObject given = new JSONObject().fluentPut("cardName", r.p("cardName")).fluentPut("cardIdentity", r.p("cardIdentity"))
                .fluentPut("cardMobile", r.p("cardMobile"));
        JSONArray cards = r.p("cards") == null ? new JSONArray() : JSON.parseArray(r.p("cards"));
        if (complete(given) == 0 || cards.isEmpty()) {
            return fail(400, "就诊人信息不完整");
        }
        JSONObject patient;
        if (r.i("patientId", 0) > 0) {
            patient = patient(r, r.i("patientId", 0));
            if (patient == null) {
                return fail(404, "就诊人不存在");
            }
        } else {
            patient = new JSONObject(true).fluentPut("id", patients.stream().mapToInt(p -> ((JSONObject) p).getIntValue("id")).max().orElse(0) + 1)
                    .fluentPut("userId", r.user.getIntValue("id"))
                    .fluentPut("isDefault", Home.filter(patients, p -> p.getIntValue("userId") == r.user.getIntValue("id")).isEmpty() ? 1 : 0);
            patients.add(patient);
        }
        int nextCard = patients.stream().flatMap(p -> ((JSONObject) p).getJSONArray("cards") == null ? java.util.stream.Stream.empty()
                : ((JSONObject) p).getJSONArray("cards").stream()).mapToInt(c -> ((JSONObject) c).getIntValue("id")).max().orElse(0);
        JSONArray before = patient.containsKey("cards") ? patient.getJSONArray("cards") : new JSONArray();
        for (Object o : cards) {
            JSONObject card = (JSONObject) o;
            if (card.getIntValue("id") <= 0) {
                card.put("id", ++nextCard);
            }
            card.put("patientId", patient.get("id"));
            Home.filter(before, c -> c.getIntValue("id") == card.getIntValue("id") && c.containsKey("pin"))
                    .forEach(c -> card.put("pin", ((JSONObject) c).get("pin")));
        }
        patient.putAll(given);
        patient.put("cards", cards);
        return ok(patient);
    }

    /** Deletes one of the user's patients; when it was the default, the next one becomes the default. */
    private Object deletePatient(Request r) {
        JSONObject patient = patient(r, r.i("patientId", 0));
        if (patient == null || r.i("userId", 0) != r.user.getIntValue("id")) {
            return fail(404, "就诊人不存在");
        }
        patients.remove(patient);
        JSONArray rest = Home.filter(patients, p -> p.getIntValue("userId") == r.user.getIntValue("id"));
        if (patient.getIntValue("isDefault") == 1 && !rest.isEmpty()) {
            rest.getJSONObject(0).put("isDefault", 1);
        }
        return ok(null);
    }
}
