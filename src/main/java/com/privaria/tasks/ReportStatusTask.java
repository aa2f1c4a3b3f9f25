package com.privaria.tasks;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.VeeConstants;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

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
    public void reportStatusMethod(final String accessToken, final String userId, final String reason) {
        StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.REPORT_STATUS_API,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VeeConstants.printLogs("report status response", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> values = new HashMap<String, String>();
                values.put("access_token", accessToken);
                values.put("user_id", userId);
                values.put("type", type);
                values.put("reason", reason);
                VeeConstants.printLogs("report status request", values.toString());
                return values;
            }
        };
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.REPORT_STATUS_API);
    }
}
