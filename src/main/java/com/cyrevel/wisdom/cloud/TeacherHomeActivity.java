package com.cyrevel.wisdom.cloud;

/**
 * The teacher's home screen. HomeActivity serves both roles and picks the teacher pages from the
 * user type, so this screen is HomeActivity itself; log-out passes its name to the login screen as
 * the screen the user came from.
 */
public class TeacherHomeActivity extends HomeActivity {
}
