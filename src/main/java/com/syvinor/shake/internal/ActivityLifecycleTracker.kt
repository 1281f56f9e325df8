/*
 * Keeps ScreenProvider's current activity in step with the foreground: on resume it stores a weak
 * reference to the activity, and on pause it clears it to null. registerCallbacks must run before
 * any of this happens.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.app.Application
import com.syvinor.shake.internal.helpers.ActivityLifecycleCallbacksAdapter
import java.lang.ref.WeakReference

internal class ActivityLifecycleTracker(private val application: Application, private val screenProvider: ScreenProvider) :
    ActivityLifecycleCallbacksAdapter() {

    fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        screenProvider.setCurrentActivity(null)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // A weak reference lets a stored activity still be garbage collected.
        screenProvider.setCurrentActivity(WeakReference(activity))
    }
}
