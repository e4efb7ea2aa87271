package com.mivorio.dev623844.app760909;

/**
 * When an interstitial runs the action it was shown with.
 */
public final class InterstitialState {
	public static final int RUN_BEFORE_SHOW = 0;
	public static final int RUN_AFTER_SHOW = 1;
	public static final int RUN_ON_PAUSE = 2;
	public static final int RUN_ON_DESTROY = 3;

	private InterstitialState() {
	}
}
