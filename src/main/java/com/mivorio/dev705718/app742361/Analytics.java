/*
 * Builds event parameter maps tagged with the package name and passes them, with an event name, to
 * a.a, doing nothing whenever a.a() returns false.
 */
package com.mivorio.dev705718.app742361;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
	public static void trackPageView(String activityType)
	{
		if (a.a())
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev705718.app742361");
			// A null or empty activityType leaves activity_type out, so the event carries only
			// package_name.
			if (activityType != null && !activityType.equals(""))
				params.put("activity_type", activityType);
			a.a("page_view", params);
		}
	}

	public static boolean isEnabled()
	{
		return a.a();
	}

	public static void flush()
	{
		if (a.a())
			a.b();
	}
	
	public static void trackBannerAd()
	{
		if (a.a())
		{
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev705718.app742361");
			a.a("banner_ad", params);
		}
	}
}
