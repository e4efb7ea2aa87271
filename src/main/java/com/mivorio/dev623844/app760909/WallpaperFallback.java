package com.mivorio.dev623844.app760909;

import android.app.Activity;
import android.content.Intent;

/**
 * The system wallpaper picker, used where no app answers the "set as" chooser.
 */
public final class WallpaperFallback {

	private WallpaperFallback() {
	}

	/**
	 * Whether the picker is used instead of setting the stream directly on old Android.
	 */
	public static boolean isPreferred() {
		return isAvailable();
	}

	public static boolean isAvailable() {
		return MivorioApplication.getInstance().getPackageManager()
				.resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
