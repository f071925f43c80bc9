/*
 * Hosts four leave-approval lists in a ViewPager, with a matching row of tab labels for pending,
 * approved, rejected and all. Each page is the same fragment type, told which list it shows
 * through an "index" argument from 0 to 3. Tapping a tab calls selectTab and moves the pager.
 * Swiping fires the page listener, which also calls selectTab, so the highlighted label and
 * underline follow the page either way. selectTab gives the chosen label the GRB17 colour and
 * shows its underline, and resets the other three to GRB2 with their underlines hidden.
 */
package com.velrelix.grade.stu.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.adapter.ApprovalListAdapter;
import com.velrelix.grade.stu.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 请假审批主界面
 */
public class ApprovalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Page positions 0 to 3 match the tab indices used by selectTab and onClick.
	 */
	ViewPager mViewPager;


	private RelativeLayout rb_noapproval_linear, rb_ok_linear,
			rb_reject_linear, rb_all_linear;

	ImageView imgRight;
	RelativeLayout rl;
	TextView leftText, rightText;
	View RedPoint;
	RelativeLayout rlImage, rlTitleBar;
	
	
	TextView rbNoapproval, rbOk, rbReject, rbAll;
	/**
	 * Fragments in tab order: position i holds the instance built with index i.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private ApprovalListAdapter approvalListAdapter;

	private View rb_noapproval_view, rb_ok_view, rb_reject_view, rb_all_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval);
		initView();
		initFragment();

	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		leftText = (TextView) findViewById(R.id.leftText);
		rl = (RelativeLayout) findViewById(R.id.rl);
		rightText = (TextView) findViewById(R.id.rightText);
		imgRight = (ImageView) findViewById(R.id.imgRight);
		RedPoint = findViewById(R.id.RedPoint);

		rlImage = (RelativeLayout) findViewById(R.id.rlImage);

		rbNoapproval = (TextView) findViewById(R.id.rb_noapproval);
		rbOk = (TextView) findViewById(R.id.rb_ok);
		rbReject = (TextView) findViewById(R.id.rb_reject);
		rbAll = (TextView) findViewById(R.id.rb_all);

		rb_noapproval_linear = (RelativeLayout) findViewById(R.id.rb_noapproval_linear);
		rb_ok_linear = (RelativeLayout) findViewById(R.id.rb_ok_linear);
		rb_reject_linear = (RelativeLayout) findViewById(R.id.rb_reject_linear);
		rb_all_linear = (RelativeLayout) findViewById(R.id.rb_all_linear);

		rb_noapproval_view = findViewById(R.id.rb_noapproval_view);
		rb_ok_view = findViewById(R.id.rb_ok_view);
		rb_reject_view = findViewById(R.id.rb_reject_view);
		rb_all_view = findViewById(R.id.rb_all_view);

		setOnListener();
	}

	private void setOnListener() {
		rb_noapproval_linear.setOnClickListener(this);
		rb_ok_linear.setOnClickListener(this);
		rb_reject_linear.setOnClickListener(this);
		rb_all_linear.setOnClickListener(this);
		leftText.setOnClickListener(this);
	}

	private void initFragment() {
		// Runs before any adapter is set.
		mViewPager.setCurrentItem(0);
		// One page per tab. For example, i = 2 builds the rejected list with index 2.
		for (int i = 0; i < 4; i++) {

			Bundle b = new Bundle();
			b.putInt("index", i);
			// getIntance is called on a fresh instance with the bundle, and its return value is
			// what the pager shows.
			fragments.add(new NoApprovalFragement().getIntance(b));

		}

		approvalListAdapter = new ApprovalListAdapter(getSupportFragmentManager(), fragments);

		mViewPager.setAdapter(approvalListAdapter);

		// Keeps the tab labels in step when the user swipes instead of tapping.
		mViewPager.addOnPageChangeListener(pageListener);

	}

	/**
	 * ViewPager Listener
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The pager is already on this page when the callback fires, so the effective work is
			// selectTab.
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

	public void selectTab(int checkedId) {
		// Positions outside 0 to 3 hit the default branch and leave the tabs unchanged.
		switch (checkedId) {
		case 0:
			rbNoapproval.setTextColor(getResources().getColor(R.color.GRB17));
			rbOk.setTextColor(getResources().getColor(R.color.GRB2));
			rbReject.setTextColor(getResources().getColor(R.color.GRB2));
			rbAll.setTextColor(getResources().getColor(R.color.GRB2));
			rb_noapproval_view.setVisibility(View.VISIBLE);
			rb_reject_view.setVisibility(View.GONE);
			rb_all_view.setVisibility(View.GONE);
			rb_ok_view.setVisibility(View.GONE);
			break;

		case 1:
			rbOk.setTextColor(getResources().getColor(R.color.GRB17));
			rbNoapproval.setTextColor(getResources().getColor(R.color.GRB2));
			rbReject.setTextColor(getResources().getColor(R.color.GRB2));
			rbAll.setTextColor(getResources().getColor(R.color.GRB2));
			rb_noapproval_view.setVisibility(View.GONE);
			rb_reject_view.setVisibility(View.GONE);
			rb_all_view.setVisibility(View.GONE);
			rb_ok_view.setVisibility(View.VISIBLE);

			break;

		case 2:
			rbReject.setTextColor(getResources().getColor(R.color.GRB17));
			rbNoapproval.setTextColor(getResources().getColor(R.color.GRB2));
			rbOk.setTextColor(getResources().getColor(R.color.GRB2));
			rbAll.setTextColor(getResources().getColor(R.color.GRB2));
			rb_noapproval_view.setVisibility(View.GONE);
			rb_reject_view.setVisibility(View.VISIBLE);
			rb_all_view.setVisibility(View.GONE);
			rb_ok_view.setVisibility(View.GONE);
			break;
		case 3:
			rbAll.setTextColor(getResources().getColor(R.color.GRB17));
			rbNoapproval.setTextColor(getResources().getColor(R.color.GRB2));
			rbReject.setTextColor(getResources().getColor(R.color.GRB2));
			rbOk.setTextColor(getResources().getColor(R.color.GRB2));
			rb_noapproval_view.setVisibility(View.GONE);
			rb_reject_view.setVisibility(View.GONE);
			rb_all_view.setVisibility(View.VISIBLE);
			rb_ok_view.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftText:
			finish();
			break;
		case R.id.rb_noapproval_linear:
			// 未审批
			selectTab(0);
			// The tab is styled directly. If the page actually changes, the pager's onPageSelected
			// then applies the same tab again.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rb_ok_linear:
			// 已验证
			selectTab(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.rb_reject_linear:
			// 被拒绝
			selectTab(2);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.rb_all_linear:
			// 所有
			selectTab(3);
			mViewPager.setCurrentItem(3);

			break;

		}

	}

}
