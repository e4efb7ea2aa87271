package com.mivorio.dev623844.app760909;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial, which decides whether the start waits for its ad.
 */
public final class ActivityStarter {

	private ActivityStarter() {
	}

	public static void start(final Activity activity, final Intent intent) {
		AdLoader.getInterstitial().showWithCallback(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
