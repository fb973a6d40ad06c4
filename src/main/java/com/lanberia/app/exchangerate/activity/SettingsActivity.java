/*
 * Shows the settings screen by placing a SettingsFragment in the activity's content area, with an
 * up arrow in the action bar that closes the activity.
 */
package com.lanberia.app.exchangerate.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanberia.app.exchangerate.fragment.setttings.SettingsFragment;

/**
 * Hosts the settings screen.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Only on a first start: after a recreation the fragment manager restores the fragment it
        // already holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just finishes this activity and returns to whatever started it, without building a
        // parent activity.
        finish();
        return true;
    }
}
