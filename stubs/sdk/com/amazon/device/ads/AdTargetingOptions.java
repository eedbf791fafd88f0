package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK (not served here): the targeting sent with a banner load.
 */
public class AdTargetingOptions {
	
	public boolean geoLocation = false;
	
	public AdTargetingOptions enableGeoLocation( boolean enable )
	{
		geoLocation = enable;
		return this;
	}
}
