package com.mivorio.dev623844.app760909;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a decoded image on its view only while the view still waits for that path, since views are
 * recycled.
 */
public class ThumbnailLoader {

	private final ImageView imageView;
	private final String path;

	public ThumbnailLoader(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void onThumbnailLoaded(BitmapDrawable thumbnail) {
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(thumbnail);
			imageView.setTag(null);
		}
	}
}
