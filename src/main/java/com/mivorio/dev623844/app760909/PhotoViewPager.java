/*
 * A ViewPager that layout XML can inflate, holding an activeView reference package classes can
 * use.
 */
package com.mivorio.dev623844.app760909;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

	View activeView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
