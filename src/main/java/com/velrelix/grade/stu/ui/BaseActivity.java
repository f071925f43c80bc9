/*
 * Base for the app's screens: after the platform onCreate it stores the activity as context, so
 * subclasses can rely on context only after calling super.onCreate.
 */
package com.velrelix.grade.stu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类。BaseFragment 把宿主强转为本类，子类通过 getSupportFragmentManager 管理 Fragment。
 */
public class BaseActivity extends FragmentActivity {

	/** 当前界面的上下文，onCreate 中赋值 */
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
}
