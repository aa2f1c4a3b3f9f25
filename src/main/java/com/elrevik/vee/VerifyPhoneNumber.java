/*
 * Runs two-step phone verification. The user enters a number, confirms it in a dialog, and a GET
 * asks the server to send a code; the user then enters that code, and a second GET submits it with
 * the stored user id and the number. The field mobile links the steps: it is set from the intent
 * or from the confirmed entry, and resend and code submission both reuse it. A wait overlay is
 * shown before each request and hidden on an error or when the number is accepted. Once the code
 * is accepted, the screen starts the class named in the intent, if it resolved, and always
 * finishes.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.text.MessageFormat;

public class VerifyPhoneNumber extends Activity {

	private Typeface tfMedium, tfBook, tfLight;
	private EditText edtEnterCode, edtEnterNumber;
	private Button btnSend;
	private TextView txtCountry, txtResend;
	private LinearLayout llEnterCode, llEnterNo;
	private RelativeLayout rlWait;
	/**
	 * mobile is the number the code is tied to, taken from the "vpn_mobile" extra or from the
	 * confirmed entry; vpnStatus only chooses which step has focus first.
	 */
	private String mobile, vpnStatus;

	/**
	 * The screen opened after the code is accepted; it stays null when the extra is absent or
	 * names no loadable class, and then the screen just finishes.
	 */
	private Class<?> clazz = null;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VeeConstants.turnOnOffScreenShots(this);
		setContentView(R.layout.verify_phone_number);

		tfMedium = Typeface.createFromAsset(getAssets(),
				"GothamRnd-Medium.otf");
		tfBook = Typeface.createFromAsset(getAssets(), "GothamRnd-Book.otf");
		tfLight = Typeface.createFromAsset(getAssets(), "GothamRnd-Light.otf");

		rlWait = (RelativeLayout) findViewById(R.id.rl_vpn_wait);
		
		Intent intent = getIntent();
		// The extra holds a fully qualified class name resolved by reflection; a
		// ClassNotFoundException is only printed, so setup continues with clazz null.
		String data = intent.getStringExtra("splash_data");
		if (data != null) {
			try {
				clazz = Class.forName(data);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		mobile = intent.getStringExtra("vpn_mobile");
		vpnStatus = intent.getStringExtra("vpn_status");

		llEnterCode = (LinearLayout) findViewById(R.id.ll_vpn_entercode);
		llEnterNo = (LinearLayout) findViewById(R.id.ll_vpn_enternumber);

		btnSend = (Button) findViewById(R.id.btn_vpn_sendcode);

		btnSend.setTypeface(tfBook);

		edtEnterCode = (EditText) findViewById(R.id.edt_vpn_entercode);
		edtEnterCode.setTypeface(tfLight);

		edtEnterNumber = (EditText) findViewById(R.id.edt_vpn_enternumber);
		edtEnterNumber.setTypeface(tfLight);

		// With status "INITIAL", the code step is shown, the number step is hidden and the code
		// field gets focus; any other value, or null, keeps the layout's own visibility and
		// focuses the number field.
		if (vpnStatus != null && vpnStatus.equals("INITIAL")) {
			llEnterCode.setVisibility(View.VISIBLE);
			llEnterNo.setVisibility(View.GONE);
			openKeyPad(edtEnterCode);
		} else
			openKeyPad(edtEnterNumber);

		edtEnterNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Opens the dialog on a hardware Enter key-down or on the IME Done action, where
				// event is null, and only if the field is non-empty; returning true consumes every
				// editor action, including ones that open nothing.
				if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN) && edtEnterNumber.length() > 0)
					showConfirmationDialog();
				return true;
			}
		});

		txtCountry = (TextView) findViewById(R.id.txt_vpn_country);
		txtCountry.setTypeface(tfMedium);

		txtResend = (TextView) findViewById(R.id.txt_vpn_resend);

		SpannableString sResnd = new SpannableString(
				"Not received yet? Resend code");
		// "Not received yet?" spans indices 0 to 16, so end 17 styles just the question; index 17
		// is the space, and 18 to the end is "Resend code", which gets the underline and the
		// medium face.
		sResnd.setSpan(new TypefaceSpan(this, "GothamRnd-Book.otf"),
				0, 17,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sResnd.setSpan(new UnderlineSpan(),
				18, sResnd.length(),
				0);
		sResnd.setSpan(
				new TypefaceSpan(this, "GothamRnd-Medium.otf"),
						18,
						sResnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtResend.setText(sResnd);
	}

	/**
	 * Focus and the keyboard request run 100 ms later through a Handler on the calling thread;
	 * SHOW_IMPLICIT is a request the system may decline.
	 */
	private void openKeyPad(final EditText edt) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				edt.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 100);
	}

	/**
	 * A blank or whitespace-only code is ignored; otherwise the untrimmed text is sent with the
	 * user id and the current mobile.
	 */
	public void sendVerificationCode(View view) {
		if (edtEnterCode.getText().toString().trim()
				.length() > 0) {
			rlWait.setVisibility(View.VISIBLE);
			sendOTP(VeeDB.getUserId(getApplicationContext()), mobile, edtEnterCode.getText().toString());
		}
	}

	/**
	 * Resends to mobile with no confirmation dialog, using the number last confirmed or the one
	 * passed in the intent.
	 */
	public void resendNumber(View view) {
		rlWait.setVisibility(View.VISIBLE);
		sendPhoneNumber(VeeDB.getUserId(getApplicationContext()), mobile);
	}

	private void showConfirmationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		SpannableString sTitle = new SpannableString(
				"Confirm your number");
		sTitle.setSpan(new TypefaceSpan(this, "GothamRnd-Book.otf"),
				0, sTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4444")),
				0, sTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setTitle(sTitle);

		// The spans use fixed offsets whatever the number's length: 0 to 15 gets the book face and
		// 16 onward the light face, while the gray colour covers the whole message.
		SpannableString sMessage = new SpannableString(
				"(+91) " + edtEnterNumber.getText().toString()
						+ "\nIs this your correct number?\nA verification code will be sent to you by SMS.");
		sMessage.setSpan(new TypefaceSpan(this, "GothamRnd-Book.otf"),
				0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sMessage.setSpan(new TypefaceSpan(this, "GothamRnd-Light.otf"),
				16, sMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),
				0, sMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setMessage(sMessage);

		SpannableString sEdit = new SpannableString("Edit");
		sEdit.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"),
				0, sEdit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A null listener means Edit only dismisses the dialog, leaving the typed number in place
		// to change.
		builder.setNegativeButton(sEdit, null);

		SpannableString sConfirm = new SpannableString("Confirm");
		sConfirm.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"),
				0, sConfirm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setPositiveButton(sConfirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rlWait.setVisibility(View.VISIBLE);
				// Only confirming overwrites mobile, so later resends and the code submission use
				// this confirmed number.
				mobile = edtEnterNumber.getText().toString();
				sendPhoneNumber(VeeDB.getUserId(getApplicationContext()), mobile);
			}
		});

		AlertDialog ad = builder.create();
		ad.show();
	}
	
	private void sendPhoneNumber(final String... params){
		
		// params[0] is the user id and params[1] the number; each is URI-encoded before
		// MessageFormat puts them in the template's first two arguments.
		String url = MessageFormat.format(VeeConstants.UserDataServiceConstants.SEND_PHONENUMBER_API, Uri.encode(params[0]), Uri.encode(params[1]));
		VeeConstants.printLogs("number verify req", url);
		StringRequest req = new StringRequest(
				Request.Method.GET, url, 
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				VeeConstants.printLogs("number verify", response);
				// Any non-null body counts as success: the overlay is hidden, the number step is
				// swapped for the code step, the code field gets focus, and the body text appears
				// as a centred toast.
				if (response != null) {
					rlWait.setVisibility(View.GONE);
					llEnterNo.setVisibility(View.GONE);
					llEnterCode.setVisibility(View.VISIBLE);
					openKeyPad(edtEnterCode);

					Toast toast = Toast.makeText(getApplicationContext(),
							response, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0,
							0);
					toast.show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				error.printStackTrace();
				rlWait.setVisibility(View.GONE);

				// The parser turns the Volley error into a message object; a toast appears only
				// when its message is non-null, and the overlay is hidden either way.
				String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();

				if (toastMessage != null) {
					Toast toast = Toast.makeText(getApplicationContext(),
							toastMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0,
							0);
					toast.show();
				}
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

		};
		req.setShouldCache(false);
		// Uses the shared timeout with zero retries and a 1.0 backoff multiplier, so each confirm
		// or resend sends exactly one attempt.
		req.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.VOLLEY_TIMEOUT,
				0, 
				1.0F));
		// Tagged with the endpoint template, not the built URL, so every request of this kind
		// shares one tag in the queue.
		ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.UserDataServiceConstants.SEND_PHONENUMBER_API);
	}
	
	private void sendOTP(final String... params){
		
		// params hold the user id, the number and the code, in that order, each URI-encoded into
		// the template.
		String url = MessageFormat.format(VeeConstants.UserDataServiceConstants.SEND_OTP_API, Uri.encode(params[0]), Uri.encode(params[1]), Uri.encode(params[2]));
		// The request URL carries the verification code, so only the endpoint template is logged
		VeeConstants.printLogs("otp req ", VeeConstants.UserDataServiceConstants.SEND_OTP_API);
		StringRequest req = new StringRequest(
				Request.Method.GET, url, 
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				VeeConstants.printLogs("otp response ", response);
				// A non-null body counts as acceptance: toast, then start clazz if it resolved,
				// then always finish so this screen leaves the back stack.
				if (response != null) {
					Toast toast = Toast.makeText(getApplicationContext(),
							response, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0,
							0);
					toast.show();
					
					if(clazz != null){
						Intent intent = new Intent(VerifyPhoneNumber.this, clazz);
						startActivity(intent);
					}
					finish();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				error.printStackTrace();
				
				rlWait.setVisibility(View.GONE);
				// Clearing the code on failure forces a fresh entry, and the blank check in
				// sendVerificationCode then blocks an empty resubmission.
				edtEnterCode.setText(null);
				
				String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();

				if (toastMessage != null) {
					Toast toast = Toast.makeText(getApplicationContext(),
							toastMessage, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0,
							0);
					toast.show();
				}
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

		};
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.VOLLEY_TIMEOUT,
				0, 
				1.0F));
		ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.UserDataServiceConstants.SEND_OTP_API);
	}
}
