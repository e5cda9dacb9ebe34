package com.caltaro.comicshopper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.apps.muzei.api.MuzeiArtSource;
import com.google.android.apps.muzei.api.UserCommand;

import java.util.ArrayList;

public class ComicArtSource extends Service{

    @Override
    public void onCreate() {
        super.onCreate();

        // Command list with the single custom command id, which onStartCommand handles
        ArrayList<UserCommand> commands = new  ArrayList<>();
        // BUILTIN_COMMAND_ID_NEXT_ARTWORK must stay equal to the COMMAND_ID extra that
        // ComicArtSourceReceiver sends.
        commands.add(new UserCommand(MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Command BUILTIN_COMMAND_ID_NEXT_ARTWORK updates the art the way ComicArtProvider does: the
        // art worker loads the current week's covers into the Muzei provider. The service stops
        // once it is handed on.
        if (intent != null && intent.getIntExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 0) == MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK) {
            ComicArtWorker.Companion.scheduleWork(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null refuses binding, so this service is reached only through startService.
        return null;
    }
}
