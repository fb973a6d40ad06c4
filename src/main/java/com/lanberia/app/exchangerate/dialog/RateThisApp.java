/*
 * Keeps its own private preferences file with the first start time, the start count and an opt-out
 * flag. onCreate updates the counters on each start, and shouldShowRateDialog compares them with
 * the static config. showRateDialogIfNeeded builds a three-button dialog only when that check
 * passes. init has to run before a check for its thresholds to count.
 */
package com.lanberia.app.exchangerate.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.utils.Utils;

import java.util.concurrent.TimeUnit;

/**
 * Asks for a rating once the app was installed for some days and started some times. Rating or
 * "no thanks" stops the prompt; "later" asks again at a later start.
 */
public class RateThisApp {

    public static final String PREF_NAME = "rate_this_app";
    public static final String KEY_INSTALL_DATE = "install_date";
    public static final String KEY_LAUNCH_TIMES = "launch_times";
    public static final String KEY_OPT_OUT = "opt_out";

    /**
     * By default the prompt needs 7 days since the first start and 10 starts; init replaces this
     * for every later check.
     */
    public static Config config = new Config(7, 10);

    public static class Config {
        public final int installDays;
        public final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    public static void init(Config value) {
        config = value;
    }

    /**
     * Call at each start: keeps the first start's date and counts the starts.
     */
    public static void onCreate(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Zero means no date is stored yet, so only the first start writes one and later starts
        // never move it.
        if (preferences.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        // One apply writes both the date and the new count together.
        editor.putInt(KEY_LAUNCH_TIMES, preferences.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // The opt-out flag beats both thresholds.
        if (preferences.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        // If onCreate never ran, the stored date is 0, installedFor is the whole current epoch
        // time, and only the start count decides. Worked example with the defaults: 10 starts on
        // day 7 shows the dialog, but 9 starts on day 30 does not.
        long installedFor = System.currentTimeMillis() - preferences.getLong(KEY_INSTALL_DATE, 0);
        return preferences.getInt(KEY_LAUNCH_TIMES, 0) >= config.launchTimes
                && installedFor >= TimeUnit.DAYS.toMillis(config.installDays);
    }

    public static void showRateDialogIfNeeded(Context context) {
        if (!shouldShowRateDialog(context)) {
            return;
        }
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    Utils.rateOnStore(context);
                    stopPrompt(context);
                })
                .setNeutralButton(R.string.rate_later, null)
                .setNegativeButton(R.string.rate_no_thanks, (dialog, which) -> stopPrompt(context))
                .show();
    }

    public static void stopPrompt(Context context) {
        getPreferences(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
