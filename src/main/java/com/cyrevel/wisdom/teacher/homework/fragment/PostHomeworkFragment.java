/*
 * Lets a teacher compose and post a homework task whose kind ("oral", "written", "objective",
 * "evaluation" or "exam") comes from the fragment arguments read in onCreate. onCreateView binds
 * the views, registers this fragment for upload callbacks and builds the adapters, pickers and
 * grade/subject options, then preselects the first option, which starts a student query for most
 * kinds. The teacher picks a grade and subject, classes and students, topics (through the host's
 * PostHomeworkListener) or attachments, and dates. Attachments upload as soon as they are added,
 * and the upload callbacks update attachList. postHomework validates this shared state, and
 * saveTaskInfo serializes students, topics and attachments to JSON and sends them;
 * onSaveTaskFinish closes the activity on code "0".
 */
package com.cyrevel.wisdom.teacher.homework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrevel.ui.AddAttachView;
import com.cyrevel.ui.FullyGridLayoutManager;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.ui.TeacherPostHomeworkPopuWindow;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.adapter.AttachmentRecyclerAdapter;
import com.cyrevel.wisdom.adapter.TeacherChooseClassRecyclerAdapter;
import com.cyrevel.wisdom.adapter.TeacherChooseStudentRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TopicBean;
import com.cyrevel.wisdom.bean.TopicModelBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.entry.QueryStudentsByTeacherIdEntry;
import com.cyrevel.wisdom.entry.SaveTaskInfoEntry;
import com.cyrevel.wisdom.event.UpdateHomeworkMainEventMessage;
import com.cyrevel.wisdom.student.activity.HomeWorkMainActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PostHomeworkFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
    TeacherPostHomeworkPopuWindow.TeacherChooseDisciplineListener, QueryStudentsByTeacherIdEntry.TeacherQueryStudentsListener,
    TeacherChooseClassRecyclerAdapter.SelectClassListener, SaveTaskInfoEntry.SaveTaskListener, UpLoadFileListener, TeacherChooseStudentRecyclerAdapter.SelectStudentListener {
  /**
   * The views below are injected by ButterKnife.bind in onCreateView and stay null before it, so
   * any method touching them must run after onCreateView.
   */
  @BindView(R.id.post_homework_title) TextView postHomeworkTitle;
  @BindView(R.id.back_arrow) ImageView backArrow;
  @BindView(R.id.post_homework_button) TextView postHomeworkButton;
  @BindView(R.id.add_attach_view) AddAttachView addAttachView;
  @BindView(R.id.class_recycler_view) RecyclerView classRecyclerView;
  @BindView(R.id.student_recycler_view) RecyclerView studentRecyclerView;
  @BindView(R.id.grade_and_subject) TextView gradeAndSubject;
  @BindView(R.id.attach_recycler_view) RecyclerView attachRecyclerView;
  @BindView(R.id.enter_title_edit_text) EditText titleEditText;
  @BindView(R.id.enter_content_edit_text) EditText contentEditText;
  @BindView(R.id.bottom_audio_view) PlayAudioRecordBottomControl audioView;
  @BindView(R.id.end_date) TextView endDate;
  @BindView(R.id.content_view) AutoFrameLayout contentView;
  @BindView(R.id.chosen_topic) TextView chosenTopic;
  @BindView(R.id.attach_view) AutoRelativeLayout attachView;
  @BindView(R.id.add_attach_text) TextView addAttachText;
  @BindView(R.id.choose_start_time) TextView chooseStartTime;
  @BindView(R.id.choose_end_time) TextView chooseEndTime;
  @BindView(R.id.choose_exam_time_view) AutoLinearLayout chooseExamTimeView;
  @BindView(R.id.choose_date_title) TextView chooseDateTitle;
  @BindView(R.id.tab1_text) TextView tab1Text;
  @BindView(R.id.tab2_text) TextView tab2Text;
  @BindView(R.id.tab_view) AutoLinearLayout tabView;
  @BindView(R.id.choose_topic_view) AutoFrameLayout chooseTopicView;
  /**
   * Set from the "HomeworkType" argument and compared against the five kind strings to choose the
   * layout, the validation in postHomework and the student query; the default "" matches none of
   * them.
   */
  private String homeworkType = "";
  /**
   * Set by the host through setListener; it is only used to open the topic catalog, so a null
   * listener makes the topic button do nothing.
   */
  private PostHomeworkListener listener;
  private TeacherPostHomeworkPopuWindow popuWindow;
  private TeacherChooseStudentRecyclerAdapter studentAdapter;
  private TeacherChooseClassRecyclerAdapter classAdapter;
  /**
   * Classes with their students, as returned by the student query; onGetListFinish replaces it
   * wholesale, and getSelectedStudent scans every class in it for checked students.
   */
  private List<ClassInfoBean> classList = new ArrayList<>();
  /**
   * Attachments in display order. addAttach refuses new ones once it holds 10, and initTaskDetail
   * swaps in the reposted task's own list object.
   */
  private List<AttachBean> attachList = new ArrayList<>();
  private RichMediaToolsUtils mRichMediaToolsUtils;
  /**
   * Chosen topic groups; the topic count is the sum of each group's itemlist size, and a non-empty
   * list makes a grade/subject change ask for confirmation.
   */
  private List<TopicModelBean> selectedList = new ArrayList<>();
  private AttachmentRecyclerAdapter attachAdapter;

  private QueryStudentsByTeacherIdEntry queryStudentsByTeacherIdEntry;
  private SaveTaskInfoEntry saveTaskInfoEntry;
  private UpLoadFileManager upLoadFileManager;
  /**
   * End (or exam) date; 0 in any part means "not chosen", and the month is 1-based because it is
   * filled from Calendar.MONTH + 1 or from the picker.
   */
  private int endTimeYear = 0, endTimeMonth = 0, endTimeDay = 0;
  private boolean isPostAgain = false;
  private HomeworkTaskInfoBean taskInfoBean;
  /**
   * Grade/subject options handed to the popup window, deduplicated with isSameClass; it must be
   * filled before the popup is constructed in initViews.
   */
  private ArrayList<ClassInfoBean> classInfoBeanList = new ArrayList<>();
  /**
   * Image attachment last opened in the image browser; a non-null value lets onActivityReenter
   * react, and onMapSharedElements clears it after remapping.
   */
  private AttachBean attachBean;
  private LinearLayoutManager attachmentLayoutManager;

  /**
   * Index among image attachments only (not the whole attachList), as returned by the browser
   * under "ImageIndex".
   */
  private int attachPos = -1;

  private View imageView;

  private ClassInfoBean currentClass;
  /**
   * Raised by scrollToPosition so the next onMapSharedElements swaps in the view of the image the
   * browser ended on, then lowered there.
   */
  private boolean imageAniming = false;
  /**
   * 0 while the start-time picker is open, 1 for the end-time picker; the shared onTimePicked
   * callback reads it to decide which time to store.
   */
  private int timeState = 0;
  /**
   * Last picked start time, used as the lower bound of the end-time picker so the end cannot be
   * picked earlier than the start.
   */
  private int startHour = 0;
  private int startMinute = 0;
  private String startExamTime = "";//开始时间
  private String endExamTime = "";//结束时间

  /**
   * Lower bound of the date picker, seeded with today's date the first time the picker opens and
   * not changed afterwards.
   */
  private int startYear = 0, startMonth = 0, startDay = 0;
  //开始日期，默认是当前日期
  private int oralState = 0;//0：文字作业 1：选择题目
  /**
   * Current grade/subject; null until one is chosen, and both the topic button and postHomework
   * refuse to go on while it is null.
   */
  private ClassInfoBean classInfoBean;

  /**
   * Factory for a new task; only the kind is stored, so isPostAgain stays false and taskInfoBean
   * stays null.
   */
  public static PostHomeworkFragment newInstance(String homeworkType) {
    PostHomeworkFragment fragment = new PostHomeworkFragment();
    Bundle b = new Bundle();
    b.putString("HomeworkType", homeworkType);
    fragment.setArguments(b);
    return fragment;
  }

  /**
   * Factory for posting an existing task again; initViews prefills the form from taskInfoBean only
   * when isPostAgain is true and the bean is non-null.
   */
  public static PostHomeworkFragment newInstance(String homeworkType, boolean isPostAgain, HomeworkTaskInfoBean taskInfoBean) {
    PostHomeworkFragment fragment = new PostHomeworkFragment();
    Bundle b = new Bundle();
    b.putString("HomeworkType", homeworkType);
    b.putBoolean("IsPostAgain", isPostAgain);
    b.putParcelable("HomeworkTaskInfoBean", taskInfoBean);
    fragment.setArguments(b);
    return fragment;
  }


  public void setListener(PostHomeworkListener listener) {
    this.listener = listener;
  }

  /**
   * Reads the arguments. An empty "HomeworkType" shows a toast and finishes the activity, but a
   * missing key leaves homeworkType as "" with no toast.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle b = getArguments();
    if (b != null && b.containsKey("HomeworkType")) {
      homeworkType = b.getString("HomeworkType");
      if (TextUtils.isEmpty(homeworkType)) {
        CommonUtils.showShortToast(getActivity(), "缺少作业类型");
        // finish() does not stop this method, so the remaining arguments are still read.
        getActivity().finish();
      }
    }
    if (b != null && b.containsKey("IsPostAgain")) {
      this.isPostAgain = b.getBoolean("IsPostAgain");
    }

    if (b != null && b.containsKey("HomeworkTaskInfoBean")) {
      taskInfoBean = b.getParcelable("HomeworkTaskInfoBean");
    }
  }

  /**
   * The order matters: views are bound before initViews and bindClick use them, and
   * registUpLoadBaseReceiver receives this fragment, which implements UpLoadFileListener. The
   * layout is inflated without a parent, so the container's layout parameters are not applied.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_post_homework_layout, null, false);
    ButterKnife.bind(this, view);
    registUpLoadBaseReceiver(this);
    updateUserInformation();
    initViews();
    bindClick();
    return view;
  }

  private void initViews() {
    upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
    // Each kind sets its title and whether the free-text and attachment area or the topic chooser
    // is shown; "exam" also shows the start/end time row and retitles the date section.
    if (homeworkType.equals("oral")) {
      postHomeworkTitle.setText(getString(R.string.teacher_post_oral_homework));
      contentView.setVisibility(View.VISIBLE);
      chooseTopicView.setVisibility(View.GONE);
      addAttachView.setVisibility(View.VISIBLE);
      attachView.setVisibility(View.VISIBLE);
    } else if (homeworkType.equals("written")) {
      postHomeworkTitle.setText(getString(R.string.teacher_post_written_homework));
      contentView.setVisibility(View.VISIBLE);
      chooseTopicView.setVisibility(View.GONE);
      addAttachView.setVisibility(View.VISIBLE);
      attachView.setVisibility(View.VISIBLE);
    } else if (homeworkType.equals("objective")) {
      postHomeworkTitle.setText(getString(R.string.teacher_post_objective_homework));
      contentView.setVisibility(View.GONE);
      chooseTopicView.setVisibility(View.VISIBLE);
      addAttachView.setVisibility(View.GONE);
      attachView.setVisibility(View.GONE);
    } else if (homeworkType.equals("evaluation")) {
      postHomeworkTitle.setText(getString(R.string.teacher_post_evaluation_homework));
      contentView.setVisibility(View.GONE);
      chooseTopicView.setVisibility(View.VISIBLE);
      addAttachView.setVisibility(View.GONE);
      attachView.setVisibility(View.GONE);
    } else if (homeworkType.equals("exam")) {
      postHomeworkTitle.setText(getString(R.string.teacher_post_little_exam));
      contentView.setVisibility(View.GONE);
      chooseTopicView.setVisibility(View.VISIBLE);
      addAttachView.setVisibility(View.GONE);
      attachView.setVisibility(View.GONE);
      chooseDateTitle.setText("选择年级学科和测试时间");
      chooseExamTimeView.setVisibility(View.VISIBLE);
    }

    // On a fresh fragment selectedList is empty, so this shows "添加题目"; initTaskDetail and
    // setSelectedList rewrite the label later.
    int selectNumber = getSelectedTopicNumber();
    if (selectNumber != 0) {
      chosenTopic.setText("已选" + selectNumber + "题");
    } else {
      chosenTopic.setText("添加题目");
    }

    attachAdapter = new AttachmentRecyclerAdapter(getActivity());
    attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
      @Override public void onAttachClick(View v, AttachBean attachBean) {
        // If an attachment still needs uploading, a click retries the upload from its local path.
        // An image opens the browser over the image attachments only, starting at its index there.
        // Audio plays in the bottom bar, from its URL when present or otherwise from the local
        // file.
        if (attachBean.needtoUpload()) {
          upLoadFileManager.upLoadFile(getActivity(), attachBean.getFileSdCardPath(), "");
        } else if (attachBean.getFileType().equals("image")) {
          // Remembered so onActivityReenter knows the browser was opened from this list.
          PostHomeworkFragment.this.attachBean = attachBean;
          Intent it = new Intent(getActivity(), BrowseImageFileActivity.class);
          Bundle bundle = new Bundle();
          ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
          int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
          bundle.putInt("initImageBrowsePosition", index);
          bundle.putSerializable("filePathList", mAttachImageList);
          it.putExtras(bundle);
          // The attachment URL serves as the transition name; onMapSharedElements later looks up
          // the returning view by a tag equal to that same URL.
          ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat
              .makeSceneTransitionAnimation(getActivity(), v, attachBean.getUrl());
          ActivityCompat.startActivity(getActivity(), it, activityOptionsCompat.toBundle());
        } else if (attachBean.getFileType().equals("audio")) {
          audioView.showAudioBottomView();
          if (!TextUtils.isEmpty(attachBean.getUrl())) {
            audioView.startAudioFileUrl(attachBean.getUrl());
          } else {
            audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
          }
        }
      }

      @Override public void onAttachLongClick(View v, AttachBean attachBean) {
        popuMenuWindow(v, attachBean, true);
      }
    });

    // Kept in a field because scrollToPosition needs its first and last visible positions.
    attachmentLayoutManager = new LinearLayoutManager(getActivity());
    attachmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    attachRecyclerView.setLayoutManager(attachmentLayoutManager);
    attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
    attachRecyclerView.setAdapter(attachAdapter);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    classRecyclerView.setLayoutManager(linearLayoutManager);
    classAdapter = new TeacherChooseClassRecyclerAdapter(getActivity());
    classAdapter.setListener(this);
    classRecyclerView.setAdapter(classAdapter);

    // Students are shown in a grid of 5 columns.
    FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(getActivity(), 5);
    studentRecyclerView.setLayoutManager(fullyGridLayoutManager);
    studentAdapter = new TeacherChooseStudentRecyclerAdapter(getActivity());
    studentAdapter.setListener(this);
    studentRecyclerView.setAdapter(studentAdapter);

    // Must run before the popup is built, because the popup is handed classInfoBeanList at
    // construction.
    initTeacherClassInfoDisciplineList();

    popuWindow = new TeacherPostHomeworkPopuWindow(getActivity(), this, classInfoBeanList);

    UserModule userModule = getUserModule();
    userModule.getUserId();
    mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
    mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
      @Override public void onPhoto(ArrayList<String> filePathList) {
        addAttach(filePathList, "image");
      }
    });
    mRichMediaToolsUtils.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {
      @Override public void onRecordAudio(String filepath) {
        addAttach(filepath, "audio");
      }
    });

    mRichMediaToolsUtils.setOnRecordVideoListener(new RichMediaToolsUtils.OnRecordVideoListener() {
      @Override public void onRecordVideo(String filepath) {
        addAttach(filepath, "video");
      }
    });

    addAttachView.setListener(new AddAttachView.AttachFunctionListener() {
      @Override public void onFunctionClick(int position) {
        // Remaining slots up to 10, passed to the gallery picker; for example, 3 attachments
        // already present allow at most 7 more photos.
        int size = 10 - attachList.size();
        switch (position) {
          // Recording is refused once 10 attachments exist, and an open audio bar is closed first
          // so playback and recording do not overlap.
          case 0://录音
            if (attachList.size() < 10) {
              if (audioView != null && audioView.getVisibility() != View.GONE) {
                audioView.closeAudioBottomView();
              }
              mRichMediaToolsUtils.recordAudio(600000);
            } else {
              CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
            }
            break;
          // Case 1 picks from the gallery and case 2 takes a photo; results come back through
          // onActivityResult and then the onPhoto callback above.
          case 1:
            if (attachList.size() < 10) {
              mRichMediaToolsUtils.getPhoto(size, false);
            } else {
              CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
            }
            break;
          case 2:
            if (attachList.size() < 10) {
              CommonUtils.getBitmapFilePath();
              mRichMediaToolsUtils.takephoto(false);
            } else {
              CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
            }
            break;

          // Pastes the attachment copied earlier through the long-press menu into the app-wide
          // clipboard. A paste is rejected when an entry with the same URL exists, and addAttach
          // still applies the limit of 10.
          case 3: {//粘贴
            AttachBean mAttachBean = WisDomApplication.getInstance().getClickBoard();
            if (mAttachBean == null) {
              CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
              break;
            }
            if (isAttachExist(mAttachBean)) {
              CommonUtils.showShortToast(getActivity(), "该附件已存在");
              break;
            }
            addAttach(mAttachBean);
            break;
          }
          default:
            break;
        }
      }
    });

    // When the image browser returns, the shared element is replaced by the attachment view of the
    // image the browser ended on, which may differ from the one first tapped; attachPos indexes
    // the image-only list.
    ActivityCompat.setExitSharedElementCallback(getActivity(),
        new SharedElementCallback() {
          @Override
          public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
            if (imageAniming) {
              imageAniming = false;
              String attachUrl = CommonUtils.getAttachBeanTypeList(attachList, "image").get(attachPos).getUrl();
              imageView = attachRecyclerView.findViewWithTag(attachUrl);
              if (imageView != null) {
                sharedElements.put(names.get(0), imageView);
              }
              attachBean = null;
            }
          }
        });

    // These two kinds query students without grade or subject, so null is accepted here because
    // getClassStudentList reads no bean fields for them.
    if (homeworkType.equals("objective") || homeworkType.equals("evaluation")) {
      getClassStudentList(null);
    }
    // On a fresh fragment classInfoBean is null and selectedList is empty, so the first option is
    // applied directly and, for kinds other than objective/evaluation, starts the student query.
    if (classInfoBeanList.size() != 0) {
      onDisciplineClick(classInfoBeanList.get(0));
    }

    // Runs after the default selection, so the reposted task's grade and subject overwrite the
    // preselected one.
    if (isPostAgain && taskInfoBean != null) {
      initTaskDetail();
    }
  }

  /**
   * Prefills title, content, attachments and topics from the task, then sets the grade and subject
   * from it.
   */
  private void initTaskDetail() {
    titleEditText.setText(taskInfoBean.getTitle());
    contentEditText.setText(taskInfoBean.getContent());

    taskInfoBean.initAttachBeanList();
    if (taskInfoBean.getAttachBeanList() == null || taskInfoBean.getAttachBeanList().size() == 0) {
      addAttachText.setVisibility(View.VISIBLE);
    } else {
      // attachList becomes the task's own list object, so later additions and removals change that
      // list too.
      attachList = taskInfoBean.getAttachBeanList();
      attachAdapter.setUrlList(attachList);
      addAttachText.setVisibility(View.GONE);
    }

    if (taskInfoBean.getModelList() != null && taskInfoBean.getModelList().size() != 0) {
      // Every topic of the reposted task is marked checked before the count label is refreshed.
      selectedList = taskInfoBean.getModelList();
      for (TopicModelBean model : selectedList) {
        for (TopicBean bean : model.getItemlist()) {
          bean.setChecked(true);
        }
      }
      int selectNumber = getSelectedTopicNumber();
      if (selectNumber != 0) {
        chosenTopic.setText("已选" + selectNumber + "题");
      } else {
        chosenTopic.setText("添加题目");
      }
    }

    initClassInfoBean();
  }

  /**
   * Sums the sizes of every group's itemlist; for example, groups holding 3 and 2 topics give 5.
   */
  public int getSelectedTopicNumber() {
    int selectNumber = 0;
    for (int i = 0; i < selectedList.size(); i++) {
      selectNumber += selectedList.get(i).getItemlist().size();
    }
    return selectNumber;
  }

  /**
   * Builds the grade/subject directly from the task instead of going through onDisciplineClick, so
   * no confirmation dialog appears even when topics were restored.
   */
  private void initClassInfoBean() {
    classInfoBean = new ClassInfoBean();
    classInfoBean.setDisciplineCode(taskInfoBean.getDisciplineCode());
    classInfoBean.setDisciplineName(taskInfoBean.getDisciplineName());
    classInfoBean.setGrade(taskInfoBean.getGrade());
    classInfoBean.setGradeName(taskInfoBean.getGradeName());

    gradeAndSubject.setText(classInfoBean.getGradeName() + classInfoBean.getDisciplineName());

    if (!homeworkType.equals("objective") && !homeworkType.equals("evaluation")) {
      getClassStudentList(classInfoBean);
    }
  }

  /**
   * Shows the placeholder while any date part is 0; otherwise it shows the picked date after
   * passing it through CommonUtils.dateFormat with the same input and output pattern.
   */
  protected void updateEndTime() {
    if (endTimeYear == 0 || endTimeMonth == 0 || endTimeDay == 0) {
      endDate.setText("选择截止日期");
    } else {
      String endDateString = CommonUtils.dateFormat(
          endTimeYear + "-" + endTimeMonth + "-" + endTimeDay, "yyyy-MM-dd", "yyyy-MM-dd");
      endDate.setText(endDateString);
    }
  }

  protected void addAttach(String filePath, String attachType) {
    AttachBean mAttachBean = new AttachBean(filePath, attachType);
    addAttach(mAttachBean);
  }

  public void addAttach(ArrayList<String> filePathList, String attachType) {
    for (String filePath : filePathList) {
      AttachBean mAttachBean = new AttachBean(filePath, attachType);
      addAttach(mAttachBean);
    }
  }

  /**
   * A bean whose local path matches an existing entry takes that entry's URL. An upload starts
   * unless the bean is a web URL or already in state 11 or 12, and the adapter is then given the
   * whole list again. The check refuses only at exactly 10 entries.
   */
  public void addAttach(AttachBean mAttachBean) {
    if (attachList.size() != 10) {
      for (AttachBean attachBean : attachList) {
        //如果是同一个文件,用同一个URL
        if (attachBean.getFileSdCardPath().equals(mAttachBean.getFileSdCardPath())) {
          mAttachBean.setUrl(attachBean.getUrl());
          break;
        }
      }
      attachList.add(mAttachBean);
      // 12: uploaded, 11: uploading
      if (!mAttachBean.isWebUrl() && mAttachBean.getFileState() != 12 && mAttachBean.getFileState() != 11) {
        upLoadFileManager.upLoadFile(getActivity(), mAttachBean.getFileSdCardPath(), "");
      }
      attachAdapter.setUrlList(attachList);
      addAttachText.setVisibility(View.GONE);
    } else {
      CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
    }
  }

  /**
   * The content box gets a touch listener, not a click listener, so onTouch can manage nested
   * scrolling.
   */
  public void bindClick() {
    contentEditText.setOnTouchListener(this);
    backArrow.setOnClickListener(this);
    gradeAndSubject.setOnClickListener(this);
    postHomeworkButton.setOnClickListener(this);
    chosenTopic.setOnClickListener(this);
    endDate.setOnClickListener(this);
    chooseStartTime.setOnClickListener(this);
    chooseEndTime.setOnClickListener(this);
    tab1Text.setOnClickListener(this);
    tab2Text.setOnClickListener(this);
  }

  /**
   * Clicks go through BaseFragment.onClickViewAnimal, and the handling for each view lives in
   * onViewClick.
   */
  @Override public void onClick(View v) {
    onClickViewAnimal(v);
  }

  @Override protected void onViewClick(View view) {
    super.onViewClick(view);
    switch (view.getId()) {
      case R.id.back_arrow:
        getActivity().finish();
        break;
      // Each tab recolors itself and the other tab and toggles the layout, only when the state
      // actually changes.
      case R.id.tab1_text:
        if (oralState != 0) {
          oralState = 0;
          tab1Text.setTextColor(Color.parseColor("#ffffff"));
          tab1Text.setBackgroundResource(R.drawable.tab_blue_bg);
          tab2Text.setTextColor(Color.parseColor("#9B9B9B"));
          tab2Text.setBackgroundColor(Color.parseColor("#00000000"));
          changeOralState();
        }
        break;
      case R.id.tab2_text:
        if (oralState != 1) {
          oralState = 1;
          tab2Text.setTextColor(Color.parseColor("#ffffff"));
          tab2Text.setBackgroundResource(R.drawable.tab_blue_bg);
          tab1Text.setTextColor(Color.parseColor("#9B9B9B"));
          tab1Text.setBackgroundColor(Color.parseColor("#00000000"));
          changeOralState();
        }
        break;
      case R.id.home_homework_image:
        openActivity(HomeWorkMainActivity.class);
        break;
      case R.id.grade_and_subject:
        popuWindow.show(view);
        break;
      case R.id.end_date:
        onYearMonthDayPicker();
        break;
      // Start and end time share one picker method; timeState tells its callback which field to
      // fill.
      case R.id.choose_start_time:
        timeState = 0;
        onTimePicker();
        break;
      case R.id.choose_end_time:
        timeState = 1;
        onTimePicker();
        break;
      // The host receives the current grade/subject and the live selectedList object, and is
      // expected to return the result through setSelectedList.
      case R.id.chosen_topic:
        if (classInfoBean == null) {
          CommonUtils.showShortToast(getActivity(), "没有选择年级学科");
          return;
        }

        if (listener != null) {
          listener.onOpenChooseTopicCatalogFragment(classInfoBean, selectedList);
        }
        break;
      case R.id.post_homework_button:
        postHomework();
        break;
    }
  }

  /**
   * Only toggles visibility between free text with attachments (0) and topic choice (1); it does
   * not change homeworkType.
   */
  public void changeOralState(){
    if (oralState == 0) {
      contentView.setVisibility(View.VISIBLE);
      chooseTopicView.setVisibility(View.GONE);
      addAttachView.setVisibility(View.VISIBLE);
      attachView.setVisibility(View.VISIBLE);
    } else if (oralState == 1) {
      contentView.setVisibility(View.GONE);
      chooseTopicView.setVisibility(View.VISIBLE);
      addAttachView.setVisibility(View.GONE);
      attachView.setVisibility(View.GONE);
    }
  }

  /**
   * The start picker spans 00:00 to 23:59, while the end picker starts at the last picked start
   * time. Both open on the current time of day.
   */
  public void onTimePicker() {
    TimePicker picker = new TimePicker(getActivity(), 3);
    picker.setUseWeight(false);
    picker.setCycleDisable(false);
    if (timeState == 0) {
      picker.setRangeStart(0, 0);
    } else {
      picker.setRangeStart(startHour, startMinute);
    }
    picker.setRangeEnd(23, 59);

    int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

    picker.setSelectedItem(currentHour, currentMinute);
    picker.setTopLineVisible(false);
    picker.setUseWeight(true);
    picker.setContentPadding(ConvertUtils.toPx(getActivity(), 10), ConvertUtils.toPx(getActivity(), 10));
    picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
      @Override
      public void onTimePicked(String hour, String minute) {
        if (timeState == 0) {
          startHour = Integer.parseInt(hour);
          startMinute = Integer.parseInt(minute);
          // Times are kept as the "HH:mm" text the picker returns, and isExamRightTime parses that
          // same format.
          startExamTime = hour + ":" + minute;
          chooseStartTime.setText(startExamTime);
        } else {
          endExamTime = hour + ":" + minute;
          chooseEndTime.setText(endExamTime);
        }
      }
    });
    picker.show();
  }

  /**
   * The first opening seeds both the selected end date and the start bound with today, so dates
   * before that day cannot be picked. While the wheels turn, the title shows the date being
   * assembled.
   */
  public void onYearMonthDayPicker() {
    if (endTimeYear == 0 || endTimeMonth == 0 || endTimeDay == 0) {
      Date date = new Date();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      endTimeYear = calendar.get(Calendar.YEAR);
      endTimeMonth = calendar.get(Calendar.MONTH) + 1;
      endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
      startYear = endTimeYear;
      startMonth = endTimeMonth;
      startDay = endTimeDay;
    }
    final DatePicker picker = new DatePicker(getActivity());
    picker.setCanceledOnTouchOutside(true);
    picker.setUseWeight(true);
    picker.setTopPadding(ConvertUtils.toPx(getActivity(), 10));
    picker.setRangeStart(startYear, startMonth, startDay);
    picker.setSelectedItem(endTimeYear, endTimeMonth, endTimeDay);
    picker.setContentPadding(ConvertUtils.toPx(getActivity(), 10), ConvertUtils.toPx(getActivity(), 10));
    picker.setResetWhileWheel(false);
    picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
      @Override
      public void onDatePicked(String year, String month, String day) {
        // The picked date becomes the end date, and for exams it is also the exam day used in
        // saveTaskInfo.
        endTimeYear = Integer.parseInt(year);
        endTimeMonth = Integer.parseInt(month);
        endTimeDay = Integer.parseInt(day);
        updateEndTime();
      }
    });
    picker.setOnWheelListener(new DatePicker.OnWheelListener() {
      @Override
      public void onYearWheeled(int index, String year) {
        picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-"
            + picker.getSelectedDay());
      }

      @Override
      public void onMonthWheeled(int index, String month) {
        picker.setTitleText(picker.getSelectedYear() + "-" + month + "-"
            + picker.getSelectedDay());
      }

      @Override
      public void onDayWheeled(int index, String day) {
        picker.setTitleText(picker.getSelectedYear() + "-"
            + picker.getSelectedMonth() + "-" + day);
      }
    });
    picker.show();
  }

  /**
   * Checks run in order (title, grade/subject, students, topics for objective/exam/evaluation,
   * exam date and times), and the first failure shows a toast and stops. Oral and written tasks
   * skip the topic check, so items stays "".
   */
  private void postHomework() {
    if (TextUtils.isEmpty(titleEditText.getText().toString())) {
      CommonUtils.showShortToast(getActivity(), "请输入作业标题");
    } else if (classInfoBean == null) {
      CommonUtils.showShortToast(getActivity(), "没有选择年级学科");
    } else {
      String studentJson = getSelectedStudent();
      if (TextUtils.isEmpty(studentJson)) {
        CommonUtils.showShortToast(getActivity(), "没有选择学生");
      } else {
        String items = "";
        if (homeworkType.equals("objective") || homeworkType.equals("exam") || homeworkType.equals("evaluation")) {
          if (selectedList == null || selectedList.size() == 0) {
            CommonUtils.showShortToast(getActivity(), "没有选择题目");
            return;
          }
          items = getSelectedTopic();
        }
        if (homeworkType.equals("exam")) {
          if (endTimeYear == 0 || endTimeMonth == 0 || endTimeDay == 0 || TextUtils.isEmpty(startExamTime) || TextUtils.isEmpty(endExamTime)) {
            CommonUtils.showShortToast(getActivity(), "请选择测试时间");
            return;
          }
          if (!isExamRightTime()) {
            CommonUtils.showShortToast(getActivity(), "请选择正确的测试时间");
            return;
          }
        }
        saveTaskInfo(studentJson, items);
      }
    }
  }

  /**
   * Both times are parsed onto the same day, so only the time of day is compared, and it must be
   * strictly earlier: 08:00 to 09:15 passes, while 09:30 to 09:30 fails. Empty or unparsable text
   * returns false.
   */
  public boolean isExamRightTime() {
    boolean result = false;
    if (!TextUtils.isEmpty(startExamTime) && !TextUtils.isEmpty(endExamTime)) {
      DateFormat df = new SimpleDateFormat("HH:mm");
      try {
        Date startTime = df.parse(startExamTime);
        Date endTime = df.parse(endExamTime);
        if (startTime.getTime() < endTime.getTime()) {
          result = true;
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * The request entry is created lazily and reused. Posting is blocked with a dialog while any
   * attachment is not committed, catalog id and name are sent empty, and draft 0 and receipt 1 are
   * sent as strings.
   */
  private void saveTaskInfo(String studentJson, String items) {
    if (saveTaskInfoEntry == null) {
      saveTaskInfoEntry = new SaveTaskInfoEntry(getActivity(), this);
    }
    int userId = getUserModule().getUserId();
    int grade = classInfoBean.getGrade();
    String gradeName = classInfoBean.getGradeName();
    String title = titleEditText.getText().toString();
    String catalogId = "";
    String catalogName = "";
    String content = contentEditText.getText().toString();
    String disciplineCode = classInfoBean.getDisciplineCode();
    String disciplineName = classInfoBean.getDisciplineName();
    if (attachList.size() > 0) {
      boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(attachList);
      if (hasAttachNotCommit) {
        mRichMediaToolsUtils.showPermissionDialog(getActivity(), "您还有附件尚未提交成功，请点击红色感叹号重新提交或长按删除该附件!");
        return;
      }
    }
    String attachUrl = getAttachUrl();
    int isDraft = 0;
    int receipt = 1;
    String taskType = homeworkType;
    String startDate = "";
    String finishDate = "";
    if (homeworkType.equals("exam")) {
      // For exams, the date shown in endDate is joined with each time and reformatted to include
      // seconds, giving the start and finish moments of the same day.
      startDate = CommonUtils.dateFormat(endDate.getText().toString() + " " + startExamTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
      finishDate = CommonUtils.dateFormat(endDate.getText().toString() + " " + endExamTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
    } else {
      // Other kinds send no start date, and the finish date may be "" when no date was picked.
      finishDate = getEndDateText();
    }
    // The dialog is dismissed in onSaveTaskFinish.
    showProgressDialog("正在发布，请稍后");
    saveTaskInfoEntry.saveTaskInfo(userId + "", grade + "", gradeName, title, catalogId, catalogName, content, disciplineCode, disciplineName, attachUrl, isDraft + "", receipt + "", taskType, startDate, finishDate, studentJson, items);
  }

  /**
   * Parts are not zero-padded; for example, month 3 and day 5 give text ending in "-3-5". It
   * returns "" unless all three parts are positive.
   */
  public String getEndDateText() {
    String endDateText = "";
    if (endTimeYear > 0 && endTimeMonth > 0 && endTimeDay > 0) {
      endDateText = endTimeYear + "-" + endTimeMonth + "-" + endTimeDay;
    }
    return endDateText;
  }

  public String getAttachUrl() {
    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    String attachUrl = "";
    if (attachList != null && attachList.size() != 0) {
      attachUrl = gson.toJson(attachList);
    }
    return attachUrl;
  }

  /**
   * Collects checked students from every class in classList, not only the one on screen, so picks
   * in several classes are combined. It returns "" when none are checked, which postHomework
   * reports as no students.
   */
  public String getSelectedStudent() {
    String studentData = "";
    ArrayList<HKStudentBean> selectedStudentList = new ArrayList<>();
    for (ClassInfoBean classBean : classList) {
      List<HKStudentBean> tempStudentList = classBean.getStudentList();
      if (tempStudentList != null) {
        for (HKStudentBean tempStudent : tempStudentList) {
          if (tempStudent.isChecked()) {
            selectedStudentList.add(tempStudent);
          }
        }
      }
    }
    if (selectedStudentList != null && selectedStudentList.size() != 0) {
      Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
      studentData = gson.toJson(selectedStudentList);
    }
    return studentData;
  }

  /**
   * Builds an array with one object per group holding modelName, modelType and itemIds, where
   * itemIds lists each topic's id, catalogId, catalogName, bookId and bookName. An exception while
   * building is printed, and whatever was built so far is returned.
   */
  public String getSelectedTopic() {
    String data = "";
    for (TopicModelBean topicCatalogBean : selectedList) {
      topicCatalogBean.getItemIds();
    }

    if (selectedList != null && selectedList.size() != 0) {
      JSONArray modelArray = new JSONArray();
      try {
        for (TopicModelBean modelTemp : selectedList) {
          JSONArray topicArray = new JSONArray();
          for (TopicBean topicTemp : modelTemp.getItemlist()) {
            JSONObject topicObject = new JSONObject();
            topicObject.put("id", topicTemp.getExerciseId());
            topicObject.put("catalogId", topicTemp.getCatalogId());
            topicObject.put("catalogName", topicTemp.getCatalogName());
            topicObject.put("bookId", topicTemp.getBookId());
            topicObject.put("bookName", topicTemp.getBookName());
            topicArray.put(topicObject);
          }

          JSONObject modelObject = new JSONObject();
          modelObject.put("modelName", modelTemp.getModelName());
          modelObject.put("modelType", modelTemp.getModelType());
          modelObject.put("itemIds", topicArray);
          modelArray.put(modelObject);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      data = modelArray.toString();
    }
    return data;
  }

  /**
   * Duplicates are detected by URL, not by local path.
   */
  private boolean isAttachExist(AttachBean attachBean) {
    boolean isExist = false;
    for (AttachBean temp : attachList) {
      if (temp.getUrl().equals(attachBean.getUrl())) {
        isExist = true;
        break;
      }
    }
    return isExist;
  }

  /**
   * While the content box can scroll, the parent is asked not to steal the gesture so the text
   * scrolls instead of the page, and the parent is released on ACTION_UP. Returning false lets the
   * EditText still handle the event itself.
   */
  @Override public boolean onTouch(View view, MotionEvent motionEvent) {
    if (view.getId() == R.id.enter_content_edit_text) {
      if (canVerticalScroll(contentEditText)) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          view.getParent().requestDisallowInterceptTouchEvent(false);
        }
      }
    }
    return false;
  }

  /**
   * Compares the text layout height with the visible height inside the compound paddings. For
   * example, a layout of 600 with a view of 400 and paddings of 20 and 20 gives 600 − 360 = 240,
   * so scrollY 0 returns true because 0 < 239. A layout of 300 gives −60, so scrollY 0 returns
   * false.
   */
  private boolean canVerticalScroll(EditText editText) {
    //滚动的距离
    int scrollY = editText.getScrollY();
    //控件内容的总高度
    int scrollRange = editText.getLayout().getHeight();
    //控件实际显示的高度
    int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()
        - editText.getCompoundPaddingBottom();
    //控件内容总高度与实际显示高度的差值
    int scrollDifference = scrollRange - scrollExtent;

    if (scrollDifference == 0) {
      return false;
    }

    return (scrollY > 0) || (scrollY < scrollDifference - 1);
  }

  /**
   * Choosing the grade and subject already selected does nothing. A different choice is applied at
   * once when no topics are chosen; otherwise a dialog asks first, because clearing the topics is
   * part of the change.
   */
  @Override public void onDisciplineClick(ClassInfoBean classInfoBean) {
    if (this.classInfoBean == null ||
        (this.classInfoBean.getGrade() != classInfoBean.getGrade() || !this.classInfoBean.getDisciplineCode()
            .equals(classInfoBean.getDisciplineCode()))) {
      if (selectedList == null || selectedList.size() == 0) {
        this.classInfoBean = classInfoBean;
        gradeAndSubject.setText(classInfoBean.getGradeName() + classInfoBean.getDisciplineName());
        if (!homeworkType.equals("objective") && !homeworkType.equals("evaluation")) {
          getClassStudentList(classInfoBean);
        }
      } else {
        showPermissionDialog(getActivity(), classInfoBean);
      }
    }
  }

  /**
   * The message names the current (old) grade/subject and topic count. Confirming clears the
   * topics through setSelectedList so the label updates, switches the grade/subject and queries
   * the students again.
   */
  public void showPermissionDialog(Context context, final ClassInfoBean tempClassInfo) {
    final MaterialDialog mMaterialDialog = new MaterialDialog(context);
    mMaterialDialog.setTitle("提示");
    int selectNumber = getSelectedTopicNumber();
    mMaterialDialog.setMessage("您已经选择" + classInfoBean.getGradeName() + classInfoBean.getDisciplineName() + "共" + selectNumber + "题，更换年级学科将清空已选题目");
    mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
      @Override public void onClick(View v) {
        setSelectedList(new ArrayList<TopicModelBean>());
        classInfoBean = tempClassInfo;
        gradeAndSubject.setText(classInfoBean.getGradeName() + classInfoBean.getDisciplineName());
        getClassStudentList(classInfoBean);
        mMaterialDialog.dismiss();
      }
    });
    mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
      @Override public void onClick(View v) {
        mMaterialDialog.dismiss();
      }
    });
    mMaterialDialog.show();
  }

  /**
   * The query entry is created lazily. Objective and evaluation tasks send an empty grade and
   * subject, and every other kind needs a non-null bean because its grade and subject code are
   * read.
   */
  public void getClassStudentList(ClassInfoBean classInfoBean) {
    if (queryStudentsByTeacherIdEntry == null) {
      queryStudentsByTeacherIdEntry = new QueryStudentsByTeacherIdEntry(getActivity(), this);
    }

    int userId = getUserModule().getUserId();
    String grade = "";
    String disciplineCode = "";
    if (!homeworkType.equals("objective") && !homeworkType.equals("evaluation")) {
      grade = classInfoBean.getGrade() + "";
      disciplineCode = classInfoBean.getDisciplineCode();
    }
    queryStudentsByTeacherIdEntry.getTeacherQueryStudentsList(userId + "", grade + "", disciplineCode);
  }

  /**
   * Only code "0" is handled. The new list replaces classList, which drops earlier student checks,
   * and each student is given its class name. The first class is then shown; an empty result still
   * replaces classList but leaves the adapters as they were.
   */
  @Override public void onGetListFinish(String code, String message, List<ClassInfoBean> classList) {
    if (code.equals("0")) {
      this.classList = classList;
      if (classList != null && classList.size() != 0) {
        for (ClassInfoBean classBean : classList) {
          List<HKStudentBean> studentList = classBean.getStudentList();
          if (studentList != null) {
            for (HKStudentBean studentBean : studentList) {
              studentBean.setClassName(classBean.getClassName());
            }
          }
        }
        classAdapter.setData(classList);
        classAdapter.setSelectedNum(0);
        onClassSelected(classList.get(0));
      }
    }
  }

  /**
   * The class is located with indexOf, so the same object or an equal one must be in classList; a
   * class without students shows a toast and an empty grid.
   */
  @Override public void onClassSelected(ClassInfoBean hkClassBean) {
    currentClass = hkClassBean;
    int index = classList.indexOf(hkClassBean);
    classAdapter.setSelectedNum(index);
    if (hkClassBean.getStudentList() != null && hkClassBean.getStudentList().size() != 0) {
      studentAdapter.setDataList(hkClassBean.getStudentList());
    } else {
      CommonUtils.showShortToast(getActivity(), "该班级暂无学生");
      studentAdapter.setDataList(new ArrayList<HKStudentBean>());
    }
  }

  /**
   * Redraws the item of the class on screen after a student's check changes.
   */
  @Override public void onStudentSelected() {
    if (currentClass != null) {
      int index = classList.indexOf(currentClass);
      classAdapter.notifyItemChanged(index);
    }
  }

  /**
   * On code "0" it notifies other screens through EventBus, returns RESULT_OK and finishes; any
   * other code shows the server message and keeps the form so the teacher can retry.
   */
  @Override public void onSaveTaskFinish(String code, String message) {
    dismissProgressDialog();
    if (code.equals("0")) {
      CommonUtils.showShortToast(getActivity(), "发布成功");
      EventBus.getDefault().post(new UpdateHomeworkMainEventMessage(0));
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    } else {
      CommonUtils.showShortToast(getActivity(), message);
    }
  }

  /**
   * The upload callbacks match by local path and update every entry with that path.
   */
  @Override public void onUpLoadFailure(String sdCardFileUrl, String errorMsg) {
    CommonUtils.showShortToast(getActivity(), errorMsg);
    for (int i = 0; i < attachList.size(); i++) {
      AttachBean attachBean = attachList.get(i);
      if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
        // The toast appears once per failure, while every entry sharing the path is marked 13 and
        // redrawn.
        attachBean.setFileState(13);
        attachAdapter.notifyItemChanged(i);
      }
    }
  }

  /**
   * The byte counts are not displayed; each progress callback only re-marks matching entries as
   * uploading (11) and redraws them.
   */
  @Override public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
    for (int i = 0; i < attachList.size(); i++) {
      AttachBean attachBean = attachList.get(i);
      if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
        attachBean.setFileState(11);
        attachAdapter.notifyItemChanged(i);
      }
    }
  }

  @Override public void onUpLoadStart(String sdCardFileUrl) {
  }

  @Override public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
    for (int i = 0; i < attachList.size(); i++) {
      AttachBean attachBean = attachList.get(i);
      if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
        // The remote URL stored here is what getAttachUrl later serializes for the post.
        attachBean.setUrl(fileUrl);
        attachBean.setFileState(12);
        attachAdapter.notifyItemChanged(i);
      }
    }
  }

  /**
   * Forwarded so RichMediaToolsUtils can deliver photo, audio and video results to the listeners
   * registered in initViews.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Used by the host after topic choice and by the confirmation dialog; it replaces the list
   * object and refreshes the count label.
   */
  public void setSelectedList(List<TopicModelBean> selectedList) {
    this.selectedList = selectedList;
    int selectNumber = getSelectedTopicNumber();
    if (selectNumber != 0) {
      chosenTopic.setText("已选" + selectNumber + "题");
    } else {
      chosenTopic.setText("添加题目");
    }
  }

  /**
   * Menu position 0 removes the attachment, and position 1 copies it to the app-wide clipboard
   * read by the paste function.
   */
  public void popuMenuWindow(View view, final AttachBean mAttachBean, boolean canDelete) {
    String[] items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);
    PopuMenuWindow menuWindow = new PopuMenuWindow(getActivity()).setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
      @Override
      public void onItemClick(PopupWindow popupWindow, int position) {
        popupWindow.dismiss();
        switch (position) {
          case 0://删除
            removeAttachment(mAttachBean);
            break;

          case 1://拷贝
            WisDomApplication.getInstance().setClickBoard(mAttachBean);
            break;
        }
      }
    });
    menuWindow.show(view, items);
  }

  /**
   * The audio bar is closed first when it is playing this attachment's URL. Removal uses equals,
   * and the hint reappears when the list becomes empty.
   */
  protected void removeAttachment(AttachBean mAttachBean) {
    if (audioView != null && audioView.getVisibility() != View.GONE && mAttachBean.getUrl().equals(audioView.getCurrentAudioUrl())) {
      audioView.closeAudioBottomView();
    }
    attachList.remove(mAttachBean);
    if (attachAdapter != null) {
      attachAdapter.setUrlList(attachList);
      if (attachList.size() == 0) {
        addAttachText.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Options come from the logged-in user's classes and are deduplicated by isSameClass; evaluation
   * tasks keep only discipline codes "Chinese" and "English".
   */
  private void initTeacherClassInfoDisciplineList() {
    classInfoBeanList.clear();
    UserModule userModule = WisDomApplication.getInstance().getUserModule();
    for (ClassInfoBean classInfoBean : userModule.getClassInfoList()) {
      if (homeworkType.equals("evaluation")) {
        if (!classInfoBean.getDisciplineCode().equals("Chinese") && !classInfoBean.getDisciplineCode().equals("English"))
          continue;
        if (!hasTeacherDisciplineCode(classInfoBean, classInfoBeanList)) {
          classInfoBeanList.add(classInfoBean);
        }
      } else {
        if (!hasTeacherDisciplineCode(classInfoBean, classInfoBeanList)) {
          classInfoBeanList.add(classInfoBean);
        }
      }
    }
  }

  public boolean hasTeacherDisciplineCode(ClassInfoBean classInfoBean, ArrayList<ClassInfoBean> classInfoBeanList) {
    boolean result = false;
    for (ClassInfoBean tempBean : classInfoBeanList) {
      if (tempBean.isSameClass(classInfoBean)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * The parameter arrives as an image-only index and is turned into a position in the whole list:
   * with attachments [audio, image, image], image index 1 becomes 2. The field attachPos keeps the
   * image index for onMapSharedElements. The enter transition is postponed until the next
   * pre-draw, so the mapped view exists when it runs.
   */
  public void scrollToPosition(int attachPos) {
    attachPos = attachList.indexOf(CommonUtils.getAttachBeanTypeList(attachList, "image").get(attachPos));
    int firstItem = attachmentLayoutManager.findFirstVisibleItemPosition();
    int lastItem = attachmentLayoutManager.findLastVisibleItemPosition();
    if (attachPos <= firstItem) {
      attachRecyclerView.scrollToPosition(attachPos);
    } else if (attachPos <= lastItem) {
      // Visible children are indexed from the first visible position, so the offset selects the
      // target's view, and scrolling by its left edge aligns it at the start.
      int left = attachRecyclerView.getChildAt(attachPos - firstItem).getLeft();
      attachRecyclerView.scrollBy(left, 0);
    } else {
      attachRecyclerView.scrollToPosition(attachPos);
    }

    imageAniming = true;
    getActivity().supportPostponeEnterTransition();

    attachRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        attachRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        attachRecyclerView.requestLayout();
        getActivity().supportStartPostponedEnterTransition();
        return true;
      }
    });
  }

  /**
   * Acts only when the browser returned RESULT_OK and was opened from this list; it scrolls to the
   * image the browser ended on before the return transition runs.
   */
  public void onActivityReenter(int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && attachBean != null) {
      Bundle b = data.getExtras();
      if (b != null && b.containsKey("ImageIndex")) {
        attachPos = b.getInt("ImageIndex");
        scrollToPosition(attachPos);
      }
    }
  }

  /**
   * Host callbacks for topic selection; of these, this class only calls
   * onOpenChooseTopicCatalogFragment.
   */
  public interface PostHomeworkListener {
    void onOpenChooseTopicCatalogFragment(ClassInfoBean classInfoBean, List<TopicModelBean> selectedList);

    void onOpenChooseTopicFragment(TopicModelBean topicCatalogBean, List<TopicModelBean> selectedList);

    void onPostHKGetSelectedTopicList(List<TopicModelBean> listResumeList);

    void onChooseCatalogGetSelectedTopicList(TopicModelBean chooseTopicCatalogBean, List<TopicBean> selectedTopicList);
  }
}
