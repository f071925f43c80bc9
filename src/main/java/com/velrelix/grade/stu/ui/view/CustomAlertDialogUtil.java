/*
 * Builds a loading dialog from the progress_load layout with the message set, using the
 * progress_dialog style; it is returned unshown, so callers must call show() and later dismiss it.
 */
package com.velrelix.grade.stu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrelix.grade.stu.R;

/**
 * 加载对话框
 */
public class CustomAlertDialogUtil {

    /**
     * 创建(未显示的)加载对话框, 显示msg
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.progress_load, null);
        TextView tvMsg = (TextView) v.findViewById(R.id.progressLoad_tv);
        tvMsg.setText(msg);

        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        return dialog;
    }
}
