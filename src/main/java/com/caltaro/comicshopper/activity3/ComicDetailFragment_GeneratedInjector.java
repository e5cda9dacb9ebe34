/*
 * Declares a Hilt entry point in the fragment component whose one method takes a
 * ComicDetailFragment so its injected fields get filled in.
 */
package com.caltaro.comicshopper.activity3;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ComicDetailFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ComicDetailFragment_GeneratedInjector {
  void injectComicDetailFragment(ComicDetailFragment comicDetailFragment);
}
