/*
 * Snapshots every non-final static of IxvaliaAds and AdMediation once when the class loads and
 * writes them all back before each test, then clears the mediation URL and the engine shadow's
 * recorded size. Subclasses launch the activity and move the paused main looper's clock with the
 * idle helpers.
 */
package Ixvalia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import engine.ShadowIxvaliaAds;

/**
 * The ad state is static and Robolectric keeps it from one test to the next: each test starts
 * from the values that IxvaliaAds and AdMediation had when first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsTestBase {
	
	/**
	 * Holds references, not copies, so an object a static points to is restored as the same
	 * object.
	 */
	private static final Map<Field, Object> INITIAL = new HashMap<>();
	/** The app's own mediation URL: the stand-in server. The tests set no URL unless they need one. */
	protected static final String APP_MEDIATION_URL = AdMediation.AdMediationURL;
	
	static
	{
		// Final fields are skipped because Field.set throws on them.
		for ( Class<?> c : new Class<?>[] { IxvaliaAds.class, AdMediation.class } )
			for ( Field f : c.getDeclaredFields() )
				if ( Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) ) INITIAL.put(f, read(f));
	}
	
	protected ActivityController<IxvaliaApp> app;
	
	@Before
	public void resetAdState() throws Exception
	{
		// Works on private fields because read already made each of these same Field objects
		// accessible.
		for ( Map.Entry<Field, Object> e : INITIAL.entrySet() ) e.getKey().set(null, e.getValue());
		AdMediation.AdMediationURL = null;
		// -1 means nothing has been reserved since this test began.
		ShadowIxvaliaAds.reservedAdSpace = -1;
	}
	
	protected IxvaliaApp launch()
	{
		// setup() creates, starts and resumes a new activity, replacing app; idle then runs what
		// that posted, such as the banner's load answer.
		app = Robolectric.buildActivity(IxvaliaApp.class).setup();
		idle();
		return app.get();
	}
	
	protected static ShadowLooper shadowMainLooper() { return shadowOf(Looper.getMainLooper()); }
	protected static void idle() { shadowMainLooper().idle(); }
	protected static void idleFor( int seconds ) { shadowMainLooper().idleFor(Duration.ofSeconds(seconds)); }
	
	/** The only child of the app's layout: the current network's banner, or null. */
	protected View banner()
	{
		ViewGroup content = app.get().findViewById(android.R.id.content);
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		return layout.getChildCount() == 0 ? null : layout.getChildAt(0);
	}
	
	/** A private static of IxvaliaAds. */
	protected static Object ads( String name ) throws Exception
	{
		// A misspelled name throws NoSuchFieldException and fails the test.
		return read(IxvaliaAds.class.getDeclaredField(name));
	}
	
	private static Object read( Field f )
	{
		try
		{
			f.setAccessible(true);
			return f.get(null);
		}
		catch ( IllegalAccessException e )
		{
			throw new IllegalStateException(e);
		}
	}
}
