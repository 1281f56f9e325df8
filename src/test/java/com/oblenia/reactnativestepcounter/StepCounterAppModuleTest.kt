/*
 * Robolectric tests of the step-counter React module. They cover the sensor-support check,
 * configuration written to StepCounterPreferences, and start and stop driving the service, the
 * activated flag and foreground tracking. They also check that listeners share one sensor
 * registration, and that step sums come from the stored readings.
 */
package com.oblenia.reactnativestepcounter

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import androidx.startup.InitializationProvider
import com.facebook.react.bridge.PromiseImpl
import com.renbetia.testing.RecordingReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class StepCounterAppModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val context = RecordingReactContext(app)
  private val module = StepCounterPackage().createNativeModules(context)[0] as StepCounterAppModule
  private val preferences = StepCounterPreferences.get(app)

  /** Calls a method that answers through a promise and returns what it resolved. */
  private fun resolved(call: (PromiseImpl) -> Unit): Any? {
    var result: Any? = null
    // The resolve callback keeps the first argument, while a rejection fails the test at once; a
    // method that never answers leaves null.
    call(PromiseImpl({ args -> result = args[0] }, { args -> throw AssertionError("rejected: ${args.toList()}") }))
    return result
  }

  /**
   * Runs the main-looper work due within one second, so posted service and lifecycle changes take
   * effect before asserting.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

  @Test
  fun isStepCountSensorSupportedResolvesTheDeviceFeature() {
    val packageManager = shadowOf(app.packageManager)
    packageManager.setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true)
    // The answer follows the declared step-counter system feature.
    assertEquals(true, resolved { module.isStepCountSensorSupported(it) })
    packageManager.setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, false)
    assertEquals(false, resolved { module.isStepCountSensorSupported(it) })
  }

  @Test
  fun startAndStopDriveTheServiceTheFlagAndForegroundState() {
    // The app's manifest starts ProcessLifecycleOwner through androidx.startup.
    Robolectric.setupContentProvider(InitializationProvider::class.java)
    // The values go straight into the preferences that the service uploads with, and the start
    // date is kept as the string given.
    module.configureStepCounterService("http://127.0.0.1:1", "player-token", "2024-03-01")
    assertEquals("http://127.0.0.1:1", preferences.apiHost)
    assertEquals("player-token", preferences.token)
    assertEquals("2024-03-01", preferences.startDate)
    val service = ComponentName(app, StepCounterService::class.java)

    module.startStepCounterService()
    idle()
    // Starting sets the activated flag, which is also what lets a boot broadcast start the service
    // again.
    assertTrue(preferences.isActivated)
    assertEquals(service, shadowOf(app).nextStartedService.component)
    val activity = Robolectric.buildActivity(Activity::class.java).setup()
    // While the service is started, a resumed activity marks the process as foreground, and
    // stopping it clears that.
    assertEquals(true, ForegroundState.foreground.value)
    activity.pause().stop()
    idle()
    assertEquals(false, ForegroundState.foreground.value)

    module.stopStepCounterService()
    idle()
    assertFalse(preferences.isActivated)
    assertEquals(service, shadowOf(app).nextStoppedService.component)
    activity.start().resume()
    // After stopStepCounterService, resuming no longer updates ForegroundState, so it stays false.
    assertEquals(false, ForegroundState.foreground.value)
  }

  @Test
  fun listenersShareOneSensorRegistrationThatEmitsEachReading() {
    StepSensor.install()
    module.addListener("StepCountChanged")
    module.addListener("StepCountChanged")
    // Two addListener calls share one sensor registration.
    assertEquals(1, shadowOf(StepSensor.manager).listeners.size)

    StepSensor.report(10)
    StepSensor.report(12)
    // Each reading emits one event, however many listeners were added.
    assertEquals(listOf("StepCountChanged", "StepCountChanged"), context.events)

    module.removeListeners(1)
    // removeListeners counts down, and the sensor listener is dropped only when the count reaches
    // zero.
    assertEquals(1, shadowOf(StepSensor.manager).listeners.size)
    module.removeListeners(1)
    assertTrue(shadowOf(StepSensor.manager).listeners.isEmpty())
  }

  @Test
  fun withoutSensorNothingRegistersAndALaterAddListenerTriesAgain() {
    module.addListener("StepCountChanged")
    // With no step sensor, nothing registers, and nothing is kept that would stop a later attempt.
    assertTrue(shadowOf(StepSensor.manager).listeners.isEmpty())

    StepSensor.install()
    module.addListener("StepCountChanged")
    assertEquals(1, shadowOf(StepSensor.manager).listeners.size)
  }

  @Test
  fun getStepCountFromSumsTheStepsRecordedInTheRange() {
    // Sleeping on both sides keeps each timestamp strictly between the surrounding writes, even at
    // millisecond resolution.
    fun now(): String {
      Thread.sleep(5)
      return Instant.now().toString().also { Thread.sleep(5) }
    }
    val beforeAll = now()
    preferences.addSteps(1000) // the first reading only sets the base
    preferences.addSteps(1010)
    val from = now()
    preferences.addSteps(1050)
    preferences.addSteps(1052)
    val to = now()
    preferences.addSteps(7) // below the previous reading: the device rebooted

    // The range holds 1050 - 1010 = 40 and 1052 - 1050 = 2, giving 42; the 10 from 1010 was stored
    // before from.
    assertEquals(42, resolved { module.getStepCountFrom(from, to, it) })
    // The total is 10 + 40 + 2 + 7 = 59, and the first reading adds nothing.
    assertEquals(59, resolved { module.getStepCountFrom(beforeAll, null, it) })
    // Only the reboot reading, stored whole as 7, lies after to.
    assertEquals(7, resolved { module.getStepCountFrom(to, null, it) })
  }
}
