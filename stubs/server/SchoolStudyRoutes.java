/*
 * Part of the replacement school server (SchoolServer): the endpoints of study, homework, leave,
 * scores, contacts, class circle and albums, the personal center, parent school and watch binding.
 * Their data is the seed's "study" member; its parents and students join the top-level lists. Members
 * whose name starts with "_" are the server's own (who read or deleted a row) and are not sent.
 * A seeded media item with a "_TEXT" is stored as a file and served back by URL, like an upload.
 */
package server;

import static server.SchoolServer.fail;
import static server.SchoolServer.message;
import static server.SchoolServer.ok;
import static server.ServerBase.all;
import static server.ServerBase.find;
import static server.ServerBase.obj;
import static server.ServerBase.page;
import static server.ServerBase.s;
import static server.ServerBase.time;
import static server.ServerBase.toInt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

final class SchoolStudyRoutes {

    private final SchoolServer server;
    private final JsonObject data;

    private SchoolStudyRoutes(SchoolServer server) {
        this.server = server;
        this.data = server.db.getAsJsonObject("study");
        server.db.getAsJsonArray("parents").addAll(list("parents"));
        server.db.getAsJsonArray("students").addAll(list("students"));
        storeTexts(data);
    }

    static void register(SchoolServer server) {
        SchoolStudyRoutes routes = new SchoolStudyRoutes(server);
        routes.study();
        routes.contacts();
        routes.circle();
        routes.albums();
        routes.personal();
        routes.parentSchool();
        routes.watchBinding();
    }

    /** Notices, homework, leave, scores, search, evaluations and feedback. */
    private void study() {
        server.onSigned("GetReceivedNotice", r -> paged(r, visible(list("notices"), "FK_USERID", r.get("UserID"))));
        server.onSigned("GetNoticeContent", r -> {
            JsonObject n = row(list("notices"), "NOTICEID", r.get("NoticeID"), "FK_USERID", r.get("UserID"));
            return n == null ? fail(404, "通知不存在") : ok(out(n));
        });
        server.onSigned("ReportNoticeIsRead", r -> {
            JsonObject n = row(list("notices"), "NOTICEUSERID", r.get("NoticeUserID"), "FK_USERID", r.get("UserID"));
            if (n == null) return fail(404, "通知不存在");
            n.addProperty("ISREAD", 1);
            return message("已读");
        });
        server.onSigned("GetRecentHomeWork", r -> ok(homework(r, true)));
        server.onSigned("GetAllHomeworkList", r -> {
            JsonArray list = homework(r, false);
            for (JsonElement e : list) e.getAsJsonObject().add("CURRENTTIME", e.getAsJsonObject().get("PUBLISHTIME"));
            return ok(list);
        });
        server.onSigned("GetContentByHomeworkIDWithStudent", r -> {
            JsonObject h = find(list("homework"), "HOMEWORKID", r.get("HomeworkID"));
            JsonObject st = student(r.get("UserID"));
            if (h == null || st == null || !s(h, "FK_CLASSID").equals(s(st, "FK_CLASSID"))) return fail(404, "作业不存在");
            JsonObject o = out(h);
            o.addProperty("ISREAD", mark(h, "_read", r.get("UserID")) ? 1 : 0);   // the student has now seen it
            return ok(o);
        });
        server.onSigned("DeleteHomework", r -> {
            JsonObject h = find(list("homework"), "HOMEWORKID", r.get("HomeworkID"));
            if (h == null) return fail(404, "作业不存在");
            if (!in(h, "_read", r.get("UserID"))) return fail(400, "您还未查看此作业，无法删除");
            mark(h, "_deleted", r.get("UserID"));
            return message("删除作业成功！");
        });
        server.onSigned("LeavesWithStudentID", r -> paged(r, outAll(all(list("leaves"), "FK_STUDENTUSERID", r.get("StudentUserID")))));
        server.onSigned("GetLeaveByID", r -> {
            JsonObject l = find(list("leaves"), "FK_LEAVEID", r.get("LeaveID"));
            return l == null ? fail(404, "请假记录不存在") : ok(out(l));
        });
        server.onSigned("ExamQuery", r -> {
            JsonObject st = student(r.get("UserID"));
            JsonArray list = new JsonArray();
            for (JsonElement e : all(list("exams"), "FK_CLASSID", s(st, "FK_CLASSID"))) {
                JsonObject o = out(e.getAsJsonObject());
                o.addProperty("ISREAD", in(e.getAsJsonObject(), "_read", r.get("UserID")) ? 1 : 0);
                list.add(o);
            }
            return ok(list);
        });
        server.onSigned("ExamQueryEND", r -> {
            JsonObject exam = find(list("exams"), "QUESTIONID", r.get("QuestionID"));
            JsonObject scores = exam == null ? null : exam.getAsJsonObject("_scores");
            if (scores == null || !scores.has(r.get("UserID"))) return fail(404, "没有这次考试的成绩");
            mark(exam, "_read", r.get("UserID"));
            return ok(scores.get(r.get("UserID")));
        });
        server.onSigned("SearchByGloble", r -> {
            String key = r.get("KeyWord");
            JsonArray models = new JsonArray(), members = new JsonArray();
            collect(server.db, "APPNAME", key, models);
            String cls = s(student(r.get("UserID")), "FK_CLASSID");
            JsonArray classMembers = teachersOf(cls);   // the class's members as GetGroupData lists them
            classMembers.addAll(studentsIn(cls));
            for (JsonElement m : classMembers) {
                if (s(m.getAsJsonObject(), "NAME").contains(key)) members.add(m);
            }
            return ok(obj("MODEL", models, "GROUPMEMEBERS", members));
        });
        server.onSigned("GetReviewDetails", r -> {
            JsonObject st = student(r.get("UserID"));
            if (st == null) return fail(404, "学生不存在");
            return ok(obj("CLASSNAME", s(st, "CLASSNAME"), "FK_USERID", s(st, "FK_USERID"), "NAME", s(st, "NAME"),
                    "REVIEW", outAll(all(list("reviews"), "FK_USERID", r.get("UserID")))));
        });
        server.onSigned("GetFeedback", r -> ok(outAll(all(list("feedback"), "FK_USERID", r.get("UserID")))));
        server.onSigned("SubmitFeedback", r -> {
            if (r.get("Recommend").trim().isEmpty()) return fail(400, "请输入反馈内容");
            list("feedback").add(obj("FK_USERID", r.get("UserID"), "CONTENT", r.get("Recommend"), "CREATEDATE", time(), "FEEDTYPE", 0));
            return message("提交成功");
        });
    }

    /** Contacts and the chat screens' member lists. */
    private void contacts() {
        server.onSigned("GetGroupData", r -> {
            JsonObject st = student(r.get("UserID"));
            if (st == null) return fail(404, "学生不存在");
            String cls = s(st, "FK_CLASSID");
            return ok(arr(obj("GROUPID", 1, "GROUPNAME", s(st, "CLASSNAME") + "老师", "GROUPMEMEBERS", teachersOf(cls)),
                    obj("GROUPID", 2, "GROUPNAME", s(st, "CLASSNAME") + "同学", "GROUPMEMEBERS", studentsIn(cls))));
        });
        server.onSigned("StudentInClass", r -> ok(studentsIn(r.get("ClassID"))));
        server.onSigned("TeacherInClass", r -> ok(teachersOf(r.get("ClassID"))));
        server.onSigned("GetStudentInfoByID", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.db.getAsJsonArray("parents")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("STUDENTIDS") && p.getAsJsonArray("STUDENTIDS").contains(new JsonPrimitive(r.get("UserID")))) {
                    list.add(obj("PARENT_USERID", s(p, "USERID"), "NAME", s(p, "NAME"), "RELATION", toInt(s(p, "RELATION"), 6)));
                }
            }
            return ok(obj("PARENT", list));
        });
        server.onSigned("GetUserWithID", r -> {
            String id = r.get("UserID");
            JsonObject t = find(server.db.getAsJsonArray("teachers"), "USERID", id), p = find(server.db.getAsJsonArray("parents"), "USERID", id);
            JsonObject st = student(id);
            if (t == null && p == null && st == null) return fail(404, "用户不存在");
            JsonObject u = new JsonObject();
            if (t != null) u.add("teacher", member(t, 1));
            if (p != null) u.add("parent", member(p, 2));
            if (st != null) u.add("student", member(st, 0));
            return ok(u);
        });
        server.onSigned("GetStudentByIMGid", r -> {
            JsonObject g = find(list("imGroups"), "IMGID", r.get("IMGid"));
            JsonObject byParent = new JsonObject();
            for (JsonElement e : studentsIn(s(g, "FK_CLASSID"))) {
                String parent = s(student(s(e.getAsJsonObject(), "FK_USERID")), "PARENT_USERID");
                if (!byParent.has(parent)) byParent.add(parent, new JsonArray());
                byParent.getAsJsonArray(parent).add(e);
            }
            return ok(byParent);
        });
        server.onSigned("GetParentByTeacherClass", r -> {
            JsonObject g = find(list("imGroups"), "IMGID", r.get("IMGid"));
            JsonObject teacher = find(server.db.getAsJsonArray("teachers"), "USERID", g != null ? s(g, "OWNER") : r.get("UserID"));
            JsonArray classes = new JsonArray();
            if (teacher == null) return ok(classes);
            for (JsonElement c : teacher.getAsJsonArray("CLASSIDS")) {
                if (g != null && !c.getAsString().equals(s(g, "FK_CLASSID"))) continue;
                JsonObject cls = find(server.db.getAsJsonArray("classes"), "FK_CLASSID", c.getAsString());
                JsonArray parents = new JsonArray();
                JsonArray students = studentsIn(c.getAsString());
                for (JsonElement e : server.db.getAsJsonArray("parents")) {
                    JsonArray mine = new JsonArray();
                    for (JsonElement st : students) {
                        if (s(e.getAsJsonObject(), "USERID").equals(s(student(s(st.getAsJsonObject(), "FK_USERID")), "PARENT_USERID"))) mine.add(st);
                    }
                    if (mine.size() > 0) parents.add(obj("NAME", s(e.getAsJsonObject(), "NAME"), "FK_USERID", s(e.getAsJsonObject(), "USERID"),
                            "PARENT_USERID", s(e.getAsJsonObject(), "USERID"), "REVIEWCOUNT", 0, "STUDENT", mine));
                }
                classes.add(obj("CLASSID", c.getAsInt(), "FK_CLASSID", c.getAsString(), "CLASSNAME", s(cls, "CLASSNAME"),
                        "STUDENTCOUNT", students.size(), "PARENT", parents));
            }
            return ok(classes);
        });
        server.onSigned("GetStudentByParentID", r -> {
            JsonObject p = find(server.db.getAsJsonArray("parents"), "USERID", r.get("ParentUserID"));
            if (p == null) return fail(404, "家长不存在");
            return ok(obj("class_group_owner", "", "ALLSTUDENT", outAll(server.studentsOf(p))));
        });
    }

    /** The class circle: posts with praises and comments, my posts, and what was said about me. */
    private void circle() {
        server.onSigned("GetClassDynamicWithClassID", r -> {
            JsonObject page = paged(r, outAll(all(list("dynamics"), "FK_CLASSID", r.get("ClassID"))));
            page.add("response", obj("NOTREADSUM", aboutMe(r.get("UserID"), true).size(), "CLASSDYNAMIC", page.get("response")));
            return page;
        });
        server.onSigned("SubmitDynamic", r -> {
            JsonObject st = student(r.get("UserID"));
            if (st == null) return fail(404, "学生不存在");
            if (r.get("Content").trim().isEmpty() && r.get("Media").trim().isEmpty()) return fail(400, "请填写内容");
            JsonObject dyn = obj("FK_CLASSDYNAMICID", nextId(list("dynamics"), "FK_CLASSDYNAMICID"), "FK_CLASSID", toInt(r.get("ClassID"), 0),
                    "FK_USERID", s(st, "FK_USERID"), "USERNAME", s(st, "NAME"), "PHOTOURL", s(st, "PHOTOURL"), "CONTENT", r.get("Content"),
                    "PUBLISHTIME", time(), "MEDIA", media(r.get("Media"), "MEDIA"), "COMMENT", new JsonArray(), "PRAISE", new JsonArray());
            list("dynamics").add(dyn);
            return message("发表成功");
        });
        server.onSigned("PraiseClassDynamic", r -> {
            JsonObject dyn = find(list("dynamics"), "FK_CLASSDYNAMICID", r.get("ClassDynamicID"));
            JsonObject st = student(r.get("UserID"));
            if (dyn == null || st == null) return fail(404, "动态不存在");
            if (find(dyn.getAsJsonArray("PRAISE"), "FK_USERID", r.get("UserID")) == null) {
                dyn.getAsJsonArray("PRAISE").add(obj("FK_USERID", r.get("UserID"), "USERNAME", s(st, "NAME"), "PHOTOURL", s(st, "PHOTOURL"), "_time", time()));
            }
            return message("点赞成功");
        });
        server.onSigned("UnpraiseClassDynamic", r -> {
            JsonObject dyn = find(list("dynamics"), "FK_CLASSDYNAMICID", r.get("ClassDynamicID"));
            if (dyn == null) return fail(404, "动态不存在");
            dyn.getAsJsonArray("PRAISE").remove(find(dyn.getAsJsonArray("PRAISE"), "FK_USERID", r.get("UserID")));
            return message("取消成功");
        });
        server.onSigned("CommentClassDynamic", r -> {
            JsonObject dyn = find(list("dynamics"), "FK_CLASSDYNAMICID", r.get("ClassDynamicID"));
            JsonObject st = student(r.get("UserID"));
            if (dyn == null || st == null) return fail(404, "动态不存在");
            if (r.get("Content").trim().isEmpty()) return fail(400, "请输入评论内容");
            int id = 0;
            for (JsonElement e : list("dynamics")) id = Math.max(id, nextId(e.getAsJsonObject().getAsJsonArray("COMMENT"), "FK_DYNAMICCOMMENTID"));
            dyn.getAsJsonArray("COMMENT").add(obj("FK_DYNAMICCOMMENTID", id, "FK_CLASSDYNAMICID", dyn.get("FK_CLASSDYNAMICID"),
                    "CONTENT", r.get("Content"), "FK_USERID", r.get("UserID"), "USERNAME", s(st, "NAME"), "PHOTOURL", s(st, "PHOTOURL"), "_time", time()));
            JsonObject answer = message("评论成功");
            answer.add("other", obj("ADDINTEGRATION", 0, "ISFULL", 0));
            return answer;
        });
        server.onSigned("DeleteClassDynamic", r -> {
            JsonObject dyn = find(list("dynamics"), "FK_CLASSDYNAMICID", r.get("ClassDynamicID"));
            if (dyn == null) return fail(404, "动态不存在");
            if (!s(dyn, "FK_USERID").equals(r.get("UserID"))) return fail(400, "只能删除自己的动态");
            list("dynamics").remove(dyn);
            return message("删除成功");
        });
        server.onSigned("GetDynamicByID", r -> {
            JsonObject dyn = find(list("dynamics"), "FK_CLASSDYNAMICID", r.get("ClassDynamicID"));
            return dyn == null ? fail(404, "该动态已被删除") : ok(out(dyn));
        });
        server.onSigned("GetDynamicWithUserID", r -> paged(r, outAll(all(list("dynamics"), "FK_USERID", r.get("UserID")))));
        server.onSigned("GetCommentWithUserID", r -> paged(r, aboutMe(r.get("UserID"), false)));
        server.onSigned("ReportCommentRead", r -> {
            for (JsonElement e : all(list("dynamics"), "FK_USERID", r.get("UserID"))) {
                for (String k : new String[]{"COMMENT", "PRAISE"}) {
                    for (JsonElement c : e.getAsJsonObject().getAsJsonArray(k)) c.getAsJsonObject().addProperty("_read", 1);
                }
            }
            return message("已读");
        });
    }

    /** Comments (TYPE 0) and praises (TYPE 1) by others on the user's posts, newest first; only unread ones if asked. */
    private JsonArray aboutMe(String userId, boolean unreadOnly) {
        JsonArray list = new JsonArray();
        int id = 0;
        for (JsonElement e : all(list("dynamics"), "FK_USERID", userId)) {
            JsonObject dyn = e.getAsJsonObject();
            for (int type = 0; type < 2; type++) {
                for (JsonElement x : dyn.getAsJsonArray(type == 0 ? "COMMENT" : "PRAISE")) {
                    JsonObject c = x.getAsJsonObject();
                    if (userId.equals(s(c, "FK_USERID")) || unreadOnly && c.has("_read")) continue;
                    list.add(obj("ID", ++id, "FK_CLASSDYNAMICID", dyn.get("FK_CLASSDYNAMICID"), "TYPE", type, "NAME", s(c, "USERNAME"),
                            "FK_USERID", s(c, "FK_USERID"), "PHOTOURL", s(c, "PHOTOURL"), "CONTENT", s(c, "CONTENT"),
                            "DYNAMICCONTENT", s(dyn, "CONTENT"), "PUBLISHTIME", s(c, "_time"), "MEDIA", outAll(dyn.getAsJsonArray("MEDIA"))));
                }
            }
        }
        return list;
    }

    /**
     * The media the app sends as JSON text: uploaded files (MEDIAURL...) or images as Base64 (FileData),
     * which are stored and served back. As class circle media, or as album photos (PHOTOURL...).
     */
    private JsonArray media(String json, String as) {
        JsonArray out = new JsonArray();
        if (json.trim().isEmpty()) return out;
        for (JsonElement e : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String url = m.has("FileData") ? server.store("photo.jpg", java.util.Base64.getMimeDecoder().decode(s(m, "FileData"))) : s(m, "MEDIAURL");
            String big = m.has("BIGMEDIAURL") && !s(m, "BIGMEDIAURL").isEmpty() ? s(m, "BIGMEDIAURL") : url;
            String small = m.has("SMALLMEDIAURL") && !s(m, "SMALLMEDIAURL").isEmpty() ? s(m, "SMALLMEDIAURL") : url;
            out.add("MEDIA".equals(as) ? obj("MEDIATYPE", 0, "MEDIAURL", url, "BIGMEDIAURL", big, "SMALLMEDIAURL", small)
                    : obj("PHOTOURL", url, "BIGPHOTOURL", big, "SMALLPHOTOURL", small));
        }
        return out;
    }

    /** Class albums, their photos, my photos, uploads and the photos of my child. */
    private void albums() {
        server.onSigned("GetClassAlbumWithClassID", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : all(list("albums"), "FK_CLASSID", r.get("ClassID"))) list.add(album(e.getAsJsonObject(), null));
            JsonObject page = paged(r, list);
            page.add("response", obj("TOMESUM", photosOf(r.get("UserID"), true).size(), "CLASSALBUM", page.get("response")));
            return page;
        });
        server.onSigned("GetClassAlbumPhotosWithClassAlbumID", r -> {
            JsonObject a = find(list("albums"), "CLASSALBUMID", r.get("ClassAlbumID"));
            return a == null ? fail(404, "相册不存在") : paged(r, outAll(a.getAsJsonArray("_photos")));
        });
        server.onSigned("GetMyAlbumWithClassID", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : all(list("albums"), "FK_CLASSID", r.get("ClassID"))) {
                JsonObject a = album(e.getAsJsonObject(), r.get("UserID"));
                if (a.get("PHOTOCOUNT").getAsInt() > 0) list.add(a);
            }
            return paged(r, list);
        });
        server.onSigned("GetMyPhotosWithAlbum", r -> {
            JsonObject a = find(list("albums"), "CLASSALBUMID", r.get("ClassAlbumID"));
            return a == null ? fail(404, "相册不存在") : paged(r, outAll(all(a.getAsJsonArray("_photos"), "USERID", r.get("UserID"))));
        });
        server.onSigned("UploadAlbumPhoto", r -> {
            JsonObject a = find(list("albums"), "CLASSALBUMID", r.get("ClassAlbumid"));
            JsonObject st = student(r.get("CreateUserID"));
            if (a == null || st == null) return fail(404, "相册不存在");
            JsonArray photos = a.getAsJsonArray("_photos");
            JsonArray added = media(r.get("Media"), "PHOTO");
            if (added.size() == 0) return fail(400, "请选择照片");
            int id = 0;
            for (JsonElement x : list("albums")) id = Math.max(id, nextId(x.getAsJsonObject().getAsJsonArray("_photos"), "FK_CLASSALBUMPHOTOID"));
            for (JsonElement e : added) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("FK_CLASSALBUMPHOTOID", String.valueOf(id++));
                p.addProperty("CREATETIME", time());
                p.addProperty("USERID", s(st, "FK_USERID"));
                p.addProperty("USERNAME", s(st, "NAME"));
                p.addProperty("USERPHOTOURL", s(st, "PHOTOURL"));
                photos.add(p);
            }
            return message("上传成功");
        });
        server.onSigned("GetPhotoWithStudentUserID", r -> paged(r, photosOf(r.get("UserID"), false)));
        server.onSigned("ReportPhotoRead", r -> {
            for (JsonElement a : list("albums")) {
                for (JsonElement p : a.getAsJsonObject().getAsJsonArray("_photos")) {
                    if (in(p.getAsJsonObject(), "_students", r.get("UserID"))) mark(p.getAsJsonObject(), "_read", r.get("UserID"));
                }
            }
            return message("已读");
        });
    }

    /** An album as listed (PhotoBean): its photos, or only the user's when a user is given. */
    private static JsonObject album(JsonObject a, String userId) {
        JsonArray photos = userId == null ? a.getAsJsonArray("_photos") : all(a.getAsJsonArray("_photos"), "USERID", userId);
        JsonObject o = out(a);
        o.addProperty("PHOTOCOUNT", photos.size());
        o.add("CLASSALBUMPHOTO", outAll(page(photos, 1, 3)));
        for (JsonElement p : o.getAsJsonArray("CLASSALBUMPHOTO")) {
            p.getAsJsonObject().addProperty("CLASSALBUMPHOTOID", toInt(s(p.getAsJsonObject(), "FK_CLASSALBUMPHOTOID"), 0));
        }
        return o;
    }

    /** The photos in which the student is, as RelevantPhotos; only those not yet seen if asked. */
    private JsonArray photosOf(String studentId, boolean unreadOnly) {
        JsonArray list = new JsonArray();
        for (JsonElement a : list("albums")) {
            for (JsonElement e : a.getAsJsonObject().getAsJsonArray("_photos")) {
                JsonObject p = e.getAsJsonObject();
                if (!in(p, "_students", studentId) || unreadOnly && in(p, "_read", studentId)) continue;
                list.add(obj("CREATETIME", s(p, "CREATETIME"), "PHOTOURL", s(p, "PHOTOURL"), "BIGPHOTOURL", s(p, "BIGPHOTOURL"),
                        "SMALLPHOTOURL", s(p, "SMALLPHOTOURL"), "REVIEWSTATUS", "1", "ALBUMNAME", s(a.getAsJsonObject(), "ALBUMNAME")));
            }
        }
        return list;
    }

    /** The personal center: parent and child info, head image, password, phone, adding a child, collections, points, QR code. */
    private void personal() {
        server.onSigned("GetParentInfo", r -> {
            JsonObject p = parent(r);
            if (p == null) return fail(404, "家长不存在");
            return ok(obj("NAME", s(p, "NAME"), "PHONE", s(p, "PHONE"), "EMAIL", s(p, "EMAIL"), "RELATION", toInt(s(p, "RELATION"), 6),
                    "SEX", toInt(s(p, "SEX"), 0), "STUDENTUSERID", r.get("StudentUserID")));
        });
        server.onSigned("ModifyParentInfo", r -> {
            JsonObject p = parent(r);
            if (p == null) return fail(404, "家长不存在");
            if (r.p.containsKey("Name") && r.get("Name").trim().isEmpty()) return fail(400, "姓名不能为空");
            for (String[] k : new String[][]{{"Name", "NAME"}, {"Email", "EMAIL"}, {"Relation", "RELATION"}, {"Sex", "SEX"}}) {
                if (r.p.containsKey(k[0])) p.addProperty(k[1], r.get(k[0]).trim());
            }
            if (r.p.containsKey("Name")) {
                for (JsonElement st : server.studentsOf(p)) st.getAsJsonObject().addProperty("PARENTNAME", r.get("Name").trim());
            }
            return message("修改成功");
        });
        server.onSigned("ModifyPassword", r -> {
            JsonObject p = server.user(r);
            if (p == null) return fail(401, "请先登录");
            if (!SchoolServer.passwordIs(p, r.get("OldPassword"))) return fail(400, "原密码输入错误！");
            if (r.get("NewPassword").isEmpty()) return fail(400, "请输入新密码");
            p.addProperty("PASSWORD", r.get("NewPassword"));
            return message("密码修改成功");
        });
        server.onSigned("BindingPhone", r -> {
            JsonObject p = find(server.db.getAsJsonArray("parents"), "USERID", r.get("UserID"));
            if (p == null) return fail(404, "家长不存在");
            if (!r.get("Phone").matches("1\\d{10}")) return fail(400, "手机号码格式错误");
            JsonObject other = find(server.db.getAsJsonArray("parents"), "ACCOUNT", r.get("Phone"));
            if (other != null && other != p) return fail(400, "该手机号已被绑定");
            if (!server.useSmsCode(r.get("Phone"), r.get("SMS"))) return fail(400, "验证码错误");
            p.addProperty("PHONE", r.get("Phone"));
            p.addProperty("ACCOUNT", r.get("Phone"));
            return message("绑定成功");
        });
        server.onSigned("ModifyStudentInfo", r -> {
            JsonObject st = student(r.get("UserID"));
            if (st == null) return fail(404, "学生不存在");
            if (r.get("Name").trim().isEmpty()) return fail(400, "姓名不能为空");
            for (String[] k : new String[][]{{"Name", "NAME"}, {"Gender", "GENDER"}, {"Birthday", "BIRTHDAY"}, {"Address", "ADDRESS"},
                    {"EnrollTime", "ENROLLTIME"}, {"GraduatedSchool", "GRADUATEDSCHOOL"}}) {
                if (r.p.containsKey(k[0])) st.addProperty(k[1], r.get(k[0]).trim());
            }
            return message("修改成功");
        });
        server.onSigned("UpdateUserHeader", r -> {
            JsonObject st = student(r.get("UserID"));
            if (st == null) return fail(404, "用户不存在");
            String url = r.p.containsKey("FileData") && !r.get("FileData").isEmpty()
                    ? server.store("head.png", java.util.Base64.getMimeDecoder().decode(r.get("FileData")))
                    : media(r.get("Media"), "MEDIA").size() > 0 ? s(media(r.get("Media"), "MEDIA").get(0).getAsJsonObject(), "MEDIAURL") : "";
            if (url.isEmpty()) return fail(400, "请选择头像");
            st.addProperty("PHOTOURL", url);
            return ok(obj("url", url));
        });
        server.onSigned("ApplyBindingStudent", r -> {
            JsonObject p = find(server.db.getAsJsonArray("parents"), "USERID", r.get("ParentUserID"));
            if (p == null) return fail(404, "家长不存在");
            JsonObject st = row(server.db.getAsJsonArray("students"), "NAME", r.get("StudentName").trim(), "FK_CLASSID", r.get("ClassID"));
            if (st == null) return fail(404, "该班级没有这个学生，请核对姓名");
            if (!s(st, "PARENT_USERID").isEmpty() && !s(st, "PARENT_USERID").equals(s(p, "USERID"))) {
                mark(st, "_applied", s(p, "USERID"));   // another parent's child: the class teacher decides
                return message("申请已提交，请等待老师审核");
            }
            if (!p.has("STUDENTIDS")) p.add("STUDENTIDS", new JsonArray());
            mark(p, "STUDENTIDS", s(st, "FK_USERID"));
            st.addProperty("PARENT_USERID", s(p, "USERID"));
            st.addProperty("PARENTNAME", s(p, "NAME"));
            p.addProperty("RELATION", r.get("Relation"));
            return ok(out(st));
        });
        server.onSigned("GetCollection", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : all(list("collections"), "_parent", r.get("UserID"))) {
                if (s(e.getAsJsonObject(), "_type").equals(r.get("Type"))) list.add(out(e.getAsJsonObject()));
            }
            return ok(list);
        });
        server.onSigned("GetIntegralHistory", r -> paged(r, outAll(all(list("integralHistory"), "_parent", r.get("ParentID")))));
        server.onSigned("GetIntegralRule", r -> ok(outAll(list("integralRules"))));
        server.onSigned("GetIntegration2", r -> {
            double sum = 0;
            for (JsonElement e : all(list("integralHistory"), "_parent", r.get("ParentID"))) sum += e.getAsJsonObject().get("INTEGRAL").getAsDouble();
            return ok(obj("INTEGRATION", sum));
        });
        // the share code: the app's package link (the newer version's, served here) as a QR code
        String shareCode = server.store("share-qr.png", qrCode(s(server.db.getAsJsonObject("base").getAsJsonObject("version"), "url")));
        server.onSigned("GetTwoDimenCode", r -> ok(obj("CODEURL", shareCode)));
    }

    /** The parent a personal-center request is about: by ParentUserID, the student's parent, the token's, or the phone. */
    private JsonObject parent(ServerBase.Request r) {
        JsonArray parents = server.db.getAsJsonArray("parents");
        JsonObject p = find(parents, "USERID", r.get("ParentUserID"));
        if (p == null && student(r.get("StudentUserID")) != null) p = find(parents, "USERID", s(student(r.get("StudentUserID")), "PARENT_USERID"));
        if (p == null) p = server.user(r);
        return p != null ? p : find(parents, "PHONE", r.get("Phone"));
    }

    /** The parent school (http/YJHttp through MyRequester): course rankings, resources by tag and type, search, watch records. */
    private void parentSchool() {
        server.onSigned("GetCourceRank", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.get("studentid").split(",")) {
                JsonObject st = student(id.trim());
                if (st == null) continue;
                for (JsonElement c : all(list("courses"), "FK_CLASSID", s(st, "FK_CLASSID"))) list.add(rank(c.getAsJsonObject(), st));
            }
            return ok(list);
        });
        server.onSigned("GetCourceRankList", r -> {
            JsonArray list = new JsonArray();
            JsonObject st = student(r.get("studentid"));
            if (st != null) for (JsonElement c : all(list("courses"), "FK_CLASSID", s(st, "FK_CLASSID"))) list.add(rank(c.getAsJsonObject(), st));
            return pagedFrom1(r, list);
        });
        server.onSigned("GetCourceAdver", r -> ok(outAll(all(list("courseBanners"), "_position", r.get("position")))));
        server.onSigned("GetResourceTag", r -> ok(outAll(list("resourceTags"))));
        server.onSigned("GetResourceType", r -> ok(outAll(list("resourceTypes"))));
        server.onSigned("GetCourceResource", r -> ok(byTag(resources(r, false))));
        server.onSigned("GetResource", r -> ok(byTag(resources(r, true))));
        server.onSigned("GetCourceWithTag", r -> pagedFrom1(r, filter(resources(r, false), "tagid", r.get("tagid"), "typeid", r.get("typeid"))));
        server.onSigned("GetResourceWithTag", r -> pagedFrom1(r, filter(resources(r, true), "tagid", r.get("tagid"), "typeid", r.get("typeid"))));
        server.onSigned("SearchResource", r -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : filter(resources(r, true), "typeid", r.get("typeid"), "tagid", r.get("tagid"))) {
                JsonObject o = e.getAsJsonObject();
                if (s(o, "name").contains(r.get("keyword")) || s(o, "summary").contains(r.get("keyword"))) found.add(o);
            }
            return pagedFrom1(r, found);
        });
        server.onSigned("ReportRecord", r -> {
            JsonObject res = find(list("resources"), "resourceid", r.get("resourceid"));
            if (res == null) return fail(404, "资源不存在");
            res.addProperty("_views", toInt(s(res, "_views"), 0) + 1);
            return ok(obj("viewCount", res.get("_views").getAsInt()));
        });
        server.onSigned("ReportComplete", r -> {
            JsonObject res = find(list("resources"), "resourceid", r.get("resourceid"));
            if (res == null) return fail(404, "资源不存在");
            for (String id : r.get("studentid").split(",")) {
                if (student(id.trim()) == null) continue;
                list("watched").add(obj("resourceid", s(res, "resourceid"), "studentid", id.trim(), "viewingTime", toInt(r.get("viewingTime"), 0), "time", time()));
                if ("1".equals(r.get("isComplete"))) mark(res, "_completed", id.trim());
            }
            return message("已记录");
        });
    }

    /** A course's ranking for a student (CourseRankBean): how many of its resources each classmate completed. */
    private JsonObject rank(JsonObject course, JsonObject st) {
        JsonArray classmates = all(server.db.getAsJsonArray("students"), "FK_CLASSID", s(st, "FK_CLASSID"));
        JsonArray res = course.getAsJsonArray("_resources");
        int total = 0;
        int[] done = new int[classmates.size()];
        for (int i = 0; i < classmates.size(); i++) {
            for (JsonElement id : res) {
                JsonObject r = find(list("resources"), "resourceid", id.getAsString());
                if (r != null && in(r, "_completed", s(classmates.get(i).getAsJsonObject(), "FK_USERID"))) done[i]++;
            }
            total += done[i];
        }
        int mine = 0;
        for (JsonElement id : res) {
            JsonObject r = find(list("resources"), "resourceid", id.getAsString());
            if (r != null && in(r, "_completed", s(st, "FK_USERID"))) mine++;
        }
        JsonArray ranks = new JsonArray();
        for (JsonElement step : course.getAsJsonArray("_steps")) {
            int persons = 0;
            for (int n : done) if (n >= step.getAsInt()) persons++;
            ranks.add(obj("resourceCount", step.getAsInt(), "personCount", persons));
        }
        return obj("studentid", s(st, "FK_USERID"), "publishName", s(course, "publishName"), "publishTime", s(course, "publishTime"),
                "studentCount", classmates.size(), "resrouceCount", res.size(), "myCompleteCount", mine, "totalCompleteCount", total, "ranks", ranks);
    }

    /** The parent-school resources (course ones, or the public ones too), each with isComplete for the first student named. */
    private JsonArray resources(ServerBase.Request r, boolean withPublic) {
        String first = r.get("studentid").split(",")[0].trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : list("resources")) {
            JsonObject res = e.getAsJsonObject();
            if (!withPublic && "1".equals(s(res, "_public"))) continue;
            JsonObject o = out(res);
            o.addProperty("isComplete", in(res, "_completed", first) ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    /** Rows whose key is value, for each pair whose value is not empty. */
    private static JsonArray filter(JsonArray rows, String key, String value, String key2, String value2) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if ((value.isEmpty() || value.equals(s(o, key))) && (value2.isEmpty() || value2.equals(s(o, key2)))) out.add(o);
        }
        return out;
    }

    /** Resources grouped under their tags: [{tagid, tagname, resources}]. */
    private JsonArray byTag(JsonArray resources) {
        JsonArray groups = new JsonArray();
        for (JsonElement tag : list("resourceTags")) {
            JsonArray in = filter(resources, "tagid", s(tag.getAsJsonObject(), "tagid"), "", "");
            if (in.size() > 0) groups.add(obj("tagid", tag.getAsJsonObject().get("tagid"), "tagname", s(tag.getAsJsonObject(), "tagname"), "resources", in));
        }
        return groups;
    }

    /** The page'th page (counted from 1, as YJHttp's callers count) of PageSize rows. */
    private static JsonObject pagedFrom1(ServerBase.Request r, JsonArray all) {
        return ok(all, Math.max(toInt(r.get("PageNO"), 1), 1), Math.max(toInt(r.get("PageSize"), 10), 1));
    }

    /** The school's side of the student watch (through MyRequester): a watch bound to a child and to parents, and removed. */
    private void watchBinding() {
        server.onSigned("BindWatchCard", r -> {
            JsonObject st = student(r.get("UserID"));
            if (st == null) return fail(404, "学生不存在");
            if (r.get("CardNum").trim().isEmpty()) return fail(400, "手表号不能为空");
            JsonObject w = find(list("watches"), "IMEI", r.get("CardNum"));
            if (w != null && !s(w, "FK_USERID").isEmpty() && !s(w, "FK_USERID").equals(r.get("UserID"))) return fail(400, "该手表已被其他学生绑定");
            if (w == null) list("watches").add(w = obj("IMEI", r.get("CardNum"), "PARENTS", new JsonArray()));
            w.addProperty("FK_USERID", r.get("UserID"));
            if (!r.get("DeviceID").isEmpty()) w.addProperty("DeviceID", r.get("DeviceID"));
            return ok(new JsonPrimitive(r.get("CardNum")));
        });
        server.onSigned("BindWatchByParent", r -> {
            if (find(server.db.getAsJsonArray("parents"), "USERID", r.get("ParentID")) == null) return fail(404, "家长不存在");
            JsonObject w = find(list("watches"), "IMEI", r.get("IMEI"));
            if (w == null) return fail(404, "该手表还没有绑定学生");
            mark(w, "PARENTS", r.get("ParentID"));
            return ok(new JsonPrimitive(r.get("IMEI")));
        });
        server.onSigned("GetUserIDWithSim", r -> {
            JsonObject w = find(list("watches"), "IMEI", r.get("SIM"));
            JsonObject st = w == null ? null : student(s(w, "FK_USERID"));
            return st == null ? fail(404, "该手表没有绑定学生") : ok(out(st));
        });
        server.onSigned("RemoveBindWatchCard", r -> {
            JsonObject w = find(list("watches"), "IMEI", r.get("CardNum"));
            if (w == null || s(w, "FK_USERID").isEmpty()) return fail(404, "该手表没有绑定学生");
            w.addProperty("FK_USERID", "");
            return message("解绑成功");
        });
        server.onSigned("RemoveParentWatch", r -> {
            JsonObject w = find(list("watches"), "IMEI", r.get("IMEI"));
            if (w == null || !w.getAsJsonArray("PARENTS").remove(new JsonPrimitive(r.get("ParentID")))) return fail(404, "没有这个绑定");
            if (w.getAsJsonArray("PARENTS").size() == 0 && s(w, "FK_USERID").isEmpty()) list("watches").remove(w);
            return message("解绑成功");
        });
    }

    private JsonArray studentsIn(String classId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all(server.db.getAsJsonArray("students"), "FK_CLASSID", classId)) list.add(member(e.getAsJsonObject(), 0));
        return list;
    }

    private JsonArray teachersOf(String classId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.db.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (t.getAsJsonArray("CLASSIDS").contains(new JsonPrimitive(toInt(classId, -1)))) list.add(member(t, 1));
        }
        return list;
    }

    /** The text as a QR code (zxing), drawn black on white into a PNG. */
    private static byte[] qrCode(String text) {
        try {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---- helpers ----

    private JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private JsonObject student(String id) {
        return find(server.db.getAsJsonArray("students"), "FK_USERID", id);
    }

    /** The homework of the student's class not deleted by the student, with ISREAD; recent ones only if asked. */
    private JsonArray homework(ServerBase.Request r, boolean recentOnly) {
        JsonObject st = student(r.get("UserID"));
        JsonArray list = new JsonArray();
        for (JsonElement e : all(list("homework"), "FK_CLASSID", s(st, "FK_CLASSID"))) {
            JsonObject h = e.getAsJsonObject();
            if (in(h, "_deleted", r.get("UserID")) || recentOnly && !"1".equals(s(h, "_recent"))) continue;
            JsonObject o = out(h);
            o.addProperty("ISREAD", in(h, "_read", r.get("UserID")) ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    /** The PageNO'th page (counted from 0) of PageSize rows. */
    private static JsonObject paged(ServerBase.Request r, JsonArray all) {
        return ok(all, toInt(r.get("PageNO"), 0) + 1, Math.max(toInt(r.get("PageSize"), 10), 1));
    }

    /** The rows whose key is value, as sent. */
    private static JsonArray visible(JsonArray rows, String key, String value) {
        return outAll(all(rows, key, value));
    }

    /** The row whose key is value and whose second key is the second value. */
    private static JsonObject row(JsonArray rows, String key, String value, String key2, String value2) {
        for (JsonElement e : all(rows, key, value)) {
            if (value2.equals(s(e.getAsJsonObject(), key2))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A copy without the server's own members. */
    static JsonObject out(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (e.getKey().startsWith("_")) continue;
            c.add(e.getKey(), v.isJsonObject() ? out(v.getAsJsonObject()) : v.isJsonArray() ? outAll(v.getAsJsonArray()) : v);
        }
        return c;
    }

    static JsonArray outAll(JsonArray rows) {
        JsonArray c = new JsonArray();
        for (JsonElement e : rows) c.add(e.isJsonObject() ? out(e.getAsJsonObject()) : e);
        return c;
    }

    /** True if the list member {@code key} of {@code o} holds {@code id}. */
    static boolean in(JsonObject o, String key, String id) {
        return o.has(key) && o.getAsJsonArray(key).contains(new JsonPrimitive(id));
    }

    /** Adds id to the list member key; true if it was there before. */
    static boolean mark(JsonObject o, String key, String id) {
        if (in(o, key, id)) return true;
        if (!o.has(key)) o.add(key, new JsonArray());
        o.getAsJsonArray(key).add(id);
        return false;
    }

    /** Every object under {@code e} whose {@code key} contains {@code word}. */
    private static void collect(JsonElement e, String key, String word, JsonArray into) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collect(x, key, word, into);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && s(o, key).contains(word)) into.add(out(o));
            else for (Map.Entry<String, JsonElement> x : o.entrySet()) collect(x.getValue(), key, word, into);
        }
    }

    /** A teacher (USERTYPE 1), parent (2) or student (0) as a contact member (ContactGroupChildDataBean). */
    JsonObject member(JsonObject a, int type) {
        String id = a.has("FK_USERID") ? s(a, "FK_USERID") : s(a, "USERID");
        JsonObject m = obj("FK_USERID", id, "USERTYPE", type, "NAME", s(a, "NAME"), "ACCOUNTNAME", s(a, "NAME"),
                "PHONE", s(a, "PHONE"), "PHOTOURL", s(a, "PHOTOURL"));
        if (a.has("ACCOUNT")) m.add("ACCOUNTNAME", a.get("ACCOUNT"));
        for (String k : new String[]{"FK_CLASSID", "CLASSNAME", "CODE", "GENDER", "BIRTHDAY", "ADDRESS", "SUBJECT"}) {
            if (a.has(k)) m.add(k, a.get(k));
        }
        return m;
    }

    static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, toInt(s(e.getAsJsonObject(), key), 0));
        return max + 1;
    }

    /** Seeded files: an object with "_TEXT" is stored under its "_FILE" name and given its URL (MEDIAURL, or the members that "_URLKEY" names). */
    private void storeTexts(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) storeTexts(x);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("_TEXT")) {
                String url = server.store(s(o, "_FILE"), s(o, "_TEXT").getBytes(StandardCharsets.UTF_8));
                for (String key : (o.has("_URLKEY") ? s(o, "_URLKEY") : "MEDIAURL").split(",")) o.addProperty(key, url);
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) storeTexts(x.getValue());
        }
    }
}
