/*
 * Lists the user's pending connection requests and lets them accept or decline each one. onCreate
 * sets up the action bar and views, queues a GET for the pending list, then shows a modal wait
 * dialog. The Volley callbacks hide that dialog and either attach the row adapter or reveal the
 * empty-state view. Each row's Accept and Decline buttons carry their list position as a tag. The
 * click handlers use that tag to drop the entry from the shared arrList before calling the accept
 * or reject API. Leaving the screen cancels the queued request by its tag and dismisses the
 * dialog.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvovex.conversation.service.beans.ConnectionDTO;
import com.velvovex.conversation.service.beans.ConversationConnectionPendingDTO;
import com.velvovex.conversation.service.beans.ConversationConnectionPendingDTOWrapper;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.squareup.picasso.Picasso;
import com.privaria.utils.CheckPairStatusAndNotifications;
import com.privaria.utils.ConversationConnectionsApisClass;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;

import java.util.List;

import org.json.JSONObject;

public class ConnectionRequests extends Activity{
    private ListView listView;
    private AlertDialog waitDialog;
    /**
     * Pending requests from the last response. The adapter reads it for counts and rows, and the
     * click handlers remove entries from it by position. It stays null until a response with a
     * list arrives.
     */
    private List<ConversationConnectionPendingDTO> arrList;
    private PendingConAdapter adapter;
    private View noNotification;
    private TextView txtNoNotification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);
        setContentView(R.layout.connection_rquests);
        initUI();
        // The dialog is shown after the request is queued. Volley delivers its callbacks on the
        // main thread, so they cannot run before onCreate returns, and the dialog is already up
        // when they hide it.
        requestForPendingConnection();
        showWaitDialog("Please wait...");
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
    protected void onDestroy() {
        // Cancels the list request by the tag it was queued with, so its listeners are not
        // delivered after the activity is gone. The dialog is dismissed before super so its window
        // is not left attached to a destroyed activity.
        ApplicationController.getInstance().cancelPendingRequests(VeeConstants.ConversationConstants.PENDING_CON_API);
        hideWaitDialog();
        super.onDestroy();
    }

    private void initUI(){
        SpannableString s = new SpannableString("Connection Request");
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);
        ImageView homeIcon = (ImageView) findViewById(android.R.id.home);
        homeIcon.setPadding(6, 0, 12, 0);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        listView = (ListView)findViewById(R.id.listview_connection_req);
        noNotification = findViewById(R.id.no_notification);
        txtNoNotification = (TextView) findViewById(R.id.loadmore_text);
        txtNoNotification.setText("No pending request");
    }


    /**
     * Requests PENDING_CON_API followed by a slash and the user id stored in VeeDB. The request is
     * tagged with PENDING_CON_API so onDestroy can cancel it.
     */
    public void requestForPendingConnection() {

        String uRL = VeeConstants.ConversationConstants.PENDING_CON_API + "/" + VeeDB.getUserId(getApplicationContext());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                uRL, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null body leaves the wait dialog up. If the mapper returns null, the dialog is
                // hidden but neither the list nor the empty view is shown.
                if(response!=null) {
                    hideWaitDialog();
                    VeeConstants.printLogs("pending con res ", response.toString());
                    ConversationConnectionPendingDTOWrapper mConResponse = VeeObjectMapper.parseJson(response.toString(), ConversationConnectionPendingDTOWrapper.class);
                    if (mConResponse != null) {
                        arrList = mConResponse.getConversationConnectionPendingDTOs();
                        // A new adapter is created per response. It reads arrList directly, so
                        // arrList must be assigned before setAdapter.
                        if ((arrList != null) && (!arrList.isEmpty())) {
                            adapter = new PendingConAdapter();
                            listView.setAdapter(adapter);
                        } else {
                            noNotification.setVisibility(View.VISIBLE);
                        }
                    }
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

        // With caching off, each visit reads the current list from the server. The retry count of
        // 0 means a single attempt bounded by VOLLEY_TIMEOUT milliseconds.
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest,
                VeeConstants.ConversationConstants.PENDING_CON_API);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Forwards every menu selection, whatever the panel, so the home handling in
     * onOptionsItemSelected applies.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response=true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                response=super.onOptionsItemSelected(item);
                break;

        }
        return response;
    }

    /**
     * The dialog is built only once and kept in waitDialog, so Text takes effect only on the first
     * call and later calls reuse that message. It cannot be cancelled by the user, so it stays up
     * until hideWaitDialog runs. Showing is skipped while the activity is finishing.
     */
    private void showWaitDialog(String Text){
        if(waitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View progressDialogView = LayoutInflater.from(this).inflate(R.layout.wait_dialog_inflater, null);
            TextView txt = (TextView) progressDialogView.findViewById(R.id.txt_wait_dialog);
            txt.setText(Text);
            builder.setView(progressDialogView);
            builder.setCancelable(false);
            waitDialog = builder.create();
        }
        if (!isFinishing())
            waitDialog.show();
    }

    /**
     * Does nothing if the dialog was never built; dismissing one that is not showing has no
     * effect.
     */
    private void hideWaitDialog(){
        if(waitDialog!=null){
            waitDialog.dismiss();
        }
    }

    /**
     * Receives the tapped Accept button, whose tag holds the row position set in getView. The row
     * is removed and the list refreshed before the API call, so it disappears at once whatever the
     * server answers. Example: with three requests, tapping row 1 removes that entry, and the
     * former row 2 moves to index 1; the next getView pass retags its buttons to match.
     * CheckPairStatusAndNotifications is constructed after the call succeeds or fails.
     */
    public void acceptConnection(View v){
       int pos = (int)v.getTag();
       ConversationConnectionPendingDTO postData = arrList.get(pos);
       arrList.remove(pos);
       adapter.notifyDataSetChanged();
       if (arrList.isEmpty())
           noNotification.setVisibility(View.VISIBLE);
       new ConversationConnectionsApisClass(this, new VeeListener() {
           @Override
           public void OnResults(Object result) {
               // A non-null result is cast to ConnectionDTO and its server message is toasted.
               if(result!=null){
                   ConnectionDTO conDTO = (ConnectionDTO)result;
                   Toast.makeText(getApplicationContext(),conDTO.getClientResponseMessage(),Toast.LENGTH_SHORT).show();
               }
               new CheckPairStatusAndNotifications(getApplicationContext());
           }

           @Override
           public void OnErrors() {
               Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
               new CheckPairStatusAndNotifications(getApplicationContext());
           }
       },postData.getToUserId(),postData.getPostId()).requestForAcceptConnection();

    }

    /**
     * Works like acceptConnection but calls the reject API. Here CheckPairStatusAndNotifications
     * is constructed on error or on a non-null result, not when the result is null.
     */
    public void declineConnection(View v){
        int pos = (int)v.getTag();
        ConversationConnectionPendingDTO postData = arrList.get(pos);
        arrList.remove(pos);
        adapter.notifyDataSetChanged();
        if (arrList.isEmpty())
            noNotification.setVisibility(View.VISIBLE);
        new ConversationConnectionsApisClass(this,new VeeListener() {
            @Override
            public void OnResults(Object result) {
                if(result!=null){
                    ConnectionDTO conDTO = (ConnectionDTO)result;
                    Toast.makeText(getApplicationContext(),conDTO.getClientResponseMessage(),Toast.LENGTH_SHORT).show();
                    new CheckPairStatusAndNotifications(getApplicationContext());
                }
            }

            @Override
            public void OnErrors() {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                new CheckPairStatusAndNotifications(getApplicationContext());
            }
        },postData.getToUserId(),postData.getPostId()).requestForRejectConnection();
    }

    /**
     * Row adapter over arrList. The typeface is loaded from assets once per adapter rather than
     * once per row.
     */
    private class PendingConAdapter extends BaseAdapter{
        Typeface tfOpenSanReg;
        public PendingConAdapter(){
            tfOpenSanReg = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the request; the row data lives in arrList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Rows are inflated only when no recycled view is passed in. The holder stored as the
            // view's tag keeps the looked-up children, so recycled rows skip findViewById.
            if(convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ConnectionRequests.this).inflate(R.layout.connection_req_inflater,null);

                holder.btnAccept = (Button)convertView.findViewById(R.id.btn_cri_accept);
                holder.btnDecline = (Button)convertView.findViewById(R.id.btn_cri_reject);
                holder.img = (ImageView)convertView.findViewById(R.id.img_cri);
                holder.txt1 = (TextView)convertView.findViewById(R.id.txt_cri_name);
                holder.txt2 = (TextView)convertView.findViewById(R.id.txt_cri_spacename);
                holder.txtDes = (TextView)convertView.findViewById(R.id.txt_cri_des);

                holder.btnAccept.setTypeface(tfOpenSanReg);
                holder.btnDecline.setTypeface(tfOpenSanReg);
                holder.txt1.setTypeface(tfOpenSanReg);
                holder.txt2.setTypeface(tfOpenSanReg);
                holder.txtDes.setTypeface(tfOpenSanReg);

                convertView.setTag(holder);
            }
            holder=(ViewHolder)convertView.getTag();
            // Tags are reset on every bind because a recycled row may have shown another position.
            // The click handlers rely on these tags matching arrList indexes.
            holder.btnAccept.setTag(i);
            holder.btnDecline.setTag(i);
            ConversationConnectionPendingDTO obj = arrList.get(i);
            holder.txt1.setText(obj.getDisplayName());
            holder.txt2.setText(obj.getSpaceName());
            holder.txtDes.setText(obj.getParticipateConversationMessage());
            // Binding a recycled row to a new URL replaces any earlier Picasso request for that
            // image view.
            Picasso.with(ConnectionRequests.this).load(obj.getDisplayPic()).into(holder.img);
            return convertView;

        }
    }

    /**
     * Holds a row's child views so they are looked up once per inflated row.
     */
    static class ViewHolder {
        Button btnAccept,btnDecline;
        ImageView img;
        TextView txt1,txt2,txtDes;
    }
}
