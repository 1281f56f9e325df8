/*
 * Tests StepCounterWorker. Run on a single-thread executor, doWork registers for the step sensor,
 * records the readings that arrive, unregisters and succeeds. Without a sensor it still succeeds.
 * Scheduling twice leaves one enqueued periodic unique work.
 */
package com.oblenia.reactnativestepcounter

import android.app.Activity
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.util.concurrent.Executors
import java.util.concurrent.Future

@RunWith(RobolectricTestRunner::class)
class StepCounterWorkerTest {
  private val app = RuntimeEnvironment.getApplication()
  private val executor = Executors.newSingleThreadExecutor()

  private fun startWork(): Future<ListenableWorker.Result> {
    val worker = TestWorkerBuilder.from(app, StepCounterWorker::class.java, executor).build()
    // doWork runs on the executor so the test thread stays free to report readings while the
    // worker is running.
    return executor.submit<ListenableWorker.Result> { worker.doWork() }
  }

  @Test
  fun doWorkRecordsTheReadingsThatArriveAndUnregisters() {
    val from = Instant.now().toString()
    StepSensor.install()
    val work = startWork()
    // Readings are reported only after the worker has registered; otherwise they would not reach
    // it.
    while (shadowOf(StepSensor.manager).listeners.isEmpty()) {
      Thread.sleep(10)
    }
    StepSensor.report(300)
    StepSensor.report(325)

    assertEquals(ListenableWorker.Result.success(), work.get())
    assertTrue(shadowOf(StepSensor.manager).listeners.isEmpty())
    // 300 only sets the base, so 325 records 25.
    assertEquals(25, StepCounterPreferences.get(app).getStepCount(from, null))
  }

  @Test
  fun doWorkWithoutSensorSucceeds() {
    assertEquals(ListenableWorker.Result.success(), startWork().get())
  }

  @Test
  fun scheduleEnqueuesTheUniquePeriodicWork() {
    WorkManagerTestInitHelper.initializeTestWorkManager(app)
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    StepCounterWorker.schedule(activity)
    // The second call must not add a second entry.
    StepCounterWorker.schedule(activity)

    // The name must match the unique name the worker schedules under, or the lookup finds nothing.
    val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("StepCounterWorkerUniqueName").get()
    assertEquals(1, infos.size)
    assertEquals(WorkInfo.State.ENQUEUED, infos[0].state)
    assertTrue(infos[0].periodicityInfo != null)
  }
}
