/*
 * Owns the screenshot observer and its background thread. The constructor starts a HandlerThread
 * for observer callbacks, and startObserving and stopObserving register and unregister the
 * observer for the external images collection.
 */
package com.syvinor.shake.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

public class ScreenshotWatcher {

    public interface ScreenshotListener {
        void onScreenshotTaken(String path);
    }

    private final ContentResolver contentResolver;
    private final ContentObserver observer;


    public ScreenshotWatcher(Context context, ContentResolver contentResolver, ScreenshotListener listener) {
        HandlerThread handlerThread = new HandlerThread("ShootWatch");
        handlerThread.start();

        Handler handler = new Handler(handlerThread.getLooper());
        this.contentResolver = contentResolver;
        this.observer = new ScreenshotObserver(context, handler, contentResolver, listener);
    }

    public void startObserving() {
        // notifyForDescendants is true, so changes to individual image URIs, and not only to the
        // collection URI, reach the observer.
        contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                observer
        );
    }

    public void stopObserving() {
        contentResolver.unregisterContentObserver(observer);
    }
}
