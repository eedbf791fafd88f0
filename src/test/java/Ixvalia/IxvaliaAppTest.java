/*
 * Launches the whole app, once against its own mediation URL and once against local servers, and
 * checks that settings are kept when the fetch fails and applied line by line when a page arrives.
 */
package Ixvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import engine.ShadowIxvaliaAds;

public class IxvaliaAppTest extends AdsTestBase {
	
	@Test
	public void startsWithTheBannerAndInterstitials() throws Exception
	{
		AdMediation.AdMediationURL = APP_MEDIATION_URL;
		launch();
		awaitMediation();
		assertTrue(banner() instanceof AdView);
		assertEquals(true, ads("InterstitialAdsEnabled"));
		
		idleFor(60);
		assertTrue(IxvaliaAds.refreshAds("start"));
		idle();
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertTrue(ShadowIxvaliaAds.reservedAdSpace >= 40);
	}
	
	@Test
	public void appliesTheMediationSettingsAndKeepsThemWhenNoServerAnswers() throws Exception
	{
		// Binding port 0 and closing the socket leaves a free port nobody listens on, so the fetch
		// is refused and the defaults 10 and 60 remain.
		try ( ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()) )
		{
			AdMediation.AdMediationURL = "http://127.0.0.1:"+free.getLocalPort()+"/admediation.txt";
		}
		launch();
		awaitMediation();
		assertEquals(10, AdMediation.AD_SYSTEM_GOOGLE_LIMIT);
		assertEquals(60, AdMediation.BANNER_AD_DISPLAY_TIME);
		
		// "soon" is not an int, so INTERSTITIAL_AMAZON_LIMIT keeps its default of 3.
		byte[] page = ("AD_SYSTEM_GOOGLE_LIMIT=4\nAD_SYSTEM_AMAZON_LIMIT=2\nAD_SYSTEM_MOBFOX_LIMIT=7\n"
			+"BANNER_AD_DISPLAY_TIME=45\nINTERSTITIAL_DISPLAY_TIME=240\nINTERSTITIAL_GOOGLE_LIMIT=2\n"
			+"INTERSTITIAL_AMAZON_LIMIT=soon\n").getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick any free port, read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/admediation.txt", exchange -> {
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try
		{
			AdMediation.AdMediationURL = "http://127.0.0.1:"+server.getAddress().getPort()+"/admediation.txt";
			// A second launch fetches from this server.
			launch();
			awaitMediation();
		}
		finally
		{
			server.stop(0);
		}
		assertEquals(4, AdMediation.AD_SYSTEM_GOOGLE_LIMIT);
		assertEquals(2, AdMediation.AD_SYSTEM_AMAZON_LIMIT);
		assertEquals(7, AdMediation.AD_SYSTEM_MOBFOX_LIMIT);
		assertEquals(45, AdMediation.BANNER_AD_DISPLAY_TIME);
		assertEquals(240, AdMediation.INTERSTITIAL_DISPLAY_TIME);
		assertEquals(2, AdMediation.INTERSTITIAL_GOOGLE_LIMIT);
		assertEquals(3, AdMediation.INTERSTITIAL_AMAZON_LIMIT);
	}
	
	/** Waits for the fetch, which runs on AsyncTask's serial executor, then applies its result. */
	private static void awaitMediation() throws Exception
	{
		// A no-op task queued behind the fetch on the same serial executor finishes only after
		// doInBackground has; idling then runs onPostExecute on the main looper.
		FutureTask<Void> fetched = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(fetched);
		// 30 s bounds the wait; the fetch itself gives up after its 10-second timeouts.
		fetched.get(30, TimeUnit.SECONDS);
		idle();
	}
}
