package com.android.vy;

/**
 * GdtAdManager under the provider name that AdSwitchUtils.Ads.configID looks up
 * ("com.android.vy.Z" + Ads.Qq.name()); it logs as "ZQq".
 */
public class ZQq extends GdtAdManager {
}
