/*
 * Forwards the Amazon interstitial's callbacks to IxvaliaAds, tagging each with the network name
 * "Amazon".
 */
package Ixvalia;

import com.amazon.device.ads.AdListener;

/**
 * Listener of the Amazon interstitial: reports to IxvaliaAds as the Google interstitial listener
 * does.
 */
public class AmazonInterstitialAdListener implements AdListener {
	
	@Override
	public void onAdLoaded()
	{
		IxvaliaAds.interstitialAdLoaded("Amazon");
	}
	
	@Override
	public void onAdFailedToLoad( String error )
	{
		MandLog.dbgmsg("Amazon Interstitial - onAdFailedToLoad("+error+")" );
		IxvaliaAds.interstitialFailedToLoad("Amazon");
	}
	
	@Override
	public void onAdDismissed()
	{
		// Amazon's dismissal is the event treated as a close here.
		IxvaliaAds.interstitialAdClosed("Amazon");
	}
}
