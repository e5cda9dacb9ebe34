/*
 * Declares the hook that sets an InitialActivity's injected fields.
 */
package com.caltaro.comicshopper.activity2;

public interface InitialActivity_GeneratedInjector {
  void injectInitialActivity(InitialActivity initialActivity);
}
