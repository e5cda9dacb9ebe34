/*
 * Fills the sessionData field of a ComicDetailFragment: injectMembers asks the held provider for a
 * SessionData and hands it to the static injectSessionData, which assigns the public field
 * directly. The create factory and the constructor both just wrap a provider, so nothing is
 * fetched until injectMembers runs.
 */
package com.caltaro.comicshopper.activity3;

import com.caltaro.comicshopper.business.SessionData;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "SpellCheckingInspection",
    "RedundantSuppression"
})
public final class ComicDetailFragment_MembersInjector implements MembersInjector<ComicDetailFragment> {
  private final Provider<SessionData> sessionDataProvider;

  public ComicDetailFragment_MembersInjector(Provider<SessionData> sessionDataProvider) {
    this.sessionDataProvider = sessionDataProvider;
  }

  public static MembersInjector<ComicDetailFragment> create(Provider<SessionData> sessionDataProvider) {
    return new ComicDetailFragment_MembersInjector(sessionDataProvider);
  }

  @Override
  public void injectMembers(ComicDetailFragment instance) {
    // A fresh get() on each injection, so whether fragments share one SessionData depends on the
    // provider's scope.
    injectSessionData(instance, sessionDataProvider.get());
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.ComicDetailFragment.sessionData")
  public static void injectSessionData(ComicDetailFragment instance, SessionData sessionData) {
    instance.sessionData = sessionData;
  }
}
