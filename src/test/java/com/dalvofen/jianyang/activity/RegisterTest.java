/*
 * Walks through registration: choosing an identity from a popup, submitting and skipping the
 * profile step to the main screen. It also fills the profile's address through a three-level
 * region list and its birthday through a date dialog.
 */
package com.dalvofen.jianyang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dalvofen.jianyang.AppTestBase;
import com.dalvofen.jianyang.MainActivity;
import com.dalvofen.jianyang.R;
import com.dalvofen.jianyang.address.RegionSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTestBase {

    /**
     * Clicks the first row whose item equals name, and fails if none matches.
     */
    private static void pick(ListView lv, String name) {
        for (int i = 0; i < lv.getCount(); i++) {
            if (name.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void pickIdentityRegisterThenSkipToMain() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.rl_IDNum).performClick();
        // The popup is reached through the activity's field; tapping the teacher row shows "教师"
        // and stores the code "1".
        reg.popupWindow.getContentView().findViewById(R.id.rl_teacher).performClick();
        assertEquals("教师", text(reg, R.id.tv_id_card));
        assertEquals("1", reg.id_card);
        // Choosing an identity must also dismiss the popup.
        assertFalse(reg.popupWindow.isShowing());
        reg.findViewById(R.id.bt_register).performClick();
        Intent next = next(reg, RegisterSussesActivity.class);

        RegisterSussesActivity profile = Robolectric.buildActivity(RegisterSussesActivity.class, next).setup().get();
        profile.findViewById(R.id.bt_skip).performClick();
        next(profile, MainActivity.class);
    }

    @Test
    public void regionPickFillsAddress() {
        RegisterSussesActivity profile = Robolectric.buildActivity(RegisterSussesActivity.class).setup().get();
        profile.findViewById(R.id.rl_address).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        RegionSelectActivity region = Robolectric.buildActivity(RegionSelectActivity.class, started).setup().get();
        ListView lv = region.findViewById(R.id.lv_region);
        // The same list is redrawn at each level, so the three picks go from province to city to
        // district in order.
        pick(lv, "四川省");
        pick(lv, "成都市");
        pick(lv, "简阳市");
        // After the last level the region screen sets result code 200, which is passed back to the
        // profile with its data.
        assertEquals(200, shadowOf(region).getResultCode());
        shadowOf(profile).receiveResult(started, 200, shadowOf(region).getResultIntent());
        // The three chosen names are joined with single spaces.
        assertEquals("四川省 成都市 简阳市", text(profile, R.id.tv_address));
    }

    @Test
    public void birthdayPickSetsText() {
        RegisterSussesActivity profile = Robolectric.buildActivity(RegisterSussesActivity.class).setup().get();
        profile.findViewById(R.id.rl_Birthday).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the text becomes "1990/3/5".
        d.updateDate(1990, 2, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the date callback has run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990/3/5", text(profile, R.id.tv_birthday));
    }
}
