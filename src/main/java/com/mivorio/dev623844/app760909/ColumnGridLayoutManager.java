/*
 * GridLayoutManager that on tablets raises the span count so column width comes near a target
 * derived from ScreenUtils. columnCount keeps the last span count set from outside. On attach,
 * that base is recomputed against the RecyclerView's width, and if the width is still 0, the work
 * is deferred to a one-shot global layout listener. Computed counts go straight to
 * GridLayoutManager's setSpanCount, so they never replace the base.
 */
package com.mivorio.dev623844.app760909;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Weak, so the manager does not keep a RecyclerView alive; it is empty while detached.
	 */
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
	protected int columnCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final int computeSpanCount(int spanCount) {
		RecyclerView recyclerView = recyclerViewRef.get();
		if (recyclerView == null) {
			// Detached: the base count is returned unchanged.
			return spanCount;
		}
		if (recyclerView.getWidth() == 0) {
			// Not laid out yet; recompute once layout has happened
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new GlobalLayoutSpanUpdater(recyclerView));
			return spanCount;
		}
		Context context = recyclerView.getContext();
		if (ScreenUtils.isTablet(context)) {
			final int parentWidth = recyclerView.getWidth();
			// Target column width is the ScreenUtils value divided by the base span count.
			final int tabletMinColumnWidth = ScreenUtils.getS7InDp(context) / spanCount;
			int bestColumn = spanCount;
			int bestDistance = Integer.MAX_VALUE;
			int previousColumnDistance = Integer.MAX_VALUE;
			// Tries spanCount through spanCount+8 columns, keeps the count whose width is closest
			// to the target, and stops once the distance grows; e.g. width 1200, base 2, target
			// 250 gives distances 350, 150, 50, 10, then 50 breaks, so 5 columns.
			for (int i = 0; i < 9; i++) {
				int currentColumn = spanCount + i;
				int columnWidth = parentWidth / currentColumn;
				int currentDistance = Math.abs(columnWidth - tabletMinColumnWidth);
				if (currentDistance < bestDistance) {
					bestDistance = currentDistance;
					bestColumn = currentColumn;
				} else if (currentDistance > previousColumnDistance) {
					break;
				}
				previousColumnDistance = currentDistance;
			}
			return bestColumn;
		} else {
			return spanCount;
		}
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		// Remembers the view so computeSpanCount can read its width and context.
		recyclerViewRef = new WeakReference<>(view);
		// Recomputes from columnCount, the last span count set from outside; the computed count
		// goes to super so that it does not become the next base.
		super.setSpanCount(computeSpanCount(columnCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerViewRef = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		// A span count set from outside is recorded here as the base of the next recompute.
		columnCount = spanCount;
	}

	protected final class GlobalLayoutSpanUpdater
			implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView layoutRecyclerView;

		public GlobalLayoutSpanUpdater(RecyclerView recyclerView) {
			layoutRecyclerView = recyclerView;
		}

		@Override
		@SuppressWarnings("deprecation")
		public final void onGlobalLayout() {
			RecyclerView recyclerView = layoutRecyclerView;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				// Removes itself first so that it runs only once per registration.
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			// Outer super call, so columnCount keeps the base.
			ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(columnCount));
		}
	}
}
