/*
 * Keeps a background XMPP chat connection and turns incoming messages into stored chat history and
 * system notifications. onCreate starts a ConnectTask when the network check passes;
 * createConnection, onConnected and releaseConnection are static, take the service as a parameter
 * and work directly on its fields. onConnected publishes the connection through ConnectionManager,
 * attaches connection, chat packet and roster listeners and replays messages queued in the stored
 * "user_pending_message" list, while releaseConnection undoes all of that. The two notification
 * methods append to the stored "user_chathistory" list and post a notification that opens a chat
 * or match screen.
 */
package com.privaria.tasks;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.analytics.tracking.AnalyticsTracker;
import com.elrevik.vee.ChatScreen;
import com.elrevik.vee.ItsAMatch;
import com.privaria.util.AppUtils;
import com.privaria.util.ChatMessage;
import com.privaria.util.NetworkChecker;
import com.privaria.util.UserPrefs;

import java.io.File;
import java.util.ArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;

public class XMPPConnectionService extends Service {
	
	/**
	 * Filled in onConnected by replacing it with the stored list as a whole, not by merging into
	 * it.
	 */
	ArrayList<ChatMessage> pendingMessages = new ArrayList<ChatMessage>();
	Handler retryHandler = new Handler();
	/**
	 * Starts at 200, goes back to 200 in onConnected and rises by 2000 in each releaseConnection,
	 * so three releases without a connect in between give 6200.
	 */
	long retryDelay = 200;
	int reconnectAttempts;
	/**
	 * Static, so the value is shared by every instance and can be read without a reference to the
	 * service.
	 */
	public static String connectionStatus = "connected";
	public Roster roster;
	private final IBinder binder = new ServiceBinder(this);
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	Handler messageHandler = new Handler();
	/**
	 * onConnected copies this into ConnectionManager, and releaseConnection sets it back to null.
	 */
	XMPPConnection connection = null;

	// Builds a new connection unless one is already connected or no server host is stored
	static XMPPConnection createConnection(XMPPConnectionService service) {
		XMPPConnection newConnection;
		// The check reads ConnectionManager's shared connection rather than this service's field;
		// a null result means there is nothing for the caller to connect.
		if (ConnectionManager.getInstance().getConnection() != null && ConnectionManager.getInstance().getConnection().isConnected()
				|| UserPrefs.getServerHost(service) == null) {
			newConnection = null;
		} else {
			// Port 5222 is the standard XMPP client port; the third argument is the service name
			// given to the configuration.
			ConnectionConfiguration configuration = new ConnectionConfiguration(UserPrefs.getServerHost(service), 5222,
					"localhost");
			// With reconnection off, Smack does not reconnect by itself, so recovering from a drop
			// depends on the service's own code.
			configuration.setReconnectionAllowed(false);
			// Presence is sent on login so roster contacts see the user as available.
			configuration.setSendPresence(true);
			newConnection = new XMPPConnection(configuration);
		}
		return newConnection;
	}

	// Registers listeners on the established connection and sends stored pending messages
	static void onConnected(XMPPConnectionService service) {
		// Published first so the null check below and every later reader use the same object; if
		// service.connection is null, nothing is registered.
		ConnectionManager.getInstance().setConnection(service.connection);
		service.retryDelay = 200;
		if (ConnectionManager.getInstance().getConnection() != null) {
			service.rosterListener = new RosterChangeListener(service);
			service.connectionListener = new ConnectionStateListener(service);
			service.packetListener = new ChatPacketListener(service);
			// Only chat-type messages reach the packet listener; normal, groupchat, headline and
			// error messages are filtered out.
			MessageTypeFilter filter = new MessageTypeFilter(Message.Type.chat);
			ConnectionManager.getInstance().getConnection().addConnectionListener(service.connectionListener);
			ConnectionManager.getInstance().getConnection().addPacketListener(service.packetListener, filter);
			service.roster = ConnectionManager.getInstance().getConnection().getRoster();
			service.roster.addRosterListener(service.rosterListener);
			// An absent store entry skips the replay and leaves the store as it is.
			if (AppUtils.readObject(service, "user_pending_message") != null) {
				service.pendingMessages = (ArrayList<ChatMessage>) AppUtils.readObject(service, "user_pending_message");
				if (service.pendingMessages.size() > 0 && ConnectionManager.getInstance().getConnection() != null) {
					// Sending is posted to messageHandler, which was created when the service
					// object was built, instead of being done inline.
					service.messageHandler.post(new PendingMessageSender(service));
				}
				// Emptying the store right after posting means each queued message is taken from
				// storage once; from here on only pendingMessages holds them.
				AppUtils.saveObject(service, new ArrayList<ChatMessage>(), "user_pending_message");
			}
		}
	}

	// Removes all listeners, disconnects and increases the retry delay
	static void releaseConnection(XMPPConnectionService service) {
		// Raised before anything else, so the delay grows even when there is no connection to
		// release, for example 200 becomes 2200.
		service.retryDelay += 2000;
		if (service.connection != null && service.packetListener != null) {
			service.connection.removePacketListener(service.packetListener);
		}
		if (service.connection != null && service.packetListener != null) {
			service.connection.removeConnectionListener(service.connectionListener);
		}
		if (service.roster != null && service.rosterListener != null) {
			service.roster.removeRosterListener(service.rosterListener);
		}
		// disconnect is called only on a live connection; the field is nulled below in every case.
		if (service.connection != null && service.connection.isConnected()) {
			service.connection.disconnect();
			service.connection = null;
		}
		service.connectionListener = null;
		service.packetListener = null;
		service.connection = null;
		service.roster = null;
		service.rosterListener = null;
		// Clearing the shared reference lets createConnection build a new connection on the next
		// attempt.
		ConnectionManager.getInstance().setConnection(null);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AnalyticsTracker.startSession(this, "YOUR_ANALYTICS_API_KEY");
		System.out.println("service created");
		// When NetworkChecker reports no Internet, no connection attempt is made here.
		if(!NetworkChecker.getConnectionStatus(this).equals("Not connected to Internet"))
		{
			new ConnectTask(this).execute();
		}
	}	
	
	@Override
	public void onDestroy() {
		// Listeners are removed and the connection closed before the service itself is torn down.
		releaseConnection(this);
		super.onDestroy();
		AnalyticsTracker.endSession(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("service starts running...");
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and with it a new connect attempt.
		return Service.START_STICKY;
	}	

	public Handler notifyHandler = new Handler();
	public ConnectionListener connectionListener = null;
	public PacketListener packetListener = null;	
	public RosterListener rosterListener = null;
	/**
	 * Appends the incoming message to the stored chat history and posts notification id 0 that
	 * opens ChatScreen; a later call with the same id replaces the earlier notification.
	 */
	public final void showChatNotification(Context context, String from, String message, String messageDate, String roomJID) {	
		// A null room becomes an empty string, so the stored message always carries a match id
		// string.
		if(roomJID==null)
			roomJID="";
		int mId=0;
		String matchId=roomJID;
		String tempName = UserPrefs.getMatchName(context);
		String tempMsg = UserPrefs.getMatchName(context);
		System.out.println("chat notification");
		NotificationCompat.Builder mBuilder =null;
		    NotificationManager mNotifyMgr =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pendingIntent=null;
		Intent notificationIntent=null;
		ArrayList<ChatMessage> chatListData = new ArrayList<ChatMessage>();
		
       	 notificationIntent = new Intent(context, ChatScreen.class);
       	 // A unique action per call keeps the intent distinct, because intents that differ only in
       	 // extras would match an existing PendingIntent and reuse its old extras.
       	 notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
         notificationIntent.putExtra("notificationFrom", "user");
         
         //adding message to chat table
         if (AppUtils.readObject(context, "user_chathistory") != null) {
 			chatListData = (ArrayList<ChatMessage>) AppUtils.readObject(context, "user_chathistory");
 		}
         ChatMessage chatMessage=new ChatMessage();
 		chatMessage.setReceiver("you");
 		chatMessage.setDate(messageDate);
 		chatMessage.setMessage(message);
 		chatMessage.setSender(from);
 		chatMessage.setMatchId(matchId);
 		chatListData.add(chatMessage);
 		AppUtils.saveObject(context, chatListData, "user_chathistory");
            
        pendingIntent = PendingIntent.getActivity(context, mId, notificationIntent,0);
	    mBuilder = new NotificationCompat.Builder(context);
	    mBuilder.b();
	    mBuilder.c = message;
	    mBuilder.a(tempName);
	    mBuilder.b = tempMsg;
	    mBuilder.a();
	    mBuilder.g = BitmapFactory.decodeFile(getFilesDir().getPath()+"/matchImage/");
	    mBuilder.d = pendingIntent;			
	    mBuilder.setSound(android.media.RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));	
	    mNotifyMgr.notify(mId, mBuilder.c());
	    System.out.println("notification send");		
	}
	/**
	 * Handles loveguru messages in one of three ways chosen by their text: a match announcement, a
	 * breakup or an ordinary message. Each case sets its own text and target screen, then one
	 * shared block posts notification id 1 that opens that screen.
	 */
	public final void showLoveguruNotification(Context context, 
			                                    String from, String message, String messageDate, String roomJID) {	
		// Null arguments become empty strings so split and contains below never see null.
		if(roomJID==null)
			roomJID="";
		if(from==null)
			from="";
		if(message==null)
			message="";
		String matchId=roomJID;
		String tempName;
		ArrayList<ChatMessage> chatListData = new ArrayList<ChatMessage>();
		int mId=1;
		NotificationCompat.Builder mBuilder =null;
		NotificationManager mNotifyMgr =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pendingIntent=null;
		Intent notificationIntent=null;
		long currentTime = System.currentTimeMillis();
		System.out.println("loveguru notification");
		// The split comes before the case is chosen;
		// "notification_message;id;name;picture;welcome" gives five parts, with [1] id, [2] name,
		// [3] picture and [4] welcome.
		String[] messageParts = message.split(";");
		// Both the marker and at least five parts are needed; a marker with four or fewer parts
		// falls through to the ordinary branch and is stored in chat history.
		if(message.contains("notification_message") && messageParts.length > 4)
		{
			 notificationIntent = new Intent(context, ItsAMatch.class);
			 notificationIntent.putExtra("notificationFrom", "loveguru");
			 notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			//saving new match details
			    String match = messageParts[3];
				UserPrefs.setMatchPicture(context, match);
				match = messageParts[2];
				UserPrefs.setMatchName(context, match);
				match = messageParts[1];
				UserPrefs.setMatchId(context, match);
				match = messageParts[4];
				UserPrefs.setMatchWelcome(context, match);
			    // The raw message is replaced by the announcement text, and this branch stores
			    // nothing in chat history.
			    message=" Vee Hoo! You and "+messageParts[2]+" are now connected.";
				AnalyticsTracker.logEvent("pair");
				tempName="VEE";
		}
		else if(message.contains("breakup_message;breakup"))
		{
			System.out.println("breakup");
			// With no current match the breakup is dropped: no history entry, no cleared fields
			// and no notification.
			if(UserPrefs.getCurrentMatch(this) ==null)
				return;
			   notificationIntent = new Intent(context, ChatScreen.class);
			   notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			   // Title and text are built from the user and match names, which are read here
			   // before the match fields are cleared below.
			   tempName=UserPrefs.getUserName(context)+", "+UserPrefs.getMatchName(context)+" has broken up with you.";
			   message=UserPrefs.getUserName(context)+", "+UserPrefs.getMatchName(context)+" has broken up with you.";
			   //adding message to chat table
		         if (AppUtils.readObject(context, "user_chathistory") != null) {
		 			chatListData = (ArrayList<ChatMessage>) AppUtils.readObject(context, "user_chathistory");
		 		}
		         ChatMessage chatMessage=new ChatMessage();
		 		chatMessage.setReceiver("you");
		 		chatMessage.setDate(messageDate);
		 		chatMessage.setMessage(UserPrefs.getUserName(context)+", "+UserPrefs.getMatchName(context)+" has broken up with you. Do not worry, your perfect date is still out there! Remain hooked and keep pressing the 'heart' there. I am going to find a better date for you soon!");
		 		chatMessage.setSender(from);
		 		chatMessage.setMatchId(matchId);
		 		chatListData.add(chatMessage);
		 		AppUtils.saveObject(context, chatListData, "user_chathistory");
		 		// Clearing all five match fields and then deleting the match image leaves no
		 		// current match data stored.
		 		UserPrefs.setMatchPicture(context, null);
				UserPrefs.setMatchName(context,null);
				UserPrefs.setMatchId(context,null);
				UserPrefs.setMatchWelcome(context,null);
				UserPrefs.setMatchStatus(context,null);
				//delete image file
				File imgFile = new File(getFilesDir().getPath()+"/matchImage/");
				if(imgFile.exists())
				{
				   boolean z=imgFile.delete();
				   System.out.println("is file deleted? "+z);
				}
				AnalyticsTracker.logEvent("breakup");
		}
		else
		{
			   notificationIntent = new Intent(context, ChatScreen.class);
			   notificationIntent.putExtra("notificationFrom", "loveguru");
			   notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			 //adding message to chat table
		         if (AppUtils.readObject(context, "user_chathistory") != null) {
		 			chatListData = (ArrayList<ChatMessage>) AppUtils.readObject(context, "user_chathistory");
		 		}
		         ChatMessage chatMessage=new ChatMessage();
		 		chatMessage.setReceiver("you");
		 		chatMessage.setDate(messageDate);
		 		chatMessage.setMessage(message);
		 		chatMessage.setSender(from);
		 		chatMessage.setMatchId(matchId);
		 		chatListData.add(chatMessage);
		 		AppUtils.saveObject(context, chatListData, "user_chathistory");
			   tempName="VEE";
		}
		

		// All three branches assign notificationIntent and tempName, so both are set here; the
		// request code matches the chat notification's, but the unique action keeps the intents
		// apart.
		pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,0);
	    mBuilder = new NotificationCompat.Builder(context);
	    mBuilder.b();
	    mBuilder.c = message;
	    mBuilder.a(tempName);
	    mBuilder.b = "VEE";
	    mBuilder.a();
	    mBuilder.d = pendingIntent;			
	    mBuilder.setSound(android.media.RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));	
	    // Id 1 differs from the chat notification's 0, so the two kinds can show side by side
	    // while each replaces only its own predecessor.
	    mNotifyMgr.notify(mId, mBuilder.c());
	    System.out.println("notification send");		
	}
}
