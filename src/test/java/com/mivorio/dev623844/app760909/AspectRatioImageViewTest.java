/*
 * Checks the measured size of an AspectRatioImageView holding a 200x100 image under exact measure
 * specs. The helper builds the view from attributes, adds it to an optional parent, then measures
 * it. The first test varies the dominant axis; the second adds a width ratio tied to an ancestor.
 */
package com.mivorio.dev623844.app760909;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

	/** A 200x100 image in a view with the given attributes, measured exactly in width x height. */
	private static AspectRatioImageView measured(String dominant, String widthRatio, ViewGroup parent, int width, int height) {
		Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.dominantAxis, dominant);
		if (widthRatio != null) {
			// parentViewId is set only with widthRatio; it names the ancestor whose size the ratio
			// is taken from.
			attrs.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.parentViewId, "@id/caption_panel");
		}
		AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs.build());
		ShapeDrawable image = new ShapeDrawable();
		image.setIntrinsicWidth(200);
		image.setIntrinsicHeight(100);
		view.setImageDrawable(image);
		if (parent != null) {
			parent.addView(view);
		}
		// Both specs are EXACTLY, so every size below differs from the offered space only through
		// the view's own measuring.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		return view;
	}

	private static void assertSize(int width, int height, AspectRatioImageView view) {
		assertEquals(width, view.getMeasuredWidth());
		assertEquals(height, view.getMeasuredHeight());
	}

	@Test
	public void sizesFromTheImageAlongTheDominantAxes() {
		// Both axes in 400x300: the 2:1 image fits the width first, giving 400x200, since a 300
		// height would need 600 wide.
		assertSize(400, 200, measured("width|height", null, null, 400, 300));
		// Width only: 300 wide gives 150 high, and the 500 offered height is ignored.
		assertSize(300, 150, measured("width", null, null, 300, 500));
		// Height only: 300 high gives 600 wide, beyond the 100 width offered.
		assertSize(600, 300, measured("height", null, null, 100, 300));
	}

	@Test
	public void anAncestorsFractionCapsTheSpace() {
		FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
		ancestor.setId(R.id.caption_panel);
		ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
		// Half the ancestor's 400 wide, all of its 300 high: 200x100 fits at scale 1.
		assertSize(200, 100, measured("width|height", "0.5", ancestor, 1000, 1000));
	}
}
