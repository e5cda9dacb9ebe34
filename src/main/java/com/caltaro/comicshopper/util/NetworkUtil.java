/*
 * Reports whether the device has network access, and whether the active connection fits a network
 * preference the user stored, both by querying the ConnectivityManager from the application
 * context. isNetworkAvailable accepts a connected Wi-Fi or mobile network. onCorrectNetwork
 * compares the active network's type with a preference string read from the "CSPREFS" shared
 * preferences under a key the caller gives.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import splitties.init.AppCtxKt;

/**
 * Helper routines related to doing network connections.
 * 
 */
public class NetworkUtil {

    private static final String LOGTAG = "NetworkUtil";
    
    /**
     * These are the only preference values onCorrectNetwork recognizes; any other stored string
     * makes it return false.
     */
    public static final String ANY_NETWORK = "Any";
    public static final String WIFI_ONLY_NETWORK = "Wi-Fi";
    
    /**
     * Call the Android system service to check for network availability.
     * For nooks, always true.
     * 
     * @return boolean isAvailable
     */
    public static boolean isNetworkAvailable() {
    	// The check is skipped entirely when BuildInfo.isNook() is true.
    	if( BuildInfo.isNook() )
    		return true;
    	boolean isAvailable = false;
		ConnectivityManager cm = getConnectivityManager();
		if( null == cm ) {
			Log.d(LOGTAG, "no ConnectivityManager?");
		} else {
			NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			Log.v(LOGTAG, "wifi network == "+wifiInfo);
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			Log.v(LOGTAG, "mobile network == "+mobileInfo);
			// Either transport being connected is enough; a null NetworkInfo counts as not
			// connected.
			isAvailable = ( (null != wifiInfo && wifiInfo.isConnected()) ||
				(null != mobileInfo && mobileInfo.isConnected()) );
		}
		Log.v(LOGTAG, "isNetworkAvailable() == "+isAvailable);
		return isAvailable;
	}

	/**
	 * Get reference to connectivity system service.
	 * 
	 * @return ConnectivityManager
	 */
    protected static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) AppCtxKt.getAppCtx().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
     * Check for valid network based on type of network and user preferences.
     * @return boolean yes or no
     */
    public static boolean onCorrectNetwork(String spKey) {
    	boolean isOnUsableNetwork = false;
		ConnectivityManager cm = getConnectivityManager();
		if( null == cm ) {
			Log.d(LOGTAG, "no ConnectivityManager?");
		} else {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			boolean isConnected = ( null == networkInfo ? false : networkInfo.isConnected() );
			boolean isWifi = false;
			boolean isCell = false;
			// Only the active network is judged, and any type other than Wi-Fi or mobile leaves
			// both flags false, so the result is false.
			if( isConnected ) {
				isWifi = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
				isCell = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
			}
			
			SharedPreferences sp =
				AppCtxKt.getAppCtx().getSharedPreferences("CSPREFS", Context.MODE_PRIVATE);
			// A missing key falls back to "Any", so a connected Wi-Fi or mobile network passes.
			String usableNetwork = sp.getString(spKey, ANY_NETWORK);
			if( (usableNetwork.equals(ANY_NETWORK) && (isWifi || isCell)) ||
				(usableNetwork.equals(WIFI_ONLY_NETWORK) && (isWifi)) )
				isOnUsableNetwork = true;
		}
		return isOnUsableNetwork;
    }

}
