package com.qiniu.android.storage;

import java.util.Map;

/**
 * Stand-in for the image-store SDK's UploadOptions. Every argument may be null. The stand-in store
 * takes no extra params and does no checksum, so params and checkCrc are not kept.
 */
public class UploadOptions {
	final String mimeType;
	final UpProgressHandler progressHandler;
	final UpCancellationSignal cancellationSignal;

	public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
			UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
		this.mimeType = mimeType;
		this.progressHandler = progressHandler;
		this.cancellationSignal = cancellationSignal;
	}
}
