package com.elrevik.vee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privaria.parser.MatchingProfileFeedParser;
import com.privaria.utils.MatchingProfileBeanCategory;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * People search: shows "searching" while it asks the server for profiles that fit the user's
 * search preferences (age range, distance, position), then opens them as like/dislike cards.
 * Extras (all optional, from the demo push): "demo_flag" (boolean), "demo_gender" (String) and
 * "search_offset" (int).
 */
public class SearchingMatch extends Activity {

    private ProgressBar progressBar;
    private TextView txtStatus;
    private Button btnSearchAgain;

    private boolean demoFlag;
    private String demoGender;
    private int searchOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);
        setContentView(R.layout.searching_match);
        getActionBar().setTitle(R.string.searching_title);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progress_searching_match);
        txtStatus = (TextView) findViewById(R.id.txt_searching_match_status);
        btnSearchAgain = (Button) findViewById(R.id.btn_searching_match_again);
        btnSearchAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMatches();
            }
        });

        demoFlag = getIntent().getBooleanExtra("demo_flag", false);
        demoGender = getIntent().getStringExtra("demo_gender");
        searchOffset = getIntent().getIntExtra("search_offset", 0);
        searchMatches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSearching() {
        progressBar.setVisibility(View.VISIBLE);
        btnSearchAgain.setVisibility(View.GONE);
        txtStatus.setText(R.string.searching);
    }

    private void showStopped(int textRes) {
        progressBar.setVisibility(View.GONE);
        btnSearchAgain.setVisibility(View.VISIBLE);
        txtStatus.setText(textRes);
    }

    /**
     * Form POST SEARCH_MATCH_API. The reply is read by MatchingProfileFeedParser; with profiles
     * found, LikeDislike shows them and this screen closes.
     */
    private void searchMatches() {
        showSearching();
        StringRequest request = new StringRequest(Request.Method.POST, VeeConstants.SEARCH_MATCH_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VeeConstants.printLogs("search match res ", response);
                        MatchingProfileBeanCategory category;
                        try {
                            category = new MatchingProfileFeedParser(response).getFeeds();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showStopped(R.string.error);
                            return;
                        }
                        if (category.getFeeds().isEmpty()) {
                            showStopped(R.string.searching_none);
                            return;
                        }
                        // The next demo push for this gender continues after these profiles.
                        if (demoFlag) {
                            if ("female".equals(demoGender)) {
                                LoginScreen.femaleSearchOffset = searchOffset + category.getFeeds().size();
                            } else {
                                LoginScreen.maleSearchOffset = searchOffset + category.getFeeds().size();
                            }
                        }
                        Intent intent = new Intent(getApplicationContext(), LikeDislike.class);
                        intent.putExtra("match_found_response", category);
                        intent.putExtra("is_from_feed_toplikes", false);
                        startActivity(intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        showStopped(R.string.error);
                    }
                }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> values = new HashMap<String, String>();
                values.put("user_id", VeeDB.getUserId(getApplicationContext()));
                values.put("gender", demoFlag && demoGender != null ? demoGender
                        : VeeDB.getGender(getApplicationContext()));
                values.put("min_age", String.valueOf(VeeDB.getMinAge(getApplicationContext())));
                values.put("max_age", String.valueOf(VeeDB.getMaxAge(getApplicationContext())));
                values.put("distance", String.valueOf(VeeDB.getDistance(getApplicationContext())));
                values.put("user_location_lat", VeeDB.getCurrentLat(getApplicationContext()));
                values.put("user_location_lon", VeeDB.getCurrentLong(getApplicationContext()));
                values.put("offset", String.valueOf(searchOffset));
                values.put("demo", demoFlag ? "1" : "0");
                VeeConstants.printLogs("search match req ", values.toString());
                // the token is added after logging so it never reaches the log
                values.put("access_token", "YOUR_ACCESS_TOKEN");
                return values;
            }
        };
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(request, VeeConstants.SEARCH_MATCH_API);
    }
}
