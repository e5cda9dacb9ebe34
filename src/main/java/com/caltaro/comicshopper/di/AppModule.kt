/*
 * Tells Dagger how to build the app's shared business objects, with one instance per component for
 * each. Several are built from the application context, so none of them keeps a reference to a
 * short-lived Activity. Dagger resolves the chain among them itself: SessionData is built first,
 * then BackingDataChangedObservable from it, then ActiveComicList from the context and that
 * observable. DBHelper and FavoritesUtil need only the context, and the two remaining observables
 * take no arguments.
 */
package com.caltaro.comicshopper.di

import android.content.Context
import com.caltaro.comicshopper.business.ActiveComicList
import com.caltaro.comicshopper.business.BackingDataChangedObservable
import com.caltaro.comicshopper.business.ComicPurchaseChangedObservable
import com.caltaro.comicshopper.business.SessionData
import com.caltaro.comicshopper.business.SomeCheckedChangedObservable
import com.caltaro.comicshopper.db.DBHelper
import com.caltaro.comicshopper.util.FavoritesUtil
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    @Singleton
    fun provideActiveComicList(@ApplicationContext context: Context, backingDataChangedObservable: BackingDataChangedObservable): ActiveComicList {
        return ActiveComicList(context, backingDataChangedObservable)
    }

    @Provides
    @Singleton
    fun provideBackingDataChangedObservable(sessionData: SessionData): BackingDataChangedObservable {
        return BackingDataChangedObservable(sessionData)
    }

    @Provides
    @Singleton
    fun provideSomeCheckedChangedObservable(): SomeCheckedChangedObservable {
        return SomeCheckedChangedObservable()
    }

    @Provides
    @Singleton
    fun provideComicPurchaseChangedObservable(): ComicPurchaseChangedObservable {
        return ComicPurchaseChangedObservable()
    }

    @Provides
    @Singleton
    fun provideSessionData(@ApplicationContext context: Context): SessionData {
        return SessionData(context)
    }

    @Provides
    @Singleton
    fun provideDBHelper(@ApplicationContext context: Context): DBHelper {
        return DBHelper(context)
    }

    @Provides
    @Singleton
    fun provideFavoritesUtil(@ApplicationContext context: Context): FavoritesUtil {
        return FavoritesUtil(context)
    }
}
