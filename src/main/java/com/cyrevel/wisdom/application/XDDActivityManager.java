package com.cyrevel.wisdom.application;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open activities, newest on top. BaseActivity pushes each one when it is created
 * and pops it when it is destroyed, so finishAllActivity can close every screen (log out, exit).
 */
public class XDDActivityManager {
    private final Stack<Activity> activityStack = new Stack<>();

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * Finishes every activity still held, newest first, and empties the stack.
     */
    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
