/*
 * Stands in for the old app's school server (utils/http/HttpURL, "http://" + flparent.school.host
 * + "/api/"), which cannot be had: a replacement run on 127.0.0.1 only. It is seeded from
 * school-seed.json, keeps what it is sent in memory and answers from it in the shape the app reads
 * (utils/BaseResponse): {"code":200,"msg":...,"response":...,"pageCount":n}, sent with HTTP status
 * 200 whatever the code (the app reads a body only from a 200 or 201).
 * Requests signed by the app (HttpRunnme, MyRequester) carry Time and AuthToken, the upper-case
 * MD5 of Time + the shared key; a wrong signature is refused. The login token goes in the
 * Authorization header; tokens are JWT-shaped (their payload's exp is read by utils/JwtUtils).
 * The study, contacts, class circle and personal-center endpoints are in SchoolStudyRoutes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SchoolServer extends ServerBase {

    public static final String HOST_PROPERTY = "flparent.school.host";
    /** How long a token lasts, and a refresh token (seconds). */
    static final long TOKEN_LIFE = 7L * 24 * 3600, REFRESH_LIFE = 30L * 24 * 3600;

    /** token -> userid, and its expiry (seconds); the same for refresh tokens. */
    private final Map<String, String> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();

    private SchoolServer(int port) throws IOException {
        super(port, "/api/", "school-seed.json");
        routes();
        SchoolStudyRoutes.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static SchoolServer start(int port) throws IOException {
        return new SchoolServer(port);
    }

    /** The value for the setting flparent.school.host: "127.0.0.1:port". */
    public String host() {
        return address().substring("http://".length());
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18091);
        System.out.println("School server at " + server.address() + "/api/ (run the app with -D" + HOST_PROPERTY
                + "=" + server.host() + ")");
    }

    /** The part-1 endpoints: start, login, register, passwords, main menus, news, attendance, messages. */
    private void routes() {
    }

    // ---- what every endpoint uses ----

    /** Adds an endpoint whose signed request (Time, AuthToken) is checked first. */
    void onSigned(String path, Route route) {
        on(path, r -> signed(r) ? route.answer(r) : fail(401, "签名错误"));
    }

    /** True when the request carries no signature, or a right one. */
    boolean signed(Request r) {
        if (!r.p.containsKey("Time")) return true;
        return md5(r.get("Time") + s(db, "key")).toUpperCase().equals(r.get("AuthToken"));
    }

    /** The account whose live token the request carries in Authorization; null if none. */
    JsonObject user(Request r) {
        String token = r.header("Authorization");
        String userid;
        synchronized (tokens) {
            userid = tokens.get(token);
            Long exp = expiries.get(token);
            if (userid == null || exp == null || exp < now()) return null;
        }
        return account(userid);
    }

    /** A parent or teacher account by USERID. */
    JsonObject account(String userid) {
        JsonObject a = find(db.getAsJsonArray("parents"), "USERID", userid);
        return a != null ? a : find(db.getAsJsonArray("teachers"), "USERID", userid);
    }

    /** A new token and refresh token for the account: {"token":..., "refreshToken":...}. */
    JsonObject issueTokens(JsonObject account, long tokenLife) {
        String userid = s(account, "USERID");
        String token = jwt(userid, now() + tokenLife), refresh = jwt(userid, now() + REFRESH_LIFE);
        synchronized (tokens) {
            tokens.put(token, userid);
            expiries.put(token, now() + tokenLife);
            refreshTokens.put(refresh, userid);
            expiries.put(refresh, now() + REFRESH_LIFE);
        }
        return obj("token", token, "refreshToken", refresh);
    }

    /** The account a live refresh token belongs to (the token is used up); null if none. */
    JsonObject useRefreshToken(String refresh) {
        synchronized (tokens) {
            String userid = refreshTokens.remove(refresh);
            Long exp = expiries.remove(refresh);
            return userid == null || exp == null || exp < now() ? null : account(userid);
        }
    }

    private static String jwt(String userid, long exp) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(("{\"sub\":\"" + userid + "\",\"exp\":" + exp + ",\"jti\":\""
                + UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8));
        return head + "." + body + ".";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The students of a parent account. */
    JsonArray studentsOf(JsonObject parent) {
        JsonArray out = new JsonArray();
        if (parent != null && parent.has("STUDENTIDS")) {
            for (JsonElement id : parent.getAsJsonArray("STUDENTIDS")) {
                JsonObject st = find(db.getAsJsonArray("students"), "FK_USERID", id.getAsString());
                if (st != null) out.add(st);
            }
        }
        return out;
    }

    static JsonObject ok(JsonElement response) {
        return obj("code", 200, "msg", "成功", "response", response);
    }

    /** A page of a list: the page'th page (1-based) of size rows, with pageCount. */
    static JsonObject ok(JsonArray all, int page, int size) {
        JsonObject r = ok(page(all, page, size));
        r.addProperty("pageCount", (all.size() + size - 1) / Math.max(size, 1));
        return r;
    }

    static JsonObject message(String msg) {
        return obj("code", 200, "msg", msg);
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    @Override
    protected JsonElement error(String message) {
        return fail(500, message);
    }
}
