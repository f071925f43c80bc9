/*
 * Drives the class-meeting, notice and activity screens end to end under Robolectric. Each test
 * logs in through the base class and opens a list screen, either from the home grid or directly.
 * It waits for the ListView with id swipe_target to reach an expected row count, then pulls the
 * SwipeToLoadLayout with synthetic finger drags to refresh or load more, and taps rows to open
 * detail screens. requestsDuring counts Volley requests that finish during a step, which is how
 * the last page is shown to send nothing. offline points the shared static Urls.ROOTURL at an
 * unreachable port so loads fail, then restores it.
 */
package com.velrelix.grade.stu;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.message.ActionDetailsActivity;
import com.velrelix.grade.stu.ui.message.ClassmeetingRecordActivity;
import com.velrelix.grade.stu.ui.message.ClassmeetingRecordDetailsActivity;
import com.velrelix.grade.stu.ui.message.RecordActionActivity;
import com.velrelix.grade.stu.ui.view.swipetoloadlayout.base.SwipeToLoadLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Class meetings, school notices and activities, and the last-page rule of their
 * lists (total / 10 + 1 pages; beyond it load more says "没有更多记录" and asks nothing).
 */
public class RecordsTest extends AppTestBase {

    @Test
    public void classMeetingsFromHome() throws Exception {
        // The meeting screen opens on its first tab, which lists two meeting notices.
        MainActivity main = login(USER, PASSWORD);
        ClassmeetingRecordActivity meetings = fromHome(main, "班会记录", ClassmeetingRecordActivity.class);
        ListView list = rows(meetings, 2);
        assertEquals("寒假安全教育班会", rowTitle(list, 0));
        assertEquals("期末考试动员班会", rowTitle(list, 1));
        // Switching to the records tab replaces the notice rows, so the list settles at 10 rows,
        // one full first page.
        click(meetings, R.id.rb_ok_relatvie);
        list = rows(meetings, 10);
        assertEquals("社会实践动员", rowTitle(list, 0));
        assertEquals("2026-12-14 17:00", rowText(list, 0, R.id.time_class_meeting));
        // tapRow builds row 0's view through the adapter, clicks it and follows the activity that
        // the click starts.
        ClassmeetingRecordDetailsActivity details = tapRow(meetings, list, 0, ClassmeetingRecordDetailsActivity.class);
        // The detail fields are filled only after the detail screen's own request answers, so the
        // title is awaited before any other field is read.
        waitFor(() -> text(details, R.id.title).equals("社会实践动员"));
        assertEquals("班会记录", text(details, R.id.record_details_title_view));
        assertEquals("2026-12-14 17:00", text(details, R.id.time));
        assertEquals("寒假社会实践选题", text(details, R.id.theme_class_meeting));
        assertEquals("2026-12-14", text(details, R.id.time_class_meeting));
        assertEquals("第7节-第8节", text(details, R.id.time_class));
        assertEquals("40人", text(details, R.id.notarrived));
        assertEquals("39人", text(details, R.id.arrived));
        // The figures agree: 39 arrived out of the 40 shown in notarrived gives 39 / 40 = 0.975,
        // shown as 97.5%.
        assertEquals("97.5%", text(details, R.id.attendance_tv));
        assertEquals("各小组确定了实践选题。", text(details, R.id.tv_edit_class_details));
        // For a record the attendance block is visible; the notice test below expects the same
        // block to be GONE.
        assertTrue(details.findViewById(R.id.betoom_linear).isShown());
    }

    @Test
    public void meetingRecordsLoadMoreToTheLastPageAndRefresh() throws Exception {
        login(USER, PASSWORD);
        ClassmeetingRecordActivity meetings = open(ClassmeetingRecordActivity.class);
        click(meetings, R.id.rb_ok_relatvie);
        ListView list = rows(meetings, 10);
        // With 12 records the rule gives 12 / 10 + 1 = 2 pages, so this first push at the list's
        // end loads page 2, rows 11 and 12.
        pull(meetings, -1);
        rows(meetings, 12);
        // `list` is still the ListView found earlier; the page-2 rows are appended after page 1,
        // whose order is unchanged.
        assertEquals("社会实践动员", rowTitle(list, 0));
        assertEquals("开学第一课", rowTitle(list, 11));
        // A second push past the last page must reach the server zero times and only show the
        // toast, and the row count stays 12.
        assertEquals(0, requestsDuring(() -> pull(meetings, -1)));
        assertEquals("没有更多记录", toast());
        assertEquals(12, list.getCount());
        // Pulling down reloads from page 1, so the list drops back to 10 rows with the same first
        // row.
        pull(meetings, 1);
        rows(meetings, 10);
        assertEquals("社会实践动员", rowTitle(list, 0));
    }

    @Test
    public void meetingNoticesHaveOnePageAndDetailsWithoutAttendance() throws Exception {
        login(USER, PASSWORD);
        ClassmeetingRecordActivity meetings = open(ClassmeetingRecordActivity.class);
        ListView list = rows(meetings, 2);
        // Two notices give 2 / 10 + 1 = 1 page, so even the first load-more asks nothing.
        assertEquals(0, requestsDuring(() -> pull(meetings, -1)));
        assertEquals("没有更多记录", toast());
        ClassmeetingRecordDetailsActivity details = tapRow(meetings, list, 0, ClassmeetingRecordDetailsActivity.class);
        waitFor(() -> text(details, R.id.title).equals("寒假安全教育班会"));
        assertEquals("班会通知", text(details, R.id.record_details_title_view));
        assertEquals("2027-01-04", text(details, R.id.time_class_meeting));
        // Unlike a record, a notice's details hide the attendance block.
        assertEquals(View.GONE, details.findViewById(R.id.betoom_linear).getVisibility());
    }

    @Test
    public void classWithoutMeetingsShowsEmptyViews() throws Exception {
        // This account's class has no meetings, so both tabs must fall back to the empty view.
        login("20180201", PASSWORD);
        ClassmeetingRecordActivity meetings = open(ClassmeetingRecordActivity.class);
        for (int tab : new int[] {R.id.rb_noapproval_relatvie, R.id.rb_ok_relatvie}) {
            click(meetings, tab);
            // For each tab the empty view must show "暂无数据", and the refresh layout must be hidden
            // instead of showing an empty list.
            waitFor(() -> meetings.findViewById(R.id.li_Empty).isShown());
            assertTrue(findText(meetings.findViewById(R.id.li_Empty), "暂无数据") != null);
            assertEquals(View.GONE, meetings.findViewById(R.id.refresh).getVisibility());
        }
    }

    @Test
    public void schoolNoticesFromHomePageToTheEnd() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        RecordActionActivity notices = fromHome(main, "学校公告", RecordActionActivity.class);
        assertEquals("公告记录", text(notices, R.id.title_text));
        ListView list = rows(notices, 10);
        assertEquals("寒假放假通知", rowTitle(list, 0));
        // Twelve notices make two pages; this push loads rows 11 and 12.
        pull(notices, -1);
        rows(notices, 12);
        assertEquals(0, requestsDuring(() -> pull(notices, -1)));
        assertEquals("没有更多记录", toast());
        // Index 11 is the twelfth row, the last one from page 2, so opening it shows that rows
        // loaded by load more open with their own data.
        ActionDetailsActivity details = tapRow(notices, list, 11, ActionDetailsActivity.class);
        waitFor(() -> text(details, R.id.title).equals("关于开学报到的通知"));
        assertEquals("公告记录", text(details, R.id.action_details_title_text));
        assertEquals("2026-08-25 09:00", text(details, R.id.time));
        assertEquals("请同学们于9月5日前到学院报到，办理注册手续。", text(details, R.id.tv_edit_class_details));
    }

    @Test
    public void schoolActivitiesFromHome() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        RecordActionActivity activities = fromHome(main, "校园活动", RecordActionActivity.class);
        assertEquals("活动记录", text(activities, R.id.title_text));
        // Four activities fit on one page; row 3 is the last.
        ListView list = rows(activities, 4);
        assertEquals("校园歌手大赛", rowTitle(list, 3));
        ActionDetailsActivity details = tapRow(activities, list, 3, ActionDetailsActivity.class);
        waitFor(() -> text(details, R.id.title).equals("校园歌手大赛"));
        assertEquals("活动记录", text(details, R.id.action_details_title_text));
        assertEquals("10月30日晚在大礼堂举行校园歌手大赛决赛，欢迎观看。", text(details, R.id.tv_edit_class_details));
    }

    /**
     * Each offline pull must fail and stop its indicator, and repeating the same pull must then
     * fetch the page the failed one wanted.
     */
    @Test
    public void failedLoadsStopTheirIndicatorAndAskForTheSamePageAgain() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        ClassmeetingRecordActivity meetings = fromHome(main, "班会记录", ClassmeetingRecordActivity.class);
        rows(meetings, 2);
        // This is a failed refresh on the notice tab; the test goes on only once the indicator has
        // stopped.
        offline(meetings.findViewById(R.id.refresh), () -> pull(meetings, 1));
        click(meetings, R.id.rb_ok_relatvie);
        rows(meetings, 10);
        offline(meetings.findViewById(R.id.refresh), () -> pull(meetings, -1));
        // After the failed load-more from 10 rows, this push still yields rows 11–12 ending with
        // "开学第一课", so the failure did not skip page 2.
        pull(meetings, -1);
        assertEquals("开学第一课", rowTitle(rows(meetings, 12), 11));
        // The same failure and retry rule is checked for school notices.
        RecordActionActivity notices = fromHome(main, "学校公告", RecordActionActivity.class);
        rows(notices, 10);
        offline(notices.findViewById(R.id.refresh), () -> pull(notices, -1));
        pull(notices, -1);
        assertEquals("关于开学报到的通知", rowTitle(rows(notices, 12), 11));
    }

    /** Runs the pull while the school's address can't be reached, until its indicator has stopped. */
    static void offline(View refresh, Runnable pull) throws Exception {
        // The original root is kept so it can be restored after the failed pull. Any request the
        // pull sends while ROOTURL points at port 1 on the loopback address goes there instead of
        // to the school.
        String root = Urls.ROOTURL;
        Urls.ROOTURL = "http://127.0.0.1:1";
        pull.run();
        SwipeToLoadLayout layout = (SwipeToLoadLayout) refresh;
        // Both flags are checked so that a refresh (down) or a load-more (up) can be passed in.
        // The root is restored only after the indicator stops, so the failed request is not
        // redirected back to the server.
        waitFor(() -> !layout.isRefreshing() && !layout.isLoadingMore());
        Urls.ROOTURL = root;
    }

    /** Taps the home grid's tile with this label and opens the screen it starts. */
    private static <T extends Activity> T fromHome(MainActivity main, String label, Class<T> screen) throws Exception {
        // menu taps the home tile with this label, and follow returns the activity that the tap
        // started, cast to the expected screen.
        menu(main, label);
        return follow(main, screen);
    }

    /** Waits until the screen's list shows this many rows. */
    private static ListView rows(Activity a, int count) throws Exception {
        // The wait polls until the list is shown and holds exactly `count` rows. A list that
        // overshoots the count never satisfies it.
        waitFor(() -> {
            ListView l = (ListView) a.findViewById(R.id.swipe_target);
            return l != null && l.isShown() && l.getCount() == count;
        });
        return (ListView) a.findViewById(R.id.swipe_target);
    }

    private static String rowText(ListView list, int i, int id) {
        // The row view is built fresh from the adapter instead of read from the screen, so rows
        // outside the visible window can be read too.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String rowTitle(ListView list, int i) {
        // Meeting rows and notice/activity rows both carry their title in theme_class_meeting.
        return rowText(list, i, R.id.theme_class_meeting);
    }

    private static <T extends Activity> T tapRow(Activity from, ListView list, int i, Class<T> screen) {
        // The position and the id passed to the click are both the row index.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return follow(from, screen);
    }

    /**
     * Scrolls the list to its end by finger drags, then pulls past it on the refresh layout:
     * direction 1 pulls down (refresh), -1 pushes up (load more).
     */
    private static void pull(Activity a, int direction) {
        // Idling one second first lets pending posts and animations finish before the gesture
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = (ListView) a.findViewById(R.id.swipe_target);
        // canScrollVertically(-direction) asks whether content lies beyond the edge being pulled,
        // for example further rows below when loading more. At most 10 drags are made, so a list
        // that never reaches its end cannot loop forever. Only then is the refresh layout dragged,
        // so that it sees a pull at the edge.
        for (int i = 0; i < 10 && list.canScrollVertically(-direction); i++) {
            drag(list, direction);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        drag(a.findViewById(R.id.refresh), direction);
    }

    private static void drag(View v, int direction) {
        // The drag runs down the vertical centre line between 10% and 90% of the height. For a
        // view 1000 px tall, direction 1 goes from y 100 to 900 and -1 goes from 900 to 100.
        float x = v.getWidth() / 2f, near = v.getHeight() * 0.1f, far = v.getHeight() * 0.9f;
        float from = direction > 0 ? near : far, to = direction > 0 ? far : near;
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        // There are 20 MOVE events 16 ms of looper time apart, each covering 1/20 of the distance,
        // so the gesture lasts about 320 ms like a real finger.
        for (int i = 1; i <= 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                    from + (to - from) * i / 20, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, to, 0));
        // Running the looper lets the layout react to the UP event, such as starting its refresh
        // or load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many requests the app sent to the server while the step ran. */
    private static int requestsDuring(Runnable step) throws Exception {
        final AtomicInteger sent = new AtomicInteger();
        // Volley calls a RequestFinishedListener once per request when it finishes, so the counter
        // counts requests sent, whatever their outcome.
        RequestQueue.RequestFinishedListener<Object> counter = new RequestQueue.RequestFinishedListener<Object>() {
            public void onRequestFinished(Request<Object> request) {
                sent.incrementAndGet();
            }
        };
        HttpRequest.requestQueue.addRequestFinishedListener(counter);
        step.run();
        // settle lets requests started by the step finish before the listener is removed, so a
        // late request is still counted.
        settle();
        HttpRequest.requestQueue.removeRequestFinishedListener(counter);
        return sent.get();
    }
}
