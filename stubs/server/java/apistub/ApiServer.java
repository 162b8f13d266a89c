/*
 * start loads the Store from seed.json, registers each API group's endpoints and starts the server
 * on a free port, which baseUrl then reports. Each request is logged first. It is then answered by
 * the endpoint named by its path, or else by a PNG file under stubs/server, or else with 404. The
 * query's fields and a form body's fields are merged, and the raw body is added under "body".
 * Endpoints run while holding the Store's lock, so they see and change it one at a time.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Local replacement of the app's PHP API: HTTPS on 127.0.0.1, one Endpoint per "name.php",
 * every answer computed from the Store; the art the app loads from the same host (spinimg/, icons/)
 * is served from the placeholder PNG files under stubs/server.
 */
public class ApiServer {

    public interface Endpoint {
        String answer(Map<String, String> query);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The request lines as a web server logs them: method and URI, no body. */
    private final List<String> accessLog = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(Store store) throws Exception {
        this.store = store;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/localhost.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
    }

    public static ApiServer start() {
        try {
            ApiServer api = new ApiServer(Store.load(Paths.get("stubs/server/seed.json")));
            StartApi.register(api);
            PlayApi.register(api);
            SpinApi.register(api);
            AdminApi.register(api);
            WalletApi.register(api);
            AccountApi.register(api);
            api.server.start();
            return api;
        } catch (Exception e) {
            throw new IllegalStateException("API stub did not start", e);
        }
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    public List<String> accessLog() {
        return accessLog;
    }

    public void stop() {
        server.stop(0);
    }

    /** JSON text of a map or list, without Gson's HTML escaping (the app shows HTML texts). */
    public static String json(Object value) {
        return GSON.toJson(value);
    }

    /** {"status": text}, the answer shape of the action endpoints. */
    public static String status(String text) {
        Map<String, String> answer = new HashMap<>();
        answer.put("status", text);
        return json(answer);
    }

    /** Whether a "yyyy-MM-dd..." date lies between query b and c (yyyy-MM-dd, each "" for no bound). */
    static boolean inRange(String date, Map<String, String> query) {
        String day = date.substring(0, 10), from = query.getOrDefault("b", ""), to = query.getOrDefault("c", "");
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    public void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String path = exchange.getRequestURI().getPath().substring(1);
        Endpoint endpoint = endpoints.get(path);
        Path image = Paths.get("stubs/server").resolve(path).normalize();
        byte[] body;
        int status = 200;
        String type = "text/html; charset=UTF-8";
        if (endpoint == null && path.endsWith(".png") && image.startsWith("stubs/server") && Files.isRegularFile(image)) {
            body = Files.readAllBytes(image);
            type = "image/png";
        } else if (endpoint == null) {
            status = 404;
            body = "Not Found".getBytes(StandardCharsets.UTF_8);
        } else {
            String answer;
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            // the UPI gateway's calls send JSON in the body; a form body's fields join the query's, as PHP's $_REQUEST
            String requestBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parseQuery(requestBody));
            }
            query.put("body", requestBody);
            synchronized (store) {
                answer = endpoint.answer(query);
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Decodes the values as PHP does: '+' is a space, "%XX" the byte it names. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException notEncoded) {
                // a raw '%' that starts no escape: kept as sent, '+' still a space
                value = value.replace('+', ' ');
            }
            query.put(key, value);
        }
        return query;
    }
}
