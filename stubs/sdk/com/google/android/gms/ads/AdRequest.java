package com.google.android.gms.ads;

import android.location.Location;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): a banner request, keeping the
 * location it was built with.
 */
public class AdRequest {
	
	public static final String DEVICE_ID_EMULATOR = "emulator";
	
	public final Location location;
	
	private AdRequest( Location location )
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
		public AdRequest build() { return new AdRequest(location); }
	}
}
