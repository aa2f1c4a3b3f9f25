/*
 * Shows a list of products that the user can redeem coins for, loaded once from the server, and
 * lets the user redeem one by tapping its buy button. onCreate sets up the action bar and list,
 * shows a blocking wait dialog, and starts a GET request. Its response handler parses the products
 * into listProductDTOs and attaches a ProductAdapter that renders each one. Each row's buy button
 * carries its list position as a tag, and buyProduct reads that tag to pick the product and pass
 * its id and type to redeemCoins, which shows the server's response text as a toast. Both requests
 * share the one wait dialog, and onDestroy cancels the product request by its tag and dismisses
 * the dialog.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.stickers.service.dtos.ProductDTO;
import com.velvovex.stickers.service.dtos.ProductResponse;
import com.velvovex.stickers.service.dtos.TransactionResponse;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.squareup.picasso.Picasso;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;

import java.util.List;

import org.json.JSONObject;

public class RedeemCoinsActivity extends Activity {

    /**
     * Assigned in initUi and given a ProductAdapter only once the product list has arrived.
     */
    private ListView listView;

    /**
     * Holds the products from the first successful response and is assigned only while still null,
     * so later responses never replace it; ProductAdapter and buyProduct both index into it by row
     * position.
     */
    private List<ProductDTO> listProductDTOs;
    /**
     * Built lazily by showWaitDialog and reused by both requests, so its message text is fixed by
     * the first call.
     */
    private AlertDialog waitDialog;


    /**
     * Created at most once, and only when listProductDTOs is non-null.
     */
    private ProductAdapter adapter;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Uses the same tag that getAllProducts queues its request with, so a pending product load
        // is dropped when the screen is destroyed.
        ApplicationController.getInstance().cancelPendingRequests(VeeConstants.STICKERS_CONSTANTS.GET_PAID_STICKERS_API);
        // The dialog is dismissed before super.onDestroy so it is not left attached to the window
        // of a finishing activity.
        hideWaitDialog();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(RedeemCoinsActivity.this);
        setContentView(R.layout.redeem_coins);
        initUi();
        // The dialog is not cancelable, so it stays up until the response or error handler of
        // getAllProducts hides it.
        showWaitDialog("Please wait...");
        getAllProducts();
    }


    private void initUi() {
        SpannableString s = new SpannableString("Redeem Coins");
        // The span covers the whole title, from index 0 to the string's length of 12 characters.
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inject the spannable in action bar
        getActionBar().setTitle(s);

        ImageView v = (ImageView) findViewById(android.R.id.home);
        v.setPadding(6, 0, 12, 0);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        listView = (ListView) findViewById(R.id.listview_redeemcoins);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Routes every menu selection through onOptionsItemSelected, so the home handling below
        // lives in one place.
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow behaves exactly like the back button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The dialog is built only on the first call, and later calls reuse it and ignore their
     * message argument; it is not shown once the activity is finishing, because showing a dialog
     * on a closing window fails.
     */
    private void showWaitDialog(String message) {
        if (waitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.wait_dialog_inflater, null);
            TextView txtMessage = (TextView) dialogView.findViewById(R.id.txt_wait_dialog);
            txtMessage.setText(message);
            builder.setView(dialogView);
            builder.setCancelable(false);
            waitDialog = builder.create();
        }
        if (!isFinishing())
            waitDialog.show();
    }

    private void hideWaitDialog() {
        if (waitDialog != null)
            waitDialog.dismiss();
    }

    private void getAllProducts(String... params) {

        // The query string is built step by step. uid is added with "?" when a user id exists, and
        // poid is then joined with "&" if uid was added, or with "?" if not. For example, uid 42
        // and POI 7 give API?uid=42&poid=7, and with no user id the result is API?poid=7.
        String url = VeeConstants.STICKERS_CONSTANTS.GET_PAID_STICKERS_API;
        if (VeeDB.getUserId(getApplicationContext()) != null)
            url = url + "?uid=" + VeeDB.getUserId(getApplicationContext());

        if (VeeDB.getSavedPOI(getApplicationContext()) != null)
            url = url + (VeeDB.getUserId(getApplicationContext()) != null ? "&" : "?")
                    + "poid=" + VeeDB.getSavedPOI(getApplicationContext());

        // The GET request sends an empty JSON object as its body, and the server reply is parsed
        // as a ProductResponse.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    hideWaitDialog();

                    VeeConstants.printLogs("get product res ", response.toString());
                    ProductResponse productResponse =
                            VeeObjectMapper.parseJson(response.toString(), ProductResponse.class);

                    // Only the first parsed list is kept, so a repeated response cannot swap the
                    // data under an adapter that is already attached.
                    if (listProductDTOs == null) {
                        listProductDTOs = productResponse.getProductDTOs();
                    }
                    // If the response holds no product list, no adapter is set and the list stays
                    // empty.
                    if (listProductDTOs != null && adapter == null) {
                        adapter = new ProductAdapter();
                        listView.setAdapter(adapter);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();
                // On failure the dialog is hidden and only a generic "error" toast is shown.
                hideWaitDialog();

                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Adding request to volley request queue
        jsObjRequest.setShouldCache(false);
        // Zero retries mean that a timeout or a failure goes straight to the error listener.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT
                , 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.STICKERS_CONSTANTS.GET_PAID_STICKERS_API);
    }

    /**
     * Expects the view's tag to be the Integer row position that ProductAdapter.getView stored on
     * the buy button.
     */
    public void buyProduct(View v) {
        showWaitDialog("Please wait...");
        int position = (Integer) v.getTag();
        ProductDTO productDTO = listProductDTOs.get(position);
        // The id and type arrive in redeemCoins as params[0] and params[1].
        redeemCoins(productDTO.getId(), productDTO.getType());
    }

    /**
     * The pid is always added, using "&" after uid or "?" when there is no user id. The type
     * always follows with "&" because pid precedes it. For example, uid 42, pid p1 and type t give
     * REDEEM_API?uid=42&pid=p1&type=t, and with no user id the result is REDEEM_API?pid=p1&type=t.
     */
    private void redeemCoins(String... params) {

        String url = VeeConstants.STICKERS_CONSTANTS.REDEEM_API;
        if (VeeDB.getUserId(getApplicationContext()) != null)
            url = url + "?uid=" + VeeDB.getUserId(getApplicationContext());

        url = url + (VeeDB.getUserId(getApplicationContext()) != null ? "&" : "?") + "pid=" + params[0];
        url = url + "&type=" + params[1];

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                url, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    hideWaitDialog();

                    VeeConstants.printLogs("buy product res ", response.toString());
                    TransactionResponse traResponse =
                            VeeObjectMapper.parseJson(response.toString(), TransactionResponse.class);
                    // The only success feedback is the server's response_text shown as a short
                    // toast.
                    Toast.makeText(getApplicationContext(),
                            traResponse.getResponse_text(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                error.printStackTrace();
                hideWaitDialog();
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

        // Adding request to volley request queue
        jsObjRequest.setShouldCache(false);
        // This request uses VOLLEY_TIMEOUT rather than IDEAL_TIMEOUT, and with zero retries a
        // redeem that times out is reported as an error instead of being sent again.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT
                , 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.STICKERS_CONSTANTS.REDEEM_API);
    }

    /**
     * Renders one row per product in listProductDTOs and loads the two typefaces once per adapter
     * instead of once per row.
     */
    private class ProductAdapter extends BaseAdapter {

        private Typeface tfOpenSanSemibold;
        private Typeface tfOpenSanReg;

        public ProductAdapter() {
            tfOpenSanSemibold = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
            tfOpenSanReg = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        }

        @Override
        public int getCount() {
            // The list is non-null here because the adapter is only created after listProductDTOs
            // has been set.
            return listProductDTOs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the ProductDTO.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductDTO productDTO = listProductDTOs.get(position);
            // Views are looked up and styled only when a row is first inflated; recycled rows
            // reuse the ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(RedeemCoinsActivity.this).inflate(R.layout
                        .redeem_coins_inflater, null);
                ViewHolder holder = new ViewHolder();

                holder.llLock = (LinearLayout) convertView.findViewById(R.id.rl_rci_lock);

                holder.txtLockDes = (TextView) convertView.findViewById(R.id.txt_rci_lockdes);
                holder.txtLockDes.setTypeface(tfOpenSanSemibold);

                holder.btnBuy = (Button) convertView.findViewById(R.id.btn_buy);
                holder.btnBuy.setTypeface(tfOpenSanReg);

                holder.img = (ImageView) convertView.findViewById(R.id.img_rci_product);
                holder.txtProductCost = (TextView) convertView.findViewById(R.id.txt_rci_productcost);
                holder.txtProductCost.setTypeface(tfOpenSanSemibold);

                holder.txtProductDes = (TextView) convertView.findViewById(R.id.txt_rci_productdesc);
                holder.txtProductDes.setTypeface(tfOpenSanReg);

                holder.txtProductName = (TextView) convertView.findViewById(R.id.txt_rci_productname);
                holder.txtProductName.setTypeface(tfOpenSanSemibold);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // The tag is reset on every bind because a recycled row can move to a different
            // position.
            holder.btnBuy.setTag(position);
            // The cost field is filled with the product's title.
            holder.txtProductCost.setText(productDTO.getTitle());
            holder.txtProductDes.setText(productDTO.getDescription());
            holder.txtProductName.setText(productDTO.getName());

            // When there is no image URL, any pending load on the recycled ImageView is cancelled
            // and the image is cleared, so the previous product's picture does not appear.
            if (StringUtils.isNotBlank(productDTO.getSmallImage())) {
                Picasso.with(RedeemCoinsActivity.this).load(productDTO.getSmallImage()).into(holder.img);
            } else {
                Picasso.with(RedeemCoinsActivity.this).cancelRequest(holder.img);
                holder.img.setImageDrawable(null);
            }
            // Affordable products hide the lock overlay, and the others show it with the
            // coins-away text.
            if (productDTO.getIs_affordable()) {
                holder.llLock.setVisibility(View.GONE);
            } else {
                holder.llLock.setVisibility(View.VISIBLE);
                holder.txtLockDes.setText(productDTO.getCoinsAway());
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so that getView avoids calling findViewById for each recycled
     * row.
     */
    static class ViewHolder {
        LinearLayout llLock;
        ImageView img;
        TextView txtProductName;
        TextView txtProductDes;
        TextView txtProductCost;
        TextView txtLockDes;
        Button btnBuy;
    }
}
