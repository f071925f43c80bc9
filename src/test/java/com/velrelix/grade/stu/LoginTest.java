/*
 * Checks the login screen. Opened on its own, it shows its title and a disabled login button. With
 * a school picked from the popup and valid credentials, logging in reaches the main screen and
 * points Urls.ROOTURL at the local server. A wrong password shows the server's message and starts
 * nothing; a missing school is caught before any request; and leaving takes two back presses.
 */
package com.velrelix.grade.stu;

import android.os.Looper;
import android.view.KeyEvent;

import com.velrelix.grade.stu.config.DzqcStu;
import com.velrelix.grade.stu.http.Urls;
import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.UserLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts on the login screen; picking a school and logging in. */
public class LoginTest extends AppTestBase {

    @Test
    public void startShowsLoginScreenWithDisabledButton() {
        UserLogin login = open(UserLogin.class);
        assertTrue(RuntimeEnvironment.getApplication() instanceof DzqcStu);
        assertEquals("登录", text(login, R.id.tvHeadInfo));
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void loginWithSchoolOpensMainScreen() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        // Once logged in with a school, the root URL is the local server.
        assertEquals("http://127.0.0.1:8686", Urls.ROOTURL);
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        final UserLogin login = open(UserLogin.class);
        click(login, R.id.select_school_text);
        pickInPopup(0);
        type(login, R.id.et_userName, USER);
        type(login, R.id.et_userPwd, "wrong");
        click(login, R.id.tv_login);
        // Waits until the server's answer turns into the error toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户名或密码错误".equals(toast());
            }
        });
        // A failed login starts no screen.
        assertNull(nextStarted(login));
    }

    @Test
    public void loginWithoutSchoolAsksForOne() {
        UserLogin login = open(UserLogin.class);
        type(login, R.id.et_userName, USER);
        type(login, R.id.et_userPwd, PASSWORD);
        click(login, R.id.tv_login);
        // The missing school is reported at once, with no network wait.
        assertEquals("请先选择学校", toast());
    }

    @Test
    public void backTwiceLeaves() {
        UserLogin login = open(UserLogin.class);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only warns, so the screen stays.
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the main looper's posted work before checking that the second press finished the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }
}
