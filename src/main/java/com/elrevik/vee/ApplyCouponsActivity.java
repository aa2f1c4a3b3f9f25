/*
 * Runs the checkout step where coins are applied to a cart and the order is placed. It reads the
 * cart id, coin limits, total and delivery details from the launching intent, shows them, and
 * requests the payment URL as soon as it is created. applyCoins checks the typed count against the
 * maximum and the required multiple, then applyCoinsApi asks the server to apply it and shows the
 * returned cart total. proceedToPay sends the address, applied coins, cart and user to
 * finalCartApi, and that request's success opens PaymentActivity with the stored payment URL and
 * the new order id. All three requests share one wait dialog.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.velvovex.veeshopdtos.Cart;
import com.velvovex.veeshopdtos.ProductFulfilmentOrderRequest;
import com.velvovex.veeshopdtos.ProductFulfilmentOrderResponse;
import com.velvovex.veeshopdtos.ServiceApi;
import com.velvovex.veeshopdtos.ServiceApiUrl;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCouponsActivity extends Activity {

    private Typeface tfOpenSanSemibold, tfOpenSanReg;
    /**
     * Coin count that finalCartApi sends with the order; it keeps the last count that passed local
     * checks and is reset to 0 when a check fails, when the field is empty, or when the server
     * rejects the count.
     */
    private int appliedCoins = 0;
    private TextView txtTotal, txtPay, txtAddress, txtAddressInfo, txtTotalInfo, txtApplyInfo, txtPaymentInfo,
            txtPaymentTxt;
    private EditText edtCoins;
    private Button btnApply;
    /**
     * Limits from the intent: the coin ceiling, the multiple every count must meet, and the
     * largest discount, which is only displayed.
     */
    private int maxApplicableCoins, aplicableRuppeValue, maxDiscount;
    /**
     * Starts as the intent's total and is replaced by the cart's final amount after each
     * successful coin application.
     */
    private double totalCost;

    /**
     * Filled asynchronously by getPaymentUrlApi and stays null until that response arrives, which
     * is the value forwarded to PaymentActivity if the order completes first.
     */
    private String paymentUrl;
    /**
     * Created lazily on first use and reused by every request, so show and hide calls from
     * overlapping requests act on the same dialog.
     */
    private AlertDialog waitDialog;
    private String cartId;
    private long addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_coupons_activity);
        initUI();
        // Requested up front so the URL is normally ready by the time the order is placed.
        getPaymentUrlApi();
    }

    private void initUI() {
        tfOpenSanSemibold = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
        tfOpenSanReg = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        ImageView view = (ImageView) findViewById(android.R.id.home);
        view.setPadding(6, 0, 12, 0);
        SpannableString s = new SpannableString("Cart");
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Update the action bar title with the TypefaceSpan instance
        getActionBar().setTitle(s);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        // Read under the key "card_id", and later parsed as a long for the order request.
        cartId = intent.getStringExtra("card_id");
        maxApplicableCoins = intent.getIntExtra("max_applicable_coins", 0);
        aplicableRuppeValue = intent.getIntExtra("applicable_rupee_value", 0);
        txtAddress = (TextView) findViewById(R.id.txt_deliveryaddress);
        txtAddressInfo = (TextView) findViewById(R.id.txt_deliveryaddresstxt);
        txtTotalInfo = (TextView) findViewById(R.id.txt_totaltxt);
        txtTotal = (TextView) findViewById(R.id.txt_total);
        txtApplyInfo = (TextView) findViewById(R.id.txt_applycoupon_info);
        txtPaymentInfo = (TextView) findViewById(R.id.txt_paymenttxt);
        txtPaymentTxt = (TextView) findViewById(R.id.txt_payment_info);
        edtCoins = (EditText) findViewById(R.id.edtcoins);
        btnApply = (Button) findViewById(R.id.btn_applycoins);

        maxDiscount = intent.getIntExtra("max_discount", 0);
        // Read under the key "toatl_cost"; with no such extra the total starts at 0.0.
        totalCost = intent.getDoubleExtra("toatl_cost", 0.00);
        addressId = intent.getLongExtra("address_id", 0);

        // A missing extra appears as the text null in the address block.
        txtAddress.setText(intent.getStringExtra("name") + "\n"
                + intent.getStringExtra("address") + "\n"
                + intent.getStringExtra("city") + ", "
                + intent.getStringExtra("state") + " - "
                + intent.getStringExtra("pin") + "\n\n"
                + intent.getStringExtra("phone"));

        txtTotal.setText(getResources().getString(R.string.rs) + " " + totalCost);

        // Example: max 500, multiple 50 and discount 25 read "You can apply a maximum of 500 coins
        // (in multiples of 50 only)" followed by the discount line.
        txtApplyInfo.setText("You can apply a maximum of " + maxApplicableCoins + " coins " +
                "(in multiples of " + aplicableRuppeValue + " only) " +
                "to get a maximum discount of  " + getResources().getString(R.string.rs) + maxDiscount);

        txtPay = (TextView) findViewById(R.id.txt_pay);
        txtPay.setTypeface(tfOpenSanSemibold);
        txtAddress.setTypeface(tfOpenSanReg);
        txtAddressInfo.setTypeface(tfOpenSanReg);
        txtTotalInfo.setTypeface(tfOpenSanReg);
        txtTotal.setTypeface(tfOpenSanReg);
        txtApplyInfo.setTypeface(tfOpenSanReg);
        txtPaymentInfo.setTypeface(tfOpenSanReg);
        txtPaymentTxt.setTypeface(tfOpenSanReg);
        edtCoins.setTypeface(tfOpenSanReg);
        btnApply.setTypeface(tfOpenSanReg);
        VeeUtils.hideKeyboardWithDelay(this, edtCoins);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Routes every menu selection through onOptionsItemSelected, so the action bar home button
     * also ends here.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return onOptionsItemSelected(item);
    }

    /**
     * Home closes the screen and returns true; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Example with max 500 and multiple 50: 600 fails the maximum check, 120 gives trueValue 2 and
     * remainder 20 so the multiple dialog appears, and 150 passes and is sent to the server.
     */
    public void applyCoins(View v) {
        String coinsCount = edtCoins.getText().toString().trim();
        // An empty field clears any earlier count, so the order is placed with no coins.
        if (coinsCount != null && !coinsCount.equals("")) {
            try {
                appliedCoins = Integer.valueOf(coinsCount);
            } catch (NumberFormatException e) {
                // A count beyond the int range is treated as above the maximum.
                appliedCoins = Integer.MAX_VALUE;
            }
            // Integer division rounds down, so trueValue times the multiple is the largest valid
            // count below the entry, such as 100 for 120.
            final int trueValue = appliedCoins / aplicableRuppeValue;
            int remainder = appliedCoins % aplicableRuppeValue;
            // The maximum is checked before the multiple, so an entry that is both too large and
            // off-multiple only reports the maximum.
            if (appliedCoins > maxApplicableCoins) {
                appliedCoins = 0;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Uh oh!");
                builder.setMessage("You can only apply a maximum of " + maxApplicableCoins + " coins here");
                builder.setPositiveButton("Ok", null);
                AlertDialog ad = builder.create();
                ad.show();
            } else if (remainder != 0) {
                appliedCoins = 0;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Uh oh!");
                builder.setMessage("The number of coins applied can only be in multiples of " + aplicableRuppeValue);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only rewrites the field to the rounded-down count; the user must press
                        // apply again for it to be validated and sent.
                        edtCoins.setText("" + (trueValue * aplicableRuppeValue));
                    }
                });
                builder.setNegativeButton("Cancel", null);
                AlertDialog ad = builder.create();
                ad.show();
            } else {
                //**** CLEVERTAP ****
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("VeeShop_CoinsApplied");
                // appliedCoins is already set here, before the server answers; only the error
                // listener clears it.
                applyCoinsApi(appliedCoins);
            }
        } else
            appliedCoins = 0;
        // Runs on every path and logs 0 whenever a check failed or the field was empty.
        Log.e("applied coins ", "" + appliedCoins);

    }

    /**
     * Places the order with whatever appliedCoins holds, whether or not a coin application was
     * made.
     */
    public void proceedToPay(View v) {
        //**** CLEVERTAP ****
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("VeeShop_ClickOnPlaceOrder");
        finalCartApi();
    }


    //------------------------------------------------------------------------------------------------
    // * API
    //------------------------------------------------------------------------------------------------


    private void applyCoinsApi(int appliedCoins) {
        // Sends the count as path segments after the cart id, for example APPLY_COINS_API/42/150.
        showWaitDialog("Please wait...");
        String url = VeeConstants.APPLY_COINS_API + "/" + cartId + "/" + appliedCoins;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            VeeConstants.printLogs("create cart ", response.toString());
                            // The displayed total comes from the server's final cart amount, not
                            // from a local subtraction.
                            Cart responseDto = VeeObjectMapper.parseJson(response.toString(), Cart.class);
                            totalCost = responseDto.getFinalCartAmount();
                            txtTotal.setText(getResources().getString(R.string.rs) + " " + totalCost);
                            // The dialog is hidden only inside the non-null branch, so a null
                            // response leaves it showing.
                            hideWaitDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        hideWaitDialog();
                        // The server did not accept the count, so no coins are sent with the order.
                        ApplyCouponsActivity.this.appliedCoins = 0;
                        try {
                            // If there is no network response or the body is not JSON with a
                            // message, the exception is caught and no toast is shown.
                            String responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject jsonObject = new JSONObject(responseBody);
                            VeeConstants.printLogs("error apply coins ", jsonObject.toString());
                            Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Caching is off and the retry policy makes one attempt with zero retries, so each request
        // reaches the server at most once.
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy
                (VeeConstants.VOLLEY_TIMEOUT, 0, 1.0f));

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.APPLY_COINS_API);

    }

    private void getPaymentUrlApi() {
        showWaitDialog("Please wait...");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, VeeConstants.GET_PAYMENT_URL_API, new JSONObject(), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            VeeConstants.printLogs("payment url ", response.toString());
                            ServiceApiUrl responseDto = VeeObjectMapper.parseJson(response.toString(), ServiceApiUrl.class);
                            // Takes only the PAYMENT entry from the returned URL map; on an error
                            // paymentUrl keeps its earlier value.
                            paymentUrl = responseDto.getUrlMap().get(ServiceApi.PAYMENT);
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
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy
                (VeeConstants.VOLLEY_TIMEOUT, 0, 1.0f));

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.GET_PAYMENT_URL_API);

    }


    /**
     * The request body is built from current field values when the user taps pay, so a coin
     * application still pending at that moment is included by its locally validated count.
     */
    private void finalCartApi() {
        showWaitDialog("Please wait...");
        ProductFulfilmentOrderRequest request = new ProductFulfilmentOrderRequest();
        request.setAddressId(addressId);
        request.setAppliedCoins(appliedCoins);
        // Throws NumberFormatException if the intent's cart id is not numeric.
        request.setCartId(Long.valueOf(cartId));
        request.setUserId(VeeDB.getUserId(this.getApplicationContext()));
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, VeeConstants.FINAL_CART_API, VeeObjectMapper.convertToJsonObj(request), new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            VeeConstants.printLogs("final cart ", response.toString());
                            ProductFulfilmentOrderResponse responseDto
                                    = VeeObjectMapper.parseJson(response.toString(), ProductFulfilmentOrderResponse.class);
                            hideWaitDialog();
                            // Each successful response starts a new PaymentActivity; this screen
                            // stays on the back stack.
                            Intent intent = new Intent(ApplyCouponsActivity.this, PaymentActivity.class);
                            intent.putExtra("payment_load_url", paymentUrl);
                            intent.putExtra("order_id", responseDto.getOrderId());
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the dialog is dismissed and the user stays here with no
                        // message shown.
                        error.printStackTrace();
                        hideWaitDialog();
                    }

                }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy
                (VeeConstants.VOLLEY_TIMEOUT, 0, 1.0f));

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.FINAL_CART_API);
    }

    /**
     * The message is set only when the dialog is first built; later calls reuse the existing text.
     */
    private void showWaitDialog(String message) {
        if (waitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.wait_dialog_inflater, null);
            TextView txtMessage = (TextView) view.findViewById(R.id.txt_wait_dialog);
            txtMessage.setText(message);
            builder.setView(view);
            builder.setCancelable(false);
            waitDialog = builder.create();
        }
        // Skips showing while the activity is finishing, because showing a dialog for a finishing
        // activity can fail.
        if (!isFinishing()) {
            waitDialog.show();
        }
    }

    private void hideWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog so it is not left attached to a destroyed activity.
        hideWaitDialog();
        super.onDestroy();
    }
}
