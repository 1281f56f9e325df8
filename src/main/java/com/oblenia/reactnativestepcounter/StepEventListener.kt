/*
 * Forwards step counter sensor changes to JavaScript as a StepCountChanged device event carrying
 * no data, so JS has to read counts through getStepCountFrom. It logs under the app module's tag.
 */
package com.oblenia.reactnativestepcounter

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule

private const val TAG = "StepCounterAppModule"

class StepEventListener(private val reactContext: ReactApplicationContext) : SensorEventListener {
  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
  override fun onSensorChanged(event: SensorEvent?) {
    if (event == null) {
      return
    }
    Log.d(TAG, "Sensor changed")
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("StepCountChanged", null)
  }
}
