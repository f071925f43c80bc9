/*
 * Leave-request form: the user picks a leave type from an LPopWindow list and start and end times
 * from two TimePickerViews, then types a duration and a reason. Pressing submit runs
 * checkInputData, which checks each field in turn and, only when all pass, shows a loading dialog
 * and posts them through getLeaveData. A reply with status 1 opens ApprovalActivity and closes
 * this screen. The picker callbacks store each formatted time both in a text view, which is sent,
 * and in selectStartTime or selectEndTime, which are compared.
 */
package com.velrelix.grade.stu.ui.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.ui.popu.LPopWindow;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.ui.view.pickerview.TimePickerView;
import com.velrelix.grade.stu.utils.AppTimeUtils;
import com.velrelix.grade.stu.utils.ScreenUtil;
import com.velrelix.grade.stu.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假 相关页面
 */
public class LeaveActivity extends BaseActivity implements View.OnClickListener ,LPopWindow.IOnSubmitClickListener{
	/**
	 * The submit control; its click runs the validation chain.
	 */
	private TextView issuedaclassmeeting_button;
	private TextView img_registerBack;
	private TextView tvRight;
	private RelativeLayout start_time_relative;
	private RelativeLayout leave_type_relative;
	private TextView show_selected_text;
	private TextView leave_type_hint;
	private RelativeLayout end_time_relative;
	private TextView end_time_hint;
	private EditText leave_count_time_edit;
	private EditText leave_reason_edit;
	private LPopWindow lPopWindow;
	private TimePickerView startTime;
	private TimePickerView endTime;
	/**
	 * Set only by the picker callbacks, so both stay null until a time is picked; they hold the
	 * same strings shown in the text views.
	 */
	private String selectStartTime,selectEndTime;
	private Dialog dialog;
    
	/**
	 * Options offered in the leave-type popup; the chosen label text itself is sent as leave_type.
	 */
	private String[] data = {"病假","事假","公假"}; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_view);
		initView();
		// The pickers are built here so they exist before any click calls show() on them.
		getStartTime();
		getEndTime();
		initData();
	}
	
	private void initView() {
		tvRight = (TextView) findViewById(R.id.tvRight);
		img_registerBack = (TextView) findViewById(R.id.leftText);
		start_time_relative = (RelativeLayout) findViewById(R.id.start_time_relative);
		show_selected_text = (TextView) findViewById(R.id.show_selected_text);
		leave_type_relative = (RelativeLayout) findViewById(R.id.leave_type_relative);
		leave_type_hint = (TextView) findViewById(R.id.leave_type_hint);
		end_time_relative = (RelativeLayout) findViewById(R.id.end_time_relative);
		end_time_hint = (TextView) findViewById(R.id.end_time_hint);
		leave_count_time_edit = (EditText) findViewById(R.id.leave_count_time_edit);
		leave_reason_edit = (EditText) findViewById(R.id.leave_reason_edit);
		issuedaclassmeeting_button = (TextView) findViewById(R.id.issuedaclassmeeting_button);
	}
	
	private void initData() {
		start_time_relative.setOnClickListener(this);
		leave_type_relative.setOnClickListener(this);
		end_time_relative.setOnClickListener(this);
		issuedaclassmeeting_button.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		img_registerBack.setOnClickListener(this);
	}
	/**
	 * 时间转换
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime(Date date) {//可根据需要自行截取数据显示
        // Minute precision with a 24-hour clock, so seconds are dropped from the picked Date; a
        // new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.leftText:
			finish();
			break;
		case R.id.tvRight:
			// The right title control opens the approval list directly, without submitting
			// anything.
			Intent intent = new Intent(this, ApprovalActivity.class);
			startActivity(intent);
			break;
		case R.id.leave_type_relative:
			initPopu();
			break;
		case R.id.start_time_relative:
			startTime.show();
			break;
		case R.id.end_time_relative:
			endTime.show();
			break;
		case R.id.issuedaclassmeeting_button: // 提交
			checkInputData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On each touch-down, if ScreenUtil.isShouldHideInput approves for the focused view, the
		// soft keyboard is hidden; the event is then dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (ScreenUtil.isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	/**
	 * 检查输入
	 */
	private void checkInputData() {
		// The checks stop at the first failure, so only one toast shows per press, in the order
		// type, start, end, duration, reason.
		if(TextUtils.isEmpty(leave_type_hint.getText().toString())){
			ToastUtils.showToast("请选择请假类型");
		}else if( TextUtils.isEmpty(show_selected_text.getText().toString())){
			ToastUtils.showToast("请选择开始时间");
		}else if(TextUtils.isEmpty(end_time_hint.getText().toString())){
			ToastUtils.showToast("请选择结束时间");
		}else if(TextUtils.isEmpty(leave_count_time_edit.getText().toString())){
			ToastUtils.showToast("请填写请假时长");
		}else if(TextUtils.isEmpty(leave_reason_edit.getText().toString())){
			ToastUtils.showToast("请填写请假原因");
		}else if("0".equals(leave_count_time_edit.getText().toString())){
			ToastUtils.showToast("请假天数有误，请重新填写！");
			leave_count_time_edit.setText("");
		}else if (!AppTimeUtils.compareTime(selectStartTime,selectEndTime)){
			ToastUtils.showToast("结束时间选择有误！！");
			end_time_hint.setText("");
		}else{
			// The dialog field is set here and dismissed in each of the request's callbacks.
			dialog=CustomAlertDialogUtil.createLoadingDialog(LeaveActivity.this,"数据提交中...");
			dialog.show();
			getLeaveData();
		}
	}
	
	private void getStartTime() {
		startTime = new TimePickerView(LeaveActivity.this, TimePickerView.Type.ALL);
		// The picker opens at the current time, and setCancelable(true) lets it close without a
		// selection.
		startTime.setTime(new Date());
		startTime.setCyclic(false);
		startTime.setCancelable(true);
		// 时间选择后回调
		startTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				selectStartTime=getTime(date);
				show_selected_text.setText(getTime(date));
			}
		});
	}

	private void getEndTime() {
		endTime = new TimePickerView(LeaveActivity.this, TimePickerView.Type.ALL);
		endTime.setTime(new Date());
		endTime.setCyclic(false);
		endTime.setCancelable(true);
		// 时间选择后回调
		endTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Mirrors the start picker: the stored value is compared, and the displayed text
				// is what gets sent.
				selectEndTime =getTime(date);
				end_time_hint.setText(getTime(date));
			}
		});
	}
	/**
	 * 上传请假的数据
	 */
	private void getLeaveData() {
		Map<String,String> paramsMap = new HashMap<String,String>();
		// type is always sent as "10"; the other values are the texts exactly as displayed, so the
		// times are sent in the getTime format.
		paramsMap.put("type", "10");
		paramsMap.put("leave_type", leave_type_hint.getText().toString());
		paramsMap.put("start_time",show_selected_text.getText().toString());
		paramsMap.put("end_time",end_time_hint.getText().toString());
		paramsMap.put("leave_days", leave_count_time_edit.getText().toString());
		paramsMap.put("cause", leave_reason_edit.getText().toString());
		HttpRequest.HttpPost(
				LeaveActivity.this,
				Urls.ROOTURL,
				"/school_erp/Apply/add",
				0,
				"applyAdd",
				paramsMap,
				new HttpRequest.HttpCallback() {
					
					@Override
					public void httpSuccess(String result) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						Log.i("xing", "response="+result);
						// A reply that is not JSON is only printed; the dialog is already closed
						// and the form stays open.
						try {
							JSONObject object = new JSONObject(result);
							int status = object.optInt("status");
							// Any status other than 1 leaves the form as filled and shows no
							// message.
							if (status==1) {
								Intent intent = new Intent(LeaveActivity.this, ApprovalActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void httpFail(String result) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
					}
					
					@Override
					public void httpErrorResponse(VolleyError error) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						if(DzqcStu.isDebug){
							Log.i("httpErrorResponse>>>>>", error+"");
						}
					}
				});
	}
	
	/**
	 * 弹出框
	 */
	private void initPopu() {
		// The popup is built once and reused; the listener is set again before each show.
		if (lPopWindow == null) {
			lPopWindow = new LPopWindow(this, this,"请假类型",data);
		}
		lPopWindow.setSubmitClickListener(this);
		// Anchored to the view with id main, at the bottom of the window and centred horizontally.
		lPopWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(String titleName) {
		leave_type_hint.setText(titleName);
	}
}
