/*
 * Drives the main activity's drawer by calling its item handler directly with the real menu items,
 * then checks which fragment fills the content area or which intent was started. The screen chosen
 * last must come back after the activity is recreated, and the settings, rate and share items must
 * start the settings activity, a store view and a send chooser.
 */
package com.lanberia.app.exchangerate;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.activity.SettingsActivity;
import com.lanberia.app.exchangerate.fragment.chart.ChartsFragment;
import com.lanberia.app.exchangerate.fragment.converter.ConverterFragment;
import com.lanberia.app.exchangerate.fragment.favourite.FavouriteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Uses the menu the drawer view inflated, so the handler gets items with the ids it switches
     * on.
     */
    private static MenuItem item(MainActivity activity, int id) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        return navigationView.getMenu().findItem(id);
    }

    private static Object shown(MainActivity activity) {
        // executePendingTransactions returns false once nothing is left to run; until then the
        // looper is idled, so a replace posted by the handler is committed before the fragment is
        // read.
        TestSupport.waitFor(() -> !activity.getSupportFragmentManager().executePendingTransactions());
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    @Test
    public void drawerItemsSwitchScreensAndTheScreenSurvivesRecreation() {
        TestSupport.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof ConverterFragment);

        activity.onNavigationItemSelected(item(activity, R.id.nav_charts));
        assertTrue(shown(activity) instanceof ChartsFragment);
        activity.onNavigationItemSelected(item(activity, R.id.nav_favourites));
        assertTrue(shown(activity) instanceof FavouriteFragment);
        activity.onNavigationItemSelected(item(activity, R.id.nav_converter));
        assertTrue(shown(activity) instanceof ConverterFragment);

        activity.onNavigationItemSelected(item(activity, R.id.nav_charts));
        // After recreation the kept index must be 1, the charts screen chosen just before, and the
        // restored content must be the charts fragment rather than the converter the activity
        // starts on.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertEquals(1, recreated.currentIndex);
        assertTrue(shown(recreated) instanceof ChartsFragment);
    }

    @Test
    public void settingsRateAndShareSendTheirIntents() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.onNavigationItemSelected(item(activity, R.id.nav_settings));
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.onNavigationItemSelected(item(activity, R.id.nav_rate));
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link must end with the app id as its query value.
        assertTrue(rate.getDataString().endsWith("id=" + BuildConfig.APPLICATION_ID));

        activity.onNavigationItemSelected(item(activity, R.id.nav_share));
        // Share starts a chooser; the send intent it offers is carried in its EXTRA_INTENT extra,
        // and that intent's text must contain the app id.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(BuildConfig.APPLICATION_ID));
    }
}
