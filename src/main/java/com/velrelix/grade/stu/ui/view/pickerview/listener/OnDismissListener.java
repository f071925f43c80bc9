/*
 * Single-method callback that receives one untyped Object on dismissal.
 */
package com.velrelix.grade.stu.ui.view.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
