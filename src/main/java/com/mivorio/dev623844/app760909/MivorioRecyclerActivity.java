/*
 * Shows the section class names from activity_000_classes as a list. Each name is resolved to an
 * activity of this package and opened through ActivityStarter, so the interstitial decides when
 * that start happens. The base onCreate applies the theme and calls setContentLayout before this
 * onCreate builds the list.
 */
package com.mivorio.dev623844.app760909;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's sections, one entry each labelled as in the manifest; a tap opens that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
		// Found only because the base onCreate has already set photo_index_main as the content
		// view.
		RecyclerView recyclerView = findViewById(R.id.recycler);
		// One column is the starting count; the dashboard test expects two columns at 800dp, so
		// ColumnGridLayoutManager can raise it.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
		recyclerView.setAdapter(new SectionAdapter(getActivityClasses()));
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityType() {
		return "Dashboard";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final String[] classNames;

		SectionAdapter(String[] classNames) {
			this.classNames = classNames;
		}

		@Override
		public int getItemCount() {
			return classNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// simple_list_item_1's root is a TextView, which the casts in onBindViewHolder rely
			// on; the recycler attaches the row itself.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(android.R.layout.simple_list_item_1, parent, false);
			// RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed.
			return new RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Names are relative: an entry "Foo" becomes the class package + ".Foo".
			final ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + classNames[position]);
			// An entry with no matching manifest activity shows its raw name and still gets the
			// click listener below.
			try {
				((TextView) holder.itemView).setText(getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager()));
			} catch (PackageManager.NameNotFoundException e) {
				((TextView) holder.itemView).setText(classNames[position]);
			}
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityStarter.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
				}
			});
		}
	}
}
