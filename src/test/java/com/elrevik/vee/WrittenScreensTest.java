package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.database.manager.DatabaseManager;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.MatchingProfileBean;
import com.privaria.utils.MatchingProfileBeanCategory;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.imageutils.CropActivity;
import com.velvovex.groups.ui.CreateGroupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import testsupport.Device;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.StandInUser;
import testsupport.TestBackend;

/**
 * Each screen written for the build, opened the way one of the first commit's callers opens it, shows what its name
 * and extras say.
 */
@RunWith(RobolectricTestRunner.class)
public class WrittenScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginOpensOnTheFirstTourPage() {
        // SplashScreen opens LoginScreen for a new install; the first page of its tour pager is Tour1.
        Activity login = Robolectric.buildActivity(LoginScreen.class).setup().get();

        TextView heading = (TextView) login.findViewById(R.id.textView_tour11);
        assertEquals("Welcome to Vee", heading.getText().toString());
        ShadowTypeface font = Shadow.extract(heading.getTypeface());
        assertTrue(font.getFontDescription().getFamilyName().endsWith("OpenSans-Bold.ttf"));
    }

    @Test
    public void homeScreenShowsTheTilesOfTheSearchedTag() throws Exception {
        Device.registerThroughLogin("home.tiles@example.com");
        String tag = "origami" + System.nanoTime();
        // Signed in again over HTTP, the same user creates a tribe.
        StandInUser.register("home.tiles@example.com").createTribeAtTheLounge("Folding " + tag,
                "Paper cranes every Friday");

        // SearchTagsActivity hands the tag on this way.
        Intent intent = new Intent(app, StaggeredHomeScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("home_screen_search_tag", tag);
        final Activity home = Robolectric.buildActivity(StaggeredHomeScreen.class, intent).setup().get();
        final LinearLayout left = (LinearLayout) home.findViewById(R.id.ll_home_column_left);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return left.getChildCount() > 0;
            }
        });

        assertEquals("Showing #" + tag + " (tap to show all)",
                ((TextView) home.findViewById(R.id.txt_home_tag)).getText().toString());
        assertTrue(Screens.shows(left, "Folding " + tag));
        assertEquals(0, ((LinearLayout) home.findViewById(R.id.ll_home_column_right)).getChildCount());
    }

    @Test
    public void editProfileShowsTheUsersNameAndPictures() {
        Device.registerThroughLogin("meera.k@example.com");

        // NotificationScreen's and MyConnections' profile menu item.
        Intent intent = new Intent(app, EditProfile.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        final Activity profile = Robolectric.buildActivity(EditProfile.class, intent).setup().get();
        final LinearLayout pictures = (LinearLayout) profile.findViewById(R.id.ll_edit_profile_pics);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pictures.getChildCount() > 0;
            }
        });

        assertEquals("Meera K", ((TextView) profile.findViewById(R.id.txt_edit_profile_name)).getText().toString());
        assertEquals(1, pictures.getChildCount());
        assertEquals(profile.getString(R.string.edit_pics_hint),
                ((TextView) profile.findViewById(R.id.txt_edit_profile_pics_hint)).getText().toString());
    }

    @Test
    public void profileScreenShowsThePersonTappedWithLikeButtons() throws Exception {
        Device.registerThroughLogin("viewer.one@example.com");
        String ravi = StandInUser.register("ravi.shankar@example.com").id;

        // ActivityPostAdapter, on a tap on the writer's picture.
        Intent intent = new Intent(app, SeeMatchProfile.class);
        intent.putExtra("pairUserId", ravi);
        intent.putExtra("showLikeDislike", true);
        final Activity profile = Robolectric.buildActivity(SeeMatchProfile.class, intent).setup().get();
        final TextView name = (TextView) profile.findViewById(R.id.txt_see_match_name);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().length() > 0;
            }
        });

        assertTrue(name.getText().toString().startsWith("Ravi Shankar"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_see_match_actions).getVisibility());
    }

    @Test
    public void peopleSearchOpensTheCardsOfPeopleInTheSpace() throws Exception {
        Device.registerThroughLogin("searcher@example.com");
        StandIn.setSpace(VeeDB.getUserId(app), "poi-hill");
        final String kavya = StandInUser.register("kavya.hill@example.com").inSpace("poi-hill").id;

        // The board's drawer entry.
        final Activity search = Robolectric.buildActivity(SearchingMatch.class,
                new Intent(app, SearchingMatch.class)).setup().get();
        assertEquals(search.getString(R.string.searching),
                ((TextView) search.findViewById(R.id.txt_searching_match_status)).getText().toString());
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(search).peekNextStartedActivity() != null;
            }
        });

        Intent cards = shadowOf(search).getNextStartedActivity();
        assertEquals(LikeDislike.class.getName(), cards.getComponent().getClassName());
        MatchingProfileBeanCategory found = (MatchingProfileBeanCategory) cards.getSerializableExtra("match_found_response");
        boolean kavyaFound = false;
        for (MatchingProfileBean profile : found.getFeeds()) {
            kavyaFound |= kavya.equals(profile.getUserId()) && "Kavya Hill".equals(profile.getUserName());
        }
        assertTrue(kavyaFound);
        assertTrue(search.isFinishing());
    }

    @Test
    public void likeNotificationOpensTheCardOfWhoLiked() throws Exception {
        Device.registerThroughLogin("liked.one@example.com");
        StandInUser.register("arjun.admirer@example.com").relation(VeeDB.getUserId(app), "like");

        final Activity notifications = Robolectric.buildActivity(NotificationScreen.class).setup().get();
        final ListView list = (ListView) notifications.findViewById(R.id.list_global_notification_feeds);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.shows(list, "Someone likes your profile");
            }
        });
        int row = Screens.rowShowing(list, "Someone likes your profile");
        list.performItemClick(null, row, row);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(notifications).getNextStartedActivity();
        Activity cards = Robolectric.buildActivity(LikeDislike.class, intent).setup().get();

        assertEquals(cards.getString(R.string.likes_title), cards.getActionBar().getTitle().toString());
        assertEquals("Arjun Admirer", ((TextView) cards.findViewById(R.id.txt_like_dislike_name)).getText().toString());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_like_dislike_actions).getVisibility());
    }

    @Test
    public void fullImageShowsThePictureOfItsUrl() {
        TestBackend.start();
        // The adapters pass the URL of the picture tapped; here one the stand-in serves.
        Intent intent = new Intent(app, ShowFullImage.class);
        intent.putExtra("full_image_url", VeeConstants.BASE_URL + "/media/product-101");
        Activity full = Robolectric.buildActivity(ShowFullImage.class, intent).setup().get();
        final ImageView image = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() instanceof BitmapDrawable;
            }
        });
        assertEquals(128, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void blogPushOpensThePostOfItsUrl() {
        // GcmBroadcastReceiver's VELVOVEX_BLOG push.
        Intent intent = new Intent(app, VelvoVexBlog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("blog_url_notification", "https://blog.example/posts/exam-week");
        Activity blog = Robolectric.buildActivity(VelvoVexBlog.class, intent).setup().get();

        WebView page = (WebView) ((ViewGroup) blog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://blog.example/posts/exam-week", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void paymentOpensThePageOfTheOrder() {
        // ApplyCouponsActivity, with the payment URL it got from the payment URL API.
        Intent intent = new Intent(app, PaymentActivity.class);
        intent.putExtra("payment_load_url", VeeConstants.BASE_URL + "/shopService/payment");
        intent.putExtra("order_id", Long.valueOf(42));
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();

        ViewGroup container = (ViewGroup) ((ViewGroup) payment.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) container.getChildAt(0);
        assertEquals(VeeConstants.BASE_URL + "/shopService/payment?orderId=42", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void phoneVerificationAsksForTheNumberThenForTheCode() {
        Device.registerThroughLogin("phone.check@example.com");
        Activity settings = Robolectric.buildActivity(SearchPreferencesScreen.class).setup().get();

        settings.findViewById(R.id.switch_fsecret).performClick();
        final AlertDialog numberDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Verify your number", shadowOf(numberDialog).getTitle().toString());
        ((EditText) shadowOf(numberDialog).getView()).setText("9876543210");
        numberDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != numberDialog;
            }
        });

        AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enter the code", shadowOf(codeDialog).getTitle().toString());
        assertEquals("Sent by SMS to (+91) 9876543210", shadowOf(codeDialog).getMessage().toString());
        assertEquals("We sent a verification code to 9876543210", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatOpensWithThePairsHistory() {
        TestBackend.resetLocalDatabase();
        SQLiteDatabase db = DatabaseManager.getInstance(app).openDatabase();
        ChatHistoryDataSource.addPairEntry(db, "chan-nisha", "nisha-id", "", "Nisha Rao", "Vee Lounge", "AD", "1");
        ChatHistoryDataSource.createMessage(db, "chan-nisha", "nisha-id", "See you at the fest?", "2024-02-01 06:30 PM", "m1");
        DatabaseManager.getInstance(app).closeDatabase();

        final Activity connections = Robolectric.buildActivity(MyConnections.class).setup().get();
        final ListView list = (ListView) connections.findViewById(R.id.listView_chatSlider);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.shows(list, "Nisha Rao");
            }
        });
        int row = Screens.rowShowing(list, "Nisha Rao");
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(connections).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(VeeChatSDKChatScreen.class, intent).setup().get();

        assertEquals("Nisha Rao", chat.getTitle().toString());
        assertTrue(Screens.shows(chat.findViewById(R.id.listView_chatMessages), "See you at the fest?"));
    }

    @Test
    public void cropShowsTheCentredSquareOfThePicture() throws Exception {
        File photo = new File(app.getCacheDir(), "gallery.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // CreateGroupActivity, with the picture picked from the gallery.
        Activity createGroup = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        Intent intent = new Intent(createGroup, CropActivity.class);
        intent.setData(Uri.fromFile(photo));
        Activity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();

        ImageView preview = (ImageView) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
    }
}
