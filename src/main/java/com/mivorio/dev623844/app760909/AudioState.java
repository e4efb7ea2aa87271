/*
 * Holds only the playback-state enum; the private constructor prevents instances.
 */
package com.mivorio.dev623844.app760909;

public final class AudioState {
	public enum PlaybackState {
		Paused, Stopped, Preparing, Playing
	}

	private AudioState() {
	}
}
