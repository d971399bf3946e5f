// Stands in, in tests and tries, for the OnTrack app's REST server (which can't be had): a small
// HTTP server on 127.0.0.1 that keeps its data in memory, seeded from stubs/api-server/seed.json.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server: HTTP plumbing, form parsing and the public surface used by tests and launchers. */
public final class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject db;
    private final Calls calls;

    private ApiServer(int port, JsonObject db) throws IOException {
        this.db = db;
        this.calls = new Calls(db);
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port (0 takes a free one), seeded from the file named by ontrack.seed. */
    public static ApiServer start(int port) throws IOException {
        String seed = System.getProperty("ontrack.seed", "stubs/api-server/seed.json");
        JsonObject db;
        try (Reader r = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(r).getAsJsonObject();
        }
        db.remove("_comment");
        return new ApiServer(port, db);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** A copy of one in-memory table (empty when the table does not exist). */
    public JsonArray table(String name) {
        synchronized (db) {
            return db.has(name) ? db.getAsJsonArray(name).deepCopy() : new JsonArray();
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject answer;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (uri.getScheme() == null && uri.getAuthority() != null) path = uri.getAuthority() + path; // "//User/Login"
            while (path.startsWith("/")) path = path.substring(1);
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type == null || !type.toLowerCase().contains("json")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            synchronized (db) {
                answer = calls.call(path, form);
            }
            if (answer == null) {
                code = 404;
                answer = Calls.fail("Unknown call: " + path);
            }
        } catch (IllegalArgumentException e) {
            code = 400;
            answer = Calls.fail("Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            answer = Calls.fail("Server error: " + e);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Url-encoded pairs (UTF-8, '+' as space); a later value for the same key wins. */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
