/*
 * Activates an account on first login. The user picks a school, which sets the shared server base
 * in Urls.ROOTURL, then asks for an SMS code for the entered phone number. The user then submits
 * the phone, code and password. A successful activation stores the returned token and class id,
 * opens MainActivity and closes this screen. The countdown timer, the loading dialog and the
 * SharedPreferences handle are fields shared by the click handler and the two request callbacks.
 */
package com.velrelix.grade.stu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.Constants;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.LoginMode;
import com.velrelix.grade.stu.ui.popu.ClassAddressPop;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.utils.AppManager;
import com.velrelix.grade.stu.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFristLogin extends BaseActivity implements View.OnClickListener,
        ClassAddressPop.IOnConfirmClickListener {

    private TextView leftText, send_code_text, first_login, select_school_text;
    private EditText first_login_userName, first_login_codenum, first_login_pass;
    private Dialog dialog;
    /**
     * Runs 60 seconds with one tick per second, and is started only when the code request
     * succeeds.
     */
    CountDownTimer regetTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, so 59000 ms left shows "59(S)"; the button
            // stays disabled until onFinish turns it back on.
            send_code_text.setText(millisUntilFinished / 1000 + "(S)");
            send_code_text.setEnabled(false);
        }

        @Override
        public void onFinish() {
            send_code_text.setText("重新获取");
            send_code_text.setEnabled(true);
        }
    };
    private SharedPreferences sp;
    /**
     * Two lists of school names and server addresses, read from resources and handed together to
     * the school picker.
     */
    private String[] schollNamedata, schollIpdata;
    private ClassAddressPop classAddressPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);
        initView();
        // Opened after initView but before any click can reach firstLogin, which writes the class
        // id here.
        sp = getSharedPreferences("app_data_store", MODE_PRIVATE);
        schollNamedata = getResources().getStringArray(R.array.scholl_name_values);
        schollIpdata = getResources().getStringArray(R.array.scholl_ip_values);
    }

    private void initView() {
        leftText = (TextView) findViewById(R.id.leftText);
        first_login_userName = (EditText) findViewById(R.id.first_login_userName);
        first_login_codenum = (EditText) findViewById(R.id.first_login_codenum);
        first_login_pass = (EditText) findViewById(R.id.first_login_pass);
        send_code_text = (TextView) findViewById(R.id.send_code_text);
        first_login = (TextView) findViewById(R.id.first_login);
        select_school_text = (TextView) findViewById(R.id.select_school_text);

        send_code_text.setOnClickListener(this);
        select_school_text.setOnClickListener(this);
        first_login.setOnClickListener(this);
        leftText.setOnClickListener(this);
    }

    private void sendCodeTask() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", first_login_userName.getText().toString());
        map.put("type", "4");
        // The request goes to whatever Urls.ROOTURL holds when it is sent, which is the school
        // picked last; type "4" is sent with the phone number as given.
        HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/SMSCode/sendSmsCode", 0, "sendSmsCode", map,
                new HttpRequest.HttpCallback() {

            @Override
            public void httpSuccess(String response) {
                // The response carries a token, so it is only logged in debug builds
                if (DzqcStu.isDebug) Log.i("", "response=" + response);
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    int status = json.optInt("status");
                    if (status == 1) {
                        // The token from the code request is stored at once, and the countdown
                        // starts only on status 1, so a failed send leaves the button usable.
                        UserInfoKeeper.updToken(json.optString("token"));
                        regetTimer.start();
                    }
                    // The server's info text is shown whatever the status.
                    ToastUtils.showToast(json.optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void httpFail(String response) {
            }

            @Override
            public void httpErrorResponse(VolleyError error) {
                if (DzqcStu.isDebug) Log.i("httpErrorResponse>>>>>", error + "");
            }
        });
    }

    private void firstLogin() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", first_login_userName.getText().toString());
        map.put("password", first_login_pass.getText().toString());
        map.put("code", first_login_codenum.getText().toString());
        HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/UCCenter/firstLogin", 0, "firstLogin", map,
                new HttpRequest.HttpCallback() {

            @Override
            public void httpSuccess(String response) {
                // The response carries a token, so it is only logged in debug builds
                if (DzqcStu.isDebug) Log.i("", "response=" + response);
                JSONObject json = null;
                try {
                    // The body is parsed twice: once as a JSONObject to read status and info, then
                    // with Gson into LoginMode for the typed fields.
                    json = new JSONObject(response);
                    int status = json.optInt("status");
                    if (status == 1) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<LoginMode>() {
                        }.getType();
                        LoginMode loginBean = gson.fromJson(response, type);
                        ToastUtils.showToast(loginBean.getInfo());
                        if (loginBean.getStatus() == 1) {
                            UserInfoKeeper.updToken(loginBean.getToken());
                            // The class id is saved under two keys: as is for the alias, and with
                            // a "class_id" prefix for the tag, so class id 12 gives "class_id12".
                            sp.edit().putString("memberId_alias", loginBean.getUser_data().getClass_id()).commit();
                            sp.edit().putString("memberId_tag", "class_id" + loginBean.getUser_data().getClass_id()).commit();
                            startActivity(new Intent(UserFristLogin.this, MainActivity.class));
                            // isFrist is cleared after MainActivity is started, and the screen is
                            // then closed through AppManager.
                            Constants.isFrist = false;
                            AppManager.getAppManager().finishActivity(UserFristLogin.this);
                        }
                    }
                    // On any status the server's message is shown and the loading dialog closed,
                    // so a wrong code can be corrected and submitted again.
                    ToastUtils.showToast(json.optString("info"));
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only the loading dialog is closed here, with no message shown.
            @Override
            public void httpFail(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void httpErrorResponse(VolleyError error) {
                if (DzqcStu.isDebug) Log.i("httpErrorResponse>>>>>", error + "");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        // Each case ends in break, so one click runs only its own branch.
        switch (arg0.getId()) {
            case R.id.leftText: {
                finish();
            }
            break;
            case R.id.select_school_text: {
                initAddress();
            }
            break;
            case R.id.send_code_text: {
                if (TextUtils.isEmpty(first_login_userName.getText().toString())) {
                    ToastUtils.showToast("手机号不能为空！！！");
                    return;
                }
                sendCodeTask();
            }
            break;
            case R.id.first_login: {
                // Fields are checked in the order school, phone, code, password. The first empty
                // one shows its toast and returns before the dialog is created or a request is
                // sent.
                if (TextUtils.isEmpty(select_school_text.getText().toString())) {
                    ToastUtils.showToast("请先选择学校");
                    return;
                }
                if (TextUtils.isEmpty(first_login_userName.getText().toString())) {
                    ToastUtils.showToast("手机号不能为空！！！");
                    return;
                }
                if (TextUtils.isEmpty(first_login_codenum.getText().toString())) {
                    ToastUtils.showToast("验证码不能为空！！！");
                    return;
                }
                if (TextUtils.isEmpty(first_login_pass.getText().toString())) {
                    ToastUtils.showToast("密码不能为空！！！");
                    return;
                }
                // A new loading dialog is made on each submit and kept in the field, so the
                // request callbacks can close it.
                dialog = CustomAlertDialogUtil.createLoadingDialog(this, "激活中...");
                dialog.show();
                firstLogin();
            }
            break;
            default:
                break;
        }
    }

    private void initAddress() {
        // The picker is built once and reused; the confirm listener is set again before every
        // showing.
        if (classAddressPop == null)
            classAddressPop = new ClassAddressPop(this, this, "选择学校", schollNamedata, schollIpdata);
        classAddressPop.setConfirmClickListener(this);
        // The picker is placed at the bottom center of the parent view.
        classAddressPop.showAtLocation((View) findViewById(R.id.parentview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from touching send_code_text after the activity is gone.
        regetTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(String titleName, String selectIp) {
        // Called when a school is confirmed in the picker. The label is filled, which lets the
        // login checks pass, and the chosen address replaces the static Urls.ROOTURL used by both
        // requests in this class.
        select_school_text.setText(titleName);
        Log.i("schoolIp", selectIp);
        Urls.ROOTURL = selectIp;
    }
}
