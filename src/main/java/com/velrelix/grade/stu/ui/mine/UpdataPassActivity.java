/*
 * Lets the user either reset a forgotten password with an SMS code or change the current password,
 * depending on the "mark" extra read in onCreate. initView picks the mode once, setting the
 * labels, the endpoint path in url and the request tag in function. updataPassWordTask reads url
 * and function later to build its request. In reset mode, tapping the code button sends the phone
 * number to the SMS endpoint, and a successful reply starts a 60-second countdown that blocks
 * resending. Submitting shows a loading dialog before the request; every callback closes it, and
 * success opens the login screen.
 */
package com.velrelix.grade.stu.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.ui.UserLogin;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataPassActivity extends BaseActivity implements View.OnClickListener {
	private EditText edit_phone, edit_newPwd, edit_reNewPwd;
	private TextView leftText, titleText, tvUpdPwd, tv_newPwd, get_code_text,
			text_view_hint;
	private RelativeLayout relative_phone;
	private Dialog dialog;
	/**
	 * mark fixes the mode. url and function are set only in initView and are read by
	 * updataPassWordTask, so the request always matches the mode chosen at creation.
	 */
	private String mark, function, url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_modify_pwd);
		// Only the exact string "1" selects reset mode; any other value, including a missing extra
		// (null), selects change mode.
		mark = getIntent().getStringExtra("mark");
		initView();
	}

	private void initView() {
		leftText = (TextView) findViewById(R.id.leftText);
		titleText = (TextView) findViewById(R.id.titleText);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_newPwd = (EditText) findViewById(R.id.edit_newPwd);
		relative_phone = (RelativeLayout) findViewById(R.id.relative_phone);
		edit_reNewPwd = (EditText) findViewById(R.id.edit_reNewPwd);
		get_code_text = (TextView) findViewById(R.id.get_code_text);
		tvUpdPwd = (TextView) findViewById(R.id.tvUpdPwd);
		tv_newPwd = (TextView) findViewById(R.id.tv_newPwd);
		text_view_hint = (TextView) findViewById(R.id.text_view_hint);
		leftText.setOnClickListener(this);
		get_code_text.setOnClickListener(this);
		tvUpdPwd.setOnClickListener(this);
		// edit_newPwd has two roles: in reset mode it holds the SMS code, and in change mode it
		// holds the old password. edit_reNewPwd is always the new password.
		if ("1".equals(mark)) {
			titleText.setText("找回密码");
			tvUpdPwd.setText("提交");
			url = "/school_erp/UCCenter/forgetPwd";
			function = "forgetPwd";
		} else {
			titleText.setText("修改密码");
			text_view_hint.setText("设置新的登录密码");
			tvUpdPwd.setText("完成");
			tv_newPwd.setText("原密码");
			edit_newPwd.setHint("请输入原密码");
			// Change mode uses no phone number or SMS code, so both the phone row and the code
			// button are hidden.
			get_code_text.setVisibility(View.GONE);
			relative_phone.setVisibility(View.GONE);
			// The field now holds the old password instead of a code, so its input is masked.
			edit_newPwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());

			url = "/school_erp/UCCenter/modifyPassword";
			function = "modifyPwd";
		}
	}

	/**
	 * Posts the phone number exactly as typed (the emptiness check trims, but this value is not
	 * trimmed) with type "3". A reply with status 1 stores the returned token and starts
	 * regetTimer.
	 */
	private void sendCodeTask() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", edit_phone.getText().toString());
		map.put("type", "3");
		HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/SMSCode/sendSmsCode", 0,
				"sendSmsCode", map, new HttpRequest.HttpCallback() {
					@Override
					public void httpSuccess(String response) {
						if (DzqcStu.isDebug)
							Log.i("", "response=" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.optInt("status") == 1) {
								UserInfoKeeper.updToken(jsonObject
												.optString("token"));
								regetTimer.start();
							}
							// The server's "info" text is shown whether or not the status is 1, so
							// failures are reported through the same toast.
							ToastUtils.showToast(jsonObject
									.optString("info"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void httpFail(String response) {
					}

					@Override
					public void httpErrorResponse(VolleyError error) {
						if (DzqcStu.isDebug)
							Log.i("httpErrorResponse>>>>>",
									String.valueOf(error));
					}
				});
	}

	/**
	 * Builds the request from the fields by mode. Reset sends mobile, code (from edit_newPwd) and
	 * password (from edit_reNewPwd); change sends oldPwd and newPwd.
	 */
	private void updataPassWordTask() {
		Map<String, String> map = new HashMap<String, String>();
		if ("1".equals(mark)) {
			map.put("mobile", edit_phone.getText().toString());
			map.put("password", edit_reNewPwd.getText().toString());
			map.put("code", edit_newPwd.getText().toString());
		} else {
			map.put("oldPwd", edit_newPwd.getText().toString());
			map.put("newPwd", edit_reNewPwd.getText().toString());
		}

		HttpRequest.HttpPost(this, Urls.ROOTURL, url, 0, function, map,
				new HttpRequest.HttpCallback() {
					@Override
					public void httpSuccess(String response) {
						// Each of the three callbacks closes the loading dialog that onClick
						// opened before this request, so the screen is not left blocked on any
						// outcome.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

						try {
							JSONObject jsonObject = new JSONObject(response);
							// On status 1 the new token is saved and the user is sent to the login
							// screen; finish() removes this screen from the back stack.
							if (jsonObject.optInt("status") == 1) {
								UserInfoKeeper.updToken(jsonObject
												.optString("token"));
								Intent intent = new Intent(
										UpdataPassActivity.this,
										UserLogin.class);
								startActivity(intent);
								finish();
							}
							ToastUtils.showToast(jsonObject
									.optString("info"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void httpFail(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void httpErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (DzqcStu.isDebug)
							Log.i("httpErrorResponse>>>>>",
									String.valueOf(error));
					}
				});
	}

	/** 验证码重新获取倒计时，60秒 */
	CountDownTimer regetTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the remaining milliseconds, so 45999 ms left shows "45(S)".
			// Re-disabling the button on every tick keeps it blocked for the whole countdown.
			get_code_text.setText(millisUntilFinished / 1000 + "(S)");
			get_code_text.setEnabled(false);
		}

		@Override
		public void onFinish() {
			get_code_text.setText("重新获取");
			get_code_text.setEnabled(true);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftText :
				finish();
				break;

			case R.id.get_code_text : {
				// The phone number must be non-blank before a code is requested; no other format
				// check is made here.
				if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
					ToastUtils.showToast("手机号不能为空!!");
					return;
				}

				sendCodeTask();
			}
				break;

			case R.id.tvUpdPwd : {
				// The same field is checked in both modes, and only the message changes (code
				// versus old password). A blank value in either field stops here before any dialog
				// or request.
				if ("1".equals(mark)) {
					if (TextUtils.isEmpty(edit_newPwd.getText().toString()
							.trim())) {
						ToastUtils.showToast("验证码不能为空!!");
						return;
					}
				} else {
					if (TextUtils.isEmpty(edit_newPwd.getText().toString()
							.trim())) {
						ToastUtils.showToast("原密码不能为空!!");
						return;
					}
				}

				if (TextUtils.isEmpty(edit_reNewPwd.getText().toString()
						.trim())) {
					ToastUtils.showToast("新密码不能为空!!");
					return;
				} else {
					// The dialog is assigned before the request starts because the request
					// callbacks dismiss it through the dialog field.
					dialog = CustomAlertDialogUtil.createLoadingDialog(
							UpdataPassActivity.this, "数据加载...");
					dialog.show();
					updataPassWordTask();
				}
			}
				break;
			default :
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks, which would otherwise keep writing to get_code_text
		// after the activity is gone.
		regetTimer.cancel();
	}
}
