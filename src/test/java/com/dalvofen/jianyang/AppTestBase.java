package com.dalvofen.jianyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolapi.SchoolApiServer;

/** Starts the school API stand-in for every test; signs a user in; waits for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startApi() {
        SchoolApiServer.start();
    }

    /** Saves the "settings" a login of this data-file user saves. */
    protected void signIn(String userName) {
        JSONObject u = SchoolApiServer.user(userName);
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putString("loginStatus", "1").putString("userName", userName)
                .putString("userId", u.optString("UserId")).putString("userType", u.optString("UserType"))
                .putString("displayName", u.optString("DisplayName")).putString("schoolId", u.optString("SchoolId"))
                .putString("schoolName", u.optString("SchoolName")).putString("portraitUrl", u.optString("PortraitUrl"))
                .commit();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity's next started intent, which must open the expected screen. */
    protected static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
