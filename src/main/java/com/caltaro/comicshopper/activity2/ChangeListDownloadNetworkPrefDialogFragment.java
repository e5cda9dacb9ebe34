/*
 * Confirmation dialog that BaseActivity shows when a list download is requested on a network that
 * fails the check and the preference is not "Any". OK schedules the download anyway with type
 * "uf", Change Setting opens SettingsActivity, and Cancel only closes the dialog. Each time it
 * resumes, it records a page view and an event.
 */
package com.caltaro.comicshopper.activity2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.caltaro.comicshopper.activity3.SettingsActivity;
import com.caltaro.comicshopper.util.TrackingUtil;
import com.caltaro.comicshopper.work.RetrieveAllListsWorker;
import com.caltaro.comicshopper1.R;

public class ChangeListDownloadNetworkPrefDialogFragment extends DialogFragment {
    
	/**
	 * Takes no arguments, so recreating the fragment after a configuration change needs no saved
	 * bundle.
	 */
	public static DialogFragment newInstance() {
		return new ChangeListDownloadNetworkPrefDialogFragment();
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
            .setIconAttribute(android.R.attr.alertDialogIcon)
            .setTitle(R.string.change_list_download_network_settings_dialog_title)
            .setMessage(R.string.change_list_download_network_settings_dialog_message)
            .setPositiveButton(R.string.alert_dialog_ok, 
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Downloads despite the network mismatch, using the same "uf" type as
                        // BaseActivity.
                        retrieveList("uf");
                    }
                }
            )
            .setNeutralButton(R.string.alert_dialog_change_setting, 
                new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only opens the settings screen; no download is scheduled from this button.
                    final Intent settingsIntent = new Intent(getActivity(), 
                        SettingsActivity.class);
                    startActivity(settingsIntent);
                }
            }
            )
            .setNegativeButton(R.string.alert_dialog_cancel, 
                new DialogInterface.OnClickListener() {
                // Does nothing; closing the dialog on this button is AlertDialog's default
                // behaviour.
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            })
            .create();
   }

   @Override
   public void onResume() {
       super.onResume();
       TrackingUtil.recordPageView();
       TrackingUtil.recordEvent("ChangeListDownloadNetworkPrefDialogFragment", null);
   }

   /**
    * Mirrors BaseActivity.retrieveList but uses the fragment's context. It records the same
    * "RetrieveListRequested" event before scheduling the work.
    */
   void retrieveList(final String type) {
       TrackingUtil.recordEvent("RetrieveListRequested", null);
       RetrieveAllListsWorker.scheduleWork(getContext(), type);
   }
}
