package com.adsdk.sdk;

import android.content.Context;

/**
 * Stand-in for the MobFox SDK (not served here): keeps the request URL and publisher ID it is
 * set up with.
 */
public class AdManager {
	
	public final String requestURL;
	public final String publisherID;
	
	public AdManager( Context context, String requestURL, String publisherID, boolean includeLocation )
	{
		this.requestURL = requestURL;
		this.publisherID = publisherID;
	}
}
