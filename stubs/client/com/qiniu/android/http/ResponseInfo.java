package com.qiniu.android.http;

/**
 * Stand-in for the image-store SDK's ResponseInfo: the HTTP status of an upload (-1 when no
 * answer came) and the error text, if any.
 */
public class ResponseInfo {
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}
}
