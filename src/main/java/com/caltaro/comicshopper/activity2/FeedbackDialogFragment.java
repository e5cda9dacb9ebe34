/*
 * Shows a two-item feedback dialog: the first item rates the app, the second opens email feedback,
 * and each choice records a tracking event. onCreate fills the item labels before onCreateDialog
 * hands them to the list. The first label switches to store-specific rating text when a known
 * store is detected.
 */
package com.caltaro.comicshopper.activity2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.caltaro.comicshopper.util.AppStoreInfo;
import com.caltaro.comicshopper.util.BuildInfo;
import com.caltaro.comicshopper.util.EmailAuthorHelper;
import com.caltaro.comicshopper.util.RateAppHelper;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper1.R;

public class FeedbackDialogFragment extends DialogFragment {
    public static FeedbackDialogFragment newInstance() {
        return new FeedbackDialogFragment();
    }

    /**
     * Labels in the order the listener expects: index 0 is rating and index 1 is email.
     */
    final CharSequence[] feedbackSelection = new String[2];
    private final DialogInterface.OnClickListener listener =
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                FragmentActivity activity = getActivity();
                // The 'which' argument contains the index position
                // of the selected item
                if (which == 0) {
                    // Rate app
                    RateAppHelper.rateApp(activity);
                    TrackingUtil.recordEvent("RateApp", null);

                } else if (1 == which) {
                    // Email based feedback
                    EmailAuthorHelper.emailAuthor(activity);
                    TrackingUtil.recordEvent("EmailAuthor", null);
                } else {
                    // Any other index only echoes the number back in a second dialog.
                    new AlertDialog.Builder(activity).setMessage("You selected: " + which).show();
                }
            }
        };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        feedbackSelection[0] = resources.getString(R.string.feedback_choice_0);
        feedbackSelection[1] = resources.getString(R.string.feedback_choice_1);
        String discountText = null;
        // Checked in the order Nook, Amazon, Play, so a device that matches several gets the
        // first; any other store keeps the default label.
        if (BuildInfo.isNook() || AppStoreInfo.AppStoreId.Nook.equals(AppStoreInfo.appStoreId)) {
            discountText = resources.getString(R.string.feedback_rate_app_nook);
        } else if (BuildInfo.isKindle() || AppStoreInfo.AppStoreId.Amazon.equals(AppStoreInfo.appStoreId)) {
            discountText = resources.getString(R.string.feedback_rate_app_amazon);
        } else if (AppStoreInfo.AppStoreId.Play.equals(AppStoreInfo.appStoreId)) {
            discountText = resources.getString(R.string.feedback_rate_app);
        }
        if (null != discountText) {
            // change the color, or otherwise emphasize ourselves with HTML
            Spanned spanned = Html.fromHtml(discountText);
            feedbackSelection[0] = spanned.toString();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Reads feedbackSelection as onCreate left it, since onCreate runs earlier in the fragment
        // lifecycle.
        Dialog dialog = new AlertDialog.Builder(getActivity())
            .setIcon(android.R.drawable.ic_menu_send)
            .setTitle(R.string.feedback_dialog_title)
            .setItems(feedbackSelection, listener)
            .create();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning to the dialog logs another view and event.
        TrackingUtil.recordPageView();
        TrackingUtil.recordEvent("FeedbackDialogFragment", null);
    }

}
