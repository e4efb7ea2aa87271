package com.mivorio.dev623844.app760909;

/**
 * The launcher: the root dashboard, with no home-up and with the ad.
 */
public class MainDashboardActivity extends DashboardActivity {

	@Override
	protected boolean shouldHideHomeUp() {
		return true;
	}

	@Override
	protected boolean shouldShowAd() {
		return true;
	}
}
