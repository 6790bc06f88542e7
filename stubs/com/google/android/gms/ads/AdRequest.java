// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request, as no ad is fetched here.
package com.google.android.gms.ads;

public final class AdRequest
{
	public static final class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
