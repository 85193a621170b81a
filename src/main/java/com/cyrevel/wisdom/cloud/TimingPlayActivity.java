/*
 * Lets a user set up timed playback of a textbook: an on/off switch, a chapter, repeat weekdays, a
 * start time and a play mode. Setup reads the book passed in the intent and the current user's
 * saved setting. It then either restores the saved fields or, when the saved book differs, resets
 * only the chapter. Each dialog and the chapter chooser write their choice straight into the
 * shared TimingPlayBean and refresh their own label, so that bean holds the whole edit state.
 * Saving validates the bean, stores it under the user id, and cancels or re-arms the alarm through
 * AlarmOpreation before closing.
 */
package com.cyrevel.wisdom.cloud;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.ui.ScreenBottomStandardPopuWindow;
import com.cyrevel.ui.autolayout.AutoLinearLayout;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ResourceBean;
import com.cyrevel.wisdom.bean.ResourceCatalogSubBean;
import com.cyrevel.wisdom.bean.TimingPlayBean;
import com.cyrevel.wisdom.cloud.alarm.AlarmOpreation;
import com.cyrevel.wisdom.course.fragment.TimingPlayCatalogChooseFragment;
import com.cyrevel.wisdom.preferences.TimingPlayCachePreferences;

import java.util.Calendar;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Also receives the chapter picked in TimingPlayCatalogChooseFragment through onCatalogChoose,
 * which is what fills the chapter row.
 */
public class TimingPlayActivity extends BaseActivity implements View.OnClickListener, TimingPlayCatalogChooseFragment.TimingPlayCatalogListener {
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.save_button)
    TextView saveButton;
    @BindView(R.id.timing_play_tip)
    TextView timingPlayTip;
    @BindView(R.id.switch_on_button)
    TextView switchOnButton;
    @BindView(R.id.switch_off_button)
    TextView switchOffButton;
    @BindView(R.id.book_name)
    TextView bookName;
    @BindView(R.id.choose_book_view)
    RelativeLayout chooseBookView;
    @BindView(R.id.catalog_name)
    TextView catalogName;
    @BindView(R.id.choose_catalog_view)
    RelativeLayout chooseCatalogView;
    @BindView(R.id.repeat_days_name)
    TextView repeatDaysName;
    @BindView(R.id.repeat_view)
    RelativeLayout repeatView;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.time_view)
    RelativeLayout timeView;
    @BindView(R.id.mode)
    TextView mode;
    @BindView(R.id.mode_view)
    RelativeLayout modeView;
    @BindView(R.id.switch_button_view)
    RelativeLayout switchButtonView;
    @BindView(R.id.setting_view)
    AutoLinearLayout settingView;

    /**
     * Weekday labels in the order Sunday to Saturday; index i here pairs with index i of the saved
     * selectedArray.
     */
    private String[] repeatArray;
    private String[] modeArray;

    /**
     * Working copy used only while the repeat dialog is open; it reaches the bean only when that
     * dialog is confirmed.
     */
    private boolean[] selectedArray;//重复天数勾选状态
    /**
     * -1 stands for no mode chosen; any other value is an index into modeArray.
     */
    private int playMode = -1;//播放模式
    /**
     * Seeded from the bean, or from the current time when unset, just before the time picker
     * opens.
     */
    private int hour = 0, minute = 0;//播放时,分

    /**
     * Mirrors the bean's switch flag and decides what setSwitchButton draws.
     */
    private boolean isSwitchOn = false;
    private ScreenBottomStandardPopuWindow popuWindow;
    private TimingPlayCatalogChooseFragment fragment;
    private ResourceCatalogSubBean soundCatalog;
    /**
     * The setting being edited; every dialog writes into it and saving stores it as a whole.
     */
    private TimingPlayBean timingPlaySetting;
    /**
     * Book handed over in the intent extras; stays null when the extra is absent.
     */
    private ResourceBean currentSoundBook;//当前课本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_play_layout);
        // Views must be bound before initViews writes to them, and the extras must be read first
        // because initViews uses currentSoundBook.
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
    }

    private void getBundleExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("ResourceBean")) {
                currentSoundBook = b.getParcelable("ResourceBean");
            }
        }
    }

    //初始化界面
    private void initViews() {
        SpannableString strBuilder = new SpannableString(getString(R.string.timing_play_tip));
        ForegroundColorSpan bColor = new ForegroundColorSpan(Color.parseColor("#4499f6"));//蓝色
        // Colours fixed character ranges of the tip text, so these offsets must be kept in step
        // with the timing_play_tip string.
        strBuilder.setSpan(bColor, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        bColor = new ForegroundColorSpan(Color.parseColor("#ff0000"));//红色
        strBuilder.setSpan(bColor, 32, 42, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        timingPlayTip.setText(strBuilder);
        repeatArray = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};//所有重复天数字符串数组
        modeArray = new String[]{"连续播放", "单曲循环"};//所有播放模式字符串数组

        // Settings are stored per user, keyed by the user id turned into a string; null means this
        // user has not saved one yet.
        timingPlaySetting = TimingPlayCachePreferences.getTimingPlaySetting(this, getUserModule().getUserId() + "");//读取该用户设置的定时播放
        if (timingPlaySetting != null) {
            setTimingPlaySetting();
        } else {
            // First use: start from a fresh bean bound to the current book, with the switch drawn
            // off because isSwitchOn is still false.
            timingPlaySetting = new TimingPlayBean();
            initBookData();
            setSwitchButton();
        }
    }

    private void setTimingPlaySetting() {
        isSwitchOn = timingPlaySetting.isSwitchOn();
        setSwitchButton();
        // A saved setting is restored in full only when it belongs to the book opened now;
        // otherwise the chapter is cleared while days, time and mode carry over.
        boolean isSame = isSameBook();
        if (isSame) {
            currentSoundBook = timingPlaySetting.getSoundBook();
            soundCatalog = timingPlaySetting.getSoundCatalog();
            bookName.setText(currentSoundBook.getProductName());
            if (soundCatalog != null) {
                catalogName.setText(soundCatalog.getSourceName());
            }
            setChooseDaysText();
            // Hour and minute both at -1 mark a time that was never picked, shown as an empty
            // label.
            if (timingPlaySetting.getHour() == -1 && timingPlaySetting.getMinute() == -1) {
                time.setText("");
            } else {
                // The unpadded text, e.g. hour 7 and minute 5 giving "7:5", goes through
                // CommonUtils.dateFormat with HH:mm as both input and output pattern.
                String formatTime = CommonUtils.dateFormat(timingPlaySetting.getHour() + ":" + timingPlaySetting.getMinute(), "HH:mm", "HH:mm");
                time.setText(formatTime);
            }
            if (timingPlaySetting.getPlayMode() != -1) {
                // The stored mode indexes modeArray, so it has to be 0 or 1 here.
                mode.setText(modeArray[timingPlaySetting.getPlayMode()]);
            } else {
                mode.setText("");
            }
        } else {
            initBookData();
            setChooseDaysText();
            if (timingPlaySetting.getHour() == -1 && timingPlaySetting.getMinute() == -1) {
                time.setText("");
            } else {
                String formatTime = CommonUtils.dateFormat(timingPlaySetting.getHour() + ":" + timingPlaySetting.getMinute(), "HH:mm", "HH:mm");
                time.setText(formatTime);
            }
            if (timingPlaySetting.getPlayMode() != -1) {
                mode.setText(modeArray[timingPlaySetting.getPlayMode()]);
            } else {
                mode.setText("");
            }
        }
    }

    private boolean isSameBook() {
        boolean isSame = false;
        // Only the ids are compared, because the two beans come from different sources: the intent
        // and the stored setting.
        if (currentSoundBook.getId() == timingPlaySetting.getSoundBook().getId()) {
            isSame = true;
        }
        return isSame;
    }

    /**
     * 初始化定时播放信息
     **/
    public void initBookData() {
        // Changing book makes the old chapter meaningless, so it is cleared in both the field and
        // the bean, which forces a new chapter choice before an enabled setting can be saved.
        bookName.setText(currentSoundBook.getProductName());
        catalogName.setText("");
        soundCatalog = null;
        timingPlaySetting.setSoundCatalog(null);
        timingPlaySetting.setSoundBook(currentSoundBook);
    }

    public void bindClick() {
        // Every listener is this activity, so all clicks end up dispatched by view id in
        // onViewClick.
        backArrow.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        switchButtonView.setOnClickListener(this);
        chooseBookView.setOnClickListener(this);
        chooseCatalogView.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        modeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Hands the click to BaseActivity's onClickViewAnimal; the id-based handling sits in the
        // onViewClick override.
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.save_button://保存
                //保存此用户设置的定时播放信息
                checkTimingPlaySetting();
                break;
            case R.id.switch_button_view://开关按钮
                // The toggle goes into the bean at once but is stored only when save is pressed;
                // leaving by the back arrow drops it.
                if (isSwitchOn) {
                    isSwitchOn = false;
                } else {
                    isSwitchOn = true;
                }
                timingPlaySetting.setSwitchOn(isSwitchOn);
                setSwitchButton();
                break;
            case R.id.choose_catalog_view:
                // The chapter list is loaded for the current book, so a book must exist first.
                if (currentSoundBook != null) {
                    showChooseCatalogFragment();//选章节
                } else {
                    CommonUtils.showShortToast(this, "请先选择课本");
                }
                break;
            case R.id.repeat_view://重复时间
                showDaysChooseDialog();
                break;
            case R.id.time_view://播放时间
                showTimePickerDialog();
                break;
            case R.id.mode_view://播放模式
                showModeChooseDialog();
                break;
            default:
                break;
        }
    }

    private void checkTimingPlaySetting() {
        // Checks run in a fixed order (mode, time, days, chapter) and only the first missing field
        // is reported, so the user fixes one at a time.
        if (timingPlaySetting.isSwitchOn()) {//开启
            if (timingPlaySetting.getPlayMode() == -1) {
                CommonUtils.showShortToast(this, "请选择播放模式");
            } else if (timingPlaySetting.getHour() == -1 || timingPlaySetting.getMinute() == -1) {
                CommonUtils.showShortToast(this, "请选择播放时间");
            } else if (!hasSelectedDay(timingPlaySetting.getSelectedArray())) {
                CommonUtils.showShortToast(this, "请选择重复时间");
            } else if (timingPlaySetting.getSoundCatalog() == null) {
                CommonUtils.showShortToast(this, "请选择章节");
            } else {
                showCommitTimingPlayDialog();
            }
        } else {//关闭
            // Turning off skips validation: the bean is stored as it stands and any scheduled
            // alarm is cancelled.
            TimingPlayCachePreferences.catchTimingPlaySetting(this, getUserModule().getUserId() + "", timingPlaySetting);
            AlarmOpreation.cancelAlert(this);
            CommonUtils.showShortToast(this, "保存成功");
            finish();
        }
    }

    /**
     * The alarm needs at least one ticked day: with none, finding the next day never ends.
     */
    private boolean hasSelectedDay(boolean[] selectedArray) {
        if (selectedArray != null) {
            for (boolean selected : selectedArray) {
                if (selected) {
                    return true;
                }
            }
        }
        return false;
    }

    public void commitTimingPlaySetting() {
        // Order matters: store first, then cancel the earlier alarm before enabling the new one,
        // so a previous schedule is dropped before the new one is set.
        TimingPlayCachePreferences.catchTimingPlaySetting(this, getUserModule().getUserId() + "", timingPlaySetting);
        AlarmOpreation.cancelAlert(this);
        AlarmOpreation.enableAlert(this, timingPlaySetting, 1);
        CommonUtils.showShortToast(this, "保存成功");
        finish();
    }

    private void showCommitTimingPlayDialog() {
        // Last confirmation before arming; confirm commits the setting, which also finishes the
        // activity.
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("是否将定时播放设定为" + timingPlaySetting.getSoundBook().getProductName() + "?");
        mMaterialDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitTimingPlaySetting();
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    private void showChooseCatalogFragment() {
        // The chooser is layered over fragment_container and put on the back stack so the back key
        // closes it; commitAllowingStateLoss avoids an exception if state was already saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Kept in a field so hideChooseCatalogFragment can remove this exact instance.
        fragment = TimingPlayCatalogChooseFragment.newInstance(currentSoundBook);
        fragment.setListener(this);
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        ft.add(R.id.fragment_container, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    private void hideChooseCatalogFragment() {
        // Pops the transaction that added the chooser, then also hides and removes the kept
        // instance in a second transaction.
        getSupportFragmentManager().popBackStack();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            ft.hide(fragment);
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 设置开关button的状态
     **/
    public void setSwitchButton() {
        // The inactive thumb turns transparent and the active one gets the button drawable over a
        // green or grey track; the setting rows are hidden while the switch is off.
        if (isSwitchOn) {
            switchOffButton.setBackgroundColor(Color.parseColor("#00000000"));
            switchOnButton.setBackgroundResource(R.drawable.ios_switch_button);
            switchButtonView.setBackgroundResource(R.drawable.ios_switch_green_bg);
            settingView.setVisibility(View.VISIBLE);
        } else {
            switchOnButton.setBackgroundColor(Color.parseColor("#00000000"));
            switchOffButton.setBackgroundResource(R.drawable.ios_switch_button);
            switchButtonView.setBackgroundResource(R.drawable.ios_switch_grey_bg);
            settingView.setVisibility(View.GONE);
        }
    }

    /**
     * 播放模式选择Dialog
     **/
    private void showModeChooseDialog() {
        // -1 leaves no item preselected in the single-choice list.
        playMode = timingPlaySetting.getPlayMode();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.mode));
        builder.setSingleChoiceItems(modeArray, playMode, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Picking an item stores its index in the bean and closes at once; there is no
                // separate confirm step.
                timingPlaySetting.setPlayMode(which);
                mode.setText(modeArray[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 时间选择Dialog
     **/
    public void showTimePickerDialog() {
        final Calendar calendar = Calendar.getInstance();
        hour = timingPlaySetting.getHour();
        minute = timingPlaySetting.getMinute();
        // An unset time falls back to the current hour and minute as the picker's starting value.
        if (hour == -1 || minute == -1) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        // The trailing true selects 24-hour display, matching the HH:mm label.
        TimePickerDialog dialog = new TimePickerDialog(
                this,
                TimePickerDialog.THEME_HOLO_LIGHT,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // The listener's minute parameter shadows the field; only the bean and the
                        // label receive the picked values.
                        timingPlaySetting.setHour(hourOfDay);
                        timingPlaySetting.setMinute(minute);
                        String formatTime = CommonUtils.dateFormat(hourOfDay + ":" + minute, "HH:mm", "HH:mm");
                        time.setText(formatTime);
                    }
                }, hour, minute, true);
        dialog.show();
    }

    /**
     * 选择日期对话框
     **/
    private void showDaysChooseDialog() {
        //最初初始化设置
        selectedArray = new boolean[]{false, false, false, false, false, false, false};
        // Saved ticks are copied into a fresh seven-slot array, so ticking and then dismissing
        // without confirm leaves the bean untouched.
        if (timingPlaySetting.getSelectedArray() != null && timingPlaySetting.getSelectedArray().length != 0) {
            //已有设置
            for (int i = 0; i < timingPlaySetting.getSelectedArray().length; i++) {
                if (timingPlaySetting.getSelectedArray()[i] == true)
                    selectedArray[i] = true;
                else
                    selectedArray[i] = false;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.repeat));
        // Each tick flips the matching slot; e.g. ticking Monday and Wednesday gives [false, true,
        // false, true, false, false, false].
        builder.setMultiChoiceItems(repeatArray, selectedArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                //若勾选
                if (isChecked)
                    selectedArray[which] = true;
                    //若取消勾选
                else
                    selectedArray[which] = false;

            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only confirm hands the array to the bean and refreshes the days label.
                timingPlaySetting.setSelectedArray(selectedArray);
                setChooseDaysText();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 显示已选的重复日期
     **/
    private void setChooseDaysText() {
        String chosenDays = "";
        // A null or empty selection leaves the label empty.
        if (timingPlaySetting.getSelectedArray() == null || timingPlaySetting.getSelectedArray().length == 0) {
            //初始化无设置
        } else {
            // Walks all seven labels and reads the saved array at the same index, so a saved array
            // needs at least seven slots; e.g. ticked slots 1 and 3 give "周一, 周三".
            for (int i = 0; i < repeatArray.length; i++) {
                if (timingPlaySetting.getSelectedArray()[i] == true) {
                    if (TextUtils.isEmpty(chosenDays))
                        chosenDays = repeatArray[i];
                    else
                        chosenDays += ", " + repeatArray[i];
                }
            }
        }
        repeatDaysName.setText(chosenDays);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCatalogChoose(ResourceCatalogSubBean resourceMicroBean) {
        // Called by the chooser fragment: the chapter goes into both the field and the bean, then
        // the chooser is closed.
        soundCatalog = resourceMicroBean;
        catalogName.setText(soundCatalog.getSourceName());
        timingPlaySetting.setSoundCatalog(resourceMicroBean);
        hideChooseCatalogFragment();
    }
}
