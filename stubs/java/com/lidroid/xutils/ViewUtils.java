// Stand-in for xUtils' ViewUtils (com.lidroid.xutils.ViewUtils).
package com.lidroid.xutils;

import android.app.Activity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/** Fills the @ViewInject fields of an activity from its content view. */
public class ViewUtils {

    /** Call after setContentView; a field whose id is not in the layout gets null. */
    public static void inject(Activity activity) {
        for (Class<?> type = activity.getClass(); type != null && type != Activity.class;
                type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(activity, activity.findViewById(viewInject.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
