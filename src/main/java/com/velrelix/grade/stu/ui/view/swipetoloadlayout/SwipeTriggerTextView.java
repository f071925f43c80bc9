/*
 * A TextView that shows one of four texts as the layout reports each swipe stage. Its position,
 * release and completion callbacks drive the text, and subclasses supply the texts and start the
 * in-progress stage.
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrelix.grade.stu.ui.view.swipetoloadlayout.base.SwipeTrigger;

/**
 * 刷新头部和加载尾部共用：按拖动状态显示一行提示文字
 */
public class SwipeTriggerTextView extends TextView implements SwipeTrigger {

    // 拉动中、可释放、进行中、完成
    private final String[] mTexts;

    /**
     * At least four texts are needed, because later callbacks read indexes 0 to 3. The pulling
     * text is shown before any swipe happens.
     */
    public SwipeTriggerTextView(Context context, AttributeSet attrs, String... texts) {
        super(context, attrs);
        mTexts = texts;
        setText(texts[0]);
    }

    @Override
    public void onPrepare() {
        setText(mTexts[0]);
    }

    @Override
    public void onSwipe(int y, boolean isComplete) {
        if (!isComplete) {
            // Switches to the release-ready text once the offset reaches this view's own height.
            // That matches the layout's trigger point only when no trigger offset attribute is
            // set. Calls made while the view is returning are ignored, so the completed text stays
            // visible.
            setText(Math.abs(y) >= getHeight() ? mTexts[1] : mTexts[0]);
        }
    }

    @Override
    public void onRelease() {
    }

    /**
     * 开始刷新/加载
     */
    protected void onStart() {
        setText(mTexts[2]);
    }

    @Override
    public void complete() {
        setText(mTexts[3]);
    }

    @Override
    public void onReset() {
        setText(mTexts[0]);
    }
}
