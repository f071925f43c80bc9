package com.velrelix.grade.stu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.http.HttpRequest;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.UserLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh school-server stand-in on the address the school list names,
 * and offers the steps a user takes: type, click, wait for the server's answer, follow the next
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String USER = "20180101";
    protected static final String PASSWORD = "123456";
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(8686);
        UserInfoKeeper.appSharedPreferences = null;
        Urls.ROOTURL = "";
    }

    @After
    public void stopServer() {
        if (HttpRequest.requestQueue != null) {
            HttpRequest.requestQueue.stop();
            HttpRequest.requestQueue = null;
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets pending requests finish: idles until no answer has arrived for a while. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen that the given one started last, with the intent it used. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the row of the popup list (school or leave type) and confirms it. */
    protected static void pickInPopup(int row) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AdapterView<?> list = (AdapterView<?>) popup.findViewById(R.id.lv_classes);
        list.performItemClick(list.getChildAt(row), row, row);
        popup.findViewById(R.id.tvProjectConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen the way a user does and returns the main screen it opens. */
    protected static MainActivity login(String user, String password) throws Exception {
        final UserLogin login = open(UserLogin.class);
        click(login, R.id.select_school_text);
        pickInPopup(0);
        type(login, R.id.et_userName, user);
        type(login, R.id.et_userPwd, password);
        click(login, R.id.tv_login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        MainActivity main = follow(login, MainActivity.class);
        settle();
        return main;
    }

    /** Clicks the home grid's entry with the given name, as the user does. */
    protected static void menu(MainActivity main, String name) {
        GridView grid = (GridView) main.findViewById(R.id.gvIndex);
        for (int i = 0; i < grid.getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(R.id.tvMenuName)).getText().toString())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Finds a shown TextView in the tree whose text equals the given one. */
    protected static TextView findText(View root, String wanted) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && wanted.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), wanted);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
