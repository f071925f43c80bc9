/*
 * Shows a drawable through an image matrix. After layout, a new drawable is fitted and centred,
 * and that fit scale becomes the baseline. A pinch scales between the baseline and MAX_SCALE times
 * it. A double tap toggles between twice the baseline and the baseline. Dragging with the average
 * of all fingers pans only along axes where the image overflows the view. Each change passes
 * through checkBorderAndCenter, which closes edge gaps or centres a smaller image and then applies
 * the matrix. Before a drawable has been fitted, touches go to ImageView.
 */
package com.velrelix.grade.stu.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 可缩放的图片（总课表）：布局后图片等比适配控件居中显示；双指缩放或双击放大/还原，放大后可拖动。
 */
public class ZoomImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener,
        ScaleGestureDetector.OnScaleGestureListener {

    /** 最大放大倍数（相对适配大小） */
    private static final float MAX_SCALE = 4f;
    /** 双击放大倍数（相对适配大小） */
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * One matrix accumulates every transform; setImageMatrix pushes it to the view.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array for reading the scale; X and Y are always scaled by the same factor here, so
     * the X scale stands for both.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    /**
     * Compared by identity so the same drawable is not refitted on every layout pass, which would
     * throw away the zoom; a different drawable triggers a refit.
     */
    private Drawable mFitDrawable;// 已经适配过的图片
    private float mInitScale = 1f;// 适配时的缩放
    private float mLastX, mLastY;
    private int mLastPointerCount;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below twice the baseline, zoom to exactly twice around the tap, e.g. baseline
                // 0.5 and current 0.5 give factor 2 and scale 1.0; otherwise return to the
                // baseline around the view centre.
                if (getScale() < mInitScale * DOUBLE_TAP_SCALE) {
                    float factor = mInitScale * DOUBLE_TAP_SCALE / getScale();
                    mMatrix.postScale(factor, factor, e.getX(), e.getY());
                } else {
                    float factor = mInitScale / getScale();
                    mMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
                }
                checkBorderAndCenter();
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is tied to window attachment, so layout callbacks stop once the view is
        // detached.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /** 布局完成（或换了图片）后让图片等比适配控件并居中 */
    @Override
    public void onGlobalLayout() {
        Drawable d = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (d == null || d == mFitDrawable || width == 0 || height == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        mFitDrawable = d;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // e.g. a 1080x1920 view and a 2160x1080 image give min(0.5, 1.78) = 0.5, so the whole
        // image fits.
        mInitScale = Math.min(width * 1f / dw, height * 1f / dh);
        mMatrix.reset();
        // Translating first puts the image centre on the view centre; scaling around that centre
        // then keeps it centred.
        mMatrix.postTranslate((width - dw) / 2f, (height - dh) / 2f);
        mMatrix.postScale(mInitScale, mInitScale, width / 2f, height / 2f);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Scales only when zooming in below the maximum or out above the baseline, and clamps the
        // factor to land exactly on the bound, e.g. baseline 1, scale 3.5 and factor 1.5 would
        // give 5.25, so the factor becomes 4/3.5.
        if ((factor > 1f && scale < mInitScale * MAX_SCALE) || (factor < 1f && scale > mInitScale)) {
            if (scale * factor < mInitScale) {
                factor = mInitScale / scale;
            }
            if (scale * factor > mInitScale * MAX_SCALE) {
                factor = mInitScale * MAX_SCALE / scale;
            }
            mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            checkBorderAndCenter();
        }
        // Returning true marks the event as handled, so the next scale factor is measured from
        // this event rather than accumulating.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFitDrawable == null) {
            return super.onTouchEvent(event);
        }
        // A consumed double tap returns early, so that event is not also fed to pinch or drag
        // handling.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleDetector.onTouchEvent(event);

        // 以所有手指的中心点拖动
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When the finger count changes the centroid jumps, so the anchor is reset to stop the
        // image leaping on the next move.
        if (count != mLastPointerCount) {
            mLastPointerCount = count;
            mLastX = x;
            mLastY = y;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            RectF rect = getMatrixRectF();
            // 放大后超出控件的方向才能拖
            float dx = rect.width() > getWidth() ? x - mLastX : 0;
            float dy = rect.height() > getHeight() ? y - mLastY : 0;
            if (dx != 0 || dy != 0) {
                mMatrix.postTranslate(dx, dy);
                checkBorderAndCenter();
            }
            mLastX = x;
            mLastY = y;
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Zero forces a re-anchor on the next event, whatever the finger count then is.
            mLastPointerCount = 0;
            break;
        }
        return true;
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /** 图片当前的显示范围 */
    private RectF getMatrixRectF() {
        Drawable d = getDrawable();
        // Maps the drawable's intrinsic bounds through the matrix to get its on-screen rectangle;
        // a drawable must be set.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /** 图片比控件大时不留白边，比控件小时居中，然后应用矩阵 */
    private void checkBorderAndCenter() {
        RectF rect = getMatrixRectF();
        int width = getWidth();
        int height = getHeight();
        float dx = 0, dy = 0;
        // e.g. view width 1000 and image spanning 50..1550: left > 0, so shift by -50 to close the
        // gap.
        if (rect.width() >= width) {
            if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
        } else {
            // A narrower image is centred, e.g. rect 200..600 in a 1000px view gives dx = 100.
            dx = width / 2f - rect.centerX();
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
        } else {
            dy = height / 2f - rect.centerY();
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
