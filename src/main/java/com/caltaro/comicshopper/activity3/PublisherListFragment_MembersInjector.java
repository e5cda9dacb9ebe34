/*
 * Fills the two @Inject fields of PublisherListFragment from Provider instances. injectMembers
 * calls each provider once per call and assigns the result straight to the field: activeComicList
 * first, then backingDataChangedObservable. The static helpers each make that single assignment
 * and can be used on their own. Because this class writes the fields directly, they cannot be
 * private in the fragment.
 */
package com.caltaro.comicshopper.activity3;

import com.caltaro.comicshopper.business.ActiveComicList;
import com.caltaro.comicshopper.business.BackingDataChangedObservable;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PublisherListFragment_MembersInjector implements MembersInjector<PublisherListFragment> {
  // The provider is kept rather than its value, so each injectMembers call makes a new get() call;
  // whether that returns a new object depends on the binding's scope.
  private final Provider<ActiveComicList> activeComicListProvider;

  private final Provider<BackingDataChangedObservable> backingDataChangedObservableProvider;

  public PublisherListFragment_MembersInjector(
      Provider<ActiveComicList> activeComicListProvider,
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider) {
    this.activeComicListProvider = activeComicListProvider;
    this.backingDataChangedObservableProvider = backingDataChangedObservableProvider;
  }

  // Static factory that does the same as the constructor.
  public static MembersInjector<PublisherListFragment> create(
      Provider<ActiveComicList> activeComicListProvider,
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider) {
    return new PublisherListFragment_MembersInjector(activeComicListProvider, backingDataChangedObservableProvider);
  }

  @Override
  public void injectMembers(PublisherListFragment instance) {
    injectActiveComicList(instance, activeComicListProvider.get());
    injectBackingDataChangedObservable(instance, backingDataChangedObservableProvider.get());
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.PublisherListFragment.activeComicList")
  public static void injectActiveComicList(PublisherListFragment instance,
      ActiveComicList activeComicList) {
    instance.activeComicList = activeComicList;
  }

  // The annotation names the fully qualified field that this method assigns.
  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.PublisherListFragment.backingDataChangedObservable")
  public static void injectBackingDataChangedObservable(PublisherListFragment instance,
      BackingDataChangedObservable backingDataChangedObservable) {
    instance.backingDataChangedObservable = backingDataChangedObservable;
  }
}
