/*
 * Shows the user's saved delivery addresses during checkout, lets one be chosen, and passes the
 * cart figures on to the next screen. initUI reads the cart values from the launching intent, then
 * getAddressList fetches the addresses over Volley, parses them with Jackson and builds the
 * adapter. The list click handler, deleteAddress and the fetch callback keep selectedIndex and the
 * selected flag on each Address in step. proceedToPay, editAddress and deleteAddress index into
 * listAddress, so they depend on a fetch having filled it. Every screen started from here receives
 * the same cart extras this screen was given.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.veeshopdtos.Address;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.adapters.AddressListAdapter;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.json.JSONArray;

public class AddressListActivity extends Activity {
	private AlertDialog waitDialog;
	private ListView listView;
	private Typeface tfOpenSanSemibold;
	private TextView txtCost, txtPay;
	/**
	 * Replaced by each successful parse and null until the first one; its Address objects carry
	 * the selection flag set in this class.
	 */
	private List<Address> listAddress;
	private AddressListAdapter adapter;
	private int selectedIndex = -1; // -1 means no address is selected

	/**
	 * Cart figures copied from the launching intent in initUI and re-sent unchanged to every
	 * screen started from here.
	 */
	private double totalCost;
	private int maxDiscount, maxApplicableCoins,aplicableRuppeValue;
	private String cartId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list_activity);
		initUI();
	}

	private void initUI(){
		// Stays up while the address list loads; getAddressList's callbacks dismiss it.
		showWaitDialog("Please wait...");

		ImageView homeIcon = (ImageView) findViewById(android.R.id.home); 
		homeIcon.setPadding(6, 0, 12, 0);
		SpannableString s = new SpannableString("Cart");
		// The span covers every character of the title, so all of "Cart" uses the asset font.
		s.setSpan(
				new TypefaceSpan(AddressListActivity.this,
						"GothamRnd-Medium.otf"), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Update the action bar title with the TypefaceSpan instance
		getActionBar().setTitle(s);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		tfOpenSanSemibold = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");

		Intent intent = getIntent();
		// These keys must match the ones the sending screens use; missing numeric extras read as 0
		// and a missing card_id reads as null.
		cartId = intent.getStringExtra("card_id");
		maxDiscount = intent.getIntExtra("max_discount", 0);
		totalCost = intent.getDoubleExtra("toatl_cost", 0);
		maxApplicableCoins = intent.getIntExtra("max_applicable_coins", 0);
		aplicableRuppeValue = intent.getIntExtra("applicable_rupee_value", 0);
		
		txtCost = (TextView) findViewById(R.id.txt_cost);
		txtPay = (TextView) findViewById(R.id.txt_pay);
		txtCost.setTypeface(tfOpenSanSemibold);
		txtPay.setTypeface(tfOpenSanSemibold);

		// Concatenating a double keeps the decimal, so a total of 1250 shows as "1250.0".
		txtCost.setText(""+totalCost);

		listView = (ListView) findViewById(R.id.listView_address);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Clearing the old flag first keeps at most one Address flagged: with row 0
				// selected, tapping row 2 unflags 0, flags 2 and redraws the list.
				if(selectedIndex != -1){
					listAddress.get(selectedIndex).setSelected(false);
				}
				selectedIndex = position;
				listAddress.get(selectedIndex).setSelected(true);
				adapter.notifyDataSetChanged();
			}
		});

		getAddressList();
	}

	public void proceedToPay(View view){
		// Going on needs a selected address; without one, the dialog leads to the add-address
		// screen instead.
		if(selectedIndex != -1){
			Address address = listAddress.get(selectedIndex);

			Intent intent  =  new Intent(AddressListActivity.this, ApplyCouponsActivity.class);
			intent.putExtra("toatl_cost", totalCost);
			intent.putExtra("max_discount", maxDiscount);
			intent.putExtra("card_id", cartId);
			intent.putExtra("address_id", address.getAddressId());
			intent.putExtra("name", address.getName());
			intent.putExtra("phone", address.getPhoneNumber());
			intent.putExtra("address", address.getAddressLine1());
			intent.putExtra("city", address.getCity());
			intent.putExtra("state", address.getState());
			intent.putExtra("pin", address.getPincode());
			intent.putExtra("max_applicable_coins", maxApplicableCoins);
			intent.putExtra("applicable_rupee_value", aplicableRuppeValue);
			startActivity(intent);
		}else{
			showNoAddressDialog();
		}
	}

	public void editAddress(View view){
		// The tapped view's tag must hold the row's index in listAddress.
		int position = (Integer) view.getTag();
		Address address = listAddress.get(position);

		Intent intent  =  new Intent(AddressListActivity.this, AddAddressActivity.class);
		intent.putExtra("max_discount", maxDiscount);
		intent.putExtra("toatl_cost", totalCost);
		// Marks the request as an edit and identifies the address by address_id alongside its
		// current fields.
		intent.putExtra("address_edit", true);
		intent.putExtra("card_id", cartId);
		intent.putExtra("address_id", address.getAddressId());
		intent.putExtra("name", address.getName());
		intent.putExtra("phone", address.getPhoneNumber());
		intent.putExtra("address", address.getAddressLine1());
		intent.putExtra("city", address.getCity());
		intent.putExtra("state", address.getState());
		intent.putExtra("pin", address.getPincode());
		intent.putExtra("max_applicable_coins", maxApplicableCoins);
		intent.putExtra("applicable_rupee_value", aplicableRuppeValue);
		startActivity(intent);
	}

	public void deleteAddress(View view){
		showWaitDialog("Please wait...");
		final int position = (Integer) view.getTag();
		
		// The selection moves before the request goes out. Deleting the selected first row leaves
		// nothing selected, and deleting any other selected row selects row 0. For example, with
		// row 3 selected, deleting 3 selects 0, and after the reply 3 < 0 is false, so the index
		// stays 0.
		if(position == selectedIndex){
			listAddress.get(position).setSelected(false);
			if(position == 0){
				selectedIndex = -1;
				adapter.notifyDataSetChanged();
			} else{
				selectedIndex = 0;
				listAddress.get(selectedIndex).setSelected(true);
				adapter.notifyDataSetChanged();
			}
		}
		
		Address address = listAddress.get(position);
		// The request path is the delete endpoint, then the user id, then the address id, sent as
		// a GET.
		String uri = VeeConstants.DELETE_ADDRESS_API + "/" + VeeDB.getUserId(getApplicationContext()) +
				"/" + address.getAddressId();

		StringRequest deletRequest = new StringRequest(Request.Method.GET, uri, 
				new Response.Listener<String>(){ 

			@Override 
			public void onResponse(String response) {
				if(response != null){
					VeeConstants.printLogs("delete address ", response.toString());
					// keep the selection on the same address after the list shifts
					if(position < selectedIndex){
						// With row 4 selected, deleting row 1 shifts that address to index 3, so
						// the index drops to 3.
						selectedIndex--;
					}
					// The row is removed locally only after the server replies; on an error the
					// list is unchanged and only the wait dialog closes.
					listAddress.remove(position);
					adapter.notifyDataSetChanged();
					hideWaitDialog();
				}
			}

		}, new Response.ErrorListener() { 
			@Override 
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				hideWaitDialog();
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		
		deletRequest.setShouldCache(false);
		// Zero retries means a single attempt, bounded by VeeConstants.VOLLEY_TIMEOUT
		// milliseconds.
		deletRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(deletRequest, VeeConstants.DELETE_ADDRESS_API);
	}

	public void addAddress(View view){
		// Opens an empty address form carrying only the cart extras, with no address fields.
		Intent intent  =  new Intent(AddressListActivity.this, AddAddressActivity.class);
		intent.putExtra("toatl_cost", totalCost);
		intent.putExtra("max_discount", maxDiscount);
		intent.putExtra("card_id", cartId);
		intent.putExtra("max_applicable_coins", maxApplicableCoins);
		intent.putExtra("applicable_rupee_value", aplicableRuppeValue);
		startActivity(intent);
	}

	private void getAddressList(){
		String url = VeeConstants.ADDRESS_LIST_API + "/" +  VeeDB.getUserId(getApplicationContext());

		JsonArrayRequest jsObjRequest = new JsonArrayRequest(url, 

				new Response.Listener<JSONArray>() { 

			@Override 
			public void onResponse(JSONArray response) {
				if(response != null){
					// Closing the dialog before parsing means it is gone even when parsing fails
					// and the callback returns early.
					hideWaitDialog();
					VeeConstants.printLogs("get address list ", response.toString());
					try {
						// If parsing fails, listAddress keeps its earlier value and the screen is
						// left as it was.
						listAddress = new ObjectMapper().readValue(response.toString(), TypeFactory.collectionType(List.class, Address.class));
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					// A new adapter is built on each success because readValue returns a fresh
					// list object that the old adapter does not hold.
					if(listAddress!=null && listAddress.size()>0){
						 selectedIndex = 0; // select first address by default
 						listAddress.get(selectedIndex).setSelected(true);
						adapter = new AddressListAdapter(AddressListActivity.this, listAddress);
						listView.setAdapter(adapter);
					} else{ // if there is no address, ask the user to add one
						showNoAddressDialog();
					}
				}
			} 
		}, new Response.ErrorListener() { 
			@Override 
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				hideWaitDialog();
			}
		});

		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.ADDRESS_LIST_API);
	}

	private void showNoAddressDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(AddressListActivity.this);
		builder.setTitle("Message");
		builder.setMessage("No address found. Please add an address first.");
		// This is the only button, and it opens the add-address screen with the cart extras.
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent  =  new Intent(AddressListActivity.this, AddAddressActivity.class);
				intent.putExtra("toatl_cost", totalCost);
				intent.putExtra("max_discount", maxDiscount);
				intent.putExtra("card_id", cartId);
				intent.putExtra("max_applicable_coins", maxApplicableCoins);
				intent.putExtra("applicable_rupee_value", aplicableRuppeValue);
				startActivity(intent);
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	private void showWaitDialog(String info){
		// The dialog is built once and reused, so its text is set only on the first call; later
		// calls show that same message.
		if(waitDialog == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.wait_dialog_inflater, null);
			TextView txtMsg = (TextView) dialogView.findViewById(R.id.txt_wait_dialog);
			txtMsg.setText(info);
			builder.setView(dialogView);
			waitDialog = builder.create();
		}
		// An activity that is closing cannot show a new window, so the show is skipped then.
		if(!isFinishing()){
			waitDialog.show();
		}
	}

	private void hideWaitDialog(){
		// Does nothing when no dialog was ever built; otherwise dismisses it whether or not it is
		// showing.
		if(waitDialog != null){
			waitDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
		hideWaitDialog();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Routes every menu item to onOptionsItemSelected, so the action bar home button reaches
		// the case below.
		return onOptionsItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishing returns to the activity beneath this one on the back stack.
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
