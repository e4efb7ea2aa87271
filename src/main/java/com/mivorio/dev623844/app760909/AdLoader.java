package com.mivorio.dev623844.app760909;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

/**
 * Puts the ad network's banner into a screen's ad layout and keeps the one interstitial.
 */
public final class AdLoader {

	private static InterstitialHelperBase interstitial;

	private AdLoader() {
	}

	static InterstitialHelperBase getInterstitial() {
		if (interstitial == null) {
			interstitial = new InterstitialHelper();
		}
		return interstitial;
	}

	/**
	 * Loading again replaces the banner already there.
	 */
	public static void loadAd(Activity activity, LinearLayout adLayout) {
		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout.addView(new AdBannerView(activity));
		}
	}

	/**
	 * Loads the interstitial and starts capturing the paused audio item until the interstitial is
	 * done.
	 */
	public static void onActivityCreated() {
		getInterstitial().loadInterstitial();
		if (InterstitialHelperBase.audioServiceReceiver == null) {
			InterstitialHelperBase.appContext = MivorioApplication.getInstance();
			InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
			InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
			InterstitialHelperBase.capturePausedItem = true;
			InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
		}
	}

	public static void onInterstitialDone() {
		InterstitialHelperBase.unregisterAudioServiceReceiver();
	}
}
