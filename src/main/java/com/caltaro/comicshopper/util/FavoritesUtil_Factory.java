/*
 * A Dagger Factory for FavoritesUtil that takes its Context from a Provider. get() asks the
 * provider for a context and builds a new FavoritesUtil on every call, without caching.
 * newInstance builds one directly from a given context.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesUtil_Factory implements Factory<FavoritesUtil> {
  private final Provider<Context> contextProvider;

  public FavoritesUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoritesUtil get() {
    return newInstance(contextProvider.get());
  }

  public static FavoritesUtil_Factory create(Provider<Context> contextProvider) {
    return new FavoritesUtil_Factory(contextProvider);
  }

  public static FavoritesUtil newInstance(Context context) {
    return new FavoritesUtil(context);
  }
}
