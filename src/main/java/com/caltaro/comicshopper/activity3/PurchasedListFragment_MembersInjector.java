/*
 * Fills PurchasedListFragment's comicPurchaseChangedObservable field from a Provider. create or
 * the constructor stores the provider. Each injectMembers call asks it for an instance and passes
 * that to the static injectComicPurchaseChangedObservable, which assigns the package-visible field
 * directly. The fragment's onAttach registers itself with that field, so injection has to happen
 * before then.
 */
package com.caltaro.comicshopper.activity3;

import com.caltaro.comicshopper.business.ComicPurchaseChangedObservable;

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
public final class PurchasedListFragment_MembersInjector implements MembersInjector<PurchasedListFragment> {
  private final Provider<ComicPurchaseChangedObservable> comicPurchaseChangedObservableProvider;

  public PurchasedListFragment_MembersInjector(
      Provider<ComicPurchaseChangedObservable> comicPurchaseChangedObservableProvider) {
    this.comicPurchaseChangedObservableProvider = comicPurchaseChangedObservableProvider;
  }

  public static MembersInjector<PurchasedListFragment> create(
      Provider<ComicPurchaseChangedObservable> comicPurchaseChangedObservableProvider) {
    return new PurchasedListFragment_MembersInjector(comicPurchaseChangedObservableProvider);
  }

  @Override
  public void injectMembers(PurchasedListFragment instance) {
    // The provider is asked each time injection runs. Whether that returns the same observable
    // depends on how the binding is scoped.
    injectComicPurchaseChangedObservable(instance, comicPurchaseChangedObservableProvider.get());
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.PurchasedListFragment.comicPurchaseChangedObservable")
  public static void injectComicPurchaseChangedObservable(PurchasedListFragment instance,
      ComicPurchaseChangedObservable comicPurchaseChangedObservable) {
    instance.comicPurchaseChangedObservable = comicPurchaseChangedObservable;
  }
}
