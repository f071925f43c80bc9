/*
 * Runs the student check-in screen for the current course. It loads the course plan from the
 * server and shows whether the student has already checked in, whether check-in is not open yet,
 * or whether a Bluetooth scan is needed. For a scan, the broadcast receiver compares each device
 * it finds with the plan's blue_mac and enables the sign button only on a match; that button posts
 * the device IMEI through signAction. The fields adapter, boothId and imei are set by different
 * methods and read later, so loadCoursePlan, isBoothOpen or isSupportBlue, and the permission
 * callback must run before the scan and sign steps that use them.
 */
package com.velrelix.grade.stu.ui.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.http.HttpImage;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.HttpRequest.HttpCallback;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.CourseSignMode;
import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.ui.view.CircleImageView;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.utils.AppManager;
import com.velrelix.grade.stu.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("Override")
public class CourseSignActivity extends BaseActivity implements OnClickListener {
	private LayoutInflater inflater;
	private TextView leftText;
	private TextView tvHeader;
	private ImageView imgRight;
	private ImageView imgState;
	private CircleImageView imgStuPic;
	private TextView tvStuName;
	private TextView tvCourseName;
	private TextView tvTeacher;
	private TextView tvAddress;
	private TextView tvTime;
	private TextView tvDate;
	/**
	 * Server flag record_state, where 1 means the student has already checked in.
	 */
	private int isStuRecord;
	/**
	 * Server flag plan_state, where 1 means the course has started and check-in is open.
	 */
	private int isAlreadyStart;
	private TextView tvSignMinute;
	private TextView tvSignWarn;
	private TextView tvSignAction;
	private Dialog dialog;
	private LinearLayout li_signAction;
	private LinearLayout li_actionContain;
	private LinearLayout li_signResult;
	private TextView tvSignTime;
	private TextView tvSignState;
	private LinearLayout sign_linearlayout;
	private TextView nothing_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_sign_layout);
		AppManager.getAppManager().addActivity(this);
		// Kept so signAction can inflate the custom success toast layout.
		inflater=LayoutInflater.from(this);
		initHeader();
		initView();
	}
	/**
	 * 初始化头部
	 */
	private void initHeader() {
		leftText=(TextView) findViewById(R.id.leftText);
		leftText.setOnClickListener(this);
		tvHeader=(TextView) findViewById(R.id.tvHeadInfo);
		tvHeader.setOnClickListener(this);
		tvHeader.setText(getResources().getString(R.string.stu_sign));
		imgRight=(ImageView) findViewById(R.id.img_Right);
		imgRight.setVisibility(View.GONE);
	}
	@SuppressLint("NewApi")
	private void initView() {
		imgState=(ImageView) findViewById(R.id.imgState);
		imgStuPic=(CircleImageView) findViewById(R.id.imgUser);
		tvStuName=(TextView) findViewById(R.id.tvStuName);
		tvCourseName=(TextView) findViewById(R.id.tvCourseName);
		tvTeacher=(TextView) findViewById(R.id.tvCourseTeacher);
		tvAddress=(TextView) findViewById(R.id.tvCourseAddress);
		tvTime=(TextView) findViewById(R.id.tvCourseTime);
		tvDate=(TextView) findViewById(R.id.tvCourseDay);
		tvSignWarn=(TextView) findViewById(R.id.tvSignWarn);
		tvSignMinute=(TextView) findViewById(R.id.tvSingTime);
		tvSignAction=(TextView) findViewById(R.id.tvSingAction);
		li_signAction=(LinearLayout) findViewById(R.id.li_signAction);
		sign_linearlayout=(LinearLayout) findViewById(R.id.sign_linearlayout);
		// The sign button stays hidden until the plan response decides which state to show, and
		// the result panel stays hidden until a check-in time is known.
		li_signAction.setVisibility(View.GONE);
		li_actionContain=(LinearLayout) findViewById(R.id.li_action);
		li_actionContain.setVisibility(View.VISIBLE);
		
		li_signResult=(LinearLayout) findViewById(R.id.li_signResult);
		li_signResult.setVisibility(View.GONE);
		tvSignTime=(TextView) findViewById(R.id.tvSignTime);
		tvSignState=(TextView) findViewById(R.id.tvSignState);
		nothing_text=(TextView) findViewById(R.id.nothing_text);
		// The same loading dialog is dismissed by every callback of loadCoursePlan and is shown
		// again by signAction.
		dialog = CustomAlertDialogUtil.createLoadingDialog(this,"数据加载..." );
		dialog.show();
		// The receiver is registered before the plan request, so a scan started from the response
		// is already heard; onDestroy unregisters it.
		IntentFilter filter=new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_FOUND);//发现设备
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//配对状态改变
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);//蓝牙扫描模式改变
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(receiver, filter);
		loadCoursePlan();
	}
	private String name="";
	
	/**
	 * 加载课程打卡计划
	 */
	private void loadCoursePlan() {
		// The map stays empty, so the plan request sends no form fields.
		Map<String,String> map=new HashMap<String, String>();
		HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/Student/signCardInterface", 0, "signCardInterface", map,
				new HttpCallback() {
					
					@SuppressLint("NewApi")
					@Override
					public void httpSuccess(String response) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						if(DzqcStu.isDebug){
							Log.i("学生进入打卡界面返回结果----------》》", response);
						}
						Gson gson=new Gson();
						Type type=new TypeToken<CourseSignMode>(){}.getType();
						CourseSignMode courseBean=gson.fromJson(response, type);
						// Status 1 means a plan exists and data carries every course field read
						// below.
						if(courseBean.getStatus()==1){
							CourseSignMode.Data data=courseBean.getData();
							tvStuName.setText(data.getStudent());
							tvCourseName.setText(data.getCourse());
							tvTeacher.setText(data.getTeacher());
							tvAddress.setText(data.getPlace());
							tvTime.setText(data.getStarttime()+"-"+data.getEndtime());
							isAlreadyStart=data.getPlan_state();//是否已经开始课程了 ==1是开始了的
							isStuRecord=data.getRecord_state();//学生是否已经打卡了 ==1是已经打卡了的
							tvDate.setText(data.getRun_day());
							HttpImage.loadImage(imgStuPic, data.getAvatar());
							// boothId is the Bluetooth address the receiver looks for, compared
							// case-insensitively with each scanned device address.
							boothId=data.getBlue_mac();
							// There are three outcomes: already checked in shows the result panel;
							// started but not checked in leads to a scan; not started shows a
							// disabled grey button with a warning.
							if(isStuRecord==1){
								li_actionContain.setVisibility(View.GONE);
								li_signResult.setVisibility(View.VISIBLE);
								tvSignTime.setText("打卡时间："+data.getSign_time());
								tvSignState.setText(data.getState_text());
							}else{
								li_signAction.setVisibility(View.VISIBLE);
								if(isAlreadyStart==1){//课程可以进行了
									// With Bluetooth already on, discovery starts at once, and the
									// button stays in its layout state until the receiver reports
									// a device.
									if(isBoothOpen()){//蓝牙如果打开了就查找蓝牙
										findDevice(isFirst);
									}else{
										// With Bluetooth off, isSupportBlue asks the user to
										// enable it, and the button becomes a "tap to search"
										// control handled by OnClickInp. Without an adapter only a
										// toast appears and the button is left unwired.
										if(isSupportBlue()){//判断是否支持蓝牙
											li_signAction.setEnabled(true);
											li_signAction.setBackground(getResources().getDrawable(R.drawable.sign_notouch));
											tvSignAction.setText("点击搜索");
											li_signAction.setOnClickListener(new OnClickInp());
										}
									}
								}else{
									li_signAction.setEnabled(false);
									li_signAction.setBackground(getResources().getDrawable(R.drawable.sign_notouch));
									tvSignAction.setTextColor(getResources().getColor(R.color.GRB7));
									tvSignMinute.setTextColor(getResources().getColor(R.color.GRB7));
									tvSignAction.setText("签到");
									tvSignWarn.setText("该课程未开启打卡计划！");
								}
							}
						}else if(courseBean.getData()!=null){//登录失效时没有data
							CourseSignMode.Data data=courseBean.getData();
							tvStuName.setText(data.getStudent());
							HttpImage.loadImage(imgStuPic, data.getAvatar());
							nothing_text.setVisibility(View.VISIBLE);
							sign_linearlayout.setVisibility(View.GONE);
							tvDate.setText(data.getRun_day());
							tvSignWarn.setVisibility(View.GONE);
						}
						
					}
					
					@Override
					public void httpFail(String response) {
						// On failure or error the dialog is closed and the views stay in the state
						// initView left them.
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
					}
					
					@Override
					public void httpErrorResponse(VolleyError error) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		// Only the back text is handled; clicks on the header title fall through to default.
		switch (v.getId()) {
		case R.id.leftText:
			AppManager.getAppManager().finishActivity(this);
			break;

		default:
			break;
		}
	}
	/**
	 * 是否开启蓝牙
	 */
	private boolean isBoothOpen() {
		// This also caches adapter for findDevice and OnClickInp; the adapter is null on hardware
		// without Bluetooth.
		adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter==null){
			return false;
			}
		return adapter.isEnabled();
	}
	
	private BluetoothAdapter adapter;
	private String isFirst="1";
	
	private String boothId;
	/**
	 * 判断是否支持蓝牙设备
	 */
	private boolean isSupportBlue() {
		// Returns true whenever an adapter exists, even while the enable request is still pending,
		// because ACTION_REQUEST_ENABLE only starts the system prompt and does not wait for the
		// user's answer.
		boolean temp=false;
		adapter = BluetoothAdapter.getDefaultAdapter();
		if(adapter==null){
			ToastUtils.showToast("该设备暂不支持蓝牙！");
			temp=false;
			}else{
				if(!adapter.isEnabled()){
					Intent intent=new Intent();
					intent.setAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivity(intent);
					temp=true;//蓝牙没打开就请求打开
				}else{
					temp=true;
				}
			}
		return temp;
	}
	private void findDevice(String isFirst) {
			// Uses the adapter cached by isBoothOpen. Results arrive asynchronously as
			// ACTION_FOUND broadcasts to the receiver.
			adapter.startDiscovery();//开始搜索设备
	}
	private BluetoothDevice device;
	//定义发现设备广播接收者
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String atcion=intent.getAction();//收到了结果
			Log.i("xing", "atcion="+atcion);
			if(BluetoothDevice.ACTION_FOUND.equals(atcion)){
				device=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				ToastUtils.showToast("已扫描到:"+device.getName());
				Log.i("xing", "device ="+device.getAddress());
				// On a match, discovery is cancelled so the scan stops there, and the button gets
				// OnClickImple so a tap posts the check-in.
				if(device.getAddress().equalsIgnoreCase(boothId)){
					adapter.cancelDiscovery();
					li_signAction.setEnabled(true);
					li_signAction.setBackground(getResources().getDrawable(R.drawable.sign_touch));
					tvSignAction.setText("签到");
					tvSignWarn.setText("已进入考勤范围");
					li_signAction.setOnClickListener(new OnClickImple());
				}else{
					li_signAction.setEnabled(false);
					tvSignAction.setText("签到");
					li_signAction.setBackground(getResources().getDrawable(R.drawable.sign_notouch));
					tvSignWarn.setText("不在考勤范围内");
				}
			}else{
				// The other registered actions (bond state, scan mode and adapter state) reach
				// this branch and are only logged above.
				if(atcion.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
					ToastUtils.showToast("扫描完成。");
					tvSignWarn.setText("扫描完成");
				}
			}
		}
	};
	
	private String imei="";
	
	@Override
	protected void onResume() {
		super.onResume();
		// The check runs on every resume, so a permission revoked while the screen was away is
		// requested again on return.
		checkPermission();
	}
	/**
	 * 检查权限
	 */
	private void checkPermission() {
		// Runtime permission checks apply only from API 23; older versions grant these permissions
		// at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
			int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
			// Both permissions are requested if either is missing, using request code 10, which
			// onRequestPermissionsResult matches.
			if (!(locationPermission == PackageManager.PERMISSION_GRANTED)||!(phonePermission == PackageManager.PERMISSION_GRANTED)) {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE}, 10);
			}
		}
	}
	
	
	/**
	 * 请求授权结果回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		switch(requestCode){
		case 10:
			// Index 1 is READ_PHONE_STATE because of the array order in checkPermission; the
			// location result is not checked here. imei is assigned only on this path.
			if(grantResults.length>1&&grantResults[1]==PackageManager.PERMISSION_GRANTED){//权限允许
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				imei=telephonyManager.getDeviceId();
			}else{
				ToastUtils.showToast("相关权限已被禁用，请到设置中开启！！");
			}
			break;
		default:break;
		}
	}
	/**
	 * Installed by the receiver only after the matching device is found, so a tap here means the
	 * student is in range.
	 */
	private class OnClickImple implements OnClickListener{

		@Override
		public void onClick(View v) {
				signAction();
		}
		
	}
	private void signAction() {
		// The dialog field is shown again here; the callbacks below dismiss it.
		dialog.show();
		Map<String,String> map=new HashMap<String,String>();
		// The IMEI is the only field posted with the check-in.
		map.put("imei", imei);
		HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/Student/signCard", 0, "signCard", map, new HttpCallback() {
			
			@SuppressLint("NewApi")
			@Override
			public void httpSuccess(String response) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				if(DzqcStu.isDebug){
					Log.i("学生打卡动作返回结果----------》》", response);
				}
				Gson gson=new Gson();
				Type type=new TypeToken<CourseSignMode>(){}.getType();
				CourseSignMode courseBean=gson.fromJson(response, type);
				// On success a centered custom toast appears, and the screen switches to the
				// result panel, as in loadCoursePlan's already-checked branch.
				if(courseBean.getStatus()==1){
					Toast toast=new Toast(getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					View view=inflater.inflate(R.layout.alert_dialog_action, null);
					toast.setView(view);
					toast.show();
					li_signAction.setVisibility(View.GONE);
					li_actionContain.setVisibility(View.GONE);
					CourseSignMode.Data data=courseBean.getData();
					li_signResult.setVisibility(View.VISIBLE);
					tvSignTime.setText("打卡时间："+data.getSign_time());
					tvSignState.setText(data.getState_text());
				}else{
					li_actionContain.setVisibility(View.VISIBLE);
					li_signAction.setVisibility(View.VISIBLE);
					ToastUtils.showToast(courseBean.getInfo());
				}
			}
			
			@Override
			public void httpFail(String response) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
			
			@Override
			public void httpErrorResponse(VolleyError error) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		
	}
	
	/**
	 * Used while Bluetooth was off: each tap cancels any running discovery before starting a new
	 * one, so every tap begins a fresh scan.
	 */
	private class OnClickInp implements OnClickListener{

		@Override
		public void onClick(View v) {
			tvSignAction.setText("扫描中...");
			if(adapter.isDiscovering()){
				adapter.cancelDiscovery();
			}
			adapter.startDiscovery();
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registerReceiver call in initView.
		unregisterReceiver(receiver);
	}
	
}
