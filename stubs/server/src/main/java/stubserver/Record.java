// Stand-in server's health archive: basic information and living habits with the user's answers, and the hospitals' records.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "record": sections (by name: conditionName and detailList, each detail with detailCode, detailName,
 * isMultiple and optionList) and answers (userId, detailCode, detailContent, optionIds). A save replaces the
 * answers of the details it names. habits: the living habits (normal habits, their details, option groups and options)
 * and habitAnswers (userId, option id, isSelected, optionValue). clinics, hospitalizations, hospitalExams and
 * stationExams: the records hospitals and health stations sent (with userId), read only.
 */
final class Record {

    private final JSONObject sections;
    private final JSONArray answers;
    private final JSONArray habits;
    private final JSONArray habitAnswers;

    Record(StubServer server, JSONObject seed) {
        JSONObject record = seed.getJSONObject("record");
        sections = record.getJSONObject("sections");
        answers = record.getJSONArray("answers");
        server.route("user/archive/base_info_get", true, this::baseInfo);
        server.route("user/archive/base_info_save", true, this::save);
        habits = record.getJSONArray("habits");
        habitAnswers = record.getJSONArray("habitAnswers");
        server.route("user/archive/health_habit_get", true, r -> ok(habits(r)));
        server.route("user/archive/health_habit_save", true, this::saveHabits);
        String[][] kinds = {{"clinic_history", "clinic_detail", "clinics", "diagnosisId"},
                {"hospital_history", null, "hospitalizations", null},
                {"hospital_medical_list", "hospital_medical_detail", "hospitalExams", "diagnosisId"},
                {"house_medical_list", "house_medical_detail", "stationExams", "id"}};
        for (String[] kind : kinds) {
            JSONArray records = record.getJSONArray(kind[2]);
            server.route("user/archive/" + kind[0], true, r -> ok(summaries(r, records)));
            if (kind[1] != null) {
                server.route("user/archive/" + kind[1], true, r -> {
                    JSONArray found = Home.filter(records, c -> c.getIntValue("userId") == r.user.getIntValue("id")
                            && c.getIntValue("id") == r.i(kind[3], 0));
                    return found.isEmpty() ? fail(404, "记录不存在") : ok(found.getJSONObject(0));
                });
            }
        }
    }

    /** The user's records the hospitals sent, newest first, without their detail lists; an examination counts its items. */
    private static JSONArray summaries(Request r, JSONArray records) {
        JSONArray list = new JSONArray();
        for (Object o : Home.filter(records, c -> c.getIntValue("userId") == r.user.getIntValue("id"))) {
            JSONObject summary = JSON.parseObject(((JSONObject) o).toJSONString());
            if (summary.containsKey("chemicalGroupList")) {
                int items = 0;
                for (Object group : summary.getJSONArray("chemicalGroupList")) {
                    items += ((JSONObject) group).getJSONArray("infoList").size();
                }
                summary.put(summary.getIntValue("type") == 1 ? "testNumber" : "checkNum", items);
            }
            for (String detail : new String[]{"chemicalGroupList", "physicalList", "medicalList"}) {
                summary.remove(detail);
            }
            list.add(summary);
        }
        list.sort((a, b) -> Long.compare(date((JSONObject) b), date((JSONObject) a)));
        return list;
    }

    private static long date(JSONObject record) {
        return Math.max(Math.max(record.getLongValue("checkDate"), record.getLongValue("checkinDate")), record.getLongValue("checkTime"));
    }

    /** The habits with the user's choices and values in; a habit with any of them has a record. */
    private JSONObject habits(Request r) {
        JSONArray list = JSON.parseArray(habits.toJSONString());
        for (Object n : list) {
            boolean any = false;
            for (Object d : ((JSONObject) n).getJSONArray("detailHabitList")) {
                for (Object g : ((JSONObject) d).getJSONArray("groupList")) {
                    for (Object o : ((JSONObject) g).getJSONArray("optionList")) {
                        JSONObject option = (JSONObject) o;
                        JSONArray found = Home.filter(habitAnswers, a -> a.getIntValue("userId") == r.user.getIntValue("id")
                                && a.getIntValue("id") == option.getIntValue("id"));
                        JSONObject answer = found.isEmpty() ? null : found.getJSONObject(0);
                        option.put("isSelected", answer != null && answer.getBooleanValue("isSelected"));
                        option.put("optionValue", answer == null ? "" : answer.getString("optionValue"));
                        any |= option.getBooleanValue("isSelected") || !option.getString("optionValue").isEmpty();
                    }
                }
            }
            ((JSONObject) n).put("haveRecord", any);
        }
        return new JSONObject(true).fluentPut("normalHabitList", list);
    }

    /** habit: {normalHabitList} as read; keeps the choice and value of each known option; answers the habits. */
    private Object saveHabits(Request r) {
        JSONObject sent;
        try {
            sent = JSON.parseObject(r.p("habit"));
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null || sent.getJSONArray("normalHabitList") == null) {
            return fail(400, "参数错误");
        }
        Set<Integer> known = new HashSet<>();
        for (Object n : habits) {
            for (Object d : ((JSONObject) n).getJSONArray("detailHabitList")) {
                for (Object g : ((JSONObject) d).getJSONArray("groupList")) {
                    for (Object o : ((JSONObject) g).getJSONArray("optionList")) {
                        known.add(((JSONObject) o).getIntValue("id"));
                    }
                }
            }
        }
        for (Object n : sent.getJSONArray("normalHabitList")) {
            for (Object d : ((JSONObject) n).getJSONArray("detailHabitList") == null ? new JSONArray()
                    : ((JSONObject) n).getJSONArray("detailHabitList")) {
                for (Object g : ((JSONObject) d).getJSONArray("groupList") == null ? new JSONArray()
                        : ((JSONObject) d).getJSONArray("groupList")) {
                    for (Object o : ((JSONObject) g).getJSONArray("optionList") == null ? new JSONArray()
                            : ((JSONObject) g).getJSONArray("optionList")) {
                        JSONObject option = (JSONObject) o;
                        if (known.contains(option.getIntValue("id"))) {
                            habitAnswers.removeIf(a -> ((JSONObject) a).getIntValue("userId") == r.user.getIntValue("id")
                                    && ((JSONObject) a).getIntValue("id") == option.getIntValue("id"));
                            String value = option.getString("optionValue");
                            habitAnswers.add(new JSONObject(true).fluentPut("userId", r.user.getIntValue("id"))
                                    .fluentPut("id", option.getIntValue("id")).fluentPut("isSelected", option.getBooleanValue("isSelected"))
                                    .fluentPut("optionValue", value == null ? "" : value.trim()));
                        }
                    }
                }
            }
        }
        return ok(habits(r));
    }

    private JSONObject answer(Request r, String code) {
        JSONArray found = Home.filter(answers, a -> a.getIntValue("userId") == r.user.getIntValue("id")
                && code.equals(a.getString("detailCode")));
        return found.isEmpty() ? null : found.getJSONObject(0);
    }

    private Set<String> codes() {
        Set<String> codes = new HashSet<>();
        for (String name : sections.keySet()) {
            for (Object d : sections.getJSONObject(name).getJSONArray("detailList")) {
                codes.add(((JSONObject) d).getString("detailCode"));
            }
        }
        return codes;
    }

    /** Every section with the user's answers filled in; gender and age come from the user's record. */
    private Object baseInfo(Request r) {
        JSONObject info = new JSONObject(true).fluentPut("userId", r.user.getIntValue("id"))
                .fluentPut("userName", r.user.getString("name"))
                .fluentPut("userGender", r.user.getIntValue("gender") == 1 ? "男" : "女");
        String identity = String.valueOf(r.user.getString("identity"));
        if (identity.matches("\\d{17}[\\dXx]")) {
            LocalDate birth = LocalDate.of(Integer.parseInt(identity.substring(6, 10)), Integer.parseInt(identity.substring(10, 12)),
                    Integer.parseInt(identity.substring(12, 14)));
            info.put("userAge", String.valueOf(Period.between(birth, LocalDate.now()).getYears()));
        }
        for (String name : sections.keySet()) {
            JSONObject section = JSON.parseObject(sections.getJSONObject(name).toJSONString());
            for (Object d : section.getJSONArray("detailList")) {
                JSONObject detail = (JSONObject) d;
                JSONObject answer = answer(r, detail.getString("detailCode"));
                detail.put("detailContent", answer == null ? "" : answer.getString("detailContent"));
                for (Object o : detail.getJSONArray("optionList") == null ? new JSONArray() : detail.getJSONArray("optionList")) {
                    JSONObject option = (JSONObject) o;
                    option.put("isSelect", answer != null && answer.getJSONArray("optionIds").contains(option.getIntValue("optionId")) ? 1 : 0);
                }
            }
            info.put(name, section);
        }
        return ok(info);
    }

    /** detail: [{detailCode, detailContent, detailOption: [{optionId}]}] of known details. */
    private Object save(Request r) {
        JSONArray sent;
        try {
            sent = JSON.parseArray(r.p("detail"));
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null) {
            return fail(400, "参数错误");
        }
        Set<String> codes = codes();
        Map<String, JSONObject> given = new HashMap<>();
        for (Object o : sent) {
            JSONObject detail = (JSONObject) o;
            if (!codes.contains(detail.getString("detailCode"))) {
                return fail(400, "未知的档案项：" + detail.getString("detailCode"));
            }
            JSONArray ids = new JSONArray();
            for (Object option : detail.getJSONArray("detailOption") == null ? new JSONArray() : detail.getJSONArray("detailOption")) {
                ids.add(((JSONObject) option).getIntValue("optionId"));
            }
            given.put(detail.getString("detailCode"), new JSONObject(true).fluentPut("userId", r.user.getIntValue("id"))
                    .fluentPut("detailCode", detail.getString("detailCode"))
                    .fluentPut("detailContent", detail.getString("detailContent") == null ? "" : detail.getString("detailContent").trim())
                    .fluentPut("optionIds", ids));
        }
        for (JSONObject answer : given.values()) {
            answers.remove(answer(r, answer.getString("detailCode")));
            answers.add(answer);
        }
        return ok(null);
    }
}
