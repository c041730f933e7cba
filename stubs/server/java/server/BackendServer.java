package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Stand-in for the apps' backend, which can't be had: a small in-memory HTTP server (the JDK's HttpServer
 * and gson), seeded from data.json beside it. Each endpoint a job calls does the real work: it stores
 * what is posted and answers from what it holds. SMS sending is a stand-in: the code goes to the log
 * ("backend" logger). Start: main, port from -Dserver.port (8080); tests call {@link #start(int)}.
 */
public class BackendServer {

    static final Logger LOG = Logger.getLogger("backend");
    static final Gson GSON = new Gson();

    /** A request as the handlers see it: path parameters, query and form (or JSON) parameters, files. */
    public static class Call {
        public final String method;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json;

        Call(String method) {
            this.method = method;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null && json != null && json.has(name) && !json.get(name).isJsonNull()
                    ? json.get(name).getAsString() : value;
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] parts, Map<String, String> path) {
            if (!this.method.equals(method) || parts.length != segments.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{")) {
                    path.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    path.clear();
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    final JsonObject data;

    public BackendServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        ShanzhiApi shanzhi = new ShanzhiApi(this);
        shanzhi.register();
        new ShanzhiJobApi(this, shanzhi).register();
        new ShanzhiMineApi(this, shanzhi).register();
        ShuzhiApi shuzhi = new ShuzhiApi(this);
        shuzhi.register();
        new ShuzhiWorkerHomeApi(this, shuzhi).register();
        new ShuzhiWorkerMineApi(this, shuzhi).register();
        new ShuzhiStaffApi(this, shuzhi).register();
        new ShuzhiStoreApi(this, shuzhi).register();
        new ShuzhiCompanyApi(this, shuzhi).register();
        new ShuzhiCompanyMineApi(this, shuzhi).register();
        new ShuzhiReaderApi(this, shuzhi).register();
    }

    /** Starts a server seeded from stubs/server/data.json; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port, Paths.get("stubs/server/data.json"));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.getInteger("server.port", 8080));
        LOG.info("backend listening on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            Call call = read(exchange);
            String[] parts = exchange.getRequestURI().getPath().split("/");
            Object result = null;
            boolean found = false;
            for (Route route : routes) {
                if (route.matches(call.method, parts, call.path)) {
                    found = true;
                    result = route.handler.handle(call);
                    break;
                }
            }
            if (!found) {
                status = 404;
                result = reply(404, "not found: " + call.method + " " + exchange.getRequestURI().getPath(), null);
            }
            if (result instanceof byte[]) {
                // a stored file (uploaded image), served as it was sent
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(status, ((byte[]) result).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) result);
                }
                return;
            }
            body = result instanceof String ? (String) result : GSON.toJson(result);
            if (result instanceof byte[]) {
                // a stored file, served back as is
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(status, ((byte[]) result).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) result);
                }
                return;
            }
        } catch (RuntimeException e) {
            status = 500;
            body = GSON.toJson(reply(500, String.valueOf(e), null));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange.getRequestMethod());
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = call.header("Content-Type");
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            call.json = json.isJsonObject() ? json.getAsJsonObject() : null;
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        return call;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = between(head, "name=\"", "\"");
            if (head.contains("filename=")) {
                // several files under one name: name, name#2, name#3…
                String key = name;
                for (int n = 2; call.files.containsKey(key); n++) {
                    key = name + "#" + n;
                }
                call.files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                call.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    /** The Kotlin app's answer: {code, msg, data}. */
    static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }
}
