/*
 * Nests the State enum, which lists four playback phases.
 */
package com.mivorio.dev705718.app742361;

public final class PlaybackState {
	enum State {
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
