/*
 * Displays one read-only section of an oral homework task, chosen by a look state passed in the
 * arguments: the task's own content, a student's submission, or the teacher's correction with an
 * optional star score. newInstance packs the task bean and state into arguments, onCreate reads
 * them back, and onCreateView binds the views and fills a title, two text lines and a horizontal
 * attachment list from the matching bean. Tapping an attachment opens images in a browser, hands
 * audio to the listener given to setListener, and opens or downloads other files. Download
 * callbacks then update the matching entry in attachList, and teachers can long-press text to copy
 * it.
 */
package com.cyrevel.wisdom.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.OfficeUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.adapter.AttachmentRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HKStudentRecordBean;
import com.cyrevel.wisdom.bean.HKTeacherCorrectBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.download.DownLoadFileBean;
import com.cyrevel.wisdom.cloud.download.DownLoadFileListener;
import com.cyrevel.wisdom.im.OralAttachRecyclerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared download manager calls this fragment from onCreateView until onDestroyView, for
 * downloads of any URL. Events whose URL matches no attachment in attachList only affect the
 * toasts.
 */
public class OralHomeworkLookFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener, DownLoadFileListener {

    @BindView(R.id.attach_recycler_view)
    RecyclerView attachRecyclerView;
    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.content1)
    TextView contentText1;
    @BindView(R.id.content2)
    TextView contentText2;

    @BindView(R.id.content_view)
    AutoLinearLayout contentView;
    @BindView(R.id.star_view)
    AutoLinearLayout starView;
    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.star4)
    ImageView star4;
    @BindView(R.id.star5)
    ImageView star5;
    @BindView(R.id.title_color)
    View titleColor;
    @BindView(R.id.teacher_correct_view)
    AutoRelativeLayout teacherCorrectView;


    /**
     * Starts empty and is replaced in initViews by the chosen bean's attachment list, which may be
     * null. The image browser, the audio listener and the download callbacks all read this same
     * list.
     */
    private List<AttachBean> attachList = new ArrayList<AttachBean>();
    private AttachmentRecyclerAdapter attachAdapter;

    private LinearLayoutManager attachmentLayoutManager;

    private HomeworkTaskInfoBean taskInfoBean;
    private OralAttachRecyclerListener listener;

    /**
     * The default of -1 matches none of the three states below. Without a LookState argument,
     * initViews sets no title or text, both text lines are hidden, and the still-empty attachment
     * list is hidden too.
     */
    private int lookState = -1;

    public static final int Homework_Content = 0;//作业内容
    public static final int Student_Homework = 1;//作业提交内容
    public static final int Teacher_Correct = 2;//老师批阅

    private UserModule userModule;

    /**
     * Set by onLongClick just before the copy menu opens, and read when the menu's first item is
     * chosen.
     */
    private String clipBoard = "";

    /**
     * Holds the five star views in display order; lightStars marks the first score of them as
     * selected.
     */
    private ImageView[] starImages;
    /**
     * Stays 0 unless the teacher's score is numeric and between 0 and 5.
     */
    private int score = 0;


    public SDFileManager sdFileManager;

    /**
     * Both values go into the argument bundle and are read back in onCreate, so the keys used here
     * must match the ones used there.
     */
    public static OralHomeworkLookFragment newInstance(HomeworkTaskInfoBean taskInfoBean, int lookState) {
        OralHomeworkLookFragment fragmentInstance = new OralHomeworkLookFragment();
        Bundle args = new Bundle();
        args.putParcelable("HomeworkTaskInfoBean", taskInfoBean);
        args.putInt("LookState", lookState);
        fragmentInstance.setArguments(args);
        return fragmentInstance;
    }


    /**
     * Receives audio attachment taps together with the whole attachList; if it is never set, audio
     * taps do nothing.
     */
    public void setListener(OralAttachRecyclerListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read only when its key is present, so a missing key leaves taskInfoBean
        // null and lookState at -1.
        Bundle args = getArguments();
        if (args != null && args.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = args.getParcelable("HomeworkTaskInfoBean");
        }
        if (args != null && args.containsKey("LookState")) {
            lookState = args.getInt("LookState");
        }
        userModule = getUserModule();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with the removal in onDestroyView. ButterKnife.bind must run
        // before initViews, because initViews uses the bound view fields.
        View mView = inflater.inflate(R.layout.fragment_student_oral_homework_look_layout, null, false);
        ApplicationDownLoadManager.getInstance().registerListener(this);
        ButterKnife.bind(this, mView);
        initViews();
        bindClicks();
        return mView;
    }


    private void initViews() {
        // Built here because the star fields stay null until ButterKnife.bind has run.
        starImages = new ImageView[]{star1, star2, star3, star4, star5};
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        String title = "";
        String content1 = "";
        String content2 = "";

        attachAdapter = new AttachmentRecyclerAdapter(getActivity());
        attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
            @Override
            public void onAttachClick(View view, AttachBean mAttachBean) {
                // The image browser receives only the image attachments. Its start position comes
                // from CommonUtils.getAttachBeanIndex over that filtered list.
                if (mAttachBean.getFileType().equals("image")) {
                    Intent intent = new Intent(getActivity(), BrowseImageFileActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<AttachBean> mAttachImageList = new ArrayList<AttachBean>();
                    mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
                    int index = CommonUtils.getAttachBeanIndex(mAttachImageList, mAttachBean);
                    bundle.putInt("initImageBrowsePosition", index);
                    bundle.putSerializable("filePathList", mAttachImageList);
                    intent.putExtras(bundle);
                    // The scale-up starts from the centre of the tapped view. For example, width 80
                    // gives 40.
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                            view.getWidth() / 2, view.getHeight() / 2, 0, 0);
                    ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                } else if (mAttachBean.getFileType().equals("audio")) {
                    if (listener != null) {
                        listener.onAttachClick(mAttachBean, attachList);
                    }
                } else {//其他类型
                    // Other file types are looked up in the local cache under a name taken from
                    // their URL. A cached file opens directly; otherwise a download job is started
                    // into that same path, and its progress returns through the
                    // DownLoadFileListener methods below. An empty URL does nothing.
                    if (!TextUtils.isEmpty(mAttachBean.getUrl())) {
                        String filePath = sdFileManager.getLoaclCachePath() + File.separator + FileUtils.getUrlContrainFileName(mAttachBean.getUrl());
                        if (FileUtils.fileExists(filePath)) {
                            OfficeUtils.openOfficeFile(getActivity(), filePath);
                        } else {
                            DownLoadFileBean downLoadFileBean = new DownLoadFileBean(mAttachBean.getUrl(), "", filePath);
                            ApplicationDownLoadManager.getInstance().startDownLoadJob(getActivity(), downLoadFileBean);
                        }
                    }
                }

            }

            @Override
            public void onAttachLongClick(View view, AttachBean mAttachBean) {
                popuMenuWindow(view, mAttachBean, true);
            }
        });
        attachmentLayoutManager = new LinearLayoutManager(getActivity());
        attachmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecyclerView.setLayoutManager(attachmentLayoutManager);
        attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
        attachRecyclerView.setAdapter(attachAdapter);

        // Each state picks a title and two text lines. For teachers, the content title also gets a
        // hint that the text can be long-pressed to copy.
        if (lookState == Homework_Content) {
            if (userModule.getUserType().equals("teacher")) {
                title = getString(R.string.student_homework_content) + "(长按可复制文本)";
            } else {
                title = getString(R.string.student_homework_content);
            }
            content1 = taskInfoBean.getTitle();
            content2 = taskInfoBean.getContent();
            attachList = taskInfoBean.getAttachBeanList();
        } else if (lookState == Student_Homework) {
            // In the submission view the adapter also shows each attachment's file name.
            attachAdapter.setShowFileName(true);
            HKStudentRecordBean studentRecordBean = taskInfoBean.getStudentRecordInfo();
            if (userModule.getUserType().equals("teacher")) {
                title = getString(R.string.student_homework);
            } else {
                title = getString(R.string.student_homework_my_homework);
                // A non-teacher viewing their own submission gets a fixed colour on the title bar.
                titleColor.setBackgroundColor(Color.parseColor("#FFBD50"));
            }
            content1 = studentRecordBean.getContent();
            content2 = "";
            attachList = studentRecordBean.getAttachBeanList();
        } else if (lookState == Teacher_Correct) {
            // For teachers the score area is hidden and content1 stays empty, so the first text
            // line is hidden further down.
            HKTeacherCorrectBean teacherCorrectBean = taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo();
            title = getString(R.string.student_homework_teacher_correct);
            if (getUserModule().getUserType().equals("teacher")) {
                teacherCorrectView.setVisibility(View.GONE);
            } else {
                titleColor.setBackgroundColor(Color.parseColor("#F87860"));
                String score = teacherCorrectBean.getScore();
                // A numeric score from 0 to 5 lights that many stars and leaves only the label as
                // text; for example, "3" lights star1 to star3. Any other non-empty score, such as
                // "7", is appended to the label instead. An empty score shows the label alone.
                if (!TextUtils.isEmpty(score)) {
                    boolean isNumber = CommonUtils.isNumeric(score);
                    if (isNumber && Integer.parseInt(score) >= 0 && Integer.parseInt(score) <= 5) {
                        this.score = Integer.parseInt(score);
                        lightStars();
                        starView.setVisibility(View.VISIBLE);
                        content1 = "评分：";
                    } else {
                        content1 = "评分：" + teacherCorrectBean.getScore();
                    }
                } else {
                    content1 = "评分：";
                }
            }
            // The correction text and attachments are shown to every user type.
            content2 = teacherCorrectBean.getContent();
            attachList = teacherCorrectBean.getAttachBeanList();
        }
        // Empty text lines are hidden rather than shown blank. The attachment list is hidden when
        // it is null or empty and otherwise handed to the adapter.
        titleText.setText(title);
        if (!TextUtils.isEmpty(content1)) {
            contentText1.setText(content1);
        } else {
            contentText1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content2)) {
            contentText2.setText(content2);
        } else {
            contentText2.setVisibility(View.GONE);
        }
        if (attachList == null || attachList.size() == 0) {
            attachRecyclerView.setVisibility(View.GONE);
        } else {
            attachRecyclerView.setVisibility(View.VISIBLE);
            attachAdapter.setUrlList(attachList);
        }
    }

    public void resetStars() {
        for (ImageView starImage : starImages) {
            starImage.setImageResource(R.drawable.homework_star_unselect);
        }
    }

    public void lightStars() {
        // Resetting first leaves every star above the current score unselected. Because score is
        // at most 5 here, starImages[i] stays inside the five-element array.
        resetStars();
        for (int i = 0; i < score; i++) {
            starImages[i].setImageResource(R.drawable.homework_star_select);
        }
    }

    /**
     * Only the two text lines get this fragment as their long-click listener.
     */
    private void bindClicks() {
        contentText1.setOnLongClickListener(this);
        contentText2.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View v) {

    }


    @Override
    public boolean onLongClick(View v) {
        // Copying is offered only to teachers and only for non-blank text. The trimmed text is
        // saved to clipBoard before the menu opens, because the menu's item handler reads that
        // field. Returning false reports the long click as not consumed.
        switch (v.getId()) {
            case R.id.content1:
                if (!TextUtils.isEmpty(contentText1.getText().toString().trim()) &&
                        getUserModule().getUserType().equals("teacher")) {
                    clipBoard = contentText1.getText().toString().trim();
                    popuTextMenuWindow(v);
                }
                break;
            case R.id.content2:
                if (!TextUtils.isEmpty(contentText2.getText().toString().trim()) &&
                        getUserModule().getUserType().equals("teacher")) {
                    clipBoard = contentText2.getText().toString().trim();
                    popuTextMenuWindow(v);
                }
                break;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so the manager stops calling back into this
        // fragment once its view is gone.
        ApplicationDownLoadManager.getInstance().unregisterListener(this);
    }

    /**
     * Items come from the Attach_onlyCopy array. Item 0 stores the attachment on the
     * application-wide clipboard held by WisDomApplication, and item 1 does nothing.
     */
    public void popuMenuWindow(View view, final AttachBean mAttachBean, final boolean canDelete) {
        String[] items;
        items = getActivity().getResources()
                .getStringArray(R.array.Attach_onlyCopy);
        PopuMenuWindow popuMenuWindow = new PopuMenuWindow(getActivity());
        popuMenuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            public void onItemClick(PopupWindow dialog, int position) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        WisDomApplication.getInstance().setClickBoard(mAttachBean);
                        break;
                    case 1:
                        break;
                }
            }
        }).show(view, items);
    }

    /**
     * Uses the same Attach_onlyCopy menu, but item 0 copies the text in clipBoard to the system
     * clipboard as plain text.
     */
    public void popuTextMenuWindow(View view) {
        String[] items;
        items = getActivity().getResources()
                .getStringArray(R.array.Attach_onlyCopy);
        PopuMenuWindow popuMenuWindow = new PopuMenuWindow(getActivity());
        popuMenuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            public void onItemClick(PopupWindow dialog, int position) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", clipBoard);
                        cm.setPrimaryClip(mClipData);
                        break;
                }
            }
        }).show(view, items);
    }

    @Override
    public void onDownLoadStart(String srcUrl) {
        CommonUtils.showShortToast(getActivity(), "开始下载");
    }

    @Override
    public void onDownLoadLoading(String srcUrl, long fileSize, long downLoadPercent, long loadSpeed) {
        int updateIndex = -1;
        if (attachList != null) {
            for (AttachBean mAttachBean : attachList) {
                if (mAttachBean.getUrl().equals(srcUrl)) {
                    mAttachBean.setFileState(11);
                    updateIndex = attachList.indexOf(mAttachBean);
                    break;
                }
            }
        }
        if (updateIndex != -1) {
            attachAdapter.notifyItemChanged(updateIndex);
        }
    }

    @Override
    public void onDownLoadSuccess(String srcUrl) {
        int updateIndex = -1;
        if (attachList != null) {
            for (AttachBean mAttachBean : attachList) {
                if (mAttachBean.getUrl().equals(srcUrl)) {
                    mAttachBean.setFileState(12);
                    updateIndex = attachList.indexOf(mAttachBean);
                    break;
                }
            }
        }
        if (updateIndex != -1) {
            attachAdapter.notifyItemChanged(updateIndex);
        }
        CommonUtils.showShortToast(getActivity(), "下载完成");
    }


    @Override
    public void onDownLoadFailure(String srcUrl, String strMsg) {
        int updateIndex = -1;
        if (attachList != null) {
            for (AttachBean mAttachBean : attachList) {
                if (mAttachBean.getUrl().equals(srcUrl)) {
                    mAttachBean.setFileState(13);
                    updateIndex = attachList.indexOf(mAttachBean);
                    break;
                }
            }
        }
        if (updateIndex != -1) {
            attachAdapter.notifyItemChanged(updateIndex);
        }
    }

    @Override
    public void onDownLoadPause(String srcUrl) {

    }
}
