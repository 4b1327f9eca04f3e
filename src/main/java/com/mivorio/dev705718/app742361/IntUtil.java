/*
 * Compares two ints by value, as a named helper for equality checks.
 */
package com.mivorio.dev705718.app742361;

public final class IntUtil {
	public static boolean equal(int a, int b) {
		return a == b;
	}
}
