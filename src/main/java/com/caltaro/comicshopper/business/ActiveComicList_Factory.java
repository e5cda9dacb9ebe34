package com.caltaro.comicshopper.business;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActiveComicList_Factory implements Factory<ActiveComicList> {
  private final Provider<Context> contextProvider;

  private final Provider<BackingDataChangedObservable> backingDataChangedObservableProvider;

  public ActiveComicList_Factory(Provider<Context> contextProvider,
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider) {
    this.contextProvider = contextProvider;
    this.backingDataChangedObservableProvider = backingDataChangedObservableProvider;
  }

  @Override
  public ActiveComicList get() {
    return newInstance(contextProvider.get(), backingDataChangedObservableProvider.get());
  }

  public static ActiveComicList_Factory create(Provider<Context> contextProvider,
      Provider<BackingDataChangedObservable> backingDataChangedObservableProvider) {
    return new ActiveComicList_Factory(contextProvider, backingDataChangedObservableProvider);
  }

  public static ActiveComicList newInstance(Context context,
      BackingDataChangedObservable backingDataChangedObservable) {
    return new ActiveComicList(context, backingDataChangedObservable);
  }
}
