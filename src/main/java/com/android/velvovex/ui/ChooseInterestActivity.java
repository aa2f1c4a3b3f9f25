/*
 * Lets the user pick a point of interest from a server list grouped under category headers, search
 * that list as they type, and ask for a new one through an overlay form. onCreate checks the
 * network, then getUserCrossedData fetches the user's list. populateUserInterest turns the
 * response into rows through parseMapAndFetchList, binds a ChooseItemAdapter and installs the row
 * click handler. Each change to the search text requests the list again with that text, and
 * clearing the field restores mChooseListOriginal, which is kept from the first load. Tapping a
 * row stores the choice and its visible entity types in VeeDB and opens the next screen. The add
 * form loads its categories through fetchPOIList and submits through savePOI and uploadUserPOI.
 */
package com.android.velvovex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.getvee.Trie.Trie;
import com.android.velvovex.adapter.ChooseItemAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.groups.ui.GroupsFragmentActivity;
import com.velvovex.homescreen.dtos.EntityType;
import com.velvovex.pois.beans.response.POIData;
import com.velvovex.pois.beans.response.POIResponse;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.R;
import com.elrevik.vee.SearchingMatch;
import com.privaria.model.JoinRequestDTO;
import com.privaria.model.PoiTypeWrapper;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity for showing Points of Interest available to user and Adding user created POI
 */
public class ChooseInterestActivity extends Activity {
    /** Tag of the spaces requests, so a new search cancels the one still pending. */
    private static final String POI_REQUEST_TAG = VeeConstants.BASE_URL + "/locationTracingService/getUserLocationInformationByUserId/5351689cc5a7875f2ab4cbf4";

    private Map<String,Map<String,POIData>> poiDataMap= new LinkedHashMap<>();
    private Trie trie = new Trie();

    /**
     * Rows currently bound to the list view, with header rows mixed in. The click handler reads
     * this field at click time, so it must always be the list behind the adapter that is currently
     * set.
     */
    private List<POIData> mChooseList = new ArrayList<>();
    /**
     * Copy of the rows from the first successful load. It is restored when the search text is
     * cleared, and it is never replaced by search results.
     */
    private List<POIData> mChooseListOriginal = new ArrayList<>();

    private View blurView;
    private EditText addedPOIedt;

    private EditText edtSearch;
    private View noInternetView;
    private View spinner;
    private ListView mListView;
    private RelativeLayout addPOILayout;

    /**
     * Category names from the last POI types response, in spinner order. Stays null until
     * fetchPOIList succeeds.
     */
    private List<String> poiList;
    /**
     * Category chosen in the add form. It is null before the types load, defaults to the first
     * type on load, and is set back to an empty string after each upload, so savePOI refuses to
     * submit until a type is set again.
     */
    private String selectedPOIData;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics event is pushed on every creation of the activity, including recreation,
        // before any network check.
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("peek_screen_opened");
        setContentView(R.layout.poi_layout);
        initView();

        // With no network no request is made, so the search field stays hidden and the list stays
        // empty until the activity is opened again.
        if (!VeeUtils.isNetworkConnected(getApplicationContext())) {
            noInternetView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        } else {
            // The first load passes a single space as the search text, rather than an empty
            // string, as the second template argument.
            getUserCrossedData(VeeDB.getUserId(getApplicationContext()), " ");
        }
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        // Hiding the keyboard once is not enough when the window later gains focus; the soft input
        // mode keeps it from opening on its own when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initView() {
        TextView txtMessage = (TextView) findViewById(R.id.txt_poi_message);
        txtMessage.setTypeface(TypeFaceUtils.getOpenSansRegular(getApplicationContext()));

        // The message is only shown when the launching intent sets this extra to true; a missing
        // extra counts as false.
        boolean poiApprovedFlag = getIntent().getBooleanExtra("default_poi_approved_flag", false);
        if (poiApprovedFlag){
            txtMessage.setVisibility(View.VISIBLE);
            txtMessage.setText("Your request to join your College Conversations will be approved soon. Meanwhile, enjoy the Conversations happening elsewhere");
        }else {
            txtMessage.setVisibility(View.GONE);
        }

        edtSearch = (EditText) findViewById(R.id.edt_choose_interest);
        // The field stays hidden until the first list response arrives. parseMapAndFetchList uses
        // this visibility to tell the first load from later searches.
        edtSearch.setVisibility(View.GONE);
        hideKeyBoard();
        edtSearch.setTypeface(TypeFaceUtils
                .getOpenSansRegular(getApplicationContext()));
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed first, so input made only of spaces counts as empty and restores
                // the full list instead of starting a search.
                String str = s.toString().trim();
                if (str.length() > 0) {
                    // Each change sends a new request. getUserCrossedData cancels the one still
                    // pending, so while typing "ab" only the response for "ab" is normally shown.
                    searchPOI(str);
                } else {
                    // A fresh list copied from the original is used, not the original itself.
                    // parseMapAndFetchList clears mChooseList in place, and sharing the object
                    // would wipe the saved rows too.
                    mChooseList = new ArrayList<>();
                    mChooseList.addAll(mChooseListOriginal);
                    ChooseItemAdapter itemAdapter = new ChooseItemAdapter(ChooseInterestActivity.this, mChooseList);
                    mListView.setAdapter(itemAdapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        noInternetView = findViewById(R.id.poi_no_internet_connnected_msg);
        spinner = findViewById(R.id.poi_notification_spinner);
        mListView = (ListView) findViewById(R.id.poi_feed);
        VeeUtils.updateActionbar(this, "Peek");
        // The progress spinner starts visible and is hidden by whichever request callback, success
        // or error, runs first.
        spinner.setVisibility(View.VISIBLE);
        blurView = findViewById(R.id.add_poi_blur);
        addedPOIedt = (EditText) findViewById(R.id.add_custom_poi);
        addPOILayout = (RelativeLayout) findViewById(R.id.layout_custom_poi);
    }


    /**
     * Fire the get POI Category Request
     */
    private void fetchPOIList(final String... params) {

        ApplicationController.getInstance().cancelPendingRequests(VeeConstants.SearchConstants.SEARCH_POI_URL);

        // Fetches the category names for the add form. The request is sent once per opening of the
        // form, and results replace the spinner adapter each time.
        StringRequest req = new StringRequest(Request.Method.GET, VeeConstants.SearchConstants.POI_TYPES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinner.setVisibility(View.GONE);
                        if (response != null) {
                            PoiTypeWrapper list = null;
                            try {
                                list = VeeObjectMapper.parseJson(response, PoiTypeWrapper.class);
                                Spinner spinner = (Spinner) findViewById(R.id.add_custom_poi_Cat);

                                poiList = list.getPoiTypes();
                                // The first category becomes the default selection, matching what
                                // the spinner shows before the user touches it. An empty list
                                // would throw here, and the form would then have no categories.
                                selectedPOIData = poiList.get(0);
                                final Spinner poiSpinner = (Spinner) findViewById(R.id.add_custom_poi_Cat);

                                ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(ChooseInterestActivity.this, R.layout.poi_cat_item, poiList);
                                poiSpinner.setAdapter(listAdapter);

                                poiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                        selectedPOIData = poiList.get(position);
                                        // The hint follows the chosen category in upper case, for
                                        // example "Cafe" gives "YOUR CAFE NAME".
                                        addedPOIedt.setHint("YOUR " + selectedPOIData.toUpperCase() + " NAME");
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinner.setVisibility(View.GONE);
                // When the error parser yields no message, a generic text is shown so the toast is
                // never empty.
                String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
                if (toastMessage == null) {
                    toastMessage = "Oops Something went wrong";
                }
                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        req.setShouldCache(false);
        int socketTimeout = VeeConstants.VOLLEY_TIMEOUT;
        // A retry count of zero means the request is tried only once, with the given timeout and
        // no retries.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        ApplicationController.getInstance().addToRequestQueue(req, POI_REQUEST_TAG);
    }


    /**
     * Expects at least two arguments: the user id first and the search text second. Fewer would
     * throw when the second one is read.
     */
    private void getUserCrossedData(final String... params) {

        // Dropping any list request still waiting under this tag keeps an older, slower response
        // from overwriting newer results.
        ApplicationController.getInstance().cancelPendingRequests(POI_REQUEST_TAG);
        String params1 = null, params2 = null;

        try {
            // Both values are URL-encoded as UTF-8 before being placed into the SEARCH_POI_URL
            // template by MessageFormat. If encoding fails, the raw value is used instead.
            params1 = URLEncoder.encode(params[0], "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            params1 = params[0];
        }
        try {
            params2 = URLEncoder.encode(params[1], "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params2 = params[1];
        }
        String url = MessageFormat.format(VeeConstants.SearchConstants.SEARCH_POI_URL, params1, params2);

        VeeConstants.printLogs("tags search ", url);

        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinner.setVisibility(View.GONE);
                        if (response != null) {
                            try {
                                VeeConstants.printLogs("!!!get PeopleCrossedFragmentActivity  ", response.toString());
                                // The field is only made visible after the rows are built. Showing
                                // it first would make the first response look like a search, and
                                // mChooseListOriginal would never be filled. If parsing throws,
                                // the field stays hidden and the next response still counts as the
                                // first load.
                                populateUserInterest(response);
                                edtSearch.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinner.setVisibility(View.GONE);
                String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
                if (toastMessage == null) {
                    toastMessage = "Oops Something went wrong";
                }
                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        req.setShouldCache(false);
        int socketTimeout = VeeConstants.VOLLEY_TIMEOUT;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        ApplicationController.getInstance().addToRequestQueue(req, POI_REQUEST_TAG);
    }


    /**
     * Turns the server's category-to-items map into one flat list, with a header row before each
     * category's items.
     */
    private void parseMapAndFetchList(POIResponse poiResponse) {

        // The shown list is cleared first so that a new response replaces the old rows instead of
        // appending to them. The original list is only refilled by the initial load, made while
        // the search field is still hidden.
        final boolean initialLoad = edtSearch.getVisibility() != View.VISIBLE;
        mChooseList.clear();
        if (initialLoad) {
            mChooseListOriginal.clear();
        }

        Map<String,List<POIData>> mapPoiData = poiResponse.getPoiDataMap();

        for (Map.Entry<String,List<POIData>> poiDataEntry : mapPoiData.entrySet()){
            List<POIData> itemResponse = poiDataEntry.getValue();
            final  POIData header = new POIData();
            header.setIsHeader(true);
            // The header shows the category name and its item count; a key "Parks" with 3 items
            // gives the header "Parks (3)", followed by those 3 items.
            header.setName(poiDataEntry.getKey() +" ("+itemResponse.size()+")");
            mChooseList.add(header);
            mChooseList.addAll(itemResponse);

            if (initialLoad) {
                mChooseListOriginal.add(header);
                mChooseListOriginal.addAll(itemResponse);
            }
        }
    }
    private void keyWordSearch(String keyWord) {

        List<String> listOfKeywords = trie.getWords(keyWord);
        VeeConstants.printLogs("match keywords ", listOfKeywords.toString());
        if (listOfKeywords != null && !listOfKeywords.isEmpty()) {

            mChooseList = new ArrayList<>();
            for (Map.Entry<String,Map<String,POIData>> entry : poiDataMap.entrySet()){
                Map<String,POIData> poiDataMap = entry.getValue();
                List<POIData> list = new ArrayList<>();

                Iterator<String> iterator = listOfKeywords.iterator();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    POIData poiData = poiDataMap.get(key);
                    if (poiData != null){
                        list.add(poiData);
                        iterator.remove();
                    }
                }

                if (list.size() > 0) {
                    final  POIData header = new POIData();
                    header.setIsHeader(true);
                    header.setName(entry.getKey() +" ("+list.size()+")");
                    mChooseList.add(header);
                    mChooseList.addAll(list);
                }
            }

            ChooseItemAdapter itemAdapter = new ChooseItemAdapter(this, mChooseList);
            mListView.setAdapter(itemAdapter);
        } else {
            mListView.setAdapter(null);
        }
    }

    private void searchPOI(String text) {

        getUserCrossedData(VeeDB.getUserId(getApplicationContext()), text);
    }

    /**
     * Sends the user's new space request as JSON. The only feedback is a toast, and the list on
     * screen is not refreshed.
     */
    private void uploadUserPOI(JoinRequestDTO requestDto) {

        // The form is closed and reset before the request is sent. A failed upload is logged and
        // shown as a toast, and the typed name is already gone.
        blurView.setVisibility(View.GONE);
        addPOILayout.setVisibility(View.GONE);
        addedPOIedt.setText("");
        selectedPOIData = "";

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, VeeConstants.SearchConstants.INSERT_POI_TYPES, requestDto.toJSON(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(ChooseInterestActivity.this, "We will notify you when your requested space is available in " +
                        "Conversations within 2 working days.", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
                Toast.makeText(getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

        };

        jsObjRequest.setShouldCache(false);
        // This request uses IDEAL_TIMEOUT, a different constant from the list requests, and also
        // makes a single attempt with no retries.
        int socketTimeout = VeeConstants.IDEAL_TIMEOUT;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsObjRequest.setRetryPolicy(policy);
        // The request is tagged with the insert URL, so cancelling the list-request tag does not
        // affect it.
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.SearchConstants.INSERT_POI_TYPES);
    }


    /**
     * Called for the first load and for every search response. Each call builds a new adapter and
     * installs a new click listener that replaces the previous one.
     */
    private void populateUserInterest(String response) {
        POIResponse poiResponse = VeeObjectMapper.parseJson(response, POIResponse.class);
        parseMapAndFetchList(poiResponse);
        ChooseItemAdapter itemAdapter = new ChooseItemAdapter(this, mChooseList);
        mListView.setAdapter(itemAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                VeeUtils.hideSoftKeyBoard(getApplicationContext(), edtSearch);

                // Positions map straight into mChooseList because the adapter was built on that
                // same list. Header rows are ignored when tapped.
                final POIData poiItem = mChooseList.get(position);
                if (!poiItem.getIsHeader()){
                    VeeDB.saveUserPOI(getApplicationContext(), poiItem.getPoiId());
                    VeeDB.saveUserPOIName(getApplicationContext(), poiItem.getName());
                    // The poiId header is added to the shared custom header map, so every later
                    // request that sends these headers carries the newly chosen space.
                    VeeDefaultCustomHeaders.CUSTOM_HEADERS.put("poiId", VeeDB.getSavedPOI(ApplicationController.getAppContext()));

                    // All three visibility flags are cleared first. Types missing from the item's
                    // list then stay hidden, and a null list leaves all three hidden.
                    VeeDB.saveConversationVisibility(getApplicationContext(), false);
                    VeeDB.saveTribeVisibility(getApplicationContext(), false);
                    VeeDB.savePeopleVisibility(getApplicationContext(), false);
                    if (poiItem.getVisibleEntityTypes() != null) {
                        List<EntityType> visibleEntityTypes = poiItem.getVisibleEntityTypes();
                        for (EntityType value : visibleEntityTypes) {
                            if (value.equals(EntityType.CONVERSATION)) {
                                VeeDB.saveConversationVisibility(getApplicationContext(), true);
                            } else if (value.equals(EntityType.PEOPLE)) {
                                VeeDB.savePeopleVisibility(getApplicationContext(), true);
                            } else if (value.equals(EntityType.TRIBES)) {
                                VeeDB.saveTribeVisibility(getApplicationContext(), true);
                            }
                        }
                    }
                    // The chat board is the default. One of the other screens is chosen only when
                    // VeeUtils.isOnlyVisible reports that exactly that type is visible. For
                    // example, with only TRIBES visible the groups screen opens.
                    Intent intent = new Intent(ChooseInterestActivity.this, ChatBoardFragmentActivity.class);
                    if (VeeUtils.isOnlyVisible(ChooseInterestActivity.this, EntityType.TRIBES)) {
                        intent = new Intent(ChooseInterestActivity.this, GroupsFragmentActivity.class);
                    } else if (VeeUtils.isOnlyVisible(ChooseInterestActivity.this, EntityType.PEOPLE)) {
                        intent = new Intent(ChooseInterestActivity.this, SearchingMatch.class);
                    } else if (VeeUtils.isOnlyVisible(ChooseInterestActivity.this, EntityType.CONVERSATION)) {
                        intent = new Intent(ChooseInterestActivity.this, ChatBoardFragmentActivity.class);
                    }
                    // A null flag leaves whatever value was stored before. The analytics event
                    // fires only when the flag is explicitly false.
                    if (poiItem.getCanContribute() != null) {
                        if (!poiItem.getCanContribute()) {
                            CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(ChooseInterestActivity.this).event.push("college_peeked");
                        }
                        VeeDB.saveCanContributeFlag(ChooseInterestActivity.this, poiItem.getCanContribute());

                    }
                    // The activity is finished after starting the next screen, so Back does not
                    // return to this list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(intent);
                    finish();
                }
            }

        });
    }

    /**
     * Closes the add form when the dimmed background is tapped. Typed text and the chosen category
     * are kept for the next opening.
     */
    public void blurLayoutClicked(View view) {

        blurView.setVisibility(View.GONE);
        addPOILayout.setVisibility(View.GONE);

        VeeUtils.hideKeyboard(getApplicationContext(), view);
    }

    /**
     * The form is shown at once while the category request is still running. Until it returns, the
     * spinner is empty and savePOI rejects the type.
     */
    public void addCustomPOI(View view) {

        if (VeeUtils.isNetworkConnected(getApplicationContext())) {

            fetchPOIList();
            blurView.setVisibility(View.VISIBLE);
            addPOILayout.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getApplicationContext(), "No Network.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the action bar's home button is handled, as Back. Other items return false so the
        // framework can handle them.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                handled = true;
                break;
            }
            default:
                break;
        }
        return handled;
    }

    /**
     * Checks are made in order: an empty or spaces-only name is rejected first, then a missing
     * category. Only when both pass is the keyboard hidden and the request sent.
     */
    public void savePOI(View view) {
        final String poiName = addedPOIedt.getText().toString().trim();
        JoinRequestDTO requestDto = new JoinRequestDTO();
        requestDto.setUserId(VeeDB.getUserId(ChooseInterestActivity.this));

        if (poiName.isEmpty()) {
            Toast.makeText(ChooseInterestActivity.this, "Please enter Name", Toast.LENGTH_LONG).show();
        } else {
            requestDto.setName(poiName);
            if (selectedPOIData == null || selectedPOIData.isEmpty()) {
                Toast.makeText(ChooseInterestActivity.this, "Please select Type", Toast.LENGTH_LONG).show();
            } else {
                requestDto.setType(selectedPOIData);
                VeeUtils.hideKeyboard(getApplicationContext(), view);
                uploadUserPOI(requestDto);
            }
        }
    }

    /**
     * Behaves like tapping the background: it hides the form and the keyboard but keeps any typed
     * input.
     */
    public void skipPOI(View v) {
        blurView.setVisibility(View.GONE);
        addPOILayout.setVisibility(View.GONE);
        VeeUtils.hideKeyboard(getApplicationContext(), v);
    }
}
