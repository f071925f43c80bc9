/*
 * Drives the leave-approval list through Robolectric. The list has four tabs (pending, approved,
 * rejected, all), and each tab's ListView sits inside a pull-to-refresh layout whose pages are
 * loaded by drags past the list's end. openList reaches the screen from the leave form,
 * LeaveTest.tab selects a tab and waits for its page, LeaveTest.rows reads the rows, and openRow
 * opens one row's detail screen. The counts asserted here (10 rows a page, 12 approved in all, 2
 * pending) come from the records the backend holds for USER. Withdrawing a leave on the detail
 * screen must make every tab of every open list reload from its first page.
 */
package com.velrelix.grade.stu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrelix.grade.stu.ui.message.ApprovalActivity;
import com.velrelix.grade.stu.ui.message.LeaveActivity;
import com.velrelix.grade.stu.ui.message.LeaveDetialActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.velrelix.grade.stu.LeaveTest.drag;
import static com.velrelix.grade.stu.LeaveTest.rows;
import static com.velrelix.grade.stu.LeaveTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The leave list by state, its paging, the detail and the withdraw. */
public class LeaveListTest extends AppTestBase {

    @Test
    public void approvedTabPagesByDragsAndRefreshes() throws Exception {
        // Tab index 1 is the approved tab. The list's parent is the refresh layout, and pullAtEnd
        // sends its drags to that layout, not to the list.
        final ListView list = tab(openList(USER), R.id.rb_ok_linear, 1);
        View refresh = (View) list.getParent();
        List<String> first = rows(list);
        assertEquals(10, first.size());
        // Direction 1 scrolls to the bottom and pulls past it, which asks for the next page.
        pullAtEnd(refresh, list, 1);
        // Waits only for the count to change, so the assertions below still see the new size if
        // more than one page arrives.
        waitFor(() -> list.getCount() != 10);
        List<String> all = rows(list);
        // Twelve rows with no duplicates, and the first ten unchanged, means the second page (2
        // rows) was appended, not merged or reloaded.
        assertEquals(12, all.size());
        assertEquals(12, new HashSet<String>(all).size());
        assertEquals(first, all.subList(0, 10));
        // A third pull past the last page must only show the no-more-records toast. After settle,
        // the rows are still the same 12.
        pullAtEnd(refresh, list, 1);
        assertEquals("没有更多记录", toast());
        settle();
        assertEquals(all, rows(list));
        // Direction -1 pulls down at the top, which refreshes from page one, so the list drops
        // back to the original ten rows.
        pullAtEnd(refresh, list, -1);
        waitFor(() -> list.getCount() != 12);
        assertEquals(first, rows(list));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        final ListView list = tab(openList(USER), R.id.rb_ok_linear, 1);
        View refresh = (View) list.getParent();
        // The first load-more runs inside RecordsTest.offline so that it fails. The next pull must
        // ask for page two again and reach 12 rows; a page counter that had moved on after the
        // failure would never get there.
        RecordsTest.offline(refresh, () -> pullAtEnd(refresh, list, 1));
        pullAtEnd(refresh, list, 1);
        waitFor(() -> list.getCount() == 12);
    }

    @Test
    public void emptyTabShowsTheRowsAReloadBrings() throws Exception {
        // Account "20180301" has no leaves. The list's grandparent is the tab page, which holds
        // both the refresh layout and the li_Empty view.
        final ListView pending = tab(openList("20180301"), R.id.rb_noapproval_linear, 0);
        View page = (View) pending.getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.li_Empty).getVisibility());
        LeaveTest.submitLeave(open(LeaveActivity.class));
        // Two leaves are submitted from two forms; b is the list screen opened by the second
        // submission.
        ApprovalActivity b = LeaveTest.submitLeave(open(LeaveActivity.class));
        // withdrawing one of the two leaves reloads the first list's tabs too
        click(openRow(b, tab(b, R.id.rb_noapproval_linear, 0), 0), R.id.cancel_text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first list was opened before any leave existed. It reaches one pending row (two
        // submitted, one withdrawn) only by reloading on its own.
        waitFor(() -> pending.getCount() == 1);
        // Once rows exist, the page swaps back: the refresh layout is visible and the empty view
        // is gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.refresh).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.li_Empty).getVisibility());
    }

    @Test
    public void pagedTabVisitedAgainShowsEachRowOnce() throws Exception {
        ApprovalActivity a = openList(USER);
        final ListView approved = tab(a, R.id.rb_ok_linear, 1);
        List<String> first = rows(approved);
        // Loads page two first, so the check below can tell whether the earlier pages are appended
        // again.
        pullAtEnd((View) approved.getParent(), approved, 1);
        waitFor(() -> approved.getCount() == 12);
        // Leaving for the rejected and all tabs, then returning, makes the approved page load
        // again.
        tab(a, R.id.rb_reject_linear, 2);
        tab(a, R.id.rb_all_linear, 3);
        ListView again = tab(a, R.id.rb_ok_linear, 1);
        settle();
        // After returning, the tab shows only the first ten rows, each once, not the twelve it had
        // loaded before.
        assertEquals(first, rows(again));
    }

    @Test
    public void eachTabListsItsStateWithItsIcon() throws Exception {
        ApprovalActivity a = openList(USER);
        int[] tabs = {R.id.rb_noapproval_linear, R.id.rb_ok_linear, R.id.rb_reject_linear, R.id.rb_all_linear};
        // The approved and all tabs show one page of 10 rows; the pending and rejected tabs hold 2
        // each.
        int[] counts = {2, 10, 2, 10};
        // These are the TreeSet's toString forms, so they list the distinct states in sorted
        // order. For example, the all tab's first page mixes all three states.
        String[] states = {"[待审批]", "[已同意]", "[已拒绝]", "[已同意, 已拒绝, 待审批]"};
        for (int t = 0; t < tabs.length; t++) {
            ListView list = tab(a, tabs[t], t);
            assertEquals(counts[t], list.getCount());
            Set<String> seen = new TreeSet<String>();
            for (int i = 0; i < list.getCount(); i++) {
                // Passing null as the convert view makes the adapter build a fresh row for each
                // position.
                View row = list.getAdapter().getView(i, null, list);
                String state = ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
                // The icon expected for a row follows from its status text: pending gives
                // approve_waitting, rejected gives approve_refuse, and any other text gives
                // approve_agree.
                int icon = state.equals("待审批") ? R.drawable.approve_waitting
                        : state.equals("已拒绝") ? R.drawable.approve_refuse : R.drawable.approve_agree;
                // getCreatedFromResId gives the drawable resource the background was loaded from.
                // The state text is used as the failure message.
                assertEquals(state, icon, shadowOf(row.findViewById(R.id.iv_approval).getBackground()).getCreatedFromResId());
                seen.add(state);
            }
            assertEquals(states[t], seen.toString());
        }
    }

    @Test
    public void accountWithoutLeavesSeesEmptyView() throws Exception {
        ListView list = tab(openList("20180301"), R.id.rb_noapproval_linear, 0);
        View page = (View) list.getParent().getParent();
        // An empty account shows no rows, the no-data text inside the page, and a hidden refresh
        // layout.
        assertEquals(0, list.getCount());
        assertNotNull(findText(page, "暂无数据"));
        assertEquals(View.GONE, page.findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void pendingLeaveShowsDetailAndWithdrawRefreshesList() throws Exception {
        ApprovalActivity a = openList(USER);
        final ListView approved = tab(a, R.id.rb_ok_linear, 1);
        // The approved tab is paged to 12 first, so the final wait can see it reset to its first
        // page of 10.
        pullAtEnd((View) approved.getParent(), approved, 1);
        waitFor(() -> approved.getCount() == 12);
        final ListView list = tab(a, R.id.rb_noapproval_linear, 0);
        List<String> before = rows(list);
        final LeaveDetialActivity d = openRow(a, list, 0);
        // The detail intent carries the row's id and state text; the first pending row here has id
        // 16.
        assertEquals("16|待审批", d.getIntent().getStringExtra("id") + "|" + d.getIntent().getStringExtra("state_text"));
        // Through texts, the third approver's view is hidden, so the string stops after the second
        // approver's name and its separator.
        assertEquals("待审批|张三|计算机1班|公假|2026-12-30 08:00|2026-12-31 18:00|2 天|参加省大学生创新创业大赛|陈老师|刘主任|",
                texts(d, R.id.text_title, R.id.tv_name, R.id.tv_class_id, R.id.tv_styles, R.id.tv_start_times,
                        R.id.tv_end_times, R.id.tv_day, R.id.tv_causes, R.id.approval_first_teacher,
                        R.id.approval_second_teacher, R.id.approval_third_teacher));
        // In the pending state, the sign is the ImageView's drawable; the approved case reads the
        // background instead.
        assertEquals(R.drawable.approve_waitting_sign,
                shadowOf(((ImageView) d.findViewById(R.id.approval_state)).getDrawable()).getCreatedFromResId());
        // Pending steps hide their time view, so each step ends with the space that steps appends
        // after the status.
        assertEquals("陈老师 待审批 |刘主任 待审批 ", steps(d));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cancel_text).getVisibility());

        click(d, R.id.cancel_text);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定撤销请假?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the withdraw closes the detail screen before the success toast is read.
        waitFor(() -> d.isFinishing());
        assertEquals("撤销成功", toast());
        waitFor(() -> list.getCount() != 2);
        // The list drops from two rows to one, and the row left is the second of the earlier rows.
        assertEquals(before.subList(1, 2), rows(list));
        // every tab reloads from its first page, none appends the page it had loaded
        waitFor(() -> approved.getCount() == 10);
    }

    @Test
    public void approvedLeaveHasNoWithdraw() throws Exception {
        ApprovalActivity a = openList(USER);
        LeaveDetialActivity d = openRow(a, tab(a, R.id.rb_ok_linear, 1), 0);
        // Only three fields are read here; each one must be visible, or it would be missing from
        // the string.
        assertEquals("已同意|事假|陪同家人就医|", texts(d, R.id.text_title, R.id.tv_styles, R.id.tv_causes));
        assertEquals(R.drawable.approve_agree_sign,
                shadowOf(d.findViewById(R.id.approval_state).getBackground()).getCreatedFromResId());
        // Decided steps show their time, unlike the pending ones checked in the test above.
        assertEquals("陈老师 已同意(同意) 2026-11-30 09:00|刘主任 已同意(同意) 2026-11-30 09:00", steps(d));
        // A leave that has been approved offers no withdraw button.
        assertEquals(View.GONE, d.findViewById(R.id.cancel_text).getVisibility());
    }

    private static ApprovalActivity openList(String user) throws Exception {
        LeaveActivity form = LeaveTest.openLeaveForm(user);
        // The leave form's right header button opens the list screen.
        click(form, R.id.tvRight);
        return follow(form, ApprovalActivity.class);
    }

    private static LeaveDetialActivity openRow(ApprovalActivity a, ListView list, int row) throws Exception {
        // A null view is enough, because only the position and id are passed to the click
        // listener.
        list.performItemClick(null, row, row);
        final LeaveDetialActivity d = follow(a, LeaveDetialActivity.class);
        // The detail screen fills its fields after loading, so a non-empty leave type marks that
        // the load has finished.
        waitFor(() -> !text(d, R.id.tv_styles).isEmpty());
        return d;
    }

    /** The shown texts of the views, each followed by "|"; hidden ones are left out. */
    private static String texts(LeaveDetialActivity d, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // This visibility check is what drops hidden fields, such as an unused approver slot.
            if (d.findViewById(id).getVisibility() == View.VISIBLE) {
                s.append(text(d, id)).append("|");
            }
        }
        return s.toString();
    }

    /** The approval steps as listed: teacher, status, and the time when shown. */
    private static String steps(LeaveDetialActivity d) {
        ListView steps = (ListView) d.findViewById(R.id.leave_detial_list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < steps.getCount(); i++) {
            View row = steps.getAdapter().getView(i, null, steps);
            TextView time = (TextView) row.findViewById(R.id.tv_time);
            // The "|" goes only between steps. A hidden time appends an empty string, so that step
            // ends with a space.
            s.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tv_teacher_name)).getText()).append(" ")
                    .append(((TextView) row.findViewById(R.id.approval_detial_content)).getText()).append(" ")
                    .append(time.getVisibility() == View.VISIBLE ? time.getText() : "");
        }
        return s.toString();
    }

    /** Scrolls the list to its end by drags, then pulls past it: load more (1) or refresh (-1). */
    private static void pullAtEnd(View refresh, ListView list, int direction) {
        // The drag runs between 80% and 20% of the layout's height. For example, with a height of
        // 1000, load-more moves the finger up from 800 to 200, and a refresh moves it down from
        // 200 to 800.
        float from = refresh.getHeight() * (direction > 0 ? 0.8f : 0.2f);
        float to = refresh.getHeight() * (direction > 0 ? 0.2f : 0.8f);
        // Makes at most ten drags until the list can't scroll further that way.
        for (int i = 0; i < 10 && list.canScrollVertically(direction); i++) {
            drag(refresh, from, to);
        }
        // Fails the test if ten drags did not reach the edge.
        assertFalse(list.canScrollVertically(direction));
        // This last drag goes past the edge, and it is the one that starts the load or the
        // refresh.
        drag(refresh, from, to);
    }
}
