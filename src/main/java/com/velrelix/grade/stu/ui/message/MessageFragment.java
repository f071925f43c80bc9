/*
 * Home screen fragment that loads a menu grid and the user's school name. setData creates a shared
 * loading dialog, runs a version check only when Constants.UP_LOADING is true, then requests the
 * menu list and the user's base data. The menu reply fills arrayList and a grid adapter whose item
 * clicks map each row's action string to an activity. The user reply refreshes the stored token
 * and shows the school name. onResume repeats the menu and user requests, and every callback
 * closes the one dialog if it is still showing.
 */
package com.velrelix.grade.stu.ui.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.adapter.IndexMenuAdapter;
import com.velrelix.grade.stu.base.BaseFragment;
import com.velrelix.grade.stu.config.Constants;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.BottomMenuListMode;
import com.velrelix.grade.stu.model.CheckAppUpdate;
import com.velrelix.grade.stu.model.UserBaseDataBean;
import com.velrelix.grade.stu.ui.mine.CourseActivity2;
import com.velrelix.grade.stu.ui.mine.CourseSignActivity;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.utils.Tool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

	RelativeLayout rlImage;
	TextView tvRight,titleText;
	private TextView leftText,tvSchoolName;
	private IndexMenuAdapter indexMenuAdapter;
	/**
	 * Rows from the menu reply; the adapter and the click handler both index this list by grid
	 * position.
	 */
	private List<BottomMenuListMode.DateList.Rows> arrayList;
	private GridView gvIndex;
	/**
	 * Shared by all requests, so whichever callback runs first closes it for all of them.
	 */
	private Dialog dialog;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and kept in the view field so initView can look up child views.
		view = inflater.inflate(R.layout.fragment_index_top,
				null);
		return view;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initView() {
		((TextView) view.findViewById(R.id.leftText)).setVisibility(View.INVISIBLE);
		titleText = (TextView) view.findViewById(R.id.titleText);
		leftText = (TextView) view.findViewById(R.id.leftText);
		titleText.setText(R.string.bottommenu_message);
		tvSchoolName  = (TextView) view.findViewById(R.id.tvSchoolName);
		leftText.setVisibility(View.GONE);
		// Overrides the string resource set above, so this literal is the title that shows.
		titleText.setText("首页");
		rlImage = (RelativeLayout) view.findViewById(R.id.rlImage);
		rlImage.setVisibility(View.VISIBLE);
		gvIndex = (GridView) view.findViewById(R.id.gvIndex);

	}

	@Override
	protected void setData() {
		dialog = CustomAlertDialogUtil.createLoadingDialog(getActivity(), "数据获取中");
		dialog.show();
		// The version check runs only when this flag is true, and only from setData, not on
		// resume.
		if(Constants.UP_LOADING){
			chkUpdate();
		}
		loadMenuList();
		jsonUserBaseData();
	}

	private void chkUpdate(){
		dialog.show();
		Map<String, String> map = new HashMap<String, String>();
		// Sends the installed version name and a fixed channel value of "1".
		map.put("version", Tool.getAppVersionName(getContext())); // APK版本号
		map.put("channel","1");// 渠道号
		HttpRequest.HttpPost(getActivity(), Urls.ROOTURL,
				"/school_erp/AppVersion/chkUpdate", 0, "appVersion", map,
				new HttpRequest.HttpCallback() {
					@Override
					public void httpSuccess(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if(DzqcStu.isDebug){
							Log.i("获取新版本返回结果-----》",response);
						}
						Gson gson = new Gson();
						Type type = new TypeToken<CheckAppUpdate>() {
						}.getType();
						CheckAppUpdate baseBean = gson.fromJson(response, type);
						// A status of 1 hands the reply's data to Tool.showDialog; any other
						// status shows nothing.
						if (baseBean.getStatus()==1) {
							Tool.showDialog(getActivity(),baseBean.getData());
						}
					}

					@Override
					public void httpFail(String response) {
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
					}

					@Override
					public void httpErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
					}
				});
	}

	private void jsonUserBaseData() {
		dialog.show();
		Map<String,String> map = new HashMap<String, String>();
		HttpRequest.HttpPost(getActivity(), Urls.ROOTURL, "/school_erp/User/myBaseData", 0, "myBaseData", map, new HttpRequest.HttpCallback() {
			@Override
			public void httpSuccess(String response) {
				if(DzqcStu.isDebug){
					Log.i("用户基本信息返回结果",response);
				}
				Gson gson = new Gson();
				Type type = new TypeToken<UserBaseDataBean>() {}.getType();
				UserBaseDataBean baseBean = gson.fromJson(response,type);
				// Token update and school name happen only on status 1; the dialog is closed
				// afterwards whatever the status.
				if (baseBean.getStatus() == 1) {
					UserInfoKeeper.updToken(baseBean.getToken());
					tvSchoolName.setText(baseBean.getUser().getUniversity());
				}

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void httpFail(String response) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}

			@Override
			public void httpErrorResponse(VolleyError error) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
	}

	//获取菜单列表
	private void loadMenuList() {
		dialog.show();
		Map<String,String> map = new HashMap<String,String>();
		HttpRequest.HttpPost(getActivity(), Urls.ROOTURL, "/school_erp/My/menuList", 0, "menuList", map, new HttpRequest.HttpCallback() {
			@Override
			public void httpSuccess(String response) {
				if(DzqcStu.isDebug){
					Log.i("获取底部菜单列表",response);
				}
				Gson gson = new Gson();
				Type type = new TypeToken<BottomMenuListMode>() {}.getType();
				BottomMenuListMode bottomList = gson.fromJson(response,type);
				// Only status 1 replaces arrayList and rebuilds the grid; otherwise the previous
				// grid stays.
				if (bottomList.getStatus() == 1) {// 获取数据
					arrayList = bottomList.getList().getRows();
					initDataView();
				}
				if (dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
			}

			@Override
			public void httpFail(String response) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}

			@Override
			public void httpErrorResponse(VolleyError error) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		if (dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	private void initDataView(){
		// Each successful menu reply builds a new adapter and replaces the click listener.
		indexMenuAdapter = new IndexMenuAdapter(getActivity(),arrayList);
		gvIndex.setAdapter(indexMenuAdapter);
		gvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Action strings not listed do nothing; a null action would make this String
				// switch throw NullPointerException.
				String action = arrayList.get(position).getAction();
				switch (action){
					case "kechengbiao":
						startActivity(new Intent(getContext(), CourseActivity2.class));
						break;
					case "banhuijilu":
						startActivity(new Intent(getContext(), ClassmeetingRecordActivity.class));
						break;
					case "qiandao":
						startActivity(new Intent(getContext(), CourseSignActivity.class));
						break;
					case "qingjia":
						startActivity(new Intent(getContext(), LeaveActivity.class));
						break;
					case "huodong":
						// This case and the next open the same activity, with different titleStr
						// values and mark "2" versus "1".
						Intent activity = new Intent(getContext(), RecordActionActivity.class);
						activity.putExtra("titleStr","活动记录");
						activity.putExtra("mark","2");
						startActivity(activity);
						break;
					case "gonggao":
						Intent announcement = new Intent(getContext(), RecordActionActivity.class);
						announcement.putExtra("titleStr","公告记录");
						announcement.putExtra("mark","1");
						startActivity(announcement);
						break;
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Calls show() on the dialog created in setData, so setData must already have run; each
		// resume reloads the menu and user data.
		dialog.show();
		loadMenuList();
		jsonUserBaseData();
	}




	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
