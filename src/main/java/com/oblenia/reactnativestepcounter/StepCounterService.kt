/*
 * Foreground service that listens to the hardware step counter, passes each reading to
 * StepCounterPreferences, keeps an ongoing notification showing today's total, and PATCHes day,
 * week, month and total counts to the configured API. onCreate creates the channel, enters the
 * foreground and starts two timers; onStartCommand registers the sensor listener once;
 * onSensorChanged stores steps and raises updatePending. Each timer tick clears that flag and
 * sends at most one update, the foreground timer only while ForegroundState is true and the
 * background timer only otherwise. onDestroy cancels both timers and unregisters the sensor.
 */
package com.oblenia.reactnativestepcounter

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "StepCounterService"
private const val STEP_COUNT_NOTIFICATION_ID = 1
private const val STEP_COUNT_NOTIFICATION_CHANNEL_ID = "step_counter_notification_channel"
private const val FOREGROUND_UPDATE_INTERVAL_MS = 20000L
private const val BACKGROUND_UPDATE_INTERVAL_MS = 3600000L

class StepCounterService: Service(), SensorEventListener
{
  companion object {
    /**
     * startForegroundService obliges the service to call startForeground soon after, which
     * onCreate does. Exceptions such as a refused background start are logged and swallowed, so
     * the caller is not told.
     */
    fun startService(context: Context) {
      try {
        val serviceIntent = Intent(context, StepCounterService::class.java)
        Log.d(TAG, "Starting step counter service: sdk_version=${Build.VERSION.SDK_INT}")
        context.startForegroundService(serviceIntent)
        Log.d(TAG, "Step counter service started (foreground)")
      } catch (exception: Exception) {
        Log.e(TAG, "Starting step counter service failed", exception)
      }
    }

    fun stopService(context: Context) {
      try {
        val serviceIntent = Intent(context, StepCounterService::class.java)
        context.stopService(serviceIntent)
        Log.d(TAG, "Step counter service stopped")
      } catch (exception: Exception) {
        Log.e(TAG, "Stopping step counter service failed", exception)
      }
    }
  }

  // Sensor events set this and timer ticks consume it with getAndSet. The two timers run on
  // separate threads, so only one of them can claim a given pending update.
  private val updatePending = AtomicBoolean(false)
  // Each Timer owns its own thread, so network calls made from its tasks run off the main thread.
  private lateinit var backgroundTimer: Timer
  private lateinit var foregroundTimer: Timer

  private lateinit var notificationManager: NotificationManager
  private lateinit var sensorManager: SensorManager
  // True only after a successful registration, so repeated start commands do not register the
  // listener again.
  private var listening = false

  override fun onCreate() {
    super.onCreate()
    notificationManager = getSystemService(NotificationManager::class.java)
    sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    backgroundTimer = Timer()
    foregroundTimer = Timer()
    createNotificationChannel()
    // The channel must exist before this first notification is posted, which is why
    // createNotificationChannel comes first.
    startForeground(STEP_COUNT_NOTIFICATION_ID, createNotification())

    // Pending progress is sent often while the app is visible, and hourly otherwise
    foregroundTimer.scheduleAtFixedRate(object : TimerTask(){
      override fun run() {
        // Both timers start with zero delay, so they tick once immediately, but nothing is sent
        // until a sensor reading sets the flag. A step at 5 s while visible is sent at the 20 s
        // tick.
        if (ForegroundState.foreground.value == true && updatePending.getAndSet(false)) {
          sendProgressUpdate()
        }
      }
    }, 0, FOREGROUND_UPDATE_INTERVAL_MS)

    backgroundTimer.scheduleAtFixedRate(object : TimerTask(){
      override fun run() {
        // Background ticks are spaced from service creation, not from the step. A step just after
        // a tick waits almost an hour unless the app becomes visible and a 20 s tick picks it up
        // first.
        if (ForegroundState.foreground.value != true && updatePending.getAndSet(false)) {
          sendProgressUpdate()
        }
      }
    }, 0, BACKGROUND_UPDATE_INTERVAL_MS)
  }

  override fun onDestroy() {
    super.onDestroy()
    backgroundTimer.cancel()
    foregroundTimer.cancel()
    if (listening) {
      sensorManager.unregisterListener(this)
      listening = false
    }
  }

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
  override fun onSensorChanged(event: SensorEvent?) {
    if (event == null) {
      return
    }
    Log.d(TAG, "onSensorChanged: ${event.sensor.type}")
    // Android reports the step counter as a running total since the last reboot, so addSteps
    // receives that total, not a per-event delta. A reading of zero is skipped.
    val steps = event.values[0].toInt()
    if (steps == 0) {
      return
    }
    val preferences = StepCounterPreferences.get(this)
    preferences.addSteps(steps)
    // Reposts the ongoing notification under the same ID with today's total recomputed from
    // preferences.
    notificationManager.notify(STEP_COUNT_NOTIFICATION_ID, createNotification())
    updatePending.set(true)
  }
  override fun onBind(intent: Intent): IBinder? {
    return null
  }

  // Returns START_STICKY on every path, so the system recreates the service after killing it and
  // onCreate runs again. When the sensor is missing or registration fails, the error notification
  // replaces the step notification under the same ID.
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    Log.d(TAG, "Command started: action=${intent?.action} flags=$flags startId=$startId")
    if (!listening) {
      val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
      if (sensor == null) {
        Log.d(TAG, "Sensor cannot be retrieved")
        notificationManager.notify(STEP_COUNT_NOTIFICATION_ID, createErrorNotification())
        return START_STICKY
      }
      listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
      if (!listening) {
        Log.d(TAG, "Sensor listener cannot be registered")
        notificationManager.notify(STEP_COUNT_NOTIFICATION_ID, createErrorNotification())
      }
    }
    return START_STICKY
  }

  private fun createNotification(): Notification {
    return createStepCountNotification()
  }

  private fun createErrorNotification(): Notification {
    Log.d(TAG, "Creating error notification")
    val text = getString(R.string.sensor_error)
    return buildNotification(text)
  }

  private fun createStepCountNotification(): Notification {
    // Local midnight today in the device's zone, formatted with its offset as the start bound for
    // today's count.
    val today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault())
    val startOfDay = today.format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    val preferences = StepCounterPreferences.get(this)
    val result = preferences.getStepCount(startOfDay, null)
    val stepsToday = result.toString()
    val text = getString(R.string.notification_text, stepsToday)
    return buildNotification(text)
  }

  private fun buildNotification(text: String): Notification {
    val challengeUri = Uri.parse("exampleapp://walk/steps")
    val intent =Intent(Intent.ACTION_VIEW, challengeUri)
    // FLAG_IMMUTABLE is required for pending intents on recent Android versions. With request code
    // 0 and FLAG_UPDATE_CURRENT, every notification reuses one pending intent.
    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    val pendingIntent = PendingIntent.getActivity(this, 0, intent, flags)
    val notification = NotificationCompat.Builder(this, STEP_COUNT_NOTIFICATION_CHANNEL_ID)
      .setContentTitle(getString(R.string.notification_title))
      .setContentText(text)
      .setOngoing(true)
      .setShowWhen(true)
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
      .setSmallIcon(R.drawable.notification_icon)
      .setContentIntent(pendingIntent)
      .build()
    return notification
  }

  // Runs on every onCreate; creating a channel with an existing ID does not change its importance.
  private fun createNotificationChannel() {
    Log.d(TAG, "Creating notification channel")
    val name = "Example Steps"
    val descriptionText = "Example Steps"
    val importance = NotificationManager.IMPORTANCE_DEFAULT
    val channel = NotificationChannel(STEP_COUNT_NOTIFICATION_CHANNEL_ID, name, importance)
    channel.description = descriptionText
    channel.setShowBadge(false)
    notificationManager.createNotificationChannel(channel)
  }

  // Falls back to "Unknown" when the package lookup fails or versionName is null; the value is
  // sent as the version header.
  private fun getAppVersion(): String {
    var appVersion = "Unknown"
    try {
      val packageInfo = packageManager.getPackageInfo(packageName, 0)
      appVersion = packageInfo.versionName ?: appVersion
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }
    return appVersion
  }

  // Runs on a timer thread. If apiHost, startDate or token is missing, it returns without sending;
  // updatePending is already cleared, so the steps wait until a later reading sets the flag again.
  private fun sendProgressUpdate() {
    var connection: HttpURLConnection? = null
    try {
      val preferences = StepCounterPreferences.get(this)
      val apiHost = preferences.apiHost
      val startDate = preferences.startDate
      val token = preferences.token
      if (apiHost == null || startDate == null || token == null) {
        Log.d(TAG, "Missing configuration")
        return
      }
      val appVersion = getAppVersion()
      val today = java.time.LocalDate.now()
      // startDate must be an ISO local date or parse throws, which the catch below logs.
      val startDateIso = java.time.LocalDate.parse(startDate).atStartOfDay(java.time.ZoneId.systemDefault()).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)
      val todayAtStartOfDay = today.atStartOfDay(java.time.ZoneId.systemDefault())
      val todayAtStartOfDayIso = todayAtStartOfDay.format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)
      val currentDate = todayAtStartOfDay.format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE)
      // Moves to the Monday of the same ISO week: a Sunday moves back six days and a Monday stays
      // put.
      val dayOfWeekCurrent = today.with(java.time.DayOfWeek.MONDAY)
      val dayOfWeekCurrentAtStartOfDay = dayOfWeekCurrent.atStartOfDay(java.time.ZoneId.systemDefault())
      val dayOfWeekCurrentIso = dayOfWeekCurrentAtStartOfDay.format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)
      val dayOfMonthCurrent = today.withDayOfMonth(1).atStartOfDay(java.time.ZoneId.systemDefault())
      val dayOfMonthCurrentIso = dayOfMonthCurrent.format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)
      Log.d(TAG, "Progress update dates: day=$currentDate startDate=$startDateIso startOfDay=$todayAtStartOfDayIso startOfWeek=$dayOfWeekCurrentIso startOfMonth=$dayOfMonthCurrentIso")
      val dayCount = preferences.getStepCount(todayAtStartOfDayIso, null)
      val weekCount = preferences.getStepCount(dayOfWeekCurrentIso, null)
      val monthCount = preferences.getStepCount(dayOfMonthCurrentIso, null)
      val totalCount = preferences.getStepCount(startDateIso, null)
      Log.d(TAG, "Progress update steps: dayCount=$dayCount weekCount=$weekCount monthCount=$monthCount totalCount=$totalCount")
      // The counts are quoted, so the body carries them as JSON strings; start_date is the raw
      // configured value, while day is today's ISO local date.
      val json =  """{
        "start_date": "$startDate",
        "day": "$currentDate",
        "day_steps": "$dayCount",
        "week_steps": "$weekCount",
        "month_steps": "$monthCount",
        "total_steps": "$totalCount"
      }""".trimIndent()
      // apiHost must include the scheme, because URL rejects a string without one; the path is
      // appended directly.
      val url = URL("$apiHost/api/gamification/walking_challenge/progress_with_token")
      connection = url.openConnection() as HttpURLConnection
      connection.requestMethod = "PATCH"
      connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
      connection.setRequestProperty("X-Player-Token", token)
      connection.setRequestProperty("X-APP-ORIGIN", "example")
      connection.setRequestProperty("X-APP-VERSION", appVersion)
      // Required before outputStream can be used to write the request body.
      connection.doOutput = true
      val os: OutputStream = connection.outputStream
      val input = json.toByteArray(Charsets.UTF_8)
      os.write(input)
      os.flush()
      os.close()
      // Reading responseCode completes the request and waits for the reply. Any code other than
      // 200 or 204 is only logged, and nothing is retried.
      val responseCode = connection.responseCode
      if (responseCode !in listOf(200, 204)) {
        Log.d(TAG, "Response Code: $responseCode")
      }
    } catch (e: Exception) {
      Log.e(TAG, "Progress mutation failed", e)
      e.printStackTrace()
    } finally {
      // Runs on every path; on an early return the connection is still null, so ?. skips it.
      connection?.disconnect()
    }
  }
}
