/*
 * Stand-in for the analytics SDK's session listener (under the shrunk name the app implements):
 * a() is called once the session is active.
 */
package com.flurry.android;

public interface b {
	void a();
}
