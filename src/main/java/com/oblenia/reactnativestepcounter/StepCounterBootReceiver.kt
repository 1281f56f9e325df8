/*
 * Restarts the step counter service when a broadcast arrives, but only if the activated flag
 * stored by startStepCounterService is still set; stopStepCounterService clears it.
 */
package com.oblenia.reactnativestepcounter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

private const val TAG = "StepCounterBootReceiver"

class StepCounterBootReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    Log.d(TAG, "Received intent action=${intent.action}")

    val preferences = StepCounterPreferences.get(context)
    if (!preferences.isActivated) {
      Log.d(TAG, "Step counter is not activated")
      return
    }

    StepCounterService.startService(context)
  }
}
