/*
 * Turns incoming push broadcasts into local chat updates and system notifications, keyed by the
 * "vee_action" string extra. onReceive reads the extras into the receiver's instance fields
 * (sender, channel, message, pair details). It then stores a widget entry, rebroadcasts to an open
 * chat screen, or calls notifyIncomingFromLoveGuru. That method picks the title, text and target
 * activity, and for chat actions writes history rows and last-message data. NotificationAysncTask
 * then fetches an optional image off the main thread and posts the result. The fields must be set
 * by onReceive before the notify method runs, because both it and the inner task read them rather
 * than only their arguments.
 */
package com.privaria.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.android.velvovex.ui.ChooseInterestActivity;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.model.NotificationResponse;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.boards.ui.DetailPostScreen;
import com.velvovex.groups.ui.GroupDetailActivtiy;
import com.velvovex.groups.ui.GroupsFragmentActivity;
import com.velvovex.peoplecrossed.ui.PeopleCrossedFragmentActivity;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.EditProfile;
import com.elrevik.vee.VelvoVexBlog;
import com.elrevik.vee.ItsAMatch;
import com.elrevik.vee.LoginScreen;
import com.elrevik.vee.MLMScreen;
import com.elrevik.vee.NotificationScreen;
import com.elrevik.vee.R;
import com.elrevik.vee.SearchingMatch;
import com.elrevik.vee.SplashScreen;
import com.elrevik.vee.VeeChatSDKChatScreen;
import com.elrevik.vee.VeeCredit;
import com.elrevik.vee.chat.ChatSocketManager;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.notificationmodel.NotificationPeopleResponse;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.Logging;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.StringUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Random;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	/**
	 * Sender of the current push; the posting code uses it as the notification tag, so each
	 * distinct value gets its own notification slot under noti_id.
	 */
	String senderId;
	String message;
	String incomingMessageDateTime;
	String veeAction;
	/**
	 * Pair fields are filled only from a ChatHistoryDataSource pair lookup in the SAVE_HISTORY and
	 * OFFLINE_MESSAGE paths. They are copied into the PairDetailBean handed to the chat screen.
	 */
	String channelId,pairName,pairProfilePic,pairDevice,pairLocation,pairSaveHistory,lastActivity;
	/**
	 * Adds 0 to 99 to the millisecond clock when building local message ids, so two ids made in
	 * the same millisecond are less likely to collide.
	 */
	Random  randomGenerator=new Random();
	String userId;
	String message_id;
	String imgUrl;
	/**
	 * Notification id shared by all non-board notifications; together with the senderId tag it
	 * decides which existing notification a new one replaces.
	 */
	public static int noti_id = 1;
	/**
	 * Separate id used with a null tag for the grouped conversation-board notification, so
	 * successive board pushes replace one entry instead of stacking.
	 */
	public static int conv_noti_id = 2;

	/**
	 * Dispatches on the vee_action extra and returns without doing anything when it is missing.
	 * The first five actions run whether or not a user is stored; every later action needs VeeDB
	 * to hold a user id.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		VeeConstants.printLogs("notification received ",intent.getStringExtra("vee_action"));
		// Clears the per-message fields so that values left from an earlier call on this instance
		// cannot reach a branch that does not set them.
		incomingMessageDateTime="";senderId="";message="";veeAction="";channelId="";pairName="";pairProfilePic="";veeAction="";
		userId="";lastActivity="";message_id="";imgUrl="";
		veeAction=intent.getStringExtra("vee_action");
		if(veeAction != null){
			// Promotional actions use the fixed sender and channel id, and the raw message extra
			// is passed as the notification text.
			if(veeAction.equals("VEE_BID")){

				senderId ="54357f9b5c3051876d3cc67f";
				channelId="54357f9b5c3051876d3cc67f";
				message=intent.getStringExtra("message");

				notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);


			}else if(veeAction.equals("VEE_BID_NEW")){
				senderId ="54357f9b5c3051876d3cc67f";
				channelId="54357f9b5c3051876d3cc67f";
				message=intent.getStringExtra("message");
				// Renamed to VEE_BID before the call, so notifyIncomingFromLoveGuru treats both
				// spellings the same way.
				veeAction="VEE_BID";

				notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

			}
			else if(veeAction.equals("APP_OPEN")){
				senderId ="54357f9b5c3051876d3cc67f";
				channelId="54357f9b5c3051876d3cc67f";
				message=intent.getStringExtra("message");

				notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
			}
			else if(veeAction.equals("ANON_MALE")){
				// Handled before the login check; the notify method opens SearchingMatch in demo
				// mode for this action.
				senderId ="54357f9b5c3051876d3cc67f";
				channelId="54357f9b5c3051876d3cc67f";
				message=intent.getStringExtra("message");

				notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

			}else if(veeAction.equals("SESSION_UP")){
				int min = 15;
				Random rand = new Random();
				int randomNum = rand.nextInt((46 - min)) + min;

				// Records a chat_notify_event through the CleverTap instance; this action posts no
				// notification.
				CleverTapEventTask cleverTapEventTask = CleverTapEventTask.geCleverTapEventTask();
				cleverTapEventTask.getCleverTapInstance(ApplicationController.getAppContext()).event.push("chat_notify_event");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, randomNum*1000);
			}
			else  if(VeeDB.getUserId(context)!=null) {
				// For these JSON-carrying actions the message extra is a JSON document;
				// notifyIncomingFromLoveGuru parses it, so here it is only copied as-is.
				if(veeAction.equals("CONNECTION_PENDING_NOTIFICATION")){
					senderId ="54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("GROUPS_GLOBAL_NOTIFICATION")){
					senderId ="54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("GROUPS_DETAIL_NOTIFICATION")){
					senderId ="54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("GROUP_PENDING_NOTIFICATION")){
					senderId ="54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("CONNECTION_PENDING_NOTIFICATION")){
					senderId ="54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("GROUP_LISTING_NOTIFICATION")){
					senderId ="54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("NOTIFICATION_FOR_MUTUAL_INTEREST")){
					senderId ="54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("CONVERSATION_CONNECTION_PENDING_NOTIFICATION")){
					// Parsed later with a Jackson ObjectMapper into NotificationResponse rather
					// than through VeeObjectMapper.
					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("DEFAULT_CONVERSATION_NOTFICATION")){
					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");

					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
				}else if(veeAction.equals("CONVERSATION_POI_DETAIL")){
					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("VEE_BOARD_NOTIFICATION")){
					// Board pushes share the fixed id here; notifyIncomingFromLoveGuru may replace
					// senderId with a post id to tag the notification per post.
					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}
				else if(veeAction.equals("SERVICE_UP")){
					// Only starts a ChatSocketManager for the current context; nothing is shown to
					// the user.
					System.out.println("!!!SERVICEs_UP called");
					new ChatSocketManager(context);
				}else if(veeAction.equals("UPDATE_APP")){
					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
				}else if(veeAction.equals("VELVOVEX_BLOG")){
					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
				}else if(veeAction.equals("EDIT_PROFILE")){
					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");
					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
				}
				else if(veeAction.equals("WIDGET")){


					// A null stored list is treated as empty. A message already in the list is not
					// added again, so the saved list holds no duplicates from this path.
					ArrayList<String> veeWidgetList=VeeDB.getWidgetList(context);
					if(veeWidgetList==null)
						veeWidgetList=new ArrayList<String>();
					if(!veeWidgetList.contains(intent.getStringExtra("message"))){
						veeWidgetList.add(intent.getStringExtra("message"));
						VeeDB.saveWidgetList(context, veeWidgetList);
					}
				}else if(veeAction.equals("SEARCH_NOW")){

					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");

					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
				}
				else if(veeAction.equals("REFER_N_EARN")){

					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");

					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
				}
				else if(veeAction.equals("CREDIT")){

					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");

					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

				}else if(veeAction.equals("ACTIVITY")){

					senderId = "54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					message=intent.getStringExtra("message");

					notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
				}
				else if(veeAction.equals("SAVE_HISTORY")){

					// The user_id extra identifies the pair whose chat-saving setting changed, and
					// it becomes both userId and senderId for the lookup and the notification tag.
					userId = intent.getStringExtra("user_id");
					senderId = userId;
					message=intent.getStringExtra("message");
					// Timestamp on a 12-hour clock with an AM/PM marker, used as the chat row's
					// date when the history message is written.
					incomingMessageDateTime =VeeConstants.convertToDate(System.currentTimeMillis(),"yyyy-MM-dd hh:mm aa");
					// Local id formed from the clock plus a small random offset, e.g. a clock of
					// 1000 and a random 42 gives "1042".
					message_id=String.valueOf(System.currentTimeMillis()+randomGenerator.nextInt(100));

					PairDetailBean bean = new PairDetailBean();
					// The database is opened only for the lookup and closed right after, before
					// any branch that might open it again inside notifyIncomingFromLoveGuru.
					SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();
					bean = ChatHistoryDataSource.getPairDetail(dbLocal,userId);
					DatabaseManager.getInstance(context).closeDatabase();
					// A null pair user id in the returned bean means no such pair is stored, and
					// the push is dropped after logging.
					if(bean.getPairUserId() == null){
						VeeConstants.printLogs("Vee", "pair not found");
					}else {
						channelId=bean.getChannelId();
						pairProfilePic=bean.getPairProfilePic();
						pairName=bean.getPairName();
						pairDevice=bean.getPairDevice();
						pairLocation=bean.getPairLocation();
						pairSaveHistory=bean.getPairSaveHistory();
						lastActivity=bean.getPairLastActivity();
						// When the chat with this user is the one on screen, the new flag value is
						// broadcast to it instead of raising a notification, and no history row is
						// written here.
						if (VeeConstants.activityShowFlagWithUser.equals(userId)) {
							Intent intent2 = new Intent();
							intent2.setAction("com.privaria.incomingchat");
							intent2.putExtra("saveHistoryFlag",message);
							context.sendBroadcast(intent2);

						} else {

							notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
						}
					}
				}
				else if(veeAction.equals("OFFLINE_MESSAGE")){

					try {
						// The payload is JSON carrying message, date_time, myid (the sender) and
						// message_id; a missing key throws and lands in the catch.
						JSONObject jobj=new JSONObject(intent.getStringExtra("message"));
						message=jobj.getString("message");
						incomingMessageDateTime=jobj.getString("date_time");
						senderId=jobj.getString("myid");
						message_id=jobj.getString("message_id");

					} catch (JSONException e) {
						e.printStackTrace();
						// On a parse failure only the id is regenerated from the clock; the other
						// fields keep their reset values, so senderId stays as set by the reset
						// for the pair lookup below.
						message_id=String.valueOf(System.currentTimeMillis());
					}
					PairDetailBean bean = new PairDetailBean();
					SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();
					// The sender's pair record supplies the channel and profile data that the chat
					// screen and the stored message need.
					bean = ChatHistoryDataSource.getPairDetail(dbLocal,senderId);
					DatabaseManager.getInstance(context).closeDatabase();
					if(bean.getPairUserId() == null){
						VeeConstants.printLogs("Vee", "pair not found");
					}else {
						channelId=bean.getChannelId();
						pairProfilePic=bean.getPairProfilePic();
						pairName=bean.getPairName();
						pairDevice=bean.getPairDevice();
						pairLocation=bean.getPairLocation();
						pairSaveHistory=bean.getPairSaveHistory();
						lastActivity=bean.getPairLastActivity();
						JSONObject jobjSendAck = new JSONObject();
						try {
							jobjSendAck.put("message_id_ack", message_id);
							jobjSendAck.put("myid", VeeDB.getUserId(context));

						} catch (JSONException e1) {
							e1.printStackTrace();

						}
						// The open chat screen for this sender receives the whole message through
						// broadcast extras, so it can show the message without a notification.
						if (VeeConstants.activityShowFlagWithUser.equals(senderId)) {
							Intent intent2 = new Intent();
							intent2.setAction("com.privaria.incomingchat");
							intent2.putExtra("messageString", message);
							intent2.putExtra("message_id", message_id);
							intent2.putExtra("fromName",senderId);
							intent2.putExtra("fromChannel",channelId);
							intent2.putExtra("packetId", "");
							intent2.putExtra("incomingMessageDateTime", incomingMessageDateTime);


							context.sendBroadcast(intent2);
						} else {
							notifyIncomingFromLoveGuru(context, "", message, senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
						}
					}
				}
				else{
					// Remaining actions (NORMAL, PAIR, BREAKUP) start from the fixed sender and a
					// freshly generated timestamp and message id; other unknown actions fall
					// through with no effect.
					message=intent.getStringExtra("message");
					senderId ="54357f9b5c3051876d3cc67f";
					channelId="54357f9b5c3051876d3cc67f";
					incomingMessageDateTime =VeeConstants.convertToDate(System.currentTimeMillis(),"yyyy-MM-dd hh:mm aa");
					message_id=String.valueOf(System.currentTimeMillis()+randomGenerator.nextInt(100));

					if(veeAction.equals("NORMAL")){

						// The on-screen check uses the fixed id, so the broadcast goes out only
						// when the fixed-id chat is open.
						if (VeeConstants.activityShowFlagWithUser.equals(senderId)) {
							Intent intent2 = new Intent();
							intent2.setAction("com.privaria.incomingchat");
							intent2.putExtra("messageString", message);
							intent2.putExtra("fromName",senderId);
							intent2.putExtra("fromChannel",channelId);
							intent2.putExtra("packetId", "");
							intent2.putExtra("incomingMessageDateTime", incomingMessageDateTime);


							context.sendBroadcast(intent2);
						} else {

							// An empty message is passed on purpose: for NORMAL the notify method
							// re-reads the text from the received intent's message extra.
							notifyIncomingFromLoveGuru(context, "", "", senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);
						}

					}
					else if(veeAction.equals("PAIR")){

						// The new pair's user id becomes the notification tag;
						// notifyIncomingFromLoveGuru builds the pair entry from the intent's
						// user_* and channel_id extras.
						userId = intent.getStringExtra("user_id");
						senderId = userId;
						notifyIncomingFromLoveGuru(context, "", "", senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

					}
					else if(veeAction.equals("BREAKUP")){
						// The pair must exist locally before anything happens; an unknown user id
						// only logs.
						userId = intent.getStringExtra("user_id");
						senderId = userId;
						PairDetailBean bean = new PairDetailBean();

						SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();

						bean = ChatHistoryDataSource.getPairDetail(dbLocal,userId);
						DatabaseManager.getInstance(context).closeDatabase();
						if(bean.getPairUserId() == null){
							VeeConstants.printLogs("Vee", "pair not found");
						}else{
							notifyIncomingFromLoveGuru(context, "", "", senderId,incomingMessageDateTime, veeAction,intent,userId,message_id);

							// Sent after notifyIncomingFromLoveGuru has returned, by which point
							// its BREAKUP branch has deleted the pair row, so listeners get the id
							// of a pair that is already gone.
							Intent intent2 = new Intent();
							intent2.setAction("com.privaria.incomingchat");
							intent2.putExtra("breakup", true);
							intent2.putExtra("breakup_pairId",userId);
							context.sendBroadcast(intent2);
						}
					}

				}


			}

		}
	}

	/**
	 * Builds one notification in two passes: the first if-chain keys on the veeAction field and
	 * mostly sets icon, title, text and image URL. The second keys on the vee_action argument for
	 * the chat actions and on the field for the rest, choosing the target intent and writing chat
	 * history. onReceive always passes the field as vee_action, so both keys agree. The messageid
	 * and userId arguments are used only where noted.
	 */
	public void notifyIncomingFromLoveGuru(Context context,
			String messageid, String message, String from,String datetime,String vee_action,Intent intent_received,String userId,String message_id)
	{
		// Null date or message become empty strings so the later contains and equals calls on them
		// do not throw.
		if(datetime==null)
			datetime="";
		if(message==null)
			message="";

		CharSequence tickerText = "";
		CharSequence contentTitle = "";
		CharSequence contentText = "";

		Intent notificationIntent = null;

		// The builder is filled partly here and finished in NotificationAysncTask.onPostExecute,
		// which sets text, ticker, title, style and content intent last.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (veeAction.equals("VEE_BID")) {

		}
		// Each JSON-driven branch sets the static isFromGCMNotification flag before parsing. The
		// header of the parsed payload replaces both the field and the local message.
		if(veeAction.equals("CONNECTION_PENDING_NOTIFICATION")){

			VeeConstants.isFromGCMNotification = true;
			try {
				NotificationPeopleResponse notificationResponse = null;
				// A parse failure is caught by the outer catch and ignored, leaving the intent
				// null and the title and text empty.
				notificationResponse = VeeObjectMapper.parseJson(message, NotificationPeopleResponse.class);
				this.message = notificationResponse.getHeader();
				this.imgUrl = notificationResponse.getNotificationImage();
				message = this.message;
				try {
					notificationIntent = new Intent(context, PeopleCrossedFragmentActivity.class);
					notificationIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationIntent.putExtra("pending_members_list",true);
					// Cleared so every pending-connection notification shares the empty tag and
					// replaces the previous one.
					senderId="";
					builder.setSmallIcon(R.drawable.header_logo_icon);
					contentTitle = notificationResponse.getHeader();
					contentText=notificationResponse.getMessage();
					tickerText = notificationResponse.getMessage();
					// A unique action per intent keeps Android from treating this intent as equal
					// to an earlier one and reusing a PendingIntent that has stale extras.
					notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
				} catch(Exception e) {
					Logging.log(e.getMessage());
				}
			} catch(Exception e) {
				// payloads that cannot be parsed are ignored
			}

		}else if(veeAction.equals("GROUPS_GLOBAL_NOTIFICATION")){
			VeeConstants.isFromGCMNotification = true;
			try {
				NotificationPeopleResponse notificationResponse = null;
				notificationResponse = VeeObjectMapper.parseJson(message, NotificationPeopleResponse.class);
				this.message = notificationResponse.getHeader();
				message = this.message;
				this.imgUrl = notificationResponse.getNotificationImage();
				try {
					notificationIntent = new Intent(context, GroupsFragmentActivity.class);
					notificationIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The payload's uid becomes the notification tag, so group pushes from
					// different users occupy separate slots.
					senderId = notificationResponse.getUId();
					builder.setSmallIcon(R.drawable.header_logo_icon);
					contentTitle = notificationResponse.getHeader();
					contentText=notificationResponse.getMessage();
					tickerText = notificationResponse.getMessage();
					notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
				} catch(Exception e) {
					Logging.log(e.getMessage());
				}
			} catch(Exception e) {
				// payloads that cannot be parsed are ignored
			}
		}else if(veeAction.equals("GROUPS_DETAIL_NOTIFICATION")){
			VeeConstants.isFromGCMNotification = true;
			try {
				NotificationPeopleResponse notificationResponse = null;
				notificationResponse = VeeObjectMapper.parseJson(message, NotificationPeopleResponse.class);
				this.message = notificationResponse.getHeader();
				message = this.message;
				this.imgUrl = notificationResponse.getNotificationImage();
				try {
					notificationIntent = new Intent(context, GroupDetailActivtiy.class);
					notificationIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if(notificationResponse !=null){
						// The group id is forwarded so GroupDetailActivtiy can open that group
						// directly.
						notificationIntent.putExtra("group_id",notificationResponse.getGroupId());
						senderId = notificationResponse.getUId();
					}

					builder.setSmallIcon(R.drawable.header_logo_icon);
					contentTitle = notificationResponse.getHeader();
					contentText=notificationResponse.getMessage();
					tickerText = notificationResponse.getMessage();
					notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
				} catch(Exception e) {
					Logging.log(e.getMessage());
				}
			} catch(Exception e) {
				// payloads that cannot be parsed are ignored
			}
		}else if(veeAction.equals("GROUP_PENDING_NOTIFICATION")){
			VeeConstants.isFromGCMNotification = true;
			try {
				NotificationPeopleResponse notificationResponse = null;
				notificationResponse = VeeObjectMapper.parseJson(message, NotificationPeopleResponse.class);
				this.message = notificationResponse.getHeader();
				message = this.message;
				this.imgUrl = notificationResponse.getNotificationImage();
				try {
					notificationIntent = new Intent(context, PeopleCrossedFragmentActivity.class);
					notificationIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Reuses PeopleCrossedFragmentActivity, with a different boolean extra than
					// the connection case and the group id, to show the group's pending members.
					notificationIntent.putExtra("pending_grp_member_list",true);
					if(notificationResponse !=null){
						notificationIntent.putExtra("group_id",notificationResponse.getGroupId());
						senderId = notificationResponse.getUId();
					}
					builder.setSmallIcon(R.drawable.header_logo_icon);
					contentTitle = notificationResponse.getHeader();
					contentText=notificationResponse.getMessage();
					tickerText = notificationResponse.getMessage();
					notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
				} catch(Exception e) {
					Logging.log(e.getMessage());
				}
			} catch(Exception e) {
				// payloads that cannot be parsed are ignored
			}
		}
		else if (veeAction.equals("GROUP_LISTING_NOTIFICATION")) {
			VeeConstants.isFromGCMNotification = true;

		}else if(veeAction.equals("NOTIFICATION_FOR_MUTUAL_INTEREST")){
			VeeConstants.isFromGCMNotification = true;
			try {
				NotificationPeopleResponse notificationResponse = null;
				notificationResponse = VeeObjectMapper.parseJson(message, NotificationPeopleResponse.class);
				this.imgUrl = notificationResponse.getNotificationImage();
				try {
					notificationIntent = new Intent(context, PeopleCrossedFragmentActivity.class);
					notificationIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if(notificationResponse !=null){

						// The whole parsed response object is handed to the activity as an extra
						// rather than individual fields.
						notificationIntent.putExtra("mutual_interest_api_key",notificationResponse);

						senderId = notificationResponse.getUId();
					}
					builder.setSmallIcon(R.drawable.header_logo_icon);
					contentTitle = notificationResponse.getHeader();
					contentText=notificationResponse.getMessage();
					tickerText = notificationResponse.getMessage();
					notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
				} catch(Exception e) {
					Logging.log(e.getMessage());
				}
			} catch(Exception e) {
				// payloads that cannot be parsed are ignored
			}

		}else if(veeAction.equals("APP_OPEN")){
			// Plain-text action: the message string is used as-is for both ticker and body, and
			// tapping reopens SplashScreen.
			notificationIntent = new Intent(context, SplashScreen.class);
			notificationIntent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			builder.setSmallIcon(R.drawable.header_logo_icon);
			contentTitle = "Vee";
			contentText=message;
			tickerText = message;
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
		}

		else if(veeAction.equals("CONVERSATION_CONNECTION_PENDING_NOTIFICATION") ){
			// These conversation payloads are parsed with a new Jackson ObjectMapper into
			// NotificationResponse, whose uid accessor is getUid rather than getUId.
			ObjectMapper mapper = new ObjectMapper();
			try{
				VeeConstants.isFromGCMNotification = true;
				NotificationResponse notificationResponse=mapper.readValue(message, NotificationResponse.class);
				imgUrl = notificationResponse.getNotificationImage();

				notificationIntent = new Intent(context, NotificationScreen.class);
				notificationIntent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				senderId = notificationResponse.getUid();
				// The sender is remembered in a shared id list only when the conversation screen
				// is not showing.
				if(!VeeDB.isConvScreen(context))
					VeeUtils.DEFAULT_CONVERSATION_NOTIFICATION_IDS.add(senderId);

				builder.setSmallIcon(R.drawable.header_logo_icon);
				contentTitle = notificationResponse.getHeader();
				contentText=notificationResponse.getMessage();
				tickerText = notificationResponse.getMessage();
				notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

			} catch(Exception e) {
				Logging.log(e.getMessage());
			}
		}else if(veeAction.equals("CONVERSATION_POI_DETAIL")){
			// Plain-text action leading to the conversation board, with the raw message as text.
			notificationIntent = new Intent(context, ChatBoardFragmentActivity.class);
			notificationIntent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			builder.setSmallIcon(R.drawable.header_logo_icon);
			contentTitle = "Vee";
			contentText=message;
			tickerText = message;
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

		}else if(veeAction.equals("DEFAULT_CONVERSATION_NOTFICATION")){
			ObjectMapper mapper = new ObjectMapper();
			try{
				VeeConstants.isFromGCMNotification = true;
				NotificationResponse notificationResponse=mapper.readValue(message, NotificationResponse.class);
				imgUrl = notificationResponse.getNotificationImage();

				notificationIntent = new Intent(context, ChooseInterestActivity.class);
				notificationIntent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				senderId = notificationResponse.getUid();
				if(!VeeDB.isConvScreen(context))
				    VeeUtils.DEFAULT_CONVERSATION_NOTIFICATION_IDS.add(senderId);

				builder.setSmallIcon(R.drawable.header_logo_icon);
				contentTitle = notificationResponse.getHeader();
				contentText=notificationResponse.getMessage();
				tickerText = notificationResponse.getMessage();
				notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

			} catch(Exception e) {
				Logging.log(e.getMessage());
			}
		}else if(veeAction.equals("VEE_BOARD_NOTIFICATION")){
			// When board notifications are already pending, a counting summary replaces the
			// individual post. For example, a stored count of 2 gives "3 interesting Conversations
			// started on Vee. Participate now!".
			if(VeeDB.getConNotiCount(context)>0){
				contentTitle = "Conversations";
				contentText=(VeeDB.getConNotiCount(context)+1)+" "+"interesting Conversations started on Vee. Participate now!";
				tickerText = (VeeDB.getConNotiCount(context)+1)+" "+"interesting Conversations started on Vee. Participate now!";
				notificationIntent = new Intent(context, ChatBoardFragmentActivity.class);
				notificationIntent.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				builder.setSmallIcon(R.drawable.header_logo_icon);
				notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			}else{
				ObjectMapper mapper = new ObjectMapper();
				try{
					VeeConstants.isFromGCMNotification = true;
					NotificationResponse notificationResponse=mapper.readValue(message, NotificationResponse.class);
					imgUrl = notificationResponse.getNotificationImage();

					// First board notification: opens the specific post or comment named in the
					// JSON payload.
					notificationIntent = new Intent(context, DetailPostScreen.class);
					notificationIntent.setFlags(
							Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					String id = notificationResponse.getPostId();
					// A non-empty post id wins and becomes the notification tag. Otherwise the
					// comment id is passed instead and senderId keeps the fixed id.
					if(id !=null && id.length()>0){
						VeeDB.saveDetailedPostFromnotification(context, true);
						senderId = notificationResponse.getPostId();
						notificationIntent.putExtra("postId", senderId);
					}else{
						id=notificationResponse.getCommentId();
						notificationIntent.putExtra("commentId", id);
					}


					builder.setSmallIcon(R.drawable.header_logo_icon);
					contentTitle = notificationResponse.getHeader();
					contentText=notificationResponse.getMessage();
					tickerText = notificationResponse.getMessage();
					notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

				} catch(Exception e) {
					Logging.log(e.getMessage());
				}
			}
		}else if(from.equals("54357f9b5c3051876d3cc67f")){
			builder.setSmallIcon(R.drawable.header_logo_icon);
			if(message.contains("<veeimage>")){
				tickerText="Image";

			}else if(message.contains("<veecoupon>")){
				// Coupon text keeps what precedes the first semicolon, e.g.
				// "<veecoupon>SAVE10;details" gives "SAVE10".
				tickerText=(message.replaceAll("<veecoupon>", "").split(";")[0]);

			}else if(message.contains("<veevideo>")){
				tickerText="Video";

			}else if(message.contains("<veebutton>")){
				// Button text keeps what precedes the first dash, e.g. "<veebutton>Open-link"
				// gives "Open".
				tickerText=(message.replaceAll("<veebutton>", "").split("-")[0]);

			}else if(message.contains("<veesearch>")){
				// Search payloads are JSON after the tag is removed. On a parse error the ticker
				// stays empty, and message itself keeps the stripped text.
				message = message.replaceAll("<veesearch>", "");
				JSONObject jobj;
				try {
					jobj = new JSONObject(message);
					tickerText=jobj.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else{
				tickerText=(message);
			}

			contentTitle = "Vee";

		}else{
			// Any other sender is treated as a pair chat, titled with pairName, which is empty
			// unless a pair lookup filled it in this call.
			if(message.contains("<veeimage>")){
				tickerText="Image";

			}else{
				tickerText=message;

			}
			contentTitle = pairName;
			contentText=tickerText;
			builder.setSmallIcon(R.drawable.header_logo_icon);
		}

		// Second pass: decides the tap target and, for chat actions, stores the message locally
		// before the notification is shown.
		if(vee_action.equals("NORMAL")){

			// The fixed-id chat is described by a hand-built PairDetailBean, since no stored pair
			// row is read for it.
			notificationIntent = new Intent(context, VeeChatSDKChatScreen.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			PairDetailBean bean = new PairDetailBean();
			bean.setChannelId("54357f9b5c3051876d3cc67f");
			bean.setPairName("54357f9b5c3051876d3cc67f");

			bean.setPairDevice("");
			bean.setPairLocation("");
			bean.setPairProfilePic("");
			bean.setPairSaveHistory("1");
			bean.setPairUserId("54357f9b5c3051876d3cc67f");

			notificationIntent.putExtra("pair_Detail_bean_key", bean);
			SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();

			// The stored text comes from the received intent's message extra, because onReceive
			// passed an empty message for NORMAL.
			ChatHistoryDataSource.createMessage(dbLocal, bean.getChannelId(),bean.getPairUserId(), intent_received.getStringExtra("message") ,datetime,message_id);
			DatabaseManager.getInstance(context).closeDatabase();

			VeeDB.saveLastActivity(context, "54357f9b5c3051876d3cc67f",DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
			VeeDB.saveLastMessage(context, "54357f9b5c3051876d3cc67f",intent_received.getStringExtra("message"));

			refreshPairUserList(context);

			// The text is reduced by the same markup rules as above, but image text keeps what
			// precedes the first semicolon instead of becoming "Image".
			if(intent_received.getStringExtra("message").contains("<veeimage>")){
				tickerText = intent_received.getStringExtra("message").replaceAll("<veeimage>", "").split(";")[0];
				contentText = intent_received.getStringExtra("message").replaceAll("<veeimage>", "").split(";")[0];

			}else if(intent_received.getStringExtra("message").contains("<veecoupon>")){

				tickerText = intent_received.getStringExtra("message").replaceAll("<veecoupon>", "").split(";")[0];
				contentText =  intent_received.getStringExtra("message").replaceAll("<veecoupon>", "").split(";")[0];

			} else if(intent_received.getStringExtra("message").contains("<veevideo>")){
				tickerText = "Video";
				contentText = "Video";

			}else if(intent_received.getStringExtra("message").contains("<veebutton>")){
				tickerText = intent_received.getStringExtra("message").replaceAll("<veebutton>", "").split("-")[0];
				contentText =  intent_received.getStringExtra("message").replaceAll("<veebutton>", "").split("-")[0];

			}else if(intent_received.getStringExtra("message").contains("<veesearch>")){
				JSONObject jobj;
				try {
					jobj = new JSONObject(intent_received.getStringExtra("message").replaceAll("<veesearch>", ""));
					tickerText=jobj.getString("message");
					contentText=tickerText;
				} catch (JSONException e) {

					e.printStackTrace();
				}


			}else{
				contentText =  intent_received.getStringExtra("message");
				tickerText = intent_received.getStringExtra("message");
			}

		}else if(vee_action.equals("PAIR")){

			contentTitle = "Vee";
			PairDetailBean bean = new PairDetailBean();
			SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();
			// The database stays open across the duplicate check and the inserts below; both exit
			// paths close it.
			bean = ChatHistoryDataSource.getPairDetail(dbLocal, intent_received.getStringExtra("user_id"));
			if(bean.getPairUserId() != null){
				//duplicate pair found
				Log.w("NotiFication", "pair already found");
				DatabaseManager.getInstance(context).closeDatabase();
				// A pair that already exists means the push is a duplicate, so no rows are written
				// and no notification is posted.
				return;//already a pair found
			}
			notificationIntent = new Intent(context, ItsAMatch.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

			String pair_name = intent_received.getStringExtra("user_fullname");
			String pair_device ="AD";
			String pair_location = intent_received.getStringExtra("user_location");
			String pair_profile = intent_received.getStringExtra("user_profile_pic");
			String pair_saveHistory ="1";
			String pair_userId = intent_received.getStringExtra("user_id");
			String channel_id =intent_received.getStringExtra("channel_id");

			// Only the first word of the full name is used, e.g. "First Last" gives "First"; the
			// tip text is HTML-styled for the chat view.
			String tipMessage="<br><br>Want some help to crack a conversation with "+pair_name.split(" ")[0]+"? Just type"+" "+"<font color='"+context.getResources().getColor(R.color.hash_tip_color)+"'>#tip</font> "+"and we might suggest you few tips which can get you started!";
			String messagePair="";
			if(VeeDB.getGender(context).equals("male"))
				messagePair="Vee Hoo! You and "+pair_name.split(" ")[0]+" are now connected.";
			else
				messagePair="Vee Hoo! You and "+pair_name.split(" ")[0]+" are now connected.";

			// The pair row is inserted first, then a greeting message in its channel, then the
			// last-activity and last-message values used by the chat list.
			ChatHistoryDataSource.addPairEntry(dbLocal, channel_id,pair_userId,pair_profile,pair_name,pair_location,pair_device,pair_saveHistory);
			ChatHistoryDataSource.createMessage(dbLocal, channel_id, pair_userId, messagePair+tipMessage ,datetime,message_id);
			VeeDB.saveLastActivity(context, channel_id,DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
			VeeDB.saveLastMessage(context, channel_id,messagePair+tipMessage);
			refreshPairUserList(context);
			DatabaseManager.getInstance(context).closeDatabase();
			PairDetailBean pairBean = new PairDetailBean();
			pairBean.setChannelId(channel_id);
			pairBean.setPairName(pair_name);
			pairBean.setPairDevice(pair_device);
			pairBean.setPairLocation(pair_location);
			pairBean.setPairProfilePic(pair_profile);
			pairBean.setPairSaveHistory(pair_saveHistory);
			pairBean.setPairUserId(pair_userId);
			notificationIntent.putExtra("pair_Detail_bean_key", pairBean);
			// The notification shows the full name, unlike the stored greeting, which uses only
			// the first word.
			contentText= "Vee Hoo! You and "+intent_received.getStringExtra("user_fullname")+" are now connected.";
			tickerText= "Vee Hoo! You and "+intent_received.getStringExtra("user_fullname")+" are now connected.";

		}

		else if(vee_action.equals("BREAKUP")){

			contentTitle = "Vee";
			PairDetailBean bean = new PairDetailBean();
			SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();
			// A missing pair ends the call with no notification; the database is closed before
			// returning.
			bean = ChatHistoryDataSource.getPairDetail(dbLocal,userId);
			if(bean.getPairUserId() == null){
				VeeConstants.printLogs("Vee", "pair not found");
				DatabaseManager.getInstance(context).closeDatabase();
				return;
			}else{
				notificationIntent = new Intent(context, VeeChatSDKChatScreen.class);
				notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
				tickerText= intent_received.getStringExtra("user_fullname")+" has broken the connection with you.";
				contentText ="Oops! "+intent_received.getStringExtra("user_fullname")+" has broken the connection with you. Do not worry. Continue having awesome conversations to find interesting people on Vee.";


				PairDetailBean forcechatBean = new PairDetailBean();
				forcechatBean.setChannelId("54357f9b5c3051876d3cc67f");
				forcechatBean.setPairName("54357f9b5c3051876d3cc67f");

				forcechatBean.setPairDevice("");
				forcechatBean.setPairLocation("");
				forcechatBean.setPairProfilePic("");
				forcechatBean.setPairSaveHistory("1");
				forcechatBean.setPairUserId("54357f9b5c3051876d3cc67f");


				notificationIntent.putExtra("pair_Detail_bean_key", forcechatBean);
				// The breakup notice is written into the fixed-id chat before the pair row is
				// removed, so the user still has a record after the pair disappears from the list.
				ChatHistoryDataSource.createMessage(dbLocal, forcechatBean.getChannelId(), forcechatBean.getPairUserId(),contentText.toString(),datetime,message_id);

				ChatHistoryDataSource.deletePairEntry(dbLocal, bean.getChannelId());
				VeeDB.saveLastActivity(context, "54357f9b5c3051876d3cc67f",DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
				VeeDB.saveLastMessage(context, "54357f9b5c3051876d3cc67f",contentText.toString());
				DatabaseManager.getInstance(context).closeDatabase();
				refreshPairUserList(context);
			}
		}else if(vee_action.equals("OFFLINE_MESSAGE")){


			// The bean is built from the fields that onReceive filled from the pair lookup, so it
			// must run after that lookup.
			notificationIntent = new Intent(context, VeeChatSDKChatScreen.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			PairDetailBean bean = new PairDetailBean();
			bean.setChannelId(channelId);
			bean.setPairName(pairName);
			bean.setPairDevice(pairDevice);
			bean.setPairLocation(pairLocation);
			bean.setPairProfilePic(pairProfilePic);
			bean.setPairSaveHistory(pairSaveHistory);
			bean.setPairUserId(senderId);
			bean.setPairLastActivity(lastActivity);
			notificationIntent.putExtra("pair_Detail_bean_key", bean);
			SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();


			// Stores the message under the id from the payload (or the clock fallback) before the
			// list refresh broadcast.
			ChatHistoryDataSource.createMessage(dbLocal, bean.getChannelId(), bean.getPairUserId(),message ,datetime,message_id);
			DatabaseManager.getInstance(context).closeDatabase();

			VeeDB.saveLastActivity(context, channelId,DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
			VeeDB.saveLastMessage(context, channelId,message);

			refreshPairUserList(context);
		}

		else if(veeAction.equals("SAVE_HISTORY")){

			notificationIntent = new Intent(context, VeeChatSDKChatScreen.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

			SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();

			// "0" turns chat saving off: the stored flag is updated, the channel's images and
			// history are deleted, and only the new notice remains as a message.
			if(message.equals("0")){
				if(VeeDB.getGender(context).equals("female"))
					tickerText = VeeDB.getUserName(context)+", "+"all previous chats are deleted now from both ends."+" "+"Further chats would start disappearing too."+" "+"Only you have got this privilege on Vee!"+" "+"Start saving chats any time at your will.";
				else
					tickerText=VeeDB.getUserName(context)+", "+pairName+ " wants all chats to disappear moving forward. All previous chats have been deleted too.";
				contentText = tickerText;

				// The flag is written before the deletions and the notice after them, so the
				// notice is not wiped by deleteChatHistoryOfChannel.
				ChatHistoryDataSource.updateSaveChatOfUser(dbLocal,senderId,"0");
				ChatHistoryDataSource.deleteImagesFromSDCardOfParticulerUser(dbLocal,channelId);
				ChatHistoryDataSource.deleteChatHistoryOfChannel(dbLocal, channelId);

				ChatHistoryDataSource.createMessage(dbLocal, channelId, senderId,contentText.toString(),datetime,message_id);
				VeeDB.saveLastActivity(context, channelId,DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
				VeeDB.saveLastMessage(context, channelId,contentText.toString());

			}else{

				if(VeeDB.getGender(context).equals("female"))
					tickerText = VeeDB.getUserName(context)+", "+"all chats would not disappear any more."+" "+"Only you have got this privilege on Vee!"+" "+"You can make all previous and current chats disappear at your will.";
				else
					tickerText=VeeDB.getUserName(context)+", "+pairName+ " wants all chats to stop disappearing moving forward.";
				contentText = tickerText;

				// Any value other than "0" turns saving back on without deleting anything.
				ChatHistoryDataSource.updateSaveChatOfUser(dbLocal, senderId,"1");

				ChatHistoryDataSource.createMessage(dbLocal, channelId, senderId,contentText.toString(),datetime,message_id);
				VeeDB.saveLastActivity(context, channelId,DateFormat.getDateTimeInstance().format(System.currentTimeMillis()));
				VeeDB.saveLastMessage(context, channelId,contentText.toString());
			}
			refreshPairUserList(context);
			DatabaseManager.getInstance(context).closeDatabase();
			PairDetailBean bean = new PairDetailBean();
			bean.setChannelId(channelId);
			bean.setPairName(pairName);
			bean.setPairDevice(pairDevice);
			bean.setPairLocation(pairLocation);
			bean.setPairProfilePic(pairProfilePic);
			// The received flag value, not the older pairSaveHistory, is passed so the chat screen
			// opens with the new setting.
			bean.setPairSaveHistory(message);
			bean.setPairUserId(senderId);
			bean.setPairLastActivity(lastActivity);
			notificationIntent.putExtra("pair_Detail_bean_key", bean);
			refreshPairUserList(context);
		}else if(veeAction.equals("ANON_MALE")){

			// Opens SearchingMatch in demo mode with the male search offset kept on LoginScreen.
			notificationIntent = new Intent(context, SearchingMatch.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			notificationIntent.putExtra("demo_flag", true);
			notificationIntent.putExtra("demo_gender", "male");
			notificationIntent.putExtra("search_offset", LoginScreen.maleSearchOffset);
			tickerText = message;
			contentText = message;
		}
		else if(veeAction.equals("REFER_N_EARN")){

			notificationIntent = new Intent(context, MLMScreen.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

			tickerText = message;
			contentText = message;

		}else if(veeAction.equals("ACTIVITY")){

			notificationIntent = new Intent(context, NotificationScreen.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

			tickerText = message;
			contentText = message;
		}else if(veeAction.equals("CREDIT")) {
			notificationIntent = new Intent(context, VeeCredit.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			tickerText = message;
			contentText = message;

		} else if(veeAction.equals("EDIT_PROFILE")) {
			notificationIntent = new Intent(context, EditProfile.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
			tickerText = message;
			contentText = message;
		}
		else if(vee_action.equals("SEARCH_NOW")){

			notificationIntent = new Intent(context, SearchingMatch.class);
			notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

			tickerText=message;
			contentText=message;
		}
		else if(vee_action.equals("UPDATE_APP")){
			notificationIntent = new Intent(Intent.ACTION_VIEW);


			notificationIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
			tickerText=message;
			contentText=message;

		}
		else if(vee_action.equals("VELVOVEX_BLOG")){
			String url ="";
			try {
				// Blog payloads are JSON with message and url. On failure the url stays empty and
				// the raw message is shown.
				JSONObject jobj=new JSONObject(message);
				message =(jobj.getString("message"));
				url=(jobj.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			notificationIntent = new Intent(context, VelvoVexBlog.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("blog_url_notification", url);


			tickerText=message;
			contentText=message;

		}

		// Local writes above happen whether or not this flag is set; only posting the visible
		// notification depends on it.
		if(VeeDB.getShowNotificationFlag(context)){
			NotificationAysncTask notificationAysncTask = new NotificationAysncTask(context, imgUrl, notificationIntent, builder, tickerText, contentTitle, contentText, mNotificationManager);
			notificationAysncTask.execute();
		}

	}

	/**
	 * Sends a broadcast with the "com.privaria.notification" action so listeners can reload the
	 * pair and chat list after local rows change.
	 */
	private void refreshPairUserList(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.privaria.notification");
		context.sendBroadcast(intent);

	}

	/**
	 * Carries a prepared builder and texts to the UI thread after the optional image is fetched.
	 * It reads senderId, veeAction and imgUrl from the enclosing receiver at post time.
	 */
	public class NotificationAysncTask extends AsyncTask<Void, Void, Bitmap> {
		private CharSequence tickerText = "";
		private CharSequence contentTitle = "";
		private CharSequence contentText = "";
		private Context context;
		private String url;
		private Intent notificationIntent;
		private NotificationCompat.Builder builder;
		private NotificationManager mNotificationManager;

		public NotificationAysncTask(Context context, String imgUrl, Intent notificationIntent, NotificationCompat.Builder builder, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText, NotificationManager mNotificationManager) {
			this.context = context;
			this.url = imgUrl;
			this.notificationIntent = notificationIntent;
			this.builder = builder;
			this.tickerText = tickerText;
			this.contentTitle = contentTitle;
			this.contentText = contentText;
			this.mNotificationManager = mNotificationManager;

		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs on a background thread, so getting the image through VeeUtils.getBitmapFromURL
			// does not block the main thread.
			return VeeUtils.getBitmapFromURL(url);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// No PendingIntent is attached when no branch chose an intent. The request code is the
			// clock truncated to an int, giving each post its own code.
			PendingIntent contentIntent = notificationIntent == null ? null : PendingIntent.getActivity(context, Long.valueOf(System.currentTimeMillis()).intValue(), notificationIntent, 0);
			builder.setAutoCancel(true);
			// A non-blank image URL gives a big-picture style, with the body text as its expanded
			// title; otherwise the body is shown in expandable big-text style.
			if(StringUtils.isNotBlank(imgUrl)) {
				NotificationCompat.BigPictureStyle bigPicStyle =  new NotificationCompat.BigPictureStyle();
				bigPicStyle.bigPicture(result);
				bigPicStyle.setBigContentTitle(contentText.toString());
				builder.setStyle(bigPicStyle);
			} else {
				builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText.toString()));
			}
			builder.setContentText(contentText);
			builder.setTicker(tickerText);
			builder.setContentTitle(contentTitle);
			builder.setSmallIcon(R.drawable.header_logo_icon);
			builder.setContentIntent(contentIntent);
			// Sound plays only while no board notifications are counted, so once board pushes pile
			// up, later notifications of any kind post silently.
			if(VeeDB.getChatSoundFlag(context) && VeeDB.getConNotiCount(context)==0)
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// Board notifications are posted only when the conversation screen is not showing and
			// notifications are enabled; otherwise they are dropped.
			if(veeAction.equals("VEE_BOARD_NOTIFICATION")){
				if(!VeeDB.isConvScreen(context) && VeeDB.getShowNotificationFlag(context)){
					if(veeAction.equals("VEE_BOARD_NOTIFICATION"))
						VeeDB.saveConNotiCount(context, VeeDB.getConNotiCount(context)+1);
					if(veeAction.equals("VEE_BOARD_NOTIFICATION")&& VeeDB.getConNotiCount(context)>0)
						mNotificationManager.notify(null,conv_noti_id, builder.build());
					else
						mNotificationManager.notify(senderId, noti_id, builder.build());



				}

			}else{
				// All other actions post under the senderId tag with noti_id, so a newer
				// notification from the same sender replaces the older one.
				if(veeAction.equals("VEE_BOARD_NOTIFICATION"))
					VeeDB.saveConNotiCount(context, VeeDB.getConNotiCount(context)+1);
				if(veeAction.equals("VEE_BOARD_NOTIFICATION")&& VeeDB.getConNotiCount(context)>0)
					mNotificationManager.notify(null,conv_noti_id, builder.build());
				else	mNotificationManager.notify(senderId, noti_id, builder.build());

			}
			super.onPostExecute(result);
		}
	}
}
