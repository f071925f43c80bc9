/*
 * Shows a time picker that slides up from the bottom, laid over the host Activity's content view.
 * The constructor inflates the frame and five numeric wheels and preselects the current time.
 * Wheel positions are indexes: year is an offset from START_YEAR, the month index equals
 * Calendar's 0-based month, day is day minus one, and hour and minute are direct. Changing the
 * year or month rebuilds the day wheel for that month's length. show adds the overlay and slides
 * it in. Either button, or a touch outside when cancelable, calls dismiss, which slides it out and
 * then removes it; submit reports the selected Date first.
 */
package com.velrelix.grade.stu.ui.view.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velrelix.grade.stu.R;
import com.velrelix.grade.stu.ui.view.pickerview.adapter.NumericWheelAdapter;
import com.velrelix.grade.stu.ui.view.pickerview.lib.WheelView;
import com.velrelix.grade.stu.ui.view.pickerview.listener.OnDismissListener;
import com.velrelix.grade.stu.ui.view.pickerview.listener.OnItemSelectedListener;
import com.velrelix.grade.stu.ui.view.pickerview.utils.PickerViewAnimateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间选择器：年、月、日、时、分五个滚轮，从屏幕底部弹出，盖在当前页面上
 */
public class TimePickerView implements View.OnClickListener {

    /**
     * The constructor takes a Type but does not read it.
     */
    public enum Type {
        ALL // 年月日时分
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Year range is inclusive, so the year wheel has 111 items; setCurrentItem clamps years
     * outside it.
     */
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private final ViewGroup decorView;
    private final ViewGroup rootView;
    private final ViewGroup contentContainer;
    private final Animation inAnim;
    private final Animation outAnim;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMins;
    private OnTimeSelectListener timeSelectListener;
    private OnDismissListener onDismissListener;
    /**
     * Stops a second dismiss during the slide-out animation from queueing another removal.
     */
    private boolean dismissing;

    public TimePickerView(Context context, Type type) {
        // The context must be an Activity, or this cast throws.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so nothing appears until show adds the overlay.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        inflater.inflate(R.layout.pickerview_time, contentContainer);
        inAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
        outAnim = AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));

        rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);

        wvYear = wheel(context, R.id.year, START_YEAR, END_YEAR, R.string.pickerview_year);
        // The wheel shows 1..12 while its index 0..11 matches Calendar.MONTH.
        wvMonth = wheel(context, R.id.month, 1, 12, R.string.pickerview_month);
        // Starts at 31 days; the updateDays call inside setTime trims it to the selected month.
        wvDay = wheel(context, R.id.day, 1, 31, R.string.pickerview_day);
        wvHours = wheel(context, R.id.hour, 0, 23, R.string.pickerview_hours);
        wvMins = wheel(context, R.id.min, 0, 59, R.string.pickerview_minutes);
        // 年、月变了，天数跟着变
        OnItemSelectedListener daysListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wvYear.setOnItemSelectedListener(daysListener);
        wvMonth.setOnItemSelectedListener(daysListener);
        // null selects the current time.
        setTime(null);
    }

    private WheelView wheel(Context context, int id, int min, int max, int label) {
        WheelView wheel = (WheelView) rootView.findViewById(id);
        wheel.setAdapter(new NumericWheelAdapter(min, max));
        wheel.setLabel(context.getString(label));
        return wheel;
    }

    private void updateDays() {
        // e.g. year index 30 is 2020 and month index 1 is February, giving 29 days.
        Calendar calendar = new GregorianCalendar(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The adapter is replaced only when the count differs; setAdapter clamps the day, so the
        // 31st becomes the 30th when switching to a 30-day month.
        if (wvDay.getAdapter().getItemsCount() != days) {
            wvDay.setAdapter(new NumericWheelAdapter(1, days));
        }
    }

    /**
     * 设置选中的时间，null 为当前时间
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Year and month are set before updateDays, so the day wheel has the right count before
        // the day is chosen.
        wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wvMins.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    private Date getTime() {
        // Uses the same index mappings as setTime; seconds are zero.
        return new GregorianCalendar(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(),
                wvDay.getCurrentItem() + 1, wvHours.getCurrentItem(), wvMins.getCurrentItem()).getTime();
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    /**
     * 可取消时点在选择器外面即关闭
     */
    public void setCancelable(boolean cancelable) {
        rootView.findViewById(R.id.outmost_container).setOnTouchListener(cancelable ? new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                // Returning false lets the touch continue to other views after starting the
                // dismiss.
                return false;
            }
        } : null);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        // Already shown: prevents adding the overlay twice.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    /**
     * 滑出动画结束后从页面上移除
     */
    public void dismiss() {
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        contentContainer.startAnimation(outAnim);
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(TimePickerView.this);
                }
            }
        }, outAnim.getDuration());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(getTime());
        }
        // Both buttons dismiss; only submit reports a time first.
        dismiss();
    }
}
