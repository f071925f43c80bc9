package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push client (JPushInterface). The push service is not rebuilt here: init only
 * notes that the client was started, so the Application can run as it would with the real SDK.
 */
public class JPushInterface {
	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug) {
			Log.i("JPush", "push client stand-in, no push service: " + context.getPackageName());
		}
	}
}
