/*
 * Empty class with only a no-argument constructor; it holds no settings.
 */
package com.caltaro.comicshopper.business;

public class ClientSettingsHolder {

	public ClientSettingsHolder() {
	}

}
