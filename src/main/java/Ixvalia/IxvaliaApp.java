/*
 * Creates the main-looper handler first, then the root layout, then hands the layout and the ad
 * IDs to IxvaliaAds; lifecycle callbacks are forwarded to IxvaliaAds so the banner pauses, resumes
 * and is torn down with the activity.
 */
package Ixvalia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

/**
 * The app's activity: hands its layout to IxvaliaAds and answers its messages on the main thread
 * (8: measure the banner again, 15: preload an interstitial).
 */
public class IxvaliaApp extends Activity {
	
	// Placeholder IDs: the ad SDK stand-ins take any non-empty ID.
	private static final String GOOGLE_BANNER_ID = "google-banner-id";
	private static final String AMAZON_APP_KEY = "amazon-app-key";
	private static final String MOBFOX_PUBLISHER_ID = "mobfox-publisher-id";
	private static final String GOOGLE_INTERSTITIAL_ID = "google-interstitial-id";
	private static final String AMAZON_INTERSTITIAL_KEY = "amazon-interstitial-key";
	
	/**
	 * Static and replaced by each onCreate; null until the first one.
	 */
	public static Handler myHandler = null;
	
	static
	{
		// The game engine, which receives nativeReserveAdSpace.
		System.loadLibrary("ixvalia");
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		myHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage( Message msg )
			{
				if ( msg.what == 8 ) IxvaliaAds.checkAdHeight();
				if ( msg.what == 15 ) IxvaliaAds.loadInterstitial();
			}
		};
		RelativeLayout layout = new RelativeLayout(this);
		setContentView(layout);
		// A smallest width of 600dp or more counts as a tablet; it is set before the ads are
		// built.
		IxvaliaAds.runningOnTablet = (getResources().getConfiguration().smallestScreenWidthDp >= 600);
		IxvaliaAds.buildAdView(this, layout, GOOGLE_BANNER_ID, AMAZON_APP_KEY, MOBFOX_PUBLISHER_ID);
		IxvaliaAds.setupInterstitials(this, GOOGLE_INTERSTITIAL_ID, AMAZON_INTERSTITIAL_KEY);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		IxvaliaAds.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// IxvaliaAds is paused before the activity's own onPause and destroyed before its
		// onDestroy; on resume it follows super.
		IxvaliaAds.onPause();
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		IxvaliaAds.onDestroy();
		super.onDestroy();
	}
}
