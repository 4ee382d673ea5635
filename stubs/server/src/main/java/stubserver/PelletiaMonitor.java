// Stand-in server's SOAP methods for the pelletia app's monitoring and information screens: readings, charts, articles, advice.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Methods (see {@link Pelletia} for the protocol), seed "pelletiaMonitor": "messages" [{id, type, typeName, keyWord,
 * title, comment, resource, author, photo}], "suggestions" {item: {message, items[]}}, "advice" {item: text},
 * "records" [readings as saved]. Item codes: "01" blood pressure, "00" blood sugar, "02" fetal, "03" blood fat,
 * "04" uric acid.
 * <ul>
 * <li>saveRecord(json reading [, item]) → stores the reading (a BloodPressureVO, BloodSugarVO, BloodFatVO or BUAVO;
 * without an item, blood pressure, or blood sugar when it carries "sugar");</li>
 * <li>bloodPressureChart(userId) → the user's blood-pressure readings, newest first [{systolic, distolic, pulse, time}];</li>
 * <li>bloodFatChart(userId, item) → the user's readings of that item, newest first [{value, time}];</li>
 * <li>glucoseRecordLoader(userId) → the user's blood-sugar readings, newest first [{value, time, type}];</li>
 * <li>bloodPressureMessage(item) → the articles on that item;</li>
 * <li>relatedMessage(id, keyWord, type) → up to two other articles of that type, those sharing the keyword first;</li>
 * <li>suggestionLoader(item) → {message, items}: what an abnormal value of that item means;</li>
 * <li>contentLoad() → the news tabs [{name}] (seed "tabs");</li>
 * <li>init(userId, page) → {list, latest}: page (from 1) of 20 articles, and the 4 newest for the banner;</li>
 * <li>markRead(messageId, "02", userId) → records that the user has read the article;</li>
 * <li>uploadRecord(mac) → registers a measuring device;</li>
 * <li>fetchAdvice(userId, item) → health advice: the user's latest reading of the item and the advice for it (seed "advice").</li>
 * </ul>
 */
final class PelletiaMonitor {

    private final JSONArray messages;
    private final JSONObject suggestions;
    private final JSONArray records;
    private final JSONArray tabs;
    private final JSONArray reads = new JSONArray();
    private final JSONArray devices = new JSONArray();
    private final JSONObject advice;

    PelletiaMonitor(Pelletia pelletia, JSONObject seed) {
        JSONObject monitor = seed.getJSONObject("pelletiaMonitor");
        messages = monitor.getJSONArray("messages");
        suggestions = monitor.getJSONObject("suggestions");
        records = monitor.getJSONArray("records");
        tabs = monitor.getJSONArray("tabs");
        advice = monitor.getJSONObject("advice");
        pelletia.method("saveRecord", this::saveRecord);
        pelletia.method("bloodPressureChart", a -> ok(readings(a[0], "01")));
        pelletia.method("bloodFatChart", a -> ok(readings(a[0], a[1])));
        pelletia.method("glucoseRecordLoader", a -> ok(readings(a[0], "00")));
        pelletia.method("bloodPressureMessage", a -> ok(articles(a[0])));
        pelletia.method("relatedMessage", this::relatedMessage);
        pelletia.method("suggestionLoader", this::suggestionLoader);
        pelletia.method("contentLoad", a -> ok(tabs));
        pelletia.method("init", this::init);
        pelletia.method("uploadRecord", a -> {
            if (!devices.contains(a[0])) {
                devices.add(a[0]);
            }
            return ok(null);
        });
        pelletia.method("fetchAdvice", this::fetchAdvice);
        pelletia.method("markRead", a -> {
            reads.add(new JSONObject(true).fluentPut("messageId", a[0]).fluentPut("state", a[1]).fluentPut("userId", a[2]));
            return ok(null);
        });
    }

    private JSONObject saveRecord(String[] args) {
        JSONObject reading = JSON.parseObject(args[0]);
        if (reading.getString("userId") == null || reading.getString("userId").isEmpty()) {
            return fail(1, "请先登录");
        }
        String item = args.length > 1 ? args[1] : reading.containsKey("sugar") ? "00" : "01";
        reading.put("item", item);
        records.add(reading);
        return ok(null).fluentPut("message", "上传成功");
    }

    /** The user's readings of an item, newest first, each with its value under "value" (blood pressure keeps its three). */
    private JSONArray readings(String userId, String item) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            JSONObject r = records.getJSONObject(i);
            if (userId.equals(r.getString("userId")) && item.equals(r.getString("item"))) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparing((JSONObject r) -> r.getString("time")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject r : found) {
            JSONObject point = new JSONObject(true).fluentPut("time", r.getString("time"));
            if ("01".equals(item)) {
                point.fluentPut("systolic", r.getString("systolic")).fluentPut("distolic", r.getString("distolic"))
                        .fluentPut("pulse", r.getString("pulse"));
            } else {
                for (String key : new String[] {"sugar", "fat", "bua", "fm", "value"}) {
                    if (r.containsKey(key)) {
                        point.put("value", r.getString(key));
                    }
                }
                if ("00".equals(item)) {
                    point.put("type", r.getString("type"));
                }
            }
            out.add(point);
        }
        return out;
    }

    private JSONArray articles(String type) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < messages.size(); i++) {
            if (type.equals(messages.getJSONObject(i).getString("type"))) {
                out.add(messages.getJSONObject(i));
            }
        }
        return out;
    }

    private JSONObject relatedMessage(String[] args) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : articles(args[2])) {
            JSONObject m = (JSONObject) o;
            if (!m.getString("id").equals(args[0])) {
                found.add(m);
            }
        }
        String keyWord = args[1] == null ? "" : args[1];
        found.sort(Comparator.comparing((JSONObject m) -> keyWord.isEmpty() || !keyWord.equals(m.getString("keyWord"))));
        return ok(new JSONArray(new ArrayList<Object>(found.subList(0, Math.min(2, found.size())))));
    }

    private JSONObject suggestionLoader(String[] args) {
        JSONObject suggestion = suggestions.getJSONObject(args[0]);
        if (suggestion == null) {
            return fail(1, "暂无建议");
        }
        return ok(suggestion);
    }

    private JSONObject init(String[] args) {
        int page = args.length > 1 && !args[1].isEmpty() ? Integer.parseInt(args[1]) : 1;
        int from = Math.min((page - 1) * 20, messages.size());
        return ok(new JSONObject(true)
                .fluentPut("list", new JSONArray(new ArrayList<Object>(messages.subList(from, Math.min(from + 20, messages.size())))))
                .fluentPut("latest", new JSONArray(new ArrayList<Object>(messages.subList(0, Math.min(4, messages.size()))))));
    }

    private JSONObject fetchAdvice(String[] args) {
        String text = advice.getString(args[1]);
        if (text == null) {
            return fail(1, "暂无建议");
        }
        JSONArray latest = readings(args[0], args[1]);
        if (latest.isEmpty()) {
            return ok(text);
        }
        JSONObject last = latest.getJSONObject(0);
        String value = "01".equals(args[1])
                ? last.getString("systolic") + "/" + last.getString("distolic") + "mmHg" : last.getString("value");
        return ok("最近一次测量（" + last.getString("time") + "）：" + value + "。" + text);
    }
}
