/*
 * Drives the login screen, the first-login activation screen and the password screen against the
 * local school server, the way a user would. Each test opens a screen, types into its fields and
 * clicks. It then waits on the main looper for the server's toast or for the screen to finish, and
 * follows the intent that screen started. The private helpers chain these steps so that each
 * successful path ends by proving the new credentials open the main screen.
 */
package com.velrelix.grade.stu;

import android.app.Activity;

import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.UserFristLogin;
import com.velrelix.grade.stu.ui.UserLogin;
import com.velrelix.grade.stu.ui.mine.UpdataPassActivity;

import org.junit.Test;

import java.time.Duration;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activation, forgotten and changed password, expired login. */
public class AccountTest extends AppTestBase {

    /**
     * Opens the school popup and confirms its first row. The first-login screen refuses to log in
     * until a school is chosen, as the empty-field test shows.
     */
    private static void pickSchool(Activity a) {
        click(a, R.id.select_school_text);
        pickInPopup(0);
    }

    /**
     * Only the latest toast is compared, so a toast with the same text shown earlier in the test
     * ends the wait at once.
     */
    private static void waitForToast(final String wanted) throws Exception {
        waitFor(() -> wanted.equals(toast()));
    }

    /**
     * A screen finishes itself once the server accepts the request, so finishing is the success
     * signal here.
     */
    private static void waitForFinish(final Activity a) throws Exception {
        waitFor(() -> a.isFinishing());
    }

    /** Logs in on the given login screen: the main screen follows, or the refusal is shown. */
    private static void loginOn(UserLogin login, String user, String password, String refusal)
            throws Exception {
        pickSchool(login);
        type(login, R.id.et_userName, user);
        type(login, R.id.et_userPwd, password);
        click(login, R.id.tv_login);
        // On a refusal the login screen stays open, which lets the caller retype and try again on
        // the same screen.
        if (refusal != null) {
            waitForToast(refusal);
            return;
        }
        waitForFinish(login);
        follow(login, MainActivity.class);
    }

    @Test
    public void firstLoginActivatesAndOpensMainScreen() throws Exception {
        UserLogin login = open(UserLogin.class);
        click(login, R.id.tv_first_login);
        UserFristLogin first = follow(login, UserFristLogin.class);
        pickSchool(first);
        type(first, R.id.first_login_userName, "13800000002");
        click(first, R.id.send_code_text);
        waitForToast("验证码已发送");
        // The countdown may have ticked once before it is read, so both 60 and 59 seconds are
        // accepted.
        assertTrue(text(first, R.id.send_code_text).matches("(60|59)\\(S\\)"));
        assertFalse(first.findViewById(R.id.send_code_text).isEnabled());
        // Advancing 61 seconds of looper time runs the 60-second countdown past zero, which
        // re-enables the button.
        shadowOf(first.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(first, R.id.send_code_text));
        assertTrue(first.findViewById(R.id.send_code_text).isEnabled());
        // A wrong code must be refused with its toast and must also close the loading dialog.
        type(first, R.id.first_login_codenum, "wrong");
        type(first, R.id.first_login_pass, "newpass");
        click(first, R.id.first_login);
        waitForToast("验证码错误");
        assertFalse(latestDialog().isShowing());
        // The server records the last code it sent to each phone, so the real code can be typed
        // here.
        type(first, R.id.first_login_codenum, server.lastSmsTo("13800000002"));
        click(first, R.id.first_login);
        waitForFinish(first);
        assertFalse(follow(first, MainActivity.class).isFinishing());
        assertEquals("激活成功", toast());
        // The activated account then logs in by its student number with the password chosen above.
        loginOn(open(UserLogin.class), "20180102", "newpass", null);
    }

    @Test
    public void firstLoginNamesEachEmptyField() {
        UserFristLogin first = open(UserFristLogin.class);
        click(first, R.id.send_code_text);
        assertEquals("手机号不能为空！！！", toast());
        click(first, R.id.first_login);
        assertEquals("请先选择学校", toast());
        pickSchool(first);
        click(first, R.id.first_login);
        assertEquals("手机号不能为空！！！", toast());
        type(first, R.id.first_login_userName, "13800000002");
        click(first, R.id.first_login);
        assertEquals("验证码不能为空！！！", toast());
        type(first, R.id.first_login_codenum, "123456");
        click(first, R.id.first_login);
        assertEquals("密码不能为空！！！", toast());
        // Each refusal happens before any request is made: no screen was started and no loading
        // dialog was created.
        assertTrue(nextStarted(first) == null && latestDialog() == null);
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() throws Exception {
        UserLogin login = open(UserLogin.class);
        pickSchool(login);
        click(login, R.id.tv_forgetPwd);
        UpdataPassActivity forgot = follow(login, UpdataPassActivity.class);
        assertEquals("找回密码", text(forgot, R.id.titleText));
        type(forgot, R.id.edit_phone, "13800000001");
        click(forgot, R.id.get_code_text);
        waitForToast("验证码已发送");
        // On the forgot-password screen the field with this id takes the texted code, and the next
        // field takes the new password.
        type(forgot, R.id.edit_newPwd, server.lastSmsTo("13800000001"));
        type(forgot, R.id.edit_reNewPwd, "654321");
        click(forgot, R.id.tvUpdPwd);
        waitForFinish(forgot);
        assertEquals("密码已重置，请重新登录", toast());
        loginOn(follow(forgot, UserLogin.class), USER, "654321", null);
    }

    @Test
    public void changePasswordFromMineTabReturnsToLogin() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        click(main, R.id.item_mine);
        settle();
        // This row of the mine tab opens the password screen in change mode; the settle() call
        // above lets the tab's own requests finish first.
        click(main, R.id.rl_myHistory);
        UpdataPassActivity change = follow(main, UpdataPassActivity.class);
        assertEquals("修改密码", text(change, R.id.titleText));
        // In change mode the first field takes the current password and the second takes the new
        // one.
        type(change, R.id.edit_newPwd, PASSWORD);
        type(change, R.id.edit_reNewPwd, "abc789");
        click(change, R.id.tvUpdPwd);
        waitForFinish(change);
        assertEquals("密码修改成功，请重新登录", toast());
        UserLogin login = follow(change, UserLogin.class);
        // The old password must now be refused, which leaves the login screen open for the retry
        // below.
        loginOn(login, USER, PASSWORD, "用户名或密码错误");
        type(login, R.id.et_userPwd, "abc789");
        click(login, R.id.tv_login);
        waitForFinish(login);
        follow(login, MainActivity.class);
    }

    @Test
    public void expiredLoginSendsBackToLoginScreen() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        // A new server on the same port is expected to reject the session the app still holds, so
        // the next request sends the user back to login.
        server.stop();
        server = SchoolServer.start(8686);
        click(main, R.id.item_mine);
        waitForToast("请重新登陆！");
        assertTrue(main.isFinishing());
        follow(main, UserLogin.class);
    }
}
