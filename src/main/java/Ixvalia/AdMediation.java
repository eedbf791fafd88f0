/*
 * Shared static state for the ad rotation: the index of the banner network in use, each network's
 * publisher ID, and the limits and display times that decide when to switch networks;
 * supportingAdSystem tells whether a network has an ID worth trying.
 */
package Ixvalia;

/**
 * Mediation state and settings shared by IxvaliaAds. Banner networks are numbered 0 = Google,
 * 1 = Amazon, 2 = MobFox. The limits and display times may be replaced by the settings page at
 * AdMediationURL (see DownloadWebPageTask).
 */
public class AdMediation {
	
	public static int CurrentAdNetwork = 0;
	public static int FailCount = 0;
	public static int AdNetworksInCycle = 0;
	
	public static String googlePublisherID = null;
	public static String amazonPublisherID = null;
	public static String mobfoxPublisherID = null;
	public static String googleInterstitialID = null;
	public static String amazonInterstitialID = null;
	
	// The mediation settings page, served on this machine by the stand-in in stubs/mediation.
	public static String AdMediationURL = "http://127.0.0.1:8000/admediation.txt";
	
	// Banners shown from one network before switching to the next.
	public static int AD_SYSTEM_GOOGLE_LIMIT = 10;
	public static int AD_SYSTEM_AMAZON_LIMIT = 5;
	public static int AD_SYSTEM_MOBFOX_LIMIT = 5;
	
	// Seconds.
	public static int BANNER_AD_DISPLAY_TIME = 60;
	public static int INTERSTITIAL_DISPLAY_TIME = 180;
	
	// Interstitials shown from one network before switching to the next.
	public static int INTERSTITIAL_GOOGLE_LIMIT = 3;
	public static int INTERSTITIAL_AMAZON_LIMIT = 3;
	
	/**
	 * Only an ID that is neither null nor empty counts; any SystemID other than 0, 1 or 2 leaves
	 * PubID null and gives false, e.g. supportingAdSystem(3) is false whatever the IDs.
	 */
	public static boolean supportingAdSystem( int SystemID )
	{
		String PubID = null;
		if ( SystemID == 0 ) PubID = googlePublisherID;
		else if ( SystemID == 1 ) PubID = amazonPublisherID;
		else if ( SystemID == 2 ) PubID = mobfoxPublisherID;
		return ( (PubID != null) && !PubID.isEmpty() );
	}
}
