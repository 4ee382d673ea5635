// Stand-in server's account area: users, validate codes, login sessions, scores, profile and portrait.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Phones and passwords are as the app sends them (passwords MD5, upper-case hex). validateType: 0 register,
 * 1 reset password, 2 change phone. Codes other than 0 and 9997 are shown to the user with their message.
 */
final class Accounts {

    static final int PHONE_TAKEN = 1001;
    static final int PHONE_UNKNOWN = 1002;
    static final int WRONG_PASSWORD = 1003;
    static final int WRONG_CODE = 1004;
    static final int NOT_YOURS = 1005;
    /** Record fields that no reply shows. */
    private static final Set<String> HIDDEN = Set.of("password", "lastLoginDay", "loginDays", "infoScored");

    private final StubServer server;
    private final JSONObject seed;
    private final List<JSONObject> users = new ArrayList<>();
    /** phone + "/" + validateType whose code was checked and not yet used. */
    private final Set<String> checked = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private int portraits;

    Accounts(StubServer server, JSONObject seed) {
        this.server = server;
        this.seed = seed;
        for (Object user : seed.getJSONArray("users")) {
            users.add((JSONObject) user);
        }
        server.route("user/user/get_validate_code", false, this::sendCode);
        server.route("user/user/check_validate_code", false, this::checkCode);
        server.route("user/user/register", false, this::register);
        server.route("user/user/login", false, this::login);
        server.route("user/user/reset_password", false, this::resetPassword);
        server.route("common/get_agreement", false, this::agreement);
        server.route("user/user/logout", true, this::logout);
        server.route("user/user/check_pwd", true, this::checkPassword);
        server.route("user/user/change_password", true, this::changePassword);
        server.route("user/user/update_login", true, this::changePhone);
        server.route("user/user/get_score", true, r -> ok(r.user.getIntValue("score")));
        server.route("user/user/get_user_stat", true, r -> ok(new JSONObject().fluentPut("isVip", r.user.getIntValue("isVip"))));
        server.route("user/user/update_person_info", true, this::updatePersonInfo);
        server.route("user/user/update_user_info", true, this::updateUserInfo);
        server.route("user/upload/user/portrait", true, this::uploadPortrait);
    }

    /** The user whose login (phone) is phone, or null. */
    JSONObject byPhone(String phone) {
        return users.stream().filter(u -> u.getString("login").equals(phone)).findFirst().orElse(null);
    }

    /** The user with this id, or null. */
    JSONObject byId(int id) {
        return users.stream().filter(u -> u.getIntValue("id") == id).findFirst().orElse(null);
    }

    /** The user whose invite code is code (in any case), or null. */
    JSONObject byInviteCode(String code) {
        return users.stream().filter(u -> code != null && code.equalsIgnoreCase(u.getString("inviteCode"))).findFirst().orElse(null);
    }

    /** What replies show of a user: no password or bookkeeping, the portrait as a URL, the age from the identity. */
    static JSONObject view(JSONObject user) {
        JSONObject view = new JSONObject(true);
        user.forEach((k, v) -> {
            if (!HIDDEN.contains(k)) {
                view.put(k, v);
            }
        });
        String portrait = user.getString("portrait");
        if (portrait != null && !portrait.isEmpty() && !portrait.startsWith("http")) {
            view.put("portrait", StubServer.FILE_URL + portrait);
        }
        String identity = user.getString("identity");
        if (identity != null && identity.matches("\\d{17}[\\dXx]")) {
            LocalDate birth = LocalDate.parse(identity.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            view.put("age", Period.between(birth, LocalDate.now()).getYears());
        }
        return view;
    }

    private Object sendCode(Request r) {
        String phone = r.p("phone");
        int type = r.i("validateType", 0);
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(PHONE_UNKNOWN, "手机号格式不正确");
        }
        if (type == 1 && byPhone(phone) == null) {
            return fail(PHONE_UNKNOWN, "该手机号尚未注册");
        }
        if (type != 1 && byPhone(phone) != null) {
            return fail(PHONE_TAKEN, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.codes.put(phone + "/" + type, code);
        checked.remove(phone + "/" + type);
        if (StubServer.verbose) {
            System.out.println("SMS to " + phone + ": " + code);
        }
        return ok(null);
    }

    /** True when code is the one last sent to phone for type. */
    private boolean codeMatches(String phone, int type, String code) {
        return code != null && code.equals(server.codes.get(phone + "/" + type));
    }

    private Object checkCode(Request r) {
        String phone = r.p("phone");
        int type = r.i("validateType", 0);
        if (!codeMatches(phone, type, r.p("validateCode"))) {
            return fail(WRONG_CODE, "验证码错误");
        }
        checked.add(phone + "/" + type);
        return ok(null);
    }

    private Object register(Request r) {
        String phone = r.p("phone");
        if (byPhone(phone) != null) {
            return fail(PHONE_TAKEN, "该手机号已注册");
        }
        if (!checked.remove(phone + "/0")) {
            return fail(WRONG_CODE, "请先验证手机号");
        }
        server.codes.remove(phone + "/0");
        int id = users.stream().mapToInt(u -> u.getIntValue("id")).max().orElse(0) + 1;
        int score = seed.getIntValue("registerScore");
        JSONObject user = new JSONObject(true).fluentPut("id", id).fluentPut("login", phone).fluentPut("mobile", phone)
                .fluentPut("password", r.p("password")).fluentPut("gender", 0).fluentPut("score", score)
                .fluentPut("isVip", 0).fluentPut("inviteCode", Integer.toString(100000 + id, 36).toUpperCase())
                .fluentPut("twAccount", "tw" + id).fluentPut("twPwd", Integer.toHexString(random.nextInt()))
                .fluentPut("ytxAccount", "ytx" + id);
        users.add(user);
        return ok(view(user)).fluentPut("score", score);
    }

    private Object login(Request r) {
        JSONObject user = byPhone(r.p("phone"));
        if (user == null || !user.getString("password").equals(r.p("password"))) {
            return fail(WRONG_PASSWORD, "用户名或密码错误");
        }
        server.login(r, user);
        JSONObject reply = ok(null);
        // The first login of a day earns that day's score of a 7-day run of days in a row.
        long today = LocalDate.now().toEpochDay();
        long last = user.getLongValue("lastLoginDay");
        if (last != today) {
            int day = last == today - 1 ? user.getIntValue("loginDays") % 7 + 1 : 1;
            JSONArray scores = seed.getJSONArray("loginScores");
            JSONArray days = new JSONArray();
            for (int d = 1; d <= scores.size(); d++) {
                days.add(new JSONObject(true).fluentPut("loginDay", d).fluentPut("currentDay", d == day)
                        .fluentPut("score", scores.getIntValue(d - 1)));
            }
            user.put("lastLoginDay", today);
            user.put("loginDays", day);
            user.put("score", user.getIntValue("score") + scores.getIntValue(day - 1));
            reply.put("score", new JSONObject(true).fluentPut("additionalScore", scores.getIntValue(day - 1))
                    .fluentPut("scoreComment", seed.getString("loginScoreComment")).fluentPut("loginScore", days));
        }
        return reply.fluentPut("data", view(user));
    }

    private Object logout(Request r) {
        server.sessions.values().removeIf(u -> u == r.user);
        return ok(null);
    }

    private Object resetPassword(Request r) {
        String phone = r.p("phone");
        JSONObject user = byPhone(phone);
        if (user == null) {
            return fail(PHONE_UNKNOWN, "该手机号尚未注册");
        }
        if (!codeMatches(phone, 1, r.p("validateCode"))) {
            return fail(WRONG_CODE, "验证码错误");
        }
        server.codes.remove(phone + "/1");
        checked.remove(phone + "/1");
        user.put("password", r.p("password"));
        return ok(null);
    }

    private Object agreement(Request r) {
        String content = seed.getJSONObject("agreements").getString(r.p("type"));
        return content == null ? fail(404, "没有该协议") : ok(new JSONObject().fluentPut("content", content));
    }

    private Object checkPassword(Request r) {
        return r.user.getString("password").equals(r.p("password")) ? ok(null) : fail(WRONG_PASSWORD, "密码错误");
    }

    private Object changePassword(Request r) {
        if (!r.user.getString("login").equals(r.p("phone"))) {
            return fail(NOT_YOURS, "手机号与登录账号不符");
        }
        if (!r.user.getString("password").equals(r.p("oldPassword"))) {
            return fail(WRONG_PASSWORD, "原密码错误");
        }
        r.user.put("password", r.p("password"));
        return ok(null);
    }

    private Object changePhone(Request r) {
        String phone = r.p("phone");
        if (r.i("uid", 0) != r.user.getIntValue("id")) {
            return fail(NOT_YOURS, "用户不符");
        }
        if (!r.user.getString("password").equals(r.p("password"))) {
            return fail(WRONG_PASSWORD, "密码错误");
        }
        if (byPhone(phone) != null) {
            return fail(PHONE_TAKEN, "该手机号已注册");
        }
        if (!codeMatches(phone, 2, r.p("validateCode"))) {
            return fail(WRONG_CODE, "验证码错误");
        }
        server.codes.remove(phone + "/2");
        r.user.put("login", phone);
        r.user.put("mobile", phone);
        return ok(view(r.user));
    }

    private Object updatePersonInfo(Request r) {
        if (r.i("userId", 0) != r.user.getIntValue("id")) {
            return fail(NOT_YOURS, "用户不符");
        }
        for (String field : new String[]{"name", "identity", "mobile", "email", "brithday", "nationality"}) {
            if (r.p(field) != null || !r.user.containsKey(field)) {
                r.user.put(field, r.p(field) == null ? "" : r.p(field));
            }
        }
        if (r.p("gender") != null) {
            r.user.put("gender", r.i("gender", 0));
        }
        // Filling in name and identity for the first time earns a score.
        int score = 0;
        if (!r.user.getBooleanValue("infoScored") && !r.user.getString("name").isEmpty()
                && !r.user.getString("identity").isEmpty()) {
            score = seed.getIntValue("personInfoScore");
            r.user.put("infoScored", true);
            r.user.put("score", r.user.getIntValue("score") + score);
        }
        return ok(view(r.user)).fluentPut("score", score);
    }

    private Object updateUserInfo(Request r) {
        if (r.i("userId", 0) != r.user.getIntValue("id")) {
            return fail(NOT_YOURS, "用户不符");
        }
        if (r.p("portrait") != null) {
            r.user.put("portrait", r.p("portrait"));
        }
        return ok(view(r.user));
    }

    private Object uploadPortrait(Request r) {
        byte[] file = r.file("file");
        if (file == null || file.length == 0) {
            return fail(400, "没有上传文件");
        }
        String path = "portrait/" + r.user.getIntValue("id") + "/" + (++portraits) + ".jpg";
        server.files.put(path, file);
        return ok(new JSONObject(true).fluentPut("httpUrl", StubServer.FILE_URL + path).fluentPut("storagePath", path));
    }
}
