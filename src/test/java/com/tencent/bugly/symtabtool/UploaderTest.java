/*
 * Drives the uploader's static uploadFile and downloadFile by reflection against a JDK HttpServer
 * bound to a free loopback port. The class is loaded through its own class loader, so httpclient
 * sees only its own jars. The first server acts as a small file store keyed by request path: a PUT
 * followed by a GET of the same URL round-trips the bytes and records the Content-Type that was
 * sent. The second server refuses every request with 500.
 */
package com.tencent.bugly.symtabtool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Uploader on the class path its users run it with: the classes and httpclient's jars. (The
     * test class path also holds android-all, whose old org.apache.http.conn.ssl classes break
     * httpclient 4.5.)
     */
    private static Class<?> uploader() throws Exception {
        Class<?>[] inJars = {Uploader.class, org.apache.http.impl.client.HttpClients.class,
                org.apache.http.HttpEntity.class, org.apache.commons.logging.Log.class,
                org.apache.commons.codec.Charsets.class};
        URL[] urls = new URL[inJars.length];
        for (int i = 0; i < inJars.length; i++) {
            // Each class stands for the jar or class folder it was loaded from, found through its
            // code source.
            urls[i] = inJars[i].getProtectionDomain().getCodeSource().getLocation();
        }
        // Using the platform loader as parent hides the application class path, so Uploader and
        // httpclient resolve only from these URLs. The result is a different Class from
        // Uploader.class, hence the reflective calls.
        return new URLClassLoader(urls, ClassLoader.getPlatformClassLoader()).loadClass(Uploader.class.getName());
    }

    @Test
    public void uploadsASymbolZipAndDownloadsItBack() throws Exception {
        // a file store: PUT keeps the body under its path, GET returns it
        Map<String, byte[]> store = new HashMap<String, byte[]>();
        Map<String, String> types = new HashMap<String, String>();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if ("PUT".equals(exchange.getRequestMethod())) {
                store.put(path, exchange.getRequestBody().readAllBytes());
                types.put(path, exchange.getRequestHeaders().getFirst("Content-Type"));
                // A response length of -1 sends no body.
                exchange.sendResponseHeaders(201, -1);
            } else {
                byte[] body = store.get(path);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/symbol/app.zip";
            File zip = tmp.newFile("app.zip");
            Files.write(zip.toPath(), new byte[] {'P', 'K', 3, 4, 1, 2});
            File copy = new File(tmp.getRoot(), "copy.zip");

            Class<?> uploader = uploader();
            Method upload = uploader.getMethod("uploadFile", String.class, String.class, String.class);
            Method download = uploader.getMethod("downloadFile", String.class, String.class);

            // invoke takes null as the receiver because the methods are static; the third upload
            // argument is left null here.
            assertEquals(true, upload.invoke(null, url, zip.getPath(), null));
            assertEquals(true, download.invoke(null, url, copy.getPath()));

            assertEquals("application/octet-stream; charset=UTF-8", types.get("/symbol/app.zip"));
            assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(copy.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void reportsARefusedUploadAsFailed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is drained before the 500 goes out, so the client finishes sending
            // the file and then reads the refusal.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            File zip = tmp.newFile("app.zip");
            Method upload = uploader().getMethod("uploadFile", String.class, String.class, String.class);

            assertEquals(false, upload.invoke(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/symbol/app.zip",
                    zip.getPath(), null));
        } finally {
            server.stop(0);
        }
    }
}
