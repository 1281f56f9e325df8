/*
 * Wraps the window callback of each resumed activity that passes the trackability check so its
 * touch events reach the shared TouchTracker. Nothing is wrapped until startTracking registers
 * this object for activity lifecycle callbacks, and after that the activity resume callback does
 * all the work.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityLifecycleCallbacksAdapter
import com.syvinor.shake.internal.utils.ActivityUtils
import java.lang.ref.WeakReference

internal class ActivityTouchTracker(
    private val application: Application,
    private val touchTracker: TouchTracker
) : ActivityLifecycleCallbacksAdapter() {

    /**
     * Start tracking each [Activity]'s touch events
     */
    fun startTracking() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Activities rejected by ActivityUtils keep their window callback unchanged.
        if (ActivityUtils.isTrackable(activity)) {
            val original = activity.window.callback
            // An activity is resumed many times, so this check stops a second wrapper around the
            // first; the existing callback is kept inside the wrapper, and the activity is held
            // only weakly.
            if (original !is TouchWindowCallback) {
                activity.window.callback = TouchWindowCallback(
                    original,
                    WeakReference(activity),
                    touchTracker
                )
            }
        }
    }

}
