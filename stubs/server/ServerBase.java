/*
 * Shared parts of the replacement servers in this folder (SchoolServer, WmServer, WatchServer): the
 * app's real servers cannot be had, so each is replaced by a small server on 127.0.0.1 only. This
 * class runs the HTTP server, loads the seed file, reads a request the ways the app's clients send
 * it (query string, form, JSON body or multipart), keeps uploaded files in memory
 * and serves them back under /files/, and holds the JSON helpers.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ServerBase {

    /** One endpoint: answers a request with a JsonElement (sent as JSON), a String or a byte[]. */
    public interface Route {
        Object answer(Request r) throws Exception;
    }

    /** A request as the server read it. */
    public static final class Request {
        public final String method, path;
        /** Query, form, multipart text and the JSON body's top-level values, as text. */
        public final Map<String, String> p = new HashMap<>();
        /** The body when it is a JSON object, else null. */
        public JsonObject json;
        /** Multipart file parts: field name -> bytes, and field name -> file name. */
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        /** The body as sent. */
        public byte[] body = new byte[0];
        final HttpExchange ex;

        Request(HttpExchange ex, String path) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = path;
        }

        /** The parameter, "" when absent. */
        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        public String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }
    }

    protected final Gson gson = new Gson();
    protected final JsonObject db;
    private final HttpServer http;
    private final String context;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    private final AtomicInteger fileIds = new AtomicInteger();

    /** Starts on 127.0.0.1:port (0 = any free port) under {@code context}, seeded from {@code seedFile}. */
    protected ServerBase(int port, String context, String seedFile) throws IOException {
        InputStream in = ServerBase.class.getResourceAsStream(seedFile);
        byte[] seed = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/server/" + seedFile));
        db = JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        this.context = context;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(context, this::handle);
        http.createContext("/files/", this::serveFile);
        http.start();
    }

    /** The port of a setting's address such as "127.0.0.1:18091" or "http://127.0.0.1:18092/x". */
    public static int portOf(String address) {
        URI uri = URI.create(address.contains("://") ? address : "http://" + address);
        return uri.getPort();
    }

    /** http://127.0.0.1:port */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint; {@code path} is relative to the context (e.g. "Login"). */
    protected void on(String path, Route route) {
        routes.put(path, route);
    }

    /** Keeps an uploaded file and gives the URL it is served back at. */
    public String store(String name, byte[] data) {
        String key = fileIds.incrementAndGet() + "/" + (name == null || name.isEmpty() ? "file" : name);
        synchronized (stored) {
            stored.put(key, data);
        }
        return address() + "/files/" + key;
    }

    /** What the server answers when no route is found (status 404) or a route throws (status 200). */
    protected abstract JsonElement error(String message);

    private void handle(HttpExchange ex) throws IOException {
        Request r = new Request(ex, ex.getRequestURI().getPath().substring(context.length()));
        Object answer;
        int status = 200;
        try {
            read(r);
            Route route = routes.get(r.path);
            if (route == null) {
                status = 404;
                answer = error("没有这个接口：" + r.path);
            } else {
                answer = route.answer(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = error("服务器异常：" + e);
        }
        byte[] out;
        String type;
        if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = "application/octet-stream";
        } else if (answer instanceof String) {
            out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else {
            out = gson.toJson(answer == null ? JsonNull.INSTANCE : (JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] data;
        synchronized (stored) {
            data = stored.get(ex.getRequestURI().getPath().substring("/files/".length()));
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static void read(Request r) throws IOException {
        parseForm(r.ex.getRequestURI().getRawQuery(), r.p);
        r.body = readAll(r.ex.getRequestBody());
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String text = new String(r.body, StandardCharsets.UTF_8);
        // HttpRunnme posts its JSON with HttpURLConnection's default type, x-www-form-urlencoded
        if (type.startsWith("application/x-www-form-urlencoded") && !text.trim().startsWith("{")) {
            parseForm(text, r.p);
        } else if (type.startsWith("multipart/") && parseMultipart(r, type)) {
            return;
        } else if (text.trim().startsWith("{")) {
            try {
                r.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    JsonElement v = e.getValue();
                    r.p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException notJson) {
                r.json = null;
            }
        }
    }

    /** Reads multipart/form-data parts; false when the body holds no part of the stated boundary. */
    private static boolean parseMultipart(Request r, String type) throws IOException {
        int at = type.indexOf("boundary=");
        if (at < 0) return false;
        String boundary = type.substring(at + 9).trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(r.body, delim, 0); i >= 0; i = indexOf(r.body, delim, i + delim.length)) marks.add(i);
        if (marks.size() < 2) return false;
        for (int k = 0; k + 1 < marks.size(); k++) {
            int start = marks.get(k) + delim.length + 2, end = marks.get(k + 1) - 2;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) continue;
            String head = new String(r.body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(r.body, headEnd + 4, Math.max(headEnd + 4, end));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name == null) continue;
            if (fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
        return true;
    }

    private static String attr(String head, String key) {
        String mark = key + "=\"";
        int i = head.indexOf("; " + mark);
        if (i < 0) return null;
        i += 2 + mark.length();
        return URLDecoder.decode(head.substring(i, head.indexOf('"', i)).replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- JSON helpers ----

    /** The object in {@code arr} whose {@code key} reads as {@code value}; null if none. */
    public static JsonObject find(JsonArray arr, String key, String value) {
        for (JsonElement e : arr) {
            if (value != null && value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Every object in {@code arr} whose {@code key} reads as {@code value}. */
    public static JsonArray all(JsonArray arr, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr) {
            if (value != null && value.equals(s(e.getAsJsonObject(), key))) out.add(e);
        }
        return out;
    }

    /** The member as text, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull()
                ? (o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : o.get(key).toString()) : "";
    }

    /** The parameter as text, "" when absent. */
    public static String s(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    /** An object of key, value pairs; values become JSON numbers, text, null or themselves. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean
                    ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The page'th page (1-based) of {@code size} items of {@code all}. */
    public static JsonArray page(JsonArray all, int page, int size) {
        return slice(all, Math.max(page - 1, 0) * size, size);
    }

    /** {@code len} items of {@code all} from {@code start}. */
    public static JsonArray slice(JsonArray all, int start, int len) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(start, 0); i < Math.min(all.size(), start + len); i++) out.add(all.get(i));
        return out;
    }

    /** Now, in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Now, as the app's servers write times: yyyy-MM-dd HH:mm:ss. */
    public static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static int toInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    public static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
