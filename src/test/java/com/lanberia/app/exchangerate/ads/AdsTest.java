package com.lanberia.app.exchangerate.ads;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.TestSupport;
import com.lanberia.app.exchangerate.activity.MainActivity;
import com.lanberia.app.exchangerate.constants.Constants;
import com.lanberia.app.exchangerate.model.SharedPrefs;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** Placements of the interstitials shown, as the ad network reports their start. */
    private final List<String> shown = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<MainActivity> controller;

    private void start() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    /** Switches the screen from the drawer and lets a delayed show run. */
    private void switchTo(int navId) {
        NavigationView navView = controller.get().findViewById(R.id.nav_view);
        controller.get().onNavigationItemSelected(navView.getMenu().findItem(navId));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void interstitialsShowAtMostOncePerTimeLimitAcrossStarts() {
        TestSupport.server();
        IUnityAdsListener listener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                shown.add(placementId);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }
        };
        UnityAds.addListener(listener);
        try {
            // A first start: the first screen (the converter) shows none, the next switch does.
            start();
            assertEquals(0, shown.size());
            long before = System.currentTimeMillis();
            switchTo(R.id.nav_charts);
            assertEquals(Collections.singletonList(controller.get().getString(R.string.unity_interstitial_id)), shown);
            long lastShow = SharedPrefs.getInstance().getLastTimeShowAds();
            assertTrue(lastShow >= before && lastShow <= System.currentTimeMillis());
            // Within the time limit: none.
            switchTo(R.id.nav_favourites);
            assertEquals(1, shown.size());

            // A new start reads the kept time back and takes the fetched config's limit: with the
            // last show longer ago than that limit (but not the default), the next switch shows one.
            TestSupport.waitFor(() -> SharedPrefs.getInstance().getTimeOneShow() != Constants.TIME_ONE_SHOW);
            long limit = SharedPrefs.getInstance().getTimeOneShow();
            assertTrue(2 * limit < Constants.TIME_ONE_SHOW);
            SharedPrefs.getInstance().saveLastTimeShowAds(System.currentTimeMillis() - 2 * limit);
            start();
            assertEquals(1, shown.size());
            switchTo(R.id.nav_charts);
            assertEquals(2, shown.size());

            // A start right after that show: none.
            start();
            switchTo(R.id.nav_charts);
            switchTo(R.id.nav_favourites);
            assertEquals(2, shown.size());
        } finally {
            UnityAds.removeListener(listener);
        }
    }
}
