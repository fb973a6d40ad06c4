/*
 * Checks that settings choices take effect in the app and that the settings actions start the
 * expected intents or dialog. The theme and date format are changed on the settings fragment
 * itself, then a new main activity must show its converter date in the chosen format; the action
 * preferences are clicked and their started intents read back.
 */
package com.lanberia.app.exchangerate;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.activity.SettingsActivity;
import com.lanberia.app.exchangerate.fragment.setttings.SettingsFragment;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.lanberia.app.exchangerate.utils.DateTimeUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsFragment open(SettingsActivity activity) {
        // The settings fragment fills the content area only once its transaction runs, so the
        // looper is idled until it is there.
        TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void themeAndDateFormatTakeEffect() {
        SettingsFragment fragment = open(Robolectric.buildActivity(SettingsActivity.class).setup().get());

        ListPreference theme = fragment.findPreference("pref_theme");
        // setValue stores the choice but does not call the change listener, which is what applies
        // the night mode, so the listener is called by hand with the same value.
        theme.setValue("2");
        theme.callChangeListener("2");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Both the global mode and the value kept in the app's shared preferences must follow the
        // choice "2".
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SharedPrefs.getInstance().getDefaultNightMode());
        // The night mode is static: set back so that later tests' App start changes nothing.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        ListPreference dateFormat = fragment.findPreference("pref_date_format");
        // Checked through DateTimeUtils with a fixed UTC noon, so the result must read two-digit
        // day, two-digit month and four-digit year, joined by slashes.
        dateFormat.setValue(DateTimeUtils.DATE_FORMAT_1);
        DateTime day = new DateTime(2024, 3, 9, 12, 0, DateTimeZone.UTC);
        assertEquals("09/03/2024", DateTimeUtils.getDate(day));

        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView date = main.findViewById(R.id.converter_show_time);
        // The new activity's converter date must use the stored format, both as DateTimeUtils
        // prints the initial date and as the two-two-four digit pattern.
        assertEquals(DateTimeUtils.getDate(DateTimeUtils.initDateTime()), date.getText().toString());
        assertTrue(date.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
    }

    @Test
    public void actionsRateShareReportAndAbout() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = open(activity);

        fragment.<Preference>findPreference("pref_rate_on_store").performClick();
        // Rate must open a store view and share must open a chooser.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        fragment.<Preference>findPreference("pref_share").performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        fragment.<Preference>findPreference("pref_report_to_me").performClick();
        Intent report = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        // Report must open a mail composer through a mailto address.
        assertTrue(report.getDataString().startsWith("mailto:"));

        fragment.<Preference>findPreference("pref_about").performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog must be showing and its version field must hold the version string.
        assertEquals("3.1.1", ((TextView) about.findViewById(R.id.about_dialog_version)).getText().toString());
    }
}
