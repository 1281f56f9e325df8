/*
 * Reacts to MediaStore image changes by finding the newest image and reporting it to the listener
 * when its file path contains "screenshot". onChange runs on the handler given to the constructor.
 * It checks that the URI falls under the external images collection and that the read permission
 * for the running Android version is granted. handleNewImage then queries the row, rebuilds a
 * content URI from its ID, resolves a file path and posts the callback to the main thread.
 */
package com.syvinor.shake.internal;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.syvinor.shake.internal.utils.FileUtils;
import com.syvinor.shake.internal.utils.PermissionUtils;

public class ScreenshotObserver extends ContentObserver {
    private final ContentResolver contentResolver;
    private final Context context;
    /**
     * Prefix against which isImageUri tests changed URIs.
     */
    private static final String externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    private final String[] projection = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns._ID
    };
    private final ScreenshotWatcher.ScreenshotListener listener;

    private void handleNewImage(Uri uri) {
        // Sorting newest first means moveToFirst lands on the most recently added image for the
        // changed URI.
        try (Cursor cursor = contentResolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                if (idColumn >= 0) {
                    long id = cursor.getLong(idColumn);
                    // The listener receives this rebuilt content URI as a string, not the file
                    // path.
                    Uri contentUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id);
                    String path = FileUtils.getPath(context, contentUri);

                    // A null path is treated as empty, so it never counts as a screenshot.
                    if (isScreenshot(path != null ? path : "")) {
                        // The listener runs on the main thread, while the query runs on the
                        // observer's handler thread.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            listener.onScreenshotTaken(contentUri.toString());
                        });
                    }
                }
            }
        }

    }

    public ScreenshotObserver(Context context, Handler handler, ContentResolver contentResolver, ScreenshotWatcher.ScreenshotListener listener) {
        super(handler);
        this.context = context;
        this.contentResolver = contentResolver;
        this.listener = listener;
    }


    private boolean isScreenshot(String path) {
        // A case-insensitive substring match on the whole path, so a path ending in
        // Screenshot_01.png matches.
        return path.toLowerCase().contains("screenshot");
    }


    private boolean isImageUri(Uri uri) {
        // matches() treats the prefix as a regular expression. The trailing ".*" accepts the bare
        // collection URI as well as item URIs below it.
        return uri
                .toString()
                .matches(externalContentUri + ".*");
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        boolean hasPermission;
        // From TIRAMISU on, READ_MEDIA_IMAGES is checked, and on earlier versions
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasPermission = PermissionUtils.hasPermission(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            hasPermission = PermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Changes without the permission, or outside the image collection, are ignored without any
        // callback.
        if (isImageUri(uri) && hasPermission) {
            handleNewImage(uri);
        }
    }

}
