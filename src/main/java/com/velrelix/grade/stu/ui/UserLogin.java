/*
 * Drives the sign-in screen: the user picks a school from a bottom popup, types a name and
 * password, and a POST goes to the login path under whatever root URL that school choice set. The
 * login button starts disabled, and both fields share text watchers that get the button and the
 * list of fields. onClick refuses to log in until a school name is shown. On a status of 1 the
 * token is stored, the remember-password choice decides whether the name and password are saved
 * through UserInfoKeeper, the class id goes to shared preferences, and the main screen replaces
 * this one. The login state doubles as the remember-password switch, with -1 meaning off.
 */
package com.velrelix.grade.stu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.Constants;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.LoginMode;
import com.velrelix.grade.stu.ui.listener.PriDefineEditTextWatcher;
import com.velrelix.grade.stu.ui.mine.UpdataPassActivity;
import com.velrelix.grade.stu.ui.popu.ClassAddressPop;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.utils.AppManager;
import com.velrelix.grade.stu.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLogin extends BaseActivity implements View.OnClickListener, ClassAddressPop.IOnConfirmClickListener {
	private EditText et_userName, et_userPwd;
	private TextView tvLogin, tvForgetPwd, imgDel, tvTitle, tv_first_login;
	private List<EditText> editTexts;
	private SharedPreferences sp;
	private CheckBox cbxPwd;
	private LinearLayout li_rememberPwd;
	private Dialog dialog;
	/**
	 * Time of the last back press that only showed the exit hint; the next press is measured
	 * against it.
	 */
	private long exitTime = 0;
	private ClassAddressPop classAddressPop;
	// 地址选择POP 选择学校
	private TextView select_school_text;

	
	/**
	 * Parallel arrays read from resources: entry i of the names goes with entry i of the
	 * addresses, and both are handed to the popup together.
	 */
	private String schollNamedata[];
	private String schollIpdata[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		AppManager.getAppManager().addActivity(UserLogin.this);
		editTexts = new ArrayList<EditText>();
		initView();
		// A login state other than -1 means credentials were remembered, so the fields are
		// prefilled. This runs after initView, so the fields exist and their text watchers are
		// already attached when the text is set.
		if (UserInfoKeeper.getLoginState() != -1) {
			et_userName.setText(UserInfoKeeper.getLoginUserName());
			et_userPwd.setText(UserInfoKeeper.getLoginUserPwd());

		}
		sp = getSharedPreferences("app_data_store", Activity.MODE_PRIVATE);
		schollNamedata = getResources().getStringArray(R.array.scholl_name_values);
		schollIpdata = getResources().getStringArray(R.array.scholl_ip_values);
	}

	private void initView() {
		sp = getSharedPreferences("app_data_store", Activity.MODE_PRIVATE);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_userPwd = (EditText) findViewById(R.id.et_userPwd);

		editTexts.add(et_userName);
		editTexts.add(et_userPwd);

		imgDel = (TextView) findViewById(R.id.leftText);
		tvTitle = (TextView) findViewById(R.id.tvHeadInfo);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("登录");
		imgDel.setVisibility(View.GONE);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		tvLogin.setOnClickListener(this);
		tv_first_login = (TextView) findViewById(R.id.tv_first_login);
		tv_first_login.setOnClickListener(this);
		// Starts disabled. Each field gets its own watcher, but both watchers receive the same
		// button and the same list holding both fields.
		tvLogin.setEnabled(false);
		tvLogin.setBackgroundDrawable(DzqcStu.getInstance().getResources()
				.getDrawable(R.drawable.btn_disable_style));
		tvForgetPwd = (TextView) findViewById(R.id.tv_forgetPwd);
		tvForgetPwd.setOnClickListener(this);

		et_userName.addTextChangedListener(new PriDefineEditTextWatcher(
				tvLogin, editTexts));
		et_userPwd.addTextChangedListener(new PriDefineEditTextWatcher(
				tvLogin, editTexts));
		li_rememberPwd = (LinearLayout) findViewById(R.id.li_rememberPwd);
		li_rememberPwd.setOnClickListener(this);
		cbxPwd = (CheckBox) findViewById(R.id.cbx_rememberPwd);
		select_school_text = (TextView) findViewById(R.id.select_school_text);
		select_school_text.setOnClickListener(this);
		// The check box mirrors the stored state: -1 gives unchecked, and any other value gives
		// checked.
		isRememberPwd();
	}

	// 判断是否记住密码
	private void isRememberPwd() {
		if (UserInfoKeeper.getLoginState() == -1) {
			cbxPwd.setChecked(false);
		} else {
			cbxPwd.setChecked(true);
		}
	}

	/**
	 *  选择学校
	 */
	private void initAddress() {
		// The popup is built once and then reused, so later openings keep the same name and
		// address arrays.
		if (classAddressPop == null) {
			classAddressPop = new ClassAddressPop(UserLogin.this,
					UserLogin.this, "选择学校",schollNamedata,schollIpdata);
		}
		classAddressPop.setConfirmClickListener(UserLogin.this);
		classAddressPop.showAtLocation((View) findViewById(R.id.parentview),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_school_text:// 添加学校地址
			initAddress();

			break;
		case R.id.tv_login:
			// The school text stays empty until the popup's confirm callback fills it. That
			// callback is also what sets the root URL the login request uses.
			if(TextUtils.isEmpty(select_school_text.getText().toString())){
				ToastUtils.showToast("请先选择学校");
				return;
			}
			login();

			break;
		case R.id.li_rememberPwd:
			// Tapping the row flips the check box and writes the state at once. Unticking stores
			// -1, so the next launch shows empty fields even if no login happens.
			if (cbxPwd.isChecked()) {
				cbxPwd.setChecked(false);
				UserInfoKeeper.setLoginState(-1);
			} else {
				cbxPwd.setChecked(true);
				UserInfoKeeper.setLoginState(1);
			}

			break;
		case R.id.tv_forgetPwd:
			Intent intent = new Intent(UserLogin.this, UpdataPassActivity.class);
			intent.putExtra("mark", "1");
			startActivity(intent);
			break;
		case R.id.tv_first_login:
			startActivity(new Intent(UserLogin.this, UserFristLogin.class));
			break;
		}

	}

	/**
	 * Shows a loading dialog and posts the current field text as username and password. Each of
	 * the three callback paths dismisses the dialog if it is still showing.
	 */
	private void login() {
		dialog = CustomAlertDialogUtil.createLoadingDialog(UserLogin.this,
				"登录中...");
		dialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", et_userName.getText().toString());
		map.put("password", et_userPwd.getText().toString());
		HttpRequest.HttpPost(UserLogin.this, Urls.ROOTURL,
				"/school_erp/User/login", 0, "login", map,
				new HttpRequest.HttpCallback() {

					@Override
					public void httpSuccess(String json) {
						if (DzqcStu.isDebug)
							Log.i("登录成功返回结果----------》》", json);
						Gson gson = new Gson();
						Type type = new TypeToken<LoginMode>() {
						}.getType();
						LoginMode loginBean = gson.fromJson(json, type);
						// The server's info message is toasted whether or not the login succeeded.
						ToastUtils.showToast(loginBean.getInfo());

						if (loginBean.getStatus() == 1) {
							UserInfoKeeper.updToken(loginBean.getToken());
							// When checked, the name and password are saved with state 1. When
							// unchecked, only -1 is written, so the next launch shows empty
							// fields.
							if (cbxPwd.isChecked()) {
								UserInfoKeeper.setLoginState(1);
								UserInfoKeeper.setLoginUserName(et_userName
										.getText().toString());
								UserInfoKeeper.setLoginUserPwd(et_userPwd
										.getText().toString());
							} else {
								UserInfoKeeper.setLoginState(-1);
							}
							// Two keys are written from the class id: the bare id, and the id
							// prefixed with "class_id". For example, an id of 12 gives "12" and
							// "class_id12". Each write is its own commit.
							sp.edit()
									.putString("memberId_alias",
											loginBean.getUser_data()
													.getClass_id()).commit();
							sp.edit()
									.putString(
											"memberId_tag",
											"class_id"
													+ loginBean.getUser_data()
															.getClass_id())
									.commit();
							startActivity(new Intent(UserLogin.this,
									MainActivity.class));
							// Clears the first-run flag just before this screen is finished.
							Constants.isFrist = false;
							AppManager.getAppManager()
									.finishActivity(UserLogin.this);
						}

						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void httpFail(String json) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void httpErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Double-press exit works like this. A back press more than 2000 ms after the recorded
			// time only shows a hint and records the new time. A press within 2000 ms finishes the
			// screen. For example, presses at t=0 and t=1500 exit, while presses at t=0 and t=2500
			// show the hint twice. Because exitTime starts at 0, the first press only hints.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitTime = System.currentTimeMillis();
				ToastUtils.showToast(R.string.again_to_exit);
			} else {
				AppManager.getAppManager().finishActivity(UserLogin.this);
			}
			// Consumes every back key-down, so the default back handling never runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(String titleName, String schoolIp) {
		// 确定选中的学校
		select_school_text.setText(titleName);//显示选中的学校名字
		Log.i("schoolIp", schoolIp);
		Urls.ROOTURL = schoolIp;// 给入请求URL
		
	}

}
