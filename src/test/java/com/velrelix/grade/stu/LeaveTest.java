/*
 * Tests the leave form: a full submission that lands on the approval list, the validation toasts
 * in the order they are checked, and AppTimeUtils.compareTime. It also holds the package-wide
 * helpers LeaveListTest uses: submitLeave, openLeaveForm, idle, drag, tab, rowText and rows. The
 * touch helpers advance Robolectric's main looper by fixed amounts, so scrolls and wheel
 * animations finish before any state is read. Dates are chosen by dragging the year wheel of the
 * time picker. The picked time therefore depends on the wheel's starting item plus the rows
 * dragged, and pickTime returns it as the wheels showed it.
 */
package com.velrelix.grade.stu;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.message.ApprovalActivity;
import com.velrelix.grade.stu.ui.message.LeaveActivity;
import com.velrelix.grade.stu.ui.message.LeaveDetialActivity;
import com.velrelix.grade.stu.ui.view.pickerview.lib.WheelView;
import com.velrelix.grade.stu.utils.AppTimeUtils;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leave form, its checks, and the time rule it rests on. */
public class LeaveTest extends AppTestBase {

    @Test
    public void submittedLeaveIsListedAsPending() throws Exception {
        LeaveActivity form = openLeaveForm(USER);
        ApprovalActivity list = submitLeave(form);
        // The form has finished, but its views still hold the two times it submitted.
        String start = text(form, R.id.show_selected_text), end = text(form, R.id.end_time_hint);
        ListView rows = tab(list, R.id.rb_noapproval_linear, 0);
        // USER already has two pending leaves, so the new one makes three.
        assertEquals(3, rows.getCount());
        // The first six characters are the name (2), a space (1) and the status (3), which leaves
        // the time out.
        assertEquals("张三 待审批", rowText(rows, 0).substring(0, 6));
        rows.performItemClick(null, 0, 0);
        final LeaveDetialActivity detail = follow(list, LeaveDetialActivity.class);
        waitFor(() -> !text(detail, R.id.tv_styles).isEmpty());
        // The day count "3 天" comes from the 3 typed in submitLeave.
        assertEquals("事假|" + start + "|" + end + "|3 天|回家探亲", text(detail, R.id.tv_styles) + "|"
                + text(detail, R.id.tv_start_times) + "|" + text(detail, R.id.tv_end_times) + "|"
                + text(detail, R.id.tv_day) + "|" + text(detail, R.id.tv_causes));
    }

    @Test
    public void formNamesTheFirstWrongField() throws Exception {
        LeaveActivity form = openLeaveForm(USER);
        // Each empty field is named in turn: type, start, end, duration, then reason.
        submitExpecting(form, "请选择请假类型");
        click(form, R.id.leave_type_relative);
        // The first popup option sets the type to 病假.
        pickInPopup(0);
        assertEquals("病假", text(form, R.id.leave_type_hint));
        submitExpecting(form, "请选择开始时间");
        // The start is set two years on and the end one year on, so the end comes first. This is
        // caught only after all other checks pass.
        pickTime(form, R.id.start_time_relative, 2);
        submitExpecting(form, "请选择结束时间");
        pickTime(form, R.id.end_time_relative, 1);
        submitExpecting(form, "请填写请假时长");
        type(form, R.id.leave_count_time_edit, "0");
        submitExpecting(form, "请填写请假原因");
        type(form, R.id.leave_reason_edit, "看病");
        // A duration of 0 is rejected, and the field is cleared, as the next line checks.
        submitExpecting(form, "请假天数有误，请重新填写！");
        assertEquals("", text(form, R.id.leave_count_time_edit));
        type(form, R.id.leave_count_time_edit, "1");
        submitExpecting(form, "结束时间选择有误！！");
        // An end time before the start is rejected, and the end field is emptied.
        assertEquals("", text(form, R.id.end_time_hint));
        settle();
        // No screen was started, because every submit was refused.
        assertNull(nextStarted(form));
    }

    @Test
    public void compareTimeAcceptsOnlyLaterEnd() {
        // Equal times, an earlier end, an end that can't be parsed and a null start all give
        // false. Only a strictly later end gives true, even across a year boundary.
        assertFalse(AppTimeUtils.compareTime("2026-12-28 08:00", "2026-12-28 08:00"));
        assertFalse(AppTimeUtils.compareTime("2026-12-28 08:00", "2026-12-27 18:00"));
        assertTrue(AppTimeUtils.compareTime("2026-12-28 08:00", "2026-12-28 08:01"));
        assertTrue(AppTimeUtils.compareTime("2026-12-31 23:59", "2027-01-01 00:00"));
        assertFalse(AppTimeUtils.compareTime("2026-12-28 08:00", "明天"));
        assertFalse(AppTimeUtils.compareTime(null, "2026-12-28 08:00"));
    }

    /** Fills in a 事假 of 3 days, a year and two years on, submits it and opens the list it shows. */
    static ApprovalActivity submitLeave(LeaveActivity form) throws Exception {
        click(form, R.id.leave_type_relative);
        // Option 1 of the type popup is 事假.
        pickInPopup(1);
        // The start is one year on and the end two years on, so the end is later and passes the
        // form's time check. Each picked text must match what the field shows.
        assertEquals(pickTime(form, R.id.start_time_relative, 1), text(form, R.id.show_selected_text));
        assertEquals(pickTime(form, R.id.end_time_relative, 2), text(form, R.id.end_time_hint));
        type(form, R.id.leave_count_time_edit, "3");
        type(form, R.id.leave_reason_edit, "回家探亲");
        click(form, R.id.issuedaclassmeeting_button);
        // A valid submission finishes the form and starts the list screen, which is returned.
        waitFor(() -> form.isFinishing());
        return follow(form, ApprovalActivity.class);
    }

    private static void submitExpecting(LeaveActivity form, String message) {
        click(form, R.id.issuedaclassmeeting_button);
        // The toast is read right after the click, so the message must be shown at once.
        assertEquals(message, toast());
    }

    /** Logs in and opens the leave form from the home grid's 请假 entry. */
    static LeaveActivity openLeaveForm(String user) throws Exception {
        MainActivity main = login(user, PASSWORD);
        // Opens the 请假 cell of the home grid; the next started screen is the leave form.
        menu(main, "请假");
        return follow(main, LeaveActivity.class);
    }

    /** Opens a time picker, drags its year wheel on by the given rows, confirms; returns what the wheels showed. */
    private static String pickTime(LeaveActivity form, int field, int years) {
        click(form, field);
        // The 200 ms lets the picker lay out, so the wheel's height is not zero.
        idle(200);
        WheelView year = (WheelView) form.findViewById(R.id.year);
        int before = year.getCurrentItem();
        // A row is taken as a seventh of the wheel's height. For example, at height 700, a drag of
        // 2 moves the finger from 350 up to 150, which is two rows.
        float row = year.getHeight() / 7f;
        drag(year, year.getHeight() / 2f, year.getHeight() / 2f - years * row);
        // The drag must move the wheel by exactly the number of rows asked.
        assertEquals(before + years, year.getCurrentItem());
        StringBuilder shown = new StringBuilder();
        int[] wheels = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};
        String[] seps = {"-", "-", " ", ":", ""};
        for (int i = 0; i < wheels.length; i++) {
            WheelView w = (WheelView) form.findViewById(wheels[i]);
            // %02d needs an integer item and pads it: a month of 3 shows as "03". With the
            // separators, the text reads as year-month-day hour:minute.
            shown.append(String.format("%02d", w.getAdapter().getItem(w.getCurrentItem()))).append(seps[i]);
        }
        click(form, R.id.btnSubmit);
        // Confirms the picker and gives it a second to close before the field is read.
        idle(1000);
        return shown.toString();
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock, which runs the delayed tasks that fall due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger drag on the view: down, ten moves, up, then the animations run out. */
    static void drag(View v, float fromY, float toY) {
        // All events share the down time t. The moves come 40 ms apart, and the up comes at 440
        // ms, at the middle of the view's width.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // The moves step in a straight line; for example, move 5 is halfway between fromY and
            // toY.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, x, toY, 0));
        // A second of looper time lets any fling or settle animation finish.
        idle(1000);
    }

    /** Shows the tab and waits for its page to load; returns the page's list. */
    static ListView tab(ApprovalActivity a, int tabId, int index) throws Exception {
        click(a, tabId);
        // 500 ms of looper time lets the pager scroll to the chosen page.
        idle(500);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        // The adapter's getItem(index) must give the fragment the pager is showing, since that
        // fragment's view is read.
        final View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
        final ListView list = (ListView) page.findViewById(R.id.swipe_target);
        // The page counts as loaded once it has rows or shows its empty view.
        waitFor(() -> list.getCount() > 0 || page.findViewById(R.id.li_Empty).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The row as the user reads it: name, state, time. */
    static String rowText(ListView list, int i) {
        // A null convert view makes the adapter build a fresh row to read.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_status)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_time)).getText();
    }

    static List<String> rows(ListView list) {
        List<String> r = new ArrayList<String>();
        // Reads the rows in adapter order, from position 0 to the end.
        for (int i = 0; i < list.getCount(); i++) {
            r.add(rowText(list, i));
        }
        return r;
    }
}
