/*
 * Carries one homework task, for either a teacher's or a student's view, between Android
 * components as a Parcel. The Parcel constructor reads every field in the order writeToParcel
 * writes it. The nested RecordStatusVO, HKStudentRecordBean, TopicModelBean and AttachBean values
 * go through their own parcel code, so the whole tree is rebuilt in one pass. attachBeanList is
 * filled only once initAttachBeanList parses attachUrl, and pageNo is set from outside through
 * setPageNo.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A homework task (taskType "oral", "written", "objective", "evaluation" or "exam"; see
 * HomeworkTypeConfig) as listed for a teacher or a student, or with its detail.
 * <p>
 * For a teacher: taskStatus 1 is finished, recordStatusVO counts the students per state, classInfos
 * names the classes and classList holds them with their students. For a student: recordStatus
 * (0 not done, 1 waiting for marking, 2 to be corrected, 3 finished), score, examStatus of an exam
 * (0 not started, 1 running, 2 ended) and studentRecordInfo, the student's own record.
 * modelName joins the names of the task's models with ",". The task's attachments come as the JSON
 * text attachUrl and are read into attachBeanList by initAttachBeanList.
 */
public class HomeworkTaskInfoBean implements Parcelable {

    private int id;
    /**
     * Unlike title and content, this has no empty-string default. It is null until set, so a call
     * such as taskType.equals(...) throws when it was never given.
     */
    private String taskType;
    private String title = "";
    private String content = "";
    /**
     * This is also null by default. setModelName lets a caller store the joined model names after
     * the task is loaded.
     */
    private String modelName;
    private String disciplineCode = "";
    private String disciplineName = "";
    private int grade;
    private String gradeName = "";
    private int schoolId;
    /**
     * Name of the teacher who posted the task.
     */
    private String userName = "";
    private String createTime = "";
    private String startDate = "";
    private String finishDate = "";
    /**
     * Seconds an exam lasts.
     */
    private int examDuration;
    private int itemNum;
    private int taskStatus;
    private int recordStatus;
    private int examStatus;
    private String score = "";
    private String classInfos = "";
    /**
     * It starts as an empty RecordStatusVO, so all three counts read as zero when none were given.
     * readParcelable returns null if a null was written, so the non-null default does not hold
     * after a Parcel trip in that case.
     */
    private RecordStatusVO recordStatusVO = new RecordStatusVO();
    private List<ClassInfoBean> classList = new ArrayList<>();
    private List<TopicModelBean> modelList = new ArrayList<>();
    /**
     * This is null unless a record was supplied. writeParcelable and readParcelable carry that
     * null through a Parcel.
     */
    private HKStudentRecordBean studentRecordInfo;
    private String attachUrl = "";
    /**
     * transient keeps it out of Java serialization, but writeToParcel still carries it. A list
     * parsed before parceling therefore arrives already filled.
     */
    private transient List<AttachBean> attachBeanList = new ArrayList<>();
    /**
     * The list page the task was loaded with.
     */
    private int pageNo;

    public HomeworkTaskInfoBean() {
    }

    public int getId() {
        return id;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDisciplineCode() {
        return disciplineCode;
    }

    public String getDisciplineName() {
        return disciplineName;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    /**
     * Returns seconds, so a 90-minute exam gives 5400; divide by 60 for minutes.
     */
    public int getExamDuration() {
        return examDuration;
    }

    public int getItemNum() {
        return itemNum;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getRecordStatus() {
        return recordStatus;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public String getScore() {
        return score;
    }

    public String getClassInfos() {
        return classInfos;
    }

    public RecordStatusVO getRecordStatusVO() {
        return recordStatusVO;
    }

    public List<ClassInfoBean> getClassList() {
        return classList;
    }

    public List<TopicModelBean> getModelList() {
        return modelList;
    }

    public HKStudentRecordBean getStudentRecordInfo() {
        return studentRecordInfo;
    }

    public List<AttachBean> getAttachBeanList() {
        return attachBeanList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Reads attachUrl into a new attachBeanList.
     */
    public void initAttachBeanList() {
        // Builds a fresh list from attachUrl and replaces the old one, so calling it again does
        // not duplicate entries.
        attachBeanList = AttachBean.fromJsonList(attachUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.taskType);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.modelName);
        dest.writeString(this.disciplineCode);
        dest.writeString(this.disciplineName);
        dest.writeInt(this.grade);
        dest.writeString(this.gradeName);
        dest.writeInt(this.schoolId);
        dest.writeString(this.userName);
        dest.writeString(this.createTime);
        dest.writeString(this.startDate);
        dest.writeString(this.finishDate);
        dest.writeInt(this.examDuration);
        dest.writeInt(this.itemNum);
        dest.writeInt(this.taskStatus);
        dest.writeInt(this.recordStatus);
        dest.writeInt(this.examStatus);
        dest.writeString(this.score);
        dest.writeString(this.classInfos);
        dest.writeParcelable(this.recordStatusVO, flags);
        // Unlike the typed lists beside it, writeList stores each element with its class name
        // through writeValue. The reader must therefore pass ClassInfoBean's class loader to
        // resolve that name.
        dest.writeList(this.classList);
        dest.writeTypedList(this.modelList);
        dest.writeParcelable(this.studentRecordInfo, flags);
        dest.writeString(this.attachUrl);
        dest.writeTypedList(this.attachBeanList);
        // pageNo is written last. A field added before it must go at the same place in the Parcel
        // constructor, or every later read shifts.
        dest.writeInt(this.pageNo);
    }

    protected HomeworkTaskInfoBean(Parcel in) {
        this.id = in.readInt();
        this.taskType = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.modelName = in.readString();
        this.disciplineCode = in.readString();
        this.disciplineName = in.readString();
        this.grade = in.readInt();
        this.gradeName = in.readString();
        this.schoolId = in.readInt();
        this.userName = in.readString();
        this.createTime = in.readString();
        this.startDate = in.readString();
        this.finishDate = in.readString();
        this.examDuration = in.readInt();
        this.itemNum = in.readInt();
        this.taskStatus = in.readInt();
        this.recordStatus = in.readInt();
        this.examStatus = in.readInt();
        this.score = in.readString();
        this.classInfos = in.readString();
        this.recordStatusVO = in.readParcelable(RecordStatusVO.class.getClassLoader());
        // readList adds into an existing list rather than creating one, so an empty ArrayList must
        // exist first.
        this.classList = new ArrayList<>();
        in.readList(this.classList, ClassInfoBean.class.getClassLoader());
        // createTypedArrayList gives null when a null list was written. modelList and
        // attachBeanList can therefore come back null despite their empty-list defaults.
        this.modelList = in.createTypedArrayList(TopicModelBean.CREATOR);
        this.studentRecordInfo = in.readParcelable(HKStudentRecordBean.class.getClassLoader());
        this.attachUrl = in.readString();
        this.attachBeanList = in.createTypedArrayList(AttachBean.CREATOR);
        this.pageNo = in.readInt();
    }

    public static final Parcelable.Creator<HomeworkTaskInfoBean> CREATOR = new Parcelable.Creator<HomeworkTaskInfoBean>() {
        @Override
        public HomeworkTaskInfoBean createFromParcel(Parcel source) {
            return new HomeworkTaskInfoBean(source);
        }

        @Override
        public HomeworkTaskInfoBean[] newArray(int size) {
            return new HomeworkTaskInfoBean[size];
        }
    };

    /**
     * How many students of the task are waiting for marking (submitNum), have finished
     * (finishNum) or have not done it (nodoNum).
     */
    public static class RecordStatusVO implements Parcelable {

        private int submitNum;
        private int finishNum;
        private int nodoNum;

        public RecordStatusVO() {
        }

        public int getSubmitNum() {
            return submitNum;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public int getNodoNum() {
            return nodoNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The three counts are written and read in the same order: submitNum, finishNum,
            // nodoNum. Swapping any pair on only one side would swap those counts on the receiving
            // side.
            dest.writeInt(this.submitNum);
            dest.writeInt(this.finishNum);
            dest.writeInt(this.nodoNum);
        }

        protected RecordStatusVO(Parcel in) {
            this.submitNum = in.readInt();
            this.finishNum = in.readInt();
            this.nodoNum = in.readInt();
        }

        public static final Parcelable.Creator<RecordStatusVO> CREATOR = new Parcelable.Creator<RecordStatusVO>() {
            @Override
            public RecordStatusVO createFromParcel(Parcel source) {
                return new RecordStatusVO(source);
            }

            @Override
            public RecordStatusVO[] newArray(int size) {
                return new RecordStatusVO[size];
            }
        };
    }
}
