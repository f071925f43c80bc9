package com.qiniu.android.storage;

/**
 * Stand-in for the image-store SDK's cancel check, asked between the chunks of an upload.
 */
public interface UpCancellationSignal {
	boolean isCancelled();
}
