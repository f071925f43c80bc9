/*
 * Enables a button only while every EditText in the given list has text, and switches its
 * background between the active and disabled drawables. Adding this same watcher to each field
 * makes any edit recheck all of them.
 */
package com.velrelix.grade.stu.ui.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.velrelix.grade.stu.R;

import java.util.List;

/**
 * 所有输入框都有内容时按钮才可点击
 */
public class PriDefineEditTextWatcher implements TextWatcher {

    private TextView button;
    private List<EditText> editTexts;

    public PriDefineEditTextWatcher(TextView button, List<EditText> editTexts) {
        this.button = button;
        this.editTexts = editTexts;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean allFilled = true;
        // Stops at the first empty field; an empty list leaves allFilled true and so enables the
        // button.
        for (EditText et : editTexts) {
            if (TextUtils.isEmpty(et.getText())) {
                allFilled = false;
                break;
            }
        }
        button.setEnabled(allFilled);
        button.setBackgroundResource(allFilled ? R.drawable.btn_click : R.drawable.btn_disable_style);
    }
}
