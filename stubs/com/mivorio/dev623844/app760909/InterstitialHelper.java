// Stand-in for the ad network's interstitial, which is not rebuilt here: it never has an ad loaded,
// so showWithCallback runs its action at once.
package com.mivorio.dev623844.app760909;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected boolean isAvailable() {
		return false;
	}

	@Override
	protected boolean isAvailableFor(Activity activity) {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected void loadInterstitial() {
	}

	@Override
	protected boolean showInterstitial() {
		return false;
	}

	@Override
	protected int getState() {
		return InterstitialState.RUN_AFTER_SHOW;
	}
}
