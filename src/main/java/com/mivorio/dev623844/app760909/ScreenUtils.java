package com.mivorio.dev623844.app760909;

import android.content.Context;
import android.util.TypedValue;

public final class ScreenUtils {

	private ScreenUtils() {
	}

	public static boolean isTablet(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * The width of a 360dp phone screen in this screen's pixels.
	 */
	public static int getS7InDp(Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, context.getResources().getDisplayMetrics());
	}
}
