/*
 * Exposes the running Application statically; getInstance returns null until onCreate has run.
 */
package com.mivorio.dev623844.app760909;

import android.app.Application;

public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
