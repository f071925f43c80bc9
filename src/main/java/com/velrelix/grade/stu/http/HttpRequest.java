/*
 * Sends app HTTP requests through one Volley queue that is created lazily. For GET, the params are
 * encoded into the query string along with a signature and the stored token. The JSON reply is
 * then checked for an expired-token status before the callback runs. For POST, the params go as a
 * form body, and the raw reply goes straight to the callback. HttpCallback reports success, a
 * non-JSON GET reply, or a network error.
 */
package com.velrelix.grade.stu.http;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.velrelix.grade.stu.config.Constants;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.ui.UserLogin;
import com.velrelix.grade.stu.utils.EncodeUtf8;
import com.velrelix.grade.stu.utils.SignUtils;
import com.velrelix.grade.stu.utils.ToastUtils;
import com.velrelix.grade.stu.utils.Tool;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	/**
	 * Created on the first call and shared by all later requests.
	 */
	public static RequestQueue requestQueue = null;

	/**
	 * 请求
	 * 
	 * @param url
	 * @param appendUrl
	 *            拼接在url后面
	 * @param methodType
	 *            0:get;1:post
	 * @param fun
	 *            对应boss方法名
	 * @param params
	 * @param httpCallback
	 */
	public static void HttpPost(final Activity activity, String url,
			String appendUrl, int methodType, String fun,
			final Map<String, String> params, final HttpCallback httpCallback) {
		// Read once per call; "-1" means no token is stored.
		final String token = UserInfoKeeper.getToken(DzqcStu.getInstance());
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(DzqcStu.getInstance());
		}
		StringRequest stringRequest = null;

		// methodType is matched against Volley's Request.Method values, so 0 is GET and 1 is POST.
		switch (methodType) {
		case Request.Method.GET:
			// Builds url + appendUrl + "?key=value&..." with each value UTF-8 encoded. For
			// example, {page: "1"} gives "...?page=1&secret_key=...&token=...". The trailing "&"
			// from the loop is what lets secret_key follow directly.
			StringBuilder sb = new StringBuilder(url + appendUrl + "?");

			for (Iterator<Map.Entry<String, String>> it = params.entrySet()
					.iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				sb.append(entry.getKey() + "="
						+ EncodeUtf8.toUtf8Format(entry.getValue()) + "&");

			}
			// The signature is computed over params with secret, MD5 and fun. If signing throws
			// IOException, sign stays "" and the request is still sent.
			String sign = "";
			try {
				sign = SignUtils.signTopRequest(params, Constants.secret,
						Constants.SIGN_METHOD_MD5, fun);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (token.equals("-1")) {
				sb.append("secret_key=" + sign + "&token=");
			} else {
				sb.append("secret_key=" + sign + "&token=" + token);
			}

			if (DzqcStu.isDebug) {
				// 只输出地址, 不输出签名和token
				Log.i("UrlisDebug拼接结果----->", url + appendUrl);
			}

			stringRequest = new StringRequest(Request.Method.GET,
					sb.toString(), new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								// optInt yields 0 when status is missing, so only an explicit -1
								// triggers the login redirect.
								int status = json.optInt("status");
								// -1: token已失效
								if (status == -1) {
									// After opening UserLogin and finishing the activity, control
									// still reaches httpSuccess below.
									ToastUtils.showToast("请重新登陆！");
									Intent mIntent = new Intent(activity,
											UserLogin.class);
									activity.startActivity(mIntent);
									activity.finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A reply that is not JSON goes to httpFail, and return skips
								// httpSuccess.
								httpCallback.httpFail(response);
								return;
							}

							httpCallback.httpSuccess(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// The toast appears only when the network is down; httpErrorResponse
							// runs for every error.
							if (!Tool.isNetworkAvailable(activity))
								ToastUtils.showToast("网络不可用，请检查网络后重试");
							httpCallback.httpErrorResponse(error);
						}
					});
			break;
		case Request.Method.POST:
			// POST adds no signature or token. getParams hands the caller's map to Volley as the
			// form body.
			stringRequest = new StringRequest(Request.Method.POST, url
					+ appendUrl, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// POST replies are passed through without the status check.
					httpCallback.httpSuccess(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					httpCallback.httpErrorResponse(error);
				}
			}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					return params;
				}
			};
			break;
		default:
			break;
		}
		requestQueue.add(stringRequest);
	}

	/**
	 * Result callbacks; httpFail is reached only from a GET whose reply fails to parse as JSON.
	 */
	public interface HttpCallback {
		/**
		 * 请求成功
		 * 
		 * @param response
		 */
		public void httpSuccess(String response);

		/**
		 * 请求失败
		 * 
		 * @param response
		 */
		public void httpFail(String response);

		/**
		 * 请求出错
		 * 
		 * @param error
		 */
		public void httpErrorResponse(VolleyError error);
	}
}
