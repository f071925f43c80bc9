/*
 * Base for fragments whose onViewCreated stores the root view and then runs initTitle, initView
 * and setData, in that order. Subclasses can swap their content for a StatusView overlay (loading,
 * no data, no network) through the show methods, each of which calls initStatus first. initStatus
 * saves the root's padding, zeroes it, and in a posted Runnable hides every child and adds the
 * overlay sized to the root. removeStatus reverses this.
 */
package com.velrelix.grade.stu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.ui.view.statusView.StatusView;
import com.velrelix.grade.stu.ui.view.swipetoloadlayout.base.SwipeToLoadLayout;

public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName();
    protected View rootView;
    private StatusView status;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private boolean attachPending;
    private BaseActivity activity;

    /**
     * 获取控件
     */
    protected abstract void initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException unless the host is a BaseActivity. The stored
        // activity later serves as the StatusView's context.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 清除刷新状态
     */
    protected void onComplete(SwipeToLoadLayout refresh) {
        // Ends whichever gesture is active, with refreshing checked first. A null layout is
        // ignored.
        if (refresh != null) {
            if (refresh.isRefreshing()) {
                refresh.setRefreshing(false);
            } else if (refresh.isLoadingMore()) {
                refresh.setLoadingMore(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must be set before the abstract steps run, since initStatus and removeStatus cast
        // rootView to ViewGroup.
        this.rootView = view;
        initTitle();
        initView();
        setData();
    }

    /**
     * 初始化状态视图
     */
    protected void initStatus() {
        // The StatusView is created once and reused for every later status.
        if (status == null) {
            status = new StatusView(activity);
            status.hintLineView();
        }
        if (status.getParent() == null) {
            final ViewGroup group = (ViewGroup) rootView;
            // If a second call arrives before the posted Runnable runs, the padding is already 0.
            // This flag keeps that 0 from overwriting the saved real values.
            if (!attachPending) {
                this.paddingLeft = group.getPaddingLeft();
                this.paddingTop = group.getPaddingTop();
                this.paddingRight = group.getPaddingRight();
                this.paddingBottom = group.getPaddingBottom();
            }
            attachPending = true;

            group.setPadding(0, 0, 0, 0);

            // The size reading, child hiding and attaching run later, on the root's message queue,
            // not during this call.
            group.post(new Runnable() {
                @Override
                public void run() {
                    attachPending = false;
                    final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(group.getWidth(), group.getHeight());


                    // Children are hidden before the overlay is added, so the loop never hides the
                    // overlay itself.
                    for (int i = 0; i < group.getChildCount(); i++) {
                        group.getChildAt(i).setVisibility(View.GONE);
                    }

                    // Another posted Runnable may already have attached the overlay. Detaching it
                    // first stops addView from throwing IllegalStateException for a view that
                    // already has a parent.
                    if (status.getParent() != null) {
                        status.removeAttachView();
                    }

                    group.addView(status, layoutParams);
                }
            });
        }
    }

    /**
     * 标题
     */
    protected abstract void initTitle();

    /**
     * 设置的值
     */
    protected abstract void setData();

    /**
     * Makes every child visible, including any that were hidden before the overlay appeared, and
     * puts back the padding saved by initStatus.
     */
    protected void removeStatus() {
        if (status != null) {
            status.removeAttachView();
            ViewGroup group = (ViewGroup) rootView;

            for (int i = 0; i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(View.VISIBLE);
            }

            group.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Each show method attaches the overlay if needed, then switches the same StatusView to the
     * requested mode.
     */
    protected void showNoData(String msg) {
        initStatus();
        status.NoData(msg);
    }


    protected void showNoData(String msg, String btn, View.OnClickListener listener) {
        initStatus();
        status.NoData(msg, btn, listener);
    }

    protected void showNoNewWork(View.OnClickListener listener) {
        initStatus();
        status.NoNewWork(listener);
    }

    protected void showLoading() {
        initStatus();
        status.Loading();
    }
}
