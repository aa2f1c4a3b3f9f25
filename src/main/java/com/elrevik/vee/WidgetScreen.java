/*
 * Shows one of three overlay widgets, chosen by the "widget_type" extra: rating, share or promo;
 * any other type finishes at once. It loads the pending widget list from VeeDB, and showing the
 * rating or promo widget removes that widget's key and saves the list back. Button clicks report
 * the choice with fire-and-forget POSTs through the app's Volley queue, open a store page or an
 * in-app screen, and finish. The promo buttons' targets and labels come from JSON in
 * "widget_data", parsed when the widget is shown.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetScreen extends Activity implements View.OnClickListener {

	private RelativeLayout rlRateWidget;
	private RelativeLayout rlGPlus;
	private Button btnRateNow, btnRateLater;
	private TextView txtGPlustext;
	private Typeface tfMedium;
	private String widgetType;
	/**
	 * Raw JSON from the intent, read only by the promo widget.
	 */
	private String widgetData;
	
	//promo widget
	private RelativeLayout rlPromo;
	private Button btnPromoYes, btnPromoNo;
	private TextView txtPromoText, txtPromoHeading;
	/**
	 * Action fields are keys matched against the constants below; value fields are the button
	 * labels, which are also posted back as the chosen action.
	 */
	private String btnAction1, btnAction2;
	private String btnValue1, btnValue2;
	private String promoId;
	
	/**
	 * Keys of widgets still pending: the type alone for rating, and type plus "_" plus promo id
	 * for a promo.
	 */
	private ArrayList<String> widgetList;

	/**
	 * Action keys a promo button may carry; onClick routes only seven of them to screens, and
	 * BEST_SEARCH_ACTION, SEARCH_ACTION and USER_INTEREST_ACTION have no branch, so those keys
	 * just close the widget.
	 */
	public static final String MY_CON = "connectionlisting";
	public static final String EDIT_PROFILE = "editprofile";
	public static final String BEST_SEARCH_ACTION = "bestsearch";
	public static final String SEARCH_ACTION = "search";
	public static final String CONVERSATIONS_ACTION = "conversations";
	public static final String ACTIVITY = "activity";
	public static final String REFER_EARN = "Referandearn";
	public static final String USER_INTEREST_ACTION = "userInterest";
	public static final String SETTINGS = "settings";
	public static final String CREDIT = "credit";

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 0 are handled: OK saves the share flag and closes the
		// widget, cancel shows a toast and leaves it open, and other result codes are ignored.
		if (requestCode == 0) {
			switch (resultCode) {
			case RESULT_OK:
				VeeDB.saveGooglePlusShareFlag(getApplicationContext(), true);
				finish();
				break;

			case RESULT_CANCELED:
				Toast.makeText(getApplicationContext(), "error in g+1 sharing", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VeeConstants.turnOnOffScreenShots(this);
		setContentView(R.layout.widget_screen);

		tfMedium = Typeface.createFromAsset(getAssets(), "GothamRnd-Medium.otf");

		Intent intent = getIntent();
		widgetData = intent.getStringExtra("widget_data");
		widgetType = intent.getStringExtra("widget_type");
		
		widgetList = VeeDB.getWidgetList(getApplicationContext());
		// A null list from storage becomes an empty one, so the later remove and save calls need
		// no null check.
		if(widgetList == null){
			widgetList = new ArrayList<String>();
		}

		rlRateWidget = (RelativeLayout) findViewById(R.id.rl_rate_widget);
		rlGPlus = (RelativeLayout) findViewById(R.id.rl_gplus_widget);
		rlPromo = (RelativeLayout) findViewById(R.id.rl_promo_widget);
		
		btnRateNow = (Button) findViewById(R.id.btn_ratenow);
		btnRateNow.setTypeface(tfMedium);
		btnRateNow.setOnClickListener(this);
		
		btnRateLater = (Button) findViewById(R.id.btn_ratelater);
		btnRateLater.setTypeface(tfMedium);
		btnRateLater.setOnClickListener(this);
		
		btnPromoYes = (Button) findViewById(R.id.btn_promo_yes);
		btnPromoYes.setOnClickListener(this);
		
		btnPromoNo = (Button) findViewById(R.id.btn_promo_no);
		btnPromoNo.setOnClickListener(WidgetScreen.this);
		
		btnPromoYes.setTypeface(tfMedium);
		btnPromoNo.setTypeface(tfMedium);

		txtGPlustext = (TextView) findViewById(R.id.txt_gplustext);

		txtPromoText = (TextView) findViewById(R.id.txt_promotext);
		txtPromoHeading = (TextView) findViewById(R.id.txt_promotext_heading);

		txtGPlustext.setTypeface(tfMedium);
		txtPromoText.setTypeface(tfMedium);
		txtPromoHeading.setTypeface(tfMedium);

		// The type is matched exactly and case-sensitively; anything else finishes right after the
		// layout is set.
		if (widgetType.equals("RATING")) {
			showRateWidget();
		} else if (widgetType.equals("G+")) {
			showGooglePlus();
		} else if(widgetType.equals("PROMO")){
			showPromoWidget();
		} else{
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rate Widget Click Functions
		case R.id.btn_ratelater:
			// The success flag sent is "0" for later and "1" for rate now; in both cases the POST
			// is queued before the screen closes.
			rateWidgetMethod("YOUR_ACCESS_TOKEN",
					VeeDB.getUserId(getApplicationContext()), widgetType, "0");
			finish();
			break;

		case R.id.btn_ratenow:
			rateWidgetMethod("YOUR_ACCESS_TOKEN",
					VeeDB.getUserId(getApplicationContext()), widgetType, "1");
			// Tries the store app's URI first; if no activity handles it, falls back to the
			// store's web page over http.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}
			finish();
			break;

		// Promo Widget Click Functions
			
		case R.id.btn_promo_yes:
			// A missing action becomes empty, which matches no branch, so the button only closes
			// the widget and reports its value.
			if (btnAction1 == null) btnAction1 = "";
			if (btnAction1.equals(EDIT_PROFILE)) {
				Intent intent = new Intent(WidgetScreen.this,
						EditProfile.class);
				startActivity(intent);
			} else if (btnAction1.equals(ACTIVITY)) {
				Intent intent = new Intent(WidgetScreen.this,
						NotificationScreen.class);
				startActivity(intent);
			} else if (btnAction1.equals(REFER_EARN)) {
				Intent intent = new Intent(WidgetScreen.this,
						MLMScreen.class);
				startActivity(intent);
			} else if (btnAction1.equals(MY_CON)) {
				Intent intent = new Intent(WidgetScreen.this,
						MyConnections.class);
				startActivity(intent);
			} else if (btnAction1.equals(SETTINGS)) {
				Intent intent = new Intent(WidgetScreen.this,
						SearchPreferencesScreen.class);
				startActivity(intent);
			} else if (btnAction1.equals(CREDIT)) {
				Intent intent = new Intent(WidgetScreen.this,
						VeeCredit.class);
				startActivity(intent);
			} else if (btnAction1.equals(CONVERSATIONS_ACTION)) {
				Intent intent = new Intent(WidgetScreen.this,
						ChatBoardFragmentActivity.class);
				startActivity(intent);
			}
			// finish only marks the activity as finishing, so the POST below is still queued on
			// the app-wide request queue.
			finish();
			promotionWidgetMethod("YOUR_ACCESS_TOKEN", promoId, btnValue1);
			break;
			
		case R.id.btn_promo_no:
			// Same routing as the yes button, but driven by the second button's action and value.
			if (btnAction2 == null) btnAction2 = "";
			if (btnAction2.equals(EDIT_PROFILE)) {
				Intent intent = new Intent(WidgetScreen.this,
						EditProfile.class);
				startActivity(intent);
			} else if (btnAction2.equals(ACTIVITY)) {
				Intent intent = new Intent(WidgetScreen.this,
						NotificationScreen.class);
				startActivity(intent);
			} else if (btnAction2.equals(REFER_EARN)) {
				Intent intent = new Intent(WidgetScreen.this,
						MLMScreen.class);
				startActivity(intent);
			} else if (btnAction2.equals(MY_CON)) {
				Intent intent = new Intent(WidgetScreen.this,
						MyConnections.class);
				startActivity(intent);
			} else if (btnAction2.equals(SETTINGS)) {
				Intent intent = new Intent(WidgetScreen.this,
						SearchPreferencesScreen.class);
				startActivity(intent);
			} else if (btnAction2.equals(CREDIT)) {
				Intent intent = new Intent(WidgetScreen.this,
						VeeCredit.class);
				startActivity(intent);
			} else if (btnAction2.equals(CONVERSATIONS_ACTION)) {
				Intent intent = new Intent(WidgetScreen.this,
						ChatBoardFragmentActivity.class);
				startActivity(intent);
			}
			finish();
			promotionWidgetMethod("YOUR_ACCESS_TOKEN", promoId, btnValue2);
			break;
		}

	}
	
	private void showPromoWidget(){
		rlPromo.setVisibility(View.VISIBLE);
		// Parse the promo widget data passed in the intent
		if (widgetData != null && !widgetData.equals("")) {
			try {
				JSONObject jobj = new JSONObject(widgetData);

				promoId = jobj.getString("promo_id");
				// The promo's key is removed and saved before the button fields are parsed, so a
				// later parse failure still drops it from the list.
				widgetList.remove(widgetType + "_" + promoId);
				VeeDB.saveWidgetList(getApplicationContext(), widgetList);
				
				btnAction1 = jobj.getString("button1action");
				btnAction2 = jobj.getString("button2action");
				
				btnValue1 = jobj.getString("button1value");
				btnValue2 = jobj.getString("button2value");

				// Upper-casing is for display only; the original value is what gets posted on
				// click.
				btnPromoYes.setText(btnValue1.toUpperCase());
				btnPromoNo.setText(btnValue2.toUpperCase());

				String mainText = jobj.getString("mainbodytext");
				String headingText = jobj.getString("headingtext");

				txtPromoHeading.setText(headingText);
				txtPromoText.setText(mainText);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void showRateWidget() {
		// The rating key is the type alone and is removed as soon as the widget is shown, not when
		// a button is clicked.
		widgetList.remove(widgetType);
		VeeDB.saveWidgetList(getApplicationContext(), widgetList);
		rlRateWidget.setVisibility(View.VISIBLE);
	}

	/**
	 * The share widget leaves the pending list untouched; the flag is saved only on a successful
	 * result in onActivityResult.
	 */
	private void showGooglePlus() {
		rlGPlus.setVisibility(View.VISIBLE);
	}

	/**
	 * params are the access token, user id, widget type and success flag; getParams turns them
	 * into the POST form body, and the response is ignored.
	 */
	private void rateWidgetMethod(final String... params) {
		StringRequest req = new StringRequest(Request.Method.POST,
				VeeConstants.RATE_WIDGET_API,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						error.printStackTrace();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				values.put("access_token", params[0]);
				values.put("user_id", params[1]);
				values.put("widget_type", params[2]);
				values.put("is_sucess", params[3]);
				VeeConstants.printLogs("", "request "+values);
				return values;
			}

		};

		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.VOLLEY_TIMEOUT,
				0, 
				1.0F));
		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.RATE_WIDGET_API);
	}
	
	/**
	 * Posts the promo id from params[1] and the chosen button value from params[2] as promoId and
	 * buttonaction; the response is only logged.
	 */
	private void promotionWidgetMethod(final String... params) {

		StringRequest req = new StringRequest(Request.Method.POST,
				VeeConstants.PROMOTION_WIDGET_API,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						VeeConstants.printLogs("", "response "+response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						error.printStackTrace();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				values.put("promoId", params[1]);
				values.put("buttonaction", params[2]);
				VeeConstants.printLogs("", "request "+values);
				return values;
			}

		};

		// Zero retries, so each click sends the promo choice at most once.
		req.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.VOLLEY_TIMEOUT, 
				0,
				1.0F));

		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.PROMOTION_WIDGET_API);
	}
}
