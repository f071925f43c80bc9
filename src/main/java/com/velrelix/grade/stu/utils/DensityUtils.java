/*
 * Converts dp to pixels using the screen density.
 */
package com.velrelix.grade.stu.utils;

import android.content.Context;

/**
 * 单位转换
 */
public class DensityUtils {

    public static int dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. Example: 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }
}
