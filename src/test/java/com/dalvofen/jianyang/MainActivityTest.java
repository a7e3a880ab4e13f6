/*
 * Checks the main screen: at start-up it registers for push with the user id, and push
 * notifications are shown in a style that can't be swiped away. The bottom tabs and the pager stay
 * in step, with the selected tab's text coloured. A served version newer than the installed one
 * brings up an update dialog that opens a download link, versions being compared segment by
 * segment. Pressing back once shows a toast, and pressing it a second time finishes the activity.
 */
package com.dalvofen.jianyang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsSwitchPagesAndColours() {
        signIn("zhangsan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "u1001".equals(i.getStringExtra("account")))); // push registered with the user id
        XGPushStandIn.showNotification(main, 7, "通知", "明天开会", "{}"); // shown in the style the app set
        Notification shown = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(7);
        // Masks the flags so the check passes whenever FLAG_NO_CLEAR is set, whatever other flags
        // the notification carries.
        assertEquals(Notification.FLAG_NO_CLEAR, shown.flags & Notification.FLAG_NO_CLEAR);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The selected-tab colour, read from resources, against which every tab text is compared.
        int selected = main.getResources().getColor(R.color.select_text_color);

        // The contacts tab maps to page 2, and only its label should take the selected colour.
        main.findViewById(R.id.ll_contact).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, ((TextView) main.findViewById(R.id.tv_main_contact)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) main.findViewById(R.id.tv_main_msg)).getCurrentTextColor());

        pager.setCurrentItem(3); // a swipe selects the page the same way
        assertEquals(selected, ((TextView) main.findViewById(R.id.iv_main_mine)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) main.findViewById(R.id.iv_main_contact)).getCurrentTextColor());
    }

    @Test
    public void newerServedVersionOffersUpdate() {
        // With lisi signed in, the served version is newer than the installed one, so an update
        // dialog appears after start-up.
        signIn("lisi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog must lead to an ACTION_VIEW intent with an http link, which the
        // test awaits because it may be started asynchronously.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().startsWith("http"));
    }

    @Test
    public void versionsCompareSegmentBySegment() {
        signIn("lisi");
        // Lowers the installed version name before start-up, so the comparison runs against 1.0.9.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.9";
        Robolectric.buildActivity(MainActivity.class).setup(); // served 1.1 is newer than 1.0.9
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void backTwiceExits() {
        signIn("lisi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the first back press the activity is still running and the toast asks for a second
        // press.
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
