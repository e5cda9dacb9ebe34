/*
 * Sets InitialActivity's two injected fields from Dagger providers. injectMembers takes one
 * instance from each provider and assigns both fields. The static setters let each field be
 * assigned on its own.
 */
package com.caltaro.comicshopper.activity2;

import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.SessionData;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InitialActivity_MembersInjector
    implements MembersInjector<InitialActivity> {
  /**
   * Providers are kept and queried on each injectMembers call, not resolved in the constructor.
   */
  private final Provider<ActiveComicList> activeComicListProvider;

  private final Provider<SessionData> sessionDataProvider;

  public InitialActivity_MembersInjector(Provider<ActiveComicList> activeComicListProvider,
      Provider<SessionData> sessionDataProvider) {
    this.activeComicListProvider = activeComicListProvider;
    this.sessionDataProvider = sessionDataProvider;
  }

  public static MembersInjector<InitialActivity> create(
      Provider<ActiveComicList> activeComicListProvider,
      Provider<SessionData> sessionDataProvider) {
    return new InitialActivity_MembersInjector(activeComicListProvider, sessionDataProvider);
  }

  @Override
  public void injectMembers(InitialActivity instance) {
    // The activity comic list is assigned before the session data. Each provider's get() may
    // return a new or shared instance, depending on its binding.
    injectActiveComicList(instance, activeComicListProvider.get());
    injectSessionData(instance, sessionDataProvider.get());
  }

  public static void injectActiveComicList(InitialActivity instance,
      ActiveComicList activeComicList) {
    // Writes the package-private field directly, so this class must stay in the activity's
    // package.
    instance.activeComicList = activeComicList;
  }

  public static void injectSessionData(InitialActivity instance, SessionData sessionData) {
    instance.sessionData = sessionData;
  }
}
