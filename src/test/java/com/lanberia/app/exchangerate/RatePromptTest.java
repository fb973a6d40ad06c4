/*
 * Checks when the rate prompt appears on starts of the main activity and how its three buttons
 * change later starts. Each start builds a fresh activity and reads the dialog it showed, if any,
 * while the prompt's preferences carry the kept state from one start to the next within a test.
 */
package com.lanberia.app.exchangerate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.dialog.RateThisApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /**
     * Kept so that the test can read intents started by the activity of the latest start.
     */
    private static MainActivity activity;

    private static Dialog start() {
        // Clears the last recorded dialog, so a null result means this start showed no prompt.
        ShadowDialog.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ShadowDialog.getLatestDialog();
    }

    private static void firstStartDaysAgo(int days) {
        // Moves the stored first-start time back by the given number of days, counted from now.
        RateThisApp.getPreferences(App.self()).edit().putLong(RateThisApp.KEY_INSTALL_DATE,
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)).commit();
    }

    @Test
    public void promptShowsOnTheFifthStartThreeDaysAfterTheFirstAndRateStopsIt() {
        TestSupport.server();
        for (int i = 0; i < 4; i++) {
            assertNull(start());
        }
        firstStartDaysAgo(2);
        // Two days after the first start, the fifth start still shows nothing; three days is
        // enough for the next start to show the prompt.
        assertNull(start());

        firstStartDaysAgo(3);
        AlertDialog dialog = (AlertDialog) start();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the started store intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());

        assertNull(start());
    }

    @Test
    public void laterAsksAgainAndNoThanksStops() {
        TestSupport.server();
        for (int i = 0; i < 4; i++) {
            start();
        }
        firstStartDaysAgo(3);
        AlertDialog dialog = (AlertDialog) start();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After Later the prompt shows again on the very next start; No thanks then turns it off,
        // so the check and a further start both find nothing.
        dialog = (AlertDialog) start();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RateThisApp.shouldShowRateDialog(App.self()));
        assertNull(start());
    }
}
