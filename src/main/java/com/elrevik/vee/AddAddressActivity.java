/*
 * Collects a delivery address in six text fields, either blank for a new address or prefilled from
 * intent extras when editing, and shows the cart total passed in by the caller. When proceedToPay
 * runs, it checks that every trimmed field is non-empty, builds an Address DTO and POSTs it as
 * JSON through Volley to the add or edit endpoint for the stored user id. On success it opens
 * AddressListActivity with the cart values forwarded and finishes itself. On error it shows a
 * toast. One wait dialog, built lazily and reused, stays up while a request is in flight and is
 * dismissed on response, error or destroy.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.veeshopdtos.Address;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;

import org.json.JSONObject;

public class AddAddressActivity extends Activity {

	private EditText edtAddress;
	private EditText edtName;
	private EditText edtPhone;
	private EditText edtCity;
	private EditText edtState;
	private EditText edtPin;
	private Typeface tfOpenSanSemibold;
	/**
	 * The cart values below come from the starting intent and are only passed on unchanged to
	 * AddressListActivity after a successful save.
	 */
	private int maxDiscount;
	private int maxApplicableCoins;
	private int aplicableRuppeValue;
	private double totalCost;
	private String cartId;
	private TextView txtCost, txtPay;
	private boolean isAddressEdit;
	/**
	 * Set only in edit mode. It identifies the address the edit request overwrites.
	 */
	private long addressId;
	/**
	 * Created on the first showWaitDialog call and reused after that, so later calls only show it
	 * again.
	 */
	private AlertDialog waitDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		initUI();
	}

	private void initUI() {
		ImageView imageView = (ImageView) findViewById(android.R.id.home);
		imageView.setPadding(6, 0, 12, 0);
		SpannableString s = new SpannableString("Cart");
	    s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
		        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getActionBar().setTitle(s);
		getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
		tfOpenSanSemibold = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
		edtAddress = (EditText) findViewById(R.id.edtaddress);
		edtName = (EditText) findViewById(R.id.edtname);
		edtPhone = (EditText) findViewById(R.id.edtphone);
		edtCity = (EditText) findViewById(R.id.edtcity);
		edtState = (EditText) findViewById(R.id.edtstate);
		edtPin = (EditText) findViewById(R.id.edtpin);
		Intent intent = getIntent();
		// Extra keys are read exactly as spelled, such as "card_id" and "toatl_cost". They must
		// match the strings used by the activity that builds this intent and by the intent sent on
		// to AddressListActivity.
		cartId = intent.getStringExtra("card_id");
		maxDiscount = intent.getIntExtra("max_discount", 0);
		maxApplicableCoins = intent.getIntExtra("max_applicable_coins", 0);
		aplicableRuppeValue = intent.getIntExtra("applicable_rupee_value", 0);
		totalCost = intent.getDoubleExtra("toatl_cost", 0);
		isAddressEdit = intent.getBooleanExtra("address_edit", false);
		txtCost = (TextView) findViewById(R.id.txt_cost);
		txtPay = (TextView) findViewById(R.id.txt_pay);
		txtCost.setTypeface(tfOpenSanSemibold);
		txtPay.setTypeface(tfOpenSanSemibold);
		// String concatenation prints the double as Java formats it, so a total of 250 shows as
		// "250.0".
		txtCost.setText("" + totalCost);

		if (isAddressEdit) {
			// Defaults to 0 if the caller gave no id. The edit request then carries address id 0.
			addressId = intent.getLongExtra("address_id", 0);
			edtAddress.setText(intent.getStringExtra("address"));
			edtCity.setText(intent.getStringExtra("city"));
			edtName.setText(intent.getStringExtra("name"));
			edtPhone.setText(intent.getStringExtra("phone"));
			edtPin.setText(intent.getStringExtra("pin"));
			edtState.setText(intent.getStringExtra("state"));
		}
		edtAddress.setTypeface(tfOpenSanSemibold);
		edtName.setTypeface(tfOpenSanSemibold);
		edtPhone.setTypeface(tfOpenSanSemibold);
		edtCity.setTypeface(tfOpenSanSemibold);
		edtState.setTypeface(tfOpenSanSemibold);
		edtPin.setTypeface(tfOpenSanSemibold);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	/**
	 * Forwards menu selections to onOptionsItemSelected so the home/up button is handled there.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
			return onOptionsItemSelected(item);
	}

	  
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       boolean result = true;
       switch (item.getItemId()) {
          // The up button just closes this screen and saves nothing that was typed.
          case android.R.id.home:
             finish();                
             break;
    
          default:
             result = super.onOptionsItemSelected(item);
          break;
       }
 
       return result;
   }
   
	public void proceedToPay(View v) {
		String name = edtName.getText().toString().trim();
		String phone = edtPhone.getText().toString().trim();
		String address = edtAddress.getText().toString().trim();
		String city = edtCity.getText().toString().trim();
		String state = edtState.getText().toString().trim();
		String pin = edtPin.getText().toString().trim();

		// Checks run in field order and stop at the first empty one, showing a single toast.
		// Because of the trim above, a field of only spaces counts as empty.
		if (name == null || name.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Name required", Toast.LENGTH_SHORT).show();
			return;
		} else if (phone == null || phone.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Phone required", Toast.LENGTH_SHORT).show();
			return;
		} else if (address == null || address.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Address required", Toast.LENGTH_SHORT).show();
			return;
		} else if (city == null || city.isEmpty()) {
			Toast.makeText(getApplicationContext(), "City required", Toast.LENGTH_SHORT).show();
			return;
		} else if (state == null || state.isEmpty()) {
			Toast.makeText(getApplicationContext(), "State required", Toast.LENGTH_SHORT).show();
			return;
		} else if (pin == null || pin.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Pin required", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Editing sends the existing addressId to EDIT_ADDRESS_API. The add branch below
			// leaves the id unset and uses ADD_ADDRESS_API.
			if (isAddressEdit) {
				showWaitDialog("Please wait...");
				Address addressDTO = new Address();
				addressDTO.setAddressId(addressId);
				addressDTO.setName(name);
				addressDTO.setPhoneNumber(phone);
				addressDTO.setAddressLine1(address);
				addressDTO.setCity(city);
				addressDTO.setState(state);
				addressDTO.setPincode(pin);

				// The URL is the endpoint base, then "/", then the user id read from VeeDB.
				String url = VeeConstants.EDIT_ADDRESS_API + "/" + VeeDB.getUserId(getApplicationContext());
				JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, VeeObjectMapper.convertToJsonObj(addressDTO), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							VeeConstants.printLogs("add address ", response.toString());
							hideWaitDialog();
							
							Intent intent = new Intent(AddAddressActivity.this, AddressListActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
							// AddressListActivity in the task. Together with finish(), this keeps
							// the address form out of the back stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("card_id", cartId);
							intent.putExtra("max_discount", maxDiscount);
							intent.putExtra("toatl_cost", totalCost);
							intent.putExtra("max_applicable_coins", maxApplicableCoins);
							intent.putExtra("applicable_rupee_value", aplicableRuppeValue);
							startActivity(intent);
							finish();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						hideWaitDialog();
						Toast.makeText(getApplicationContext(), "Could not save address, please try again", Toast.LENGTH_SHORT).show();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

				jsObjRequest.setShouldCache(false);
				// With zero retries, a POST that times out after VOLLEY_TIMEOUT goes to the error
				// listener instead of being sent again.
				jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				// The request is queued under the ADD_ADDRESS_API tag, the same tag the add branch
				// uses.
				ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.ADD_ADDRESS_API);
			} else {
				
				//Clever tap event 
				CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("AddressAdded");
				
				// The AddressAdded event above is pushed before the request is sent, so it is
				// recorded whether or not the save later succeeds.
				showWaitDialog("Please wait...");
				Address addressDTO = new Address();
				addressDTO.setName(name);
				addressDTO.setPhoneNumber(phone);
				addressDTO.setAddressLine1(address);
				addressDTO.setCity(city);
				addressDTO.setState(state);
				addressDTO.setPincode(pin);

				String url = VeeConstants.ADD_ADDRESS_API + "/" + VeeDB.getUserId(getApplicationContext());
				// The success and error handling here matches the edit branch: on a non-null
				// response, hide the dialog, open the address list with the cart extras and
				// finish; on error, hide the dialog and toast.
				JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, VeeObjectMapper.convertToJsonObj(addressDTO), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							VeeConstants.printLogs("add address ", response.toString());
							hideWaitDialog();
							Intent intent = new Intent(AddAddressActivity.this, AddressListActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("card_id", cartId);
							intent.putExtra("max_discount", maxDiscount);
							intent.putExtra("toatl_cost", totalCost);
							intent.putExtra("max_applicable_coins", maxApplicableCoins);
							intent.putExtra("applicable_rupee_value", aplicableRuppeValue);
							startActivity(intent);
							finish();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						hideWaitDialog();
						Toast.makeText(getApplicationContext(), "Could not save address, please try again", Toast.LENGTH_SHORT).show();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

				jsObjRequest.setShouldCache(false);
				jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
				ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.ADD_ADDRESS_API);
			}
		}
	}

	/**
	 * The message is applied only when the dialog is first built. A later call with different text
	 * still shows the first message.
	 */
	private void showWaitDialog(String message) {
		if (waitDialog == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.wait_dialog_inflater, null);
			TextView txtMessage = (TextView) view.findViewById(R.id.txt_wait_dialog);
			txtMessage.setText(message);
			alertDialogBuilder.setView(view);
			// Being non-cancelable stops the back key from dismissing the dialog while the request
			// runs. Only hideWaitDialog closes it.
			alertDialogBuilder.setCancelable(false);
			waitDialog = alertDialogBuilder.create();
		}
		// The dialog is not shown while the activity is finishing, because showing a dialog on a
		// window being torn down can fail.
		if(!isFinishing())
			waitDialog.show();
	}

	/**
	 * Safe to call before any dialog exists, since the null check turns it into a no-op.
	 */
	private void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		hideWaitDialog();
		super.onDestroy();
	}
}
