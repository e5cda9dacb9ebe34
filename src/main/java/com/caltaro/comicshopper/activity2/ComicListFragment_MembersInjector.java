/*
 * Fills the six @Inject fields of a ComicListFragment from providers passed to the constructor or
 * to create. injectMembers takes one value from each provider per call, in a fixed order, and
 * passes it to a static setter. Each setter assigns the field directly, which needs those fields
 * to be non-private. The fragment relies on all six fields being set before its lifecycle methods
 * use them.
 */
package com.caltaro.comicshopper.activity2;

import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.business.ComicPurchaseChangedObservable;
import com.caltaro.comicshopper.business.SessionData;
import com.caltaro.comicshopper.business.SomeCheckedChangedObservable;
import com.caltaro.comicshopper.data.ComicDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComicListFragment_MembersInjector implements MembersInjector<ComicListFragment> {
  /**
   * One provider per injected field. They are kept for the injector's lifetime and queried on each
   * injection.
   */
  private final Provider<ActiveComicList> activeComicListProvider;

  private final Provider<BackingDataChangedObservable> backingDataChangedObservableProvider;

  private final Provider<SomeCheckedChangedObservable> someCheckedChangedObservableProvider;

  private final Provider<ComicPurchaseChangedObservable> comicPurchaseChangedObservableProvider;

  private final Provider<SessionData> sessionDataProvider;

  private final Provider<ComicDataRepository> comicDataRepositoryProvider;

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
   * Static factory that only forwards the six providers to the constructor, in the same order.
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

  /**
   * Each call invokes get on every provider. Whether the fragment receives a shared or a new
   * instance depends on how that provider is bound.
   */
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
   * The static setters can also be called one at a time, for example to set a single field without
   * using the providers.
   */
  public static void injectActiveComicList(ComicListFragment instance,
      ActiveComicList activeComicList) {
    instance.activeComicList = activeComicList;
  }

  public static void injectBackingDataChangedObservable(ComicListFragment instance,
      BackingDataChangedObservable backingDataChangedObservable) {
    instance.backingDataChangedObservable = backingDataChangedObservable;
  }

  public static void injectSomeCheckedChangedObservable(ComicListFragment instance,
      SomeCheckedChangedObservable someCheckedChangedObservable) {
    instance.someCheckedChangedObservable = someCheckedChangedObservable;
  }

  public static void injectComicPurchaseChangedObservable(ComicListFragment instance,
      ComicPurchaseChangedObservable comicPurchaseChangedObservable) {
    instance.comicPurchaseChangedObservable = comicPurchaseChangedObservable;
  }

  public static void injectSessionData(ComicListFragment instance, SessionData sessionData) {
    instance.sessionData = sessionData;
  }

  public static void injectComicDataRepository(ComicListFragment instance,
      ComicDataRepository comicDataRepository) {
    instance.comicDataRepository = comicDataRepository;
  }
}
