// Stand-in for the Google Mobile Ads SDK's AdView, which the registries here do not serve. It only
// shows a plain grey banner-sized placeholder and loads nothing: there is no ad network here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	private AdSize ad_size=AdSize.BANNER;
	private String ad_unit_id;

	public AdView(Context context)
	{
		super(context);
		setBackgroundColor(0xff9e9e9e);
	}

	public void setAdSize(AdSize size)
	{
		ad_size=size;
		requestLayout();
	}

	public void setAdUnitId(String id)
	{
		ad_unit_id=id;
	}

	public void loadAd(AdRequest request)
	{
		// No network: the placeholder stays as it is.
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density=getResources().getDisplayMetrics().density;
		setMeasuredDimension((int)(ad_size.width*density),(int)(ad_size.height*density));
	}
}
