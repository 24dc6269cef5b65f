/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged, starts a sync and
 * then a message check by the application's push manager. Each new registration token is handed to
 * the push manager.
 */
package com.fenlerel.connect.client.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.BaseApplication;
import unnamed.KeyHandler;

public class PushListenerService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // priority 4 is the info log level
        KeyHandler.logError(4, "PushListenerService", "Message from: " + remoteMessage.getFrom(), null);

        // The sync runs on every message, whether or not it carries a notification, and before the
        // payload is logged or checkMessages runs.
        BaseApplication.dictApp.sync();

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
            KeyHandler.logError(4, "PushListenerService", "Message Notification Body: " + remoteMessage.getNotification().getBody(), null);

        KeyHandler.logError(4, "PushListenerService", "Message Notification Data: " + remoteMessage.getData(), null);

        BaseApplication.dictApp.getPushManager().checkMessages();
    }
    
    @Override
    public final void onNewToken(String token) {
        // The base class handles the token first, and only then is it passed on for registration.
        super.onNewToken(token);
        BaseApplication.dictApp.getPushManager().registerToken(token);
    }
}
