package com.privaria.tasks;

import android.content.Context;

import com.privaria.utils.GlobalNotificationGetCountAndUpdateCount;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a page visit on the backend as soon as it is constructed: form POST to APP_LOGS_API with
 * user_id, page_name and time (epoch milliseconds). The reply is only logged.
 */
public class SendAppLogs {

	public SendAppLogs(Context context, String pageName) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("user_id", VeeDB.getUserId(context));
		values.put("page_name", pageName);
		values.put("time", String.valueOf(System.currentTimeMillis()));
		GlobalNotificationGetCountAndUpdateCount.postForm(VeeConstants.APP_LOGS_API, values);
	}
}
