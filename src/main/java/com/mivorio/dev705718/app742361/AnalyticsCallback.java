/*
 * Implements com.flurry.android.b so that its a() passes the package name as a key-value pair,
 * then sends an app_launch event carrying the same value.
 */
package com.mivorio.dev705718.app742361;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AnalyticsCallback implements com.flurry.android.b {

	@Override
	public final void a() {

		a.a("package_name", "com.mivorio.dev705718.app742361");

		Map<String, String> params = new HashMap<String, String>();
		params.put("package_name", "com.mivorio.dev705718.app742361");
		a.a("app_launch", params);
	}

}
