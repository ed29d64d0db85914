/*
 * Stands in for the student watch's server (http/WatchRequester, address flparent.watch.url),
 * which cannot be had: a replacement run on 127.0.0.1 only, seeded from watch-seed.json, keeping
 * what it is sent and answering from it.
 *
 * Answers are {"error":{"code":"0","message":""},"data":...}; other codes are errors (100414 the
 * phone has no account, 100413 it has one already, 401 no valid access token). Login hands out an
 * access token that every later call sends as its "access-token" parameter. A seed record with
 * "day" (days before today) and "at" ("HH:mm") gets its create_at (seconds) on that day, and a
 * message's data gets it as its "time". Commands pushed to a watch are kept; a watch asked to
 * locate itself (SLOC) reports its last place again, at the time asked.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers a watch JSON API from in-memory arrays and objects loaded from a seed file, wrapping
 * each result in an error object whose code is "0" on success. The constructor first turns each
 * seed record's "day" and "at" fields into create_at seconds, copies each message's time into its
 * data text, and walks each route backwards so that no point is later than now and each point is
 * at least 60 seconds before the next; only then are the routes registered. Login stores a random
 * token on the user. Later routes find the user by their "access-token" parameter and run while
 * holding the server's lock; device routes also require the user to be bound to the device. A
 * pushed SLOC command appends a copy of the device's last position, stamped with the current time.
 */
public class WatchServer extends ServerBase {

    public static final String URL_PROPERTY = "flparent.watch.url";

    private final JsonArray users, devices, guards, messages, pushes = new JsonArray();
    private final JsonObject attrs, data, positions;
    private final AtomicInteger ids = new AtomicInteger(100);

    private WatchServer(int port) throws IOException {
        super(port, "/", "watch-seed.json");
        users = db.getAsJsonArray("users");
        devices = db.getAsJsonArray("devices");
        guards = db.getAsJsonArray("guards");
        messages = db.getAsJsonArray("messages");
        attrs = db.getAsJsonObject("attrs");
        data = db.getAsJsonObject("data");
        positions = db.getAsJsonObject("positions");
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            stamp(m);
            JsonObject inner = JsonParser.parseString(s(m, "data")).getAsJsonObject();
            inner.addProperty("time", s(m, "create_at"));
            m.addProperty("data", inner.toString());
        }
        for (JsonObject holder : new JsonObject[]{data, positions}) {
            for (String key : holder.keySet()) {
                JsonElement v = holder.get(key);
                List<JsonArray> lists = new ArrayList<>();
                if (v.isJsonArray()) lists.add(v.getAsJsonArray());
                else for (String k : v.getAsJsonObject().keySet()) lists.add(v.getAsJsonObject().getAsJsonArray(k));
                for (JsonArray list : lists) for (JsonElement e : list) stamp(e.getAsJsonObject());
            }
        }
        // A watch reports no position of the future: a route seeded later in the day than the
        // start ends at the start, a minute between its points.
        for (String key : positions.keySet()) {
            JsonArray route = positions.getAsJsonArray(key);
            long latest = now();
            for (int i = route.size() - 1; i >= 0; i--) {
                JsonObject at = route.get(i).getAsJsonObject();
                latest = Math.min(at.get("create_at").getAsLong(), latest);
                at.addProperty("create_at", latest);
                latest -= 60;
            }
        }
        routes();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static WatchServer start(int port) throws IOException {
        return new WatchServer(port);
    }

    public static void main(String[] args) throws IOException {
        WatchServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18093);
        System.out.println("Watch server at " + server.address() + " (run the app with -D" + URL_PROPERTY + "=" + server.address() + ")");
    }

    @Override
    protected JsonElement error(String message) {
        return err("500", message);
    }

    private static JsonObject ok(Object value) {
        return obj("error", obj("code", "0", "message", ""), "data", value);
    }

    private static JsonObject err(String code, String message) {
        return obj("error", obj("code", code, "message", message));
    }

    /** A route that needs the logged-in user: answers 401 without a held access token. */
    private interface UserRoute {
        Object answer(Request r, JsonObject user) throws Exception;
    }

    private void user(String path, UserRoute route) {
        on(path, r -> {
            synchronized (this) {
                JsonObject user = r.get("access-token").isEmpty() ? null : find(users, "token", r.get("access-token"));
                return user == null ? err("401", "登录已失效，请重新登录") : route.answer(r, user);
            }
        });
    }

    /** A route on one device that the user is bound to. */
    private void device(String path, UserRoute route) {
        user(path, (r, user) -> {
            JsonObject device = find(devices, "id", r.get("device_id"));
            if (device == null || bindOf(device, s(user, "id")) == null) return err("100404", "设备不存在或未绑定");
            return route.answer(r, user);
        });
    }

    private JsonObject deviceOf(Request r) {
        return find(devices, "id", r.get("device_id"));
    }

    private static JsonObject bindOf(JsonObject device, String userId) {
        return find(device.getAsJsonArray("binds"), "user_id", userId);
    }

    private static void stamp(JsonObject o) {
        if (!o.has("day")) return;
        LocalTime at = LocalTime.parse(o.has("at") ? s(o, "at") : "12:00");
        long seconds = LocalDate.now().minusDays(o.get("day").getAsInt()).atTime(at).atZone(ZoneId.systemDefault()).toEpochSecond();
        o.addProperty("create_at", seconds);
        o.remove("day");
        o.remove("at");
    }

    private JsonObject listOf(JsonObject holder, String deviceId) {
        if (!holder.has(deviceId)) holder.add(deviceId, new JsonObject());
        return holder.getAsJsonObject(deviceId);
    }

    /**
     * The device as the user sees it: DevicesBean's fields, with the user's bind type and its
     * attributes (DevAttrInfo: each attribute's text, and the class times, alarms and locate mode
     * they hold).
     */
    private JsonObject view(JsonObject device, String userId) {
        JsonObject bind = bindOf(device, userId);
        JsonObject attrInfo = listOf(attrs, s(device, "id")).deepCopy();
        for (String[] k : new String[][]{{"CLASS_TIMES", "classTimes"}, {"ALARM_REMIND", "alarmReminds"}, {"SPORT_MODE", "stopMode"}}) {
            try {
                if (attrInfo.has(k[0])) attrInfo.add(k[1], JsonParser.parseString(s(attrInfo, k[0])));
            } catch (RuntimeException notJson) {
                // left for the app to read from the text
            }
        }
        return obj("attrInfo", attrInfo, "id", s(device, "id"), "imei", s(device, "imei"), "group_id", s(device, "group_id"),
                "huanxin_gid", s(device, "huanxin_gid"), "property", s(device, "property"),
                "firmware", s(device, "firmware"), "type", bind == null ? "" : s(bind, "type"),
                "nickname", s(device, "nickname"), "phone", s(device, "phone"));
    }

    /** A user as the member lists read it (property is a JSON text). */
    private static JsonObject member(JsonObject user, JsonObject bind) {
        return obj("id", s(user, "id"), "phone", s(user, "phone"), "email", s(user, "email"),
                "nickname", bind != null && !s(bind, "nickname").isEmpty() ? s(bind, "nickname") : s(user, "nickname"),
                "property", s(user, "property"), "type", bind == null ? "" : s(bind, "type"));
    }

    private static JsonObject merge(String json, JsonObject with) {
        JsonObject o = json.trim().startsWith("{") ? JsonParser.parseString(json).getAsJsonObject() : new JsonObject();
        for (String k : with.keySet()) if (!with.get(k).isJsonNull()) o.add(k, with.get(k));
        return o;
    }

    private void routes() {
        on("user/register", r -> {
            synchronized (this) {
                if (r.get("phone").isEmpty() || r.get("password").isEmpty()) return err("100400", "手机号和密码不能为空");
                if (find(users, "phone", r.get("phone")) != null) return err("100413", "该手机号已注册");
                users.add(obj("id", "w" + ids.incrementAndGet(), "phone", r.get("phone"), "password", r.get("password"),
                        "nickname", r.get("phone"), "email", "", "property", "{}"));
                return ok("注册成功");
            }
        });
        on("user/login", r -> {
            synchronized (this) {
                JsonObject user = find(users, "phone", r.get("phone"));
                if (user == null) return err("100414", "该手机号未注册");
                if (!s(user, "password").equals(r.get("password"))) return err("100401", "密码错误");
                user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                JsonObject out = member(user, null);
                out.remove("type");
                out.addProperty("token", s(user, "token"));
                return ok(out);
            }
        });
        user("user/logout", (r, user) -> {
            user.remove("token");
            return ok("");
        });
        user("user/update", (r, user) -> {
            for (String[] k : new String[][]{{"username", "nickname"}, {"phone", "phone"}, {"email", "email"}, {"property", "property"}}) {
                if (r.p.containsKey(k[0])) user.addProperty(k[1], r.get(k[0]));
            }
            return ok("");
        });

        // ---- devices ----
        user("device/get-devices", (r, user) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : devices) {
                if (bindOf(e.getAsJsonObject(), s(user, "id")) != null) out.add(view(e.getAsJsonObject(), s(user, "id")));
            }
            return ok(out);
        });
        user("device/get-bind-status", (r, user) -> {
            JsonObject device = find(devices, "imei", r.get("imei"));
            if (device == null) return err("100404", "设备不存在，请检查IMEI号");
            JsonObject admin = find(device.getAsJsonArray("binds"), "type", "admin");
            JsonObject adminUser = admin == null ? null : find(users, "id", s(admin, "user_id"));
            return ok(obj("bind", admin == null ? "0" : "1", "device_id", s(device, "id"), "firmware", s(device, "firmware"),
                    "admin", admin == null ? "" : s(admin, "user_id"),
                    "admininfo", adminUser == null ? null : obj("id", s(adminUser, "id"), "phone", s(adminUser, "phone"))));
        });
        user("device/bind-special-group", (r, user) -> {
            JsonObject bind = r.json != null && r.json.has("bind") ? r.json.getAsJsonObject("bind") : new JsonObject();
            if ("admin".equals(s(bind, "type"))) {
                JsonObject device = find(devices, "imei", r.get("imei"));
                if (device == null) return err("100404", "设备不存在，请检查IMEI号");
                if (find(device.getAsJsonArray("binds"), "type", "admin") != null) return err("100409", "设备已被绑定");
                JsonObject group = r.json.has("group") ? r.json.getAsJsonObject("group") : new JsonObject();
                JsonObject about = r.json.has("device") ? r.json.getAsJsonObject("device") : new JsonObject();
                int n = ids.incrementAndGet();
                device.addProperty("group_id", "g" + n);
                device.addProperty("group_name", s(group, "name"));
                device.addProperty("huanxin_gid", "hx-g" + n);
                device.addProperty("nickname", s(about, "nickname"));
                device.addProperty("phone", s(about, "phone"));
                device.getAsJsonArray("binds").add(obj("user_id", s(user, "id"), "type", "admin", "nickname", s(bind, "nickname")));
                return ok(view(device, s(user, "id")));
            }
            if ("observer".equals(s(bind, "type"))) {
                JsonObject device = find(devices, "id", r.get("device_id"));
                JsonObject mine = device == null ? null : bindOf(device, s(user, "id"));
                if (mine == null || !"admin".equals(s(mine, "type"))) return err("100403", "只有管理员可以添加监护人");
                if (find(users, "id", s(bind, "user_id")) == null) return err("100404", "用户不存在");
                if (bindOf(device, s(bind, "user_id")) == null) {
                    device.getAsJsonArray("binds").add(obj("user_id", s(bind, "user_id"), "type", "observer", "nickname", s(bind, "nickname")));
                }
                return ok(view(device, s(bind, "user_id")));
            }
            return err("100400", "绑定类型有误");
        });
        device("device/un-bind-special-group", (r, user) -> {
            JsonArray binds = deviceOf(r).getAsJsonArray("binds");
            binds.remove(bindOf(deviceOf(r), s(user, "id")));
            return ok("");
        });
        device("device/un-bind-all", (r, user) -> {
            if (!"admin".equals(s(bindOf(deviceOf(r), s(user, "id")), "type"))) return err("100403", "只有管理员可以解绑全部");
            deviceOf(r).add("binds", new JsonArray());
            return ok("");
        });
        user("group/delete", (r, user) -> {
            JsonObject device = find(devices, "group_id", r.get("groupid"));
            if (device == null || r.get("groupid").isEmpty()) return err("100404", "群组不存在");
            // The admin deletes it, or anyone once its watch has no one bound (after un-bind-all).
            if (device.getAsJsonArray("binds").size() > 0 && !"admin".equals(s(bindOf(device, s(user, "id")), "type"))) {
                return err("100403", "只有管理员可以删除群组");
            }
            for (String k : new String[]{"group_id", "group_name", "huanxin_gid"}) device.addProperty(k, "");
            return ok("");
        });
        device("device/update-bind-nick", (r, user) -> {
            bindOf(deviceOf(r), s(user, "id")).addProperty("nickname", r.get("nickname"));
            return ok("");
        });
        device("device/update-property", (r, user) -> {
            JsonObject device = deviceOf(r);
            device.addProperty("property", merge(s(device, "property"), JsonParser.parseString(r.get("property")).getAsJsonObject()).toString());
            return ok("");
        });
        device("device/update", (r, user) -> {
            JsonObject device = deviceOf(r);
            JsonObject about = new JsonObject();
            for (String k : new String[]{"height", "weight", "sexy", "birth", "qrcode"}) {
                if (r.p.containsKey(k)) about.addProperty(k, r.get(k));
            }
            String property = r.p.containsKey("property") ? r.get("property") : s(device, "property");
            device.addProperty("property", merge(property, about).toString());
            for (String k : new String[]{"nickname", "phone"}) if (r.p.containsKey(k)) device.addProperty(k, r.get(k));
            return ok("");
        });
        device("device/get-status", (r, user) -> ok(obj("onlineStatus", s(deviceOf(r), "online"))));
        device("device/get-last-position", (r, user) -> {
            JsonArray list = positions.has(r.get("device_id")) ? positions.getAsJsonArray(r.get("device_id")) : new JsonArray();
            return ok(list.size() == 0 ? null : list.get(list.size() - 1));
        });
        device("device/get-positions", (r, user) -> {
            long from = Long.parseLong(r.get("map[start_time]")), to = Long.parseLong(r.get("map[end_time]"));
            JsonArray out = new JsonArray();
            if (positions.has(r.get("device_id"))) {
                for (JsonElement e : positions.getAsJsonArray(r.get("device_id"))) {
                    long at = e.getAsJsonObject().get("create_at").getAsLong();
                    if (at >= from && at < to) out.add(e);
                }
            }
            return ok(page(out, toInt(r.get("page"), 1), toInt(r.get("per-page"), 20)));
        });
        device("device/get-users", (r, user) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : deviceOf(r).getAsJsonArray("binds")) {
                JsonObject u = find(users, "id", s(e.getAsJsonObject(), "user_id"));
                if (u != null) out.add(member(u, e.getAsJsonObject()));
            }
            return ok(out);
        });

        // ---- attributes and data ----
        device("attr/get-all-attr-data", (r, user) -> ok(listOf(attrs, r.get("device_id"))));
        device("attr/get-attr-data", (r, user) -> {
            JsonObject all = listOf(attrs, r.get("device_id"));
            return ok(obj(r.get("key"), all.has(r.get("key")) ? all.get(r.get("key")) : null));
        });
        device("attr/set-attr-data", (r, user) -> {
            if (r.get("key").isEmpty()) return err("100400", "缺少属性名");
            listOf(attrs, r.get("device_id")).addProperty(r.get("key"), r.get("data"));
            return ok("");
        });
        device("data/get-datas", (r, user) -> {
            JsonObject all = listOf(data, r.get("device_id"));
            JsonArray out = new JsonArray();
            if (all.has(r.get("key"))) {
                JsonArray list = all.getAsJsonArray(r.get("key"));
                for (int i = list.size() - 1; i >= 0; i--) out.add(list.get(i));   // newest first
            }
            return ok(page(out, toInt(r.get("page"), 1), toInt(r.get("per-page"), 20)));
        });

        // ---- fences ----
        device("sys-data/get-guards", (r, user) -> ok(all(guards, "device_id", r.get("device_id"))));
        device("sys-data/add-guard", (r, user) -> {
            JsonObject guard = fence(r.json, new JsonObject());
            if (guard == null) return err("100400", "围栏类型、名字和坐标不能为空");
            guard.addProperty("id", ids.incrementAndGet());
            guard.addProperty("device_id", r.get("device_id"));
            guards.add(guard);
            return ok(guard);
        });
        user("sys-data/update-guard", (r, user) -> {
            JsonObject guard = find(guards, "id", r.get("guard_id"));
            JsonObject device = guard == null ? null : find(devices, "id", s(guard, "device_id"));
            if (device == null || bindOf(device, s(user, "id")) == null) return err("100404", "围栏不存在");
            return fence(r.json, guard) == null ? err("100400", "围栏类型、名字和坐标不能为空") : ok(guard);
        });
        device("sys-data/delete-guard", (r, user) -> {
            JsonObject guard = find(guards, "id", r.get("id"));
            if (guard == null || !r.get("device_id").equals(s(guard, "device_id"))) return err("100404", "围栏不存在");
            guards.remove(guard);
            return ok("");
        });

        // ---- messages, push, media ----
        device("message/get-message", (r, user) -> {
            JsonArray out = new JsonArray();
            for (int i = messages.size() - 1; i >= 0; i--) {   // "-id": newest first
                JsonObject m = messages.get(i).getAsJsonObject();
                if (r.get("device_id").equals(s(m, "device_id")) && (r.get("type").isEmpty() || r.get("type").equals(s(m, "type")))) out.add(m);
            }
            return ok(page(out, toInt(r.get("page"), 1), toInt(r.get("per-page"), 10)));
        });
        user("push-message/push", (r, user) -> {
            JsonObject device = find(devices, "id", r.get("target"));
            if (device == null) return err("100404", "设备不存在");
            JsonObject push = obj("id", ids.incrementAndGet(), "from", s(user, "id"), "target", r.get("target"),
                    "target_type", r.get("target_type"), "msgType", r.get("msgType"), "action", r.get("action"),
                    "ext", r.json != null && r.json.has("ext") ? r.json.get("ext") : null, "create_at", now());
            pushes.add(push);
            // The watch answers a locate command with its position of now.
            JsonArray list = positions.has(r.get("target")) ? positions.getAsJsonArray(r.get("target")) : null;
            if ("SLOC".equals(r.get("action")) && list != null && list.size() > 0) {
                JsonObject at = list.get(list.size() - 1).getAsJsonObject().deepCopy();
                at.addProperty("create_at", now());
                list.add(at);
            }
            return ok(obj("id", s(push, "id")));
        });
        user("media/upload", (r, user) -> {
            if (!r.files.containsKey("file")) return err("100400", "没有上传文件");
            String name = r.fileNames.get("file");
            return ok(obj("url", store(name.substring(name.lastIndexOf('/') + 1), r.files.get("file"))));
        });
    }

    /** Copies a fence's fields from the request into {@code guard}; null when a needed one is missing. */
    private static JsonObject fence(JsonObject in, JsonObject guard) {
        if (in == null || s(in, "type").isEmpty() || s(in, "name").isEmpty() || !in.has("points")) return null;
        for (String k : new String[]{"type", "name", "points", "extra", "description", "start_time", "end_time", "week", "fence_switch"}) {
            if (in.has(k)) guard.add(k, in.get(k));
        }
        return guard;
    }
}
