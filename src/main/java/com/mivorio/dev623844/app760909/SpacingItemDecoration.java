package com.mivorio.dev623844.app760909;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Half the spacing on each side of a cell, so neighbouring cells are the whole spacing apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public SpacingItemDecoration(Context context, int spacing) {
		halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics()) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
