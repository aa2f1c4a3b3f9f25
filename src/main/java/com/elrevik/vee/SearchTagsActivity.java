/*
 * Provides a tag search screen that lists recommended tags, fetches matching tags as the user
 * types, and hands the chosen tag on. onCreate reads the recommended tags from the intent, or
 * fetches them from the server when the is_not_from_home_screen extra is true. initUI then binds a
 * SearchActivityAdapter to arrRecommendedtags, the one list that both loaders write into. Typing
 * two or more characters, measured after trimming, calls searchTags, which cancels the previous
 * pending search, replaces the list with the results and hides the recommendations header. Tapping
 * a list item or pressing the keyboard's search action calls searchTag, which returns the tag to
 * the caller or starts StaggeredHomeScreen with it, and then finishes the activity.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.velvovex.CleverTapEventTask;
import com.privaria.adapters.SearchActivityAdapter;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchTagsActivity extends Activity implements AdapterView.OnItemClickListener {

    // Input Views
    private TextView txtRecom;
    /**
     * hideKeyBoard reads this field's window token, so initUI must assign it before the first
     * call.
     */
    private EditText edtTag;
    private ListView listView;

    // Data
    private boolean isNotFromHomeScreen = false;
    /**
     * This is the same list object the adapter displays, and onItemClick indexes into it by
     * position. searchRecommendedTags appends to it, and searchTags clears and refills it. When
     * the activity is opened with the flag false, the intent's list replaces it before the adapter
     * is built.
     */
    private ArrayList<String> arrRecommendedtags = new ArrayList<String>();

    // Adapters
    private SearchActivityAdapter adapter;

    private Typeface tfOpenSanSemibold;
    private Typeface tfOpenSanReg;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideKeyBoard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a "search_screen_open" analytics event each time the screen is created.
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this)
                .event.push("search_screen_open");
        VeeConstants.turnOnOffScreenShots(SearchTagsActivity.this);
        setContentView(R.layout.search_tag);

        tfOpenSanSemibold = Typeface.createFromAsset(getAssets(), "OpenSans-Semibold.ttf");
        tfOpenSanReg = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // Defaults to false when the extra is missing.
        isNotFromHomeScreen = getIntent().getBooleanExtra("is_not_from_home_screen", false);
        if (isNotFromHomeScreen) {
            // Volley delivers responses on the main thread, so this callback runs only after
            // onCreate returns, by which time initUI has created adapter and txtRecom.
            searchRecommendedTags();
        } else {
            arrRecommendedtags = getIntent().getStringArrayListExtra("recommended_tags_list");
        }
        initUI();


    }

    private void initUI() {

        // Set up the action bar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView v = (ImageView) findViewById(android.R.id.home);
        if (v != null) {
            v.setPadding(6, 0, 12, 0);
        }

        // Set font in action bar
        SpannableString s = new SpannableString(getResources().getString(R.string.action_search));
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);

        txtRecom = (TextView) findViewById(R.id.txt_searchtag_recom);
        txtRecom.setTypeface(tfOpenSanSemibold);

        edtTag = (EditText) findViewById(R.id.edt_tagsearch);
        edtTag.setTypeface(tfOpenSanReg);

        edtTag.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches start at two characters after trimming: "ab" triggers a search, while
                // "a" or "a " does not.
                String str = s.toString().trim();
                if (str.length() > 1) {
                    searchTags(str);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keeps the keyboard closed when the screen first opens.
        hideKeyBoard();

        listView = (ListView) findViewById(R.id.list_tagsearch);
        listView.setOnItemClickListener(this);
        // The adapter wraps the same list that the network callbacks mutate, and those callbacks
        // call notifyDataSetChanged after each change.
        adapter = new SearchActivityAdapter(getApplicationContext(), arrRecommendedtags);
        listView.setAdapter(adapter);
        edtTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true consumes the search action only when there is non-empty trimmed
                // text; otherwise the event falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String tag = v.getText().toString().trim();
                    if (tag.length() > 0) {
                        searchTag(tag);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void hideKeyBoard() {

        // Hide soft keypad
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtTag.getWindowToken(), 0);
        // Also sets the window's soft input mode, so the keyboard stays hidden when the window
        // regains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void searchTag(String tag) {
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SearchTagsActivity.this)
                .event.push("tag_search_event");
        // When the flag is false, the tag goes back to the caller as a RESULT_OK extra. When it is
        // true, StaggeredHomeScreen is started with FLAG_ACTIVITY_CLEAR_TOP, which clears the
        // activities above an existing instance of it in the task. The activity finishes in both
        // cases.
        if (!isNotFromHomeScreen) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("home_screen_search_tag", tag);
            setResult(RESULT_OK, returnIntent);

        } else {
            Intent returnIntent = new Intent(SearchTagsActivity.this, StaggeredHomeScreen.class);
            returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            returnIntent.putExtra("home_screen_search_tag", tag);
            startActivity(returnIntent);

        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes without setting a result, so a caller waiting for one receives
                // RESULT_CANCELED.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(SearchTagsActivity.this)
                .event.push("trending_tag_search_event");
        // Records a "trending_tag_search_event" analytics event, then searches for the tag at the
        // tapped position.
        searchTag(arrRecommendedtags.get(position));

    }

    /**
     * The user id fills {0} of the URL pattern. Results are appended to the current list rather
     * than replacing it, and dropped once search results are shown.
     */
    private void searchRecommendedTags() {
        String url = MessageFormat.format(VeeConstants.HOMESCREEN_CONSTANTS.RECOMMENDED_TAGS_SEARCH_API,
                VeeDB.getUserId(getApplicationContext()));
        VeeConstants.printLogs("recommended tags search ", url);

        JsonArrayRequest jsObjRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Once searchTags has hidden txtRecom, late recommendation responses are
                        // ignored so they do not mix with search results.
                        if (response != null && txtRecom.getVisibility() != View.GONE) {

                            VeeConstants.printLogs("recommended search tags ", response.toString());

                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    // An element that getString cannot read is logged and skipped,
                                    // and the rest are still added.
                                    arrRecommendedtags.add(response.getString(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        // Adding request to request queue
        jsObjRequest.setShouldCache(false);
        // Uses IDEAL_TIMEOUT with zero retries, so a failure is only logged.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT
                , 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.HOMESCREEN_CONSTANTS.RECOMMENDED_TAGS_SEARCH_API);
    }

    /**
     * Cancels the previous pending search by its tag, so that only the newest query's results fill
     * the list.
     */
    private void searchTags(String... params) {

        // Cancel all others requests pending
        ApplicationController.getInstance().cancelPendingRequests(VeeConstants
                .SearchConstants.SEARCH_TAGS);

        String queryParams;
        try {
            // URL-encodes the query as UTF-8, so "red car" becomes "red+car"; the raw text is used
            // only if the encoding step throws.
            queryParams = URLEncoder.encode(params[0], "utf-8");

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            queryParams = params[0];

        }
        // The encoded query fills the {0} placeholder of the search URL pattern.
        String url = MessageFormat.format(VeeConstants.SearchConstants.SEARCH_TAGS, queryParams);
        VeeConstants.printLogs("tags search ", url);
        JsonArrayRequest jsObjRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response != null) {

                            VeeConstants.printLogs("search tags ", response.toString());
                            // The list is cleared before being refilled, so each response replaces
                            // earlier results instead of adding to them.
                            arrRecommendedtags.clear();
                            // Hiding the header also serves as the signal that makes
                            // searchRecommendedTags drop any later responses.
                            txtRecom.setVisibility(View.GONE);
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    arrRecommendedtags.add(response.getString(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        // Adding request to volley request queue
        jsObjRequest.setShouldCache(false);
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT
                , 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the same tag that the next call cancels.
        ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants
                .SearchConstants.SEARCH_TAGS);
    }
}
