/*
 * Implemented by the singleton component, which Hilt_ComicShopperApp.onCreate casts to it to
 * inject the app.
 */
package com.caltaro.comicshopper;

public interface ComicShopperApp_GeneratedInjector {
  void injectComicShopperApp(ComicShopperApp comicShopperApp);
}
