/*
 * Ties one error report to two network entries. onCreate reads the exercise id, sets up the type
 * list and starts loading the types, and the load callback fills the adapter. A tap on a type
 * records its index both here and in the adapter. Submit checks that index, shows a progress
 * dialog and sends the exercise id, user id, type id and trimmed text. The save callback dismisses
 * the dialog and finishes the screen only on code "0". Both entries are made on first use and
 * cancelled in onDestroy.
 */
package com.cyrevel.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.adapter.ObjectiveErrorTypeAdapter;
import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.TopicErrorTypeBean;
import com.cyrevel.wisdom.cloud.R;
import com.cyrevel.wisdom.entry.GetErrorCorrectingTypeListEntry;
import com.cyrevel.wisdom.entry.SaveErrorCorrectingEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Error report for one exercise, opened from a corrected topic with the extra "ExerciseId". The
 * user picks one of the server's error types, may describe the error, and submits; on success
 * the screen closes.
 */
public class ObjectiveErrorCorrectActivity extends BaseActivity implements View.OnClickListener,
        RecycleCommonAdapter.OnItemClickListener, GetErrorCorrectingTypeListEntry.GetErrorCorrectingTypeListener,
        SaveErrorCorrectingEntry.SaveErrorCorrectingListener {

    @BindView(R.id.back_arrow)
    ImageView backArrow;
    @BindView(R.id.error_type_recycler_view)
    RecyclerView errorTypeRecyclerView;
    @BindView(R.id.error_content_edit)
    EditText errorContentEdit;
    @BindView(R.id.submit_button)
    TextView submitButton;

    /**
     * Stays empty when the extra is absent, and is then sent as it is on submit.
     */
    private String exerciseId = "";
    private ObjectiveErrorTypeAdapter adapter;
    /**
     * Replaced, never edited, by onGetTypeFinish. It is empty until the types arrive, so a submit
     * before that fails the index check.
     */
    private List<TopicErrorTypeBean> errorTypeList = new ArrayList<>();
    /**
     * Index into errorTypeList of the chosen type, -1 until one is tapped.
     */
    private int selectIndex = -1;

    /**
     * Created on first use and reused for later requests; onDestroy cancels and clears both.
     */
    private GetErrorCorrectingTypeListEntry getErrorCorrectingTypeListEntry;
    private SaveErrorCorrectingEntry saveErrorCorrectingEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objective_error_correct_layout);
        // Binding must come before initViews and bindClick, which use the bound views.
        // getErrorTypeList runs last because its callback writes into the adapter made in
        // initViews.
        ButterKnife.bind(this);
        getBundleExtras();
        initViews();
        bindClick();
        getErrorTypeList();
    }

    private void getBundleExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("ExerciseId")) {
            exerciseId = CommonUtils.nullToString(bundle.getString("ExerciseId"));
        }
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        errorTypeRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ObjectiveErrorTypeAdapter(this);
        adapter.setOnItemClickListener(this);
        errorTypeRecyclerView.setAdapter(adapter);
    }

    private void bindClick() {
        backArrow.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void getErrorTypeList() {
        if (getErrorCorrectingTypeListEntry == null) {
            getErrorCorrectingTypeListEntry = new GetErrorCorrectingTypeListEntry(this, this);
        }
        getErrorCorrectingTypeListEntry.getErrorCorrectingType();
    }

    @Override
    public void onGetTypeFinish(String resultCode, String message, List<TopicErrorTypeBean> errorTypeList) {
        if (resultCode.equals("0")) {
            // A null list becomes an empty one, so submit's size check never meets null.
            this.errorTypeList = errorTypeList == null ? new ArrayList<TopicErrorTypeBean>() : errorTypeList;
            // The choice is reset with every new list, since an old index could point at a
            // different type or past the end.
            selectIndex = -1;
            adapter.setSelectIndex(-1);
            adapter.setData(this.errorTypeList);
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // pos comes straight from the adapter and is checked only on submit.
        selectIndex = pos;
        adapter.setSelectIndex(pos);
    }

    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }

    @Override
    protected void onViewClick(View view) {
        // Per-view actions, keyed by view id; any other id does nothing.
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.submit_button:
                submitErrorCorrecting();
                break;
            default:
                break;
        }
    }

    /**
     * An error type is required; the description may be left empty.
     */
    private void submitErrorCorrecting() {
        // Also covers a list that is empty or was replaced by a shorter one.
        if (selectIndex < 0 || selectIndex >= errorTypeList.size()) {
            CommonUtils.showShortToast(this, "请选择错误类型");
            return;
        }
        // Concatenating with "" turns the id into the string the request takes; the user id gets
        // the same treatment.
        String typeId = errorTypeList.get(selectIndex).getId() + "";
        String content = errorContentEdit.getText().toString().trim();
        String userId = getUserModule().getUserId() + "";
        if (saveErrorCorrectingEntry == null) {
            saveErrorCorrectingEntry = new SaveErrorCorrectingEntry(this, this);
        }
        // The dialog stays up until onSaveFinish, which dismisses it whatever the code.
        showProgressDialog(this, "正在提交,请稍后...");
        saveErrorCorrectingEntry.saveErrorCorrecting(exerciseId, userId, typeId, content);
    }

    @Override
    public void onSaveFinish(String code, String message) {
        dismissProgressDialog();
        // Only code "0" closes the screen; any other code keeps the chosen type and text so the
        // user can submit again.
        if (code.equals("0")) {
            CommonUtils.showShortToast(this, "提交成功");
            finish();
        } else {
            CommonUtils.showShortToast(this, message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any request still pending is cancelled and the entry dropped.
        if (getErrorCorrectingTypeListEntry != null) {
            getErrorCorrectingTypeListEntry.cancelEntry();
            getErrorCorrectingTypeListEntry = null;
        }
        if (saveErrorCorrectingEntry != null) {
            saveErrorCorrectingEntry.cancelEntry();
            saveErrorCorrectingEntry = null;
        }
    }
}
