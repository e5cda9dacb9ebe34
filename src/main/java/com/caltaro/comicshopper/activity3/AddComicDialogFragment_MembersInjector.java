/*
 * Fills the two injected fields of AddComicDialogFragment, the backing-data observable and the
 * comic repository, from providers given at construction. The values are fetched from the
 * providers each time a fragment is injected, not when the injector is built. The observable is
 * set first, then the repository. The static setters write the fragment's fields directly, so
 * those fields must be visible from this package.
 */
package com.caltaro.comicshopper.activity3;

import com.caltaro.comicshopper.business.BackingDataChangedObservable;
import com.caltaro.comicshopper.data.ComicDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddComicDialogFragment_MembersInjector implements MembersInjector<AddComicDialogFragment> {
  private final Provider<BackingDataChangedObservable> backingDataChangedObservableProvider;

  private final Provider<ComicDataRepository> comicSelectionRepositoryProvider;

  public AddComicDialogFragment_MembersInjector(
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider,
      Provider<ComicDataRepository> comicSelectionRepositoryProvider) {
    this.backingDataChangedObservableProvider = backingDataChangedObservableProvider;
    this.comicSelectionRepositoryProvider = comicSelectionRepositoryProvider;
  }

  /**
   * Factory that wraps the two providers in a new injector.
   */
  public static MembersInjector<AddComicDialogFragment> create(
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider,
      Provider<ComicDataRepository> comicSelectionRepositoryProvider) {
    return new AddComicDialogFragment_MembersInjector(backingDataChangedObservableProvider, comicSelectionRepositoryProvider);
  }

  @Override
  public void injectMembers(AddComicDialogFragment instance) {
    // Each provider is asked for its value at injection time, so each fragment gets whatever
    // instance its provider yields then.
    injectBackingDataChangedObservable(instance, backingDataChangedObservableProvider.get());
    injectComicSelectionRepository(instance, comicSelectionRepositoryProvider.get());
  }

  public static void injectBackingDataChangedObservable(AddComicDialogFragment instance,
      BackingDataChangedObservable backingDataChangedObservable) {
    // Plain field write; there is no null check on either argument.
    instance.backingDataChangedObservable = backingDataChangedObservable;
  }

  public static void injectComicSelectionRepository(AddComicDialogFragment instance,
      ComicDataRepository comicSelectionRepository) {
    instance.comicSelectionRepository = comicSelectionRepository;
  }
}
