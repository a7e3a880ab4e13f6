/*
 * Drives the contacts screens end to end: the department list on the main screen leads to a
 * department's members, and a member leads to a person page whose e-mail and phone taps start mail
 * and dial intents. A second test feeds a picker adapter two user rows and records, through a
 * main-looper handler, the list of checked ids that is sent after each checkbox toggle.
 */
package com.dalvofen.jianyang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvofen.jianyang.activity.ArganazeItemActivity;
import com.dalvofen.jianyang.activity.PersonDetailPage;
import com.dalvofen.jianyang.adapter.PickContactsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactsTest extends AppTestBase {

    /**
     * Builds each row's view from the adapter and reads its label, prefixed by the extra view's
     * text and a space only when that view is visible. A header or index that the adapter hides
     * therefore leaves just the label.
     */
    private List<String> rows(ListView lv, int label, int extra) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView x = (TextView) row.findViewById(extra);
            out.add((x.getVisibility() == View.VISIBLE ? x.getText() + " " : "") + ((TextView) row.findViewById(label)).getText());
        }
        return out;
    }

    @Test
    public void departmentsMembersByLetterAndPersonDetail() {
        // Signs in as zhangsan before the main activity is built, so its department list is loaded
        // for that account.
        signIn("zhangsan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView depts = (ListView) main.findViewById(R.id.arganize_lv);
        // The list is filled asynchronously, so the test waits until the adapter exists before
        // reading any rows.
        await(() -> depts.getAdapter() != null);
        // Each entry is the member count followed by the department name, for example "6 语文教研组",
        // listed in the order the adapter gives.
        assertEquals(Arrays.asList("6 语文教研组", "2 高一(1)班", "1 数学教研组"), rows(depts, R.id.tv_department_name, R.id.tv_user_num));
        depts.performItemClick(null, 0, 0);
        // The click on row 0 must start ArganazeItemActivity; its intent is then used to build
        // that screen.
        Intent toMembers = next(main, ArganazeItemActivity.class);

        ArganazeItemActivity members = Robolectric.buildActivity(ArganazeItemActivity.class, toMembers).setup().get();
        assertEquals("语文教研组", text(members, R.id.tv_name));
        ListView lv = (ListView) members.findViewById(R.id.lv_contacts);
        await(() -> lv.getAdapter() != null);
        // Members are grouped by letter, and the letter shows only on the first row of each group.
        // 张三 and 赵六 both fall under Z, so only 张三 carries the "Z" and 赵六 is read as the bare name.
        assertEquals(Arrays.asList("A Alice", "B Bob", "C 陈晨", "W 王五", "Z 张三", "赵六"), rows(lv, R.id.tv_username, R.id.tv_index));
        // Position 3 is 王五, so the started intent must carry that member's id, u1003, and user
        // type "1".
        lv.performItemClick(null, 3, 3);
        Intent toPerson = shadowOf(members).getNextStartedActivity();
        assertEquals("u1003", toPerson.getStringExtra("userId"));
        assertEquals("1", toPerson.getStringExtra("userType"));

        PersonDetailPage person = Robolectric.buildActivity(PersonDetailPage.class, toPerson).setup().get();
        // The person page loads its details asynchronously, so the test waits until the name has
        // been filled in.
        await(() -> text(person, R.id.tv_userName).equals("王五"));
        assertEquals("13800000003", text(person, R.id.tv_phoneNum));
        // Tapping the e-mail icon must start a SENDTO intent with a mailto: URI built from the
        // member's address.
        person.findViewById(R.id.iv_email).performClick();
        Intent mail = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:wangwu@school.example", mail.getDataString());
        // Tapping the phone number starts an intent whose data is a tel: URI for that number.
        person.findViewById(R.id.tv_phoneNum).performClick();
        assertEquals("tel:13800000003", shadowOf(person).getNextStartedActivity().getDataString());
    }

    @Test
    public void pickContactsHandsCheckedIds() {
        List<List<String>> sent = new ArrayList<>();
        // The handler runs on the main looper, so a message posted by the adapter is only
        // delivered when the test idles that looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the list in each message, so every entry of sent stays as it was when it
                // arrived, even if the same list object is sent again and later changed.
                sent.add(new ArrayList<>((List<String>) msg.obj));
            }
        };
        List<Map<String, String>> list = Arrays.asList(Collections.singletonMap("userId", "u1003"), Collections.singletonMap("userId", "u1004"));
        PickContactsAdapter adapter = new PickContactsAdapter(RuntimeEnvironment.getApplication(), list, handler);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CheckBox first = (CheckBox) adapter.getView(0, null, parent).findViewById(R.id.checkbox);
        CheckBox second = (CheckBox) adapter.getView(1, null, parent).findViewById(R.id.checkbox);
        // Toggles the first box, then the second, then the first again, so the expected checked
        // sets are {u1003}, {u1003, u1004} and {u1004}.
        for (CheckBox cb : Arrays.asList(first, second, first)) {
            cb.toggle();
            // Idling after each toggle delivers that toggle's message before the next one, keeping
            // one recorded list per toggle in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(Arrays.asList("u1003"), Arrays.asList("u1003", "u1004"), Arrays.asList("u1004")), sent);
    }
}
