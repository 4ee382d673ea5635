// Stand-in server's app-update area: the newest app build and the hot-fix patch for an older one, kept as files with their MD5.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static stubserver.StubServer.ok;

/**
 * Seed "upgrade": {version, versionDesc, forceUpgrade, file (an .apk), patch {version, file (a .jar hot fix for that release)}}. Each file is
 * made at start and kept under "app/". common/app/upgrade answers a client older than version with the .apk, a
 * client at patch.version with the .jar, and anyone else with data "" (no update).
 */
final class Upgrade {

    Upgrade(StubServer server, JSONObject seed) throws Exception {
        JSONObject latest = seed.getJSONObject("upgrade");
        JSONObject apk = build(server, latest, latest.getString("file"));
        JSONObject patch = build(server, latest, latest.getJSONObject("patch").getString("file"));
        String patchVersion = latest.getJSONObject("patch").getString("version");
        server.route("common/app/upgrade", false, r -> {
            String version = r.p("version");
            if (version != null && compare(version, latest.getString("version")) < 0) {
                return ok(apk);
            }
            return ok(patchVersion.equals(version) ? patch : "");
        });
    }

    /** The update record for a file made now: its URL among the server's files and the MD5 of its bytes. */
    private static JSONObject build(StubServer server, JSONObject latest, String file) throws Exception {
        byte[] content = ("stand-in build " + file + "\n").repeat(4096).getBytes(StandardCharsets.UTF_8);
        server.files.put("app/" + file, content);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            md5.append(String.format("%02x", b));
        }
        return new JSONObject(true).fluentPut("version", latest.getString("version"))
                .fluentPut("versionDesc", latest.getString("versionDesc"))
                .fluentPut("forceUpgrade", latest.getBooleanValue("forceUpgrade"))
                .fluentPut("url", StubServer.FILE_URL + "app/" + file).fluentPut("md5", md5.toString());
    }

    /** Compares dotted version numbers: "1.10" is newer than "1.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i].trim()) : 0, i < y.length ? Integer.parseInt(y[i].trim()) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
