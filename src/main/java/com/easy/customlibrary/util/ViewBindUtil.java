package com.easy.customlibrary.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills View fields from a layout by name: a field named "rv" gets the view with id R.id.rv.
 */
public class ViewBindUtil {

    /**
     * Only View fields declared in the target's own class are filled; static and synthetic
     * fields, names with no such id or view, and views of another type are skipped.
     */
    public static void bindViews(Object target, View root) {
        String packageName = root.getContext().getPackageName();
        // getDeclaredFields skips inherited fields, so View fields of a superclass stay unset.
        for (Field field : target.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())
                    || Modifier.isStatic(field.getModifiers())
                    || field.isSynthetic()) {
                continue;
            }
            // getIdentifier returns 0 when the package has no id of that name.
            int id = root.getResources().getIdentifier(field.getName(), "id", packageName);
            if (id == 0) {
                continue;
            }
            View view = root.findViewById(id);
            // The type check keeps field.set from throwing IllegalArgumentException when the id
            // belongs to a different view class.
            if (view == null || !field.getType().isInstance(view)) {
                continue;
            }
            try {
                // Needed to write private fields.
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
