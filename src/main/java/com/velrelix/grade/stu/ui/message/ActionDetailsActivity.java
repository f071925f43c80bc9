/*
 * Shows the detail of one school notice or activity. The caller passes a title, a mark and an id
 * as intent extras, and initView picks the endpoint from the mark. jsonData posts the id and fills
 * the title, time and content views from the parsed reply. A loading dialog is shown before the
 * request, and each callback path dismisses it.
 */
package com.velrelix.grade.stu.ui.message;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.ActionDetailBean;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.utils.AppTimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动 公告 详情页面
 */
public class ActionDetailsActivity extends Activity implements View.OnClickListener {
	private TextView tvBarTitle, leftText, title, time, tv_edit_class_details;
	private String titleText, mark, id;
	private Dialog dialog;
	private ActionDetailBean bean;
	/**
	 * Request path and request tag are set in initView and read by jsonData, so onCreate must call
	 * initView first.
	 */
	private String methd,function;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_details);
		titleText = getIntent().getStringExtra("title");
		mark = getIntent().getStringExtra("mark");
		id = getIntent().getStringExtra("id");
		initView();
		dialog = CustomAlertDialogUtil.createLoadingDialog(this, "数据加载中....");
		dialog.show();
		jsonData();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tvBarTitle = (TextView) findViewById(R.id.action_details_title_text);
		leftText = (TextView) findViewById(R.id.leftText);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		tv_edit_class_details = (TextView) findViewById(R.id.tv_edit_class_details);
		leftText.setOnClickListener(this);
		// A mark of "1" selects the notice endpoint. Any other value, including a missing extra,
		// falls to the activity endpoint.
		if ("1".equals(mark)) {//学校公告
			methd = "/school_erp/Notice/getDetails";
			function = "noticeGetDetails";
		}else{//学校活动
			methd = "/school_erp/Activity/getDetails";
			function = "activityGetDetails";
		}
		// The bar title comes from the caller's extra, not from the reply.
		tvBarTitle.setText(titleText);
	}

	/**
	 * 请求公告 活动详情页面
	 */
	private void jsonData() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("id", id);

		HttpRequest.HttpPost(this, Urls.ROOTURL, methd, 0,function, maps,
				new HttpRequest.HttpCallback() {

					@Override
					public void httpSuccess(String json) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (DzqcStu.isDebug) {
							Log.i("活动、公告详情返回结果", json);
						}
						Gson gson = new Gson();
						Type type = new TypeToken<ActionDetailBean>() {
						}.getType();
						bean = gson.fromJson(json, type);
						// The token is refreshed only on status 1, but the views are filled
						// whenever data is present, whatever the status.
						if (bean.getStatus() == 1) {
							UserInfoKeeper.updToken(bean.getToken());

						}
						if (bean.getData() != null) {
							setViewData();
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

	/**
	 * 设置加载数据
	 */
	private void setViewData() {
		title.setText(bean.getData().getTitle());
		// The addtime field is converted to a display date by AppTimeUtils.millsToDate.
		time.setText(AppTimeUtils.millsToDate(bean.getData().getAddtime()));
		tv_edit_class_details.setText(bean.getData().getContent());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftText:
			finish();
			break;

		default:
			break;
		}

	}

}
