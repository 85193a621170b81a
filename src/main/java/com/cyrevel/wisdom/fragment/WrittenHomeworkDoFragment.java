/*
 * Builds and uploads the attachment list for a written homework answer. Files come from recording,
 * the photo picker, the camera or the app-wide clipboard, and attachList holds at most ten; each
 * new local file goes to the shared UpLoadFileManager. The upload callbacks find entries by local
 * path and move them through states 10 (started), 11 (uploading), 12 (succeeded) and 13 (failed),
 * refreshing each changed row. A tap retries an upload or opens images in a browser, and a long
 * press offers delete or copy. Picker and camera results arrive through onActivityResult, so
 * initViews must run first.
 */
package com.cyrevel.wisdom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.AddAttachView;
import com.cyrevel.ui.AddAttachWrittenView;
import com.cyrevel.ui.PopuMenuWindow;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.RichMediaToolsUtils;
import com.cyrevel.wisdom.adapter.AttachmentRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileListener;
import com.cyrevel.wisdom.cloud.upload.UpLoadFileManager;
import com.cyrevel.wisdom.preferences.HomeworkOralCachePreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for its views and as the upload listener whose callbacks update
 * attachList.
 */
public class WrittenHomeworkDoFragment extends BaseFragment implements View.OnClickListener, UpLoadFileListener {

    @BindView(com.jph.takephoto.R.id.title)
    TextView title;


    private AttachmentRecyclerAdapter attachAdapter;

    @BindView(R.id.attach_recycler_view)
    RecyclerView attachRecyclerView;

    @BindView(R.id.add_attach_text)
    TextView addAttachText;

    @BindView(R.id.add_attach_view)
    AddAttachWrittenView addAttachView;

    /**
     * Read only from the arguments written by newInstance; its id, with the user id, keys the
     * cached attachment list.
     */
    private HomeworkTaskInfoBean taskInfoBean;
    /**
     * Backs the attachment adapter and is the list that every upload callback searches by local
     * file path; addAttach keeps it at ten entries or fewer.
     */
    private List<AttachBean> attachList = new ArrayList<>();
    private UpLoadFileManager upLoadFileManager;
    private RichMediaToolsUtils mRichMediaToolsUtils;
    private LinearLayoutManager attachmentLayoutManager;
    /**
     * Stays -1 when no "DoState" argument was given, which matches no special mode in this class.
     */
    private int doState = -1;
    /**
     * When doState equals this value, the title is changed, file names are shown, the cached list
     * is loaded and recording is refused.
     */
    public static final int No_Content_Written = 3;

    /**
     * The bundle keys "HomeworkTaskInfoBean" and "DoState" must match the keys onCreate reads
     * back.
     */
    public static WrittenHomeworkDoFragment newInstance(HomeworkTaskInfoBean homeworkTaskInfoBean,int doState) {
        WrittenHomeworkDoFragment fragment = new WrittenHomeworkDoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("HomeworkTaskInfoBean", homeworkTaskInfoBean);
        bundle.putInt("DoState",doState);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = bundle.getParcelable("HomeworkTaskInfoBean");
        }

        if (bundle != null && bundle.containsKey("DoState")) {
            doState = bundle.getInt("DoState");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_written_homework_do_layout, null, false);
        ButterKnife.bind(this, view);
        // Passes this fragment, which implements the upload callbacks below, before initViews
        // starts any upload.
        registUpLoadBaseReceiver(this);
        initViews();
        return view;
    }

    private void initViews() {
        // The manager comes from the application singleton, so uploads are started on one shared
        // instance.
        upLoadFileManager = WisDomApplication.getInstance().getUpLoadFileManager();
        attachAdapter = new AttachmentRecyclerAdapter(getActivity());

        attachAdapter.setListener(new AttachmentRecyclerAdapter.AttachClickListener() {
            @Override
            public void onAttachClick(View v, AttachBean attachBean) {
                // An entry that still needs uploading is retried on tap, and an uploaded entry
                // that is not an image does nothing on tap.
                if (attachBean.needtoUpload()) {
                    upLoadFileManager.upLoadFile(getActivity(), attachBean.getFileSdCardPath(), "");
                } else {
                    if (attachBean.getFileType().equals("image")) {
                        Intent intent = new Intent(getActivity(), BrowseImageFileActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                        mAttachImageList = CommonUtils.getAttachBeanTypeList(attachList, "image");// 获取所有附件图片的列表

                        // The browser receives only image attachments, so the index counts images
                        // only; with [audio, image A, image B], tapping B gives index 1.
                        int index = CommonUtils.getAttachBeanIndex(mAttachImageList, attachBean);//获取当前点击图片在列表中的位置
                        bundle.putInt("initImageBrowsePosition", index);
                        bundle.putSerializable("filePathList", mAttachImageList);
                        intent.putExtras(bundle);
                        // The new activity scales up from the centre of the tapped row view.
                        ActivityOptionsCompat activityOptionsCompat =
                                ActivityOptionsCompat.makeScaleUpAnimation(v,
                                        v.getWidth() / 2, v.getHeight() / 2,
                                        0, 0);
                        ActivityCompat.startActivity(getActivity(), intent, activityOptionsCompat.toBundle());
                    }
                }
            }

            @Override
            public void onAttachLongClick(View v, AttachBean attachBean) {
                popuMenuWindow(v, attachBean, true);
            }
        });
        // Attachments scroll in one horizontal row.
        attachmentLayoutManager = new LinearLayoutManager(getActivity());
        attachmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecyclerView.setLayoutManager(attachmentLayoutManager);
        attachRecyclerView.setItemAnimator(new DefaultItemAnimator());
        attachRecyclerView.setAdapter(attachAdapter);


        mRichMediaToolsUtils = new RichMediaToolsUtils(getActivity());
        // Each path the picker or camera returns becomes an "image" attachment through the list
        // overload of addAttach.
        mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
            @Override
            public void onPhoto(ArrayList<String> photos) {//获取图片完成的回调
                addAttach(photos, "image");
            }
        });

        addAttachView.setListener(new AddAttachView.AttachFunctionListener() {
            @Override
            public void onFunctionClick(int position) {
                // Remaining free slots, passed to the picker as its limit; with 7 attachments the
                // picker may return at most 3 photos.
                int size = 10 - attachList.size();
                switch (position) {
                    case 0://录音
                        // In the No_Content_Written mode, recording is refused before the ten-file
                        // check.
                        if (doState==No_Content_Written) {//书面作业不支持录音
                            CommonUtils.showShortToast(getActivity(), "书面作业不支持录音");
                        } else {
                            if (attachList.size() < 10) {
                                mRichMediaToolsUtils.recordAudio(600000);
                            } else {
                                CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                            }
                        }
                        break;
                    case 1://相册
                        if (attachList.size() < 10) {
                            mRichMediaToolsUtils.getPhoto(size, false);
                        } else {
                            CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                        }
                        break;
                    case 2://拍照
                        if (attachList.size() < 10) {
                            CommonUtils.getBitmapFilePath();
                            mRichMediaToolsUtils.takephoto(false);

                        } else {
                            CommonUtils.showShortToast(getActivity(), "只能添加10个文件");
                        }
                        break;
                    // Students are refused. Other users paste the bean last stored by the popup
                    // menu's copy action; null means nothing has been copied, and a bean whose URL
                    // is already in the list is rejected.
                    case 3://粘贴
                        //使用复制功能
                        if (getUserModule().getUserType().equals("student")) {
                            CommonUtils.showShortToast(getActivity(), "作业中，学生不能使用复制功能");
                        } else {
                            AttachBean mAttachBean = WisDomApplication.getInstance().getClickBoard();
                            if (mAttachBean == null) {
                                CommonUtils.showShortToast(getActivity(), "请先长按页面中的附件,拷贝后再粘贴!");
                            } else {
                                if (isAttachExist(mAttachBean)){
                                    // 已存在
                                    CommonUtils.showShortToast(getActivity(),"该附件已存在");
                                }else{
                                    addAttach(mAttachBean);
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Runs at the end of initViews because setCacheWrittenHomework needs the adapter, the
        // recycler view and the hint text already bound.
        if (doState==No_Content_Written){
            title.setText(getString(R.string.student_homework_my_homework));
            attachAdapter.setShowFileName(true);
            setCacheWrittenHomework();
        }
    }

    public void setCacheWrittenHomework(){
        Activity activity = getActivity();
        // The list is replaced only when a cache record exists for this user and task; otherwise
        // the list stays as it is.
        if (HomeworkOralCachePreferences.getOralCacheRecord(activity,getUserModule().getUserId()+"",taskInfoBean.getId()+"")){
            // This assigns a new list object, so a list that getAttachList returned earlier no
            // longer follows later changes.
            this.attachList = HomeworkOralCachePreferences.getOralAttachList(activity,getUserModule().getUserId()+"",taskInfoBean.getId()+"");
            if (attachList == null) {
                this.attachList = new ArrayList<>();
            }
            // An empty cache shows the add hint; a non-empty one shows the recycler and hides the
            // hint.
            if (attachList==null||attachList.size()==0){
                attachAdapter.setUrlList(new ArrayList<AttachBean>());
                addAttachText.setVisibility(View.VISIBLE);
            }else{
                attachRecyclerView.setVisibility(View.VISIBLE);
                attachAdapter.setUrlList(attachList);
                addAttachText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Duplicates are judged by URL, not by local path; paste uses this to skip an attachment
     * already in the list.
     */
    private boolean isAttachExist(AttachBean attachBean){
        boolean isExist = false;
        for (AttachBean temp:attachList){
            if (temp.getUrl().equals(attachBean.getUrl())){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 添加一个附件
     *
     * @param type     附件类型
     */
    protected void addAttach(String filePath, String type) {
        // Wraps a single path in a new bean and goes through the same limit and upload checks as
        // any other addition.
        AttachBean mAttachBean = new AttachBean(filePath, type);
        addAttach(mAttachBean);
    }

    /**
     * 添加一组的附件信息
     *
     * @param type         附件类型
     */
    public void addAttach(ArrayList<String> filePathList, String type) {
        // Each path is added one at a time, so once the list reaches ten, every later path only
        // triggers the "no more files" toast.
        for (String filePath : filePathList) {
            AttachBean mAttachBean = new AttachBean(filePath, type);
            addAttach(mAttachBean);
        }
    }

    public void addAttach(AttachBean mAttachBean) {
        // The ten-file cap is enforced here for every addition, whether from the picker, the
        // camera or a paste.
        if (attachList.size() == 10) {
            CommonUtils.showShortToast(getActivity(), "不能添加更多的文件了");
        } else {
            // When an entry with the same local path already exists, the new bean takes that
            // entry's URL. The bean is still appended, so two entries can share a path, and every
            // upload callback then updates both.
            for(AttachBean attachBean:attachList){//进行判定是否是同一个文件，防止再次上传
                if (attachBean.getFileSdCardPath().equals(mAttachBean.getFileSdCardPath())){
                    mAttachBean.setUrl(attachBean.getUrl());
                    break;
                }
            }

            attachList.add(mAttachBean);
            // Only local files are uploaded, and states 11 and 12 are skipped; a new bean in any
            // other state, including failed (13), starts an upload.
            if (!mAttachBean.isWebUrl()) {
                if (mAttachBean.getFileState() != 12&&
                        mAttachBean.getFileState()!=11){// 如果不是上传成功或上传中的文件
                    upLoadFileManager.upLoadFile(getActivity(), mAttachBean.getFileSdCardPath(), "");// 开始文件的上传
                }
            }
            // The whole list is handed to the adapter again after each addition, and the hint text
            // is hidden because the list is now non-empty.
            attachAdapter.setUrlList(attachList);
            addAttachText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);

    }

    /**
     * Returns the live list object rather than a copy, so callers see later additions, removals
     * and state changes until setCacheWrittenHomework replaces it.
     */
    public List<AttachBean> getAttachList() {
        return attachList;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Marks every entry with this local path as failed (state 13) and refreshes those rows.
     * The toast shows the failure text.
     */
    @Override
    public void onUpLoadFailure(String sdCardFileUrl, String result) {
        CommonUtils.showShortToast(getActivity(), result);
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                attachBean.setFileState(13);
                attachAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Every progress report sets state 11 on each matching entry; total and current are not stored
     * or shown.
     */
    @Override
    public void onUpLoadLoading(String sdCardFileUrl, long total, long current) {
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                attachBean.setFileState(11);
                attachAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Sets state 10 on every entry matching the path. A path with no match is ignored.
     */
    @Override
    public void onUpLoadStart(String sdCardFileUrl) {
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                attachBean.setFileState(10);
                attachAdapter.notifyItemChanged(i);
            }
        }

    }

    /**
     * Stores the server URL and state 12. With state 12, addAttach skips a new upload, and
     * isAttachExist can match the entry by this URL.
     */
    @Override
    public void onUpLoadSuccess(String sdCardFileUrl, String url) {
        for (int i = 0; i < attachList.size(); i++) {
            AttachBean attachBean = attachList.get(i);
            if (attachBean.getFileSdCardPath().equals(sdCardFileUrl)) {
                attachBean.setUrl(url);
                attachBean.setFileState(12);
                attachAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Photo picker and camera results are forwarded to mRichMediaToolsUtils, which reports
     * finished photos through the onPhoto listener set in initViews.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收返回结果
        mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 填充点击图片后的menu
     */
    public void popuMenuWindow(View view, final AttachBean mAttachBean, final boolean canDelete) {
        // Menu labels come from a resource array; the click handler below maps position 0 to
        // remove and position 1 to copy, whatever the labels say.
        String[] items = getActivity().getResources().getStringArray(R.array.Attach_copyDelete);

        final PopuMenuWindow mPopuMenuWindow = new PopuMenuWindow(getActivity());
        mPopuMenuWindow.setListener(new PopuMenuWindow.OnPopuMenuListItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, int position) {
                // The popup is closed before the chosen action runs.
                popupWindow.dismiss();

                switch (position) {
                    case 0:
                        removeAttachment(mAttachBean);
                        break;
                    case 1:
                        // 加入到剪切板
                        WisDomApplication.getInstance().setClickBoard(mAttachBean);
                        break;
                }
            }
        });
        mPopuMenuWindow.show(view, items);
    }

    /**
     * 删除附件
     */
    protected void removeAttachment(AttachBean mAttachBean) {
        // List.remove(Object) drops only the first entry equal to the bean; when the list becomes
        // empty the add hint is shown again.
        attachList.remove(mAttachBean);
        if (attachAdapter != null) {
            attachAdapter.setUrlList(attachList);
            if (attachList.size() == 0) {
                addAttachText.setVisibility(View.VISIBLE);
            }
        }
    }
}
