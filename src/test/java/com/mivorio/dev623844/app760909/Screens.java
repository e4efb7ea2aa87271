package com.mivorio.dev623844.app760909;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for Glide's decodes, long-presses and the photos' bytes. */
final class Screens {

	static final String PHOTOS = "Gallery211838/gallery_760909_623844_211838/";

	private Screens() {
	}

	/** Glide decodes on its own threads and hands results to the main looper. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Waits until Glide has no decode under way. A decode that outlives its test can lose its result
	 * to Robolectric's reset between tests, and later requests for the same image then wait on it
	 * for ever.
	 */
	static void finishImageLoads() throws InterruptedException {
		Object engine = ReflectionHelpers.getField(Glide.get(RuntimeEnvironment.getApplication()), "engine");
		Map<?, ?> jobs = ReflectionHelpers.getField(engine, "jobs");
		idleUntil(jobs::isEmpty);
	}

	/** The menu a long-press on the view builds. */
	static ContextMenu longPress(View view) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		view.createContextMenu(menu);
		return menu;
	}

	/**
	 * Stands in for the media store of Android 9 and earlier, where the storage permission was
	 * granted and a file was indexed by the path given as _data; Robolectric's, like Android 10's
	 * and later, refuses that column.
	 */
	static void useLegacyMediaStore() {
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
				return null;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return ContentUris.withAppendedId(uri, 1);
			}

			@Override
			public int delete(Uri uri, String selection, String[] selectionArgs) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
				return 0;
			}
		});
	}

	static byte[] asset(Context context, String path) throws IOException {
		try (InputStream in = context.getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	static File wallpaperCopy(String name) {
		return new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "Mood Wallpaper/" + name);
	}
}
