package com.cyrevel.wisdom.fragment;

/**
 * The "learn" page of the student home screen: the same resource home as the first page of
 * HomeActivity (banner, resource types, course modules, poems and search), which it shows as it is.
 */
public class HomeLearnFragment extends HomeFragment {
}
