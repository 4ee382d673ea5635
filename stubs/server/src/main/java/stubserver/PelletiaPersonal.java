// Stand-in server's SOAP methods for the pelletia app's personal centre: contacts, consultation persons, favourite
// doctors, health and medical records, orders, messages, questions, gateway firmware and feedback.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Methods (see {@link Pelletia} for the protocol), seed "pelletiaPersonal": linkmen, persons (consultation persons
 * with their cards), favorites, labVisits, records (outpatient type "1" / inpatient), hospitalRecords (per hospital and
 * user: consultations, inHospital, recordTimes with html, surgeries), orders (list row, "detail" OrderBo, "goods"; also the
 * service-pack orders the consultation screens place, listed once paid, see {@link PelletiaConsult}),
 * returnReasons, express (traces by number), messages (with isRead), warnings, questions (with replies and followUps
 * left), graphics, gateways (user's gateway MAC and version), firmware (newest image). Method names follow the task
 * names; the favourite-doctor and graphic-detail calls are loadCollectionDoctors and loadGraphicDetail, since
 * consultation's loadDoctors and appointment's loadDetail are other calls.
 * <ul>
 * <li>uploadAvatar(userId, base64) → keeps the avatar as a file, the user's "photo" (see userInfo) its URL;
 * linkmanList(userId), submitLinkman(json), relationUpdate(id, name, relation, mobile, userId), deleteLinkman(id, userId);</li>
 * <li>consulationPersonList(userId), addConsulationPerson(json), patientInfoLoad(hospitalId, personId),
 * personInfoUpdate(personId, mobile, card, patientId, hospitalId), passwordModify(mobile, password) checks the login
 * password, sendCode3 / sendBindCode(id, phone, "03", display) send a code (validate type 13), verifyCode2(personId,
 * userId, phone, code) changes the person's phone, verifyBindPhone(cardId, mobile, card, patientId, cardPassword)
 * changes the card number;</li>
 * <li>loadCollectionDoctors(userId), removeDoctor(userId, doctorId); loadLabRecords(userId), loadOnlineRecords(shpUserId,
 * firstTime, lastTime); loadRecords(userId), loadPatientDetail(id), loadInHospitalDetail(id); loadConsultations,
 * loadHospital, loadRecordTimes, surgery (hospitalId, userId), medicalRecordLoad(patientId, hospitalId, date, id);</li>
 * <li>getOrder(userId), returnMat(id, "0"), returnOrd(id, "1"), returnDevicesLoad(), returnSubmit(id, code, reason)
 * (state 04 → 05), refundSubmit(json {orderId, applyPerson, orderBackReason}) (→ 03), cancelRefund(id) (03 → the state before),
 * expressList(number, companyCode);</li>
 * <li>loadMessages(userId) (then marks them read), queryDetail(warningId), doctorOnlineDetail(doctorId, userId);
 * questionListLoad(userId) (replyCount: the doctor's replies), loadQuestion(id), loadReplays(id, userId), creatQuestion(id,
 * userId, text) (one follow-up used, "isEndFlag" "00" when none is left), cancelQuestion(id, userId) (only without the doctor's replies), loadGraphicDetail(id);</li>
 * <li>firmwareUpdate(userId, mac) → the newest firmware and whether the user's gateway needs it (the image is served
 * at smarthome/firmware/&lt;file&gt;); feedback(userId, content).</li>
 * </ul>
 */
final class PelletiaPersonal {

    static final int PHONE_CODE = 13;

    private final StubServer server;
    private final Pelletia pelletia;
    private final JSONArray users;
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    PelletiaPersonal(Pelletia pelletia, StubServer server, JSONObject all) {
        this.pelletia = pelletia;
        this.server = server;
        users = all.getJSONObject("pelletia").getJSONArray("users");
        seed = all.getJSONObject("pelletiaPersonal");
        pelletia.method("uploadAvatar", this::uploadAvatar);
        pelletia.method("linkmanList", a -> ok(select("linkmen", "userId", a[0])));
        pelletia.method("submitLinkman", this::submitLinkman);
        pelletia.method("relationUpdate", this::relationUpdate);
        pelletia.method("deleteLinkman", a -> seed.getJSONArray("linkmen").remove(find("linkmen", a[0], "userId", a[1]))
                ? ok(null).fluentPut("message", "已删除") : fail(1, "该联系人不存在"));
        pelletia.method("consulationPersonList", a -> ok(select("persons", "shpUserId", a[0])));
        pelletia.method("addConsulationPerson", this::addPerson);
        pelletia.method("patientInfoLoad", this::patientInfo);
        pelletia.method("personInfoUpdate", this::personInfoUpdate);
        pelletia.method("passwordModify", this::passwordModify);
        pelletia.method("sendCode3", a -> sendCode(a[1]));
        pelletia.method("sendBindCode", a -> sendCode(a[1]));
        pelletia.method("verifyCode2", this::verifyCode2);
        pelletia.method("verifyBindPhone", this::verifyBindPhone);
        pelletia.method("loadCollectionDoctors", a -> ok(select("favorites", "userId", a[0])));
        pelletia.method("removeDoctor", a -> seed.getJSONArray("favorites").remove(find("favorites", a[1], "userId", a[0]))
                ? ok(null).fluentPut("message", "已取消收藏") : fail(1, "没有收藏该医生"));
        pelletia.method("loadLabRecords", a -> ok(strip(select("labVisits", "shpUserId", a[0]), "records", "items")));
        pelletia.method("loadOnlineRecords", this::onlineRecords);
        pelletia.method("loadRecords", a -> ok(strip(select("records", "userId", a[0]), "visits", "diagnoses", "exams", "labs", "orders", "charges")));
        pelletia.method("loadPatientDetail", a -> record(a[0], "visits", "diagnoses", "exams"));
        pelletia.method("loadInHospitalDetail", a -> record(a[0], "labs", "diagnoses", "orders", "charges", "exams"));
        pelletia.method("loadConsultations", a -> ok(hospitalRecords(a[0], a[1], "consultations")));
        pelletia.method("loadHospital", a -> ok(hospitalRecords(a[0], a[1], "inHospital")));
        pelletia.method("loadRecordTimes", a -> ok(strip(hospitalRecords(a[0], a[1], "recordTimes"), "html")));
        pelletia.method("surgery", a -> ok(hospitalRecords(a[0], a[1], "surgeries")));
        pelletia.method("medicalRecordLoad", this::medicalRecord);
        pelletia.method("getOrder", a -> {
            JSONArray rows = strip(select("orders", "shpuserId", a[0]), "detail", "goods", "reason", "previousState");
            rows.removeIf(row -> "0".equals(((JSONObject) row).getString("status")));
            return ok(rows);
        });
        pelletia.method("returnMat", this::returnMat);
        pelletia.method("returnOrd", this::returnOrd);
        pelletia.method("returnDevicesLoad", a -> ok(seed.getJSONArray("returnReasons")));
        pelletia.method("returnSubmit", a -> changeOrder(a[0], "04", "05", a[1] + ";" + a[2], "退回申请已提交，请寄回设备"));
        pelletia.method("refundSubmit", a -> {
            JSONObject refund = JSON.parseObject(a[0]);
            return changeOrder(refund.getString("orderId"), null, "03", refund.getString("orderBackReason"), "退款申请已提交，请等待审核");
        });
        pelletia.method("cancelRefund", a -> {
            JSONObject order = find("orders", a[0], null, null);
            return changeOrder(a[0], "03", order == null ? null : order.getString("previousState"), null, "已取消退款申请");
        });
        pelletia.method("expressList", a -> seed.getJSONObject("express").containsKey(a[0])
                ? ok(seed.getJSONObject("express").getJSONArray(a[0])) : fail(1, "没有该快递单的物流信息"));
        pelletia.method("loadMessages", this::loadMessages);
        pelletia.method("queryDetail", a -> seed.getJSONObject("warnings").containsKey(a[0])
                ? ok(seed.getJSONObject("warnings").getJSONObject(a[0])) : fail(1, "该预警不存在"));
        pelletia.method("doctorOnlineDetail", this::doctorOnline);
        pelletia.method("questionListLoad", a -> ok(questionRows(a[0])));
        pelletia.method("loadQuestion", a -> find("questions", a[0], null, null) == null ? fail(1, "该问题不存在")
                : ok(find("questions", a[0], null, null)));
        pelletia.method("loadReplays", a -> find("questions", a[0], "userId", a[1]) == null ? fail(1, "该问题不存在")
                : ok(find("questions", a[0], "userId", a[1]).getJSONArray("replies")));
        pelletia.method("creatQuestion", this::followUp);
        pelletia.method("cancelQuestion", this::cancelQuestion);
        pelletia.method("loadGraphicDetail", a -> seed.getJSONObject("graphics").containsKey(a[0])
                ? ok(seed.getJSONObject("graphics").getJSONObject(a[0])) : fail(1, "该图文咨询不存在"));
        pelletia.method("firmwareUpdate", this::firmwareUpdate);
        pelletia.method("feedback", this::feedback);
        JSONObject firmware = seed.getJSONObject("firmware");
        byte[] image = new byte[4096];
        byte[] head = ("BTGATE " + firmware.getString("version")).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, image, 0, head.length);
        for (int i = head.length; i < image.length; i++) {
            image[i] = (byte) (i * 31);
        }
        server.route("smarthome/firmware/" + firmware.getString("file"), false, r -> image);
    }

    private JSONObject user(String id) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The rows of a seed list whose key has this value. */
    private JSONArray select(String list, String key, String value) {
        JSONArray rows = new JSONArray();
        for (Object row : seed.getJSONArray(list)) {
            if (value != null && value.equals(((JSONObject) row).getString(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row of a seed list with this id (and owner, when a key is given), or null. */
    private JSONObject find(String list, String id, String ownerKey, String owner) {
        for (Object o : seed.getJSONArray(list)) {
            JSONObject row = (JSONObject) o;
            if (row.getString("id").equals(id) && (ownerKey == null || row.getString(ownerKey).equals(owner))) {
                return row;
            }
        }
        return null;
    }

    /** Copies of the rows without the given (detail) keys. */
    private static JSONArray strip(JSONArray rows, String... keys) {
        JSONArray copies = new JSONArray();
        for (Object row : rows) {
            JSONObject copy = new JSONObject(true);
            copy.putAll((JSONObject) row);
            for (String key : keys) {
                copy.remove(key);
            }
            copies.add(copy);
        }
        return copies;
    }

    private String newId(String prefix) {
        return prefix + (++nextId);
    }

    private static boolean mobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private JSONObject uploadAvatar(String[] a) {
        JSONObject user = user(a[0]);
        if (user == null) {
            return fail(1, "该用户不存在");
        }
        if (a[1] == null || a[1].isEmpty()) {
            return fail(2, "头像不能为空");
        }
        String path = "avatar/" + a[0] + "/" + newId("") + ".jpg";
        server.files.put(path, Base64.getDecoder().decode(a[1]));
        user.put("photo", StubServer.FILE_URL + path);
        return ok(null).fluentPut("message", "头像上传成功");
    }

    private JSONObject submitLinkman(String[] a) {
        JSONObject linkman = JSON.parseObject(a[0]);
        if (user(linkman.getString("shpUserId")) == null) {
            return fail(1, "该用户不存在");
        }
        if (linkman.getString("name") == null || linkman.getString("name").trim().isEmpty() || !mobile(linkman.getString("mobile"))) {
            return fail(2, "请填写正确的姓名和手机号码");
        }
        seed.getJSONArray("linkmen").add(new JSONObject(true).fluentPut("id", newId("l")).fluentPut("userId", linkman.getString("shpUserId"))
                .fluentPut("name", linkman.getString("name")).fluentPut("mobile", linkman.getString("mobile"))
                .fluentPut("relationship", linkman.getString("kindred")));
        return ok(null).fluentPut("message", "紧急联系人已添加");
    }

    private JSONObject relationUpdate(String[] a) {
        JSONObject linkman = find("linkmen", a[0], "userId", a[4]);
        if (linkman == null) {
            return fail(1, "该联系人不存在");
        }
        if (!mobile(a[3])) {
            return fail(2, "请填写正确的手机号码");
        }
        linkman.fluentPut("name", a[1]).fluentPut("relationship", a[2]).put("mobile", a[3]);
        return ok(null).fluentPut("message", "紧急联系人已修改");
    }

    private JSONObject addPerson(String[] a) {
        JSONObject person = JSON.parseObject(a[0]);
        String card = person.getString("medicalCardNo");
        if (user(person.getString("shpUserId")) == null) {
            return fail(1, "该用户不存在");
        }
        if (person.getString("shpName") == null || person.getString("shpName").trim().isEmpty() || !mobile(person.getString("mobilePhone"))
                || person.getString("identityNumber") == null || !person.getString("identityNumber").matches("\\d{15}|\\d{17}[\\dXx]")
                || card == null || !card.matches("[0-9A-Za-z]{1,20}") || card.startsWith("3")) {
            return fail(2, "就诊人信息不正确");
        }
        for (Object o : select("persons", "shpUserId", person.getString("shpUserId"))) {
            if (((JSONObject) o).getString("identityNumber").equalsIgnoreCase(person.getString("identityNumber"))) {
                return fail(3, "该就诊人已存在");
            }
        }
        JSONArray cards = new JSONArray();
        cards.add(new JSONObject(true).fluentPut("hosptalid", person.getString("hospitalId")).fluentPut("medicalCardNo", card));
        seed.getJSONArray("persons").add(new JSONObject(true).fluentPut("id", newId("p")).fluentPut("shpUserId", person.getString("shpUserId"))
                .fluentPut("shpName", person.getString("shpName")).fluentPut("identityNumber", person.getString("identityNumber"))
                .fluentPut("gender", person.getString("gender")).fluentPut("mobilePhone", person.getString("mobilePhone"))
                .fluentPut("isShpUser", "01").fluentPut("hospitalId", person.getString("hospitalId")).fluentPut("patientId", newId("pt"))
                .fluentPut("medicalCardNo", card)
                .fluentPut("isDisplay", "1").fluentPut("patientList", cards));
        return ok(null).fluentPut("message", "就诊人已添加");
    }

    private JSONObject patientInfo(String[] a) {
        JSONObject person = find("persons", a[1], null, null);
        if (person == null) {
            return fail(1, "该就诊人不存在");
        }
        JSONArray cards = person.getJSONArray("patientList");
        return ok(new JSONObject(true).fluentPut("mobilePhone", person.getString("mobilePhone"))
                .fluentPut("medicalCardNo", cards.isEmpty() ? "" : cards.getJSONObject(0).getString("medicalCardNo"))
                .fluentPut("cardEditable", cards.isEmpty() ? "0" : "1"));
    }

    private JSONObject personInfoUpdate(String[] a) {
        JSONObject person = find("persons", a[0], null, null);
        if (person == null) {
            return fail(1, "该就诊人不存在");
        }
        if (!mobile(a[1]) || a[2] == null || !a[2].matches("[0-9A-Za-z]{1,20}")) {
            return fail(2, "手机号或就诊卡号不正确");
        }
        person.put("mobilePhone", a[1]);
        person.put("medicalCardNo", a[2]);
        JSONArray cards = new JSONArray();
        cards.add(new JSONObject(true).fluentPut("hosptalid", a[4]).fluentPut("medicalCardNo", a[2]));
        person.put("patientList", cards);
        return ok(null).fluentPut("message", "就诊人信息已保存");
    }

    private JSONObject passwordModify(String[] a) {
        JSONObject user = pelletia.user(a[0]);
        if (user == null) {
            return fail(1, "该用户不存在");
        }
        return user.getString("password").equals(a[1]) ? ok(null).fluentPut("message", "密码正确，请输入新手机号")
                : fail(2, "登录密码错误");
    }

    private JSONObject sendCode(String phone) {
        if (!mobile(phone)) {
            return fail(1, "请输入正确的手机号码");
        }
        server.codes.put(phone + "/" + PHONE_CODE, String.format("%06d", random.nextInt(1000000)));
        return ok(null).fluentPut("message", "验证码已发送");
    }

    private JSONObject verifyCode2(String[] a) {
        JSONObject person = find("persons", a[0], "shpUserId", a[1]);
        if (person == null) {
            return fail(1, "该就诊人不存在");
        }
        if (a[3] == null || !a[3].equals(server.codes.get(a[2] + "/" + PHONE_CODE))) {
            return fail(2, "验证码错误");
        }
        server.codes.remove(a[2] + "/" + PHONE_CODE);
        person.put("mobilePhone", a[2]);
        return ok(null).fluentPut("message", "手机号已修改");
    }

    private JSONObject verifyBindPhone(String[] a) {
        JSONObject person = find("persons", a[0], null, null);
        if (person == null) {
            return fail(1, "该就诊卡不存在");
        }
        if (a[2] == null || !a[2].matches("[0-9A-Za-z]{1,20}") || a[2].startsWith("3")) {
            return fail(2, "就诊卡号不正确");
        }
        JSONArray cards = person.getJSONArray("patientList");
        if (cards.isEmpty()) {
            cards.add(new JSONObject(true).fluentPut("hosptalid", person.getString("hospitalId")));
        }
        cards.getJSONObject(0).put("medicalCardNo", a[2]);
        person.put("medicalCardNo", a[2]);
        return ok(null).fluentPut("message", "就诊卡号已修改");
    }

    private JSONObject onlineRecords(String[] a) {
        for (Object o : select("labVisits", "shpUserId", a[0])) {
            JSONObject visit = (JSONObject) o;
            if (visit.getString("firstTime").equals(a[1]) && visit.getString("lastTime").equals(a[2])) {
                return ok(new JSONObject(true).fluentPut("records", visit.getJSONArray("records")).fluentPut("items", visit.getJSONArray("items")));
            }
        }
        return fail(1, "没有该次检验的报告");
    }

    private JSONObject record(String id, String... lists) {
        JSONObject record = find("records", id, null, null);
        if (record == null) {
            return fail(1, "该病历不存在");
        }
        JSONObject detail = new JSONObject(true);
        for (String list : lists) {
            detail.put(list, record.getJSONArray(list) == null ? new JSONArray() : record.getJSONArray(list));
        }
        return ok(detail);
    }

    private JSONArray hospitalRecords(String hospitalId, String userId, String list) {
        for (Object o : seed.getJSONArray("hospitalRecords")) {
            JSONObject records = (JSONObject) o;
            if (records.getString("hospitalId").equals(hospitalId) && records.getString("userId").equals(userId)) {
                return records.getJSONArray(list);
            }
        }
        return new JSONArray();
    }

    private JSONObject medicalRecord(String[] a) {
        for (Object o : seed.getJSONArray("hospitalRecords")) {
            JSONObject records = (JSONObject) o;
            if (records.getString("hospitalId").equals(a[1])) {
                for (Object t : records.getJSONArray("recordTimes")) {
                    JSONObject time = (JSONObject) t;
                    if (time.getString("id").equals(a[3]) && time.getString("patientID").equals(a[0])) {
                        return ok(time.getString("html"));
                    }
                }
            }
        }
        return fail(1, "没有该次就诊的病历");
    }

    private JSONObject returnMat(String[] a) {
        JSONObject order = find("orders", a[0], null, null);
        if (order == null || order.getJSONObject("goods") == null) {
            return fail(1, "没有该订单的配送信息");
        }
        return ok(new JSONObject(true).fluentPut("goods", order.getJSONObject("goods")).fluentPut("order", detail(order)));
    }

    private JSONObject returnOrd(String[] a) {
        JSONObject order = find("orders", a[0], null, null);
        return order == null ? fail(1, "该订单不存在") : ok(detail(order));
    }

    /** The order's OrderBo (its list row's pack, hospital, doctor, code, price and dates, then its detail), its status the order's state. */
    private static JSONObject detail(JSONObject order) {
        JSONObject detail = new JSONObject(true);
        for (String key : new String[] {"servicePackageName", "hospitalName", "doctorName", "doctorId", "servicePackageId", "orderCode"}) {
            detail.put(key, order.getString(key));
        }
        detail.fluentPut("startTime", order.getString("effectiveDate")).fluentPut("endTime", order.getString("endUseTime"))
                .put("price", order.getString("orderTotalPrice"));
        detail.putAll(order.getJSONObject("detail"));
        detail.put("orderStatus", order.getString("orderState"));
        return detail;
    }

    private JSONObject changeOrder(String id, String from, String to, String reason, String message) {
        JSONObject order = find("orders", id, null, null);
        if (order == null) {
            return fail(1, "该订单不存在");
        }
        if (from != null && !from.equals(order.getString("orderState")) || from == null && !"0".equals(order.getJSONObject("detail").getString("canReturn"))
                && !"01".equals(order.getString("orderState"))) {
            return fail(2, "该订单当前不能办理");
        }
        if (reason != null && reason.trim().isEmpty()) {
            return fail(3, "请填写原因");
        }
        order.put("previousState", order.getString("orderState"));
        order.put("orderState", to);
        if (reason != null) {
            order.put("reason", reason);
        }
        return ok(null).fluentPut("message", message);
    }

    private JSONObject loadMessages(String[] a) {
        JSONArray rows = strip(select("messages", "userId", a[0]));
        for (Object o : select("messages", "userId", a[0])) {
            ((JSONObject) o).put("isRead", "1");
        }
        return ok(rows);
    }

    private JSONObject doctorOnline(String[] a) {
        for (Object o : select("favorites", "userId", a[1])) {
            JSONObject doctor = (JSONObject) o;
            if (doctor.getString("id").equals(a[0])) {
                return ok(new JSONObject(true).fluentPut("doctorId", doctor.getString("id")).fluentPut("packageId", doctor.getString("packageId")));
            }
        }
        return fail(1, "该医生不在您的服务中");
    }

    private JSONArray questionRows(String userId) {
        JSONArray rows = new JSONArray();
        for (Object o : select("questions", "userId", userId)) {
            JSONObject question = (JSONObject) o;
            rows.add(new JSONObject(true).fluentPut("id", question.getString("id")).fluentPut("content", question.getString("content"))
                    .fluentPut("time", question.getString("time")).fluentPut("isEndFlag", question.getIntValue("followUps") > 0 ? "01" : "00")
                    .fluentPut("replyCount", String.valueOf(question.getJSONArray("replies").stream()
                            .filter(r -> ((JSONObject) r).getBooleanValue("fromDoctor")).count())).fluentPut("photo", ""));
        }
        return rows;
    }

    private JSONObject followUp(String[] a) {
        JSONObject question = find("questions", a[0], "userId", a[1]);
        if (question == null) {
            return fail(1, "该问题不存在");
        }
        String text = a[2] == null ? "" : a[2].trim();
        if (text.isEmpty() || text.length() > 150) {
            return fail(2, "追问内容为1到150个字");
        }
        if (question.getIntValue("followUps") <= 0) {
            return fail(3, "您的追问次数已用完");
        }
        question.put("followUps", question.getIntValue("followUps") - 1);
        question.getJSONArray("replies").add(new JSONObject(true).fluentPut("name", "我")
                .fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).fluentPut("content", text)
                .fluentPut("fromDoctor", false));
        return ok(new JSONObject(true).fluentPut("isEndFlag", question.getIntValue("followUps") > 0 ? "01" : "00"))
                .fluentPut("message", "追问已发送");
    }

    private JSONObject cancelQuestion(String[] a) {
        JSONObject question = find("questions", a[0], "userId", a[1]);
        if (question == null) {
            return fail(1, "该问题不存在");
        }
        if (question.getJSONArray("replies").stream().anyMatch(r -> ((JSONObject) r).getBooleanValue("fromDoctor"))) {
            return fail(2, "医生已回复，不能取消");
        }
        seed.getJSONArray("questions").remove(question);
        return ok(null).fluentPut("message", "问题已取消");
    }

    private JSONObject firmwareUpdate(String[] a) {
        JSONObject gateway = null;
        for (Object o : select("gateways", "userId", a[0])) {
            if (a[1] == null || a[1].isEmpty() || a[1].equalsIgnoreCase(((JSONObject) o).getString("mac"))) {
                gateway = (JSONObject) o;
            }
        }
        if (gateway == null) {
            return fail(1, "没有找到您的网关");
        }
        JSONObject firmware = seed.getJSONObject("firmware");
        return ok(new JSONObject(true).fluentPut("firmwareMAC", gateway.getString("mac"))
                .fluentPut("firmwareOldVersion", gateway.getString("version")).fluentPut("firmwareVersion", firmware.getString("version"))
                .fluentPut("firmwareDate", firmware.getString("date")).fluentPut("firmwareWeight", firmware.getString("weight"))
                .fluentPut("firmwareUpdateDetail", firmware.getJSONArray("detail")).fluentPut("firmwareUpdateFile", firmware.getString("file"))
                .fluentPut("available", newer(firmware.getString("version"), gateway.getString("version"))));
    }

    /** Whether dotted version a is above b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private JSONObject feedback(String[] a) {
        if (user(a[0]) == null) {
            return fail(1, "请先登录");
        }
        String content = a[1] == null ? "" : a[1].trim();
        if (content.isEmpty() || content.length() > 200) {
            return fail(2, "意见内容为1到200个字");
        }
        seed.getJSONArray("feedback").add(new JSONObject(true).fluentPut("userId", a[0]).fluentPut("content", content));
        return ok(null).fluentPut("message", "感谢您的反馈");
    }
}
