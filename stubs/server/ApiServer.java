/*
 * Stands in for the school's newer API server, the one com.app.baselib.net.BaseApi calls (that
 * server cannot be had). A replacement run on 127.0.0.1 only, under /app/ like the app's base URL
 * (system property baselib.api.url, e.g. http://127.0.0.1:8090/app/). It is seeded from
 * api-seed.json (next to this class on the class path, else stubs/server/api-seed.json), keeps what
 * it is sent in memory and answers from it. Answers are {code, message, data}; code "200" is success
 * (AppConstant.httpBaseSuccessCode), "1" a missing or unknown token, "3" any other refusal.
 * Verify codes are printed to stdout, as an SMS gateway would log them.
 */
package server;

import static server.ServerBase.find;
import static server.ServerBase.md5;
import static server.ServerBase.obj;
import static server.ServerBase.parseForm;
import static server.ServerBase.readAll;
import static server.ServerBase.s;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ApiServer {

    private static final String PREFIX = "/app/";
    private static final String OK = "200", EXPIRED = "1", ERROR = "3";
    /** The relation names by type, as the app names them (baselib Utils.relationUtil). */
    private static final String[] RELATIONS = {"妈妈", "爸爸", "爷爷", "奶奶", "姥爷", "姥姥", "亲属"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final JsonObject db;
    /** classid -> orgid, orgName, gradeid, gName, gradeName, classid, className, inviteCode */
    private final Map<String, JsonObject> classes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // token -> userid
    private final Map<String, String> codes = new HashMap<>();       // phone -> verify code
    private final Map<String, Set<String>> voted = new HashMap<>();  // userid -> signUpids voted for

    private ApiServer(int port, JsonObject seed) throws IOException {
        db = seed;
        for (JsonElement o : db.getAsJsonArray("orgs")) {
            for (JsonElement g : o.getAsJsonObject().getAsJsonArray("grades")) {
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("classes")) {
                    JsonObject org = o.getAsJsonObject(), grade = g.getAsJsonObject(), cls = c.getAsJsonObject();
                    classes.put(s(cls, "id"), obj("orgid", s(org, "id"), "orgName", s(org, "name"),
                            "gradeid", s(grade, "id"), "gName", s(grade, "name"), "gradeName", s(grade, "gradeName"),
                            "classid", s(cls, "id"), "className", s(cls, "name"), "inviteCode", s(cls, "inviteCode")));
                }
            }
        }
        // The seed holds plain passwords; the app sends MD5 (LoginAboutModel), so keep MD5.
        for (JsonElement a : db.getAsJsonArray("accounts")) {
            JsonObject acc = a.getAsJsonObject();
            if (acc.has("password")) {
                acc.addProperty("passwordMd5", md5(acc.remove("password").getAsString()));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PREFIX, this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port), seeded from api-seed.json. */
    public static ApiServer start(int port) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("api-seed.json");
        byte[] seed = in != null ? readAll(in) : Files.readAllBytes(Paths.get("stubs/server/api-seed.json"));
        return new ApiServer(port, JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("API server at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, p);
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject user = find(db.getAsJsonArray("accounts"), "userid", tokens.get(token));
        JsonObject answer;
        try {
            boolean needsLogin = path.startsWith("user/") || path.startsWith("vote/") || path.startsWith("fill/");
            answer = needsLogin && user == null ? fail(EXPIRED, "登录已过期，请重新登录") : answer(path, p, body, user, token);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail(ERROR, "服务器异常：" + e);
        }
        byte[] out = gson.toJson(answer == null ? fail(ERROR, "没有这个接口：" + path) : answer)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String body, JsonObject user, String token) {
        JsonArray accounts = db.getAsJsonArray("accounts");
        JsonObject acc;
        switch (path) {
            case "version/checkVersion":
                return ok(db.get("version"));
            case "login/loginByPwd":
                acc = find(accounts, "account", p.get("userName"));
                if (acc == null || !s(acc, "passwordMd5").equalsIgnoreCase(s(p, "passWord"))) {
                    return fail(ERROR, "账号或密码错误");
                }
                return login(acc, p, null);
            case "login/getVerifyCode":
                if (find(accounts, "phone", p.get("phone")) == null) return fail(ERROR, "该手机号未注册");
                return sendCode(p.get("phone"));
            case "login/loginByCode":
                acc = find(accounts, "phone", p.get("phone"));
                if (acc == null) return fail(ERROR, "该手机号未注册");
                if (!checkCode(p)) return fail(ERROR, "验证码错误");
                return login(acc, p, null);
            case "login/loginByToken":
                if (user == null) return fail(EXPIRED, "登录已过期，请重新登录");
                return login(user, p, token);
            case "register/getSmsCode": {
                boolean registered = find(accounts, "phone", p.get("phone")) != null;
                if ("0".equals(p.get("type")) && registered) return fail(ERROR, "该手机号已注册");
                if (!"0".equals(p.get("type")) && !registered) return fail(ERROR, "该手机号未注册");
                return sendCode(p.get("phone"));
            }
            case "register/registerParent":
                if (find(accounts, "phone", p.get("phone")) != null) return fail(ERROR, "该手机号已注册");
                if (!checkCode(p)) return fail(ERROR, "验证码错误");
                acc = obj("userid", "u" + (accounts.size() + 1), "account", p.get("phone"), "phone", p.get("phone"),
                        "passwordMd5", p.get("password"), "userType", "0", "name", "", "gender", "", "birthday", "",
                        "head", "", "idCard", "", "students", new JsonArray());
                accounts.add(acc);
                return message("注册成功");
            case "register/forgetPwd":
                acc = find(accounts, "phone", p.get("phone"));
                if (acc == null) return fail(ERROR, "该手机号未注册");
                if (!checkCode(p)) return fail(ERROR, "验证码错误");
                acc.addProperty("passwordMd5", p.get("password"));
                return message("密码修改成功");
            case "user/updateName":
            case "user/updateGender":
            case "user/updateBirthday": {
                String field = path.equals("user/updateName") ? "name"
                        : path.equals("user/updateGender") ? "gender" : "birthday";
                user.addProperty(field, s(p, field));
                return message("修改成功");
            }
            case "user/getClassByInviteCode":
                for (JsonObject c : classes.values()) {
                    if (c.get("inviteCode").getAsString().equalsIgnoreCase(s(p, "inviteCode"))) {
                        return ok(obj("classid", s(c, "classid"), "className", s(c, "className"), "orgName", s(c, "orgName")));
                    }
                }
                return fail(ERROR, "邀请码无效");
            case "user/getInviteCodeByClass":
                if (!classes.containsKey(s(p, "classid"))) return fail(ERROR, "班级不存在");
                return ok(obj("inviteCode", s(classes.get(p.get("classid")), "inviteCode")));
            case "user/verifyStudent":
                for (JsonElement e : db.getAsJsonArray("students")) {
                    JsonObject st = e.getAsJsonObject();
                    if (s(st, "name").equals(s(p, "studentName")) && s(st, "classid").equals(s(p, "classid"))) {
                        return ok(obj("stdUserid", s(st, "stdUserid")));
                    }
                }
                return fail(ERROR, "没有找到该学生");
            case "user/bindingStudent": {
                if (find(db.getAsJsonArray("students"), "stdUserid", p.get("stdUserid")) == null) {
                    return fail(ERROR, "没有找到该学生");
                }
                if (!user.has("students")) user.add("students", new JsonArray());
                JsonObject link = find(user.getAsJsonArray("students"), "stdUserid", p.get("stdUserid"));
                if (link == null) user.getAsJsonArray("students").add(link = obj("stdUserid", p.get("stdUserid")));
                // the app sends the relation's type (0-6); the student's relation holds its name
                int type = p.containsKey("relation") ? Integer.parseInt(p.get("relation")) : -1;
                link.addProperty("relation", type >= 0 && type < RELATIONS.length ? RELATIONS[type] : "");
                return message("绑定成功");
            }
            case "user/getOrgByName": {
                JsonArray list = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("orgs")) {
                    JsonObject org = e.getAsJsonObject();
                    if (s(org, "name").contains(s(p, "orgName"))) list.add(obj("id", s(org, "id"), "name", s(org, "name")));
                }
                return page(list, p);
            }
            case "user/getGradeByOrg": {
                JsonObject org = find(db.getAsJsonArray("orgs"), "id", p.get("orgid"));
                if (org == null) return fail(ERROR, "学校不存在");
                JsonArray list = new JsonArray();
                for (JsonElement g : org.getAsJsonArray("grades")) {
                    JsonArray cls = new JsonArray();
                    for (JsonElement c : g.getAsJsonObject().getAsJsonArray("classes")) {
                        cls.add(obj("id", s(c.getAsJsonObject(), "id"), "name", s(c.getAsJsonObject(), "name")));
                    }
                    list.add(obj("id", s(g.getAsJsonObject(), "id"), "name", s(g.getAsJsonObject(), "name"), "list", cls));
                }
                return ok(list);
            }
            case "user/getMyInviteCode":
            case "user/getMoreInfoByTeacher": {
                if (!user.has("teacher")) return fail(ERROR, "不是教师账号");
                JsonArray list = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (JsonElement e : user.getAsJsonObject("teacher").getAsJsonArray("subjects")) {
                    JsonObject sub = e.getAsJsonObject();
                    JsonArray names = new JsonArray();
                    for (JsonElement id : sub.getAsJsonArray("classids")) {
                        JsonObject c = classes.get(id.getAsString());
                        names.add(obj("subjectName", s(c, "className"), "clsName", s(c, "className")));
                        if (path.equals("user/getMyInviteCode") && seen.add(id.getAsString())) {
                            list.add(obj("inviteCode", s(c, "inviteCode"), "className", s(c, "className")));
                        }
                    }
                    if (path.equals("user/getMoreInfoByTeacher")) {
                        list.add(obj("subjectid", s(sub, "subjectid"), "subjectName", s(sub, "subjectName"), "list", names));
                    }
                }
                return ok(list);
            }
            case "vote/getVoteAct": {
                JsonArray list = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("voteActs")) {
                    JsonObject act = e.getAsJsonObject();
                    list.add(obj("id", s(act, "id"), "title", s(act, "title"), "content", s(act, "content"),
                            "img", s(act, "img"), "isOver", isOver(act), "isShare", s(act, "isShare"),
                            "shareUrl", s(act, "shareUrl"), "publishTime", s(act, "publishTime"),
                            "voteStartTime", s(act, "voteStartTime"), "voteEndTime", s(act, "voteEndTime")));
                }
                return page(list, p);
            }
            case "vote/getVoteInfo": {
                JsonObject act = find(db.getAsJsonArray("voteActs"), "id", p.get("actid"));
                if (act == null) return fail(ERROR, "活动不存在");
                List<JsonObject> signUps = new ArrayList<>();
                for (JsonElement e : act.getAsJsonArray("signUps")) {
                    JsonObject su = e.getAsJsonObject();
                    if (s(su, "name").contains(s(p, "keyWords")) || s(su, "signUpid").equals(s(p, "keyWords"))) signUps.add(su);
                }
                if ("cnt".equals(p.get("orderBy"))) {
                    Comparator<JsonObject> byCnt = Comparator.comparingInt(su -> su.get("cnt").getAsInt());
                    signUps.sort("1".equals(p.get("orderType")) ? byCnt : byCnt.reversed());
                }
                JsonArray list = new JsonArray();
                for (JsonObject su : signUps) {
                    list.add(obj("signUpid", s(su, "signUpid"), "img", s(su, "img"), "orgName", s(su, "orgName"),
                            "name", s(su, "name"), "cnt", s(su, "cnt"), "isVote", isVote(user, su)));
                }
                JsonObject paged = page(list, p);
                paged.add("data", obj("bannerImg", s(act, "bannerImg"), "title", s(act, "title"),
                        "content", s(act, "content"), "num", surplus(user, act) + "", "isOver", isOver(act),
                        "isShare", s(act, "isShare"), "shareUrl", s(act, "shareUrl"), "img", s(act, "img"),
                        "list", paged.get("data")));
                return paged;
            }
            case "vote/getSignUpDetail": {
                JsonObject act = actOf(p.get("signUpid"));
                if (act == null) return fail(ERROR, "报名不存在");
                JsonObject su = find(act.getAsJsonArray("signUps"), "signUpid", p.get("signUpid"));
                return ok(obj("isOver", isOver(act), "isVote", isVote(user, su), "cnt", s(su, "cnt"),
                        "name", s(su, "name"), "orgName", s(su, "orgName"), "synopsis", s(su, "synopsis"),
                        "surplusNum", surplus(user, act) + "", "signUpid", s(su, "signUpid"), "img", s(su, "img"),
                        "isShare", s(act, "isShare"), "shareUrl", s(act, "shareUrl"), "url", s(su, "url")));
            }
            case "vote/addVote":
            case "vote/delVote": {
                JsonObject act = actOf(p.get("signUpid"));
                if (act == null) return fail(ERROR, "报名不存在");
                if ("1".equals(isOver(act))) return fail(ERROR, "投票已截止");
                JsonObject su = find(act.getAsJsonArray("signUps"), "signUpid", p.get("signUpid"));
                Set<String> mine = voted.computeIfAbsent(s(user, "userid"), k -> new HashSet<>());
                boolean add = path.equals("vote/addVote");
                if (add) {
                    if (LocalDateTime.now().isBefore(LocalDateTime.parse(s(act, "voteStartTime"), TIME))) {
                        return fail(ERROR, "投票还未开始");
                    }
                    if (mine.contains(s(su, "signUpid"))) return fail(ERROR, "已经投过票了");
                    if (surplus(user, act) <= 0) return fail(ERROR, "票数已用完");
                    mine.add(s(su, "signUpid"));
                } else if (!mine.remove(s(su, "signUpid"))) {
                    return fail(ERROR, "还没有投票");
                }
                su.addProperty("cnt", su.get("cnt").getAsInt() + (add ? 1 : -1));
                JsonObject r = ok(obj("num", surplus(user, act) + ""));
                r.addProperty("message", add ? "投票成功" : "已取消投票");
                return r;
            }
            case "fill/getFillBill": {
                JsonObject cls = classOf(p.get("stdUserid"));
                if (cls == null) return fail(ERROR, "没有找到该学生");
                JsonArray list = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("fills")) {
                    JsonObject f = e.getAsJsonObject();
                    if (s(f, "orgid").equals(s(cls, "orgid"))
                            && (s(f, "gradeid").isEmpty() || s(f, "gradeid").equals(s(cls, "gradeid")))) {
                        list.add(obj("indexid", s(f, "id"), "status", answers(s(f, "id"), p.get("stdUserid")) == null ? "0" : "1",
                                "title", s(f, "title"), "endTime", s(f, "endTime"), "type", s(f, "type"),
                                "publishTime", s(f, "publishTime")));
                    }
                }
                return ok(obj("list", list, "count", list.size()));
            }
            case "fill/getFillInfo": {
                JsonObject f = find(db.getAsJsonArray("fills"), "id", p.get("indexid"));
                if (f == null) return fail(ERROR, "填报不存在");
                JsonObject given = answers(s(f, "id"), p.get("stdUserid"));
                JsonArray fields = new JsonArray();
                for (JsonElement e : f.getAsJsonArray("fields")) {
                    JsonObject fd = e.getAsJsonObject();
                    JsonArray choices = new JsonArray();
                    if (fd.has("options")) {
                        for (JsonElement o : fd.getAsJsonArray("options")) choices.add(obj("title", o.getAsString()));
                    }
                    fields.add(obj("id", s(fd, "fieldid"), "fieldid", s(fd, "fieldid"), "indexid", s(f, "id"),
                            "fieldName", s(fd, "fieldName"), "ordNo", fd.get("ordNo").getAsInt(),
                            "isMandatory", s(fd, "isMandatory"), "isRestrict", s(fd, "isRestrict"),
                            "isOptions", s(fd, "isOptions"), "remark", s(fd, "remark"), "contentList", choices,
                            "fieldVal", given == null ? "" : s(given, s(fd, "fieldid"))));
                }
                int status = "1".equals(isOver(f)) ? 2 : given == null ? 0 : 1;
                return ok(obj("id", s(f, "id"), "orgid", s(f, "orgid"), "gradeid", s(f, "gradeid"),
                        "title", s(f, "title"), "remark", s(f, "remark"), "createUserid", s(f, "createUserid"),
                        "creater", s(f, "creater"), "endTime", s(f, "endTime"), "createTime", s(f, "createTime"),
                        "lastUpdateTime", s(f, "lastUpdateTime"), "status", status, "fillFieldList", fields));
            }
            case "fill/submitFillUser": {
                JsonObject up = JsonParser.parseString(body).getAsJsonObject();
                JsonObject f = find(db.getAsJsonArray("fills"), "id", s(up, "indexid"));
                if (f == null) return fail(ERROR, "填报不存在");
                if ("1".equals(isOver(f))) return fail(ERROR, "填报已截止");
                JsonObject given = new JsonObject();
                for (JsonElement e : up.getAsJsonArray("userField")) {
                    given.addProperty(s(e.getAsJsonObject(), "fieldid"), s(e.getAsJsonObject(), "fieldVal"));
                }
                for (JsonElement e : f.getAsJsonArray("fields")) {
                    JsonObject fd = e.getAsJsonObject();
                    String val = s(given, s(fd, "fieldid"));
                    if ("1".equals(s(fd, "isMandatory")) && (val.isEmpty() || val.equals("[]"))) {
                        return fail(ERROR, "请填写" + s(fd, "fieldName"));
                    }
                }
                db.getAsJsonObject("fillAnswers").add(s(up, "indexid") + "/" + s(up, "stdUserid"), given);
                return message("提交成功");
            }
            default:
                return null;
        }
    }

    /** LoginInfo for the account, if the app's user type (userType) is the account's; a new token unless given. */
    private JsonObject login(JsonObject acc, Map<String, String> p, String token) {
        if (p.containsKey("userType") && !s(acc, "userType").equals(p.get("userType"))) {
            return fail(ERROR, "0".equals(s(acc, "userType")) ? "该账号是家长账号" : "该账号是教师账号");
        }
        if (token == null) {
            token = new BigInteger(128, random).toString(16);
            tokens.put(token, s(acc, "userid"));
        }
        JsonObject info = obj("clientVserion", db.get("version"), "userid", s(acc, "userid"), "account", s(acc, "account"),
                "head", s(acc, "head"), "name", s(acc, "name"), "idCard", s(acc, "idCard"), "gender", s(acc, "gender"),
                "birthday", s(acc, "birthday"), "phone", s(acc, "phone"), "token", token,
                "customerServiceInfo", s(db, "customerServiceInfo"));
        if (acc.has("teacher")) {
            JsonObject t = acc.getAsJsonObject("teacher"), c = classes.get(s(t, "classid"));
            info.add("teacher", obj("orgName", s(c, "orgName"), "isHeadMaster", s(t, "isHeadMaster"),
                    "clsName", s(c, "className"), "deptName", s(t, "deptName"), "duties", s(t, "duties")));
        } else {
            JsonArray all = new JsonArray();
            for (JsonElement e : acc.getAsJsonArray("students")) {
                JsonObject link = e.getAsJsonObject();
                JsonObject st = find(db.getAsJsonArray("students"), "stdUserid", s(link, "stdUserid"));
                JsonObject c = classes.get(s(st, "classid")).deepCopy();
                c.remove("inviteCode");
                c.addProperty("stdUserid", s(st, "stdUserid"));
                c.addProperty("name", s(st, "name"));
                c.addProperty("relation", s(link, "relation"));
                all.add(c);
            }
            info.add("allStudent", all);
            info.addProperty("parentName", s(acc, "name"));
            info.addProperty("parentUserid", s(acc, "userid"));
        }
        return ok(info);
    }

    private JsonObject sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[sms] to " + phone + ": 验证码 " + code);
        return message("验证码已发送");
    }

    /** One use per code: a matching phone/code pair is used up. */
    private boolean checkCode(Map<String, String> p) {
        return s(p, "code").equals(codes.get(p.get("phone"))) && codes.remove(p.get("phone")) != null;
    }

    private String isOver(JsonObject withEnd) {
        String end = withEnd.has("voteEndTime") ? s(withEnd, "voteEndTime") : s(withEnd, "endTime");
        return LocalDateTime.now().isAfter(LocalDateTime.parse(end, TIME)) ? "1" : "0";
    }

    private String isVote(JsonObject user, JsonObject signUp) {
        return voted.getOrDefault(s(user, "userid"), new HashSet<>()).contains(s(signUp, "signUpid")) ? "1" : "0";
    }

    /** Votes the user has left in the activity. */
    private int surplus(JsonObject user, JsonObject act) {
        int left = act.get("num").getAsInt();
        for (JsonElement e : act.getAsJsonArray("signUps")) {
            if ("1".equals(isVote(user, e.getAsJsonObject()))) left--;
        }
        return left;
    }

    private JsonObject actOf(String signUpid) {
        for (JsonElement e : db.getAsJsonArray("voteActs")) {
            if (find(e.getAsJsonObject().getAsJsonArray("signUps"), "signUpid", signUpid) != null) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject classOf(String stdUserid) {
        JsonObject st = find(db.getAsJsonArray("students"), "stdUserid", stdUserid);
        return st == null ? null : classes.get(s(st, "classid"));
    }

    private JsonObject answers(String indexid, String stdUserid) {
        return db.getAsJsonObject("fillAnswers").getAsJsonObject(indexid + "/" + stdUserid);
    }

    /** The page'th page of rows items (query page, rows; all when absent), pageCount set. */
    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int rows = p.containsKey("rows") ? Integer.parseInt(p.get("rows")) : Math.max(all.size(), 1);
        int from = (p.containsKey("page") ? Integer.parseInt(p.get("page")) - 1 : 0) * rows;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(from + rows, all.size()); i++) list.add(all.get(i));
        JsonObject r = ok(list);
        r.addProperty("pageCount", (all.size() + rows - 1) / rows);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        return obj("code", OK, "message", "成功", "data", data);
    }

    private static JsonObject message(String message) {
        return obj("code", OK, "message", message);
    }

    private static JsonObject fail(String code, String message) {
        return obj("code", code, "message", message);
    }

}
