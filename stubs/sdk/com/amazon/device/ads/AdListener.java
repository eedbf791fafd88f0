package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK (not served here): the listener of a banner or an
 * interstitial.
 */
public interface AdListener {
	
	void onAdLoaded();
	void onAdFailedToLoad( String error );
	void onAdDismissed();
}
