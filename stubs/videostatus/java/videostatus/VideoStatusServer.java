// Stand-in for the video status web service, which can't be had here. It answers the category
// lists' POST from its own data file, stubs/videostatus/videos.json, and serves the video and image
// files that the list names from stubs/videostatus/files. HTTP on 127.0.0.1:80 and HTTPS on
// 127.0.0.1:443; the app's host names reach it through the hosts file that the pom gives the JVM.
package videostatus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class VideoStatusServer {
    private static final File DIR = new File("stubs/videostatus");
    private static final char[] KEY_PASSWORD = "changeit".toCharArray();
    private static boolean started;

    private VideoStatusServer() {
    }

    /** Starts both listeners once in this JVM; later calls find them running. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        JSONObject categories = new JSONObject(new String(
                Files.readAllBytes(new File(DIR, "videos.json").toPath()), StandardCharsets.UTF_8));
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", exchange -> answer(exchange, categories));
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
        } catch (BindException alreadyServing) {
            // Another class loader of this JVM (a second Robolectric sandbox) started it first.
        }
        started = true;
    }

    private static void answer(HttpExchange exchange, JSONObject categories) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(DIR, path);
        int status = 200;
        byte[] body;
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/get_all_video_data.php")) {
                JSONArray videos = categories.optJSONArray(formField(exchange.getRequestBody(), "category"));
                JSONObject reply = new JSONObject().put("success", videos == null ? 0 : 1);
                if (videos != null) {
                    reply.put("data", videos);
                }
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (path.startsWith("/files/") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".mp4") ? "video/mp4" : "image/png");
            } else {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The decoded value of one field of an application/x-www-form-urlencoded body, or null. */
    private static String formField(InputStream in, String name) throws IOException {
        String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub.p12")) {
            keyStore.load(in, KEY_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
