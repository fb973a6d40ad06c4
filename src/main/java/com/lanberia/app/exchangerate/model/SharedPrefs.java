/*
 * Reads and writes the persisted settings and screen state through one lazily created instance.
 * Each getter falls back when its key is absent: settings to Constants or DateTimeUtils values,
 * and access key and rate flag to Config.makeDefault. Countries go through JsonHelper, serialized
 * on save and parsed on read. Each write uses apply, so later reads see the new value at once
 * while the disk write happens in the background. The converter, charts and favourites each keep
 * their own keys, so choosing a country on one screen leaves the others unchanged.
 */
package com.lanberia.app.exchangerate.model;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lanberia.app.exchangerate.App;
import com.lanberia.app.exchangerate.constants.Constants;
import com.lanberia.app.exchangerate.constants.KeyString;
import com.lanberia.app.exchangerate.entity.Config;
import com.lanberia.app.exchangerate.entity.Country;
import com.lanberia.app.exchangerate.utils.DateTimeUtils;
import com.lanberia.app.exchangerate.utils.JsonHelper;

import java.util.ArrayList;

/**
 * App settings and saved state, kept in the default preferences, the same ones the settings screen
 * writes. Countries are stored as JSON.
 */
public class SharedPrefs {

    public static SharedPrefs instance;

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Read from the running App each time, so a new App instance gets its own preferences.
     */
    public final SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.self());
    }

    public final Country getCountry(String key) {
        // An absent key hands null to JsonHelper.jsonToCountry, and the caller gets whatever it
        // returns for that.
        return JsonHelper.jsonToCountry(getPreferences().getString(key, null));
    }

    public final void saveCountry(String key, Country country) {
        getPreferences().edit().putString(key, JsonHelper.countryToJson(country)).apply();
    }

    // Settings

    public int getDefaultNightMode() {
        // The theme is stored as a string and parsed to an int here; a stored value that is not a
        // number makes parseInt throw NumberFormatException.
        return Integer.parseInt(getPreferences().getString(KeyString.KEY_PREF_THEME, Constants.DEFAULT_THEME));
    }

    public String getDateFormat() {
        return getPreferences().getString(KeyString.KEY_PREF_DATE_FORMAT, DateTimeUtils.DATE_FORMAT_DEFAULT);
    }

    // Remote config

    public Config getConfig() {
        return JsonHelper.getConfig(getPreferences().getString(KeyString.KEY_CONFIG, null));
    }

    public void saveConfig(Config config) {
        getPreferences().edit().putString(KeyString.KEY_CONFIG, JsonHelper.toJson(config)).apply();
    }

    public String getAccessKey() {
        // The default is built from Config.makeDefault on each read that finds no saved key; after
        // saveAccessKey, the saved key wins.
        return getPreferences().getString(KeyString.KEY_ACCESS, Config.makeDefault().getAccessKey());
    }

    public void saveAccessKey(String accessKey) {
        getPreferences().edit().putString(KeyString.KEY_ACCESS, accessKey).apply();
    }

    public void saveIntersAdsEnable(boolean enable) {
        getPreferences().edit().putBoolean(KeyString.KEY_ENABLE_INTERS_ADS, enable).apply();
    }

    public long getTimeOneShow() {
        return getPreferences().getLong(KeyString.KEY_TIME_ONE_SHOW, Constants.TIME_ONE_SHOW);
    }

    public void saveTimeOneShow(long time) {
        getPreferences().edit().putLong(KeyString.KEY_TIME_ONE_SHOW, time).apply();
    }

    public int getVersionCode() {
        // This falls back to the version code in Constants, so reads before the first save return
        // that constant.
        return getPreferences().getInt(KeyString.KEY_VERSION_CODE, Constants.VERSION_CODE);
    }

    public void saveVersionCode(int versionCode) {
        getPreferences().edit().putInt(KeyString.KEY_VERSION_CODE, versionCode).apply();
    }

    public boolean isRateThisApp() {
        return getPreferences().getBoolean(KeyString.KEY_RATE_THIS_APP, Config.makeDefault().isRateThisApp());
    }

    public void saveRateThisApp(boolean rateThisApp) {
        getPreferences().edit().putBoolean(KeyString.KEY_RATE_THIS_APP, rateThisApp).apply();
    }

    public void saveAdsPlatform(String platform) {
        getPreferences().edit().putString(KeyString.KEY_ADS_PLATFORM, platform).apply();
    }

    // Ads

    public long getLastTimeShowAds() {
        // Returns 0 until a time is saved, which is as far before now as a timestamp can be.
        return getPreferences().getLong(KeyString.KEY_LAST_TIME_DISPLAY_ADS, 0L);
    }

    public void saveLastTimeShowAds(long time) {
        getPreferences().edit().putLong(KeyString.KEY_LAST_TIME_DISPLAY_ADS, time).apply();
    }

    // Converter

    public Country getSourceCountryForConverter() {
        return getCountry(KeyString.KEY_COUNTRY_SOURCE);
    }

    public void saveSourceCountryForConverter(Country country) {
        saveCountry(KeyString.KEY_COUNTRY_SOURCE, country);
    }

    public Country getTargetCountryForConverter() {
        return getCountry(KeyString.KEY_COUNTRY_TARGET);
    }

    public void saveTargetCountryForConverter(Country country) {
        saveCountry(KeyString.KEY_COUNTRY_TARGET, country);
    }

    // Charts

    public Country getSourceCountryForCharts() {
        return getCountry(KeyString.KEY_CHART_COUNTRY_SOURCE);
    }

    public void saveSourceCountryForCharts(Country country) {
        saveCountry(KeyString.KEY_CHART_COUNTRY_SOURCE, country);
    }

    public Country getTargetCountryForCharts() {
        return getCountry(KeyString.KEY_CHART_COUNTRY_TARGET);
    }

    public void saveTargetCountryForCharts(Country country) {
        saveCountry(KeyString.KEY_CHART_COUNTRY_TARGET, country);
    }

    // Favourites

    public Country getSourceCountryForFavorite() {
        return getCountry(KeyString.KEY_FAVOURITE_COUNTRY_SOURCE);
    }

    public void saveSourceCountryForFavorite(Country country) {
        saveCountry(KeyString.KEY_FAVOURITE_COUNTRY_SOURCE, country);
    }

    public ArrayList<Country> getTargetCountriesForFavorite() {
        // The whole list is a single JSON string under one key.
        return JsonHelper.getCountries(getPreferences().getString(KeyString.KEY_FAVOURITE_COUNTRY_TARGET, null));
    }

    public void saveTargetCountriesForFavorite(ArrayList<Country> countries) {
        // Saving rewrites the whole list, so the order after a drag is kept as well as the
        // members.
        getPreferences().edit().putString(KeyString.KEY_FAVOURITE_COUNTRY_TARGET, JsonHelper.toJson(countries)).apply();
    }

    public Float getFavoriteSourceValue() {
        // Until a value is saved, the favourites source amount is 1.
        return getPreferences().getFloat(KeyString.KEY_FAVOURITE_VALUE_SOURCE, 1f);
    }

    public void saveFavoriteSourceValue(float value) {
        getPreferences().edit().putFloat(KeyString.KEY_FAVOURITE_VALUE_SOURCE, value).apply();
    }
}
