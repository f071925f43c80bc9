/*
 * Shows one day's courses. onCreate reads a parcelable CourseRootMode.CourseList and an int index
 * from the arguments, and onCreateView inflates the layout. initView then looks up the
 * CustomDayCourseView and setData passes both values to it, so initView must run before setData.
 */
package com.velrelix.grade.stu.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.base.BaseFragment;
import com.velrelix.grade.stu.model.CourseRootMode;
import com.velrelix.grade.stu.ui.view.CustomDayCourseView;

public class CourseFragment extends BaseFragment {

	private View view;
	private CourseRootMode.CourseList courseList;
	private CustomDayCourseView customCourseViwe;
	private int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		courseList = (CourseRootMode.CourseList) getArguments().getParcelable("courseList");
		// If the "index" key is missing, getInt returns 0.
		index = getArguments().getInt("index");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_course_content, container,
				false);
		return view;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initView() {
		customCourseViwe = (CustomDayCourseView) view.findViewById(R.id.custom);
	}

	@Override
	protected void setData() {
		customCourseViwe.setData(courseList, index);
	}

	/**
	 * Builds a new fragment with the given bundle as its arguments; the instance it is called on
	 * is not changed.
	 */
	public CourseFragment getIntance(Bundle bundle) {
		CourseFragment courseFragment = new CourseFragment();
		courseFragment.setArguments(bundle);
		return courseFragment;
	}

}
