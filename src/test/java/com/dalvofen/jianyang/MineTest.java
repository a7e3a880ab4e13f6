/*
 * Exercises the "mine" area as zhangsan: the tab shows name and account and opens the albums, and
 * the account page shows profile fields and uploads a picked avatar. Albums can be created with a
 * visibility chosen on a picker screen, logging out clears settings and sends an unregister
 * broadcast, and a password change goes through only with the right old password. Results from
 * picker screens are passed back by hand with receiveResult, and the server-side state is checked
 * through SchoolApiServer.
 */
package com.dalvofen.jianyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvofen.jianyang.activity.LoginActivity;
import com.dalvofen.jianyang.activity.MyAccountActivity;
import com.dalvofen.jianyang.activity.NewPhotosActivity;
import com.dalvofen.jianyang.activity.PhotosActivity;
import com.dalvofen.jianyang.activity.PickerTitletypeActivity;
import com.dalvofen.jianyang.activity.SystemSetActivity;
import com.dalvofen.jianyang.activity.UpdatePwdActivity;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import schoolapi.SchoolApiServer;

public class MineTest extends AppTestBase {

    /**
     * Runs before each test, so every screen below starts signed in as zhangsan.
     */
    @Before
    public void signedIn() {
        signIn("zhangsan");
    }

    /**
     * Builds, starts and returns an activity; a null intent is passed for screens that need no
     * extras.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void mineTabShowsUserAndOpensAlbums() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.ll_mine).performClick();
        // The mine page is created when its tab is selected, so the test waits for its albums row
        // to appear.
        await(() -> main.findViewById(R.id.rl_photos) != null);
        assertEquals("张三", text(main, R.id.tv_account_name));
        assertEquals("账号：zhangsan", text(main, R.id.tv_userId));
        main.findViewById(R.id.rl_photos).performClick();
        assertEquals("u1001", next(main, PhotosActivity.class).getStringExtra("userId"));
    }

    @Test
    public void accountShowsInfoAndUploadsPickedAvatar() throws Exception {
        MyAccountActivity a = start(MyAccountActivity.class, null);
        // Profile fields arrive asynchronously; a non-empty department field shows the load has
        // finished.
        await(() -> text(a, R.id.tv_class).length() > 0);
        assertEquals("张三", text(a, R.id.tv_name));
        assertEquals("部门", text(a, R.id.tv_zhiwei));
        assertEquals("语文教研组", text(a, R.id.tv_class));

        a.findViewById(R.id.rl_touxiang).performClick();
        // Tapping the avatar starts the image selector for a result, and that request intent is
        // reused when the result is delivered.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Writes a real 8x6 solid red PNG to the public Pictures folder, so the upload sends
        // decodable image bytes.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.png");
        file.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file.getPath());
        // The selector hands back the chosen paths as a string list under "select_result".
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        SharedPreferences settings = a.getSharedPreferences("settings", 0);
        // A successful upload stores the local file path as portraitUrl in settings, which the
        // test waits for.
        await(() -> file.getPath().equals(settings.getString("portraitUrl", "")));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // Downloads the portrait the server now reports and decodes it, checking that the width is
        // still 8 and that the centre pixel (4, 3) is strongly red.
        byte[] served = new URL(SchoolApiServer.user("zhangsan").getString("PortraitUrl")).openStream().readAllBytes();
        Bitmap got = BitmapFactory.decodeByteArray(served, 0, served.length);
        assertEquals(8, got.getWidth());
        assertTrue(Color.red(got.getPixel(4, 3)) > 200 && Color.green(got.getPixel(4, 3)) < 50);

        System.setProperty("http.proxyPort", "1"); // the upload can't reach the server
        a.findViewById(R.id.rl_touxiang).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // The second upload can't connect, so the test waits for the failure toast rather than the
        // success one.
        await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void albumWithPickedVisibilityIsCreatedAndListed() throws Exception {
        PhotosActivity photos = start(PhotosActivity.class, null);
        photos.findViewById(R.id.bt_newPhotos).performClick();
        NewPhotosActivity n = start(NewPhotosActivity.class, next(photos, NewPhotosActivity.class));
        // Creating with an empty title must be refused with a toast before any request is made.
        n.findViewById(R.id.bt_newCreatPhoto).performClick();
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());

        n.findViewById(R.id.rl_limit_type).performClick();
        ShadowActivity.IntentForResult req = shadowOf(n).getNextStartedActivityForResult();
        PickerTitletypeActivity picker = start(PickerTitletypeActivity.class, req.intent);
        assertEquals("相册权限", text(picker, R.id.tv_name));
        picker.findViewById(R.id.tv_type2).performClick();
        // Passes the picker's result code and intent back to the album screen, standing in for the
        // system delivering that result.
        shadowOf(n).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Choosing the second option on the picker shows "个人私有" as the album's visibility.
        assertEquals("个人私有", text(n, R.id.tv_limit));

        ((TextView) n.findViewById(R.id.et_title)).setText("春游");
        n.findViewById(R.id.bt_newCreatPhoto).performClick();
        // A successful create finishes the screen and then opens the album list.
        await(n::isFinishing);
        ListView list = start(PhotosActivity.class, next(n, PhotosActivity.class)).findViewById(R.id.lv_photos);
        // The account already has one album, so a count of 2 means the new one has arrived, at
        // position 1.
        await(() -> list.getCount() == 2);
        assertEquals("春游", list.getItemAtPosition(1));
        JSONObject album = SchoolApiServer.user("zhangsan").getJSONArray("albums").getJSONObject(1);
        assertEquals("春游", album.getString("AlbumName"));
        // The private visibility reaches the server as IsShare "0".
        assertEquals("0", album.getString("IsShare"));
    }

    @Test
    public void logOutClearsSettingsEndsMainAndOpensLogin() {
        MainActivity main = start(MainActivity.class, null);
        // The main activity is built first, so the test can check that logging out from settings
        // finishes it as well.
        SystemSetActivity set = start(SystemSetActivity.class, null);
        set.findViewById(R.id.rl_exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(main::isFinishing);
        // After logout the "settings" preferences must hold no entries at all.
        assertTrue(set.getSharedPreferences("settings", 0).getAll().isEmpty());
        next(set, LoginActivity.class);
        assertTrue(set.isFinishing());
        List<Intent> sent = shadowOf(set.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked; its "type" extra must be "unregister".
        assertEquals("unregister", sent.get(sent.size() - 1).getStringExtra("type"));
    }

    @Test
    public void passwordChangeNeedsRightOldPassword() throws Exception {
        UpdatePwdActivity u = start(UpdatePwdActivity.class, null);
        // An empty old password is refused at once with a toast.
        u.findViewById(R.id.rl_commit).performClick();
        assertEquals("原密码不能为空！！", ShadowToast.getTextOfLatestToast());

        ((TextView) u.findViewById(R.id.old_pwd)).setText("654321");
        ((TextView) u.findViewById(R.id.new_pwd)).setText("abc123");
        ((TextView) u.findViewById(R.id.confim_pwd)).setText("abc123");
        u.findViewById(R.id.rl_commit).performClick();
        // A wrong old password is rejected by the server, and the stored password stays 123456.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", SchoolApiServer.user("zhangsan").getString("PassWord"));

        ((TextView) u.findViewById(R.id.old_pwd)).setText("123456");
        ((TextView) u.findViewById(R.id.confim_pwd)).setText("abc12");
        // The mismatch is caught on the device; the toast is checked without waiting because no
        // request is involved.
        u.findViewById(R.id.rl_commit).performClick();
        assertEquals("两次输入的密码不一致！！", ShadowToast.getTextOfLatestToast());
        ((TextView) u.findViewById(R.id.confim_pwd)).setText("abc123");
        u.findViewById(R.id.rl_commit).performClick();
        await(() -> "返回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc123", SchoolApiServer.user("zhangsan").getString("PassWord"));
    }
}
