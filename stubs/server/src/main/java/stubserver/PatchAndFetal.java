// Stand-in server's pelletia incremental update (version.xml, bsdiff .patch files) and the fetal-heart cloud (activation, uploads).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Seed "pelletiaUpdate": {apkversion, apkversionname, ifupdate, detail[]}. A stand-in build of the pelletia app is
 * made for every version code up to apkversion and kept among the server's files as "pelletia/CODE.apk".
 * smarthome/version.xml describes the newest; smarthome/OLD-NEW.patch is the bsdiff (BSDIFF40) of build OLD to the
 * newest. Seed "fetalCloud": {serials[]}, the devices that may be activated. activation/verifySerialNum.php,
 * fetchResultCode.php (the code "sent by SMS" is kept as validate code type 3 of the phone) and verifyResultCode.php
 * activate a device for a phone; storage/upload.php takes a recording (a WAV file "hkaudio") of an activated phone,
 * storage/setUserInfo.php the user's details. Replies are {error_code: 0 ok, 1 refused, 3 already stored}.
 */
final class PatchAndFetal {

    private static final String SMS = "/3";

    private final StubServer server;
    /** Serial number to the phone it is activated for ("" while not activated). */
    private final Map<String, String> devices = new HashMap<>();
    /** Serial number to the phone that last asked for a code with it. */
    private final Map<String, String> pending = new HashMap<>();
    /** Uploaded recordings by partner_id + "/" + msg_id, and user details by serial number. */
    final Map<String, Map<String, String>> recordings = new HashMap<>();
    final Map<String, Map<String, String>> users = new HashMap<>();
    private final Random random = new Random();

    PatchAndFetal(StubServer server, JSONObject seed) throws Exception {
        this.server = server;
        JSONObject update = seed.getJSONObject("pelletiaUpdate");
        int newest = update.getIntValue("apkversion");
        byte[] latest = build(newest);
        for (int code = 0; code <= newest; code++) {
            server.files.put("pelletia/" + code + ".apk", build(code));
            if (code < newest) {
                ByteArrayOutputStream patch = new ByteArrayOutputStream();
                Diff.diff(build(code), latest, patch);
                byte[] bytes = patch.toByteArray();
                server.route("smarthome/" + code + "-" + newest + ".patch", false, r -> bytes);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<version>")
                .append("<apkversion>").append(newest).append("</apkversion>")
                .append("<apkversionname>").append(update.getString("apkversionname")).append("</apkversionname>")
                .append("<ifupdate>").append(update.getString("ifupdate")).append("</ifupdate>")
                .append("<filesize>").append(latest.length / 1024).append("KB</filesize>");
        for (Object line : update.getJSONArray("detail")) {
            xml.append("<detail>").append(line).append("</detail>");
        }
        String versionXml = xml.append("</version>\n").toString();
        server.route("smarthome/version.xml", false, r -> versionXml);

        JSONArray serials = seed.getJSONObject("fetalCloud").getJSONArray("serials");
        for (int i = 0; i < serials.size(); i++) {
            devices.put(serials.getString(i), "");
        }
        server.route("activation/verifySerialNum.php", false, r -> reply(devices.containsKey(r.p("serial_num")) ? 0 : 1));
        server.route("activation/fetchResultCode.php", false, this::sendCode);
        server.route("activation/verifyResultCode.php", false, this::activate);
        server.route("storage/upload.php", false, this::upload);
        server.route("storage/setUserInfo.php", false, this::setUserInfo);
    }

    /** A stand-in build: text lines, some of which name the version, so builds share most of their bytes. */
    private static byte[] build(int code) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4000; i++) {
            text.append("pelletia class ").append(i).append(i % 50 == 0 ? " version " + code : "").append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject reply(int errorCode) {
        return new JSONObject(true).fluentPut("error_code", errorCode);
    }

    /** The phone a request stands for: its phone_num, else the one that asked with its serial_num before. */
    private String phone(Request r) {
        String phone = r.p("phone_num");
        return phone == null || phone.isEmpty() ? pending.get(String.valueOf(r.p("serial_num"))) : phone;
    }

    private Object sendCode(Request r) {
        String serial = r.p("serial_num");
        String phone = phone(r);
        boolean known = serial == null || serial.isEmpty() || devices.containsKey(serial);
        if (!known || phone == null || phone.isEmpty()) {
            return reply(1);
        }
        if (serial != null && !serial.isEmpty()) {
            pending.put(serial, phone);
        }
        server.codes.put(phone + SMS, String.format("%06d", random.nextInt(1000000)));
        return reply(0);
    }

    private Object activate(Request r) {
        String phone = phone(r);
        String code = phone == null ? null : server.codes.get(phone + SMS);
        if (code == null || !code.equals(r.p("result_code"))) {
            return reply(1);
        }
        server.codes.remove(phone + SMS);
        String serial = r.p("serial_num");
        if (serial == null || serial.isEmpty()) {
            serial = pending.entrySet().stream().filter(e -> e.getValue().equals(phone)).map(Map.Entry::getKey)
                    .findFirst().orElse("");
        }
        if (!serial.isEmpty()) {
            devices.put(serial, phone);
        }
        return reply(0).fluentPut("serial_num", serial).fluentPut("phone_num", phone)
                .fluentPut("activation_time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    private Object upload(Request r) {
        String msgId = r.p("msg_id");
        byte[] audio = r.file("hkaudio");
        boolean wav = audio != null && audio.length >= 44 && new String(audio, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")
                && new String(audio, 8, 4, StandardCharsets.ISO_8859_1).equals("WAVE");
        if (!devices.containsValue(String.valueOf(r.p("partner_id"))) || msgId == null || msgId.isEmpty() || !wav) {
            return reply(1).fluentPut("msg_id", msgId == null ? 0 : Integer.parseInt(msgId));
        }
        String key = r.p("partner_id") + "/" + msgId;
        int errorCode = recordings.containsKey(key) ? 3 : 0;
        recordings.putIfAbsent(key, new HashMap<>(r.params));
        return reply(errorCode).fluentPut("msg_id", Integer.parseInt(msgId));
    }

    private Object setUserInfo(Request r) {
        String serial = r.p("serial_num");
        if (serial == null || !devices.containsKey(serial) || !devices.get(serial).equals(r.p("phone_num"))) {
            return reply(1);
        }
        users.put(serial, new HashMap<>(r.params));
        return reply(0);
    }
}
