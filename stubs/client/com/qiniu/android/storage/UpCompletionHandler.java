package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Stand-in for the image-store SDK's completion callback, called on the main thread. response
 * holds the stored file's "key"; it is null when the upload failed.
 */
public interface UpCompletionHandler {
	void complete(String key, ResponseInfo info, JSONObject response);
}
