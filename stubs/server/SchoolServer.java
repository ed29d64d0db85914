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
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;

public class SchoolServer extends ServerBase {

    public static final String HOST_PROPERTY = "flparent.school.host";
    /** How long a token lasts, and a refresh token (seconds). */
    static final long TOKEN_LIFE = 7L * 24 * 3600, REFRESH_LIFE = 30L * 24 * 3600;

    /** token id -> userid, and its expiry (seconds); the same for refresh tokens. */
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

    /** Sent SMS codes (phone -> code), confirmed scan-login codes (code -> parent), menu orders (parent -> APPCODEs). */
    private final Map<String, String> smsCodes = new HashMap<>(), scanLogins = new HashMap<>();
    private final Map<String, JsonArray> menuOrders = new HashMap<>();
    private final Random random = new Random();

    private JsonArray list(String name) {
        return db.getAsJsonObject("base").getAsJsonArray(name);
    }

    /** The base endpoints: start, login, register, passwords, main menus, news, attendance, messages. */
    private void routes() {
        serveSeedFiles(db.getAsJsonObject("base"));
        // start and login: these two read no stored token (a stale one is what they replace)
        on("Login", r -> signed(r) ? login(r) : fail(401, "签名错误"));
        on("RefreshToken", r -> {
            if (!signed(r)) return fail(401, "签名错误");
            JsonObject account = useRefreshToken(r.get("RefreshToken"));
            return account == null ? fail(403, "登录已过期，请重新登录") : ok(issueTokens(account, TOKEN_LIFE));
        });
        onSigned("CheckVersion", r -> {
            JsonObject v = db.getAsJsonObject("base").getAsJsonObject("version");
            return toInt(r.get("VersionNumber"), 0) < v.get("versionnumber").getAsInt()
                    ? obj("code", 201, "msg", "有新版本", "response", v) : message("已是最新版本");
        });
        onSigned("GetAdver", r -> {
            JsonObject out = new JsonObject();
            for (JsonElement e : list("adverts")) {
                JsonObject a = e.getAsJsonObject();
                out.add(s(a, "ADVERPOSITION").equals("0") ? "STARTPAGE" : "HOMEPAGE", a);
            }
            return ok(out);
        });
        onSigned("AddClickCount", r -> {
            JsonObject a = find(list("adverts"), "ADVERID", r.get("AdverID"));
            if (a == null) return fail(400, "没有这条广告");
            synchronized (a) {
                a.addProperty("CLICKCOUNT", a.get("CLICKCOUNT").getAsInt() + 1);
            }
            return message("成功");
        });
        onSigned("GetGraduationAndUrl", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : studentsOf(account(r.get("UserID_ParentID")))) {
                JsonObject st = e.getAsJsonObject();
                JsonObject c = find(db.getAsJsonArray("classes"), "FK_CLASSID", s(st, "FK_CLASSID"));
                String wm = System.getProperty("flparent.wm.url", "http://127.0.0.1:18092");
                out.add(obj("FK_USERID", s(st, "FK_USERID"), "CLASSID", st.get("FK_CLASSID"), "GRADEID", c.get("GRADEID"),
                        "GRADUATION", 0, "ORGANIZATIONID", db.getAsJsonObject("school").get("ORGANIZATIONID"), "WMURL", wm,
                        "WMUPLOADURL", wm, "DEFAULT_RESOURCES", 1, "WMOPENED", st.get("WMOPENED"),
                        "WMOPENITEMS", s(st, "WMOPENITEMS")));
            }
            return ok(out);
        });
        onSigned("ReportDeviceInfo", r -> {
            JsonObject parent = account(r.get("ParentID"));
            if (parent == null) return fail(400, "用户不存在");
            parent.add("DEVICE", obj("Token", r.get("Token"), "DeviceType", r.get("DeviceType"),
                    "DeviceDescription", r.get("DeviceDescription"), "AppVersion", r.get("AppVersion")));
            return message("上报成功");
        });
        onSigned("AccountNumber", r -> ok(unread(r.get("UserID"))));
        onSigned("NewAccountNumber", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : JsonParser.parseString(r.get("UserArray")).getAsJsonArray()) {
                out.add(unread(id.getAsString()));
            }
            return ok(out);
        });
        onSigned("GetScanLoginUrl", r -> {
            JsonObject parent = account(r.get("ParentID"));
            String code = r.get("Code");
            if (parent == null) return fail(400, "用户不存在");
            synchronized (scanLogins) {
                if (code.isEmpty() || scanLogins.containsKey(code)) return fail(400, "二维码已失效，请刷新网页");
                scanLogins.put(code, s(parent, "USERID"));
            }
            return message("网页端已登录");
        });

        // register and passwords
        onSigned("GetRegisterClassInfo", r -> {
            JsonObject c = find(db.getAsJsonArray("classes"), "INVITECODE", r.get("InviteCode").toUpperCase());
            return c == null ? fail(400, "邀请码有误！") : ok(obj("FK_CLASSID", s(c, "FK_CLASSID"),
                    "CLASSNAME", s(c, "CLASSNAME"), "ORGANIZATIONNAME", s(db.getAsJsonObject("school"), "ORGANIZATIONNAME")));
        });
        onSigned("VerifyRegisterInfo", r -> {
            for (JsonElement e : all(db.getAsJsonArray("students"), "FK_CLASSID", r.get("ClassID"))) {
                if (s(e.getAsJsonObject(), "NAME").equals(r.get("StudentName").trim())) {
                    return ok(obj("STUDENTID", s(e.getAsJsonObject(), "FK_USERID")));
                }
            }
            return fail(400, "该班级没有这个学生");
        });
        onSigned("RequestSMS", r -> {
            String phone = r.get("PhoneNumber"), type = r.get("SMSType");
            boolean known = parentByPhone(phone) != null;
            if ("1".equals(type) && known) return fail(400, "该手机号已注册");
            if ("3".equals(type) && !known) return fail(400, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            synchronized (smsCodes) {
                smsCodes.put(phone, code);
            }
            // The code is only printed to this server's console, so no text message reaches the
            // phone; a real school server's SMS request would send the code to the phone by text
            // message.
            System.out.println("[sms] to " + phone + ": 验证码 " + code);
            return message("验证码已发送");
        });
        onSigned("NewRegisterParent", r -> {
            String phone = r.get("Phone");
            synchronized (db) {
                if (parentByPhone(phone) != null) return fail(400, "该手机号已注册");
                if (!useSmsCode(phone, r.get("SMS"))) return fail(400, "验证码错误");
                JsonArray kids = new JsonArray();
                if (!r.get("StudentID").isEmpty()) kids.add(r.get("StudentID"));
                JsonObject parent = obj("USERID", "p" + (db.getAsJsonArray("parents").size() + 1) + "-" + phone,
                        "ACCOUNT", phone, "PHONE", phone, "PASSWORD", r.get("Password"),
                        "NAME", r.get("Name").isEmpty() ? phone : r.get("Name"), "STUDENTIDS", kids);
                db.getAsJsonArray("parents").add(parent);
            }
            return message("注册成功！");
        });
        onSigned("ModifyPasswordWithSMS", r -> {
            JsonObject parent = parentByPhone(r.get("PhoneNumber"));
            if (parent == null) return fail(400, "该手机号未注册");
            if (!useSmsCode(r.get("PhoneNumber"), r.get("SMS"))) return fail(400, "验证码错误");
            parent.addProperty("PASSWORD", r.get("NewPassword"));
            return message("密码修改成功");
        });

        // main menus
        onSigned("GetAppModel", r -> {
            JsonObject student = find(db.getAsJsonArray("students"), "FK_USERID", r.get("StudentUserID"));
            String parentId = !r.get("ParentID").isEmpty() ? r.get("ParentID") : s(student, "PARENT_USERID");
            JsonArray order;
            synchronized (menuOrders) {
                order = menuOrders.getOrDefault(parentId, list("myMenu"));
            }
            JsonArray mine = new JsonArray(), others = new JsonArray();
            for (JsonElement code : order) {
                JsonObject m = find(list("appModels"), "APPCODE", code.getAsString());
                if (m != null) mine.add(m);
            }
            for (JsonElement m : list("appModels")) {
                if (!mine.contains(m)) others.add(m);
            }
            return ok(obj("MYMODE", mine, "OTHERMODE", others));
        });
        onSigned("ReportAppModel", r -> {
            if (account(r.get("UserID_ParentID")) == null) return fail(400, "用户不存在");
            List<JsonObject> sent = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.get("APPCode")).getAsJsonArray()) sent.add(e.getAsJsonObject());
            sent.sort((a, b) -> a.get("OrderCode").getAsInt() - b.get("OrderCode").getAsInt());
            JsonArray order = new JsonArray();
            for (JsonObject e : sent) order.add(e.get("APPCode"));
            synchronized (menuOrders) {
                menuOrders.put(r.get("UserID_ParentID"), order);
            }
            return message("保存成功");
        });

        // education news
        onSigned("GetSchoolList", r -> {
            Map<String, JsonObject> areas = new LinkedHashMap<>();
            for (JsonElement e : list("schools")) {
                JsonObject sc = e.getAsJsonObject();
                areas.computeIfAbsent(s(sc, "AREA"), a -> obj("NAME", a, "SCHOOL", new JsonArray()))
                        .getAsJsonArray("SCHOOL").add(obj("ORGANIZATIONID", sc.get("ORGANIZATIONID"), "ORGNAME", s(sc, "ORGNAME")));
            }
            JsonArray out = new JsonArray();
            areas.values().forEach(out::add);
            return ok(out);
        });
        onSigned("GetEdtTopice", r -> ok(list("topics")));
        onSigned("GetArticleByTopic", r -> {
            JsonArray articles = new JsonArray(), carousel = new JsonArray();
            for (JsonElement e : all(list("articles"), "TOPICID", r.get("TopicID"))) {
                JsonObject a = e.getAsJsonObject();
                if (!r.get("OrganizationID").isEmpty() && !r.get("OrganizationID").equals(s(a, "ORGANIZATIONID"))) continue;
                (s(a, "CAROUSEL").equals("1") ? carousel : articles).add(obj("EDUCATIONARTICLEID", a.get("EDUCATIONARTICLEID"),
                        "TITLE", s(a, "TITLE"), "ORGNAME", s(a, "ORGNAME"), "CREATETIME", s(a, "CREATETIME"), "PHOTOURL", s(a, "PHOTOURL")));
            }
            int page = toInt(r.get("PageNO"), 0), size = toInt(r.get("PageSize"), 10);
            JsonObject out = ok(obj("ARTICLE", page(articles, page + 1, size), "CAROUSEIMG", page == 0 ? carousel : new JsonArray()));
            out.addProperty("pageCount", (articles.size() + size - 1) / Math.max(size, 1));
            return out;
        });
        onSigned("GetArticleDetail", r -> {
            JsonObject a = find(list("articles"), "EDUCATIONARTICLEID", r.get("ArticleID"));
            if (a == null) return fail(400, "文章不存在");
            synchronized (a) {
                a.addProperty("CLICKCOUNT", toInt(s(a, "CLICKCOUNT"), 0) + 1);
            }
            return ok(obj("TITLE", s(a, "TITLE"), "RESUME", s(a, "RESUME"), "PHOTOURL", s(a, "PHOTOURL"), "DETAILURL", s(a, "DETAILURL")));
        });

        // attendance
        onSigned("GetAttendInfoWithStudent", r -> {
            JsonObject st = find(db.getAsJsonArray("students"), "FK_USERID", r.get("UserID"));
            if (st == null) return fail(400, "学生不存在");
            String today = day(0);
            JsonArray records = recordsOn(r.get("UserID"), today);
            return ok(obj("FK_USERID", s(st, "FK_USERID"), "NAME", s(st, "NAME"), "CARDNO", s(st, "ATTENDCARD"),
                    "IWATCHNO", s(st, "IWATCHNO"), "TIME", today, "STATE", dayState(records), "DETAILS", records));
        });
        onSigned("GetAttendStatisWithStudent", r -> {
            String[] names = {"ALL", "LATE", "EARLY", "ABSENCE", "OTHER"};
            JsonObject out = new JsonObject();
            for (String n : names) out.add(n, obj("COUNT", 0, "DETAILS", new JsonArray()));
            TreeSet<String> days = new TreeSet<>(Collections.reverseOrder());
            for (JsonElement e : attendanceOf(r.get("UserID"))) days.add(s(e.getAsJsonObject(), "TIME").substring(0, 10));
            for (String d : days) {
                int state = dayState(recordsOn(r.get("UserID"), d));
                JsonObject row = obj("TIME", d, "STATE", state);
                addTo(out.getAsJsonObject("ALL"), row);
                addTo(out.getAsJsonObject(state >= 1 && state <= 3 ? names[state] : state == 0 ? "ALL" : "OTHER"), row);
            }
            return ok(out);
        });
        onSigned("GetAttendDetailsByTimeAndStudent", r -> {
            JsonObject st = find(db.getAsJsonArray("students"), "FK_USERID", r.get("UserID"));
            JsonArray records = recordsOn(r.get("UserID"), r.get("DateStr"));
            return ok(obj("NAME", s(st, "NAME"), "TIME", r.get("DateStr"), "STATE", dayState(records), "DETAILS", records));
        });
        onSigned("BindAttendCard", r -> {
            JsonObject st = find(db.getAsJsonArray("students"), "FK_USERID", r.get("UserID"));
            String card = r.get("CardNum").trim();
            if (st == null) return fail(400, "学生不存在");
            synchronized (db) {
                JsonObject holder = find(db.getAsJsonArray("students"), "ATTENDCARD", card);
                if (holder != null && holder != st) return fail(400, "该考勤卡已被绑定");
                st.addProperty("ATTENDCARD", card);
            }
            return message("绑定成功!");
        });

        // messages
        onSigned("GetSystemMsg", r -> {
            JsonArray mine = all(list("systemMessages"), "USERID", r.get("UserID"));
            JsonArray out = new JsonArray();
            for (JsonElement e : mine) out.add(e.deepCopy());
            for (JsonElement e : mine) e.getAsJsonObject().addProperty("ISREAD", 1);   // shown once as new
            return ok(out);
        });
        onSigned("IsReadReport", r -> {
            JsonObject m = find(list("oaMessages"), "id", r.get("ID"));
            if (m != null && s(m, "userid").equals(r.get("UserID"))) m.addProperty("isread", "1");
            return message("上报成功");
        });
        on("message/system_info_list", r -> {
            JsonArray rows = new JsonArray();
            List<String> types = Arrays.asList(r.get("msgType").split(","));
            int unread = 0;
            for (JsonElement e : all(list("oaMessages"), "userid", r.get("userid"))) {
                JsonObject m = e.getAsJsonObject();
                if (r.get("msgType").isEmpty() || types.contains(s(m, "msgType"))) {
                    rows.add(m);
                    if ("0".equals(s(m, "isread"))) unread++;
                }
            }
            int size = toInt(r.get("rows"), 10);
            return oa(obj("total", rows.size(), "notRead", unread, "data", page(rows, toInt(r.get("page"), 1), size)));
        });
        on("message/notice_info_list", r -> {
            JsonArray rows = list("columns");
            int size = toInt(r.get("rows"), 10);
            return oa(obj("total", rows.size(), "notRead", 0, "data", page(rows, toInt(r.get("page"), 1), size)));
        });
        on("message/oa_detail", r -> {
            JsonObject m = find(list("oaMessages"), "id", r.get("id"));
            if (m == null) return obj("code", "400", "success", "false", "message", "消息不存在");
            m.addProperty("isread", "1");
            return oa(m);
        });
        on("message/oa_read", r -> {
            for (String id : r.get("id").split(",")) {
                JsonObject m = find(list("oaMessages"), "id", id);
                if (m != null) m.addProperty("isread", "1");
            }
            return oa(null);
        });
        on("message/oa_delete", r -> {
            synchronized (db) {
                for (String id : r.get("id").split(",")) {
                    JsonObject m = find(list("oaMessages"), "id", id);
                    if (m != null) list("oaMessages").remove(m);
                }
            }
            return oa(null);
        });
        onSigned("AppUploadFile", r -> {
            JsonArray out = new JsonArray();
            List<String> fields = new ArrayList<>(r.files.keySet());
            fields.sort((x, y) -> toInt(x, 0) - toInt(y, 0));   // in the order of FileOrd's numbers
            for (String field : fields) out.add(media(r.fileNames.get(field), r.files.get(field)));
            return ok(out);
        });
    }

    /** A stored upload as MediaBean reads it (MEDIATYPE 0 image, 1 voice, 2 video). */
    private JsonObject media(String name, byte[] data) {
        String url = store(name, data), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        int type = ext.matches("amr|mp3|aac|wav|m4a") ? 1 : ext.matches("mp4|3gp|avi|mov") ? 2 : 0;
        return obj("MEDIATYPE", type, "MEDIAURL", url, "BIGMEDIAURL", url, "SMALLMEDIAURL", url);
    }

    /** The message centre's envelope (message/*): {"code":"200","success":"true","data":...,"baseUrl":...}. */
    private JsonObject oa(JsonElement data) {
        return obj("code", "200", "success", "true", "message", "成功", "baseUrl", address(), "data", data);
    }

    private JsonObject login(Request r) {
        JsonObject parent = find(db.getAsJsonArray("parents"), "ACCOUNT", r.get("UserName"));
        if (parent == null) parent = parentByPhone(r.get("UserName"));
        if (parent == null) return fail(400, "该账号不存在");
        if (!passwordIs(parent, r.get("PassWord"))) {
            return obj("code", 402, "msg", "密码错误，请重新输入", "response", obj("ISMESSAGE", false));
        }
        JsonObject info = issueTokens(parent, TOKEN_LIFE);
        JsonArray students = new JsonArray();
        for (JsonElement e : studentsOf(parent)) {
            JsonObject st = student(e.getAsJsonObject());   // as this parent's child
            st.addProperty("PARENT_USERID", s(parent, "USERID"));
            st.addProperty("PARENTNAME", s(parent, "NAME"));
            students.add(st);
        }
        info.add("ALLSTUDENT", students);
        if (students.size() > 0) info.add("student", students.get(0));
        info.addProperty("PARENT_USERID", s(parent, "USERID"));
        info.addProperty("PARENT_USERSIG", "sig-" + s(parent, "USERID"));
        info.addProperty("PARENTNAME", s(parent, "NAME"));
        info.addProperty("watch_register", s(parent, "WATCH_REGISTER"));
        info.add("class_group_owner", new JsonArray());
        JsonArray watches = new JsonArray();   // the watches this school holds for the parent
        for (JsonElement e : db.getAsJsonObject("study").getAsJsonArray("watches")) {
            JsonObject w = e.getAsJsonObject();
            if (w.getAsJsonArray("PARENTS").contains(new JsonPrimitive(s(parent, "USERID")))) {
                watches.add(obj("PARENT_USERID", s(parent, "USERID"), "IMEI", s(w, "IMEI"), "RFID", s(w, "RFID")));
            }
        }
        info.add("parent_watch", watches);
        return ok(info);
    }

    /** A student as the app holds it: with its school and its IM signature. */
    JsonObject student(JsonObject st) {
        JsonObject out = st.deepCopy();
        JsonObject school = db.getAsJsonObject("school");
        for (String key : school.keySet()) if (!out.has(key)) out.add(key, school.get(key));
        if (!out.has("USERSIG")) out.addProperty("USERSIG", "sig-" + s(st, "FK_USERID"));
        return out;
    }

    /** True when the MD5 the app sends matches the account's password (held as sent, or as seeded text). */
    static boolean passwordIs(JsonObject account, String sentMd5) {
        String held = s(account, "PASSWORD");
        return !sentMd5.isEmpty() && (sentMd5.equalsIgnoreCase(held) || md5(held).equalsIgnoreCase(sentMd5));
    }

    JsonObject parentByPhone(String phone) {
        return phone.isEmpty() ? null : find(db.getAsJsonArray("parents"), "PHONE", phone);
    }

    /** True when the code is the one last sent to the phone; it is used up. */
    boolean useSmsCode(String phone, String code) {
        synchronized (smsCodes) {
            return !code.isEmpty() && code.equals(smsCodes.get(phone)) && smsCodes.remove(phone) != null;
        }
    }

    /** The unread counts of a student: OA messages, and its parent's system messages. */
    private JsonObject unread(String studentId) {
        int notices = 0, system = 0;
        for (JsonElement e : all(list("oaMessages"), "userid", studentId)) {
            if ("0".equals(s(e.getAsJsonObject(), "isread"))) notices++;
        }
        JsonObject st = find(db.getAsJsonArray("students"), "FK_USERID", studentId);
        for (JsonElement e : all(list("systemMessages"), "USERID", s(st, "PARENT_USERID"))) {
            if ("0".equals(s(e.getAsJsonObject(), "ISREAD"))) system++;
        }
        return obj("USERID", studentId, "NOTICENUM", notices, "HOMEWORKNUM", 0, "LEAVENUM", 0, "COUNTNUM", notices + system);
    }

    /** yyyy-MM-dd of today plus {@code offset} days. */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    /** A student's attendance records, dated from the seed's day offsets (DAY 0 = today). */
    private JsonArray attendanceOf(String studentId) {
        JsonArray out = new JsonArray();
        JsonElement seeded = db.getAsJsonObject("base").getAsJsonObject("attendance").get(studentId);
        if (seeded == null) return out;
        for (JsonElement e : seeded.getAsJsonArray()) {
            JsonObject rec = e.getAsJsonObject();
            out.add(obj("TIME", day(rec.get("DAY").getAsInt()) + " " + s(rec, "AT"), "TYPE", rec.get("TYPE"), "STATE", rec.get("STATE")));
        }
        return out;
    }

    private JsonArray recordsOn(String studentId, String date) {
        JsonArray out = new JsonArray();
        for (JsonElement e : attendanceOf(studentId)) {
            if (s(e.getAsJsonObject(), "TIME").startsWith(date)) out.add(e);
        }
        return out;
    }

    /** A day's state: the worst of its records (0 normal, 1 late, 2 early, 3 absent), -1 if none. */
    private static int dayState(JsonArray records) {
        int state = records.size() == 0 ? -1 : 0;
        for (JsonElement e : records) state = Math.max(state, e.getAsJsonObject().get("STATE").getAsInt());
        return state;
    }

    private static void addTo(JsonObject history, JsonObject row) {
        if (history.getAsJsonArray("DETAILS").contains(row)) return;
        history.getAsJsonArray("DETAILS").add(row);
        history.addProperty("COUNT", history.getAsJsonArray("DETAILS").size());
    }

    /** Stores the seed's files ("files": name -> text, or "base64:" data) and writes their URLs where the seed says "file:name". */
    private void serveSeedFiles(JsonObject part) {
        Map<String, String> urls = new HashMap<>();
        for (Map.Entry<String, JsonElement> f : part.getAsJsonObject("files").entrySet()) {
            String v = f.getValue().getAsString();
            urls.put("file:" + f.getKey(), store(f.getKey(), v.startsWith("base64:")
                    ? Base64.getDecoder().decode(v.substring(7)) : v.getBytes(StandardCharsets.UTF_8)));
        }
        resolve(part, urls);
    }

    private static void resolve(JsonElement e, Map<String, String> urls) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && urls.containsKey(v.getAsString())) m.setValue(new JsonPrimitive(urls.get(v.getAsString())));
                else resolve(v, urls);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) resolve(v, urls);
        }
    }

    // ---- what every endpoint uses ----

    /**
     * Adds an endpoint whose signed request (Time, AuthToken) is checked first; a request that
     * carries a token the server doesn't hold live is refused with 403 (the app then drops its tokens).
     */
    void onSigned(String path, Route route) {
        on(path, r -> !signed(r) ? fail(401, "签名错误")
                : !r.header("Authorization").isEmpty() && user(r) == null ? fail(403, "认证过期，请重新登录") : route.answer(r));
    }

    /** True when the request carries no signature, or a right one. */
    boolean signed(Request r) {
        if (!r.p.containsKey("Time")) return true;
        return md5(r.get("Time") + s(db, "key")).toUpperCase().equals(r.get("AuthToken"));
    }

    /** The account whose live token the request carries in Authorization; null if none. */
    JsonObject user(Request r) {
        String token = tokenId(r.header("Authorization"));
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
            tokens.put(tokenId(token), userid);
            expiries.put(tokenId(token), now() + tokenLife);
            refreshTokens.put(tokenId(refresh), userid);
            expiries.put(tokenId(refresh), now() + REFRESH_LIFE);
        }
        return obj("token", token, "refreshToken", refresh);
    }

    /** The account a live refresh token belongs to (the token is used up); null if none. */
    JsonObject useRefreshToken(String refresh) {
        synchronized (tokens) {
            String userid = refreshTokens.remove(tokenId(refresh));
            Long exp = expiries.remove(tokenId(refresh));
            return userid == null || exp == null || exp < now() ? null : account(userid);
        }
    }

    /**
     * What the server knows a token by: its id (the payload's jti). The server holds each token's
     * expiry itself; the exp in the payload is what the app reads to decide when to refresh.
     */
    static String tokenId(String jwt) {
        String[] parts = jwt.split("\\.");
        try {
            JsonObject body = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return s(body, "jti");
        } catch (RuntimeException notJwt) {
            return jwt;
        }
    }

    private static String jwt(String userid, long exp) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String head = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64.encodeToString(("{\"sub\":\"" + userid + "\",\"exp\":" + exp + ",\"jti\":\""
                + UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8));
        return head + "." + body + ".";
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
