/*
 * Forwards the MobFox banner's callbacks into IxvaliaAds' shared banner state.
 */
package Ixvalia;

import com.adsdk.sdk.AdListener;

/**
 * Listener of the MobFox banner: reports to IxvaliaAds as the Google banner listener does.
 */
public class MobFoxAdListener implements AdListener {
	
	@Override
	public void onAdLoaded()
	{
		MandLog.dbgmsg("MobFox AdListener - onAdLoaded()" );
		IxvaliaAds.adLoaded();
		IxvaliaAds.reserveAdSpace();
	}
	
	@Override
	public void onAdFailedToLoad()
	{
		// MobFox gives no error detail, so only the failure itself is logged.
		MandLog.dbgmsg("MobFox AdListener - onAdFailedToLoad()" );
		IxvaliaAds.adFailed();
	}
}
