/*
 * Injection entry point that takes a BaseActivity instance.
 */
package com.caltaro.comicshopper.activity2;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
