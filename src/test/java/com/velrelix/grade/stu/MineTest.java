/*
 * Tests the mine tab: the profile texts and about screen, cache clearing with a size prompt, the
 * update check, and signing out through the confirm dialog. It also tests changing the avatar by
 * camera or gallery through the crop screen and upload, and the size text of DataCleanUtils. For
 * the avatar, pickPhoto opens the media popup, answers the camera or gallery request and returns
 * the crop request; cropped answers that request with a 150×150 bitmap and returns the upload's
 * progress dialog. MediaScanner is registered under the "media" authority for the camera tests, so
 * the content-address call gets an answer. get reads a URL's bytes so the uploaded avatar can be
 * compared with the saved file.
 */
package com.velrelix.grade.stu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrelix.grade.stu.config.Constants;
import com.velrelix.grade.stu.config.UserInfoKeeper;
import com.velrelix.grade.stu.ui.MainActivity;
import com.velrelix.grade.stu.ui.UserLogin;
import com.velrelix.grade.stu.ui.mine.AboutUsActivity;
import com.velrelix.grade.stu.utils.DataCleanUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab (profile, about, cache, update check, sign out) and changing the avatar. */
public class MineTest extends AppTestBase {

    private MainActivity mineTab() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        click(main, R.id.item_mine);
        // Lets the tab switch and its loading finish before any view is read.
        settle();
        return main;
    }

    /** The mine tab's confirm dialog: checks its message and presses its confirm button. */
    private static void confirm(String message) {
        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_MessageContent)).getText().toString());
        d.findViewById(R.id.tvConfirm).performClick();
        // Runs the work the confirm button posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineShowsProfileAndAbout() throws Exception {
        MainActivity main = mineTab();
        assertEquals("张三(学生)", text(main, R.id.tv_userName));
        assertEquals("计算机1班", text(main, R.id.tvUserAds));
        assertEquals("1.0", text(main, R.id.current_version));
        click(main, R.id.rl_MyReport);
        assertEquals("当前版本：1.0", text(follow(main, AboutUsActivity.class), R.id.tvAppNo));
    }

    @Test
    public void clearCacheAsksWithSizeThenCleans() throws Exception {
        MainActivity main = mineTab();
        File cached = new File(main.getCacheDir(), "page.bin");
        // A 3000-byte file makes the size non-zero and large enough to be shown in KB.
        Files.write(cached.toPath(), new byte[3000]);
        click(main, R.id.rl_setting);
        // The size is computed the same way the dialog computes it; the regex also allows MB,
        // since other cached files add to the total.
        String size = DataCleanUtils.getTotalCacheSize(main);
        assertTrue(size, size.matches("[0-9.]+(KB|MB)"));
        confirm("您要清除的缓存为" + size);
        assertEquals("缓存清理完毕!", toast());
        assertFalse(cached.exists());
        // Once everything is cleared, the size text is empty, and the "clean system" toast shows
        // instead of a dialog.
        click(main, R.id.rl_setting);
        assertEquals("你的系统很干净没有缓存！", toast());
    }

    @Test
    public void checkUpdateShowsDialogOrUpToDate() throws Exception {
        MainActivity main = mineTab();
        // The dialog shown on opening is kept, so the one from the button can be told apart from
        // it.
        AlertDialog onOpen = ShadowAlertDialog.getLatestAlertDialog();
        click(main, R.id.rl_chk_update);
        settle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(onOpen, update);
        assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
        // Setting the installed version name to the server's 1.1 makes the next check report that
        // the app is up to date.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
        click(main, R.id.rl_chk_update);
        settle();
        assertEquals("已是最新版本", toast());
        // No new dialog was shown for the up-to-date case.
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void signOutCancelStaysThenConfirmGoesToLogin() throws Exception {
        MainActivity main = mineTab();
        String token = UserInfoKeeper.getToken(main);
        click(main, R.id.rl_sign_out);
        Dialog ask = latestDialog();
        // Cancel closes the dialog, starts nothing and keeps the token.
        ask.findViewById(R.id.tvCancer).performClick();
        assertFalse(ask.isShowing());
        assertNull(nextStarted(main));
        assertEquals(token, UserInfoKeeper.getToken(main));
        click(main, R.id.rl_sign_out);
        confirm("确认要退出应用吗");
        Intent next = nextStarted(main);
        // A null intent is mapped to null, so a missing start fails the assertion instead of
        // throwing.
        assertEquals(UserLogin.class.getName(), next == null ? null : next.getComponent().getClassName());
        // Signing out empties the token and finishes the main screen.
        assertEquals("", UserInfoKeeper.getToken(main));
        assertTrue(main.isFinishing());
    }

    /** Picks a photo in the mine tab's media popup (camera or gallery row); returns the crop screen's request. */
    private static Intent pickPhoto(MainActivity main, int row, Intent result) {
        // The avatar row opens a popup whose rows choose between the camera and the gallery.
        click(main, R.id.rl_myCourse);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(row).performClick();
        // Clicking a row dismisses the popup.
        assertFalse(popup.isShowing());
        ShadowActivity screen = shadowOf(main);
        // Answers the camera or gallery request with RESULT_OK and the given data. The app must
        // then start a crop request.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        return crop;
    }

    /** Answers the crop request with a square the way the crop screen does; returns the upload's progress dialog. */
    private static Dialog cropped(MainActivity main, Intent crop) {
        Bitmap square = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        // The crop answer carries the cropped bitmap as the "data" extra.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        Dialog progress = latestDialog();
        assertTrue(progress.isShowing());
        // The upload's progress dialog is recognised by its progress bar.
        assertNotNull(progress.findViewById(R.id.quick_start_image_upload_progressbar));
        return progress;
    }

    @Test
    public void changeAvatarFromGalleryUploadsAndSaves() throws Exception {
        MainActivity main = mineTab();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Intent crop = pickPhoto(main, R.id.tvPhotos, new Intent().setData(photo));
        // The gallery image's address is passed to the crop request unchanged.
        assertEquals(photo, crop.getData());
        File dir = new File(Constants.userIcon);
        // The avatar directory is emptied, so exactly one file is in it after the upload.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Dialog progress = cropped(main, crop);
        waitFor(() -> "头像修改成功".equals(toast()));
        assertFalse(progress.isShowing());
        ImageView avatarView = (ImageView) main.findViewById(R.id.img_userPic);
        // The displayed avatar is the 150-pixel-wide cropped bitmap.
        assertEquals(150, ((BitmapDrawable) avatarView.getDrawable()).getBitmap().getWidth());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        String base = "http://127.0.0.1:8686";
        String avatar = new JSONObject(new String(get(base + "/school_erp/User/myBaseData?token="
                + UserInfoKeeper.getToken(main)), "UTF-8")).getJSONObject("user").getString("avatar");
        assertTrue(avatar, avatar.startsWith(base + "/files/"));
        // The file downloaded from that address has the same bytes as the copy saved on the
        // device.
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), get(avatar));
    }

    /** The device's media scanner, which Android asks for a content address of the camera's output file. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returns the same content address whatever method or path is asked for.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        /**
         * onCreate returns true so the provider can be used; the other operations give empty
         * results.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraShotGoesToCrop() throws Exception {
        // Registers the provider under the "media" authority before the screen opens.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        MainActivity main = mineTab();
        // The camera request is answered with an empty intent. The crop request's data is the file
        // the app chose for the shot, which must exist in the avatar directory.
        File shot = new File(pickPhoto(main, R.id.tvCamera, new Intent()).getData().getPath());
        assertTrue(shot.exists());
        assertEquals(new File(Constants.userIcon), shot.getParentFile());
    }

    @Test
    public void cameraShotGoesToCropAfterScreenIsRecreated() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        login(USER, PASSWORD);
        // A second MainActivity is built through a controller so that it can be recreated. The
        // login before it stores the session the screen needs.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        click(screen.get(), R.id.item_mine);
        settle();
        click(screen.get(), R.id.rl_myCourse);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvCamera).performClick();
        // Keeps the request code of the camera launch, to answer it on the new instance.
        int request = shadowOf(screen.get()).getNextStartedActivityForResult().requestCode;
        MainActivity again = screen.recreate().get();
        // Delivers the camera result to the recreated screen. The crop file existing shows that
        // the shot's path survived the recreation.
        shadowOf(again).callOnActivityResult(request, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(again).getNextStartedActivityForResult().intent;
        assertTrue(new File(crop.getData().getPath()).exists());
    }

    @Test
    public void cameraIsNotStartedWithoutStorage() throws Exception {
        MainActivity main = mineTab();
        File dir = new File(Constants.userIcon);
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // Replaces the avatar directory with a plain file, so the directory can't be used for the
        // shot.
        dir.delete();
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        // Drains any queued started-for-result intents, so the null check below sees only the
        // camera click.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
        try {
            click(main, R.id.rl_myCourse);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.tvCamera).performClick();
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        } finally {
            // Removes the plain file, so later tests can create the directory again.
            dir.delete();
        }
    }

    @Test
    public void expiredLoginFailsUploadToken() throws Exception {
        MainActivity main = mineTab();
        Intent crop = pickPhoto(main, R.id.tvPhotos, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The token is replaced only after the crop request is set up, so it is the upload's token
        // request that fails.
        UserInfoKeeper.keepToken(main, "expired");
        Dialog progress = cropped(main, crop);
        waitFor(() -> "获取token失败".equals(toast()));
        settle();
        // The progress dialog is closed after the failure, too.
        assertFalse(progress.isShowing());
    }

    @Test
    public void cacheSizeText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With nothing cached, the size text is empty.
        assertEquals("", DataCleanUtils.getTotalCacheSize(app));
        Files.write(new File(app.getCacheDir(), "a").toPath(), new byte[100]);
        assertEquals("100B", DataCleanUtils.getTotalCacheSize(app));
        File sub = new File(app.getExternalCacheDir(), "img");
        sub.mkdirs();
        Files.write(new File(sub, "b").toPath(), new byte[1948]);
        // The internal and external cache directories are summed, including subdirectories: 100 +
        // 1948 = 2048 bytes, which is 2KB.
        assertEquals("2KB", DataCleanUtils.getTotalCacheSize(app));
        Files.write(new File(sub, "c").toPath(), new byte[1024 * 1024]);
        // Adding 1048576 bytes gives 1050624 in all, shown as 1MB.
        assertEquals("1MB", DataCleanUtils.getTotalCacheSize(app));
        DataCleanUtils.clearAllCache(app);
        assertEquals("", DataCleanUtils.getTotalCacheSize(app));
        // Clearing deletes the files but leaves the directories in place.
        assertTrue(sub.isDirectory());
    }

    private static byte[] get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read returns -1 at the end of the stream; with a 4096-byte buffer, a read
        // never returns 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
