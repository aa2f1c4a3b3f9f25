package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.SentRequests;
import testsupport.StandIn;
import testsupport.TestBackend;

/** Vee Coins, redeeming coins for stickers and the widget overlays. */
@RunWith(RobolectricTestRunner.class)
public class CoinsAndWidgetsJobsTest {

    private SentRequests sent;

    @Test
    public void veeCoinsShowTheBalanceLevelAndHistory() throws Exception {
        Intent intent = Device.openFromDrawer(Device.openBoard("coins-history@example.com", "Vee Lounge"), 3);
        assertEquals(VeeCredit.class.getName(), intent.getComponent().getClassName());
        // The new user (100 coins for joining) has spent 50 on a sticker pack.
        StandIn.get(VeeConstants.STICKERS_CONSTANTS.REDEEM_API + "?uid=" + VeeDB.getUserId(app()) + "&pid=ps1&type=STICKER_PACK");
        // The history arrives before the first layout has made the tabs; they show it once made.
        ActivityController<VeeCredit> controller = Robolectric.buildActivity(VeeCredit.class, intent).create().start().resume();
        final VeeCredit credit = controller.get();
        TestBackend.waitFor(() -> credit.findViewById(R.id.progressBar_credit).getVisibility() == View.GONE);
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("50", text(credit.findViewById(R.id.txt_credit_balance)));
        assertEquals("Level 1: Newbie", text(credit.findViewById(R.id.txt_credit_position)));
        ListView earned = (ListView) find(credit, R.id.list_credit_coinearned_feeds, 0);
        ListView used = (ListView) find(credit, R.id.list_credit_coinearned_feeds, 1);
        assertEquals(1, earned.getAdapter().getCount());
        assertEquals("+100", text(earned.getAdapter().getView(0, null, earned).findViewById(R.id.txt_coin_balance)));
        assertEquals("Welcome to Vee",
                text(earned.getAdapter().getView(0, null, earned).findViewById(R.id.txt_credit_feed)));
        assertEquals(1, used.getAdapter().getCount());
        assertEquals("-50", text(used.getAdapter().getView(0, null, used).findViewById(R.id.txt_coin_balance)));

        credit.findViewById(R.id.btn_refer).performClick();
        assertEquals(MLMScreen.class.getName(), shadowOf(credit).getNextStartedActivity().getComponent().getClassName());

        // "View other levels" shows the levels; back hides them, and a second back leaves.
        find(credit, R.id.txt_level_help, 0).performClick();
        assertEquals(View.VISIBLE, credit.findViewById(R.id.img_level_help).getVisibility());
        assertEquals("Levels", credit.getActionBar().getTitle().toString());
        credit.onBackPressed();
        assertEquals(View.GONE, credit.findViewById(R.id.img_level_help).getVisibility());
        assertEquals("Vee Coins", credit.getActionBar().getTitle().toString());
        assertFalse(credit.isFinishing());

        // Turned sideways, the screen is made again and its tabs show the history once more.
        controller.recreate();
        final VeeCredit turned = controller.get();
        TestBackend.waitFor(() -> turned.findViewById(R.id.progressBar_credit).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        ListView usedAgain = (ListView) find(turned, R.id.list_credit_coinearned_feeds, 1);
        assertEquals("-50", text(usedAgain.getAdapter().getView(0, null, usedAgain).findViewById(R.id.txt_coin_balance)));
        turned.onBackPressed();
        assertTrue(turned.isFinishing());
    }

    @Test
    public void redeemingShowsTheLockedStickersAndTheServersAnswer() {
        // Nothing in the app opens this screen; a new user (100 coins) opens it.
        Device.registerThroughLogin("coins-redeem@example.com");
        sent = SentRequests.record();
        RedeemCoinsActivity redeem = Robolectric.buildActivity(RedeemCoinsActivity.class).setup().get();
        waitForRequests(VeeConstants.STICKERS_CONSTANTS.GET_PAID_STICKERS_API, 1);
        ListView list = (ListView) redeem.findViewById(R.id.listview_redeemcoins);
        assertEquals(2, list.getAdapter().getCount());
        View within = list.getAdapter().getView(0, null, list);
        assertEquals("Campus Life", text(within.findViewById(R.id.txt_rci_productname)));
        assertEquals("50 coins", text(within.findViewById(R.id.txt_rci_productcost)));
        assertEquals(View.GONE, within.findViewById(R.id.rl_rci_lock).getVisibility());
        View beyond = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, beyond.findViewById(R.id.rl_rci_lock).getVisibility());
        assertEquals("50 coins away", text(beyond.findViewById(R.id.txt_rci_lockdes)));

        within.findViewById(R.id.btn_buy).performClick();
        waitForRequests(VeeConstants.STICKERS_CONSTANTS.REDEEM_API, 1);
        assertEquals("Campus Life is yours! 50 coins used.", ShadowToast.getTextOfLatestToast());
        // The server decides: the locked pack is still out of reach with the 50 coins left.
        beyond.findViewById(R.id.btn_buy).performClick();
        waitForRequests(VeeConstants.STICKERS_CONSTANTS.REDEEM_API, 2);
        assertEquals("You need 100 more coins for Exam Season", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingWidgetFromAPushRatesOrPutsOffAndGoes() {
        Device.registerThroughLogin("widget-rating@example.com");
        Device.push("WIDGET", "message", "RATING");
        assertEquals(Arrays.asList("RATING"), VeeDB.getWidgetList(app()));
        sent = SentRequests.record();

        WidgetScreen later = openWidget("RATING", null);
        assertEquals(View.VISIBLE, later.findViewById(R.id.rl_rate_widget).getVisibility());
        assertEquals(Collections.emptyList(), VeeDB.getWidgetList(app()));
        later.findViewById(R.id.btn_ratelater).performClick();
        assertTrue(later.isFinishing());
        assertNull(shadowOf(later).getNextStartedActivity());
        waitForRequests(VeeConstants.RATE_WIDGET_API, 1);
        assertEquals("0", SentRequests.form(sent.last(VeeConstants.RATE_WIDGET_API)).get("is_sucess"));

        WidgetScreen now = openWidget("RATING", null);
        now.findViewById(R.id.btn_ratenow).performClick();
        Intent store = shadowOf(now).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elrevik.vee", store.getDataString());
        assertTrue(now.isFinishing());
        waitForRequests(VeeConstants.RATE_WIDGET_API, 2);
        Map<String, String> form = SentRequests.form(sent.last(VeeConstants.RATE_WIDGET_API));
        assertEquals("1", form.get("is_sucess"));
        assertEquals("RATING", form.get("widget_type"));
        assertEquals(VeeDB.getUserId(app()), form.get("user_id"));
    }

    @Test
    public void promoWidgetButtonsOpenTheirScreensAndReportTheChoice() throws Exception {
        Device.registerThroughLogin("widget-promo@example.com");
        Device.push("WIDGET", "message", "PROMO_7");
        Device.push("WIDGET", "message", "RATING");
        sent = SentRequests.record();
        String data = new JSONObject().put("promo_id", "7").put("headingtext", "Coins are here")
                .put("mainbodytext", "Earn coins for every conversation.")
                .put("button1action", "credit").put("button1value", "See my coins")
                .put("button2action", "Referandearn").put("button2value", "Invite friends").toString();

        WidgetScreen promo = openWidget("PROMO", data);
        assertEquals(View.VISIBLE, promo.findViewById(R.id.rl_promo_widget).getVisibility());
        assertEquals("Coins are here", text(promo.findViewById(R.id.txt_promotext_heading)));
        assertEquals("SEE MY COINS", text(promo.findViewById(R.id.btn_promo_yes)));
        assertEquals(Arrays.asList("RATING"), VeeDB.getWidgetList(app()));
        promo.findViewById(R.id.btn_promo_yes).performClick();
        assertEquals(VeeCredit.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(promo.isFinishing());
        waitForRequests(VeeConstants.PROMOTION_WIDGET_API, 1);
        Map<String, String> form = SentRequests.form(sent.last(VeeConstants.PROMOTION_WIDGET_API));
        assertEquals("7", form.get("promoId"));
        assertEquals("See my coins", form.get("buttonaction"));

        WidgetScreen again = openWidget("PROMO", data);
        again.findViewById(R.id.btn_promo_no).performClick();
        assertEquals(MLMScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        waitForRequests(VeeConstants.PROMOTION_WIDGET_API, 2);
        assertEquals("Invite friends",
                SentRequests.form(sent.last(VeeConstants.PROMOTION_WIDGET_API)).get("buttonaction"));
    }

    @Test
    public void promoWidgetWithoutItsDataStillClosesOnEitherButton() {
        // Empty or unreadable data still shows the panel, with the layout's buttons; a tap opens nothing and closes it.
        Device.registerThroughLogin("widget-promo-empty@example.com");

        WidgetScreen yes = openWidget("PROMO", "");
        assertEquals(View.VISIBLE, yes.findViewById(R.id.rl_promo_widget).getVisibility());
        yes.findViewById(R.id.btn_promo_yes).performClick();
        assertTrue(yes.isFinishing());
        assertNull(shadowOf(yes).getNextStartedActivity());

        WidgetScreen no = openWidget("PROMO", "not json");
        assertEquals(View.VISIBLE, no.findViewById(R.id.rl_promo_widget).getVisibility());
        no.findViewById(R.id.btn_promo_no).performClick();
        assertTrue(no.isFinishing());
        assertNull(shadowOf(no).getNextStartedActivity());
    }

    private static WidgetScreen openWidget(String type, String data) {
        Intent intent = new Intent(app(), WidgetScreen.class);
        intent.putExtra("widget_type", type);
        intent.putExtra("widget_data", data);
        return Robolectric.buildActivity(WidgetScreen.class, intent).setup().get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The view with the id in the tab at the position (the tabs' lists share an id). */
    private static View find(VeeCredit credit, int id, int tab) {
        ViewPager pager = (ViewPager) credit.findViewById(R.id.credit_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(id) != null && tab-- == 0) {
                return page.findViewById(id);
            }
        }
        throw new AssertionError("no such view in the tabs");
    }

    private void waitForRequests(final String api, final int count) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.to(api).size() >= count;
            }
        });
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
