/*
 * Checks the main screen after login. Its two bottom tabs swap between the home page, found by the
 * school name, and the mine page, found by the user's name; each check looks for the text anywhere
 * in the window's decor view. The home grid's six cells each start their own screen, and logging
 * in alone brings up the update dialog.
 */
package com.velrelix.grade.stu;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.message.ClassmeetingRecordActivity;
import com.velrelix.grade.stu.ui.message.LeaveActivity;
import com.velrelix.grade.stu.ui.message.RecordActionActivity;
import com.velrelix.grade.stu.ui.mine.CourseActivity2;
import com.velrelix.grade.stu.ui.mine.CourseSignActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's two tabs and the home tab with its menu grid and update check. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void homeTabFirstThenMineTab() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        View screen = main.getWindow().getDecorView();
        assertNotNull(findText(screen, "示范学校"));
        // The mine page's text is not found until its tab is shown.
        assertNull(findText(screen, "张三(学生)"));
        click(main, R.id.item_mine);
        settle();
        assertNotNull(findText(screen, "张三(学生)"));
        assertNull(findText(screen, "示范学校"));
        click(main, R.id.item_message);
        assertNotNull(findText(screen, "示范学校"));
        assertNull(findText(screen, "张三(学生)"));
    }

    @Test
    public void menuGridOpensEachScreen() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        assertEquals("示范学校", text(main, R.id.tvSchoolName));
        GridView grid = (GridView) main.findViewById(R.id.gvIndex);
        String[] names = {"课程表", "班会记录", "课程签到", "请假", "校园活动", "学校公告"};
        Class<?>[] screens = {CourseActivity2.class, ClassmeetingRecordActivity.class, CourseSignActivity.class,
                LeaveActivity.class, RecordActionActivity.class, RecordActionActivity.class};
        String[][] records = {{"2", "活动记录"}, {"1", "公告记录"}};
        // getChildCount counts only cells that have been laid out, so all six must be on screen.
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.tvMenuName)).getText().toString());
            grid.performItemClick(cell, i, i);
            // peekNextStartedActivity reads the intent without removing it.
            Intent next = shadowOf(main).peekNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < 4) {
                // nextStarted takes the intent off the queue, so the next cell's peek sees its
                // own.
                nextStarted(main);
            } else {
                // The last two cells open the same screen. They differ by their mark extra and
                // title: cell 4 gives "2" and 活动记录, and cell 5 gives "1" and 公告记录.
                assertEquals(records[i - 4][0], next.getStringExtra("mark"));
                assertEquals(records[i - 4][1], text(follow(main, RecordActionActivity.class), R.id.title_text));
            }
        }
    }

    @Test
    public void openingHomeChecksForUpdate() throws Exception {
        login(USER, PASSWORD);
        // Only logging in has happened, so this dialog comes from the check made on opening the
        // home tab.
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update != null && update.isShowing());
        // The server offers version 1.1 while the app reports 1.0, so the dialog shows the new
        // version and its notes.
        assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
        assertEquals("1. 课表支持按天查看\n2. 修复已知问题", shadowOf(update).getMessage().toString());
    }
}
