package com.qiniu.android.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the image-store SDK's AsyncRun: runs the task on the main thread.
 */
public class AsyncRun {
	public static void run(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
