// The backend stand-in for tests and the start command: accounts (auth, user), schools and
// regions, classes and their news, and the common and log paths.
package com.cyrevel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static com.cyrevel.server.BackendServer.*;

final class AccountRoutes {

    private static final Random RANDOM = new Random();

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        // ---- auth ----
        s.on("hyun/auth/login", r -> {
            String account = r.need("account");
            JsonObject u = s.find("users", "mobile", account);
            u = u != null ? u : s.find("users", "userCode", account);
            if (u == null || !passwordMatches(str(u, "password"), r.s("password"))) {
                throw fail("账号或密码错误");
            }
            return user(s, u);
        });
        s.on("hyun/auth/thirdRegister", r -> {
            String source = r.need("userSource");
            String openid = r.need("openid");
            r.need("accessToken");
            for (JsonObject u : s.all("users")) {
                if (str(u, "userSource").equals(source) && str(u, "openid").equals(openid)) {
                    return user(s, u);
                }
            }
            JsonObject u = s.insert("users", "userId", obj("userName", source + "用户", "userType", r.s("userType"),
                    "userSource", source, "openid", openid, "mobile", "", "mobileStatus", 0, "password", "", "logoUrl", "",
                    "schoolId", -9, "grade", 0, "isVip", 0, "endTime", "", "checkStatus", -1, "isClassManage", 0));
            u.addProperty("userCode", "U" + num(u, "userId"));
            u.addProperty("token", "token-" + num(u, "userId"));
            return user(s, u);
        });
        s.on("hyun/auth/getRegistSmsCode", r -> {
            if (s.find("users", "mobile", mobile(r)) != null) {
                throw fail("该手机号已注册");
            }
            return sendCode(s, mobile(r));
        });
        s.on("hyun/auth/getResetSmsCode", r -> {
            s.must("users", "mobile", mobile(r), "该手机号的用户");
            return sendCode(s, mobile(r));
        });
        s.on("hyun/auth/register", r -> {
            String mobile = mobile(r);
            checkCode(s, mobile, r);
            if (s.find("users", "mobile", mobile) != null) {
                throw fail("该手机号已注册");
            }
            JsonObject u = s.insert("users", "userId", obj("userName", r.need("userName"), "userType", r.s("userType"),
                    "userSource", "", "mobile", mobile, "mobileStatus", 1, "password", r.need("password"), "logoUrl", "",
                    "schoolId", -9, "grade", 0, "isVip", 0, "endTime", "", "checkStatus", -1, "isClassManage", 0));
            u.addProperty("userCode", "U" + num(u, "userId"));
            u.addProperty("token", "token-" + num(u, "userId"));
            return user(s, u);
        });
        s.on("hyun/auth/resetPassword", r -> {
            String account = r.need("account");
            JsonObject u = s.must("users", "mobile", account, "该手机号的用户");
            checkCode(s, account, r);
            u.addProperty("password", r.need("password"));
            return null;
        });
        s.on("hyun/auth/chooseRole", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            String type = r.need("userType");
            if (!type.equals("student") && !type.equals("teacher")) {
                throw fail("身份只能是学生或老师");
            }
            u.addProperty("userType", type);
            if (r.i("schoolId") > 0) {
                u.addProperty("schoolId", r.i("schoolId"));
            }
            return user(s, u);
        });

        // ---- user ----
        s.on("hyun/user/aboutUs", r -> new Page("关于我们", "示例课堂 " + str(s.db.getAsJsonObject("appVersion"), "versionName")
                + "，陪伴孩子快乐学习。"));
        s.on("hyun/user/invite", r -> new Page("邀请好友", "邀请码：" + r.s("userCode") + "，注册即可一起学习。"));
        s.on("hyun/user/getInviteInfo", r -> obj("url", "{server}/hyun/user/invite?userCode=" + r.need("userCode")));
        s.on("hyun/user/queryUserInfoById", r -> user(s, s.must("users", "userId", r.need("userId"), "用户")));
        s.on("hyun/user/modifyUserInfo", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            if (r.p.containsKey("logoUrl")) {
                u.addProperty("logoUrl", r.need("logoUrl"));
            }
            if (r.p.containsKey("schoolId")) {
                if (num(u, "schoolId") > 0 && num(u, "schoolId") != r.i("schoolId")) {
                    throw fail("学校已选择，不能修改");
                }
                u.addProperty("schoolId", num(s.must("schools", "id", r.need("schoolId"), "学校"), "id"));
            }
            if (r.p.containsKey("password")) {
                u.addProperty("password", r.need("password"));
            }
            return user(s, u);
        });
        s.on("hyun/user/bindMobile", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            String mobile = mobile(r);
            checkCode(s, mobile, r);
            u.addProperty("mobile", mobile);
            u.addProperty("mobileStatus", 1);
            return user(s, u);
        });
        // Push messages a screen may pop up; the newest one for the user's role, none when empty.
        s.on("hyun/user/getLatestPushInfo", r -> {
            List<JsonObject> pushes = s.where("pushes", r, "userType");
            return pushes.isEmpty() ? null : pushes.get(pushes.size() - 1);
        });
        // Score changes are kept per user; the total and the badge levels are computed from them.
        s.on("hyun/user/getUserScoreInfo", r -> obj("userId", r.i("userId"), "totalScore", totalScore(s, r)));
        s.on("hyun/user/getUserScoreList", r -> {
            List<JsonObject> scores = new ArrayList<>(s.where("scores", r, "userId"));
            Collections.reverse(scores);
            return records(page(scores, r));
        });
        s.on("hyun/user/getAchievementList", r -> {
            List<JsonObject> levels = new ArrayList<>();
            for (int level = 1; level <= totalScore(s, r) / 100; level++) {
                levels.add(obj("level", level, "levelName", "成长之星" + level + "级", "icon", "{server}/files/badge/" + level + ".png"));
            }
            return levels;
        });
        s.on("hyun/user/uploadTeacherCard", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            if (r.need("idno").length() != 18) {
                throw fail("身份证号应为18位");
            }
            s.insert("teacherCards", "id", obj("userId", num(u, "userId"), "userName", r.need("userName"),
                    "disciplineCode", r.s("disciplineCode"), "idno", r.s("idno"), "teacherUrl", r.need("teacherUrl"), "createTime", now()));
            u.addProperty("checkStatus", 0);
            return null;
        });
        s.on("hyun/user/getHotWordList", r -> records(s.all("hotWords")));
        s.on("hyun/user/saveSearchKeyword", r -> s.insert("keywords", "id",
                obj("keyword", r.need("keyword"), "userId", r.uid(), "createTime", now())));
        s.on("hyun/user/getClassSchedule", r -> {
            JsonObject schedule = s.find("schedules", "userId", r.need("userId"));
            return obj("courseHashMap", schedule == null ? new JsonObject() : schedule.get("courseHashMap"));
        });
        s.on("hyun/user/saveClassSchedule", r -> {
            JsonElement content = parse(r.need("content"));
            if (content == null || !content.isJsonObject()) {
                throw fail("课程表格式错误");
            }
            s.delete("schedules", o -> str(o, "userId").equals(r.s("userId")));
            s.col("schedules").add(obj("userId", toInt(r.need("userId")), "courseHashMap", content));
            return null;
        });
        s.on("hyun/user/getUserCardList", r -> records(page(s.where("cards", r, "userCode"), r)));
        s.on("hyun/user/activeUserCard", r -> {
            JsonObject card = s.must("cards", "id", r.need("cardId"), "学习卡");
            if (num(card, "status") == 1) {
                throw fail("该卡已激活");
            }
            card.addProperty("status", 1);
            card.addProperty("activeTime", now());
            return null;
        });
        s.on("hyun/user/getUserOrderList", r -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : s.where("orders", r, "userId", "orderStatus")) {
                JsonObject o = order.deepCopy();
                JsonObject product = s.find("products", "productId", num(order, "sourceId"));
                o.add("productInfo", product == null ? null : ResourceRoutes.product(s, product, r.uid()));
                orders.add(o);
            }
            return records(page(orders, r));
        });

        // ---- school ----
        s.on("hyun/school/getRegionInfo", r -> {
            String name = r.need("regionName");
            for (JsonObject region : s.all("regions")) {
                if (str(region, "name").equals(name) || str(region, "name").startsWith(name) || name.startsWith(str(region, "name"))) {
                    return region;
                }
            }
            throw fail("没有找到该地区");
        });
        s.on("hyun/school/getRegionInfoListByPid", r -> {
            Map<String, List<JsonObject>> byLetter = new LinkedHashMap<>();
            s.where("regions", r, "pid").stream().sorted(Comparator.comparing(o -> str(o, "pinying")))
                    .forEach(o -> byLetter.computeIfAbsent(str(o, "firstpinying"), k -> new ArrayList<>())
                            .add(obj("id", toInt(str(o, "regionId")), "name", str(o, "name"))));
            List<JsonObject> groups = new ArrayList<>();
            byLetter.forEach((letter, list) -> groups.add(obj("firstLetter", letter, "regionList", list)));
            return groups;
        });
        s.on("hyun/school/getSchoolListByRegionId", r -> {
            List<JsonObject> schools = s.where("schools", r, "regionId").stream()
                    .map(o -> pick(o, "id", "schoolName")).collect(Collectors.toList());
            return orNone(schools, schools);
        });

        // ---- class ----
        s.on("hyun/class/getClassActiveCodeList", r -> classesOf(s, r.need("userId"), "teacher").stream()
                .map(c -> pick(c, "classId", "className", "activeCode", "joinStatus")).collect(Collectors.toList()));
        s.on("hyun/class/getCMClassNumber", r -> {
            JsonObject c = s.must("classes", "activeCode", r.need("activeCode"), "邀请码");
            List<JsonObject> teachers = members(s, c, "teacher");
            List<JsonObject> students = members(s, c, "student");
            return orNone(teachers.isEmpty() ? students : teachers, obj("teacherList", teachers, "studentList", students));
        });
        s.on("hyun/class/removeCMClassNumber", r -> {
            JsonObject c = s.must("classes", "classId", r.need("classId"), "班级");
            if (classesOf(s, r.need("requestId"), "teacher").stream().noneMatch(o -> num(o, "classId") == num(c, "classId"))) {
                throw fail("只有本班老师可以删除成员");
            }
            if (s.delete("members", m -> num(m, "classId") == num(c, "classId") && str(m, "userId").equals(r.s("userId"))) == 0) {
                throw fail("该成员不在班级中");
            }
            return null;
        });
        s.on("hyun/class/updateJoinStatus", r -> {
            JsonObject c = s.must("classes", "classId", r.need("classId"), "班级");
            c.addProperty("joinStatus", r.i("joinStatus") == 1 ? 1 : 0);
            return null;
        });
        s.on("hyun/class/joinClassByActiveCode", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            JsonObject c = s.must("classes", "activeCode", r.need("activeCode").toUpperCase(), "邀请码");
            if (num(c, "joinStatus") != 1) {
                throw fail("该班级暂不允许加入");
            }
            List<String> disciplines = new ArrayList<>();
            if (str(u, "userType").equals("teacher")) {
                for (JsonElement e : array(r.need("disciplineCode"))) {
                    disciplines.add(e.getAsString());
                }
            } else {
                disciplines.add("");
            }
            int added = 0;
            for (String discipline : disciplines) {
                boolean member = s.all("members").stream().anyMatch(m -> num(m, "classId") == num(c, "classId")
                        && num(m, "userId") == num(u, "userId") && str(m, "disciplineCode").equals(discipline));
                if (!member) {
                    s.insert("members", "id", obj("classId", num(c, "classId"), "userId", num(u, "userId"),
                            "role", str(u, "userType"), "disciplineCode", discipline, "auditStatus", 1));
                    added++;
                }
            }
            if (added == 0) {
                throw fail("您已在该班级中");
            }
            if (num(u, "schoolId") <= 0) {
                u.addProperty("schoolId", num(c, "schoolId"));
            }
            return null;
        });
        s.on("hyun/class/createClass", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            String className = r.need("className");
            String disciplineCode = r.need("disciplineCode");
            if (num(u, "schoolId") <= 0) {
                throw fail("请先选择学校");
            }
            if (s.all("classes").stream().anyMatch(o -> num(o, "schoolId") == num(u, "schoolId") && str(o, "className").equals(className))) {
                throw fail("该班级已存在");
            }
            String activeCode;
            do {
                activeCode = String.format("%06X", RANDOM.nextInt(0x1000000));
            } while (s.find("classes", "activeCode", activeCode) != null);
            JsonObject c = s.insert("classes", "classId", obj("className", className, "grade", r.i("grade"), "gradeName", s.name(r.i("grade")),
                    "schoolId", num(u, "schoolId"), "activeCode", activeCode, "joinStatus", 1));
            for (JsonElement e : array(disciplineCode)) {
                s.insert("members", "id", obj("classId", num(c, "classId"), "userId", num(u, "userId"),
                        "role", str(u, "userType"), "disciplineCode", e.getAsString(), "auditStatus", 1));
            }
            return pick(c, "classId", "className", "activeCode", "joinStatus");
        });
        s.on("hyun/class/queryStudentsByTeacherId", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject info : classInfos(s, r.need("userId"))) {
                boolean fits = (r.i("grade") == 0 || num(info, "grade") == r.i("grade"))
                        && (r.s("disciplineCode").isEmpty() || str(info, "disciplineCode").equals(r.s("disciplineCode")));
                if (fits && out.stream().noneMatch(o -> num(o, "classId") == num(info, "classId"))) {
                    JsonObject c = s.find("classes", "classId", num(info, "classId"));
                    List<JsonObject> students = new ArrayList<>();
                    for (JsonObject m : members(s, c, "student")) {
                        students.add(obj("userId", num(m, "userId"), "userName", str(m, "userName"), "logoUrl", str(m, "logoUrl"),
                                "classId", num(c, "classId"), "className", str(c, "className")));
                    }
                    info.add("studentList", tree(students));
                    out.add(info);
                }
            }
            return out;
        });
        s.on("hyun/class/getClassBigEvent", r -> {
            List<Integer> classIds = classesOf(s, r.need("userId"), "").stream().map(c -> num(c, "classId")).collect(Collectors.toList());
            List<JsonObject> events = s.all("events").stream().filter(e -> classIds.contains(num(e, "classId")))
                    .sorted(Comparator.comparing((JsonObject e) -> str(e, "createTime")).reversed()).collect(Collectors.toList());
            return records(page(events, r));
        });
        s.on("hyun/class/getClassBigEventById", r -> s.must("events", "id", r.need("eventId"), "班级动态"));
        s.on("hyun/class/getClassBigEventDetail", r -> {
            s.must("events", "id", r.need("eventId"), "班级动态");
            List<JsonObject> replies = s.where("eventReplies", r, "eventId").stream()
                    .sorted(Comparator.comparing((JsonObject e) -> str(e, "createTime")).reversed())
                    .map(o -> reply(s, o, r.uid())).collect(Collectors.toList());
            return records(page(replies, r));
        });
        s.on("hyun/class/saveClassBigEvent", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            s.must("classes", "classId", r.need("classId"), "班级");
            if (r.s("topic").isEmpty() && r.s("content").isEmpty()) {
                throw fail("请输入内容");
            }
            return s.insert("events", "id", obj("classId", r.i("classId"), "userId", num(u, "userId"), "userName", str(u, "userName"),
                    "logoUrl", s.url(str(u, "logoUrl")), "eventType", r.s("eventType"), "topic", r.s("topic"), "content", r.s("content"),
                    "attachUrl", r.s("attachUrl"), "createTime", now()));
        });
        s.on("hyun/class/saveClassBigEventReply", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            s.must("events", "id", r.need("eventId"), "班级动态");
            if (r.s("topic").isEmpty() && r.s("attachUrl").isEmpty()) {
                throw fail("请输入内容");
            }
            return reply(s, s.insert("eventReplies", "id", obj("eventId", r.i("eventId"), "userId", num(u, "userId"),
                    "userName", str(u, "userName"), "logoUrl", s.url(str(u, "logoUrl")), "topic", r.s("topic"),
                    "attachUrl", r.s("attachUrl"), "createTime", now())), r.uid());
        });
        s.on("hyun/class/saveTopicPraise", r -> {
            s.must("eventReplies", "id", r.need("topicId"), "话题");
            String uid = r.need("userId");
            if (s.delete("topicPraises", o -> str(o, "topicId").equals(r.s("topicId")) && str(o, "userId").equals(uid)) == 0) {
                s.col("topicPraises").add(obj("topicId", r.i("topicId"), "userId", toInt(uid)));
            }
            return null;
        });
        s.on("hyun/class/saveTopicReply", r -> {
            s.must("eventReplies", "id", r.need("topicId"), "话题");
            return s.insert("eventComments", "id", obj("topicId", r.i("topicId"), "userId", toInt(r.need("userId")),
                    "userName", r.s("userName"), "replyUserId", r.i("replyUserId"), "replyUserName", r.s("replyUserName"),
                    "content", r.need("content"), "read", 0, "createTime", now()));
        });
        s.on("hyun/class/deleteBigEventTopic", r -> {
            JsonObject topic = s.must("eventReplies", "id", r.need("topicId"), "话题");
            ownerOrTeacher(s, topic, r.need("userId"));
            s.delete("eventReplies", o -> o == topic);
            s.delete("eventComments", o -> num(o, "topicId") == num(topic, "id"));
            return null;
        });
        s.on("hyun/class/deleteBigEventTopicComment", r -> {
            JsonObject comment = s.must("eventComments", "id", r.need("commentId"), "评论");
            ownerOrTeacher(s, comment, r.need("userId"));
            s.delete("eventComments", o -> o == comment);
            return null;
        });
        s.on("hyun/class/getTopicTipList", r -> {
            String uid = r.need("userId");
            List<JsonObject> tips = s.all("eventComments").stream().filter(c -> num(c, "read") == 0 && !str(c, "userId").equals(uid)
                    && (str(c, "replyUserId").equals(uid) || str(s.find("eventReplies", "id", num(c, "topicId")), "userId").equals(uid)))
                    .collect(Collectors.toList());
            if (r.i("type") == 1) {
                return tips.size();
            }
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject tip : tips) {
                tip.addProperty("read", 1);
                JsonObject topic = s.find("eventReplies", "id", num(tip, "topicId"));
                if (topic != null && topics.stream().noneMatch(t -> num(t, "id") == num(topic, "id"))) {
                    topics.add(reply(s, topic, uid));
                }
            }
            return orNone(topics, topics);
        });

        // ---- common and log ----
        s.on("hyun/common/checkAppVersion", r -> s.db.getAsJsonObject("appVersion"));
        // The upload SDK reads the token as "<key>:<sign>:<base64 of {scope, deadline}>".
        s.on("hyun/common/getUploadToken", r -> obj("token", "upload:" + r.uid() + ":" + java.util.Base64.getUrlEncoder()
                        .encodeToString(("{\"scope\":\"wisdom\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}")
                                .getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                "uploadUrl", "{server}/", "domain", "{server}/files/"));
        s.on("hyun/log/saveOptLogInfo", r -> {
            JsonObject log = s.insert("optLogs", "id", obj("actionCode", r.need("actionCode"), "objectId", r.s("objectId"),
                    "objectType", r.s("objectType"), "duration", r.i("duration"), "userId", r.uid(), "createTime", now()));
            if (r.i("duration") > 0) {
                study(s, r, r.s("actionCode").equals("openBook") ? "sound" : r.s("objectType"), r.i("duration"));
            }
            return log;
        });
        s.on("hyun/log/saveMicroLog", r -> {
            JsonObject log = s.insert("microLogs", "id", obj("objectId", r.need("objectId"), "duration", r.i("duration"),
                    "startTime", r.s("startTime"), "content", r.s("content"), "userId", r.uid(), "createTime", now()));
            study(s, r, "microclass", r.i("duration"));
            return log;
        });

        // ---- outside services: payment pages (not offered here) and the WeChat sign-in ----
        s.on("mpay/order/toOpenPayPage", r -> new Page("会员中心", "此环境不提供支付，当前账号不是会员。"));
        s.on("mpay/order/toSourcePayPage", r -> new Page("购买资源", "此环境不提供支付，资源未购买。"));
        // Unlike WeChat's endpoint, which checks the code, appid and secret and accepts a code
        // only once, this stub ignores the secret and accepts any nonempty code and appid. It
        // gives the same token and openid each time the same code comes back, and it leaves out
        // the refresh_token that WeChat includes. An empty code or appid gets errcode 40029.
        s.on("sns/oauth2/access_token", r -> {
            String code = r.s("code");
            return new Reply(code.isEmpty() || r.s("appid").isEmpty() ? obj("errcode", 40029, "errmsg", "invalid code")
                    : obj("access_token", "wx-token-" + code, "expires_in", 7200, "openid", "wx-openid-" + code, "scope", "snsapi_userinfo"));
        });
    }

    /** The user as the login answer gives it: no password, with school and classes. */
    static JsonObject user(BackendServer s, JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("openid");
        o.addProperty("schoolName", str(s.find("schools", "id", num(u, "schoolId")), "schoolName"));
        List<JsonObject> infos = classInfos(s, str(u, "userId"));
        o.add("classInfoList", tree(infos));
        if (!infos.isEmpty()) {
            o.addProperty("classId", num(infos.get(0), "classId"));
            o.addProperty("className", str(infos.get(0), "className"));
            o.addProperty("grade", num(infos.get(0), "grade"));
        }
        return o;
    }

    /** One ClassInfoBean per class and discipline the user belongs to. */
    static List<JsonObject> classInfos(BackendServer s, String userId) {
        List<JsonObject> infos = new ArrayList<>();
        for (JsonObject m : s.all("members")) {
            JsonObject c = s.find("classes", "classId", num(m, "classId"));
            if (str(m, "userId").equals(userId) && num(m, "auditStatus") == 1 && c != null) {
                String discipline = str(m, "disciplineCode");
                infos.add(obj("classId", num(c, "classId"), "className", str(c, "className"), "grade", num(c, "grade"),
                        "gradeName", str(c, "gradeName"), "disciplineCode", discipline, "disciplineName", s.name(discipline)));
            }
        }
        return infos;
    }

    /** The classes a user is in, each once; role "" for any role. */
    static List<JsonObject> classesOf(BackendServer s, String userId, String role) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject m : s.all("members")) {
            JsonObject c = s.find("classes", "classId", num(m, "classId"));
            if (str(m, "userId").equals(userId) && (role.isEmpty() || str(m, "role").equals(role)) && c != null && !classes.contains(c)) {
                classes.add(c);
            }
        }
        return classes;
    }

    /** A class's members of one role as ClassNumberBeans, each person once. */
    static List<JsonObject> members(BackendServer s, JsonObject c, String role) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.all("members")) {
            JsonObject u = s.find("users", "userId", num(m, "userId"));
            if (num(m, "classId") == num(c, "classId") && str(m, "role").equals(role) && u != null
                    && list.stream().noneMatch(o -> num(o, "userId") == num(u, "userId"))) {
                list.add(obj("userId", num(u, "userId"), "userName", str(u, "userName"), "logoUrl", str(u, "logoUrl"),
                        "auditStatus", num(m, "auditStatus")));
            }
        }
        return list;
    }

    /** An EventReplyBean: the topic with its comments, likes and whether uid liked it. */
    private static JsonObject reply(BackendServer s, JsonObject topic, String uid) {
        JsonObject o = topic.deepCopy();
        List<JsonObject> comments = s.all("eventComments").stream().filter(c -> num(c, "topicId") == num(topic, "id"))
                .collect(Collectors.toList());
        List<JsonObject> praises = s.all("topicPraises").stream().filter(p -> num(p, "topicId") == num(topic, "id"))
                .collect(Collectors.toList());
        o.add("replyList", tree(comments));
        o.addProperty("replyCount", comments.size());
        o.addProperty("praiseCount", praises.size());
        o.addProperty("isPraise", praises.stream().anyMatch(p -> str(p, "userId").equals(uid)) ? 1 : 0);
        return o;
    }

    private static void ownerOrTeacher(BackendServer s, JsonObject item, String userId) {
        JsonObject u = s.must("users", "userId", userId, "用户");
        if (!str(item, "userId").equals(userId) && !str(u, "userType").equals("teacher")) {
            throw fail("只能删除自己发布的内容");
        }
    }

    /** A study-time entry for the reports, from a log the app sent. */
    private static void study(BackendServer s, Req r, String type, int duration) {
        JsonObject u = s.find("users", "userId", r.uid());
        if (u != null && duration > 0) {
            List<JsonObject> infos = classInfos(s, r.uid());
            s.col("studyLogs").add(obj("userId", num(u, "userId"), "classId", infos.isEmpty() ? 0 : num(infos.get(0), "classId"),
                    "objectType", type, "sourceType", "kb", "disciplineName", "", "productId", toInt(r.s("objectId")),
                    "duration", duration, "startTime", now()));
        }
    }

    private static String mobile(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        return mobile;
    }

    /** "Sends" a code: stores it (a test reads it with smsCode) and answers its identifier. */
    private static JsonObject sendCode(BackendServer s, String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sms = s.insert("smsCodes", "id", obj("mobile", mobile, "code", code, "createTime", now()));
        sms.addProperty("identifier", "sms-" + num(sms, "id"));
        return obj("identifier", str(sms, "identifier"));
    }

    private static int totalScore(BackendServer s, Req r) {
        int total = 0;
        for (JsonObject score : s.where("scores", r, "userId")) {
            total += num(score, "score");
        }
        return total;
    }

    private static void checkCode(BackendServer s, String mobile, Req r) {
        JsonObject sms = s.find("smsCodes", "identifier", r.need("identifier"));
        if (sms == null || !str(sms, "mobile").equals(mobile) || !str(sms, "code").equals(r.need("randCode"))) {
            throw fail("验证码错误");
        }
    }

    /** The app sends the password's MD5; a stored MD5 also takes the plain password. */
    private static boolean passwordMatches(String stored, String sent) {
        return !stored.isEmpty() && (stored.equalsIgnoreCase(sent) || stored.equalsIgnoreCase(md5(sent)));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
