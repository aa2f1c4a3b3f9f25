package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.xmpp.chat.ChatClientManager;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.SentRequests;
import testsupport.TestBackend;

/** The settings screen as the board's drawer opens it (row 1), and what its choices save and send. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SentRequests sent;

    @Before
    public void record() {
        TestBackend.start();
        sent = SentRequests.record();
    }

    @After
    public void showChatNotificationsAgain() {
        ChatClientManager.setShowNotification(true);
    }

    private SearchPreferencesScreen openSettings(String email) {
        ChatBoardFragmentActivity board = Device.openBoard(email, "Bengaluru");
        Intent settings = Device.openFromDrawer(board, 1);
        assertEquals(SearchPreferencesScreen.class.getName(), settings.getComponent().getClassName());
        return Robolectric.buildActivity(SearchPreferencesScreen.class, settings).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void clickParentOf(SearchPreferencesScreen settings, int id) {
        ((View) settings.findViewById(id).getParent()).performClick();
    }

    private void waitForResponse(final String url) {
        TestBackend.waitFor(() -> sent.last(url) != null);
    }

    @Test
    public void pickersSaveTheRangesAndTheHomeScreenSendsThem() throws Exception {
        SearchPreferencesScreen settings = openSettings("ravi.settings@example.com");

        clickParentOf(settings, R.id.searchpreference_age_textview);
        AlertDialog age = latestDialog();
        ((NumberPicker) age.findViewById(R.id.age_from_number_picker)).setValue(21);
        ((NumberPicker) age.findViewById(R.id.age_to_number_picker)).setValue(30);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        clickParentOf(settings, R.id.search_preference_distance__textview);
        AlertDialog distance = latestDialog();
        // Position 4 of the wheel shows "100".
        ((NumberPicker) distance.findViewById(R.id.distance_to_number_picker)).setValue(4);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(21, VeeDB.getMinAge(app));
        assertEquals(30, VeeDB.getMaxAge(app));
        assertEquals(100, VeeDB.getDistance(app));
        assertEquals("21", text(settings, R.id.searchpreference_age_lower_limit_textview));
        assertEquals("30", text(settings, R.id.setting_age_upper_limit_textview));
        assertEquals("100", text(settings, R.id.setting_distance_upper_limit_textview));

        // Back after a change goes to the home screen, which sends the saved settings once.
        settings.onBackPressed();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(StaggeredHomeScreen.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(StaggeredHomeScreen.class, home).setup();
        String url = VeeConstants.UserDataServiceConstants.SEND_SETTINGPARAMS_API;
        waitForResponse(url);
        JSONObject body = new JSONObject(SentRequests.body(sent.last(url)));
        JSONObject options = body.getJSONObject("searchOptions");
        assertEquals(VeeDB.getUserId(app), body.getString("userId"));
        assertEquals(21, options.getJSONObject("ageRange").getInt("fromAge"));
        assertEquals(30, options.getJSONObject("ageRange").getInt("toAge"));
        assertEquals(100, options.getJSONObject("distanceRange").getInt("toDistance"));
        assertTrue(VeeDB.getSendSettingParamsFlag(app));
    }

    @Test
    public void anAgeRangeThatDoesNotRiseIsRefusedAndNothingIsSent() {
        SearchPreferencesScreen settings = openSettings("mira.settings@example.com");
        int min = VeeDB.getMinAge(app);
        int max = VeeDB.getMaxAge(app);

        clickParentOf(settings, R.id.searchpreference_age_textview);
        AlertDialog age = latestDialog();
        ((NumberPicker) age.findViewById(R.id.age_from_number_picker)).setValue(30);
        ((NumberPicker) age.findViewById(R.id.age_to_number_picker)).setValue(30);
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals("please select valid range", ShadowToast.getTextOfLatestToast());
        assertEquals(min, VeeDB.getMinAge(app));
        assertEquals(max, VeeDB.getMaxAge(app));
        assertEquals(String.valueOf(min), text(settings, R.id.searchpreference_age_lower_limit_textview));
        // Nothing changed, so back opens no home screen.
        settings.onBackPressed();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void privacySwitchesSaveTheirChoiceAndCallTheirEndpoints() {
        SearchPreferencesScreen settings = openSettings("lena.settings@example.com");
        Switch hideMe = (Switch) settings.findViewById(R.id.switch_hideme);
        Switch hideName = (Switch) settings.findViewById(R.id.switch_hidename);

        hideMe.performClick();
        // The switch waits for the answer before it can be used again.
        assertFalse(hideMe.isEnabled());
        waitForResponse(VeeConstants.HIDE_ME_API);
        Map<String, String> hideMeForm = SentRequests.form(sent.last(VeeConstants.HIDE_ME_API));
        assertEquals("0", hideMeForm.get("status"));
        assertEquals(VeeDB.getUserId(app), hideMeForm.get("user_id"));
        TestBackend.waitFor(() -> hideMe.isEnabled());
        assertTrue(VeeDB.getHideMeFlag(app));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.txt_hideme_message).getVisibility());

        hideName.performClick();
        waitForResponse(VeeConstants.HIDE_NAME_API);
        assertEquals("1", SentRequests.form(sent.last(VeeConstants.HIDE_NAME_API)).get("status"));
        TestBackend.waitFor(() -> VeeDB.getHideNameFlag(app));

        // Switching hide-me off again sends "1" and stores false.
        hideMe.performClick();
        TestBackend.waitFor(() -> sent.to(VeeConstants.HIDE_ME_API).size() == 2 && hideMe.isEnabled());
        assertEquals("1", SentRequests.form(sent.last(VeeConstants.HIDE_ME_API)).get("status"));
        assertFalse(VeeDB.getHideMeFlag(app));

        ((Switch) settings.findViewById(R.id.switch_stopnotification)).performClick();
        assertFalse(VeeDB.getShowNotificationFlag(app));
        assertFalse(ChatClientManager.showNotification());
        ((Switch) settings.findViewById(R.id.switch_chatsound)).performClick();
        assertFalse(VeeDB.getChatSoundFlag(app));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.txt_chatsound_message).getVisibility());
        ((Switch) settings.findViewById(R.id.switch_stopchathead)).performClick();
        assertTrue(VeeDB.getChatHeadShowFlag(app));
    }

    @Test
    public void contactUsOpensAnEmailAndRateOpensTheStorePage() {
        SearchPreferencesScreen settings = openSettings("omar.settings@example.com");
        assertEquals("Version 2.0", ((TextView) settings.findViewById(R.id.vee_version_textview)).getText().toString());

        settings.findViewById(R.id.contactus_heading_textview).performClick();
        latestDialog().findViewById(R.id.make_a_suggestion).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Suggestion", email.getStringExtra(Intent.EXTRA_SUBJECT));

        settings.findViewById(R.id.rateus_heading_textview).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void theSpaceCanBeChangedOnce() {
        ChatBoardFragmentActivity board = Device.openBoard("tara.settings@example.com", "Bengaluru");
        SearchPreferencesScreen settings = Robolectric.buildActivity(SearchPreferencesScreen.class,
                Device.openFromDrawer(board, 1)).setup().get();
        View changeSpace = settings.findViewById(R.id.txt_changepoi);
        assertEquals(View.VISIBLE, changeSpace.getVisibility());

        changeSpace.performClick();
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseDefaultPOIActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        Device.pickSpace(Robolectric.buildActivity(ChooseDefaultPOIActivity.class, picker).setup().get(), "Vee Lounge");
        assertEquals("Vee Lounge", VeeDB.getSavedPOIName(app));

        assertFalse(startAgainAndRead());
        settings = Robolectric.buildActivity(SearchPreferencesScreen.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.txt_changepoi).getVisibility());
    }

    /** Starts the app again (SplashScreen) and returns the stored "may change the space" flag. */
    private boolean startAgainAndRead() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Device.nextStarted(splash);
        return VeeDB.getCanPOIChangeFlag(app);
    }

    @Test
    public void deactivatingWithAReasonReportsItAndWipesTheLocalData() throws Exception {
        SearchPreferencesScreen settings = openSettings("ivan.settings@example.com");
        String userId = VeeDB.getUserId(app);
        java.io.File kept = new java.io.File(app.getFilesDir(), "kept.txt");
        assertTrue(kept.createNewFile());

        settings.findViewById(R.id.deactivate_account_heading_textview).performClick();
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        TextView reason = (TextView) latestDialog().findViewById(R.id.dec_b);
        reason.performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_deactivate_account_wait).getVisibility());

        TestBackend.waitFor(() -> settings.isFinishing());
        // The report goes out beside the deactivation, whose answer finishes the screen.
        waitForResponse(VeeConstants.REPORT_STATUS_API);
        Map<String, String> report = SentRequests.form(sent.last(VeeConstants.REPORT_STATUS_API));
        assertEquals("deactivate", report.get("type"));
        assertEquals(reason.getText().toString(), report.get("reason"));
        assertEquals(userId, report.get("user_id"));
        assertEquals(userId, SentRequests.form(sent.last(VeeConstants.DEACTIVATE_API)).get("user_mongo_id"));
        assertNull(VeeDB.getUserId(app));
        assertFalse(kept.exists());
        assertEquals(1, VeeConstants.ACCOUNT_DEACTIVATEED);
    }

    @Test
    public void deactivationAlternativesAndARefusal() {
        SearchPreferencesScreen settings = openSettings("noor.settings@example.com");

        // "Turn me invisible" switches hide-me on instead.
        settings.findViewById(R.id.deactivate_account_heading_textview).performClick();
        Device.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(((Switch) settings.findViewById(R.id.switch_hideme)).isChecked());
        waitForResponse(VeeConstants.HIDE_ME_API);

        // A blank own reason sends nothing.
        settings.findViewById(R.id.deactivate_account_heading_textview).performClick();
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        latestDialog().findViewById(R.id.dec_f).performClick();
        AlertDialog own = latestDialog();
        ((TextView) own.findViewById(R.id.edt_specificreason)).setText("   ");
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, settings.findViewById(R.id.rl_deactivate_account_wait).getVisibility());

        // A deactivation the server refuses keeps everything and lets the user choose again.
        String userId = VeeDB.getUserId(app);
        VeeDB.saveUserId(app, "no-such-user");
        settings.findViewById(R.id.deactivate_account_heading_textview).performClick();
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        latestDialog().findViewById(R.id.dec_e).performClick();
        TestBackend.waitFor(() -> settings.findViewById(R.id.rl_deactivate_account_wait).getVisibility() == View.GONE);
        assertEquals("Newtwork Down. Try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertEquals("no-such-user", VeeDB.getUserId(app));
        assertEquals(0, VeeConstants.ACCOUNT_DEACTIVATEED);
        assertNotNull(userId);
        assertNull(sent.last(VeeConstants.REPORT_STATUS_API));
    }

    private static String text(SearchPreferencesScreen settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }
}
