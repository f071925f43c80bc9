/*
 * Exercises the app's shared helpers outside their normal screens. These are the loading dialogs,
 * the status overlays a fragment or an activity shows over its content, and two list adapters.
 * They also include a Parcelable round trip of the timetable data and the date formatting
 * utilities. Most tests build a bare BaseActivity through host(), which gives it a FrameLayout
 * with the fl_main id so fragments and views have a parent. Posted work runs only when the main
 * looper idles, so the tests idle before checking. The image tests fetch from the local school
 * server and wait for the drawable to arrive.
 */
package com.velrelix.grade.stu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrelix.grade.stu.adapter.LeaveDetialAdapter;
import com.velrelix.grade.stu.adapter.SysMessageAdapter;
import com.velrelix.grade.stu.base.BaseFragment;
import com.velrelix.grade.stu.http.HttpImage;
import com.velrelix.grade.stu.model.CourseRootMode;
import com.velrelix.grade.stu.model.LeaveDetailsBean;
import com.velrelix.grade.stu.model.SysMessageMode;
import com.velrelix.grade.stu.ui.BaseActivity;
import com.velrelix.grade.stu.ui.view.CustomAlertDialogUtil;
import com.velrelix.grade.stu.ui.view.GifView;
import com.velrelix.grade.stu.ui.view.statusView.ActivityStatusView;
import com.velrelix.grade.stu.ui.view.statusView.StatusView;
import com.velrelix.grade.stu.utils.AppTimeUtils;
import com.velrelix.grade.stu.utils.CalendarUtils;
import com.velrelix.grade.stu.utils.GifLoadDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The helpers the screens call, and the date texts the lists and details show. */
public class HelpersTest extends AppTestBase {

    /** A caller of the status overlays: a padded page with one text. */
    public static class Page extends BaseFragment {
        /**
         * The padding of 5, 6, 7, 8 and the single child let the test see an overlay clear the
         * padding and hide the content, then restore both.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout root = new FrameLayout(getActivity());
            root.setPadding(5, 6, 7, 8);
            TextView content = new TextView(getActivity());
            content.setText("内容");
            root.addView(content);
            return root;
        }

        /**
         * Left empty because the page needs no title, views or data for these tests.
         */
        @Override
        protected void initTitle() {
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void setData() {
        }

        /**
         * These wrappers forward to BaseFragment's protected overlay methods, so tests in this
         * package can call them.
         */
        void noData(String msg) {
            showNoData(msg);
        }

        void loading() {
            showLoading();
        }

        void noNetwork(View.OnClickListener retry) {
            showNoNewWork(retry);
        }

        void remove() {
            removeStatus();
        }
    }

    /**
     * Returns a running BaseActivity whose content is a FrameLayout with the fl_main id, under
     * which fragments and views are added.
     */
    private static BaseActivity host() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(a);
        frame.setId(R.id.fl_main);
        a.setContentView(frame);
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingDialogsShowAndClose() {
        BaseActivity a = host();
        // The plain loading dialog is built here but is not shown until show() is called.
        Dialog d = CustomAlertDialogUtil.createLoadingDialog(a, "数据加载...");
        assertFalse(d.isShowing());
        d.show();
        assertTrue(d.isShowing());
        assertEquals("数据加载...", ((TextView) d.findViewById(R.id.progressLoad_tv)).getText().toString());
        d.dismiss();

        GifLoadDialog gif = new GifLoadDialog(a);
        // Creating a helper for a second screen must not change which screen the first helper
        // shows its dialog on.
        new GifLoadDialog(host()); // another screen's dialog helper
        gif.dialogShow();
        Dialog shown = latestDialog();
        assertTrue(shown.isShowing());
        assertNotNull(findText(shown.getWindow().getDecorView(), "加载中..."));
        Context owner = shown.getContext();
        // The dialog's context may be wrapped, so the chain of base contexts is walked down until
        // the Activity is reached.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertTrue(owner == a);
        gif.dialogShow(); // a second load starts before the first ends
        Dialog second = latestDialog();
        // The second show closes the first dialog instead of stacking two, and dialogCancer then
        // closes the one now shown.
        assertFalse(shown.isShowing());
        gif.dialogCancer();
        assertFalse(second.isShowing());
    }

    @Test
    public void fragmentStatusOverlays() {
        BaseActivity a = host();
        Page page = new Page();
        a.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, page).commitNow();
        idle();
        ViewGroup root = (ViewGroup) page.getView();
        View content = root.getChildAt(0);

        final AtomicBoolean retried = new AtomicBoolean();
        // The overlay is added as the root's second child. It hides the content and zeroes the
        // root's padding so that it fills the page.
        page.noNetwork(v -> retried.set(true));
        idle();
        StatusView status = (StatusView) root.getChildAt(1);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(0, root.getPaddingLeft());
        assertNotNull(findText(status, "连接出错，请检查网络后重试"));
        // Clicking the overlay's retry button must reach the listener that was passed in.
        status.findViewById(R.id.btn_confirm).performClick();
        assertTrue(retried.get());

        // Switching to loading reuses the same overlay and only toggles its panels, so the earlier
        // status reference stays valid.
        page.loading();
        idle();
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.ll_no_data).getVisibility());
        assertTrue(status.findViewById(R.id.gif_view) instanceof GifView);
        assertTrue(status.findViewById(R.id.gif_view).isShown());

        page.noData("暂无记录");
        idle();
        // There are still two children, because each state reuses one overlay instead of adding
        // another.
        assertEquals(2, root.getChildCount());
        assertNotNull(findText(status, "暂无记录"));
        assertEquals(View.GONE, status.findViewById(R.id.btn_confirm).getVisibility());

        // The retry button hidden for no-data must reappear and call the new listener.
        retried.set(false);
        page.noNetwork(v -> retried.set(true));
        assertEquals(View.VISIBLE, status.findViewById(R.id.btn_confirm).getVisibility());
        status.findViewById(R.id.btn_confirm).performClick();
        assertTrue(retried.get());

        // Removing the overlay drops it and restores the content and the original padding, left 5
        // and bottom 8.
        page.remove();
        assertEquals(1, root.getChildCount());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(5, root.getPaddingLeft());
        assertEquals(8, root.getPaddingBottom());
    }

    @Test
    public void activityStatusViewUnderTitle() {
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LinearLayout layout = new LinearLayout(a);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(a);
        title.setText("标题");
        title.setHeight(50);
        layout.addView(title);
        a.setContentView(layout);
        ActivityStatusView status = new ActivityStatusView(a, a);
        status.setTitleView(title);
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // Each pass shows the overlay in the activity's content frame with a top margin equal to
        // the title's laid-out height, so the title stays visible above it.
        for (String message : new String[] {"暂无数据", "没有记录"}) { // before the title is laid out, then after
            status.showNoData(message);
            idle();
            assertTrue(status.getParent() == content);
            assertTrue(title.getHeight() > 0);
            assertEquals(title.getHeight(), ((ViewGroup.MarginLayoutParams) status.getLayoutParams()).topMargin);
            assertNotNull(findText(status, message));
            // removeView detaches the overlay, so the next pass attaches it afresh.
            status.removeView();
            assertNull(status.getParent());
        }
    }

    @Test
    public void sysMessageRowsShowTitleAndDate() {
        BaseActivity a = host();
        // millis builds local time, and the row shows that instant as year-month-day with zero
        // padding.
        long millis = millis(2026, 3, 5, 17, 8);
        SysMessageMode mode = new Gson().fromJson("{\"list\":{\"rows\":[{\"title\":\"选课通知\",\"addtime\":\"" + millis
                + "\"},{\"title\":\"停电通知\",\"addtime\":\"\"}]}}", SysMessageMode.class);
        ListView parent = new ListView(a);
        SysMessageAdapter adapter = new SysMessageAdapter(a, mode.getList().getRows());
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        assertEquals("选课通知", text(row, R.id.tvMsgContent));
        assertEquals("2026-03-05", text(row, R.id.tvMsgDate));
        // Passing the first row back as the convert view checks that an empty addtime clears the
        // old date instead of leaving it on screen.
        row = adapter.getView(1, row, parent);
        assertEquals("停电通知", text(row, R.id.tvMsgContent));
        assertEquals("", text(row, R.id.tvMsgDate));
    }

    @Test
    public void leaveStepRowWithoutAvatarShowsNoOtherAvatar() throws Exception {
        BaseActivity a = host();
        // The first school address in the app's resources serves this image, so the avatar really
        // loads.
        String avatar = a.getResources().getStringArray(R.array.scholl_ip_values)[0] + "/files/course_plan.png";
        LeaveDetailsBean bean = new Gson().fromJson("{\"data\":{\"apply_info\":{\"rows\":[{\"teacher_name\":\"王老师\","
                + "\"teacher_avatar\":\"" + avatar + "\"},{\"teacher_name\":\"李老师\"}]}}}", LeaveDetailsBean.class);
        LeaveDetialAdapter adapter = new LeaveDetialAdapter(a, bean.getData().getApply_info());
        View row = adapter.getView(0, null, new ListView(a));
        ImageView image = (ImageView) row.findViewById(R.id.approval_detail_image);
        waitFor(() -> image.getDrawable() != null);
        // The second row reuses the first row's views, which is why the same ImageView is checked:
        // the missing avatar must clear the image loaded for the first row.
        row = adapter.getView(1, row, new ListView(a));
        assertEquals("李老师", text(row, R.id.tv_teacher_name));
        assertNull(image.getDrawable());
    }

    @Test
    public void courseListComesBackFromItsParcel() {
        // Each of the seven days gets one course named after its number, with the same sort value,
        // so a day mixed up in the parcel code would show the wrong number.
        StringBuilder days = new StringBuilder();
        for (int d = 1; d <= 7; d++) {
            days.append(d > 1 ? "," : "").append("\"week_day_" + d + "\":[{\"course\":\"课" + d + "\",\"sort\":\"" + d + "\"}]");
        }
        CourseRootMode.CourseList list = new Gson().fromJson("{\"rows\":{" + days + "},"
                + "\"static_info\":{\"date\":[\"3.2\",\"3.3\"],\"now_week\":\"3\",\"now_weekday\":2}}", CourseRootMode.CourseList.class);
        Bundle bundle = new Bundle(); // as the timetable hands it to each day page
        bundle.putParcelable("courseList", list);
        // Writing the bundle to a Parcel and reading it back forces CourseList through its full
        // write and read, instead of letting the Bundle keep the live object.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The app's class loader is passed so that the Bundle can find the Parcelable's creator
        // when reading.
        CourseRootMode.CourseList back = parcel.readBundle(CourseRootMode.class.getClassLoader()).getParcelable("courseList");
        parcel.recycle();
        CourseRootMode.CourseList.Rows rows = back.getRows();
        assertEquals("课1", rows.getWeek_day_1().get(0).getCourse());
        assertEquals("1", rows.getWeek_day_1().get(0).getSort());
        assertEquals("课2", rows.getWeek_day_2().get(0).getCourse());
        assertEquals("课3", rows.getWeek_day_3().get(0).getCourse());
        assertEquals("课4", rows.getWeek_day_4().get(0).getCourse());
        assertEquals("课5", rows.getWeek_day_5().get(0).getCourse());
        assertEquals("课6", rows.getWeek_day_6().get(0).getCourse());
        assertEquals("7", rows.getWeek_day_7().get(0).getSort());
        assertEquals(Arrays.asList("3.2", "3.3"), back.getStatic_info().getDate());
        assertEquals("3", back.getStatic_info().getNow_week());
        assertEquals(2, back.getStatic_info().getNow_weekday());
    }

    @Test
    public void dateTexts() {
        TimeZone zone = TimeZone.getDefault();
        try { // the date moves on (here: a day apart across zones) while the app runs
            // These zones are 26 hours apart (UTC+14 and UTC-12), so their dates always differ,
            // and getCurrentDate must follow the default zone at the moment it is called.
            for (String id : new String[] {"Pacific/Kiritimati", "Etc/GMT+12"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                Calendar now = Calendar.getInstance();
                // The expected form is year.month.day without zero padding. Calendar months start
                // at 0, hence the +1.
                assertEquals(now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DAY_OF_MONTH),
                        CalendarUtils.getCurrentDate());
            }
        } finally {
            // Restoring the zone in finally keeps later tests from running under a changed
            // default.
            TimeZone.setDefault(zone);
        }
        String m = String.valueOf(millis(2026, 1, 4, 17, 5));
        // The same millisecond string gives the date with hours and minutes from one helper and
        // the date alone from the other, both in the default zone.
        assertEquals("2026-01-04 17:05", AppTimeUtils.millsToDate(m));
        assertEquals("2026-01-04", AppTimeUtils.millsToDateFormat(m));
    }

    @Test
    public void httpImageLoadsTheTimetableImage() throws Exception {
        BaseActivity a = host();
        ImageView image = new ImageView(a);
        ((ViewGroup) a.findViewById(R.id.fl_main)).addView(image);
        String url = a.getResources().getStringArray(R.array.scholl_ip_values)[0] + "/files/course_plan.png";
        HttpImage.loadImage(image, url);
        waitFor(() -> image.getDrawable() != null);
        // The drawable's intrinsic size must match the served image, 320 by 240.
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
        assertEquals(240, image.getDrawable().getIntrinsicHeight());
    }

    /**
     * clear() zeroes the seconds and milliseconds. The month argument is 1-based and is made
     * 0-based for Calendar, so a month of 3 becomes Calendar's 2.
     */
    private static long millis(int y, int month, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, month - 1, d, h, min);
        return c.getTimeInMillis();
    }

    /**
     * Reads text from a list row, since rows are Views and not Activities as in the base class
     * helper.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
