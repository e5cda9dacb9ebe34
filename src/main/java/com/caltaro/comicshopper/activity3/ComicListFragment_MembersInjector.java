/*
 * Assigns the six injected fields of ComicListFragment from Dagger providers. create or the
 * constructor stores one Provider per field. injectMembers then calls get on each provider at
 * injection time, in a fixed order, and passes the result to a static setter for that field. The
 * setters can also be called on their own, and each @InjectedFieldSignature names the fragment
 * field it writes. Because get runs on every injectMembers call, whether fragments share an
 * instance is decided by the providers and not here.
 */
package com.caltaro.comicshopper.activity3;

import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.business.ComicPurchaseChangedObservable;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.business.SomeCheckedChangedObservable;
import com.caltaro.comicshopper.data.ComicDataRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Works only because the target fields are not private and this class is in the fragment's
 * package.
 */
public final class ComicListFragment_MembersInjector
    implements MembersInjector<ComicListFragment> {
  private final Provider<ActiveComicList> activeComicListProvider;

  private final Provider<BackingDataChangedObservable> backingDataChangedObservableProvider;

  private final Provider<SomeCheckedChangedObservable> someCheckedChangedObservableProvider;

  private final Provider<ComicPurchaseChangedObservable> comicPurchaseChangedObservableProvider;

  private final Provider<SessionData> sessionDataProvider;

  private final Provider<ComicDataRepository> comicDataRepositoryProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until injectMembers
   * runs.
   */
  public ComicListFragment_MembersInjector(
      Provider<ActiveComicList> activeComicListProvider,
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider,
      Provider<SomeCheckedChangedObservable> someCheckedChangedObservableProvider,
      Provider<ComicPurchaseChangedObservable> comicPurchaseChangedObservableProvider,
      Provider<SessionData> sessionDataProvider,
      Provider<ComicDataRepository> comicDataRepositoryProvider) {
    this.activeComicListProvider = activeComicListProvider;
    this.backingDataChangedObservableProvider = backingDataChangedObservableProvider;
    this.someCheckedChangedObservableProvider = someCheckedChangedObservableProvider;
    this.comicPurchaseChangedObservableProvider = comicPurchaseChangedObservableProvider;
    this.sessionDataProvider = sessionDataProvider;
    this.comicDataRepositoryProvider = comicDataRepositoryProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; the order matters because
   * several parameters differ only in their type argument.
   */
  public static MembersInjector<ComicListFragment> create(
      Provider<ActiveComicList> activeComicListProvider,
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider,
      Provider<SomeCheckedChangedObservable> someCheckedChangedObservableProvider,
      Provider<ComicPurchaseChangedObservable> comicPurchaseChangedObservableProvider,
      Provider<SessionData> sessionDataProvider,
      Provider<ComicDataRepository> comicDataRepositoryProvider) {
    return new ComicListFragment_MembersInjector(activeComicListProvider, backingDataChangedObservableProvider, someCheckedChangedObservableProvider, comicPurchaseChangedObservableProvider, sessionDataProvider, comicDataRepositoryProvider);
  }

  @Override
  public void injectMembers(ComicListFragment instance) {
    injectActiveComicList(instance, activeComicListProvider.get());
    injectBackingDataChangedObservable(instance, backingDataChangedObservableProvider.get());
    injectSomeCheckedChangedObservable(instance, someCheckedChangedObservableProvider.get());
    injectComicPurchaseChangedObservable(instance, comicPurchaseChangedObservableProvider.get());
    injectSessionData(instance, sessionDataProvider.get());
    injectComicDataRepository(instance, comicDataRepositoryProvider.get());
  }

  /**
   * Writes the single field named in the annotation; the other static setters follow the same
   * pattern for their own fields.
   */
  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.ComicListFragment.activeComicList")
  public static void injectActiveComicList(ComicListFragment instance,
      ActiveComicList activeComicList) {
    instance.activeComicList = activeComicList;
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.ComicListFragment.backingDataChangedObservable")
  public static void injectBackingDataChangedObservable(ComicListFragment instance,
      BackingDataChangedObservable backingDataChangedObservable) {
    instance.backingDataChangedObservable = backingDataChangedObservable;
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.ComicListFragment.someCheckedChangedObservable")
  public static void injectSomeCheckedChangedObservable(ComicListFragment instance,
      SomeCheckedChangedObservable someCheckedChangedObservable) {
    instance.someCheckedChangedObservable = someCheckedChangedObservable;
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.ComicListFragment.comicPurchaseChangedObservable")
  public static void injectComicPurchaseChangedObservable(ComicListFragment instance,
      ComicPurchaseChangedObservable comicPurchaseChangedObservable) {
    instance.comicPurchaseChangedObservable = comicPurchaseChangedObservable;
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.ComicListFragment.sessionData")
  public static void injectSessionData(ComicListFragment instance, SessionData sessionData) {
    instance.sessionData = sessionData;
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.ComicListFragment.comicDataRepository")
  public static void injectComicDataRepository(ComicListFragment instance,
      ComicDataRepository comicDataRepository) {
    instance.comicDataRepository = comicDataRepository;
  }
}
