/*
 * Drives the launcher dashboard under Robolectric through its section list, menu, action bar,
 * banner and grid. Each test starts from launch, which idles the main looper after setup so work
 * posted during creation has run before views are read. Started activities are recorded by the
 * shadow rather than launched, so a tap is judged by the intent it produced.
 */
package com.mivorio.dev623844.app760909;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private MainDashboardActivity launch() {
		MainDashboardActivity activity = Robolectric.setupActivity(MainDashboardActivity.class);
		// Without this idle, posted work such as the first layout pass may not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void listsTheGalleryAndATapOpensIt() {
		MainDashboardActivity activity = launch();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
		// The configured section array has a single entry, labelled from its manifest activity.
		assertEquals(1, list.getChildCount());
		TextView entry = (TextView) list.getChildAt(0);
		assertEquals("Mood Photos", entry.getText().toString());
		// The interstitial loaded at create listens for the paused audio item until it is done.
		assertTrue(LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("").putExtra("", "Stopped")));

		// The click goes through ActivityStarter, so the interstitial runs before the intent is
		// recorded.
		entry.performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery211838.class.getName(), started.getComponent().getClassName());
		// A non-null result shows the manifest declares the started class.
		assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
		// sendBroadcast now returns false: no receiver matches once the interstitial has finished
		// and unregistered it.
		assertFalse(LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("").putExtra("", "Stopped")));
		// Runs work queued by the start before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareOffersTheAppAsText() {
		MainDashboardActivity activity = launch();
		// OptionsMenuHelper returns false for share, so true here comes from the dashboard's own
		// menu handling.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.share)));

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Mood Wallpaper"));
		// The text ends with the store id, built from getPackageName in createShareIntent.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivorio.dev623844.app760909"));
	}

	@Test
	public void hidesHomeUpAndShowsOneBanner() {
		MainDashboardActivity activity = launch();
		// The home-as-up bit must be clear on the root screen, which hides home-up.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
		// The banner is added during creation, so one child exists before any reload.
		assertEquals(1, adLayout.getChildCount());
		// Loading again clears the layout first, so the count stays at one rather than two.
		AdLoader.loadAd(activity, adLayout);
		assertEquals(1, adLayout.getChildCount());
	}

	@Test
	public void homeUpFinishesOtherScreens() {
		MainDashboardActivity activity = launch();
		MenuItem home = new RoboMenuItem(android.R.id.home);
		assertTrue(activity.onOptionsItemSelected(home));
		// OptionsMenuHelper finishes any screen on home, including this root one.
		assertTrue(activity.isFinishing());
		// Items other than home return false and start nothing, as the next line checks.
		assertFalse(OptionsMenuHelper.onItemSelected(activity, new RoboMenuItem(R.id.share)));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void tabletGridHasMoreColumns() {
		MainDashboardActivity activity = launch();
		assertEquals(2, spanCount(activity));
		// Detached and attached again, as across a fragment transition: the count stays.
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
		ViewGroup parent = (ViewGroup) list.getParent();
		// Detaching and reattaching must not recompute a different column count.
		parent.removeView(list);
		parent.addView(list);
		assertEquals(2, spanCount(activity));
	}

	private static int spanCount(MainDashboardActivity activity) {
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
		// The manager is a GridLayoutManager, so its span count is the number of columns.
		return ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
	}
}
