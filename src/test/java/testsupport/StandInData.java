package testsupport;

import com.privaria.model.LoginRequestDTO;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeObjectMapper;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.entity.GroupOperationsWrapper;
import com.velvovex.groupcommonsentities.entity.Location;
import com.velvovex.userdatacommon.dtos.UserDTO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

/**
 * Puts what a screen under test is to show into the backend stand-in, with the requests the app itself makes for
 * it: other people, their space, their likes, tribes. Plain HTTP from the test thread, so no looper has to run.
 */
public final class StandInData {

    private StandInData() {
    }

    /** Registers the user of this e-mail (as LoginScreen does) and returns their id. */
    public static String registerUser(String email) {
        TestBackend.start();
        LoginRequestDTO request = new LoginRequestDTO();
        request.setUserEmail(email);
        String response = call("POST", VeeConstants.ANON_REGISTRATION_API, VeeObjectMapper.convertToJson(request));
        return VeeObjectMapper.parseJson(response, UserDTO.class).getId();
    }

    /** Makes the space the user's own, as the space picker does. */
    public static void setSpace(String userId, String poiId) {
        call("GET", MessageFormat.format(VeeConstants.UserDataServiceConstants.UPDATE_DEFAULT_POI, userId, poiId), null);
    }

    /** Creates a tribe of the user (as CreateGroupActivity does) at the first seed space; returns its id. */
    public static int createGroup(String userId, String title, String about) {
        GroupDTO group = new GroupDTO();
        group.setTitle(title);
        group.setAboutGroup(about);
        group.setPlaceName("Vee Lounge");
        group.setLocation(new Location(12.9716, 77.5946));
        GroupOperationsWrapper wrapper = new GroupOperationsWrapper();
        wrapper.setUserId(userId);
        wrapper.setOperation(GroupOperations.CREATE_GROUP);
        wrapper.setOperationDTO(group);
        String response = call("POST", VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                VeeObjectMapper.convertToJson(wrapper));
        return ((GroupDTO) VeeObjectMapper.parseJson(response,
                com.velvovex.groupcommonsentities.entity.IGroupOperationDTO.class)).getId();
    }

    /** The first user likes the second, as LikeDislikeManager sends it. */
    public static void like(String userId, String likedUserId) {
        call("POST", VeeConstants.RELATION_API, "actor_source_mongo_id=" + userId + "&actor_target_mongo_id="
                + likedUserId + "&action=like", "application/x-www-form-urlencoded");
    }

    private static String call(String method, String url, String json) {
        return call(method, url, json, "application/json; charset=utf-8");
    }

    private static String call(String method, String url, String body, String type) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException(method + " " + url + ": " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
