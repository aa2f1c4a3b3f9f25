package testsupport;

import com.privaria.utils.VeeConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
 * Another registered user, acting from their own device: registers through the stand-in's anonymous registration,
 * calls the stand-in over HTTP and chats as a plain Smack 3 client on the XMPP server.
 */
public final class ChatPeer {

    public final String id;
    public final String name;
    public final String picture;
    private final String xmppUser;
    private final String xmppPassword;
    private XMPPConnection chat;
    private final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();

    private ChatPeer(JSONObject user) throws Exception {
        id = user.getString("id");
        name = user.getString("fullName");
        picture = user.getJSONObject("media").getString("profileImage");
        xmppUser = user.getString("xmppUserName");
        xmppPassword = user.getString("password");
    }

    public static ChatPeer register(String email) throws Exception {
        TestBackend.start();
        return new ChatPeer(new JSONObject(post(VeeConstants.ANON_REGISTRATION_API, "application/json",
                new JSONObject().put("userEmail", email).toString())));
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

    /** A request to the stand-in as a device sends it (GET when body is null); returns the answer, failing on an error status. */
    public static String post(String url, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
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
        String answer = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        if (status >= 400) {
            throw new IllegalStateException(url + " answered " + status + ": " + answer);
        }
        return answer;
    }
}
