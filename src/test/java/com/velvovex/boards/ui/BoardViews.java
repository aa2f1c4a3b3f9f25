package com.velvovex.boards.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevik.vee.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import testsupport.Device;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestBackend;

/** What the board tests look at and tap: the board of a new user, feed rows, popup menus, buttons. */
final class BoardViews {

    private BoardViews() {
    }

    static final String RIVERSIDE = "poi-rvce";
    static final String RIVERSIDE_NAME = "Riverside College of Engineering";

    /** A new user picks Riverside and lands on its board. */
    static ChatBoardFragmentActivity openBoard(String email) {
        return Device.openBoard(email, RIVERSIDE_NAME);
    }

    /** The list of tab 0-2 (the feeds) or 3 (MINE). */
    static ListView feed(ChatBoardFragmentActivity board, int tab) {
        return (ListView) board.adapter.getItem(tab).getView()
                .findViewById(tab == 3 ? R.id.list_my_posts_feeds : R.id.list_recommended_posts_feeds);
    }

    /** The row the list's adapter draws at position. */
    static View row(ListView list, int position) {
        return adapter(list).getView(position, null, list);
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the list to show a post whose text starts with start; returns its position. */
    static int position(final ListView list, final String start) {
        final int[] found = {-1};
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(list, start);
                return found[0] >= 0;
            }
        });
        return found[0];
    }

    /** The position of the post whose text starts with start, or -1. */
    static int find(ListView list, String start) {
        for (int i = 0; i < Screens.rows(list); i++) {
            View row = row(list, i);
            TextView name = (TextView) row.findViewById(R.id.recommended_post_name_tv);
            if (name == null) {
                name = (TextView) row.findViewById(R.id.post_name_tv);
            }
            if (name.getText().toString().startsWith(start)) {
                return i;
            }
        }
        return -1;
    }

    static void awaitText(final View root, final int id, final String start) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, id).startsWith(start);
            }
        });
    }

    /** Clicks the view showing label on the screen. */
    static void clickButton(Activity screen, String label) {
        tap(screen.getWindow().getDecorView(), label);
    }

    /** Clicks the view showing label under root. */
    static void tap(View root, String label) {
        TextView view = Screens.find(root, TextView.class, label);
        if (view == null) {
            throw new AssertionError("nothing shows " + label);
        }
        view.performClick();
    }

    /** Waits until viewer sees the post's key at value; returns the post as viewer then sees it. */
    static JSONObject awaitPost(final String viewer, final String postId, final String key, final int value)
            throws Exception {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return StandIn.postAsSeenBy(viewer, postId).getInt(key) == value;
            }
        });
        return StandIn.postAsSeenBy(viewer, postId);
    }

    /** Taps the post in the board's LATEST tab and opens the page the tap starts. */
    static DetailPostScreen openPost(ChatBoardFragmentActivity board, String start) {
        ListView latest = feed(board, 1);
        int position = position(latest, start);
        latest.performItemClick(row(latest, position), position, position);
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(DetailPostScreen.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailPostScreen.class, intent).setup().get();
    }
}
