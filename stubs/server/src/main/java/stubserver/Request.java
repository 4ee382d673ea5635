// One request to the stand-in server: its route path, form parameters (query, urlencoded or multipart), files and session user.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    /** The path after "/rest/" (or the whole path less its leading "/"). */
    public final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The request body as sent (a SOAP request is read from it; a text/xml body is no form). */
    final byte[] body;
    private final Map<String, String> cookies = new HashMap<>();
    /** The user record of the session cookie sent, or null. */
    public JSONObject user;
    String setCookie;

    Request(String path, HttpExchange exchange) throws IOException {
        this.path = path;
        form(exchange.getRequestURI().getRawQuery());
        body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
        } else if (!type.startsWith("text/xml")) {
            form(new String(body, StandardCharsets.UTF_8));
        }
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        for (String header : cookieHeaders == null ? List.<String>of() : cookieHeaders) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
    }

    /** A form parameter, or null when not sent. */
    public String p(String name) {
        return params.get(name);
    }

    /** A form parameter as a number, or def when not sent or empty. */
    public int i(String name, int def) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() ? def : Integer.parseInt(value.trim());
    }

    /** The content of an uploaded file part, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    String cookie(String name) {
        return cookies.get(name);
    }

    private void form(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        // Latin-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int part = text.indexOf("--" + boundary);
        while (part >= 0 && !text.startsWith("--", part + delimiter.length() - 2)) {
            int headers = text.indexOf("\r\n", part) + 2;
            int content = text.indexOf("\r\n\r\n", headers) + 4;
            int end = text.indexOf(delimiter, content);
            if (content < 4 || end < 0) {
                return;
            }
            String head = text.substring(headers, content);
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                byte[] value = Arrays.copyOfRange(body, content, end);
                if (head.contains("filename=")) {
                    files.put(name.group(1), value);
                } else {
                    params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
            part = end + 2;
        }
    }
}
