/*
 * Sets a TextView's text with its last character shrunk to 60% size.
 */
package com.velrelix.grade.stu.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/**
 * 文字工具
 */
public class TextUtilTools {

    /**
     * 设置文字, 最后一个字(单位, 如"月")缩小显示
     */
    public static void setTextViewSize(TextView textView, String text) {
        SpannableString span = new SpannableString(text);
        // Text of one character is left at full size. Example: "12月" shows "12" at normal size and
        // "月" at 0.6x.
        if (text.length() > 1) {
            span.setSpan(new RelativeSizeSpan(0.6f), text.length() - 1, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }
}
