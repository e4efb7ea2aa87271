package com.mivorio.dev623844.app760909;

import android.app.Activity;
import android.view.MenuItem;

public final class OptionsMenuHelper {

	private OptionsMenuHelper() {
	}

	/**
	 * Home-up finishes the screen; any other item is left to the screen.
	 */
	public static boolean onItemSelected(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}
}
