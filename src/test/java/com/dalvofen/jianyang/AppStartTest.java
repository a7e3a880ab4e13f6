/*
 * Robolectric test of the app's launch path: MainActivity with empty preferences must hand over to
 * LoginActivity and finish, and the login screen's visible text is printed. When the login.user
 * property is set, the test types the credentials and taps login. It then waits for the request to
 * the API server started by AppTestBase to start MainActivity, waits until the main list has rows
 * and prints that screen. print walks the view tree depth-first and outputs every visible
 * TextView.
 */
package com.dalvofen.jianyang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvofen.jianyang.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: the launcher activity on a fresh install, printing what the screen shows.
 * With -Dlogin.user=NAME -Dlogin.password=PWD it logs in through the login screen and prints the main screen.
 */
public class AppStartTest extends AppTestBase {

    @Test
    public void freshStartShowsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = next(main, LoginActivity.class);
        // With no saved login, MainActivity is expected to finish right after starting login.
        assertTrue(main.isFinishing());
        // Login is built from MainActivity's own intent, so any extras it carried reach the
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print(login);

        String user = System.getProperty("login.user");
        // Without credentials the test ends after printing the login screen.
        if (user == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.et_userName)).setText(user);
        ((EditText) login.findViewById(R.id.et_passWord)).setText(System.getProperty("login.password", ""));
        // Goes through the real click handler, so the password is RSA-encrypted and posted as in
        // the app.
        login.findViewById(R.id.bt_login).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        // The list may be absent or empty until the main screen's own request returns, so both are
        // checked.
        await(() -> home.findViewById(R.id.lv_list) != null
                && ((ViewGroup) home.findViewById(R.id.lv_list)).getChildCount() > 0);
        print(home);
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses instead, so empty inputs still show
            // what they are for.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
