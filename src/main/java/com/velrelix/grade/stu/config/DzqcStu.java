/*
 * Application class that keeps itself in a static field, starts JPush push messaging when the app
 * starts, and tracks open activities. onCreate must run before getInstance can return the
 * system-created instance. Activities registered with addActivity are held weakly, so exit can
 * finish the ones still alive and then end the process.
 */
package com.velrelix.grade.stu.config;

import android.app.Activity;
import android.app.Application;
import android.media.SoundPool;

import cn.jpush.android.api.JPushInterface;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class DzqcStu extends Application {
	public static boolean isDebug = true;
	/**
	 * Set in onCreate; read by getInstance.
	 */
	private static DzqcStu app;
	// 音效控制
	public static SoundPool soundPool = null;
	public final String PREF_USERNAME = "username";

	/**
	 * Weak references keep this list from holding destroyed activities in memory.
	 */
	private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	@Override
	public void onCreate() {
		app = this;
		// 初始化极光推送
		initJpush();
	}

	/**
	 * 初始化极光推送
	 */
	private void initJpush() {
		// Turns off JPush debug logging before init starts the service.
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	/**
	 * Returns the instance stored by onCreate, or constructs one if none has been stored yet.
	 */
	public static DzqcStu getInstance() {
		if (app == null) {
			app = new DzqcStu();
		}
		return app;
	}

	public static InputStream getKeyStore() {
		return null;
	}

	public void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Finishes each activity still reachable, then System.exit(0) ends the whole process.
	 */
	public void exit() {
		for (WeakReference<Activity> reference : activityList) {
			Activity activity = reference.get();
			// Skips references already cleared by garbage collection.
			if (activity != null) activity.finish();
		}
		System.exit(0);
	}
}
