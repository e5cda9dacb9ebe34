package com.caltaro.comicshopper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.caltaro.comicshopper.ComicShopperApp;

public class RateAppHelper {

	
	public static boolean rateApp(Activity fromActivity) {
		
		ComicShopperApp app = (ComicShopperApp) fromActivity.getApplication();
		Intent intent = null;
		try {
			// Computed before the store checks. If the package lookup fails here, the outer catch
			// only logs, and no toast is shown.
			String uri = getMarketDetailsUri(app);

			// if we're running on a Nook, use the B&N store
			if (BuildInfo.isNook() || AppStoreInfo.AppStoreId.Nook.equals(AppStoreInfo.appStoreId)) {
				intent = new Intent();
				intent.setAction("com.bn.sdk.shop.details");
				String detailsEan = "2940043912954";
				intent.putExtra("product_details_ean", detailsEan);
			}
			else if (BuildInfo.isKindle() || AppStoreInfo.AppStoreId.Amazon.equals(AppStoreInfo.appStoreId)) {
				try {
					PackageInfo pi = AppUtil.getPackageInfo();
					uri = "http://www.amazon.com/gp/mas/dl/android?p=" + pi.packageName + "/ref=mas_pm_comic_shopper";
					
					intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(uri));
				}
				catch (NameNotFoundException nnfe) {
					Log.e("ComicShopper1", nnfe.toString());
				}
			}
			else {
				intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(uri));
			}
			if ( intent != null) {
				// open the store as its own document rather than inside this task
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				try {
					fromActivity.startActivity(intent);
					TrackingUtil.recordEvent("RatingApp", null);
					return true;
				}
				catch (ActivityNotFoundException anfe) {
					Log.e("ComicShopper1", anfe.toString());
					Toast.makeText(fromActivity, "Can't connect to the store", Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(fromActivity, "Can't connect to the store", Toast.LENGTH_LONG).show();
			}
		} catch (NameNotFoundException nnfe) {
			Log.e("ComicShopper1", nnfe.toString());
		}
		return false;
	}
	
	public static String getMarketDetailsUri(ComicShopperApp app) throws NameNotFoundException {
		PackageInfo pi = getPackageInfo(app);
		String uri = "market://details?id=" + pi.packageName;
		return uri;
	}
	public static PackageInfo getPackageInfo(ComicShopperApp app) throws NameNotFoundException {
		// Looks up the running app's own package name, so the result always describes this app.
		PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
		return pi;
	}
}
