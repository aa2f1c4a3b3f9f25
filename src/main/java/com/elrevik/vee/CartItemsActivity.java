/*
 * Shows one seller's shopping cart and lets the user change item quantities before paying. On
 * start it sends a GET request built from the user id and seller id, then stores the cart id,
 * total, discount and coin limits, and binds the returned items to the list. The plus and minus
 * buttons change a row's quantity on screen first, then POST that item to the add or remove
 * endpoint under the stored cart id. A success replaces the shown total with the server's value,
 * and a failure undoes the local change. Add, remove and pay all depend on state that is filled
 * only once the first response arrives.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.veeshopdtos.Cart;
import com.velvovex.veeshopdtos.CartItem;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.adapters.CartItemAdapter;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;

import java.util.List;

import org.json.JSONObject;

public class CartItemsActivity extends Activity {

    private TextView txtCost, txtPay;
    private Typeface tfOpenSanReg, tfOpenSanSemibold;
    private ListView listView;
    private CartItemAdapter adapter;
    /**
     * Final cart amount as last reported by the server; it stays 0 until the first response, and
     * proceedToPay treats 0 as an empty cart.
     */
    private double totalCost;
    private long sellerId;
    /**
     * Same list object the adapter shows, so quantity edits made here appear after
     * notifyDataSetChanged; it is null until the cart response arrives.
     */
    private List<CartItem> cartItemList;
    private String cartId;
    private AlertDialog waitDialog;
    /**
     * Discount and coin limits copied from the cart response and only passed on to the address
     * screen.
     */
    private int maxDiscount, maxApplicableCoins, aplicableRuppeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_list_activity);
        tfOpenSanSemibold = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
        tfOpenSanReg = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // A missing extra gives seller id 0, which is still placed in the cart URL.
        sellerId = getIntent().getLongExtra("seller_id", 0);
        initUI();
    }

    private void initUI() {
        // The dialog stays up until the cart request calls back and hides it.
        showWaitDialog("Please wait...");
        ((ImageView)findViewById(android.R.id.home)).setPadding(6,0,12,0);
        SpannableString s = new SpannableString("Cart");
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        txtCost = (TextView) findViewById(R.id.txt_cost);
        txtPay = (TextView) findViewById(R.id.txt_pay);
        txtCost.setTypeface(tfOpenSanSemibold);
        txtPay.setTypeface(tfOpenSanSemibold);
        listView = (ListView) findViewById(R.id.listView_cartlist);
        // The cart request must finish before any row exists, so the buttons can't fire before
        // cartId and cartItemList are set.
        createCart();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Sends every menu selection through onOptionsItemSelected, so the home arrow is handled
        // in one place.
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }
        return result;
    }

    public void removeCartItem(View view) {
        // The adapter is expected to tag each button with its row position as an Integer; any
        // other tag type fails this cast.
        int position = (Integer) view.getTag();
        // The minus button does nothing at 0, so the count never goes negative; it can reach 0 and
        // still keep the row.
        if(cartItemList.get(position).getQuantity() > 0) {
            cartItemList.get(position).setQuantity(cartItemList.get(position).getQuantity() - 1);
            adapter.notifyDataSetChanged();
            // Changes the count before the request is sent; if the request fails, its error
            // callback adds the unit back.
            removeToCart(cartItemList.get(position));
        }
    }

    public void addCartItem(View view) {
        int position = (Integer) view.getTag();
        // The cap is the smaller of the per-cart limit and stock; for example, a limit of 5 with 3
        // in stock gives 3, so a fourth tap shows "You cannot add more than 3 quantity".
        int maxCount = Math.min(cartItemList.get(position).getMaxCartQuantity(),cartItemList.get(position).getAvailableQuantity());
        if(cartItemList.get(position).getQuantity() < maxCount) {
            cartItemList.get(position).setQuantity(cartItemList.get(position).getQuantity() + 1);
            adapter.notifyDataSetChanged();
            // Same order as removal: the count changes first, then the server is told, and a
            // failure subtracts the unit again.
            addToCart(cartItemList.get(position));
        } else {
            Toast.makeText(getApplicationContext(), "You cannot add more than "+maxCount+" quantity", Toast.LENGTH_SHORT).show();
        }
    }

    public void proceedToPay(View view) {
        // Gates on the server total and not on the item count, so tapping before the cart loads,
        // or with a total of 0, shows the empty-cart toast.
        if(totalCost > 0) {
            CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("ProductAddedToCart");
            Intent intent = new Intent(this, AddressListActivity.class);
            // These extra keys must match the ones AddressListActivity reads, spelling included.
            intent.putExtra("toatl_cost", totalCost);
			intent.putExtra("card_id", cartId);
            intent.putExtra("max_discount", maxDiscount);
            intent.putExtra("max_applicable_coins", maxApplicableCoins);
            intent.putExtra("applicable_rupee_value", aplicableRuppeValue);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "cart empty!", Toast.LENGTH_SHORT).show();
        }
    }


    private void createCart() {
        // For example, user 12 and seller 7 give CREATE_CART_API + "/12/7".
        String url = VeeConstants.CREATE_CART_API + "/" + VeeDB.getUserId(this) + "/" + sellerId;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    VeeConstants.printLogs("create cart ", response.toString());
                    Cart responseDto =  VeeObjectMapper.parseJson(response.toString(), Cart.class);
                    // Totals and limits arrive together in one response; the cart id is turned
                    // into a String because the add and remove URLs append it.
                    totalCost = responseDto.getFinalCartAmount();
                    maxDiscount = responseDto.getMaxDiscountAmount();
                    maxApplicableCoins = responseDto.getMaxApplicableCoins();
                    aplicableRuppeValue = responseDto.getApplicableRupeeValueInCoins();
                    cartId = String.valueOf(responseDto.getCartId());
                    cartItemList = responseDto.getCartItemList();
                    txtCost.setText(totalCost + "");
                    // With no item list, no adapter is set and the list stays blank, though the
                    // total is still shown.
                    if(cartItemList != null) {
                        adapter = new CartItemAdapter(CartItemsActivity.this, cartItemList);
                        listView.setAdapter(adapter);
                    }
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
        jsObjRequest.setShouldCache(false);
        // A retry count of 0 means one attempt that gives up after VOLLEY_TIMEOUT; the same policy
        // and no caching are used for add and remove, so cart data is never served stale.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.CREATE_CART_API);
    }

    private void addToCart(final CartItem item) {
        showWaitDialog("Please wait...");
        String url = VeeConstants.ADD_TO_CART_API + "/" + cartId;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, VeeObjectMapper.convertToJsonObj(item), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    VeeConstants.printLogs("add to cart ", response.toString());
                    Cart responseDto =  VeeObjectMapper.parseJson(response.toString(), Cart.class);
                    // Only the total is refreshed from this response; item quantities stay as
                    // changed on screen.
                    totalCost = responseDto.getFinalCartAmount();
                    txtCost.setText("" + totalCost);
                    hideWaitDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Undoes the increment made in addCartItem so the row again matches the server.
                item.setQuantity(item.getQuantity() - 1);
                adapter.notifyDataSetChanged();
                hideWaitDialog();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.ADD_TO_CART_API);
    }

    private void removeToCart(final CartItem item) {
        showWaitDialog("Please wait...");
        String url = VeeConstants.REMOVE_TO_CART_API + "/" + cartId;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, VeeObjectMapper.convertToJsonObj(item), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    VeeConstants.printLogs("remove to cart ", response.toString());
                    Cart responseDto =  VeeObjectMapper.parseJson(response.toString(), Cart.class);
                    totalCost = responseDto.getFinalCartAmount();
                    txtCost.setText("" + totalCost);
                    hideWaitDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Undoes the decrement made in removeCartItem.
                item.setQuantity(item.getQuantity() + 1);
                adapter.notifyDataSetChanged();
                hideWaitDialog();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.REMOVE_TO_CART_API);
    }


    private void showWaitDialog(String strMessage) {
        // The dialog is built once and reused, so the message is applied only on first creation;
        // later calls with different text show the first message.
        if (waitDialog == null) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.wait_dialog_inflater, null);
            TextView txtMessage =(TextView) v.findViewById(R.id.txt_wait_dialog);
            txtMessage.setText(strMessage);
            build.setView(v);
            // Not cancelable, so the user can't tap while a request is pending; only the callbacks
            // or onDestroy dismiss it.
            build.setCancelable(false);
            waitDialog = build.create();
        }
        // Showing a dialog while the activity is finishing would fail, so the show is skipped
        // then.
        if(!isFinishing())
        waitDialog.show();
    }


    private void hideWaitDialog() {
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes away and drops the reference so a later
        // show would build a fresh one.
        hideWaitDialog();
        waitDialog = null;
        super.onDestroy();
    }
}
