/*
 * Shows the details of one sound track inside a course resource: its title, its lyrics text, its
 * playback controls, a collect toggle and a download button. The fragment does not play audio.
 * Button presses and seek gestures go out through SoundBookFragmentListener, and the host pushes
 * state back through controlPlayButton, controlMusicPlayMode and updateAudioSeekBar. Downloads go
 * through the shared ApplicationDownLoadManager, which calls back into this fragment while its
 * view exists. Collect toggles go through a ProductSubCollectionEntry that reports to
 * onSaveFinish. resourceBean and resourceSoundBean must be set before the view is created, because
 * view setup reads them directly.
 */
package com.cyrevel.wisdom.course.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.autolayout.AutoFrameLayout;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.application.BaseFragment;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.ResourceDownloadBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.cloud.audiorecord.AudioService;
import com.cyrevel.wisdom.cloud.download.ApplicationDownLoadManager;
import com.cyrevel.wisdom.cloud.download.DownLoadFileBean;
import com.cyrevel.wisdom.cloud.download.DownLoadFileListener;
import com.cyrevel.wisdom.entry.ProductSubCollectionEntry;

public class TeacherCourseSoundBookFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DownLoadFileListener, ProductSubCollectionEntry.ProductSubCollectionListener
{

    /**
     * Fields are package-private so the binding class in the same package can assign them on bind
     * and set them to null on unbind.
     */
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.root_view)
    AutoFrameLayout rootView;
    @BindView(R.id.song_name)
    TextView songName;
    @BindView(R.id.audio_seekbar)
    SeekBar audioSeekbar;
    @BindView(R.id.current_time)
    TextView currentTime;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(R.id.play_song)
    ImageView playSong;
    @BindView(R.id.pre_song)
    ImageView preSong;
    @BindView(R.id.next_song)
    ImageView nextSong;
    @BindView(R.id.play_mode)
    ImageView playMode;
    @BindView(R.id.collect_button)
    ImageView collectButton;
    @BindView(R.id.lyrics_text)
    TextView lyricsText;
    @BindView(R.id.download_button)
    SimpleDraweeView downloadButton;
    @BindView(R.id.function_view)
    AutoRelativeLayout functionView;


    private ResourceBean resourceBean;
    private ResourceCatalogSubBean resourceSoundBean;
    private SoundBookFragmentListener listener;
    /**
     * Set by updateAudioSeekBar and read by onProgressChanged to turn the 0–1000 seek scale back
     * into milliseconds. It stays -1 until the first update.
     */
    private int duration = -1;
    /**
     * Uses the AudioService.PlayMode constants. The value -1 matches none of them, so the mode
     * icon keeps its layout default.
     */
    private int playSongMode = -1;
    private SDFileManager sdFileManager;
    private boolean functionViewVisible = true;
    public static final String RESOURCE_BEAN = "ResourceBean";
    public static final String RESOURCE_SOUND_BEAN = "ResourceSoundBean";
    public static final String FUNCTION_VIEW_VISIBLE = "FunctionViewVisible";

    /**
     * The arguments bundle survives fragment re-creation, which is why the beans travel this way.
     * onCreate reads them back under the same three keys.
     */
    public static TeacherCourseSoundBookFragment newInstance(ResourceBean resourceBean, ResourceCatalogSubBean resourceSoundBean, boolean functionViewVisible)
    {
        TeacherCourseSoundBookFragment f = new TeacherCourseSoundBookFragment();
        Bundle b = new Bundle();
        b.putParcelable(RESOURCE_BEAN, resourceBean);
        b.putParcelable(RESOURCE_SOUND_BEAN, resourceSoundBean);
        b.putBoolean(FUNCTION_VIEW_VISIBLE, functionViewVisible);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Each key is read only if present, so a missing key leaves the field default: null for
        // the beans, true for functionViewVisible.
        if (b != null && b.containsKey(RESOURCE_BEAN))
        {
            resourceBean = b.getParcelable(RESOURCE_BEAN);
        }
        if (b != null && b.containsKey(RESOURCE_SOUND_BEAN))
        {
            resourceSoundBean = b.getParcelable(RESOURCE_SOUND_BEAN);
        }
        if (b != null && b.containsKey(FUNCTION_VIEW_VISIBLE))
        {
            functionViewVisible = b.getBoolean(FUNCTION_VIEW_VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_teacher_course_sound_book_layout, null, false);
        // Views must be bound before anything below touches them. The download listener is
        // registered here and removed in onDestroyView, so callbacks only arrive while the views
        // exist.
        ButterKnife.bind(this, view);
        ApplicationDownLoadManager.getInstance().registerListener(this);
        bindClick();
        initViews();
        setResourceSoundBeanData();
        return view;
    }

    public void setListener(SoundBookFragmentListener listener)
    {
        this.listener = listener;
    }

    /**
     * Has an effect only if called before onCreateView, because initViews reads the value once.
     * Later changes must go through controlMusicPlayMode to update the icon.
     */
    public void setPlaySongMode(int playSongMode)
    {
        this.playSongMode = playSongMode;
    }

    /**
     * This touches views through setResourceSoundBeanData, so it may only be called after
     * onCreateView has bound them.
     */
    public void setResourceSoundBean(ResourceCatalogSubBean resourceSoundBean)
    {
        this.resourceSoundBean = resourceSoundBean;
        setResourceSoundBeanData();
    }

    private void initViews()
    {
        sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        if (playSongMode == AudioService.PlayMode.REPEAT_SINGLE)
        {
            playMode.setImageResource(R.drawable.sound_single_button);
        } else if (playSongMode == AudioService.PlayMode.REPEAT)
        {
            playMode.setImageResource(R.drawable.sound_all_button);
        } else if (playSongMode == AudioService.PlayMode.SHUFFLE)
        {
            playMode.setImageResource(R.drawable.sound_random_button);
        }
        // Lyrics fall back in order: the getTexten text, then the getTextch text, then a fixed
        // message. nullToString lets isEmpty treat null and "" alike.
        if (!TextUtils.isEmpty(CommonUtils.nullToString(resourceSoundBean.getTexten())))
        {
            lyricsText.setText(CommonUtils.nullToString(resourceSoundBean.getTexten()));
        } else if (!TextUtils.isEmpty(CommonUtils.nullToString(resourceSoundBean.getTextch())))
        {
            lyricsText.setText(CommonUtils.nullToString(resourceSoundBean.getTextch()));
        } else
        {
            lyricsText.setText("该章节没有字幕");
        }
        if (!functionViewVisible)
        {
            functionView.setVisibility(View.GONE);
        }
        setDownloadButton();
    }

    private void setDownloadButton()
    {
        // Downloaded state is decided only by whether the expected file is on disk. The path is
        // keyed by the parent resource id, as a string, plus the sound's mp URL.
        boolean isFileExist = checkFileExist(resourceBean.getId() + "", resourceSoundBean.getMpUrl());
        if (isFileExist)
        {
            ImageLoader.loadDrawable(downloadButton, R.drawable.sound_downloaded);
        } else
        {
            ImageLoader.loadDrawable(downloadButton, R.drawable.sound_download_button);
        }
    }

    /**
     * Builds the path the same way the download job does in onViewClick, so a finished download is
     * found here.
     */
    public boolean checkFileExist(String pid, String url)
    {
        SDFileManager sdFileManager = WisDomApplication.getInstance().getSDFileManager();
        String filePath = sdFileManager.getResourceFilePath(pid, url);
        return FileUtils.fileExists(filePath);
    }

    private void setResourceSoundBeanData()
    {
        // The title is set after the next layout pass. The listener removes itself on its first
        // call so it runs once. Every call of this method adds a fresh listener.
        ViewTreeObserver vto = songName.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {

                songName.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                songName.setText(resourceSoundBean.getSourceName());
                songName.requestFocus();
            }
        });
        if (!TextUtils.isEmpty(CommonUtils.nullToString(resourceSoundBean.getTexten())))
        {
            lyricsText.setText(CommonUtils.nullToString(resourceSoundBean.getTexten()));
        } else if (!TextUtils.isEmpty(CommonUtils.nullToString(resourceSoundBean.getTextch())))
        {
            lyricsText.setText(CommonUtils.nullToString(resourceSoundBean.getTextch()));
        } else
        {
            lyricsText.setText("该章节没有字幕");
        }
        // A markStatus of 1 means collected. Any other value shows the uncollected icon, which
        // matches the toggle rule in saveProductSubCollection.
        if (resourceSoundBean.getMarkStatus() == 1)
        {
            collectButton.setImageResource(R.drawable.resource_collect_selected);
        } else
        {
            collectButton.setImageResource(R.drawable.resource_sub_collect_image);
        }
        setDownloadButton();
    }

    public void bindClick()
    {
        backArrow.setOnClickListener(this);
        playSong.setOnClickListener(this);
        preSong.setOnClickListener(this);
        nextSong.setOnClickListener(this);
        playMode.setOnClickListener(this);
        audioSeekbar.setOnSeekBarChangeListener(this);
        downloadButton.setOnClickListener(this);
        // The seek bar reports through this class's onProgressChanged, onStartTrackingTouch and
        // onStopTrackingTouch, not through onClick.
        collectButton.setOnClickListener(this);
        // Consume all touches so they don't pass through to views underneath
        rootView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Passes the click to BaseFragment's onClickViewAnimal. onViewClick below is the
        // BaseFragment hook where each id is handled.
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view)
    {
        super.onViewClick(view);
        switch (view.getId())
        {
            case R.id.back_arrow:
                if (listener != null)
                {
                    listener.onHideSoundBookFragment();
                }
                break;
            case R.id.play_song:
                if (listener != null)
                {
                    listener.onPlayButtonClick();
                }
                break;
            case R.id.download_button:
                // If the file already exists, a tap does nothing. Otherwise the manager is asked
                // whether it already holds a job for this URL.
                boolean isFileExist = checkFileExist(resourceBean.getId() + "", resourceSoundBean.getMpUrl());
                if (!isFileExist)
                {
                    DownLoadFileBean downLoadFileBean = ApplicationDownLoadManager.getInstance().checkDownloadUrl(resourceSoundBean.getMpUrl());
                    if (downLoadFileBean == null)
                    {
                        // A new job is given the same path that checkFileExist checks. Without
                        // that, a finished download would still show as not downloaded.
                        ResourceDownloadBean downloadBean = initDownloadBean();
                        String filePath = sdFileManager.getResourceFilePath(downloadBean.getPid() + "", downloadBean.getResourceUrl());
                        downLoadFileBean = new DownLoadFileBean(downloadBean.getResourceUrl(), downloadBean.getResourceName(), filePath);
                        downLoadFileBean.setResourceBean(resourceBean);
                        downLoadFileBean.setResourceDownloadBean(downloadBean);
                        ApplicationDownLoadManager.getInstance().startDownLoadJob(getActivity(), downLoadFileBean);
                    } else
                    {
                        // state 4: download finished
                        if (downLoadFileBean.getDownLoadState() == 4)
                        {
                            setDownloadButton();
                        } else
                        {
                            CommonUtils.showShortToast(getActivity(), "正在下载，请稍后...");
                        }
                    }
                }
                break;
            case R.id.next_song:
                if (listener != null)
                {
                    listener.onNextSongClick();
                }
                break;
            case R.id.collect_button:
                saveProductSubCollection();
                break;
            case R.id.pre_song:
                if (listener != null)
                {
                    listener.onPreSongClick();
                }
                break;
            case R.id.play_mode:
                if (listener != null)
                {
                    listener.onPlayModeChange();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the sound's metadata into a download record. The record's pid comes from the parent
     * resourceBean, which ties the file path to that resource.
     */
    public ResourceDownloadBean initDownloadBean()
    {
        ResourceDownloadBean contentBean = new ResourceDownloadBean();
        contentBean.setId(resourceSoundBean.getId());
        contentBean.setResourceName(resourceSoundBean.getPname());
        contentBean.setResourceUrl(resourceSoundBean.getMpUrl());
        contentBean.setCatalogId(resourceSoundBean.getCatalogId());
        contentBean.setCatalogName(resourceSoundBean.getCatalogName());
        contentBean.setDuration(resourceSoundBean.getDuration());
        contentBean.setTexten(resourceSoundBean.getTexten());
        contentBean.setTextch(resourceSoundBean.getTextch());
        contentBean.setPid(resourceBean.getId());
        contentBean.setExist(checkFileExist(resourceBean.getId() + "", resourceSoundBean.getMpUrl()));
        return contentBean;
    }

    /**
     * Uses the same mode-to-icon mapping as initViews, and also stores the mode. An unknown mode
     * value keeps the current icon.
     */
    public void controlMusicPlayMode(int playSongMode)
    {
        this.playSongMode = playSongMode;
        if (playSongMode == AudioService.PlayMode.REPEAT_SINGLE)
        {
            playMode.setImageResource(R.drawable.sound_single_button);
        } else if (playSongMode == AudioService.PlayMode.REPEAT)
        {
            playMode.setImageResource(R.drawable.sound_all_button);
        } else if (playSongMode == AudioService.PlayMode.SHUFFLE)
        {
            playMode.setImageResource(R.drawable.sound_random_button);
        }
    }

    public void controlPlayButton(boolean isPlaying)
    {
        if (isPlaying)
        {
            playSong.setImageResource(R.drawable.resource_sound_pause_image);
        } else
        {
            playSong.setImageResource(R.drawable.resource_sound_play_image);
        }
    }

    /**
     * Progress uses a 0–1000 scale. For example, current 30000 with duration 120000 gives 1000 ×
     * 0.25 = 250. A duration of 0 or less skips the bar, but both time labels are still updated.
     */
    public void updateAudioSeekBar(int current, int duration)
    {
        this.duration = duration;
        if (audioSeekbar != null && duration > 0)
        {
            double pos = 1000.0F * (current * 1.0F / duration);
            audioSeekbar.setProgress((int) pos);
        }
        currentTime.setText(CommonUtils.stringFormatterTime(current));
        totalTime.setText(CommonUtils.stringFormatterTime(duration));
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ApplicationDownLoadManager.getInstance().unregisterListener(this);
        // Cancelling the pending collect request keeps onSaveFinish from touching views after they
        // are gone. Clearing the field makes the next view build a new entry.
        if (productSubCollectionEntry != null)
        {
            productSubCollectionEntry.cancelEntry();
            productSubCollectionEntry = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Converts progress back to milliseconds. For example, duration 120000 with progress 250
        // gives 30000. The long cast keeps duration × progress from overflowing int. This runs for
        // programmatic setProgress calls too, not only for drags.
        currentTime.setText(CommonUtils.stringFormatterTime((int) ((long) duration * progress / 1000)));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // The pressed thumb is swapped in with an offset while dragging. onStopTrackingTouch
        // restores the normal thumb and an offset of 0.
        seekBar.setThumbOffset(15);
        seekBar.setThumb(getActivity().getResources().getDrawable(
                R.drawable.bottom_thumb_pressed));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        seekBar.setThumbOffset(0);
        seekBar.setThumb(getActivity().getResources().getDrawable(
                R.drawable.bottom_thumb_normal));
        if (listener != null)
        {
            // The actual seek is left to the listener, which reads the position from the seek bar
            // it is given.
            listener.onSeekToSpecifiedPosition(seekBar);
        }
    }

    @Override
    public void onDownLoadFailure(String url, String strMsg)
    {
        // The download callbacks do not compare the url argument with this sound's URL. The toasts
        // and the button refresh happen for whatever download the manager reports.
        CommonUtils.showShortToast(getActivity(), "下载失败");
    }

    @Override
    public void onDownLoadLoading(String url, long count, long current, long speed)
    {

    }

    @Override
    public void onDownLoadStart(String url)
    {
        CommonUtils.showShortToast(getActivity(), "开始下载");
    }

    @Override
    public void onDownLoadSuccess(String url)
    {
        CommonUtils.showShortToast(getActivity(), "下载成功");
        // Re-checks the file on disk, so the button turns to the downloaded icon once the file is
        // in place.
        setDownloadButton();
    }

    @Override
    public void onDownLoadPause(String url)
    {
    }

    public interface SoundBookFragmentListener
    {
        void onHideSoundBookFragment();

        void onPlayButtonClick();

        void onNextSongClick();

        void onPreSongClick();

        void onPlayModeChange();

        void onSeekToSpecifiedPosition(SeekBar seekBar);
    }

    /**
     * Created lazily on the first collect tap and reused after that. onDestroyView cancels it and
     * sets it to null.
     */
    private ProductSubCollectionEntry productSubCollectionEntry;

    public void saveProductSubCollection()
    {
        if (productSubCollectionEntry == null)
        {
            productSubCollectionEntry = new ProductSubCollectionEntry(getActivity(), this);
        }
        int id = resourceSoundBean.getId();
        String userId = getUserModule().getUserId() + "";
        String productType = "sound";
        // Toggles the current state: markStatus 0 asks to collect, and any other value asks to
        // remove. The progress dialog stays up until onSaveFinish dismisses it.
        boolean isCollect = resourceSoundBean.getMarkStatus() == 0;
        showProgressDialog("正在提交数据，请稍后...");
        productSubCollectionEntry.saveProductSubCollection(id + "", userId, productType, isCollect);
    }

    @Override
    public void onSaveFinish(String code, String message, boolean isCollect)
    {
        dismissProgressDialog();
        // Code "0" means success. Only then are markStatus and the icon changed to the requested
        // state. On any other code the server message is shown and the state is left as it was.
        if (code.equals("0"))
        {
            if (isCollect)
            {
                resourceSoundBean.setMarkStatus(1);
                collectButton.setImageResource(R.drawable.resource_collect_selected);
            } else
            {
                resourceSoundBean.setMarkStatus(0);
                collectButton.setImageResource(R.drawable.resource_sub_collect_image);
            }
        } else
        {
            CommonUtils.showShortToast(getActivity(), message);
        }
    }
}
