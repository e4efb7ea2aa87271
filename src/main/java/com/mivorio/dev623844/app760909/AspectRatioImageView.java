/*
 * Sizes an ImageView so that its drawable keeps its intrinsic aspect ratio, driven by styled
 * attributes read once in the constructor. onMeasure takes the size offered by the measure specs
 * minus padding and may cap it at a fraction of a chosen ancestor's size. It then derives the
 * other dimension, or both when fitting, from the drawable's intrinsic width and height, and hands
 * exact specs to ImageView's own measuring. With no drawable, no dominant axis or an unknown
 * intrinsic size, it measures as a plain ImageView.
 */
package com.mivorio.dev623844.app760909;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	private final boolean widthDominant;
	private final boolean heightDominant;

	private final double widthRatio;
	private final double heightRatio;
	private final int parentViewId;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// dominantAxis is read as bits: bit 1 makes width dominant, bit 2 height; with both set the
		// image is fitted inside the available box.
		widthDominant = ((a.getInt(R.styleable.AspectRatioImageView_dominantAxis, 0) & 1) == 1);
		heightDominant = ((a.getInt(R.styleable.AspectRatioImageView_dominantAxis, 0) & 2) == 2);
		// -1 means no ancestor is named, and the ancestor cap is skipped.
		parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
		// Both ratios default to 1.0, and the cap applies only when at least one of them differs
		// from 1.
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int finalWidth = 0;
		int finalHeight = 0;
		int widthPadding = getPaddingLeft() + getPaddingRight();
		int heightPadding = getPaddingTop() + getPaddingBottom();

		// Content space left after padding; with an UNSPECIFIED spec the size may be 0.
		double _w = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
		double _h = MeasureSpec.getSize(heightMeasureSpec) - heightPadding;

		// Limit the available space to a fraction of the given ancestor's size
		if ((parentViewId != -1) && ((widthRatio != 1.0) || (heightRatio != 1.0))) {
			// Walks up the parents and stops at the first one whose id matches; if none matches,
			// the space stays uncapped.
			View v = (View) getParent();
			while (v != null) {
				if (v.getId() == parentViewId) {
					ViewGroup.LayoutParams lp = v.getLayoutParams();
					if (lp != null) {
						// A fixed layout size is used when positive; MATCH_PARENT and WRAP_CONTENT
						// are negative, so the ancestor's measured size from its last pass is used
						// instead.
						double width = lp.width > 0 ? lp.width : v.getMeasuredWidth();
						double height = lp.height > 0 ? lp.height : v.getMeasuredHeight();

						double _pw = width * widthRatio - widthPadding;
						double _ph = height * heightRatio - heightPadding;

						// The cap can only shrink the space, and a non-positive cap is ignored;
						// e.g. ancestor 1000 wide, widthRatio 0.5, padding 20 gives 480, so an
						// offered 700 becomes 480.
						if ((_pw > 0) && (_w > _pw))
							_w = _pw;
						if ((_ph > 0) && (_h > _ph))
							_h = _ph;
					}

					break;
				}
				v = (View) v.getParent();
			}
		}

		final Drawable d = getDrawable();
		if (d != null) {
			if (widthDominant && heightDominant) {
				double drawableWidth = d.getIntrinsicWidth();
				double drawableHeight = d.getIntrinsicHeight();
				if (drawableWidth > 0.0 && drawableHeight > 0.0) {
					// The smaller scale fits the drawable inside the box; e.g. box 400x300 and
					// drawable 200x100 give scales 2 and 3, so 2 is used and the result is 400x200
					// plus padding.
					double scale = Math.min(Math.abs(_w / drawableWidth), Math.abs(_h / drawableHeight));
					// Adding 0.5 before the int cast rounds to the nearest pixel.
					finalWidth = widthPadding + (int) (drawableWidth * scale + 0.5);
					finalHeight = heightPadding + (int) (drawableHeight * scale + 0.5);
					finalWidth = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
					finalHeight = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
					super.onMeasure(finalWidth, finalHeight);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (widthDominant || (!widthDominant && heightDominant)) {
				if (widthDominant) {
					double drawableWidth = d.getIntrinsicWidth();
					if (drawableWidth > 0.0) {
						double drawableHeight = d.getIntrinsicHeight();
						// Height follows the width, which passes through unchanged; e.g. _w 300
						// with a 200x100 drawable gives 150 plus padding.
						finalHeight = heightPadding + (int) (0.5 + _w * drawableHeight / drawableWidth);
						finalHeight = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
						super.onMeasure(widthMeasureSpec, finalHeight);
					} else {
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					}
				} else {
					double drawableHeight = d.getIntrinsicHeight();
					if (drawableHeight > 0.0) {
						double drawableWidth = d.getIntrinsicWidth();
						// Mirror of the width case: the width is derived from the available
						// height.
						finalWidth = widthPadding + (int) (0.5 + _h * drawableWidth / drawableHeight);
						finalWidth = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
						super.onMeasure(finalWidth, heightMeasureSpec);
					} else {
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					}
				}
			} else {
				// dominantAxis 0 leaves sizing to ImageView.
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
