/*
 * Shows a full-screen popup list of strings and passes the chosen string to a submit listener.
 * Tapping a row stores the position and title and highlights the row through the adapter. Confirm
 * falls back to the first string when nothing was tapped, calls the listener, then closes the
 * popup after 100 ms. The public dismiss() only notifies the outer dismiss listener, so the popup
 * actually closes only through tureDismiss, called by the backdrop, Cancel or Confirm.
 */
package com.velrelix.grade.stu.ui.popu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrelix.grade.stu.R;

public class LPopWindow extends PopupWindow implements View.OnClickListener {
	/** popup窗口里的ListView */
	private ListView lv;

	/** 数据 */
	private String total;
	/** 列表数据 */
	private String[] data;

	/** 上下文 */
	private Context context;

	/**
	 * Posts to the looper of the thread that builds the popup, which the delayed close after
	 * Confirm relies on.
	 */
	private Handler handler = new Handler();
	/** listview的适配器 */
	private PopWindowAdapter adapter;
	/** 监听 */
	private OnDismissListener outDissmissListener;

	/** 窗口主视图 */
	private LinearLayout popup_window_view;
	/** 取消提交主动 */
	private TextView tvProjectCancer, tvProjectConfirm, totalText;
	/** 主布局 */
	private View parentView;
	/** 提交点击监听 */
	private IOnSubmitClickListener mSubmitClickListener;
	private Activity activity;
	/**
	 * Updated on every row tap with the same position given to the adapter.
	 */
	private int selectedIndex;
	/**
	 * Stays null until a row is tapped, and Confirm uses this to choose the default.
	 */
	private String selectTitle = null;

	public LPopWindow(Context context, Activity activity, String total, String[] data) {
		this.context = context;
		this.data = data;
		this.total = total;
		this.activity = activity;
		initViews();
	}

	/**
	 * 初始化布局对象
	 * 
	 */
	private void initViews() {
		parentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_layout_choiceclass, null);
		setContentView(parentView);
		totalText = (TextView) parentView.findViewById(R.id.popup_total);
		lv = (ListView) parentView.findViewById(R.id.lv_classes);
		popup_window_view = (LinearLayout) parentView.findViewById(R.id.popup_window_view);
		tvProjectCancer = (TextView) parentView.findViewById(R.id.tvProjectCancer);
		tvProjectConfirm = (TextView) parentView.findViewById(R.id.tvProjectConfirm);
		// The popup fills the screen, so popup_window_view works as a backdrop whose tap closes
		// the popup.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.show_popupwidow);
		totalText.setText(total);
		adapter = new PopWindowAdapter(context, data);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The index goes to the adapter for highlighting, and the title is copied
						// for Confirm.
						adapter.setSelectedIndex(position);
						selectedIndex = position;
						selectTitle =  data[position];
						adapter.notifyDataSetChanged();
					}
				});
		tvProjectCancer.setOnClickListener(this);
		tvProjectConfirm.setOnClickListener(this);
		popup_window_view.setOnClickListener(this);
	}

	public interface IOnSubmitClickListener {
		public void onClick(String title);
	}

	/**
	 * 点击提交的监听
	 * 
	 * 
	 */
	public void setSubmitClickListener(
			IOnSubmitClickListener mSubmitClickListener) {
		this.mSubmitClickListener = mSubmitClickListener;
	}

	/**
	 * 外部的消失监听
	 * 
	 */
	public void setOutDissmissListener(OnDismissListener paramOnDismissListener) {
		this.outDissmissListener = paramOnDismissListener;
	}

	/**
	 * 转发给外部的消失监听
	 */
	private OnDismissListener dissmissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			if (outDissmissListener != null) {
				outDissmissListener.onDismiss();
			}
		}
	};

	/**
	 * 真正关闭弹出框
	 */
	private void tureDismiss() {
		// Uses PopupWindow's own dismiss, skipping the override; this is the only way the class
		// closes the window.
		super.dismiss();
	}

	/**
	 * 只通知外部的消失监听，不关闭弹出框
	 * 
	 */
	@Override
	public void dismiss() {
		// Any dismiss() call, including one made by the framework, only reaches the outer
		// listener, and the window stays open.
		dissmissListener.onDismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.popup_window_view : {
				tureDismiss();
			}
				break;
			// Cancel clears the adapter highlight with index -1 and then closes.
			case R.id.tvProjectCancer : {
				adapter.setSelectedIndex(-1);
				adapter.notifyDataSetChanged();
				tureDismiss();
			}
				break;

			case R.id.tvProjectConfirm : {
				// Without a submit listener, Confirm does nothing and the popup stays open.
				if (mSubmitClickListener != null) {
					// If no row was tapped, the first string is used, so data needs at least one
					// element.
					if(selectTitle == null){
						selectTitle = data[0];
					}
					mSubmitClickListener.onClick(selectTitle);
					// The window is closed 100 ms after the listener returns, not at once.
					handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									tureDismiss();
								}
							}, 100);
				}
			}
				break;
			default :
				break;
		}
	}
}
