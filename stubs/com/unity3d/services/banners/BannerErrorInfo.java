// Stand-in for the Unity Ads SDK's BannerErrorInfo (com.unity3d.services.banners), not the real SDK:
// the type of a banner load failure; this stand-in's banners never fail, so none is made.
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
