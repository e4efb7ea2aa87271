package com.mivorio.dev623844.app760909;

import android.content.Context;

public final class ThemeSettings {

	private ThemeSettings() {
	}

	/**
	 * The theme style that the screen uses.
	 */
	public static int getThemeId(Context context) {
		return context instanceof MivorioActivity ? ((MivorioActivity) context).getThemeStyle() : context.getApplicationInfo().theme;
	}
}
