package testsupport;

import android.app.Application;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.entity.GroupDTOsWrapper;
import com.velvovex.groupcommonsentities.entity.GroupOperationsWrapper;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * A user of the backend stand-in acting over HTTP the way that user's own device would (registers, calls the groups
 * service, reports where it is, likes people); onThisDevice also signs the app's own user in through the login screen.
 * Answers are JSON; an error status fails with the stand-in's message.
 */
public final class StandInUser {

    public final String id;

    private StandInUser(String id) {
        this.id = id;
    }

    /** A fresh e-mail address for a user named after who. */
    public static String email(String who) {
        return who + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /**
     * The user of the app under test: registered through the login screen, on a device that has had a location
     * fix within the hour (as LocationUtil and its address lookup store it).
     */
    public static StandInUser onThisDevice(String who) throws Exception {
        String email = email(who);
        TestBackend.registerThroughLogin(email);
        Application app = RuntimeEnvironment.getApplication();
        VeeDB.saveCurrentLat(app, "12.9716");
        VeeDB.saveCurrentLong(app, "77.5946");
        VeeDB.saveCurrentLocation(app, "Vee Lounge");
        VeeDB.saveLastLocationUpdateTime(app, System.currentTimeMillis());
        return register(email);
    }

    /** Registers (or signs in again) the user with this e-mail, as the login screen does. */
    public static StandInUser register(String email) throws Exception {
        TestBackend.start();
        JSONObject user = new JSONObject(post(VeeConstants.ANON_REGISTRATION_API, "application/json",
                new JSONObject().put("userEmail", email).toString()));
        return new StandInUser(user.getString("id"));
    }

    /** One groups call as this user; returns the answer. */
    public JSONObject groups(GroupOperations operation, IGroupOperationDTO dto) throws Exception {
        GroupOperationsWrapper wrapper = new GroupOperationsWrapper();
        wrapper.setOperation(operation);
        wrapper.setOperationDTO(dto);
        wrapper.setUserId(id);
        return new JSONObject(post(VeeConstants.GroupsConstant.GROUPS_PERFORM_API, "application/json",
                VeeObjectMapper.convertToJsonObj(wrapper).toString()));
    }

    public static GroupDTO group(int id) {
        GroupDTO g = new GroupDTO();
        g.setId(id);
        return g;
    }

    /** Creates a tribe owned by this user; returns its id. */
    public int createTribe(String title) throws Exception {
        GroupDTO g = new GroupDTO();
        g.setTitle(title);
        g.setAboutGroup("About " + title);
        return groups(GroupOperations.CREATE_GROUP, g).getInt("id");
    }

    /** Posts a text in a tribe; returns the post's id. */
    public int post(int groupId, String text) throws Exception {
        GroupMessagesDTO m = new GroupMessagesDTO();
        m.setGroupId(groupId);
        m.setText(text);
        return groups(GroupOperations.POST_MESSAGE, m).getInt("id");
    }

    public void askToJoin(int groupId) throws Exception {
        groups(GroupOperations.JOIN_GROUP, group(groupId));
    }

    /** As the tribe's owner, accepts the member's request. */
    public void accept(int groupId, StandInUser member) throws Exception {
        GroupMembersDTO m = new GroupMembersDTO();
        m.setMemberId(member.id);
        GroupDTOsWrapper w = new GroupDTOsWrapper();
        w.setGroupDTO(group(groupId));
        w.setGroupMembersDTO(m);
        groups(GroupOperations.ACCEPT_MEMBER_IN_GROUP, w);
    }

    /** The tribe's page as this user gets it. */
    public JSONObject details(int groupId) throws Exception {
        return groups(GroupOperations.GROUP_DETAILS, group(groupId));
    }

    /** This user likes (or dislikes) another, as the like button does. */
    public void relation(String otherId, String action) throws Exception {
        post(VeeConstants.RELATION_API, "application/x-www-form-urlencoded",
                "actor_source_mongo_id=" + URLEncoder.encode(id, "UTF-8") + "&actor_target_mongo_id="
                        + URLEncoder.encode(otherId, "UTF-8") + "&action=" + action);
    }

    /** This user's device reports where it is, as the location receiver does. */
    public void isAt(double lat, double lon) throws Exception {
        post(VeeConstants.BASE_URL + "/locationTracingService/addUserLocation", "application/json",
                new JSONObject().put("userId", id).put("location",
                        new JSONObject().put("latitude", lat).put("longitude", lon)).toString());
    }

    public void writesAboutMe(String text) throws Exception {
        post(VeeConstants.UPDATE_ABOUTME_API, "application/x-www-form-urlencoded",
                "user_id=" + URLEncoder.encode(id, "UTF-8") + "&user_about_me=" + URLEncoder.encode(text, "UTF-8"));
    }

    /** Asks another user to connect, as the connect button of a tribe's member list does. */
    public void asksToConnect(String otherId) throws Exception {
        GroupMembersDTO m = new GroupMembersDTO();
        m.setMemberId(otherId);
        groups(GroupOperations.REQUEST_CONNECTION, m);
    }

    /** The people who asked this user to connect and wait for an answer ("pendingMembers"). */
    public JSONObject pendingConnections() throws Exception {
        return groups(GroupOperations.CONNECTION_PENDING_REQUEST_LISTING, null);
    }

    /** This user's pairs and like count, as the pair check gets them. */
    public JSONObject pairStatus() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(VeeConstants.CHECK_PAIR_STATUS_API + "/" + id).openConnection();
        return new JSONObject(read(c.getInputStream()));
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String post(String url, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        int status = c.getResponseCode();
        String answer = read(status < 400 ? c.getInputStream() : c.getErrorStream());
        if (status >= 400) {
            throw new IllegalStateException(url + " answered " + status + ": " + answer);
        }
        return answer;
    }
}
