/*
 * Writes debug-level messages to Logcat under the single tag "Ixvalia".
 */
package Ixvalia;

import android.util.Log;

public class MandLog {
	
	private static final String TAG = "Ixvalia";
	
	public static void dbgmsg( String msg )
	{
		Log.d(TAG, msg);
	}
}
