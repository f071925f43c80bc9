/*
 * Keeps a process-wide stack of activities so that callers can finish one of them or all of them.
 * Activities enter through addActivity. finishActivity removes and finishes a single one, and
 * AppExit finishes every tracked activity and empties the stack.
 */
package com.velrelix.grade.stu.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity管理栈
 */
public class AppManager {

    /**
     * The stack is static and created lazily on the first add, so finish calls before any add find
     * it null.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * The instance is created lazily on the first call and reused after that.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                // The activity is finished even if it was never added.
                activityStack.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * 结束栈中所有Activity(不结束进程, 之后启动的界面不受影响)
     */
    public void AppExit(Context context) {
        if (activityStack == null) {
            return;
        }
        // Every tracked activity is finished before the stack is cleared, so none of them stays
        // referenced.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
