/*
 * Draws a vertical wheel of adapter items around a continuous scroll offset, and turns touch drags
 * into offset changes that snap to the nearest item on release. While dragging, only mScrollY
 * moves. mCurrentItem changes only on release or through setCurrentItem, which also snaps mScrollY
 * to that item's exact row. Non-cyclic wheels clamp the offset to the first and last items, while
 * cyclic wheels wrap indexes when drawing and selecting. The listener fires after each release
 * with the new index.
 */
package com.velrelix.grade.stu.ui.view.pickerview.lib;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.ui.view.pickerview.adapter.WheelAdapter;
import com.velrelix.grade.stu.ui.view.pickerview.listener.OnItemSelectedListener;
import com.velrelix.grade.stu.ui.view.pickerview.model.IPickerViewData;

/**
 * 滚轮：上下拖动，松手停在最近的一项；点中上下某一行则滚到那一项
 */
public class WheelView extends View {

    /**
     * Visible height in rows; with 7, three rows sit on each side of the centre row.
     */
    private static final int VISIBLE_ITEMS = 7;
    // 行高 = 字号 * LINE_SPACING
    private static final float LINE_SPACING = 2.0f;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private String mLabel;
    private boolean mCyclic;
    private int mCurrentItem;
    // 已滚动的距离，mScrollY / mItemHeight 即中间一行的位置
    private float mScrollY;
    private float mDownY;
    private float mLastY;

    private final Paint mPaintOut;
    private final Paint mPaintCenter;
    private final Paint mPaintDivider;
    private final float mTextSize;
    /**
     * e.g. 18px text gives 36px rows, truncated to whole pixels.
     */
    private final int mItemHeight;
    /**
     * A release within this distance of the press counts as a tap rather than a drag.
     */
    private final int mTouchSlop;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wheelView);
        mTextSize = a.getDimension(R.styleable.wheelView_textSize, res.getDimension(R.dimen.pickerview_textsize));
        int colorOut = a.getColor(R.styleable.wheelView_textColorOut, res.getColor(R.color.pickerview_wheelview_textcolor_out));
        int colorCenter = a.getColor(R.styleable.wheelView_textColorCenter, res.getColor(R.color.pickerview_wheelview_textcolor_center));
        int colorDivider = a.getColor(R.styleable.wheelView_dividerColor, res.getColor(R.color.pickerview_wheelview_textcolor_divider));
        a.recycle();
        mItemHeight = (int) (mTextSize * LINE_SPACING);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaintOut = textPaint(colorOut);
        mPaintCenter = textPaint(colorCenter);
        mPaintDivider = new Paint();
        mPaintDivider.setColor(colorDivider);
    }

    private Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(mTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // 项数变少时（如天数）当前项落回最后一项
        setCurrentItem(mCurrentItem);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int currentItem) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        // Clamps into range, e.g. index 30 on a 30-item adapter becomes 29; an empty or missing
        // adapter gives 0.
        mCurrentItem = Math.max(0, Math.min(currentItem, count - 1));
        // The scroll snaps to the exact row, so the item sits on the centre line.
        mScrollY = mCurrentItem * mItemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    /**
     * 跟在中间一项后面的单位，如"年"
     */
    public void setLabel(String label) {
        mLabel = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for seven rows, e.g. 36px rows give 252px, limited by the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        float center = getHeight() / 2f;
        // e.g. scroll 90 with 36px rows gives position 2.5, first row 2 and fraction 0.5.
        float position = mScrollY / mItemHeight;
        int first = (int) Math.floor(position);
        float fraction = position - first;
        // Runs from -4 to 4, one row beyond each half of the visible window, so rows partly
        // scrolled in at the edges are drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = first + i;
            if (mCyclic) {
                // The double modulo wraps negatives, e.g. index -1 with 12 items becomes 11.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits (i - fraction) rows from the centre, e.g. fraction 0.5 puts row 0 half a
            // row above the centre.
            float y = center + (i - fraction) * mItemHeight;
            String text = getContentText(mAdapter.getItem(index));
            // Only the row within half a row of the centre gets the centre paint and the label.
            if (Math.abs(y - center) < mItemHeight / 2f) {
                // Shifting the baseline by a third of the text size roughly centres the glyphs on
                // the row's y.
                canvas.drawText(mLabel == null ? text : text + mLabel, getWidth() / 2f, y + mTextSize / 3, mPaintCenter);
            } else {
                canvas.drawText(text, getWidth() / 2f, y + mTextSize / 3, mPaintOut);
            }
        }
        canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mPaintDivider);
        canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mPaintDivider);
    }

    private String getContentText(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        if (item instanceof Integer) {
            // Integers are padded to two digits, e.g. 5 becomes "05".
            return String.format("%02d", item);
        }
        return String.valueOf(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                // Stops parent scroll views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases the offset, bringing later items toward the
                // centre.
                moveBy(mLastY - y);
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveBy(mLastY - y);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(y - mDownY) <= mTouchSlop) {
                    // 点选：点在中间行上方/下方第几行
                    moveBy(Math.round((y - getHeight() / 2f) / mItemHeight) * mItemHeight);
                }
                // The nearest row; in cyclic mode the offset can be negative or past the end, so
                // the index is wrapped.
                int item = Math.round(mScrollY / mItemHeight);
                if (mCyclic) {
                    int count = mAdapter.getItemsCount();
                    item = ((item % count) + count) % count;
                }
                // setCurrentItem snaps the offset to the chosen row before the listener sees the
                // index.
                setCurrentItem(item);
                if (mListener != null) {
                    mListener.onItemSelected(mCurrentItem);
                }
                break;
        }
        return true;
    }

    private void moveBy(float dy) {
        mScrollY += dy;
        if (!mCyclic) {
            // Only non-cyclic wheels are clamped, so a cyclic wheel's offset is unbounded.
            mScrollY = Math.max(0, Math.min(mScrollY, (mAdapter.getItemsCount() - 1) * mItemHeight));
        }
        invalidate();
    }
}
