package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Amazon Mobile Ads SDK (not served here): an interstitial. A load is answered
 * through the listener on the main looper; showing is refused until an ad is loaded, and reports
 * the ad dismissed.
 */
public class InterstitialAd {
	
	private AdListener listener = null;
	private boolean loaded = false;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public InterstitialAd( Context context ) {}
	
	public void setListener( AdListener adListener ) { listener = adListener; }
	
	public boolean loadAd()
	{
		mainHandler.post(() -> { loaded = true; listener.onAdLoaded(); });
		return true;
	}
	
	public boolean showAd()
	{
		if ( !loaded ) return false;
		loaded = false;
		// Dismissed at once here, unlike a real interstitial, which waits for the user.
		mainHandler.post(() -> listener.onAdDismissed());
		return true;
	}
}
