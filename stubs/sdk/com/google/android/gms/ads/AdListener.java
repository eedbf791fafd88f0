package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): the listener of a banner or an
 * interstitial. Each callback does nothing unless overridden.
 */
public abstract class AdListener {
	
	public void onAdLoaded() {}
	public void onAdFailedToLoad( int errorCode ) {}
	public void onAdOpened() {}
	public void onAdClosed() {}
	public void onAdLeftApplication() {}
}
