package com.velvovex.boards.ui;

import static com.velvovex.boards.ui.BoardViews.RIVERSIDE;
import static com.velvovex.boards.ui.BoardViews.RIVERSIDE_NAME;
import static com.velvovex.boards.ui.BoardViews.awaitPost;
import static com.velvovex.boards.ui.BoardViews.openBoard;
import static com.velvovex.boards.ui.BoardViews.openPost;
import static com.velvovex.boards.ui.BoardViews.tap;
import static com.velvovex.boards.ui.BoardViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Device.crop;
import static testsupport.Screens.awaitRows;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.rows;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrevik.vee.ConnectionRequests;
import com.elrevik.vee.R;
import com.elrevik.vee.VeeScreenShotActivity;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.squareup.picasso.Picasso;
import com.velvovex.boards.model.DetailUserDataBean;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Device;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.StandInUser;
import testsupport.TestBackend;

/** A post's page (DetailPostScreen), its share screen, and the list of connection requests. */
@RunWith(RobolectricTestRunner.class)
public class DetailPostJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void networkUp() {
        Device.networkUp();
    }

    @Test
    public void thePageShowsThePostAndItsCommentsAndPagesOnScroll() throws Exception {
        DetailPostScreen page = anothersPostWithTwelveCommentsOpenedBy("detail-pages", "Detail: rate the new library");
        final ListView list = list(page);
        assertTrue(text(header(page), R.id.creator_detail_comment_post_name_tv).startsWith("Detail: rate the new library"));
        assertEquals("Comment 01", text(comment(page, 0), R.id.detail_comment_post_name_tv));

        // The user scrolls down row by row until the next page arrives.
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.setSelection(list.getFirstVisiblePosition() + 1);
                return rows(list) == 13;
            }
        });
        assertEquals("Comment 12", text(comment(page, 11), R.id.detail_comment_post_name_tv));
    }

    @Test
    public void aPageThatFailsToLoadIsAskedForAgainOnTheNextScroll() throws Exception {
        DetailPostScreen page = anothersPostWithTwelveCommentsOpenedBy("detail-retry", "Detail: who has the lab keys?");
        final ListView list = list(page);

        // The second page fails; the next scroll asks for that page again, and its loading row goes once it is in.
        Device.networkDown();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.setSelection(list.getFirstVisiblePosition() + 1);
                return "Failed to load comments".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Device.networkUp();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.setSelection(list.getFirstVisiblePosition() + 1);
                return rows(list) == 13;
            }
        });
        assertEquals("Comment 11", text(comment(page, 10), R.id.detail_comment_post_name_tv));
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void aVoteAndAFollowOnThePostReachTheServer() throws Exception {
        String other = StandInUser.register("detail-vote-other@example.com").inSpace(RIVERSIDE).id;
        String post = StandIn.post(other, RIVERSIDE, "Detail: the lab needs new computers");
        DetailPostScreen page = openPost(openBoard("detail-vote@example.com"), "Detail: the lab needs new computers");
        final View header = header(page);

        header.findViewById(R.id.creator_detail_comment_post_upvote_tv).performClick();
        assertEquals("1", text(header, R.id.creator_detail_comment_post_upvote_tv));
        assertFalse(header.findViewById(R.id.creator_detail_comment_post_downvote_tv).isEnabled());
        tap(header, "Follow");

        JSONObject seen = awaitPost(VeeDB.getUserId(app), post, "followCount", 1);
        assertEquals(1, seen.getInt("upvote"));
        assertEquals("like", seen.getString("userAction"));
    }

    @Test
    public void aTextCommentIsPostedAndAddedToThePage() throws Exception {
        DetailPostScreen page = anothersPostOpenedBy("detail-text", "Detail: what are you reading?");
        ListView list = list(page);

        ((EditText) page.findViewById(R.id.edt_chatscreen_typeyourmessage)).setText("A book on rockets");
        page.findViewById(R.id.btn_chatscreen_send).performClick();
        awaitRows(list, 2);
        assertEquals("A book on rockets", text(comment(page, 0), R.id.detail_comment_post_name_tv));
        assertEquals("Your reply is posted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentPostedBeforeTheLastPageIsLoadedShowsOnceAtTheEnd() throws Exception {
        DetailPostScreen page = anothersPostWithTwelveCommentsOpenedBy("detail-late", "Detail: best canteen dish?");
        final ListView list = list(page);

        ((EditText) page.findViewById(R.id.edt_chatscreen_typeyourmessage)).setText("The masala dosa");
        page.findViewById(R.id.btn_chatscreen_send).performClick();
        awaitToast("Your reply is posted");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.setSelection(list.getFirstVisiblePosition() + 1);
                return rows(list) >= 14 && "The masala dosa".equals(text(comment(page, rows(list) - 2), R.id.detail_comment_post_name_tv));
            }
        });
        assertEquals(14, rows(list));
        assertEquals("Comment 12", text(comment(page, 11), R.id.detail_comment_post_name_tv));
    }

    @Test
    public void aCommentOutsideTheServersLimitsIsRefused() throws Exception {
        String other = StandInUser.register("detail-limits-other@example.com").inSpace(RIVERSIDE).id;
        String post = StandIn.post(other, RIVERSIDE, "Detail: one word reviews please");
        DetailPostScreen page = openPost(openBoard("detail-limits@example.com"), "Detail: one word reviews please");
        ListView list = list(page);
        awaitRows(list, 1);
        EditText box = (EditText) page.findViewById(R.id.edt_chatscreen_typeyourmessage);

        // The server refuses a one-letter comment with its message.
        box.setText("k");
        page.findViewById(R.id.btn_chatscreen_send).performClick();
        awaitToast("Please write at least 2 characters");

        // The page itself holds back one at the server's upper limit of 300.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            tooLong.append('z');
        }
        box.setText(tooLong);
        page.findViewById(R.id.btn_chatscreen_send).performClick();
        assertEquals(tooLong.toString(), box.getText().toString());
        assertEquals(1, rows(list));
        assertFalse(StandIn.comments(other, post).contains("zzz"));
    }

    @Test
    public void aPhotoCommentFromTheCameraIsCroppedUploadedAndPosted() throws Exception {
        DetailPostScreen page = anothersPostOpenedBy("detail-photo", "Detail: show your desk setup");
        ListView list = list(page);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

        page.findViewById(R.id.img_comment_upload).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Device.picture(new File(photo.getPath()));
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(page);

        View panel = page.findViewById(R.id.rl_board_mediacomment);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((EditText) page.findViewById(R.id.edt_board_mediacaption)).setText("My desk");
        tap(panel, "Send");
        awaitRows(list, 2);
        assertEquals(View.GONE, panel.getVisibility());
        View row = comment(page, 0);
        assertEquals("My desk", text(row, R.id.detail_comment_post_name_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_comment_post_image).getVisibility());
    }

    @Test
    public void aStickerFromTheEmojiPanelIsUploadedAndPosted() throws Exception {
        DetailPostScreen page = anothersPostOpenedBy("detail-sticker", "Detail: reply with a sticker");
        ListView list = list(page);
        // The board has downloaded the stand-in's three stickers.
        final File body = new File(Environment.getExternalStorageDirectory(), ".Vee/Vee Stickers/Stickers body");
        TestBackend.waitFor(() -> new File(body, "136/1.png").exists() && new File(body, "136/2.png").exists()
                && new File(body, "135/3.png").exists());

        page.findViewById(R.id.btn_chatscreen_emotions).performClick();
        View panel = page.findViewById(R.id.emojicons);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(panel, "Stickers");
        GridView stickers = Screens.find(panel, GridView.class, null);
        assertEquals(3, stickers.getAdapter().getCount());
        stickers.performItemClick(stickers.getAdapter().getView(0, null, stickers), 0, 0);

        awaitRows(list, 2);
        assertEquals(View.VISIBLE, comment(page, 0).findViewById(R.id.detail_comment_post_image).getVisibility());
    }

    @Test
    public void thePostMenuReportsAndRequestsAConnection() throws Exception {
        final String other = StandInUser.register("detail-menu-other@example.com").inSpace(RIVERSIDE).id;
        StandIn.post(other, RIVERSIDE, "Detail: who wants to start a band?");
        DetailPostScreen page = openPost(openBoard("detail-menu@example.com"), "Detail: who wants to start a band?");
        View header = header(page);

        header.findViewById(R.id.group_message_menu).performClick();
        Screens.popupItem("Report Conversation");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Conversation reported"));

        header.findViewById(R.id.group_message_menu).performClick();
        Screens.popupItem("Request Connection");
        awaitToast("Connection request sent");
        final String me = VeeDB.getUserId(app);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return StandIn.get(VeeConstants.ConversationConstants.PENDING_CON_API + "/" + other).contains(me);
            }
        });
    }

    @Test
    public void aCommentersRequestIsAcceptedOrRejectedFromTheCommentsMenu() throws Exception {
        String author = StandInUser.register("detail-answer-author@example.com").inSpace(RIVERSIDE).id;
        String post = StandIn.post(author, RIVERSIDE, "Detail: anyone going to the fest?");
        ChatBoardFragmentActivity board = openBoard("detail-answer@example.com");
        String me = VeeDB.getUserId(app);
        String asha = StandInUser.register("asha-k@example.com").inSpace(RIVERSIDE).id;
        String ravi = StandInUser.register("ravi-m@example.com").inSpace(RIVERSIDE).id;
        StandIn.comment(asha, post, "Me! Let us go together");
        StandIn.comment(ravi, post, "Count me in");
        StandIn.connection(asha, me, post, "REQUEST_CONNECTION");
        StandIn.connection(ravi, me, post, "REQUEST_CONNECTION");
        DetailPostScreen page = openPost(board, "Detail: anyone going to the fest?");
        awaitRows(list(page), 3);

        comment(page, 0).findViewById(R.id.group_message_menu).performClick();
        Screens.popupItem("Accept Connection");
        awaitToast("You are now connected with Asha K");

        comment(page, 1).findViewById(R.id.group_message_menu).performClick();
        Screens.popupItem("Reject Connection");
        awaitToast("Request rejected");
    }

    @Test
    public void aCommentRowScrolledIntoViewOffersTheMenuOfItsOwnComment() throws Exception {
        String author = StandInUser.register("detail-scroll-author@example.com").inSpace(RIVERSIDE).id;
        String post = StandIn.post(author, RIVERSIDE, "Detail: long thread about hostel food");
        ChatBoardFragmentActivity board = openBoard("detail-scroll@example.com");
        String me = VeeDB.getUserId(app);
        for (int i = 1; i <= 8; i++) {
            StandIn.comment(me, post, "My thought number " + i);
        }
        StandIn.comment(StandInUser.register("dev-r@example.com").inSpace(RIVERSIDE).id, post, "The last word");
        DetailPostScreen page = openPost(board, "Detail: long thread about hostel food");
        ListView list = list(page);
        awaitRows(list, 10);

        // The user scrolls down row by row, so the list draws the last comment into a row it used before.
        while (list.getLastVisiblePosition() < 9) {
            list.setSelection(list.getFirstVisiblePosition() + 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View last = list.getChildAt(9 - list.getFirstVisiblePosition());
        assertEquals("The last word", text(last, R.id.detail_comment_post_name_tv));
        last.findViewById(R.id.group_message_menu).performClick();
        Screens.popupItem("Request Connection");
        awaitToast("Connection request sent");
    }

    @Test
    public void aCommentRowReusedForAnAnonymousCommentDropsThePreviousCommentersPicture() throws Exception {
        String other = StandInUser.register("detail-anon-other@example.com").inSpace(RIVERSIDE).id;
        String post = StandIn.post(other, RIVERSIDE, "Detail: confessions of the semester");
        StandIn.comment(other, post, "I skipped every lab");
        StandIn.comment(new JSONObject().put("userId", other).put("postId", post).put("comment", "So did I")
                .put("isAnnoyomous", true));
        DetailPostScreen page = openPost(openBoard("detail-anon@example.com"), "Detail: confessions of the semester");
        ListView list = list(page);
        awaitRows(list, 3);
        View row = comment(page, 0);
        final ImageView picture = (ImageView) row.findViewById(R.id.imageView_recommended_post_user);
        // The commenter's picture replaces the placeholder once it has loaded.
        TestBackend.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.sidebar_chat_icon);
        Bitmap named = ((BitmapDrawable) picture.getDrawable()).getBitmap();

        // The list draws the anonymous comment into the row that showed the named one.
        list.getAdapter().getView(2, row, list);
        assertEquals("So did I", text(row, R.id.detail_comment_post_name_tv));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(named, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertEquals(R.drawable.sidebar_chat_icon, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAudioPostIsDownloadedAndPlayedAtItsRate() throws Exception {
        String other = StandInUser.register("detail-audio-other@example.com").inSpace(RIVERSIDE).id;
        String post = StandIn.post(new JSONObject().put("userId", other).put("poiId", RIVERSIDE)
                .put("postName", "Detail: my guitar cover").put("postType", "AUDIO").put("f", 1.5)
                .put("au", System.getProperty("vee.base.url") + "/media/level-1"));
        final DetailPostScreen page = openPost(openBoard("detail-audio@example.com"), "Detail: my guitar cover");
        final View header = header(page);
        assertEquals(View.VISIBLE, header.findViewById(R.id.recom_audio).getVisibility());

        header.findViewById(R.id.img_audio_download).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return header.findViewById(R.id.img_play_pause).getVisibility() == View.VISIBLE;
            }
        });
        final File clip = new File(Environment.getExternalStorageDirectory() + "/.Vee/Vee audio", post + ".3gp");
        assertTrue(clip.length() > 0);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(clip.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        header.findViewById(R.id.img_play_pause).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (Integer) ReflectionHelpers.getField(page, "soundId") != 0;
            }
        });
        // The clip plays once the pool has it loaded.
        final SoundPool pool = ReflectionHelpers.getField(page, "soundpool");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(pool).notifyPathLoaded(clip.getAbsolutePath(), true);
                return shadowOf(pool).wasPathPlayed(clip.getAbsolutePath());
            }
        });
        assertEquals(1.5f, shadowOf(pool).getPathPlaybacks(clip.getAbsolutePath()).get(0).rate, 0.001f);
    }

    @Test
    public void shareOpensTheScreenshotScreenWhichSavesThePictureAndOffersItsButtons() throws Exception {
        String other = StandInUser.register("detail-share-other@example.com").inSpace(RIVERSIDE).id;
        JSONObject size = new JSONObject().put("url", VeeConstants.BASE_URL + "/media/product-101");
        JSONArray sizes = new JSONArray().put(size).put(size).put(size).put(size);
        StandIn.post(new JSONObject().put("userId", other).put("poiId", RIVERSIDE).put("postName", "Detail: the sunrise")
                .put("medias", new JSONArray().put(new JSONObject().put("mediaVariantDTOs", sizes))));
        DetailPostScreen page = openPost(openBoard("detail-share@example.com"), "Detail: the sunrise");

        header(page).findViewById(R.id.post_share_creator).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("conversation", share.getStringExtra("type"));
        assertTrue(((DetailUserDataBean) share.getSerializableExtra("header")).getPostName()
                .startsWith("Detail: the sunrise"));

        // The photo is fetched again, as when the page's copy is no longer held.
        Picasso.with(app).invalidate(size.getString("url"));
        final File saved = new File(Environment.getExternalStorageDirectory(), "vee_screenshot.jpg");
        saved.delete();
        VeeScreenShotActivity shot = Robolectric.buildActivity(VeeScreenShotActivity.class, share).setup().get();
        // The picture is saved once the photo heading the post is in, not while it is still on its way.
        assertFalse(saved.exists());
        TestBackend.waitFor(() -> saved.length() > 0);
        ImageView photo = (ImageView) ((ViewGroup) shot.findViewById(R.id.heading_conversation)).getChildAt(0);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, shot.findViewById(R.id.vee_share_widget).getVisibility());
        shot.findViewById(R.id.more_share).performClick();
        Intent send = shadowOf(shot).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void everyNthPageLoadsAnAdThatTheStandInNeverFills() throws Exception {
        String other = StandInUser.register("detail-ads-other@example.com").inSpace(RIVERSIDE).id;
        StandIn.post(other, RIVERSIDE, "Detail: ads are quiet here");
        ChatBoardFragmentActivity board = openBoard("detail-ads@example.com");
        VeeDB.saveInterestialRepeatCount(board, 2);

        // The count starts at 4 on a new install, so the first page already loads an ad.
        ActivityController<DetailPostScreen> first = open(board, "Detail: ads are quiet here");
        assertEquals(0, VeeDB.getScreenDetailSCreenLaunchedCount(board));
        first.pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedActivity());

        open(board, "Detail: ads are quiet here").pause().stop().destroy();
        assertEquals(1, VeeDB.getScreenDetailSCreenLaunchedCount(board));
        open(board, "Detail: ads are quiet here").pause().stop().destroy();
        assertEquals(0, VeeDB.getScreenDetailSCreenLaunchedCount(board));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCommentThatFailsIsSavedOfflineAndSentWhenTheNetworkIsBack() throws Exception {
        String other = StandInUser.register("detail-offline-other@example.com").inSpace(RIVERSIDE).id;
        final String post = StandIn.post(other, RIVERSIDE, "Detail: how is the network today?");
        DetailPostScreen page = openPost(openBoard("detail-offline@example.com"), "Detail: how is the network today?");
        awaitRows(list(page), 1);

        ((EditText) page.findViewById(R.id.edt_chatscreen_typeyourmessage)).setText("Patchy in the basement");
        Device.networkDown();
        page.findViewById(R.id.btn_chatscreen_send).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && "No internet connection".equals(String.valueOf(shadowOf(dialog).getTitle()));
            }
        });
        Device.networkUp();

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final String me = VeeDB.getUserId(app);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return StandIn.comments(me, post).contains("Patchy in the basement");
            }
        });
    }

    @Test
    public void pendingRequestsAreListedAndEachAnswerShowsTheServersMessage() throws Exception {
        Device.registerInSpace("requests@example.com", RIVERSIDE_NAME);
        String me = VeeDB.getUserId(app);
        String author = StandInUser.register("requests-author@example.com").inSpace(RIVERSIDE).id;
        String post = StandIn.post(author, RIVERSIDE, "Requests: study group for finals");
        StandIn.connection(StandInUser.register("meera-n@example.com").inSpace(RIVERSIDE).id, me, post, "REQUEST_CONNECTION");
        StandIn.connection(StandInUser.register("kiran-p@example.com").inSpace(RIVERSIDE).id, me, post, "REQUEST_CONNECTION");

        final ConnectionRequests requests = Robolectric.buildActivity(ConnectionRequests.class).setup().get();
        final ListView list = (ListView) requests.findViewById(R.id.listview_connection_req);
        awaitRows(list, 2);
        View first = BoardViews.row(list, 0);
        assertEquals("Meera N", text(first, R.id.txt_cri_name));
        assertEquals("Riverside College of Engineering", text(first, R.id.txt_cri_spacename));

        first.findViewById(R.id.btn_cri_accept).performClick();
        assertEquals(1, rows(list));
        awaitToast("You are now connected with Meera N");
        BoardViews.row(list, 0).findViewById(R.id.btn_cri_reject).performClick();
        assertEquals(0, rows(list));
        awaitToast("Request rejected");
    }

    // ---------------------------------------------------------------------------------------------

    /** Taps the post in the board's LATEST tab and runs the page the tap starts up to its first answer. */
    private static ActivityController<DetailPostScreen> open(ChatBoardFragmentActivity board, String start) {
        ListView latest = BoardViews.feed(board, 1);
        int position = BoardViews.position(latest, start);
        latest.performItemClick(BoardViews.row(latest, position), position, position);
        ActivityController<DetailPostScreen> page = Robolectric.buildActivity(DetailPostScreen.class,
                shadowOf(board).getNextStartedActivity()).setup();
        awaitRows(list(page.get()), -1);
        return page;
    }

    /**
     * who-other writes text in Riverside, and who, a new user there, opens the post's page; returns the page once it
     * shows the post without comments.
     */
    private static DetailPostScreen anothersPostOpenedBy(String who, String text) throws Exception {
        StandIn.post(StandInUser.register(who + "-other@example.com").inSpace(RIVERSIDE).id, RIVERSIDE, text);
        DetailPostScreen page = openPost(openBoard(who + "@example.com"), text);
        awaitRows(list(page), 1);
        return page;
    }

    /**
     * who-other writes text in Riverside and twelve comments on it, and who, a new user there, opens the post's page;
     * returns the page once it shows the first ten comments.
     */
    private static DetailPostScreen anothersPostWithTwelveCommentsOpenedBy(String who, String text) throws Exception {
        String other = StandInUser.register(who + "-other@example.com").inSpace(RIVERSIDE).id;
        String post = StandIn.post(other, RIVERSIDE, text);
        for (int i = 1; i <= 12; i++) {
            StandIn.comment(other, post, String.format("Comment %02d", i));
        }
        DetailPostScreen page = openPost(openBoard(who + "@example.com"), text);
        awaitRows(list(page), 11);
        return page;
    }

    /** The page's list: the post's header, then the comments. */
    private static ListView list(DetailPostScreen page) {
        return (ListView) page.findViewById(android.R.id.list);
    }

    /** The post's header, row 0 of the page once the comments have loaded. */
    private static View header(DetailPostScreen page) {
        awaitRows(list(page), -1);
        return BoardViews.row(list(page), 0);
    }

    /** The row of the index-th comment shown. */
    private static View comment(DetailPostScreen page, int index) {
        return BoardViews.row(list(page), index + 1);
    }

    /**
     * The device's media provider as far as a camera request needs it: the platform has it scan the file an
     * app names as the camera's output, and uses the Uri it answers.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
