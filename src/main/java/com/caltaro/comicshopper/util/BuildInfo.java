/*
 * Detects device families from the OS properties and Build fields. The manufacturer is read once,
 * through reflection, when the class initializes.
 */
package com.caltaro.comicshopper.util;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;

public class BuildInfo {

	public static boolean isBlackBerry() {
		// Checks the JVM os.name property.
		return "qnx".equalsIgnoreCase(System.getProperty("os.name"));
	}

	public static boolean isNook() {
		final String osProduct = Build.PRODUCT;
		final String osModel = Build.MODEL;

		// Matches known Nook model and product strings, or any model that starts with "BNTV".
		return	"bn_emu_addon".equals(osModel) || "NOOKTablet".equals(osProduct) ||
				"NOOKcolor".equals(osProduct) || osModel.startsWith("BNTV");
	}

	/**
	 * Computed at class load. It is an empty string if the reflective read fails.
	 */
	private static final String manufacturer = getManufacturer();

    private static String getManufacturer() {
        String manufacturer = "";
        try {
            // The reflective read sends each possible failure to its own catch, and every catch
            // leaves the empty default in place.
            Field f = Build.class.getDeclaredField("MANUFACTURER");
            manufacturer = (String) f.get(Build.class);
        } catch (SecurityException e) {
            Log.e("ComicShopper1", e.toString());
        } catch (NoSuchFieldException e) {
            //No such Field doesn't care about debug
            Log.d("ComicShopper1", e.toString());
        } catch (IllegalArgumentException e) {
            Log.e("ComicShopper1", e.toString());
        } catch (IllegalAccessException e) {
            Log.e("ComicShopper1", e.toString());
        }
        Log.i("ComicShopper1", "manufacturer == " + manufacturer);
        return manufacturer;
    }

    public static boolean isKindle() {
        // Either a model containing "Kindle" or an exact "Amazon" manufacturer counts as a Kindle.
        return Build.MODEL.contains("Kindle") || "Amazon".equals(manufacturer);
    }
}
