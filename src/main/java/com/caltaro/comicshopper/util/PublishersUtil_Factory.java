/*
 * Dagger factory that builds a new PublishersUtil on each get() from the context its provider
 * supplies; create and newInstance are the static entry points.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class PublishersUtil_Factory implements Factory<PublishersUtil> {
  private final Provider<Context> contextProvider;

  public PublishersUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PublishersUtil get() {
    // Nothing is cached here, so every get() returns a new instance.
    return newInstance(contextProvider.get());
  }

  public static PublishersUtil_Factory create(Provider<Context> contextProvider) {
    return new PublishersUtil_Factory(contextProvider);
  }

  public static PublishersUtil newInstance(Context context) {
    return new PublishersUtil(context);
  }
}
