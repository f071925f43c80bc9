/*
 * Shows a student's course timetable, either as a whole week or as one swipeable page per day,
 * with a popup for picking a week and another for switching view modes. Three POST requests go to
 * the same viewCoursePlan endpoint, and their parameters choose what comes back: a chosen week
 * (loadCoursePlan), today's week (loadCurrentCourse), or the path of a full-timetable image
 * (getCountCourse). Successful timetable responses are parsed with Gson into CourseRootMode. The
 * parsed list is stored in courseList and then passed to CustomWeekCourseView and to seven
 * CourseFragment pages built by initFragment. The seven day-header columns are highlighted by
 * first resetting all of them to GRB9 with setLiBg and then painting one of them GRB12.
 */
package com.velrelix.grade.stu.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.adapter.ApprovalListAdapter;
import com.velrelix.grade.stu.adapter.CourseTimeAdapter;
import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.model.CourseRootMode;
import com.velrelix.grade.stu.model.CourseTime;
import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.ui.PhotoActivity;
import com.velrelix.grade.stu.ui.message.CourseFragment;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.ui.view.CustomViewPager;
import com.velrelix.grade.stu.ui.view.CustomWeekCourseView;
import com.velrelix.grade.stu.utils.AppManager;
import com.velrelix.grade.stu.utils.ScreenUtil;
import com.velrelix.grade.stu.utils.TextUtilTools;
import com.velrelix.grade.stu.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state carries over between requests and clicks: paramWeekNum and paramSortDay are sent
 * with the next loadCoursePlan, courseList holds the last parsed timetable, and selectIndex is the
 * weekday that both views use after subtracting one.
 */
public class CourseActivity2 extends BaseActivity implements View.OnClickListener {

	private TextView tvHeader,day1,day2,day3,day4,day5,day6,day7;
	private LinearLayout li_1,li_2,li_3,li_4,li_5,li_6,li_7;
	// 课表周周数
	private String paramWeekNum = "1";
	// 课表周天
	private String paramSortDay = "1";
	
	private ImageView imgRight,title_text_image;
	private TextView imgBack,tvMonty;
	private PopupWindow popupWindow;
	private Dialog dialog;
	ListView mlistViewTime;
	CourseTimeAdapter timeAdapter;
	private LayoutInflater dialogflate;
	private CourseRootMode.CourseList courseList;//加载的课程表数据集合
	private RelativeLayout parent,rl_mondy,rl_day,rl_allCourse;
	private CustomWeekCourseView customCourseViwe;
	private CustomViewPager mViewPager;
	private ScrollView scrollView;
	
	/**
	 * Holds the weekday as a string from "1" to "7", which changTextColor compares against. While
	 * it is empty after startup, changTextColor highlights no column.
	 */
	private String tempCurrentDay="",tempCurrentWeek;//通过判断当前课程是否有数据（未加载时为空）
	private String currentWeek;// 当前周
	
	private ImageButton imgBtnToday;// 返回今天
	/**
	 * Passed to loadCoursePlan as its flag. "1" lets the response overwrite the header and
	 * paramWeekNum with the server's current week. "-1" keeps the week the user picked.
	 */
	private String isFirstLoad = "1";// 控制当前是否为切换或者是选择的某周【第一次是请求当前周次课表 -1代表更改】
	private int markType = 1;//为1是显示按周查看的fragment,为2展示按天查看的fragment
	/**
	 * This is 1-based, copied from now_weekday. Consumers pass selectIndex-1, so a weekday of 3
	 * selects page index 2. It is 0 until the first response that carries static_info.
	 */
	private int selectIndex = 0;//代表先定的天数
	List<CourseTime> courseTimes;//周次列表
	private String url;//课程表总课表图片路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_layout_float);
		
		// Registering here lets the leftText click close this screen through
		// AppManager.finishActivity.
		AppManager.getAppManager().addActivity(this);
		// initHeader must run before initView, because initView starts requests whose callbacks
		// write to tvHeader.
		initHeader();
		initView();
	}

	private void initHeader() {
		imgBack = (TextView) findViewById(R.id.leftText);
		imgBack.setOnClickListener(this);
		tvHeader = (TextView) findViewById(R.id.tvHeadInfo);
		title_text_image = (ImageView) findViewById(R.id.tv_head_image);
		title_text_image.setVisibility(View.VISIBLE);
		// The down arrow marks the week popup as closed. initPopWindow flips it to class_up, and
		// dismissing the popup flips it back.
		title_text_image.setBackgroundResource(R.drawable.class_down);
		tvHeader.setOnClickListener(this);
		dialogflate = LayoutInflater.from(this);
		tvHeader.setText(getResources().getString(R.string.bottommenu_care));
		imgRight = (ImageView) findViewById(R.id.img_Right);
		imgRight.setOnClickListener(this);
		imgRight.setVisibility(View.VISIBLE);
		
		parent= (RelativeLayout) findViewById(R.id.parent);
		parent.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
	}
	/**
	 * Holds the seven day columns in display order so setLiBg can reset all of them in one loop.
	 */
	private List<LinearLayout> tvList ;
	
	private void initView() {
		tvList = new ArrayList<LinearLayout>();
		day1=(TextView) findViewById(R.id.day1);
		day2=(TextView) findViewById(R.id.day2);
		day3=(TextView) findViewById(R.id.day3);
		day4=(TextView) findViewById(R.id.day4);
		day5=(TextView) findViewById(R.id.day5);
		day6=(TextView) findViewById(R.id.day6);
		day7=(TextView) findViewById(R.id.day7);
		
		li_1=(LinearLayout) findViewById(R.id.li_1);
		li_2=(LinearLayout) findViewById(R.id.li_2);
		li_3=(LinearLayout) findViewById(R.id.li_3);
		li_4=(LinearLayout) findViewById(R.id.li_4);
		li_5=(LinearLayout) findViewById(R.id.li_5);
		li_6=(LinearLayout) findViewById(R.id.li_6);
		li_7=(LinearLayout) findViewById(R.id.li_7);
		tvList.add(li_1);
		tvList.add(li_2);
		tvList.add(li_3);
		tvList.add(li_4);
		tvList.add(li_5);
		tvList.add(li_6);
		tvList.add(li_7);
		
		customCourseViwe= (CustomWeekCourseView) findViewById(R.id.custom);
		scrollView= (ScrollView) findViewById(R.id.scrollPanel);
		mViewPager = (CustomViewPager) findViewById(R.id.custom_view_pager);
		
		courseTimes= new ArrayList<CourseTime>();
		imgBtnToday = (ImageButton) findViewById(R.id.imgBtnToday);
		imgBtnToday.setOnClickListener(this);
		// Hidden in week mode. Only the rl_day choice makes it visible.
		imgBtnToday.setVisibility(View.GONE);
		
		// Builds the 20 week entries: entry i gets id String(i+1) and the label "第(i+1)周". For
		// example, i = 4 gives id "5". Picking an entry sends its id as weeknum.
		for(int i=0;i<20;i++){
			CourseTime time = new CourseTime();
			time.setId(String.valueOf(i+1));
			time.setTime("第"+(i+1)+"周");
			courseTimes.add(time);
		}
		
		timeAdapter = new CourseTimeAdapter(this, courseTimes);
		tvMonty=(TextView) findViewById(R.id.tvMonty);
		// Only the callbacks of the two timetable loads dismiss this dialog. getCountCourse never
		// touches it.
		dialog = CustomAlertDialogUtil.createLoadingDialog(this, "数据加载中...");
		dialog.show();
		// Both requests are started back to back, without waiting for each other, so the image
		// path and the timetable can arrive in either order.
		loadCoursePlan(isFirstLoad);//加载课程列表
		getCountCourse();
	}
	
	/**
	 * 加载我的课程表上面日期
	 */
	private void loadCoursePlan(final String flag){
		Map<String, String> map = new HashMap<String, String>();
		map.put("weeknum", paramWeekNum);
		map.put("is_today", paramSortDay);
		// The same endpoint serves all three loads. Here weeknum plus is_today select one week's
		// plan.
		HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/CoursePlan/viewCoursePlan", 0,
				"viewCoursePlan", map, new HttpRequest.HttpCallback() {

					@Override
					public void httpSuccess(String response) {
				
						//关闭对话框
						if(dialog!=null && dialog.isShowing()){
							// The dialog is dismissed before parsing, so it closes on every
							// successful reply even if later steps stop early.
							dialog.dismiss();
						}
						if(DzqcStu.isDebug){
							Log.i("获取课程列表返回结果----------》》", response);
						}
						Gson gson = new Gson();
						Type type = new TypeToken<CourseRootMode>(){}.getType();
						CourseRootMode courseBean = gson.fromJson(response, type);
						// The token is refreshed only when status is 1. The list below is still
						// read for any status.
						if(courseBean.getStatus() == 1){
							UserInfoKeeper.updToken(courseBean.getToken());
						}
						courseList = courseBean.getList();
						if(courseList != null){
							CourseRootMode.CourseList.Static_info dataInfo = courseList.getStatic_info();
							// When static_info is present, selectIndex takes now_weekday. For
							// example, 5 makes the week view mark index 4. When static_info is
							// missing, the previous selectIndex is kept.
							selectIndex=dataInfo!=null?dataInfo.getNow_weekday():selectIndex;
							customCourseViwe.setData(courseList,selectIndex-1);
							// The seven day pages are rebuilt on every load so they show the newly
							// parsed courseList.
							initFragment();
							if(dataInfo!=null){
								// Only a first load (flag "1") adopts the server's week into
								// currentWeek, the header and paramWeekNum. With "-1" the header
								// keeps the label set in onItemClick.
								if(flag.equals("1")){
									String weekNum=dataInfo.getNow_week();
									currentWeek=weekNum;
									tvHeader.setText("当前第"+currentWeek+"周");
									paramWeekNum=weekNum;
								}
								tempCurrentDay=String.valueOf(dataInfo.getNow_weekday());
								changTextColor();
								// Each date is split on "-": part [1] is used as the month and
								// part [2] as the day. Entry 0 fills day1, entry 1 fills day2, and
								// so on through entry 6 for day7.
								List<String> strs = dataInfo.getDate();
								if(strs.size()>0){
									String[] monthArray0 = strs.get(0).split("-");
									// The month label is taken from the first date only.
									TextUtilTools.setTextViewSize(tvMonty, String.valueOf(monthArray0[1])+"月");
									day1.setText(monthArray0[2]);
									
									String[] monthArray1 = strs.get(1).split("-");
									day2.setText(monthArray1[2]);
									
									String[] monthArray2 = strs.get(2).split("-");
									day3.setText(monthArray2[2]);
									
									String[] monthArray3 = strs.get(3).split("-");
									day4.setText(monthArray3[2]);
									
									String[] monthArray4 = strs.get(4).split("-");
									day5.setText(monthArray4[2]);
									
									String[] monthArray5 = strs.get(5).split("-");
									day6.setText(monthArray5[2]);
									
									String[] monthArray6 = strs.get(6).split("-");
									day7.setText(monthArray6[2]);
								}
							}
						}
					}

					@Override
					public void httpFail(String response) {
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
					}

					@Override
					public void httpErrorResponse(VolleyError error) {
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
		});
	}
	/**
	 * 改变当前天的背景色
	 */
	private void changTextColor(){
		// All seven columns are reset first. After that, at most one column whose number matches
		// tempCurrentDay is painted GRB12.
		setLiBg();
		if(tempCurrentDay.equals("1")){
			li_1.setBackgroundColor(getResources().getColor(R.color.GRB12));
		}if(tempCurrentDay.equals("2")){
			li_2.setBackgroundColor(getResources().getColor(R.color.GRB12));
		}if(tempCurrentDay.equals("3")){
			li_3.setBackgroundColor(getResources().getColor(R.color.GRB12));
		}if(tempCurrentDay.equals("4")){
			li_4.setBackgroundColor(getResources().getColor(R.color.GRB12));
		}if(tempCurrentDay.equals("5")){
			li_5.setBackgroundColor(getResources().getColor(R.color.GRB12));
		}if(tempCurrentDay.equals("6")){
			li_6.setBackgroundColor(getResources().getColor(R.color.GRB12));
		}if(tempCurrentDay.equals("7")){
			li_7.setBackgroundColor(getResources().getColor(R.color.GRB12));
		}
	}
	/**
	 * 加载当前课请求数据
	 */
	private void loadCurrentCourse(final String flag){
		
		// Reuses the dialog created in initView; every callback below dismisses it.
		dialog.show();

		Map<String, String> map = new HashMap<String, String>();
		// Only is_today=1 is sent, with no weeknum, so this reload neither reads nor changes
		// paramWeekNum.
		map.put("is_today", "1");
		HttpRequest.HttpPost(this, Urls.ROOTURL, "/school_erp/CoursePlan/viewCoursePlan", 0,
				"viewCoursePlan", map, new HttpRequest.HttpCallback() {

					@Override
					public void httpSuccess(String response) {
						
						//关闭对话框
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
						
						if(DzqcStu.isDebug){
							Log.i("获取今天课程返回结果----------》》", response);
						}
						Gson gson = new Gson();
						Type type = new TypeToken<CourseRootMode>(){}.getType();
						CourseRootMode courseBean = gson.fromJson(response, type);
						// Unlike loadCoursePlan, every step after parsing here runs only when
						// status is 1.
						if(courseBean.getStatus() == 1){
							UserInfoKeeper.updToken(courseBean.getToken());
							courseList = courseBean.getList();
							if(courseList != null){
								CourseRootMode.CourseList.Static_info dataInfo = courseList.getStatic_info();
								selectIndex = dataInfo!=null?dataInfo.getNow_weekday():selectIndex;
								customCourseViwe.setData(courseList,selectIndex-1);
								// The page is set on the old adapter first. initFragment then
								// installs a new adapter and sets the same page again.
								mViewPager.setCurrentItem(selectIndex-1);
								initFragment();
								if(dataInfo!=null){
									List<String> strs = dataInfo.getDate();
									if(strs.size()>0){
										// If any date entry is null or empty, a toast appears and
										// the method returns. In that case the highlight, the day
										// numbers and the header stay unchanged, even though
										// courseList and the pages were already replaced.
										for(String item:strs){
											if(item==null||item.equals("")){
												ToastUtils.showToast("没有今天课程");
												return;
											}
										}
										
										tempCurrentDay=String.valueOf(dataInfo.getNow_weekday());
										changTextColor();
										
										String[] monthArray0 = strs.get(0).split("-");
										TextUtilTools.setTextViewSize(tvMonty, String.valueOf(monthArray0[1])+"月");
										day1.setText(monthArray0[2]);
										
										String[] monthArray1 = strs.get(1).split("-");
										day2.setText(monthArray1[2]);
										
										String[] monthArray2 = strs.get(2).split("-");
										day3.setText(monthArray2[2]);
										
										String[] monthArray3 = strs.get(3).split("-");
										day4.setText(monthArray3[2]);
										
										String[] monthArray4 = strs.get(4).split("-");
										day5.setText(monthArray4[2]);
										
										String[] monthArray5 = strs.get(5).split("-");
										day6.setText(monthArray5[2]);
										
										String[] monthArray6 = strs.get(6).split("-");
										day7.setText(monthArray6[2]);
									}
									// The header shows tempCurrentWeek, but currentWeek and
									// paramWeekNum are left alone, so a later loadCoursePlan still
									// sends the previously chosen week.
									tempCurrentWeek=dataInfo.getNow_week();
									tempCurrentDay=String.valueOf(dataInfo.getNow_weekday());
									tvHeader.setText("当前第"+tempCurrentWeek+"周");
								}
							}
						}
					}

					@Override
					public void httpFail(String response) {
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
					}

					@Override
					public void httpErrorResponse(VolleyError error) {
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
		});
	}
	
	// 初始化Fragment
		private void initFragment() {
			// The page list and the adapter are discarded before seven new pages are created. Each
			// page gets its index 0–6 and the same courseList as a Parcelable.
			fragments.clear();
			approvalListAdapter = null;
			for (int i = 0; i < 7; i++) {
				mCourseFrag = new CourseFragment();
				Bundle bundle = new Bundle();		
				bundle.putInt("index",i);
				bundle.putParcelable("courseList", courseList);
				// getIntance turns the bundle into the fragment that is stored for the adapter.
				fragments.add(mCourseFrag.getIntance(bundle));
			}
			approvalListAdapter = new ApprovalListAdapter(getSupportFragmentManager(),
					fragments);
			mViewPager.setAdapter(approvalListAdapter);
			// Opens on the page for selectIndex. For example, a weekday of 1 opens page 0.
			mViewPager.setCurrentItem(selectIndex-1);
			mViewPager.addOnPageChangeListener(pageListener);
		}
		
		private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		
		private CourseFragment mCourseFrag = null;
		
		/**
		 * Keeps the day-header highlight in step with the page the user swipes to, by passing the
		 * page position to selectTab.
		 */
		public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		};

		private ApprovalListAdapter approvalListAdapter = null;

		/**
		 * 选择Tab
		 * @param i
		 */
		private void selectTab(int i) {	
			// Page indexes 0–6 map to li_1 through li_7. Any other index leaves every column in
			// the reset GRB9 color.
			setLiBg();
			if(i==0){
				li_1.setBackgroundColor(getResources().getColor(R.color.GRB12));
			}else if(i==1){
				li_2.setBackgroundColor(getResources().getColor(R.color.GRB12));
			}else if(i==2){
				li_3.setBackgroundColor(getResources().getColor(R.color.GRB12));
			}else if(i==3){
				li_4.setBackgroundColor(getResources().getColor(R.color.GRB12));
			}else if(i==4){
				li_5.setBackgroundColor(getResources().getColor(R.color.GRB12));
			}else if(i==5){
				li_6.setBackgroundColor(getResources().getColor(R.color.GRB12));
			}else if(i==6){
				li_7.setBackgroundColor(getResources().getColor(R.color.GRB12));
			}
		}
		/**
		 * 获取总课程表图片路径
		 */
		private void getCountCourse() {
			Map<String, String> map = new HashMap<String, String>();
			// The total=1 parameter asks for the full-timetable image path instead of a week's
			// plan.
			map.put("total", "1");
			HttpRequest.HttpPost(this, Urls.ROOTURL,
					"/school_erp/CoursePlan/viewCoursePlan", 0, "viewCoursePlan",map,new HttpRequest.HttpCallback() {
	
						@Override
						public void httpSuccess(String response) {
							try {
								JSONObject jsonObject=new JSONObject(response);
								if(jsonObject.optInt("status")==1){
									// The path is kept in url for the rl_course entry, which
									// passes it to PhotoActivity. Until this succeeds, url holds
									// its initial null.
									url=jsonObject.optString("course_plan");
								}else{
									ToastUtils.showToast("获取总课表信息失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
	
						@Override
						public void httpFail(String response) {
							ToastUtils.showToast("获取总课表信息失败");
						}
	
						@Override
						public void httpErrorResponse(VolleyError error) {
							ToastUtils.showToast("获取总课表信息失败");
						}
					});
		}
		
	@Override
	public void onClick(View v) {
		// Dispatches clicks from the header, from rows in the mode popup, from the today button
		// and from the day columns.
		switch (v.getId()) {
		case R.id.tvHeadInfo:
			initPopWindow(v);
			break;
		case R.id.img_Right:
			initPopWindowWay(v);
			break;
		// Week mode: column listeners are removed so taps on the headers do nothing, the pager is
		// hidden and locked, and the scrolling week view is shown with the current data.
		case R.id.rl_mondy:// 按周查看
			imgBtnToday.setVisibility(View.GONE);
			li_1.setOnClickListener(null);
			li_2.setOnClickListener(null);
			li_3.setOnClickListener(null);
			li_4.setOnClickListener(null);
			li_5.setOnClickListener(null);
			li_6.setOnClickListener(null);
			li_7.setOnClickListener(null);
			markType = 1;// 把类型定为按周查看
			tvMonty.setBackgroundColor(ContextCompat.getColor(context, R.color.GRB9));
			changTextColor();
			mViewPager.setScanScroll(false);// 让ViewPager不让左右滑动
			mViewPager.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			if(courseList != null){
				customCourseViwe.setData(courseList, selectIndex-1);
			}
			dismissPopup();
			break;
		// Day mode: column taps now jump the pager, the pages are rebuilt only if a timetable has
		// loaded, and the today button appears.
		case R.id.rl_day:
			li_1.setOnClickListener(this);
			li_2.setOnClickListener(this);
			li_3.setOnClickListener(this);
			li_4.setOnClickListener(this);
			li_5.setOnClickListener(this);
			li_6.setOnClickListener(this);
			li_7.setOnClickListener(this);
			markType = 2;
			if(courseList != null){
				initFragment();
			}
			mViewPager.setScanScroll(true);// 让ViewPager左右滑动
			mViewPager.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			imgBtnToday.setVisibility(View.VISIBLE);
			dismissPopup();
			break;
		case R.id.rl_course:
			Intent intent = new Intent(this,PhotoActivity.class);
			intent.putExtra("url",url);
			startActivity(intent);
			dismissPopup();
			break;
		case R.id.imgBtnToday:// 返回今天课程
			// Reloads today's timetable. setLiBg clears the highlight right away, and the response
			// highlights today again through changTextColor.
			isFirstLoad = "1";
			markType = 2;
			loadCurrentCourse(isFirstLoad);
			setLiBg();
			break;
		case R.id.leftText:
			AppManager.getAppManager().finishActivity(this);
			break;
		// Each column tap highlights that column and moves the pager to its index. The pager's
		// onPageSelected then runs selectTab for the same index.
		case R.id.li_1:
			setLiBg();
			li_1.setBackgroundColor(getResources().getColor(R.color.GRB12));
			mViewPager.setCurrentItem(0);
			break;
		case R.id.li_2:
			setLiBg();
			li_2.setBackgroundColor(getResources().getColor(R.color.GRB12));
			mViewPager.setCurrentItem(1);
			break;
		case R.id.li_3:
			setLiBg();
			li_3.setBackgroundColor(getResources().getColor(R.color.GRB12));
			mViewPager.setCurrentItem(2);
			break;
		case R.id.li_4:
			setLiBg();
			li_4.setBackgroundColor(getResources().getColor(R.color.GRB12));
			mViewPager.setCurrentItem(3);
			break;
		case R.id.li_5:
			setLiBg();
			li_5.setBackgroundColor(getResources().getColor(R.color.GRB12));
			mViewPager.setCurrentItem(4);
			break;
		case R.id.li_6:
			setLiBg();
			li_6.setBackgroundColor(getResources().getColor(R.color.GRB12));
			mViewPager.setCurrentItem(5);
			break;
		case R.id.li_7:
			setLiBg();
			li_7.setBackgroundColor(getResources().getColor(R.color.GRB12));
			mViewPager.setCurrentItem(6);
			break;
		}
			
	}
	/**
	 * 若弹窗正在展示则关闭
	 */
	private void dismissPopup(){
		// Restores the down arrow as well, because the header arrow reflects the week popup's
		// state.
		if(popupWindow!=null && popupWindow.isShowing()){
			title_text_image.setBackgroundResource(R.drawable.class_down);
			popupWindow.dismiss();
		}
	}
	private void initPopWindow(View v) {
		// A new popup is built on every header click, and the popupWindow field is pointed at it,
		// so dismissPopup always acts on the latest popup.
		View view = dialogflate.inflate(R.layout.course_date_layout,null);
		TextView tvCurrentCourse=(TextView) view.findViewById(R.id.tvCurrentCourse);
		tvCurrentCourse.setVisibility(View.VISIBLE);
		tvCurrentCourse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setLiBg();
				// The "current course" entry returns to today's week through loadCurrentCourse
				// rather than loadCoursePlan.
				isFirstLoad = "1";
				loadCurrentCourse(isFirstLoad);
				dismissPopup();
			}
		});
		mlistViewTime = (ListView) view.findViewById(R.id.listViewDate);
		mlistViewTime.setAdapter(timeAdapter);
		mlistViewTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setLiBg();
				CourseTime courseTime = (CourseTime) parent.getItemAtPosition(position);
				tvHeader.setText(courseTime.getTime());
				// The picked week's id becomes weeknum. Setting the "-1" flag stops the response
				// from replacing the header label that was just set.
				paramWeekNum = courseTime.getId();
				isFirstLoad = "-1";
				paramSortDay = "2";
				loadCoursePlan(isFirstLoad);
				dismissPopup();
			}
		});

		popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this)/2);
		// A background drawable together with outside-touchable lets taps outside the popup close
		// it, which triggers the arrow reset below.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		title_text_image.setBackgroundResource(R.drawable.class_up);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(v, 0, 10);
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				title_text_image.setBackgroundResource(R.drawable.class_down);
			}
		});
	}

	private void initPopWindowWay(View v) {
		View view = dialogflate.inflate(R.layout.course_way_layout,null);
		
		// Clicks on the three rows go to the activity's onClick, which calls dismissPopup on the
		// popupWindow field that is assigned below.
		rl_mondy = (RelativeLayout) view.findViewById(R.id.rl_mondy);
		rl_day = (RelativeLayout) view.findViewById(R.id.rl_day);
		rl_allCourse = (RelativeLayout) view.findViewById(R.id.rl_course);
		
		rl_mondy.setOnClickListener(this);
		rl_day.setOnClickListener(this);
		rl_allCourse.setOnClickListener(this);
		
		ImageView imgCancer = (ImageView) view.findViewById(R.id.imgCancer);
		imgCancer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
		
		popupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The negative y offset places this popup overlapping the bottom of the anchor icon.
		popupWindow.showAsDropDown(v, 0, -60);
	}
	
	@SuppressLint("NewApi")
	private void setLiBg(){
		for(LinearLayout tv:tvList){
			tv.setBackgroundColor(getResources().getColor(R.color.GRB9));
		}
	}
}
