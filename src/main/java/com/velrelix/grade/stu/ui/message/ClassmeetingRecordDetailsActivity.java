/*
 * Shows one class-meeting record. It reads a title, a mark and an id from the launching Intent,
 * builds the views, shows a loading dialog and posts the id to the meeting details endpoint. The
 * response is parsed with Gson into a ClassDetailBean kept in the bean field, and setViewData
 * copies its data fields into the text views. Each of the three network callbacks dismisses the
 * loading dialog, so the dialog closes whether the request succeeds, fails or errors. The mark
 * extra decides whether the betoom_linear block is shown.
 */
package com.velrelix.grade.stu.ui.message;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.ClassDetailBean;
import com.velrelix.grade.stu.model.CordPersonBean;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.utils.AppTimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 班会记录
 */
public class ClassmeetingRecordDetailsActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Hidden when mark equals "1"; visible for any other value, including a missing extra.
	 */
	private LinearLayout betoom_linear;
	private TextView record_details_title_view;
	private TextView leftText;
	/**
	 * The raw "mark" extra, used only in the comparison with "1" in initView.
	 */
	private String mark;
	private String titleText;
	/**
	 * The meeting id sent as the only request parameter; it is null if the launcher did not supply
	 * it.
	 */
	private String id;
	private TextView title ;
	private TextView time  ;
	private TextView theme_class_meeting;
	private TextView time_class_meeting;
	private TextView time_class;
	private TextView notarrived;
	private TextView arrived;
	private CordPersonBean cordPersonBean;
	private RelativeLayout rl_meeting_name;
	private Dialog dialog;
	/**
	 * The last parsed response; setViewData reads it, so it must be assigned before that call.
	 */
	private ClassDetailBean bean;
	private TextView attendance_tv;
	private TextView tv_edit_class_details;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classmeeting_record_details);
		titleText = getIntent().getStringExtra("title");
		mark = getIntent().getStringExtra("mark");
		id =getIntent().getStringExtra("id");
		// initView must run before jsonData so the views that setViewData writes to are already
		// looked up.
		initView();
		// The dialog is shown before the request starts and is dismissed in every callback below.
		dialog=CustomAlertDialogUtil.createLoadingDialog(this,"数据加载中...");
		dialog.show();
		jsonData();
	}

	private void initView() {
		record_details_title_view =(TextView) findViewById(R.id.record_details_title_view);
		leftText = (TextView) findViewById(R.id.leftText);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		betoom_linear = (LinearLayout) findViewById(R.id.betoom_linear);
		theme_class_meeting = (TextView) findViewById(R.id.theme_class_meeting);
		time_class_meeting = (TextView) findViewById(R.id.time_class_meeting);
		time_class = (TextView) findViewById(R.id.time_class);
		notarrived = (TextView) findViewById(R.id.notarrived);
		arrived = (TextView) findViewById(R.id.arrived);
		attendance_tv = (TextView) findViewById(R.id.attendance_tv);
		rl_meeting_name = (RelativeLayout) findViewById(R.id.rl_meeting_name);
		tv_edit_class_details = (TextView) findViewById(R.id.tv_edit_class_details);
		rl_meeting_name.setOnClickListener(this);
		leftText.setOnClickListener(this);
		Log.i("xing", "title="+titleText);
		record_details_title_view.setText(titleText);
		// Writing "1".equals(mark) means a missing extra (null) falls to the visible branch
		// instead of throwing.
		if("1".equals(mark)){
			betoom_linear.setVisibility(View.GONE);
		}else{
			betoom_linear.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取网络解析数据
	 */
	private void jsonData(){
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("id", id);
		// Posts to the details path under Urls.ROOTURL; the 0 and the "meetingGetDetails" tag are
		// passed to HttpRequest unchanged.
		HttpRequest.HttpPost(ClassmeetingRecordDetailsActivity.this,Urls.ROOTURL,"/school_erp/Meeting/getDetails",0, "meetingGetDetails", paramsMap, new HttpRequest.HttpCallback() {
			
			@Override
			public void httpSuccess(String result) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				if(DzqcStu.isDebug){
					Log.i("班会详情返回结果", result);
				}
				Gson gson = new Gson();
				Type type = new TypeToken<ClassDetailBean>(){}.getType();
				bean = gson.fromJson(result,type);
				// Only a status of 1 passes the response's token to UserInfoKeeper.updToken; any
				// other status leaves the stored token as it is.
				if(bean.getStatus()==1){
					UserInfoKeeper.updToken(bean.getToken());
				}
				// The views are filled only when the data object is present; otherwise they keep
				// their layout text.
				if(bean.getData()!=null){
					setViewData();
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
			}
		});
	}

	private void setViewData() {
		title.setText(bean.getData().getTitle());
		time.setText(AppTimeUtils.millsToDate(bean.getData().getAddtime()));
		theme_class_meeting.setText(bean.getData().getPlace_text());
		time_class_meeting.setText(bean.getData().getRun_day());
		// Builds the section range, so a start of 3 and an end of 4 give 第3节-第4节.
		time_class.setText("第"+bean.getData().getStart_section()+"节-第"+bean.getData().getEnd_section()+"节");
		// The empty-string prefix turns the numeric count into text, so 30 becomes "30人".
		notarrived.setText(""+bean.getData().getNeed_student_num()+"人");
		arrived.setText(""+String.valueOf(bean.getData().getReal_student_num())+"人");
		attendance_tv.setText(bean.getData().getWork_rate());
		tv_edit_class_details.setText(bean.getData().getTeacher_record());
	}

	@Override
	public void onClick(View arg0) {
		// Only the leftText back control is handled; clicks on rl_meeting_name fall to default and
		// do nothing.
		switch (arg0.getId()) {
		case R.id.leftText:
			finish();
			break;
		default:
			break;
		}
	}

	
}
