package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;

import java.text.MessageFormat;

/**
 * Verifies the user's phone number in two dialogs, with the same requests as VerifyPhoneNumber:
 * the number is sent (SEND_PHONENUMBER_API), then the code the user got by SMS (SEND_OTP_API).
 * A verified number is stored in VeeDB and reported to the listener's OnResults; a failed request
 * shows the server's message and calls OnErrors.
 */
public class PhoneNumberVerificationDialog {

    private Activity activity;
    private VeeListener listener;
    private String mobile;

    public PhoneNumberVerificationDialog(Activity activity, VeeListener listener) {
        this.activity = activity;
        this.listener = listener;
        showNumberDialog();
    }

    private void showNumberDialog() {
        final EditText edtNumber = new EditText(activity);
        edtNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        edtNumber.setHint("Mobile number");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Verify your number");
        builder.setMessage("Enter your (+91) mobile number. A verification code will be sent to you by SMS.");
        builder.setView(edtNumber);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Send code", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (edtNumber.getText().toString().trim().length() > 0) {
                    mobile = edtNumber.getText().toString().trim();
                    sendPhoneNumber(VeeDB.getUserId(activity.getApplicationContext()), mobile);
                }
            }
        });
        builder.show();
    }

    private void showCodeDialog() {
        final EditText edtCode = new EditText(activity);
        edtCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtCode.setHint("Verification code");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Enter the code");
        builder.setMessage("Sent by SMS to (+91) " + mobile);
        builder.setView(edtCode);
        builder.setNegativeButton("Cancel", null);
        builder.setPositiveButton("Verify", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (edtCode.getText().toString().trim().length() > 0) {
                    sendOTP(VeeDB.getUserId(activity.getApplicationContext()), mobile, edtCode.getText().toString().trim());
                }
            }
        });
        builder.show();
    }

    /**
     * params are the user id and the number, filling {0} and {1} of the template.
     */
    private void sendPhoneNumber(final String... params) {
        String url = MessageFormat.format(VeeConstants.UserDataServiceConstants.SEND_PHONENUMBER_API, Uri.encode(params[0]), Uri.encode(params[1]));
        StringRequest req = new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VeeConstants.printLogs("number verify", response);
                showToast(response);
                showCodeDialog();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                showToast(VolleyOnErrorResponseParser.getErrorMessage(error).getMessage());
                listener.OnErrors();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, 1.0F));
        ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.UserDataServiceConstants.SEND_PHONENUMBER_API);
    }

    /**
     * params are the user id, number and code, filling {0}, {1} and {2} of the template.
     */
    private void sendOTP(final String... params) {
        String url = MessageFormat.format(VeeConstants.UserDataServiceConstants.SEND_OTP_API, Uri.encode(params[0]), Uri.encode(params[1]), Uri.encode(params[2]));
        StringRequest req = new StringRequest(
                Request.Method.GET, url,
                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VeeConstants.printLogs("otp response ", response);
                VeeDB.setIsNumVerFlag(activity.getApplicationContext(), true);
                showToast(response);
                listener.OnResults(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                showToast(VolleyOnErrorResponseParser.getErrorMessage(error).getMessage());
                listener.OnErrors();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, 1.0F));
        ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.UserDataServiceConstants.SEND_OTP_API);
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
