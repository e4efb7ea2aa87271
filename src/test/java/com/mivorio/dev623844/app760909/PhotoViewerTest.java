/*
 * Robolectric tests of the photo viewer Gallery211838_Content, which pages through photos in
 * photoPager and shows each page's title, caption and Glide-decoded image. Most tests open it the
 * way the grid Gallery211838 does: they click the grid's second item and replay the intent that
 * click started, so the viewer begins on position 1. Pages are read through the fragments the
 * pager adapter keeps per position. Every test ends by draining Glide's pending decodes so none
 * carries over into the next test.
 */
package com.mivorio.dev623844.app760909;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	/**
	 * Runs after each test, pass or fail, so the wait on Glide also happens when an assertion
	 * stops a test early.
	 */
	@After
	public void finishImageLoads() throws Exception {
		Screens.finishImageLoads();
	}

	/** Opens the viewer as a tap on the grid's second photo does. */
	private static ActivityController<Gallery211838_Content> openFromGrid() {
		Gallery211838 grid = Robolectric.setupActivity(Gallery211838.class);
		// Idles the main looper so work the grid posts while starting has run before its rows are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performClick();
		// Robolectric records started activities rather than launching them, so the click's intent
		// is taken from the shadow and the viewer is built from it, carrying whatever extras the
		// grid put in.
		Intent intent = shadowOf(grid).getNextStartedActivity();
		ActivityController<Gallery211838_Content> viewer = Robolectric.buildActivity(Gallery211838_Content.class, intent).setup();
		// Lets the pager attach its fragments so page views exist before a test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return viewer;
	}

	/**
	 * Reaches a page's view through the fragment the adapter holds for that position, not through
	 * the pager's children, whose order need not follow positions.
	 */
	private static View page(Gallery211838_Content viewer, int position) {
		Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(position).get();
		return fragment.getView();
	}

	private static String title(View page) {
		return ((TextView) page.findViewById(R.id.photo_title)).getText().toString();
	}

	/**
	 * True only for VISIBLE, so both GONE and INVISIBLE count as hidden here.
	 */
	private static boolean captionShown(View page) {
		return page.findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsTheTappedPhotoAndTheNextAfterASwipe() throws Exception {
		Gallery211838_Content viewer = openFromGrid().get();
		// Position 1 is the second photo, the one the grid click opened.
		assertEquals(1, viewer.photoPager.getCurrentItem());
		View page = page(viewer, 1);
		assertEquals("Forest", title(page));
		assertEquals("Tall green trees.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		// The image comes from a Glide decode on another thread, so the test polls the main looper
		// until the drawable is set before it reads the bitmap.
		Screens.idleUntil(() -> photo.getDrawable() != null);
		Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertEquals(200, bitmap.getWidth());
		assertEquals(320, bitmap.getHeight());

		// Setting the item and idling stands in for a swipe to position 2, whose title is Dusk.
		viewer.photoPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Dusk", title(page(viewer, 2)));
		// On the last page the next page's refresh is out of range and ignored.
		viewer.onPageScrolled(2, 0f, 0);
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		ActivityController<Gallery211838_Content> controller = openFromGrid();
		Gallery211838_Content viewer = controller.get();
		// Starting from captions shown, the first selection is reported handled and hides the
		// panel on all three live pages, because at position 1 the pager keeps pages 0 and 2 alive
		// beside the current one.
		assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
		for (int i = 0; i < 3; i++) {
			assertEquals(View.GONE, page(viewer, i).findViewById(R.id.caption_panel).getVisibility());
		}
		// A second selection shows them again, so the item flips one shared state rather than
		// setting it.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		for (int i = 0; i < 3; i++) {
			assertTrue(captionShown(page(viewer, i)));
		}

		// A third selection leaves captions hidden going into recreate(), which destroys and
		// rebuilds the activity. The rebuilt viewer must come back on position 1 with the panel
		// still hidden.
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		viewer = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, viewer.photoPager.getCurrentItem());
		assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
		// Page 2 is checked after moving to it, so the hidden state holds for a neighbour page as
		// well as for the page restored as current.
		viewer.photoPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void longPressOnThePhotoOffersWallpaperAndShare() {
		Gallery211838_Content viewer = openFromGrid().get();
		ContextMenu menu = Screens.longPress(page(viewer, 1).findViewById(R.id.photo));
		// Exactly two items, wallpaper first and share second, compared with the strings the
		// viewer itself resolves.
		assertEquals(2, menu.size());
		assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle());
		assertEquals(viewer.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle());
	}

	@Test
	public void wallpaperAndShareActOnTheCurrentPage() throws Exception {
		Gallery211838_Content viewer = openFromGrid().get();
		RoboMenu menu = new RoboMenu(viewer);
		// The options menu is built into a RoboMenu so items can be looked up by id and selected
		// directly.
		viewer.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));

		// Share wraps its send intent as EXTRA_INTENT of the started intent. The stream named in
		// it ends with forest.jpg, the photo on the current page 1, titled Forest.
		assertTrue(viewer.onOptionsItemSelected(menu.findItem(R.id.share)));
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(stream.getPath().endsWith("/forest.jpg"));

		// Setting a wallpaper writes through the media store and needs storage permission, so both
		// are arranged first. The copy under Pictures/Mood Wallpaper must match the asset byte for
		// byte, and then an ATTACH_DATA intent is started, wrapped the same way.
		Screens.useLegacyMediaStore();
		shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		viewer.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
		assertArrayEquals(Screens.asset(viewer, Screens.PHOTOS + "forest.jpg"), Files.readAllBytes(Screens.wallpaperCopy("wallpaper.jpg").toPath()));
		Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
	}

	@Test
	public void aDeviceThatMayNotSetWallpapersOffersNoWallpaperItem() {
		// Opened straight, since the grid reads the same answer once, when its class loads.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);
		// The index_position extra of 1 puts the viewer on the second page without going through
		// the grid.
		Gallery211838_Content viewer = Robolectric.buildActivity(Gallery211838_Content.class,
				new Intent().putExtra("index_position", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		RoboMenu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		// Without wallpaper support the long-press menu keeps a single item, just as the options
		// menu loses its wallpaper entry.
		assertEquals(1, Screens.longPress(page(viewer, 1).findViewById(R.id.photo)).size());
	}

	@Test
	public void homeUpReturnsToTheGrid() {
		Gallery211838_Content viewer = openFromGrid().get();
		// The action bar must show the up affordance, and selecting home must be reported handled
		// and leave the viewer finishing.
		assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void theViewerPinsTheGridsTheme() {
		Gallery211838_Content viewer = openFromGrid().get();
		// The viewer reports the pinned variant of the detail theme, while ThemeSettings gives a
		// freshly set-up grid the unpinned one.
		assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());
		assertEquals(R.style.DetailOverrides_UnpinnedNoImage, ThemeSettings.getThemeId(Robolectric.setupActivity(Gallery211838.class)));
	}
}
