/*
 * Stand-in for the service's HTTP API, which can't be had here: a small server on 127.0.0.1 built on
 * the JDK's own HTTP server. It answers the paths the app calls, in the shape the app parses, from one
 * seed data file (seed.json beside this source) and from what earlier calls stored. Nothing is canned:
 * each reply is computed from the data and the request's own parameters.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** What a route answers: the data part of the reply, or an {@link ApiError}. */
    public interface Route {
        Object answer(Request request) throws ApiError;
    }

    /** A refusal with the server's code and message. */
    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is sent as it is, outside the JSON envelope (the older version's encoded replies). */
    public static final class Raw {
        final String text;

        public Raw(String text) {
            this.text = text;
        }
    }

    /** One request: its path and its parameters (query, form or JSON body). */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Request(String path, Map<String, String> params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String require(String name) throws ApiError {
            String value = param(name);
            if (value.isEmpty()) {
                throw new ApiError("1", "缺少参数 " + name);
            }
            return value;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    /** The seed data, read once; routes read it and keep what calls store in {@link #store}. */
    public final Map<String, Object> seed;
    public final Map<String, Object> store = new HashMap<>();
    /** The paths asked for, in order. */
    public final List<String> calls = new ArrayList<>();

    public ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        IndexRoutes.register(this);
        AccountRoutes.register(this);
        CardRoutes.register(this);
        LoungeRoutes.register(this);
        RestaurantRoutes.register(this);
        TravelRoutes.register(this);
        OrderRoutes.register(this);
        ShareRoutes.register(this);
        MeRoutes.register(this);
        EntryRoutes.register(this);
        OlderRoutes.register(this);
        OlderShareRoutes.register(this);
        OlderPlaceRoutes.register(this);
        OlderCarRoutes.register(this);
        OlderNetworkRoutes.register(this);
        OlderMoreRoutes.register(this);
        OlderUserRoutes.register(this);
    }

    /** The signed-in user (the stand-in serves one device), or a refusal that asks to log in. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> user() throws ApiError {
        Object user = store.get("user");
        if (user == null) {
            throw new ApiError("1001", "请先登录");
        }
        return (Map<String, Object>) user;
    }

    /** An absolute URL on this server for a path the seed names. */
    public String abs(String path) {
        return path.startsWith("/") ? baseUrl() + path : path;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route registered for a path so far, or null. */
    public Route routeOf(String path) {
        return routes.get(path);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's one host setting is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (calls) {
            calls.add(path);
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("multipart/form-data")) {
            parseMultipart(raw, type, params);
        } else if (type != null && type.contains("json") && body.trim().startsWith("{")) {
            Map<String, Object> json = GSON.fromJson(body, new TypeToken<Map<String, Object>>() {}.getType());
            for (Map.Entry<String, Object> e : json.entrySet()) {
                params.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : GSON.toJson(e.getValue()));
            }
        } else if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        if (path.equals("/redirect")) { // the page host's redirect to the page a web screen opens, which this host serves
            java.net.URI page = java.net.URI.create(params.get("url"));
            exchange.getResponseHeaders().set("Location", baseUrl() + page.getRawPath()
                    + (page.getRawQuery() == null ? "" : "?" + page.getRawQuery()));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", Images.solidPng(path));
            return;
        }
        Map<String, Object> pages = Seed.map(seed, "pages");
        if (pages.containsKey(path)) {
            String html = "<html><head><meta charset=\"utf-8\"><title>" + pages.get(path) + "</title></head><body><h1>"
                    + pages.get(path) + "</h1></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Route route = routes.get(path);
        Object reply;
        int status = 200;
        if (route == null) {
            status = 404;
            reply = Replies.failure("404", "no such path: " + path);
        } else {
            try {
                Object data = route.answer(new Request(path, params, headers));
                if (data instanceof Raw) {
                    send(exchange, 200, "text/plain; charset=utf-8", ((Raw) data).text.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply = Replies.success(data);
            } catch (ApiError e) {
                reply = Replies.failure(e.code, e.getMessage());
            } catch (RuntimeException e) {
                status = 500;
                reply = Replies.failure("500", String.valueOf(e));
            }
        }
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * A multipart form: text parts become parameters; the files sent under one name become that
     * parameter as "fileName:size" entries joined by commas.
     */
    private static void parseMultipart(byte[] raw, String type, Map<String, String> into) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                String entry = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)
                        + ":" + content.length();
                into.merge(name.group(1), entry, (a, b) -> a + "," + b);
            } else {
                into.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
