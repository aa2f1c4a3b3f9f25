package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.privaria.database.manager.DatabaseManager;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.PairDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * The device side of pushes and chat: pushes as the host delivers them (a c2dm RECEIVE broadcast with the extras the
 * server sends), the notifications shown, and the local chat database.
 */
public final class Device {

    private Device() {
    }

    public static void push(String action, String... extras) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(app().getPackageName());
        intent.putExtra("vee_action", action);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pushes a new pair (PAIR, channel id = user id) and waits for its notification. */
    public static void pair(String userId, String name, String picture) {
        push("PAIR", "user_id", userId, "user_fullname", name, "user_location", "Campus",
                "user_profile_pic", picture, "channel_id", userId);
        awaitNotification(userId);
    }

    public static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Waits until the notification with this tag (and id 1, as every chat and push notification has) is shown. */
    public static Notification awaitNotification(final String tag) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications()).getNotification(tag, 1) != null;
            }
        });
        return shadowOf(notifications()).getNotification(tag, 1);
    }

    public static Intent target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    public static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    public static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    public static PairDetailBean storedPair(String userId) {
        SQLiteDatabase db = DatabaseManager.getInstance(app()).openDatabase();
        PairDetailBean bean = ChatHistoryDataSource.getPairDetail(db, userId);
        DatabaseManager.getInstance(app()).closeDatabase();
        return bean;
    }

    /** The stored messages of a channel, oldest first, as "user id: message". */
    public static List<String> history(String channelId) {
        SQLiteDatabase db = DatabaseManager.getInstance(app()).openDatabase();
        Cursor cursor = db.rawQuery("SELECT user_id, message FROM " + ChatHistoryDataSource.TABLE_CHAT_HISTORY
                + " WHERE channel_id = ? ORDER BY _id", new String[] {channelId});
        List<String> messages = new ArrayList<String>();
        while (cursor.moveToNext()) {
            messages.add(cursor.getString(0) + ": " + cursor.getString(1));
        }
        cursor.close();
        DatabaseManager.getInstance(app()).closeDatabase();
        return messages;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
