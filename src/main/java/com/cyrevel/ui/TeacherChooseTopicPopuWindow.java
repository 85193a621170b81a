/*
 * Presents a bottom-anchored list popup where the user picks either a book (ResourcePackageBean)
 * or a catalog entry (ResourceCatalogBean), and passes the pick to a TeacherChooseTopicListener.
 * showBookList and showCatalogList store the list and set popuState, then call showView. showView
 * builds a new PopupWindow around the one inflated rootView whenever no window is showing, and
 * rebinds the title, adapter and list. The adapter reports taps through onItemClick, which uses
 * popuState to choose the list to index, notifies the listener and then dismisses. dismiss drops
 * the window, so each later show starts from a fresh PopupWindow but the same views.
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

import com.cyrevel.wisdom.adapter.TeacherChooseTopicPopuAdapter;
import com.cyrevel.wisdom.bean.ClassInfoBean;
import com.cyrevel.wisdom.bean.ResourceCatalogBean;
import com.cyrevel.wisdom.bean.ResourcePackageBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherChooseTopicPopuWindow implements View.OnClickListener, TeacherChooseTopicPopuAdapter.ChooseTopicPopuListener {
    private Activity activity;

    private TeacherChooseTopicListener listener;

    private View rootView;
    /**
     * 当前PopupWindow显示的状态，0--选择教材，1--选择chapter
     */
    private int popuState = -1;
    private PopupWindow popupWindow;
    private View anchorView;
    private RecyclerView recyclerView;
    private Button alertCancel;
    private Button popuTitle;
    private RecycleEmptyView emptyView;

    private LayoutInflater inflater;
    private TeacherChooseTopicPopuAdapter adapter;

    private ResourcePackageBean chosenBookBean;
    private ClassInfoBean classInfoBean;

    /**
     * Replaced by reference in showBookList, and indexed by tap position in onItemClick, so it
     * must still hold the rows the adapter shows when a tap arrives.
     */
    private List<ResourcePackageBean> bookList = new ArrayList<ResourcePackageBean>();
    private List<ResourceCatalogBean> catalogList = new ArrayList<ResourceCatalogBean>();

    private PopupWindow.OnDismissListener mOnDismissListener;

    public TeacherChooseTopicPopuWindow(Activity activity, TeacherChooseTopicListener listener) {
        this.activity = activity;
        this.listener = listener;

        inflater = LayoutInflater.from(activity);
        // Inflated once with no parent; each PopupWindow made by initPupWindow wraps this same
        // view, so the children found in initView are the same objects on every build.
        rootView = inflater.inflate(R.layout.popu_teacher_choose_discipline_recycler_list, null);
    }

    public void showBookList(View v, List<ResourcePackageBean> bookList) {
        this.bookList = bookList;
        popuState = 0;
        showView(v);
    }

    public void showCatalogList(View v, List<ResourceCatalogBean> catalogList) {
        this.catalogList = catalogList;
        popuState = 1;
        showView(v);
    }

    /**
     * The window and its content are built whenever none is showing, which means on the first show
     * or after any dismiss. The title and list are bound from popuState at that moment.
     */
    public void showView(View view) {
        this.anchorView = view;
        if (popupWindow == null || !popupWindow.isShowing()) {
            initPupWindow();
            initView();
        }
        // Placed at the bottom centre of the anchor's root view with no offset, so the anchor only
        // supplies the window to attach to, not a position.
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void initPupWindow() {
        // Full width, with the height wrapping the list content.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mOnDismissListener != null) {
            popupWindow.setOnDismissListener(mOnDismissListener);
        }
        // A fully transparent background gives the window a background drawable, which PopupWindow
        // relies on on older platform versions for outside touches to close it.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.upAnimation);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    /**
     * Nulling the field makes repeat calls harmless and makes the next showView build a new
     * window.
     */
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
        emptyView = (RecycleEmptyView) rootView.findViewById(R.id.recycle_empty_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Passing this as the adapter's callback routes row taps to onItemClick; a new adapter is
        // made on every build.
        adapter = new TeacherChooseTopicPopuAdapter(activity, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        alertCancel.setOnClickListener(this);
        alertCancel.setText("取消");
        // If popuState is still -1 because showView was called before either show method, the
        // title keeps its layout text and the adapter gets no list.
        if (popuState == 0) {
            popuTitle.setText("选择教材");
            adapter.setResourcePackageBeanList(bookList);
        } else if (popuState == 1) {
            popuTitle.setText("选择内容范围");
            adapter.setCatalogBeanList(catalogList);

        }
        // A tap that reaches the root view itself, rather than a child that handles it, closes the
        // popup.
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
    public void onItemClick(int position) {
        // position indexes the list chosen by popuState, and the listener runs before dismiss;
        // with popuState at -1 no listener is called and the tap only closes the popup.
        if (popuState == 0) {
            if (listener != null) {
                listener.onBookClick(bookList.get(position));
            }
        } else if (popuState == 1) {
            if (listener != null) {
                listener.onCatalogClick(catalogList.get(position));
            }
        }
        dismiss();
    }

    public interface TeacherChooseTopicListener {
        public void onBookClick(ResourcePackageBean bookBean);

        public void onCatalogClick(ResourceCatalogBean catalogBean);
    }
}
