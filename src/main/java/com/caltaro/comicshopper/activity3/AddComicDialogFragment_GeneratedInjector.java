/*
 * Declares the hook that fills an AddComicDialogFragment's injected fields.
 */
package com.caltaro.comicshopper.activity3;

public interface AddComicDialogFragment_GeneratedInjector {
  void injectAddComicDialogFragment(AddComicDialogFragment addComicDialogFragment);
}
