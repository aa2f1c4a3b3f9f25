package com.velvovex.groups.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevik.vee.R;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.peoplecrossed.ui.PeopleCrossedFragmentActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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
public class GroupsJobsTest {

    // ---- helpers ------------------------------------------------------------------------------

    /** A tribes push leaves the app marked as opened from a notification; later tests start afresh. */
    @After
    public void forgetThePush() {
        VeeConstants.isFromGCMNotification = false;
    }

    /** Opens the Tribes screen from a tribes push, as the user does, and waits for its first page. */
    private static GroupsFragmentActivity openTribes() {
        Device.push("GROUPS_GLOBAL_NOTIFICATION", "message", "{\"h\":\"Tribes\",\"m\":\"New tribes near you\"}");
        Intent intent = Device.target(Device.latestNotification());
        assertEquals(GroupsFragmentActivity.class.getName(), intent.getComponent().getClassName());
        final GroupsFragmentActivity groups = Robolectric.buildActivity(GroupsFragmentActivity.class, intent).setup().get();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mineList(groups).getAdapter() != null && recommendedList(groups).getAdapter() != null;
            }
        });
        return groups;
    }

    private static ListView mineList(GroupsFragmentActivity groups) {
        return (ListView) groups.mine.getView().findViewById(R.id.mine_posts_feeds);
    }

    private static ListView recommendedList(GroupsFragmentActivity groups) {
        return (ListView) groups.rec.getView().findViewById(R.id.list_recommended_posts_feeds);
    }

    /** The Activity tab's list, once its first page has loaded. */
    private static ListView activityList(GroupsFragmentActivity groups) {
        final ListView list = (ListView) groups.act.getView().findViewById(R.id.list_recommended_posts_feeds);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /** The text of a view in the row the list's own adapter draws at this position. */
    private static String text(ListView list, int position, int viewId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    /** The position of the first row showing this text, or -1. */
    private static int positionOf(ListView list, int viewId, String shown) {
        for (int i = 0; i < Screens.rows(list); i++) {
            if (shown.equals(text(list, i, viewId))) {
                return i;
            }
        }
        return -1;
    }

    /** Opens a tribe's page from the Mine tab's first row, as the user does. */
    private static GroupDetailActivtiy openFirstOfMine(GroupsFragmentActivity groups) {
        ListView mine = mineList(groups);
        mine.performItemClick(Screens.row(mine, 0), 0, 0);
        return openPage(shadowOf(groups).getNextStartedActivity());
    }

    private static GroupDetailActivtiy openPage(Intent intent) {
        assertEquals(GroupDetailActivtiy.class.getName(), intent.getComponent().getClassName());
        final GroupDetailActivtiy page = Robolectric.buildActivity(GroupDetailActivtiy.class, intent).setup().get();
        waitForPage(page);
        return page;
    }

    private static void waitForPage(final GroupDetailActivtiy page) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.group_detail_spinner).getVisibility() == View.GONE
                        && pageList(page).getAdapter() != null;
            }
        });
    }

    private static ListView pageList(GroupDetailActivtiy page) {
        return (ListView) page.findViewById(R.id.group_detail_list);
    }

    /** The header (row 0) of a tribe's page. */
    private static View header(GroupDetailActivtiy page) {
        return pageList(page).getAdapter().getView(0, null, pageList(page));
    }

    private static String headerText(GroupDetailActivtiy page, int viewId) {
        return ((TextView) header(page).findViewById(viewId)).getText().toString();
    }

    /** Does what the user does on the page and waits for the fresh details it loads afterwards. */
    private static void reloadAfter(final GroupDetailActivtiy page, Runnable action) {
        final ListAdapter shown = pageList(page).getAdapter();
        action.run();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageList(page).getAdapter() != shown
                        && page.findViewById(R.id.group_detail_spinner).getVisibility() == View.GONE;
            }
        });
    }

    private static String menuTitles(Activity activity) {
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i > 0 ? "," : "").append(menu.getItem(i).getTitle());
        }
        return titles.toString();
    }

    /** Picks a picture in the gallery and crops it, answering the screen's requests as the system does. */
    private static void pickAndCropPicture(Activity screen) {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture;
        try {
            picture = File.createTempFile("tribe", ".png");
            ImageIO.write(new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB), "png", picture);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Device.crop(screen);
    }

    // ---- job 1: the Tribes home -------------------------------------------------------------

    /** Scrolls to the end of the list and waits for the next page. */
    private static void scrollForMore(final ListView list) {
        final int before = Screens.rows(list);
        list.setSelection(before - 1);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(list).populateItems();
                return Screens.rows(list) > before;
            }
        });
    }

    @Test
    public void tribesHomeShowsItsTabsPagesOnAndOpensCreate() throws Exception {
        StandInUser other = StandInUser.register(StandInUser.email("g1-other"));
        for (int i = 0; i <= 10; i++) {
            other.createTribe("Paging tribe " + i);
        }
        StandInUser me = Device.registerWithAFix("g1-user");
        int mine = 0;
        for (int i = 0; i <= 10; i++) {
            mine = me.createTribe("My tribe " + i);
        }
        for (int i = 0; i <= 10; i++) {
            me.post(mine, "Activity post number " + i);
        }
        final GroupsFragmentActivity groups = openTribes();

        // Each tab shows its newest ten and the next ones once scrolled to the end.
        ListView mineList = mineList(groups);
        assertEquals(10, Screens.rows(mineList));
        assertEquals("My tribe 10", text(mineList, 0, R.id.mine_groups_name));
        scrollForMore(mineList);
        assertEquals("My tribe 0", text(mineList, 10, R.id.mine_groups_name));

        // Recommended holds every other tribe (newest first, or nearest where tribes have a place).
        ListView recommended = recommendedList(groups);
        assertEquals(10, Screens.rows(recommended));
        assertTrue(positionOf(recommended, R.id.groups_name, "Paging tribe 10") >= 0);
        scrollForMore(recommended);
        assertTrue(Screens.rows(recommended) > 10);

        final ListView activity = activityList(groups);
        assertEquals(10, Screens.rows(activity));
        assertEquals("Activity post number 10", text(activity, 0, R.id.recommended_post_name_tv));
        scrollForMore(activity);
        assertEquals("Activity post number 0", text(activity, 10, R.id.recommended_post_name_tv));

        // The create button opens the create screen.
        View create = groups.mine.getView().findViewById(R.id.write_post_button);
        assertEquals(View.VISIBLE, create.getVisibility());
        create.performClick();
        assertEquals(CreateGroupActivity.class.getName(),
                shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- job 2: create and edit a tribe -----------------------------------------------------

    @Test
    public void aTribeCreatedWithAPhotoAppearsInMine() throws Exception {
        Device.registerWithAFix("g2-user");
        final GroupsFragmentActivity groups = openTribes();
        groups.mine.getView().findViewById(R.id.write_post_button).performClick();
        Intent createIntent = shadowOf(groups).getNextStartedActivity();
        final CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class, createIntent).setup().get();

        ((EditText) create.findViewById(R.id.group_title)).setText("Night Owls");
        ((EditText) create.findViewById(R.id.group_descp)).setText("We study after midnight");
        ((ViewGroup) create.findViewById(R.id.ll_mediabuttons)).getChildAt(1).performClick();
        pickAndCropPicture(create);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.findViewById(R.id.write_post_notification_spinner).getVisibility() == View.GONE;
            }
        });
        create.findViewById(R.id.insert_post_text).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return create.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        GroupDTO created = (GroupDTO) shadowOf(create).getResultIntent().getSerializableExtra("created_group_data");
        assertEquals("Night Owls", created.getTitle());
        assertNotNull(created.getMediaDTO().getMediaVariantDTOs());
        shadowOf(groups).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        assertEquals("Night Owls", text(mineList(groups), 0, R.id.mine_groups_name));
        assertEquals("We study after midnight", text(mineList(groups), 0, R.id.mine_aboutGroup));
    }

    @Test
    public void theCreateScreenRefusesAMissingTitleOrDescriptionOrLocation() throws Exception {
        Device.registerWithAFix("g2-rules");
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        create.findViewById(R.id.insert_post_text).performClick();
        assertEquals("Please add Title", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.group_title)).setText("Quiet Readers");
        create.findViewById(R.id.insert_post_text).performClick();
        assertEquals("Please add Description", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        // Without a location fix nothing is sent and the user is asked to turn location on.
        VeeDB.saveCurrentLat(RuntimeEnvironment.getApplication(), "");
        ((EditText) create.findViewById(R.id.group_descp)).setText("Books and tea");
        create.findViewById(R.id.insert_post_text).performClick();
        assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(create.isFinishing());
    }

    @Test
    public void twoTapsOnCreateMakeTheTribeOnce() throws Exception {
        Device.registerWithAFix("g2-eager");
        final CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.group_title)).setText("Early Birds");
        ((EditText) create.findViewById(R.id.group_descp)).setText("We run at dawn");

        // A second tap while the first is still posting sends nothing more.
        create.findViewById(R.id.insert_post_text).performClick();
        create.findViewById(R.id.insert_post_text).performClick();
        TestBackend.waitFor(() -> create.isFinishing());
        ListView mine = mineList(openTribes());
        assertEquals(1, Screens.rows(mine));
        assertEquals("Early Birds", text(mine, 0, R.id.mine_groups_name));
    }

    @Test
    public void anEditFromTheTribesPageChangesItsTitleAndText() throws Exception {
        StandInUser owner = Device.registerWithAFix("g2-edit");
        int id = owner.createTribe("Old Name");
        GroupsFragmentActivity groups = openTribes();
        GroupDetailActivtiy page = openFirstOfMine(groups);
        assertEquals("Old Name", headerText(page, R.id.group_title));

        assertTrue(menuTitles(page).contains("Edit"));
        shadowOf(page).clickMenuItem(2);
        Intent editIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        final CreateGroupActivity edit = Robolectric.buildActivity(CreateGroupActivity.class, editIntent).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.group_title);
        assertEquals("Old Name", title.getText().toString());
        title.setText("New Name");
        ((EditText) edit.findViewById(R.id.group_descp)).setText("New text");
        edit.findViewById(R.id.insert_post_text).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        shadowOf(page).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("New Name", headerText(page, R.id.group_title));
        assertEquals("New text", headerText(page, R.id.group_about));
        assertEquals("New Name", owner.details(id).getJSONObject("groupDTO").getString("title"));
    }

    // ---- job 3: a tribe's page --------------------------------------------------------------

    @Test
    public void aMemberReadsPagedPostsVotesAndPostsOnTheTribesPage() throws Exception {
        final StandInUser owner = StandInUser.register(StandInUser.email("g3-owner"));
        final int id = owner.createTribeWith("Hill Runners", Device.registerWithAFix("g3-member"));
        for (int i = 0; i <= 10; i++) {
            owner.post(id, "Morning run number " + i);
        }

        // The page shows ten posts and the next ones on scroll.
        final GroupDetailActivtiy page = openFirstOfMine(openTribes());
        final ListView posts = pageList(page);
        assertEquals(11, posts.getAdapter().getCount() - posts.getFooterViewsCount());
        assertEquals("Morning run number 10", text(posts, 1, R.id.recommended_post_name_tv));
        scrollForMore(posts);
        assertEquals(12, posts.getAdapter().getCount() - posts.getFooterViewsCount());
        assertEquals("Morning run number 0", text(posts, 11, R.id.recommended_post_name_tv));

        // Like the newest post and dislike the next one.
        posts.setSelection(0);
        TextView like = (TextView) Screens.row(posts, 1).findViewById(R.id.recommended_post_upvote_tv);
        assertEquals(View.VISIBLE, like.getVisibility());
        like.performClick();
        assertEquals("1", like.getText().toString());
        Screens.row(posts, 2).findViewById(R.id.recommended_post_downvote_tv).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                org.json.JSONArray list = owner.details(id).getJSONArray("groupMessagesDTO");
                return list.getJSONObject(0).getInt("currentLikeCount") == 1
                        && list.getJSONObject(1).getInt("currentDislikeCount") == 1;
            }
        });

        // Post a text, then a photo; the page reloads with each on top.
        ((EditText) page.findViewById(R.id.group_post_text)).setText("Great run today, everyone");
        reloadAfter(page, () -> page.findViewById(R.id.group_post_button).performClick());
        assertEquals("Great run today, everyone", text(posts, 1, R.id.recommended_post_name_tv));
        page.findViewById(R.id.group_post_photo_button).performClick();
        reloadAfter(page, () -> pickAndCropPicture(page));
        View photoRow = pageList(page).getAdapter().getView(1, null, pageList(page));
        assertEquals(View.VISIBLE, photoRow.findViewById(R.id.detail_recommend_post_image).getVisibility());
        assertTrue(owner.details(id).getJSONArray("groupMessagesDTO").getJSONObject(0).has("media"));
    }

    @Test
    public void aMemberLeavesTheTribeFromItsPage() throws Exception {
        StandInUser.register(StandInUser.email("g3-keeper")).createTribeWith("Lake Swimmers",
                Device.registerWithAFix("g3-leaver"));
        final GroupDetailActivtiy page = openFirstOfMine(openTribes());

        // Leaving sends the Mine row's position back, and the page offers to join again.
        assertTrue(menuTitles(page).contains("Exit Tribe"));
        reloadAfter(page, () -> shadowOf(page).clickMenuItem(4));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("removegroup", -1));
        assertEquals(View.VISIBLE, header(page).findViewById(R.id.group_join_button).getVisibility());
    }

    @Test
    public void theOwnerOpensThePendingRequestsAndTheMembersFromTheTribesPage() throws Exception {
        StandInUser me = Device.registerWithAFix("g3-owner");
        int id = me.createTribeWith("Board Gamers", StandInUser.register(StandInUser.email("g3-member")));
        StandInUser.register(StandInUser.email("g3-asker")).askToJoin(id);
        GroupDetailActivtiy page = openFirstOfMine(openTribes());

        // Pending requests and the member list open the people screen in their modes.
        View pending = header(page).findViewById(R.id.group_pending_requests);
        assertEquals("Pending requests (1)", ((TextView) pending).getText().toString());
        pending.performClick();
        Intent pendingIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(PeopleCrossedFragmentActivity.class.getName(), pendingIntent.getComponent().getClassName());
        assertTrue(pendingIntent.getBooleanExtra("pending_grp_member_list", false));
        assertEquals(Integer.valueOf(id), pendingIntent.getExtras().get("group_id"));
        header(page).findViewById(R.id.group_members_view_all).performClick();
        Intent membersIntent = shadowOf(page).getNextStartedActivity();
        assertEquals("Board Gamers", membersIntent.getStringExtra("GROUP_TITLE"));
        assertEquals(Integer.valueOf(id), membersIntent.getExtras().get("group_id"));
    }

    @Test
    public void theOwnerDeactivatesAndActivatesTheTribe() throws Exception {
        Device.registerWithAFix("g3-pauser").createTribe("Quiz Night");
        final GroupDetailActivtiy page = openFirstOfMine(openTribes());

        // The menu offers the other one, and posting follows.
        assertTrue(menuTitles(page).contains("Deactivate"));
        assertFalse(menuTitles(page).contains("Activate,"));
        reloadAfter(page, () -> shadowOf(page).clickMenuItem(6));
        assertTrue(menuTitles(page).startsWith("Share,Edit,Activate"));
        assertEquals(View.GONE, page.findViewById(R.id.group_post_box).getVisibility());
        reloadAfter(page, () -> shadowOf(page).clickMenuItem(5));
        assertTrue(menuTitles(page).contains("Deactivate"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.group_post_box).getVisibility());
    }

    @Test
    public void theOwnerDeletesTheTribeAndMineDropsIt() throws Exception {
        Device.registerWithAFix("g3-closer").createTribe("Old Club");
        final GroupsFragmentActivity groups = openTribes();
        ListView mine = mineList(groups);
        mine.performItemClick(Screens.row(mine, 0), 0, 0);
        Intent pageIntent = shadowOf(groups).getNextStartedActivity();
        final GroupDetailActivtiy page = openPage(pageIntent);

        shadowOf(page).clickMenuItem(7);
        TestBackend.waitFor(() -> page.isFinishing());
        assertEquals(0, shadowOf(page).getResultIntent().getIntExtra("removegroup", -1));
        shadowOf(groups).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        TestBackend.waitFor(() -> Screens.rows(mineList(groups)) == 0);
        assertEquals(View.VISIBLE, groups.mine.getView().findViewById(R.id.no_grp_yet).getVisibility());
    }

    @Test
    public void theOwnerReportsAndRemovesPostsAndMembersFromThePostMenu() throws Exception {
        final StandInUser me = Device.registerWithAFix("g3-mod");
        final StandInUser member = StandInUser.register(StandInUser.email("g3-poster"));
        final int id = me.createTribeWith("Chess Knights", member);
        member.post(id, "First post by the member");
        member.post(id, "Second post by the member");
        GroupDetailActivtiy page = openFirstOfMine(openTribes());
        ListView posts = pageList(page);

        SentRequests sent = SentRequests.record();
        Screens.row(posts, 1).findViewById(R.id.group_message_menu_layout).performClick();
        assertEquals("Report Post,Remove Member,Remove Post,Report User", Screens.popupItems());
        Screens.popupItem("Report Post");
        assertEquals("Spam=SPAM", Screens.report(sent, R.id.rep_c));
        assertEquals("Thanks, this post has been reported.", ShadowToast.getTextOfLatestToast().toString());
        Screens.row(posts, 1).findViewById(R.id.group_message_menu_layout).performClick();
        assertEquals("Remove Member,Remove Post,Report User", Screens.popupItems());
        Screens.popupItem("Report User");
        assertEquals("Poor profile=POOR", Screens.report(sent, R.id.rep_d));
        Screens.row(posts, 1).findViewById(R.id.group_message_menu_layout).performClick();

        // Remove the post: the row slides out and the stand-in no longer lists it.
        Screens.popupItem("Remove Post");
        Screens.awaitRows(posts, 1 + 1);
        assertEquals("First post by the member", text(posts, 1, R.id.recommended_post_name_tv));
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return me.details(id).getJSONArray("groupMessagesDTO").length() == 1;
            }
        });

        // Remove the member who wrote it.
        Screens.row(posts, 1).findViewById(R.id.group_message_menu_layout).performClick();
        Screens.popupItem("Remove Member");
        TestBackend.waitFor(() -> !me.members(id).contains(member.id));
    }

    @Test
    public void aShortPostIsRefusedAndAnActionTheStandInRefusesShowsItsMessage() throws Exception {
        StandInUser owner = StandInUser.register(StandInUser.email("g3-strict"));
        StandInUser me = Device.registerWithAFix("g3-poet");
        int id = owner.createTribeWith("Poetry Circle", me);
        GroupDetailActivtiy page = openPage(new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivtiy.class)
                .putExtra("group_id", Integer.valueOf(id)));

        ((EditText) page.findViewById(R.id.group_post_text)).setText("Too short");
        page.findViewById(R.id.group_post_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("It works great if your contribution"));
        assertEquals(0, me.details(id).getJSONArray("groupMessagesDTO").length());

        // The tribe is deleted meanwhile: leaving it fails with the stand-in's message.
        owner.groups(com.velvovex.groupcommonsentities.constants.GroupOperations.DELETE_GROUP, StandInUser.group(id));
        shadowOf(page).clickMenuItem(4);
        Screens.awaitToast("No such tribe: " + id);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void aMemberOpensTheTribeFromAPushThenReportsAndSharesIt() throws Exception {
        StandInUser owner = StandInUser.register(StandInUser.email("g3-host"));
        StandInUser me = Device.registerWithAFix("g3-guest");
        int id = owner.createTribeWith("Campus Cooks", me);

        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent().putExtra("vee_action", "GROUPS_DETAIL_NOTIFICATION")
                .putExtra("message", new JSONObject().put("h", "Campus Cooks").put("m", "New post")
                        .put("groupId", id).toString());
        new com.privaria.receivers.GcmBroadcastReceiver().onReceive(app, push);
        GroupDetailActivtiy page = openPage(Device.target(Device.latestNotification()));
        assertEquals("Campus Cooks", headerText(page, R.id.group_title));

        // Report the tribe with a reason from the menu.
        assertTrue(menuTitles(page).contains("Report Group"));
        shadowOf(page).clickMenuItem(3);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Screens.awaitToast("Thanks, this tribe has been reported.");

        // Share through an app that takes text.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        android.content.pm.ResolveInfo whatsApp = new android.content.pm.ResolveInfo();
        whatsApp.activityInfo = new android.content.pm.ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        whatsApp.nonLocalizedLabel = "WhatsApp";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, whatsApp);
        shadowOf(page).clickMenuItem(1);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shared = shadowOf(page).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getComponent().getPackageName());
        assertEquals("Join the tribe \"Campus Cooks\" on Vee", shared.getStringExtra(Intent.EXTRA_TEXT));

        // Opened from a push, back leads to the home screen.
        page.onBackPressed();
        assertEquals(com.elrevik.vee.StaggeredHomeScreen.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- job 4: the Activity tab ------------------------------------------------------------

    @Test
    public void theActivityTabShowsPostsOfMyTribesToVoteReportShareAndRemove() throws Exception {
        StandInUser owner = StandInUser.register(StandInUser.email("g4-owner"));
        final StandInUser me = Device.registerWithAFix("g4-member");
        final int id = owner.createTribeWith("Film Club", me);
        owner.post(id, "Owner writes about films");
        me.post(id, "My own post about films");
        final GroupsFragmentActivity groups = openTribes();
        final ListView activity = activityList(groups);
        assertEquals(2, Screens.rows(activity));
        assertEquals("My own post about films", text(activity, 0, R.id.recommended_post_name_tv));
        assertEquals("Posted in- Film Club", text(activity, 0, R.id.recommended_tribe_name));

        // Vote on the owner's post.
        TextView like = (TextView) Screens.row(activity, 1).findViewById(R.id.recommended_post_upvote_tv);
        like.performClick();
        assertEquals("1", like.getText().toString());
        assertFalse(((View) Screens.row(activity, 1).findViewById(R.id.recommended_post_downvote_tv)).isEnabled());
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return me.details(id).getJSONArray("groupMessagesDTO").getJSONObject(1).getInt("currentLikeCount") == 1;
            }
        });
        Screens.row(activity, 0).findViewById(R.id.recommended_post_downvote_tv).performClick();

        // Share the owner's post as a picture.
        Screens.row(activity, 1).findViewById(R.id.post_share_layout).performClick();
        Intent shot = shadowOf(groups).getNextStartedActivity();
        assertEquals(com.elrevik.vee.VeeScreenShotActivity.class.getName(), shot.getComponent().getClassName());
        assertEquals("tribes", shot.getStringExtra("type"));
        assertEquals("Owner writes about films", ((GroupMessagesDTO) shot.getSerializableExtra("comment")).getText());

        // Report it, then remove my own post.
        Screens.row(activity, 1).findViewById(R.id.group_message_menu_layout).performClick();
        SentRequests sent = SentRequests.record();
        Screens.popupItem("Report Post");
        assertEquals("Abusive=ABUSIVE", Screens.report(sent, R.id.rep_a));
        assertEquals("Thanks, this post has been reported.", ShadowToast.getTextOfLatestToast().toString());
        Screens.row(activity, 0).findViewById(R.id.group_message_menu_layout).performClick();
        assertEquals("Remove Post", Screens.popupItems());
        Screens.popupItem("Remove Post");
        Screens.awaitRows(activity, 1);
        assertEquals("Owner writes about films", text(activity, 0, R.id.recommended_post_name_tv));
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return me.details(id).getJSONArray("groupMessagesDTO").length() == 1;
            }
        });
    }

    @Test
    public void aPostRemovedBelowTheListsWindowLeavesNoRowBehind() throws Exception {
        final StandInUser me = Device.registerWithAFix("g4-gardener");
        final int id = me.createTribe("Garden Club");
        for (int i = 0; i < 3; i++) {
            me.post(id, "Garden note number " + i);
        }
        ListView activity = activityList(openTribes());
        assertEquals(3, Screens.rows(activity));

        // The oldest post lies below the list's window (two rows fit), so its row goes without sliding out.
        Screens.row(activity, 2).findViewById(R.id.group_message_menu_layout).performClick();
        Screens.popupItem("Remove Post");
        TestBackend.waitFor(() -> me.details(id).getJSONArray("groupMessagesDTO").length() == 2);
        assertEquals(2, Screens.rows(activity));
        assertEquals("Garden note number 1", text(activity, 1, R.id.recommended_post_name_tv));
    }
}
