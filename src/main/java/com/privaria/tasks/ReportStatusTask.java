package com.privaria.tasks;

import com.privaria.utils.GlobalNotificationGetCountAndUpdateCount;
import com.privaria.utils.VeeConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a change of the user's account status (e.g. "deactivate") with the reason the user
 * gave. The request runs in the background; its reply is only logged.
 */
public class ReportStatusTask {

	private String type;

	public ReportStatusTask(String type) {
		this.type = type;
	}

	/**
	 * Form POST to REPORT_STATUS_API: access_token, user_id, type, reason.
	 */
	public void reportStatusMethod(String accessToken, String userId, String reason) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("access_token", accessToken);
		values.put("user_id", userId);
		values.put("type", type);
		values.put("reason", reason);
		GlobalNotificationGetCountAndUpdateCount.postForm(VeeConstants.REPORT_STATUS_API, values);
	}
}
