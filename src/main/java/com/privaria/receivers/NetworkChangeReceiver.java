package com.privaria.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privaria.tasks.UploadOfflineConversationsTask;
import com.privaria.utils.NetworkUtil;
import com.privaria.utils.VeeConstants;

public class NetworkChangeReceiver extends BroadcastReceiver {
	Context context;
	String status;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		status = NetworkUtil.getConnectivityStatusString(context);
		VeeConstants.printLogs("Wedlock", "newtwork up");
		if(!status.equals("Not connected to Internet")){
			System.out.println("newtwork up");
			new UploadOfflineConversationsTask(context);
		}
	}
}
