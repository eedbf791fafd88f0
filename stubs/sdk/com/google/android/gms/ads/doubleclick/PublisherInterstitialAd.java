package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): an interstitial. A load is answered
 * through the listener on the main looper; showing a loaded ad reports it closed.
 */
public class PublisherInterstitialAd {
	
	public String adUnitId = null;
	public PublisherAdRequest request = null;
	private AdListener listener = null;
	private boolean loaded = false;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public PublisherInterstitialAd( Context context ) {}
	
	public void setAdUnitId( String id ) { adUnitId = id; }
	public void setAdListener( AdListener adListener ) { listener = adListener; }
	
	public void loadAd( PublisherAdRequest adRequest )
	{
		request = adRequest;
		mainHandler.post(() -> { loaded = true; listener.onAdLoaded(); });
	}
	
	public void show()
	{
		if ( !loaded ) return;
		loaded = false;
		// Closed at once here; a real interstitial stays up until the user closes it.
		mainHandler.post(() -> listener.onAdClosed());
	}
}
