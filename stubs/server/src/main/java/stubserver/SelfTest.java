// Stand-in server's self-testing scales: the scales, taking one (scored), committing a round to the doctor, and the history.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed "selfTest": tips, topics (scales: questions whose answers carry a score, and levels: the lowest total of each
 * risk level) and rounds (with userId: the results of the scales taken, one per topic; status 0 while open, 1 when
 * committed to the doctor, 2 when the doctor has commented). A scale taken when the user has no open round opens one.
 */
final class SelfTest {

    private final JSONObject seed;
    private final JSONArray topics;
    private final JSONArray rounds;

    SelfTest(StubServer server, JSONObject all) {
        seed = all.getJSONObject("selfTest");
        topics = seed.getJSONArray("topics");
        rounds = seed.getJSONArray("rounds");
        String p = "user/self_testing/";
        server.route(p + "get_test_topic", true, this::testTopics);
        server.route(p + "get_test_topic_detail", true, this::topicDetail);
        server.route(p + "report_test_topic", true, this::report);
        server.route(p + "commit", true, this::commit);
        server.route(p + "get_user_test_topic", true, this::history);
        server.route(p + "get_user_test_topic_detail", true, this::historyDetail);
    }

    private List<JSONObject> myRounds(Request r) {
        List<JSONObject> mine = new ArrayList<>();
        for (Object o : rounds) {
            if (((JSONObject) o).getIntValue("userId") == r.user.getIntValue("id")) {
                mine.add((JSONObject) o);
            }
        }
        mine.sort((a, b) -> Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
        return mine;
    }

    private static JSONObject result(JSONObject round, int topicId) {
        for (Object o : round == null ? new JSONArray() : round.getJSONArray("results")) {
            if (((JSONObject) o).getIntValue("topicId") == topicId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject topic(int id) {
        for (Object o : topics) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The scales as they stand in the user's latest round; userTestTopicId is that round while it is open and has results. */
    private Object testTopics(Request r) {
        List<JSONObject> mine = myRounds(r);
        JSONObject latest = mine.isEmpty() ? null : mine.get(0);
        JSONArray list = new JSONArray();
        long lastTime = 0;
        int times = 0;
        for (JSONObject round : mine) {
            for (Object o : round.getJSONArray("results")) {
                times++;
                lastTime = Math.max(lastTime, ((JSONObject) o).getLongValue("testTime"));
            }
        }
        for (Object o : topics) {
            JSONObject topic = (JSONObject) o;
            JSONObject done = result(latest, topic.getIntValue("id"));
            list.add(new JSONObject(true).fluentPut("id", topic.get("id")).fluentPut("name", topic.get("name"))
                    .fluentPut("standard", topic.get("standard")).fluentPut("explain", topic.get("explain"))
                    .fluentPut("notes", topic.get("notes")).fluentPut("remind", topic.get("remind"))
                    .fluentPut("lastTestTime", done == null ? 0 : done.getLongValue("testTime"))
                    .fluentPut("testStatus", done == null ? 0 : 1).fluentPut("status", done == null ? 0 : latest.getIntValue("status")));
        }
        boolean open = latest != null && latest.getIntValue("status") == 0 && !latest.getJSONArray("results").isEmpty();
        return ok(new JSONObject(true).fluentPut("topics", list).fluentPut("tips", seed.getString("tips"))
                .fluentPut("statInfo", new JSONObject(true).fluentPut("lastTestTime", lastTime).fluentPut("totalTimes", times))
                .fluentPut("userTestTopicId", open ? latest.getIntValue("id") : 0));
    }

    /** The questions of a scale, without the answers' scores. */
    private Object topicDetail(Request r) {
        JSONObject topic = topic(r.i("testTopicId", 0));
        if (topic == null) {
            return fail(404, "量表不存在");
        }
        JSONArray details = JSON.parseArray(topic.getJSONArray("questions").toJSONString());
        for (Object q : details) {
            for (Object a : ((JSONObject) q).getJSONArray("answers")) {
                ((JSONObject) a).remove("score");
            }
        }
        return ok(new JSONObject(true).fluentPut("details", details).fluentPut("tips", topic.getString("notes")));
    }

    /**
     * Scores the answers (every question answered, one letter unless multiple choice) and keeps them in the user's
     * open round; answers the total, the risk level and the next scale not yet taken in the round (0 when none).
     */
    private Object report(Request r) {
        JSONObject topic = topic(r.i("testTopicId", 0));
        if (topic == null) {
            return fail(404, "量表不存在");
        }
        JSONArray sent;
        try {
            sent = JSON.parseArray(r.p("resultJson"));
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null) {
            return fail(400, "答案格式错误");
        }
        int total = 0;
        JSONArray answers = new JSONArray();
        for (Object q : topic.getJSONArray("questions")) {
            JSONObject question = (JSONObject) q;
            String letters = null;
            for (Object a : sent) {
                if (((JSONObject) a).getIntValue("id") == question.getIntValue("id")) {
                    letters = ((JSONObject) a).getString("answer");
                }
            }
            List<String> chosen = letters == null || letters.isEmpty() ? List.of() : Arrays.asList(letters.split(";"));
            if (chosen.isEmpty() || (!question.getBooleanValue("isMulChoice") && chosen.size() > 1)) {
                return fail(400, "请回答第" + (answers.size() + 1) + "题");
            }
            int score = 0;
            for (String letter : chosen) {
                JSONArray match = Home.filter(question.getJSONArray("answers"), a -> letter.equals(a.getString("letter")));
                if (match.isEmpty()) {
                    return fail(400, "答案错误：" + letter);
                }
                score += match.getJSONObject(0).getIntValue("score");
            }
            total += score;
            answers.add(new JSONObject(true).fluentPut("topic", question.getString("content")).fluentPut("answer", letters)
                    .fluentPut("score", score));
        }
        JSONObject level = null;
        for (Object l : topic.getJSONArray("levels")) {
            if (total >= ((JSONObject) l).getIntValue("min")) {
                level = (JSONObject) l;
            }
        }
        List<JSONObject> mine = myRounds(r);
        JSONObject round = mine.isEmpty() || mine.get(0).getIntValue("status") != 0 ? null : mine.get(0);
        if (round == null) {
            round = new JSONObject(true).fluentPut("userId", r.user.getIntValue("id"))
                    .fluentPut("id", rounds.stream().mapToInt(o -> ((JSONObject) o).getIntValue("id")).max().orElse(0) + 1)
                    .fluentPut("status", 0).fluentPut("orderItemId", r.p("orderItemId")).fluentPut("results", new JSONArray());
            rounds.add(round);
        }
        JSONObject old = result(round, topic.getIntValue("id"));
        round.getJSONArray("results").remove(old);
        JSONObject risk = new JSONObject(true).fluentPut("level", level == null ? "green" : level.getString("level"))
                .fluentPut("suggest", level == null ? "" : level.getString("suggest"));
        round.getJSONArray("results").add(new JSONObject(true).fluentPut("topicId", topic.getIntValue("id"))
                .fluentPut("total", total).fluentPut("testTime", System.currentTimeMillis()).fluentPut("riskAssessment", risk)
                .fluentPut("uttds", answers));
        int next = 0;
        for (Object o : topics) {
            if (next == 0 && result(round, ((JSONObject) o).getIntValue("id")) == null) {
                next = ((JSONObject) o).getIntValue("id");
            }
        }
        return ok(new JSONObject(true).fluentPut("userTestTopicId", round.getIntValue("id")).fluentPut("nextTestTopicId", next)
                .fluentPut("total", total).fluentPut("tips", topic.getString("remind")).fluentPut("riskAssessment", risk));
    }

    /** Sends the user's open round to the doctor. */
    private Object commit(Request r) {
        for (JSONObject round : myRounds(r)) {
            if (round.getIntValue("id") == r.i("userTestTopicId", 0)) {
                if (round.getIntValue("status") != 0 || round.getJSONArray("results").isEmpty()) {
                    return fail(400, "该自测已提交");
                }
                round.fluentPut("status", 1).fluentPut("commitTime", System.currentTimeMillis());
                return ok(null);
            }
        }
        return fail(404, "自测记录不存在");
    }

    /** Page (offset, size) of the user's committed rounds, newest first, each with every scale (status 1 when taken). */
    private Object history(Request r) {
        List<JSONObject> committed = new ArrayList<>();
        for (JSONObject round : myRounds(r)) {
            if (round.getIntValue("status") > 0) {
                committed.add(round);
            }
        }
        int from = Math.min(committed.size(), Math.max(0, r.i("offset", 0)));
        JSONArray page = new JSONArray();
        for (JSONObject round : committed.subList(from, Math.min(committed.size(), from + Math.max(1, r.i("size", 6))))) {
            JSONArray uttis = new JSONArray();
            for (Object o : topics) {
                JSONObject done = result(round, ((JSONObject) o).getIntValue("id"));
                uttis.add(new JSONObject(true).fluentPut("topicName", ((JSONObject) o).getString("name"))
                        .fluentPut("status", done == null ? 0 : 1).fluentPut("total", done == null ? 0 : done.getIntValue("total"))
                        .fluentPut("riskAssessment", done == null ? null : done.get("riskAssessment")));
            }
            page.add(new JSONObject(true).fluentPut("id", round.get("id")).fluentPut("status", round.get("status"))
                    .fluentPut("commitTime", round.get("commitTime")).fluentPut("uttis", uttis).fluentPut("result", round.get("result"))
                    .fluentPut("resultTime", round.get("resultTime")).fluentPut("doctorName", round.get("doctorName"))
                    .fluentPut("deptName", round.get("deptName")).fluentPut("rank", round.get("rank")));
        }
        return ok(page).fluentPut("total", committed.size()).fluentPut("offset", from);
    }

    /** The scales taken in a round, with each question's answer and score. */
    private Object historyDetail(Request r) {
        for (JSONObject round : myRounds(r)) {
            if (round.getIntValue("id") == r.i("userTestTopicId", 0)) {
                JSONArray list = new JSONArray();
                for (Object o : round.getJSONArray("results")) {
                    JSONObject done = (JSONObject) o;
                    JSONObject topic = topic(done.getIntValue("topicId"));
                    list.add(new JSONObject(true).fluentPut("id", done.get("topicId")).fluentPut("topicName", topic.get("name"))
                            .fluentPut("standard", topic.get("standard")).fluentPut("uttds", done.get("uttds")));
                }
                return ok(list);
            }
        }
        return fail(404, "自测记录不存在");
    }
}
