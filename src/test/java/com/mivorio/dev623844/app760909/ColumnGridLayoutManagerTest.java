package com.mivorio.dev623844.app760909;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

	private static int columnsFor(int width, int spanCount) {
		RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
		recyclerView.layout(0, 0, width, 100);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(recyclerView.getContext(), spanCount);
		manager.recyclerViewRef = new WeakReference<>(recyclerView);
		return manager.computeSpanCount(spanCount);
	}

	@Test
	public void phoneKeepsTheGivenColumns() {
		assertEquals(2, columnsFor(1200, 2));
	}

	@Test
	@Config(qualifiers = "sw600dp-w1200dp-h800dp-mdpi")
	public void tabletTakesTheColumnsNearestTheTargetWidth() {
		// Target 360 / 2 = 180 px: 7 columns give 171, nearer than 6 (200) or 8 (150).
		assertEquals(7, columnsFor(1200, 2));
		// Target 360 px: 2 columns give 350, nearer than 1 (700); 3 (233) is further, so the search stops.
		assertEquals(2, columnsFor(700, 1));
		// Not laid out yet: unchanged until the layout listener runs.
		assertEquals(3, columnsFor(0, 3));
	}
}
