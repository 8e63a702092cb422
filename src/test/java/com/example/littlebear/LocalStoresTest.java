/*
 * Checks three on-device stores with no server involved: the keyword table behind search history,
 * the notice read flags, and the saved login. The first two tests build a plain Activity only to
 * have a Context. Every value is written and read back through the same store's API, so the
 * assertions depend only on what each store keeps.
 */
package com.example.littlebear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;

import com.example.littlebear.config.BearApplication;
import com.example.littlebear.database.NoticeRecord;
import com.example.littlebear.database.NoticeDao;
import com.example.littlebear.widget.database.DatabaseOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's local stores: search history, notice read flags and the saved login. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    @Test
    public void searchHistoryListsSavedKeywordsAndEmptiesOnDelete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument names the table that the operator reads and writes.
        DatabaseOperator history = new DatabaseOperator(activity, "get_all_keyword");
        for (String keyword : new String[]{"honey", "bread"}) {
            ContentValues values = new ContentValues();
            values.put("keyword", keyword);
            assertTrue(history.insert(values) > 0);
        }
        // A null where clause and arguments, with 0 and 0, return both inserted rows here, in
        // insert order.
        ArrayList<HashMap<String, String>> rows = history.selectListByWhere(null, null, 0, 0);
        assertEquals(2, rows.size());
        assertEquals("honey", rows.get(0).get("keyword"));
        assertEquals("bread", rows.get(1).get("keyword"));

        // The table name is passed again. After it returns true, the same query finds no rows.
        assertTrue(history.deleteAll("get_all_keyword"));
        assertEquals(0, history.selectListByWhere(null, null, 0, 0).size());
    }

    @Test
    public void noticeMarkedReadReadsAsReadAndUnknownOneIsAbsent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeDao dao = new NoticeDao(activity);
        // Both notices start unread and only n1 is marked. n2 stays unread, and an unknown ID
        // gives an empty list rather than null.
        dao.saveNotice(new NoticeRecord("n1", false));
        dao.saveNotice(new NoticeRecord("n2", false));
        dao.markAsRead("n1");

        List<NoticeRecord> first = dao.queryNotices("noticeid", "n1");
        assertEquals(1, first.size());
        assertTrue(first.get(0).isRead());
        assertFalse(dao.queryNotices("noticeid", "n2").get(0).isRead());
        assertTrue(dao.queryNotices("noticeid", "unknown").isEmpty());
    }

    @Test
    public void savedLoginReadsBackAndClearsToEmptyStrings() {
        BearApplication.saveAuthToken("token-1");
        BearApplication.saveTelephoneNumber("13800000000");
        assertEquals("token-1", BearApplication.getAuthToken());
        assertEquals("13800000000", BearApplication.getTelephoneNumber());

        // After clearing, both getters return empty strings rather than null.
        BearApplication.clearCredentials();
        assertEquals("", BearApplication.getAuthToken());
        assertEquals("", BearApplication.getTelephoneNumber());
    }
}
