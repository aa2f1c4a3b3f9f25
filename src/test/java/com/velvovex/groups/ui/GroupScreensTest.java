package com.velvovex.groups.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevik.vee.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Device;
import testsupport.Screens;
import testsupport.StandInUser;
import testsupport.TestBackend;

/** The Tribes screens, opened the way their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tribesScreenListsTheUsersOwnTribeUnderMine() throws Exception {
        Device.registerThroughLogin("runner.owner@example.com");
        final String title = "Lakeside Runners " + System.nanoTime();
        // Signed in again over HTTP, the same user creates a tribe.
        StandInUser.register("runner.owner@example.com").createTribeAtTheLounge(title, "Five km before class");

        // As a tribes push opens it.
        Activity tribes = Robolectric.buildActivity(GroupsFragmentActivity.class,
                new Intent(app, GroupsFragmentActivity.class)).setup().get();
        final ListView mine = (ListView) tribes.findViewById(R.id.mine_posts_feeds);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.shows(mine, title);
            }
        });

        assertEquals("Tribes", tribes.getActionBar().getTitle().toString());
        PagerAdapter tabs = ((ViewPager) tribes.findViewById(R.id.groups_pager)).getAdapter();
        assertEquals("ACTIVITY", tabs.getPageTitle(0).toString());
        assertEquals("MINE", tabs.getPageTitle(1).toString());
        assertEquals("RECOMMENDED", tabs.getPageTitle(2).toString());
    }

    @Test
    public void recommendedTribeOpensItsDetailWithJoin() throws Exception {
        Device.registerThroughLogin("sky.newcomer@example.com");
        final String title = "Night Sky Watchers " + System.nanoTime();
        StandInUser.register("tara.stargazer@example.com").createTribeAtTheLounge(title, "Telescopes on the terrace");

        GroupsFragmentActivity tribes = Robolectric.buildActivity(GroupsFragmentActivity.class,
                new Intent(app, GroupsFragmentActivity.class)).setup().get();
        // The Activity tab's list has the same id.
        final ListView recommended = (ListView) tribes.rec.getView().findViewById(R.id.list_recommended_posts_feeds);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.shows(recommended, title);
            }
        });
        int row = Screens.rowShowing(recommended, title);
        recommended.performItemClick(null, row, row);
        Intent intent = shadowOf(tribes).getNextStartedActivity();
        assertEquals(GroupDetailActivtiy.class.getName(), intent.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(GroupDetailActivtiy.class, intent).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.group_detail_list);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });

        // Row 0 of the list is the tribe's header.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(title, detail.getActionBar().getTitle().toString());
        assertEquals(title, ((TextView) header.findViewById(R.id.group_title)).getText().toString());
        assertEquals("Telescopes on the terrace", ((TextView) header.findViewById(R.id.group_about)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.group_moderators)).getText().toString().contains("Tara Stargazer"));
        Button join = (Button) header.findViewById(R.id.group_join_button);
        assertEquals("Join Tribe", join.getText().toString());
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        TestBackend.waitFor(() -> Screens.shows(list.getAdapter().getView(0, null, list), "Request Pending"));
    }
}
