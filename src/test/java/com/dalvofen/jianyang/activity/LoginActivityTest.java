/*
 * Tests the login screen: a correct login stores the account's profile in "settings" and opens the
 * main screen. A wrong password shows the server's message and stores nothing. An empty field is
 * refused on the device without any request, and the register link opens registration.
 */
package com.dalvofen.jianyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.dalvofen.jianyang.AppTestBase;
import com.dalvofen.jianyang.MainActivity;
import com.dalvofen.jianyang.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import schoolapi.SchoolApiServer;

public class LoginActivityTest extends AppTestBase {

    /**
     * Builds a fresh login screen, fills both fields and presses login, then returns the activity
     * without waiting for any response.
     */
    private LoginActivity login(String name, String pwd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_userName)).setText(name);
        ((EditText) a.findViewById(R.id.et_passWord)).setText(pwd);
        a.findViewById(R.id.bt_login).performClick();
        return a;
    }

    private SharedPreferences settings(LoginActivity a) {
        return a.getSharedPreferences("settings", 0);
    }

    @Test
    public void goodLoginSavesSettingsAndOpensMain() throws Exception {
        LoginActivity a = login("zhangsan", "123456");
        // Login works asynchronously; the screen finishing marks that it has completed.
        await(a::isFinishing);
        JSONObject u = SchoolApiServer.user("zhangsan");
        SharedPreferences s = settings(a);
        assertEquals("1", s.getString("loginStatus", ""));
        assertEquals("zhangsan", s.getString("userName", ""));
        for (String k : new String[] {"UserId", "UserType", "DisplayName", "SchoolId", "SchoolName", "PortraitUrl"}) {
            // Each server key is stored under the same name with a lower-case first letter, for
            // example UserId becomes userId.
            assertEquals(u.getString(k), s.getString(Character.toLowerCase(k.charAt(0)) + k.substring(1), null));
        }
        next(a, MainActivity.class);

        // A new login screen is built to check the register link apart from the finished one.
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_register).performClick();
        next(a, RegisterActivity.class);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity a = login("zhangsan", "12345");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(settings(a).contains("loginStatus"));
    }

    @Test
    public void emptyFieldToastsWithoutRequest() {
        LoginActivity a = login("", "123456");
        assertEquals("用户名不能为空！！", ShadowToast.getTextOfLatestToast());
        // A password of a single space is refused as empty, as if the input were trimmed.
        login("zhangsan", " ");
        assertEquals("密码不能为空！！", ShadowToast.getTextOfLatestToast());
        // Waits half a second so that a request, had one been sent, could show a third toast; only
        // the two validation toasts may have appeared.
        long until = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > until);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(settings(a).contains("loginStatus"));
    }
}
