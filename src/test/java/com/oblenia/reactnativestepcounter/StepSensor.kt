/*
 * Drives a Robolectric step-counter sensor for tests: install registers one with the shadow sensor
 * manager, and report sends listeners an event that carries a cumulative count.
 */
package com.oblenia.reactnativestepcounter

import android.hardware.Sensor
import android.hardware.SensorManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/**
 * Plays the device's step-counter sensor, which reports the steps counted since boot.
 */
internal object StepSensor {
  val manager: SensorManager
    get() = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)

  fun install(): Sensor {
    val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
    shadowOf(manager).addSensor(sensor)
    return sensor
  }

  /**
   * Looks the sensor up again on each call, so install must run earlier in the same test. The
   * count travels as the event's single float value.
   */
  fun report(steps: Int) {
    val sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
    shadowOf(manager).sendSensorEventToListeners(
      SensorEventBuilder.newBuilder(sensor, floatArrayOf(steps.toFloat())).setTimestamp(System.nanoTime()).build()
    )
  }
}
