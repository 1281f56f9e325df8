/*
 * Robolectric tests of StepCounterService. Each sensor reading is stored, and the notification
 * with id 1 shows today's total, or the sensor error text when there is no sensor. In the
 * foreground, stored steps are sent as a PATCH once configuration exists. The upload test installs
 * a URL stream handler whose connection replays each request through java.net.http to a local
 * HttpServer, which queues what it received.
 */
package com.oblenia.reactnativestepcounter

import android.app.NotificationManager
import com.renbetia.R
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URI
import java.net.URL
import java.net.URLStreamHandler
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.LocalDate
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StepCounterServiceTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun notificationText(): String? {
    // Id 1 is the notification the service posts and updates.
    val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
    return shadowOf(notification).contentText?.toString()
  }

  @Test
  fun eachReadingIsStoredAndTheNotificationShowsTodaysTotal() {
    StepSensor.install()
    Robolectric.buildService(StepCounterService::class.java).create().startCommand(0, 1)
    assertEquals(app.getString(R.string.notification_text, "0"), notificationText())

    StepSensor.report(500)
    StepSensor.report(520)
    StepSensor.report(521)
    // 500 only sets the base; 520 adds 20 and 521 adds 1, so today's total is 21.
    assertEquals(app.getString(R.string.notification_text, "21"), notificationText())
  }

  @Test
  fun withoutSensorTheNotificationShowsTheSensorError() {
    Robolectric.buildService(StepCounterService::class.java).create().startCommand(0, 1)
    // Without a sensor, the notification shows the error string instead of a count.
    assertEquals(app.getString(R.string.sensor_error), notificationText())
  }

  /**
   * Android's HttpURLConnection accepts PATCH, the JVM's refuses it; this plays the platform's
   * part and sends what the code wrote through java.net.http.
   */
  private class PlatformConnection(url: URL) : HttpURLConnection(url) {
    private val body = ByteArrayOutputStream()
    /**
     * A value of -1 means the request has not been sent; the first getResponseCode sends it and
     * keeps the status for later calls.
     */
    private var status = -1

    /**
     * This skips the superclass's method check and only records the name that getResponseCode
     * sends.
     */
    override fun setRequestMethod(method: String) {
      this.method = method
    }

    /**
     * Everything the service writes is buffered here and sent as the body only once the status is
     * asked for.
     */
    override fun getOutputStream() = body
    override fun connect() {}
    override fun disconnect() {}
    override fun usingProxy() = false

    override fun getResponseCode(): Int {
      if (status < 0) {
        val request = HttpRequest.newBuilder(URI(url.toString()))
          .method(method, HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))
        // Copies every header the code set, such as Content-Type and X-Player-Token, which the
        // server records.
        requestProperties.forEach { (name, values) -> values.forEach { request.header(name, it) } }
        status = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.discarding()).statusCode()
      }
      return status
    }
  }

  @Test
  fun pendingStepsAreSentOnceConfiguredWhileTheAppIsInTheForeground() {
    // The factory can be set only once per JVM; returning null for other protocols leaves their
    // default handlers in place.
    URL.setURLStreamHandlerFactory { protocol ->
      if (protocol == "http") object : URLStreamHandler() {
        override fun openConnection(url: URL) = PlatformConnection(url)
      } else null
    }
    val requests = LinkedBlockingQueue<List<String>>()
    // Port 0 picks a free port, and the configured host is built from it further down.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
      val headers = exchange.requestHeaders
      requests.add(listOf(exchange.requestMethod, exchange.requestURI.path, headers.getFirst("Content-Type"),
        headers.getFirst("X-Player-Token"), headers.getFirst("X-APP-ORIGIN"),
        exchange.requestBody.readBytes().toString(Charsets.UTF_8)))
      // A 204 with length -1 sends no response body.
      exchange.sendResponseHeaders(204, -1)
      exchange.close()
    }
    server.start()
    try {
      StepSensor.install()
      ForegroundState.setForeground(true)
      Robolectric.buildService(StepCounterService::class.java).create().startCommand(0, 1)
      StepSensor.report(100)
      // 100 sets the base and 130 stores 30 steps.
      StepSensor.report(130)
      // The foreground timer runs every 20 s: without configuration it sends nothing.
      val deadline = System.currentTimeMillis() + 30_000
      // The test polls the service's log for the missing-configuration message, waiting at most 30
      // s, instead of sleeping a fixed time.
      while (ShadowLog.getLogsForTag("StepCounterService").none { it.msg == "Missing configuration" }) {
        assertTrue(System.currentTimeMillis() < deadline)
        Thread.sleep(100)
      }
      // No request reached the server while the service was unconfigured.
      assertEquals(null, requests.poll())

      val preferences = StepCounterPreferences.get(app)
      preferences.apiHost = "http://127.0.0.1:${server.address.port}"
      preferences.token = "player-token"
      preferences.startDate = LocalDate.now().minusDays(1).toString()
      // 135 stores 5 more steps, so 35 are pending; the request is awaited for up to 30 s.
      StepSensor.report(135)
      val request = requests.poll(30, TimeUnit.SECONDS)!!
      assertEquals(
        listOf("PATCH", "/api/gamification/walking_challenge/progress_with_token",
          "application/json; charset=UTF-8", "player-token", "example"),
        request.take(5)
      )
      // Every figure is 30 + 5 = 35 because all readings are from today, and the counts are sent
      // as strings. The comparison is on the exact text, so whitespace and key order must match.
      assertEquals(
        """{
        "start_date": "${preferences.startDate}",
        "day": "${LocalDate.now()}",
        "day_steps": "35",
        "week_steps": "35",
        "month_steps": "35",
        "total_steps": "35"
      }""".trimIndent(),
        request[5]
      )
    } finally {
      // Stopping the server in finally frees the port even when an assertion fails.
      server.stop(0)
    }
  }
}
