package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubs.BannerBar;

/**
 * Stand-in for the Amazon Mobile Ads SDK (not served here): an orange banner bar. A load is
 * answered through the listener on the main looper; a destroyed view answers no more.
 */
public class AdLayout extends BannerBar {
	
	public final AdSize adSize;
	public AdTargetingOptions targeting = null;
	private AdListener listener = null;
	
	public AdLayout( Context context, AdSize size )
	{
		super(context, 0xFFFF9900);
		adSize = size;
	}
	
	public void setListener( AdListener adListener ) { listener = adListener; }
	public void destroy() { listener = null; }
	
	public void loadAd( AdTargetingOptions options )
	{
		targeting = options;
		// Every load succeeds in this stub; the real SDK can report a failed fetch.
		new Handler(Looper.getMainLooper()).post(() -> { if ( listener != null ) listener.onAdLoaded(); });
	}
}
