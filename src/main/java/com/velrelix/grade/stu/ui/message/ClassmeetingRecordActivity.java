/*
 * Shows class-meeting content under two tabs, notices and records, by swapping a fragment into the
 * fl_main container. On start, changSwitch(1) loads the notice fragment. Each tap recolours the
 * two labels, moves the underline and calls changSwitch with 1 or 2. Every switch creates a new
 * fragment instance, so a tab's page state does not carry over between switches.
 */
package com.velrelix.grade.stu.ui.message;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.ui.BaseActivity;

/**
 * 班会翻页记录列表
 */
public class ClassmeetingRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	TextView leftText;

	TextView rb_noapproval;
	private TextView rb_ok;
	private RelativeLayout rb_noapproval_relatvie, rb_ok_relatvie;
	private View rb_noapproval_view, rb_ok_view;
	FrameLayout fl_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_classmeeting_record);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	private void initView() {
		leftText = (TextView) findViewById(R.id.leftText);
		rb_noapproval = (TextView) findViewById(R.id.rb_noapproval);
		rb_ok = (TextView) findViewById(R.id.rb_ok);

		rb_noapproval_relatvie = (RelativeLayout) findViewById(R.id.rb_noapproval_relatvie);
		rb_ok_relatvie = (RelativeLayout) findViewById(R.id.rb_ok_relatvie);

		rb_noapproval_view = findViewById(R.id.rb_noapproval_view);
		rb_ok_view = findViewById(R.id.rb_ok_view);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		// Initial content is the notice page, matching the first tab.
		changSwitch(1);
	}

	private void initListener() {
		leftText.setOnClickListener(this);
		rb_noapproval_relatvie.setOnClickListener(this);
		rb_ok_relatvie.setOnClickListener(this);
	}

	/**
	 * 切换历史班会事件
	 */
	private void changSwitch(int index) {
		// Starts a new transaction on each call. An index other than 1 or 2 commits a transaction
		// with nothing in it.
		fragmentManager = this.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		switch (index) {
		case 1:// 班会事项Fragement
			// replace removes whatever fragment fl_main holds before adding the new one.
			transaction.replace(R.id.fl_main, new NoticeFragement());
			break;
		case 2:// 班会简介Fragement
			transaction.replace(R.id.fl_main, new RecordFragement());
			break;
		}
		transaction.commit();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.leftText:
			finish();
			break;
		case R.id.rb_noapproval_relatvie:
			// 班会通知
			rb_noapproval.setTextColor(getResources().getColor(R.color.GRB4));
			rb_ok.setTextColor(getResources().getColor(R.color.GRB2));
			rb_noapproval_view.setVisibility(View.VISIBLE);
			rb_ok_view.setVisibility(View.GONE);
			changSwitch(1);
			break;
		case R.id.rb_ok_relatvie:
			// 班会记录
			rb_ok.setTextColor(getResources().getColor(R.color.GRB4));
			rb_noapproval.setTextColor(getResources().getColor(R.color.GRB2));
			rb_noapproval_view.setVisibility(View.GONE);
			rb_ok_view.setVisibility(View.VISIBLE);
			changSwitch(2);
			break;
		default:
			break;
		}

	}

}
