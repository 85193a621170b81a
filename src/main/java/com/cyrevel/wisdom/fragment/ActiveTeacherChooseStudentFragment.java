package com.cyrevel.wisdom.fragment;

import android.os.Bundle;

import com.cyrevel.wisdom.bean.ActiveBookBean;
import com.cyrevel.wisdom.bean.HKStudentBean;
import com.cyrevel.wisdom.bean.ResourceBean;

/**
 * A teacher picks one of their students for a homework activity; the tap hands that student and
 * the activity's book to the host, which shows the student's catalog and results. The class tabs
 * and the student grid are those of the self-test records chooser.
 */
public class ActiveTeacherChooseStudentFragment extends STRecordsTeacherChooseStudentFragment {

    private ResourceBean resourceBean;
    private ActiveChooseStudentListener activeListener;

    public interface ActiveChooseStudentListener {
        void onOpenStudentRecordsFragment(HKStudentBean student, ActiveBookBean book);
    }

    public static ActiveTeacherChooseStudentFragment newInstance(String examSource, ResourceBean resourceBean) {
        ActiveTeacherChooseStudentFragment f = new ActiveTeacherChooseStudentFragment();
        Bundle b = new Bundle();
        b.putString("examSource", examSource);
        b.putParcelable("ResourceBean", resourceBean);
        f.setArguments(b);
        return f;
    }

    public void setListener(ActiveChooseStudentListener listener) {
        this.activeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null && b.containsKey("ResourceBean")) {
            resourceBean = b.getParcelable("ResourceBean");
        }
    }

    @Override
    protected String getTitleText() {
        return resourceBean != null ? resourceBean.getProductName() : super.getTitleText();
    }

    @Override
    protected void onStudentClick(HKStudentBean studentBean) {
        if (activeListener != null && resourceBean != null) {
            ActiveBookBean book = new ActiveBookBean();
            book.setBookId(resourceBean.getBookId());
            book.setBookName(resourceBean.getProductName());
            activeListener.onOpenStudentRecordsFragment(studentBean, book);
        }
    }
}
