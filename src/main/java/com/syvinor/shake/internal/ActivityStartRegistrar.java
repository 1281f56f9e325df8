/*
 * Forwards every activity start in the application to the activity tracker. register() subscribes
 * this adapter to the application's lifecycle callbacks, and from then on each onActivityStarted
 * hands the started activity to trackActivity.
 */
package com.syvinor.shake.internal;

import android.app.Activity;
import android.app.Application;

import com.syvinor.shake.internal.helpers.ActivityLifecycleAdapter;

public class ActivityStartRegistrar extends ActivityLifecycleAdapter {

    private final Application application;

    private final ActivityEventsManager activityTracker;

    public ActivityStartRegistrar(Application application, ActivityEventsManager activityTracker) {
        this.application = application;
        this.activityTracker = activityTracker;
    }

    /**
     * Nothing is tracked until this is called.
     */
    public void register() {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        activityTracker.trackActivity(activity);
    }

}
