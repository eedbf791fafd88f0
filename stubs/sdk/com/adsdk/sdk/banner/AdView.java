package com.adsdk.sdk.banner;

import android.content.Context;

import com.adsdk.sdk.AdListener;

import stubs.BannerBar;

/**
 * Stand-in for the MobFox SDK (not served here): a green banner bar that loads by itself once it
 * is attached, answering through the listener on the main looper.
 */
public class AdView extends BannerBar {
	
	public final String publisherID;
	private AdListener listener = null;
	
	public AdView( Context context, String requestURL, String publisherID, boolean includeLocation, boolean animation )
	{
		super(context, 0xFF2E7D32);
		this.publisherID = publisherID;
	}
	
	public void setAdListener( AdListener adListener ) { listener = adListener; }
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		post(() -> { if ( listener != null ) listener.onAdLoaded(); });
	}
}
