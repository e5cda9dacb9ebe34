/*
 * Hilt entry point, installed in the fragment component, whose one method injects a
 * PurchasedListFragment's @Inject fields, such as its ComicPurchaseChangedObservable.
 */
package com.caltaro.comicshopper.activity3;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PurchasedListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PurchasedListFragment_GeneratedInjector {
  void injectPurchasedListFragment(PurchasedListFragment purchasedListFragment);
}
