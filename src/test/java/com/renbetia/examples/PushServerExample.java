/*
 * Feeds the notification service what the push server sends and prints the effects: the
 * notifications shown and the token saved for Intercom.
 */
package com.renbetia.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.renbetia.MainNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The push server's part: it delivers an Intercom push, another push and a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushServerExample {
  @Test
  public void run() {
    Context app = RuntimeEnvironment.getApplication();
    MainNotificationService service = Robolectric.buildService(MainNotificationService.class).create().get();
    NotificationManager notifications = app.getSystemService(NotificationManager.class);

    // Its data names the Intercom receiver, with the title and body that the notification should
    // show.
    service.onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
        .setData(Map.of("receiver", "intercom_sdk", "title", "Anna", "body", "How can we help?")).build());
    // This message carries no receiver entry at all, unlike the Intercom push before it.
    service.onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
        .setData(Map.of("challenge", "walk")).build());
    // Lists every notification posted so far, as the shadow notification manager records them.
    for (Notification shown : shadowOf(notifications).getAllNotifications()) {
      System.out.println("notification: " + shadowOf(shown).getContentTitle() + " / " + shadowOf(shown).getContentText());
    }

    // The service stores the new token under push_token in the intercom preferences, which the
    // next line reads back.
    service.onNewToken("token-1");
    System.out.println("Intercom's token: "
        + app.getSharedPreferences("intercom", Context.MODE_PRIVATE).getString("push_token", null));
  }
}
