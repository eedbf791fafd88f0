package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.BannerBar;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): a blue banner bar. A load is answered
 * through the listener on the main looper; a destroyed view answers no more.
 */
public class AdView extends BannerBar {
	
	public AdSize adSize = null;
	public String adUnitId = null;
	public AdRequest request = null;
	public boolean paused = false;
	private AdListener listener = null;
	
	public AdView( Context context )
	{
		super(context, 0xFF1A73E8);
	}
	
	public void setAdSize( AdSize size ) { adSize = size; }
	public void setAdUnitId( String id ) { adUnitId = id; }
	public void setAdListener( AdListener adListener ) { listener = adListener; }
	public void pause() { paused = true; }
	public void resume() { paused = false; }
	public void destroy() { listener = null; }
	
	public void loadAd( AdRequest adRequest )
	{
		request = adRequest;
		// Every load succeeds here; the real view can call onAdFailedToLoad.
		new Handler(Looper.getMainLooper()).post(() -> { if ( listener != null ) listener.onAdLoaded(); });
	}
}
