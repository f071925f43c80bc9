/*
 * Decodes a raw-resource GIF with android.graphics.Movie and animates it by redrawing
 * continuously. Each frame's time is taken from uptime elapsed since the first draw, modulo the
 * duration. The gif and paused attributes are read once in the constructor, and setMovieResource
 * can swap the movie later and restart it. Measurement asks for the GIF's size in dp, and drawing
 * scales it uniformly to fit the view and centres it.
 */
package com.velrelix.grade.stu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.velrelix.grade.stu.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用 Movie 播放 res/raw 里的 gif（加载中动画）。属性 gif、paused，默认样式取主题的 gifViewStyle。
 * gif 解不出来时（Movie 为 null）什么都不画。
 */
public class GifView extends View {

    /**
     * Used when Movie reports a duration of zero or less, so the modulo in onDraw never divides by
     * zero.
     */
    private static final int DEFAULT_MOVIE_DURATION = 1000;

    private Movie mMovie;
    /**
     * 0 means playback has not started; the first unpaused onDraw stores the current uptime here.
     */
    private long mMovieStart;
    private boolean mPaused;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.gifViewStyle);
        // Movie 不支持硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // gifViewStyle as the default style attribute lets the theme supply gif and paused;
        // resource id 0 means no gif is loaded.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, R.attr.gifViewStyle, 0);
        int resId = a.getResourceId(R.styleable.GifView_gif, 0);
        mPaused = a.getBoolean(R.styleable.GifView_paused, false);
        a.recycle();
        if (resId != 0) {
            setMovieResource(resId);
        }
    }

    /** 设置要播放的 gif（R.raw.xxx），从头开始播放 */
    public void setMovieResource(int movieResId) {
        InputStream is = getResources().openRawResource(movieResId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Resetting the start makes the new movie play from time 0; requestLayout is needed
        // because the measured size depends on the movie.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // gif 按 dp 显示，放不下时由 onDraw 缩小
        float density = getResources().getDisplayMetrics().density;
        // e.g. a 100x50 GIF at density 2 asks for 200x100, and resolveSize cuts that down to any
        // AT_MOST or EXACTLY limit.
        setMeasuredDimension(resolveSize((int) (mMovie.width() * density), widthMeasureSpec),
                resolveSize((int) (mMovie.height() * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        if (!mPaused) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            int duration = mMovie.duration();
            if (duration <= 0) {
                duration = DEFAULT_MOVIE_DURATION;
            }
            // e.g. duration 800ms and 2000ms elapsed give frame time 400.
            mMovie.setTime((int) ((now - mMovieStart) % duration));
        }
        // 等比缩放并居中
        float scale = Math.min(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
        canvas.save();
        canvas.scale(scale, scale);
        // Offsets are computed in scaled units: (300/2 - 100)/2 = 25, which is 50px on screen,
        // leaving equal margins.
        mMovie.draw(canvas, (getWidth() / scale - mMovie.width()) / 2f, (getHeight() / scale - mMovie.height()) / 2f);
        canvas.restore();
        if (!mPaused) {
            // Another frame is scheduled only while playing; when paused, the frame at the last
            // set time stays on screen.
            postInvalidateOnAnimation();
        }
    }
}
