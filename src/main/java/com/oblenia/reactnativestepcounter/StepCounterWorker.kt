/*
 * Samples the device step counter in the background. schedule enqueues one unique periodic job
 * every 15 minutes. Each run of doWork registers a StepListener on the step counter sensor, blocks
 * for 10 seconds while readings flow to a StepRecorder, then unregisters in finally. A missing
 * sensor manager, missing sensor or refused registration ends the run with success; only an
 * exception yields failure.
 */
package com.oblenia.reactnativestepcounter

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit

class StepCounterWorker(
  private val context: Context,
  workerParams: WorkerParameters
) : Worker(context, workerParams) {
  override fun doWork(): Result {
    Log.d("StepCounterWorker", "Starting step count worker...")
    val stepRecorder = StepRecorder(context);
    val stepSensorListener = StepListener(stepRecorder);

    var sensorManager: SensorManager? = null
    // Tracks whether registerListener succeeded, so finally unregisters only a listener that was
    // actually registered, including when an exception interrupts the run.
    var sensorListenerRegistered = false
    try {
      sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
      if (sensorManager == null) {
        Log.d("StepCounterWorker", "Sensor manager cannot be retrieved")
        return Result.success()
      }

      val stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
      if (stepSensor == null) {
        Log.d("StepCounterWorker", "Sensor cannot be retrieved")
        return Result.success()
      }

      sensorListenerRegistered = sensorManager.registerListener(
        stepSensorListener,
        stepSensor,
        SensorManager.SENSOR_DELAY_UI
      )

      if (!sensorListenerRegistered) {
        Log.d("StepCounterWorker", "Sensor listener cannot be registered")
        return Result.success()
      }

      // Let's wait and gather
      Log.d("StepCounterWorker", "Wait for sensor values")
      // doWork runs off the main thread, so blocking is allowed here; the sleep keeps the listener
      // registered long enough for readings to arrive before the run returns.
      Thread.sleep(10000)

      Log.d("StepCounterWorker", "Terminate")
      return Result.success()
    } catch (e: Exception) {
      Log.e("StepCounterWorker", "Error in step count worker", e)
      return Result.failure()
    } finally {
      if (sensorManager != null && sensorListenerRegistered) {
        sensorManager.unregisterListener(stepSensorListener)
        Log.d("StepCounterWorker", "Sensor listener unregistered")
      }
    }
  }

  companion object WorkScheduler {
    fun schedule(activity: Activity) {
      try {
        Log.d("StepCounterWorker", "Scheduling periodic work")
        val stepCounterWorkerSchedule =
          PeriodicWorkRequestBuilder<StepCounterWorker>(15, TimeUnit.MINUTES).build()
        val workerManager =
          WorkManager.getInstance(activity);
        // With this fixed unique name and UPDATE, repeated calls to schedule update the single
        // existing periodic job instead of enqueuing another.
        workerManager.enqueueUniquePeriodicWork(
          "StepCounterWorkerUniqueName",
          ExistingPeriodicWorkPolicy.UPDATE,
          stepCounterWorkerSchedule
        )

        Log.d("StepCounterWorker", "Periodic work scheduled")
      } catch (e: Exception) {
        Log.e("StepCounterWorker", "Scheduling periodic work failed", e)
      }
    }
  }
}
