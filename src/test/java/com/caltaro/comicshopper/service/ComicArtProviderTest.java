package com.caltaro.comicshopper.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.preference.PreferenceFragmentCompat;

import com.caltaro.comicshopper.AppHost;
import com.caltaro.comicshopper.activity3.SettingsActivity;
import com.caltaro.comicshopper1.BuildConfig;
import com.google.android.apps.muzei.api.provider.ProviderContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComicArtProviderTest {

    @Test
    public void muzeisLoadRequestAddsTheCurrentWeeksCoversAsArtworks() throws Exception {
        AppHost.launch();
        Context app = AppHost.app();
        ComicArtProvider provider = Robolectric.setupContentProvider(ComicArtProvider.class, BuildConfig.MUZEI_AUTHORITY);
        provider.onLoadRequested(true);
        AppHost.runPendingWork();

        List<String> artworks = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(
                ProviderContract.getProviderClient(app, BuildConfig.MUZEI_AUTHORITY).getContentUri(),
                null, null, null, "title")) {
            while (cursor.moveToNext()) {
                artworks.add(cursor.getString(cursor.getColumnIndexOrThrow(ProviderContract.Artwork.TITLE)) + " "
                        + cursor.getString(cursor.getColumnIndexOrThrow(ProviderContract.Artwork.WEB_URI)));
            }
        }
        artworks.sort(null);
        assertEquals(List.of(
                "Galaxy Rangers #44 content://com.caltaro.comicshopper1.provider/comics/1000020",
                "Night Owl #1 content://com.caltaro.comicshopper1.provider/comics/1000010",
                "Space Cats #12 content://com.caltaro.comicshopper1.provider/comics/1000001",
                "Space Cats #12 content://com.caltaro.comicshopper1.provider/comics/1000002"), artworks);
    }

    @Test
    public void theSettingsAboutClickStartsTheLegacyArtSourceWithItsCommand() throws Exception {
        AppHost.startProcess();
        Context app = AppHost.app();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0))
                .findPreference("pref_about").performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        while (shadowOf((android.app.Application) app).peekNextStartedService() != null
                && !shadowOf((android.app.Application) app).peekNextStartedService().getComponent().getClassName()
                .equals(ComicArtSource.class.getName())) {
            shadowOf((android.app.Application) app).getNextStartedService(); // the publisher fetch's
        }
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(ComicArtSource.class.getName(), started.getComponent().getClassName());
        assertEquals(1001, started.getIntExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", 0));
    }
}
