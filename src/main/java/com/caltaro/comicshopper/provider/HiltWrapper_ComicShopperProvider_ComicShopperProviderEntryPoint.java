/*
 * Installs the provider's DBHelper entry point in Hilt's singleton component, so
 * EntryPointAccessors.fromApplication can resolve it.
 */
package com.caltaro.comicshopper.provider;

@dagger.hilt.EntryPoint
@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
public interface HiltWrapper_ComicShopperProvider_ComicShopperProviderEntryPoint extends com.caltaro.comicshopper.provider.ComicShopperProvider.ComicShopperProviderEntryPoint {
}
