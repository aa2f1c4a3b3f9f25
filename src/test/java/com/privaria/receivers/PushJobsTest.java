package com.privaria.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Device.broadcasts;
import static testsupport.Device.history;
import static testsupport.Device.notifications;
import static testsupport.Device.push;
import static testsupport.Device.storedPair;
import static testsupport.Device.target;
import static testsupport.Device.text;
import static testsupport.Device.title;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.velvovex.ui.ChooseInterestActivity;
import com.elrevik.vee.EditProfile;
import com.elrevik.vee.ItsAMatch;
import com.elrevik.vee.MLMScreen;
import com.elrevik.vee.NotificationScreen;
import com.elrevik.vee.R;
import com.elrevik.vee.SearchingMatch;
import com.elrevik.vee.SplashScreen;
import com.elrevik.vee.VeeChatSDKChatScreen;
import com.elrevik.vee.VeeCredit;
import com.elrevik.vee.VelvoVexBlog;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.boards.ui.DetailPostScreen;
import com.velvovex.groups.ui.GroupDetailActivtiy;
import com.velvovex.groups.ui.GroupsFragmentActivity;
import com.velvovex.peoplecrossed.ui.PeopleCrossedFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.Device;
import testsupport.TestBackend;

/**
 * Pushes as the host delivers them to GcmBroadcastReceiver, for a user registered through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static final String BOT = "54357f9b5c3051876d3cc67f";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        TestBackend.resetLocalDatabase();
        VeeConstants.activityShowFlagWithUser = "";
        Device.registerThroughLogin("push-" + System.nanoTime() + "@example.com");
    }

    @Test
    public void eachPushShowsItsNotificationAndOpensItsScreen() {
        String people = "{\"h\":\"New request\",\"m\":\"Asha wants to join\",\"uid\":\"u7\",\"groupId\":7}";
        String board = "{\"h\":\"Hot topic\",\"m\":\"Someone replied\",\"pid\":\"p9\",\"uid\":\"u8\"}";
        Object[][] pushes = {
                {"APP_OPEN", "We miss you", SplashScreen.class, "Vee", "We miss you"},
                {"ANON_MALE", "Try a demo", SearchingMatch.class, "Vee", "Try a demo"},
                {"CONNECTION_PENDING_NOTIFICATION", people, PeopleCrossedFragmentActivity.class, "New request", "Asha wants to join"},
                {"GROUPS_GLOBAL_NOTIFICATION", people, GroupsFragmentActivity.class, "New request", "Asha wants to join"},
                {"GROUPS_DETAIL_NOTIFICATION", people, GroupDetailActivtiy.class, "New request", "Asha wants to join"},
                {"GROUP_PENDING_NOTIFICATION", people, PeopleCrossedFragmentActivity.class, "New request", "Asha wants to join"},
                {"NOTIFICATION_FOR_MUTUAL_INTEREST", people, PeopleCrossedFragmentActivity.class, "New request", "Asha wants to join"},
                {"CONVERSATION_CONNECTION_PENDING_NOTIFICATION", board, NotificationScreen.class, "Hot topic", "Someone replied"},
                {"DEFAULT_CONVERSATION_NOTFICATION", board, ChooseInterestActivity.class, "Hot topic", "Someone replied"},
                {"CONVERSATION_POI_DETAIL", "Your space is busy", ChatBoardFragmentActivity.class, "Vee", "Your space is busy"},
                {"VEE_BOARD_NOTIFICATION", board, DetailPostScreen.class, "Hot topic", "Someone replied"},
                {"VELVOVEX_BLOG", "{\"message\":\"Read our blog\",\"url\":\"http://blog.example/1\"}", VelvoVexBlog.class, "Vee", "Read our blog"},
                {"EDIT_PROFILE", "Add a photo", EditProfile.class, "Vee", "Add a photo"},
                {"SEARCH_NOW", "People are near", SearchingMatch.class, "Vee", "People are near"},
                {"REFER_N_EARN", "Invite friends", MLMScreen.class, "Vee", "Invite friends"},
                {"CREDIT", "You got coins", VeeCredit.class, "Vee", "You got coins"},
                {"ACTIVITY", "Someone likes you", NotificationScreen.class, "Vee", "Someone likes you"},
        };
        for (Object[] p : pushes) {
            String action = (String) p[0];
            notifications().cancelAll();
            push(action, "message", (String) p[1]);
            Notification n = awaitOnly();
            assertEquals(action, ((Class<?>) p[2]).getName(), target(n).getComponent().getClassName());
            assertEquals(action, p[3], title(n));
            assertEquals(action, p[4], text(n));
        }
        // The extras the target screens read.
        notifications().cancelAll();
        push("GROUP_PENDING_NOTIFICATION", "message", people);
        Intent groupPending = target(awaitOnly());
        assertTrue(groupPending.getBooleanExtra("pending_grp_member_list", false));
        assertEquals(Integer.valueOf(7), groupPending.getSerializableExtra("group_id"));

        notifications().cancelAll();
        push("VELVOVEX_BLOG", "message", "{\"message\":\"Read our blog\",\"url\":\"http://blog.example/1\"}");
        assertEquals("http://blog.example/1", target(awaitOnly()).getStringExtra("blog_url_notification"));

        notifications().cancelAll();
        push("UPDATE_APP", "message", "A new version is out");
        Intent store = target(awaitOnly());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // A second board push while one is pending is summed up and opens the board.
        notifications().cancelAll();
        push("VEE_BOARD_NOTIFICATION", "message", board);
        Notification summary = awaitOnly();
        assertEquals(ChatBoardFragmentActivity.class.getName(), target(summary).getComponent().getClassName());
        assertTrue(text(summary), text(summary).startsWith("2 interesting Conversations"));
    }

    @Test
    public void pairPushStoresThePairOnceAndOpensItsAMatch() {
        push("PAIR", "user_id", "mira1", "user_fullname", "Mira Das", "user_location", "North Campus",
                "user_profile_pic", "http://pics.example/mira.png", "channel_id", "chan-mira1");
        Notification n = Device.awaitNotification("mira1");

        assertEquals("Vee", title(n));
        assertEquals("Vee Hoo! You and Mira Das are now connected.", text(n));
        Intent match = target(n);
        assertEquals(ItsAMatch.class.getName(), match.getComponent().getClassName());
        PairDetailBean bean = (PairDetailBean) match.getSerializableExtra("pair_Detail_bean_key");
        assertEquals("chan-mira1", bean.getChannelId());
        assertEquals("Mira Das", bean.getPairName());
        assertEquals("http://pics.example/mira.png", bean.getPairProfilePic());

        PairDetailBean stored = storedPair("mira1");
        assertEquals("chan-mira1", stored.getChannelId());
        assertEquals("North Campus", stored.getPairLocation());
        assertEquals("1", stored.getPairSaveHistory());
        List<String> history = history("chan-mira1");
        assertEquals(1, history.size());
        assertTrue(history.get(0), history.get(0).startsWith("mira1: Vee Hoo! You and Mira are now connected.<br><br>"));
        assertEquals(history.get(0), "mira1: " + app.getSharedPreferences("chan-mira1_last", 0).getString("last_message", null));
        assertTrue(broadcasts().contains("com.privaria.notification"));

        // The same pair pushed again changes nothing and shows nothing.
        notifications().cancelAll();
        push("PAIR", "user_id", "mira1", "user_fullname", "Mira Das", "user_location", "North Campus",
                "user_profile_pic", "", "channel_id", "chan-mira1");
        push("APP_OPEN", "message", "fence");
        assertEquals("fence", text(awaitOnly()));
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals(1, history("chan-mira1").size());
    }

    @Test
    public void breakupRemovesThePairAndClosesItsOpenChat() {
        Device.pair("ravi2", "Ravi Kumar", "");
        ActivityController<VeeChatSDKChatScreen> chat = openChat("ravi2");
        notifications().cancelAll();

        push("BREAKUP", "user_id", "ravi2", "user_fullname", "Ravi Kumar");
        Notification n = Device.awaitNotification("ravi2");

        assertNull(storedPair("ravi2").getPairUserId());
        assertEquals("Vee", title(n));
        assertTrue(text(n), text(n).startsWith("Oops! Ravi Kumar has broken the connection with you."));
        Intent bot = target(n);
        assertEquals(VeeChatSDKChatScreen.class.getName(), bot.getComponent().getClassName());
        assertEquals(BOT, ((PairDetailBean) bot.getSerializableExtra("pair_Detail_bean_key")).getChannelId());
        assertEquals(BOT + ": " + text(n), last(history(BOT)));
        assertTrue(chat.get().isFinishing());
    }

    @Test
    public void offlineMessageIsNotifiedOrHandedToTheOpenChat() {
        Device.pair("tara3", "Tara Sen", "");
        notifications().cancelAll();

        push("OFFLINE_MESSAGE", "message",
                "{\"message\":\"Are you coming?\",\"date_time\":\"2026-12-17 09:15 AM\",\"myid\":\"tara3\",\"message_id\":\"m-1\"}");
        Notification n = Device.awaitNotification("tara3");
        assertEquals("Tara Sen", title(n));
        assertEquals("Are you coming?", text(n));
        PairDetailBean bean = (PairDetailBean) target(n).getSerializableExtra("pair_Detail_bean_key");
        assertEquals("tara3", bean.getPairUserId());
        assertEquals("tara3", bean.getChannelId());
        assertEquals("tara3: Are you coming?", last(history("tara3")));
        assertEquals("Are you coming?", app.getSharedPreferences("tara3_last", 0).getString("last_message", null));

        // With the chat open the screen shows and stores it, and no notification is raised.
        ActivityController<VeeChatSDKChatScreen> chat = openChat("tara3");
        notifications().cancelAll();
        push("OFFLINE_MESSAGE", "message",
                "{\"message\":\"I am outside\",\"date_time\":\"2026-12-17 09:20 AM\",\"myid\":\"tara3\",\"message_id\":\"m-2\"}");
        assertEquals("tara3: I am outside", last(history("tara3")));
        assertTrue(shownTexts(chat.get()).contains("I am outside"));
        chat.pause().stop().destroy();
        push("APP_OPEN", "message", "fence");
        assertEquals("fence", text(awaitOnly()));
    }

    @Test
    public void saveHistorySettingWipesTheChannelOrGoesToTheOpenChat() {
        Device.pair("neel4", "Neel Roy", "");
        notifications().cancelAll();

        push("SAVE_HISTORY", "user_id", "neel4", "message", "0");
        Notification n = Device.awaitNotification("neel4");

        assertEquals("0", storedPair("neel4").getPairSaveHistory());
        assertEquals(Arrays.asList("neel4: " + text(n)), history("neel4"));
        assertTrue(text(n), text(n).contains("disappear"));
        assertEquals(VeeChatSDKChatScreen.class.getName(), target(n).getComponent().getClassName());
        PairDetailBean bean = (PairDetailBean) target(n).getSerializableExtra("pair_Detail_bean_key");
        assertEquals("0", bean.getPairSaveHistory());

        // With the chat open, the screen takes the new setting and nothing is shown.
        ActivityController<VeeChatSDKChatScreen> chat = openChat("neel4");
        notifications().cancelAll();
        push("SAVE_HISTORY", "user_id", "neel4", "message", "1");
        assertEquals("1", storedPair("neel4").getPairSaveHistory());
        chat.pause().stop().destroy();
        push("APP_OPEN", "message", "fence");
        assertEquals("fence", text(awaitOnly()));
    }

    @Test
    public void botMessageIsStoredInTheBotChannel() {
        push("NORMAL", "message", "Tip: say hi first");
        Notification n = Device.awaitNotification(BOT);

        assertEquals("Vee", title(n));
        assertEquals("Tip: say hi first", text(n));
        assertEquals(BOT, ((PairDetailBean) target(n).getSerializableExtra("pair_Detail_bean_key")).getPairUserId());
        assertEquals(BOT + ": Tip: say hi first", last(history(BOT)));
        assertTrue(broadcasts().contains("com.privaria.notification"));
    }

    @Test
    public void widgetPushIsListedOnceAndShowsNothing() {
        push("WIDGET", "message", "RATE_APP");
        push("WIDGET", "message", "RATE_APP");
        push("WIDGET", "message", "SHARE_APP");
        assertEquals(Arrays.asList("RATE_APP", "SHARE_APP"), VeeDB.getWidgetList(app));
        push("APP_OPEN", "message", "fence");
        assertEquals("fence", text(awaitOnly()));
    }

    @Test
    public void notificationsOffStoresButShowsNothing() {
        VeeDB.setShowNotificationFlag(app, false);
        push("NORMAL", "message", "Quiet please");
        assertEquals(BOT + ": Quiet please", last(history(BOT)));

        VeeDB.setShowNotificationFlag(app, true);
        push("APP_OPEN", "message", "fence");
        assertEquals("fence", text(awaitOnly()));
    }

    @Test
    public void pushesWithoutAScreenOrWhileLoggedOutDoNotCrash() {
        for (String action : new String[] {"VEE_BID", "VEE_BID_NEW", "GROUP_LISTING_NOTIFICATION"}) {
            notifications().cancelAll();
            push(action, "message", "{\"h\":\"Bids\",\"m\":\"Bid now\"}");
            awaitOnly();
        }
        push("SESSION_UP");

        notifications().cancelAll();
        VeeDB.saveUserId(app, null);
        push("ACTIVITY", "message", "Logged out");
        push("APP_OPEN", "message", "fence");
        assertEquals("fence", text(awaitOnly()));
    }

    // ---------------------------------------------------------------------------------------------

    /** Waits for a notification and checks that it is the only one shown. */
    private static Notification awaitOnly() {
        Notification shown = Device.latestNotification();
        assertEquals(1, shadowOf(notifications()).size());
        return shown;
    }

    private ActivityController<VeeChatSDKChatScreen> openChat(String userId) {
        Intent intent = new Intent(app, VeeChatSDKChatScreen.class);
        intent.putExtra("pair_Detail_bean_key", storedPair(userId));
        return Robolectric.buildActivity(VeeChatSDKChatScreen.class, intent).setup();
    }

    private static List<String> shownTexts(VeeChatSDKChatScreen chat) {
        ListView list = (ListView) chat.findViewById(R.id.listView_chatMessages);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.getChildAt(0)).getText().toString());
        }
        return texts;
    }

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}
