// Stand-in server's SOAP service for the pelletia app: one endpoint, one operation per SOAP method, JSON in and out.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * SOAP 1.1 at "smarthome/services/SmartHome" (util.SoapClient posts there): the Body's element names the method,
 * its children arg0, arg1... are the parameters (a JSON parameter may be lenient: single quotes, bare keys, a
 * trailing comma). The reply's {@code <return>} holds the envelope {code, message, data} as JSON text, code 0 =
 * success; an unknown method is answered with a SOAP Fault. Seed "pelletia": users {id, mobilePhone, password, name,
 * userLevel "00"/"01"/"02", gender "00" male / "01" female, identityNumber, photo}. Methods so far:
 * <ul>
 * <li>login(json {username, password, systemVersion, deviceSuppler, type}) → the user, without its password;</li>
 * <li>registSendCode(phone) → sends a register code (validate type 10) unless the phone is registered;</li>
 * <li>register(phone, password, code) → checks the code and creates the user (level "00");</li>
 * <li>userInfo(userId) → {photo, cover}: the URLs of the user's avatar and cover image ("" for none);</li>
 * <li>bindChannel(pushUserId, channelId, userId, deviceType) → keeps the user's Baidu push channel on the user;</li>
 * <li>ttyStatus(tty) → marks the chat consult (seed "pelletiaConsult" "consults") handled.</li>
 * </ul>
 * A method is named after the app's task that calls it, less "Task", first letter small (RegistSendCodeTask →
 * registSendCode); tasks that make the same call share one name (every login task calls login). Areas add their
 * methods with {@link #method}.
 */
final class Pelletia {

    static final String NAMESPACE = "http://service.smarthome.pelletia.com/";
    static final int REGISTER_CODE = 10;

    /** One SOAP method: the parameters in order, the envelope back. */
    interface Method {
        JSONObject call(String[] args) throws Exception;
    }

    private final StubServer server;
    private final Map<String, Method> methods = new HashMap<>();
    private final JSONArray users;
    private final SecureRandom random = new SecureRandom();

    Pelletia(StubServer server, JSONObject seed) {
        this.server = server;
        users = seed.getJSONObject("pelletia").getJSONArray("users");
        server.route("smarthome/services/SmartHome", false, this::soap);
        method("login", this::login);
        method("registSendCode", a -> sendCode(a[0]));
        method("register", this::register);
        method("userInfo", this::userInfo);
        method("bindChannel", this::bindChannel);
        JSONArray consults = seed.getJSONObject("pelletiaConsult").getJSONArray("consults");
        method("ttyStatus", a -> {
            for (int i = 0; i < consults.size(); i++) {
                if (consults.getJSONObject(i).getString("tty").equals(a[0])) {
                    consults.getJSONObject(i).put("handled", true);
                    return ok(null);
                }
            }
            return fail(1, "没有该咨询");
        });
        new PelletiaAccount(this, server, seed);
        new PelletiaMonitor(this, seed);
        new PelletiaPersonal(this, server, seed);
        new PelletiaConsult(this, server, seed, new PelletiaAppointment(this, seed));
    }

    void method(String name, Method method) {
        methods.put(name, method);
    }

    /** The user with this phone, or null. */
    JSONObject user(String phone) {
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("mobilePhone").equals(phone)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject userInfo(String[] args) {
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("id").equals(args[0])) {
                return ok(new JSONObject(true).fluentPut("photo", user.getString("photo"))
                        .fluentPut("cover", user.getString("cover") == null ? "" : user.getString("cover")));
            }
        }
        return fail(1, "该用户不存在");
    }

    private JSONObject bindChannel(String[] args) {
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("id").equals(args[2])) {
                user.fluentPut("pushUserId", args[0]).fluentPut("channelId", args[1]).put("deviceType", args[3]);
                return ok(null);
            }
        }
        return fail(1, "该用户不存在");
    }

    private JSONObject login(String[] args) {
        JSONObject request = JSON.parseObject(args[0]);
        JSONObject user = user(request.getString("username"));
        if (user == null) {
            return fail(1, "该用户不存在");
        }
        if (!user.getString("password").equals(request.getString("password"))) {
            return fail(2, "密码错误");
        }
        JSONObject data = new JSONObject(true);
        data.putAll(user);
        data.remove("password");
        return ok(data).fluentPut("message", "登录成功");
    }

    private JSONObject sendCode(String phone) {
        if (user(phone) != null) {
            return fail(1, "该手机号已注册");
        }
        server.codes.put(phone + "/" + REGISTER_CODE, String.format("%06d", random.nextInt(1000000)));
        return ok(null).fluentPut("message", "验证码已发送");
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(server.codes.get(phone + "/" + REGISTER_CODE));
    }

    private JSONObject register(String[] args) {
        if (user(args[0]) != null) {
            return fail(1, "该手机号已注册");
        }
        if (!checkCode(args[0], args[2])) {
            return fail(2, "验证码错误");
        }
        server.codes.remove(args[0] + "/" + REGISTER_CODE);
        int id = 0;
        for (int i = 0; i < users.size(); i++) {
            id = Math.max(id, users.getJSONObject(i).getIntValue("id"));
        }
        JSONObject user = new JSONObject(true).fluentPut("id", String.valueOf(id + 1)).fluentPut("mobilePhone", args[0])
                .fluentPut("password", args[1]).fluentPut("name", "").fluentPut("userLevel", "00");
        users.add(user);
        return ok(null).fluentPut("message", "注册成功");
    }

    /** Reads the method and its parameters from the SOAP request and writes the SOAP reply. */
    private String soap(Request request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body)).getDocumentElement();
        Element call = firstElement(envelope.getElementsByTagNameNS("*", "Body").item(0));
        String name = call.getLocalName();
        List<String> args = new ArrayList<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                args.add(n.getTextContent());
            }
        }
        Method method = methods.get(name);
        if (method == null) {
            return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape("no such method: " + name)
                    + "</faultstring></soap:Fault>");
        }
        JSONObject reply = method.call(args.toArray(new String[0]));
        if (StubServer.verbose) {
            System.out.println("SOAP " + name + " " + args + " -> " + reply);
        }
        return envelope("<ns2:" + name + "Response xmlns:ns2=\"" + NAMESPACE + "\"><return>"
                + escape(JSON.toJSONString(reply)) + "</return></ns2:" + name + "Response>");
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty SOAP element " + parent.getNodeName());
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
