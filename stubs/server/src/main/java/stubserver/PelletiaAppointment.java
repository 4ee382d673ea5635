// Stand-in server's SOAP methods for the pelletia app's appointment screens: hospitals, departments, doctors, schedules, bookings.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Methods (see {@link Pelletia} for the protocol), seed "pelletiaAppointment": "hospitals" [{id, name, level, logo}],
 * "departments" [{id, importDeptId, parentDeptId, hospitalId, deptName, departmentintor}] (a category is a department
 * of the hospital that others name as parent), "doctors" [{doctor_id, doctor_Name, doctor_Title, hospitalid, deptId,
 * gender, intro, fee, photo, phone, huanxinid, online}], "schedules" [{RBASId, doctorId, RBASDate, RBASSessionCode "1"
 * morning / "2" afternoon, RBASPrice, clinicGroupCode, shengYuHaoWei (places left)}] and "bookings" (status "00"
 * booked, "01" cancelled). The patients a user books for are the personal centre's consultation persons
 * ("pelletiaPersonal" "persons" [{id, shpUserId, shpName, gender "00" female / "01" male, identityNumber, mobilePhone,
 * medicalCardNo, patientId, patientList}]) and the user's doctors its "favorites" [{userId, id, name, hospitalName,
 * deptName, post}], which its 就诊人 and 我的医生 screens list.
 * <ul>
 * <li>hospitalLoad() → the hospitals that take appointments;</li>
 * <li>departmentLoad(hospitalId) → the hospital's departments;</li>
 * <li>doctorLoad(hospitalId, deptId) → the doctors of that department (deptId = a department's importDeptId);</li>
 * <li>loadDoctorDetail(userId, doctorId) → the doctor with hospitalname, deptName and appointmentState "1" when the
 * user has the doctor among their doctors;</li>
 * <li>bookAppointment / cancelAppointment2(userId, doctorId) → adds the doctor to / removes it from the user's doctors;</li>
 * <li>loginCheck(userId) → ok for a known user;</li>
 * <li>loadTimeSlots(hospitalId, deptId, doctorId) → the doctor's schedule rows (WorkInfoVo fields), isYuYue "1" while
 * places are left;</li>
 * <li>fetchInfo(userId) → the user's patients; submitPerson(json AddConPersonBo) → adds one;</li>
 * <li>submitAppointment(json booking) → books a place of the RBASId row for a patient of the user (one place less),
 * data {id};</li>
 * <li>loadSlipList(userId) → the user's bookings, newest first; loadDetail(id) → [the booking];</li>
 * <li>cancelAppointment(appointPersonId, hospitalId, docId, appointTime, treatTime) → cancels that booking and gives its
 * place back; cancelSlip(userId, id) → the same by booking id;</li>
 * <li>checkPatient(personId, userId, hospitalId) → {patientId} of the user's patient (the user's own id when the
 * user books for themself, as submitAppointment also takes).</li>
 * </ul>
 */
final class PelletiaAppointment {

    private final JSONArray users;
    private final JSONArray hospitals;
    private final JSONArray departments;
    private final JSONArray doctors;
    private final JSONArray schedules;
    private final JSONArray persons;
    private final JSONArray bookings;
    private final JSONArray follows;

    PelletiaAppointment(Pelletia pelletia, JSONObject seed) {
        users = seed.getJSONObject("pelletia").getJSONArray("users");
        JSONObject appointment = seed.getJSONObject("pelletiaAppointment");
        hospitals = appointment.getJSONArray("hospitals");
        departments = appointment.getJSONArray("departments");
        doctors = appointment.getJSONArray("doctors");
        schedules = appointment.getJSONArray("schedules");
        persons = seed.getJSONObject("pelletiaPersonal").getJSONArray("persons");
        bookings = appointment.getJSONArray("bookings");
        follows = seed.getJSONObject("pelletiaPersonal").getJSONArray("favorites");
        pelletia.method("hospitalLoad", a -> ok(hospitals));
        pelletia.method("departmentLoad", a -> ok(select(departments, "hospitalId", a[0], null, null)));
        pelletia.method("doctorLoad", a -> ok(select(doctors, "hospitalid", a[0], "deptId", a[1])));
        pelletia.method("loadDoctorDetail", this::doctorDetail);
        pelletia.method("bookAppointment", a -> follow(a, true));
        pelletia.method("cancelAppointment2", a -> follow(a, false));
        pelletia.method("loginCheck", a -> user(a[0]) == null ? fail(1, "请重新登录") : ok(null));
        pelletia.method("loadTimeSlots", this::timeSlots);
        pelletia.method("fetchInfo", a -> ok(select(persons, "shpUserId", a[0], null, null)));
        pelletia.method("submitPerson", this::submitPerson);
        pelletia.method("submitAppointment", this::submitAppointment);
        pelletia.method("loadSlipList", this::slipList);
        pelletia.method("loadDetail", a -> {
            JSONObject booking = find(bookings, "id", a[0]);
            return booking == null ? fail(1, "该预约不存在") : ok(new JSONArray().fluentAdd(booking));
        });
        pelletia.method("cancelAppointment", this::cancelAppointment);
        pelletia.method("cancelSlip", a -> {
            JSONObject booking = find(bookings, "id", a[1]);
            return booking == null || !a[0].equals(booking.getString("userId")) ? fail(1, "该预约不存在") : cancel(booking);
        });
        pelletia.method("checkPatient", a -> {
            if (a[0].equals(a[1])) {
                return ok(new JSONObject(true).fluentPut("patientId", a[1]));
            }
            JSONObject person = find(persons, "id", a[0]);
            return person == null || !a[1].equals(person.getString("shpUserId")) ? fail(1, "就诊人不存在")
                    : ok(new JSONObject(true).fluentPut("patientId", person.getString("patientId")));
        });
    }

    /** The doctor with this id, or null. */
    JSONObject doctor(String doctorId) {
        return find(doctors, "doctor_id", doctorId);
    }

    /** The hospital of this id's name, or "". */
    String hospitalName(String hospitalId) {
        JSONObject hospital = find(hospitals, "id", hospitalId);
        return hospital == null ? "" : hospital.getString("name");
    }

    /** The name of the department with this importDeptId in the hospital, or "". */
    String deptName(String hospitalId, String deptId) {
        for (Object o : select(departments, "hospitalId", hospitalId, "importDeptId", deptId)) {
            return ((JSONObject) o).getString("deptName");
        }
        return "";
    }

    private JSONObject user(String userId) {
        return find(users, "id", userId);
    }

    private JSONObject doctorDetail(String[] args) {
        JSONObject doctor = doctor(args[1]);
        if (doctor == null) {
            return fail(1, "该医生不存在");
        }
        JSONObject detail = new JSONObject(true);
        detail.putAll(doctor);
        detail.put("hospitalname", hospitalName(doctor.getString("hospitalid")));
        detail.put("deptName", deptName(doctor.getString("hospitalid"), doctor.getString("deptId")));
        detail.put("appointmentState", following(args[0], args[1]) ? "1" : "0");
        return ok(detail);
    }

    private boolean following(String userId, String doctorId) {
        return !select(follows, "userId", userId, "id", doctorId).isEmpty();
    }

    private JSONObject follow(String[] args, boolean add) {
        if (user(args[0]) == null) {
            return fail(1, "请先登录");
        }
        if (doctor(args[1]) == null) {
            return fail(2, "该医生不存在");
        }
        if (add) {
            if (!following(args[0], args[1])) {
                JSONObject doctor = doctor(args[1]);
                follows.add(new JSONObject(true).fluentPut("userId", args[0]).fluentPut("id", args[1])
                        .fluentPut("name", doctor.getString("doctor_Name")).fluentPut("hospitalName", hospitalName(doctor.getString("hospitalid")))
                        .fluentPut("deptName", deptName(doctor.getString("hospitalid"), doctor.getString("deptId")))
                        .fluentPut("post", doctor.getString("doctor_Title")));
            }
            return ok(null).fluentPut("message", "已加入我的医师");
        }
        follows.removeIf(o -> args[0].equals(((JSONObject) o).getString("userId")) && args[1].equals(((JSONObject) o).getString("id")));
        return ok(null).fluentPut("message", "已移出我的医师");
    }

    private JSONObject timeSlots(String[] args) {
        JSONObject doctor = doctor(args[2]);
        if (doctor == null || !doctor.getString("hospitalid").equals(args[0]) || !doctor.getString("deptId").equals(args[1])) {
            return fail(1, "该医生不在此科室出诊");
        }
        JSONArray slots = new JSONArray();
        for (Object o : select(schedules, "doctorId", args[2], null, null)) {
            slots.add(slot((JSONObject) o, doctor));
        }
        return ok(slots);
    }

    private JSONObject slot(JSONObject schedule, JSONObject doctor) {
        String dept = deptName(doctor.getString("hospitalid"), doctor.getString("deptId"));
        int left = schedule.getIntValue("shengYuHaoWei");
        return new JSONObject(true).fluentPut("clinicGroupCode", schedule.getString("clinicGroupCode"))
                .fluentPut("RBASId", schedule.getString("RBASId")).fluentPut("RBASDate", schedule.getString("RBASDate"))
                .fluentPut("RBASSessionCode", schedule.getString("RBASSessionCode")).fluentPut("RBASPrice", schedule.getString("RBASPrice"))
                .fluentPut("doctorId", doctor.getString("doctor_id")).fluentPut("doctorName", doctor.getString("doctor_Name"))
                .fluentPut("doctorTitle", doctor.getString("doctor_Title")).fluentPut("deptId", doctor.getString("deptId"))
                .fluentPut("dept", dept).fluentPut("subjectId", doctor.getString("deptId")).fluentPut("subject", dept)
                .fluentPut("shengYuHaoWei", String.valueOf(left)).fluentPut("isYuYue", left > 0 ? "1" : "0");
    }

    private JSONObject submitPerson(String[] args) {
        JSONObject person = JSON.parseObject(args[0]);
        if (user(person.getString("shpUserId")) == null) {
            return fail(1, "请先登录");
        }
        if (!select(persons, "shpUserId", person.getString("shpUserId"), "identityNumber", person.getString("identityNumber")).isEmpty()) {
            return fail(2, "该就诊人已添加");
        }
        String id = "p" + (persons.size() + 1);
        person.put("id", id);
        person.put("patientId", "P" + (1000 + persons.size() + 1));
        person.put("isShpUser", "01");
        person.put("isDisplay", "1");
        person.put("patientList", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("hosptalid", person.getString("hospitalId"))
                .fluentPut("medicalCardNo", person.getString("medicalCardNo"))));
        persons.add(person);
        return ok(new JSONObject(true).fluentPut("id", id)).fluentPut("message", "就诊人添加成功");
    }

    private JSONObject submitAppointment(String[] args) {
        JSONObject request = JSON.parseObject(args[0]);
        String userId = request.getString("geregisterPersonId");
        if (user(userId) == null) {
            return fail(1, "请先登录");
        }
        JSONObject schedule = find(schedules, "RBASId", request.getString("RBASId"));
        JSONObject doctor = schedule == null ? null : doctor(schedule.getString("doctorId"));
        if (doctor == null || !doctor.getString("doctor_id").equals(request.getString("doctorId"))) {
            return fail(2, "该时段不存在");
        }
        JSONObject person = find(persons, "id", request.getString("appointPersonId"));
        if (person == null) {
            person = find(persons, "patientId", request.getString("appointPersonId"));
        }
        if (person == null && userId.equals(request.getString("appointPersonId"))) {
            person = new JSONObject(true).fluentPut("id", userId).fluentPut("shpUserId", userId)
                    .fluentPut("shpName", request.getString("shpName")).fluentPut("medicalCardNo", request.getString("treatmentcardNo"));
        }
        if (person == null || !userId.equals(person.getString("shpUserId"))) {
            return fail(3, "请选择就诊人");
        }
        if (schedule.getIntValue("shengYuHaoWei") <= 0) {
            return fail(4, "该时段已约满");
        }
        for (Object o : select(bookings, "RBASId", schedule.getString("RBASId"), "appointpersonId", person.getString("id"))) {
            if ("00".equals(((JSONObject) o).getString("status"))) {
                return fail(5, "该就诊人已预约此时段");
            }
        }
        schedule.put("shengYuHaoWei", schedule.getIntValue("shengYuHaoWei") - 1);
        JSONObject booking = new JSONObject(true).fluentPut("id", "b" + (bookings.size() + 1)).fluentPut("userId", userId)
                .fluentPut("appointpersonId", person.getString("id")).fluentPut("shpName", person.getString("shpName"))
                .fluentPut("treatmentcardNo", person.getString("medicalCardNo")).fluentPut("hospitalId", doctor.getString("hospitalid"))
                .fluentPut("hospitalName", hospitalName(doctor.getString("hospitalid")))
                .fluentPut("deptName", deptName(doctor.getString("hospitalid"), doctor.getString("deptId")))
                .fluentPut("docId", doctor.getString("doctor_id")).fluentPut("doctorId", doctor.getString("doctor_id"))
                .fluentPut("doctorName", doctor.getString("doctor_Name")).fluentPut("RBASId", schedule.getString("RBASId"))
                .fluentPut("appoitmentTime", schedule.getString("RBASDate")).fluentPut("treatmentTime", schedule.getString("RBASSessionCode"))
                .fluentPut("appointPrice", schedule.getString("RBASPrice")).fluentPut("initialorvisit", request.getString("initialorvisit"))
                .fluentPut("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).fluentPut("status", "00");
        bookings.add(booking);
        return ok(new JSONObject(true).fluentPut("id", booking.getString("id"))).fluentPut("message", "预约成功");
    }

    private JSONObject slipList(String[] args) {
        JSONArray mine = new JSONArray();
        for (Object o : select(bookings, "userId", args[0], null, null)) {
            mine.add(0, o);
        }
        return ok(mine);
    }

    private JSONObject cancelAppointment(String[] args) {
        for (Object o : select(bookings, "appointpersonId", args[0], "hospitalId", args[1])) {
            JSONObject booking = (JSONObject) o;
            if (booking.getString("docId").equals(args[2]) && booking.getString("appoitmentTime").equals(args[3])
                    && booking.getString("treatmentTime").equals(args[4]) && "00".equals(booking.getString("status"))) {
                return cancel(booking);
            }
        }
        return fail(1, "没有可取消的预约");
    }

    private JSONObject cancel(JSONObject booking) {
        if (!"00".equals(booking.getString("status"))) {
            return fail(2, "该预约已取消");
        }
        booking.put("status", "01");
        JSONObject schedule = find(schedules, "RBASId", booking.getString("RBASId"));
        schedule.put("shengYuHaoWei", schedule.getIntValue("shengYuHaoWei") + 1);
        return ok(null).fluentPut("message", "预约已取消");
    }

    /** The first row whose key equals value, or null. */
    static JSONObject find(JSONArray rows, String key, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString(key) != null && rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The rows whose key equals value (and key2 equals value2, when key2 is given). */
    static JSONArray select(JSONArray rows, String key, String value, String key2, String value2) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (value.equals(row.getString(key)) && (key2 == null || value2.equals(row.getString(key2)))) {
                found.add(row);
            }
        }
        return found;
    }
}
