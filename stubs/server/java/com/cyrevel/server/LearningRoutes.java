// The backend stand-in for tests and the start command: homework (tasks, submissions, marking,
// statistics, rankings, study reports) and self tests (papers, grading, wrong-answer collection).
package com.cyrevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.cyrevel.server.BackendServer.*;

final class LearningRoutes {

    private static final Comparator<JsonObject> NEWEST = Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed();

    private LearningRoutes() {
    }

    static void register(BackendServer s) {
        // ---- homework: tasks ----
        s.on("hyun/homework/getStudentTaskInfoList", r -> {
            r.need("userId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject record : s.where("records", r, "userId")) {
                JsonObject task = s.find("tasks", "id", num(record, "taskId"));
                if (task != null && num(task, "isDraft") == 0 && listed(task, r, r.s("keyword"))) {
                    list.add(brief(s, task, record));
                }
            }
            list.sort(NEWEST);
            return records(page(list, r));
        });
        s.on("hyun/homework/getTeacherTaskInfoList", r -> {
            r.need("teacherId");
            List<JsonObject> list = s.where("tasks", r, "teacherId=userId").stream()
                    .filter(t -> r.s("isDraft").isEmpty() || str(t, "isDraft").equals(r.s("isDraft")))
                    .filter(t -> listed(t, r, r.s("searchContent"))).sorted(NEWEST)
                    .map(t -> brief(s, t, null)).collect(Collectors.toList());
            return records(page(list, r));
        });
        s.on("hyun/homework/getTaskDetail", r -> detail(s, r, r.s("studentId")));
        s.on("hyun/homework/getExamTaskDetail", r -> detail(s, r, r.need("studentId")));
        s.on("hyun/homework/saveTaskInfo", r -> {
            JsonObject teacher = s.must("users", "userId", r.need("userId"), "用户");
            String type = r.need("taskType");
            List<JsonObject> students = objects(parse(r.s("studentJson")));
            JsonElement items = parse(r.s("items"));
            if (students.isEmpty()) {
                throw fail("没有选择学生");
            }
            if (Arrays.asList("objective", "exam", "evaluation").contains(type) && objects(items).isEmpty()) {
                throw fail("没有选择题目");
            }
            long examDuration = 0;
            if (type.equals("exam")) {
                examDuration = seconds(r.need("finishDate")) - seconds(r.need("startDate"));
                if (examDuration <= 0) {
                    throw fail("请选择正确的测试时间");
                }
            }
            JsonObject task = s.insert("tasks", "id", obj("userId", num(teacher, "userId"), "userName", str(teacher, "userName"),
                    "title", r.need("title"), "content", r.s("content"), "taskType", type, "grade", r.i("grade"), "gradeName", r.s("gradeName"),
                    "disciplineCode", r.s("disciplineCode"), "disciplineName", r.s("disciplineName"), "attachUrl", r.s("attachUrl"),
                    "isDraft", r.i("isDraft"), "receipt", r.i("receipt"), "catalogId", r.s("catalogId"), "catalogName", r.s("catalogName"),
                    "startDate", r.s("startDate"), "finishDate", type.equals("exam") ? r.s("finishDate") : day(r.s("finishDate")),
                    "createTime", now(), "examDuration", examDuration, "items", items == null ? new JsonArray() : items,
                    "students", new JsonArray()));
            Set<String> added = new HashSet<>();
            for (JsonObject student : students) {
                String uid = str(student, "userId");
                if (s.find("users", "userId", uid) == null || !added.add(uid)) {
                    continue;
                }
                List<JsonObject> classes = AccountRoutes.classesOf(s, uid, "student");
                int classId = num(student, "classId") > 0 ? num(student, "classId") : classes.isEmpty() ? 0 : num(classes.get(0), "classId");
                task.getAsJsonArray("students").add(obj("userId", toInt(uid), "classId", classId));
                s.insert("records", "id", obj("taskId", num(task, "id"), "userId", toInt(uid), "classId", classId, "recordStatus", 0,
                        "content", "", "attachUrl", "", "answers", new JsonArray(), "score", "", "correctRate", 0, "updateTime", ""));
            }
            return obj("id", num(task, "id"));
        });
        s.on("hyun/homework/deleteTaskInfo", r -> {
            JsonObject task = s.must("tasks", "id", r.need("taskId"), "作业");
            if (!str(task, "userId").equals(r.need("teacherId"))) {
                throw fail("只能删除自己布置的作业");
            }
            s.delete("tasks", t -> t == task);
            s.delete("records", o -> num(o, "taskId") == num(task, "id"));
            return null;
        });

        // ---- homework: submitting and marking ----
        s.on("hyun/homework/submitHomework", r -> {
            JsonObject record = ownRecord(s, r.need("recordId"), r.need("userId"));
            return obj("correctRate", submit(s, record, r.need("items")));
        });
        s.on("hyun/selftest/examSubmit", r -> {
            r.need("examId");
            JsonObject record = s.where("records", r, "examId=taskId", "userId").stream().findFirst()
                    .orElseThrow(() -> fail("没有该测试的答题记录"));
            return ok(null).put("correctRate", submit(s, record, r.need("topicArray")));
        });
        s.on("hyun/homework/submitOralHomework", r -> {
            JsonObject record = ownRecord(s, r.need("id"), r.need("userId"));
            if (r.s("content").isEmpty() && r.s("attachUrl").isEmpty()) {
                throw fail("请填写作业内容或添加附件");
            }
            if (num(record, "recordStatus") == 3) {
                throw fail("作业已完成，不能再提交");
            }
            record.addProperty("content", r.s("content"));
            record.addProperty("attachUrl", r.s("attachUrl"));
            record.addProperty("recordStatus", 1);
            record.addProperty("resubmit", r.i("recordStatus") == 2 ? 1 : 0);
            record.addProperty("updateTime", now());
            return null;
        });
        s.on("hyun/homework/correctOralHomework", r -> {
            JsonObject record = s.must("records", "id", r.need("recordId"), "作业记录");
            JsonObject task = s.must("tasks", "id", num(record, "taskId"), "作业");
            if (!str(task, "userId").equals(r.need("userId"))) {
                throw fail("只能批改自己布置的作业");
            }
            int status = r.i("recordStatus");
            if (status != 2 && status != 3) {
                throw fail("批改状态只能是订正或通过");
            }
            record.add("teacherCorrectInfo", obj("id", num(record, "id"), "userId", r.i("userId"), "userName", r.s("userName"),
                    "content", r.s("content"), "attachUrl", r.s("attachUrl"), "score", r.s("score")));
            record.addProperty("score", r.s("score"));
            record.addProperty("recordStatus", status);
            record.addProperty("updateTime", now());
            return null;
        });
        s.on("hyun/homework/getTeacherCommentsList", r -> s.all("teacherRemarks"));
        s.on("hyun/homework/getOptimizationTestList", r -> page(s.where("products", r, "disciplineCode", "grade", "textBook").stream()
                .filter(p -> str(p, "productType").equals("optimizationTest"))
                .map(p -> ResourceRoutes.product(s, p, r.uid())).collect(Collectors.toList()), r));

        // ---- homework: statistics ----
        s.on("hyun/homework/queryOptionChoiceStat", r -> {
            List<JsonObject> records = s.where("records", r, "classId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : array(r.need("itemIds"))) {
                JsonObject topic = s.find("exercises", "id", id.getAsString());
                if (topic == null) {
                    continue;
                }
                List<JsonObject> options = new ArrayList<>();
                int letter = 0;
                for (JsonObject option : objects(topic.get("optionList"))) {
                    List<JsonObject> users = new ArrayList<>();
                    for (JsonObject record : records) {
                        JsonObject answer = answerFor(objects(record.get("answers")), topic, null);
                        if (answer != null && parts(text(answer.get("answer"))).contains(str(option, "optionId"))) {
                            JsonObject u = s.find("users", "userId", num(record, "userId"));
                            users.add(obj("userId", num(u, "userId"), "userName", str(u, "userName"), "logoUrl", str(u, "logoUrl")));
                        }
                    }
                    options.add(obj("optionId", toInt(str(option, "optionId")), "optionChar", String.valueOf((char) ('A' + letter++)),
                            "optionContent", str(option, "optionContent"), "userList", users));
                }
                out.add(obj("itemId", num(topic, "id"), "optionList", options));
            }
            return out;
        });
        s.on("hyun/homework/queryTaskItemCorrectRate", r -> {
            JsonObject task = s.must("tasks", "id", r.need("taskId"), "作业");
            List<JsonObject> done = filter(s.where("records", r, "taskId"), r, "classId").stream()
                    .filter(o -> num(o, "recordStatus") > 0).collect(Collectors.toList());
            List<JsonObject> models = models(s, task);
            for (JsonObject model : models) {
                for (JsonObject topic : objects(model.get("itemlist"))) {
                    int users = 0;
                    int right = 0;
                    for (JsonObject record : done) {
                        JsonObject answer = answerFor(objects(record.get("answers")), topic, null);
                        if (answer != null) {
                            users++;
                            right += right(topic, answer.get("answer")) ? 1 : 0;
                        }
                    }
                    topic.addProperty("userNum", users);
                    topic.addProperty("correctNum", right);
                    topic.addProperty("correctRate", users == 0 ? 0 : (double) right / users);
                }
            }
            return ok(null).put("taskId", num(task, "id")).put("modelList", models);
        });

        // ---- homework: oral rankings ----
        s.on("hyun/homework/getOralRankingList", r -> {
            String uid = r.need("userId");
            Map<String, JsonObject> best = new LinkedHashMap<>();
            s.where("evaluations", r, "catalogId", "schoolId", "grade", "classId").stream()
                    .sorted(Comparator.comparing((JsonObject o) -> num(o, "score")).reversed())
                    .forEach(o -> best.putIfAbsent(str(o, "userId"), o));
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject o : best.values()) {
                JsonObject e = o.deepCopy();
                e.addProperty("ranking", ranked.size() + 1);
                e.addProperty("markStatus", s.all("evalPraises").stream()
                        .anyMatch(p -> num(p, "evalId") == num(o, "id") && str(p, "userId").equals(uid)) ? 1 : 0);
                ranked.add(e);
            }
            int rows = r.i("rowNum") > 0 ? r.i("rowNum") : 96;
            return obj("meOral", ranked.stream().filter(o -> str(o, "userId").equals(uid)).collect(Collectors.toList()),
                    "f3list", ranked.subList(0, Math.min(3, ranked.size())),
                    "f96list", ranked.subList(Math.min(3, ranked.size()), Math.min(ranked.size(), 3 + rows)));
        });
        s.on("hyun/homework/saveOralEvaluation", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            List<JsonObject> classes = AccountRoutes.classInfos(s, str(u, "userId"));
            return s.insert("evaluations", "id", obj("userId", num(u, "userId"), "userName", str(u, "userName"), "logoUrl", str(u, "logoUrl"),
                    "catalogId", toInt(r.need("catalogId")), "attachUrl", r.need("attachUrl"), "score", r.i("score"), "praiseNum", 0,
                    "classId", classes.isEmpty() ? 0 : num(classes.get(0), "classId"), "grade", classes.isEmpty() ? num(u, "grade") : num(classes.get(0), "grade"),
                    "schoolId", num(u, "schoolId"), "schoolName", str(s.find("schools", "id", num(u, "schoolId")), "schoolName"), "createTime", now()));
        });
        s.on("hyun/homework/saveOralPraise", r -> {
            JsonObject e = s.must("evaluations", "id", r.need("evalId"), "评测");
            String uid = r.need("userId");
            boolean undo = s.delete("evalPraises", p -> num(p, "evalId") == num(e, "id") && str(p, "userId").equals(uid)) > 0;
            if (!undo) {
                s.col("evalPraises").add(obj("evalId", num(e, "id"), "userId", toInt(uid)));
            }
            e.addProperty("praiseNum", Math.max(0, num(e, "praiseNum") + (undo ? -1 : 1)));
            return null;
        });

        // ---- homework: reports ----
        s.on("hyun/homework/getTaskRpt", r -> taskReport(s, r));
        s.on("hyun/homework/getSelfInfoDetailRpt", r -> testReport(s, r));
        s.on("hyun/homework/getStudyDetailRpt", r -> studyReport(s, r));
        s.on("hyun/homework/getStudentAnalysisHomeRpt", r -> obj("testData", testReport(s, r).get("totalStat"),
                "hmwkData", taskReport(s, r).get("totalStat"), "studyData", studyReport(s, r).get("totalStat")));

        // ---- self tests ----
        s.on("hyun/selftest/getSelfTestModelTypeList", r -> {
            String code = r.s("disciplineCode");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject type : s.all("selfTestTypes")) {
                List<String> codes = new ArrayList<>();
                type.getAsJsonArray("disciplines").forEach(e -> codes.add(e.getAsString()));
                if (code.isEmpty() || codes.remove(code)) {
                    if (!code.isEmpty()) {
                        codes.add(0, code);
                    }
                    JsonObject o = pick(type, "tcode", "title", "icon", "remark");
                    o.add("disciplineList", tree(codes.stream().map(c -> obj("discipline", c, "disciplineName", s.name(c)))
                            .collect(Collectors.toList())));
                    out.add(o);
                }
            }
            return out;
        });
        s.on("hyun/selftest/saveExaminationSelfInfo", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            String source = r.need("examSource");
            List<JsonObject> topics = topics(s, r.need("objectId"), source);
            if (topics.isEmpty()) {
                throw fail("该章节暂无题目");
            }
            List<JsonObject> classes = AccountRoutes.classInfos(s, str(u, "userId"));
            JsonObject paper = s.insert("selfTests", "id", obj("userId", num(u, "userId"), "bookId", r.i("bookId"), "bookName", r.s("bookName"),
                    "objectId", r.i("objectId"), "objectName", r.s("objectName"), "catalogId", r.i("objectId"), "examSource", source,
                    "disciplineCode", str(topics.get(0), "disciplineCode"), "classId", classes.isEmpty() ? 0 : num(classes.get(0), "classId"),
                    "grade", num(u, "grade"), "schoolId", num(u, "schoolId"), "status", 0, "star", 0, "correctRate", 0, "userScore", 0,
                    "itemNum", topics.size(), "correctNum", 0, "userDuration", 0, "createTime", now(), "answers", new JsonArray(),
                    "itemIds", topics.stream().map(t -> num(t, "id")).collect(Collectors.toList())));
            return obj("id", num(paper, "id"));
        });
        s.on("hyun/selftest/getExaminationSelfInfoById", r -> paper(s, s.must("selfTests", "id", r.need("examId"), "练习")));
        s.on("hyun/selftest/submitSelfTesting", r -> {
            JsonObject paper = s.must("selfTests", "id", r.need("examId"), "练习");
            if (!str(paper, "userId").equals(r.need("userId"))) {
                throw fail("不是你的练习");
            }
            if (num(paper, "status") == 1) {
                throw fail("该练习已提交");
            }
            JsonArray items = array(r.need("items"));
            List<JsonObject> topics = paperTopics(s, paper);
            int right = 0;
            int duration = 0;
            for (JsonObject topic : topics) {
                JsonObject answer = answerFor(objects(items), topic, null);
                boolean ok = answer != null && right(topic, answer.get("answer"));
                right += ok ? 1 : 0;
                duration += answer == null ? 0 : num(answer, "userDuration");
                record(s, str(paper, "userId"), topic, answer, ok, str(paper, "examSource"));
            }
            double rate = topics.isEmpty() ? 0 : (double) right / topics.size();
            paper.add("answers", items);
            paper.addProperty("status", 1);
            paper.addProperty("star", star(rate));
            paper.addProperty("correctRate", rate);
            paper.addProperty("userScore", Math.round(rate * 100));
            paper.addProperty("correctNum", right);
            paper.addProperty("userDuration", duration);
            return obj("star", star(rate));
        });
        s.on("hyun/selftest/getExaminationSelfInfoList", r -> {
            if (r.s("examSource").equals("selfTest")) {
                r.p.remove("examSource");
            }
            List<JsonObject> papers = s.where("selfTests", r, "userId", "objectId", "examSource", "disciplineCode").stream()
                    .filter(o -> num(o, "status") == 1).sorted(NEWEST).collect(Collectors.toList());
            List<JsonObject> list = page(papers, r).stream().map(o -> {
                JsonObject rec = pick(o, "id", "examSource", "disciplineCode", "createTime", "userScore", "correctRate", "itemNum",
                        "correctNum", "userDuration", "catalogId", "bookName", "objectId", "userId");
                rec.addProperty("examTitle", str(o, "objectName"));
                rec.addProperty("examSourceDesc", s.name(str(o, "examSource")));
                return rec;
            }).collect(Collectors.toList());
            return ok(records(list)).put("statData", obj("itemNum", sum(papers, "itemNum"), "userDuration", sum(papers, "userDuration"),
                    "timeNum", papers.size(), "correctNum", sum(papers, "correctNum")));
        });
        s.on("hyun/selftest/getMicroItemStatList", r -> {
            Set<String> students = AccountRoutes.members(s, s.must("classes", "classId", r.need("classId"), "班级"), "student")
                    .stream().map(o -> str(o, "userId")).collect(Collectors.toSet());
            return topics(s, r.need("sourceId"), "").stream().map(topic -> {
                List<JsonObject> log = s.all("answerLog").stream().filter(a -> str(a, "exerciseId").equals(str(topic, "exerciseId"))
                        && students.contains(str(a, "userId"))).collect(Collectors.toList());
                topic.addProperty("userNum", log.size());
                topic.addProperty("correctNum", (int) log.stream().filter(a -> num(a, "right") == 1).count());
                return topic;
            }).collect(Collectors.toList());
        });

        // ---- wrong-answer collection ----
        s.on("hyun/selftest/getNewMistakeBookList", r -> {
            Map<String, JsonObject> books = new LinkedHashMap<>();
            for (JsonObject m : mistakes(s, r)) {
                JsonObject book = books.computeIfAbsent(str(m, "bookId"), k -> obj("bookId", num(m, "bookId"), "bookName", str(m, "bookName"),
                        "source", str(m, "source"), "statNum", 0, "mistakeList", new JsonArray()));
                book.addProperty("statNum", num(book, "statNum") + 1);
                JsonObject catalog = objects(book.get("mistakeList")).stream().filter(c -> num(c, "catalogId") == num(m, "catalogId"))
                        .findFirst().orElse(null);
                if (catalog == null) {
                    catalog = obj("catalogId", num(m, "catalogId"), "catalogName", str(m, "catalogName"), "statNum", 0);
                    book.getAsJsonArray("mistakeList").add(catalog);
                }
                catalog.addProperty("statNum", num(catalog, "statNum") + 1);
            }
            return page(new ArrayList<>(books.values()), r);
        });
        s.on("hyun/selftest/getNewMistakeList", r -> page(mistakes(s, r), r).stream().map(m -> mistakeTopic(s, m)).collect(Collectors.toList()));
        s.on("hyun/selftest/getMistakeExerciseList", r -> filter(mistakes(s, r), r, "bookId", "catalogId").stream()
                .map(m -> mistakeTopic(s, m)).collect(Collectors.toList()));
        s.on("hyun/selftest/getMistakeAnswerByMistakeId", r -> mistakeTopic(s, s.must("mistakes", "mistakeId", r.need("mistakeId"), "错题")));
        s.on("hyun/selftest/deleteExamUserMistake", r -> {
            JsonObject m = s.must("mistakes", "mistakeId", r.need("mistakeId"), "错题");
            if (!r.s("operatorId").isEmpty() && !str(m, "userId").equals(r.s("operatorId"))) {
                throw fail("只能删除自己的错题");
            }
            s.delete("mistakes", o -> o == m);
            return null;
        });
        s.on("hyun/selftest/submitWrongCollection", r -> {
            String uid = s.must("users", "userId", r.need("operatorId"), "用户").get("userId").getAsString();
            List<JsonObject> items = objects(array(r.need("items")));
            int right = 0;
            for (JsonObject item : items) {
                JsonObject mistake = s.find("mistakes", "mistakeId", str(item, "id"));
                JsonObject topic = mistake != null ? s.find("exercises", "exerciseId", str(mistake, "exerciseId")) : s.find("exercises", "id", str(item, "id"));
                boolean ok = topic != null && right(topic, item.get("answer"));
                right += ok ? 1 : 0;
                if (topic != null) {
                    record(s, uid, topic, item, ok, "");
                }
                if (mistake != null) {
                    mistake.add("studentAnswer", item.get("answer"));
                    mistake.addProperty("correctRate", ok ? 1 : 0);
                }
            }
            return obj("star", star(items.isEmpty() ? 0 : (double) right / items.size()));
        });
        s.on("hyun/selftest/getMistakeItemStatList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : array(r.need("exerciseIds"))) {
                List<JsonObject> log = s.all("answerLog").stream().filter(a -> str(a, "exerciseId").equals(id.getAsString()))
                        .collect(Collectors.toList());
                JsonObject stat = obj("exerciseId", id.getAsString());
                count(stat, "", filter(log, r, "schoolId"));
                count(stat, "c", filter(log, r, "classId"));
                count(stat, "g", filter(log, r, "grade", "schoolId"));
                List<JsonObject> self = filter(log, r, "userId");
                stat.addProperty("selfTotalTime", r.s("userId").isEmpty() ? 0 : self.size());
                stat.addProperty("selfWrongTime", r.s("userId").isEmpty() ? 0 : self.stream().filter(a -> num(a, "right") == 0).count());
                out.add(stat);
            }
            return out;
        });
    }

    // ---- topics ----

    /** The exercises of a lesson (or micro item) for a use: "evaluation"/"oral" = spoken ones, another use = the rest. */
    static List<JsonObject> topics(BackendServer s, String catalogId, String use) {
        boolean spoken = use.equals("evaluation") || use.equals("oral");
        return s.all("exercises").stream().filter(t -> str(t, "catalogId").equals(catalogId))
                .filter(t -> use.isEmpty() || spoken == str(t, "modelType").equals("evaluation"))
                .map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** Topics grouped into TopicModelBeans by their model type. */
    static List<JsonObject> models(List<JsonObject> topics) {
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        for (JsonObject t : topics) {
            byType.computeIfAbsent(str(t, "modelType"), k -> obj("id", byType.size() + 1, "modelType", k,
                    "modelName", str(t, "modelName"), "itemlist", new JsonArray())).getAsJsonArray("itemlist").add(t);
        }
        return new ArrayList<>(byType.values());
    }

    /** A task's models as the teacher chose them: [{modelName, modelType, itemIds:[{id}]}]. */
    private static List<JsonObject> models(BackendServer s, JsonObject task) {
        List<JsonObject> models = new ArrayList<>();
        for (JsonObject m : objects(task.get("items"))) {
            JsonArray list = new JsonArray();
            for (JsonElement ref : array(str(m, "itemIds"))) {
                JsonObject topic = s.find("exercises", "id", ref.isJsonObject() ? str(ref.getAsJsonObject(), "id") : ref.getAsString());
                if (topic != null) {
                    JsonObject t = topic.deepCopy();
                    t.addProperty("modelType", str(m, "modelType"));
                    t.addProperty("modelName", str(m, "modelName"));
                    list.add(t);
                }
            }
            models.add(obj("id", models.size() + 1, "modelType", str(m, "modelType"), "modelName", str(m, "modelName"), "itemlist", list));
        }
        return models;
    }

    /** The answer sent for a topic: items carry "itemId" or "id", and a sub-question "subId" or "exerciseSid". */
    private static JsonObject answerFor(List<JsonObject> answers, JsonObject topic, JsonObject parent) {
        for (JsonObject a : answers) {
            String id = str(a, "itemId").isEmpty() ? str(a, "id") : str(a, "itemId");
            String sub = str(a, "subId").isEmpty() ? str(a, "exerciseSid") : str(a, "subId");
            if (parent == null ? id.equals(str(topic, "id")) && sub.isEmpty() : id.equals(str(parent, "id")) && sub.equals(str(topic, "id"))) {
                return a;
            }
        }
        return null;
    }

    /** The topic with the student's answer, its duration and whether it was right. */
    private static JsonObject answered(JsonObject topic, JsonObject answer) {
        JsonObject t = topic.deepCopy();
        if (answer != null) {
            boolean ok = right(topic, answer.get("answer"));
            // Homework review reads the answer as an object, a self test as userAnswer: both as it was sent.
            t.add("studentAnswer", given(topic, answer.get("answer"), num(answer, "userDuration"),
                    spoken(topic) ? toInt(text(answer.get("answer"))) / 100.0 : ok ? 1 : 0));
            t.addProperty("userAnswer", str(t.getAsJsonObject("studentAnswer"), "answer"));
            t.addProperty("userDuration", num(answer, "userDuration"));
            t.addProperty("optionState", ok ? 1 : 0);
            t.addProperty("userScore", ok ? "1" : "0");
            t.addProperty("evalScore", spoken(topic) ? toInt(text(answer.get("answer"))) : 0);
            for (JsonObject option : objects(t.get("optionList"))) {
                option.addProperty("checkState", parts(text(answer.get("answer"))).contains(str(option, "optionId")));
            }
        }
        return t;
    }

    /** A TopicResult: the answer as it was sent (arrays as JSON text) and its rate. */
    private static JsonObject given(JsonObject topic, JsonElement answer, int duration, double rate) {
        String raw = answer == null || answer.isJsonNull() ? "" : answer.isJsonPrimitive() ? answer.getAsString() : answer.toString();
        return obj("id", num(topic, "id"), "itemType", str(topic, "itemType"), "answer", raw, "userDuration", duration, "correctRate", rate);
    }

    /** Right when the answer matches the key: the answer text, the right options' ids, letters or texts; spoken ones score 60+. */
    static boolean right(JsonObject topic, JsonElement answer) {
        String given = text(answer);
        if (given.isEmpty()) {
            return false;
        }
        if (spoken(topic)) {
            return !given.matches("\\d+(\\.\\d+)?") || Double.parseDouble(given) >= 60;
        }
        if (str(topic, "itemType").equals("match")) {
            return pairs(given).equals(pairs(str(topic, "answer")));
        }
        if (str(topic, "itemType").equals("classify")) {
            Set<String> groups = groups(answerArray(given));
            return objects(topic.get("classifyCorrectBeanList")).stream().anyMatch(way -> groups.equals(groups(way.get("answerContent"))));
        }
        if (str(topic, "itemType").equals("drag")) {
            return norm(given.replace(",", " ")).equals(norm(str(topic, "answer").replace(",", " ")));
        }
        List<String> ids = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        List<String> contents = new ArrayList<>();
        List<JsonObject> options = objects(topic.get("optionList"));
        for (int i = 0; i < options.size(); i++) {
            if (str(options.get(i), "isCorrect").equals("1")) {
                ids.add(str(options.get(i), "optionId"));
                letters.add(String.valueOf((char) ('a' + i)));
                contents.add(str(options.get(i), "optionContent"));
            }
        }
        Set<String> keys = new HashSet<>(Arrays.asList(norm(str(topic, "answer")), norm(String.join(",", ids)),
                norm(String.join(",", letters)), norm(String.join(",", contents))));
        keys.remove("");
        return keys.contains(norm(given));
    }

    /** Match answers as "source>target" pairs, whatever their order. */
    private static Set<String> pairs(String text) {
        Set<String> out = new HashSet<>();
        for (JsonObject pair : objects(answerArray(text))) {
            out.add(str(pair, "source") + ">" + str(pair, "target"));
        }
        return out;
    }

    /** An answer of JSON objects; text() joins an array's items with commas, so the brackets are put back. */
    private static JsonElement answerArray(String text) {
        return parse(text.trim().startsWith("[") ? text : "[" + text + "]");
    }

    /** Classify answers as "classId>optionId" entries, whatever their order. */
    private static Set<String> groups(JsonElement classes) {
        Set<String> out = new HashSet<>();
        for (JsonObject group : objects(classes)) {
            if (group.has("optionId") && group.get("optionId").isJsonArray()) {
                group.getAsJsonArray("optionId").forEach(id -> out.add(str(group, "classId") + ">" + id.getAsString()));
            }
        }
        return out;
    }

    private static boolean spoken(JsonObject topic) {
        return str(topic, "itemType").startsWith("oral") && !str(topic, "itemType").equals("oralMath");
    }

    /** An answer as text: arrays (also sent as JSON text) joined with commas. */
    private static String text(JsonElement answer) {
        if (answer == null || answer.isJsonNull()) {
            return "";
        }
        if (answer.isJsonPrimitive()) {
            JsonElement inner = parse(answer.getAsString());
            return inner != null && inner.isJsonArray() ? text(inner) : answer.getAsString().trim();
        }
        if (answer.isJsonArray()) {
            List<String> parts = new ArrayList<>();
            answer.getAsJsonArray().forEach(e -> parts.add(e.isJsonPrimitive() ? e.getAsString() : e.toString()));
            return String.join(",", parts);
        }
        return answer.toString();
    }

    private static List<String> parts(String text) {
        return Arrays.stream(text.split(",")).map(String::trim).collect(Collectors.toList());
    }

    private static String norm(String text) {
        return Arrays.stream(text.replaceAll("[\\s\\[\\]\"'×]", "").toLowerCase().split(",")).sorted().collect(Collectors.joining(","));
    }

    private static int star(double rate) {
        return rate >= 0.9 ? 3 : rate >= 0.6 ? 2 : rate > 0 ? 1 : 0;
    }

    /** Logs an answer for the statistics and keeps a wrong one in the user's collection. */
    private static void record(BackendServer s, String uid, JsonObject topic, JsonObject answer, boolean ok, String source) {
        JsonObject u = s.find("users", "userId", uid);
        List<JsonObject> classes = AccountRoutes.classInfos(s, uid);
        s.col("answerLog").add(obj("userId", toInt(uid), "exerciseId", str(topic, "exerciseId"), "right", ok ? 1 : 0,
                "classId", classes.isEmpty() ? 0 : num(classes.get(0), "classId"), "grade", num(u, "grade"), "schoolId", num(u, "schoolId")));
        if (!ok && answer != null && !source.isEmpty()) {
            s.delete("mistakes", m -> str(m, "userId").equals(uid) && str(m, "exerciseId").equals(str(topic, "exerciseId")));
            s.insert("mistakes", "mistakeId", obj("userId", toInt(uid), "exerciseId", str(topic, "exerciseId"), "bookId", num(topic, "bookId"),
                    "bookName", str(topic, "bookName"), "catalogId", num(topic, "catalogId"), "catalogName", str(topic, "catalogName"),
                    "disciplineCode", str(topic, "disciplineCode"), "source", source, "studentAnswer", answer.get("answer"), "createTime", now()));
        }
    }

    // ---- homework helpers ----

    /** A HomeworkTaskInfoBean for a list: a student's status and score, or the teacher's counts. */
    private static JsonObject brief(BackendServer s, JsonObject task, JsonObject record) {
        JsonObject o = task.deepCopy();
        o.remove("items");
        o.remove("students");
        List<JsonObject> models = models(s, task);
        o.addProperty("modelName", models.stream().map(m -> str(m, "modelName")).collect(Collectors.joining(",")));
        o.addProperty("itemNum", models.stream().mapToInt(m -> m.getAsJsonArray("itemlist").size()).sum());
        o.addProperty("schoolId", num(s.find("users", "userId", num(task, "userId")), "schoolId"));
        String now = now();
        o.addProperty("examStatus", now.compareTo(str(task, "startDate")) < 0 ? 0 : now.compareTo(str(task, "finishDate")) <= 0 ? 1 : 2);
        List<JsonObject> records = s.all("records").stream().filter(x -> num(x, "taskId") == num(task, "id")).collect(Collectors.toList());
        o.addProperty("classInfos", records.stream().map(x -> str(s.find("classes", "classId", num(x, "classId")), "className"))
                .distinct().collect(Collectors.joining("、")));
        if (record != null) {
            o.addProperty("recordStatus", num(record, "recordStatus"));
            o.addProperty("score", str(record, "score"));
        } else {
            Function<Integer, Long> count = status -> records.stream().filter(x -> num(x, "recordStatus") == status).count();
            o.add("recordStatusVO", obj("nodoNum", count.apply(0), "submitNum", count.apply(1), "reviseNum", count.apply(2),
                    "finishNum", count.apply(3)));
            o.addProperty("taskStatus", !records.isEmpty() && count.apply(3) == records.size() ? 1 : 0);
        }
        return o;
    }

    /** A task's detail: for a student with their record; without one with each class's students. */
    private static JsonObject detail(BackendServer s, Req r, String studentId) {
        JsonObject task = s.must("tasks", "id", r.need("taskId"), "作业");
        if (!studentId.isEmpty()) {
            JsonObject record = s.all("records").stream().filter(x -> num(x, "taskId") == num(task, "id") && str(x, "userId").equals(studentId))
                    .findFirst().orElseThrow(() -> fail("没有该学生的作业记录"));
            JsonObject o = brief(s, task, record);
            o.add("modelList", tree(models(s, task)));
            JsonObject info = pick(record, "id", "taskId", "userId", "classId", "recordStatus", "content", "attachUrl", "score",
                    "correctRate", "updateTime", "teacherCorrectInfo");
            JsonObject u = s.find("users", "userId", studentId);
            info.addProperty("userName", str(u, "userName"));
            info.addProperty("grade", num(s.find("classes", "classId", num(record, "classId")), "grade"));
            info.addProperty("schoolId", num(u, "schoolId"));
            List<JsonObject> models = models(s, task);
            for (JsonObject model : models) {
                JsonArray topics = new JsonArray();
                objects(model.get("itemlist")).forEach(t -> topics.add(answered(t, answerFor(objects(record.get("answers")), t, null))));
                model.add("itemlist", topics);
                model.addProperty("correctRate", objects(topics).stream().mapToInt(t -> num(t, "optionState")).average().orElse(0));
            }
            info.add("modelList", tree(models));
            o.add("studentRecordInfo", info);
            return o;
        }
        JsonObject o = brief(s, task, null);
        o.add("modelList", tree(models(s, task)));
        Map<Integer, JsonObject> classes = new LinkedHashMap<>();
        for (JsonObject record : s.all("records")) {
            JsonObject c = s.find("classes", "classId", num(record, "classId"));
            JsonObject u = s.find("users", "userId", num(record, "userId"));
            if (num(record, "taskId") != num(task, "id") || c == null || u == null) {
                continue;
            }
            JsonObject info = classes.computeIfAbsent(num(c, "classId"), k -> obj("classId", k, "className", str(c, "className"),
                    "grade", num(c, "grade"), "gradeName", str(c, "gradeName"), "disciplineCode", str(task, "disciplineCode"),
                    "disciplineName", str(task, "disciplineName"), "studentList", new JsonArray()));
            info.getAsJsonArray("studentList").add(obj("userId", num(u, "userId"), "userName", str(u, "userName"), "logoUrl", str(u, "logoUrl"),
                    "classId", num(c, "classId"), "className", str(c, "className"), "recordId", num(record, "id"),
                    "recordStatus", num(record, "recordStatus"), "status", num(record, "recordStatus"), "score", str(record, "score"),
                    "correctRate", dbl(record, "correctRate"), "updateTime", str(record, "updateTime")));
        }
        o.add("classList", tree(new ArrayList<>(classes.values())));
        return o;
    }

    private static JsonObject ownRecord(BackendServer s, String recordId, String userId) {
        JsonObject record = s.must("records", "id", recordId, "作业记录");
        if (!str(record, "userId").equals(userId)) {
            throw fail("不是你的作业");
        }
        return record;
    }

    /** Grades an objective submission, completes the record and answers its correct rate. */
    private static double submit(BackendServer s, JsonObject record, String itemsText) {
        JsonObject task = s.must("tasks", "id", num(record, "taskId"), "作业");
        if (num(record, "recordStatus") == 3) {
            throw fail("作业已提交，不能重复提交");
        }
        if (str(task, "taskType").equals("exam") && now().compareTo(str(task, "startDate")) < 0) {
            throw fail("测试尚未开始");
        }
        JsonArray items = array(itemsText);
        int total = 0;
        int right = 0;
        for (JsonObject model : models(s, task)) {
            for (JsonObject topic : objects(model.get("itemlist"))) {
                JsonObject answer = answerFor(objects(items), topic, null);
                boolean ok = answer != null && right(topic, answer.get("answer"));
                total++;
                right += ok ? 1 : 0;
                record(s, str(record, "userId"), topic, answer, ok, "homework");
            }
        }
        double rate = total == 0 ? 0 : (double) right / total;
        record.add("answers", items);
        record.addProperty("recordStatus", 3);
        record.addProperty("correctRate", rate);
        record.addProperty("score", String.format("%.2f", rate));
        record.addProperty("updateTime", now());
        return rate;
    }

    /** Keeps tasks that fit the list's filters: discipline, a word of the title, one day or the last N days. */
    private static boolean listed(JsonObject task, Req r, String keyword) {
        String created = str(task, "createTime");
        String day = day(r.s("searchDate"));
        return (r.s("disciplineCode").isEmpty() || str(task, "disciplineCode").equals(r.s("disciplineCode")))
                && (keyword.isEmpty() || str(task, "title").contains(keyword))
                && (day.isEmpty() || created.startsWith(day))
                && (r.i("dataNum") <= 0 || created.compareTo(LocalDate.now().minusDays(r.i("dataNum")).toString()) >= 0);
    }

    /** "2024-3-5" as "2024-03-05"; other text unchanged. */
    private static String day(String date) {
        String[] p = date.trim().replace('/', '-').split("-");
        return p.length == 3 && date.length() <= 10 ? String.format("%04d-%02d-%02d", toInt(p[0]), toInt(p[1]), toInt(p[2])) : date.trim();
    }

    private static long seconds(String dateTime) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime() / 1000;
        } catch (Exception e) {
            throw fail("时间格式不正确");
        }
    }

    // ---- self-test helpers ----

    private static List<JsonObject> paperTopics(BackendServer s, JsonObject paper) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonElement id : paper.getAsJsonArray("itemIds")) {
            JsonObject topic = s.find("exercises", "id", id.getAsString());
            if (topic != null) {
                topics.add(topic);
            }
        }
        return topics;
    }

    /** A SelfTestingBean: the paper with its topics (answered once graded). */
    private static JsonObject paper(BackendServer s, JsonObject paper) {
        JsonObject o = paper.deepCopy();
        o.remove("answers");
        o.remove("itemIds");
        List<JsonObject> answers = objects(paper.get("answers"));
        o.add("itemList", tree(paperTopics(s, paper).stream().map(t -> num(paper, "status") == 1 ? answered(t, answerFor(answers, t, null))
                : t.deepCopy()).collect(Collectors.toList())));
        return o;
    }

    /** The user's wrong answers, newest first, of one discipline if the request names it. */
    private static List<JsonObject> mistakes(BackendServer s, Req r) {
        r.need("userId");
        return s.where("mistakes", r, "userId", "disciplineCode").stream().sorted(NEWEST).collect(Collectors.toList());
    }

    private static JsonObject mistakeTopic(BackendServer s, JsonObject m) {
        JsonObject topic = s.find("exercises", "exerciseId", str(m, "exerciseId"));
        JsonObject t = topic == null ? new JsonObject() : topic.deepCopy();
        t.addProperty("mistakeId", num(m, "mistakeId"));
        t.add("studentAnswer", given(t, m.get("studentAnswer"), 0, dbl(m, "correctRate")));
        t.addProperty("source", str(m, "source"));
        t.addProperty("createTime", str(m, "createTime"));
        return t;
    }

    private static void count(JsonObject stat, String suffix, List<JsonObject> log) {
        stat.addProperty("totalTime" + suffix, log.size());
        stat.addProperty("wrongTime" + suffix, log.stream().filter(a -> num(a, "right") == 0).count());
    }

    private static int sum(List<JsonObject> list, String key) {
        return list.stream().mapToInt(o -> num(o, key)).sum();
    }

    // ---- reports ----

    /** Whether a date falls in the year, season and month the request names (0 = any). */
    private static boolean inPeriod(String date, Req r) {
        if (date.length() < 7) {
            return false;
        }
        int year = toInt(date.substring(0, 4));
        int month = toInt(date.substring(5, 7));
        return (r.i("year") <= 0 || r.i("year") == year) && (r.i("month") <= 0 || r.i("month") == month)
                && (r.i("season") <= 0 || r.i("season") == (month - 1) / 3 + 1);
    }

    private static String axis(String date) {
        return date.length() >= 10 ? toInt(date.substring(5, 7)) + "-" + toInt(date.substring(8, 10)) : date;
    }

    /** HKRptDetailBean from the homework records of the user (or class) in the period. */
    private static JsonObject taskReport(BackendServer s, Req r) {
        List<JsonObject[]> done = new ArrayList<>();
        for (JsonObject record : s.where("records", r, "userId", "classId")) {
            JsonObject task = s.find("tasks", "id", num(record, "taskId"));
            if (task != null && inPeriod(str(task, "createTime"), r)) {
                done.add(new JsonObject[]{record, task});
            }
        }
        int[] stars = new int[6];
        int finished = 0;
        int starSum = 0;
        Map<String, int[]> byDay = new LinkedHashMap<>();
        Map<String, Integer> byType = new LinkedHashMap<>();
        done.sort(Comparator.comparing(p -> str(p[1], "createTime")));
        for (JsonObject[] pair : done) {
            int status = num(pair[0], "recordStatus");
            String type = str(pair[1], "taskType");
            int star = status == 0 ? 0 : Arrays.asList("oral", "written").contains(type) ? Math.min(5, toInt(str(pair[0], "score")))
                    : (int) Math.round(dbl(pair[0], "correctRate") * 5);
            finished += status > 0 ? 1 : 0;
            starSum += star;
            stars[status == 0 ? 0 : Math.max(2, star)]++;
            int[] day = byDay.computeIfAbsent(axis(str(pair[1], "createTime")), k -> new int[2]);
            day[0] += status > 0 ? 1 : 0;
            day[1]++;
            byType.merge(s.name(type), 1, Integer::sum);
        }
        int total = done.size();
        List<JsonObject> countStat = new ArrayList<>();
        byDay.forEach((x, n) -> countStat.add(obj("finishNum", n[0], "totalNum", n[1], "xAxis", x)));
        List<JsonObject> taskStat = new ArrayList<>();
        byType.forEach((type, n) -> taskStat.add(obj("taskType", type, "taskNum", n, "percentRate", Math.round(100.0 * n / total))));
        return obj("totalStat", obj("finishRate", total == 0 ? 0 : (double) finished / total, "star", finished == 0 ? 0 : starSum / finished,
                        "finishNum", finished, "totalNum", total),
                "countStat", countStat, "taskStat", taskStat,
                "starStat", obj("star5", stars[5], "star4", stars[4], "star3", stars[3], "star2", stars[2], "noDo", stars[0]));
    }

    /** STRptDetailBean from the graded self tests of the user (or class) in the period. */
    private static JsonObject testReport(BackendServer s, Req r) {
        List<JsonObject> papers = s.where("selfTests", r, "userId", "classId").stream()
                .filter(o -> num(o, "status") == 1 && inPeriod(str(o, "createTime"), r))
                .sorted(Comparator.comparing((JsonObject o) -> str(o, "createTime"))).collect(Collectors.toList());
        Function<String, List<JsonObject>> of = code -> papers.stream().filter(o -> str(o, "disciplineCode").equals(code)).collect(Collectors.toList());
        Function<List<JsonObject>, Double> avg = list -> list.stream().mapToDouble(o -> dbl(o, "correctRate")).average().orElse(0);
        Map<String, JsonObject> byDay = new LinkedHashMap<>();
        for (JsonObject p : papers) {
            String date = str(p, "createTime");
            JsonObject day = byDay.computeIfAbsent(axis(date), k -> obj("chineseCount", 0, "mathCount", 0, "englishCount", 0, "totalCount", 0,
                    "xAxis", k, "month", toInt(date.substring(5, 7)), "day", toInt(date.substring(8, 10))));
            String key = str(p, "disciplineCode").equals("Math") ? "mathCount" : str(p, "disciplineCode").equals("English") ? "englishCount" : "chineseCount";
            day.addProperty(key, num(day, key) + 1);
            day.addProperty("totalCount", num(day, "totalCount") + 1);
        }
        return obj("totalStat", obj("itemNum", sum(papers, "itemNum"), "testNum", papers.size(), "avgRate", avg.apply(papers)),
                "ratioStat", obj("chinese", of.apply("Chinese").size(), "maths", of.apply("Math").size(), "english", of.apply("English").size()),
                "avgRateStat", obj("chineseRate", avg.apply(of.apply("Chinese")), "mathRate", avg.apply(of.apply("Math")),
                        "englishRate", avg.apply(of.apply("English"))),
                "countStat", new ArrayList<>(byDay.values()));
    }

    /** StudyRptDetailBean from the study time logged for the user (or class) in the period. */
    private static JsonObject studyReport(BackendServer s, Req r) {
        List<JsonObject> logs = s.where("studyLogs", r, "userId", "classId").stream().filter(o -> inPeriod(str(o, "startTime"), r))
                .sorted(Comparator.comparing((JsonObject o) -> str(o, "startTime"))).collect(Collectors.toList());
        Map<String, Integer> byDay = new LinkedHashMap<>();
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (String type : new String[]{"sound", "microclass", "ebook", "reading"}) {
            byType.put(s.name(type), 0);
        }
        JsonObject kb = new JsonObject();
        JsonObject kw = new JsonObject();
        for (JsonObject log : logs) {
            byDay.merge(axis(str(log, "startTime")), num(log, "duration"), Integer::sum);
            String name = s.name(str(log, "objectType"));
            if (byType.containsKey(name)) {
                byType.merge(name, num(log, "duration"), Integer::sum);
            }
            JsonObject detail = str(log, "sourceType").equals("kw") ? kw : kb;
            String discipline = str(log, "disciplineName").isEmpty() ? "其他" : str(log, "disciplineName");
            detail.addProperty(discipline, num(detail, discipline) + 1);
        }
        String hobby = byType.entrySet().stream().filter(e -> e.getValue() > 0).max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse("");
        JsonObject ratio = tree(byType).getAsJsonObject();
        ratio.add("kbDetail", kb);
        ratio.add("kwDetail", kw);
        List<JsonObject> countStat = new ArrayList<>();
        byDay.forEach((x, seconds) -> countStat.add(obj("duration", seconds, "xAxis", x)));
        return obj("totalStat", obj("duration", sum(logs, "duration"), "bookNum",
                        logs.stream().map(o -> str(o, "productId")).distinct().count(), "hobby", hobby),
                "countStat", countStat, "timeStat", tree(byType), "ratioStat", ratio.toString());
    }
}
