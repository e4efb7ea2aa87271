package com.mivorio.dev623844.app760909;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image loader: decodes assets through Glide and keeps each result for later calls.
 */
public final class CaptionSettings {

	private static CaptionSettings instance;

	private final Context context;
	private final Map<String, BitmapDrawable> thumbnails = new HashMap<>();

	private CaptionSettings(Context context) {
		this.context = context;
	}

	public static synchronized CaptionSettings getInstance(Context context) {
		if (instance == null) {
			instance = new CaptionSettings(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached image, or null after starting its decode; the loader gets it once decoded.
	 */
	public BitmapDrawable getThumbnail(final String assetPath, final ThumbnailLoader loader) {
		BitmapDrawable thumbnail = thumbnails.get(assetPath);
		if (thumbnail == null) {
			Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
					BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
					thumbnails.put(assetPath, drawable);
					loader.onThumbnailLoaded(drawable);
				}
			});
		}
		return thumbnail;
	}
}
