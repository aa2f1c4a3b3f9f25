package com.elrevik.vee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.utils.VeeDB;
import com.velvovex.instagram.InstaGallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens that nothing in the app opens, each started from an intent with the extras it reads. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensJobsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String post(String url, String createdTime, String caption) throws Exception {
        return new JSONObject().put("low_resolutionl_url", url).put("created_time", createdTime)
                .put("caption_text", caption).toString();
    }

    @Test
    public void instaGalleryOpensAtThePickedPostAndFollowsThePages() throws Exception {
        ArrayList<String> posts = new ArrayList<String>();
        posts.add(post("http://127.0.0.1:1/a.jpg", "2015-03-01", "Fest night"));
        posts.add(post("http://127.0.0.1:1/b.jpg", String.valueOf(System.currentTimeMillis() / 1000 - 120), "Canteen run"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstaGallery.class)
                .putStringArrayListExtra("insta_posts", posts).putExtra("insta_username", "mira.snaps")
                .putExtra("insta_profilepic", "").putExtra("insta_pic_position", 1);
        InstaGallery gallery = Robolectric.buildActivity(InstaGallery.class, intent).setup().get();

        assertEquals("mira.snaps", text(gallery.getWindow().getDecorView(), R.id.txt_instagal_username));
        assertEquals("Canteen run", text(gallery.getWindow().getDecorView(), R.id.txt_instagal_caption));
        assertEquals("2 min ago", text(gallery.getWindow().getDecorView(), R.id.txt_instagal_time));
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.insta_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        assertEquals("Fest night", text(gallery.getWindow().getDecorView(), R.id.txt_instagal_caption));
        assertEquals("01 Mar 2015", text(gallery.getWindow().getDecorView(), R.id.txt_instagal_time));

        gallery.findViewById(R.id.rl_instagal_main).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void commonLinksShowTheChainFromYouToThePerson() throws Exception {
        VeeDB.saveUserName(RuntimeEnvironment.getApplication(), "Asha Rao");
        JSONArray chains = new JSONArray()
                .put(new JSONArray().put(new JSONObject().put("fbName", "Ben Lee").put("fbId", "11"))
                        .put(new JSONObject().put("fbName", "Cara Diaz").put("fbId", "12")))
                .put(new JSONArray().put(new JSONObject().put("fbName", "Dev Nair").put("fbId", "13")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAllCommonLinks.class)
                .putExtra("common_links_jarray", chains.toString()).putExtra("profile_name", "Mira")
                .putExtra("profile_url", "http://127.0.0.1:1/mira.png");
        ShowAllCommonLinks screen = Robolectric.buildActivity(ShowAllCommonLinks.class, intent).setup().get();

        assertEquals("Mira is no stranger! You are connected through the common links below.",
                text(screen.getWindow().getDecorView(), R.id.txt_showallcl));
        ListView list = (ListView) screen.findViewById(R.id.list_showallcl);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Asha\nRao", text(first, R.id.txt_cl1));
        assertEquals("Ben\nLee", text(first, R.id.txt_cl2));
        assertEquals("Cara\nDiaz", text(first, R.id.txt_cl3));
        assertEquals("Mira", text(first, R.id.txt_cl4));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Dev\nNair", text(second, R.id.txt_cl2));

        screen.findViewById(R.id.btn_showallcl).performClick();
        assertTrue(screen.isFinishing());
    }

    private static void lift(View page) {
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void walkThroughShowsSixPagesOneTapAtATime() {
        Activity walk = Robolectric.buildActivity(WalkThroungh.class).setup().get();
        int[] pages = {R.id.WTimageView1, R.id.WTimageView2, R.id.WTimageView3, R.id.WTimageView4,
                R.id.WTimageView5, R.id.WTimageView6};
        for (int i = 0; i < pages.length - 1; i++) {
            assertEquals(View.VISIBLE, walk.findViewById(pages[i]).getVisibility());
            lift(walk.findViewById(pages[i]));
            assertEquals(View.GONE, walk.findViewById(pages[i]).getVisibility());
            assertEquals(View.VISIBLE, walk.findViewById(pages[i + 1]).getVisibility());
        }
        lift(walk.findViewById(R.id.WTimageView6));
        assertTrue(walk.isFinishing());
    }

    @Test
    public void tourPageFiveShowsItsTwoLines() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tour5 page = new Tour5();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNotNull(page.getView());
        TextView first = (TextView) page.getView().findViewById(R.id.textView_tour51);
        TextView second = (TextView) page.getView().findViewById(R.id.textView_tour52);
        assertTrue(first.getText().length() > 0);
        assertTrue(second.getText().length() > 0);
        assertTrue(second.getTypeface() != first.getTypeface());
    }

    @Test
    public void veeHomeAndTheFacebookAlbumScreensOpen() {
        for (Class<? extends Activity> type : new Class[] {VeeHome.class, FacebookAlbums.class, FacebookAlbumPhotos.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertTrue(type.getSimpleName(), screen.getWindow().getDecorView().isShown() && !screen.isFinishing());
        }
    }
}
