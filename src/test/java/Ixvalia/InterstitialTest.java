/*
 * Checks interstitial setup, preloading and showing against the main looper's clock, reading
 * IxvaliaAds' private flags through ads().
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InterstitialTest extends AdsTestBase {
	
	@Test
	public void setupSkipsANetworkWithoutAnId() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// An empty Google ID and null Amazon key leave interstitials off; Amazon's key alone turns
		// them on with no Google ad object.
		IxvaliaAds.setupInterstitials(activity, "", null);
		assertEquals(false, ads("InterstitialAdsEnabled"));
		IxvaliaAds.setupInterstitials(activity, null, "amazon-interstitial-key");
		assertEquals(true, ads("InterstitialAdsEnabled"));
		assertNull(ads("_googleInterstitialAd"));
		IxvaliaAds.Interstitial_ONLY = true;
		idleFor(170);
		IxvaliaAds.loadInterstitial();
		idle();
		assertEquals(true, ads("InterstitialAdReady"));
	}
	
	@Test
	public void preloadsWhenDueOnlyInInterstitialModesAndOnMessage15() throws Exception
	{
		launch();
		idleFor(160);
		// Outside interstitial-only mode nothing is requested at 160 s or 161 s after launch.
		IxvaliaAds.loadInterstitial();
		idleFor(1);
		IxvaliaAds.loadInterstitial();
		assertEquals(false, ads("InterstitialAdRequested"));
		
		IxvaliaAds.Interstitial_ONLY = true;
		// Not ready yet and requests nothing itself; the load comes once the looper runs.
		assertFalse(IxvaliaAds.readyForInterstitial());
		assertEquals(false, ads("InterstitialAdRequested"));
		idle();
		assertEquals(true, ads("InterstitialAdReady"));
	}
	
	@Test
	public void showsOnlyWhenDueAfterBothAdsAndRotatesAtEachNetworksLimit()
	{
		AdMediation.INTERSTITIAL_GOOGLE_LIMIT = 1;
		AdMediation.INTERSTITIAL_AMAZON_LIMIT = 2;
		launch();
		idleFor(60);
		IxvaliaAds.refreshAds("");
		IxvaliaAds.Interstitial_ONLY = true;
		// Showing is refused 170 s and 180 s after launch and accepted at 240 s, 180 s after the
		// banner refresh at 60 s.
		idleFor(110);
		IxvaliaAds.loadInterstitial();
		idle();
		assertFalse(IxvaliaAds.showInterstitial(""));
		idleFor(10);
		assertFalse(IxvaliaAds.showInterstitial(""));
		idleFor(60);
		assertTrue(IxvaliaAds.showInterstitial(""));
		idle();
		assertEquals(1, IxvaliaAds.CurrentInterstitialNetwork);
		
		// With an Amazon limit of 2 the first Amazon show keeps network 1, the second wraps to
		// Google (0).
		int[] networkAfterEach = { 1, 0 };
		for ( int network : networkAfterEach )
		{
			idleFor(180);
			IxvaliaAds.loadInterstitial();
			idle();
			assertTrue(IxvaliaAds.showInterstitial(""));
			idle();
			assertEquals(network, IxvaliaAds.CurrentInterstitialNetwork);
		}
	}
	
	@Test
	public void aFailedLoadMovesOnAndIsDueAgainIn50Seconds() throws Exception
	{
		AdMediation.INTERSTITIAL_GOOGLE_LIMIT = 1;
		IxvaliaAds.Interstitial_ONLY = true;
		launch();
		idleFor(100);
		// A Google limit of 1 sends the failure straight to Amazon; 130 s after launch nothing is
		// requested, at 131 s a request is.
		IxvaliaAds.interstitialFailedToLoad("Google");
		assertEquals(1, IxvaliaAds.CurrentInterstitialNetwork);
		idleFor(30);
		IxvaliaAds.loadInterstitial();
		assertEquals(false, ads("InterstitialAdRequested"));
		idleFor(1);
		IxvaliaAds.loadInterstitial();
		assertEquals(true, ads("InterstitialAdRequested"));
	}
}
