// Stand-in for the apps' back end: one small HTTP/HTTPS server (JDK com.sun.net.httpserver), state in memory seeded from stubs/server/data.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves HTTP on port 80 and HTTPS on 443 of the address in system property stub.address (127.0.0.1 by default).
 * A request is routed on the path after "/rest/" (host and prefix are ignored); a path without "/rest/" is routed
 * on itself, less the leading "/". Each area of the back end registers its paths with {@link #route}.
 * Replies are the envelope {code, message, data, total, offset, score}; code 9997 means no valid session.
 * Settings: stub.address, stub.data (seed file, default stubs/server/data.json), stub.keystore (PKCS12 made by the
 * build, default target/stub.p12, password changeit). The JVM needs
 * --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED (see {@link #headerMap}).
 */
public final class StubServer {

    /** What tests may ask of the running server, from whichever class loader they run in. */
    public interface Control {
        String validateCode(String phone, int validateType);

        void reset() throws Exception;
    }

    /** One endpoint. Returns a JSONObject (sent as JSON), a String (sent as text) or a byte[] (sent as is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    static final String COOKIE = "JSESSIONID";
    /** Where the files the server keeps (uploads, seeded images) are fetched from. */
    public static final String FILE_URL = "http://files.example/file/";
    private static final ObjectName NAME = name();
    static boolean verbose;

    /**
     * The JDK server writes a header name as "Set-cookie", and the app takes the session only from a header named
     * "Set-Cookie"; so that header goes into the headers' own map, whose keys are written as they are.
     */
    private static Field headerMap;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> userRoutes = new HashMap<>();
    /** Session cookie value to the user record it was given to. */
    final Map<String, JSONObject> sessions = new HashMap<>();
    /** Files served under "file/": path after it to content. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Validate codes sent, by phone + "/" + validateType. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    Accounts accounts;
    Push push;
    Shop shop;

    /**
     * Starts the server once per JVM. Robolectric loads test code in its own class loaders, so the running server
     * is found through the platform MBean server, not a static field.
     */
    public static synchronized void start() throws Exception {
        MBeanServer jmx = ManagementFactory.getPlatformMBeanServer();
        if (jmx.isRegistered(NAME)) {
            return;
        }
        StubServer server = new StubServer();
        server.reset();
        server.listen(System.getProperty("stub.address", "127.0.0.1"));
        jmx.registerMBean(new StandardMBean(new Control() {
            @Override
            public String validateCode(String phone, int validateType) {
                return server.codes.get(phone + "/" + validateType);
            }

            @Override
            public void reset() throws Exception {
                server.reset();
            }
        }, Control.class), NAME);
    }

    /** The last validate code sent to phone for validateType (0 register, 1 reset password, 2 change phone). */
    public static String getValidateCode(String phone, int validateType) throws Exception {
        return (String) ManagementFactory.getPlatformMBeanServer().invoke(NAME, "validateCode",
                new Object[]{phone, validateType}, new String[]{String.class.getName(), int.class.getName()});
    }

    /** Drops every change and session: the state is seeded again from the data file. */
    public static void resetState() throws Exception {
        ManagementFactory.getPlatformMBeanServer().invoke(NAME, "reset", new Object[0], new String[0]);
    }

    public static void main(String[] args) throws Exception {
        verbose = true;
        start();
        System.out.println("stub server on " + System.getProperty("stub.address", "127.0.0.1") + " ports 80, 443");
    }

    synchronized void reset() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("stub.data", "stubs/server/data.json"))), StandardCharsets.UTF_8));
        routes.clear();
        userRoutes.clear();
        sessions.clear();
        files.clear();
        codes.clear();
        route("file/", false, r -> files.get(r.path.substring("file/".length())));
        accounts = new Accounts(this, seed.getJSONObject("accounts"));
        new ImChat(this, seed);
        push = new Push(this);
        new Voip(this, seed);
        new Consult(this, seed);
        new CallCentre(this, seed);
        new Home(this, seed);
        new Personal(this, seed);
        new Upgrade(this, seed);
        new Pelletia(this, seed);
        new Appointment(this, seed);
        new HealthRoom(this, seed);
        new Sign(this, seed);
        new Gout(this, seed);
        new Archive(this, seed);
        new SelfTest(this, seed);
        new Record(this, seed);
        shop = new Shop(this, seed);
        new Examination(this, seed);
        new Medication(this, seed);
        new Monitor(this, seed);
        new Pay(this, seed);
        new PatchAndFetal(this, seed);
        new Navi(this, seed);
    }

    /** Registers a path (after "/rest/"; one ending in "/" takes every path under it). needsUser: 9997 without a session. */
    public void route(String path, boolean needsUser, Handler handler) {
        (needsUser ? userRoutes : routes).put(path, handler);
    }

    public static JSONObject ok(Object data) {
        return new JSONObject(true).fluentPut("code", 0).fluentPut("message", "success").fluentPut("data", data);
    }

    public static JSONObject fail(int code, String message) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("message", message);
    }

    /** Opens a session for user; its cookie goes out with the reply to request. */
    void login(Request request, JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        request.setCookie = COOKIE + "=" + token + "; Path=/";
    }

    private void listen(String address) throws Exception {
        try {
            headerMap = Headers.class.getDeclaredField("map");
            headerMap.setAccessible(true);
        } catch (RuntimeException e) {
            throw new IllegalStateException("start the JVM with --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED", e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS classes start up once per JVM, with the security providers of that moment: here, at start,
        // rather than at the first handshake, which an in-process run may see with another provider (Conscrypt) first.
        ssl.createSSLEngine();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::exchange);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    @SuppressWarnings("unchecked")
    private void exchange(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            int rest = path.indexOf("/rest/");
            String key = rest >= 0 ? path.substring(rest + "/rest/".length()) : path.substring(1);
            Request request = new Request(key, exchange);
            Object reply;
            synchronized (this) {
                request.user = sessions.get(request.cookie(COOKIE));
                Handler handler = find(routes, key);
                Handler userHandler = find(userRoutes, key);
                if (userHandler != null) {
                    reply = request.user == null ? fail(9997, "登录已过期，请重新登录") : userHandler.handle(request);
                } else {
                    reply = handler == null ? null : handler.handle(request);
                }
            }
            if (verbose) {
                System.out.println(exchange.getRequestMethod() + " " + key + " " + request.params + " -> "
                        + (reply instanceof byte[] ? ((byte[]) reply).length + " bytes" : reply));
            }
            if (request.setCookie != null) {
                ((Map<String, List<String>>) headerMap.get(exchange.getResponseHeaders())).put("Set-Cookie", List.of(request.setCookie));
            }
            if (reply == null) {
                send(exchange, 404, "application/json; charset=utf-8", fail(404, "no such path: " + path).toJSONString());
            } else if (reply instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) reply);
            } else if (reply instanceof String) {
                send(exchange, 200, "text/plain; charset=utf-8", (String) reply);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(reply));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    private static Handler find(Map<String, Handler> routes, String key) {
        Handler handler = routes.get(key);
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (handler == null && e.getKey().endsWith("/") && key.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return handler;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws Exception {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static ObjectName name() {
        try {
            return new ObjectName("stubserver:type=StubServer");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
