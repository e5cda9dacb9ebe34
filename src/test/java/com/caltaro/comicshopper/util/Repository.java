package com.caltaro.comicshopper.util;

import android.content.Context;

import com.caltaro.comicshopper.data.ComicDataRepository;

/** The app's repository, as its own classes reach it (through PurchaseUtil's Hilt entry point). */
public final class Repository {
    public static ComicDataRepository of(Context context) {
        return new PurchaseUtil(context).comicSelectionRepository();
    }
}
