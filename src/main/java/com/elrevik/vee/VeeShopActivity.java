/*
 * Shows a shop's product list and keeps each row's cart count in step with a server cart through
 * Volley calls. On create, a wait dialog is shown and a chain of requests runs in order:
 * createUser, then getProductList (which fills listProduct and the adapter), then createCart
 * (which sets cartId and the counts from the server's cart). The row buttons call addCartItem and
 * removeCartItem, which change the local count first and then POST the change; if the POST fails,
 * the local change is undone. listProduct, cartId, cartItemCount and the single reused waitDialog
 * are shared by all of these steps, and every request's listeners end by hiding the dialog.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.veeshopdtos.Cart;
import com.velvovex.veeshopdtos.CartItem;
import com.velvovex.veeshopdtos.Item;
import com.velvovex.veeshopdtos.Product;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.adapters.VeeShopAdapter;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each product is represented by the first entry of its item list; every count, limit and seller
 * id is read from that entry.
 */
public class VeeShopActivity extends Activity{

	private ListView listView;
	
	/**
	 * Total units across all products in the cart, shown on the cart menu; createCart recomputes
	 * it from the server's cart.
	 */
	private int cartItemCount;
	private MenuItem cartMenu;
	
	/**
	 * Null until the product list is parsed; createCart and the cart menu read the seller id from
	 * its first product, so they need it non-empty.
	 */
	private List<Product> listProduct;
	private VeeShopAdapter adapter;
	
	/**
	 * Stays null until a createCart response arrives; cartLoaded uses null to block add and
	 * remove.
	 */
	private String cartId;
	
	/**
	 * Built on first use and reused afterwards.
	 */
	private AlertDialog waitDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vee_shop_activity);
		initUI();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Refreshes counts from the server when the activity comes back, but only after products
		// loaded, since createCart needs listProduct.get(0).
		if(listProduct!=null && !listProduct.isEmpty()){
			
			// Start Loader Dailog
			showWaitDialog("Please wait...");
			
			// Create cart
			createCart(); 
		}
	}
	
	private void initUI(){
		
		// Start Loader Dailog
		showWaitDialog("Please wait...");
		
		((ImageView) findViewById(android.R.id.home)).setPadding(6, 0, 12, 0);
		SpannableString s = new SpannableString("Vee Shop");
		// Applies the font asset to the whole title, from 0 to the string's length.
		s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"),0,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
		getActionBar().setTitle(s);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		listView = (ListView) findViewById(R.id.listView_veeshop);
		
		// Create User
		createUser();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.veeshop_menu, menu);
		// Kept so that later count changes can redraw the cart badge; the cart may already have
		// loaded before the menu exists, so the current count is applied here.
		cartMenu = menu.findItem(R.id.action_cart);
		VeeConstants.updateCartMenu(getApplicationContext(), cartMenu, cartItemCount);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Routes menu selection into onOptionsItemSelected so the home and cart cases are handled
		// in one place.
		return onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		
		switch(item.getItemId()){
		case android.R.id.home : 
			finish();
			returnValue = true;
			break;
		case R.id.action_cart :
			if(cartItemCount>0){
				Intent intent = new Intent(VeeShopActivity.this,CartItemsActivity.class);
				// Uses the same seller id that createCart put into the cart's URI.
				intent.putExtra("seller_id",listProduct.get(0).getItemList().get(0).getSellerId());
	            startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "cart empty!", Toast.LENGTH_SHORT).show();
			}
			returnValue = true;
			break;
		default : 
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}
	
	public void removeCartItem(View v) {
		
		// The view's tag must hold the row position as an Integer; otherwise the cast throws.
		final int pos = (Integer) v.getTag();
		
		if(!cartLoaded()){
			return;
		}
		
		// Only decrements when the row has at least one unit, so the button can never drive the
		// count below zero.
		if(listProduct.get(pos).getItemList().get(0).getItemCountInCart()>0){
		
			changeCountInCart(listProduct.get(pos), -1);
			
			// Remove item to cart
			removeToCart(listProduct.get(pos));
		}
	}
	
	/**
	 * When the cart did not load, it is requested again and false is returned, so no change is
	 * sent.
	 */
	private boolean cartLoaded(){
		// cartId is only assigned in createCart's success listener, so a failed or pending cart
		// request lands here and starts another one.
		if(cartId==null){
			showWaitDialog("Please wait...");
			createCart();
			return false;
		}
		return true;
	}
	
	/**
	 * Moves the product's count in the cart and the cart total by delta, then redraws the rows
	 * and the cart menu.
	 */
	private void changeCountInCart(Product product, int delta){
		// Called with +1 or -1, both for the change made before a request and for undoing it in
		// that request's error listener.
		Item item = product.getItemList().get(0);
		cartItemCount += delta;
		item.setItemCountInCart(item.getItemCountInCart()+delta);
		adapter.notifyDataSetChanged();
		VeeConstants.updateCartMenu(getApplicationContext(), cartMenu, cartItemCount);
	}
	
	public void addCartItem(View v) {
		
		final int pos = (Integer) v.getTag();
		
		if(!cartLoaded()){
			return;
		}
		
		// The limit is the smaller of the per-cart maximum and the stock; for example, a maximum
		// of 5 with 3 available gives 3, so a fourth tap shows "You cannot add more than 3
		// quantity".
		int maxCount = Math.min(listProduct.get(pos).getItemList().get(0).getMaxCartQuantity().intValue(), 
				listProduct.get(pos).getItemList().get(0).getAvailableQuantity().intValue());
		
		if(listProduct.get(pos).getItemList().get(0).getItemCountInCart()<maxCount){
		
			changeCountInCart(listProduct.get(pos), 1);
			
			// add to cart
			addToCart(listProduct.get(pos));
		}
		
		else{
			Toast.makeText(getApplicationContext(), "You cannot add more than "+
					maxCount+" quantity", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Create vee shop user API call 
	 */
	private void createUser(){
		
		// The user id from local storage is appended as the last path segment.
		String uri = VeeConstants.CREATE_SHOP_USER_API+"/"+VeeDB.getUserId(getApplicationContext());
		
		StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, uri, 
				new Response.Listener<String>() {
			
					@Override
					public void onResponse(String response) {
						if(response!=null){
							VeeConstants.printLogs("create user ", response.toString());
							// Products are only requested after the user call succeeds with a
							// non-null body.
							getProductList();
						}
					}
				}, 
				new Response.ErrorListener() {
			
					@Override
					public void onErrorResponse(VolleyError e) {
						e.printStackTrace();
						//Hide Loader Dailog
						hideWaitDialog();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		
		// Caching is off and the retry policy below allows zero retries, so a timeout goes
		// straight to the error listener instead of resending the call.
		stringRequest.setShouldCache(false);
		 // Reset default timeout policy
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 
				0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		ApplicationController.getInstance().addToRequestQueue(stringRequest, VeeConstants.CREATE_SHOP_USER_API);
	}
	
	/**
	 * Get product list API call 
	 */
	private void getProductList(){
		
		final JsonArrayRequest jsObjRequest = new JsonArrayRequest(VeeConstants.PRODUCT_LIST_API, 
				new Response.Listener<JSONArray>() {
			
					@Override
					public void onResponse(JSONArray jsonArray) {
						if(jsonArray!=null){
							VeeConstants.printLogs("get product list ", jsonArray.toString());
							
							// Mapping Json to List
							ObjectMapper objectMapper = new ObjectMapper();
							// Builds the List<Product> type that Jackson 1.x needs to map the JSON
							// array onto product objects.
							JavaType type = TypeFactory.collectionType(List.class, Product.class);
					        try {
								listProduct = objectMapper.readValue(jsonArray.toString(), type);
							} catch (IOException e) {
								e.printStackTrace();
								//Hide Loader Dailog
								hideWaitDialog();
								return;
							}
					        
					        // A new adapter is bound on each load, over the same list that the
					        // cart updates change in place.
					        adapter = new VeeShopAdapter(VeeShopActivity.this, listProduct);
							listView.setAdapter(adapter);
							
							// Create cart
							if(listProduct.isEmpty()){
								hideWaitDialog();
							} else {
								createCart();
							}
						}
					}
				}, 
				new Response.ErrorListener() {
			
					@Override
					public void onErrorResponse(VolleyError e) {
						e.printStackTrace();
						//Hide Loader Dailog
						hideWaitDialog();
					}
				});

		jsObjRequest.setShouldCache(false);
		 // Reset default timeout policy
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 
				0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.PRODUCT_LIST_API);
	}
	
	/**
	 * Create Cart Api Call
	 * With every product call create cart
	 */
	private void createCart(){
		
		// Reset before the response sums the quantities again; for example, a cart with 2 of one
		// product and 1 of another gives 3.
		cartItemCount = 0;
		
		// The cart is tied to this user and to the seller of the first product; callers check that
		// listProduct is non-empty first.
		String uri = VeeConstants.CREATE_CART_API+"/"+VeeDB.getUserId(this)+"/"+
				listProduct.get(0).getItemList().get(0).getSellerId();
		
		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				JsonObjectRequest.Method.GET, uri, new JSONObject(), 
				new Response.Listener<JSONObject>() {
			
					@Override
					public void onResponse(JSONObject jsonObject) {
						if(jsonObject!=null){
							VeeConstants.printLogs("create cart ", jsonObject.toString());
							
							// Mapping Json to Object
							Cart responseDto = VeeObjectMapper.parseJson(jsonObject.toString(), Cart.class);
							
							cartId = String.valueOf(responseDto.getCartId());
							List<CartItem> cartItemList = responseDto.getCartItemList();
							
							if(cartItemList!=null ){
								
								for (int j = 0; j < listProduct.size(); j++) {
									// Each row starts at zero, so products missing from the server
									// cart show no units.
									listProduct.get(j).getItemList().get(0).setItemCountInCart(0);
									
									for (int i = 0; i < cartItemList.size(); i++){
										
										// Matches by product id; if the same id appears twice in
										// the cart, both quantities are added to the total, while
										// the row keeps the later quantity.
										if(listProduct.get(j).getItemList().get(0).getProductId().
												equals(cartItemList.get(i).getProductId())){
										
											cartItemCount+=cartItemList.get(i).getQuantity();
											listProduct.get(j).getItemList().get(0).
												setItemCountInCart(cartItemList.get(i).getQuantity());
										}
									}
								}
								
								adapter.notifyDataSetChanged();
							}
							
							else{
								// A null item list is treated as an empty cart.
								cartItemCount = 0;
								
								for (int j = 0; j < listProduct.size(); j++) {
									listProduct.get(j).getItemList().get(0).setItemCountInCart(0);
								}
								
								adapter.notifyDataSetChanged();
							}
							
							// Update cart menu
							VeeConstants.updateCartMenu(getApplicationContext(), cartMenu, cartItemCount);
							
							// Hide Loader Dailog
							hideWaitDialog();
						}
					}
				}, 
				new Response.ErrorListener() {
			
					@Override
					public void onErrorResponse(VolleyError e) {
						e.printStackTrace();
						//Hide Loader Dailog
						hideWaitDialog();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		
		jsObjRequest.setShouldCache(false);
		 // Reset default timeout policy
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 
				0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.CREATE_CART_API);
	}
	
	/**
	 * Add product
	 * @param product
	 */
	private void addToCart(final Product product){
		
		// Start Loader Dailog
		showWaitDialog("Please wait...");
		
		// The request body is copied from the row's first item and its product.
		Item item = product.getItemList().get(0);
		
		CartItem cartItem = new CartItem();
		cartItem.setImageURL(item.getImageURL());
		cartItem.setItemName(item.getName());
		cartItem.setItemId(item.getItemId());
		// This is the count after changeCountInCart has already added one, so going from 1 to 2
		// sends 2.
		cartItem.setQuantity(item.getItemCountInCart());
		cartItem.setMrp(item.getMrp());
		cartItem.setSellingPrice(item.getSellingPrice());
		cartItem.setProductId(item.getProductId());
		cartItem.setProductCategoryId(product.getProductCategoryId());
		cartItem.setSellerId(item.getSellerId());
		
		// Safe to build because addCartItem only gets here after cartLoaded saw a non-null cartId.
		String uri = VeeConstants.ADD_TO_CART_API+"/"+cartId;
		
		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				JsonObjectRequest.Method.POST, uri, VeeObjectMapper.convertToJsonObj(cartItem), 
				new Response.Listener<JSONObject>() {
			
					@Override
					public void onResponse(JSONObject jsonObject) {
						if(jsonObject!=null){
							VeeConstants.printLogs("add to cart ", jsonObject.toString());
							
							// Hide Loader Dailog
							hideWaitDialog();
						}
					}
				}, 
				new Response.ErrorListener() {
			
					@Override
					public void onErrorResponse(VolleyError e) {
						e.printStackTrace();
						// The server did not take the change, so the local count is put back.
						changeCountInCart(product, -1);
						//Hide Loader Dailog
						hideWaitDialog();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		
		jsObjRequest.setShouldCache(false);
		 // Reset default timeout policy
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 
				0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.ADD_TO_CART_API);
	}

	/**
	 * Remove product
	 * @param product
	 */
	private void removeToCart(final Product product){
		
		// Start Loader Dailog
		showWaitDialog("Please wait...");
		
		Item item = product.getItemList().get(0);
		
		CartItem cartItem = new CartItem();
		cartItem.setImageURL(item.getImageURL());
		cartItem.setItemName(item.getName());
		cartItem.setItemId(item.getItemId());
		// This is the count after the decrement, so going from 2 to 1 sends 1, and removing the
		// last unit sends 0.
		cartItem.setQuantity(item.getItemCountInCart());
		cartItem.setMrp(item.getMrp());
		cartItem.setSellingPrice(item.getSellingPrice());
		cartItem.setProductId(item.getProductId());
		cartItem.setProductCategoryId(product.getProductCategoryId());
		cartItem.setSellerId(item.getSellerId());
		
		// cartId is non-null here, because removeCartItem first checks it through cartLoaded.
		String uri = VeeConstants.REMOVE_TO_CART_API+"/"+cartId;
		
		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				JsonObjectRequest.Method.POST, uri, VeeObjectMapper.convertToJsonObj(cartItem), 
				new Response.Listener<JSONObject>() {
			
					@Override
					public void onResponse(JSONObject jsonObject) {
						if(jsonObject!=null){
							VeeConstants.printLogs("remove to cart ", jsonObject.toString());
							
							// Hide Loader Dailog
							hideWaitDialog();
						}
					}
				}, 
				new Response.ErrorListener() {
			
					@Override
					public void onErrorResponse(VolleyError e) {
						e.printStackTrace();
						// The server did not take the change, so the local count is put back.
						changeCountInCart(product, 1);
						//Hide Loader Dailog
						hideWaitDialog();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		
		jsObjRequest.setShouldCache(false);
		 // Reset default timeout policy
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 
				0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.REMOVE_TO_CART_API);
	}

	/**
	 * Dialog method to show that network calls are in progess
	 * 
	 * @param message
	 */
	private void showWaitDialog(String message) {
		// The message is only set when the dialog is first built; later calls reuse it with the
		// old text.
		if (waitDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			LayoutInflater adbInflater = LayoutInflater.from(this);
			View view = adbInflater.inflate(R.layout.wait_dialog_inflater,	null);

			TextView txtmessage = (TextView) view.findViewById(R.id.txt_wait_dialog);
			txtmessage.setText(message);
			
			builder.setView(view);
			builder.setCancelable(false);
			
			waitDialog = builder.create();
		}

		// Showing a dialog on a finishing activity can fail with a bad window token, so in that
		// case it is skipped.
		if (!this.isFinishing()) {
			waitDialog.show();
		}
	}

	/**
	 * Method that hides the dialog
	 */
	private void hideWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the activity is torn down, so the dialog's window does not outlive it.
		hideWaitDialog();
		super.onDestroy();
	}
}
