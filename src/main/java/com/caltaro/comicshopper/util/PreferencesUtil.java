/*
 * Stores and reads the app's own settings in the private "CSPREFS" SharedPreferences file, through
 * one lazily created shared instance. Each accessor opens the file from the splitties application
 * context, so no caller has to pass a Context, and PublishersUtil reads the same file through
 * CSPREFS_FILE. Writes go through Editor.apply(), which updates the in-memory prefs at once and
 * saves to disk later. The installed version code and the stack-trace flag are also held in
 * fields, so repeat reads can skip the file. Several setters and readers wrap their prefs access
 * between a StrictModeCompat allow call and enableDefaultsIfOnMainThread; keep each pair together
 * when editing.
 */
package com.caltaro.comicshopper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.threefiftynice.android.preference.ListPreferenceMultiSelect;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import splitties.init.AppCtxKt;

public class PreferencesUtil {

	/**
	 * Set on the first getInstance call and reused after that; the constructor is private, so
	 * getInstance is the only way to get an instance.
	 */
	private static PreferencesUtil INSTANCE = null;
	/**
	 * Cached copy of the stored version code. 0 means "not loaded yet", so a stored 0 is read from
	 * the file again on every get.
	 */
	private int installedVersionCode;
	/**
	 * In-memory stack-trace flag for this run; once it is true, isHadStackTraces answers from it
	 * without touching the file.
	 */
	private boolean hadStackTraces;

	/**
	 * Name of the private SharedPreferences file that every accessor here opens; PublishersUtil
	 * opens it by this constant too.
	 */
	public static final String CSPREFS_FILE = "CSPREFS";
	
	public static final String PREFS_AUTO_UPDATE = "AU";
	public static final String PREFS_UPDATE_NOISILY = "UN";
	
	private static final String PREFS_LAST_COMIC_LIST_DATE_PREFS_KEY = "LAST_LIST_DATE"; 
	private static final String PREFS_LAST_PREVIEW_LIST_DATE_PREFS_KEY = "LAST_PREVIEW_DATE";
	private static final String PREFS_LAST_DETAIL_LIST_DATE_PREFS_KEY = "LAST_DETAIL_DATE";
	private static final String PREFS_LAST_PUBLISHER_LIST_DATE_PREFS_KEY = "LAST_PUBLISHER_DATE";
	
	private static final String PREFS_LAST_COMIC_LIST_ATTEMPT_DATE_PREFS_KEY = "LAST_LIST_ATTEMPT_DATE";
	private static final String PREFS_LAST_PREVIEW_LIST_ATTEMPT_DATE_PREFS_KEY = "LAST_PREVIEW_ATTEMPT_DATE";
	private static final String PREFS_LAST_DETAIL_LIST_ATTEMPT_DATE_PREFS_KEY = "LAST_DETAIL_ATTEMPT_DATE";
	
	private static final String PREFS_INSTALLED_VERSION_CODE = "IVC";
	
	private static final String BOUGHT_AD_FREE_SUB_PREFS_KEY = "BOUGHT_AD_FREE";
	
	private static final String BILLING_PAYLOAD_IDENTITY_PREFS_KEY = "BILL_PAY_ID";
	
	private static final String APP_INSTALLED_TIME_PREFS_KEY = "APP_INSTALL_TIME";
	private static final String APP_UPDATED_TIME_PREFS_KEY = "APP_UPDATE_TIME";
	private static final String LAST_STACK_TRACE_TIME_PREFS_KEY = "LAST_STACKTRACE_TIME";
	private static final String SHOPPING_LIST_EMPTY_PREFS_KEY = "SHOPPING_LIST_EMPTY";
	
	/**
	 * Selectors for getPrefsKey's second argument: 1 picks the successful-retrieval key and 2
	 * picks the attempted-retrieval key for the same list kind.
	 */
	private static final int LIST_LAST_ACTUAL_RETRIEVAL = 1;
	private static final int LIST_LAST_ATTEMPTED_RETREIVAL = 2;

	private static final String LAST_ALARM_TIME_PREFS_KEY = "LAST_ALARM_TIME";
	
	/**
	 * Public keys kept in the same CSPREFS file. PublishersUtil reads PREF_PUBLISHERS_DISPLAY_KEY,
	 * and transitionFavoritePrefs moves data from PREF_PUBLISHERS_KEY to
	 * PREF_PUBLISHERS_MULTI_KEY.
	 */
	public static final String PREF_UPDATE_NOISILY_KEY = "pref_update_noisily";
	public static final String PREF_PUBLISHERS_KEY = "pref_publishers";
	public static final String PREF_PUBLISHERS_MULTI_KEY = "pref_publishers_multiselect";
	public static final String PREF_PUBLISHERS_DISPLAY_KEY = "pref_publishers_display";
	public static final String PREF_AUTO_UPDATE_KEY = "pref_auto_update";
	public static final String PREF_FAVORITES_RETENTION_KEY = "pref_favorites_retention";
	public static final String PREF_DISPLAY_VARIANTS_KEY = "pref_display_variants";
	public static final String PREF_ABOUT = "pref_about";
	public static final String PREF_IMAGE_DOWNLOADS_KEY = "pref_image_network";
	public static final String PREF_LIST_DOWNLOADS_KEY = "pref_list_network";

	
	private PreferencesUtil() {
		installedVersionCode = 0;
		hadStackTraces = false;
	}

	/**
	 * Creates the single instance on the first call and returns that same object afterwards, so
	 * its cached fields are shared by every caller.
	 */
	public static PreferencesUtil getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PreferencesUtil(); 
		}
		return INSTANCE;
	}
	
	public int getInstalledVersionCode() {
		// Reads the file only while the cache holds 0. After setInstalledVersionCode(42), the next
		// get returns 42 straight from the field.
		if (0 == installedVersionCode) {
			SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
			installedVersionCode = prefs.getInt(PREFS_INSTALLED_VERSION_CODE, 0);
		}
		return installedVersionCode;
	}
	
	public void setInstalledVersionCode(int versionCode) {
		
		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(PREFS_INSTALLED_VERSION_CODE, versionCode);
		editor.apply();
		// Updating the field after apply() lets later gets return the new value without reading
		// the file.
		installedVersionCode = versionCode;
	}
	
	// when we last retrieved a given kind of list from the server
	public long getListLastRetrievalTime(int listKind) {
		
    	SharedPreferences pubSharedPrefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
    	// For listKind 1, getPrefsKey returns "LAST_LIST_DATE". A time that was never stored reads
    	// back as 0.
    	String prefsKey = getPrefsKey(listKind, LIST_LAST_ACTUAL_RETRIEVAL);
    	long result = pubSharedPrefs.getLong(prefsKey, 0);
    	return result;
	}
	
	public void setListLastRetrievalTime(long timeInMillis, int listKind) {
		
    	SharedPreferences pubSharedPrefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
    	String prefsKey = getPrefsKey(listKind, LIST_LAST_ACTUAL_RETRIEVAL);
    	Editor editor = pubSharedPrefs.edit();
    	editor.putLong(prefsKey, timeInMillis);
    	editor.apply();
	}
	
	// when we last attempted to retrieve a given kind of list from the server
	public long getListLastAttemptedTime(int listKind) {
		
    	SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
    	// For listKind 2 this picks "LAST_PREVIEW_ATTEMPT_DATE". Kind 5 has no attempted key, so
    	// getPrefsKey returns null for it.
    	String prefsKey = getPrefsKey(listKind, LIST_LAST_ATTEMPTED_RETREIVAL);
    	return prefs.getLong(prefsKey, 0);
	}
	
	public void setListLastAttemptedTime(long timeInMillis, int listKind) {
		
    	SharedPreferences pubSharedPrefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		String prefsKey = getPrefsKey(listKind, LIST_LAST_ATTEMPTED_RETREIVAL);
		Editor editor = pubSharedPrefs.edit();
		editor.putLong(prefsKey, timeInMillis);
		editor.apply();
	}
	
	public void setLastAlarmTime(long timeInMillis) {

		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong(LAST_ALARM_TIME_PREFS_KEY, timeInMillis);
		editor.apply();
	}
	
	/**
	 * Returns 0 when no alarm time has been stored yet.
	 */
	public long getLastAlarmTime() {
		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		long result = prefs.getLong(LAST_ALARM_TIME_PREFS_KEY, 0);
		return result;
	}

	/**
	 * Passing true also saves the current wall-clock time. Passing false only clears the in-memory
	 * flag and leaves the stored time, which isHadStackTraces can still find.
	 */
	public void setHadStackTraces(boolean hadStackTraces) {
		this.hadStackTraces = hadStackTraces;

		if (hadStackTraces) {
			StrictModeCompat.allowThreadDiskWrites();
			SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putLong(LAST_STACK_TRACE_TIME_PREFS_KEY, System.currentTimeMillis());
			editor.apply();
			StrictModeCompat.enableDefaultsIfOnMainThread();
		}
	}
	
	/**
	 * Reports whether a stack trace was recorded after sinceTime. With a stored time of 1000,
	 * sinceTime 500 gives true and sinceTime 2000 gives false. Once the field is true, sinceTime
	 * is ignored.
	 */
	public boolean isHadStackTraces(long sinceTime) {
		if (hadStackTraces) {
			return hadStackTraces;
		}
		else {
			// no need to check more than once during a run
			boolean result = false;
			StrictModeCompat.allowThreadDiskReads(false, false);
			SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
			long stackTraceTime = prefs.getLong(LAST_STACK_TRACE_TIME_PREFS_KEY, 0);
			StrictModeCompat.enableDefaultsIfOnMainThread();
			if (stackTraceTime > sinceTime) {
				result = true;
			}
			// A true result sticks for the rest of the run. A false result leaves the field false,
			// so the next call reads the file again.
			this.hadStackTraces = result;
			return result;
		}
	}

	public void setShoppingListEmpty(boolean isEmpty) {
		StrictModeCompat.allowThreadDiskWrites();

		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(SHOPPING_LIST_EMPTY_PREFS_KEY, isEmpty);
		editor.apply();
		StrictModeCompat.enableDefaultsIfOnMainThread();
	}
	
	public boolean isShoppingListEmpty() {
		StrictModeCompat.allowThreadDiskReads(false, false);

		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		// Defaults to true, so a list state that was never saved counts as empty.
		boolean isEmpty = prefs.getBoolean(SHOPPING_LIST_EMPTY_PREFS_KEY, true);
		StrictModeCompat.enableDefaultsIfOnMainThread();
		return isEmpty;
	}
	
	public void setAppInstalledTimestamp(long timestamp) {
		StrictModeCompat.allowThreadDiskWrites();

		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong(APP_INSTALLED_TIME_PREFS_KEY, timestamp);
		editor.apply();
		StrictModeCompat.enableDefaultsIfOnMainThread();
	}

	public long getAppInstalledTimestamp() {
		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		// Returns 0 when the install time has never been saved; the update-time getter below does
		// the same.
		return prefs.getLong(APP_INSTALLED_TIME_PREFS_KEY, 0);
	}
	public void setAppUpdatedTimestamp(long timestamp) {
		StrictModeCompat.allowThreadDiskWrites();

		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putLong(APP_UPDATED_TIME_PREFS_KEY, timestamp);
		editor.apply();
		StrictModeCompat.enableDefaultsIfOnMainThread();
	}

	public long getAppUpdatedTimestamp() {
		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		return prefs.getLong(APP_UPDATED_TIME_PREFS_KEY, 0);
	}
	
	/**
	 * The caller's defaultVal comes back unchanged until setBillingPayloadIdentity has stored a
	 * value.
	 */
	public String getBillingPayloadIdentity(String defaultVal) {
		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		String defaultString = defaultVal;
		return prefs.getString(BILLING_PAYLOAD_IDENTITY_PREFS_KEY, defaultString);
	}
	
	public void setBillingPayloadIdentity(String payload) {
		StrictModeCompat.allowThreadDiskWrites();

		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(BILLING_PAYLOAD_IDENTITY_PREFS_KEY, payload);
		editor.apply();
		StrictModeCompat.enableDefaultsIfOnMainThread();
	}
	
	public void setBoughtAdFreeSub(boolean isBought) {
		StrictModeCompat.allowThreadDiskWrites();

		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(BOUGHT_AD_FREE_SUB_PREFS_KEY, isBought);
		editor.apply();
		StrictModeCompat.enableDefaultsIfOnMainThread();
	}
	
	public boolean isBoughtAdFreeSub() {
		StrictModeCompat.allowThreadDiskReads(false, false);
		
		boolean isBought = false;
		SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		// The local false doubles as the default, so a purchase that was never recorded reads as
		// not bought.
		isBought = prefs.getBoolean(BOUGHT_AD_FREE_SUB_PREFS_KEY, isBought);
		StrictModeCompat.enableDefaultsIfOnMainThread();
		return isBought;
	}
	
	public void transitionFavoritePrefs() {
		/**
		 * Does the list of favorites (now a string in a string-set pref) need to be transitioned 
		 * from an old prefs setting that used a different favorite storage mechanism?
		 */
		
		final SharedPreferences prefs = AppCtxKt.getAppCtx().getSharedPreferences(CSPREFS_FILE, Context.MODE_PRIVATE);
		
		// The old data is a single string under PREF_PUBLISHERS_KEY, which parseStoredValue turns
		// into an array. A null or empty array means there is nothing to move.
		String[] stringArray = ListPreferenceMultiSelect.parseStoredValue(prefs.getString(PreferencesUtil.PREF_PUBLISHERS_KEY, ""));
		
		if (stringArray == null || stringArray.length <= 0) {
			// nothing is there to transfer
		}
		else {
			// convert the stored string to a string set, store it under the multi-select key
			// and clear the old value
			
			Set<String> stringSet = new HashSet<String>(Arrays.asList(stringArray));
			// Copying into a HashSet drops duplicates, so ["3","3","9"] becomes {"3","9"}. The set
			// write and the blanking of the old key go into one apply, so they are saved together.
			Editor editor = prefs.edit();
			editor.putStringSet(PREF_PUBLISHERS_MULTI_KEY, stringSet);
			editor.putString(PREF_PUBLISHERS_KEY, "");
			editor.apply();
		}
		
	}
	
	// listKind: 1 comic list, 2 preview list, 4 detail list, 5 publisher list
	private String getPrefsKey(int listKind, int lastAttempt) {
		
		// Stays null for any listKind other than 1, 2, 4 or 5, and for kind 5 with the attempted
		// selector, because no key exists for those cases.
		String result = null;
		
		switch(listKind) {
		case 1:
			// For example, getPrefsKey(1, LIST_LAST_ATTEMPTED_RETREIVAL) lands in this inner
			// switch and yields "LAST_LIST_ATTEMPT_DATE".
			switch(lastAttempt) {
			case LIST_LAST_ACTUAL_RETRIEVAL:
				result = PREFS_LAST_COMIC_LIST_DATE_PREFS_KEY;
				break;
			case LIST_LAST_ATTEMPTED_RETREIVAL:
				result = PREFS_LAST_COMIC_LIST_ATTEMPT_DATE_PREFS_KEY;
				break;
			}
			break;
		case 2:
			switch(lastAttempt) {
			case LIST_LAST_ACTUAL_RETRIEVAL:
				result = PREFS_LAST_PREVIEW_LIST_DATE_PREFS_KEY;
				break;
			case LIST_LAST_ATTEMPTED_RETREIVAL:
				result = PREFS_LAST_PREVIEW_LIST_ATTEMPT_DATE_PREFS_KEY;
				break;
			}
			break;
		case 4:
			switch(lastAttempt) {
			case LIST_LAST_ACTUAL_RETRIEVAL:
				result = PREFS_LAST_DETAIL_LIST_DATE_PREFS_KEY;
				break;
			case LIST_LAST_ATTEMPTED_RETREIVAL:
				result = PREFS_LAST_DETAIL_LIST_ATTEMPT_DATE_PREFS_KEY;
				break;
			}
			break;
		case 5:
			if (LIST_LAST_ACTUAL_RETRIEVAL == lastAttempt) {
				result = PREFS_LAST_PUBLISHER_LIST_DATE_PREFS_KEY;
			}
			break;
		}
		return result;
	}
}
