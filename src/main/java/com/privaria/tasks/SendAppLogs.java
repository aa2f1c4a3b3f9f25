package com.privaria.tasks;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a page visit on the backend as soon as it is constructed: form POST to APP_LOGS_API with
 * user_id, page_name and time (epoch milliseconds). The reply is only logged.
 */
public class SendAppLogs {

    public SendAppLogs(Context context, String pageName) {
        final Map<String, String> values = new HashMap<String, String>();
        values.put("user_id", VeeDB.getUserId(context));
        values.put("page_name", pageName);
        values.put("time", String.valueOf(System.currentTimeMillis()));

        StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.APP_LOGS_API,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VeeConstants.printLogs("app log response", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
            @Override
            protected Map<String, String> getParams() {
                VeeConstants.printLogs("app log request", values.toString());
                return values;
            }
        };
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.APP_LOGS_API);
    }
}
