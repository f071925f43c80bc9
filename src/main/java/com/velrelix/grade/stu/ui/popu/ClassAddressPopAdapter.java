/*
 * School choice list adapter that behaves exactly like PopWindowAdapter and takes the same string
 * array.
 */
package com.velrelix.grade.stu.ui.popu;

import android.content.Context;

/**
 * 选择学校弹出框的列表，和 PopWindowAdapter 相同。
 */
public class ClassAddressPopAdapter extends PopWindowAdapter {

	public ClassAddressPopAdapter(Context context, String[] data) {
		super(context, data);
	}
}
