/*
 * Collects an activity's window root views and their layout params by reading private fields of
 * the platform window manager through reflection. getWindowViews reads mGlobal from the activity's
 * window manager, then its mRoots and mParams lists, and pairs each root's mView with the param at
 * the same index. If that finds nothing, it falls back to the mViews field, which may be a list or
 * an array. Each failed field read is logged and yields null, so a missing field leads to fewer or
 * no views.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.syvinor.shake.internal.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class WindowViewFinder {

    private static Object getFieldValue(String fieldName, Object instance) {
        try {
            Field field;
            // mWindowManager is looked up through superclasses too, while other names are searched
            // only in the object's own class.
            if (fieldName.equals("mWindowManager")) {
                field = findField(fieldName, instance.getClass());
            } else {
                field = instance.getClass().getDeclaredField(fieldName);
            }

            field.setAccessible(true);
            return field.get(instance);
        } catch (Exception e) {
            // Any failure, including a null instance, is logged and returns null, so each later
            // step sees null.
            Logger.error("getFieldValue failed", e);
            return null;
        }
    }

    private static Field findField(String name, Class<?> clazz) throws NoSuchFieldException {
        // Walks up from clazz, stopping before Object, and returns the first declared field with a
        // matching name.
        while (clazz != Object.class && clazz != null) {
            for (Field field : clazz.getDeclaredFields()) {
                if (name.equals(field.getName())) {
                    return field;
                }
            }

            clazz = clazz.getSuperclass();
        }
        throw new NoSuchFieldException("Field: $name is not found in class: $clazz");
    }

    // Reads the window root views and their layout params from the global window manager via reflection
    static List<WindowView> getWindowViews(Activity activity) {
        List<WindowView> windowViews = new ArrayList<>();

        Object globalWindowManager = getFieldValue("mGlobal", activity.getWindowManager());
        Object roots = getFieldValue("mRoots", globalWindowManager);
        Object params = getFieldValue("mParams", globalWindowManager);

        // The raw list is turned into an array so its indices line up with paramObjects.
        Object[] rootObjects = (roots != null) ? toObjectArray((List) roots) : null;
        WindowManager.LayoutParams[] paramObjects = (params != null)
                ? ((List<WindowManager.LayoutParams>) params).toArray(new WindowManager.LayoutParams[0]) : null;

        if (rootObjects != null) {
            for (int i = 0; i < rootObjects.length; i++) {
                Object viewRoot = rootObjects[i];
                Object viewObject = getFieldValue("mView", viewRoot);

                if (viewObject != null) {
                    View view = (View) viewObject;

                    // Only VISIBLE roots are kept. A skipped root still advances i, so later roots
                    // stay paired with their own params.
                    if (view.getVisibility() == View.VISIBLE) {
                        WindowManager.LayoutParams param = null;
                        // A root beyond the end of the params list gets a null param.
                        if (paramObjects != null && i < paramObjects.length) {
                            param = paramObjects[i];
                        }

                        windowViews.add(new WindowView(view, param));
                    }
                }
            }
        }

        // This fallback runs when no visible root view was found, including when mRoots could not
        // be read.
        if (windowViews.isEmpty()) {
            Object views = getFieldValue("mViews", globalWindowManager);

            View[] viewObjects;
            // A null value leaves viewObjects null, and nothing is added.
            if (views instanceof ArrayList) {
                viewObjects = ((ArrayList<View>) views).toArray(new View[0]);
            } else {
                viewObjects = (View[]) views;
            }

            if (viewObjects != null) {
                // Unlike the first pass, this pass keeps views of any visibility.
                for (int i = 0; i < viewObjects.length; i++) {
                    View targetView = viewObjects[i];

                    WindowManager.LayoutParams param = null;
                    if (paramObjects != null && i < paramObjects.length) {
                        param = paramObjects[i];
                    }

                    windowViews.add(new WindowView(targetView, param));
                }
            }
        }

        return windowViews;
    }

    private static <T> T[] toObjectArray(List<T> list) {
        // The result's runtime type is Object[], which fits here because the caller stores it as
        // Object[].
        return (T[]) list.toArray();
    }
}
