package com.caltaro.comicshopper.activity3;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for SettingsActivity, kept by hand like the other Hilt files: once the activity has a context it
 * injects its fields through the activity component.
 */
public abstract class Hilt_SettingsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  Hilt_SettingsActivity() {
    super();
    addOnContextAvailableListener(context -> inject());
  }

  @Override
  public final synchronized ActivityComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new ActivityComponentManager(this);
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
      ((SettingsActivity_GeneratedInjector) generatedComponent()).injectSettingsActivity(UnsafeCasts.<SettingsActivity>unsafeCast(this));
    }
  }
}
