/*
 * Stands in for the old app's WM server (http/WMHttp and the utils/http/HttpWMpARENTUrl paths,
 * address flparent.wm.url or the student's WM address), which cannot be had: a replacement run on
 * 127.0.0.1 only, seeded from wm-seed.json, keeping what it is sent and answering from it.
 * Every path is /index.php?r=route (the scanned-card one /?r=route); answers are
 * {"status":0,"msg":...,"data":...} (BaseWMResponse), status 0 on success. The client sends
 * app=phone.yj_ketang and, from the machine login on, the ssk that login handed out; the user
 * login binds the ssk to the account, and every other route needs a bound ssk: an unknown one is
 * answered with status 401, which the app takes for an expired login. The file uploads (drawn
 * answers, scanned answer cards) are sent with neither and only keep the file.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WmServer extends ServerBase {

    public static final String URL_PROPERTY = "flparent.wm.url";
    private static final long DAY = 24L * 3600 * 1000;

    /** ssk -> WM user id ("" until the user login). */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Route> byRoute = new HashMap<>();
    private int nextId = 10000;

    private WmServer(int port) throws IOException {
        super(port, "/", "wm-seed.json");
        long now = System.currentTimeMillis();
        for (JsonElement e : db.getAsJsonArray("homework")) {
            JsonObject job = e.getAsJsonObject();
            job.addProperty("start", now + job.get("startDays").getAsLong() * DAY);
            job.addProperty("date", now + job.get("dueDays").getAsLong() * DAY);
        }
        db.add("done", new JsonArray());
        on("index.php", this::dispatch);
        on("", this::dispatch);
        routes();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static WmServer start(int port) throws IOException {
        return new WmServer(port);
    }

    public static void main(String[] args) throws IOException {
        WmServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18092);
        System.out.println("WM server at " + server.address() + " (run the app with -D" + URL_PROPERTY + "=" + server.address() + ")");
    }

    private synchronized Object dispatch(Request r) throws Exception {
        Route route = byRoute.get(r.get("r"));
        return route == null ? fail(404, "没有这个接口：" + r.get("r")) : route.answer(r);
    }

    /** A route that needs the user login: its handler gets the WM user. */
    private interface UserRoute {
        Object answer(Request r, JsonObject user) throws Exception;
    }

    private void onUser(String route, UserRoute handler) {
        byRoute.put(route, r -> {
            JsonObject user = find(db.getAsJsonArray("users"), "id", sessions.get(r.get("ssk")));
            if (!appOk(r)) return fail(403, "应用未授权");
            return user == null ? fail(401, "登录已失效") : handler.answer(r, user);
        });
    }

    /** The app's own key, which every request but the file uploads carries. */
    private boolean appOk(Request r) {
        return s(db, "app").equals(r.get("app"));
    }

    private void routes() {
        byRoute.put("dsapi/user/login", r -> {
            if (!appOk(r)) return fail(403, "应用未授权");
            if (r.get("mac").isEmpty()) return fail(1, "缺少设备号");
            String ssk = UUID.randomUUID().toString().replace("-", "");
            sessions.put(ssk, "");
            return obj("status", 0, "msg", "", "ssk", ssk, "isRegisted", 1);
        });
        byRoute.put("dsapi/user/signin", r -> {
            if (!appOk(r)) return fail(403, "应用未授权");
            if (!sessions.containsKey(r.get("ssk"))) return fail(401, "请先登录设备");
            JsonObject user = find(db.getAsJsonArray("users"), "name", r.get("name"));
            if (user == null || !md5(s(user, "password")).toUpperCase().equals(r.get("pwd"))) {
                return fail(1, "用户名或密码错误");
            }
            sessions.put(r.get("ssk"), s(user, "id"));
            return ok(obj("id", s(user, "id"), "name", s(user, "name"), "realname", s(user, "realname")));
        });
        onUser("dsapi/system/getRelevance", (r, user) -> {
            if (!s(user, "id").equals(r.get("uid"))) return fail(1, "无权查看");
            JsonArray out = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("students")) {
                out.add(find(db.getAsJsonArray("students"), "id", id.getAsString()));
            }
            return ok(out);
        });
        homework();
        resources();
        wrongQuestions();
    }

    // ---- homework: jobs, their items, answering and scores ----

    private void homework() {
        onUser("teachingV3/stuhomework/list", (r, user) -> {
            if (!isChild(user, r.get("uid"))) return fail(1, "无权查看");
            JsonArray jobs = new JsonArray();
            for (JsonElement e : all(db.getAsJsonArray("homework"), "uid", r.get("uid"))) {
                JsonObject job = e.getAsJsonObject();
                jobs.add(obj("id", job.get("id"), "title", s(job, "title"), "subject", s(job, "subject"),
                        "start", job.get("start"), "date", job.get("date"), "status", jobDone(job) ? 1 : 0));
            }
            return ok(obj("total", jobs.size(), "subject", new JsonArray(),
                    "list", slice(jobs, toInt(r.get("start"), 0), toInt(r.get("len"), 10))));
        });
        onUser("teachingV3/stuhomework/detail", (r, user) -> {
            JsonObject job = find(all(db.getAsJsonArray("homework"), "uid", r.get("uid")), "id", r.get("assignmentID"));
            if (!isChild(user, r.get("uid")) || job == null) return fail(1, "作业不存在");
            JsonArray items = new JsonArray();
            for (JsonElement e : job.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonObject res = find(db.getAsJsonArray("resources"), "id", s(item, "contentID"));
                if (res != null) {
                    item.add("url", res.get("url"));
                    item.addProperty("thumb", s(res, "thumb"));
                }
                item.addProperty("status", done(r.get("uid"), s(item, "assignmentItemID")) ? 1 : 0);
                items.add(item);
            }
            return ok(obj("detail", obj("subject", s(job, "subject"), "description", s(job, "description"),
                    "start", job.get("start"), "date", job.get("date"), "items", items)));
        });
        onUser("teachingV3/stuhomework/finishItem", (r, user) -> {
            if (!isChild(user, r.get("uid")) || item(r.get("uid"), r.get("assignmentItemID")) == null) return fail(1, "作业项不存在");
            markDone(r.get("uid"), r.get("assignmentItemID"));
            return ok(null);
        });
        onUser("dsapi/sjob/getExerciseDetail", (r, user) -> {
            JsonObject exam = find(db.getAsJsonArray("resources"), "id", r.get("examId"));
            if (!isChild(user, r.get("uid")) || exam == null || !"7".equals(s(exam, "type"))) return fail(1, "试卷不存在");
            JsonObject sub = submission(r.get("uid"), r.get("assignmentItemID"));
            JsonArray list = new JsonArray();
            for (JsonObject ex : exercisesOf(exam)) {
                JsonObject given = sub == null ? null : find(sub.getAsJsonArray("answers"), "id", s(ex, "id"));
                list.add(obj("id", s(ex, "id"), "content", s(ex, "content"),
                        "answer", given == null ? null : s(given, "answer"), "answerPic", given == null ? null : s(given, "answerPic")));
            }
            return ok(obj("list", list));
        });
        onUser("dsapi/sjob/submitExam2", (r, user) -> {
            String uid = r.get("uid"), itemId = r.get("assignmentItemID");
            JsonObject item = item(uid, itemId);
            JsonObject exam = find(db.getAsJsonArray("resources"), "id", r.get("examId"));
            if (!isChild(user, uid) || item == null || exam == null || !s(item, "examID").equals(r.get("examId"))) {
                return fail(1, "作业项不存在");
            }
            if (done(uid, itemId)) return fail(2, "已经交过了");
            JsonArray answers = new JsonArray();
            if (!r.get("cardPath").isEmpty()) {
                answers.add(obj("id", "card", "answerPic", r.get("cardPath")));
            } else {
                for (JsonElement e : JsonParser.parseString(r.get("answer").isEmpty() ? "[]" : r.get("answer")).getAsJsonArray()) {
                    answers.add(e);
                }
            }
            int score = grade(uid, exam, answers);
            db.getAsJsonArray("submissions").add(obj("uid", uid, "assignmentItemID", itemId, "examId", r.get("examId"),
                    "score", score, "answers", answers, "classId", r.get("classId")));
            markDone(uid, itemId);
            return ok(obj("score", score));
        });
        byRoute.put("card/recognizeImage", r -> {
            byte[] card = r.files.get("uploadedfile");
            if (card == null || card.length == 0) return obj("status", 0, "data", obj("status", 1, "msg", "识别失败，请重新拍照！"));
            String path = store(r.fileNames.get("uploadedfile"), card);
            return obj("status", 0, "data", obj("status", 0, "msg", "", "cardPath", path, "studentID", ""));
        });
        byRoute.put("file/upload", r -> {
            byte[] file = r.files.get("uploadedfile");
            if (file == null || file.length == 0) return fail(1, "");
            return obj("status", 0, "msg", store(r.fileNames.get("uploadedfile"), file));
        });
        onUser("teachingV3/stat/examScoreDistribution", (r, user) -> {
            JsonObject mine = submission(r.get("uid"), r.get("assignmentItemID"));
            JsonObject exam = find(db.getAsJsonArray("resources"), "id", r.get("examId"));
            if (!isChild(user, r.get("uid")) || mine == null || exam == null) return fail(1, "暂无成绩");
            int total = 0, max = 0, sum = 0, n = 0;
            for (JsonObject ex : exercisesOf(exam)) total += ex.get("points").getAsInt();
            for (JsonElement e : all(db.getAsJsonArray("submissions"), "examId", r.get("examId"))) {
                int sc = e.getAsJsonObject().get("score").getAsInt();
                max = Math.max(max, sc);
                sum += sc;
                n++;
            }
            return ok(obj("score", s(mine, "score"), "totalScore", "" + total,
                    "avgScore", String.format("%.1f", sum / (double) n), "maxScore", "" + max));
        });
    }

    private boolean isChild(JsonObject user, String uid) {
        for (JsonElement id : user.getAsJsonArray("students")) {
            if (id.getAsString().equals(uid)) return true;
        }
        return false;
    }

    /** The student's assignment item; null if none. */
    private JsonObject item(String uid, String itemId) {
        for (JsonElement job : all(db.getAsJsonArray("homework"), "uid", uid)) {
            JsonObject item = find(job.getAsJsonObject().getAsJsonArray("items"), "assignmentItemID", itemId);
            if (item != null) return item;
        }
        return null;
    }

    private boolean done(String uid, String itemId) {
        return find(all(db.getAsJsonArray("done"), "uid", uid), "item", itemId) != null
                || submission(uid, itemId) != null;
    }

    private void markDone(String uid, String itemId) {
        if (!done(uid, itemId)) db.getAsJsonArray("done").add(obj("uid", uid, "item", itemId));
    }

    private boolean jobDone(JsonObject job) {
        for (JsonElement item : job.getAsJsonArray("items")) {
            if (!done(s(job, "uid"), s(item.getAsJsonObject(), "assignmentItemID"))) return false;
        }
        return true;
    }

    private JsonObject submission(String uid, String itemId) {
        return find(all(db.getAsJsonArray("submissions"), "uid", uid), "assignmentItemID", itemId);
    }

    private List<JsonObject> exercisesOf(JsonObject exam) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement part : exam.getAsJsonArray("parts")) {
            for (JsonElement id : part.getAsJsonObject().getAsJsonArray("exercises")) {
                out.add(find(db.getAsJsonArray("exercises"), "id", id.getAsString()));
            }
        }
        return out;
    }

    /**
     * Marks the answers: a choice or text answer scores when it is the key; a drawing scores when
     * one was sent. A scanned card is marked by the teacher later (0 until then). An exercise
     * answered wrong is added to the student's wrong questions, or counted once more there.
     */
    private int grade(String uid, JsonObject exam, JsonArray answers) {
        int score = 0;
        for (JsonObject ex : exercisesOf(exam)) {
            JsonObject given = find(answers, "id", s(ex, "id"));
            if (given == null) continue;
            boolean right = "drawing".equals(s(ex, "kind")) ? !s(given, "answerPic").isEmpty()
                    : s(given, "answer").trim().equalsIgnoreCase(s(ex, "key"));
            if (right) {
                score += ex.get("points").getAsInt();
                continue;
            }
            String time = time();
            JsonObject wrong = find(all(db.getAsJsonArray("wrong"), "uid", uid), "exercise", s(ex, "id"));
            if (wrong != null) {
                wrong.addProperty("wrongCount", wrong.get("wrongCount").getAsInt() + 1);
                wrong.addProperty("time", time);
            } else {
                db.getAsJsonArray("wrong").add(obj("id", "w" + (++nextId), "uid", uid, "exercise", s(ex, "id"),
                        "subjectId", s(ex, "subjectId"), "content", s(ex, "content"), "wrongCount", 1, "time", time));
            }
        }
        return score;
    }

    // ---- courseware: catalog, textbooks, resources, comments, favourites ----

    private void resources() {
        onUser("dsapi/resource/catalog", (r, user) -> ok(obj("catalog", db.getAsJsonArray("catalog"))));
        // The book list is read as the school platform's shape (CheckBookResponse: code, response).
        onUser("dsapi/user/getTextbook", (r, user) -> {
            JsonObject answer = ok(null);
            answer.addProperty("code", "200");
            answer.add("response", books(s(user, "id")));
            return answer;
        });
        onUser("dsapi/user/setTextbook", (r, user) -> {
            JsonObject book = find(db.getAsJsonArray("textbooks"), "bookId", r.get("bookId"));
            if (book == null) return fail(1, "书目不存在");
            JsonArray users = book.getAsJsonArray("users");
            if (!users.contains(user.get("id"))) users.add(user.get("id"));
            return ok(null);
        });
        onUser("dsapi/user/delTextbook", (r, user) -> {
            JsonObject book = find(db.getAsJsonArray("textbooks"), "bookId", r.get("bookId"));
            if (book == null || !book.getAsJsonArray("users").remove(user.get("id"))) return fail(1, "书目不存在");
            return ok(null);
        });
        onUser("dsapi/resource/getMyResource", (r, user) -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("resources")) {
                JsonObject res = e.getAsJsonObject();
                boolean own = "1".equals(r.get("ownType")) ? s(res, "owner").equals(s(user, "id")) : favorite(user, res);
                if (own && s(res, "type").equals(r.get("type"))) {
                    mine.add(obj("id", res.get("id"), "type", res.get("type"), "title", s(res, "title"),
                            "isFavorite", favorite(user, res) ? 1 : 0, "size", s(res, "size"), "url", res.get("url")));
                }
            }
            return ok(obj("list", slice(mine, toInt(r.get("start"), 0), toInt(r.get("len"), 10))));
        });
        onUser("dsapi/resource/videoDetail", (r, user) -> {
            JsonObject res = resource(r);
            if (res == null) return fail(1, "资源不存在");
            if (res.has("items")) {
                return ok(obj("course", obj("title", s(res, "title"), "list", briefs(res.getAsJsonArray("items")))));
            }
            return ok(obj("detail", detail(res, user)));
        });
        onUser("dsapi/resource/voiceDetail", (r, user) -> {
            JsonObject res = resource(r);
            return res == null ? fail(1, "资源不存在") : ok(obj("detail", detail(res, user)));
        });
        onUser("dsapi/resource/imageDetail", (r, user) -> {
            JsonObject res = resource(r);
            return res == null ? fail(1, "资源不存在") : ok(obj("detail", detail(res, user)));
        });
        onUser("dsapi/resource/recommend", (r, user) -> {
            JsonObject res = resource(r);
            return res == null ? fail(1, "资源不存在") : ok(obj("list", briefs(res.getAsJsonArray("recommend"))));
        });
        onUser("dsapi/resource/favorite", (r, user) -> {
            JsonObject res = resource(r);
            if (res == null) return fail(1, "资源不存在");
            JsonArray favs = db.getAsJsonArray("favorites");
            JsonObject fav = find(all(favs, "user", s(user, "id")), "id", s(res, "id"));
            if ("1".equals(r.get("action")) && fav == null) {
                favs.add(obj("user", s(user, "id"), "id", res.get("id"), "type", res.get("type")));
            } else if ("2".equals(r.get("action")) && fav != null) {
                favs.remove(fav);
            } else {
                return fail(1, "1".equals(r.get("action")) ? "已经收藏过了" : "没有收藏");
            }
            return ok(null);
        });
        onUser("dsapi/resource/examDetail", (r, user) -> {
            JsonObject exam = find(db.getAsJsonArray("resources"), "id", r.get("id"));
            if (exam == null || !exam.has("parts")) return fail(1, "试卷不存在");
            JsonArray parts = new JsonArray();
            for (JsonElement e : exam.getAsJsonArray("parts")) {
                JsonArray quests = new JsonArray();
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("exercises")) quests.add(obj("id", id));
                parts.add(obj("name", s(e.getAsJsonObject(), "name"), "listQuests", quests));
            }
            return ok(obj("title", s(exam, "title"), "list", parts));
        });
        onUser("dsapi/exam/detailTopic", (r, user) -> {
            JsonObject ex = find(db.getAsJsonArray("exercises"), "id", r.get("exerciseId").isEmpty() ? r.get("id") : r.get("exerciseId"));
            return ex == null ? fail(1, "题目不存在") : ok(obj("id", s(ex, "id"), "content", s(ex, "content"), "answer", s(ex, "key")));
        });
        onUser("dsapi/comment/list", (r, user) -> {
            JsonArray list = new JsonArray();
            JsonArray comments = all(db.getAsJsonArray("comments"), "resource", r.get("id"));
            for (int i = comments.size() - 1; i >= 0; i--) list.add(comment(comments.get(i).getAsJsonObject(), user));
            return ok(obj("list", list));
        });
        onUser("dsapi/comment/add", (r, user) -> {
            if (resource(r) == null) return fail(1, "资源不存在");
            if (r.get("message").trim().isEmpty()) return fail(1, "请输入评论内容");
            JsonObject c = obj("id", ++nextId, "resource", toInt(r.get("id"), 0), "user", s(user, "id"),
                    "author", s(user, "realname"), "message", r.get("message").trim(), "date", System.currentTimeMillis());
            db.getAsJsonArray("comments").add(c);
            return ok(comment(c, user));
        });
        onUser("dsapi/comment/del", (r, user) -> {
            JsonObject c = find(db.getAsJsonArray("comments"), "id", r.get("id"));
            if (c == null || !s(c, "user").equals(s(user, "id"))) return fail(1, "只能删除自己的评论");
            db.getAsJsonArray("comments").remove(c);
            return ok(obj("id", c.get("id")));
        });
    }

    /** The resource named by the request's id (and type, when sent); null if none. */
    private JsonObject resource(Request r) {
        JsonObject res = find(db.getAsJsonArray("resources"), "id", r.get("id"));
        return res == null || (!r.get("type").isEmpty() && !r.get("type").equals(s(res, "type"))) ? null : res;
    }

    private boolean favorite(JsonObject user, JsonObject res) {
        return find(all(db.getAsJsonArray("favorites"), "user", s(user, "id")), "id", s(res, "id")) != null;
    }

    private JsonObject detail(JsonObject res, JsonObject user) {
        return obj("id", res.get("id"), "title", s(res, "title"), "author", s(res, "author"),
                "isFavorite", favorite(user, res) ? 1 : 0, "url", res.get("url"), "thumb", s(res, "thumb"));
    }

    /** Resources by id, as the recommendation and special lists show them. */
    private JsonArray briefs(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject res = find(db.getAsJsonArray("resources"), "id", id.getAsString());
            if (res != null) {
                out.add(obj("id", res.get("id"), "type", s(res, "type"), "title", s(res, "title"),
                        "author", s(res, "author"), "thumb", s(res, "thumb")));
            }
        }
        return out;
    }

    private JsonObject comment(JsonObject c, JsonObject user) {
        return obj("id", c.get("id"), "author", s(c, "author"), "portrait", "", "message", s(c, "message"),
                "date", c.get("date"), "self", s(c, "user").equals(s(user, "id")) ? 1 : 0);
    }

    /** The textbooks of a user, as CheckBookBean rows. */
    private JsonArray books(String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("textbooks")) {
            JsonObject book = e.getAsJsonObject();
            if (book.getAsJsonArray("users").contains(new JsonPrimitive(userId))) {
                out.add(obj("bookId", book.get("bookId"), "bookName", s(book, "bookName"),
                        "bookPoster", s(book, "bookPoster"), "bookVersion", s(book, "bookVersion")));
            }
        }
        return out;
    }

    // ---- wrong questions ----

    private void wrongQuestions() {
        onUser("dsapi/wrong/situation", (r, user) -> {
            if (!isChild(user, r.get("uid"))) return fail(1, "无权查看");
            JsonArray list = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("subjects")) {
                JsonObject subject = e.getAsJsonObject();
                int count = all(all(db.getAsJsonArray("wrong"), "uid", r.get("uid")), "subjectId", s(subject, "id")).size();
                if (count > 0) list.add(obj("id", s(subject, "id"), "name", s(subject, "name"), "count", count));
            }
            return ok(obj("list", list));
        });
        onUser("dsapi/wrong/list", (r, user) -> {
            if (!isChild(user, r.get("uid"))) return fail(1, "无权查看");
            JsonArray mine = all(all(db.getAsJsonArray("wrong"), "uid", r.get("uid")), "subjectId", r.get("subjectId"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : mine) {
                JsonObject w = e.getAsJsonObject();
                rows.add(obj("id", s(w, "id"), "content", s(w, "content"), "wrongCount", w.get("wrongCount"), "time", s(w, "time")));
            }
            return ok(obj("total", rows.size(), "list", slice(rows, toInt(r.get("start"), 0), toInt(r.get("len"), 20))));
        });
    }

    private static JsonObject ok(JsonElement data) {
        return obj("status", 0, "msg", "", "data", data);
    }

    private static JsonObject fail(int status, String msg) {
        return obj("status", status, "msg", msg);
    }

    @Override
    protected JsonElement error(String message) {
        return fail(500, message);
    }
}
