package com.privaria.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrevik.vee.chat.ChatSocketManager;
import com.privaria.utils.NetworkUtil;

public class PhoneRebootReceiver extends BroadcastReceiver {
	Context context;
	String status;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		status = NetworkUtil.getConnectivityStatusString(context);
		if(!status.equals("Not connected to Internet")){
			System.out.println("newtwork up");
			new ChatSocketManager(context.getApplicationContext());
		}
	}
}
