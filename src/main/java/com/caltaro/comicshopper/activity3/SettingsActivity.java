/*
 * Shows the settings screen: it inflates the layout through view binding, adds the up arrow, and
 * puts a SettingsFragment into settings_container on first creation.
 */
package com.caltaro.comicshopper.activity3;

import android.os.Bundle;

import com.caltaro.comicshopper1.R;
import com.caltaro.comicshopper1.databinding.ActivitySettingsBinding;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Hosts SettingsFragment, the preference screen.
 */
@AndroidEntryPoint
public class SettingsActivity extends Hilt_SettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingsBinding binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // On recreation the fragment manager restores the fragment by itself; replacing it again
        // would throw away the restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }
}
