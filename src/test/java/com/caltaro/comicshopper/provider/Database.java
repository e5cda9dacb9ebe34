package com.caltaro.comicshopper.provider;

import android.content.Context;

import com.caltaro.comicshopper.db.DBHelper;

import dagger.hilt.android.EntryPointAccessors;

/** The app's database, as its provider reaches it (through the provider's Hilt entry point). */
public final class Database {
    public static DBHelper of(Context context) {
        return EntryPointAccessors.fromApplication(context,
                ComicShopperProvider.ComicShopperProviderEntryPoint.class).dbHelper();
    }
}
