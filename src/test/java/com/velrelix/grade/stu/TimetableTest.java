/*
 * Checks the timetable screen CourseActivity2 against the seeded class timetable in WEEK. After
 * login the screen loads, the test waits for the "当前第N周" header, then compares the day dates, the
 * highlighted day and the course names in each column. A day counts as highlighted when its
 * background is a ColorDrawable of MARK. today and monday come from the device clock, so the
 * expected values move with the date the tests run. The way menu under img_Right switches between
 * the week grid, the day pager and the whole-timetable image.
 */
package com.velrelix.grade.stu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrelix.grade.stu.model.CourseRootMode;
import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.PhotoActivity;
import com.velrelix.grade.stu.ui.mine.CourseActivity2;
import com.velrelix.grade.stu.ui.view.CustomDayCourseView;
import com.velrelix.grade.stu.ui.view.CustomViewPager;
import com.velrelix.grade.stu.ui.view.CustomWeekCourseView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The timetable by week and by day, the whole-timetable image, the week list and "today". */
public class TimetableTest extends AppTestBase {
    /** Course names of class 12 (seed) from Monday to Sunday, in section order. */
    private static final String[][] WEEK = {{"高等数学", "大学英语"}, {"程序设计", "体育"}, {"线性代数"},
            {"数据结构", "大学英语"}, {"大学物理"}, {"程序设计实验"}, {"晚自习"}};
    /**
     * These three arrays are indexed 0 for Monday to 6 for Sunday, the same order as WEEK.
     */
    private static final int[] STRIPS = {R.id.li_1, R.id.li_2, R.id.li_3, R.id.li_4, R.id.li_5, R.id.li_6, R.id.li_7};
    private static final int[] DAYS = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
    private static final int[] COLUMNS = {R.id.weekPanel_1, R.id.weekPanel_2, R.id.weekPanel_3, R.id.weekPanel_4,
            R.id.weekPanel_5, R.id.weekPanel_6, R.id.weekPanel_7};
    /**
     * MARK is the background colour that singles out the selected day.
     */
    private static final int MARK = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.GRB12);

    /**
     * getValue gives 1 for Monday through 7 for Sunday, so subtracting 1 gives the 0-based array
     * index; Wednesday is 2.
     */
    private final int today = LocalDate.now().getDayOfWeek().getValue() - 1;
    /**
     * The date moves to the Monday of the same ISO week; a Sunday goes back six days.
     */
    private final LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);

    @Test
    public void homeMenuOpensCurrentWeek() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        menu(main, "课程表");
        CourseActivity2 course = follow(main, CourseActivity2.class);
        currentWeek(course);
        assertDates(course, monday);
        assertMarked(course, STRIPS, today);
        assertMarked(course, COLUMNS, today);
        // Each column must list that day's courses in section order.
        for (int d = 0; d < 7; d++) {
            assertEquals(Arrays.asList(WEEK[d]), names((ViewGroup) course.findViewById(COLUMNS[d])));
        }
    }

    @Test
    public void wayMenuByDayThenByWeek() throws Exception {
        CourseActivity2 course = openTimetable();
        wayMenu(course, R.id.rl_day);
        CustomViewPager pager = (CustomViewPager) course.findViewById(R.id.custom_view_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.scrollPanel).getVisibility());
        // The pager has one page per weekday and opens on today.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(today, pager.getCurrentItem());
        assertEquals(Arrays.asList(WEEK[today]), page(pager));

        // Adding 3 and taking the remainder by 7 picks a different day and wraps around; Friday
        // (4) gives 0, Monday.
        int other = (today + 3) % 7;
        click(course, STRIPS[other]);
        assertEquals(other, pager.getCurrentItem());
        assertEquals(Arrays.asList(WEEK[other]), page(pager));
        // The strip highlight follows the page the user picked, not only today.
        assertMarked(course, STRIPS, other);

        wayMenu(course, R.id.rl_mondy);
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, course.findViewById(R.id.scrollPanel).getVisibility());
        // Going back to the week view resets the highlight to today in both the strips and the
        // columns.
        assertMarked(course, STRIPS, today);
        assertMarked(course, COLUMNS, today);
    }

    @Test
    public void wayMenuWholeTimetableShowsServerImage() throws Exception {
        CourseActivity2 course = openTimetable();
        wayMenu(course, R.id.rl_course);
        final PhotoActivity photo = follow(course, PhotoActivity.class);
        // The image screen gets its address through the "url" extra, made of the server root and
        // the file path.
        assertEquals("http://127.0.0.1:8686/files/course_plan.png", photo.getIntent().getStringExtra("url"));
        assertEquals("总课表", text(photo, R.id.tvHeadInfo));
        // Passes only once the image has loaded into the zoom view.
        waitFor(() -> ((ImageView) photo.findViewById(R.id.zoom_imageview)).getDrawable() != null);
    }

    @Test
    public void weekListLoadsPickedWeekAndTodayReturns() throws Exception {
        final CourseActivity2 course = openTimetable();
        int week = currentWeek(course);
        click(course, R.id.tvHeadInfo);
        AdapterView<?> list = (AdapterView<?>) popup().findViewById(R.id.listViewDate);
        // The week list offers 20 weeks.
        assertEquals(20, list.getAdapter().getCount());
        // Position 1 is week 2, because the list counts from 0.
        list.performItemClick(null, 1, 1);
        // Week 2's Monday is this Monday minus (week − 2) weeks; in week 5 that is three weeks
        // back. The day is shown with two digits.
        final String otherMonday = String.format("%02d", monday.minusWeeks(week - 2).getDayOfMonth());
        waitFor(() -> otherMonday.equals(text(course, R.id.day1)));
        assertEquals("第2周", text(course, R.id.tvHeadInfo));
        assertDates(course, monday.minusWeeks(week - 2));

        click(course, R.id.tvHeadInfo);
        // tvCurrentCourse in the same popup jumps back to the current week and today's highlight.
        popup().findViewById(R.id.tvCurrentCourse).performClick();
        assertEquals(week, currentWeek(course));
        assertDates(course, monday);
        assertMarked(course, STRIPS, today);
    }

    @Test
    public void wayMenuAfterFailedLoadMarksNoDay() throws Exception {
        login(USER, PASSWORD);
        // The server stops after login, so the timetable load fails. The loading dialog closing
        // shows that the attempt has ended.
        server.stop();
        CourseActivity2 course = open(CourseActivity2.class);
        waitFor(() -> !latestDialog().isShowing());
        wayMenu(course, R.id.rl_day);
        wayMenu(course, R.id.rl_mondy);
        assertEquals(View.VISIBLE, course.findViewById(R.id.scrollPanel).getVisibility());
        // -1 matches no index, so no strip may be highlighted after a failed load.
        assertMarked(course, STRIPS, -1);
    }

    /** Rule: views and pager count days from 0 (Monday, week_day_1) to 6 (Sunday, week_day_7). */
    @Test
    public void dayIndexIsZeroBasedFromMonday() {
        // The reply has Monday, an empty Tuesday and Sunday, with now_weekday 7.
        String reply = "{\"status\":1,\"list\":{\"rows\":{\"week_day_1\":[{\"course\":\"高等数学\"}],"
                + "\"week_day_2\":[],\"week_day_7\":[{\"course\":\"晚自习\"}]},\"static_info\":{\"now_weekday\":7}}}";
        CourseRootMode.CourseList list = new Gson().fromJson(reply, CourseRootMode.class).getList();
        Context a = RuntimeEnvironment.getApplication();
        CustomWeekCourseView week = new CustomWeekCourseView(a, null);
        // now_weekday 7 minus 1 gives index 6, so the Sunday column gets MARK while Monday's
        // background reads as 0.
        week.setData(list, list.getStatic_info().getNow_weekday() - 1);
        assertEquals(MARK, color(week.findViewById(R.id.weekPanel_7)));
        assertEquals(0, color(week.findViewById(R.id.weekPanel_1)));
        assertEquals(Arrays.asList("高等数学"), names((ViewGroup) week.findViewById(R.id.weekPanel_1)));
        assertEquals(Arrays.asList("晚自习"), names((ViewGroup) week.findViewById(R.id.weekPanel_7)));
        CustomDayCourseView day = new CustomDayCourseView(a, null);
        // Index 6 is Sunday. Index 1 maps to week_day_2, whose empty list must give the "今天没有课"
        // message.
        day.setData(list, 6);
        assertEquals(Arrays.asList("晚自习"), names(day));
        day.setData(list, 1);
        assertNotNull(findText(day, "今天没有课"));
    }


    private static CourseActivity2 openTimetable() throws Exception {
        login(USER, PASSWORD);
        CourseActivity2 course = open(CourseActivity2.class);
        // Returns only once the load has filled the header.
        currentWeek(course);
        return course;
    }

    /** Waits for the header "当前第N周" and returns N. */
    private static int currentWeek(final CourseActivity2 course) throws Exception {
        waitFor(() -> text(course, R.id.tvHeadInfo).matches("当前第\\d+周"));
        settle();
        // After the wait the test settles, then strips every non-digit: "当前第5周" gives 5.
        return Integer.parseInt(text(course, R.id.tvHeadInfo).replaceAll("\\D", ""));
    }

    private static View popup() {
        // Returns the content of the popup window the app showed last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void wayMenu(Activity a, int choice) {
        // img_Right opens the way popup; the choice is clicked in it and the looper runs its
        // effects.
        click(a, R.id.img_Right);
        popup().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertDates(Activity a, LocalDate from) {
        for (int d = 0; d < 7; d++) {
            // Each header day is the two-digit day of the month, so the 3rd is written "03".
            assertEquals(String.format("%02d", from.plusDays(d).getDayOfMonth()), text(a, DAYS[d]));
        }
    }

    private static void assertMarked(Activity a, int[] ids, int marked) {
        for (int d = 0; d < 7; d++) {
            // Exactly the day at index `marked` must carry MARK; the message names the day that
            // fails.
            assertEquals("day " + d, d == marked, color(a.findViewById(ids[d])) == MARK);
        }
    }

    private static int color(View v) {
        // A background that is not a ColorDrawable counts as colour 0.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    /** The course names of the page the pager shows. */
    private static List<String> page(CustomViewPager pager) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the view of the fragment for the current page and fails with "page not shown" if
        // it has none.
        View v = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertNotNull("page not shown", v);
        return names((ViewGroup) v.findViewById(R.id.custom));
    }

    /** The first text of each course cell in a column or day view. */
    private static List<String> names(ViewGroup g) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < g.getChildCount(); i++) {
            // Only ViewGroup children count as course cells; the first child of each holds the
            // course name.
            if (g.getChildAt(i) instanceof ViewGroup) {
                names.add(((TextView) ((ViewGroup) g.getChildAt(i)).getChildAt(0)).getText().toString());
            }
        }
        return names;
    }
}
