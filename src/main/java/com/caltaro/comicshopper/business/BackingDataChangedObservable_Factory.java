package com.caltaro.comicshopper.business;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackingDataChangedObservable_Factory implements Factory<BackingDataChangedObservable> {
  private final Provider<SessionData> sessionDataProvider;

  public BackingDataChangedObservable_Factory(Provider<SessionData> sessionDataProvider) {
    this.sessionDataProvider = sessionDataProvider;
  }

  @Override
  public BackingDataChangedObservable get() {
    return newInstance(sessionDataProvider.get());
  }

  public static BackingDataChangedObservable_Factory create(
      Provider<SessionData> sessionDataProvider) {
    return new BackingDataChangedObservable_Factory(sessionDataProvider);
  }

  public static BackingDataChangedObservable newInstance(SessionData sessionData) {
    return new BackingDataChangedObservable(sessionData);
  }
}
