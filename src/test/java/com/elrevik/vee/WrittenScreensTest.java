package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.database.manager.DatabaseManager;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.VeeConstants;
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

import testsupport.Device;
import testsupport.Screens;
import testsupport.StandInUser;
import testsupport.TestBackend;

/** Screens opened the way their callers open them show what their names and extras say. */
@RunWith(RobolectricTestRunner.class)
public class WrittenScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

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
