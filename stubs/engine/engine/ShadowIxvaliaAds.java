package engine;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import Ixvalia.IxvaliaAds;

/**
 * Stand-in for the native game engine (not rebuilt): a Robolectric shadow that answers
 * IxvaliaAds.nativeReserveAdSpace, keeping and logging the last size reserved.
 */
@Implements(IxvaliaAds.class)
public class ShadowIxvaliaAds {
	
	public static int reservedAdSpace = -1;
	
	@Implementation
	protected static void nativeReserveAdSpace( int adSizeReserve )
	{
		reservedAdSpace = adSizeReserve;
		Log.d("IxvaliaEngine", "nativeReserveAdSpace("+adSizeReserve+")");
	}
}
