// Stand-in server's monitor area: readings reported from devices or by hand (with an analysis), their history, and fetal-heart voice uploads.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "monitor": reports (each with userId, monitorType 0 BP, 1 GLU, 2 UA, 3 CHOL, 4 FH, detectTime and its ret*
 * fields) and reportScore, the score the day's first report of a type earns.
 */
final class Monitor {

    private final StubServer server;
    private final JSONArray reports;
    private final int reportScore;

    Monitor(StubServer server, JSONObject seed) {
        this.server = server;
        JSONObject monitor = seed.getJSONObject("monitor");
        reports = monitor.getJSONArray("reports");
        reportScore = monitor.getIntValue("reportScore");
        server.route("user/monitor/report", false, this::report);
        server.route("user/monitor/get_report_info", false, this::history);
        server.route("user/monitor/get_bloodglucose_index", false, r -> ok(newest(r, 1, -1)));
        server.route("user/upload/fetalvoice", false, this::upload);
    }

    /** The user's reports of monitorType (and glucose status when given), newest first. */
    private List<Object> newest(Request r, int type, int glucoseStatus) {
        List<Object> mine = new ArrayList<>(Home.filter(reports, x -> x.getIntValue("userId") == r.i("userId", -1)
                && x.getIntValue("monitorType") == type
                && (glucoseStatus < 0 || x.getIntValue("retBloodglucoseStatus") == glucoseStatus)));
        mine.sort(Comparator.comparingLong(x -> -((JSONObject) x).getLongValue("detectTime")));
        return mine;
    }

    private Object history(Request r) {
        List<Object> mine = newest(r, r.i("monitorType", -1), r.i("bloodglucoseStatus", -1));
        int from = Math.min(mine.size(), r.i("offset", 0));
        return ok(mine.subList(from, Math.min(mine.size(), from + Math.max(1, r.i("size", 7))))).fluentPut("total", mine.size());
    }

    private Object report(Request r) {
        int type = r.i("monitorType", -1);
        String analysis = analyse(r, type);
        if (analysis == null || r.p("detectTime") == null) {
            return fail(400, "监测数据不完整");
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long time = Long.parseLong(r.p("detectTime"));
        boolean first = Home.filter(reports, x -> x.getIntValue("userId") == r.i("userId", -1) && x.getIntValue("monitorType") == type
                && day.format(x.getLongValue("detectTime")).equals(day.format(time))).isEmpty();
        JSONObject report = new JSONObject(true);
        for (String name : new String[]{"userId", "monitorType", "detectTime", "deviceMac"}) {
            report.put(name, r.p(name));
        }
        r.params.forEach((k, v) -> {
            if (k.startsWith("ret")) {
                report.put(k, v);
            }
        });
        report.fluentPut("id", reports.size() + 1).fluentPut("resultAnalysis", analysis);
        reports.add(report);
        return ok(new JSONObject(true).fluentPut("id", report.get("id")).fluentPut("resultAnalysis", analysis))
                .fluentPut("score", first ? reportScore : 0);
    }

    /** What the reading means, or null when its values are missing. */
    private static String analyse(Request r, int type) {
        try {
            switch (type) {
                case 0: {
                    int sys = Integer.parseInt(r.p("retSystolic"));
                    int dia = Integer.parseInt(r.p("retDiastolic"));
                    return sys >= 140 || dia >= 90 ? "血压偏高，请注意休息并复测" : sys < 90 || dia < 60 ? "血压偏低" : "血压正常";
                }
                case 1: {
                    double glu = Double.parseDouble(r.p("retBloodglucose"));
                    double high = Integer.parseInt(r.p("retBloodglucoseStatus")) == 2 ? 7.8 : 6.1;
                    return glu > high ? "血糖偏高" : glu < 3.9 ? "血糖偏低" : "血糖正常";
                }
                case 2:
                    return Double.parseDouble(r.p("retBlooduricacid")) > 0.42 ? "尿酸偏高" : "尿酸正常";
                case 3:
                    return Double.parseDouble(r.p("retBloodFat")) > 5.2 ? "胆固醇偏高" : "胆固醇正常";
                case 4:
                    int avg = Integer.parseInt(r.p("retFetusvoiceAvg"));
                    return avg < 110 || avg > 160 ? "胎心率异常，请咨询医生" : "胎心率正常";
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Keeps an uploaded voice file; it is then fetched from its httpUrl. */
    private Object upload(Request r) {
        byte[] file = r.file("file");
        if (file == null || file.length == 0) {
            return fail(400, "文件为空");
        }
        String path = "fetalvoice/" + UUID.randomUUID() + ".wav";
        server.files.put(path, file);
        return ok(new JSONObject(true).fluentPut("httpUrl", StubServer.FILE_URL + path).fluentPut("storagePath", path));
    }
}
