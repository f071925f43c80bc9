/*
 * Hosts a list between a pull-down header and a pull-up footer and moves all three by one signed
 * offset. Touch events pass from onInterceptTouchEvent and onTouchEvent into startDragIfNeeded,
 * then onDrag, then onRelease. setOffset lays the children out again and reports the position to
 * whichever trigger is active. mStatus moves from default to swiping, then to refreshing or
 * loading, then to returning, and back to default once the return animation ends. Callers end a
 * refresh or a load with setRefreshing(false) or setLoadingMore(false).
 */
package com.velrelix.grade.stu.ui.view.swipetoloadlayout.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.velrelix.grade.stu.R;

/**
 * 下拉刷新、上拉加载布局。子控件按 id 取：swipe_refresh_header（SwipeTrigger + SwipeRefreshTrigger）、
 * swipe_target（列表）、swipe_load_more_footer（SwipeTrigger + SwipeLoadMoreTrigger）。
 * 列表在顶部时下拉拉出头部，在底部时上拉拉出尾部；拖过触发距离松手即开始刷新/加载。
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Offset grows at half the finger's travel.
     */
    private static final float DRAG_RATIO = 0.5f;

    /**
     * Any status other than default blocks new drags and programmatic starts.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_RETURNING = 3;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 4;
    private static final int STATUS_LOADING_MORE = 5;
    private static final int STATUS_LOAD_MORE_RETURNING = 6;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    /**
     * Set only when the view found by id implements both trigger interfaces. While it is null,
     * that direction can never start.
     */
    private SwipeTrigger mHeader;
    private SwipeTrigger mFooter;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshEnabled;
    private boolean mLoadMoreEnabled;
    // 0 表示取头部/尾部的高度
    private int mRefreshTriggerOffset;
    private int mLoadMoreTriggerOffset;
    // 0 表示不限拖动距离
    private int mRefreshFinalDragOffset;
    private int mLoadMoreFinalDragOffset;
    private int mReleaseToRefreshingDuration;
    private int mRefreshCompleteDelayDuration;
    private int mRefreshCompleteToDefaultDuration;
    private int mDefaultToRefreshingDuration;
    private int mReleaseToLoadingMoreDuration;
    private int mLoadMoreCompleteDelayDuration;
    private int mLoadMoreCompleteToDefaultDuration;
    private int mDefaultToLoadingMoreDuration;

    private final int mTouchSlop;
    private int mStatus = STATUS_DEFAULT;
    // 大于 0 露出头部，小于 0 露出尾部
    private int mOffset;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical travel must exceed this before a drag begins.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeToLoadLayout);
        mRefreshEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_refresh_enabled, true);
        mLoadMoreEnabled = a.getBoolean(R.styleable.SwipeToLoadLayout_load_more_enabled, true);
        mRefreshTriggerOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_refresh_trigger_offset, 0);
        mLoadMoreTriggerOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_load_more_trigger_offset, 0);
        mRefreshFinalDragOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_refresh_final_drag_offset, 0);
        mLoadMoreFinalDragOffset = a.getDimensionPixelOffset(R.styleable.SwipeToLoadLayout_load_more_final_drag_offset, 0);
        mReleaseToRefreshingDuration = a.getInt(R.styleable.SwipeToLoadLayout_release_to_refreshing_scrolling_duration, 200);
        mRefreshCompleteDelayDuration = a.getInt(R.styleable.SwipeToLoadLayout_refresh_complete_delay_duration, 300);
        mRefreshCompleteToDefaultDuration = a.getInt(R.styleable.SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration, 200);
        mDefaultToRefreshingDuration = a.getInt(R.styleable.SwipeToLoadLayout_default_to_refreshing_scrolling_duration, 300);
        mReleaseToLoadingMoreDuration = a.getInt(R.styleable.SwipeToLoadLayout_release_to_loading_more_scrolling_duration, 200);
        mLoadMoreCompleteDelayDuration = a.getInt(R.styleable.SwipeToLoadLayout_load_more_complete_delay_duration, 300);
        mLoadMoreCompleteToDefaultDuration = a.getInt(R.styleable.SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration, 200);
        mDefaultToLoadingMoreDuration = a.getInt(R.styleable.SwipeToLoadLayout_default_to_loading_more_scrolling_duration, 300);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are found by id, not by position, so any of them may be absent. Each later use
        // checks for null.
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
        if (mHeaderView instanceof SwipeTrigger && mHeaderView instanceof SwipeRefreshTrigger) {
            mHeader = (SwipeTrigger) mHeaderView;
        }
        if (mFooterView instanceof SwipeTrigger && mFooterView instanceof SwipeLoadMoreTrigger) {
            mFooter = (SwipeTrigger) mFooterView;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetView != null) {
            // The list fills the content box exactly. Header and footer keep their own sizes and
            // stay outside the box until mOffset reveals them.
            mTargetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            // measureChildWithMargins needs MarginLayoutParams, which the layout-params overrides
            // below provide.
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mFooterView != null) {
            measureChildWithMargins(mFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    /**
     * 头部在列表上方、尾部在列表下方，随 mOffset 一起移动
     */
    private void layoutChildren() {
        int left = getPaddingLeft();
        // Example: paddingTop 0, header height 60, mOffset 30. The header spans -30 to 30 and the
        // list starts at 30, so half the header shows.
        int top = getPaddingTop() + mOffset;
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mTargetView != null) {
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(),
                    top + mTargetView.getMeasuredHeight());
        }
        if (mFooterView != null) {
            // The footer's top sits at the bottom content edge plus mOffset. With height 1000, no
            // padding and mOffset -60, it spans 940 to 1000.
            int bottom = getMeasuredHeight() - getPaddingBottom() + mOffset;
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(),
                    bottom + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes the framework convert them, so every child carries margin
        // params.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Steals events only after startDragIfNeeded has claimed the gesture. Until then the list
        // receives them and scrolls normally.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Returning true on down keeps the rest of the gesture here when no child consumed
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive after an intercept already have mDragging set. Without that, a
                // drag can still start here.
                if (mDragging || startDragIfNeeded(ev)) {
                    onDrag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The final finger position is applied before release, so the trigger check
                    // compares against it.
                    onDrag(ev.getY());
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 竖向拖过 touchSlop：列表在顶部且向下拉 -> 刷新；列表在底部且向上拉 -> 加载更多
     */
    private boolean startDragIfNeeded(MotionEvent ev) {
        // A running refresh, load or return blocks any new drag. Returns true only if a drag is
        // already in progress.
        if (mDragging || mStatus != STATUS_DEFAULT || mTargetView == null) {
            return mDragging;
        }
        float dy = ev.getY() - mDownY;
        // Movements within the slop, or more horizontal than vertical, are ignored, so taps and
        // sideways swipes stay with the children.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) {
            return false;
        }
        if (dy > 0 && mRefreshEnabled && mHeader != null && !canTargetScroll(-1)) {
            mStatus = STATUS_SWIPING_TO_REFRESH;
            // The baseline is placed one slop past the down point, so the offset starts at 0
            // instead of jumping. Example: down at 100, slop 8, baseline 108, and a finger at 208
            // gives (208-108)*0.5 = 50.
            mDragStartY = mDownY + mTouchSlop;
            mHeader.onPrepare();
        } else if (dy < 0 && mLoadMoreEnabled && mFooter != null && !canTargetScroll(1)) {
            mStatus = STATUS_SWIPING_TO_LOAD_MORE;
            mDragStartY = mDownY - mTouchSlop;
            mFooter.onPrepare();
        } else {
            return false;
        }
        // Stops any animation still changing mOffset before the finger takes over.
        cancelAnimation();
        mDragging = true;
        return true;
    }

    private void onDrag(float y) {
        // The offset is clamped to the side being dragged, so dragging back past the start pins it
        // at 0 and never reveals the other trigger. Example: an offset of 50 with a refresh final
        // drag offset of 40 becomes 40.
        int offset = (int) ((y - mDragStartY) * DRAG_RATIO);
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            offset = Math.max(0, offset);
            if (mRefreshFinalDragOffset > 0) {
                offset = Math.min(offset, mRefreshFinalDragOffset);
            }
        } else {
            offset = Math.min(0, offset);
            if (mLoadMoreFinalDragOffset > 0) {
                offset = Math.max(offset, -mLoadMoreFinalDragOffset);
            }
        }
        setOffset(offset);
    }

    private void onRelease() {
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            // Example: with a header height of 60 and no attribute, an offset of 50 falls short,
            // so the header returns instead of refreshing.
            if (mOffset >= refreshTriggerOffset()) {
                mHeader.onRelease();
                startRefreshing(mReleaseToRefreshingDuration);
            } else {
                // Status stays at swiping during this return, so the header keeps receiving
                // onSwipe(offset, false) until the end callback sets default and calls onReset.
                returnToDefault(mRefreshCompleteToDefaultDuration, mHeader);
            }
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            if (-mOffset >= loadMoreTriggerOffset()) {
                mFooter.onRelease();
                startLoadingMore(mReleaseToLoadingMoreDuration);
            } else {
                returnToDefault(mLoadMoreCompleteToDefaultDuration, mFooter);
            }
        }
    }

    // 先开始滚动再回调，回调里若马上结束状态也能接上
    private void startRefreshing(int duration) {
        // Status is set before the animation starts, so the offset updates it causes do not call
        // onSwipe and cannot overwrite the in-progress text.
        mStatus = STATUS_REFRESHING;
        animateOffset(refreshTriggerOffset(), duration, null);
        ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadingMore(int duration) {
        mStatus = STATUS_LOADING_MORE;
        // The target is negative because the footer is revealed by a negative offset.
        animateOffset(-loadMoreTriggerOffset(), duration, null);
        ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Posted with a delay after complete(), so the completed text stays visible before the header
     * scrolls away.
     */
    private final Runnable mRefreshReturn = new Runnable() {
        @Override
        public void run() {
            returnToDefault(mRefreshCompleteToDefaultDuration, mHeader);
        }
    };

    private final Runnable mLoadMoreReturn = new Runnable() {
        @Override
        public void run() {
            returnToDefault(mLoadMoreCompleteToDefaultDuration, mFooter);
        }
    };

    /**
     * 滚回原位，结束后 onReset，回到默认状态
     */
    private void returnToDefault(int duration, final SwipeTrigger trigger) {
        // The end callback runs only when the animation finishes. A cancelled return therefore
        // leaves the status and the trigger untouched.
        animateOffset(0, duration, new Runnable() {
            @Override
            public void run() {
                mStatus = STATUS_DEFAULT;
                trigger.onReset();
            }
        });
    }

    private void animateOffset(int to, int duration, final Runnable end) {
        cancelAnimation();
        // Starts from the current mOffset, so the animation continues from wherever the views are.
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        // A negative duration from the attributes is clamped to 0.
        mAnimator.setDuration(Math.max(0, duration));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // Listeners are removed before cancelling, because cancel also fires onAnimationEnd,
            // which would otherwise run the end callback.
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setOffset(int offset) {
        // Called from drags and from animator updates alike. Each call places the children
        // directly instead of requesting a layout pass.
        mOffset = offset;
        // 拖动和结束回滚时告诉头部/尾部位置，刷新中不再通知
        if (mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_REFRESH_RETURNING) {
            // isComplete is true only while returning after complete(), which is how the trigger
            // can tell a finishing scroll from a drag.
            mHeader.onSwipe(offset, mStatus == STATUS_REFRESH_RETURNING);
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE || mStatus == STATUS_LOAD_MORE_RETURNING) {
            mFooter.onSwipe(offset, mStatus == STATUS_LOAD_MORE_RETURNING);
        }
        layoutChildren();
        invalidate();
    }

    private int refreshTriggerOffset() {
        // A zero attribute falls back to the header's measured height, so the trigger fires once
        // the header is fully shown.
        return mRefreshTriggerOffset > 0 ? mRefreshTriggerOffset : mHeaderView.getMeasuredHeight();
    }

    private int loadMoreTriggerOffset() {
        return mLoadMoreTriggerOffset > 0 ? mLoadMoreTriggerOffset : mFooterView.getMeasuredHeight();
    }

    /**
     * @param direction -1 向上还能滚（不在顶部），1 向下还能滚（不在底部）
     */
    private boolean canTargetScroll(int direction) {
        // An empty list reports that it cannot scroll either way, so both refresh and load more
        // can start on it.
        if (mTargetView instanceof AbsListView) {
            AbsListView list = (AbsListView) mTargetView;
            int count = list.getChildCount();
            if (count == 0) {
                return false;
            }
            if (direction < 0) {
                // The list is not at its top if the first visible item is past index 0, or if the
                // first child sits above the top padding.
                return list.getFirstVisiblePosition() > 0
                        || list.getChildAt(0).getTop() < list.getPaddingTop();
            }
            // The list is not at its bottom if items remain below, or if the last child extends
            // past the bottom padding edge.
            return list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
        }
        // Other targets use View.canScrollVertically, where a negative direction checks upward and
        // a positive one downward.
        return mTargetView.canScrollVertically(direction);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    /**
     * True only while refreshing. It is false during the completed delay and the return animation.
     */
    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /**
     * true：滚出头部并回调 onRefresh；false：结束刷新，complete 后稍等再滚回，最后 onReset
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Ignored unless idle. Passing through swiping status lets onPrepare reset the header
            // text, and the header then animates out from 0.
            if (mStatus == STATUS_DEFAULT && mRefreshEnabled && mHeader != null) {
                mStatus = STATUS_SWIPING_TO_REFRESH;
                mHeader.onPrepare();
                startRefreshing(mDefaultToRefreshingDuration);
            }
        } else if (mStatus == STATUS_REFRESHING) {
            // Acts only during an active refresh, so a repeated call or a call while idle does
            // nothing.
            mStatus = STATUS_REFRESH_RETURNING;
            mHeader.complete();
            // No drag can start during the delay or the return, because status is no longer
            // default.
            postDelayed(mRefreshReturn, mRefreshCompleteDelayDuration);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            // Works like setRefreshing but for the footer, which is revealed with a negative
            // offset.
            if (mStatus == STATUS_DEFAULT && mLoadMoreEnabled && mFooter != null) {
                mStatus = STATUS_SWIPING_TO_LOAD_MORE;
                mFooter.onPrepare();
                startLoadingMore(mDefaultToLoadingMoreDuration);
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            mStatus = STATUS_LOAD_MORE_RETURNING;
            mFooter.complete();
            postDelayed(mLoadMoreReturn, mLoadMoreCompleteDelayDuration);
        }
    }
}
