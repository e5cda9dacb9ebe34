/*
 * Fills BaseActivity's three injected fields from dependency providers. The holder is built with a
 * provider for each field, through the constructor or create. injectMembers then takes one value
 * from each provider and assigns it through a static setter per field, in this order:
 * activeComicList, backingDataChangedObservable, sessionData. The static setters can also be
 * called on their own to set a single field.
 */
package com.caltaro.comicshopper.activity2;

import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.business.SessionData;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  // The providers are kept rather than their values, so each injectMembers call asks each provider
  // again for a value.
  private final Provider<ActiveComicList> activeComicListProvider;

  private final Provider<BackingDataChangedObservable> backingDataChangedObservableProvider;

  private final Provider<SessionData> sessionDataProvider;

  public BaseActivity_MembersInjector(
      Provider<ActiveComicList> activeComicListProvider,
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider,
      Provider<SessionData> sessionDataProvider) {
    this.activeComicListProvider = activeComicListProvider;
    this.backingDataChangedObservableProvider = backingDataChangedObservableProvider;
    this.sessionDataProvider = sessionDataProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<ActiveComicList> activeComicListProvider,
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider,
      Provider<SessionData> sessionDataProvider) {
    // Same as calling the constructor directly, so callers need not use new.
    return new BaseActivity_MembersInjector(activeComicListProvider, backingDataChangedObservableProvider, sessionDataProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each provider is asked exactly once per call. Whether that returns a shared or a new
    // instance depends on the provider's binding.
    injectActiveComicList(instance, activeComicListProvider.get());
    injectBackingDataChangedObservable(instance, backingDataChangedObservableProvider.get());
    injectSessionData(instance, sessionDataProvider.get());
  }

  // The annotation names the BaseActivity field this setter writes, which is why that field must
  // be non-private.
  @InjectedFieldSignature("com.caltaro.comicshopper.activity2.BaseActivity.activeComicList")
  public static void injectActiveComicList(BaseActivity instance, ActiveComicList activeComicList) {
    instance.activeComicList = activeComicList;
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity2.BaseActivity.backingDataChangedObservable")
  public static void injectBackingDataChangedObservable(BaseActivity instance,
      BackingDataChangedObservable backingDataChangedObservable) {
    instance.backingDataChangedObservable = backingDataChangedObservable;
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity2.BaseActivity.sessionData")
  public static void injectSessionData(BaseActivity instance, SessionData sessionData) {
    instance.sessionData = sessionData;
  }
}
