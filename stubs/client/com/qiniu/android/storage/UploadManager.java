package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.utils.AsyncRun;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Stand-in for the image-store SDK's UploadManager. put() POSTs the file's bytes, with the upload
 * token as a query parameter, to the stand-in image store at the address in the system property
 * "qiniu.upload.url" (default http://127.0.0.1:8686/upload). It runs on a background thread,
 * reports progress per chunk and calls the completion handler on the main thread with the store's
 * JSON answer ({"key": ...}); on failure isOK() is false and the JSON is null.
 */
public class UploadManager {
	private static final int CHUNK = 4096;

	public void put(final File file, final String key, final String token,
			final UpCompletionHandler completionHandler, final UploadOptions options) {
		new Thread(new Runnable() {
			public void run() {
				ResponseInfo info;
				JSONObject json = null;
				String storedKey = key;
				HttpURLConnection conn = null;
				try {
					String url = System.getProperty("qiniu.upload.url", "http://127.0.0.1:8686/upload")
							+ "?token=" + URLEncoder.encode(token, "UTF-8");
					if (key != null) {
						url += "&key=" + URLEncoder.encode(key, "UTF-8");
					}
					String mime = options != null && options.mimeType != null ? options.mimeType
							: URLConnection.guessContentTypeFromName(file.getName());
					long length = file.length();
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setFixedLengthStreamingMode(length);
					conn.setRequestProperty("Content-Type", mime != null ? mime : "application/octet-stream");
					OutputStream out = conn.getOutputStream();
					InputStream in = new FileInputStream(file);
					try {
						byte[] buf = new byte[CHUNK];
						long sent = 0;
						int n;
						while ((n = in.read(buf)) > 0) {
							if (options != null && options.cancellationSignal != null
									&& options.cancellationSignal.isCancelled()) {
								throw new java.io.IOException("cancelled by user");
							}
							out.write(buf, 0, n);
							sent += n;
							if (options != null && options.progressHandler != null) {
								options.progressHandler.progress(key, length == 0 ? 1.0 : (double) sent / length);
							}
						}
					} finally {
						in.close();
						out.close();
					}
					int code = conn.getResponseCode();
					InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					String text = body == null ? "" : readText(body);
					if (code == 200) {
						json = new JSONObject(text);
						storedKey = json.optString("key", key);
						info = new ResponseInfo(code, null);
					} else {
						info = new ResponseInfo(code, text.isEmpty() ? "HTTP " + code : text);
					}
				} catch (Exception e) {
					json = null;
					info = new ResponseInfo(-1, String.valueOf(e));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final ResponseInfo fInfo = info;
				final JSONObject fJson = json;
				final String fKey = storedKey;
				AsyncRun.run(new Runnable() {
					public void run() {
						completionHandler.complete(fKey, fInfo, fJson);
					}
				});
			}
		}).start();
	}

	private static String readText(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[CHUNK];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
