/*
 * Shows the settings screen from an XML preference resource and reacts to user actions on it. Once
 * the view exists, onViewCreated registers this fragment as click listener for the rate, share,
 * report and about entries, and as change listener for the theme list; entries missing from the
 * resource are skipped. Clicks are sent by key to helper calls or to the about dialog. A theme
 * change is applied to the whole app as the default night mode.
 */
package com.lanberia.app.exchangerate.fragment.setttings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.utils.Log;
import com.lanberia.app.exchangerate.utils.Utils;

public class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    public static final String LOG_TAG = SettingsFragment.class.getSimpleName();

    /**
     * Inflates the about layout with no parent, since the dialog supplies its own container,
     * writes a fixed text into its version view and shows the dialog. It returns early with an
     * error log when the fragment has no context because it is detached.
     */
    public final void showAboutDialog() {
        Context context = getContext();
        if (context == null) {
            Log.e(LOG_TAG, "showAboutDialog - context is null");
            return;
        }

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_about, null, false);
        AppCompatTextView dialogVersion = dialogView.findViewById(R.id.about_dialog_version);
        dialogVersion.setText("3.1.1");
        new MaterialAlertDialogBuilder(context)
                .setView(dialogView)
                .show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey, when given, makes a nested screen of the resource the root instead of the whole
        // file.
        setPreferencesFromResource(R.xml.settings_preferences, rootKey);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // findPreference searches the inflated hierarchy by key and gives null for keys the
        // resource lacks, hence each null check.
        Preference ratePref = findPreference(KeyString.KEY_PREF_RATE_ON_STORE);
        if (ratePref != null) {
            ratePref.setOnPreferenceClickListener(this);
        }

        Preference sharePref = findPreference(KeyString.KEY_PREF_SHARE);
        if (sharePref != null) { sharePref.setOnPreferenceClickListener(this); }

        Preference reportPref = findPreference(KeyString.KEY_PREF_REPORT_TO_ME);
        if (reportPref != null) {
            reportPref.setOnPreferenceClickListener(this);
        }

        Preference aboutPref = findPreference(KeyString.KEY_PREF_ABOUT);
        if (aboutPref != null) {
            aboutPref.setOnPreferenceClickListener(this);
        }

        ListPreference themePref = findPreference(KeyString.KEY_PREF_THEME);
        if (themePref != null) {
            themePref.setOnPreferenceChangeListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // A switch on a string needs a non-null key; that holds because this listener is attached
        // only to the keyed entries above. Any other key does nothing.
        switch (preference.getKey()) {
            case KeyString.KEY_PREF_RATE_ON_STORE:
                Utils.rateOnStore(getContext());
                break;
            case KeyString.KEY_PREF_SHARE:
                Utils.share(getContext());
                break;
            case KeyString.KEY_PREF_REPORT_TO_ME:
                Utils.report(getContext());
                break;
            case KeyString.KEY_PREF_ABOUT:
                showAboutDialog();
                break;
        }
        // Returning false leaves the click unconsumed, so the preference's own click handling,
        // such as an intent set on it, still runs afterwards.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Log.d(LOG_TAG, "onPreferenceChange - newValue: " + newValue);
        // Only the theme entry is handled; any other key goes straight to returning true.
        switch (preference.getKey()) {
            case KeyString.KEY_PREF_THEME:
                try {
                    // The list value is converted to text and then to an int; for example "2"
                    // becomes night mode 2. A non-numeric value throws, and the error is caught
                    // and logged, so the current mode stays unchanged.
                    AppCompatDelegate.setDefaultNightMode(Integer.parseInt(String.valueOf(newValue)));
                } catch (Exception e) {
                    Log.e(LOG_TAG, "onPreferenceChange - KEY_PREF_THEME", e);
                }
                break;
        }
        // return true so preference is updated
        return true;
    }
}
