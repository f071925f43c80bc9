/*
 * Static helpers for network state, the app's version name, an update prompt, and status bar and
 * window dimensions. Each reads from the Context it receives, and showDialog needs an Activity to
 * host the dialog.
 */
package com.velrelix.grade.stu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.velrelix.grade.stu.model.CheckAppUpdate;

/**
 * 常用工具
 */
public class Tool {

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network or when it is not connected.
        return info != null && info.isConnected();
    }

    /**
     * 当前版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string means the app's own package could not be found.
            return "";
        }
    }

    /**
     * 新版本提示, 立即更新时用浏览器打开下载地址
     */
    public static void showDialog(final Activity activity, final CheckAppUpdate.Data data) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + data.getVersion())
                .setMessage(data.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button opens the update URL in an external app through
                        // ACTION_VIEW. The negative button has no listener and only dismisses the
                        // dialog.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
                    }
                })
                .setNegativeButton("暂不更新", null)
                .show();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name. Returns 0 if that resource does
        // not exist.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getWindowWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
