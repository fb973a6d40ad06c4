// Stand-in for the Unity Ads SDK's UnityAds (com.unity3d.ads), not the real SDK: no ad network and no
// network calls, nothing is shown. It keeps whether it was initialised and its listeners. Once it is
// initialised every placement is ready; the listeners hear onUnityAdsReady (posted on the main
// looper) for each placement it knows of when it is initialised, for a placement first named after
// that, and for a placement again after its ad was shown. show() tells the listeners start and then
// finish (COMPLETED), or an error when it is not initialised.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class UnityAds {
    private static final Set<IUnityAdsListener> listeners = new CopyOnWriteArraySet<>();
    private static final Set<String> placements = new LinkedHashSet<>();
    private static boolean initialized = false;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        if (initialized) {
            return;
        }
        initialized = true;
        for (String placementId : placements) {
            announceReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        if (placements.add(placementId) && initialized) {
            announceReady(placementId);
        }
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "show - not initialized: " + placementId);
            }
            return;
        }
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsStart(placementId);
        }
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
        announceReady(placementId);
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    private static void announceReady(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public enum UnityAdsError {
        NOT_INITIALIZED
    }

    public enum FinishState {
        COMPLETED
    }
}
