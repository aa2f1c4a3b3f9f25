package com.privaria.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import org.json.JSONException;
import org.json.JSONObject;

public class VelvoVexLocationReceiver extends BroadcastReceiver {
	
	private float lastlat = 0;
	private float lastlong=0;

	@Override
	public void onReceive(Context context, Intent intent) {
	    if(VeeDB.getUserId(context)!=null&&VeeDB.getGender(context)!=null)
	    sendLocationTracking(VeeDB.getUserId(context),String.valueOf(lastlat),String.valueOf(lastlong),VeeDB.getGender(context));
	
	}
	
	
	public static void sendLocationTracking(String... params) {
		 String gender =params[3].toUpperCase();
		 JSONObject reqObject = new JSONObject();
		  
		 try {
			reqObject.put("userId", params[0]);
			reqObject.put("gender",gender);
			 JSONObject jObjIn= new JSONObject();
			 jObjIn.put("latitude",params[1]);
			 jObjIn.put("longitude", params[2]);
			
			reqObject.put("location", jObjIn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, 
				VeeConstants.BASE_URL + "/locationTracingService/addUserLocation/1", reqObject,
				new Response.Listener<JSONObject>() {
			
					      @Override
					      public void onResponse(JSONObject response) {
					      }
					 }, new Response.ErrorListener() {
					      @Override
					      public void onErrorResponse(VolleyError error){
					         }
					 },VeeDefaultCustomHeaders.CUSTOM_HEADERS);

					 jsObjRequest.setShouldCache(false);
					 jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					 ApplicationController.getInstance().addToRequestQueue(jsObjRequest,VeeConstants.BASE_URL + "/locationTracingService/addUserLocation/1");
	}


}
