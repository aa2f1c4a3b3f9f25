/*
 * Shows the signed-in user's notifications as a paged list and opens the screen each notification
 * points to. onCreate builds the views, then requests the first page. onScroll asks pullMoreData
 * for the next page once the end of the list is on screen, and each Volley response appends to
 * listOfFeeds, which the adapter reads directly. The dataFetchingTaskStarted, offset and
 * listFullyLoaded fields together keep at most one page request outstanding and stop paging after
 * a short page. Tapping a row marks it read and, when it is clickable, starts an activity chosen
 * by notification type; in two cases this happens only after an extra network request.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.velvovex.ui.ChooseInterestActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.activitiy.dtos.ActivityResponse;
import com.velvovex.activitiy.dtos.NotificationMessage;
import com.velvovex.activitiy.dtos.NotificationTypeEnum;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;
import com.velvovex.boards.ui.DetailPostScreen;
import com.velvovex.groups.ui.GroupDetailActivtiy;
import com.velvovex.groups.ui.GroupsFragmentActivity;
import com.velvovex.peoplecrossed.ui.PeopleCrossedFragmentActivity;
import com.velvovex.pois.beans.response.POIData;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.privaria.adapters.GlobalNotificationAdapter;
import com.privaria.parser.MatchingProfileFeedParser;
import com.privaria.utils.GlobalNotificationGetCountAndUpdateCount;
import com.privaria.utils.MatchingProfileBeanCategory;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationScreen extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	/**
	 * Page index, not an item count: pullMoreData adds 1 per page, so the requests send 0, 1, 2
	 * and so on while limit stays 10, and the error listener subtracts 1 again.
	 */
	private int			offset					= 0;
	/**
	 * Page size; a response with fewer items than this marks the end of the list.
	 */
	private int			limit					= 10;
	/**
	 * Backing list handed to GlobalNotificationAdapter in initUI. It is only appended to or edited
	 * in place, each time followed by notifyDataSetChanged, and positions in onItemClick index
	 * into it.
	 */
	private List<NotificationMessage> listOfFeeds	= new ArrayList<NotificationMessage>();
	private GlobalNotificationAdapter listAdapter;
	private ListView	mListView;
	/**
	 * Starts true so onScroll cannot start a second fetch before the first page arrives. A
	 * response or an error sets it back to false.
	 */
	private boolean		dataFetchingTaskStarted	= true;
	private int			threshold				= 0;
	/**
	 * Set once a page returns fewer than limit items; after that pullMoreData does nothing.
	 */
	private boolean		listFullyLoaded			= false;
	/**
	 * Footer spinner at the end of the list, visible only while a later page is being fetched.
	 */
	private View		loadingView;
	/**
	 * Full-screen spinner, hidden by the first page's response or error and reused while the like
	 * lookup in discoverWhoLikedYouMethod runs.
	 */
	private RelativeLayout	rlProgressBar;
	/**
	 * Empty-state view, shown only when the list is still empty after a successful response.
	 */
	private View			noNotification;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VeeConstants.turnOnOffScreenShots(this);
		setContentView(R.layout.global_notification_list);
		// initUI must run before the first request, because the response callbacks use mListView,
		// the spinners and the adapter that it creates.
		initUI();
		getAllActivityFeeds(VeeDB.getUserId(getApplicationContext()), String.valueOf(limit), String.valueOf(offset));
		// Clears the unread count as soon as the screen opens, separately from the per-row marking
		// done in onItemClick.
		GlobalNotificationGetCountAndUpdateCount.markReadNotificationCount(getApplicationContext());
	}
	
	private void initUI() {
	    
	    ImageView view = (ImageView) findViewById(android.R.id.home);
        if (view != null) {
            view.setPadding(6, 0, 12, 0);
        }
        
	    SpannableString s = new SpannableString(getResources().getString(R.string.action_notification));
		// The span covers the whole title, from 0 to its length, so the custom font applies to
		// every character.
		s.setSpan(
				new TypefaceSpan(NotificationScreen.this, "GothamRnd-Medium.otf"),
				0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		getActionBar().setTitle(s);

	    loadingView = LayoutInflater.from(this).inflate(R.layout.list_loading_view, null);
		mListView = (ListView) findViewById(R.id.list_global_notification_feeds);
		rlProgressBar = (RelativeLayout) findViewById(R.id.notification_spinner);
		listAdapter = new GlobalNotificationAdapter(this,listOfFeeds);
		// The footer is added as non-selectable and before setAdapter, then hidden, so it only
		// appears while pullMoreData waits for a page.
		mListView.addFooterView(loadingView,null, false);
		mListView.setAdapter(listAdapter);
		loadingView.setVisibility(View.GONE);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		noNotification = (View) findViewById(R.id.no_notification);
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Routes menu clicks through onOptionsItemSelected so both entry points share one switch.
		return onOptionsItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Home closes the screen. The other three cases start their screens with CLEAR_TOP, so an
		// instance already in the task is brought forward with the activities above it cleared.
		// Unknown ids fall through to the base class.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_chat:
			Intent intent = new Intent(getApplicationContext(), MyConnections.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.action_settings:
			Intent SearchPreferencesScreenIntent = new Intent(this, SearchPreferencesScreen.class);
			SearchPreferencesScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(SearchPreferencesScreenIntent);
			break;
		case R.id.action_profile:
			Intent intent1 = new Intent(getApplicationContext(), EditProfile.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void pullMoreData() {
		// Skipped once the last page has arrived. onScroll has already set
		// dataFetchingTaskStarted, which then stays true, so scrolling stops triggering further
		// checks.
		if (!listFullyLoaded) {
			++offset;
			// Shows the footer spinner before the request. Only the error listener hides it again.
			loadingView.setVisibility(View.VISIBLE);
			getAllActivityFeeds(VeeDB.getUserId(getApplicationContext()), String.valueOf(limit), String.valueOf(offset));
		}
	}

	/**
	 * Volley request to fetch a page of notifications and show the fetched messages in the ListView
	 */
	private void getAllActivityFeeds(final String... params) {
		// params are user id, limit and offset, passed as MessageFormat arguments 0, 1 and 2 of
		// the API pattern.
		String url = MessageFormat.format(VeeConstants.GLOBAL_NOTIFICATIONS_CONSTANTS.GLOBAL_NOTIF_API, params[0], params[1], params[2]);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							VeeConstants.printLogs("global activity res ", response.toString());
							rlProgressBar.setVisibility(View.GONE);
							ActivityResponse res = VeeObjectMapper.parseJson(response.toString(), ActivityResponse.class);
							List<NotificationMessage> listFeeds = res.getNotificationMessages();
							// Example: with limit 10, a page of 7 marks the list fully loaded and
							// removes the footer, so no later scroll fetches. A full page of 10
							// leaves paging open, and the end is then found by the next page,
							// whether short or empty.
							if (listFeeds.size() < limit) {
								listFullyLoaded = true;
								mListView.removeFooterView(loadingView);
							}
							// Cleared before the new rows are appended so that the next onScroll
							// at the bottom may fetch again.
							dataFetchingTaskStarted = false;
							listOfFeeds.addAll(listFeeds);
							listAdapter.notifyDataSetChanged();
							// Checks the whole accumulated list, not just this page, so an empty
							// later page never brings back the empty-state view.
							if (listOfFeeds.isEmpty()) {
								noNotification.setVisibility(View.VISIBLE);
							} else {
								noNotification.setVisibility(View.GONE);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						error.printStackTrace();
						rlProgressBar.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
						// Undoes pullMoreData's increment so that the next scroll requests the
						// same page again.
						--offset;
						dataFetchingTaskStarted = false;
						Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
		// Caching is off and the retry count is 0, so a timed-out request goes straight to the
		// error listener instead of being sent again.
		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Add the request to the RequestQueue.
		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.GLOBAL_NOTIFICATIONS_CONSTANTS.GLOBAL_NOTIF_API);
	}

	/**
	 * Posts the access token, user id, paired user id and search type (params 0 to 3) as form
	 * fields. It parses the reply into matching profiles and opens LikeDislike with them if there
	 * is at least one. The spinner the caller showed is hidden on every path, including parse
	 * errors and network errors.
	 */
	private void discoverWhoLikedYouMethod(final String... params) {

		StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.ACTIVITY_GIFT_DISCOVER,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						VeeConstants.printLogs("Search ", response.toString());
						if (response != null) {
							try {
								MatchingProfileFeedParser parser = new MatchingProfileFeedParser(response.toString());
								MatchingProfileBeanCategory dateLocCateg = parser.getFeeds();
								// An empty result only hides the spinner and leaves the user on
								// this screen.
								if ((dateLocCateg.getFeeds().size() > 0)) {
									Intent intent = new Intent(getApplicationContext(), LikeDislike.class);
									intent.putExtra("match_found_response", dateLocCateg);
									intent.putExtra("is_from_feed_toplikes", true);
									// params[2] is the paired user id, the notification's key
									// attribute.
									intent.putExtra("from_feed_user", params[2]);
									startActivity(intent);
									rlProgressBar.setVisibility(View.GONE);
								} else {
									rlProgressBar.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								rlProgressBar.setVisibility(View.GONE);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						error.printStackTrace();
						rlProgressBar.setVisibility(View.GONE);
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				values.put("access_token", params[0]);
				values.put("logged_in_user_id", params[1]);
				values.put("paired_user_id", params[2]);
				values.put("searchType", params[3]);
				VeeConstants.printLogs("", "request " + values);
				return values;
			}
		};
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ACTIVITY_GIFT_DISCOVER);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		try{
		// position comes from the ListView. The footer was added as non-selectable, so only rows
		// of listOfFeeds reach this method.
		NotificationMessage feeds = listOfFeeds.get(position);
		// make the message read/viewed
		GlobalNotificationGetCountAndUpdateCount.markReadSingleNotification(getApplicationContext(),
				feeds.getNotificationId());
		// Updates the local copy as well as calling the helper, then redraws the list.
		listOfFeeds.get(position).setIsViewed(true);
		listAdapter.notifyDataSetChanged();

		// is message connected to some operation?
		if (feeds.getIsClickable()) {
			// Which kind of message is this?
			if (feeds.getMessageTypeEnum() == NotificationTypeEnum.VEE_PROFILE_LIKE_NOTIFICATION) {
				// Shown here and hidden by discoverWhoLikedYouMethod on each of its outcomes.
				rlProgressBar.setVisibility(View.VISIBLE);
				discoverWhoLikedYouMethod("YOUR_APP_KEY", VeeDB.getUserId(getApplicationContext()),
						feeds.getKeyAttributeId(), "TOP_PICKS");
			} else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.CONVERSATION_COMMENT_NOTIFICATION
					|| feeds.getMessageTypeEnum() == NotificationTypeEnum.CONVERSATION_POST_NOTIFICATION) {
				// The key attribute of a conversation comment or post notification is passed on as
				// the post id.
				Intent intent = new Intent(this, DetailPostScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("postId", feeds.getKeyAttributeId());
				startActivity(intent);
			} else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.GROUPS_GLOBAL_NOTIFICATION) {
				Intent intent = new Intent(this, GroupsFragmentActivity.class);
				startActivity(intent);
			} else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.GROUPS_DETAIL_NOTIFICATION) {
				Intent intent = new Intent(this, GroupDetailActivtiy.class);
				// Integer.valueOf throws NumberFormatException for a non-numeric id. The outer
				// catch absorbs it, so the row stays marked read and no screen opens.
				intent.putExtra("group_id", Integer.valueOf(feeds.getKeyAttributeId()));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.CONNECTION_PENDING_NOTIFICATION) {
				Intent intent = new Intent(this, PeopleCrossedFragmentActivity.class);
				intent.putExtra("pending_members_list", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.GROUP_PENDING_NOTIFICATION) {
				Intent intent = new Intent(this, PeopleCrossedFragmentActivity.class);
				// Same numeric group id conversion as above, but without CLEAR_TOP, so a new
				// instance is stacked.
				intent.putExtra("group_id", Integer.valueOf(feeds.getKeyAttributeId()));
				intent.putExtra("pending_grp_member_list", true);
				startActivity(intent);
			} else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.VEE_COINS) {
				Intent veeCoinsIntent = new Intent(this, VeeCredit.class);
				veeCoinsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(veeCoinsIntent);
			}else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.EDIT_PROFILE_UPDATE) {
				Intent editProfileIntent = new Intent(this, EditProfile.class);
				editProfileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(editProfileIntent);
			}else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.CONVERSATION_LISTING_POI ||feeds.getMessageTypeEnum() == NotificationTypeEnum.CONVERSATION_NOTIFICATION) {
				Intent chooseInterestIntent = new Intent(this, ChooseInterestActivity.class);
				chooseInterestIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(chooseInterestIntent);
			}else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.CONVERSATION_POI_DETAIL) {
				// No screen opens here; the chat board is started by getPOIInfo once the POI
				// details arrive.
				getPOIInfo(feeds.getKeyAttributeId(),VeeDB.getUserId(NotificationScreen.this));
			}else if (feeds.getMessageTypeEnum() == NotificationTypeEnum.CONVERSATION_CONNECTION_PENDING_NOTIFICATION) {
				Intent convIntent = new Intent(this, ConnectionRequests.class);
				convIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(convIntent);
			}
		}
		} catch(Exception e){
			
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Checks only when no page request is running and at least one row exists, so an empty
		// first page never triggers paging.
		if (!dataFetchingTaskStarted && (listOfFeeds.size() > 0)) {

			// Example: firstVisibleItem 5, visibleItemCount 6 and totalItemCount 11 (10 rows plus
			// the footer) give 11 >= 11, so the next page is requested.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			// Is the bottom item visible & not loading more already ?
			if (lastInScreen >= totalItemCount) {
				Log.d("notification screen ", "onScroll lastInScreen - so load more");
				// Set before pullMoreData so that the many onScroll calls arriving during the
				// request do not start more fetches.
				dataFetchingTaskStarted = true;
				pullMoreData();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * params[0] is the POI id and params[1] the user id. On success the reply is parsed into
	 * POIData, and ChatBoardFragmentActivity is opened with the id, the name and the contribute
	 * flag.
	 */
	private void getPOIInfo(final String... params) {
       
       String url = MessageFormat.format(VeeConstants.SearchConstants.POI_USER_INFO,params[0], params[1]);
       StringRequest req = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
	@Override
	public void onResponse(String response) {
			// The response is parsed without a null or parse check, unlike the other listeners in
			// this class.
			POIData poiData = VeeObjectMapper.parseJson(response, POIData.class);
		Intent convIntent = new Intent(NotificationScreen.this, ChatBoardFragmentActivity.class);
		convIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		convIntent.putExtra("poiId",params[0]);
		convIntent.putExtra("canContribute",poiData.getCanContribute());
		convIntent.putExtra("poiName",poiData.getName());
		startActivity(convIntent);
	}
       },new Response.ErrorListener() {
	@Override
	public void onErrorResponse(VolleyError error) {
		VolleyLog.e("Error: ", error.getMessage());
		error.printStackTrace();
		rlProgressBar.setVisibility(View.GONE);
	}
       }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
      req.setShouldCache(false);
      req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      // The request is tagged with its own filled-in URL rather than the constant pattern used by
      // the other two requests.
      ApplicationController.getInstance().addToRequestQueue(req, url);
       
    }
}
