/*
 * Exercises the photo grid as reached from the dashboard: thumbnails and cell spacing, the
 * decoded-image cache, opening the viewer, the long-press menu's wallpaper and share actions, and
 * the content provider that shares photos. openFromDashboard clicks the first section and builds
 * the grid from the recorded intent, so the grid gets whatever extras the dashboard sets. Tests
 * wait with Screens.idleUntil before reading a decoded image. Started activities and permission
 * requests are read from the Robolectric shadows, not performed.
 */
package com.mivorio.dev623844.app760909;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {

	@After
	public void finishImageLoads() throws Exception {
		// Runs after every test so image loads it started do not spill into the next one.
		Screens.finishImageLoads();
	}

	/**
	 * Asset names in grid order; the cell indices used below refer to this order.
	 */
	private static final String[] PHOTO_FILES = {"dawn.jpg", "forest.jpg", "dusk.jpg"};

	/** Opens the grid as the dashboard does. */
	private static Gallery211838 openFromDashboard() {
		MainDashboardActivity dashboard = Robolectric.setupActivity(MainDashboardActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView sections = (RecyclerView) dashboard.findViewById(R.id.recycler);
		// The dashboard's first and only section is the gallery.
		sections.getChildAt(0).performClick();
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		// setup takes the grid through create, start and resume with the dashboard's intent.
		Gallery211838 grid = Robolectric.buildActivity(Gallery211838.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	private static RecyclerView cells(Activity grid) {
		return (RecyclerView) grid.findViewById(R.id.recycler);
	}

	/** Picks the long-press menu's item with the given title on the given cell. */
	private static void pick(Gallery211838 grid, int cell, int title) {
		ContextMenu menu = Screens.longPress(cells(grid).getChildAt(cell));
		for (int i = 0; i < menu.size(); i++) {
			// Matches by title text, so menu item ids and order do not matter.
			if (menu.getItem(i).getTitle().equals(grid.getString(title))) {
				grid.onContextItemSelected(menu.getItem(i));
				return;
			}
		}
		// Fails the test when the menu lacks the requested title.
		throw new AssertionError("no menu item " + grid.getString(title));
	}

	@Test
	public void showsEachPhotosThumbnail() throws Exception {
		Gallery211838 grid = openFromDashboard();
		RecyclerView cells = cells(grid);
		assertEquals(3, cells.getChildCount());
		// Expected thumbnail widths and heights in pixels, in PHOTO_FILES order.
		int[][] sizes = {{96, 60}, {60, 96}, {72, 72}};
		for (int i = 0; i < 3; i++) {
			ImageView thumbnail = (ImageView) cells.getChildAt(i).findViewById(R.id.thumbnail);
			// Decoding finishes later, so wait until the drawable is set.
			Screens.idleUntil(() -> thumbnail.getDrawable() != null);
			Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			assertEquals(sizes[i][0], bitmap.getWidth());
			assertEquals(sizes[i][1], bitmap.getHeight());
			// GlideConfiguration's decode format.
			assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
		}
		// 4dp between cells: 2 on each side at mdpi.
		assertEquals(2, cells.getLayoutManager().getLeftDecorationWidth(cells.getChildAt(0)));
	}

	@Test
	public void decodedImagesAreKeptAndSkipRecycledViews() throws Exception {
		Gallery211838 grid = openFromDashboard();
		ImageView first = (ImageView) cells(grid).getChildAt(0).findViewById(R.id.thumbnail);
		Screens.idleUntil(() -> first.getDrawable() != null);
		CaptionSettings loader = CaptionSettings.getInstance(grid.getApplication());
		// Application and activity contexts share one loader, because getInstance keeps the first
		// instance, built from the application context.
		assertSame(loader, CaptionSettings.getInstance(grid));

		ImageView recycled = new ImageView(grid);
		// The view now waits for another path, as a recycled cell would.
		recycled.setTag("another photo");
		ThumbnailLoader late = new ThumbnailLoader(recycled, Screens.PHOTOS + "dawn_thumb.jpg");
		// Already cached by the first cell's decode, so the same drawable returns at once and no
		// new load starts.
		BitmapDrawable kept = loader.getThumbnail(Screens.PHOTOS + "dawn_thumb.jpg", late);
		assertSame(first.getDrawable(), kept);
		late.onThumbnailLoaded(kept);
		// The tag does not match the path, so the drawable is not applied.
		assertNull(recycled.getDrawable());
	}

	@Test
	public void tapOpensTheViewerOnThatPhoto() {
		Gallery211838 grid = openFromDashboard();
		cells(grid).getChildAt(1).performClick();
		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery211838_Content.class.getName(), intent.getComponent().getClassName());
		assertNotNull(grid.getPackageManager().resolveActivity(intent, 0));
		// The viewer gets the tapped cell's position, 1 here, under index_position.
		assertEquals(1, intent.getIntExtra("index_position", -1));
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersIt() throws Exception {
		Gallery211838 grid = openFromDashboard();
		Screens.useLegacyMediaStore();
		// With write permission already granted, picking the item copies at once instead of
		// requesting it.
		shadowOf(grid.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ContextMenuBuilder menu = (ContextMenuBuilder) Screens.longPress(cells(grid).getChildAt(1));
		assertEquals(grid.getString(R.string.photo_context_menu_title), menu.getHeaderTitle());
		// Two items: set as wallpaper and share.
		assertEquals(2, menu.size());

		pick(grid, 1, R.string.photo_context_menu_wallpaper);

		// The copy must equal the asset byte for byte.
		assertArrayEquals(Screens.asset(grid, Screens.PHOTOS + PHOTO_FILES[1]), java.nio.file.Files.readAllBytes(Screens.wallpaperCopy("wallpaper.jpg").toPath()));
		Intent chooser = shadowOf(grid).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The chooser wraps ATTACH_DATA with a content URI rather than a file path.
		assertEquals("content", attach.getData().getScheme());

		// A second copy gets a new name, wallpaper1.jpg, leaving wallpaper.jpg in place.
		pick(grid, 2, R.string.photo_context_menu_wallpaper);
		assertTrue(Screens.wallpaperCopy("wallpaper1.jpg").exists());
	}

	@Test
	public void deniedPermissionCopiesNothing() {
		Gallery211838 grid = openFromDashboard();
		pick(grid, 0, R.string.photo_context_menu_wallpaper);
		// Without the permission, picking the item requests it with request code 2.
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		grid.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// A denied result leaves no copy.
		assertFalse(Screens.wallpaperCopy("wallpaper.jpg").exists());

		// Where Android says to explain first, the rationale's OK asks again.
		shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Object firstRequest = shadowOf(grid).getLastRequestedPermission();
		pick(grid, 0, R.string.photo_context_menu_wallpaper);
		// With the rationale flag on, the pick shows a dialog first, so the last recorded request
		// is still the earlier one.
		assertSame(firstRequest, shadowOf(grid).getLastRequestedPermission());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's positive button sends a fresh request with the same code 2.
		assertNotSame(firstRequest, shadowOf(grid).getLastRequestedPermission());
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoChooserTargetThePickerOrTheDirectSetRuns() throws Exception {
		Gallery211838 grid = openFromDashboard();
		Application app = grid.getApplication();
		Screens.useLegacyMediaStore();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// startActivity now fails when nothing resolves the intent, so the chooser has no target.
		shadowOf(app).checkActivities(true);

		// A wallpaper change made elsewhere shows no toast.
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The toast count stays zero because the app set no wallpaper itself.
		assertEquals(0, ShadowToast.shownToastCount());

		pick(grid, 0, R.string.photo_context_menu_wallpaper);
		// With no chooser target and no picker, the bitmap is set directly through
		// WallpaperManager.
		assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The change that follows the app's own set is confirmed by a toast.
		assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new android.content.pm.ActivityInfo();
		picker.activityInfo.packageName = "system.picker";
		picker.activityInfo.name = "system.picker.Picker";
		// Registering an activity for ACTION_SET_WALLPAPER makes WallpaperFallback.isAvailable
		// return true.
		shadowOf(grid.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		pick(grid, 0, R.string.photo_context_menu_wallpaper);
		// Now the system picker starts instead of a direct set.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
	}

	@Test
	public void shareStreamsThePhotoThroughTheProvider() throws Exception {
		Gallery211838 grid = openFromDashboard();
		pick(grid, 2, R.string.photo_context_menu_share);

		Intent chooser = shadowOf(grid).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The photo is sent as a JPEG stream rather than as text.
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is the provider authority followed by the asset path.
		assertEquals("content://com.mivorio.dev623844.app760909.provider.FileAssetProvider/" + Screens.PHOTOS + PHOTO_FILES[2], stream.toString());
		byte[] photo = Screens.asset(grid, Screens.PHOTOS + PHOTO_FILES[2]);
		try (InputStream in = grid.getContentResolver().openInputStream(stream)) {
			// Reading through the resolver must give the asset's exact bytes.
			assertArrayEquals(photo, in.readAllBytes());
		}
		// getType reports the same type the send intent carries.
		assertEquals("image/jpeg", grid.getContentResolver().getType(stream));
	}

	@Test
	public void providerDescribesPhotosAndRefusesMissingOnes() throws Exception {
		Uri photo = Uri.parse("content://com.mivorio.dev623844.app760909.provider.FileAssetProvider/" + Screens.PHOTOS + "dusk.jpg");
		Application app = RuntimeEnvironment.getApplication();
		try (Cursor cursor = app.getContentResolver().query(photo, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			// _display_name and _size are the standard openable columns; mime_type is added beside
			// them.
			assertEquals("dusk.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
			assertEquals(Screens.asset(app, Screens.PHOTOS + "dusk.jpg").length, cursor.getLong(cursor.getColumnIndex("_size")));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
		}

		Uri missing = Uri.parse("content://com.mivorio.dev623844.app760909.provider.FileAssetProvider/" + Screens.PHOTOS + "none.jpg");
		try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
			// A missing photo still yields a row, but it has no _size column.
			assertTrue(cursor.moveToFirst());
			assertEquals(-1, cursor.getColumnIndex("_size"));
		}
		try {
			// Opening a missing photo must throw instead of returning a stream.
			app.getContentResolver().openInputStream(missing);
			throw new AssertionError("opened a missing photo");
		} catch (FileNotFoundException e) {
			// The resolver reports the failure with the URI in its message.
			assertEquals("Unable to open " + missing, e.getMessage());
		}
	}
}
