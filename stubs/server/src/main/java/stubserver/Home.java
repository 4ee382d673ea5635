// Stand-in server's home-page and information areas: adverts, recommended doctors and wares, my service packs, articles, web-page tokens and share scores.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Seed: top-level "doctors", "wares", "servicePacks" (each with the userId of its owner and its expiry time in ms)
 * and "home" {adverts (each with the sceneId it shows in), tags, articles, readScore, shareScore}. An advert image
 * "advert/N.png" in the files the server keeps is a solid picture made at start in the advert's "color".
 */
final class Home {

    private final JSONObject home;
    private final JSONArray doctors;
    private final JSONArray wares;
    private final JSONArray packs;
    /** userId + "/" + article id already read, userId + "/" + type + "/" + bid already shared: each earns once. */
    private final Set<String> earned = new HashSet<>();

    Home(StubServer server, JSONObject seed) throws Exception {
        home = seed.getJSONObject("home");
        doctors = seed.getJSONArray("doctors");
        wares = seed.getJSONArray("wares");
        packs = seed.getJSONArray("servicePacks");
        for (Object o : home.getJSONArray("adverts")) {
            JSONObject advert = (JSONObject) o;
            if (advert.containsKey("color")) {
                server.files.put("advert/" + advert.getIntValue("id") + ".png", png(Color.decode(advert.getString("color"))));
            }
        }
        server.route("user/advertise/fetch", false,
                r -> ok(filter(home.getJSONArray("adverts"), a -> a.getString("sceneId").equals(r.p("sceneId")))));
        server.route("user/recommend/doctor", false, r -> ok(filter(doctors, d -> d.getBooleanValue("recommend"))));
        server.route("user/ware/get_recommend_list", false, r -> ok(filter(wares, w -> w.getBooleanValue("recommend"))));
        server.route("user/ware/my_service_pack", true, this::myServicePacks);
        server.route("user/medicinfo/tags", false, r -> ok(home.getJSONArray("tags")));
        server.route("user/medicinfo/list", false, this::articles);
        server.route("user/medicinfo/recommend", false, r -> ok(filter(home.getJSONArray("articles"),
                a -> a.getBooleanValue("recommend"), "id", "title", "icon2")));
        server.route("user/medicinfo/detail", false, this::article);
        server.route("user/user/get_token", true, this::token);
        server.route("user/user/share", true, this::share);
    }

    /** The records that pass test, with only the given fields when some are named. */
    static JSONArray filter(JSONArray records, Predicate<JSONObject> test, String... fields) {
        JSONArray result = new JSONArray();
        for (Object o : records) {
            JSONObject record = (JSONObject) o;
            if (test.test(record)) {
                JSONObject view = fields.length == 0 ? record : new JSONObject(true);
                for (String field : fields) {
                    view.put(field, record.get(field));
                }
                result.add(view);
            }
        }
        return result;
    }

    /**
     * The session user's packs; expired=1 keeps those still running, expired=0 those run out; orderId narrows, and
     * with wareId the one pack is sent as an object (the pack detail screens read one).
     */
    private Object myServicePacks(Request r) {
        long now = System.currentTimeMillis();
        int expired = r.i("expired", -1);
        JSONArray found = filter(packs, p -> p.getIntValue("userId") == r.user.getIntValue("id")
                && (expired == -1 || (p.getLongValue("expired") > now) == (expired == 1))
                && r.i("orderId", p.getIntValue("orderId")) == p.getIntValue("orderId")
                && r.i("wareId", p.getIntValue("orderItemId")) == p.getIntValue("orderItemId"));
        return ok(r.p("wareId") != null && !found.isEmpty() ? found.get(0) : found);
    }

    /** One page (offset, size) of a tag's articles, with the tag's total. */
    private Object articles(Request r) {
        JSONArray all = filter(home.getJSONArray("articles"), a -> a.getIntValue("tagId") == r.i("tagId", 0),
                "id", "title", "icon1", "brief");
        int offset = Math.max(0, Math.min(r.i("offset", 0), all.size()));
        int size = Math.max(0, r.i("size", 20));
        List<Object> page = new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + size)));
        return ok(page).fluentPut("total", all.size()).fluentPut("offset", offset);
    }

    /** An article; the first reading by the session user earns readScore, sent as the top-level score. */
    private Object article(Request r) {
        JSONArray found = filter(home.getJSONArray("articles"), a -> a.getIntValue("id") == r.i("id", 0));
        if (found.isEmpty()) {
            return fail(404, "资讯不存在");
        }
        JSONObject article = found.getJSONObject(0);
        int score = r.user == null ? 0 : earn(r.user, r.user.getIntValue("id") + "/" + article.getIntValue("id"),
                home.getIntValue("readScore"));
        return ok(article).fluentPut("score", score);
    }

    private Object token(Request r) {
        return ok(new JSONObject().fluentPut("token", UUID.randomUUID().toString().replace("-", "")));
    }

    /** A share (type 2 an article, 3 the app) by the session user; the first of each earns shareScore. */
    private Object share(Request r) {
        if (r.i("uid", 0) != r.user.getIntValue("id")) {
            return fail(Accounts.NOT_YOURS, "用户不符");
        }
        String key = r.user.getIntValue("id") + "/" + r.p("type") + "/" + r.p("bid");
        return ok(null).fluentPut("score", earn(r.user, key, home.getIntValue("shareScore")));
    }

    /** Adds score to user the first time key is seen; returns what was added. */
    private int earn(JSONObject user, String key, int score) {
        if (!earned.add(key)) {
            return 0;
        }
        user.put("score", user.getIntValue("score") + score);
        return score;
    }

    private static byte[] png(Color color) throws Exception {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
