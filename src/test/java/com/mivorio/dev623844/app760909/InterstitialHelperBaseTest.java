/*
 * Checks when InterstitialHelperBase runs the action passed to showWithCallback, for each
 * InterstitialState mode. RecordingHelper reports itself available, is loaded exactly when shows
 * is set, and logs "show" and "action" into one list. Each test calls show, then the pause and
 * destroy cleanups in some order, and compares the logged order.
 */
package com.mivorio.dev623844.app760909;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

	/** Records the order in which the ad is shown and the action runs. */
	private static final class RecordingHelper extends InterstitialHelperBase {
		/**
		 * One list for both events, so their relative order can be asserted.
		 */
		final List<String> events = new ArrayList<>();
		final int state;
		final boolean shows;

		RecordingHelper(int state, boolean shows) {
			this.state = state;
			this.shows = shows;
		}

		boolean show() {
			return showWithCallback(new Runnable() {
				@Override
				public void run() {
					events.add("action");
				}
			});
		}

		@Override
		protected boolean isAvailable() {
			return true;
		}

		@Override
		protected boolean isAvailableFor(Activity activity) {
			return true;
		}

		@Override
		protected boolean isLoaded() {
			// Loaded and a successful show are tied to the same flag.
			return shows;
		}

		@Override
		protected void loadInterstitial() {
		}

		@Override
		protected boolean showInterstitial() {
			events.add("show");
			return shows;
		}

		@Override
		protected int getState() {
			return state;
		}
	}

	@Test
	public void runBeforeShowRunsTheActionOnceBeforeTheAd() {
		RecordingHelper helper = new RecordingHelper(InterstitialState.RUN_BEFORE_SHOW, true);
		// RUN_BEFORE_SHOW runs the action first; the later pause and destroy cleanups must not run
		// it a second time.
		assertTrue(helper.show());
		helper.cleanupOnPause();
		helper.cleanupOnDestroy();
		assertEquals(List.of("action", "show"), helper.events);
	}

	@Test
	public void runAfterShowRunsTheActionAfterTheAd() {
		RecordingHelper helper = new RecordingHelper(InterstitialState.RUN_AFTER_SHOW, true);
		assertTrue(helper.show());
		assertEquals(List.of("show", "action"), helper.events);
	}

	@Test
	public void runOnPauseWaitsForThePause() {
		RecordingHelper helper = new RecordingHelper(InterstitialState.RUN_ON_PAUSE, true);
		helper.show();
		// RUN_ON_PAUSE ignores destroy; the first pause runs the action and the second does not
		// repeat it.
		helper.cleanupOnDestroy();
		assertEquals(List.of("show"), helper.events);
		helper.cleanupOnPause();
		helper.cleanupOnPause();
		assertEquals(List.of("show", "action"), helper.events);
	}

	@Test
	public void runOnDestroyRunsAtTheFirstPauseOrDestroy() {
		RecordingHelper paused = new RecordingHelper(InterstitialState.RUN_ON_DESTROY, true);
		paused.show();
		assertEquals(List.of("show"), paused.events);
		// RUN_ON_DESTROY runs at the pause here and not again at the destroy that follows.
		paused.cleanupOnPause();
		paused.cleanupOnDestroy();
		assertEquals(List.of("show", "action"), paused.events);

		RecordingHelper destroyed = new RecordingHelper(InterstitialState.RUN_ON_DESTROY, true);
		destroyed.show();
		// Without a pause, destroy alone runs it once.
		destroyed.cleanupOnDestroy();
		assertEquals(List.of("show", "action"), destroyed.events);
	}

	@Test
	public void anAdThatFailsToShowRunsTheActionAtOnce() {
		RecordingHelper helper = new RecordingHelper(InterstitialState.RUN_ON_PAUSE, false);
		// A failed show returns false and runs the action at once, so the pause afterwards adds
		// nothing.
		assertFalse(helper.show());
		helper.cleanupOnPause();
		assertEquals(List.of("show", "action"), helper.events);
	}
}
