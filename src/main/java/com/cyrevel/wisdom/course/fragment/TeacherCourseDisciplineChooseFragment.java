package com.cyrevel.wisdom.course.fragment;

import android.os.Bundle;

/**
 * Subject chooser at the root of the teacher course screen. It shows the same subject grid and
 * grade picker as the student chooser; its listener interface is the one every course screen
 * reports to.
 */
public class TeacherCourseDisciplineChooseFragment extends StudentCourseDisciplineChooseFragment {

    public static TeacherCourseDisciplineChooseFragment newInstance() {
        TeacherCourseDisciplineChooseFragment fragment = new TeacherCourseDisciplineChooseFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Implemented by the course activities, which push the chosen screen above the chooser.
     */
    public interface TeacherCourseControlListener {
        void openCourseListFragment(String disciplineCode, String grade);

        void openCollectionFragment();

        void openSearchFragment();

        void openToolFragment();
    }
}
