/*
 * Tests the message tab inside the main screen: rows show each app's name, latest message and
 * unread badge, and the total unread count appears on the main screen's label. The fragment
 * handles context menu items that move a row to the top or delete it, and tapping a row opens the
 * message detail screen for that app.
 */
package com.dalvofen.jianyang.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvofen.jianyang.AppTestBase;
import com.dalvofen.jianyang.MainActivity;
import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.activity.XingePutmsgDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class MessageFragmentTest extends AppTestBase {

    /**
     * Formats a row as name|message|badge, the badge being empty when hidden.
     */
    private static String row(ListView lv, int i) {
        View v = lv.getAdapter().getView(i, null, lv);
        TextView badge = v.findViewById(R.id.unread_msg_number);
        return ((TextView) v.findViewById(R.id.name)).getText() + "|" + ((TextView) v.findViewById(R.id.message)).getText()
                + "|" + (badge.getVisibility() == View.VISIBLE ? badge.getText() : "");
    }

    /**
     * Calls onContextItemSelected directly with a menu item whose menu info carries the given list
     * position, as a long press on that row would.
     */
    private static void menu(MessageFragment f, int id, int position) {
        f.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
    }

    @Test
    public void listsAppsWithUnreadCountsAndHandlesMenuAndTap() {
        signIn("zhangsan");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageFragment f = (MessageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView lv = f.getView().findViewById(R.id.lv_list);
        // Waits for the three rows, then one more second so that later updates, such as the unread
        // counts, have settled.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals("请假|赵六的请假申请待审批|2", row(lv, 0));
        assertEquals("通知公告|期末考试安排|1", row(lv, 1));
        assertEquals("会议室预约|教研室周五已预约|", row(lv, 2));
        // The label shows the total of the badges, 2 + 1 + 0 = 3.
        assertEquals("3", MainActivity.unreadLabel.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.unreadLabel.getVisibility());

        assertEquals(f, shadowOf(lv).getOnCreateContextMenuListener());
        // Moving row 2 to the top gives 会议室预约, 请假, 通知公告; deleting row 1 then removes 请假, leaving
        // two rows.
        menu(f, R.id.paixu_conversation, 2);
        menu(f, R.id.delete_conversation, 1);
        // Idles so that changes posted to the main looper are applied before the adapter is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("会议室预约|教研室周五已预约|", row(lv, 0));
        assertEquals("通知公告|期末考试安排|1", row(lv, 1));

        // Row 1 is now 通知公告, and tapping it opens the detail screen with that app's id, name and
        // message centre URL.
        shadowOf(lv).performItemClick(1);
        Intent next = next(activity, XingePutmsgDetailActivity.class);
        assertEquals("6f0839d5-4154-4efe-ae39-4c1a6485ab51", next.getStringExtra("app_id"));
        assertEquals("通知公告", next.getStringExtra("app_name"));
        assertEquals("http://www.edu-portal.example/SchoolMobile/MessageCenter.html", next.getStringExtra("urlStr"));
    }
}
