/*
 * Tests ConversationDB through its singleton for the Robolectric application. Two rows are
 * inserted, one is pinned and then unpinned with update_isTop, rows are looked up with
 * selectSingle, one row is changed with update and another is removed with delete. After each
 * step, names() turns the returned cursor into a comma-joined list of mailbox names.
 */
package com.dalvofen.jianyang.mydb;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.dalvofen.jianyang.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ConversationDBTest extends AppTestBase {

    /**
     * Reads MAILBOX_NAME from every remaining row, then closes the cursor, so a cursor passed in
     * can't be read again. An empty cursor gives "", and two rows give a string such as "Bob,王五,"
     * with a trailing comma.
     */
    private static String names(Cursor c) {
        StringBuilder s = new StringBuilder();
        while (c.moveToNext()) s.append(c.getString(c.getColumnIndex(ConversationDB.MAILBOX_NAME))).append(',');
        c.close();
        return s.toString();
    }

    @Test
    public void storesSearchesPinsAndDeletes() {
        ConversationDB db = ConversationDB.getInstance(RuntimeEnvironment.getApplication());
        db.insert("王五", "u1003", "你好", "09:00", null, "1", 0);
        long bob = db.insert("Bob", "u1005", "hi", "09:05", null, "2", 0);
        db.update_isTop("u1005", "true");
        // While u1005 is pinned, Bob comes ahead of 王五 even though 王五 was inserted first. After
        // unpinning, the order goes back to 王五,Bob.
        assertEquals("Bob,王五,", names(db.selectType()));
        db.update_isTop("u1005", "false");
        assertEquals("王五,Bob,", names(db.selectType()));
        assertEquals("王五,", names(db.selectSingle("五")));
        db.update("u1003", "王五五", "再见", "10:00", null, "0");
        assertEquals("王五五,", names(db.selectSingle("五五")));
        // insert returned Bob's row id, which delete takes as an int.
        db.delete((int) bob);
        assertEquals("王五五,", names(db.select()));
    }
}
