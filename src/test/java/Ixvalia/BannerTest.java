/*
 * Drives the banner rotation through the launched activity and the main looper's clock; the
 * banner's class tells which network is on screen.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.location.Location;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsdk.sdk.banner.AdView;
import com.amazon.device.ads.AdLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import engine.ShadowIxvaliaAds;

public class BannerTest extends AdsTestBase {
	
	/**
	 * Throws ClassCastException if another network's banner is showing.
	 */
	private com.google.android.gms.ads.AdView googleBanner()
	{
		return (com.google.android.gms.ads.AdView) banner();
	}
	
	@Test
	public void refreshIsRefusedUntilTheDisplayTimeHasPassed()
	{
		launch();
		// 59 s is one short of the 60-second BANNER_AD_DISPLAY_TIME, so the refresh is refused and
		// no request reaches the view; one more second allows it.
		idleFor(59);
		assertFalse(IxvaliaAds.refreshAds(""));
		assertNull(googleBanner().request);
		idleFor(1);
		assertTrue(IxvaliaAds.refreshAds(""));
		assertTrue(googleBanner().request != null);
	}
	
	@Test
	public void rotatesGoogleAmazonMobFoxAtTheirLimitsAndWraps()
	{
		// Limits of 1 make each refresh move on, and the list ending with Google again shows the
		// wrap from MobFox to Google.
		AdMediation.AD_SYSTEM_GOOGLE_LIMIT = 1;
		AdMediation.AD_SYSTEM_AMAZON_LIMIT = 1;
		AdMediation.AD_SYSTEM_MOBFOX_LIMIT = 1;
		launch();
		Class<?>[] expected = { com.google.android.gms.ads.AdView.class, AdLayout.class, AdView.class, com.google.android.gms.ads.AdView.class };
		for ( Class<?> network : expected )
		{
			idleFor(60);
			IxvaliaAds.refreshAds("");
			// Cleared so the check below sees the size reserved for this network's load, not the
			// previous one.
			ShadowIxvaliaAds.reservedAdSpace = -1;
			idle();
			assertSame(network, banner().getClass());
			assertEquals(View.VISIBLE, banner().getVisibility());
			assertEquals(50, ShadowIxvaliaAds.reservedAdSpace);
		}
	}
	
	@Test
	public void skipsNetworksWithoutAnIdOrLimitAndAmazonInLandscape()
	{
		launch();
		// With Amazon's ID gone, moving on from Google (0) skips Amazon and lands on MobFox (2).
		AdMediation.amazonPublisherID = null;
		IxvaliaAds.nextAdNetwork();
		assertEquals(2, AdMediation.CurrentAdNetwork);
		
		AdMediation.amazonPublisherID = "amazon-app-key";
		// A MobFox limit of 0 also rules it out, so from Amazon (1) the rotation wraps to Google.
		AdMediation.AD_SYSTEM_MOBFOX_LIMIT = 0;
		AdMediation.CurrentAdNetwork = 1;
		IxvaliaAds.nextAdNetwork();
		assertEquals(0, AdMediation.CurrentAdNetwork);
		
		// With Google's ID gone as well, Amazon is the only network left.
		AdMediation.googlePublisherID = null;
		IxvaliaAds.nextAdNetwork();
		assertEquals(1, AdMediation.CurrentAdNetwork);
		
		// The new activity runs in landscape, and with MobFox allowed again, Amazon is skipped
		// there.
		RuntimeEnvironment.setQualifiers("+land");
		launch();
		AdMediation.AD_SYSTEM_MOBFOX_LIMIT = 1;
		AdMediation.CurrentAdNetwork = 0;
		IxvaliaAds.nextAdNetwork();
		assertEquals(2, AdMediation.CurrentAdNetwork);
	}
	
	@Test
	public void withoutGoogleAndAmazonIdsTheMobFoxBannerRuns()
	{
		IxvaliaApp activity = launch();
		// The old banner's parent is the activity's layout, reused for the rebuild after the
		// banners are removed.
		RelativeLayout layout = (RelativeLayout) banner().getParent();
		IxvaliaAds.deleteAdBanners();
		IxvaliaAds.buildAdView(activity, layout, null, null, "mobfox-publisher-id");
		idle();
		assertSame(AdView.class, banner().getClass());
		assertEquals(View.VISIBLE, banner().getVisibility());
	}
	
	@Test
	public void failuresRetryEarlySwitchNetworksAndStartBackupInterstitials()
	{
		launch();
		idleFor(60);
		IxvaliaAds.refreshAds("");
		idle();
		// After one failure the refresh is refused at 29 s and allowed at 30 s.
		IxvaliaAds.adFailed();
		idleFor(29);
		assertFalse(IxvaliaAds.refreshAds(""));
		idleFor(1);
		assertTrue(IxvaliaAds.refreshAds(""));
		idle();
		
		// These four, five failures in all, leave the backup interstitials off, and the refresh 30
		// s later brings Amazon (1).
		for ( int i = 0; i < 4; i++ ) IxvaliaAds.adFailed();
		assertFalse(IxvaliaAds.Interstitial_BACKUP);
		idleFor(30);
		IxvaliaAds.refreshAds("");
		idle();
		assertEquals(1, AdMediation.CurrentAdNetwork);
		
		// On Amazon a single failure makes the wait 15 s instead of 30.
		IxvaliaAds.adFailed();
		idleFor(14);
		assertFalse(IxvaliaAds.refreshAds(""));
		idleFor(1);
		assertTrue(IxvaliaAds.refreshAds(""));
		idle();
		
		// After 301 more seconds the same four failures do turn the backup interstitials on.
		idleFor(301);
		for ( int i = 0; i < 4; i++ ) IxvaliaAds.adFailed();
		assertTrue(IxvaliaAds.Interstitial_BACKUP);
	}
	
	@Test
	@Config(qualifiers = "xhdpi")
	public void reservesAtLeast40PxAndHalfTheLargestHeight()
	{
		launch();
		idleFor(60);
		IxvaliaAds.refreshAds("");
		// runOneTask runs just the first queued task, so the 40 minimum is reserved while message
		// 8 is still pending; idling it reserves 100.
		shadowMainLooper().runOneTask();
		assertEquals(40, ShadowIxvaliaAds.reservedAdSpace);
		assertTrue(IxvaliaApp.myHandler.hasMessages(8));
		idle();
		assertEquals(100, ShadowIxvaliaAds.reservedAdSpace);
		
		banner().getLayoutParams().height = 45;
		banner().requestLayout();
		idleFor(60);
		IxvaliaAds.refreshAds("");
		idle();
		assertEquals(45, ShadowIxvaliaAds.reservedAdSpace);
		
		banner().getLayoutParams().height = 10;
		banner().requestLayout();
		idle();
		IxvaliaAds.checkAdHeight();
		assertEquals(50, ShadowIxvaliaAds.reservedAdSpace);
	}
	
	@Test
	public void interstitialOnlyModeDropsTheBannerAndLeavingItRebuildsIt()
	{
		IxvaliaApp activity = launch();
		idleFor(60);
		IxvaliaAds.refreshAds("");
		idle();
		// Portrait is locked so the test can see the mode unlock and then restore it.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		IxvaliaAds.Interstitial_ONLY = true;
		IxvaliaAds.refreshAds("");
		assertNull(banner());
		assertEquals(0, ShadowIxvaliaAds.reservedAdSpace);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		
		IxvaliaAds.Interstitial_ONLY = false;
		IxvaliaAds.refreshAds("");
		assertTrue(banner() instanceof com.google.android.gms.ads.AdView);
		// 40 is reserved at once for the rebuilt Google banner, before any load answer runs.
		assertEquals(40, ShadowIxvaliaAds.reservedAdSpace);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		
		RuntimeEnvironment.setQualifiers("sw600dp");
		activity = launch();
		IxvaliaAds.Interstitial_ONLY = true;
		IxvaliaAds.refreshAds("");
		IxvaliaAds.Interstitial_ONLY = false;
		IxvaliaAds.refreshAds("");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
	}
	
	@Test
	public void locationGoesIntoTheNextGoogleRequestsWhileBannersRun() throws Exception
	{
		launch();
		Location here = new Location("gps");
		// Set before the refresh, the location goes into both the banner request and the Google
		// interstitial request.
		IxvaliaAds.setAdsLocation(here);
		idleFor(60);
		IxvaliaAds.refreshAds("");
		assertSame(here, googleBanner().request.location);
		assertSame(here, ((com.google.android.gms.ads.doubleclick.PublisherAdRequest) ads("_googleInterstitialRequest")).location);
		
		// In interstitial-only mode a new location does not replace the one in the banner request.
		IxvaliaAds.Interstitial_ONLY = true;
		IxvaliaAds.refreshAds("");
		IxvaliaAds.setAdsLocation(new Location("gps"));
		assertSame(here, ((com.google.android.gms.ads.AdRequest) ads("googleAdRequest")).location);
	}
	
	@Test
	public void lifecycleReachesTheGoogleViewAndDestroyRemovesTheBanner()
	{
		launch();
		com.google.android.gms.ads.AdView view = googleBanner();
		app.pause();
		assertTrue(view.paused);
		app.resume();
		assertFalse(view.paused);
		app.pause().stop().destroy();
		assertNull(banner());
	}
}
