package stubs;

import android.content.Context;
import android.view.View;

/**
 * Stand-in helper shared by the banner views of the ad SDK stand-ins: a plain solid bar in the
 * network's colour, as wide as it is allowed and a banner's height (50 dp) high.
 */
public class BannerBar extends View {
	
	public BannerBar( Context context, int colour )
	{
		super(context);
		setBackgroundColor(colour);
	}
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
