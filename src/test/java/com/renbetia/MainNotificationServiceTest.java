/*
 * Tests how the push service handles incoming messages and new tokens. A message whose data names
 * the Intercom receiver becomes a shown notification, while other messages show nothing. A new
 * token is stored under push_token in the intercom preferences. Notifications are read back from
 * the shadow notification manager.
 */
package com.renbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainNotificationServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Built through Robolectric's service lifecycle with create(). A new one is built for each test,
   * because JUnit makes a fresh instance per test method.
   */
  private final MainNotificationService service = Robolectric.buildService(MainNotificationService.class).create().get();

  /** A message as the push server delivers it. */
  private static RemoteMessage message(Map<String, String> data) {
    return new RemoteMessage.Builder("1234@fcm.googleapis.com").setData(data).build();
  }

  private List<Notification> notifications() {
    return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
  }

  @Test
  public void intercomPushShowsIntercomsNotification() {
    // The title and body data entries must reach the notification's title and text unchanged.
    service.onMessageReceived(message(Map.of("receiver", "intercom_sdk", "title", "Anna", "body", "How can we help?")));

    List<Notification> shown = notifications();
    assertEquals(1, shown.size());
    assertEquals("Anna", shadowOf(shown.get(0)).getContentTitle().toString());
    assertEquals("How can we help?", shadowOf(shown.get(0)).getContentText().toString());
  }

  @Test
  public void otherMessageReachesNothingOfIntercom() {
    service.onMessageReceived(message(Map.of("receiver", "game", "title", "Walk", "body", "Challenge starts")));

    // Only the receiver value differs from the Intercom case, so it alone decides whether a
    // notification appears.
    assertTrue(notifications().isEmpty());
  }

  @Test
  public void newTokenIsHandedOnToIntercom() {
    // Checked empty first, so the stored value can only have come from onNewToken.
    assertNull(app.getSharedPreferences("intercom", Context.MODE_PRIVATE).getString("push_token", null));
    service.onNewToken("token-1");

    assertEquals("token-1", app.getSharedPreferences("intercom", Context.MODE_PRIVATE).getString("push_token", null));
  }
}
