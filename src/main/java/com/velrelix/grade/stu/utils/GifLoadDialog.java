package com.velrelix.grade.stu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.config.DzqcStu;

public class GifLoadDialog {
    private Context context;
    private static LayoutInflater dialogflate;
    private  AlertDialog alertDialog;

    public GifLoadDialog(Context c){
            context = c;
    }
    /**
     * Each call dismisses a dialog still showing and builds a new one, which cannot be cancelled from outside by a touch.
     */
    public void dialogShow() {
        dialogCancer();
        dialogflate = LayoutInflater.from(DzqcStu.getInstance());
        View v = dialogflate.inflate(R.layout.gif_load_dialog, null);
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);//点击外部不取消dialog
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The content is set after show(), because show() installs the AlertDialog's own layout,
        // which would replace a view set earlier.
        window.setContentView(v);
    }
    /**
     * This is safe to call before dialogShow or after the dialog has been dismissed.
     */
    public void dialogCancer(){
        if (alertDialog!=null&&alertDialog.isShowing())
            alertDialog.dismiss();
    }
}
