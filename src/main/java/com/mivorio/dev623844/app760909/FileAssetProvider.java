/*
 * Read-only content provider for the app's assets: the URI path minus its leading slash names an
 * asset opened through AssetManager. Both open methods return a descriptor or throw
 * FileNotFoundException with a localized message. query returns a one-row cursor with a display
 * name, data, MIME type and, when known, size. Every type is reported as image/jpeg; insert,
 * delete, update and openFile do nothing.
 */
package com.mivorio.dev623844.app760909;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Localized message with the URI formatted into the app's string resource.
	 */
	private static String unableToOpenMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	private AssetManager assetManager;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Not implemented
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Not implemented
		return null;
	}

	@Override
	public boolean onCreate() {
		// Cached once and used by every open and query.
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		AssetFileDescriptor afd = null;
		// Drops the leading slash: "/images/a.jpg" becomes "images/a.jpg".
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
		try {
			// openFd needs an asset stored uncompressed; any IOException is reported as
			// FileNotFoundException.
			afd = assetManager.openFd(path);
		} catch (final IOException e) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
		return afd;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Not implemented
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
	                                              Bundle opts) throws FileNotFoundException {
		// Same as openAssetFile; the MIME filter and options are ignored.
		AssetFileDescriptor afd = null;
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
		try {
			afd = assetManager.openFd(path);
		} catch (final IOException e) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
		return afd;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	                    String[] selectionArgs, String sortOrder) {

		// 0 stands for an unreadable or empty asset, and then the _size column is left out.
		long size = 0;
		String path = uri.getPath().substring(1);
		if (path != null) {
			AssetFileDescriptor afd = null;
			try {
				afd = assetManager.openFd(path);
				if (afd != null) {
					size = afd.getLength();
				}
			} catch (final IOException e) {
				size = 0;
			}
			if (afd != null) {
				try {
					// Only the length was needed, so the descriptor is closed right away.
					afd.close();
				} catch (final IOException e) {
					// A failed close keeps the size already read
				}
			}
		}

		String[] cols;
		MatrixCursor mat;
		String type = "image/jpeg";
		// With no size the cursor has three columns instead of four, so callers must check for
		// _size.
		if (size == 0) {
			cols = new String[] {
					"_display_name",
					"mime_type",
					"_data"
			};
			mat = new MatrixCursor(cols);
			// Display name and _data are both the last path segment, e.g. "a.jpg" for
			// "/images/a.jpg".
			Object[] dat = new Object[] {
					uri.getLastPathSegment(),
					type,
					uri.getLastPathSegment()
			};
			mat.addRow(dat);
		} else {
			cols = new String[] {
					"_display_name",
					"_size",
					"mime_type",
					"_data"
			};
			mat = new MatrixCursor(cols);
			Object[] dat = new Object[] {
					uri.getLastPathSegment(),
					Long.valueOf(size),
					type,
					uri.getLastPathSegment()
			};
			mat.addRow(dat);
		}

		return mat;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
	                  String[] selectionArgs) {
		// Not implemented
		return 0;
	}
}
