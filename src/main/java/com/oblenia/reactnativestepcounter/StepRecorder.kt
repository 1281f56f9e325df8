package com.oblenia.reactnativestepcounter

import android.content.Context

/**
 * The worker's way into the step counter's store, the same one the service writes to.
 */
class StepRecorder(private val context: Context) {
  fun recordSteps(steps: Int) {
    StepCounterPreferences.get(context).addSteps(steps)
  }
}
