// Stand-in server's SOAP methods for the pelletia app's consultation screens: questions to the doctors.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Methods (see {@link Pelletia} for the protocol), seed "pelletiaConsult": "questions" [{id, userId, content, type, age,
 * time}] (type "00" general, "01" urgent), "servicePacks" [{id, title, content (html), remark (html)}].
 * <ul>
 * <li>submitQuestion(userId, content, type, age) → stores the question of a known user (content 10..150 characters,
 * age 1..130);</li>
 * <li>loadServicePack(packId) → {title, content, remark} of the service pack.</li>
 * </ul>
 */
final class PelletiaConsult {

    private final JSONArray users;
    private final JSONArray questions;
    private final JSONArray servicePacks;

    PelletiaConsult(Pelletia pelletia, JSONObject seed) {
        users = seed.getJSONObject("pelletia").getJSONArray("users");
        questions = seed.getJSONObject("pelletiaConsult").getJSONArray("questions");
        servicePacks = seed.getJSONObject("pelletiaConsult").getJSONArray("servicePacks");
        pelletia.method("submitQuestion", this::submitQuestion);
        pelletia.method("loadServicePack", this::loadServicePack);
    }

    private boolean knownUser(String userId) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("id").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject submitQuestion(String[] args) {
        if (!knownUser(args[0])) {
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
        JSONObject question = new JSONObject(true).fluentPut("id", String.valueOf(questions.size() + 1))
                .fluentPut("userId", args[0]).fluentPut("content", content).fluentPut("type", args[2])
                .fluentPut("age", age).fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        questions.add(question);
        return ok(question).fluentPut("message", "提问成功，医生会尽快回复您");
    }

    private JSONObject loadServicePack(String[] args) {
        for (int i = 0; i < servicePacks.size(); i++) {
            JSONObject pack = servicePacks.getJSONObject(i);
            if (pack.getString("id").equals(args[0])) {
                return ok(new JSONObject(true).fluentPut("title", pack.getString("title"))
                        .fluentPut("content", pack.getString("content")).fluentPut("remark", pack.getString("remark")));
            }
        }
        return fail(1, "该服务包不存在");
    }
}
