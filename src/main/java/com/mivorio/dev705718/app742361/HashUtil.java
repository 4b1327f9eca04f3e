package com.mivorio.dev705718.app742361;

import java.util.Arrays;

public final class HashUtil {
	private static final int PRIME = 31;

	public static int hash(int seed, int value) {
		// Example: seed 1 and value 5 give 36; large values wrap around on overflow.
		return PRIME * seed + value;
	}

	/**
	 * Hashes the array's elements; a null array hashes as 0.
	 */
	public static int hash(int seed, Object[] values) {
		return PRIME * seed + Arrays.hashCode(values);
	}
}
