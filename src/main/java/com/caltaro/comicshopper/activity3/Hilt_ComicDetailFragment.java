package com.caltaro.comicshopper.activity3;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for ComicDetailFragment, kept by hand like the other Hilt files: it injects the fragment's fields
 * through the fragment component when the fragment is attached.
 */
public abstract class Hilt_ComicDetailFragment extends Fragment implements GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public final synchronized FragmentComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new FragmentComponentManager(this);
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ComicDetailFragment_GeneratedInjector) generatedComponent()).injectComicDetailFragment(UnsafeCasts.<ComicDetailFragment>unsafeCast(this));
    }
  }
}
