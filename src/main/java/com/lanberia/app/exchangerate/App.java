/*
 * Holds the running Application in a static field that self() returns, and at startup applies the
 * saved night mode and passes three ad identifiers from string resources to AdsProvider.
 */
package com.lanberia.app.exchangerate;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.lanberia.app.exchangerate.ads.AdsProvider;
import com.lanberia.app.exchangerate.model.SharedPrefs;

/**
 * This is the Application class of application
 */

public class App extends Application {

    public static App mInstance;

    public static App self() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // self() returns null until this assignment runs.
        mInstance = this;
        AppCompatDelegate.setDefaultNightMode(SharedPrefs.getInstance().getDefaultNightMode());
        AdsProvider.setUnityKey(getString(R.string.unity_id), getString(R.string.unity_interstitial_id), getString(R.string.unity_banner_id));
    }

}
