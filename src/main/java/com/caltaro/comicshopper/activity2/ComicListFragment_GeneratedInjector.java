/*
 * Declares the single method through which a ComicListFragment receives its injected fields.
 */
package com.caltaro.comicshopper.activity2;

public interface ComicListFragment_GeneratedInjector {
  void injectComicListFragment(ComicListFragment comicListFragment);
}
