package com.privaria.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.velvovex.xmpp.chat.ChatClientManager;
import com.elrevik.vee.R;
import com.elrevik.vee.VeeChatSDKChatScreen;
import com.elrevik.vee.chat.ChatMessage;
import com.privaria.database.manager.DatabaseManager;
import com.privaria.utils.ChatHistoryDataSource;
import com.privaria.utils.PairDetailBean;
import com.privaria.utils.StringUtils;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;

import java.io.Serializable;
import java.text.DateFormat;

public class VeeChatSdkMessageNotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			Serializable messageObject = bundle.getSerializable("chat_message");
			ChatMessage chatMessage = VeeObjectMapper.parseJson(messageObject.toString(), ChatMessage.class);
			if (chatMessage instanceof ChatMessage) {
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(ns);
				String message = chatMessage.getMessage();
				String from = chatMessage.getFromId();
				CharSequence contentText = "";
				CharSequence tickerText = "";
				if (StringUtils.isNotBlank(message)) {
					if (chatMessage.getMessage().contains("<veeimage>")) {
						contentText = "Image";
						tickerText = "Image";

					} else {
						contentText = message;
						tickerText = message;
					}
				} else {
					contentText = message;
					tickerText = message;
				}
				String time = VeeUtils.convertToDate(chatMessage.getTimeInMilli(), "yyyy-MM-dd hh:mm aa");
				PairDetailBean pairDetailBean = new PairDetailBean();
				SQLiteDatabase dbLocal = DatabaseManager.getInstance(context).openDatabase();
				pairDetailBean = ChatHistoryDataSource.getPairDetail(dbLocal, from);
				CharSequence contentTitle = "";
				if (pairDetailBean.getPairUserId() == null) {
					System.out.println("pair not found");
					DatabaseManager.getInstance(context).closeDatabase();
				} else {
					ChatHistoryDataSource.createMessage(dbLocal, pairDetailBean.getChannelId(), from, 
							message, time, chatMessage.getMessageId());
					DatabaseManager.getInstance(context).closeDatabase();
					VeeDB.saveLastActivity(context, pairDetailBean.getChannelId(),
							DateFormat.getDateTimeInstance().format(
									System.currentTimeMillis()));
					VeeDB.saveLastMessage(context, pairDetailBean.getChannelId(),
							message);
					VeeDB.saveLastActivityTimeOfPair(context,
							pairDetailBean.getChannelId(), DateFormat
									.getDateTimeInstance().format(
											System.currentTimeMillis()));
					refreshPairUserList(context);
					if (ChatClientManager.showNotification()) {
						contentTitle = pairDetailBean.getPairName();
						Intent notificationIntent = new Intent(context, VeeChatSDKChatScreen.class);
						notificationIntent.putExtra("pair_Detail_bean_key", pairDetailBean);
						notificationIntent.setAction(Long.toString(System
								.currentTimeMillis()));
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 10, notificationIntent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						NotificationCompat.Builder builder = new NotificationCompat.Builder(
								context);
						builder.setAutoCancel(true);
						builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
						builder.setContentText(contentText);
						builder.setTicker(tickerText);
						builder.setContentTitle(contentTitle);
						builder.setSmallIcon(R.drawable.header_logo_icon);
						builder.setContentIntent(contentIntent);
						builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
						int noti_id = 1;
						Notification notification = builder.build();
						mNotificationManager.notify(chatMessage.getFromId(), noti_id, notification);
					}
				}
			}
		}

	}

	private void refreshPairUserList(Context context) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.privaria.notification");
		context.sendBroadcast(broadcastIntent);

	}

}
