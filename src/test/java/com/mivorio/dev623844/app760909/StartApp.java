/*
 * Starts the activity that the manifest marks as launcher for this package, found through the
 * package manager rather than named in code. It then prints the running Application's class, the
 * screen's name, its action bar title and the text of each grid row laid out.
 */
package com.mivorio.dev623844.app760909;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher, with the manifest's Application,
 * and prints what the screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first match is used. With no launcher activity in the manifest, get(0) throws on the
		// empty list and the run fails.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, launcher).setup().get();
		System.out.println("Application: " + activity.getApplication().getClass().getName());
		System.out.println("Screen: " + info.activityInfo.name);
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
		// Only rows the RecyclerView has laid out are its children, so rows off screen are not
		// printed, and each row must be a TextView for the cast to hold.
		for (int i = 0; i < list.getChildCount(); i++) {
			View item = list.getChildAt(i);
			System.out.println("  - " + ((TextView) item).getText());
		}
	}
}
