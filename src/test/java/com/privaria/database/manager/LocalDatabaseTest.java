package com.privaria.database.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.tasks.SaveToDBFromSharedPrefTask;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.VeeDB;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void databaseStaysOpenUntilTheLastUserCloses() {
        TestBackend.resetLocalDatabase();
        DatabaseManager manager = DatabaseManager.getInstance(context);
        SQLiteDatabase first = manager.openDatabase();
        assertSame(first, manager.openDatabase());
        manager.closeDatabase();
        assertTrue(first.isOpen());
        manager.closeDatabase();
        assertFalse(first.isOpen());
        assertTrue(manager.openDatabase().isOpen());
        manager.closeDatabase();
    }

    @Test
    public void queuedChannelMessagesMoveIntoTheHistoryInOrder() {
        TestBackend.resetLocalDatabase();
        context.getSharedPreferences("ch1", Context.MODE_PRIVATE).edit()
                .putString("m2", message("m2", "second", 20))
                .putString("m1", message("m1", "first", 10))
                .commit();

        new SaveToDBFromSharedPrefTask("ch1", context).execute();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(VeeDB.getSinkToDBFlag(context, "ch1"));
            }
        });

        SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
        Cursor cursor = db.rawQuery("SELECT message FROM " + ChatHistoryDataSource.TABLE_CHAT_HISTORY
                + " WHERE channel_id = ? ORDER BY _id", new String[] {"ch1"});
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("first", cursor.getString(0));
        cursor.moveToNext();
        assertEquals("second", cursor.getString(0));
        cursor.close();
        DatabaseManager.getInstance(context).closeDatabase();

        assertTrue(context.getSharedPreferences("ch1", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    private static String message(String id, String text, long sortBy) {
        return "{\"channelId\":\"ch1\",\"userId\":\"u2\",\"message_id\":\"" + id + "\",\"message\":\"" + text
                + "\",\"dateTime\":\"2026-12-17 10:00\",\"message_status\":\"SENT\",\"sortBy\":" + sortBy + "}";
    }
}
