package com.obrodor.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static com.obrodor.server.Store.obj;

/**
 * Stand-in for the company's recruiting server, which can't be had here. It serves the app's
 * paths under .../app/ with the JDK's HTTP server, from the in-memory state that {@link Store}
 * seeds from seed.json. Each answer is HTTP 200 with {err_no, err_msg, results}. /app/login sets
 * the session cookie that every other path needs (150001 without it).
 *
 * The app reaches it through the JVM's proxy settings: the testing host (ENV_KIND 1) is plain
 * http, so http.proxyHost/http.proxyPort send its requests here with the absolute URL on the
 * request line, and the server routes on the path from "/app/" on.
 */
public final class StubServer {

    /** A path's handler: its results, or null when the answer has none. */
    interface Handler {
        JsonElement handle(Call call);
    }

    static final String COOKIE = "TOBSESSID";
    static final int NO_SESSION = 150001;

    private static StubServer shared;

    private final Map<String, Handler> routes = new HashMap<>();
    private final JsonObject seed;
    private final HttpServer http;
    private Store store;

    private StubServer(JsonObject seed, int port) throws IOException {
        this.seed = seed;
        this.store = new Store(seed);
        AccountApi.routes(routes);
        ResumeApi.routes(routes);
        InterviewApi.routes(routes);
        PositionApi.routes(routes);
        ReferralApi.routes(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free one) with the state of the seed file. */
    public static StubServer start(int port, Path seedFile) throws IOException {
        return new StubServer(Store.load(seedFile), port);
    }

    /**
     * For tests: one server per JVM, started on a free port from stubs/server/seed.json, with the
     * JVM's http proxy pointed at it so that the app's testing host reaches it.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0, Paths.get("stubs", "server", "seed.json"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shared.port()));
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Back to the seed's state: every write and session is dropped. */
    public synchronized void reset() {
        store = new Store(seed);
    }

    /** For tests that start signed in: a session for the account, as its Cookie header value. */
    public synchronized String session(String email) {
        return COOKIE + "=" + store.openSession(store.find("accounts", "email", email));
    }

    /** For tests of paged lists: n more copies of a seeded resume, each under a new id. */
    public synchronized void copyResume(String id, int n) {
        JsonObject resume = store.find("resumes", "id", id);
        for (int k = 0; k < n; k++) {
            JsonObject copy = resume.deepCopy();
            copy.addProperty("id", store.nextId());
            store.table("resumes").add(copy);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seedFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        StubServer server = start(port, seedFile);
        System.out.println("Stand-in recruiting server on http://127.0.0.1:" + server.port() + "/api/app/…");
    }

    // ---- HTTP ----

    private void exchange(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        path = path.contains("/app/") ? path.substring(path.indexOf("/app/")) : path;
        JsonObject answer = answer(path, params, sessionId(exchange.getRequestHeaders().getFirst("Cookie")), exchange);
        byte[] body = Store.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(String path, Map<String, String> params, String sessionId, HttpExchange exchange) {
        Handler handler = routes.get(path);
        if (handler == null) {
            return envelope(100404, "接口不存在：" + path, null);
        }
        Integer uid = sessionId == null ? null : store.sessions.get(sessionId);
        if (uid == null && !"/app/login".equals(path)) {
            return envelope(NO_SESSION, "登录已失效，请重新登录", null);
        }
        Call call = new Call(store, params, uid == null ? null : store.find("accounts", "uid", String.valueOf(uid)), sessionId);
        try {
            JsonElement results = handler.handle(call);
            if (call.newSession != null) {
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + call.newSession + "; Path=/; HttpOnly");
            }
            return envelope(0, "", results);
        } catch (Call.Refusal refusal) {
            return envelope(refusal.code, refusal.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(100500, "服务器内部错误：" + e, null);
        }
    }

    private static JsonObject envelope(int errNo, String errMsg, JsonElement results) {
        return obj("err_no", errNo, "err_msg", errMsg, "results", results);
    }

    /** The session id from a Cookie header: our cookie's value, else the first pair's value. */
    static String sessionId(String cookie) {
        if (cookie == null || cookie.trim().isEmpty()) {
            return null;
        }
        String first = null;
        for (String part : cookie.split("[;,]")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2) {
                if (COOKIE.equals(pair[0].trim())) {
                    return pair[1].trim();
                }
                first = first == null ? pair[1].trim() : first;
            }
        }
        return first;
    }

    private static void decode(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
