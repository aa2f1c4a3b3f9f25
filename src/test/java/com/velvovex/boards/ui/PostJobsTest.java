package com.velvovex.boards.ui;

import static com.velvovex.boards.ui.BoardViews.RIVERSIDE;
import static com.velvovex.boards.ui.BoardViews.RIVERSIDE_NAME;
import static com.velvovex.boards.ui.BoardViews.clickButton;
import static com.velvovex.boards.ui.BoardViews.feed;
import static com.velvovex.boards.ui.BoardViews.openBoard;
import static com.velvovex.boards.ui.BoardViews.position;
import static com.velvovex.boards.ui.BoardViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Device.crop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elrevik.vee.R;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.imageutils.CropActivity;
import com.velvovex.boards.model.ConPostAndCommentEnum;
import com.velvovex.boards.model.OfflinePostsAndCommentsBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Device;
import testsupport.StandIn;
import testsupport.TestBackend;

/** Writing (WritePostScreen): text, picture, poll and audio posts, shares from other apps, and the offline queue. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void networkUp() {
        Device.networkUp();
    }

    @Test
    public void aTextPostIsSentAndTheBoardShowsItInMine() throws Exception {
        ChatBoardFragmentActivity board = openBoard("write-text@example.com");
        Intent intent = tapWrite(board);
        WritePostScreen screen = Robolectric.buildActivity(WritePostScreen.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.post_et)).setText("Write: anyone for football at six?");
        clickButton(screen, "Post");
        awaitFinished(screen);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(board).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        position(feed(board, 3), "Write: anyone for football at six?");
        assertTrue(StandIn.feed(VeeDB.getUserId(app), RIVERSIDE).contains("Write: anyone for football at six?"));
    }

    @Test
    public void theLengthOfATextPostRunsFromTenToBelowTheServersLimit() throws Exception {
        ChatBoardFragmentActivity board = openBoard("write-length@example.com");
        WritePostScreen screen = Robolectric.buildActivity(WritePostScreen.class, tapWrite(board)).setup().get();
        EditText text = (EditText) screen.findViewById(R.id.post_et);

        text.setText("Too short");
        clickButton(screen, "Post");
        assertEquals("Please try again", dialogTitle());

        text.setText(repeat('a', 500));
        clickButton(screen, "Post");
        assertEquals("Max Char Limit Allowed is 500", dialogTitle());

        text.setText(repeat('b', 499));
        clickButton(screen, "Post");
        awaitFinished(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedUploadedAndPosted() throws Exception {
        ChatBoardFragmentActivity board = openBoard("write-picture@example.com");
        offerAGallery();
        WritePostScreen screen = Robolectric.buildActivity(WritePostScreen.class, tapWrite(board)).setup().get();

        clickButton(screen, "Gallery");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = Device.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/roof.png"));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(screen);
        // A look at the Speak tab and back leaves the picture shown, as it is what Post sends.
        ((ViewPager) screen.findViewById(R.id.sharepost_pager)).setCurrentItem(2, false);
        ((ViewPager) screen.findViewById(R.id.sharepost_pager)).setCurrentItem(0, false);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_board_mediapost).getVisibility());
        ((EditText) screen.findViewById(R.id.post_et_withmedia)).setText("Write: sunset from the hostel roof");
        clickButton(screen, "Post");
        awaitFinished(screen);

        JSONObject post = postIn(StandIn.feed(VeeDB.getUserId(app), RIVERSIDE), "Write: sunset from the hostel roof");
        String url = post.getJSONArray("medias").getJSONObject(0).getJSONArray("mediaVariantDTOs").getJSONObject(3)
                .getString("url");
        assertTrue(url.startsWith(System.getProperty("vee.base.url") + "/media/"));
    }

    @Test
    public void aPollTakesTwoToFourAnswers() throws Exception {
        ChatBoardFragmentActivity board = openBoard("write-poll@example.com");
        ActivityController<WritePostScreen> controller = Robolectric.buildActivity(WritePostScreen.class, tapWrite(board)).setup();
        ((ViewPager) controller.get().findViewById(R.id.sharepost_pager)).setCurrentItem(1);
        // Turned sideways, the screen is made again on the same tab.
        controller.recreate();
        WritePostScreen screen = controller.get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.sharepost_pager)).getCurrentItem());

        ((EditText) screen.findViewById(R.id.edt_aaq_ques)).setText("Write: where should the trip go?");
        ((EditText) screen.findViewById(R.id.edt_aaq_ans1)).setText("Goa");
        clickButton(screen, "Post");
        assertEquals("Give more options", dialogTitle());

        ((EditText) screen.findViewById(R.id.edt_aaq_ans2)).setText("Ooty");
        ((EditText) screen.findViewById(R.id.edt_aaq_ans4)).setText("Coorg");
        clickButton(screen, "Post");
        awaitFinished(screen);

        JSONObject poll = postIn(StandIn.feed(VeeDB.getUserId(app), RIVERSIDE), "Write: where should the trip go?");
        assertEquals("QUESTION", poll.getString("postType"));
        JSONArray answers = poll.getJSONArray("cds");
        assertEquals(3, answers.length());
        assertEquals("Coorg", answers.getJSONObject(2).getString("comment"));
    }

    @Test
    public void anAudioPostIsRecordedUploadedAndPosted() throws Exception {
        WritePostScreen screen = recordAudio("write-audio@example.com",
                new byte[] {(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 0x02, 0x1f, (byte) 0xfc});
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_playaudio).getVisibility());

        ((EditText) screen.findViewById(R.id.edt_postaudio)).setText("Write: my hostel song");
        clickButton(screen, "Post");
        awaitFinished(screen);

        JSONObject post = postIn(StandIn.feed(VeeDB.getUserId(app), RIVERSIDE), "Write: my hostel song");
        assertEquals("AUDIO", post.getString("postType"));
        assertEquals(1.5, post.getDouble("f"), 0.001);
        assertTrue(post.getString("au").startsWith(System.getProperty("vee.base.url") + "/media/"));
    }

    @Test
    public void anAudioPostThatCannotBeSentIsQueuedWithoutAPicturePickedInThePhotoTab() throws Exception {
        offerAGallery();
        WritePostScreen screen = recordAudio("write-audio-offline@example.com",
                new byte[] {(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 0x02, 0x1f, (byte) 0xfc});
        // The user had a look at the photo tab and picked a picture there, then went back to the recording.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.sharepost_pager);
        pager.setCurrentItem(0);
        clickButton(screen, "Gallery");
        File picture = Device.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/other.png"));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        crop(screen);
        pager.setCurrentItem(2);

        ((EditText) screen.findViewById(R.id.edt_postaudio)).setText("Write: my song for later");
        Device.networkDown();
        clickButton(screen, "Post");
        confirmOffline();
        assertEquals("Write: my song for later", queue().get(0).getPostText());
        assertNull(queue().get(0).getPicturePath());
    }

    @Test
    public void anAudioUploadTheServerRefusesIsNotPosted() throws Exception {
        // The recorder wrote nothing while the button was held.
        final WritePostScreen screen = recordAudio("write-audio-empty@example.com", new byte[0]);

        ((EditText) screen.findViewById(R.id.edt_postaudio)).setText("Write: the song that never recorded");
        clickButton(screen, "Post");
        // The stand-in refuses the empty upload (400); the screen says so and posts nothing.
        TestBackend.waitFor(() -> screen.isFinishing()
                || "file upload error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the refused upload was posted",
                StandIn.feed(VeeDB.getUserId(app), RIVERSIDE).contains("Write: the song that never recorded"));
        assertEquals("file upload error", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void textOrAPictureSharedFromAnotherAppOpensTheWriteScreen() throws Exception {
        Device.registerInSpace("write-share@example.com", RIVERSIDE_NAME);
        Intent text = shareIntent("text/plain").putExtra(Intent.EXTRA_TEXT, "Write: read this article on exams");
        WritePostScreen screen = Robolectric.buildActivity(WritePostScreen.class, text).setup().get();
        assertEquals("Write: read this article on exams", text(screen.getWindow().getDecorView(), R.id.post_et));

        Uri picture = Uri.fromFile(Device.picture(new File(Environment.getExternalStorageDirectory(), "shared.png")));
        Intent image = shareIntent("image/png").putExtra(Intent.EXTRA_STREAM, picture);
        screen = Robolectric.buildActivity(WritePostScreen.class, image).setup().get();
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picture, crop.intent.getData());
        assertEquals(111, crop.requestCode);
    }

    @Test
    public void aPostThatFailsIsSavedOfflineAndSentWhenTheNetworkIsBack() throws Exception {
        ChatBoardFragmentActivity board = openBoard("write-offline@example.com");
        WritePostScreen screen = Robolectric.buildActivity(WritePostScreen.class, tapWrite(board)).setup().get();
        ((EditText) screen.findViewById(R.id.post_et)).setText("Write: sent from the metro tunnel");

        Device.networkDown();
        clickButton(screen, "Post");
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && "No internet connection".equals(dialogTitle());
            }
        });
        Device.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        List<OfflinePostsAndCommentsBean> queued = queue();
        assertEquals(1, queued.size());
        assertEquals(ConPostAndCommentEnum.POST, queued.get(0).getConPostAndCommentEnum());

        Device.networkUp();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final String me = VeeDB.getUserId(app);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return queue().isEmpty() && StandIn.feed(me, RIVERSIDE).contains("Write: sent from the metro tunnel");
            }
        });
    }

    @Test
    public void aQueuedPostWhosePictureIsGoneDoesNotHoldBackThePostsQueuedAfterIt() throws Exception {
        // As on a device, a picture file that is gone decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ChatBoardFragmentActivity board = openBoard("write-offline-gone@example.com");
        Intent write = tapWrite(board);
        Device.networkDown();

        // A picture post is queued offline, and the picture is then deleted from the phone.
        Uri picture = Uri.fromFile(Device.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/gone.png")));
        WritePostScreen screen = Robolectric.buildActivity(WritePostScreen.class,
                shareIntent("image/png").putExtra(Intent.EXTRA_STREAM, picture)).setup().get();
        crop(screen);
        ((EditText) screen.findViewById(R.id.post_et_withmedia)).setText("Write: the photo I deleted");
        clickButton(screen, "Post");
        confirmOffline();
        assertTrue(new File(queue().get(0).getPicturePath()).delete());

        // A text post is queued after it.
        screen = Robolectric.buildActivity(WritePostScreen.class, write).setup().get();
        ((EditText) screen.findViewById(R.id.post_et)).setText("Write: queued behind the photo");
        clickButton(screen, "Post");
        confirmOffline();
        assertEquals(2, queue().size());

        Device.networkUp();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        final String me = VeeDB.getUserId(app);
        TestBackend.waitFor(() -> queue().isEmpty()
                && StandIn.feed(me, RIVERSIDE).contains("Write: queued behind the photo"));
    }

    // ---------------------------------------------------------------------------------------------

    /** Waits for the dialog that says the post is kept for later, and taps its OK. */
    private static void confirmOffline() {
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "No internet connection".equals(dialogTitle()));
        Device.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Once the MINE tab has loaded (it stores the server's length limit), taps the write button of the board's
     * first tab; returns the intent it starts.
     */
    /** A gallery app on the device, which the write screen's Gallery button can pick a picture with. */
    private void offerAGallery() {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
    }

    /** Opens the write screen's audio tab and holds the record button while the recorder writes these bytes. */
    private WritePostScreen recordAudio(String email, byte[] written) throws Exception {
        ChatBoardFragmentActivity board = openBoard(email);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final WritePostScreen screen = Robolectric.buildActivity(WritePostScreen.class, tapWrite(board)).setup().get();
        ((ViewPager) screen.findViewById(R.id.sharepost_pager)).setCurrentItem(2);
        View record = screen.findViewById(R.id.img_record);

        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        TestBackend.waitFor(() -> text(screen.getWindow().getDecorView(), R.id.txt_timer).equals("0 : 1"));
        File audio = ReflectionHelpers.getField(screen, "audioFile");
        audio.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(audio);
        out.write(written);
        out.close();
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        return screen;
    }

    private static Intent tapWrite(ChatBoardFragmentActivity board) {
        final View mineSpinner = board.adapter.getItem(3).getView().findViewById(R.id.notification_spinner);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mineSpinner.getVisibility() == View.GONE;
            }
        });
        board.adapter.getItem(0).getView().findViewById(R.id.recommended_send_recommended_post_button).performClick();
        Intent intent = shadowOf(board).getNextStartedActivity();
        assertEquals(WritePostScreen.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A share from another app to the write screen, which the system offers as a target. */
    private Intent shareIntent(String type) {
        Intent share = new Intent(Intent.ACTION_SEND).setType(type);
        for (ResolveInfo target : app.getPackageManager().queryIntentActivities(share, 0)) {
            if (target.activityInfo.name.equals(WritePostScreen.class.getName())) {
                return share.setClassName(app, target.activityInfo.name);
            }
        }
        throw new AssertionError("the write screen takes no " + type + " shares");
    }

    private static void awaitFinished(final Activity screen) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    private static String dialogTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** The bean of the feed JSON whose text is postName. */
    private static JSONObject postIn(String feed, String postName) throws Exception {
        JSONArray posts = new JSONObject(feed).getJSONObject("result").getJSONObject("data").getJSONArray("dataArr");
        for (int i = 0; i < posts.length(); i++) {
            if (postName.equals(posts.getJSONObject(i).optString("postName"))) {
                return posts.getJSONObject(i);
            }
        }
        throw new AssertionError("no post " + postName + " in " + feed);
    }

    @SuppressWarnings("unchecked")
    private List<OfflinePostsAndCommentsBean> queue() {
        return (List<OfflinePostsAndCommentsBean>) VeeConstants.readObjectFromFile(app, "offline_conversations");
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }

    private static String repeat(char c, int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(c);
        }
        return s.toString();
    }
}
