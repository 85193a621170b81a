/*
 * onCreate checks the bean, gathers and sorts the page pictures, reads the units and sets up the
 * pager, and closes the screen early when the bean or the pages are missing. readingMode is the
 * shared state of the reading: the bottom bar sets it through startReading and stopReading, and
 * the page listener replays audio whenever a page is shown while it is set. Turning a page in
 * continuous mode therefore plays that page's recording through the listener, not directly. The
 * audio presenter and the EventBus registration come last, after every early exit.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.ui.ReadingBookBottomView;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.ReadingUnitBean;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.event.ReadingBookEventMessage;
import com.cyrevel.wisdom.fragment.ReadingBookUnitFragment;
import com.cyrevel.wisdom.preferences.ReadingBookPreferences;
import com.cyrevel.wisdom.presenter.ReadingBookAudioPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads a downloaded reading book offline ("ResourceBean"), one page picture at a time. The
 * unpacked pack (SDFileManager.getFileFolder) holds the pages as pictures whose names sort in page
 * order (shorter names first, so "2.jpg" comes before "10.jpg"), each with an optional recording
 * of the same name ending in ".mp3". The bottom bar reads the recordings aloud, either turning the
 * pages (continuous) or repeating the page. The units to jump to come from the book's reading
 * information: a JSON list of unitName and pageNo (1 is the first page).
 */
public class ReadingBookActivity extends BaseActivity implements View.OnClickListener,
        ReadingBookBottomView.ReadingFunctionListener, ReadingBookUnitFragment.OnClickReadingBookUnitListener {

    private static final int MODE_NONE = 0;
    private static final int MODE_CONTINUOUS = 1;
    private static final int MODE_REPEAT = 2;

    private ViewPager viewPager;
    private TextView pageText;
    private ReadingBookBottomView bottomView;
    private ResourceBean resourceBean;
    /**
     * Page pictures in reading order; the pager index is an index into this list.
     */
    private final List<File> pageList = new ArrayList<>();
    private ArrayList<ReadingUnitBean> unitList = new ArrayList<>();
    private ReadingBookAudioPresenter audioPresenter;
    private int readingMode = MODE_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_book_layout);
        Bundle b = getIntent().getExtras();
        // A missing extra or bean shows a toast and closes the screen before any view is set up.
        resourceBean = b == null ? null : (ResourceBean) b.getParcelable("ResourceBean");
        if (resourceBean == null) {
            CommonUtils.showShortToast(this, "缺少必要参数");
            finish();
            return;
        }
        collectPages(new File(WisDomApplication.getInstance().getSDFileManager().getFileFolder(resourceBean)));
        // An absent or unreadable folder also ends up here, because collectPages adds nothing when
        // listFiles returns null.
        if (pageList.isEmpty()) {
            CommonUtils.showShortToast(this, "没有可阅读的页面");
            finish();
            return;
        }
        Collections.sort(pageList, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                String n1 = f1.getName();
                String n2 = f2.getName();
                // Example: "2.jpg" (5 chars) sorts before "10.jpg" (6 chars), and names of equal
                // length compare by character, so "09.jpg" precedes "10.jpg". Only names are
                // compared, so pictures from different subfolders are merged by name.
                return n1.length() != n2.length() ? n1.length() - n2.length() : n1.compareTo(n2);
            }
        });
        unitList = readUnits();

        ((TextView) findViewById(R.id.title_name)).setText(resourceBean.getProductName());
        findViewById(R.id.back_arrow).setOnClickListener(this);
        View catalogText = findViewById(R.id.catalog_text);
        catalogText.setOnClickListener(this);
        // Hidden when no units could be read, so the unit fragment is never opened with an empty
        // list.
        catalogText.setVisibility(unitList.isEmpty() ? View.GONE : View.VISIBLE);
        pageText = findViewById(R.id.page_text);
        bottomView = findViewById(R.id.reading_bottom_view);
        bottomView.setListener(this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageNumber();
                // Swiping while nothing is being read only updates the counter.
                if (readingMode != MODE_NONE) {
                    playPage();
                }
            }
        });
        // The listener was added after the adapter, so the counter for the first page is set here.
        showPageNumber();
        audioPresenter = new ReadingBookAudioPresenter(this);
        // Registered only after audioPresenter exists; onDestroy uses that field to tell whether
        // registration happened, since the early exits above skip both.
        EventBus.getDefault().register(this);
    }

    private void collectPages(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that ".JPG" or ".Png" also count as pages.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collectPages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                pageList.add(file);
            }
        }
    }

    /**
     * The units of the bean's reading information, or of the copy cached when its detail was last
     * loaded; none when neither can be read.
     */
    private ArrayList<ReadingUnitBean> readUnits() {
        String reading = resourceBean.getReading();
        try {
            if (TextUtils.isEmpty(reading)) {
                String cached = ReadingBookPreferences.getReadingBookInfo(this, resourceBean.getId() + "");
                // The cached value is itself a JSON string that wraps the unit list, so it is
                // decoded to a String before being parsed as the list.
                reading = TextUtils.isEmpty(cached) ? "" : new Gson().fromJson(cached, String.class);
            }
            if (!TextUtils.isEmpty(reading)) {
                ArrayList<ReadingUnitBean> units = new Gson().fromJson(reading, new TypeToken<ArrayList<ReadingUnitBean>>() {
                }.getType());
                // A null result or any parse error falls back to an empty list, which hides the
                // catalog.
                if (units != null) {
                    return units;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private void showPageNumber() {
        // Shows a 1-based position: the first of 12 pages reads "1/12".
        pageText.setText((viewPager.getCurrentItem() + 1) + "/" + pageList.size());
    }

    /** Plays the recording of the page shown; a page without one only stops the playing. */
    private void playPage() {
        String picture = pageList.get(viewPager.getCurrentItem()).getPath();
        // Swaps the extension, so ".../3.jpg" becomes ".../3.mp3"; the name always has a dot
        // because only image extensions were collected.
        File audio = new File(picture.substring(0, picture.lastIndexOf('.')) + ".mp3");
        audioPresenter.playAudio(audio.exists() ? audio.getPath() : "");
    }

    @Override
    public void continousReading() {
        startReading(MODE_CONTINUOUS);
    }

    @Override
    public void repeatedReading() {
        startReading(MODE_REPEAT);
    }

    private void startReading(int mode) {
        readingMode = mode;
        // The current page plays at once; later pages follow from the tick and the page listener.
        playPage();
        audioPresenter.setNeedAutoFlip(true);
    }

    @Override
    public void stopReading() {
        readingMode = MODE_NONE;
        audioPresenter.setNeedAutoFlip(false);
        audioPresenter.pause();
    }

    /**
     * The auto-flip tick (type 3) comes each second while nothing plays: it replays the page in
     * repeat mode, and turns to the next page in continuous mode, ending the reading after the
     * last page. A recording that cannot be played is thus retried at most once a second.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadingBookEvent(ReadingBookEventMessage message) {
        if (message.getType() != 3) {
            return;
        }
        if (readingMode == MODE_REPEAT) {
            playPage();
        } else if (readingMode == MODE_CONTINUOUS) {
            int next = viewPager.getCurrentItem() + 1;
            if (next < pageList.size()) {
                // Selecting the next page fires onPageSelected, which plays its recording because
                // the mode is still continuous.
                viewPager.setCurrentItem(next);
            } else {
                // After the last page the reading ends and the bar's button is reset to match.
                stopReading();
                bottomView.resetButton();
            }
        }
    }

    @Override
    public void OnClickUnit(ReadingUnitBean unitbean) {
        // pageNo is 1-based and clamped: with 12 pages, pageNo 1 gives index 0, 0 or less gives 0,
        // and 50 gives 11.
        int page = Math.max(0, Math.min(unitbean.getPageNo() - 1, pageList.size() - 1));
        viewPager.setCurrentItem(page);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.catalog_text:
                // The unit list is laid over the page in unit_container and put on the back stack,
                // so Back removes it before the screen closes.
                getFragmentManager().beginTransaction()
                        .add(R.id.unit_container, ReadingBookUnitFragment.newInstance(unitList))
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the reading and resets the bar, so the audio does not go on in
        // the background.
        if (readingMode != MODE_NONE) {
            stopReading();
            bottomView.resetButton();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // audioPresenter is null only when onCreate exited early, and in that case the activity
        // was never registered.
        if (audioPresenter != null) {
            EventBus.getDefault().unregister(this);
            audioPresenter.onDestroy();
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is made for each page and removed in destroyItem, so only the pages the
            // pager keeps hold views.
            SimpleDraweeView pageView = new SimpleDraweeView(ReadingBookActivity.this);
            pageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            ImageLoader.loadFile(pageView, pageList.get(position).getPath());
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
