/*
 * Stand-in for Intercom's React Native module (com.intercom.reactnative.IntercomModule). Intercom's
 * service can't be had here, so this plain stand-in keeps only the three static calls the app makes:
 * it tells Intercom's pushes apart, shows them as notifications and keeps the push token.
 */
package com.intercom.reactnative;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class IntercomModule {
  private static final String CHANNEL_ID = "intercom_chat_replies_channel";

  /** Intercom marks its pushes with receiver=intercom_sdk in the message's data. */
  public static boolean isIntercomPush(RemoteMessage message) {
    return "intercom_sdk".equals(message.getData().get("receiver"));
  }

  /** Shows the push's title and body as a notification. */
  public static void handleRemotePushMessage(Application application, RemoteMessage message) {
    Map<String, String> data = message.getData();
    NotificationManager manager = application.getSystemService(NotificationManager.class);
    manager.createNotificationChannel(
        new NotificationChannel(CHANNEL_ID, "Intercom", NotificationManager.IMPORTANCE_DEFAULT));
    manager.notify(CHANNEL_ID, data.hashCode(),
        new NotificationCompat.Builder(application, CHANNEL_ID)
            .setContentTitle(data.get("title"))
            .setContentText(data.get("body"))
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setAutoCancel(true)
            .build());
  }

  /** Keeps the token in the "intercom" SharedPreferences under "push_token". */
  public static void sendTokenToIntercom(Application application, String token) {
    application.getSharedPreferences("intercom", Context.MODE_PRIVATE)
        .edit().putString("push_token", token).apply();
  }
}
