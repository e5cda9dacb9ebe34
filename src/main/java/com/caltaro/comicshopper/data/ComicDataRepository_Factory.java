/*
 * Builds ComicDataRepository instances from two injected providers. get takes an AppExecutors and
 * a DBHelper from the providers on each call and passes them to newInstance, which calls the
 * constructor directly. create only wraps the providers.
 */
package com.caltaro.comicshopper.data;

import com.caltaro.comicshopper.AppExecutors;
import com.caltaro.comicshopper.db.DBHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComicDataRepository_Factory implements Factory<ComicDataRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<DBHelper> dbHelperProvider;

  public ComicDataRepository_Factory(
      Provider<AppExecutors> appExecutorsProvider, Provider<DBHelper> dbHelperProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public ComicDataRepository get() {
    // A new repository is constructed on every call; whether its dependencies are shared depends
    // on what the providers return.
    return newInstance(appExecutorsProvider.get(), dbHelperProvider.get());
  }

  public static ComicDataRepository_Factory create(
      Provider<AppExecutors> appExecutorsProvider, Provider<DBHelper> dbHelperProvider) {
    return new ComicDataRepository_Factory(appExecutorsProvider, dbHelperProvider);
  }

  public static ComicDataRepository newInstance(AppExecutors appExecutors, DBHelper dbHelper) {
    return new ComicDataRepository(appExecutors, dbHelper);
  }
}
