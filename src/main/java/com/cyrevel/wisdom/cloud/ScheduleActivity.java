/*
 * Shows the user's class schedule, lets one cell be edited in an overlay fragment, and saves the
 * whole schedule back. On create, the schedule is loaded through GetClassScheduleEntry and handed
 * to SchedulePresenter, which reports cell taps to onCourseClick. A tap finds or builds the course
 * for the cell's tag and opens ScheduleEditFragment. Its onSaveCourse callback writes the edit
 * into the shared course map first, then posts every course as JSON through
 * SaveClassScheduleEntry. onSaveScheduleFinish either redraws the presenter or rolls the map back
 * using currentKey, currentCourseBean, currentCourseExisted, previousText and previousColor.
 */
package com.cyrevel.wisdom.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.ScheduleBean;
import com.cyrevel.wisdom.bean.ScheduleCourseBean;
import com.cyrevel.wisdom.entry.GetClassScheduleEntry;
import com.cyrevel.wisdom.entry.SaveClassScheduleEntry;
import com.cyrevel.wisdom.fragment.ScheduleEditFragment;
import com.cyrevel.wisdom.presenter.SchedulePresenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of both entries, the presenter and the edit fragment, so this
 * activity receives every result and click from them.
 */
public class ScheduleActivity extends BaseActivity implements View.OnClickListener, GetClassScheduleEntry
        .GetClassScheduleListener, SchedulePresenter.ScheduleClickListener, SaveClassScheduleEntry
        .SaveClassScheduleListener,ScheduleEditFragment.ScheduleEditDialogListener{
    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.schedule_view)
    View scheduleView;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Schedule from the last load, edited in place by onSaveCourse; replaced by an empty
     * ScheduleBean when loading fails.
     */
    private ScheduleBean scheduleBean;
    private SchedulePresenter schedulePresenter;
    private GetClassScheduleEntry getClassScheduleEntry;
    private SaveClassScheduleEntry saveClassScheduleEntry;
    private ScheduleEditFragment scheduleEditFragment;
    /**
     * This is the tag of the cell being edited. It is also the map key that onSaveCourse writes
     * and that a failed save restores or removes.
     */
    private String currentKey="";
    /**
     * Course shown in the editor; for an empty cell it is a new bean that is not yet in the map.
     */
    private ScheduleCourseBean currentCourseBean;
    /**
     * Whether currentKey already had a course before the pending save, which decides between
     * restoring and removing the entry if the save fails.
     */
    private boolean currentCourseExisted;
    /**
     * Text and color the course had before the pending save, put back if the save fails.
     */
    private String previousText;
    private String previousColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_layout);
        ButterKnife.bind(this);

        initViews();
        bindClick();
    }

    private void initViews() {
        // The presenter is created before loading starts so that onGetScheduleFinish can hand it
        // the result.
        schedulePresenter = new SchedulePresenter(scheduleView, this);
        getClassSchedule();
    }

    private void getClassSchedule() {
        // The entry is created once and reused for later loads until onDestroy drops it.
        if (getClassScheduleEntry == null) {
            getClassScheduleEntry = new GetClassScheduleEntry(this, this);
        }
        showProgressDialog(this, "正在加载数据，请稍后...");
        // The numeric user id is turned into a string by concatenation; the progress dialog shown
        // above is dismissed in onGetScheduleFinish.
        getClassScheduleEntry.getClassSchedule(getUserModule().getUserId() + "");
    }

    @Override
    public void onGetScheduleFinish(String code, String message, ScheduleBean scheduleBean) {
        dismissProgressDialog();
        // Only code "0" counts as success; otherwise the message is shown and an empty
        // ScheduleBean replaces the field, while the presenter is left as it was.
        if (code.equals("0")) {
            this.scheduleBean = scheduleBean;
            schedulePresenter.setScheduleBean(scheduleBean);
        } else {
            CommonUtils.showShortToast(this, message);
            this.scheduleBean = new ScheduleBean();
        }
    }

    public void bindClick() {
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }

    @Override
    protected void onViewClick(View view) {
        // Only the back arrow is handled, and it closes the activity; other ids are ignored.
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each entry that is still held is cancelled and its reference dropped, so a later request
        // would create a fresh one.
        if (getClassScheduleEntry != null) {
            getClassScheduleEntry.cancelEntry();
            getClassScheduleEntry = null;
        }

        if (saveClassScheduleEntry != null) {
            saveClassScheduleEntry.cancelEntry();
            saveClassScheduleEntry = null;
        }
    }

    @Override
    public void onCourseClick(View v) {
        // The tapped cell's tag is used as the course map key.
        currentKey = (String) v.getTag();
        // Taps are ignored when the tag is empty, no schedule is held, or the schedule has no
        // course map.
        if (!TextUtils.isEmpty(currentKey)&&scheduleBean!=null&&scheduleBean.getCourseHashMap()!=null){
            currentCourseBean=scheduleBean.getCourseHashMap().get(currentKey);
            if (currentCourseBean!=null){
                showScheduleEditFragment(currentCourseBean);
            }else{
                // For an empty cell, the tag must split into at least two parts on the character
                // 0; for example "305" gives day "3" and course number "5".
                String[] keyParts=currentKey.split("0");
                currentCourseBean=new ScheduleCourseBean();
                if (keyParts[0].equals("1")){
                    currentCourseBean.setDay("一");
                }else if (keyParts[0].equals("2")){
                    currentCourseBean.setDay("二");
                }else if (keyParts[0].equals("3")){
                    currentCourseBean.setDay("三");
                }else if (keyParts[0].equals("4")){
                    currentCourseBean.setDay("四");
                }else if (keyParts[0].equals("5")){
                    currentCourseBean.setDay("五");
                }else if (keyParts[0].equals("6")){
                    currentCourseBean.setDay("六");
                }else if (keyParts[0].equals("7")){
                    currentCourseBean.setDay("日");
                }
                // The bean passed to the editor ends up with the first key part as its day and the
                // second as its course number.
                currentCourseBean.setDay(keyParts[0]);
                currentCourseBean.setCourseNum(keyParts[1]);
                showScheduleEditFragment(currentCourseBean);
            }
        }
    }

    public void showScheduleEditFragment(ScheduleCourseBean courseBean){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A new fragment is built for each tap; the field keeps it so dismissScheduleEditFragment
        // can remove it.
        scheduleEditFragment = ScheduleEditFragment.newInstance(courseBean);
        scheduleEditFragment.setListener(this);
        // The editor is added over the schedule rather than replacing it. The back stack entry
        // lets Back or popBackStack close it, and commitAllowingStateLoss lets the commit run even
        // after state has been saved.
        ft.add(R.id.fragment_container, scheduleEditFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void saveClassSchedule(){
        if (saveClassScheduleEntry==null){
            saveClassScheduleEntry=new SaveClassScheduleEntry(this,this);
        }

        // The dialog is dismissed in onSaveScheduleFinish.
        showProgressDialog(this,"正在提交，请稍后...");
        // The payload holds the whole course map, including the entry onSaveCourse has just put,
        // not only the edited cell.
        String content=getCourseContent();
        saveClassScheduleEntry.saveClassSchedule(getUserModule().getUserId()+"",content);
    }

    private String getCourseContent(){
        JSONObject object=new JSONObject();
        // Each map entry becomes key -> {"text", "color"}; for example key "305" with text "Math"
        // and color "#ff0000" gives {"305":{"text":"Math","color":"#ff0000"}}.
        HashMap<String, ScheduleCourseBean> courseHashMap= scheduleBean.getCourseHashMap();
        Iterator<Map.Entry<String, ScheduleCourseBean>> iter = courseHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ScheduleCourseBean> entry = iter.next();
            String key = entry.getKey();
            ScheduleCourseBean val = entry.getValue();
            try {
                JSONObject tempObject=new JSONObject();
                tempObject.put("text",val.getText());
                tempObject.put("color",val.getColor());
                object.putOpt(key, tempObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    @Override
    public void onSaveScheduleFinish(String code, String message) {
        dismissProgressDialog();
        // On success the presenter is redrawn from the locally updated map. On failure the entry
        // at currentKey, which onSaveCourse put before saving, is restored to its earlier text and
        // color, or removed if it was new, before the message is shown.
        if (code.equals("0")){
            schedulePresenter.setScheduleBean(scheduleBean);
        }else{
            // currentCourseBean is the same object that onSaveCourse put into the map, so
            // restoring its fields and putting it again returns the cell to its earlier text and
            // color.
            if (currentCourseExisted){
                currentCourseBean.setText(previousText);
                currentCourseBean.setColor(previousColor);
                scheduleBean.getCourseHashMap().put(currentKey,currentCourseBean);
            }else{
                scheduleBean.getCourseHashMap().remove(currentKey);
            }
            CommonUtils.showShortToast(this,message);
        }
    }

    @Override
    public void onSaveCourse(String content, String color) {
        // The editor is closed before saving, so the progress dialog is shown over the schedule.
        dismissScheduleEditFragment();
        // This check must come before the put below, or it would always find the course and a
        // failed new course would never be removed.
        currentCourseExisted = scheduleBean.getCourseHashMap().get(currentKey) != null;
        // The old values are captured before the setters overwrite them, so a failed save can
        // restore them.
        previousText = currentCourseBean.getText();
        previousColor = currentCourseBean.getColor();
        currentCourseBean.setText(content);
        currentCourseBean.setColor(color);
        // The map is updated before the request because getCourseContent serializes from this map.
        scheduleBean.getCourseHashMap().put(currentKey,currentCourseBean);
        saveClassSchedule();
    }

    @Override
    public void onDismissFragment() {
        dismissScheduleEditFragment();
    }

    public void dismissScheduleEditFragment() {
        // popBackStack undoes the back-stack transaction from showScheduleEditFragment. If there
        // is no back stack entry, the fragment is removed directly. The field is cleared either
        // way.
        if (scheduleEditFragment != null) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(scheduleEditFragment);
                ft.commitAllowingStateLoss();
            }
        }
        scheduleEditFragment = null;
    }
}
