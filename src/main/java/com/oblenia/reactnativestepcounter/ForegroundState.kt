/*
 * Process-wide foreground flag, starting false, written by the app module's lifecycle callbacks
 * and read by the service timers.
 */
package com.oblenia.reactnativestepcounter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object ForegroundState {
  private val foregroundState = MutableLiveData(false)
  val foreground: LiveData<Boolean> = this.foregroundState
  fun setForeground(value: Boolean) {
    foregroundState.setValue(value)
  }
}
