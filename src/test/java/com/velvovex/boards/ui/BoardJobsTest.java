package com.velvovex.boards.ui;

import static com.velvovex.boards.ui.BoardViews.RIVERSIDE;
import static com.velvovex.boards.ui.BoardViews.RIVERSIDE_NAME;
import static com.velvovex.boards.ui.BoardViews.awaitPost;
import static com.velvovex.boards.ui.BoardViews.awaitText;
import static com.velvovex.boards.ui.BoardViews.feed;
import static com.velvovex.boards.ui.BoardViews.find;
import static com.velvovex.boards.ui.BoardViews.openBoard;
import static com.velvovex.boards.ui.BoardViews.position;
import static com.velvovex.boards.ui.BoardViews.row;
import static com.velvovex.boards.ui.BoardViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.rows;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevik.vee.EditProfile;
import com.elrevik.vee.MLMScreen;
import com.elrevik.vee.R;
import com.elrevik.vee.SearchPreferencesScreen;
import com.elrevik.vee.SplashScreen;
import com.elrevik.vee.VeeCredit;
import com.privaria.utils.VeeConstants.ConversationConstants;
import com.privaria.utils.VeeDB;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.Screens;
import testsupport.SentRequests;
import testsupport.StandIn;
import testsupport.StandInUser;
import testsupport.TestBackend;

/** The board (its tabs, drawer and space toggle), the feeds and the MINE tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

    @Test
    public void theBoardShowsItsFourTabsWithTheirPostsAndADrawer() throws Exception {
        String other = StandInUser.register("tabs-other@example.com").inSpace("poi-hill").id;
        StandIn.post(other, "poi-hill", "Tabs: the library opens late on Fridays");
        Intent boardIntent = Device.registerInSpace("tabs@example.com", "Hillview Arts College");
        StandIn.post(VeeDB.getUserId(RuntimeEnvironment.getApplication()), "poi-hill", "Tabs: my own question");

        ChatBoardFragmentActivity board = Robolectric.buildActivity(ChatBoardFragmentActivity.class, boardIntent)
                .setup().get();

        assertEquals(4, board.adapter.getCount());
        String[] titles = {"ALL", "LATEST", "TRENDING", "MINE"};
        for (int tab = 0; tab < 3; tab++) {
            assertEquals(titles[tab], board.adapter.getPageTitle(tab));
            assertTrue(position(feed(board, tab), "Tabs: the library opens late on Fridays") >= 0);
        }
        assertEquals("MINE", board.adapter.getPageTitle(3));
        assertTrue(position(feed(board, 3), "Tabs: my own question") >= 0);
        assertEquals(5, ((ListView) board.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    @Test
    public void withoutTheRightToContributeTheBoardHasTwoTabsAndNoDrawer() throws Exception {
        Device.registerInSpace("guest@example.com", RIVERSIDE_NAME);
        // As NotificationScreen opens another space's board.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatBoardFragmentActivity.class)
                .putExtra("poiId", "poi-hill").putExtra("canContribute", false).putExtra("poiName", "Hillview");

        ChatBoardFragmentActivity board = Robolectric.buildActivity(ChatBoardFragmentActivity.class, intent)
                .setup().get();

        assertEquals(2, board.adapter.getCount());
        assertNull(((ListView) board.findViewById(R.id.left_drawer)).getAdapter());
        assertEquals(View.GONE, board.adapter.getItem(0).getView()
                .findViewById(R.id.recommended_send_recommended_post_button).getVisibility());
    }

    @Test
    public void eachDrawerRowOpensItsScreen() throws Exception {
        ChatBoardFragmentActivity board = openBoard("drawer@example.com");
        ListView drawer = (ListView) board.findViewById(R.id.left_drawer);
        Class<?>[] screens = {EditProfile.class, SearchPreferencesScreen.class, MLMScreen.class, VeeCredit.class};
        for (int row = 0; row < screens.length; row++) {
            drawer.performItemClick(null, row, row);
            assertEquals(screens[row].getName(),
                    shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        }

        // The profile row stays shut while tribes are hidden in the space.
        VeeDB.saveTribeVisibility(board, false);
        drawer.performItemClick(null, 0, 0);
        assertNull(shadowOf(board).getNextStartedActivity());
    }

    @Test
    public void theSpaceToggleSwitchesToTheCityAndBack() throws Exception {
        StandIn.post(StandInUser.register("toggle-city@example.com").inSpace("city-blr").id, "city-blr",
                "Toggle: the city marathon is on Sunday");
        StandIn.post(StandInUser.register("toggle-other@example.com").inSpace(RIVERSIDE).id, RIVERSIDE,
                "Toggle: Riverside fest tickets are out");
        Device.registerInSpace("toggle@example.com", RIVERSIDE_NAME);
        // The next start of the app learns the city of the space.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ChatBoardFragmentActivity board = Robolectric.buildActivity(ChatBoardFragmentActivity.class,
                Device.nextStarted(splash)).setup().get();
        position(feed(board, 0), "Toggle: Riverside fest tickets are out");

        board.adapter.getItem(0).getView().findViewById(R.id.recommended_send_recommended_post_button).performClick();
        Intent write = shadowOf(board).getNextStartedActivity();
        shadowOf(board).receiveResult(write, ChatBoardFragmentActivity.RESULT_OK, new Intent().putExtra("isToggle", true));
        assertEquals("Bengaluru", board.getActionBar().getTitle().toString());
        assertTrue(position(feed(board, 0), "Toggle: the city marathon is on Sunday") >= 0);

        shadowOf(board).receiveResult(write, ChatBoardFragmentActivity.RESULT_OK, new Intent().putExtra("isToggle", true));
        assertEquals("Riverside College of Engineering", board.getActionBar().getTitle().toString());
        assertTrue(position(feed(board, 0), "Toggle: Riverside fest tickets are out") >= 0);
    }

    @Test
    public void aBoardPushShowsNoNotificationWhileTheBoardIsBackOnScreen() throws Exception {
        ActivityController<ChatBoardFragmentActivity> board = Robolectric.buildActivity(
                ChatBoardFragmentActivity.class, Device.registerInSpace("back@example.com", RIVERSIDE_NAME)).setup();
        // The shade is pulled down over the board and closed again.
        board.pause().resume();

        Device.push("VEE_BOARD_NOTIFICATION", "message",
                "{\"h\":\"Hot topic\",\"m\":\"Someone replied\",\"pid\":\"p9\",\"uid\":\"u8\"}");
        // The push's notification task is done once a task queued after it on the same executor is.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }
        }.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(Device.notifications()).getAllNotifications().size());
    }

    // ---------------------------------------------------------------------------------------------
    // Feeds

    @Test
    public void theFeedLoadsTheNextPageOnScroll() throws Exception {
        String other = StandInUser.register("pages-other@example.com").inSpace(RIVERSIDE).id;
        for (int i = 1; i <= 12; i++) {
            StandIn.post(other, RIVERSIDE, String.format("Pages: post %02d", i));
        }
        SentRequests sent = SentRequests.record();
        ChatBoardFragmentActivity board = openBoard("pages@example.com");
        final ListView latest = feed(board, 1);
        position(latest, "Pages: post 12");
        // Ten posts and the house ad.
        assertEquals(11, rows(latest));
        VeeDB.saveMinAge(board, 21);
        VeeDB.saveMaxAge(board, 30);

        // The user scrolls down row by row until the next page arrives.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                latest.setSelection(latest.getFirstVisiblePosition() + 1);
                return rows(latest) > 11;
            }
        });
        assertTrue(position(latest, "Pages: post 01") > 10);
        // The page was asked for with the user's age range.
        Map<String, String> asked = SentRequests.form(sent.last(ConversationConstants.SHOW_ALL_RECOMMENDED_POSTS_API));
        assertEquals("21", asked.get("minAge"));
        assertEquals("30", asked.get("maxAge"));
    }

    @Test
    public void likeAndDislikeCountAtOnceAndReachTheServer() throws Exception {
        String other = StandInUser.register("votes-other@example.com").inSpace(RIVERSIDE).id;
        String liked = StandIn.post(other, RIVERSIDE, "Votes: the canteen samosa is the best");
        String disliked = StandIn.post(other, RIVERSIDE, "Votes: exams should be on Saturdays");
        ChatBoardFragmentActivity board = openBoard("votes@example.com");
        ListView latest = feed(board, 1);

        View row = row(latest, position(latest, "Votes: the canteen samosa is the best"));
        row.findViewById(R.id.recommended_post_upvote_tv).performClick();
        row = row(latest, position(latest, "Votes: the canteen samosa is the best"));
        assertEquals("1", text(row, R.id.recommended_post_upvote_tv));
        assertFalse(row.findViewById(R.id.recommended_post_downvote_tv).isEnabled());

        row(latest, position(latest, "Votes: exams should be on Saturdays"))
                .findViewById(R.id.recommended_post_downvote_tv).performClick();
        assertEquals("1", text(row(latest, position(latest, "Votes: exams should be on Saturdays")),
                R.id.recommended_post_downvote_tv));

        final String me = VeeDB.getUserId(board);
        awaitPost(other, liked, "upvote", 1);
        awaitPost(other, disliked, "downvote", 1);
        assertEquals("like", StandIn.postAsSeenBy(me, liked).getString("userAction"));
    }

    @Test
    public void aPollVoteShowsTheSharesAndCountsOnTheServer() throws Exception {
        String other = StandInUser.register("poll-other@example.com").inSpace(RIVERSIDE).id;
        String poll = StandIn.poll(other, RIVERSIDE, "Poll: which fest day is best?", "Friday", "Saturday");
        ChatBoardFragmentActivity board = openBoard("poll@example.com");
        ListView latest = feed(board, 1);

        View row = row(latest, position(latest, "Poll: which fest day is best?"));
        assertEquals("Friday", text(row, R.id.txt_pbar1));
        assertEquals("Saturday", text(row, R.id.txt_pbar2));
        row.findViewById(R.id.check_vote2).performClick();

        row = row(latest, position(latest, "Poll: which fest day is best?"));
        assertEquals("0%", text(row, R.id.txt_vote1));
        assertEquals("100%", text(row, R.id.txt_vote2));
        assertFalse(row.findViewById(R.id.check_vote2).isEnabled());
        final String me = VeeDB.getUserId(board);
        awaitOption(me, poll, 1, 1);
    }

    @Test
    public void reportingAPostTakesItOutOfTheReportersFeeds() throws Exception {
        String other = StandInUser.register("report-other@example.com").inSpace(RIVERSIDE).id;
        final String post = StandIn.post(other, RIVERSIDE, "Report: buy cheap followers here");
        ChatBoardFragmentActivity board = openBoard("report@example.com");
        ListView latest = feed(board, 1);

        row(latest, position(latest, "Report: buy cheap followers here"))
                .findViewById(R.id.group_message_menu).performClick();
        Screens.popupItem("Report Conversation");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Conversation reported"));

        final String me = VeeDB.getUserId(board);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !StandIn.feed(me, RIVERSIDE).contains(post);
            }
        });
    }

    @Test
    public void answeringTheTrendingQuestionBringsTheNextOne() throws Exception {
        ChatBoardFragmentActivity board = openBoard("trending@example.com");
        final View all = board.adapter.getItem(0).getView();
        ListView feed = feed(board, 0);
        awaitText(all, R.id.txt_questrending, "Which canteen dish deserves a fan club?");

        ((TextView) all.findViewById(R.id.edt_sendtag)).setText("Masala dosa");
        all.findViewById(R.id.btn_sendtag).performClick();
        awaitText(all, R.id.txt_questrending, "Best place to study before exams?");
        assertEquals(View.VISIBLE, all.findViewById(R.id.ll_sendtags).getVisibility());

        // Closing the question sends a blank answer: the bar goes and stays gone on the next load.
        all.findViewById(R.id.img_rec_close).performClick();
        assertEquals(View.GONE, all.findViewById(R.id.ll_sendtags).getVisibility());
        final String me = VeeDB.getUserId(board);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return new JSONObject(StandIn.feed(me, RIVERSIDE)).getJSONObject("result").getJSONObject("data")
                        .isNull("trendingQuestionDTO");
            }
        });
    }

    @Test
    public void aTagFiltersTheFeedOfTheTabItIsTappedInAndAllPagesAgain() throws Exception {
        String other = StandInUser.register("tags-other@example.com").inSpace("poi-techpark").id;
        StandIn.post(other, "poi-techpark", "Tags: hackathon team wanted #hacknight");
        StandIn.post(other, "poi-techpark", "Tags: who is up for #hacknight snacks");
        for (int i = 1; i <= 11; i++) {
            StandIn.post(other, "poi-techpark", String.format("Tags: lift notice %02d", i));
        }
        final ChatBoardFragmentActivity board = Device.openBoard("tags@example.com", "Lakeside Tech Park");
        final ListView all = feed(board, 0);
        position(all, "Tags: lift notice 11");

        ViewGroup tags = (ViewGroup) board.adapter.getItem(0).getView().findViewById(R.id.list_trending_tags);
        assertEquals("All", ((TextView) tags.findViewById(R.id.txt_trentags)).getText().toString());
        tagView(tags, "hacknight").performClick();
        awaitRows(all, 2);
        assertTrue(find(all, "Tags: hackathon team wanted") >= 0);
        assertTrue(find(all, "Tags: who is up for") >= 0);

        // Back on All, the feed pages again although the filtered one had reached its end.
        tagView(tags, "All").performClick();
        awaitRows(all, 11);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                all.setSelection(all.getFirstVisiblePosition() + 1);
                return rows(all) > 11;
            }
        });
    }

    @Test
    public void textPollAudioAndAdRowsEachShow() throws Exception {
        String other = StandInUser.register("rows-other@example.com").inSpace("poi-stmark").id;
        StandIn.post(other, "poi-stmark", "Rows: the school bus is late again");
        StandIn.poll(other, "poi-stmark", "Rows: best sports day event?", "Relay", "Long jump", "Tug of war");
        StandIn.post(new JSONObject().put("userId", other).put("poiId", "poi-stmark").put("postName", "Rows: my song")
                .put("postType", "AUDIO").put("f", 1.5)
                .put("au", System.getProperty("vee.base.url") + "/media/level-0"));
        ChatBoardFragmentActivity board = Device.openBoard("rows@example.com", "St. Mark's High School");
        ListView latest = feed(board, 1);

        View text = row(latest, position(latest, "Rows: the school bus is late again"));
        assertEquals(View.GONE, text.findViewById(R.id.vote).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.recom_audio).getVisibility());

        View poll = row(latest, position(latest, "Rows: best sports day event?"));
        assertEquals(View.VISIBLE, poll.findViewById(R.id.vote).getVisibility());
        assertEquals("Tug of war", text(poll, R.id.txt_pbar3));
        assertEquals(View.GONE, poll.findViewById(R.id.ll_vote4).getVisibility());

        View audio = row(latest, position(latest, "Rows: my song"));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.recom_audio).getVisibility());
        assertEquals(View.VISIBLE, audio.findViewById(R.id.img_audio_download).getVisibility());

        View ad = row(latest, 3);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_inhouse_contianer).getVisibility());
        ad.findViewById(R.id.inohuse_ad_view).performClick();
        assertEquals("market://details?id=com.example.quizzer",
                shadowOf(board).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDownloadedClipThatCannotBeOpenedGoesBackToThePlayButton() throws Exception {
        String other = StandInUser.register("clip-other@example.com").inSpace(RIVERSIDE).id;
        StandIn.post(new JSONObject().put("userId", other).put("poiId", RIVERSIDE).put("postName", "Clip: my hum")
                .put("postType", "AUDIO").put("f", 1.0)
                .put("au", System.getProperty("vee.base.url") + "/media/level-0"));
        ChatBoardFragmentActivity board = openBoard("clip@example.com");
        final ListView latest = feed(board, 1);
        row(latest, position(latest, "Clip: my hum")).findViewById(R.id.img_audio_download).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playButton(latest, "Clip: my hum").getVisibility() == View.VISIBLE;
            }
        });

        // No player opens the file (no media info is known for it): the row stops at once.
        playButton(latest, "Clip: my hum").performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(playButton(latest, "Clip: my hum").getDrawable()).getCreatedFromResId()
                        == R.drawable.play_btn;
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Mine

    @Test
    public void mineListsTheUsersPostsAndDisownRemovesOne() throws Exception {
        Device.registerInSpace("mine@example.com", RIVERSIDE_NAME);
        final String me = VeeDB.getUserId(RuntimeEnvironment.getApplication());
        StandIn.post(me, RIVERSIDE, "Mine: looking for a chess partner");
        final String kept = StandIn.post(me, RIVERSIDE, "Mine: selling my old cycle");
        final String disowned = StandIn.post(me, RIVERSIDE, "Mine: lost my blue umbrella");
        ChatBoardFragmentActivity board = Robolectric.buildActivity(ChatBoardFragmentActivity.class)
                .setup().get();
        ListView mine = feed(board, 3);
        assertTrue(position(mine, "Mine: looking for a chess partner") >= 0);

        row(mine, position(mine, "Mine: lost my blue umbrella")).findViewById(R.id.group_message_menu).performClick();
        Screens.popupItem("Disown");
        Device.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(-1, find(mine, "Mine: lost my blue umbrella"));
        assertTrue(position(mine, "Mine: selling my old cycle") >= 0);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String feed = StandIn.feed(me, RIVERSIDE);
                return feed.contains(kept) && !feed.contains(disowned);
            }
        });
    }

    // ---------------------------------------------------------------------------------------------

    private static ImageView playButton(ListView feed, String post) {
        return (ImageView) row(feed, position(feed, post)).findViewById(R.id.img_play_pause);
    }

    private static View tagView(ViewGroup tags, String tag) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView view = (TextView) tags.getChildAt(i).findViewById(R.id.txt_trentags);
            if (view.getText().toString().equals(tag)) {
                return view;
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    private static void awaitOption(final String viewer, final String postId, final int option, final int votes) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray options = StandIn.postAsSeenBy(viewer, postId).getJSONArray("cds");
                return options.getJSONObject(option).getInt("upvote") == votes;
            }
        });
    }
}
