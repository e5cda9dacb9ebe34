/*
 * Entry-point interface, installed in the fragment component, through which Hilt injects the
 * ActiveComicList and BackingDataChangedObservable fields of PublisherListFragment.
 */
package com.caltaro.comicshopper.activity3;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PublisherListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PublisherListFragment_GeneratedInjector {
  void injectPublisherListFragment(PublisherListFragment publisherListFragment);
}
