/*
 * Single-method callback that receives the int index of a chosen item.
 */
package com.velrelix.grade.stu.ui.view.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
