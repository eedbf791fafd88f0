/*
 * Forwards the Amazon banner's callbacks into IxvaliaAds' shared banner state.
 */
package Ixvalia;

import com.amazon.device.ads.AdListener;

/**
 * Listener of the Amazon banner: reports to IxvaliaAds as the Google banner listener does.
 */
public class AmazonAdListener implements AdListener {
	
	@Override
	public void onAdLoaded()
	{
		MandLog.dbgmsg("Amazon AdListener - onAdLoaded()" );
		// Reports the load before asking for the banner's space to be reserved.
		IxvaliaAds.adLoaded();
		IxvaliaAds.reserveAdSpace();
	}
	
	@Override
	public void onAdFailedToLoad( String error )
	{
		MandLog.dbgmsg("Amazon AdListener - onAdFailedToLoad("+error+")" );
		IxvaliaAds.adFailed();
	}
	
	@Override
	public void onAdDismissed()
	{
		// Only logged: a dismissed banner changes no ad state.
		MandLog.dbgmsg("Amazon AdListener - onAdDismissed()" );
	}
}
