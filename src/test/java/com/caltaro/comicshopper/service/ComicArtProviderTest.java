/*
 * Tests that the Muzei art provider fills its artworks with the current week's covers. One test
 * does this when Muzei asks for a load; the other does it when the About preference in Settings is
 * tapped. Both read the provider's artworks through Muzei's ProviderContract and compare them with
 * the same four expected covers.
 */
package com.caltaro.comicshopper.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComicArtProviderTest {

    /**
     * Listed in the order artworks() sorts them. Two entries share the title Space Cats #12 and
     * differ only by the comic id in their web URI.
     */
    private static final List<String> COVERS = List.of(
            "Galaxy Rangers #44 content://com.caltaro.comicshopper1.provider/comics/1000020",
            "Night Owl #1 content://com.caltaro.comicshopper1.provider/comics/1000010",
            "Space Cats #12 content://com.caltaro.comicshopper1.provider/comics/1000001",
            "Space Cats #12 content://com.caltaro.comicshopper1.provider/comics/1000002");

    /**
     * Turns each artwork into title, a space and web URI. The strings are then sorted, so the
     * comparison does not depend on the provider's row order.
     */
    private static List<String> artworks(Context app) {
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
        return artworks;
    }

    @Test
    public void muzeisLoadRequestAddsTheCurrentWeeksCoversAsArtworks() throws Exception {
        AppHost.launch();
        ComicArtProvider provider = Robolectric.setupContentProvider(ComicArtProvider.class, BuildConfig.MUZEI_AUTHORITY);
        provider.onLoadRequested(true);
        // Runs the queued work before reading, so artworks added by background work are counted.
        AppHost.runPendingWork();
        assertEquals(COVERS, artworks(AppHost.app()));
    }

    @Test
    public void aboutInSettingsUpdatesTheArtThroughTheArtSourceCommand() throws Exception {
        AppHost.launch();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the settings fragment attach before it is taken as the first fragment and
        // searched for pref_about.
        ShadowLooper.idleMainLooper();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0))
                .findPreference("pref_about").performClick();
        ShadowLooper.idleMainLooper();
        // The click's effect passes through a started service and then through work. Both are run,
        // in that order, before the artworks are checked.
        AppHost.runStartedServices();
        AppHost.runPendingWork();
        assertEquals(COVERS, artworks(AppHost.app()));
    }
}
