/*
 * Fills SettingsFragment's backingDataChangedObservable field from a Provider. create or the
 * constructor stores the provider. Each injectMembers call fetches an instance and passes it to
 * the static injectBackingDataChangedObservable, which assigns the package-visible field directly.
 * The field holds no value until injectMembers has run on the instance.
 */
package com.caltaro.comicshopper.activity3;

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
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<BackingDataChangedObservable> backingDataChangedObservableProvider;

  public SettingsFragment_MembersInjector(
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider) {
    this.backingDataChangedObservableProvider = backingDataChangedObservableProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider) {
    return new SettingsFragment_MembersInjector(backingDataChangedObservableProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The provider is asked each time injection runs. Scoping decides whether instances are
    // shared.
    injectBackingDataChangedObservable(instance, backingDataChangedObservableProvider.get());
  }

  @InjectedFieldSignature("com.caltaro.comicshopper.activity3.SettingsFragment.backingDataChangedObservable")
  public static void injectBackingDataChangedObservable(SettingsFragment instance,
      BackingDataChangedObservable backingDataChangedObservable) {
    instance.backingDataChangedObservable = backingDataChangedObservable;
  }
}
