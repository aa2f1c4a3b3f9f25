package testsupport;

import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeObjectMapper;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.entity.GroupDTOsWrapper;
import com.velvovex.groupcommonsentities.entity.GroupOperationsWrapper;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.groupcommonsentities.entity.Location;

import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/**
 * Another user of the backend stand-in, acting from their own device: registers, calls the stand-in over HTTP
 * (StandIn) the way that device would (groups, location, likes, connections) and chats as a plain Smack 3 client on
 * the XMPP server.
 */
public final class StandInUser {

    public final String id;
    public final String name;
    public final String picture;
    private final String xmppUser;
    private final String xmppPassword;
    private XMPPConnection chat;
    private final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();

    private StandInUser(JSONObject user) throws Exception {
        id = user.getString("id");
        name = user.getString("fullName");
        picture = user.getJSONObject("media").getString("profileImage");
        xmppUser = user.getString("xmppUserName");
        xmppPassword = user.getString("password");
    }

    /** A fresh e-mail address for a user named after who. */
    public static String email(String who) {
        return who + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers (or signs in again) the user with this e-mail, as the login screen does. */
    public static StandInUser register(String email) throws Exception {
        return new StandInUser(new JSONObject(StandIn.postJson(VeeConstants.ANON_REGISTRATION_API,
                new JSONObject().put("userEmail", email).toString())));
    }

    /** Makes the space this user's own, as the space picker does; returns this user. */
    public StandInUser inSpace(String poiId) throws Exception {
        StandIn.setSpace(id, poiId);
        return this;
    }

    /** One groups call as this user; returns the answer. */
    public JSONObject groups(GroupOperations operation, IGroupOperationDTO dto) throws Exception {
        GroupOperationsWrapper wrapper = new GroupOperationsWrapper();
        wrapper.setOperation(operation);
        wrapper.setOperationDTO(dto);
        wrapper.setUserId(id);
        return new JSONObject(StandIn.postJson(VeeConstants.GroupsConstant.GROUPS_PERFORM_API,
                VeeObjectMapper.convertToJsonObj(wrapper).toString()));
    }

    public static GroupDTO group(int id) {
        GroupDTO g = new GroupDTO();
        g.setId(id);
        return g;
    }

    /** Creates a tribe owned by this user, with no place; returns its id. */
    public int createTribe(String title) throws Exception {
        return createTribe(tribe(title, "About " + title));
    }

    /** Creates a tribe owned by this user, which each of members has asked to join and been let in; returns its id. */
    public int createTribeWith(String title, StandInUser... members) throws Exception {
        int id = createTribe(title);
        for (StandInUser member : members) {
            member.askToJoin(id);
            accept(id, member);
        }
        return id;
    }

    /** Creates a tribe owned by this user at the first seed space, as CreateGroupActivity does; returns its id. */
    public int createTribeAtTheLounge(String title, String about) throws Exception {
        GroupDTO g = tribe(title, about);
        g.setPlaceName("Vee Lounge");
        g.setLocation(new Location(12.9716, 77.5946));
        return createTribe(g);
    }

    private static GroupDTO tribe(String title, String about) {
        GroupDTO g = new GroupDTO();
        g.setTitle(title);
        g.setAboutGroup(about);
        return g;
    }

    private int createTribe(GroupDTO g) throws Exception {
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

    /** The members on the tribe's page as this user gets it, as JSON (groupMembersDTO). */
    public String members(int groupId) throws Exception {
        return details(groupId).getJSONArray("groupMembersDTO").toString();
    }

    /** This user likes (or dislikes) another, as the like button does. */
    public void relation(String otherId, String action) throws Exception {
        StandIn.postForm(VeeConstants.RELATION_API, "actor_source_mongo_id=" + URLEncoder.encode(id, "UTF-8")
                + "&actor_target_mongo_id=" + URLEncoder.encode(otherId, "UTF-8") + "&action=" + action);
    }

    /** This user's device reports where it is, as the location receiver does. */
    public void isAt(double lat, double lon) throws Exception {
        StandIn.postJson(VeeConstants.BASE_URL + "/locationTracingService/addUserLocation",
                new JSONObject().put("userId", id).put("location",
                        new JSONObject().put("latitude", lat).put("longitude", lon)).toString());
    }

    public void writesAboutMe(String text) throws Exception {
        StandIn.postForm(VeeConstants.UPDATE_ABOUTME_API,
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
        return new JSONObject(StandIn.get(VeeConstants.CHECK_PAIR_STATUS_API + "/" + id));
    }

    /** Logs in on the XMPP server; chat messages with a body land in the inbox. */
    public void goOnline() throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration(VeeConstants.CHAT_HOST, VeeConstants.CHAT_PORT,
                VeeConstants.CHAT_DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        chat = new XMPPConnection(config);
        chat.connect();
        chat.login(xmppUser, xmppPassword, "peer");
        chat.addPacketListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                if (((Message) packet).getBody() != null) {
                    inbox.add((Message) packet);
                }
            }
        }, new MessageTypeFilter(Message.Type.chat));
    }

    public void say(String toUserId, String text) {
        Message message = new Message(toUserId + "@" + VeeConstants.CHAT_DOMAIN, Message.Type.chat);
        message.setBody(text);
        chat.sendPacket(message);
    }

    /** The next chat message received, running the app's main looper while waiting (see TestBackend.waitFor). */
    public Message nextMessage() {
        final Message[] received = new Message[1];
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                received[0] = inbox.poll();
                return received[0] != null;
            }
        });
        return received[0];
    }

    public void goOffline() {
        if (chat != null) {
            chat.disconnect();
        }
    }
}
