/*
 * Checks the course sign-in screen against the seeded timetable and against the Bluetooth scan the
 * screen runs. Each test logs in, opens the screen and waits until the server's day text is
 * filled. It then feeds the screen discovery broadcasts or permission answers by hand and reads
 * the resulting labels and enabled states. The expected course depends on the real current
 * weekday, so the seed row is chosen from today's date. Bluetooth state comes from Robolectric's
 * shadow of the default adapter, which is off unless a test enables it.
 */
package com.velrelix.grade.stu;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.UserLogin;
import com.velrelix.grade.stu.ui.mine.CourseSignActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in to today's course once the classroom's beacon is found. */
public class CourseSignTest extends AppTestBase {
    /** Class 12's first course of each weekday (seed): name, teacher, place, time, the room's beacon. */
    private static final String[][] FIRST = {
            {"高等数学", "赵老师", "教学楼A101", "08:00-09:40", "00:1A:7D:DA:71:01"},
            {"程序设计", "周老师", "实验楼B305", "08:00-09:40", "00:1A:7D:DA:71:03"},
            {"线性代数", "赵老师", "教学楼A101", "10:00-11:40", "00:1A:7D:DA:71:01"},
            {"数据结构", "周老师", "实验楼B305", "08:00-09:40", "00:1A:7D:DA:71:03"},
            {"大学物理", "郑老师", "教学楼A101", "14:00-15:40", "00:1A:7D:DA:71:01"},
            {"程序设计实验", "周老师", "实验楼B305", "10:00-11:40", "00:1A:7D:DA:71:03"},
            {"晚自习", "陈老师", "教学楼A203", "19:00-20:40", "00:1A:7D:DA:71:02"}};
    /**
     * No row of the seed table uses this beacon address, so finding it must never put the student
     * in range.
     */
    private static final String OTHER_ROOM = "00:1A:7D:DA:71:04";

    /**
     * getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so on a Wednesday the
     * index is 2 and the third row is expected.
     */
    private final String[] course = FIRST[LocalDate.now().getDayOfWeek().getValue() - 1];
    /**
     * Under Robolectric this adapter is shadowed, and the tests set and read its enabled and
     * discovering state through the shadow.
     */
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    @Test
    public void beaconInRangeSignsTodaysCourse() throws Exception {
        // Bluetooth must be on before the screen opens. Otherwise the screen asks for Bluetooth to
        // be enabled instead of starting discovery at once.
        shadowOf(bluetooth).setEnabled(true);
        MainActivity main = login(USER, PASSWORD);
        menu(main, "课程签到");
        final CourseSignActivity sign = loaded(follow(main, CourseSignActivity.class));
        assertEquals(Arrays.asList(course[0], course[1], course[2], course[3]), Arrays.asList(text(sign, R.id.tvCourseName),
                text(sign, R.id.tvCourseTeacher), text(sign, R.id.tvCourseAddress), text(sign, R.id.tvCourseTime)));
        assertTrue(bluetooth.isDiscovering());

        // A beacon from another room keeps the sign button disabled and shows the out-of-range
        // warning. Only today's room beacon, column 4 of the row, enables the button.
        found(OTHER_ROOM);
        assertFalse(sign.findViewById(R.id.li_signAction).isEnabled());
        assertEquals("不在考勤范围内", text(sign, R.id.tvSignWarn));
        found(course[4]);
        assertTrue(sign.findViewById(R.id.li_signAction).isEnabled());
        assertEquals("签到", text(sign, R.id.tvSingAction));
        assertEquals("已进入考勤范围", text(sign, R.id.tvSignWarn));

        click(sign, R.id.li_signAction);
        waitFor(() -> sign.findViewById(R.id.li_signResult).getVisibility() == View.VISIBLE);
        String time = text(sign, R.id.tvSignTime);
        // LocalDate prints as year-month-day with dashes, so the shown sign time must begin with
        // today's date in that form.
        assertTrue(time, time.startsWith("打卡时间：" + LocalDate.now()));
        // Either of the two states is accepted, because the result depends on the real time of day
        // relative to the course time.
        assertTrue(Arrays.asList("正常", "迟到").contains(text(sign, R.id.tvSignState)));
        assertEquals(View.GONE, sign.findViewById(R.id.li_action).getVisibility());

        // Reopening the screen must show the stored result from the server with the same time,
        // rather than offer a second sign-in.
        CourseSignActivity again = loaded(open(CourseSignActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.li_signResult).getVisibility());
        assertEquals(time, text(again, R.id.tvSignTime));
    }

    @Test
    public void signGoesOutAfterEitherPermissionAnswer() throws Exception {
        shadowOf(bluetooth).setEnabled(true);
        login(USER, PASSWORD);
        final CourseSignActivity sign = loaded(open(CourseSignActivity.class));
        // The screen requests its permissions on start with request code 10. The answers below are
        // passed positionally, in the order the screen asked for them.
        PermissionsRequest asked = shadowOf(sign).getLastRequestedPermission();
        assertEquals(10, asked.requestCode);
        // location allowed, phone state denied: the device id is not read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        sign.onRequestPermissionsResult(10, asked.requestedPermissions, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        // A single denied answer is enough to produce the disabled-permissions toast.
        assertEquals("相关权限已被禁用，请到设置中开启！！", toast());
        // both allowed: the platform gives this app no device id
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sign.onRequestPermissionsResult(10, asked.requestedPermissions, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Signing in must still reach the server and succeed when no device id can be read.
        found(course[4]);
        click(sign, R.id.li_signAction);
        waitFor(() -> sign.findViewById(R.id.li_signResult).getVisibility() == View.VISIBLE);
        assertTrue(text(sign, R.id.tvSignTime).startsWith("打卡时间：" + LocalDate.now()));
    }

    @Test
    public void eitherPermissionMissingIsAskedAndDismissingSurvives() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        login(USER, PASSWORD);
        CourseSignActivity sign = loaded(open(CourseSignActivity.class));
        PermissionsRequest asked = shadowOf(sign).getLastRequestedPermission();
        // With location already granted, the screen must still request phone state rather than
        // skip the request.
        assertNotNull("phone state not asked for", asked);
        // the dialog dismissed: no answers at all
        sign.onRequestPermissionsResult(10, new String[0], new int[0]);
        // Empty answer arrays must still produce the toast instead of failing on the missing
        // answers.
        assertEquals("相关权限已被禁用，请到设置中开启！！", toast());
    }

    @Test
    public void expiredLoginLeavesForLogin() throws Exception {
        login(USER, PASSWORD);
        // The stored token is replaced by one the server does not know, so the screen's first
        // request is refused.
        UserInfoKeeper.updToken("expired");
        final CourseSignActivity sign = open(CourseSignActivity.class);
        waitFor(() -> sign.isFinishing());
        // settle() lets the refused request's remaining callbacks run before the toast is read.
        settle();
        assertEquals("请重新登陆！", toast());
        assertEquals(UserLogin.class.getName(), nextStarted(sign).getComponent().getClassName());
    }

    @Test
    public void bluetoothOffOffersSearch() throws Exception {
        login(USER, PASSWORD);
        CourseSignActivity sign = loaded(open(CourseSignActivity.class));
        assertEquals("点击搜索", text(sign, R.id.tvSingAction));
        // startedActions drains every started intent, so the enable request is found wherever it
        // sits in the queue.
        assertTrue(startedActions(sign).contains(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        click(sign, R.id.li_signAction);
        // With Bluetooth off, a click starts discovery and the label changes to the scanning text.
        assertEquals("扫描中...", text(sign, R.id.tvSingAction));
        assertTrue(bluetooth.isDiscovering());
    }

    @Test
    public void planNotOpenDisablesSign() throws Exception {
        shadowOf(bluetooth).setEnabled(true);
        // This seed account has a course whose sign plan is not open, so the button stays disabled
        // and no scan starts.
        login("20180301", PASSWORD);
        CourseSignActivity sign = loaded(open(CourseSignActivity.class));
        assertFalse(sign.findViewById(R.id.li_signAction).isEnabled());
        assertEquals("该课程未开启打卡计划！", text(sign, R.id.tvSignWarn));
        assertFalse(bluetooth.isDiscovering());
    }

    @Test
    public void noCourseTodayShowsNothing() throws Exception {
        // This account has no course today. The empty text replaces the sign block, while the
        // student's name is still loaded.
        login("20180201", PASSWORD);
        CourseSignActivity sign = loaded(open(CourseSignActivity.class));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.nothing_text).getVisibility());
        assertEquals(View.GONE, sign.findViewById(R.id.sign_linearlayout).getVisibility());
        assertEquals("王五", text(sign, R.id.tvStuName));
    }


    /** Waits for the screen to show the server's answer (the day it is for). */
    private static CourseSignActivity loaded(final CourseSignActivity sign) throws Exception {
        // The day label is filled only from the server's answer, so a non-empty text means the
        // first response has been applied.
        waitFor(() -> !text(sign, R.id.tvCourseDay).isEmpty());
        return sign;
    }

    private void found(String mac) {
        // Sends the broadcast the system sends during discovery, carrying a device with the given
        // address. Idling then delivers it to the screen's receiver before the caller checks the
        // labels.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, bluetooth.getRemoteDevice(mac)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> startedActions(CourseSignActivity sign) {
        List<String> actions = new ArrayList<String>();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue,
        // and later calls to nextStarted on this screen return null.
        for (Intent i; (i = nextStarted(sign)) != null; ) {
            actions.add(i.getAction());
        }
        return actions;
    }
}
