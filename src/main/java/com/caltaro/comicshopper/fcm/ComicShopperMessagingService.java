package com.caltaro.comicshopper.fcm;

import android.content.Intent;

import com.caltaro.comicshopper.c2dm.AnnouncementProcessor;
import com.caltaro.comicshopper.c2dm.shared.AnnouncementType;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the push messages: each data message's type ("aType") and payload ("py") go to
 * AnnouncementProcessor, and a new token goes to RetrieveTokenService to be registered.
 */
public class ComicShopperMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        AnnouncementProcessor.process(this, AnnouncementType.getByName(data.get("aType")), data.get("py"));
    }

    @Override
    public void onNewToken(String token) {
        startService(new Intent(this, RetrieveTokenService.class).putExtra(RetrieveTokenService.EXTRA_TOKEN, token));
    }
}
