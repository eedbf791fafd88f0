package com.google.android.gms.ads.doubleclick;

import android.location.Location;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): an interstitial request, keeping the
 * location it was built with.
 */
public class PublisherAdRequest {
	
	public static final String DEVICE_ID_EMULATOR = "emulator";
	
	public final Location location;
	
	private PublisherAdRequest( Location location )
	{
		this.location = location;
	}
	
	public static class Builder {
		
		private Location location = null;
		
		/**
		 * Ignored here; the real builder registers a test device.
		 */
		public Builder addTestDevice( String deviceId ) { return this; }
		public Builder setLocation( Location location ) { this.location = location; return this; }
		public PublisherAdRequest build() { return new PublisherAdRequest(location); }
	}
}
