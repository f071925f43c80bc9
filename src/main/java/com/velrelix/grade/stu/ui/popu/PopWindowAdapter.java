/*
 * Single-choice list for popups over a fixed string array: each row shows its string, and the row
 * whose position equals selectedIndex gets the GRB4 color and a visible mark.
 */
package com.velrelix.grade.stu.ui.popu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelix.grade.stu.R;

/**
 * 弹出框里的单选列表：每行一个文字，选中的一行文字变色并显示选中标记。-1 表示没有选中。
 */
public class PopWindowAdapter extends BaseAdapter {

	private Context context;
	private String[] data;
	/**
	 * Starts at -1, which matches no position, so nothing is marked until setSelectedIndex is
	 * called.
	 */
	private int selectedIndex = -1;

	public PopWindowAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * 设置选中的行，调用者随后 notifyDataSetChanged
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		// data must be non-null, and its length is the row count.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_popwindow_item, parent, false);
		}
		TextView tvDescribe = (TextView) convertView.findViewById(R.id.tv_screen_describe);
		ImageView ivMark = (ImageView) convertView.findViewById(R.id.iv_screen_selected_mark);
		tvDescribe.setText(data[position]);
		// Color and mark are set on every row, so a recycled row that was once selected is reset;
		// INVISIBLE keeps the mark's space, so the text does not shift.
		boolean selected = position == selectedIndex;
		tvDescribe.setTextColor(context.getResources().getColor(selected ? R.color.GRB4 : R.color.GRB2));
		ivMark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
