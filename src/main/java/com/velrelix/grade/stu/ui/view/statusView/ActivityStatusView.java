/*
 * Full-screen status overlay that an Activity adds to its content. Each public show method first
 * places this view with setAboveView or setCoverageView, then fills it with the loading, no-data
 * or network-error state from StatusView once it is attached. setAboveView puts it below the
 * stored title view by giving it a top margin equal to that view's height. setCoverageView sizes
 * it to a target view and sets margins from that view's position in the window. When the target
 * has not been laid out yet (width 0), placement is deferred with post so that real sizes are
 * read.
 */
package com.velrelix.grade.stu.ui.view.statusView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.velrelix.grade.stu.ui.listener.IattachViewListener;
import com.velrelix.grade.stu.utils.Tool;

/**
 * 全屏提示控件
 */
public class ActivityStatusView extends StatusView {
    private Activity activity;
    /**
     * Anchor for the title-relative variants; if it is still null when one runs, the overlay
     * starts at the top with no offset.
     */
    private View titleView;

    private Context mContext;

    public ActivityStatusView(Context context, Activity activity) {
        super(context);
        this.mContext = context;
        this.activity = activity;
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    /** 网络出错,请检查并重试(置于titleView下方) */
    public void showNoNewWork(final View.OnClickListener listener) {
        // Only this variant detaches first; setAboveView also detaches before re-adding, so the
        // state is rebuilt on a fresh attachment either way.
        removeView();
        setAboveView(titleView, new IattachViewListener() {
            @Override
            public void onSettingComplete() {
                NoNewWork(listener);
            }
        });
    }

    /** 网络出错,请检查并重试(遮盖coverageView) */
    public void showNoNewWork(final View coverageView, final View.OnClickListener listener) {
        setCoverageView(coverageView, new IattachViewListener() {
            @Override
            public void onSettingComplete() {
                NoNewWork(listener);
            }
        });
    }

    /** 显示无数据(置于titleView下方) */
    public void showNoData(final String message, final String btnConfirmText, final View.OnClickListener listener) {
        setAboveView(titleView, new IattachViewListener() {
            @Override
            public void onSettingComplete() {
                NoData(message, btnConfirmText, listener);
            }
        });
    }

    /** 显示无数据(遮盖coverageView) */
    public void showNoData(final View coverageView, final String message, final String btnConfirmText, final View.OnClickListener listener) {
        setCoverageView(coverageView, new IattachViewListener() {
            @Override
            public void onSettingComplete() {
                NoData(message, btnConfirmText, listener);
            }
        });
    }

    /** 显示无数据(置于titleView下方) */
    public void showNoData(final String message) {
        setAboveView(titleView, new IattachViewListener() {
            @Override
            public void onSettingComplete() {
                NoData(message);
            }
        });
    }

    /** 显示无数据(遮盖coverageView) */
    public void showNoData(final View coverageView, final String message) {
        setCoverageView(coverageView, new IattachViewListener() {
            @Override
            public void onSettingComplete() {
                NoData(message);
            }
        });
    }

    /** 显示正在加载(置于titleView下方) */
    public void showLoading() {
        setAboveView(titleView, new IattachViewListener() {
            @Override
            public void onSettingComplete() {
                Loading();
            }
        });
    }

    /** 显示正在加载(遮盖coverageView) */
    public void showLoading(final View coverageView) {
        setCoverageView(coverageView, new IattachViewListener() {
            @Override
            public void onSettingComplete() {
                Loading();
            }
        });
    }

    /** 设置属性,固定于AboveView下面 */
    private void setAboveView(final View aboveView, final IattachViewListener listener) {
        // Fills the content area; only topMargin varies between the branches below.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (aboveView == null) {
            params.topMargin = 0;
            removeAttachView();
            // The view is detached before addContentView because adding a view that already has a
            // parent throws IllegalStateException.
            activity.addContentView(this, params);
            // The state is filled only after attachment; in the deferred branch this happens
            // inside the posted runnable, so the caller returns before anything is shown.
            listener.onSettingComplete();
        } else if (aboveView.getWidth() == 0) {
            aboveView.post(new Runnable() {
                @Override
                public void run() {
                    params.topMargin = aboveView.getHeight();
                    removeAttachView();
                    activity.addContentView(ActivityStatusView.this, params);
                    listener.onSettingComplete();
                }
            });
        } else {
            params.topMargin = aboveView.getHeight();
            removeAttachView();
            activity.addContentView(this, params);
            listener.onSettingComplete();
        }
    }

    /** 设置属性,遮挡(包括AboveView)Coverageview */
    private void setCoverageView(final View coverageView, final IattachViewListener listener) {
        // A null coverageView does nothing at all: nothing is attached and the listener is never
        // called, so no state appears.
        if (coverageView != null) {
            if (coverageView.getWidth() == 0) {
                coverageView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(coverageView.getWidth(), coverageView.getHeight());
                        int location[] = new int[2];
                        coverageView.getLocationInWindow(location);
                        // 右、下边距为窗口剩余的宽度、高度
                        params.setMargins(location[0], location[1] - Tool.getStatusBarHeight(mContext), Tool.getWindowWith(mContext) - coverageView.getRight(), Tool.getWindowHeight(mContext) - coverageView.getBottom());
                        removeAttachView();
                        activity.addContentView(ActivityStatusView.this, params);
                        listener.onSettingComplete();
                    }
                });
            } else {
                int location[] = new int[2];
                coverageView.getLocationInWindow(location);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(coverageView.getWidth(), coverageView.getHeight());
                params.setMargins(location[0], location[1] - Tool.getStatusBarHeight(mContext), Tool.getWindowWith(mContext) - coverageView.getRight(), Tool.getWindowHeight(mContext) - coverageView.getBottom());
                removeAttachView();
                activity.addContentView(this, params);
                listener.onSettingComplete();
            }
        }
    }

    /**
     * Detaches the overlay from whatever parent holds it, and does nothing when it is not
     * attached.
     */
    public void removeView() {
        removeAttachView();
    }
}
