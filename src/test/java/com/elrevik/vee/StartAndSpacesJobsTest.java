package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Device.nextStarted;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.velvovex.ui.ChooseInterestActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.receivers.LoginNotificationAlarmReceiver;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.squareup.otto.Bus;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.events.AppStateEvents;
import com.velvovex.events.BusProvider;
import com.velvovex.groups.ui.GroupsFragmentActivity;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.Screens;
import testsupport.SentRequests;
import testsupport.StandIn;
import testsupport.StandInUser;
import testsupport.TestBackend;

/**
 * The jobs of the app's start: the first start and its reminders, registration, the space pickers, a returning
 * user's start, the locked board and number verification, each run from where the app (or the host) starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSpacesJobsTest {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final String BOT = "54357f9b5c3051876d3cc67f";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 1. First start and the login reminders
    // ---------------------------------------------------------------------------------------------------------------

    @Test
    public void firstStartShowsTheTourAndTheReminderOpensLoginAndRearms() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, reminder.type);
        assertEquals(4 * HOUR, reminder.triggerAtTime - System.currentTimeMillis(), 60000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
        ViewPager tour = (ViewPager) login.findViewById(R.id.viewpager);
        assertEquals(5, tour.getAdapter().getCount());
        assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof Tour1);
        assertEquals(View.VISIBLE, login.findViewById(R.id.indicator).getVisibility());

        // Four hours later the host delivers the alarm's broadcast.
        reminder.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("login", 129);
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("Don't miss out!"));
        assertEquals(LoginScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm again = alarms.getNextScheduledAlarm();
        assertEquals(24 * HOUR, again.triggerAtTime - System.currentTimeMillis(), 60000);
        assertEquals(24 * HOUR, shadowOf(again.operation).getSavedIntent().getLongExtra("interval", 0));
    }

    @Test
    public void remindersGoOn24And48HoursApartUntilTheUserRegisters() {
        long[][] steps = {{24 * HOUR, 48 * HOUR}, {48 * HOUR, 24 * HOUR}};
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        String lastText = "";
        for (long[] step : steps) {
            new LoginNotificationAlarmReceiver().onReceive(app,
                    new Intent(app, LoginNotificationAlarmReceiver.class).putExtra("interval", step[0]));
            String text = shadowOf(shadowOf(notifications).getNotification("login", 129)).getContentText().toString();
            assertFalse(text.equals(lastText));
            lastText = text;
            assertEquals(step[1], shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent()
                    .getLongExtra("interval", 0));
        }

        notifications.cancelAll();
        VeeDB.saveUserId(app, "someone");
        new LoginNotificationAlarmReceiver().onReceive(app,
                new Intent(app, LoginNotificationAlarmReceiver.class).putExtra("interval", 24 * HOUR));
        assertEquals(0, shadowOf(notifications).size());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 2. Registration
    // ---------------------------------------------------------------------------------------------------------------

    @Test
    public void registrationAsksForContactsStoresTheUserAndRegistersTheDevice() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("meera.nair@example.com", "com.google"));
        TestBackend.resetLocalDatabase();
        SentRequests sent = SentRequests.record();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();

        login.findViewById(R.id.btn_fblogin).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(login).getNextStartedActivity(); // the host's permission prompt
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        login.onRequestPermissionsResult(123, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(ChooseDefaultPOIActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("meera.nair@example.com",
                new JSONObject(SentRequests.body(sent.last(VeeConstants.ANON_REGISTRATION_API))).getString("userEmail"));
        String userId = VeeDB.getUserId(app);
        assertNotNull(userId);
        assertEquals("Meera Nair", VeeDB.getUserName(app));
        assertEquals("male", VeeDB.getGender(app));
        assertTrue(VeeDB.getUserWorkProfilePic(app).startsWith(VeeConstants.BASE_URL));

        SQLiteDatabase db = DatabaseManager.getInstance(app).openDatabase();
        List<PairDetailBean> pairs = ChatHistoryDataSource.getAllPairDetails(db);
        DatabaseManager.getInstance(app).closeDatabase();
        assertEquals(1, pairs.size());
        assertEquals(BOT, pairs.get(0).getPairUserId());
        assertEquals("Vee", pairs.get(0).getPairName());
        assertTrue(pairs.get(0).getLastMessage().startsWith("Welcome to the newest version of Vee!"));

        String deviceUrl = VeeConstants.BASE_URL + "/userDataService/register-device";
        TestBackend.waitFor(() -> sent.last(deviceUrl) != null);
        JSONObject device = new JSONObject(SentRequests.body(sent.last(deviceUrl)));
        assertEquals(userId, device.getString("userId"));
        assertEquals(GoogleCloudMessaging.getInstance(app).register("YOUR_GCM_SENDER_ID"), device.getString("deviceId"));
    }

    @Test
    public void withoutADeviceAccountTheUserIsToldAndStays() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();

        login.findViewById(R.id.btn_fblogin).performClick();

        assertEquals("Not able to fetch email ", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(VeeDB.getUserId(app));
    }

    @Test
    public void denyingTheContactsPermissionClosesTheWaitAndAsksNoMore() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();

        login.findViewById(R.id.btn_fblogin).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        // The host's permission prompt answers the way it does when the user taps "Deny".
        Intent prompt = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[] {Manifest.permission.READ_CONTACTS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[] {PackageManager.PERMISSION_DENIED}));

        // The user said no: the wait is over and the screen does not ask again by itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 3. The default space picker
    // ---------------------------------------------------------------------------------------------------------------

    @Test
    public void pickingASpaceSavesItAndOpensTheBoard() throws Exception {
        Intent picker = Device.registerThroughLogin("ravi.pick@example.com");
        SentRequests sent = SentRequests.record();

        Intent board = Device.pickSpace(Robolectric.buildActivity(ChooseDefaultPOIActivity.class, picker).setup().get(),
                "Riverside College of Engineering");

        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, board.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("poi-rvce", VeeDB.getSavedPOI(app));
        assertEquals("Riverside College of Engineering", VeeDB.getSavedPOIName(app));
        assertEquals("poi-rvce", VeeDefaultCustomHeaders.CUSTOM_HEADERS.get("poiId"));
        assertNotNull(sent.last(VeeConstants.BASE_URL + "/userDataService/updateDefaultPOI"));
        JSONObject splashData = new JSONObject(StandIn.get(MessageFormat.format(
                VeeConstants.UserDataServiceConstants.GET_USER_POI_DATA, VeeDB.getUserId(app))));
        assertEquals("APPROVED", splashData.getString("userPOIStatus"));
        assertEquals("poi-rvce", splashData.getJSONObject("defaultPOI").getString("poiId"));
    }

    @Test
    public void aSpaceThatIsNotThereIsRequested() throws Exception {
        Intent intent = Device.registerThroughLogin("ravi.request@example.com");
        SentRequests sent = SentRequests.record();
        final ChooseDefaultPOIActivity picker = Robolectric.buildActivity(ChooseDefaultPOIActivity.class, intent)
                .setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.poi_feed);

        ((EditText) picker.findViewById(R.id.edt_choose_interest)).setText("Greenfield Academy");
        TestBackend.waitFor(() -> Screens.rowShowing(list, "Greenfield Academy") >= 0);
        int row = Screens.rowShowing(list, "Greenfield Academy");
        final Dialog before = ShadowDialog.getLatestDialog();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog sorry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry! Greenfield Academy is not here", shadowOf(sorry).getTitle().toString());
        sorry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(ChatBoardFragmentActivity.class.getName(), nextStarted(picker).getComponent().getClassName());
        JSONObject request = new JSONObject(SentRequests.body(sent.last(VeeConstants.SearchConstants.REQUEST_NEW_POI)));
        assertEquals("Greenfield Academy", request.getString("name"));
        assertEquals("SCHOOL", request.getString("type"));
        assertEquals(VeeDB.getUserId(app), request.getString("userId"));
        assertEquals(BOT, VeeDB.getSavedPOI(app));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 4. A returning user's start
    // ---------------------------------------------------------------------------------------------------------------

    @Test
    public void returningUserGoesToTheBoardOfTheirSpaceWithAFreshGoogleToken() throws Exception {
        String userId = StandInUser.register("leela.back@example.com").inSpace("poi-hill").id;
        shadowOf(AccountManager.get(app)).addAccount(new Account("leela.back@example.com", "com.google"));
        VeeDB.saveUserId(app, userId);

        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertEquals(ChatBoardFragmentActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("poi-hill", VeeDB.getSavedPOI(app));
        assertEquals("Hillview Arts College", VeeDB.getSavedPOIName(app));
        assertEquals("poi-hill", VeeDefaultCustomHeaders.CUSTOM_HEADERS.get("poiId"));
        assertTrue(VeeDB.getConversationVisibility(app) && VeeDB.getPeopleVisibility(app));
        assertFalse(VeeDB.getTribeVisibility(app));

        TestBackend.waitFor(() -> VeeDB.getGoogleAuthExpiresInTimeInSec(app) > System.currentTimeMillis());
        String token = VeeDB.getUserGoogleAccessToken(app);
        assertEquals(token, VeeDefaultCustomHeaders.CUSTOM_HEADERS.get("google_oauthtoken"));
        String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        assertEquals("leela.back@example.com", new JSONObject(claims).getString("email"));
    }

    @Test
    public void aRequestedSpaceInApprovalStillOpensTheBoardWithoutSavingASpace() throws Exception {
        String userId = StandInUser.register("omar.waiting@example.com").id;
        StandIn.postJson(VeeConstants.SearchConstants.REQUEST_NEW_POI,
                new JSONObject().put("userId", userId).put("name", "Seaside Polytechnic").put("type", "SCHOOL").toString());
        VeeDB.saveUserId(app, userId);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertEquals(ChatBoardFragmentActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("", VeeDB.getSavedPOI(app));
    }

    @Test
    public void whenTheSpaceDataFailsASavedSpaceStillLeadsToTheBoard() {
        VeeDB.saveUserId(app, "no-such-user");
        final SplashScreen lost = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Screens.awaitToast("Something went wrong");
        assertFalse(lost.isFinishing());
        assertNull(shadowOf(lost).getNextStartedActivity());

        VeeDB.saveUserPOI(app, "poi-hill");
        SplashScreen saved = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(ChatBoardFragmentActivity.class.getName(), nextStarted(saved).getComponent().getClassName());
    }

    @Test
    public void anUpdateMessageShowsAndContinueGoesOnUnlessTheUpdateIsForced() throws Exception {
        String userId = StandInUser.register("nina.update@example.com").inSpace("poi-hill").id;
        VeeDB.saveUserId(app, userId);
        forgetEarlierRedirectionListeners();
        String version = VeeDefaultCustomHeaders.CUSTOM_HEADERS.get("app_version_name");
        assertEquals("2.0", version);
        try {
            VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("app_version_name", "1.5");
            final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            TestBackend.waitFor(() -> Screens.shows(splash.container, "A new version of Vee is out"));
            assertNull(shadowOf(splash).getNextStartedActivity());
            buttonShowing(splash.container, "Continue").performClick();
            assertEquals(ChatBoardFragmentActivity.class.getName(),
                    nextStarted(splash).getComponent().getClassName());

            VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("app_version_name", "0.9");
            final SplashScreen old = Robolectric.buildActivity(SplashScreen.class).setup().get();
            TestBackend.waitFor(() -> Screens.shows(old.container, "A new version of Vee is out"));
            assertNotNull(buttonShowing(old.container, "Update"));
            assertNull(buttonShowing(old.container, "Continue"));
        } finally {
            VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("app_version_name", version);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 5. Browsing spaces (ChooseInterestActivity)
    // ---------------------------------------------------------------------------------------------------------------

    @Test
    public void spacesShowByCategoryFilterAsYouTypeAndAPickOpensTheBoard() throws Exception {
        VeeDB.saveUserId(app, StandInUser.register("sana.peek@example.com").id);
        final ChooseInterestActivity peek = Robolectric.buildActivity(ChooseInterestActivity.class).setup().get();
        final ListView list = (ListView) peek.findViewById(R.id.poi_feed);
        TestBackend.waitFor(() -> Screens.shows(list, "Colleges (2)"));
        assertTrue(Screens.shows(list, "Schools (1)"));
        assertTrue(Screens.shows(list, "Clubs (1)"));

        ((EditText) peek.findViewById(R.id.edt_choose_interest)).setText("Hill");
        TestBackend.waitFor(() -> Screens.shows(list, "Colleges (1)"));
        assertEquals(2, list.getAdapter().getCount());
        int row = Screens.rowShowing(list, "Hillview Arts College");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        assertEquals(ChatBoardFragmentActivity.class.getName(), nextStarted(peek).getComponent().getClassName());
        assertEquals("poi-hill", VeeDB.getSavedPOI(app));
        assertEquals("poi-hill", VeeDefaultCustomHeaders.CUSTOM_HEADERS.get("poiId"));
    }

    @Test
    public void clearingTheSpaceSearchShowsAllSpacesAgain() throws Exception {
        VeeDB.saveUserId(app, StandInUser.register("sana.clears@example.com").id);
        final ChooseInterestActivity peek = Robolectric.buildActivity(ChooseInterestActivity.class).setup().get();
        final ListView list = (ListView) peek.findViewById(R.id.poi_feed);
        TestBackend.waitFor(() -> Screens.shows(list, "Colleges (2)"));
        final int all = list.getAdapter().getCount();
        EditText search = (EditText) peek.findViewById(R.id.edt_choose_interest);
        search.setText("Hill");
        TestBackend.waitFor(() -> Screens.shows(list, "Colleges (1)"));

        // The user empties the search field: every space is listed again, by category.
        search.setText("");

        assertEquals(all, list.getAdapter().getCount());
        assertTrue(Screens.shows(list, "Colleges (2)"));
        assertTrue(Screens.shows(list, "Schools (1)"));
        assertTrue(Screens.shows(list, "Clubs (1)"));
    }

    @Test
    public void aSpaceWithOnlyTribesOpensTheTribes() throws Exception {
        VeeDB.saveUserId(app, StandInUser.register("sana.tribes@example.com").id);
        final ChooseInterestActivity peek = Robolectric.buildActivity(ChooseInterestActivity.class).setup().get();
        final ListView list = (ListView) peek.findViewById(R.id.poi_feed);
        TestBackend.waitFor(() -> Screens.shows(list, "Northgate Runners Club"));

        int row = Screens.rowShowing(list, "Northgate Runners Club");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        assertEquals(GroupsFragmentActivity.class.getName(), nextStarted(peek).getComponent().getClassName());
        assertFalse(VeeDB.getConversationVisibility(app));
        assertTrue(VeeDB.getTribeVisibility(app));
    }

    @Test
    public void addingYourOwnSpaceSendsItsNameAndType() throws Exception {
        VeeDB.saveUserId(app, StandInUser.register("sana.adds@example.com").id);
        final ChooseInterestActivity peek = Robolectric.buildActivity(ChooseInterestActivity.class).setup().get();
        SentRequests sent = SentRequests.record();
        final View form = peek.findViewById(R.id.layout_custom_poi);

        buttonShowing((ViewGroup) peek.findViewById(android.R.id.content), "Add your own space").performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        final Spinner types = (Spinner) peek.findViewById(R.id.add_custom_poi_Cat);
        TestBackend.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        buttonShowing((ViewGroup) form, "Save").performClick();
        assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());

        ((EditText) peek.findViewById(R.id.add_custom_poi)).setText("Greenfield Academy");
        types.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        buttonShowing((ViewGroup) form, "Save").performClick();

        assertEquals(View.GONE, form.getVisibility());
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("We will notify you"));
        JSONObject request = new JSONObject(SentRequests.body(sent.last(VeeConstants.SearchConstants.INSERT_POI_TYPES)));
        assertEquals("Greenfield Academy", request.getString("name"));
        assertEquals("SCHOOL", request.getString("type"));
        assertEquals(VeeDB.getUserId(app), request.getString("userId"));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 6. The locked board
    // ---------------------------------------------------------------------------------------------------------------

    @Test
    public void aSpaceWithoutConversationsLocksTheBoardAndTheInviteSharesText() throws Exception {
        StandInUser.register("tara.runner@example.com").inSpace("poi-runners");
        Intent intent = Device.registerThroughLogin("tara.runner@example.com");
        assertEquals(ChatBoardFragmentActivity.class.getName(), intent.getComponent().getClassName());

        ChatBoardFragmentActivity board = Robolectric.buildActivity(ChatBoardFragmentActivity.class, intent).setup().get();
        Intent lockedIntent = shadowOf(board).getNextStartedActivity();
        assertEquals(EntityLockedScreenActivity.class.getName(), lockedIntent.getComponent().getClassName());
        assertEquals("Conversation", lockedIntent.getStringExtra("locked"));
        assertTrue(board.isFinishing());

        EntityLockedScreenActivity locked = Robolectric.buildActivity(EntityLockedScreenActivity.class, lockedIntent)
                .setup().get();
        assertEquals("Conversation", locked.getActionBar().getTitle().toString());
        assertEquals("This amazing feature is currently locked for Northgate Runners Club.",
                ((TextView) locked.findViewById(R.id.no_rc_post_text_1)).getText().toString());
        locked.findViewById(R.id.invite_button).performClick();
        Intent share = shadowOf(locked).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://invite.example/app"));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // 7. Number verification
    // ---------------------------------------------------------------------------------------------------------------

    @Test
    public void verifyingTheNumberSendsItThenTheCodeAndOpensTheNextScreen() throws Exception {
        VeeDB.saveUserId(app, StandInUser.register("dev.verify@example.com").id);
        final VerifyPhoneNumber screen = Robolectric.buildActivity(VerifyPhoneNumber.class,
                new Intent(app, VerifyPhoneNumber.class).putExtra("splash_data", SplashScreen.class.getName()))
                .setup().get();
        final View codePanel = screen.findViewById(R.id.ll_vpn_entercode);

        EditText number = (EditText) screen.findViewById(R.id.edt_vpn_enternumber);
        number.setText("9876543210");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("(+91) 9876543210"));
        String code = smsCodeFor(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick(),
                () -> codePanel.getVisibility() == View.VISIBLE);
        assertEquals("We sent a verification code to 9876543210", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edt_vpn_entercode)).setText(code);
        screen.findViewById(R.id.btn_vpn_sendcode).performClick();

        assertEquals(SplashScreen.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("Your number is verified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsDialogShowsTheServersMessageForAWrongCodeAndVerifiesTheRightOne() throws Exception {
        Device.registerThroughLogin("dev.dialog@example.com");
        final SearchPreferencesScreen settings = Robolectric.buildActivity(SearchPreferencesScreen.class).setup().get();
        settings.findViewById(R.id.switch_fsecret).performClick();
        final AlertDialog numberDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(numberDialog).getView()).setText("9123456780");
        String code = smsCodeFor(() -> numberDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(),
                () -> ShadowDialog.getLatestDialog() != numberDialog);

        final AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(wrong).getView()).setText(code.equals("1111") ? "2222" : "1111");
        wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("That code is not right"));
        assertFalse(VeeDB.isNumVerFlag(app));
        // A start of the app while the code is asked for leaves the number unverified.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        nextStarted(splash);
        assertFalse(VeeDB.isNumVerFlag(app));

        // The user starts again from the settings row: the number goes out again with a new code.
        settings.findViewById(R.id.switch_fsecret).performClick();
        final AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(again).getView()).setText("9123456780");
        String newCode = smsCodeFor(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick(),
                () -> ShadowDialog.getLatestDialog() != again);
        AlertDialog right = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(right).getView()).setText(newCode);
        right.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> VeeDB.isNumVerFlag(app));
        TestBackend.waitFor(() -> Screens.shows(settings.findViewById(android.R.id.content), "Number verified"));
    }

    // ---------------------------------------------------------------------------------------------------------------

    /** The shown Button under group with this text, or null. */
    private static Button buttonShowing(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = buttonShowing((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the tap that sends a number and waits until the screen has the answer; returns the code the stand-in
     * "texted", which it prints on standard out (its SMS outbox).
     */
    private static String smsCodeFor(Runnable tap, Callable<Boolean> answered) {
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                out.write(b);
            }
        }, true));
        try {
            tap.run();
            TestBackend.waitFor(answered);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("your Vee code is (\\d+)").matcher(printed.toString());
        String last = null;
        while (code.find()) {
            last = code.group(1);
        }
        assertNotNull("no code was sent", last);
        return last;
    }

    /**
     * Earlier tests in this JVM leave started SplashScreens and LoginScreens on the app-wide bus (their onStop never
     * ran); only this test's screens are to hear the update popup's redirection.
     */
    private static void forgetEarlierRedirectionListeners() throws Exception {
        Field handlers = Bus.class.getDeclaredField("handlersByType");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(BusProvider.getInstance())).remove(AppStateEvents.SPLASH_REDIRECTION.class);
    }
}
