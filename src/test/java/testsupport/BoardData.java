package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.elrevik.vee.ChooseDefaultPOIActivity;
import com.elrevik.vee.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Board data for tests: the app's user picks a space the way a new user does, and other users write to the
 * backend stand-in over its HTTP API.
 */
public final class BoardData {

    private BoardData() {
    }

    /**
     * Registers the app's user through LoginScreen and picks the space found by query in ChooseDefaultPOIActivity.
     * Returns the intent of the board that screen opens.
     */
    public static Intent registerInSpace(String email, String query) {
        Intent choose = TestBackend.registerThroughLogin(email);
        assertEquals(ChooseDefaultPOIActivity.class.getName(), choose.getComponent().getClassName());
        final ChooseDefaultPOIActivity picker = Robolectric.buildActivity(ChooseDefaultPOIActivity.class, choose)
                .setup().get();
        ((EditText) picker.findViewById(R.id.edt_choose_interest)).setText(query);
        final ListView list = (ListView) picker.findViewById(R.id.poi_feed);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(null, 0, 0);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(picker).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(picker).getNextStartedActivity();
    }

    /** Clicks a button of the dialog showing and lets the dialog hand the click on. */
    public static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ProxySelector proxies;

    /** Cuts the device off: every HTTP connection made through java.net goes to a closed port. */
    public static void networkDown() {
        proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** Ends networkDown. */
    public static void networkUp() {
        if (proxies != null) {
            ProxySelector.setDefault(proxies);
            proxies = null;
        }
    }

    /** A small picture in the device's shared storage, as a camera or gallery leaves one. */
    public static File picture(File file) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Registers another user over the API, in the given space; returns the user id. */
    public static String otherUser(String email, String poiId) throws Exception {
        String id = new JSONObject(call("POST", "/userDataService/anonRegistration",
                new JSONObject().put("userEmail", email).toString())).getString("id");
        call("GET", "/userDataService/updateDefaultPOI?userId=" + id + "&poiId=" + URLEncoder.encode(poiId, "UTF-8"),
                null);
        return id;
    }

    /** A text post by userId in poiId; returns the post id. */
    public static String post(String userId, String poiId, String text) throws Exception {
        return post(new JSONObject().put("userId", userId).put("poiId", poiId).put("postName", text));
    }

    /** A post from a PostDTO body; returns the post id. */
    public static String post(JSONObject dto) throws Exception {
        JSONObject result = new JSONObject(call("POST", "/conversationService/mediaPost", dto.toString()))
                .getJSONObject("result");
        assertEquals(result.toString(), 200, result.getInt("response_code"));
        return result.getString("postId");
    }

    /** A poll by userId in poiId with the given answers; returns the post id. */
    public static String poll(String userId, String poiId, String question, String... answers) throws Exception {
        JSONArray options = new JSONArray();
        for (String answer : answers) {
            options.put(new JSONObject().put("comment", answer));
        }
        return post(new JSONObject().put("userId", userId).put("poiId", poiId).put("postName", question)
                .put("postType", "QUESTION").put("cds", options).put("isAnnoyomous", true));
    }

    /** A comment by userId on postId; returns the comment id. */
    public static String comment(String userId, String postId, String text) throws Exception {
        JSONObject result = new JSONObject(call("POST", "/conversationService/mediaPostComment",
                new JSONObject().put("userId", userId).put("postId", postId).put("comment", text)
                        .put("isAnnoyomous", false).toString())).getJSONObject("result");
        return result.getJSONObject("data").getJSONArray("commentArr").getJSONObject(0).getString("commentId");
    }

    /** A connection request from one user to another about postId. */
    public static void requestConnection(String fromUserId, String toUserId, String postId) throws Exception {
        call("POST", "/conversationService/connection", new JSONObject().put("fromUserId", fromUserId)
                .put("toUserId", toUserId).put("postId", postId).put("action", "REQUEST_CONNECTION").toString());
    }

    /** The post as userId sees it on its page (the header bean of showAllComments). */
    public static JSONObject postAsSeenBy(String userId, String postId) throws Exception {
        return new JSONObject(form("/conversationService/showAllComments", "userId=" + userId + "&postId=" + postId))
                .getJSONObject("result").getJSONObject("data").getJSONArray("postArr").getJSONObject(0);
    }

    /** The first page of the post's comments as userId gets them, as raw JSON. */
    public static String comments(String userId, String postId) throws Exception {
        return form("/conversationService/showAllComments", "userId=" + userId + "&postId=" + postId);
    }

    /** The first page of the space's public feed as userId gets it, as raw JSON. */
    public static String feed(String userId, String poiId) throws Exception {
        return form("/conversationService/showAllPublicPosts", "userId=" + userId + "&poiId=" + poiId);
    }

    /** A form POST to the stand-in; returns the body. */
    public static String form(String path, String body) throws Exception {
        return send("POST", path, body, "application/x-www-form-urlencoded");
    }

    /** A GET, or a POST of a JSON body, to the stand-in; returns the body. */
    public static String call(String method, String path, String json) throws Exception {
        return send(method, path, json, "application/json");
    }

    private static String send(String method, String path, String body, String type) throws Exception {
        TestBackend.start();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("vee.base.url") + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        if (c.getResponseCode() >= 400) {
            throw new IllegalStateException(c.getResponseCode() + " " + bytes.toString("UTF-8"));
        }
        return bytes.toString("UTF-8");
    }
}
