/*
 * Shows a full-screen popup list of titles, each paired by index with a value in a second array,
 * and passes the chosen pair to a confirm listener. Tapping a row records the title and value and
 * highlights the row through the adapter. Confirm uses the first entry if nothing was tapped,
 * calls the listener, then closes the popup 100 ms later. The public dismiss() only notifies the
 * outer dismiss listener, so the popup is actually closed only through tureDismiss, by the
 * backdrop, Cancel or Confirm.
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

public class ClassAddressPop extends PopupWindow implements View.OnClickListener {
	/** popup窗口里的ListView */
	private ListView lv;

	/** 数据 */
	private String total;
	/** 列表数据 */
	private String[] data;

	/**
	 * Read with the same index as data, so it must be at least as long as data.
	 */
	private String[] schoolIpData;
	/** 上下文 */
	private Context context;

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the popup.
	 */
	private Handler handler = new Handler();
	/** listview的适配器 */
	private ClassAddressPopAdapter adapter;
	/** 监听 */
	private OnDismissListener outDissmissListener;

	/** 窗口主视图 */
	private LinearLayout popup_window_view;
	/** 取消提交主动 */
	private TextView tvProjectCancer, tvProjectConfirm, totalText;
	/** 主布局 */
	private View parentView;
	/** 提交点击监听 */
	private IOnConfirmClickListener mConfirmClickListener;
	private Activity activity;
	/**
	 * Both stay null until a row is tapped; Confirm checks this to pick the default entry.
	 */
	private String selectTitle = null;
	private String selectIp = null;

	public ClassAddressPop(Context context, Activity activity, String total, String[] data, String[] schoolIpData) {
		this.context = context;
		this.data = data;
		this.schoolIpData = schoolIpData;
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
		// The popup fills the screen, so popup_window_view acts as a backdrop and a tap on it
		// closes the popup.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.show_popupwidow);
		totalText.setText(total);
		adapter = new ClassAddressPopAdapter(context, data);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter gets the index for highlighting, while the title and value
						// are copied here for Confirm to read.
						adapter.setSelectedIndex(position);
						selectTitle =  data[position];
						selectIp = schoolIpData[position];
						adapter.notifyDataSetChanged();
					}
				});
		tvProjectCancer.setOnClickListener(this);
		tvProjectConfirm.setOnClickListener(this);
		popup_window_view.setOnClickListener(this);
	}

	public interface IOnConfirmClickListener {
		public void onClick(String title, String ip);
	}

	/**
	 * 点击提交的监听
	 * 
	 * 
	 */
	public void setConfirmClickListener(
			IOnConfirmClickListener mConfirmClickListener) {
		this.mConfirmClickListener = mConfirmClickListener;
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
		// Calls PopupWindow's own dismiss, skipping the override below; this is the only path in
		// the class that closes the window.
		super.dismiss();
	}

	/**
	 * 只通知外部的消失监听，不关闭弹出框
	 * 
	 */
	@Override
	public void dismiss() {
		// Any call to dismiss(), including one made by the framework, runs the outer listener but
		// leaves the window open.
		dissmissListener.onDismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.popup_window_view : {
				tureDismiss();
			}
				break;
			// Cancel clears the adapter highlight by setting the index to -1 before closing.
			case R.id.tvProjectCancer : {
				adapter.setSelectedIndex(-1);
				adapter.notifyDataSetChanged();
				tureDismiss();
			}
				break;

			case R.id.tvProjectConfirm : {
				// With no confirm listener set, Confirm does nothing and the popup stays open.
				if (mConfirmClickListener != null) {
					// With nothing tapped, the first pair is used, so data and schoolIpData each
					// need at least one element here.
					if(selectTitle == null){
						selectTitle = data[0];
						selectIp = schoolIpData[0];
					}
					mConfirmClickListener.onClick(selectTitle, selectIp);
					// The close is posted 100 ms after the listener runs rather than done at once.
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
