package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.peoplecrossed.ui.PeopleCrossedFragmentActivity;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Device;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.StandInUser;

/**
 * The activity feed against the backend stand-in; other users cause the notifications by what they do.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedPagesOnScrollMarksAllReadAndOpensWhoLikedYou() throws Exception {
        Device.registerThroughLogin("feed-" + System.nanoTime() + "@example.com");
        String me = VeeDB.getUserId(app);
        StandInUser fan = StandInUser.register("fan-" + System.nanoTime() + "@example.com");
        for (int i = 0; i < 11; i++) {
            fan.relation(me, "like");
            fan.relation(me, "dislike");
        }

        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_global_notification_feeds);
        Screens.awaitRows(list, 10);
        assertEquals(1, list.getFooterViewsCount());

        // The user scrolls down to the end of the first page.
        while (list.getLastVisiblePosition() < 10) {
            list.scrollListBy(list.getHeight() / 2);
        }
        Screens.awaitRows(list, 11);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(0, VeeDB.getNotiCount(app));
        JSONArray stored = new JSONObject(StandIn.get(MessageFormat.format(
                VeeConstants.GLOBAL_NOTIFICATIONS_CONSTANTS.GLOBAL_NOTIF_API, me, "20", "0")))
                .getJSONArray("notificationMessages");
        assertEquals(11, stored.length());
        for (int i = 0; i < stored.length(); i++) {
            assertTrue(stored.getJSONObject(i).getBoolean("isViewed"));
        }

        shadowOf(list).performItemClick(0);
        assertEquals(Color.WHITE, ((ColorDrawable) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.rl_main_globalnoti).getBackground()).getColor());
        Intent profile = Device.nextStarted(screen);
        assertEquals(LikeDislike.class.getName(), profile.getComponent().getClassName());
        assertEquals(fan.id, profile.getStringExtra("from_feed_user"));
        assertTrue(profile.getBooleanExtra("is_from_feed_toplikes", false));
    }

    @Test
    public void eachKindOfNotificationOpensItsScreen() throws Exception {
        Device.registerThroughLogin("kinds-" + System.nanoTime() + "@example.com");
        String me = VeeDB.getUserId(app);
        StandInUser asker = StandInUser.register("asker-" + System.nanoTime() + "@example.com");
        StandInUser poster = StandInUser.register("poster-" + System.nanoTime() + "@example.com");
        StandInUser friend = StandInUser.register("friend-" + System.nanoTime() + "@example.com");
        StandIn.connection(asker.id, me, null, "REQUEST_CONNECTION");
        StandIn.connection(poster.id, me, "post-1", "REQUEST_CONNECTION");
        StandIn.connection(me, friend.id, null, "REQUEST_CONNECTION");
        StandIn.connection(friend.id, me, null, "ACCEPT_CONNECTION");

        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_global_notification_feeds);
        Screens.awaitRows(list, 3);

        // Newest first: the accepted request (nothing to open), the conversation request, the people request.
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        shadowOf(list).performItemClick(1);
        assertEquals(ConnectionRequests.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(2);
        Intent people = shadowOf(screen).getNextStartedActivity();
        assertEquals(PeopleCrossedFragmentActivity.class.getName(), people.getComponent().getClassName());
        assertTrue(people.getBooleanExtra("pending_members_list", false));
    }
}
