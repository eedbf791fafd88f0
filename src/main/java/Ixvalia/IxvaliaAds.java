/*
 * Drives banner and interstitial ads from the Google, Amazon and MobFox SDKs through static state
 * shared with AdMediation, whose CurrentAdNetwork selects the banner network (0, 1 or 2).
 * buildAdView stores the activity and layout, counts the supported networks, creates listeners and
 * builds the view for the current network; periodic refreshAds calls then either reload that
 * banner or, once its per-network count reaches the limit, call resizeAds(true) to tear it down
 * and build the next network's view. Load and failure callbacks feed adLoaded, adFailed and
 * reserveAdSpace, which update counters and timestamps and pass a pixel height to
 * nativeReserveAdSpace. Interstitials are set up separately by setupInterstitials;
 * loadInterstitial prefetches shortly before one is due, and showInterstitial displays it once
 * readyForInterstitial allows it. All timing is in whole seconds of uptime from timeInSeconds, and
 * buildAdView or setupInterstitials must run before any method that uses the activity.
 */
package Ixvalia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsdk.sdk.AdManager;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class IxvaliaAds {		
	
	/**
	 * Current Google banner view, or null when Google isn't current or after deleteAdBanners;
	 * isActiveAdSystem(0) tests this field.
	 */
	private static AdView googleAdView = null;
	/**
	 * Built by updateGoogleAdRequest and reused for every Google banner load; it carries a
	 * location only if one was passed in.
	 */
	private static AdRequest googleAdRequest = null;
	private static AdListener googleAdListener = null;
	
	/**
	 * Amazon banner view, sized by orientation in rebuildAdView and nulled by deleteAdBanners.
	 */
	private static AdLayout amazonAdView = null;
	/**
	 * Amazon targeting with geolocation on, passed to every Amazon banner load.
	 */
	private static AdTargetingOptions amazonAdRequest = null;
	private static AmazonAdListener amazonAdListener = null;
	
	/**
	 * MobFox banner view; rebuildAdView builds it with its request URL and adds it to the layout.
	 */
	private static com.adsdk.sdk.banner.AdView mobfoxAdView = null;
	private static com.adsdk.sdk.AdListener mobfoxAdListener = null;
	private static com.adsdk.sdk.AdManager mManager = null;
    
	/**
	 * Set by buildAdView and setupInterstitials; isPortrait, canFit and every view constructor
	 * dereference it, so calling them earlier throws NullPointerException.
	 */
	private static Activity myActivity = null;
	/**
	 * Layout every banner is added to, anchored at its bottom edge.
	 */
	private static RelativeLayout ParentLayout = null;
	
	/**
	 * Uptime second of the last banner request; refreshAds skips requests until
	 * BANNER_AD_DISPLAY_TIME has passed since it, and adFailed moves it back to retry sooner.
	 */
	private static long TimeOfLastAdRefresh = 0;
	/**
	 * Uptime second of the last loaded banner, also set by setupInterstitials; interstitials are
	 * held back until INTERSTITIAL_DISPLAY_TIME has passed since it.
	 */
	private static long TimeOfLastAdDisplay = 0;
	
    /**
     * Pixel height last sent from the measuring paths; reset to 0 by each rebuild.
     */
    private static int AdReservedSize = 0;
    /**
     * Largest height measured since the last rebuild; half of it is the floor used when a
     * measurement fails.
     */
    private static int LargestAdSize = 0;
    
    /**
     * Banners loaded from the current network, compared with that network's AD_SYSTEM_*_LIMIT in
     * refreshAds; reset on each network switch.
     */
    private static long NumberOfAdsFromCurrentUnit = 0;
    /**
     * Interstitials closed or failed on the current interstitial network; compared with
     * INTERSTITIAL_*_LIMIT before rotating.
     */
    private static long InterstitialsFromCurrentNetwork = 0;
    
    /**
     * When false, re-enabling banners in refreshAds locks the activity to portrait.
     */
    public static boolean runningOnTablet = false;
    
    /**
     * Set true only at the end of buildAdView; resizeAds, checkAdHeight, setAdsLocation and
     * refreshAds do nothing for banners until then.
     */
    public static boolean BannerAdsPossible = false;
    /**
     * True after deleteAdBanners; rebuildAdView clears it once a view has been added.
     */
    public static boolean BannerAdsDisabled = false;
    /**
     * When set, refreshAds removes banners and reserves 0 pixels, and resizeAds no longer
     * rebuilds.
     */
    public static boolean Interstitial_ONLY = false;
    /**
     * Set by adFailed after repeated banner failures; it lets loadInterstitial prefetch and times
     * interstitials from the last banner.
     */
    public static boolean Interstitial_BACKUP = false;
    
    /**
     * Interstitial network in use: 0 for Google, 1 for Amazon; setupInterstitials starts on 1 when
     * no Google ID is given.
     */
    public static int CurrentInterstitialNetwork = 0;
    private static PublisherInterstitialAd _googleInterstitialAd = null;
	private static InterstitialAd _amazonInterstitialAd = null;
	private static PublisherAdRequest  _googleInterstitialRequest = null;
	
	/**
	 * True while a load is in flight; with InterstitialAdReady false as well, loadInterstitial may
	 * start a new request.
	 */
	private static boolean InterstitialAdRequested = false; 
	/**
	 * Set by setupInterstitials when at least one interstitial network was configured; nothing
	 * here clears it.
	 */
	private static boolean InterstitialAdsEnabled = false;
	/**
	 * True from a successful load until the ad is closed or fails.
	 */
	private static boolean InterstitialAdReady = false;	
	/**
	 * Uptime second of the last interstitial show or close; interstitialAdFail sets it in the past
	 * to shorten the wait.
	 */
	private static long TimeOfLastInterstitial = 0;
	
    /**
     * True whenever the network is current, even before its view exists.
     */
    public static boolean isCurrentAdSystem( int SystemID )
    { 
    	return (AdMediation.CurrentAdNetwork == SystemID);
    }
    
    // 0 = Google, 1 = Amazon, 2 = MobFox
    public static boolean isActiveAdSystem( int SystemID )
    {
    	// Requires both the current network and a built view; since CurrentAdNetwork holds one
    	// value, at most one ID matches at a time.
    	if ( (SystemID == 0 ) &&  isCurrentAdSystem(SystemID) && (googleAdView != null) ) return true;
    	else if ( (SystemID == 1 ) &&  isCurrentAdSystem(SystemID) && (amazonAdView != null) ) return true;
    	else if ( (SystemID == 2 ) &&  isCurrentAdSystem(SystemID) && (mobfoxAdView != null) ) return true;
    	else return false;
    }	
    
    /**
     * Clears the failure count in every case, but only steps 0 to 1 to 2 and back to 0 when at
     * least two networks are in the cycle.
     */
    public static void cycleAdNetwork()
    {
    	AdMediation.FailCount = 0;
    	if ( AdMediation.AdNetworksInCycle >= 2 )
    	{
    		AdMediation.CurrentAdNetwork++;
			if (AdMediation.CurrentAdNetwork >= 3) AdMediation.CurrentAdNetwork = 0;    		
    	}
    }
    
    /**
     * Steps once, then applies three skip checks in the fixed order Amazon, MobFox, Google, each
     * check run once. Example from 0 in landscape with no MobFox ID: step to 1, landscape skips to
     * 2, missing ID skips to 0, and Google stays if its ID and limit are set.
     */
    public static void nextAdNetwork()
    {
    	NumberOfAdsFromCurrentUnit = 0;
		if ( AdMediation.AdNetworksInCycle >= 2 )
		{
			cycleAdNetwork();
			
			// Amazon banners are built only in portrait, so landscape moves past it before its ID
			// and limit are checked.
			if ( AdMediation.CurrentAdNetwork == 1 )
			{
				if ( !isPortrait() ) 
				{
					MandLog.dbgmsg("Landscape mode = Skip Amazon Ads.");
					cycleAdNetwork();
				}
				else if ( (AdMediation.amazonPublisherID == null) ||  (AdMediation.AD_SYSTEM_AMAZON_LIMIT < 1) ) 
				{
	        		MandLog.dbgmsg("No Amazon ads wanted = Skip Amazon Ads.");
	        		cycleAdNetwork();
				}
			}
			
			if ( (AdMediation.CurrentAdNetwork == 2) && ((AdMediation.mobfoxPublisherID == null) ||  (AdMediation.AD_SYSTEM_MOBFOX_LIMIT < 1) ) ) 
			{
        		MandLog.dbgmsg("No MobFox ads wanted = Skip MobFox Ads.");
        		cycleAdNetwork();
			}			
			if ( (AdMediation.CurrentAdNetwork == 0) && ((AdMediation.googlePublisherID == null) ||  (AdMediation.AD_SYSTEM_GOOGLE_LIMIT < 1) ) ) 
			{
        		MandLog.dbgmsg("No Google ads wanted = Skip Google Ads.");
        		cycleAdNetwork();
			}			
			MandLog.dbgmsg("nextAdNetwork = "+AdMediation.CurrentAdNetwork);
	        NumberOfAdsFromCurrentUnit = 0;
		}    	
    }
    
    public static boolean isPortrait()
    {
    	// Reads the orientation from the stored activity's current configuration.
    	return (myActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Converts the width from dp to pixels with the screen density, then compares it with the
     * screen width; for example 320 dp at density 2.0 is 640 px, which fits a 720-px-wide screen.
     */
    protected static boolean canFit(int adWidth) 
	{
		int adWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, myActivity.getResources().getDisplayMetrics());
		DisplayMetrics metrics = myActivity.getResources().getDisplayMetrics();
		return (metrics.widthPixels >= adWidthPx);
	}    
    
    /**
     * Rebuilds both the banner request and the interstitial request with the same test-device
     * list, adding the location only when it is non-null; each call replaces both requests.
     */
    public static void updateGoogleAdRequest( Location loc )
    {
        if ( loc == null ) 
        {
        	googleAdRequest = (new AdRequest.Builder())
        			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        			.addTestDevice("0C50B52CFA5967BF8C7BA33DE3755F61")
        			.addTestDevice("B1EC19A9FF77F9241D64FE96BDA54E93")
        			.addTestDevice("96EE0F0E25FD074B508E3F9692AF95AA")
        			.addTestDevice("B42917FC363BE05F3EBBBC8637446079")
        			.addTestDevice("93064301C1072FDAD19BE9746C32CE86")
        			.addTestDevice("BAB20AB3F2E3939FFA752A5F6F41FFC7")
        			.addTestDevice("240312725A37A2038289DDA4EEC63DA7")
        			.addTestDevice("0B79130E8F6B395FEED9B84C45E4B10A")
        			.build();
        }
		else
		{
	        	googleAdRequest = (new AdRequest.Builder())
	        			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        			.addTestDevice("0C50B52CFA5967BF8C7BA33DE3755F61")
	        			.addTestDevice("B1EC19A9FF77F9241D64FE96BDA54E93")
	        			.addTestDevice("96EE0F0E25FD074B508E3F9692AF95AA")
	        			.addTestDevice("B42917FC363BE05F3EBBBC8637446079")
	        			.addTestDevice("93064301C1072FDAD19BE9746C32CE86")
	        			.addTestDevice("BAB20AB3F2E3939FFA752A5F6F41FFC7")
	        			.addTestDevice("240312725A37A2038289DDA4EEC63DA7")
	        			.addTestDevice("0B79130E8F6B395FEED9B84C45E4B10A")
	        			.setLocation(loc)
	        			.build();        		        	
	    }
        
        
        // The interstitial request is replaced at the same time, so a location update also reaches
        // later interstitial loads.
        if ( loc == null ) 
        {
        	_googleInterstitialRequest = (new PublisherAdRequest.Builder()) 
        			.addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR)
        			.addTestDevice("0C50B52CFA5967BF8C7BA33DE3755F61")
        			.addTestDevice("B1EC19A9FF77F9241D64FE96BDA54E93")
        			.addTestDevice("96EE0F0E25FD074B508E3F9692AF95AA")
        			.addTestDevice("B42917FC363BE05F3EBBBC8637446079")
        			.addTestDevice("93064301C1072FDAD19BE9746C32CE86")
        			.addTestDevice("BAB20AB3F2E3939FFA752A5F6F41FFC7")
        			.addTestDevice("240312725A37A2038289DDA4EEC63DA7")
        			.addTestDevice("0B79130E8F6B395FEED9B84C45E4B10A")
        			.build();
        }
		else
		{
			_googleInterstitialRequest = (new PublisherAdRequest.Builder())
						.addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR)
		        		.addTestDevice("0C50B52CFA5967BF8C7BA33DE3755F61")
		        		.addTestDevice("B1EC19A9FF77F9241D64FE96BDA54E93")
		        		.addTestDevice("96EE0F0E25FD074B508E3F9692AF95AA")
		        		.addTestDevice("B42917FC363BE05F3EBBBC8637446079")
		        		.addTestDevice("93064301C1072FDAD19BE9746C32CE86")
		        		.addTestDevice("BAB20AB3F2E3939FFA752A5F6F41FFC7")
		        		.addTestDevice("240312725A37A2038289DDA4EEC63DA7")
		        		.addTestDevice("0B79130E8F6B395FEED9B84C45E4B10A")
			        		.setLocation(loc)
			        		.build();        		        	
		    }  	    	
    	
    }
    
    /**
     * Records the activity, layout and publisher IDs, counts networks with
     * AdMediation.supportingAdSystem, and builds the current network's view; the only return is
     * true.
     */
    public static boolean buildAdView( Activity Activ, RelativeLayout layout, String GooglePubID, String AmazonPubID, String MobFoxPubID )
	{
		myActivity = Activ;
		ParentLayout = layout;
		AdMediation.googlePublisherID  = GooglePubID;
		AdMediation.amazonPublisherID = AmazonPubID;
		AdMediation.mobfoxPublisherID = MobFoxPubID;
		
		// Reset first so that repeated calls don't keep adding to the count.
		AdMediation.AdNetworksInCycle = 0;
		if ( AdMediation.supportingAdSystem( 0 )) AdMediation.AdNetworksInCycle++;
		if ( AdMediation.supportingAdSystem( 1 )) AdMediation.AdNetworksInCycle++;
		if ( AdMediation.supportingAdSystem( 2 )) AdMediation.AdNetworksInCycle++;
		MandLog.dbgmsg("AdNetworksInCycle: "+AdMediation.AdNetworksInCycle);		

		if ( AdMediation.supportingAdSystem( 0 ))
		{
			// Mediation settings are fetched only when Google is supported and a URL is set; the
			// download runs as a background task.
			if ( AdMediation.AdMediationURL != null )
        	{
        		String AdURL = AdMediation.AdMediationURL;
        		// The query parameter v=4 is appended to every settings request.
        		AdURL = AdURL+"?v=4";
        		MandLog.dbgmsg( "Fetch Ad Mediation Settings: "+AdURL );
	        	DownloadWebPageTask task = new DownloadWebPageTask();
	        	task.execute(new String[] { AdURL });
        	}
        	else MandLog.dbgmsg("AdMediationURL missing ("+AdMediation.AdMediationURL+") - no mediation.");
		}
		else
		{
			MandLog.dbgmsg("AD_SYSTEM_GOOGLE not defined - no AdMob ads - Force Amazon.");
			// Without Google, Amazon becomes current, or MobFox when Amazon isn't supported but
			// MobFox is.
			AdMediation.CurrentAdNetwork = 1;
			if ( !AdMediation.supportingAdSystem( 1 ) && AdMediation.supportingAdSystem( 2 )) AdMediation.CurrentAdNetwork = 2;
			// Without Google, Amazon (or MobFox, if Amazon is missing) becomes current; Amazon's limit
			// is 1000, so refreshAds rarely reaches its switch point.
			AdMediation.AD_SYSTEM_AMAZON_LIMIT  = 1000;
		}
		
		if ( AdMediation.supportingAdSystem( 0 ))
		{
	        MandLog.dbgmsg("SETUP Google Ads: "+GooglePubID);
			// Built only once here; later location updates replace it through setAdsLocation.
			if ( googleAdRequest == null ) updateGoogleAdRequest( null );
			// A Google load counts the banner in adLoaded and then shows and measures it in
			// reserveAdSpace; a failure goes to adFailed.
			googleAdListener = new com.google.android.gms.ads.AdListener() 
	        {
	            @Override
	            public void onAdLoaded() 
	            { 
	            	MandLog.dbgmsg("AdMob AdListener - onAdLoaded()" );
	            	// adLoaded must run before reserveAdSpace so the banner timestamp is set
	            	// before the view is measured.
	            	adLoaded(); 
	            	reserveAdSpace();
	            }
	            
	            @Override
	            public void onAdFailedToLoad(int errorCode) 
	            { 
	            	MandLog.dbgmsg("AdMob AdListener - onAdFailedToLoad()" );
	            	adFailed();
	            }
	            
	            @Override
	            public void onAdOpened() 
	            {  
	            	MandLog.dbgmsg("AdMob AdListener - onAdOpened()" );
	            }
	            
	            @Override
	            public void onAdClosed() 
	            {  
	            	MandLog.dbgmsg("AdMob AdListener - onAdClosed()" );
	            }
	            
	            @Override
	            public void onAdLeftApplication() 
	            {  
	            	MandLog.dbgmsg("AdMob AdListener - onAdLeftApplication()" );
	            }
		    };
		}
        
		if ( AdMediation.supportingAdSystem( 1 ))
		{
	        MandLog.dbgmsg("SETUP Amazon Ads: "+AdMediation.amazonPublisherID);
			// Amazon targeting is created once and reused for every Amazon banner load.
			amazonAdRequest = new AdTargetingOptions().enableGeoLocation(true);
			AdRegistration.setAppKey(AdMediation.amazonPublisherID);    
			amazonAdListener = new AmazonAdListener();
		}			
		
		if ( AdMediation.supportingAdSystem( 2 ))
		{
			MandLog.dbgmsg("SETUP MobFox Ads: "+AdMediation.mobfoxPublisherID);
	        mManager = new AdManager(myActivity, "http://my.mobfox.com/vrequest.php", AdMediation.mobfoxPublisherID, true);
	        mobfoxAdListener = new MobFoxAdListener();
		}
        
		MandLog.dbgmsg( "rebuildAdView()" );
		// Builds only the current network's view and requests nothing; the first load comes from
		// refreshAds or resizeAds.
		rebuildAdView();
	    BannerAdsPossible = true;
		BannerAdsDisabled = false;
		return true;
	}

	/**
	 * Creates each interstitial object whose ID is non-empty, counts them, and enables
	 * interstitials if any were created. If the Amazon key call throws, the method returns at
	 * once, so InterstitialAdsEnabled and both timestamps are left as they were.
	 */
	public static void setupInterstitials( Activity Activ, String GoogleInterstitialAdID, String AmazonInterstitialAdID  )
	{
		myActivity = Activ;
		int CountActiveNetworks = 0;
		
		// Without a Google ID, rotation starts on Amazon.
		if ( (GoogleInterstitialAdID == null ) || GoogleInterstitialAdID.isEmpty() )
		{
			MandLog.dbgmsg("No Google Interstitials Requested.");
			CurrentInterstitialNetwork = 1;
		}
		else
		{
			AdMediation.googleInterstitialID = GoogleInterstitialAdID;
			MandLog.dbgmsg("AdMediation.googleInterstitialID = "+GoogleInterstitialAdID);
	        _googleInterstitialAd = new PublisherInterstitialAd( myActivity );
	        _googleInterstitialAd.setAdUnitId( AdMediation.googleInterstitialID );

	        // Shares the request built by updateGoogleAdRequest so both ad types get the same
	        // location.
	        if ( _googleInterstitialRequest == null ) updateGoogleAdRequest( null );

	        _googleInterstitialAd.setAdListener(new AdListener() {
	                @Override 
	                public void onAdLoaded() { interstitialAdLoaded("Google");     }
	                @Override
	                public void onAdClosed() { interstitialAdClosed("Google");     }
	                @Override
	                public void onAdFailedToLoad(int error) {        interstitialFailedToLoad("Google"); }
	        });          
	        CountActiveNetworks++;	        
		}
		
		if ( (AmazonInterstitialAdID == null ) || AmazonInterstitialAdID.isEmpty() )
		{
			MandLog.dbgmsg("No Amazon Interstitials Requested.");
		}
		else
		{
			AdMediation.amazonInterstitialID = AmazonInterstitialAdID;
			MandLog.dbgmsg("AdMediation.amazonInterstitialID = "+AmazonInterstitialAdID);
			_amazonInterstitialAd = new InterstitialAd( myActivity );
			_amazonInterstitialAd.setListener( new AmazonInterstitialAdListener() );
			try 
			{
				AdRegistration.setAppKey( AdMediation.amazonInterstitialID );
				CountActiveNetworks++;
			}
			catch (  IllegalArgumentException e  )
			{
				MandLog.dbgmsg("IllegalArgumentException thrown: "+e.toString());
				return;
			}
		}
		
		// With neither ID given, interstitials stay disabled and every interstitial call returns
		// early.
		if ( CountActiveNetworks > 0 )
		{
			MandLog.dbgmsg("*** Interstitial Networks Available = "+CountActiveNetworks);
			InterstitialAdsEnabled = true;
		}
		InterstitialAdReady = false;
		// Both clocks start now, so the first interstitial waits a full INTERSTITIAL_DISPLAY_TIME.
		TimeOfLastInterstitial = timeInSeconds();
		TimeOfLastAdDisplay = timeInSeconds();
	}
	
	/**
	 * Clears both flags and sets the interstitial clock in the past so a retry comes about 50
	 * seconds before a full interval would.
	 */
	public static void interstitialAdFail( String AdNetworkName )
	{
		MandLog.dbgmsg("*** interstitialAdFail("+AdNetworkName+")");   
		InterstitialAdReady = false;
		InterstitialAdRequested = false;
		// Example with INTERSTITIAL_DISPLAY_TIME 180 at second 1000: the clock becomes 870, so 130
		// seconds count as elapsed; loadInterstitial requests again once fewer than 20 seconds
		// remain, 30 seconds later.
		TimeOfLastInterstitial = (timeInSeconds() - (AdMediation.INTERSTITIAL_DISPLAY_TIME - 50) );
	}
	
	/**
	 * A close restarts the full interval and counts toward rotating to the other network.
	 */
	public static void interstitialAdClosed( String AdNetworkName )
	{
		MandLog.dbgmsg("*** interstitialAdClosed("+AdNetworkName+")");   
		InterstitialAdReady = false;
		InterstitialAdRequested = false;
		TimeOfLastInterstitial = timeInSeconds();
	    cycleInterstitialNetwork();
	}
	
	/**
	 * A load failure both shortens the wait through interstitialAdFail and counts toward rotation.
	 */
	public static void interstitialFailedToLoad( String AdNetworkName )
	{
		MandLog.dbgmsg("*** interstitialFailedToLoad("+AdNetworkName+")");   
		interstitialAdFail( AdNetworkName );
    	cycleInterstitialNetwork();
	}
	
	/**
	 * Ready is set here, in the load callback, not when the load was requested.
	 */
	public static void interstitialAdLoaded( String AdNetworkName )
	{
		MandLog.dbgmsg("*** interstitialAdLoaded("+AdNetworkName+")");   
		InterstitialAdReady = true;
		InterstitialAdRequested = false;
	}

	// Interstitial networks: 0 = Google, 1 = Amazon
	private static void systemLoadInterstitialAd()
	{	
		// Google loads report their result through the listener set in setupInterstitials.
		if ( (CurrentInterstitialNetwork == 0) && (_googleInterstitialAd != null)  )
		{
			_googleInterstitialAd.loadAd( _googleInterstitialRequest );
		}
		
		if ( (CurrentInterstitialNetwork == 1) && (_amazonInterstitialAd != null)  )
		{
			if ( !_amazonInterstitialAd.loadAd() ) 
			{
				interstitialAdFail( "Amazon" );
				cycleInterstitialNetwork();
			}
			else
			{
				InterstitialAdRequested = true;
				InterstitialAdReady = false;				
			}
		}
		else
		{
			// This branch runs for every case except Amazon, so a Google request is marked in
			// flight here; Amazon's loadAd result instead picks failure or in flight directly.
			InterstitialAdRequested = true;
			InterstitialAdReady = false;				
		}
	}
	
	/**
	 * Starts the show for the current network; Google stamps the interstitial clock through the
	 * final else, and Amazon stamps it only when showAd returns true.
	 */
	private static void systemShowInterstitialAd()
	{	
		if ( (CurrentInterstitialNetwork == 0) && (_googleInterstitialAd != null)  )
		{
			_googleInterstitialAd.show();
		}
		
		if ( (CurrentInterstitialNetwork == 1) && (_amazonInterstitialAd != null)  )
		{
			if ( !_amazonInterstitialAd.showAd() ) 
			{
				interstitialAdFail( "Amazon" );
				cycleInterstitialNetwork();
			}
			else TimeOfLastInterstitial = timeInSeconds();
		}
		else TimeOfLastInterstitial = timeInSeconds();
	}
	
	/**
	 * Adds one to the interstitial count, then stays on the current network while it is under its
	 * limit. Any other case, including a current value of 2, moves on and restarts the count for
	 * the next network. The loop wraps 0..2 and
	 * stops at the first network whose ad object exists. Value 2 never matches, so with no ad
	 * objects at all, three steps land back on the start.
	 */
	private static void cycleInterstitialNetwork()
	{
		InterstitialsFromCurrentNetwork++;
		// Example with INTERSTITIAL_GOOGLE_LIMIT 3 on network 0: after counts 1 and 2 it stays; at
		// 3 the count resets and the loop tries 1, then 2, then returns to 0 if there is no Amazon
		// object.
		if ( !((CurrentInterstitialNetwork == 0) && (InterstitialsFromCurrentNetwork < AdMediation.INTERSTITIAL_GOOGLE_LIMIT)) &&
			 !((CurrentInterstitialNetwork == 1) && (InterstitialsFromCurrentNetwork < AdMediation.INTERSTITIAL_AMAZON_LIMIT))
			 )
		{
			InterstitialsFromCurrentNetwork = 0;
			for(int i=0; i<3; i++)
			{
				CurrentInterstitialNetwork++;
				if ( CurrentInterstitialNetwork >= 3 ) CurrentInterstitialNetwork = 0;
				if ( (CurrentInterstitialNetwork == 0) && (_googleInterstitialAd != null)  )
				{
					MandLog.dbgmsg("*** cycleInterstitialNetwork() - Switched to Google Interstitials");
					return;
				}
				if ( (CurrentInterstitialNetwork == 1) && (_amazonInterstitialAd != null)  )
				{
					MandLog.dbgmsg("*** cycleInterstitialNetwork() - Switched to Amazon Interstitials");
					return;
				}
			}
		}
		else
		{
			if (CurrentInterstitialNetwork == 0 ) 
				MandLog.dbgmsg("cycleInterstitialNetwork() - Ready for Google Interstitial ("+(InterstitialsFromCurrentNetwork+1)+"/"+AdMediation.INTERSTITIAL_GOOGLE_LIMIT+")");
			if (CurrentInterstitialNetwork == 1 ) 
				MandLog.dbgmsg("cycleInterstitialNetwork() - Ready for Amazon Interstitial ("+(InterstitialsFromCurrentNetwork+1)+"/"+AdMediation.INTERSTITIAL_AMAZON_LIMIT+")");
		}
	}
	
	/**
	 * Prefetches an interstitial only when none is loaded or in flight and fewer than 20 seconds
	 * remain before one could be shown.
	 */
	public static void loadInterstitial()
	{
		if ( InterstitialAdsEnabled )
		{
			long timeUntilNeeded;
			
			if ( !InterstitialAdRequested && !InterstitialAdReady )
			{
				// Example with INTERSTITIAL_DISPLAY_TIME 120: 110 seconds since the last
				// interstitial leaves 10, which is below 20, so a load is requested.
				timeUntilNeeded = (AdMediation.INTERSTITIAL_DISPLAY_TIME - secondsSinceLastInterstitialRefresh() );
				// In banner-backup mode the remaining time is counted from the last loaded banner
				// instead.
				if ( !Interstitial_ONLY && Interstitial_BACKUP ) timeUntilNeeded = (AdMediation.INTERSTITIAL_DISPLAY_TIME - secondsSinceLastBannerAd() );
				
				if ( timeUntilNeeded < 20 )
				{
					if ( timeUntilNeeded < 1 ) MandLog.dbgmsg("Interstitial Ad might be needed at any time.");
					else MandLog.dbgmsg("Interstitial Ad might be needed in "+timeUntilNeeded+" seconds.");
					
					// With banners running normally, neither flag is set and no prefetch happens
					// even inside the window.
					if ( Interstitial_ONLY || Interstitial_BACKUP )
					{
						systemLoadInterstitialAd();
					}
				}
				else MandLog.dbgmsg("Don't fetch Interstitial -- We have "+timeUntilNeeded+" seconds to go.");
			}
			else MandLog.dbgmsg("loadInterstitial() - already ready...");
		}
	}
	
	/**
	 * Returns true only when a loaded ad was passed to systemShowInterstitialAd;
	 * readyForInterstitial may pass while a load is still in flight, so InterstitialAdReady is
	 * checked again here.
	 */
	public static boolean showInterstitial( String UnusedString )
	{
		if ( readyForInterstitial() )
		{
			if ( InterstitialAdsEnabled )
			{  
				if ( InterstitialAdReady )
				{ 
					MandLog.dbgmsg("mInterstitialAd.show()");  
					systemShowInterstitialAd();
					return true;
				}
				else MandLog.dbgmsg("showInterstitial() - !InterstitialAdReady"); 
			}
			else MandLog.dbgmsg("showInterstitial() - !InterstitialAdsEnabled"); 
		}
		else MandLog.dbgmsg("showInterstitial() - Not Ready"); 
		return false;
	}
	
	/**
	 * Needs a full interval since both the last interstitial and the last banner display. With
	 * nothing loaded or requested, it posts message 15 to IxvaliaApp.myHandler and returns false.
	 */
	public static boolean readyForInterstitial()
	{
		// The checks run in order; the first that fails logs its reason and leaves ready false.
		boolean ready = false;
		if ( !InterstitialAdsEnabled ) MandLog.dbgmsg("showInterstitial() - Interstitial Ads NOT Enabled");
		else if ( !InterstitialAdReady && !InterstitialAdRequested ) 
		{
			MandLog.dbgmsg("showInterstitial() - Interstitial Ads NOT Ready (Should be)");
			IxvaliaApp.myHandler.sendEmptyMessage(15);
		}
		else if ( secondsSinceLastInterstitialRefresh() < AdMediation.INTERSTITIAL_DISPLAY_TIME ) 
		{
			MandLog.dbgmsg("### Too soon for a new Interstitial Ad: "+secondsSinceLastInterstitialRefresh()+" seconds. ("+AdMediation.INTERSTITIAL_DISPLAY_TIME+" second limit)");
		}
		else if ( secondsSinceLastBannerAd() < AdMediation.INTERSTITIAL_DISPLAY_TIME ) 
		{
			MandLog.dbgmsg("### Not showing Interstitial Ad -- A fresh Banner was shown "+secondsSinceLastBannerAd()+" seconds ago. ("+AdMediation.INTERSTITIAL_DISPLAY_TIME+" second limit)");
		}
		else ready = true;
		return ready;
	}
    
    /**
     * Builds and attaches a view only for the current network, anchored to the bottom of the
     * parent layout.
     */
    private static void rebuildAdView()
    {
    	if ( isCurrentAdSystem( 0 ) )
        {
	        MandLog.dbgmsg( "buildAdView( Google Ad = "+AdMediation.googlePublisherID+" );" );
	        googleAdView = new AdView(myActivity);
	    	if ( googleAdView != null )
	    	{
	    		// The Google view stays GONE until reserveAdSpace makes it visible after its first
	    		// load.
	    		googleAdView.setAdSize( AdSize.SMART_BANNER );
	    		googleAdView.setAdUnitId(AdMediation.googlePublisherID);
	    		
	    		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            ParentLayout.addView(googleAdView, adParams);
	    		googleAdView.setVisibility( View.GONE );  // hidden at first..
	    		googleAdView.setEnabled(true); 
	            googleAdView.setAdListener(googleAdListener);            
	            BannerAdsDisabled = false;
	        }
        }

    	if ( isCurrentAdSystem( 1 ) )
        {
	        MandLog.dbgmsg( "buildAdView( Amazon Ad = "+AdMediation.amazonPublisherID+" );" );  
    		
    		// Portrait uses Amazon's automatic size; landscape uses the fixed 1024x50 size.
    		if ( isPortrait() )
    		{
    			amazonAdView = new com.amazon.device.ads.AdLayout( myActivity, com.amazon.device.ads.AdSize.SIZE_AUTO );
    		}
    		else
    		{
    			amazonAdView = new com.amazon.device.ads.AdLayout( myActivity, com.amazon.device.ads.AdSize.SIZE_1024x50 );
    		}
	        
	    	if ( amazonAdView != null )
	    	{
	    		MandLog.dbgmsg( "Add the Amazon adView" );
	    		// The Amazon banner spans the full width; the Google and MobFox views wrap their
	    		// content and are centred.
	    		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	            ParentLayout.addView(amazonAdView, adParams);
	    		amazonAdView.setEnabled(true); 
	    		amazonAdView.setListener(amazonAdListener);
	            BannerAdsDisabled = false;
	    	}
	    }
    	
    	if ( isCurrentAdSystem( 2 ) )
    	{
	    	MandLog.dbgmsg( "buildAdView( MobFox Ad = "+AdMediation.mobfoxPublisherID+" );" );  
	    	mobfoxAdView = new com.adsdk.sdk.banner.AdView(myActivity, "http://my.mobfox.com/request.php", AdMediation.mobfoxPublisherID, true, true);
	    	if ( mobfoxAdView != null )
	    	{
	    		MandLog.dbgmsg( "Add the MobFox adView" );
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            ParentLayout.addView(mobfoxAdView, adParams);
	            mobfoxAdView.setEnabled(true);
	            mobfoxAdView.setAdListener(mobfoxAdListener);
	            BannerAdsDisabled = false;
	    	}	    	
    	}
        // Clears measurements so the new view's height isn't floored by the previous network's.
        AdReservedSize = 0;
        LargestAdSize = 0;

    }
    
    /**
     * Removes only the current network's view because isActiveAdSystem matches only that network,
     * so it must run before nextAdNetwork changes the current network.
     */
    public static void deleteAdBanners()
    {
    	MandLog.dbgmsg("deleteAdBanners()");
    	if ( isActiveAdSystem( 0 ))
    	{
    		MandLog.dbgmsg("delete googleAdView");
    		RelativeLayout parent = (RelativeLayout)googleAdView.getParent();
    		parent.removeView( googleAdView );
    		googleAdView.destroy();
    		googleAdView = null; 
    	}
    	if ( isActiveAdSystem( 1 ))
    	{
    		MandLog.dbgmsg("delete amazonAdView");
    		RelativeLayout parent = (RelativeLayout)amazonAdView.getParent();
    		parent.removeView( amazonAdView );
    		amazonAdView.destroy();
    		amazonAdView = null;
    	}
    	if ( isActiveAdSystem( 2 ))
    	{
    		MandLog.dbgmsg("delete mobfoxAdView");
    		RelativeLayout parent = (RelativeLayout)mobfoxAdView.getParent();
    		parent.removeView( mobfoxAdView );
    		mobfoxAdView = null;
    	}
    	// Set even when no view existed, which makes refreshAds rebuild on its next
    	// non-interstitial call.
    	BannerAdsDisabled = true;
    }
    
    /**
     * With change true it moves to the next network, rebuilds and requests a Google or Amazon load
     * and stamps the refresh clock; with false it rebuilds the same network without a request.
     */
    public static void resizeAds(boolean change)
    {      
    	if ( BannerAdsPossible )
    	{
	    	MandLog.dbgmsg("resizeAds");
	        deleteAdBanners();   
	        
			if ( !Interstitial_ONLY )
	        {
		        if ( change )
		        {
		        	MandLog.dbgmsg("Cycle to next AdView...");
		        	nextAdNetwork();
			        rebuildAdView();
			        // The view was just rebuilt for this network, so the null check inside
			        // isActiveAdSystem isn't needed here.
			        if ( isCurrentAdSystem( 0 ) ) googleAdView.loadAd( googleAdRequest );
			        if ( isCurrentAdSystem( 1 ) ) amazonAdView.loadAd( amazonAdRequest );
			        MandLog.dbgmsg("rebuilt, and requesting.");
			        TimeOfLastAdRefresh = timeInSeconds();
		        }
		        else
		        {
			        MandLog.dbgmsg("Rebuild, without request.");
			        rebuildAdView();
		        }
	        }
    	}
    }
    
    /**
     * Each loaded banner clears the failure streak, adds to the per-network count and restarts the
     * banner clock used by the interstitial checks.
     */
    public static void adLoaded()
    {
    	AdMediation.FailCount = 0;
    	NumberOfAdsFromCurrentUnit++;
    	TimeOfLastAdDisplay = timeInSeconds();
    	if ( isCurrentAdSystem( 2 ) )
    	{
    		MandLog.dbgmsg("MOBFOX Ads display = "+NumberOfAdsFromCurrentUnit);
    	}
    }
    
 	/**
 	 * Counts consecutive failures and sets the refresh clock in the past so the next request comes
 	 * early.
 	 */
 	public static void adFailed()
    {
    	AdMediation.FailCount++;
    	MandLog.dbgmsg("AdMediation.FailCount = "+AdMediation.FailCount);
    	// Backup mode starts at four failures in a row when no banner has loaded for more than 300
    	// seconds.
    	if ( (!Interstitial_BACKUP) && (AdMediation.FailCount >= 4) && (secondsSinceLastBannerAd() > 300) ) 
    	{
    		MandLog.dbgmsg("** INTERSTITIAL BACKUP MODE **");
    		Interstitial_BACKUP = true;
    	}
    	if ( (AdMediation.FailCount >= 4) && (AdMediation.AdNetworksInCycle >= 2) ) NumberOfAdsFromCurrentUnit = 10000;  // Force Error Count = Cycle to the next advertiser!!
    	
    	// Example with BANNER_AD_DISPLAY_TIME 60: Amazon may retry after 15 seconds, while the
    	// other networks wait 30.
    	if ( isCurrentAdSystem( 1 ) ) TimeOfLastAdRefresh = (timeInSeconds()-(AdMediation.BANNER_AD_DISPLAY_TIME-15));
    	else TimeOfLastAdRefresh = (timeInSeconds()-(AdMediation.BANNER_AD_DISPLAY_TIME/2));
    }
    
 	/**
 	 * Shows the current view and measures its height in pixels. Before layout the height is 0, so
 	 * message 8 goes to IxvaliaApp.myHandler. Reserved space is never below 40 or below half the
 	 * largest height seen. Example: largest 100, measured 0, reserved 30 gives 50.
 	 */
 	public static void reserveAdSpace()
    {    	
 		// Only the current network's view can be active, so at most one branch sets the height.
 		int AdHeight = 0;
 		
 		if ( isActiveAdSystem(0) )
 		{ 
	    	googleAdView.setVisibility( View.VISIBLE );  
	    	googleAdView.setEnabled(true);  
	    	AdHeight = googleAdView.getHeight();
 		}

 		if ( isActiveAdSystem(1) ) 
 		{
	    	amazonAdView.setVisibility( View.VISIBLE );  
	    	amazonAdView.setEnabled(true); 
	    	AdHeight = amazonAdView.getHeight();
 		}
 		
 		if ( isActiveAdSystem(2) ) 
 		{ 
	    	mobfoxAdView.setVisibility( View.VISIBLE );  
	    	mobfoxAdView.setEnabled(true); 
	    	AdHeight = mobfoxAdView.getHeight();
 		}
    	
    	if ( AdHeight > 0 ) MandLog.dbgmsg("### AdSize updated to: "+AdHeight);
    	else
    	{
    		MandLog.dbgmsg("### AdSize Not Yet Known...");
			IxvaliaApp.myHandler.sendEmptyMessage(8);
    	}
    	
		if ( AdHeight >= 40 )  
		{
			MandLog.dbgmsg("### AdSize detected as: "+AdHeight);
			// A measured height of 40 or more replaces the reservation even if it is smaller than
			// an earlier one.
			AdReservedSize = AdHeight;
	    	if ( AdReservedSize > LargestAdSize) LargestAdSize = AdReservedSize;
			nativeReserveAdSpace( AdReservedSize );
		}
		else 
		{	
			if ( AdReservedSize < 40 ) AdReservedSize = 40;
			if ( AdReservedSize < (LargestAdSize/2) ) AdReservedSize = (LargestAdSize/2);
			MandLog.dbgmsg("### AdSize is only "+AdHeight+" so forcing "+AdReservedSize+"...");
			nativeReserveAdSpace( AdReservedSize );
		}
    }
 	
 	/**
 	 * Measures without changing visibility or posting a message; a valid height replaces the
 	 * reservation only if it is at least the largest seen. Example: largest 100, reserved 100,
 	 * measured 50 keeps 100 and sends 100.
 	 */
 	public static void checkAdHeight()
 	{
 		if ( BannerAdsPossible )
        {
 	    	int AdHeight = 0;
 	    	
 	 		if ( isActiveAdSystem(0) ) AdHeight = googleAdView.getHeight();
 	 		if ( isActiveAdSystem(1) ) AdHeight = amazonAdView.getHeight();
 	 		if ( isActiveAdSystem(2) ) AdHeight = mobfoxAdView.getHeight();
 	     	
			if ( AdHeight >= 40 )  
			{
				MandLog.dbgmsg("### AdSize updated to: "+AdHeight);
				if ( AdHeight >= LargestAdSize ) AdReservedSize = AdHeight;
		    	if ( AdReservedSize > LargestAdSize) LargestAdSize = AdReservedSize;
				nativeReserveAdSpace( AdReservedSize );
			}
			else 
			{	
				if ( AdReservedSize < 40 ) AdReservedSize = 40;
				if ( AdReservedSize < (LargestAdSize/2) ) AdReservedSize = (LargestAdSize/2);
				MandLog.dbgmsg("### AdSize is only "+AdHeight+" so forcing "+AdReservedSize+"...");
				nativeReserveAdSpace( AdReservedSize );
			}
		}
 	}
 	
 	/**
 	 * Only a current Google view gets the location; Amazon uses its own geolocation targeting.
 	 */
 	public static void setAdsLocation( Location newloc )
 	{
 		if ( BannerAdsPossible && !BannerAdsDisabled )
        {
 			MandLog.dbgmsg("### Updating Location for future Ads");
 			if ( isActiveAdSystem(0) ) updateGoogleAdRequest( newloc );
 		}
 	}
 	
 	/**
 	 * Returns false only when it is too soon for a new banner; every other path, including banners
 	 * not possible, returns true.
 	 */
 	public static boolean refreshAds( String keywords )
    {
 		boolean result = true;
 		
 		// The deleteAdBanners call sets BannerAdsDisabled, so this teardown runs once until
 		// banners are rebuilt.
 		if ( Interstitial_ONLY )
 		{
 			MandLog.dbgmsg("refreshAds() - Interstitial_ONLY");
 			if ( !BannerAdsDisabled ) 
 	        {
 				deleteAdBanners();
 				nativeReserveAdSpace(0);
 				myActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
 	        }
 		}
 		else
 		{
 			// Re-enables banners after a teardown: reserves 40 pixels, rebuilds the current view
 			// without a request, and halves the network count.
 			if ( BannerAdsDisabled && BannerAdsPossible )
 	        {
 				nativeReserveAdSpace(40);
 				resizeAds(false);
 		    	// Example: 7 banners from the current network become 3, so the network keeps part
 		    	// of its progress toward the limit.
 		    	NumberOfAdsFromCurrentUnit = (NumberOfAdsFromCurrentUnit / 2);
 				if ( !runningOnTablet ) myActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
 	        }
 			
 			// The remaining branches also run right after the re-enable above, so a due request
 			// can follow in the same call.
 			if ( !BannerAdsPossible ) MandLog.dbgmsg("refreshAds() - Banner Ads NOT Possible"); 
 	        else if ( secondsSinceLastAdRefresh() < AdMediation.BANNER_AD_DISPLAY_TIME ) 
 	        {
 		    	MandLog.dbgmsg("### Too soon for a new ad: "+secondsSinceLastAdRefresh()+" seconds. ("+AdMediation.BANNER_AD_DISPLAY_TIME+" second limit)");
 		    	result = false;
 	        }
 	        else
 	        {
 	    		if ( AdMediation.CurrentAdNetwork == 0 )  MandLog.dbgmsg("### refreshAds('"+keywords+"') -- Google ad network count = "+NumberOfAdsFromCurrentUnit+" / "+AdMediation.AD_SYSTEM_GOOGLE_LIMIT);
 	    		if ( AdMediation.CurrentAdNetwork == 1 )  MandLog.dbgmsg("### refreshAds('"+keywords+"') -- Amazon ad network count = "+NumberOfAdsFromCurrentUnit+" / "+AdMediation.AD_SYSTEM_AMAZON_LIMIT);
 	    		if ( AdMediation.CurrentAdNetwork == 2 )  MandLog.dbgmsg("### refreshAds('"+keywords+"') -- MobFox ad network count = "+NumberOfAdsFromCurrentUnit+" / "+AdMediation.AD_SYSTEM_MOBFOX_LIMIT);
 	    		
 	    		// Reaching the limit switches networks instead of reloading; resizeAds then makes
 	    		// the new network's first request.
 	    		if ( ( AdMediation.CurrentAdNetwork == 0 ) && (NumberOfAdsFromCurrentUnit >= AdMediation.AD_SYSTEM_GOOGLE_LIMIT) )
 	            {
 	    			MandLog.dbgmsg("### Reached Limit with "+NumberOfAdsFromCurrentUnit+" Admob ads, time to switch ##");
 	    			resizeAds(true);
 	            }
 	    		else if (( AdMediation.CurrentAdNetwork == 1 ) && (NumberOfAdsFromCurrentUnit >= AdMediation.AD_SYSTEM_AMAZON_LIMIT) )
 	            {
 	    			MandLog.dbgmsg("### Reached Limit with "+NumberOfAdsFromCurrentUnit+" Amazon ads, time to switch ##");
 	    			resizeAds(true); 	    			
 	            }
 	    		else if (( AdMediation.CurrentAdNetwork == 2 ) && (NumberOfAdsFromCurrentUnit >= AdMediation.AD_SYSTEM_MOBFOX_LIMIT) )
 	            {
 	    			MandLog.dbgmsg("### Reached Limit with "+NumberOfAdsFromCurrentUnit+" MobFox ads, time to switch ##");
 	    			// A MobFox switch waits until the last banner is at least 30 seconds old.
 	    			if ( secondsSinceLastBannerAd() < 30 )
 	    			{
 	    				MandLog.dbgmsg("### But last ad is only "+secondsSinceLastBannerAd()+" seconds old so wait until 30 at least.... ##");
 	    				// Returns before the refresh clock is updated, so the next call passes the
 	    				// interval check and tests the 30 seconds again.
 	    				return result;
 	    			}
 	    			else
 	    			{
 	        			resizeAds(true);
 	    			}
 	            }
 	    		else
 	    		{
 		    		// Under the limit, the current Google or Amazon banner is reloaded with the
 		    		// stored request.
 		    		if (isActiveAdSystem(0)) 
 	    			{ 
 		    			googleAdView.setEnabled(true); 
 	    				googleAdView.loadAd(googleAdRequest);
 	    			}
 	    			if (isActiveAdSystem(1)) 
 	    			{ 
 		    			amazonAdView.setEnabled(true);
 	    				amazonAdView.loadAd(amazonAdRequest);
 	    			}
 	    		}
 	    		// Stamped on every path that got past the interval check, including after a
 	    		// switch.
 	    		TimeOfLastAdRefresh = timeInSeconds();
 	    	}
 	    }

    	return result;
    }
    
    /**
     * Each result is a whole-second difference from the matching timestamp.
     */
    public static long secondsSinceLastAdRefresh() { return (timeInSeconds() - TimeOfLastAdRefresh); }
    public static long secondsSinceLastBannerAd() { return (timeInSeconds() - TimeOfLastAdDisplay); }
    public static long secondsSinceLastInterstitialRefresh() { return (timeInSeconds() - TimeOfLastInterstitial); }
    
    /**
     * SystemClock.uptimeMillis excludes deep sleep and restarts at boot; the division truncates to
     * whole seconds.
     */
    public static long timeInSeconds()
    {
    	return (SystemClock.uptimeMillis()/1000);
    }
    
    /**
     * Only the Google view is resumed; the Amazon branch does nothing.
     */
    public static void onResume()
    {
    	if (isActiveAdSystem(0)) googleAdView.resume();
    	if (isActiveAdSystem(1)) {};
    }
    
    public static void onPause()
    {
    	// Only the Google view is paused.
    	if (isActiveAdSystem(0)) googleAdView.pause();
    	if (isActiveAdSystem(1)) {};
    }
    
    /**
     * Removes the current banner and marks banners disabled; interstitial objects are left in
     * place.
     */
    public static void onDestroy()
    {
    	MandLog.dbgmsg("IxvaliaAds::onDestroy()");   
    	deleteAdBanners();
    }
	
	// Native Methods
    private static native void nativeReserveAdSpace( int adSizeReserve );
}
