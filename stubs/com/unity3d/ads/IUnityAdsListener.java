// Stand-in for the Unity Ads SDK's IUnityAdsListener (com.unity3d.ads), not the real SDK: what
// UnityAds tells its listeners.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
