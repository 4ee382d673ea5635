// Stand-in server's SOAP methods for the pelletia app's account screens: agreement, password codes, set and change password.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Methods (see {@link Pelletia} for the protocol), seed "pelletia": "agreements" {type: html}:
 * <ul>
 * <li>agreementLoad(type) → the agreement's HTML ("00" user registration, "01" registration of the smart-home flow);</li>
 * <li>registVerifyCode(phone, code) → checks the register code (validate type 10) and marks the phone verified;</li>
 * <li>requestCode(phone, "01") → sends a password code (validate type 11) to a registered phone;</li>
 * <li>verifyCode(phone, code) → checks the password code and marks the phone verified;</li>
 * <li>resetPassword(phone, password) → for a verified phone: sets the user's password, or creates the user
 * (level "00") when the phone passed the register code;</li>
 * <li>modify(userId, oldPassword, newPassword) → changes the password when the old one matches;</li>
 * <li>registerInfo(json {id, name, gender, identityNumber, mobilePhone, card}) → stores the user's real-name details.</li>
 * </ul>
 */
final class PelletiaAccount {

    static final int PASSWORD_CODE = 11;

    private final StubServer server;
    private final Pelletia pelletia;
    private final JSONArray users;
    private final JSONObject agreements;
    private final Set<String> verified = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    PelletiaAccount(Pelletia pelletia, StubServer server, JSONObject seed) {
        this.pelletia = pelletia;
        this.server = server;
        users = seed.getJSONObject("pelletia").getJSONArray("users");
        agreements = seed.getJSONObject("pelletia").getJSONObject("agreements");
        pelletia.method("agreementLoad", a -> agreements.containsKey(a[0]) ? ok(agreements.getString(a[0])) : fail(1, "没有该协议"));
        pelletia.method("registVerifyCode", a -> verify(a[0], a[1], Pelletia.REGISTER_CODE));
        pelletia.method("requestCode", this::requestCode);
        pelletia.method("verifyCode", a -> verify(a[0], a[1], PASSWORD_CODE));
        pelletia.method("resetPassword", this::resetPassword);
        pelletia.method("modify", this::modify);
        pelletia.method("registerInfo", this::registerInfo);
    }

    private JSONObject requestCode(String[] args) {
        if (pelletia.user(args[0]) == null) {
            return fail(1, "该手机号未注册");
        }
        server.codes.put(args[0] + "/" + PASSWORD_CODE, String.format("%06d", random.nextInt(1000000)));
        return ok(null).fluentPut("message", "验证码已发送");
    }

    private JSONObject verify(String phone, String code, int type) {
        if (code == null || !code.equals(server.codes.get(phone + "/" + type))) {
            return fail(1, "验证码错误");
        }
        server.codes.remove(phone + "/" + type);
        verified.add(phone + "/" + type);
        return ok(null);
    }

    private JSONObject resetPassword(String[] args) {
        JSONObject user = pelletia.user(args[0]);
        if (user != null && verified.remove(args[0] + "/" + PASSWORD_CODE)) {
            user.put("password", args[1]);
            return ok(null).fluentPut("message", "密码已重置，请用新密码登录");
        }
        if (user == null && verified.remove(args[0] + "/" + Pelletia.REGISTER_CODE)) {
            int id = 0;
            for (int i = 0; i < users.size(); i++) {
                id = Math.max(id, users.getJSONObject(i).getIntValue("id"));
            }
            users.add(new JSONObject(true).fluentPut("id", String.valueOf(id + 1)).fluentPut("mobilePhone", args[0])
                    .fluentPut("password", args[1]).fluentPut("name", "").fluentPut("userLevel", "00"));
            return ok(null).fluentPut("message", "注册成功，请登录");
        }
        return fail(1, "请先验证手机号");
    }

    private JSONObject modify(String[] args) {
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("id").equals(args[0])) {
                if (!user.getString("password").equals(args[1])) {
                    return fail(2, "旧密码错误");
                }
                user.put("password", args[2]);
                return ok(null).fluentPut("message", "密码修改成功，请重新登录");
            }
        }
        return fail(1, "该用户不存在");
    }

    private JSONObject registerInfo(String[] args) {
        JSONObject info = com.alibaba.fastjson.JSON.parseObject(args[0]);
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("id").equals(info.getString("id"))) {
                for (String key : new String[] {"name", "gender", "identityNumber", "card"}) {
                    user.put(key, info.getString(key));
                }
                return ok(null).fluentPut("message", "实名信息已保存");
            }
        }
        return fail(1, "该用户不存在");
    }
}
