package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads SDK (not served here): keeps the app key; an empty key is
 * refused.
 */
public class AdRegistration {
	
	public static String appKey = null;
	
	public static void setAppKey( String key )
	{
		if ( (key == null) || key.isEmpty() ) throw new IllegalArgumentException("Amazon app key is empty");
		appKey = key;
	}
}
