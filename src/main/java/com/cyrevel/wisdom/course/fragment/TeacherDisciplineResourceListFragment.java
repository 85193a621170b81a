package com.cyrevel.wisdom.course.fragment;

/**
 * The teacher course screen's list of one subject's packages: the same list as the student's.
 */
public class TeacherDisciplineResourceListFragment extends StudentDisciplineResourceListFragment {

    public static TeacherDisciplineResourceListFragment newInstance(String disciplineCode, String grade) {
        TeacherDisciplineResourceListFragment fragment = new TeacherDisciplineResourceListFragment();
        fragment.setArguments(arguments(disciplineCode, grade));
        return fragment;
    }
}
