/*
 * Holds the app settings that Gson maps from snake_case JSON keys, and offers a built-in default
 * set. It also writes every setting into the SharedPrefs singleton. The @Expose marks only take
 * effect when the Gson instance is built to require them. Otherwise every field is read by its
 * @SerializedName key.
 */
package com.lanberia.app.exchangerate.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanberia.app.exchangerate.constants.Constants;
import com.lanberia.app.exchangerate.model.SharedPrefs;

public class Config {

    @SerializedName("ads_platform")
    @Expose
    public String adsPlatform;
    @SerializedName("enable_inters_ads")
    @Expose
    public boolean enableIntersAds;
    @SerializedName("time_one_show")
    @Expose
    public long timeOneShow;
    @SerializedName("version_code")
    @Expose
    public int versionCode;
    @SerializedName("access_key")
    @Expose
    public String accessKey;
    @SerializedName("rate_this_app")
    @Expose
    public boolean rateThisApp;

    /**
     * Builds the fallback settings. Interstitial ads are off with a zero timeOneShow, the version
     * comes from Constants.VERSION_CODE, the rate prompt is on, the platform is
     * Constants.UNITY_ADS, and the access key is empty rather than null.
     */
    public static Config makeDefault() {
        Config config = new Config();
        config.accessKey = "";
        config.enableIntersAds = false;
        config.timeOneShow = 0;
        config.versionCode = Constants.VERSION_CODE;
        config.rateThisApp = true;
        config.adsPlatform = Constants.UNITY_ADS;
        return config;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public long getTimeOneShow() {
        return timeOneShow;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isEnableIntersAds() {
        return enableIntersAds;
    }

    public boolean isRateThisApp() {
        return rateThisApp;
    }

    /**
     * Stores the whole object through saveConfig, then stores each of the six fields through its
     * own setter on the same SharedPrefs instance. A field added to this class needs both its own
     * save call here and a matching SharedPrefs method.
     */
    public void saveConfig() {
        SharedPrefs.getInstance().saveConfig(this);
        SharedPrefs.getInstance().saveAccessKey(accessKey);
        SharedPrefs.getInstance().saveIntersAdsEnable(enableIntersAds);
        SharedPrefs.getInstance().saveTimeOneShow(timeOneShow);
        SharedPrefs.getInstance().saveVersionCode(versionCode);
        SharedPrefs.getInstance().saveRateThisApp(rateThisApp);
        SharedPrefs.getInstance().saveAdsPlatform(adsPlatform);
    }


    @Override
    public String toString() {
        // Prints all six settings, including the access key.
        return "Config{" +
                "enableIntersAds=" + enableIntersAds +
                ", timeOneShow=" + timeOneShow +
                ", versionCode=" + versionCode +
                ", accessKey='" + accessKey + '\'' +
                ", rateThisApp=" + rateThisApp +
                ", adsPlatform='" + adsPlatform + '\'' +
                '}';
    }
}
