/*
 * React Native bridge module that lets JavaScript check for step sensor support, read stored step
 * counts, store the service configuration, and start or stop the background step counting service.
 * Starting the service also registers the module as an observer of the process lifecycle, so
 * ForegroundState follows the app's visibility; stopping removes that observer. Separately,
 * addListener and removeListeners keep a count of JS subscriptions and register or drop a
 * StepEventListener on the step counter sensor, which forwards changes as JS events. Persistent
 * values all go through StepCounterPreferences.
 */
package com.oblenia.reactnativestepcounter

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil

private const val TAG = "StepCounterAppModule"

class StepCounterAppModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), LifecycleObserver {

  /**
   * JavaScript reaches this module under this name.
   */
  override fun getName(): String {
    return "ReactNativeStepCounter"
  }

  /**
   * Application context, used for preferences, the package manager, system services and starting
   * the service.
   */
  private var _context: Context = reactContext.applicationContext
  /**
   * A single instance is kept because unregisterListener must receive the same object that was
   * registered.
   */
  private var _listener: SensorEventListener = StepEventListener(reactContext)
  /**
   * True only after registerListener succeeded; it stops a second registration and tells the stop
   * path whether there is anything to unregister.
   */
  private var _listening = false
  /**
   * Raised by one per addListener and lowered by the count given to removeListeners.
   */
  private var _listenerCount = 0


  /**
   * Check if the device has a step counter sensor.
   * @param promise - Promise to resolve/reject.
   */
  @ReactMethod
  fun isStepCountSensorSupported(promise: Promise) {
    try {
      // Reports the declared system feature, which is not the same check as the sensor lookup used
      // when registering listeners.
      val result = _context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)
      Log.d(TAG, "isStepCountSensorSupported: $result")
      promise.resolve(result)
    } catch (throwable: Throwable) {
      Log.e(TAG, "isStepCountSensorSupported failed", throwable)
      promise.reject(throwable)
    }
  }

  /**
   * Get the number of steps between two instants.
   * @param from - Instant start time.
   * @param to - Instant end time (optional).
   * @param promise - Promise to resolve/reject.
   */
  @ReactMethod
  fun getStepCountFrom(from: String, to: String?, promise: Promise) {
    try {
      Log.d(TAG, "getStepCountFrom: from=$from to=$to")
      val preferences = StepCounterPreferences.get(_context)
      promise.resolve(preferences.getStepCount(from, to))
    } catch (throwable: Throwable) {
      Log.e(TAG, "getStepCountFrom failed", throwable)
      promise.reject(throwable)
    }
  }

  /**
   * Start the service.
   */
  @ReactMethod
  fun startStepCounterService() {
    Log.d(TAG, "startStepCounterService")
    val preferences = StepCounterPreferences.get(_context)
    // The activated flag is set before the service starts so the boot receiver restarts it later;
    // stopping clears it so later broadcasts leave the service off.
    preferences.setActivated(true)
    StepCounterService.startService(_context)
    // Lifecycle observers must be added on the main thread, while React methods run off it. Adding
    // the same observer twice has no effect, and a new observer receives ON_START at once if the
    // app is already started.
    UiThreadUtil.runOnUiThread {
      ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
  }

  /**
   * Stop the service.
   */
  @ReactMethod
  fun stopStepCounterService() {
    Log.d(TAG, "stopStepCounterService")
    val preferences = StepCounterPreferences.get(_context)
    preferences.setActivated(false)
    StepCounterService.stopService(_context)
    // After removal ForegroundState keeps its last value.
    UiThreadUtil.runOnUiThread {
      ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }
  }

  /**
   * Store the configuration of the service.
   * @param apiHost - API host.
   * @param token - Player token.
   * @param startDate - Game start date.
   */
  @ReactMethod
  fun configureStepCounterService(apiHost: String, token: String, startDate: String) {
    // The token is deliberately left out of the log line.
    Log.d(TAG, "configureStepCounterService: apiHost=$apiHost startDate=$startDate")
    val preferences = StepCounterPreferences.get(_context)
    preferences.apiHost = apiHost
    preferences.startDate = startDate
    preferences.token = token
  }

  /**
   * Any failed lookup or registration leaves _listening false, so the next addListener tries
   * again.
   */
  private fun _startInternalListenerIfNeeded() {
    if (_listening) {
      return
    }
    val sensorManager = _context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    if (sensorManager == null) {
      Log.d(TAG, "Sensor manager cannot be retrieved")
      return
    }
    val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
    if (sensor == null) {
      Log.d(TAG, "Sensor cannot be retrieved")
      return
    }
    Log.d(TAG, "Registering listener")
    // SENSOR_DELAY_UI sets the rate; the boolean result decides whether the module counts as
    // listening.
    _listening = sensorManager.registerListener(_listener, sensor, SensorManager.SENSOR_DELAY_UI)
    if (!_listening) {
      Log.d(TAG, "Sensor listener cannot be registered")
      return
    }
    Log.d(TAG, "Sensor listener registered")
  }

  private fun _stopInternalListenerIfNeeded() {
    // Unregisters only when no subscriptions remain: after two addListener calls,
    // removeListeners(1) leaves the count at 1 and the listener stays registered.
    if (_listening && _listenerCount <= 0) {
      val sensorManager = _context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
      if (sensorManager == null) {
        Log.d(TAG, "Sensor cannot be retrieved")
        return
      }
      // Passing only the listener unregisters it from every sensor it was registered for.
      sensorManager.unregisterListener(_listener)
      _listening = false
      Log.d(TAG, "Sensor listener unregistered")
    }
  }

  @ReactMethod
  fun addListener(eventName: String) {
    // The count rises even when registration then fails.
    ++_listenerCount
    _startInternalListenerIfNeeded()
  }

  /**
   * For the process lifecycle, ON_START arrives when the first activity starts and ON_STOP shortly
   * after the last one stops.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onMoveToForeground() {
    Log.d(TAG, "App is in the foreground")
    ForegroundState.setForeground(true)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onMoveToBackground() {
    Log.d(TAG, "App is in the background")
    ForegroundState.setForeground(false)
  }

  @ReactMethod
  fun removeListeners(count: Int) {
    // Subtracts the removed subscriptions; the sensor listener is dropped once the total is zero
    // or below.
    _listenerCount -= count
    _stopInternalListenerIfNeeded()
  }
}
