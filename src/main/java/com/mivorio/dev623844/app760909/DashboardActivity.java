/*
 * Abstract base activity for dashboard screens; subclasses decide whether the Up button is hidden
 * and whether an ad is shown. Otherwise onCreate finds where this class appears in
 * getActivityClasses, whose entries are matched as names relative to the package. The ad goes into
 * contentAdLayout, and AdLoader is told about every create. The menu adds a share action handled
 * here; other items go to OptionsMenuHelper, then to the superclass.
 */
package com.mivorio.dev623844.app760909;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

	private ImageView headerImage;
	/**
	 * -1 means not found; the lookup runs only while the value is -1.
	 */
	int activityIndex = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldHideHomeUp()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			}
		} else if (activityIndex == -1) {
			String[] activityNames = getActivityClasses();
			String currentActivityName = getClass().getName();
			String packageNameDot = getPackageName() + ".";
			int index = -1;
			for (int i = 0, length = activityNames.length; i < length; i++) {
				// An entry matches only when package name, a dot and the entry equal the full
				// class name.
				if (currentActivityName.equals(packageNameDot + activityNames[i])) {
					index = i;
					break;
				}
			}
			activityIndex = index;
		}

		if (shouldShowAd()) {
			LinearLayout adLayout = findViewById(R.id.contentAdLayout);
			AdLoader.loadAd(this, adLayout);
		}

		// Called on every create, whether or not an ad is shown.
		AdLoader.onActivityCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// Share is added in code after the inflated menu and always shown in the action bar.
		final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (item != null) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the drawables so that the destroyed activity holds no image references.
		if (headerImage != null) {
			headerImage.setImageDrawable(null);
			headerImage.setBackgroundDrawable(null);
			headerImage = null;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.share:
				startActivity(WallpaperSupport.createShareIntent(this));
				return true;
		}

		// Share is handled first; other ids try the helper, then the superclass.
		if (OptionsMenuHelper.onItemSelected(this, menuItem)) {
			return true;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected abstract boolean shouldHideHomeUp();

	protected abstract boolean shouldShowAd();

}
