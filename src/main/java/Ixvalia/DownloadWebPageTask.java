/*
 * The URL arrives as the first execute argument; doInBackground returns the page text, or null on
 * any non-200 answer or I/O error, and onPostExecute writes each recognised integer into the
 * matching AdMediation static.
 */
package Ixvalia;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the ad mediation settings page off the main thread, then applies its NAME=value lines
 * to AdMediation on the main thread. A page that cannot be fetched, or a line that cannot be read,
 * leaves the settings as they were.
 */
public class DownloadWebPageTask extends AsyncTask<String, Void, String> {
	
	@Override
	protected String doInBackground( String... urls )
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			// Ten-second connect and read timeouts make a silent server end in an IOException and
			// null rather than hang.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int status = connection.getResponseCode();
			if ( status != HttpURLConnection.HTTP_OK )
			{
				MandLog.dbgmsg("Ad Mediation Settings not fetched: HTTP "+status);
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for ( int n; (n = in.read(buffer)) > 0; ) page.write(buffer, 0, n);
			return page.toString("UTF-8");
		}
		catch ( IOException e )
		{
			MandLog.dbgmsg("Ad Mediation Settings not fetched: "+e);
			return null;
		}
		finally
		{
			// Runs on every path, including the early return for a non-200 status.
			if ( connection != null ) connection.disconnect();
		}
	}
	
	@Override
	protected void onPostExecute( String page )
	{
		if ( page == null ) return;
		for ( String line : page.split("\n") )
		{
			line = line.trim();
			if ( line.isEmpty() ) continue;
			// The limit of 2 keeps later '=' signs in the value; a line without '=' gives one
			// element.
			String[] setting = line.split("=", 2);
			int value;
			// No '=' or a non-int value such as "soon" throws here, so the line is skipped and the
			// setting keeps its old value.
			try
			{
				value = Integer.parseInt(setting[1].trim());
			}
			catch ( RuntimeException e )
			{
				MandLog.dbgmsg("Ad Mediation Setting not read: "+line);
				continue;
			}
			// Names match exactly after trimming; a name seen twice keeps the later line's value,
			// and an unknown name skips the success log.
			switch ( setting[0].trim() )
			{
				case "AD_SYSTEM_GOOGLE_LIMIT": AdMediation.AD_SYSTEM_GOOGLE_LIMIT = value; break;
				case "AD_SYSTEM_AMAZON_LIMIT": AdMediation.AD_SYSTEM_AMAZON_LIMIT = value; break;
				case "AD_SYSTEM_MOBFOX_LIMIT": AdMediation.AD_SYSTEM_MOBFOX_LIMIT = value; break;
				case "BANNER_AD_DISPLAY_TIME": AdMediation.BANNER_AD_DISPLAY_TIME = value; break;
				case "INTERSTITIAL_DISPLAY_TIME": AdMediation.INTERSTITIAL_DISPLAY_TIME = value; break;
				case "INTERSTITIAL_GOOGLE_LIMIT": AdMediation.INTERSTITIAL_GOOGLE_LIMIT = value; break;
				case "INTERSTITIAL_AMAZON_LIMIT": AdMediation.INTERSTITIAL_AMAZON_LIMIT = value; break;
				default:
					MandLog.dbgmsg("Ad Mediation Setting unknown: "+line);
					continue;
			}
			MandLog.dbgmsg("Ad Mediation Setting: "+line);
		}
	}
}
