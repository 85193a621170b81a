/*
 * Shows one oral homework task by hosting OralHomeworkLookFragment in a container and reacting to
 * taps on its attachments. The task comes from the "HomeworkTaskInfoBean" extra, and its
 * attachment list is prepared before the fragment is created from it. Tapping an image opens
 * BrowseImageFileActivity over the task's images only. Tapping audio plays it through the bottom
 * audio control. Leaving by the back arrow first posts an audio pause message on EventBus.
 */
package com.cyrevel.wisdom.teacher.homework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.PlayAudioRecordBottomControl;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.bean.HomeworkTaskInfoBean;
import com.cyrevel.wisdom.cloud.BrowseImageFileActivity;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.event.AudioPauseEventMessage;
import com.cyrevel.wisdom.fragment.OralHomeworkLookFragment;
import com.cyrevel.wisdom.im.OralAttachRecyclerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OralHomeworkDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.homework_detail_container)
    FrameLayout homeworkDetailContainer;
    @BindView(R.id.bottom_audio_view)
    PlayAudioRecordBottomControl audioView;
    private HomeworkTaskInfoBean taskInfoBean;

    private OralHomeworkLookFragment homeworkDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oral_homework_detail_layout);
        ButterKnife.bind(this);
        getExtraBundles();
        initViews();
        bindClicks();
    }

    private void getExtraBundles() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("HomeworkTaskInfoBean")) {
            taskInfoBean = b.getParcelable("HomeworkTaskInfoBean");
            if (taskInfoBean != null) {
                // Runs here, before initViews passes the task to the fragment, so the fragment is
                // built from a task whose attachment list is already set up.
                taskInfoBean.initAttachBeanList();
            }
        }
    }

    private void initViews() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        homeworkDetailFragment =  OralHomeworkLookFragment.newInstance(taskInfoBean,0);
        homeworkDetailFragment.setListener(new OralAttachRecyclerListener() {
            @Override
            public void onAttachClick(AttachBean attachBean, List<AttachBean> attachList) {
                // Only "image" and "audio" are acted on; any other file type falls through and the
                // tap does nothing.
                if(attachBean.getFileType().equals("image")){
                    android.content.Intent it = new Intent(OralHomeworkDetailActivity.this,
                            BrowseImageFileActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<AttachBean> mAttachImageList = new ArrayList<>();
                    // The list is cut down to images and the index is looked up in that cut list.
                    // The start position therefore counts images only and matches the list the
                    // browser receives.
                    mAttachImageList=CommonUtils.getAttachBeanTypeList(attachList,"image");
                    int index=CommonUtils.getAttachBeanIndex(mAttachImageList,attachBean);
                    bundle.putInt("initImageBrowsePosition",index);
                    // The browser gets the image list as a Serializable under "filePathList", next
                    // to the start position under "initImageBrowsePosition".
                    bundle.putSerializable("filePathList",mAttachImageList);
                    it.putExtras(bundle);
                    startActivity(it);
                }else if(attachBean.getFileType().equals("audio")){
                    // The bottom control is made visible before playback is started on it.
                    audioView.showAudioBottomView();
                    // Prefer the remote URL, otherwise play the local file
                    if(!TextUtils.isEmpty(attachBean.getUrl())){
                        audioView.startAudioFileUrl(attachBean.getUrl());
                    }else {
                        audioView.startAudioFileUrl(attachBean.getFileSdCardPath());
                    }
                }
            }

            // The fragment's recording, close-audio and remove-attachment callbacks are left
            // empty, so those events change nothing on this screen.
            @Override
            public void onStudentRecordAudio() {

            }

            @Override
            public void onCloseAudioView() {

            }

            @Override
            public void onRemoveAttach(AttachBean attachBean) {

            }
        });
        ft.add(R.id.homework_detail_container, homeworkDetailFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // added fragment may then be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    private void bindClicks() {
        backArrow.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Hands the click to the base class helper; the back arrow's action is in onViewClick.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.back_arrow:
                // The pause message is posted before finish, so any subscriber can stop playback
                // while the screen closes.
                EventBus.getDefault().post(new AudioPauseEventMessage(1));
                finish();
                break;
        }
    }

}
