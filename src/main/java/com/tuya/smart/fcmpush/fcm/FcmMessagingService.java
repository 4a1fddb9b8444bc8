package com.tuya.smart.fcmpush.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The FCM messaging service: a received message's data goes to FcmManager, and a new token is
 * registered with the cloud.
 */
public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        FcmManager.getInstance().onReceive(new PushModel(remoteMessage.getData()));
    }

    @Override
    public void onNewToken(String token) {
        FcmManager.getInstance().getFCMToken();
    }
}
