/*
 * Holds one topic and converts the student's answer between the options the screens edit and the
 * single text exchanged with the server. buildAnswer reads optionList, classList or the speech
 * evaluation according to itemType, and it feeds toTopicResult, toExamResult and
 * toMistakeTopicResult, which differ only in how they treat an empty answer and which ids they put
 * into the TopicResult. applyAnswer reverses that form, and the two init methods call it before
 * markBlanks, which grades each blank against fillBlankCorrectBean by reading the answers just
 * written. Both directions change the same TopicOptionBean objects, and for drag topics
 * applyAnswer reorders optionList itself. writeToParcel and the Parcel constructor, with the two
 * nested Parcelable holders, carry the whole tree through a Parcel, including the questions in
 * subList.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyrevel.wisdom.config.TopicTypeConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One topic (question) of an exercise, homework, self test or mistake book, together with the
 * student's answer to it.
 * <p>
 * The text is topic, where each "$##$" stands for the contentList entry of the same order; the
 * stem's pictures and sounds are topicAttachBeanList. A "reading" topic holds its questions in
 * subList; a question taken out of it has the reading's id as pid (-1 for a top-level topic), the
 * reading's stem as readingAttachList, and topicPos / subPos as its numbers. The correct answers
 * are in the field of the topic's type: optionList (isCorrect) for choice and judgement,
 * fillBlankCorrectBean for the blank types, classifyCorrectBeanList, matchCorrectBeanList,
 * dragCorrectAnswerList, and axisFBBean holds the picture of an axis fill-blank.
 * <p>
 * While a topic is done the screens write the answer into its options (and, for oral topics, into
 * speechValuationBean); toTopicResult turns that into the text that is submitted. In review the
 * answer comes back from the server (studentAnswer for homework and mistakes, userAnswer with
 * optionState and userScore for self tests) and the init methods write it into the options again.
 */
public class TopicBean implements Parcelable {

    private int id;
    /**
     * Stays -1 unless it is set; toMistakeTopicResult tests for -1 to tell a top-level topic from
     * a question of a reading.
     */
    private int pid = -1;
    private String exerciseId = "";
    /**
     * 0 means the topic has no mistake record, and toMistakeTopicResult then submits the ordinary
     * id and pid.
     */
    private int mistakeId;
    private String itemType = "";
    private String title = "";
    private String topic = "";
    private String content = "";
    /**
     * JSON text whose "text" field is the explanation shown.
     */
    private String analyse = "";
    /**
     * Judgement marks: "normal" (√ / ×) or "tf" (T / F).
     */
    private String doingWay = "";
    /**
     * How many options a choice topic allows; "1" is a single choice.
     */
    private String selectionNumber = "1";
    /**
     * Unlike the other strings it starts as null, so a Parcel can carry null here and readString
     * gives null back.
     */
    private String modelName;
    private int bookId;
    private String bookName = "";
    private int catalogId;
    private String catalogName = "";

    private List<TopicAttachBean> topicAttachBeanList = new ArrayList<>();
    private List<TopicAttachBean> readingAttachList = new ArrayList<>();
    private List<TopicContentBean> contentList = new ArrayList<>();
    private List<TopicOptionBean> optionList = new ArrayList<>();
    private List<TopicOptionBean> selectFillBlankoptionList = new ArrayList<>();
    private List<TopicClassBean> classList = new ArrayList<>();
    private List<TopicBean> subList = new ArrayList<>();

    private FillBlankCorrectBean fillBlankCorrectBean = new FillBlankCorrectBean();
    private List<ClassifyCorrectBean> classifyCorrectBeanList = new ArrayList<>();
    private List<MatchCorrectBean> matchCorrectBeanList = new ArrayList<>();
    private List<MatchCorrectBean> dragCorrectAnswerList = new ArrayList<>();
    private AxisFBBean axisFBBean = new AxisFBBean();

    /**
     * Null when the server sent no answer; getStudentAnswer, hasStudentAnswer, getEvalScore and
     * initHomeworkStudentAnswers all branch on that.
     */
    private TopicResult studentAnswer;
    /**
     * Self-test answer in buildAnswer's form; while it is "" initSelfTestingStudentAnswers leaves
     * the options untouched.
     */
    private String userAnswer = "";
    /**
     * 1 right, 0 wrong, between for partly right; -1 while not checked.
     */
    private double optionState = -1;
    /**
     * Kept as text, as the server sends it; nothing in this class parses it.
     */
    private String userScore = "0";
    /**
     * Share of the class that got this topic right (for oral topics the average score / 100).
     */
    private double correctRate;

    private int topicPos;
    private int subPos;
    private int pageNo;
    /**
     * Seconds spent on the topic so far.
     */
    private int userDuration;
    private boolean checked;
    private TopicWrongNumStatBean statBean;
    private List<TopicChoiceOptionStatisticBean> choiceOptionStatList = new ArrayList<>();
    private SpeechValuationBean speechValuationBean;
    /**
     * Built from topicAttachBeanList on first use.
     */
    private transient List<AttachBean> attachBeanList;

    public TopicBean() {
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getMistakeId() {
        return mistakeId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnalyse() {
        return analyse;
    }

    public String getDoingWay() {
        return doingWay;
    }

    public String getSelectionNumber() {
        return selectionNumber;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public List<TopicAttachBean> getTopicAttachBeanList() {
        return topicAttachBeanList;
    }

    public List<TopicAttachBean> getReadingAttachList() {
        return readingAttachList;
    }

    public void setReadingAttachList(List<TopicAttachBean> readingAttachList) {
        this.readingAttachList = readingAttachList;
    }

    public List<TopicContentBean> getContentList() {
        return contentList;
    }

    public List<TopicOptionBean> getOptionList() {
        return optionList;
    }

    public List<TopicOptionBean> getSelectFillBlankoptionList() {
        return selectFillBlankoptionList;
    }

    public List<TopicClassBean> getClassList() {
        return classList;
    }

    public List<TopicBean> getSubList() {
        return subList;
    }

    public FillBlankCorrectBean getFillBlankCorrectBean() {
        return fillBlankCorrectBean;
    }

    public List<ClassifyCorrectBean> getClassifyCorrectBeanList() {
        return classifyCorrectBeanList;
    }

    public List<MatchCorrectBean> getMatchCorrectBeanList() {
        return matchCorrectBeanList;
    }

    public List<MatchCorrectBean> getDragCorrectAnswerList() {
        return dragCorrectAnswerList;
    }

    public AxisFBBean getAxisFBBean() {
        return axisFBBean;
    }

    /**
     * The answer the server holds for this topic. A topic without one gives an empty answer rated
     * 0, which shows as wrong.
     */
    public TopicResult getStudentAnswer() {
        // A fresh object is built on each call, so changes made to it are not kept, and
        // hasStudentAnswer still reports false afterwards.
        if (studentAnswer == null) {
            return new TopicResult(id, pid, itemType, "", 0);
        }
        return studentAnswer;
    }

    /**
     * Whether the server sent an answer of the student for this topic.
     */
    boolean hasStudentAnswer() {
        return studentAnswer != null;
    }

    public double getOptionState() {
        return optionState;
    }

    public String getUserScore() {
        return userScore;
    }

    /**
     * Score of an oral topic, 0 to 100, from the rate of the student's answer; 0 when there is no
     * answer.
     */
    public int getEvalScore() {
        if (studentAnswer == null) {
            return 0;
        }
        // Math.round of a double yields a long, hence the cast; a rate of 0.856 gives 85.6, which
        // rounds to 86.
        return (int) Math.round(studentAnswer.getCorrectRate() * 100);
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public int getTopicPos() {
        return topicPos;
    }

    public void setTopicPos(int topicPos) {
        this.topicPos = topicPos;
    }

    public int getSubPos() {
        return subPos;
    }

    public void setSubPos(int subPos) {
        this.subPos = subPos;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getUserDuration() {
        return userDuration;
    }

    public void setUserDuration(int userDuration) {
        this.userDuration = userDuration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public TopicWrongNumStatBean getStatBean() {
        return statBean;
    }

    public void setStatBean(TopicWrongNumStatBean statBean) {
        this.statBean = statBean;
    }

    public List<TopicChoiceOptionStatisticBean> getChoiceOptionStatList() {
        return choiceOptionStatList;
    }

    public void setChoiceOptionStatList(List<TopicChoiceOptionStatisticBean> choiceOptionStatList) {
        this.choiceOptionStatList = choiceOptionStatList;
    }

    /**
     * The evaluation state of an oral topic, made on first use with the topic text to read and
     * content as its translation.
     */
    public SpeechValuationBean getSpeechValuationBean() {
        // Once the bean exists, including one restored from a Parcel, later changes to topic or
        // content are not copied into it.
        if (speechValuationBean == null) {
            speechValuationBean = new SpeechValuationBean();
            // "" + id turns the int id into text, so an id of 57 becomes "57".
            speechValuationBean.setId("" + id);
            speechValuationBean.setEvaluationText(topic);
            speechValuationBean.setChinese(content);
        }
        return speechValuationBean;
    }

    /**
     * The stem's files (every part that is not text) as attachments, for the attachment list and
     * the image viewer.
     */
    public List<AttachBean> getAttachBeanList() {
        // Built once and then cached, so the result mirrors topicAttachBeanList as it was on the
        // first call.
        if (attachBeanList == null) {
            attachBeanList = new ArrayList<>();
            if (topicAttachBeanList != null) {
                for (TopicAttachBean part : topicAttachBeanList) {
                    // TextUtils.isEmpty is true for both null and "", so a file part that has no
                    // url is skipped.
                    if (!"text".equals(part.getAttachType()) && !TextUtils.isEmpty(part.getUrl())) {
                        AttachBean attachBean = new AttachBean();
                        attachBean.setFileType(part.getAttachType());
                        attachBean.setUrl(part.getUrl());
                        attachBeanList.add(attachBean);
                    }
                }
            }
        }
        return attachBeanList;
    }

    /**
     * The answer to submit, or null while the topic is not answered.
     */
    public TopicResult toTopicResult() {
        String answer = buildAnswer();
        // An empty answer is how every branch of buildAnswer reports "not answered", so the caller
        // gets null instead of a blank result.
        if (TextUtils.isEmpty(answer)) {
            return null;
        }
        return new TopicResult(id, pid, itemType, answer, userDuration);
    }

    /**
     * The answer to submit when an exam ends: an unanswered topic gives an empty answer.
     */
    public TopicResult toExamResult() {
        return new TopicResult(id, pid, itemType, buildAnswer(), userDuration);
    }

    /**
     * The answer to submit for a mistake-book topic, or null while it is not answered. It names
     * the mistake record: the mistake id stands where the topic id (for a question of a reading,
     * the reading's id) would be.
     */
    public TopicResult toMistakeTopicResult() {
        String answer = buildAnswer();
        if (TextUtils.isEmpty(answer)) {
            return null;
        }
        // With no mistake record the result names the topic exactly as toTopicResult does.
        if (mistakeId == 0) {
            return new TopicResult(id, pid, itemType, answer, userDuration);
        }
        // Top-level topic: the mistake id takes the topic id's place. For example, id 301, pid -1
        // and mistakeId 9 submit as (9, -1).
        if (pid == -1) {
            return new TopicResult(mistakeId, -1, itemType, answer, userDuration);
        }
        // Question of a reading: the question keeps its id and the mistake id takes the reading's
        // place. For example, id 301, pid 40 and mistakeId 9 submit as (301, 9).
        return new TopicResult(id, mistakeId, itemType, answer, userDuration);
    }

    /**
     * Writes the homework answer held by the server (studentAnswer) into the options, takes its
     * rate as optionState and marks each blank right or wrong.
     */
    public void initHomeworkStudentAnswers() {
        if (studentAnswer == null) {
            return;
        }
        // Must run before markBlanks, because markBlanks grades the studentAnswer values that
        // applyAnswer writes into the options.
        applyAnswer(studentAnswer.getAnswer());
        // Overwrites any rate held before with the server's rate for this answer.
        optionState = studentAnswer.getCorrectRate();
        markBlanks();
    }

    /**
     * Writes a self-test answer (userAnswer) into the options and marks each blank right or wrong.
     */
    public void initSelfTestingStudentAnswers() {
        // No null check is needed because applyAnswer returns at once on an empty answer;
        // optionState and userScore are left as they arrived from the server.
        applyAnswer(userAnswer);
        markBlanks();
    }

    private boolean isOralType() {
        return itemType.equals(TopicTypeConfig.OralWord) || itemType.equals(TopicTypeConfig.OralSentence)
                || itemType.equals(TopicTypeConfig.OralSection) || itemType.equals(TopicTypeConfig.OralChinese)
                || itemType.equals(TopicTypeConfig.OralExpression) || itemType.equals(TopicTypeConfig.OralAnswer)
                || itemType.equals(TopicTypeConfig.OralReadSing);
    }

    /**
     * Judgement counts as a blank type for building and applying answers, but markBlanks leaves it
     * out of grading.
     */
    private boolean isBlankType() {
        return itemType.equals(TopicTypeConfig.Judgement) || itemType.equals(TopicTypeConfig.FillBlank)
                || itemType.equals(TopicTypeConfig.PinyinBlank) || itemType.equals(TopicTypeConfig.SelectFillBlank)
                || itemType.equals(TopicTypeConfig.AxisFillBlank);
    }

    /**
     * The answer as it is submitted, "" when nothing is answered:
     * choice "12,15" (checked option ids); judgement and blanks ["1","0"] / ["3","x"] (one entry
     * per option); oral math [["3"],["5","7"]] (one array per line); match
     * [{"source":id,"target":id}]; classify [{"classId":id,"optionId":[ids]}]; drag [ids in the
     * order shown]; oral [{"url","score","result"}].
     */
    private String buildAnswer() {
        try {
            // Ids are joined in optionList order, not the order of clicks. With options 12, 13 and
            // 15, where 12 and 15 are checked, the answer is "12,15"; with none checked it is "",
            // meaning unanswered.
            if (itemType.equals(TopicTypeConfig.SingleChoice) || itemType.equals(TopicTypeConfig.MultipleChoice)) {
                StringBuilder builder = new StringBuilder();
                for (TopicOptionBean option : optionList) {
                    if (option.isCheckState()) {
                        // The comma goes before every id except the first, so the text has no
                        // leading or trailing separator.
                        if (builder.length() != 0) {
                            builder.append(",");
                        }
                        builder.append(option.getOptionId());
                    }
                }
                return builder.toString();
            } else if (isBlankType()) {
                JSONArray array = new JSONArray();
                boolean answered = false;
                for (TopicOptionBean option : optionList) {
                    // A null answer is written as "" so that every blank keeps its position. Two
                    // blanks with "3" and nothing give ["3",""].
                    String text = option.getStudentAnswer() == null ? "" : option.getStudentAnswer();
                    // A single filled blank makes the whole topic count as answered; with every
                    // blank empty the array is dropped and "" is returned.
                    answered |= !TextUtils.isEmpty(text);
                    array.put(text);
                }
                return answered ? array.toString() : "";
            } else if (itemType.equals(TopicTypeConfig.OralMath)) {
                JSONArray array = new JSONArray();
                boolean answered = false;
                for (TopicOptionBean option : optionList) {
                    JSONArray line = new JSONArray();
                    // Each option stands for one line and yields one inner array, even when the
                    // line is empty, so line positions stay aligned.
                    for (String text : option.getStudentMathsAnswer()) {
                        answered |= !TextUtils.isEmpty(text);
                        // A null entry is written as "" but does not count toward answered.
                        line.put(text == null ? "" : text);
                    }
                    array.put(line);
                }
                return answered ? array.toString() : "";
            } else if (itemType.equals(TopicTypeConfig.Match)) {
                JSONArray array = new JSONArray();
                for (TopicOptionBean option : optionList) {
                    // Only options that have a target are written. If source 4 is matched to 9 and
                    // source 5 is unmatched, the answer is [{"source":4,"target":9}].
                    if (!TextUtils.isEmpty(option.getStudentAnswer())) {
                        JSONObject pair = new JSONObject();
                        pair.put("source", option.getOptionId());
                        pair.put("target", option.getStudentAnswer());
                        array.put(pair);
                    }
                }
                return array.length() != 0 ? array.toString() : "";
            } else if (itemType.equals(TopicTypeConfig.Classify)) {
                // The keys are classIds in classList order, and LinkedHashMap keeps that order in
                // the output.
                Map<String, JSONArray> groups = new LinkedHashMap<>();
                for (TopicClassBean topicClass : classList) {
                    groups.put(topicClass.getClassId(), new JSONArray());
                }
                boolean answered = false;
                for (TopicOptionBean option : optionList) {
                    // The option's studentAnswer holds the chosen classId; an empty or unknown
                    // value finds no group, so that option is left out.
                    JSONArray group = groups.get(option.getStudentAnswer());
                    if (group != null) {
                        group.put(option.getOptionId());
                        answered = true;
                    }
                }
                // When no option is placed in any class the topic is unanswered, even though
                // classes exist.
                if (!answered) {
                    return "";
                }
                JSONArray array = new JSONArray();
                // Every class is written, empty ones too. Classes A and B with option 7 placed in
                // A give [{"classId":"A","optionId":[7]},{"classId":"B","optionId":[]}].
                for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
                    JSONObject classObject = new JSONObject();
                    classObject.put("classId", group.getKey());
                    classObject.put("optionId", group.getValue());
                    array.put(classObject);
                }
                return array.toString();
            } else if (itemType.equals(TopicTypeConfig.Drag)) {
                JSONArray array = new JSONArray();
                // Every option is written in its current order, so a drag topic is answered
                // whenever it has options, even if nothing was moved.
                for (TopicOptionBean option : optionList) {
                    array.put(option.getOptionId());
                }
                return array.length() != 0 ? array.toString() : "";
            } else if (isOralType()) {
                SpeechValuationBean speech = getSpeechValuationBean();
                // Without an uploaded voice path the oral topic counts as unanswered, whatever
                // score is held.
                if (TextUtils.isEmpty(speech.getWebVoicePath())) {
                    return "";
                }
                JSONObject record = new JSONObject();
                record.put("url", speech.getWebVoicePath());
                // Scores below 0 are written as 0, so the -1 that applyAnswer stores for a missing
                // score goes out as 0.
                record.put("score", Math.max(speech.getSpeechEvaluationScore(), 0));
                record.put("result", speech.getSpeechEvaluationResult());
                return new JSONArray().put(record).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Writes an answer in the form buildAnswer makes back into the options. An empty or malformed
     * answer leaves them as they are.
     */
    private void applyAnswer(String answer) {
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        try {
            if (itemType.equals(TopicTypeConfig.SingleChoice) || itemType.equals(TopicTypeConfig.MultipleChoice)) {
                List<String> ids = new ArrayList<>();
                // Each id is trimmed, so "12, 15" yields 12 and 15.
                for (String optionId : answer.split(",")) {
                    ids.add(optionId.trim());
                }
                for (TopicOptionBean option : optionList) {
                    // Every option is set, so any option whose id is not in the list ends up
                    // unchecked.
                    option.setCheckState(ids.contains(option.getOptionId()));
                }
            } else if (isBlankType()) {
                JSONArray array = new JSONArray(answer);
                // Answers are matched to options by index; extra entries are ignored, and options
                // past the end of the array keep their previous answer.
                for (int i = 0; i < optionList.size() && i < array.length(); i++) {
                    optionList.get(i).setStudentAnswer(array.optString(i));
                }
            } else if (itemType.equals(TopicTypeConfig.OralMath)) {
                JSONArray array = new JSONArray(answer);
                for (int i = 0; i < optionList.size() && i < array.length(); i++) {
                    // An entry that is not an array gives that line an empty answer.
                    JSONArray line = array.optJSONArray(i);
                    String[] texts = new String[line == null ? 0 : line.length()];
                    for (int j = 0; j < texts.length; j++) {
                        texts[j] = line.optString(j);
                    }
                    optionList.get(i).setStudentMathsAnswer(texts);
                }
            } else if (itemType.equals(TopicTypeConfig.Match)) {
                JSONArray array = new JSONArray(answer);
                // getJSONObject throws on an entry that is not an object; the catch then ends the
                // loop, and pairs already applied stay in the options.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject pair = array.getJSONObject(i);
                    // A pair whose source id matches no option is skipped.
                    TopicOptionBean option = findOption(pair.optString("source"));
                    if (option != null) {
                        option.setStudentAnswer(pair.optString("target"));
                    }
                }
            } else if (itemType.equals(TopicTypeConfig.Classify)) {
                JSONArray array = new JSONArray(answer);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject classObject = array.getJSONObject(i);
                    JSONArray ids = classObject.optJSONArray("optionId");
                    // A class without an optionId array places no options.
                    for (int j = 0; ids != null && j < ids.length(); j++) {
                        TopicOptionBean option = findOption(ids.optString(j));
                        if (option != null) {
                            // Each listed option gets the classId as its studentAnswer, the same
                            // form buildAnswer reads; options not listed keep what they had.
                            option.setStudentAnswer(classObject.optString("classId"));
                        }
                    }
                }
            } else if (itemType.equals(TopicTypeConfig.Drag)) {
                JSONArray array = new JSONArray(answer);
                // Rebuilds the order: ids named in the answer come first, then every remaining
                // option in its previous order. With options A, B, C and an answer [C, A] the
                // result is C, A, B.
                List<TopicOptionBean> ordered = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    TopicOptionBean option = findOption(array.optString(i));
                    // Duplicate ids and unknown ids are dropped, so no option is added twice.
                    if (option != null && !ordered.contains(option)) {
                        ordered.add(option);
                    }
                }
                // Options the answer leaves out are appended instead of lost, so the list keeps
                // its full size.
                for (TopicOptionBean option : optionList) {
                    if (!ordered.contains(option)) {
                        ordered.add(option);
                    }
                }
                // clear and addAll keep the same list object, so whoever holds getOptionList's
                // result sees the new order.
                optionList.clear();
                optionList.addAll(ordered);
            } else if (isOralType()) {
                // Only the first record is read; an empty array throws, and the catch leaves the
                // bean as it was.
                JSONObject record = new JSONArray(answer).getJSONObject(0);
                SpeechValuationBean speech = getSpeechValuationBean();
                speech.setWebVoicePath(record.optString("url"));
                // A record without a score stores -1.
                speech.setSpeechEvaluationScore(record.optDouble("score", -1));
                speech.setSpeechEvaluationResult(record.optString("result"));
                // isPro is set to 1 only when a result text came back; otherwise it keeps its
                // previous value.
                if (!TextUtils.isEmpty(speech.getSpeechEvaluationResult())) {
                    speech.setIsPro(1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first option whose id equals the given text, or null; every caller skips null.
     */
    private TopicOptionBean findOption(String optionId) {
        for (TopicOptionBean option : optionList) {
            if (option.getOptionId().equals(optionId)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Sets isRight of each blank: 1 when the trimmed answer equals one of the accepted answers of
     * that blank, otherwise 0. Blanks without correct-answer data are left unchecked.
     */
    private void markBlanks() {
        // Nothing is graded without correct-answer data, so isRight keeps whatever value it had.
        if (!isBlankType() || itemType.equals(TopicTypeConfig.Judgement) || fillBlankCorrectBean == null
                || fillBlankCorrectBean.getData() == null) {
            return;
        }
        List<SingleFBCorrectBean> data = fillBlankCorrectBean.getData();
        // Blanks and correct entries are paired by index; blanks beyond data.size() keep their
        // previous isRight.
        for (int i = 0; i < optionList.size() && i < data.size(); i++) {
            // Both sides are trimmed before they are compared, and a null answer becomes "", which
            // can match only an empty accepted answer.
            String text = optionList.get(i).getStudentAnswer() == null ? "" : optionList.get(i).getStudentAnswer().trim();
            boolean right = false;
            // answerContent is checked first, then answerText. An answer " 5 " against
            // answerContent ["5","five"] becomes "5", matches, and sets isRight to 1.
            for (String[] accepted : new String[][]{data.get(i).getAnswerContent(), data.get(i).getAnswerText()}) {
                // The !right test stops both loops as soon as one accepted answer matches; a null
                // array or null entry never matches.
                for (int j = 0; accepted != null && j < accepted.length && !right; j++) {
                    right = accepted[j] != null && accepted[j].trim().equals(text);
                }
            }
            optionList.get(i).setIsRight(right ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor, which reads the fields back
        // in exactly this order; adding or moving a field means changing both places.
        dest.writeInt(this.id);
        dest.writeInt(this.pid);
        dest.writeString(this.exerciseId);
        dest.writeInt(this.mistakeId);
        dest.writeString(this.itemType);
        dest.writeString(this.title);
        dest.writeString(this.topic);
        dest.writeString(this.content);
        dest.writeString(this.analyse);
        dest.writeString(this.doingWay);
        dest.writeString(this.selectionNumber);
        dest.writeString(this.modelName);
        dest.writeInt(this.bookId);
        dest.writeString(this.bookName);
        dest.writeInt(this.catalogId);
        dest.writeString(this.catalogName);
        // For a null list writeTypedList writes a marker, and createTypedArrayList then returns
        // null, so null lists survive as null.
        dest.writeTypedList(this.topicAttachBeanList);
        dest.writeTypedList(this.readingAttachList);
        dest.writeTypedList(this.contentList);
        dest.writeTypedList(this.optionList);
        dest.writeTypedList(this.selectFillBlankoptionList);
        dest.writeTypedList(this.classList);
        // Each question of a reading is written through this same method, so nested topics travel
        // recursively.
        dest.writeTypedList(this.subList);
        dest.writeParcelable(this.fillBlankCorrectBean, flags);
        dest.writeTypedList(this.classifyCorrectBeanList);
        dest.writeTypedList(this.matchCorrectBeanList);
        dest.writeTypedList(this.dragCorrectAnswerList);
        dest.writeParcelable(this.axisFBBean, flags);
        // A null answer is carried as null, so hasStudentAnswer and getStudentAnswer behave the
        // same after a round trip.
        dest.writeParcelable(this.studentAnswer, flags);
        dest.writeString(this.userAnswer);
        dest.writeDouble(this.optionState);
        dest.writeString(this.userScore);
        dest.writeDouble(this.correctRate);
        dest.writeInt(this.topicPos);
        dest.writeInt(this.subPos);
        dest.writeInt(this.pageNo);
        dest.writeInt(this.userDuration);
        // Stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.statBean, flags);
        dest.writeTypedList(this.choiceOptionStatList);
        // Null when getSpeechValuationBean was never called; after reading, that method then
        // builds a fresh bean from topic and content.
        dest.writeParcelable(this.speechValuationBean, flags);
    }

    protected TopicBean(Parcel in) {
        // Reads in the same order as writeToParcel; a single mismatch shifts every later field.
        this.id = in.readInt();
        this.pid = in.readInt();
        this.exerciseId = in.readString();
        this.mistakeId = in.readInt();
        this.itemType = in.readString();
        this.title = in.readString();
        this.topic = in.readString();
        this.content = in.readString();
        this.analyse = in.readString();
        this.doingWay = in.readString();
        this.selectionNumber = in.readString();
        this.modelName = in.readString();
        this.bookId = in.readInt();
        this.bookName = in.readString();
        this.catalogId = in.readInt();
        this.catalogName = in.readString();
        this.topicAttachBeanList = in.createTypedArrayList(TopicAttachBean.CREATOR);
        this.readingAttachList = in.createTypedArrayList(TopicAttachBean.CREATOR);
        this.contentList = in.createTypedArrayList(TopicContentBean.CREATOR);
        this.optionList = in.createTypedArrayList(TopicOptionBean.CREATOR);
        this.selectFillBlankoptionList = in.createTypedArrayList(TopicOptionBean.CREATOR);
        this.classList = in.createTypedArrayList(TopicClassBean.CREATOR);
        // Uses this class's own CREATOR, so questions of a reading are rebuilt as full TopicBeans.
        this.subList = in.createTypedArrayList(TopicBean.CREATOR);
        // readParcelable needs a class loader that can find the bean's class; if null was written,
        // the field comes back null.
        this.fillBlankCorrectBean = in.readParcelable(FillBlankCorrectBean.class.getClassLoader());
        this.classifyCorrectBeanList = in.createTypedArrayList(ClassifyCorrectBean.CREATOR);
        this.matchCorrectBeanList = in.createTypedArrayList(MatchCorrectBean.CREATOR);
        this.dragCorrectAnswerList = in.createTypedArrayList(MatchCorrectBean.CREATOR);
        this.axisFBBean = in.readParcelable(AxisFBBean.class.getClassLoader());
        this.studentAnswer = in.readParcelable(TopicResult.class.getClassLoader());
        this.userAnswer = in.readString();
        this.optionState = in.readDouble();
        this.userScore = in.readString();
        this.correctRate = in.readDouble();
        this.topicPos = in.readInt();
        this.subPos = in.readInt();
        this.pageNo = in.readInt();
        this.userDuration = in.readInt();
        // Any nonzero byte is taken as true.
        this.checked = in.readByte() != 0;
        this.statBean = in.readParcelable(TopicWrongNumStatBean.class.getClassLoader());
        this.choiceOptionStatList = in.createTypedArrayList(TopicChoiceOptionStatisticBean.CREATOR);
        this.speechValuationBean = in.readParcelable(SpeechValuationBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopicBean> CREATOR = new Parcelable.Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    /**
     * The accepted answers of the blank types, one entry per blank in option order.
     */
    public static class FillBlankCorrectBean implements Parcelable {

        /**
         * One entry per blank, in option order; markBlanks pairs them with optionList by index.
         */
        private List<SingleFBCorrectBean> data = new ArrayList<>();

        public FillBlankCorrectBean() {
        }

        public List<SingleFBCorrectBean> getData() {
            return data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null data list is written as a marker and read back as null.
            dest.writeTypedList(this.data);
        }

        protected FillBlankCorrectBean(Parcel in) {
            // Reads the single list that writeToParcel writes.
            this.data = in.createTypedArrayList(SingleFBCorrectBean.CREATOR);
        }

        public static final Parcelable.Creator<FillBlankCorrectBean> CREATOR = new Parcelable.Creator<FillBlankCorrectBean>() {
            @Override
            public FillBlankCorrectBean createFromParcel(Parcel source) {
                return new FillBlankCorrectBean(source);
            }

            @Override
            public FillBlankCorrectBean[] newArray(int size) {
                return new FillBlankCorrectBean[size];
            }
        };
    }

    /**
     * The picture of an axis fill-blank topic and where its blanks lie on it.
     */
    public static class AxisFBBean implements Parcelable {

        /**
         * Starts as an empty object instead of null, so callers of getImage get an instance before
         * any data arrives.
         */
        private AxisFBImageBean image = new AxisFBImageBean();
        private List<AxisBlankPositionBean> data = new ArrayList<>();

        public AxisFBBean() {
        }

        public AxisFBImageBean getImage() {
            return image;
        }

        public List<AxisBlankPositionBean> getData() {
            return data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The image goes first and the positions second; the Parcel constructor reads them in
            // that order.
            dest.writeParcelable(this.image, flags);
            dest.writeTypedList(this.data);
        }

        protected AxisFBBean(Parcel in) {
            // If null was written for the image it comes back null here, unlike the empty default
            // the no-arg constructor gives.
            this.image = in.readParcelable(AxisFBImageBean.class.getClassLoader());
            this.data = in.createTypedArrayList(AxisBlankPositionBean.CREATOR);
        }

        public static final Parcelable.Creator<AxisFBBean> CREATOR = new Parcelable.Creator<AxisFBBean>() {
            @Override
            public AxisFBBean createFromParcel(Parcel source) {
                return new AxisFBBean(source);
            }

            @Override
            public AxisFBBean[] newArray(int size) {
                return new AxisFBBean[size];
            }
        };
    }
}
