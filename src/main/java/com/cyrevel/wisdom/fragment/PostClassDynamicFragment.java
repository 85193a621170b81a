/*
 * Runs a screen for composing and posting a class event with a title, body text, event type,
 * target class and up to ten attachments. Attachments come from the audio recorder, photo picker,
 * camera or the app-wide clipboard, and each local file is sent through the shared upload manager.
 * Upload callbacks find rows by local path and update their state. Posting checks the form, turns
 * the attachments into JSON with Gson and sends them through PostClassBigEventEntry. On success it
 * posts an UpdateClassDynamicEventMessage on EventBus and closes the activity. Tapping an image
 * opens BrowseImageFileActivity with a shared-element transition, and onActivityReenter scrolls
 * back to the image the browser returns.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrevel.ui.AddAttachView;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.adapter.AttachmentRecyclerAdapter;
import com.cyrevel.wisdom.adapter.TeacherChooseClassRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.entry.PostClassBigEventEntry;
import com.cyrevel.wisdom.entry.QueryStudentsByTeacherIdEntry;
import com.cyrevel.wisdom.event.UpdateClassDynamicEventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own click, upload, post-result and class-list listener. The upload callbacks
 * receive a local file path, which is matched against attachList entries.
 */
public class PostClassDynamicFragment extends BaseFragment implements View.OnClickListener, UpLoadFileListener, PostClassBigEventEntry.ClassBigEventListener , QueryStudentsByTeacherIdEntry.TeacherQueryStudentsListener {

    @BindView(com.jph.takephoto.R.id.title)
    TextView title;

    @BindView(R.id.enter_title_edit_text)
    EditText enterTitleEditText;

    @BindView(R.id.attach_recycler_view)
    RecyclerView attachRecyclerView;

    @BindView(R.id.enter_content_edit_text)
    EditText enterContentEditText;

    @BindView(R.id.back_arrow)
    ImageView backArrow;

    @BindView(R.id.post_button)
    TextView postButton;

    @BindView(R.id.notification_view)
    AutoRelativeLayout notificationView;

    @BindView(R.id.activity_view)
    AutoRelativeLayout activityView;

    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;

    @BindView(R.id.add_attach_view)
    AddAttachView addAttachView;

    @BindView(R.id.class_recycler_view)
    RecyclerView classRecyclerView;

    @BindView(R.id.add_attach_text)
    TextView addAttachText;

    private AttachmentRecyclerAdapter attachAdapter;
    /**
     * Ordered attachments shown in attachRecyclerView. Its indices match adapter positions because
     * setUrlList is called with this list after every add or remove. addAttach caps it at 10
     * entries.
     */
    private List<AttachBean> attachList = new ArrayList<>();
    private RichMediaToolsUtils mRichMediaToolsUtils;
    private UpLoadFileManager upLoadFileManager;
    private boolean webOperate = false;

    private PostClassBigEventEntry postClassBigEventEntry;

    private QueryStudentsByTeacherIdEntry queryStudentsByTeacherIdEntry;

    private TeacherChooseClassRecyclerAdapter classAdapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Replaced by the server list in onGetListFinish. The selected class is highlighted by its
     * indexOf position in this list.
     */
    private List<ClassInfoBean> classList = new ArrayList<>();

    /**
     * Null until the class list loads or the user picks a class, and posting is refused while it
     * is null.
     */
    private ClassInfoBean currentClassBean;

    /**
     * Empty until the user taps a type view, then "normal" or "topic". Posting is refused while it
     * is empty.
     */
    private String eventType = "";

    private boolean isLoadingClass = false;

    private boolean isUploading = false;

    /**
     * State for the shared-element return. attachBean is set when an image is tapped and cleared
     * in onMapSharedElements. attachPos holds an index into the image-only list, and imageAniming
     * is armed by scrollToPosition and used once.
     */
    private View imageView;
    private AttachBean attachBean;
    private int attachPos = -1;
    private boolean imageAniming = false;

    /**
     * Builds the fragment with an empty arguments Bundle and reads no parameters.
     */
    public static PostClassDynamicFragment newInstance() {
        PostClassDynamicFragment postClassDynamicFragment = new PostClassDynamicFragment();
        Bundle bundle = new Bundle();
        postClassDynamicFragment.setArguments(bundle);
        return postClassDynamicFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, so the container's layout params are
        // not applied at inflate time.
        View rootView = inflater.inflate(R.layout.fragment_post_class_dynamic_layout, null, false);
        ButterKnife.bind(this, rootView);

        // Registers this fragment as the upload listener so the onUpLoad callbacks below update
        // attachList rows.
        registUpLoadBaseReceiver(this);
        // Must run after ButterKnife.bind, because initViews uses the bound views straight away.
        initViews();
        bindClick();
        return rootView;
    }

    private void initViews() {
        // The upload manager is taken from the application object, so its uploads are not owned by
        // this fragment.
        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        attachAdapter = new AttachmentRecyclerAdapter(getActivity());
        attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
            @Override
            public void onAttachClick(View v, AttachBean attachBean) {
                // An attachment that still needs uploading is not opened on tap. The upload is
                // retried with its local path instead.
                if (attachBean.needtoUpload()) {
                    upLoadFileManager.upLoadFile(getActivity(), attachBean.getFileSdCardPath(), "");
                } else {
                    if (attachBean.getFileType().equals("image")) {

                        PostClassDynamicFragment.this.attachBean = attachBean;

                        Intent intent = new Intent(getActivity(), BrowseImageFileActivity.class);
                        Bundle bundle = new Bundle();
                        // The browser only gets images, so the index is taken within that
                        // image-only list. For example, with attachList [audio, image A, image B],
                        // tapping B sends index 1.
                        ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
                        int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
                        bundle.putInt("initImageBrowsePosition", index);
                        bundle.putSerializable("filePathList", mAttachImageList);
                        intent.putExtras(bundle);

                        // The attachment URL is the transition name. onMapSharedElements later
                        // looks up the row by a view tag equal to that URL.
                        ActivityOptionsCompat activityOptionsCompat =
                                ActivityOptionsCompat.makeSceneTransitionAnimation(
                                        getActivity(),
                                        v,
                                        attachBean.getUrl());

                        ActivityCompat.startActivity(getActivity(),intent,activityOptionsCompat.toBundle());
                    } else {
                        // Audio plays in the bottom player and other non-image types do nothing on
                        // tap.
                        if (attachBean.getFileType().equals("audio")) {
                            audioView.showAudioBottomView();
                           // Plays from the remote URL when one is set and falls back to the local
                           // file path.
                           if(!TextUtils.isEmpty(attachBean.getUrl())){
                               audioView.startAudioFileUrl(attachBean.getUrl());
                           }else{
                               audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
                           }
                        }
                    }
                }
            }

            @Override
            public void onAttachLongClick(View v, AttachBean attachBean) {
                // A long press opens the copy/delete menu for this attachment.
                popuMenuWindow(v, attachBean, true);
            }
        });

        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The class picker scrolls horizontally, like the attachment strip below it.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classRecyclerView.setLayoutManager(linearLayoutManager);
        classAdapter = new TeacherChooseClassRecyclerAdapter(getActivity());
        classAdapter.setListener(new TeacherChooseClassRecyclerAdapter.SelectClassListener() {
            @Override
            public void onClassSelected(ClassInfoBean hkClassBean) {
                // Stores the chosen bean and highlights it by its position in classList. A bean
                // that is not in the list gives index -1.
                currentClassBean = hkClassBean;
                int index = classList.indexOf(hkClassBean);
                classAdapter.setSelectedNum(index);
            }
        });
        classRecyclerView.setAdapter(classAdapter);


        LinearLayoutManager attachmentLayoutManager = new LinearLayoutManager(getActivity());
        attachmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecyclerView.setLayoutManager(attachmentLayoutManager);
        attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
        attachRecyclerView.setAdapter(attachAdapter);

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
            public void onFunctionClick(int position) {
                // Free slots left for the gallery picker. For example, 7 attachments give size 3,
                // so at most 3 photos can be picked.
                int size = 10 - attachList.size();
                switch (position) {
                    case 0:
                        // Option 0 records audio. A visible player is closed first so playback and
                        // recording do not overlap.
                        if (attachList.size() < 10) {
                            if (audioView != null && audioView.getVisibility() != View.GONE) {
                                audioView.closeAudioBottomView();
                            }
                            mRichMediaToolsUtils.recordAudio(600000);

                        } else {
                            CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                        }
                        break;
                    case 1:
                        if (attachList.size() < 10) {
                            // Option 1 opens the gallery, limited to the remaining slot count.
                            mRichMediaToolsUtils.getPhoto(size, false);
                        } else {
                            CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                        }

                        break;
                    case 2:
                        if (attachList.size() < 10) {
                            // Option 2 takes a photo with the camera. The return value of
                            // getBitmapFilePath is not used here.
                            CommonUtils.getBitmapFilePath();
                            mRichMediaToolsUtils.takephoto(false);
                        } else {
                            CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                        }
                        break;
                    case 3:
                        // Option 3 pastes the bean stored by the long-press copy menu. It is
                        // refused when nothing was copied or an attachment with the same URL is
                        // already present.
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
                    default:

                        break;
                }
            }
        });

        // Set on the hosting activity, so it also runs on the return transition from the image
        // browser.
        ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Log.v("test","onMapSharedElements");
                // Only remaps when scrollToPosition has armed imageAniming. Otherwise the default
                // shared-element mapping is kept.
                if(imageAniming){
                    imageAniming = false;
                    // attachPos indexes the image-only list, so the image's URL is used to find
                    // its row by tag. If that row is not laid out, no view is put and the default
                    // mapping stands.
                    String attachUrl = CommonUtils.getAttachBeanTypeList(attachList, "image").get(attachPos).getUrl();
                    imageView = attachRecyclerView.findViewWithTag(attachUrl);
                    if (imageView != null) {
                        sharedElements.put(names.get(0), imageView);
                    }
                    attachBean = null;
                }

            }
        });

        // Starts the class list request, and the result arrives in onGetListFinish.
        getClassStudentList();
    }

    /**
     * Compares attachments by URL only, and stops at the first match.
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
     * Wraps a single path in an AttachBean so the cap and upload rules in addAttach(AttachBean)
     * apply.
     */
    protected void addAttach(String filePath, String attachType) {
        AttachBean mAttachBean = new AttachBean(filePath, attachType);
        addAttach(mAttachBean);
    }

    /**
     * Adds each path one at a time. Once the list reaches 10, every further path shows the limit
     * toast and is skipped.
     */
    public void addAttach(ArrayList<String> filePathList, String attachType) {
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, attachType);
            addAttach(mAttachBean);
        }
    }

    public void addAttach(AttachBean mAttachBean) {
        // Hard cap of 10 attachments, matching the limit checked in onFunctionClick.
        if (attachList.size() == 10) {
            CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
            return;
        }

        // When the same local file is already attached, its URL is copied onto the new bean, so
        // the duplicate shares the upload result. Duplicates by path are allowed here.
        for (AttachBean attachBean : attachList) {
            if (attachBean.getFileSdCardPath().equals(mAttachBean.getFileSdCardPath())) {
                mAttachBean.setUrl(attachBean.getUrl());
                break;
            }
        }

        attachList.add(mAttachBean);
        // Uploads only local files that are not in state 12 (set by onUpLoadSuccess) or 11 (set by
        // onUpLoadLoading). Callbacks then update every bean that has this path.
        if (!mAttachBean.isWebUrl() && mAttachBean.getFileState() != 12 && mAttachBean.getFileState() != 11) {
            upLoadFileManager.upLoadFile(getActivity(), mAttachBean.getFileSdCardPath(), "");
        }

        // Refreshes the strip and hides the empty-list hint.
        attachAdapter.setUrlList(attachList);
        addAttachText.setVisibility(View.GONE);
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        postButton.setOnClickListener(this);
        notificationView.setOnClickListener(this);
        activityView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().finish();
                break;
            case R.id.post_button:
                // Checks run in this order: uploads not yet committed, then title and content,
                // then type, then class. The first failing check shows a message and stops the
                // post.
                String topic = enterTitleEditText.getText().toString();
                String content = enterContentEditText.getText().toString();
                if (attachList.size() > 0 && CommonUtils.hasAttachNotCommit(attachList)) {
                    mRichMediaToolsUtils.showPermissionDialog(getActivity(), "您还有附件尚未提交成功，请点击红色感叹号重新提交或长按删除该附件!");
                    break;
                }
                // Gives an empty string when there are no attachments.
                String attachUrl = getAttachUrl();

                if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(content)) {
                    CommonUtils.showShortToast(getActivity(), "请填写标题和内容");
                    break;
                }
                if (TextUtils.isEmpty(eventType)) {
                    CommonUtils.showShortToast(getActivity(), "请选择发布类型");
                    break;
                }
                if (currentClassBean == null) {
                    CommonUtils.showShortToast(getActivity(), "请选择班级");
                    break;
                }
                postClassBigEvent(topic, content, attachUrl);
                break;
            case R.id.notification_view:
                // Picks "normal" and swaps backgrounds so only one type view looks selected.
                eventType = "normal";
                notificationView.setBackgroundResource(R.drawable.teacher_post_notification_bg);
                activityView.setBackgroundResource(R.drawable.white_rectangle_with_grey_board_bg);
                break;
            case R.id.activity_view:
                // Picks "topic" with the opposite backgrounds.
                eventType = "topic";
                notificationView.setBackgroundResource(R.drawable.white_rectangle_with_grey_board_bg);
                activityView.setBackgroundResource(R.drawable.teacher_post_activity_bg);
                break;
        }
    }

    public void getClassStudentList() {
        // The request entry is created lazily once and then reused.
        if(queryStudentsByTeacherIdEntry == null)
            queryStudentsByTeacherIdEntry = new QueryStudentsByTeacherIdEntry(getActivity(),this);
        isLoadingClass = true;
        int userId = getUserModule().getUserId();
        // Grade and discipline are sent as empty strings, and only the teacher's user id narrows
        // the query.
        String grade = "" ;
        String disciplineCode = "";
        queryStudentsByTeacherIdEntry.getTeacherQueryStudentsList(""+userId,""+grade,disciplineCode);
    }

    @Override
    public void onGetListFinish(String code, String message, List<ClassInfoBean> classList) {
        isLoadingClass = false;
        // Code "0" with a non-empty list replaces classList and selects its first class. An empty
        // list or any other code only shows the server message.
        if(code.equals("0")){
            if(classList != null && classList.size() != 0){
                this.classList = classList;
                classAdapter.setData(this.classList);
                classAdapter.setSelectedNum(0);
                currentClassBean = this.classList.get(0);
            }else{
                CommonUtils.showShortToast(getActivity(),message);
            }
        }else{
            CommonUtils.showShortToast(getActivity(),message);
        }
    }

    /**
     * Expects currentClassBean to be non-null, which onViewClick checks first. Numeric ids are
     * sent as strings through concatenation.
     */
    public void postClassBigEvent(String topic, String content, String attachUrl) {
        if (postClassBigEventEntry == null) {
            postClassBigEventEntry = new PostClassBigEventEntry(getActivity(), this);
        }
        String userId = "" + getUserModule().getUserId();
        String userName = getUserModule().getUserName();
        String classId = "" + currentClassBean.getClassId();
        String grade = "" + currentClassBean.getGrade();
        String schoolId = "" + getUserModule().getSchoolId();
        // The dialog stays up until onPostFinish dismisses it.
        showProgressDialog("正在发布，请稍后");
        postClassBigEventEntry.saveClassBigEvent(userId, userName, classId, grade, schoolId, topic, content, eventType, attachUrl);
    }

    @Override
    public void onPostFinish(String code, String message) {
        dismissProgressDialog();
        // On success, the update message with 0 is posted and the activity closes. On failure the
        // form stays filled so the user can post again.
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "发送成功");
            UpdateClassDynamicEventMessage eventMessage = new UpdateClassDynamicEventMessage(0);
            EventBus.getDefault().post(eventMessage);
            getActivity().finish();
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    public String getAttachUrl() {
        String attachUrl = "";
        // Only fields marked with @Expose are written, so the JSON array holds a subset of each
        // AttachBean.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        if (attachList != null && attachList.size() != 0) {
            attachUrl = gson.toJson(attachList);
        }
        return attachUrl;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

//==============================上传文件回调=====================================================


    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String errorMsg) {
        CommonUtils.showShortToast(getActivity(), errorMsg);
        // Each upload callback updates every attachment with the same local path and refreshes
        // those rows. An unknown path changes nothing.
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                // State 13 is set on failure and the row is redrawn.
                attachBean.setFileState(13);
                attachAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long count, long current) {
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                // Every progress callback sets state 11, which addAttach treats as not needing
                // another upload.
                attachBean.setFileState(11);
                attachAdapter.notifyItemChanged(i);
            }
        }

    }

    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                // State 10 is set when an upload begins.
                attachBean.setFileState(10);
                attachAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String fileUrl) {
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                attachBean.setUrl(fileUrl);
                // The remote URL is stored before the state becomes 12. That URL is what
                // isAttachExist compares and what image transitions use as the name and view tag.
                attachBean.setFileState(12);
                attachAdapter.notifyItemChanged(i);
            }
        }
    }

//==================================================================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to mRichMediaToolsUtils, which handles the picker, camera and
        // recorder requests it started.
        mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
    }


    /*
       * 设置弹出菜单项目的内容，事件等
       */
    public void popuMenuWindow(View view, AttachBean mAttachBean, boolean canDelete) {
        // Menu position 0 removes the attachment and position 1 copies it to the app-wide
        // clipboard used by paste option 3.
        String[] items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);

        PopuMenuWindow popuWindow = new PopuMenuWindow(getActivity());
        popuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {

            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                // The popup is dismissed before either action runs.
                popupWindow.dismiss();
                switch (position) {
                    case 0:
                        removeAttachment(mAttachBean);
                        break;
                    case 1:
                        WisDomApplication.getInstance().setClickBoard(mAttachBean);
                        break;
                    default:
                        break;
                }
            }
        });
        popuWindow.show(view, items);
    }

    protected void removeAttachment(AttachBean mAttachBean) {

        // The bottom player is closed only if it is showing and playing this attachment's URL.
        if (audioView != null && audioView.getVisibility() != View.GONE
                && mAttachBean.getUrl().equals(audioView.getCurrentAudioUrl())) {
            audioView.closeAudioBottomView();
        }

        // Removes the first equal entry. The hint is shown again once the list is empty.
        attachList.remove(mAttachBean);
        if (attachAdapter != null) {
            attachAdapter.setUrlList(attachList);
            if (attachList.size() == 0) {
                addAttachText.setVisibility(View.VISIBLE);
            }
        }
    }


    public void scrollToPosition(int attachPos){
        // Turns an image-only index into an attachList index. With [audio, image A, image B],
        // image index 1 maps to B at position 2. Only the parameter is reassigned, so the field
        // attachPos keeps the image index that onMapSharedElements reads.
        attachPos = attachList.indexOf(CommonUtils.getAttachBeanTypeList(attachList, "image").get(attachPos));
        LinearLayoutManager attachmentLayoutManager = (LinearLayoutManager) attachRecyclerView.getLayoutManager();
        int firstItem = attachmentLayoutManager.findFirstVisibleItemPosition();
        int lastItem = attachmentLayoutManager.findLastVisibleItemPosition();

        Log.v("test","attachPos:"+attachPos+",firstItem:"+firstItem+",lastItem:"+lastItem);
        // A target at or before the first visible item, or after the last, is scrolled to
        // directly. A target inside the visible range is scrolled by that child's left edge;
        // getChildAt takes an index relative to the first visible item.
        if(attachPos<= firstItem){
            Log.v("test","滚动：scrollToPosition，position"+attachPos);
            attachRecyclerView.scrollToPosition(attachPos);
        }else if( attachPos <= lastItem ){
            // For example, with first 2, last 5 and target 4, the child at index 2 is used, and
            // scrolling by its left edge brings it to the start of the strip.
            int left = attachRecyclerView.getChildAt(attachPos - firstItem).getLeft();
            Log.v("test","滚动：scrollBy，left"+left);
            attachRecyclerView.scrollBy(left, 0);
        }else{
            Log.v("test","滚动：scrollToPosition，position"+attachPos);
            attachRecyclerView.scrollToPosition(attachPos);
        }

        // Armed after scrolling so the next onMapSharedElements remaps to the row just scrolled
        // to.
        imageAniming = true;

        // The enter transition is held until the next pre-draw, so the scrolled-to row exists when
        // shared elements are mapped.
        getActivity().supportPostponeEnterTransition();
        attachRecyclerView.getViewTreeObserver()
                .addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                Log.v("test","onPreDraw");
                                // Remove the listener before proceeding
                                attachRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                                // A layout is requested before the postponed transition is
                                // released.
                                attachRecyclerView.requestLayout();

                                // Start the postponed transition
                                getActivity().supportStartPostponedEnterTransition();

                                return true;
                            }
                        });
    }

    public void onActivityReenter(int resultCode, Intent data) {
        // Fragments do not get this callback themselves, so the hosting activity has to forward
        // it. It acts only on RESULT_OK after an image tap, and "ImageIndex" is a position in the
        // image-only list.
        if(resultCode == Activity.RESULT_OK && attachBean != null){

            Bundle bundle = data.getExtras();

            if (bundle != null && bundle.containsKey("ImageIndex")) {
                attachPos = bundle.getInt("ImageIndex");
                scrollToPosition(attachPos);
            }
        }


    }

}
