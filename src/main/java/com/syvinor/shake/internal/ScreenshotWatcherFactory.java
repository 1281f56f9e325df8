/*
 * Builds a ScreenshotWatcher for each listener from a stored Context, taking the content resolver
 * from that same Context.
 */
package com.syvinor.shake.internal;

import android.content.Context;

public class ScreenshotWatcherFactory {

    private final Context context;

    public ScreenshotWatcherFactory(Context context) {
        this.context = context;
    }

    public ScreenshotWatcher create(ScreenshotWatcher.ScreenshotListener listener) {
        return new ScreenshotWatcher(context, context.getContentResolver(), listener);
    }


}
