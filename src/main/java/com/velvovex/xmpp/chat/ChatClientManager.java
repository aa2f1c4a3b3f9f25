package com.velvovex.xmpp.chat;

import android.content.Context;
import android.content.Intent;

import com.privaria.utils.Logging;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.velvovex.listeners.VeeChatSDKListenersManager;
import com.velvovex.models.MessageStatus;
import com.elrevik.vee.chat.ChatMessage;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The 1:1 chat over XMPP (Smack 3). The account is the XMPP user/password the splash data stores
 * in VeeDB; chat addresses are "<userId>@" + VeeConstants.CHAT_DOMAIN.
 * Incoming chat messages go to the registered VeeChatSDKListenersManager listeners and, unless the
 * chat with the sender is shown (VeeConstants.activityShowFlagWithUser; that screen stores them),
 * out as the broadcast ACTION_CHAT_MESSAGE with the ChatMessage JSON in the extra "chat_message".
 */
public class ChatClientManager {

    /** Action of the broadcast sent for every incoming chat message. */
    public static final String ACTION_CHAT_MESSAGE = "com.velvovex.xmpp.chat.MESSAGE_RECEIVED";

    private static final String RESOURCE = "vee";
    private static final String RECEIPTS_NAMESPACE = "urn:xmpp:receipts";
    private static final String CHAT_STATES_NAMESPACE = "http://jabber.org/protocol/chatstates";

    private static volatile XMPPConnection connection;
    private static Context appContext;
    private static boolean showNotification = true;

    static {
        SASLAuthentication.registerSASLMechanism("PLAIN", PlainMechanism.class);
        SASLAuthentication.supportSASLMechanism("PLAIN", 0);
        ProviderManager.getInstance().addExtensionProvider("received", RECEIPTS_NAMESPACE,
                new PacketExtensionProvider() {
                    @Override
                    public PacketExtension parseExtension(XmlPullParser parser) {
                        return new Receipt("received", parser.getAttributeValue("", "id"));
                    }
                });
    }

    /** Whether incoming chat messages raise a notification (the chat notification setting). */
    public static boolean showNotification() {
        return showNotification;
    }

    public static void setShowNotification(boolean show) {
        showNotification = show;
    }

    /**
     * Connects and logs in when the chat is not up. Blocks: call it off the main thread
     * (ChatSocketManager does).
     */
    public static synchronized void connect(Context context) {
        appContext = context.getApplicationContext();
        showNotification = VeeDB.getShowNotificationFlag(appContext);
        if (connection != null && connection.isAuthenticated()) {
            return;
        }
        try {
            // A connection that went down is replaced: Smack 3 cannot log in again on it.
            if (connection == null || !connection.isConnected()) {
                ConnectionConfiguration config = new ConnectionConfiguration(VeeConstants.CHAT_HOST,
                        VeeConstants.CHAT_PORT, VeeConstants.CHAT_DOMAIN);
                // TLS whenever the server offers it, so the login's password is not sent in the clear.
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                config.setReconnectionAllowed(false);
                XMPPConnection newConnection = new XMPPConnection(config);
                // Smack takes connection listeners only once connected.
                newConnection.connect();
                newConnection.addConnectionListener(connectionListener);
                newConnection.addPacketListener(messageListener, new PacketTypeFilter(Message.class));
                newConnection.addPacketListener(presenceListener, new PacketTypeFilter(Presence.class));
                connection = newConnection;
            }
            if (!connection.isAuthenticated()) {
                connection.login(VeeDB.getXmppUSerName(appContext), VeeDB.getXmppPassword(appContext), RESOURCE);
            }
            VeeChatSDKListenersManager.getInstance().dispatchOpen();
        } catch (XMPPException e) {
            Logging.log("ChatClientManager", "chat connection failed: " + e.getMessage());
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }

    /**
     * Sends a chat state (XEP-0085: "active", "composing", "paused", "inactive", "gone") to jid.
     * Nothing is sent while the chat is not connected.
     */
    public static void sendState(String jid, String state) {
        XMPPConnection current = connection;
        if (current != null && current.isAuthenticated()) {
            Message message = new Message(jid, Message.Type.chat);
            message.addExtension(new ChatStateExtension(ChatState.valueOf(state)));
            current.sendPacket(message);
        }
    }

    /**
     * Sends a chat message to jid under the given message id and asks for a delivery receipt.
     * Listeners get SENT, then DELIVERED when the receipt comes back. When the chat is not
     * connected nothing is sent, listeners get PENDING and false is returned.
     */
    public static boolean sendMessage(String jid, String body, String messageId) {
        Message message = new Message(jid, Message.Type.chat);
        message.setPacketID(messageId);
        message.setBody(body);
        message.addExtension(new Receipt("request", null));
        XMPPConnection current = connection;
        if (current == null || !current.isAuthenticated()) {
            VeeChatSDKListenersManager.getInstance().dispatchDeliveryStatus(message.toXML(), MessageStatus.PENDING);
            return false;
        }
        current.sendPacket(message);
        VeeChatSDKListenersManager.getInstance().dispatchDeliveryStatus(message.toXML(), MessageStatus.SENT);
        return true;
    }

    private static final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connectionClosed() {
            VeeChatSDKListenersManager.getInstance().dispatchClose(1000, "closed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            VeeChatSDKListenersManager.getInstance().dispatchClose(1006, e.getMessage());
        }

        @Override
        public void reconnectingIn(int seconds) {
        }

        @Override
        public void reconnectionSuccessful() {
        }

        @Override
        public void reconnectionFailed(Exception e) {
        }
    };

    private static final PacketListener messageListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            Message message = (Message) packet;
            VeeChatSDKListenersManager listeners = VeeChatSDKListenersManager.getInstance();
            listeners.dispatchTextMessage(message.toXML());
            String fromId = StringUtils.parseName(message.getFrom());

            if (message.getExtension("received", RECEIPTS_NAMESPACE) instanceof Receipt) {
                listeners.dispatchDeliveryStatus(message.toXML(), MessageStatus.DELIVERED);
            }

            PacketExtension state = message.getExtension(CHAT_STATES_NAMESPACE);
            if (state != null) {
                Map<String, String> typing = new HashMap<String, String>();
                typing.put("userMongoId", fromId);
                typing.put("state", state.getElementName());
                listeners.dispatchUserTyping(typing);
            }

            if (message.getType() == Message.Type.chat && message.getBody() != null) {
                if (message.getExtension("request", RECEIPTS_NAMESPACE) != null) {
                    Message receipt = new Message(message.getFrom());
                    receipt.addExtension(new Receipt("received", message.getPacketID()));
                    connection.sendPacket(receipt);
                }

                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setMessageId(message.getPacketID());
                chatMessage.setFromId(fromId);
                chatMessage.setToId(StringUtils.parseName(message.getTo()));
                chatMessage.setMessage(message.getBody());
                // Messages stored offline by the server carry their original time.
                PacketExtension delay = message.getExtension("delay", "urn:xmpp:delay");
                if (delay instanceof DelayInformation) {
                    chatMessage.setTimeInMilli(((DelayInformation) delay).getStamp().getTime());
                } else {
                    chatMessage.setTimeInMilli(System.currentTimeMillis());
                }
                String json = VeeObjectMapper.convertToJson(chatMessage);
                if (json != null) {
                    listeners.dispatchChatMessage(json);
                    if (!fromId.equals(VeeConstants.activityShowFlagWithUser)) {
                        Intent intent = new Intent(ACTION_CHAT_MESSAGE);
                        intent.setPackage(appContext.getPackageName());
                        intent.putExtra("chat_message", json);
                        appContext.sendBroadcast(intent);
                    }
                }
            }
        }
    };

    private static final PacketListener presenceListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            Presence presence = (Presence) packet;
            if (presence.getType() == Presence.Type.available || presence.getType() == Presence.Type.unavailable) {
                Map<String, String> update = new HashMap<String, String>();
                update.put("userMongoId", StringUtils.parseName(presence.getFrom()));
                update.put("status", presence.isAvailable() ? "online" : "offline");
                VeeChatSDKListenersManager.getInstance().dispatchPresence(update);
            }
        }
    };

    /**
     * XEP-0184 delivery receipt elements: &lt;request/&gt; on a sent message,
     * &lt;received id=".."/&gt; in the answer.
     */
    static class Receipt implements PacketExtension {

        private final String elementName;
        private final String id;

        Receipt(String elementName, String id) {
            this.elementName = elementName;
            this.id = id;
        }

        @Override
        public String getElementName() {
            return elementName;
        }

        @Override
        public String getNamespace() {
            return RECEIPTS_NAMESPACE;
        }

        @Override
        public String toXML() {
            return "<" + elementName + " xmlns='" + RECEIPTS_NAMESPACE + "'"
                    + (id != null ? " id='" + StringUtils.escapeForXML(id) + "'" : "") + "/>";
        }
    }

    /**
     * SASL PLAIN without an authorization id and without javax.security.sasl.
     */
    public static class PlainMechanism extends SASLMechanism {

        public PlainMechanism(SASLAuthentication saslAuthentication) {
            super(saslAuthentication);
        }

        @Override
        protected String getName() {
            return "PLAIN";
        }

        @Override
        public void authenticate(String username, String host, String password) throws IOException, XMPPException {
            this.authenticationId = username;
            this.password = password;
            this.hostname = host;
            String text = StringUtils.encodeBase64(("\0" + username + "\0" + password).getBytes("UTF-8"), false);
            getSASLAuthentication().send(new AuthMechanism(getName(), text));
        }
    }
}
