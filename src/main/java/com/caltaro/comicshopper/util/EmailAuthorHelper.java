/*
 * Opens the device's mail composer with a fixed recipient and subject, and a body footer naming
 * the app version and the store it was installed from. It returns whether a mail app accepted the
 * intent.
 */
package com.caltaro.comicshopper.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class EmailAuthorHelper {
    public static boolean emailAuthor(Activity activity) {
        StringBuilder stringBuilder = new StringBuilder();
        // The leading blank lines leave space for the user's own text above the footer, which
        // reads "--- Comic Shopper Version <versionName> From <storeDisplayName>".
        stringBuilder.append("\n\n\n --- Comic Shopper").append(" Version ").append(AppUtil.getVersionName());
        stringBuilder.append(" From ").append(AppStoreInfo.appStoreId.storeDisplayName);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@author.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Comic Shopper Android App");
        emailIntent.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());
        emailIntent.setType("text/plain");
        // The feedback event is recorded only after startActivity succeeds. If no activity can
        // handle ACTION_SEND, the user sees a toast and the method returns false.
        try {
            activity.startActivity(emailIntent);
            TrackingUtil.recordEvent("FeedbackSent", null);
            return true;
        } catch (ActivityNotFoundException ex) {
            Log.e("ComicShopper1", ex.toString());
            Toast.makeText(activity, "Can't send feedback at this time", Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
