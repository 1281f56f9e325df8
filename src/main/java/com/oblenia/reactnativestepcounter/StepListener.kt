/*
 * Forwards step counter readings to a StepRecorder, dropping null events and zero readings.
 */
package com.oblenia.reactnativestepcounter

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.util.Log

class StepListener(private val recorder: StepRecorder) : SensorEventListener {
  override fun onSensorChanged(event: SensorEvent?) {
    if (event == null) {
      return
    }

    // For a step counter sensor, values[0] is the float count of steps since the last reboot;
    // toInt truncates it.
    val value = event.values.get(0).toInt()

    if (value == 0) {
      return
    }

    Log.d("StepCounterWorker", "Received steps: $value")
    recorder.recordSteps(value)
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    // required for the listener but of no interest
  }
}
