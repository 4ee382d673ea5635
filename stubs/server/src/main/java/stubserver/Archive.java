// Stand-in server's sickness history of the health archive: chronic diseases, serious medical history and its photos.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "archive": chronicTypes (groups of chronic diseases), chronic (a user's chronic diseases, with userId) and
 * serious (serious medical history records, with userId). Both kinds of record share one id sequence, so that
 * disease_del takes either.
 */
final class Archive {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private final StubServer server;
    private final JSONArray types;
    private final JSONArray chronic;
    private final JSONArray serious;

    Archive(StubServer server, JSONObject seed) {
        this.server = server;
        JSONObject archive = seed.getJSONObject("archive");
        types = archive.getJSONArray("chronicTypes");
        chronic = archive.getJSONArray("chronic");
        serious = archive.getJSONArray("serious");
        String p = "user/archive/";
        server.route(p + "disease_type_list", true, this::diseaseTypes);
        server.route(p + "slow_disease_list", true, r -> ok(Home.filter(chronic, c -> mine(r, c), "id", "diseaseId", "diseaseName", "diseaseYear")));
        server.route(p + "slow_disease_save", true, this::saveChronic);
        server.route(p + "disease_del", true, r -> chronic.removeIf(c -> isRecord(r, c)) | serious.removeIf(c -> isRecord(r, c))
                ? ok(null) : fail(404, "记录不存在"));
        server.route(p + "terrible_disease_list", true, r -> ok(Home.filter(serious, c -> mine(r, c), "id", "diseaseName", "hospital",
                "depement", "doctor", "checkDate", "description", "images")));
        server.route(p + "terrible_disease_save", true, this::saveSerious);
        server.route("user/upload/disease", true, this::upload);
    }

    private static boolean mine(Request r, JSONObject record) {
        return record.getIntValue("userId") == r.user.getIntValue("id");
    }

    private static boolean isRecord(Request r, Object record) {
        return mine(r, (JSONObject) record) && ((JSONObject) record).getIntValue("id") == r.i("recordId", 0);
    }

    private int nextId() {
        int max = 0;
        for (JSONArray list : new JSONArray[]{chronic, serious}) {
            max = Math.max(max, list.stream().mapToInt(c -> ((JSONObject) c).getIntValue("id")).max().orElse(0));
        }
        return max + 1;
    }

    private static JSONObject find(Request r, JSONArray list) {
        JSONArray found = Home.filter(list, c -> isRecord(r, c));
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    /** The groups with each disease marked selected when the user has it. */
    private Object diseaseTypes(Request r) {
        JSONArray view = JSON.parseArray(types.toJSONString());
        for (Object group : view) {
            for (Object child : ((JSONObject) group).getJSONArray("childrenList")) {
                JSONObject item = (JSONObject) child;
                item.put("selected", !Home.filter(chronic, c -> mine(r, c) && c.getIntValue("diseaseId") == item.getIntValue("id")).isEmpty());
            }
        }
        return ok(view);
    }

    /** Adds a disease of the user's (or changes the years of a record); answers the user's whole list. */
    private Object saveChronic(Request r) {
        float years;
        try {
            years = Float.parseFloat(String.valueOf(r.p("diseaseYear")));
        } catch (NumberFormatException e) {
            return fail(400, "患病年数错误");
        }
        JSONObject type = null;
        for (Object group : types) {
            for (Object child : ((JSONObject) group).getJSONArray("childrenList")) {
                if (((JSONObject) child).getIntValue("id") == r.i("diseaseId", 0)) {
                    type = (JSONObject) child;
                }
            }
        }
        if (type == null || years <= 0 || years > 100) {
            return fail(400, type == null ? "疾病不存在" : "患病年数错误");
        }
        int diseaseId = type.getIntValue("id");
        JSONObject record = r.i("recordId", 0) > 0 ? find(r, chronic) : null;
        if (record == null) {
            JSONArray had = Home.filter(chronic, c -> mine(r, c) && c.getIntValue("diseaseId") == diseaseId);
            record = had.isEmpty() ? null : had.getJSONObject(0);
        }
        if (record == null) {
            record = new JSONObject(true).fluentPut("userId", r.user.getIntValue("id")).fluentPut("id", nextId());
            chronic.add(record);
        }
        record.fluentPut("diseaseId", diseaseId).fluentPut("diseaseName", type.getString("name")).fluentPut("diseaseYear", years);
        return ok(Home.filter(chronic, c -> mine(r, c), "id", "diseaseId", "diseaseName", "diseaseYear"));
    }

    /** Adds or changes a serious-history record; the check date lies in the last sixty years. */
    private Object saveSerious(Request r) {
        LocalDate date;
        try {
            date = LocalDate.parse(String.valueOf(r.p("checkDate")));
        } catch (RuntimeException e) {
            return fail(400, "就诊日期错误");
        }
        for (String field : new String[]{"diseaseName", "hospital", "depement"}) {
            if (r.p(field) == null || r.p(field).trim().isEmpty()) {
                return fail(400, "请完善病史信息");
            }
        }
        if (date.isAfter(LocalDate.now(ZONE)) || date.isBefore(LocalDate.now(ZONE).minusYears(60))) {
            return fail(400, "就诊日期错误");
        }
        JSONArray images = new JSONArray();
        if (r.p("imgJson") != null && !r.p("imgJson").isEmpty()) {
            for (Object image : JSON.parseArray(r.p("imgJson"))) {
                images.add(((JSONObject) image).getString("image"));
            }
        }
        JSONObject record = r.i("recordId", 0) > 0 ? find(r, serious) : null;
        if (record == null && r.i("recordId", 0) > 0) {
            return fail(404, "记录不存在");
        } else if (record == null) {
            record = new JSONObject(true).fluentPut("userId", r.user.getIntValue("id")).fluentPut("id", nextId());
            serious.add(record);
        }
        record.fluentPut("diseaseName", r.p("diseaseName").trim()).fluentPut("hospital", r.p("hospital").trim())
                .fluentPut("depement", r.p("depement").trim()).fluentPut("doctor", r.p("doctor"))
                .fluentPut("checkDate", date.atStartOfDay(ZONE).toInstant().toEpochMilli())
                .fluentPut("description", r.p("description")).fluentPut("images", images);
        JSONObject view = JSON.parseObject(record.toJSONString());
        view.remove("userId");
        return ok(view);
    }

    /** Keeps an uploaded photo; answers where it is served. */
    private Object upload(Request r) {
        byte[] file = r.file("file");
        if (file == null || file.length == 0) {
            return fail(400, "文件为空");
        }
        String path = "disease/" + r.user.getIntValue("id") + "/" + System.nanoTime() + ".jpg";
        server.files.put(path, file);
        return ok(new JSONObject(true).fluentPut("httpUrl", StubServer.FILE_URL + path));
    }
}
