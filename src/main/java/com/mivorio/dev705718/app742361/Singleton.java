package com.mivorio.dev705718.app742361;

/**
 * The private constructor leaves Holder.INSTANCE, built when Holder initialises, as the only
 * instance.
 */
public final class Singleton {

	static final class Holder {
		public final static Singleton INSTANCE = new Singleton();
	}

	private Singleton() {
	}

}
