package com.caltaro.comicshopper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's shared executors, handed to ComicDataRepository by Hilt.
 */
@Singleton
public class AppExecutors {

  @Inject
  public AppExecutors() {
  }
}
