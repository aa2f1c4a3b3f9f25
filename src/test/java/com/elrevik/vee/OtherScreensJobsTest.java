package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.utils.MatchingProfileBean;
import com.privaria.utils.MatchingProfileBeanCategory;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.boards.ui.DetailPostScreen;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Device;
import testsupport.Screens;
import testsupport.SentRequests;
import testsupport.StandIn;
import testsupport.StandInUser;
import testsupport.TestBackend;

/** Refer and earn, tag search and the profile screens, each opened the way its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SentRequests sent;

    @Before
    public void record() {
        TestBackend.start();
        TestBackend.resetLocalDatabase();
        sent = SentRequests.record();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user whose space is Bengaluru (the board is not needed here). */
    private void joinBengaluru(String email) throws Exception {
        Device.registerThroughLogin(email);
        StandIn.setSpace(VeeDB.getUserId(app), "city-blr");
    }

    /** An app that takes plain-text shares is installed under packageName. */
    private void installSharingApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void referAndEarnShowsTheServerTextALinkAndShareButtons() {
        installSharingApp("com.whatsapp");
        installSharingApp("com.facebook.katana");
        installSharingApp("com.facebook.orca");
        ChatBoardFragmentActivity board = Device.openBoard("kiran.refer@example.com", "Bengaluru");
        Intent refer = Device.openFromDrawer(board, 2);
        assertEquals(MLMScreen.class.getName(), refer.getComponent().getClassName());
        final MLMScreen screen = Robolectric.buildActivity(MLMScreen.class, refer).setup().get();

        TestBackend.waitFor(() -> screen.findViewById(R.id.progressBarLayout).getVisibility() == View.GONE);
        assertEquals("Invite your friends to Vee. You both get 50 coins when they join.",
                text(screen, R.id.share_earn_text));
        String link = text(screen, R.id.share_url_edittext);
        assertTrue(link, link.contains(VeeDB.getUserId(app)));
        String message = "Try Vee, its really interesting! Get started anonymously. And we both earn coins which can be "
                + "redeemed for amazing goodies. Use this link to download the app - " + link;

        screen.findViewById(R.id.link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard!", ShadowToast.getTextOfLatestToast());

        int[] buttons = {R.id.whatsapp_share, R.id.fb_share, R.id.fb_messenger_share, R.id.sms_share, R.id.more_share};
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.facebook.orca", null, null};
        for (int i = 0; i < buttons.length; i++) {
            View button = screen.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals(packages[i], share.getPackage());
            assertEquals(message, share.getStringExtra(Intent.EXTRA_TEXT));
        }
        screen.findViewById(R.id.email_share).performClick();
        Intent email = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareButtonsOfAppsNotInstalledStayHidden() {
        Device.registerThroughLogin("ayla.refer@example.com");
        final MLMScreen screen = Robolectric.buildActivity(MLMScreen.class).setup().get();
        TestBackend.waitFor(() -> screen.findViewById(R.id.progressBarLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.whatsapp_share).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fb_share).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fb_messenger_share).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sms_share).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.email_share).getVisibility());
    }

    /** The rows the tag list shows. */
    private static List<String> tags(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list_tagsearch);
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            tags.add(((TextView) (row instanceof TextView ? row : firstText(row))).getText().toString());
        }
        return tags;
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tagSearchFromTheHomeScreenReturnsThePickedTag() throws Exception {
        joinBengaluru("zoya.tags@example.com");
        // The settings screen opens the home screen this way after a filter change.
        Intent toHome = new Intent(app, StaggeredHomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final StaggeredHomeScreen home = Robolectric.buildActivity(StaggeredHomeScreen.class, toHome).setup().get();
        final String recommended = VeeConstants.BASE_URL + "/searchService/recommendedTags/";
        TestBackend.waitFor(() -> sent.last(recommended) != null);

        home.findViewById(R.id.txt_home_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchTagsActivity.class.getName(), search.getComponent().getClassName());
        final SearchTagsActivity screen = Robolectric.buildActivity(SearchTagsActivity.class, search).setup().get();
        assertTrue(tags(screen).contains("canteen"));
        assertTrue(tags(screen).contains("hostel"));

        EditText query = (EditText) screen.findViewById(R.id.edt_tagsearch);
        query.setText("c");
        idle();
        assertNull(sent.last(VeeConstants.BASE_URL + "/searchService/searchTags"));
        query.setText("ca");
        TestBackend.waitFor(() -> screen.findViewById(R.id.txt_searchtag_recom).getVisibility() == View.GONE);
        List<String> found = tags(screen);
        assertTrue(found.contains("canteen"));
        for (String tag : found) {
            assertTrue(tag, tag.contains("ca"));
        }

        ListView list = (ListView) screen.findViewById(R.id.list_tagsearch);
        int canteen = found.indexOf("canteen");
        list.performItemClick(list.getAdapter().getView(canteen, null, list), canteen, canteen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("canteen", result.getStringExtra("home_screen_search_tag"));

        shadowOf(home).receiveResult(search, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_home_tag).getVisibility());
        assertTrue(text(home, R.id.txt_home_tag).contains("canteen"));
    }

    @Test
    public void tagSearchFromElsewhereOpensTheHomeScreenWithTheTag() throws Exception {
        joinBengaluru("ravi.tags@example.com");
        Intent intent = new Intent(app, SearchTagsActivity.class).putExtra("is_not_from_home_screen", true);
        final SearchTagsActivity screen = Robolectric.buildActivity(SearchTagsActivity.class, intent).setup().get();
        TestBackend.waitFor(() -> tags(screen).contains("canteen"));

        EditText query = (EditText) screen.findViewById(R.id.edt_tagsearch);
        query.setText("hostel");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(StaggeredHomeScreen.class.getName(), home.getComponent().getClassName());
        assertEquals("hostel", home.getStringExtra("home_screen_search_tag"));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editProfileFromTheDrawerSavesAboutMeAndDeletesAPicture() throws Exception {
        ChatBoardFragmentActivity board = Device.openBoard("esha.profile@example.com", "Bengaluru");
        Intent intent = Device.openFromDrawer(board, 0);
        assertEquals(EditProfile.class.getName(), intent.getComponent().getClassName());
        final EditProfile screen = Robolectric.buildActivity(EditProfile.class, intent).setup().get();
        assertEquals(VeeDB.getUserName(app), text(screen, R.id.txt_edit_profile_name));
        final LinearLayout pictures = (LinearLayout) screen.findViewById(R.id.ll_edit_profile_pics);
        TestBackend.waitFor(() -> pictures.getChildCount() == 1);

        ((EditText) screen.findViewById(R.id.edt_edit_profile_about)).setText("Chai and chess");
        screen.findViewById(R.id.btn_edit_profile_save).performClick();
        TestBackend.waitFor(() -> "Chai and chess".equals(VeeDB.getUserBio(app)));
        assertEquals(screen.getString(R.string.edit_saved), ShadowToast.getTextOfLatestToast());
        String userId = VeeDB.getUserId(app);
        String profile = StandIn.get(MessageFormat.format(VeeConstants.USER_PROFILE_API, userId, userId));
        assertEquals("Chai and chess", new JSONObject(profile).getString("aboutMe"));

        pictures.getChildAt(0).performClick();
        Device.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> screen.getString(R.string.edit_no_pics).equals(
                text(screen, R.id.txt_edit_profile_pics_hint)));
        assertEquals(0, pictures.getChildCount());
        assertEquals("", VeeDB.getUserWorkProfilePic(app));
    }

    @Test
    public void aReplyOfAPostOpensItsPictureAndItsAuthorsProfile() throws Exception {
        StandInUser peer = StandInUser.register("dev.peer@example.com").inSpace("city-blr");
        String postId = StandIn.post(new JSONObject().put("postName", "Chai at the lake?").put("isAnnoyomous", false)
                .put("poiId", "city-blr").put("userId", peer.id));
        JSONArray variants = new JSONArray();
        for (String size : new String[] {"THUMBNAIL", "SMALL", "MEDIUM", "LARGE"}) {
            variants.put(new JSONObject().put("size", size).put("url", peer.picture + "?" + size));
        }
        StandIn.comment(new JSONObject().put("comment", "Look at this sunset").put("postId", postId)
                .put("userId", peer.id).put("isAnnoyomous", false)
                .put("medias", new JSONArray().put(new JSONObject().put("mediaVariantDTOs", variants))));

        joinBengaluru("sana.profile@example.com");
        // The board's conversation list opens a post this way.
        Intent open = new Intent(app, DetailPostScreen.class)
                .putExtra("postId", postId).putExtra("canContribute", true);
        Activity detail = Robolectric.buildActivity(DetailPostScreen.class, open).setup().get();
        final ListView list = (ListView) detail.findViewById(android.R.id.list);
        TestBackend.waitFor(() -> Screens.rowShowing(list, "Look at this sunset") >= 0);
        View reply = list.getAdapter().getView(Screens.rowShowing(list, "Look at this sunset"), null, list);

        reply.findViewById(R.id.detail_comment_post_image).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowFullImage.class.getName(), full.getComponent().getClassName());
        assertEquals(peer.picture + "?LARGE", full.getStringExtra("full_image_url"));
        ShowFullImage image = Robolectric.buildActivity(ShowFullImage.class, full).setup().get();
        assertTrue(((android.view.ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0)
                instanceof android.widget.ImageView);

        reply.findViewById(R.id.imageView_recommended_post_user).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(SeeMatchProfile.class.getName(), profile.getComponent().getClassName());
        final SeeMatchProfile screen = Robolectric.buildActivity(SeeMatchProfile.class, profile).setup().get();
        TestBackend.waitFor(() -> text(screen, R.id.txt_see_match_name).startsWith(peer.name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_see_match_actions).getVisibility());

        screen.findViewById(R.id.btn_see_match_like).performClick();
        assertTrue(screen.isFinishing());
        TestBackend.waitFor(() -> sent.last(VeeConstants.RELATION_API) != null);
        Map<String, String> like = SentRequests.form(sent.last(VeeConstants.RELATION_API));
        assertEquals("like", like.get("action"));
        assertEquals(peer.id, like.get("actor_target_mongo_id"));
        assertEquals(VeeDB.getUserId(app), like.get("actor_source_mongo_id"));
    }

    @Test
    public void searchNowPushFindsPeopleToLikeOrPass() throws Exception {
        StandInUser peer = StandInUser.register("lia.peer@example.com").inSpace("poi-techpark");
        Device.registerThroughLogin("arun.match@example.com");
        StandIn.setSpace(VeeDB.getUserId(app), "poi-techpark");

        Device.push("SEARCH_NOW", "message", "People are near");
        Intent search = Device.target(Device.latestNotification());
        assertEquals(SearchingMatch.class.getName(), search.getComponent().getClassName());
        SearchingMatch searching = Robolectric.buildActivity(SearchingMatch.class, search).setup().get();
        Intent cards = Device.nextStarted(searching);
        assertEquals(LikeDislike.class.getName(), cards.getComponent().getClassName());
        assertTrue(searching.isFinishing());
        List<MatchingProfileBean> found = ((MatchingProfileBeanCategory)
                cards.getSerializableExtra("match_found_response")).getFeeds();

        LikeDislike screen = Robolectric.buildActivity(LikeDislike.class, cards).setup().get();
        for (int i = 0; i < found.size(); i++) {
            assertTrue(text(screen, R.id.txt_like_dislike_name).startsWith(found.get(i).getUserName()));
            screen.findViewById(i == 0 ? R.id.btn_like_dislike_like : R.id.btn_like_dislike_dislike).performClick();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_like_dislike_empty).getVisibility());
        TestBackend.waitFor(() -> sent.to(VeeConstants.RELATION_API).size() == found.size());
        Map<String, String> first = SentRequests.form(sent.to(VeeConstants.RELATION_API).get(0));
        assertEquals("like", first.get("action"));
        assertEquals(found.get(0).getUserId(), first.get("actor_target_mongo_id"));

        // Everyone here has been judged, so searching again finds nobody.
        final SearchingMatch again = Robolectric.buildActivity(SearchingMatch.class, search).setup().get();
        TestBackend.waitFor(() -> again.findViewById(R.id.btn_searching_match_again).getVisibility() == View.VISIBLE);
        assertEquals(again.getString(R.string.searching_none), text(again, R.id.txt_searching_match_status));
    }

    @Test
    public void blogPushOpensThePostInTheApp() {
        Device.registerThroughLogin("maya.blog@example.com");
        Device.push("VELVOVEX_BLOG", "message", "{\"message\":\"Read our blog\",\"url\":\"http://blog.example/campus\"}");
        Intent blog = Device.target(Device.latestNotification());
        assertEquals(VelvoVexBlog.class.getName(), blog.getComponent().getClassName());
        VelvoVexBlog screen = Robolectric.buildActivity(VelvoVexBlog.class, blog).setup().get();
        android.webkit.WebView web = (android.webkit.WebView)
                ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://blog.example/campus", shadowOf(web).getLastLoadedUrl());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
