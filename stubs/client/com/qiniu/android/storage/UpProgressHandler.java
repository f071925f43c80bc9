package com.qiniu.android.storage;

/**
 * Stand-in for the image-store SDK's progress callback; percent is a fraction from 0 to 1.
 */
public interface UpProgressHandler {
	void progress(String key, double percent);
}
