package com.privaria.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.elrevik.vee.LoginScreen;
import com.elrevik.vee.R;
import com.elrevik.vee.SplashScreen;
import com.privaria.utils.VeeDB;

public class LoginNotificationAlarmReceiver extends BroadcastReceiver {
	private long interval;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (VeeDB.getUserId(context) == null) {
			String contentTitle = "Vee", contentText = null, tickerText = null;
			interval = intent.getLongExtra("interval", 4 * 60 * 60 * 1000);
			
			if (interval == 4 * 60 * 60 * 1000) {
				interval = 24 * 60 * 60 * 1000;
				 contentText = "Don't miss out! Click here register on Vee and see what others in your college are saying. We are sure you'd love it";
				 tickerText= contentText;
			}else if (interval == 24 * 60 * 60 * 1000) {
				interval = 48 * 60 * 60 * 1000;
				contentText = "There are more than 1,000 active college networks on Vee. There would one for your college too. Click here to join and stay connected with all the happenings in your college";
				 tickerText= contentText;
			}else if (interval == 48 * 60 * 60 * 1000) {
				interval = 24 * 60 * 60 * 1000;
				contentText = "Want to speak your mind? And speak freely? Join Vee, India's largest private network for anonymous conversations within colleges";
				 tickerText= contentText;
			}
			
			

			SplashScreen.setAlarmToLogin(context, interval);

			String ns = Context.NOTIFICATION_SERVICE;

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(ns);

			Intent notificationIntent = new Intent(context, LoginScreen.class);

			PendingIntent contentIntent = PendingIntent.getActivity(context,
					10, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);

			builder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(contentText.toString()));
			builder.setContentText(contentText);
			builder.setTicker(tickerText);
			builder.setContentTitle(contentTitle);
			builder.setSmallIcon(R.drawable.header_logo_icon);
			builder.setContentIntent(contentIntent);
			builder.setSound(RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

			int noti_id = 129;
			Notification notification = builder.build();
			notification.flags = Notification.FLAG_NO_CLEAR;
			mNotificationManager.notify("login", noti_id, notification);

		}
	}
}
