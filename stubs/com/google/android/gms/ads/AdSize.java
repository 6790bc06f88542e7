// Stand-in for the Google Mobile Ads SDK's AdSize: only the standard banner, in dp.
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize BANNER=new AdSize(320,50);

	final int width,height;

	private AdSize(int mwidth,int mheight)
	{
		width=mwidth;
		height=mheight;
	}
}
