package com.elrevik.vee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.privaria.adapters.StaggeredHomeScreenAdapter;
import com.privaria.tasks.SendSettingParameters;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.velvovex.homescreen.dtos.CommonResponse;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Home grid: people, tribes and conversations as staggered tiles in two columns, optionally
 * narrowed to one tag. The tag comes from SearchTagsActivity, either as its result or as the
 * "home_screen_search_tag" extra of the intent that (re)starts this screen.
 */
public class StaggeredHomeScreen extends Activity {

    private static final int REQUEST_SEARCH_TAG = 101;

    private LinearLayout llColumnLeft, llColumnRight;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private TextView txtEmpty, txtTag;

    private final List<CommonResponse> listFeeds = new ArrayList<CommonResponse>();
    private StaggeredHomeScreenAdapter adapter;
    private final ArrayList<String> recommendedTags = new ArrayList<String>();
    /** "" shows every tile. */
    private String searchTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);
        setContentView(R.layout.staggered_home_screen);
        getActionBar().setTitle(R.string.home_title);

        llColumnLeft = (LinearLayout) findViewById(R.id.ll_home_column_left);
        llColumnRight = (LinearLayout) findViewById(R.id.ll_home_column_right);
        scrollView = (ScrollView) findViewById(R.id.scroll_home);
        progressBar = (ProgressBar) findViewById(R.id.progress_home);
        txtEmpty = (TextView) findViewById(R.id.txt_home_empty);
        txtTag = (TextView) findViewById(R.id.txt_home_tag);

        findViewById(R.id.txt_home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTagSearch();
            }
        });
        // Tapping the tag line drops the tag and shows every tile again.
        txtTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchTag(null);
                loadFeeds();
            }
        });

        // The settings screen clears this flag when the search filters changed; the saved settings
        // then go to the server once.
        if (!VeeDB.getSendSettingParamsFlag(getApplicationContext())) {
            new SendSettingParameters(getApplicationContext());
            VeeDB.setSendSettingParamsFlag(getApplicationContext(), true);
        }

        adapter = new StaggeredHomeScreenAdapter(this, listFeeds);
        setSearchTag(getIntent().getStringExtra("home_screen_search_tag"));
        loadRecommendedTags();
        loadFeeds();
    }

    /**
     * Reached when SearchTagsActivity or the settings screen start this screen with CLEAR_TOP
     * while it is on top (single top). An intent without a tag shows every tile again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        setSearchTag(intent.getStringExtra("home_screen_search_tag"));
        loadFeeds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH_TAG && resultCode == RESULT_OK && data != null) {
            setSearchTag(data.getStringExtra("home_screen_search_tag"));
            loadFeeds();
        }
    }

    /** SearchTagsActivity shows the recommended tags it is given and returns the chosen tag. */
    private void openTagSearch() {
        Intent intent = new Intent(this, SearchTagsActivity.class);
        intent.putStringArrayListExtra("recommended_tags_list", recommendedTags);
        startActivityForResult(intent, REQUEST_SEARCH_TAG);
    }

    private void setSearchTag(String tag) {
        searchTag = tag == null ? "" : tag;
        if (searchTag.length() > 0) {
            txtTag.setText(getString(R.string.home_tag, searchTag));
            txtTag.setVisibility(View.VISIBLE);
        } else {
            txtTag.setVisibility(View.GONE);
        }
    }

    /** GET RECOMMENDED_TAGS_SEARCH_API: a JSON array of tag strings. */
    private void loadRecommendedTags() {
        String url = MessageFormat.format(VeeConstants.HOMESCREEN_CONSTANTS.RECOMMENDED_TAGS_SEARCH_API,
                VeeDB.getUserId(getApplicationContext()));
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                recommendedTags.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        recommendedTags.add(response.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(request,
                VeeConstants.HOMESCREEN_CONSTANTS.RECOMMENDED_TAGS_SEARCH_API);
    }

    /** GET HOME_SCREEN_FEED_API for the user and the current tag: a JSON array of CommonResponse. */
    private void loadFeeds() {
        // A reply for an older tag must not overwrite the newer one.
        ApplicationController.getInstance().cancelPendingRequests(VeeConstants.HOME_SCREEN_FEED_API);
        String tag;
        try {
            tag = URLEncoder.encode(searchTag, "utf-8");
        } catch (UnsupportedEncodingException e) {
            tag = searchTag;
        }
        String url = MessageFormat.format(VeeConstants.HOME_SCREEN_FEED_API,
                VeeDB.getUserId(getApplicationContext()), tag);
        VeeConstants.printLogs("home feed req ", url);
        progressBar.setVisibility(View.VISIBLE);
        txtEmpty.setVisibility(View.GONE);

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VeeConstants.printLogs("home feed res ", response);
                progressBar.setVisibility(View.GONE);
                CommonResponse[] tiles = VeeObjectMapper.parseJson(response, CommonResponse[].class);
                listFeeds.clear();
                if (tiles != null) {
                    listFeeds.addAll(Arrays.asList(tiles));
                }
                showTiles();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                txtEmpty.setText(R.string.error);
                txtEmpty.setVisibility(View.VISIBLE);
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(request, VeeConstants.HOME_SCREEN_FEED_API);
    }

    /**
     * Lays the adapter's tiles out in two columns, left and right in turn. Each tile keeps the
     * height ratio the adapter gives its position, so the columns end up staggered.
     */
    private void showTiles() {
        llColumnLeft.removeAllViews();
        llColumnRight.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout column = (i % 2 == 0) ? llColumnLeft : llColumnRight;
            column.addView(adapter.getView(i, null, column));
        }
        if (listFeeds.isEmpty()) {
            txtEmpty.setText(R.string.home_empty);
            txtEmpty.setVisibility(View.VISIBLE);
        }
        scrollView.scrollTo(0, 0);
    }
}
