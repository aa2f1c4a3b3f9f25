package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevik.vee.ChooseDefaultPOIActivity;
import com.elrevik.vee.LoginScreen;
import com.elrevik.vee.R;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.VeeDB;
import com.privaria.utils.imageutils.CropActivity;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app on this device: its user registering through LoginScreen, picking a space and reaching the board; the
 * device's network, pictures and location fix; pushes as the host delivers them (a c2dm RECEIVE broadcast with the
 * extras the server sends), the notifications shown, and the local chat database.
 */
public final class Device {

    private Device() {
    }

    // ---- registration, the space and the board ----------------------------------------------

    /**
     * Registers a new user the way a new user does: the device account, the contacts permission and a tap on
     * LoginScreen's button. Returns the screen LoginScreen opens next (the board or the space picker).
     */
    public static Intent registerThroughLogin(String email) {
        TestBackend.start();
        Application app = app();
        shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.btn_fblogin).performClick();
        Intent next = nextStarted(login);
        if (VeeDB.getUserId(app) == null) {
            fail("registration stored no user id");
        }
        return next;
    }

    /**
     * Registers a new user named after who through LoginScreen, on a device that has had a location fix within the
     * hour (as LocationUtil and its address lookup store it); returns that user as the stand-in knows them.
     */
    public static StandInUser registerWithAFix(String who) throws Exception {
        String email = StandInUser.email(who);
        registerThroughLogin(email);
        Application app = app();
        VeeDB.saveCurrentLat(app, "12.9716");
        VeeDB.saveCurrentLong(app, "77.5946");
        VeeDB.saveCurrentLocation(app, "Vee Lounge");
        VeeDB.saveLastLocationUpdateTime(app, System.currentTimeMillis());
        return StandInUser.register(email);
    }

    /** Registers email through LoginScreen and picks the space named spaceName; returns the board intent. */
    public static Intent registerInSpace(String email, String spaceName) {
        Intent next = registerThroughLogin(email);
        assertEquals(ChooseDefaultPOIActivity.class.getName(), next.getComponent().getClassName());
        return pickSpace(Robolectric.buildActivity(ChooseDefaultPOIActivity.class, next).setup().get(), spaceName);
    }

    /** Registers email through LoginScreen, picks the space named spaceName and opens the board. */
    public static ChatBoardFragmentActivity openBoard(String email, String spaceName) {
        return Robolectric.buildActivity(ChatBoardFragmentActivity.class, registerInSpace(email, spaceName)).setup().get();
    }

    /** On the space picker: searches spaceName, taps it, confirms; returns the board intent it starts. */
    public static Intent pickSpace(final ChooseDefaultPOIActivity picker, final String spaceName) {
        ((EditText) picker.findViewById(R.id.edt_choose_interest)).setText(spaceName);
        final ListView list = (ListView) picker.findViewById(R.id.poi_feed);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowOf(list, spaceName) >= 0;
            }
        });
        int position = rowOf(list, spaceName);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        Intent board = nextStarted(picker);
        assertEquals(ChatBoardFragmentActivity.class.getName(), board.getComponent().getClassName());
        return board;
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.poi_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the drawer row at position, one the drawer shows, and returns the intent of the screen it opens. */
    public static Intent openFromDrawer(ChatBoardFragmentActivity board, int position) {
        ListView drawer = (ListView) board.findViewById(R.id.left_drawer);
        assertTrue("the drawer shows no row " + position, position < drawer.getAdapter().getCount());
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        return shadowOf(board).getNextStartedActivity();
    }

    /** Waits for the screen to start another one and returns its intent. */
    public static Intent nextStarted(final Activity activity) {
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the CropActivity the screen started and hands its result back. */
    public static void crop(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
        Screens.find(cropper.getWindow().getDecorView(), TextView.class, "Done").performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
    }

    /** Clicks a button of the dialog showing and lets the dialog hand the click on. */
    public static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- network and pictures -----------------------------------------------------------------

    private static ProxySelector proxies;

    /** Cuts the device off: every HTTP connection made through java.net goes to a closed port. */
    public static void networkDown() {
        proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Ends networkDown. */
    public static void networkUp() {
        if (proxies != null) {
            ProxySelector.setDefault(proxies);
            proxies = null;
        }
    }

    /** A small picture in the device's shared storage, as a camera or gallery leaves one. */
    public static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    // ---- pushes and notifications -------------------------------------------------------------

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

    /** Waits until a notification is shown; returns the one shown last. */
    public static Notification latestNotification() {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(notifications()).getAllNotifications().isEmpty();
            }
        });
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        return all.get(all.size() - 1);
    }

    /** The actions of the broadcasts the app has sent, oldest first. */
    public static List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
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

    // ---- the local chat database --------------------------------------------------------------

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
