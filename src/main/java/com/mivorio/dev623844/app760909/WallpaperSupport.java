package com.mivorio.dev623844.app760909;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {

	private WallpaperSupport() {
	}

	/**
	 * True where this device has no wallpaper or the app may not set it.
	 */
	public static boolean isDisabled() {
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
	}

	/**
	 * A chooser for sending the app's name and store page as text.
	 */
	public static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_share_text, context.getPackageName()));
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}
}
