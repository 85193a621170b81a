/*
 * Fragment where a student or teacher writes an oral homework answer as text plus up to ten
 * attachments (images, audio, video), uploading each local file as it is added. newInstance stores
 * the task bean and a state code in the arguments, onCreate reads them back, and onCreateView
 * binds the views, registers for upload callbacks and calls initViews, which configures the screen
 * for that state. Attachments come in from media pickers, from recording via the host listener, or
 * by pasting from an app-wide clipboard, and all go through addAttach into attachList, which is
 * also the adapter's data. Upload callbacks find the attachment by its local path, set a state
 * code and refresh that row, while the host reads the result through getContent and getAttachList.
 */
package com.cyrevel.wisdom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.AddAttachView;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.ui.TeacherRemarkPopuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.adapter.AttachmentRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.bean.TeacherRemarkBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.entry.GetTeacherRemarkListEntry;
import com.cyrevel.wisdom.im.OralAttachRecyclerListener;
import com.cyrevel.wisdom.preferences.HomeworkOralCachePreferences;

import java.util.ArrayList;
import java.util.List;

public class OralHomeworkDoFragment extends BaseFragment implements View.OnClickListener, UpLoadFileListener, GetTeacherRemarkListEntry.TeacherRemarkListListener,View.OnTouchListener {

    @BindView(R.id.add_attach_view)
    AddAttachView addAttachView;
    @BindView(R.id.add_attach_text)
    TextView addAttachText;

    /**
     * initViews compares doState against these four values, and any other value, including the
     * default -1, sets no title and preloads nothing.
     */
    public static final int No_Content = 0; //无内容状态
    public static final int Student_Correct = 1;//学生修改状态
    public static final int Teacher_Correct = 2;//老师批改状态
    public static final int No_Content_Written = 3;  //录音且不可文字输入状态
    private HomeworkTaskInfoBean taskInfoBean;

    /**
     * Backs the attachment adapter, and it is reassigned to the list returned by the task bean or
     * the cache in some states. Later adds and removals act on whichever list it then holds, and
     * getAttachList returns that same reference.
     */
    private List<AttachBean> attachList = new ArrayList<>();
    @BindView(R.id.attach_recycler_view)
    RecyclerView attachRecyclerView;
    private LinearLayoutManager attachmentLayoutManager;
    private AttachmentRecyclerAdapter attachAdapter;


    @BindView(R.id.enter_content_edit_text)
    EditText enterContentEditText;

    @BindView(com.jph.takephoto.R.id.title)
    TextView title;

    /**
     * Stays -1 unless the arguments carry "DoState".
     */
    private int doState = -1;
    private RichMediaToolsUtils mRichMediaToolsUtils;


    private UpLoadFileManager upLoadFileManager;
    private TeacherRemarkPopuWindow popuWindow;//老师评语弹窗
    @BindView(R.id.remark)
    TextView remark;
    private GetTeacherRemarkListEntry getTeacherRemarkListEntry;
    /**
     * Filled only by initTearcherRemarks, and the remark button treats either list being empty as
     * "not loaded yet".
     */
    private List<TeacherRemarkBean> goodRemarkList = new ArrayList<>();
    private List<TeacherRemarkBean> badRemarkList = new ArrayList<>();
    private OralAttachRecyclerListener listener;

    /**
     * The keys written here are the ones onCreate checks, and storing them as arguments lets the
     * values come back when the fragment is re-created.
     */
    public static OralHomeworkDoFragment newInstance(HomeworkTaskInfoBean infoBean, int state) {
        OralHomeworkDoFragment fragment = new OralHomeworkDoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("HomeworkTaskInfoBean", infoBean);
        bundle.putInt("DoState", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * May stay null, so every use below checks it first.
     */
    public void setListener(OralAttachRecyclerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only if present, so a missing key leaves taskInfoBean null or doState
        // at -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("HomeworkTaskInfoBean"))
                taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
        }
        if (bundle != null) {
            if (bundle.containsKey("DoState"))
                doState = bundle.getInt("DoState");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oral_homework_do_layout, null, false);
        // Binding must come before initViews, which dereferences the bound views right away.
        ButterKnife.bind(this, view);
        // Passes this fragment, which implements UpLoadFileListener, so upload progress can reach
        // the onUpLoad callbacks below.
        registUpLoadBaseReceiver(this);
        initViews();
        return view;
    }

    /**
     * Does nothing if called before the views are bound, because addAttachView is still null then.
     */
    public void setRecordState(boolean state) {
        if (addAttachView != null) {
            addAttachView.setRecordingState(state);
        }
    }

    private void initViews() {
        // The touch listener lets the editor scroll inside a scrolling parent; see onTouch.
        enterContentEditText.setOnTouchListener(this);
        popuWindow = new TeacherRemarkPopuWindow(getActivity(), new TeacherRemarkPopuWindow.TeacherRemarkListener() {
            @Override
            public void onRemarkClick(TeacherRemarkBean remarkBean) {
                // Picking a remark appends it on a new line after the trimmed current text and
                // moves the cursor to the end. For example, "Good" plus the remark "Neat" gives
                // "Good\nNeat", and an empty editor gives "\nNeat".
                String coments = enterContentEditText.getText().toString().trim() + "\n" + remarkBean.getComments();
                enterContentEditText.setText(coments);
                enterContentEditText.setSelection(coments.length());
            }
        });
        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        attachAdapter = new AttachmentRecyclerAdapter(getActivity());
        attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
            @Override
            public void onAttachClick(View view, AttachBean attachBean) {
                // Tapping an attachment that still needs uploading retries the upload. Otherwise
                // images open the browser, audio goes to the host listener, and any other type
                // does nothing on tap.
                if (attachBean.needtoUpload()) {
                    upLoadFileManager.upLoadFile(getActivity(), attachBean.getFileSdCardPath(), "");
                } else {
                    if (attachBean.getFileType().equals("image")) {
                        Intent it = new Intent(getActivity(), BrowseImageFileActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                        // The start position is an index into the image-only list, so the browser
                        // opens on the tapped picture. With [audio, image A, image B], tapping B
                        // gives 1.
                        mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
                        int initPosition = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
                        bundle.putInt("initImageBrowsePosition", initPosition);
                        bundle.putSerializable("filePathList", mAttachImageList);
                        it.putExtras(bundle);
                        // The new screen scales up from the centre of the tapped item.
                        ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2,
                                view.getHeight() / 2,
                                0,
                                0);
                        ActivityCompat.startActivity(getActivity(), it, activityOptions.toBundle());
                    } else if (attachBean.getFileType().equals("audio")) {
                        if (listener != null) {
                            listener.onAttachClick(attachBean,attachList);
                        }
                    }
                }
            }

            @Override
            public void onAttachLongClick(View view, AttachBean attachBean) {
                popuMenuWindow(view, attachBean, true);
            }
        });

        // Disabling is backed up by the watcher below, which clears any text that still arrives in
        // this state. Its setText("") re-enters onTextChanged with length 0, so the guard stops it
        // from looping.
        if (doState == No_Content_Written) {
            enterContentEditText.setEnabled(false);
        }
        enterContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (doState == No_Content_Written && s.length() > 0) {
                    enterContentEditText.setText("");
                    CommonUtils.hideSystemSofeKeyboard(getActivity(), enterContentEditText);
                    CommonUtils.showShortToast(getActivity(), "书面作业不支持文本输入");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Attachments scroll in a single horizontal row.
        attachmentLayoutManager = new LinearLayoutManager(getActivity());
        attachmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecyclerView.setLayoutManager(attachmentLayoutManager);
        attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
        attachRecyclerView.setAdapter(attachAdapter);


        // Picker, camera and recorder results come back through these three callbacks, tagged
        // "image", "audio" or "video". They only fire if onActivityResult forwards the results.
        mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
            @Override
            public void onPhoto(ArrayList<String> filePathList) {
                addAttach(filePathList, "image");
            }
        });
        mRichMediaToolsUtils.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {
            @Override
            public void onRecordAudio(String filepath) {
                addAttach(filepath, "audio");
            }
        });
        mRichMediaToolsUtils.setOnRecordVideoListener(new RichMediaToolsUtils.OnRecordVideoListener() {
            @Override
            public void onRecordVideo(String filepath) {
                addAttach(filepath, "video");
            }
        });
        addAttachView.setListener(new AddAttachView.AttachFunctionListener() {
            @Override
            public void onFunctionClick(int index) {
                // Free slots under the ten-file cap; with 7 attachments the gallery picker is
                // asked for at most 3.
                int photoNumber = 10 - attachList.size();
                switch (index) {
                    case 0:
                        // Recording is refused in No_Content_Written. Otherwise the host's audio
                        // view is closed first, students record through the host listener, and
                        // other users record here with a limit of 1000*60*10 = 600000.
                        if (doState == No_Content_Written) {
                            CommonUtils.showShortToast(getActivity(), "书面作业不支持录音");
                            return;
                        }
                        if (attachList.size() < 10) {
                            if (listener != null) {
                                listener.onCloseAudioView();
                            }
                            if (getUserModule().getUserType().equals("student")) {
                                if (listener != null) {
                                    listener.onStudentRecordAudio();
                                }
                            } else {
                                mRichMediaToolsUtils.recordAudio(1000* 60 * 10);
                            }
                        } else
                            CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                        break;
                    case 1:
                        if (attachList.size() >= 10) {
                            CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                        } else
                            mRichMediaToolsUtils.getPhoto(photoNumber, false);
                        break;
                    case 2:
                        if (attachList.size() >= 10) {
                            CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                        } else {
                            // The camera path checks the same ten-file cap as the gallery before
                            // taking a photo.
                            CommonUtils.getBitmapFilePath();
                            mRichMediaToolsUtils.takephoto(false);
                        }
                        break;
                    case 3:
                        // Paste takes the bean that the long-press menu put on the application
                        // clipboard. Students are refused, and a bean whose URL is already in the
                        // list is rejected.
                        if (getUserModule().getUserType().equals("student")) {
                            CommonUtils.showShortToast(getActivity(), "作业中，学生不能使用复制功能");
                        } else {
                            AttachBean mAttachBean = WisDomApplication.getInstance().getClickBoard();
                            if (mAttachBean == null)
                                CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
                            else {

                                if (isAttachExist(mAttachBean)) {
                                    CommonUtils.showShortToast(getActivity(), "该附件已存在");
                                } else
                                    addAttach(mAttachBean);
                            }
                        }
                        break;
                }
            }
        });

        // Only teachers get the remark button, and the list is requested up front so the first tap
        // can usually show it. A tap while either list is empty asks again instead of opening the
        // popup.
        if (getUserModule().getUserType().equals("teacher")) {
            remark.setVisibility(View.VISIBLE);
            remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goodRemarkList.size() == 0 || badRemarkList.size() == 0) {
                        CommonUtils.showShortToast(getActivity(), "正在加载数据，请稍后再试...");
                        getTeacherRemarkList();
                    } else {
                        popuWindow.showRemarkList(view, goodRemarkList, badRemarkList);
                    }

                }
            });
            getTeacherRemarkList();
        }

        // No_Content and Student_Correct finish with setCacheOralHomework, so a saved draft for
        // this user and task overrides what the branch loaded. Teacher_Correct shows only the
        // teacher's saved correction.
        if (doState == No_Content) {
            if (getUserModule().getUserType().equals("teacher")) {
                title.setText(getString(R.string.student_homework_teacher_correct));
            } else {
                title.setText(getString(R.string.student_homework_my_homework));
                attachAdapter.setShowFileName(true);
            }
            setCacheOralHomework();
        } else if (doState == No_Content_Written) {
            title.setText(getString(R.string.student_homework_my_homework));
            addAttachText.setVisibility(View.VISIBLE);
        } else if (doState == Student_Correct) {
            attachAdapter.setShowFileName(true);
            title.setText(getString(R.string.student_homework_my_homework));
            // The student's stored answer supplies both the attachments and the text.
            attachList = taskInfoBean.getStudentRecordInfo().getAttachBeanList();
            if (attachList != null && attachList.size() != 0) {
                attachRecyclerView.setVisibility(View.VISIBLE);
                attachAdapter.setUrlList(attachList);
                addAttachText.setVisibility(View.GONE);
            } else
                addAttachText.setVisibility(View.VISIBLE);

            String content = taskInfoBean.getStudentRecordInfo().getContent();
            if (!TextUtils.isEmpty(content)) {
                enterContentEditText.setText(content);
                enterContentEditText.setSelection(content.length());
            }
            setCacheOralHomework();
        } else if (doState == Teacher_Correct) {
            title.setText(getString(R.string.student_homework_teacher_correct));
            remark.setVisibility(View.VISIBLE);
            // The teacher's earlier correction supplies the attachments and the text, and no
            // cached draft is applied in this state.
            attachList = taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().getAttachBeanList();
            if (attachList != null && attachList.size() != 0) {
                attachRecyclerView.setVisibility(View.VISIBLE);
                attachAdapter.setUrlList(attachList);
                addAttachText.setVisibility(View.GONE);
            } else
                addAttachText.setVisibility(View.VISIBLE);

            String content = taskInfoBean.getStudentRecordInfo().getTeacherCorrectInfo().getContent();
            if (!TextUtils.isEmpty(content)) {
                enterContentEditText.setText(content);
                enterContentEditText.setSelection(content.length());
            }

        }

    }

    /**
     * The cache is keyed by the user id and task id as strings, and nothing changes unless the
     * cache reports a saved record. When it does, text and attachments are both replaced. An empty
     * cached text clears the editor, and an empty or null list shows the "add attachment" hint
     * with an empty adapter.
     */
    public void setCacheOralHomework() {
        boolean cacheState = HomeworkOralCachePreferences.getOralCacheRecord(getActivity(), getUserModule().getUserId() + "", taskInfoBean.getId() + "");
        if (cacheState) {
            String content = HomeworkOralCachePreferences.getOralContent(getActivity(), getUserModule().getUserId() + "", taskInfoBean.getId() + "");
            if (!TextUtils.isEmpty(content)) {
                enterContentEditText.setText(content);
                enterContentEditText.setSelection(content.length());
            } else {
                enterContentEditText.setText("");
            }

            attachList = HomeworkOralCachePreferences.getOralAttachList(getActivity(), getUserModule().getUserId() + "", taskInfoBean.getId() + "");
            if (attachList != null && attachList.size() != 0) {
                attachRecyclerView.setVisibility(View.VISIBLE);
                attachAdapter.setUrlList(attachList);
                addAttachText.setVisibility(View.GONE);
            } else {
                attachAdapter.setUrlList(new ArrayList<AttachBean>());
                addAttachText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Matches on URL only, so a clipboard bean equals an existing entry when both point at the
     * same uploaded file.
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

    public void addAttach(String filePath, String attachType) {
        AttachBean mAttachBean = new AttachBean(filePath, attachType);
        addAttach(mAttachBean);
    }

    /**
     * Each path goes through the single-bean addAttach, so the cap check runs per file and later
     * files in the batch are refused with a toast once the list reaches ten.
     */
    public void addAttach(ArrayList<String> filePathList, String attachType) {
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, attachType);
            addAttach(mAttachBean);
        }
    }

    /**
     * Adds only while the list is not exactly ten long. If a bean with the same local path is
     * already listed, the new bean takes its URL first. It is still appended as a separate entry.
     */
    public void addAttach(AttachBean mAttachBean) {
        if (attachList.size() != 10) {
            for (AttachBean attachBean : attachList) {
                if (attachBean.getFileSdCardPath().equals(mAttachBean.getFileSdCardPath())) {
                    mAttachBean.setUrl(attachBean.getUrl());
                    break;
                }
            }
            attachList.add(mAttachBean);

            // skip upload for files already uploaded (12) or uploading (11)
            if (!mAttachBean.isWebUrl() && mAttachBean.getFileState() != 12 && mAttachBean.getFileState() != 11) {
                upLoadFileManager.upLoadFile(getActivity(), mAttachBean.getFileSdCardPath(), "");
            }
            // Resets the adapter to the list and hides the hint, since the list now has at least
            // one entry.
            attachAdapter.setUrlList(attachList);
            addAttachText.setVisibility(View.GONE);
        } else
            CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {


    }

    /**
     * Returns the editor text trimmed, so surrounding spaces and newlines, such as the leading
     * newline from an appended remark, are dropped.
     */
    public String getContent() {
        return enterContentEditText.getText().toString().trim();
    }

    /**
     * Returns the live list, so the caller sees later adds and removals.
     */
    public List<AttachBean> getAttachList() {
        return attachList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The four upload callbacks share one pattern. Each finds the first attachment whose local
     * path matches, sets a state code, and refreshes only that row. The codes are 10 at start, 11
     * while loading, 12 on success (with the returned URL stored), and 13 on failure (with the
     * error shown as a toast).
     */
    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String errorMsg) {
        CommonUtils.showShortToast(getActivity(), errorMsg);
        int currentIndex = -1;
        for (AttachBean attachBean : attachList) {
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                attachBean.setFileState(13);
                currentIndex = attachList.indexOf(attachBean);
                break;
            }
        }
        // An upload for a path no longer in the list, for example one removed mid-upload, changes
        // nothing.
        if (currentIndex != -1) {
            attachAdapter.notifyItemChanged(currentIndex);
        }
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
        int currentIndex = -1;
        for (AttachBean attachBean : attachList) {
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                attachBean.setFileState(11);
                currentIndex = attachList.indexOf(attachBean);
                break;
            }
        }
        if (currentIndex != -1) {
            attachAdapter.notifyItemChanged(currentIndex);
        }
    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
        int currentIndex = -1;
        for (AttachBean attachBean : attachList) {
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                attachBean.setFileState(10);
                currentIndex = attachList.indexOf(attachBean);
                break;
            }
        }
        if (currentIndex != -1) {
            attachAdapter.notifyItemChanged(currentIndex);
        }
    }

    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        int currentIndex = -1;
        for (AttachBean attachBean : attachList) {
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                // The stored URL is what isAttachExist compares and what a later add of the same
                // local path copies.
                attachBean.setUrl(fileUrl);
                attachBean.setFileState(12);
                currentIndex = attachList.indexOf(attachBean);
                break;
            }
        }
        if (currentIndex != -1) {
            attachAdapter.notifyItemChanged(currentIndex);
        }
    }

    /**
     * Forwarding is required, or picker, camera and recorder results never reach the callbacks set
     * in initViews.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
    }

    public void popuMenuWindow(View anchorView, final AttachBean mAttachBean, boolean canDelete) {
        // Item order comes from the resource array. In the handler below, index 0 deletes the
        // attachment and index 1 copies it to the application clipboard for case 3 of the add
        // menu.
        String[] items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);
        PopuMenuWindow popuMenuWindow = new PopuMenuWindow(getActivity());
        popuMenuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int index) {
                popupWindow.dismiss();
                switch (index) {
                    case 0:
                        removeAttachment(mAttachBean);
                        break;
                    case 1:
                        WisDomApplication.getInstance().setClickBoard(mAttachBean);
                        break;
                }
            }
        });
        popuMenuWindow.show(anchorView, items);
    }

    /**
     * The host is told before the bean leaves the list. The hint reappears only when the last
     * attachment is removed.
     */
    protected void removeAttachment(AttachBean mAttachBean) {
        if (listener != null) {
            listener.onRemoveAttach(mAttachBean);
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
     * The request entry is created once and reused on later calls, such as taps on the remark
     * button. The result arrives in onRemarkListFinish.
     */
    public void getTeacherRemarkList() {
        if (getTeacherRemarkListEntry == null) {
            getTeacherRemarkListEntry = new GetTeacherRemarkListEntry(getActivity(), this);
        }
        String schoolId = getUserModule().getSchoolId() + "";
        String disciplineCode = taskInfoBean.getDisciplineCode();
        getTeacherRemarkListEntry.getTeacherCommentsList(schoolId, disciplineCode);
    }

    @Override
    public void onRemarkListFinish(String code, String message, List<TeacherRemarkBean> remarkBeanList) {
        // Only code "0" applies the result; any other code leaves both lists as they were.
        if (code.equals("0")) {
            initTearcherRemarks(remarkBeanList);
        }
    }

    /**
     * Remarks replace the contents of the existing lists. Types other than "good" and "nogood" are dropped.
     */
    public void initTearcherRemarks(List<TeacherRemarkBean> remarkBeanList) {
        goodRemarkList.clear();
        badRemarkList.clear();

        // If the response has no "nogood" items, badRemarkList stays empty and every remark tap
        // re-requests the list instead of showing the popup.
        for (TeacherRemarkBean remark : remarkBeanList) {
            if (remark.getCommentType().equals("good")) {
                goodRemarkList.add(remark);
            } else if (remark.getCommentType().equals("nogood")) {
                badRemarkList.add(remark);
            }
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While the editor has room to scroll, its parent is asked not to steal the gesture, and
        // that request is released on ACTION_UP. Returning false lets the EditText still handle
        // the touch itself.
        if (view.getId()==R.id.enter_content_edit_text) {
            if (canVerticalScroll(enterContentEditText)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        return false;
    }


    /**
     * Compares the text layout height with the visible height inside the compound padding. For
     * example, layout 500, view 300 and padding 20 + 20 give an extent of 260 and a difference of
     * 240.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Text that exactly fills the view cannot scroll.
        if(scrollDifference == 0) {
            return false;
        }
        // True when already scrolled down, or when not yet at the bottom. In the example, scrollY
        // 0 gives 0 < 239, so the result is true. Short text gives a negative difference, so with
        // scrollY 0 the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }



}
