/*
 * Shows a poem sign-in screen with a looping water-drip animation, a lantern animation and a stone
 * picture that changes with the number of signed days. onCreateView binds the views, then
 * initViews sets up the audio player, takes the two frame animations, wires the horizontal day
 * list and requests the user's day list. The reply sets the adapter's count and the stone image.
 * While the fragment is resumed, message 0 on the handler plays the drip sound, and each finished
 * playback posts message 0 again, so the sound repeats until onPause clears the queue.
 */
package com.cyrevel.wisdom.poem;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.ProductOperationUtils;
import com.cyrevel.wisdom.adapter.SignDayRecyclerAdapter;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.SignDayBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.PlayAudioManager;
import com.cyrevel.wisdom.entry.GetUserPoetryDayListEntry;

import java.util.List;

public class WaterDripFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, GetUserPoetryDayListEntry.GetUserPoetryDayListListener, Handler.Callback {

        /**
         * Created on the first request and reused after that; onDestroyView cancels it and sets it
         * to null, so a later call builds a new one.
         */
        private GetUserPoetryDayListEntry getUserPoetryDayListEntry;
    @BindView(R.id.water_drip)
    ImageView waterDrip;
    @BindView(R.id.lantern)
    ImageView lantern;

    private AnimationDrawable dripAnim;
    private AnimationDrawable lanternAnim;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.stone)
    ImageView stone;

        private SignDayRecyclerAdapter signAdapter;
    private PlayAudioManager audioManager;
    private Unbinder unbinder;
    /**
     * Takes this fragment as its callback, so every message is handled in handleMessage on the
     * looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(this);

    /**
     * Attaches an empty Bundle so getArguments returns a non-null bundle.
     */
    public static WaterDripFragment newInstance() {
        WaterDripFragment fragment = new WaterDripFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poem_water_drip_layout, null, false);
        // The root view gets this fragment's onTouch, which returns true, so the root consumes
        // every touch that reaches it.
        view.setOnTouchListener(this);
        // Binding must come before initViews, which reads waterDrip, lantern, recyclerView and
        // stone.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initClick();
        return view;
    }

    private void initViews() {
        // The player must exist before initAudioPath, which sets its path and calls initPlay on
        // it.
        audioManager = new PlayAudioManager(getActivity());
        audioManager.setAudioPlayListener(new PlayAudioManager.AudioPlayListener() {
            @Override
            public void onStartPrepared(String audioPath) {

            }

            @Override
            public void onPrepared(String audioPath, int duration, int currentduration) {

            }

            @Override
            public void onSeekComplete(String audioPath) {

            }

            @Override
            public void onCompletion(String audioPath) {
                // Queues the next play 1800 ms after each finish; onPause removes it with the rest
                // of the queue, and that ends the loop.
                handler.sendEmptyMessageDelayed(0, 1800);
            }

            @Override
            public void onError(String audioPath, String msg) {

            }

            @Override
            public void onMediaPause(String audioPath) {

            }

            @Override
            public void onMediaPlay(String audioPath) {

            }
        });
        initAudioPath("audio/water_drip_sound.wav");
        // The layout must give these ImageViews AnimationDrawable images, or the casts throw
        // ClassCastException; the animations are only started in onResume.
        dripAnim = (AnimationDrawable) waterDrip.getDrawable();
        lanternAnim = (AnimationDrawable) lantern.getDrawable();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        signAdapter = new SignDayRecyclerAdapter(getActivity());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(signAdapter);
        // Runs after the adapter is attached, because the reply writes the day count into
        // signAdapter.
        getUserPoetryDayList();

    }

    /**
     * 初始化界面点击事件方法
     */

    public void initClick() {
        lantern.setOnClickListener(this);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onViewClick(View view) {

        // Only the lantern is handled here; it opens an introduction page as a link-type resource
        // through ProductOperationUtils.
        switch (view.getId()) {

            case R.id.lantern:
                ResourceBean resource = new ResourceBean();
                resource.setProductType("link");
                resource.setProductName("活动介绍");
                resource.setLinkUrl("https://m.example/poetry/intr.html");
                ProductOperationUtils.openProductResource(getActivity(), resource, false, false);
                break;
            default:
                break;

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
        // Every click is handed to onClickViewAnimal from BaseFragment.
        onClickViewAnimal(view);
    }

    /**
     * Shows a progress dialog and sends the user id as a decimal string; onGetPoetryDayListFinish
     * dismisses the dialog whatever the result.
     */
    public void getUserPoetryDayList() {
        if (getUserPoetryDayListEntry == null) {
            getUserPoetryDayListEntry = new GetUserPoetryDayListEntry(getActivity(), this);
        }
        int userId = getUserModule().getUserId();
        String activeId="";
        showProgressDialog("正在加载数据，请稍后...");
        getUserPoetryDayListEntry.getUserPoetryDayList(userId + "", activeId);

    }

    @Override
    public void onGetPoetryDayListFinish(String code, String message, List<SignDayBean> dayList) {
        dismissProgressDialog();
        // Code "0" means success, and the number of signed days is the list length, e.g. 20
        // entries give a count of 20 and the 18-day stone. A null list on success leaves the
        // adapter and stone unchanged; any other code shows the server message as a short toast.
        if (code.equals("0")) {
            if (dayList != null) {
                int days = dayList.size();
                signAdapter.setSignNumber(days);
                setStongImage(days);
            }
        } else {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }

    /**
     * Picks the stone in 3-day steps from 1 to 30, testing the largest threshold first: 30 or more
     * shows the 30-day image, 10 shows poem_stone9, and 0 or less sets nothing, so the image from
     * the layout stays.
     */
    private void setStongImage(int days) {
        if (days >= 30) {
            stone.setImageResource(R.drawable.poem_stone30);
        } else if (days >= 27) {
            stone.setImageResource(R.drawable.poem_stone27);
        } else if (days >= 24) {
            stone.setImageResource(R.drawable.poem_stone24);
        } else if (days >= 21) {
            stone.setImageResource(R.drawable.poem_stone21);
        } else if (days >= 18) {
            stone.setImageResource(R.drawable.poem_stone18);
        } else if (days >= 15) {
            stone.setImageResource(R.drawable.poem_stone15);
        } else if (days >= 12) {
            stone.setImageResource(R.drawable.poem_stone12);
        } else if (days >= 9) {
            stone.setImageResource(R.drawable.poem_stone9);
        } else if (days >= 6) {
            stone.setImageResource(R.drawable.poem_stone6);
        } else if (days >= 3) {
            stone.setImageResource(R.drawable.poem_stone3);
        } else if (days >= 1) {
            stone.setImageResource(R.drawable.poem_stone1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping and dropping the player ends any playback started by the handler loop.
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        // A reply still pending would set the stone on an unbound view, so it is dropped.
        if (getUserPoetryDayListEntry != null) {
            getUserPoetryDayListEntry.cancelEntry();
            getUserPoetryDayListEntry = null;
        }
        // Unbinding clears the ButterKnife view fields, so no code may use the bound views after
        // this point.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /************************************************************************************************************
     * 播放动画和声音
     ***********************************************************************************************************/

    /**
     * 初始化音频文件路径并且设置播放模式
     */
    public void initAudioPath(String audioPath) {
        audioManager.setAudioPath(audioPath);
        audioManager.initPlay(false);
    }


    /**
     * 开始播放动画
     *
     */
    @Override
    public void onResume() {
        super.onResume();

        // The null checks cover the case where initViews has not assigned the animations.
        if (dripAnim != null)
            dripAnim.start();

        if (lanternAnim != null) {
            lanternAnim.start();

        }

        // The first drip sound plays 1500 ms after resume; later ones are chained from
        // onCompletion.
        if (handler != null)
            handler.sendEmptyMessageDelayed(0, 1500);

    }

    /**
     * 停止播放动画
     *
     */
    @Override
    public void onPause() {
        super.onPause();
        // All queued messages are removed first so a pending play cannot fire after the pause.
        handler.removeCallbacksAndMessages(null);
        if (audioManager != null)
            audioManager.pause();

        if (dripAnim != null)
            dripAnim.stop();

        if (lanternAnim != null)
            lanternAnim.stop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 is the only one posted, from onResume and onCompletion; returning
                // false lets the Handler's own handleMessage run as well.
                audioManager.play();
                break;
        }
        return false;
    }
}
