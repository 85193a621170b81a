/*
 * Builds a reply to a class event from text plus up to ten attachments, uploads each local file as
 * it is added, and sends the reply only when CommonUtils reports no uncommitted attachment.
 * attachList is shared by the grid adapter, the upload callbacks and the JSON serializer used for
 * sending; the upload callbacks find entries by local path to set their state and server URL.
 * Media results flow from onActivityResult through the RichMediaToolsUtils listeners into
 * addAttach. The reply result arrives in onReplyFinish, which hands control back to the listener,
 * and onActivityReenter arms the exit shared-element callback for the image browser's return.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.adapter.AttachmentRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.EventBriefBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.entry.SaveClassBigEventReplyEntry;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ClassDynamicReplyFragment extends BaseFragment implements View.OnClickListener, UpLoadFileListener, SaveClassBigEventReplyEntry.ClassBigEventReplyListener, View.OnTouchListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.enter_content_edit_text)
    EditText enterContentEditText;
    @BindView(R.id.reply_button)
    TextView replyButton;

    @BindView(R.id.attach_recycler_view)
    RecyclerView attachRecyclerView;

    @BindView(R.id.record_button)
    ImageView recordButton;
    @BindView(R.id.take_photo_button)
    ImageView takePhotoButton;
    @BindView(R.id.picture_button)
    ImageView pictureButton;
    @BindView(R.id.copy_button)
    ImageView copyButton;

    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;


    private RichMediaToolsUtils mRichMediaToolsUtils;
    private SaveClassBigEventReplyEntry saveClassBigEventReplyEntry;
    private AttachmentRecyclerAdapter attachAdapter;
    private UpLoadFileManager upLoadFileManager;

    /**
     * The event being replied to, read from the arguments in onCreate; its id is sent with the
     * reply.
     */
    private EventBriefBean eventBriefBean;
    /**
     * Attachments in display order; addAttach refuses new entries once it holds 10, and the
     * adapter is given this same list after every change.
     */
    private List<AttachBean> attachList = new ArrayList<>();
    /**
     * Set only after a successful reply and passed to the listener on both the back and success
     * paths, so the host can tell whether anything was sent.
     */
    private boolean webOperate = false;

    /**
     * Index into the image-only attachments, not into attachList; onActivityReenter sets it from
     * the browser's result and the exit shared-element callback reads it once.
     */
    private int attachPos = -1;
    private View imageView;
    /**
     * True between onActivityReenter and the next onMapSharedElements; the callback clears it so
     * later transitions keep their default mapping.
     */
    private boolean imageAniming = false;

    /**
     * Stores the event as a Parcelable under "EventBriefBean", the key onCreate reads back; a
     * fragment created any other way keeps eventBriefBean null.
     */
    public static ClassDynamicReplyFragment newInstance(EventBriefBean eventBriefBean) {
        ClassDynamicReplyFragment f = new ClassDynamicReplyFragment();
        Bundle b = new Bundle();
        b.putParcelable("EventBriefBean", eventBriefBean);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            if (b.containsKey("EventBriefBean")) {
                eventBriefBean = b.getParcelable("EventBriefBean");
            }
        }
    }

    /**
     * Implemented by the host to close this screen; the flag passed is webOperate.
     */
    public interface ClassDynamicReplyListener {
        void onBackToActivity(boolean webOperate);
    }

    private ClassDynamicReplyListener listener;

    public void setListener(ClassDynamicReplyListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_dynamic_reply_layout, null, false);
        ButterKnife.bind(this, view);
        // onTouch returns true, so touches that no child handles are consumed at the root instead
        // of going on to the parent views.
        view.setOnTouchListener(this);
        // Hands this fragment, which implements UpLoadFileListener, to the base class before
        // initViews can start any upload.
        registUpLoadBaseReceiver(this);
        initViews();
        bindClick();
        return view;
    }

    private void initViews() {
        // The upload manager is one application-wide instance that is given only a local path,
        // which is why the upload callbacks match entries on getFileSdCardPath.
        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        attachAdapter = new AttachmentRecyclerAdapter(getActivity());
        attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
            @Override
            public void onAttachClick(View v, AttachBean attachBean) {
                // Tapping an attachment that still needs uploading retries the upload of its local
                // file; otherwise images open the browser and audio plays in the bottom bar.
                if (attachBean.needtoUpload()) {
                    upLoadFileManager.upLoadFile(getActivity(), attachBean.getFileSdCardPath(), "");
                } else if (attachBean.getFileType().equals("image")) {
                    Intent it = new Intent(getActivity(), BrowseImageFileActivity.class);
                    Bundle bundle = new Bundle();
                    new ArrayList<>();
                    // The browser gets only the image attachments, plus the tapped one's position
                    // in that filtered list; for [audio, imgA, imgB], tapping imgB gives index 1.
                    ArrayList<AttachBean> mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");
                    int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);
                    bundle.putInt("initImageBrowsePosition", index);
                    bundle.putSerializable("filePathList", mAttachImageList);

                    it.putExtras(bundle);
                    // The attachment URL serves as the transition name, and the return callback
                    // finds the thumbnail again with findViewWithTag on that same URL.
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), v, attachBean.getUrl());
                    ActivityCompat.startActivity(getActivity(), it, activityOptionsCompat.toBundle());
                } else if (attachBean.getFileType().equals("audio")) {
                    audioView.showAudioBottomView();
                    // Plays the uploaded copy when a server URL exists, otherwise the local file.
                    if (!TextUtils.isEmpty(attachBean.getUrl())) {
                        audioView.startAudioFileUrl(attachBean.getUrl());
                    } else {
                        audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
                    }
                }
            }

            @Override
            public void onAttachLongClick(View v, AttachBean attachBean) {
                popuMenuWindow(v, attachBean, true);
            }
        });

        GridLayoutManager attachmentLayoutManager = new GridLayoutManager(getActivity(), 4);
        attachRecyclerView.setLayoutManager(attachmentLayoutManager);
        attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
        attachRecyclerView.setAdapter(attachAdapter);


        // Each capture route ends in addAttach, which starts the upload and refreshes the grid;
        // results arrive through onActivityResult below.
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

        // Registered on the activity, so it affects the exit transition into
        // BrowseImageFileActivity and the return from it.
        ActivityCompat.setExitSharedElementCallback(getActivity(), new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                Log.v("test", "onMapSharedElements");
                if (imageAniming) {
                    imageAniming = false;
                    // Swaps the mapped view for the image the browser showed last: with images
                    // [imgA, imgB] and ImageIndex 1, imgB's thumbnail becomes the target; if no
                    // view has that tag, the default mapping stays.
                    String attachUrl = CommonUtils.getAttachBeanTypeList(attachList, "image").get(attachPos).getUrl();
                    imageView = attachRecyclerView.findViewWithTag(attachUrl);
                    if (imageView != null) {
                        sharedElements.put(names.get(0), imageView);
                    }
                }
            }
        });
    }

    /**
     * Compares server URLs, so a pasted attachment counts as a duplicate when any listed one has
     * the same URL.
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

    protected void addAttach(String filePath, String attachType) {
        AttachBean mAttachBean = new AttachBean(filePath, attachType);
        addAttach(mAttachBean);
    }

    /**
     * Each path goes through addAttach in turn, so the cap of 10 is checked per file and every
     * path past the cap gets its own toast.
     */
    public void addAttach(ArrayList<String> filePathList, String attachType) {
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, attachType);
            addAttach(mAttachBean);
        }
    }

    public void addAttach(AttachBean mAttachBean) {
        // Once the list holds exactly 10 entries, the new attachment is dropped with a toast.
        if (attachList.size() != 10) {
            // When the same local file is already listed, the new entry takes its server URL, so
            // both point at the same uploaded copy.
            for (AttachBean attachBean : attachList) {
                if (attachBean.getFileSdCardPath().equals(mAttachBean.getFileSdCardPath())) {
                    mAttachBean.setUrl(attachBean.getUrl());
                    break;
                }
            }
            attachList.add(mAttachBean);
            // Starts an upload unless the attachment is a web URL or its state is 12 or 11, the
            // values onUpLoadSuccess and onUpLoadLoading set; a pasted attachment that has already
            // uploaded is not sent again.
            if (!mAttachBean.isWebUrl() && mAttachBean.getFileState() != 12 && mAttachBean.getFileState() != 11) {
                upLoadFileManager.upLoadFile(getActivity(), mAttachBean.getFileSdCardPath(), "");
            }

            // The adapter gets the whole list after every add, not a single-item notify.
            attachAdapter.setUrlList(attachList);
        } else {
            CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
        }
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Delegates to the base class's onClickViewAnimal; the per-button handling is in
        // onViewClick.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                // Posts AudioPauseEventMessage(1) on the default EventBus before leaving, as the
                // success path in onReplyFinish also does.
                AudioPauseEventMessage eventMessage=new AudioPauseEventMessage(1);
                EventBus.getDefault().post(eventMessage);

                if (listener != null) {
                    listener.onBackToActivity(webOperate);
                }
                break;
            case R.id.reply_button:
                String topic = enterContentEditText.getText().toString();

                if (attachList.size() > 0) {
                    // Sending is blocked while any attachment is reported uncommitted; the user
                    // must retry or delete it first.
                    boolean hasAttachNotCommit = CommonUtils.hasAttachNotCommit(attachList);
                    if (hasAttachNotCommit) {
                        mRichMediaToolsUtils.showPermissionDialog(getActivity(), "您还有附件尚未提交成功，请点击红色感叹号重新提交或长按删除该附件!");
                        break;
                    }
                }

                String attachUrl = getAttachUrl();

                // Needs text or at least one attachment: with empty text and an empty list,
                // getAttachUrl returns "" and no request is made.
                if (TextUtils.isEmpty(topic) && TextUtils.isEmpty(attachUrl)) {
                    CommonUtils.showShortToast(getActivity(), "请填写回复内容，或添加附件");
                    break;
                }

                saveClassDynamicReply(topic, attachUrl);
                break;
            case R.id.record_button:
                if (attachList.size() < 10) {
                    // Closes the playback bar before a new recording starts.
                    if (audioView != null && audioView.getVisibility() != View.GONE) {
                        audioView.closeAudioBottomView();
                    }
                    // Passes 10 * 60 * 1000 = 600000 to recordAudio.
                    mRichMediaToolsUtils.recordAudio(10 * 60 * 1000);
                } else {
                    CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                }

                break;
            case R.id.take_photo_button:
                if (attachList.size() < 10) {
                    mRichMediaToolsUtils.takephoto(false);
                } else {
                    CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                }
                break;
            case R.id.picture_button:
                // The remaining free slots go to the picker: with 7 attachments, size is 3.
                int size = 10 - attachList.size();
                if (attachList.size() < 10) {
                    mRichMediaToolsUtils.getPhoto(size, false);
                } else {
                    CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                }
                break;
            case R.id.copy_button:
                // The app-wide clipboard is filled by the copy item of the long-press menu.
                AttachBean mAttachBean = WisDomApplication.getInstance().getClickBoard();
                if (mAttachBean == null) {
                    CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
                } else {

                    // A URL already in the list is rejected; otherwise the attachment goes through
                    // addAttach and its cap and upload rules.
                    if (isAttachExist(mAttachBean)) {
                        CommonUtils.showShortToast(getActivity(), "该附件已存在");
                    } else {
                        addAttach(mAttachBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void saveClassDynamicReply(String topic, String attachUrl) {
        // Created lazily and reused for later sends; onDestroyView cancels it and clears it.
        if (saveClassBigEventReplyEntry == null) {
            saveClassBigEventReplyEntry = new SaveClassBigEventReplyEntry(getActivity(), this);
        }
        // User and event ids are sent as decimal strings built by concatenation.
        String userId = "" + getUserModule().getUserId();
        String eventId = "" + (eventBriefBean).getId();
        // The dialog stays up until onReplyFinish dismisses it.
        showProgressDialog("正在发送，请稍后");
        saveClassBigEventReplyEntry.saveClassDynamicReply(userId, eventId, topic, attachUrl);
    }

    public String getAttachUrl() {
        // Only the fields marked @Expose on AttachBean are written into the JSON array.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String attachUrl = "";
        // Returns "" rather than "[]" when there are no attachments, which is what the empty-reply
        // check relies on.
        if (attachList != null && attachList.size() != 0) {
            attachUrl = gson.toJson(attachList);
        }
        return attachUrl;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending reply request and drops the entry, so a recreated view builds a new
        // one.
        if (saveClassBigEventReplyEntry != null) {
            saveClassBigEventReplyEntry.cancelEntry();
            saveClassBigEventReplyEntry = null;
        }
    }

    /**
     * All four upload callbacks match by local path and update every attachment with that path.
     */
    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String errorMsg) {
        // Shows the error, then marks the matching entries with state 13.
        CommonUtils.showShortToast(getActivity(), errorMsg);
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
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
                // Every progress call sets state 11, which also makes addAttach skip re-uploading
                // another copy of this file.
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

                // Marks the matching entries with state 10 as the upload begins.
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
                // Stores the server URL that isAttachExist, removeAttachment and the serialized
                // reply use, then sets state 12.
                attachBean.setUrl(fileUrl);
                attachBean.setFileState(12);
                attachAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onReplyFinish(String code, String message) {
        dismissProgressDialog();
        // "0" means success; any other code shows the server message and keeps the screen open for
        // another try, and the dialog is dismissed in both cases.
        if (code.equals("0")) {
            CommonUtils.showShortToast(getActivity(), "发送成功");
            // Records the change for the listener, then stops playback and leaves the same way the
            // back arrow does.
            webOperate = true;
            AudioPauseEventMessage eventMessage=new AudioPauseEventMessage(1);
            EventBus.getDefault().post(eventMessage);
            if (listener != null) {
                listener.onBackToActivity(webOperate);
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch on the root view
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so RichMediaToolsUtils can deliver files to the photo, audio and
        // video listeners set up in initViews.
        mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
    }

    public void popuMenuWindow(View view, final AttachBean mAttachBean, boolean canDelete) {
        // Menu positions follow the order of Attach_copyDelete: 0 deletes, 1 copies.
        String[] items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);
        PopuMenuWindow popuMenuWindow = new PopuMenuWindow(getActivity());
        popuMenuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {

            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                popupWindow.dismiss();
                switch (position) {
                    case 0://删除
                        removeAttachment(mAttachBean);
                        break;
                    case 1://复制
                        // Stores this attachment object as the app-wide clipboard that the paste
                        // button reads.
                        WisDomApplication.getInstance().setClickBoard(mAttachBean);
                        break;
                    default:
                        break;
                }
            }
        }).show(view, items);
    }

    protected void removeAttachment(AttachBean mAttachBean) {
        if (audioView != null && audioView.getVisibility() != View.GONE) {
            // Closes the playback bar only when the removed attachment's server URL is the one
            // playing.
            if (mAttachBean.getUrl().equals(audioView.getCurrentAudioUrl())) {
                audioView.closeAudioBottomView();
            }
        }
        // remove(Object) drops the first entry that equals this one.
        attachList.remove(mAttachBean);
        if (attachAdapter != null) {
            attachAdapter.setUrlList(attachList);
        }
    }

    /**
     * Fragments get no onActivityReenter callback, so the host activity must forward its own; this
     * records the image the browser ended on and arms the shared-element callback.
     */
    public void onActivityReenter(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("ImageIndex")) {
                attachPos = b.getInt("ImageIndex");
                imageAniming = true;
            }
        }
    }
}
