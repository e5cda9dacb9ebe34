/*
 * Builds SessionData for dependency injection. Each get() call takes a Context from the provider
 * and returns a new SessionData, with no caching. create wraps a provider, and newInstance builds
 * directly from a Context.
 */
package com.caltaro.comicshopper.business;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionData_Factory implements Factory<SessionData> {
  private final Provider<Context> contextProvider;

  public SessionData_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionData get() {
    return newInstance(contextProvider.get());
  }

  public static SessionData_Factory create(Provider<Context> contextProvider) {
    return new SessionData_Factory(contextProvider);
  }

  public static SessionData newInstance(Context context) {
    return new SessionData(context);
  }
}
