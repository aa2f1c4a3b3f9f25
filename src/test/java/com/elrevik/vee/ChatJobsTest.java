package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Device.awaitNotification;
import static testsupport.Device.history;
import static testsupport.Device.notifications;
import static testsupport.Device.push;
import static testsupport.Device.target;
import static testsupport.Device.text;
import static testsupport.Device.title;
import static testsupport.Screens.awaitRows;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevik.vee.chat.ChatMessage;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.listeners.VeeChatSDKListener;
import com.velvovex.listeners.VeeChatSDKListenersManager;
import com.velvovex.xmpp.chat.ChatClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.map.ObjectMapper;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import testsupport.Device;
import testsupport.StandInUser;
import testsupport.TestBackend;

/**
 * The chat list, the chat itself against the XMPP server (the other user is a plain Smack client), the chat
 * notifications, the match screen and the chat reconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private static final String BOT = "54357f9b5c3051876d3cc67f";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicInteger chatOpened = new AtomicInteger();
    private StandInUser peer;

    @Before
    public void freshDevice() throws Exception {
        TestBackend.resetLocalDatabase();
        VeeConstants.activityShowFlagWithUser = "";
        ChatClientManager.setShowNotification(true);
        dropChatConnection();
        VeeChatSDKListenersManager.getInstance().registerListener("ChatJobsTest", new VeeChatSDKListener() {
            @Override
            public void onOpen() {
                chatOpened.incrementAndGet();
            }

            @Override
            public void onClose(int code, String reason) {
            }

            @Override
            public void onTextMessage(String payload) {
            }
        });
    }

    @After
    public void goOffline() throws Exception {
        VeeChatSDKListenersManager.getInstance().unRegisterListener("ChatJobsTest");
        if (peer != null) {
            peer.goOffline();
        }
        dropChatConnection();
    }

    @Test
    public void chatWithAPairGoesBothWaysAndAClosedChatNotifies() throws Exception {
        String me = registerWithAPeerOnline("chat");
        notifications().cancelAll();

        ActivityController<VeeChatSDKChatScreen> chat = openChatFromTheList(peer.id, null);
        type(chat.get(), "Hello B");
        Message received = peer.nextMessage();
        assertEquals("Hello B", received.getBody());
        assertTrue(received.getFrom(), received.getFrom().startsWith(me + "@" + VeeConstants.CHAT_DOMAIN));

        peer.say(me, "Hi A");
        awaitShown(chat.get(), "Hi A");
        assertEquals(Arrays.asList(me + ": Hello B", peer.id + ": Hi A"), history(peer.id).subList(1, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).size());

        chat.pause().stop();
        peer.say(me, "Still there?");
        Notification n = awaitNotification(peer.id);
        assertEquals(peer.name, title(n));
        assertEquals("Still there?", text(n));
        assertEquals(VeeChatSDKChatScreen.class.getName(), target(n).getComponent().getClassName());
        assertEquals(peer.id, ((PairDetailBean) target(n).getSerializableExtra("pair_Detail_bean_key")).getPairUserId());
        assertEquals(peer.id + ": Still there?", last(history(peer.id)));
        assertEquals("Still there?", app.getSharedPreferences(peer.id + "_last", 0).getString("last_message", null));
    }

    @Test
    public void chatListShowsPairsNewestFirstAndReloadsOnNotice() throws Exception {
        Device.registerThroughLogin("list-" + System.nanoTime() + "@example.com");
        Device.pair("mira5", "Mira Das", "");
        // The last activity is kept to the second.
        Thread.sleep(1000);
        Device.pair("ravi5", "Ravi Kumar", "");

        ActivityController<MyConnections> list = Robolectric.buildActivity(MyConnections.class).setup();
        awaitRows(chatList(list.get()), 3);
        assertEquals(Arrays.asList("Vee", "Ravi Kumar", "Mira Das"), column(list.get(), R.id.txt_chatmember));
        String last = column(list.get(), R.id.txt_chatmemberLocation).get(1);
        assertTrue(last, last.startsWith("Vee Hoo! You and Ravi are now connected."));
        String time = column(list.get(), R.id.txt_cm_lastactive).get(1);
        assertTrue(time, time.matches("\\d{1,2}:\\d{2} [AP]M"));

        ListView rows = chatList(list.get());
        shadowOf(rows).performItemClick(2);
        Intent chat = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(VeeChatSDKChatScreen.class.getName(), chat.getComponent().getClassName());
        assertEquals("mira5", ((PairDetailBean) chat.getSerializableExtra("pair_Detail_bean_key")).getPairUserId());

        // A pair pushed while the list is shown appears on top of the pairs.
        Thread.sleep(1000);
        Device.pair("neel5", "Neel Roy", "");
        awaitRows(chatList(list.get()), 4);
        assertEquals("Neel Roy", column(list.get(), R.id.txt_chatmember).get(1));
    }

    @Test
    public void imageSharedFromAnotherAppGoesToTheChosenChat() throws Exception {
        String me = registerWithAPeerOnline("share");

        File image = new File(app.getCacheDir(), "shared.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ActivityController<VeeChatSDKChatScreen> chat = openChatFromTheList(peer.id, Uri.fromFile(image));

        Message received = peer.nextMessage();
        assertTrue(received.getBody(), received.getBody().startsWith("<veeimage>Image;" + VeeConstants.BASE_URL + "/media/"));
        assertEquals(me + ": " + received.getBody(), last(history(peer.id)));
        awaitShown(chat.get(), "Image");

        // Turning the device recreates the chat; the image is not uploaded and sent again (the uploads it starts are
        // held and then run to the end, so a second image would be sent before the text typed next).
        PausedExecutorService uploads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(uploads);
        int stored = history(peer.id).size();
        chat.recreate();
        uploads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stored, history(peer.id).size());
        type(chat.get(), "Sent once");
        assertEquals("Sent once", peer.nextMessage().getBody());
    }

    @Test
    public void chatNoticeRulesStrangersImagesAndTheNotificationSetting() throws Exception {
        Device.registerThroughLogin("notice-" + System.nanoTime() + "@example.com");
        Device.pair("tara6", "Tara Sen", "");
        notifications().cancelAll();

        chatMessage("stranger9", "Who is this?");
        assertEquals(Arrays.asList(), history("stranger9"));

        chatMessage("tara6", "<veeimage>Image;http://pics.example/1.png");
        Notification n = awaitNotification("tara6");
        assertEquals("Image", text(n));
        assertEquals("tara6: <veeimage>Image;http://pics.example/1.png", last(history("tara6")));

        notifications().cancelAll();
        ChatClientManager.setShowNotification(false);
        chatMessage("tara6", "Silent one");
        assertEquals("tara6: Silent one", last(history("tara6")));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void matchShowsThePairAndChatNowOpensTheChat() throws Exception {
        Device.registerThroughLogin("match-" + System.nanoTime() + "@example.com");
        peer = StandInUser.register("match-b-" + System.nanoTime() + "@example.com");
        Device.pair(peer.id, "Sam Lee", peer.picture);

        Intent fromPush = target(awaitNotification(peer.id));
        ActivityController<ItsAMatch> match = Robolectric.buildActivity(ItsAMatch.class, fromPush).setup();
        final ItsAMatch screen = match.get();
        assertEquals("Sam and you are now connected.", ((TextView) screen.findViewById(R.id.detail_txt_view)).getText());
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.progress_spinner).getVisibility() == View.GONE;
            }
        });
        assertTrue(((android.widget.ImageView) screen.findViewById(R.id.matched_usr_img)).getDrawable() != null);

        button(screen, "Chat now").performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(VeeChatSDKChatScreen.class.getName(), chat.getComponent().getClassName());
        assertEquals("chatNow", chat.getStringExtra("fromChatNow"));
        assertEquals(peer.id, ((PairDetailBean) chat.getSerializableExtra("pair_Detail_bean_key")).getPairUserId());
        assertTrue(screen.isFinishing());

        ItsAMatch later = Robolectric.buildActivity(ItsAMatch.class, fromPush).setup().get();
        button(later, "Later").performClick();
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void rebootConnectsTheChatAndServiceUpReconnectsAfterADrop() throws Exception {
        String me = registerWithAPeerOnline("reboot");
        // A login the server refuses leaves no connection behind: the next start connects afresh.
        String password = VeeDB.getXmppPassword(app);
        VeeDB.saveXmppPassword(app, "wrong");
        ChatClientManager.connect(app);
        VeeDB.saveXmppPassword(app, password);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        awaitChatOpened(1);

        Field socket = XMPPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(chatConnection())).close();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !chatConnection().isConnected();
            }
        });

        push("SERVICE_UP");
        awaitChatOpened(2);
        peer.say(me, "Back again?");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last(history(peer.id)).equals(peer.id + ": Back again?");
            }
        });
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * Registers who-a through the login screen (its answer carries the chat login); who-b, registered over HTTP, goes online on the chat server as peer and is pushed as the new pair. Returns the
     * id of the app's user.
     */
    private String registerWithAPeerOnline(String who) throws Exception {
        Device.registerThroughLogin(who + "-a-" + System.nanoTime() + "@example.com");
        assertTrue(VeeDB.getXmppUSerName(app).length() > 0);
        peer = StandInUser.register(who + "-b-" + System.nanoTime() + "@example.com");
        peer.goOnline();
        Device.pair(peer.id, peer.name, "");
        return VeeDB.getUserId(app);
    }

    /** Opens the chat list (as shared content when image is given), waits for the chat to connect and taps the pair. */
    private ActivityController<VeeChatSDKChatScreen> openChatFromTheList(String pairId, Uri image) {
        Intent start = new Intent(app, MyConnections.class);
        if (image != null) {
            start.setAction(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image);
        }
        final MyConnections list = Robolectric.buildActivity(MyConnections.class, start).setup().get();
        awaitChatOpened(1);
        awaitRows(chatList(list), image == null ? 2 : 1);
        ListView rows = chatList(list);
        int row = column(list, R.id.txt_chatmember).indexOf(Device.storedPair(pairId).getPairName());
        shadowOf(rows).performItemClick(row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(image != null, list.isFinishing());
        assertEquals(image, intent.getParcelableExtra("image_share_uri_key"));
        return Robolectric.buildActivity(VeeChatSDKChatScreen.class, intent).setup();
    }

    private void type(VeeChatSDKChatScreen chat, String text) {
        EditText field = (EditText) chat.findViewById(R.id.edt_chatMessage);
        field.setText(text);
        chat.findViewById(R.id.btn_chatSend).performClick();
        assertEquals("", field.getText().toString());
    }

    private static void awaitShown(final VeeChatSDKChatScreen chat, final String text) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) chat.findViewById(R.id.listView_chatMessages);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
                    if (((TextView) row.getChildAt(0)).getText().toString().equals(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The list of the chat list screen: the bot, then the pairs. */
    private static ListView chatList(MyConnections list) {
        return (ListView) list.findViewById(R.id.listView_chatSlider);
    }

    private static List<String> column(MyConnections list, int id) {
        ListView rows = chatList(list);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private void awaitChatOpened(final int times) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chatOpened.get() >= times;
            }
        });
    }

    /** A chat message as the chat connection hands it to the app. */
    private void chatMessage(String fromId, String text) throws Exception {
        ChatMessage message = new ChatMessage();
        message.setMessageId("id-" + System.nanoTime());
        message.setFromId(fromId);
        message.setToId(VeeDB.getUserId(app));
        message.setMessage(text);
        message.setTimeInMilli(System.currentTimeMillis());
        Intent intent = new Intent(ChatClientManager.ACTION_CHAT_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra("chat_message", new ObjectMapper().writeValueAsString(message));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View button(android.app.Activity screen, String label) {
        ArrayList<View> found = new ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static XMPPConnection chatConnection() throws Exception {
        Field connection = ChatClientManager.class.getDeclaredField("connection");
        connection.setAccessible(true);
        return (XMPPConnection) connection.get(null);
    }

    /** The chat connection is app-wide: a connection of an earlier test's user is closed and forgotten. */
    private static void dropChatConnection() throws Exception {
        XMPPConnection connection = chatConnection();
        if (connection != null) {
            connection.disconnect();
        }
        Field field = ChatClientManager.class.getDeclaredField("connection");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
