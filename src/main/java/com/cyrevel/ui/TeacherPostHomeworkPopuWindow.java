/*
 * Presents a bottom-anchored list popup of class and subject entries (ClassInfoBean) supplied at
 * construction, and passes the tapped entry to a TeacherChooseDisciplineListener before closing.
 * show builds the PopupWindow and binds the views only when no window exists: on the first show,
 * and after a dismiss, because dismiss nulls the field. The adapter is built over the same list
 * object this class holds, so the position it reports to onItemClick indexes that list directly.
 */
package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyrevel.wisdom.adapter.RecycleCommonAdapter;
import com.cyrevel.wisdom.adapter.TeacherChooseDisciplinePopuAdapter;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;

public class TeacherPostHomeworkPopuWindow implements View.OnClickListener, RecycleCommonAdapter.OnItemClickListener {
    private Activity activity;

    private TeacherChooseDisciplineListener listener;

    private View rootView;

    private PopupWindow popupWindow;
    private View anchorView;
    private RecyclerView recyclerView;
    private Button alertCancel;
    private Button popuTitle;

    private LayoutInflater inflater;
    private TeacherChooseDisciplinePopuAdapter adapter;
    private ArrayList<ClassInfoBean> classInfoBeanList = new ArrayList<ClassInfoBean>();

    private PopupWindow.OnDismissListener mOnDismissListener;

    /**
     * The list is stored by reference. It is read again each time the window is rebuilt and on
     * every tap.
     */
    public TeacherPostHomeworkPopuWindow(Activity activity, TeacherChooseDisciplineListener listener, ArrayList<ClassInfoBean> classInfoBeanList) {
        this.activity = activity;
        this.listener = listener;

        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popu_teacher_choose_discipline_recycler_list, null);

        this.classInfoBeanList = classInfoBeanList;
    }

    public void show(View view) {
        this.anchorView = view;
        // Only a missing window is rebuilt, so the adapter and title are bound once per build
        // rather than on every show.
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        // Full width, with the height wrapping the list; show places it at the bottom centre of
        // the anchor's root view.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.upAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.discipline_recycler_view);
        alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);
        popuTitle = (Button) rootView.findViewById(R.id.popu_title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TeacherChooseDisciplinePopuAdapter(activity, classInfoBeanList);
        // This class is the item click listener, so taps arrive in onItemClick with the row
        // position.
        adapter.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        alertCancel.setOnClickListener(this);
        alertCancel.setText("取消");
        // The title is fixed, because this popup lists one kind of entry only.
        popuTitle.setText("选择年级学科");
        // A tap that reaches the root view itself closes the popup without notifying the listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        if (listener != null) {
            listener.onDisciplineClick(classInfoBeanList.get(pos));
        }
        dismiss();
    }

    public interface TeacherChooseDisciplineListener {
        public void onDisciplineClick(ClassInfoBean bean);
    }
}
