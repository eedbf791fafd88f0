package com.adsdk.sdk;

/**
 * Stand-in for the MobFox SDK (not served here): the listener of a banner.
 */
public interface AdListener {
	
	void onAdLoaded();
	void onAdFailedToLoad();
}
