package com.cyrevel.wisdom.course.fragment;

/**
 * A resource's introduction on the teacher screens; it shows the same page as
 * ResourceIntroductionWebFragment.
 */
public class TeacherResourceIntroduceFragment extends ResourceIntroductionWebFragment {
}
