package testsupport;

import static org.junit.Assert.assertEquals;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeConstants.ConversationConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend stand-in over plain HTTP from the test thread, the way other users' devices reach it (so no looper has
 * to run, and Device.networkDown does not cut it off), and the board data written and read that way by user id.
 * An answer other than 200 fails with the stand-in's message; StandInUser acts as one user.
 */
public final class StandIn {

    private StandIn() {
    }

    public static String get(String url) throws Exception {
        return send("GET", url, null, null);
    }

    public static String postJson(String url, String json) throws Exception {
        return send("POST", url, "application/json", json);
    }

    public static String postForm(String url, String form) throws Exception {
        return send("POST", url, "application/x-www-form-urlencoded", form);
    }

    private static String send(String method, String url, String type, String body) throws Exception {
        TestBackend.start();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        if (in != null) {
            in.close();
        }
        String answer = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        if (status != 200) {
            throw new AssertionError(method + " " + url + " answered " + status + ": " + answer);
        }
        return answer;
    }

    /** Makes the space the user's own, as the space picker does. */
    public static void setSpace(String userId, String poiId) throws Exception {
        get(MessageFormat.format(VeeConstants.UserDataServiceConstants.UPDATE_DEFAULT_POI, userId,
                URLEncoder.encode(poiId, "UTF-8")));
    }

    /** A text post by userId in poiId; returns the post id. */
    public static String post(String userId, String poiId, String text) throws Exception {
        return post(new JSONObject().put("userId", userId).put("poiId", poiId).put("postName", text));
    }

    /** A post from a PostDTO body; returns the post id. */
    public static String post(JSONObject dto) throws Exception {
        JSONObject result = new JSONObject(postJson(ConversationConstants.CONVERSATIONS_MEDIA_POST_API, dto.toString()))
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

    /** A text comment by userId on postId; returns the comment id. */
    public static String comment(String userId, String postId, String text) throws Exception {
        return comment(new JSONObject().put("userId", userId).put("postId", postId).put("comment", text)
                .put("isAnnoyomous", false));
    }

    /** A comment from a CommentDTO body; returns the comment id. */
    public static String comment(JSONObject dto) throws Exception {
        JSONObject result = new JSONObject(postJson(ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API,
                dto.toString())).getJSONObject("result");
        return result.getJSONObject("data").getJSONArray("commentArr").getJSONObject(0).getString("commentId");
    }

    /** A connection action (REQUEST_CONNECTION, ACCEPT_CONNECTION ...) of one user to another, about postId if given. */
    public static void connection(String fromUserId, String toUserId, String postId, String action) throws Exception {
        JSONObject body = new JSONObject().put("fromUserId", fromUserId).put("toUserId", toUserId).put("action", action);
        if (postId != null) {
            body.put("postId", postId);
        }
        postJson(VeeConstants.CONVERSATION_CONNECTION_API, body.toString());
    }

    /** The post as userId sees it on its page (the header bean of showAllComments). */
    public static JSONObject postAsSeenBy(String userId, String postId) throws Exception {
        return new JSONObject(comments(userId, postId)).getJSONObject("result").getJSONObject("data")
                .getJSONArray("postArr").getJSONObject(0);
    }

    /** The first page of the post's comments as userId gets them, as raw JSON. */
    public static String comments(String userId, String postId) throws Exception {
        return postForm(ConversationConstants.SHOW_ALL_COMMENTS_API, "userId=" + userId + "&postId=" + postId);
    }

    /** The first page of the space's public feed as userId gets it, as raw JSON. */
    public static String feed(String userId, String poiId) throws Exception {
        return postForm(ConversationConstants.SHOW_ALL_PUBIIC_POSTS_API, "userId=" + userId + "&poiId=" + poiId);
    }
}
