/*
 * Keeps the application object in a static field, set when Android constructs it, so code with no
 * Context of its own can reach it through either getter; both return null until the constructor
 * has run.
 */
package com.cyleto.family.song;

import android.app.Application;
import android.content.Context;

public class RHSApp extends Application {
	private static RHSApp instance;

	/**
	 * Android creates the content providers before onCreate, and they reach the app through
	 * getInstance, so the instance is set here.
	 */
	public RHSApp() {
		instance = this;
	}

	public static RHSApp getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}
}
