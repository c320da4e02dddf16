package com.evnevex.musicalbum;

/**
 * Combines the ad show and load callbacks with loading, showing and enabling ads and banners in
 * their containers.
 */
public interface AdController extends AdShowCallback, AdLoadCallback {
	void loadAd(AdContainer adContainer, int adPosition, int adId);

	void loadBannerAd(BannerContainer bannerContainer, int bannerPosition, int bannerId);

	void setAdEnabled(AdContainer adContainer, boolean enabled);

	void setBannerEnabled(BannerContainer bannerContainer, boolean enabled);

	void showAd(AdContainer adContainer, int adPosition, int adId);

	void showAdWithLayout(AdContainer adContainer, boolean enabled, float dpHeight, int adWidth, int adHeight, int marginBottom);

	void showBannerAd(BannerContainer bannerContainer, int bannerPosition, int bannerId);

	void showBannerWithLayout(BannerContainer bannerContainer, boolean enabled, float dpHeight, int bannerWidth, int bannerHeight, int marginBottom);
}
