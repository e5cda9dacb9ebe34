package com.caltaro.comicshopper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

public class ComicArtSource extends Service{

    @Override
    public void onCreate() {
        super.onCreate();

        // Command list with the single custom command id; it is built but not handed on
        ArrayList<com.google.android.apps.muzei.api.UserCommand> commands = new  ArrayList<>();
        // Id 1001 must stay equal to the COMMAND_ID extra that ComicArtSourceReceiver sends.
        commands.add(new com.google.android.apps.muzei.api.UserCommand(1001));
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null refuses binding, so this service is reached only through startService.
        return null;
    }
}
