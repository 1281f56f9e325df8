/*
 * Checks that HttpLogger, fed by OkHttp's logging interceptor at BASIC level, writes the request
 * and response lines to the log at debug level under the OkHttp tag. A local HTTP server answers
 * with an empty 204, so the call has a known outcome.
 */
package com.syvinor.shake.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

@RunWith(RobolectricTestRunner.class)
public class HttpLoggerTest {
  @Test
  public void requestLinesGoToLogcatAtDebugUnderOkHttp() throws Exception {
    // Port 0 lets the system pick a free port, which is read back below to build the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // A length of -1 means no response body is sent.
      exchange.sendResponseHeaders(204, -1);
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/reports";
    try {
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
      interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
      OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
      try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
        assertEquals(204, response.code());
      }
    } finally {
      // Stopped in finally, so a failing call still frees the port.
      server.stop(0);
    }

    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OkHttp");
    assertTrue(logs.stream().allMatch(item -> item.type == Log.DEBUG));
    List<String> lines = logs.stream().map(item -> item.msg).collect(Collectors.toList());
    assertEquals("--> GET " + url, lines.get(0));
    // BASIC appends the call's duration to the response line, and that varies, so only the start
    // is compared.
    assertTrue(lines.toString(), lines.get(1).startsWith("<-- 204 No Content " + url));
  }
}
