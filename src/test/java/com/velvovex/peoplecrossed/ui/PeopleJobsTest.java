package com.velvovex.peoplecrossed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevik.vee.R;
import com.privaria.receivers.GcmBroadcastReceiver;
import com.privaria.utils.VeeConstants;
import com.velvovex.groups.ui.GroupDetailActivtiy;
import com.velvovex.location.tracing.dtos.UserInformationDTO;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.Screens;
import testsupport.SentRequests;
import testsupport.StandInUser;
import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    /** A push leaves the app marked as opened from a notification; later tests start afresh. */
    @After
    public void forgetThePush() {
        VeeConstants.isFromGCMNotification = false;
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Receives a push as the GCM receiver does and opens the screen its notification leads to. */
    private static PeopleCrossedFragmentActivity openFromPush(String action, JSONObject payload) {
        Application app = RuntimeEnvironment.getApplication();
        new GcmBroadcastReceiver().onReceive(app, new Intent().putExtra("vee_action", action)
                .putExtra("message", payload.toString()));
        Intent intent = Device.target(Device.latestNotification());
        assertEquals(PeopleCrossedFragmentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PeopleCrossedFragmentActivity.class, intent).setup().get();
    }

    /** The people list in the list mode, once loaded. */
    private static ListView list(final PeopleCrossedFragmentActivity people) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment shown = people.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                return shown instanceof PeopleCrossedListFragment && shown.getView() != null;
            }
        });
        return (ListView) shownFragment(people).getView().findViewById(R.id.pc_list);
    }

    private static Fragment shownFragment(PeopleCrossedFragmentActivity people) {
        return people.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String idAt(ListView list, int position) {
        return ((UserInformationDTO) list.getAdapter().getItem(position)).getUserDTO().getId();
    }

    /** Swipes the row at this position sideways across most of its width, as a finger does. */
    private static void swipe(ListView list, int position, boolean right) {
        View row = Screens.row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        float from = row.getWidth() * (right ? 0.1f : 0.9f);
        float to = row.getWidth() * (right ? 0.9f : 0.1f);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    from + (to - from) * step / 4, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** Waits until the stand-in holds from's request to connect with to. */
    private static void waitForRequest(final StandInUser to, final StandInUser from) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return to.pendingConnections().toString().contains(from.id);
            }
        });
    }

    /** Taps a row and waits for the card of its person. */
    private static View openCard(final PeopleCrossedFragmentActivity people, ListView list, int position) {
        list.performItemClick(Screens.row(list, position), position, position);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownFragment(people) instanceof PeopleCrossedGridFragment && shownFragment(people).getView() != null;
            }
        });
        return shownFragment(people).getView();
    }

    private static void waitForButtons(final View card) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.findViewById(R.id.btn_like).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** A tribe's member list, opened from its page's "View All" link. */
    private static PeopleCrossedFragmentActivity openMembers(int groupId) {
        Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivtiy.class)
                .putExtra("group_id", Integer.valueOf(groupId));
        final GroupDetailActivtiy page = Robolectric.buildActivity(GroupDetailActivtiy.class, pageIntent).setup().get();
        final ListView posts = (ListView) page.findViewById(R.id.group_detail_list);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return posts.getAdapter() != null;
            }
        });
        posts.getAdapter().getView(0, null, posts).findViewById(R.id.group_members_view_all).performClick();
        Intent members = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(PeopleCrossedFragmentActivity.class, members).setup().get();
    }

    // ---- job 5: people, in its four modes ---------------------------------------------------

    @Test
    public void pendingTribeRequestsFromAPushAreAcceptedBySwipeAndRejectedOnTheCard() throws Exception {
        StandInUser me = Device.registerWithAFix("p1-owner");
        int id = me.createTribe("Jazz Band");
        StandInUser bina = StandInUser.register(StandInUser.email("p1-bina"));
        StandInUser chen = StandInUser.register(StandInUser.email("p1-chen"));
        bina.askToJoin(id);
        chen.askToJoin(id);

        final PeopleCrossedFragmentActivity people = openFromPush("GROUP_PENDING_NOTIFICATION",
                new JSONObject().put("h", "Tribe requests").put("m", "2 people want to join").put("groupId", id));
        ListView list = list(people);
        assertEquals("Wants to Join Jazz Band",
                ((TextView) shownFragment(people).getView().findViewById(R.id.header_txt)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(bina.id, idAt(list, 0));

        swipe(list, 0, true);
        Screens.awaitRows(list, 1);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("is now a member of Jazz Band");
            }
        });
        assertTrue(me.members(id).contains(bina.id));

        View card = openCard(people, list, 0);
        waitForButtons(card);
        card.findViewById(R.id.btn_dislike).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return people.isFinishing() && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Request of ");
            }
        });
        JSONObject details = me.details(id);
        assertFalse(details.getJSONArray("groupMembersDTO").toString().contains(chen.id));
        assertEquals(0, details.getJSONObject("groupPendingMembersRequestData").getJSONArray("pendingMembers").length());
    }

    @Test
    public void pendingConnectionsAreSkippedBySwipeAndConnectedOnTheCard() throws Exception {
        TestBackend.resetLocalDatabase();
        StandInUser me = Device.registerWithAFix("p2-me");
        StandInUser bina = StandInUser.register(StandInUser.email("p2-bina"));
        StandInUser chen = StandInUser.register(StandInUser.email("p2-chen"));
        bina.asksToConnect(me.id);
        chen.asksToConnect(me.id);

        final PeopleCrossedFragmentActivity people = openFromPush("CONNECTION_PENDING_NOTIFICATION",
                new JSONObject().put("h", "Connections").put("m", "2 people want to connect"));
        ListView list = list(people);
        assertEquals("Wants to connect with You",
                ((TextView) shownFragment(people).getView().findViewById(R.id.header_txt)).getText().toString());
        assertEquals(chen.id, idAt(list, 1));
        swipe(list, 1, false);
        Screens.awaitRows(list, 1);
        Screens.awaitToast("Request rejected");

        View card = openCard(people, list, 0);
        waitForButtons(card);
        card.findViewById(R.id.btn_like).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return people.isFinishing()
                        && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("You are now connected with");
            }
        });
        assertEquals(0, me.pendingConnections().getJSONArray("pendingMembers").length());
        // The pair check that follows finds the new pair.
        TestBackend.waitFor(() -> Device.broadcasts().contains("com.privaria.notification"));
    }

    @Test
    public void anAnswerTheStandInRefusesShowsItsMessageOnTheList() throws Exception {
        StandInUser me = Device.registerWithAFix("p2-busy");
        StandInUser bina = StandInUser.register(StandInUser.email("p2-asker"));
        bina.asksToConnect(me.id);
        PeopleCrossedFragmentActivity people = openFromPush("CONNECTION_PENDING_NOTIFICATION",
                new JSONObject().put("h", "Connections").put("m", "Someone wants to connect"));
        ListView list = list(people);

        // Answered on another device meanwhile: the swipe's answer is refused with the reason.
        me.asksToConnect(bina.id);
        swipe(list, 0, true);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("There is no request from ");
            }
        });
    }

    /** People the stand-in saw near this device: the push's service URL names the user, the headers the place. */
    private static PeopleCrossedFragmentActivity openMutualInterestPush(StandInUser me) throws Exception {
        VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("lat", "12.9716");
        VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("lon", "77.5946");
        return openFromPush("NOTIFICATION_FOR_MUTUAL_INTEREST", new JSONObject().put("h", "People around")
                .put("m", "People who like what you like are near")
                .put("serviceURL", VeeConstants.BASE_URL + "/locationTracingService/getUserLocationInformationByUserId/" + me.id));
    }

    @Test
    public void peopleOfMutualInterestComeFromThePushsServiceUrlAndAreSwipedAway() throws Exception {
        StandInUser me = Device.registerWithAFix("p3-me");
        StandInUser bina = StandInUser.register(StandInUser.email("p3-bina"));
        bina.isAt(12.9717, 77.5947);
        StandInUser chen = StandInUser.register(StandInUser.email("p3-chen"));
        chen.isAt(12.9715, 77.5945);

        PeopleCrossedFragmentActivity people = openMutualInterestPush(me);
        ListView list = list(people);
        assertTrue(((TextView) shownFragment(people).getView().findViewById(R.id.header_txt)).getText().toString()
                .endsWith("crossed your path"));
        assertEquals(chen.id, idAt(list, 0));
        assertEquals(bina.id, idAt(list, 1));
        int rows = list.getAdapter().getCount();

        // Right is a like, left a dislike.
        swipe(list, 0, true);
        Screens.awaitRows(list, rows - 1);
        final StandInUser liked = chen;
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return liked.pairStatus().getInt("likeCount") == 1;
            }
        });
        assertEquals(bina.id, idAt(list, 0));
        swipe(list, 0, false);
        Screens.awaitRows(list, rows - 2);
    }

    @Test
    public void aMemberAsksATribesMembersToConnectBySwipeAndOnTheCard() throws Exception {
        StandInUser owner = StandInUser.register(StandInUser.email("p4-owner"));
        owner.writesAboutMe("I build robots on weekends");
        StandInUser bina = StandInUser.register(StandInUser.email("p4-bina"));
        StandInUser me = Device.registerWithAFix("p4-me");
        StandInUser chen = StandInUser.register(StandInUser.email("p4-chen"));
        int id = owner.createTribeWith("Robotics", bina, me, chen);

        PeopleCrossedFragmentActivity people = openMembers(id);
        ListView list = list(people);
        assertEquals("Members of Robotics",
                ((TextView) shownFragment(people).getView().findViewById(R.id.header_txt)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(me.id, idAt(list, 2));

        // A swipe to the right asks the member to connect.
        swipe(list, 1, true);
        Screens.awaitRows(list, 3);
        Screens.awaitToast("Connection request sent");
        assertTrue(bina.pendingConnections().toString().contains(me.id));
        // The members after the one swiped away keep their own details (oneself, now at 1, has no actions).
        assertEquals(chen.id, idAt(list, 2));
        swipe(list, 2, true);
        Screens.awaitRows(list, 2);
        waitForRequest(chen, me);

        // The owner's card: tap for the details, then connect.
        View card = openCard(people, list, 0);
        waitForButtons(card);
        card.findViewById(R.id.rl_like_dislike).performClick();
        assertEquals("TAP TO CLOSE", ((TextView) card.findViewById(R.id.txt_detailcard_swipeup)).getText().toString());
        assertEquals("I build robots on weekends", ((TextView) card.findViewById(R.id.txt_abouttext)).getText().toString());
        final int toasts = ShadowToast.shownToastCount();
        card.findViewById(R.id.btn_like).performClick();
        waitForRequest(owner, me);
        // The app has its answer too (not a later test).
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts
                && "Connection request sent".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theOwnerBlocksAndUnblocksAMemberFromTheCardsMenu() throws Exception {
        final StandInUser me = Device.registerWithAFix("p5-owner");
        final StandInUser bina = StandInUser.register(StandInUser.email("p5-bina"));
        final int id = me.createTribeWith("Drama Society", bina, StandInUser.register(StandInUser.email("p5-chen")));

        PeopleCrossedFragmentActivity people = openMembers(id);
        ListView list = list(people);
        assertEquals(bina.id, idAt(list, 1));
        openCard(people, list, 1);
        shadowOf(people).clickMenuItem(R.id.pick_action_provider);
        assertEquals("Block Member,Remove Member,Report User", Screens.popupItems());
        Screens.popupItem("Block Member");
        TestBackend.waitFor(() -> !me.members(id).contains(bina.id));

        // Opened again, the blocked member is listed last, to be unblocked.
        people = openMembers(id);
        list = list(people);
        assertEquals(bina.id, idAt(list, 2));
        openCard(people, list, 2);
        shadowOf(people).clickMenuItem(R.id.pick_action_provider);
        assertEquals("Unblock Member,Report User", Screens.popupItems());
        Screens.popupItem("Unblock Member");
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("is unblocked"));
        TestBackend.waitFor(() -> me.members(id).contains(bina.id));
    }

    @Test
    public void theOwnerReportsAMemberFromTheCardsMenu() throws Exception {
        StandInUser me = Device.registerWithAFix("p5-judge");
        PeopleCrossedFragmentActivity people = openMembers(
                me.createTribeWith("Debate Club", StandInUser.register(StandInUser.email("p5-rude"))));
        openCard(people, list(people), 1);
        SentRequests sent = SentRequests.record();
        shadowOf(people).clickMenuItem(R.id.pick_action_provider);
        Screens.popupItem("Report User");
        assertEquals("Offensive=OFFENSIVE", Screens.report(sent, R.id.rep_b));
        assertEquals("Thanks, this profile has been reported.", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void theOwnerRemovesAMemberFromTheCardsMenu() throws Exception {
        final StandInUser me = Device.registerWithAFix("p5-host");
        final StandInUser chen = StandInUser.register(StandInUser.email("p5-chen"));
        final int id = me.createTribeWith("Film Society", chen);
        PeopleCrossedFragmentActivity people = openMembers(id);
        openCard(people, list(people), 1);
        shadowOf(people).clickMenuItem(R.id.pick_action_provider);
        Screens.popupItem("Remove Member");
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("is removed from Film Society"));
        TestBackend.waitFor(() -> !me.members(id).contains(chen.id));
    }

    // ---- job 6: like and dislike a person ---------------------------------------------------

    @Test
    public void aLikeOnTheCardMakesAPairThatThePairCheckFindsAndADislikeTakesALikeBack() throws Exception {
        TestBackend.resetLocalDatabase();
        StandInUser me = Device.registerWithAFix("p6-me");
        final StandInUser bina = StandInUser.register(StandInUser.email("p6-bina"));
        bina.isAt(12.9717, 77.5947);
        bina.relation(me.id, "like");
        final StandInUser chen = StandInUser.register(StandInUser.email("p6-chen"));
        chen.isAt(12.9715, 77.5945);
        me.relation(chen.id, "like");

        PeopleCrossedFragmentActivity people = openMutualInterestPush(me);
        ListView list = list(people);
        assertEquals(bina.id, idAt(list, 1));
        final View card = openCard(people, list, 1);
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_like).getVisibility());
        card.findViewById(R.id.btn_like).performClick();

        // The pair check after the like stores the new pair and tells the chat list.
        TestBackend.waitFor(() -> bina.id.equals(Device.storedPair(bina.id).getPairUserId()));
        assertTrue(Device.broadcasts().contains("com.privaria.notification"));

        // The next card is chen's; a dislike takes back the earlier like.
        final PeopleCrossedFragmentActivity screen = people;
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.findViewById(R.id.btn_dislike).isEnabled()
                        && chen.id.equals(screen.getmPeopleCrossedDataArrList().get(0).getUserDTO().getId());
            }
        });
        card.findViewById(R.id.btn_dislike).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return chen.pairStatus().getInt("likeCount") == 0;
            }
        });
    }
}
