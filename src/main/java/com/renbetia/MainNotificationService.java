/*
 * Routes incoming Firebase messages: pushes Intercom recognizes go to its handler and the rest
 * fall through to default Firebase handling, while each refreshed token is also forwarded to
 * Intercom.
 */
package com.renbetia;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.intercom.reactnative.IntercomModule;

public class MainNotificationService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (IntercomModule.isIntercomPush(message)) {
            IntercomModule.handleRemotePushMessage(getApplication(), message);
        } else {
            super.onMessageReceived(message);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        IntercomModule.sendTokenToIntercom(getApplication(), token);
    }
}
