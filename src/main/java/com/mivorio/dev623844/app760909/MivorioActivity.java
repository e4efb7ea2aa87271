package com.mivorio.dev623844.app760909;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme before the content is set, then lets each screen
 * give its layout, title and sections.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Tells whether a screen has a background image; "none" names no image.
	 */
	public static class ThemeHelper {
		public boolean apply(Activity activity, String backgroundImageName) {
			return !"none".equals(backgroundImageName);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentLayout();
	}

	protected int getThemeStyle() {
		return applyTheme() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean applyTheme() {
		return false;
	}

	protected void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getActivityTitle());
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	protected boolean showsOptionsMenu() {
		return true;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	public void reloadAds() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return showsOptionsMenu() && super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return OptionsMenuHelper.onItemSelected(this, item) || super.onOptionsItemSelected(item);
	}

	public abstract String[] getActivityClasses();

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	protected abstract void setContentLayout();
}
