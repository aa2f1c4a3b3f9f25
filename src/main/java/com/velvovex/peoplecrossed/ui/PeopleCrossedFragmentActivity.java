/*
 * Shows a list or grid fragment of people, choosing its data source from the launch extras:
 * pending group-join requests, pending connection requests, all members of a group, or a
 * people-crossed service call described by a notification. Group requests go through a
 * GroupsDataOperationRequestHandler whose numeric request code (151, 101 or 101009) selects the
 * matching case in mRequestRespListener. The notification path sends its own Volley GET and
 * handles the reply in parsePeopleCrossedData. Every path fills mPeopleCrossedDataArrList and a
 * header, then replaces the fragment in fragment_container. The options menu toggles between list
 * and grid fragments, and finishing returns the list size to the caller.
 */
package com.velvovex.peoplecrossed.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.errorreporting.dto.constant.ApplicationName;
import com.velvovex.exception.ExceptionHandler;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.MemberDetailsDTO;
import com.velvovex.groupcommonsentities.entity.GroupMembersMessagesData;
import com.velvovex.groupcommonsentities.entity.PendingMembersRequestData;
import com.velvovex.groupcommonsentities.entity.ViewAllMembersDTO;
import com.velvovex.groups.network.GroupsDataOperationRequestHandler;
import com.velvovex.groups.ui.GroupDetailActivtiy;
import com.velvovex.groups.ui.GroupsFragmentActivity;
import com.velvovex.location.tracing.dtos.HeaderInformation;
import com.velvovex.location.tracing.dtos.UserInformationDTO;
import com.velvovex.userdatacommon.dtos.UserLocationInformationByUserIdResponse;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.R;
import com.elrevik.vee.StaggeredHomeScreen;
import com.privaria.notificationmodel.NotificationPeopleResponse;
import com.privaria.utils.Logging;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * @use This fragmentactivity use to call from our vee user service provided url
 *      to provide user details data when a person cross to other in a
 *      Particular Group .
 */
public class PeopleCrossedFragmentActivity extends FragmentActivity {

	/**
	 * Holds the header and, on the notification path, the parsed server response; populateUI
	 * builds a fresh instance that carries only the header.
	 */
	private UserLocationInformationByUserIdResponse userLocationInformationByUserIdResponse;
	/**
	 * Set only from the mutual_interest_api_key extra; its service URL, when present and
	 * non-empty, is the endpoint getUserCrossedData calls.
	 */
	private NotificationPeopleResponse notificationResponse = null;
	private HeaderInformation mHeaderInformation;
	/**
	 * Found in initUI, so every one of these lookups depends on setContentView having run first.
	 */
	private View noNotification, loadingView, noInternetView;
	/**
	 * Assigned in onCreateOptionsMenu and onPrepareOptionsMenu; switchToGridView and
	 * switchToListView dereference them, so they need the menu to have been created.
	 */
	protected MenuItem switchListView, switchGridView;
	MenuItem moreMenu;
	/**
	 * The one list every data path fills and every fragment switch checks; a null or empty list
	 * leaves the container without a fragment.
	 */
	protected ArrayList<UserInformationDTO> mPeopleCrossedDataArrList;
	private boolean isFromGroups;
	private String requestObj;
	/**
	 * Assigned only by switchToGridView and then used by the more-menu action in
	 * onOptionsItemSelected.
	 */
	private PeopleCrossedGridFragment gridFragment;
	/**
	 * Stays 0 unless a group_id extra was read; initUI's button treats any value above 0 as a
	 * specific group.
	 */
	int groupId = 0;
	/**
	 * True means the grid is showing, so the list-switch item is the visible one; both menu
	 * callbacks set item visibility from it.
	 */
	public boolean switchedToList = false;
	public boolean showMoreMenu = false;
	public boolean isShowAcceptReject;
	public ViewAllMembersDTO viewAllMembersDTO;

	String grpTitleString = null;
	private boolean isViewAllMembers = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_crossed_container);
		initUI();
		getIntent();
		Bundle extraData = getIntent().getExtras();
		// The branches are tested in order and only the first match runs; for example, extras
		// holding pending_grp_member_list and group_id 7 request the pending members of group 7
		// under request code 151, even if members_list is also present.
		if (extraData != null && extraData.containsKey("pending_grp_member_list") && extraData.containsKey("group_id")) {
			groupId = (Integer) extraData.get("group_id");
			// This request code must equal a case label in mRequestRespListener.OnResults, or the
			// response falls through to the default branch and is ignored.
			GroupsDataOperationRequestHandler dataOperationRequestHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, this, 151);
			dataOperationRequestHandler.getPendingGroupMembersListing(groupId);
			isShowAcceptReject = true;
			isFromGroups = true;
		}
		else if (extraData != null && extraData.containsKey("pending_members_list")) {
			GroupsDataOperationRequestHandler dataOperationRequestHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, this, 101);
			dataOperationRequestHandler.getPendingUserConnection();
			isShowAcceptReject = false;
			isFromGroups = true;
		}
		else if (extraData != null && extraData.containsKey("mutual_interest_api_key")) {
			// Only this branch uses the notification response and the Volley request in
			// getUserCrossedData instead of the groups handler.
			notificationResponse = (NotificationPeopleResponse) extraData.get("mutual_interest_api_key");
			getUserCrossedData();
		}
		else if (extraData != null && extraData.containsKey("GROUP_TITLE")) {
			// View-all-members mode: the title is kept for the header body, and isViewAllMembers
			// is exposed through its getter.
			groupId = (Integer) extraData.get("group_id");
			grpTitleString = extraData.getString("GROUP_TITLE");
			GroupsDataOperationRequestHandler dataOperationRequestHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, this, 101009);
			dataOperationRequestHandler.getAllGroupMembers(groupId);
			isShowAcceptReject = false;
			isFromGroups = true;
			isViewAllMembers = true;
		} else if (extraData != null && extraData.containsKey("members_list") && extraData.containsKey("pending_grp_member_list")) {

			GroupMembersMessagesData mGrpDetailData = (GroupMembersMessagesData) extraData.get("members_list");
			// Reached only when group_id is absent, because the first branch takes any extras
			// holding both pending_grp_member_list and group_id; it fills the list from the passed
			// data but sends no request and adds no fragment.
			mPeopleCrossedDataArrList = fetchUserInformationDto(mGrpDetailData.getGroupPendingMembersRequestData().getPendingMembers());

		}

		if (findViewById(R.id.fragment_container) != null) {

			// However, if we're being restored from a previous state,then we
			// don't need to do anything and should return or else
			if (savedInstanceState != null) {
				return;
			}

		}
	}

	/**
	 * converts list<GroupMembersDTO> to array list of UserInformationDTO as
	 * expected by peopleCrossedListFragment
	 */
	private ArrayList<UserInformationDTO> fetchUserInformationDto(List<GroupMembersDTO> groupMembersDTO) {
		// Keeps the input order and adds each member's UserInformationDTO as returned, nulls
		// included; a null input list throws NullPointerException at the loop.
		ArrayList<UserInformationDTO> resp = new ArrayList<UserInformationDTO>();
		for (GroupMembersDTO membersDTO : groupMembersDTO) {
			resp.add(membersDTO.getUserInformationDTO());
		}
		return resp;
	}
	
	/**
	 * converts list<MemberDetailsDTO> to array list of UserInformationDTO as
	 * expected by peopleCrossedListFragment
	 */
	private ArrayList<UserInformationDTO> fetchUserInformationDtoFromViewMemberDtos(List<MemberDetailsDTO> groupMembersDTO) {
		// Same conversion for the view-all-members response, whose entries are MemberDetailsDTO
		// rather than GroupMembersDTO.
		ArrayList<UserInformationDTO> resp = new ArrayList<UserInformationDTO>();
		for (MemberDetailsDTO membersDTO : groupMembersDTO) {
			resp.add(membersDTO.getUserInformationDTO());
		}
		return resp;
	}

	/**
	 * Shared callback for every groups-handler request; req_code[0] is the code given to the
	 * handler's constructor in onCreate.
	 */
	private final VeeReqRespListener mRequestRespListener = new VeeReqRespListener() {

		@Override
		public void OnResults(Object f_request, Integer... req_code) {
			// Hides the spinner before any parsing, so an empty or failed result also leaves it
			// hidden.
			loadingView.setVisibility(View.GONE);
			switch (req_code[0]) {
			/***
			 * for notification call
			 */
			case 101: {
				JSONObject resultJson = (JSONObject) f_request;
				Logging.log("Groups data: ", resultJson.toString());

				try {
					PendingMembersRequestData pendingRequestData = VeeObjectMapper.parseJson(resultJson.toString(), PendingMembersRequestData.class);
					// An empty pending list is handled like a parse failure: the no-notification
					// view with its "No pending requests" text appears and the action bar gets a
					// fixed title.
					if (pendingRequestData != null && pendingRequestData.getPendingMembers() != null && !pendingRequestData.getPendingMembers().isEmpty()) {
						List<GroupMembersDTO> pendingGrpMembers = pendingRequestData.getPendingMembers();
						mPeopleCrossedDataArrList = fetchUserInformationDto(pendingGrpMembers);

						// populateUI puts "Tribes" in the action bar and stores the body text in
						// the header it builds.
						populateUI("Pending Tribes", "Tribes", "Wants to connect with You");

					} else {
						noNotification.setVisibility(View.VISIBLE);
						VeeUtils.updateActionbar(PeopleCrossedFragmentActivity.this, "Pending requests");
					}
				} catch (Exception exp) {
					noNotification.setVisibility(View.VISIBLE);
					VeeUtils.updateActionbar(PeopleCrossedFragmentActivity.this, "Pending requests");
				}

			}
				break;

			/**
			 * case for group details;
			 */
			case 151: {
				JSONObject resultJson = (JSONObject) f_request;
				Logging.log("Groups data: ", resultJson.toString());
				try {
					PendingMembersRequestData pendingRequestData = VeeObjectMapper.parseJson(resultJson.toString(), PendingMembersRequestData.class);
					if (pendingRequestData != null && pendingRequestData.getPendingMembers() != null && !pendingRequestData.getPendingMembers().isEmpty()) {
						List<GroupMembersDTO> pendingGrpMembers = pendingRequestData.getPendingMembers();
						mPeopleCrossedDataArrList = fetchUserInformationDto(pendingGrpMembers);
						// Same as case 101 except that the body names the group read from the
						// parsed response, so a group titled Hikers yields "Wants to Join Hikers".
						populateUI("Pending Tribes", "Tribes", "Wants to Join " + pendingRequestData.getGroupTitle());
					} else {
						noNotification.setVisibility(View.VISIBLE);
						VeeUtils.updateActionbar(PeopleCrossedFragmentActivity.this, "Pending requests");
					}
				} catch (Exception exp) {
					noNotification.setVisibility(View.VISIBLE);
					VeeUtils.updateActionbar(PeopleCrossedFragmentActivity.this, "Pending requests");
				}

			}
				break;
				
				
				/**
				 * case for view all members
				 * */
				case 101009: {
					JSONObject resultJson = (JSONObject) f_request;
					Logging.log("Groups data: ", resultJson.toString());
					try {
						// Kept in a public field, unlike the pending cases, so the parsed member
						// details stay reachable after the list is converted.
						viewAllMembersDTO = VeeObjectMapper.parseJson(resultJson.toString(), ViewAllMembersDTO.class);
						if (viewAllMembersDTO != null ){
							List<MemberDetailsDTO> pendingGrpMembers = viewAllMembersDTO.getMemberDetailsDTOs();
							// A null member list changes nothing further, so the screen stays as
							// initUI left it, apart from the hidden spinner.
							if(pendingGrpMembers != null){
								mPeopleCrossedDataArrList = fetchUserInformationDtoFromViewMemberDtos(pendingGrpMembers);
								// The body uses grpTitleString from the GROUP_TITLE extra, not a
								// field of the response.
								populateUI("Tribes Members", "Tribes", "Members of "+grpTitleString);
							}
							
						} else {
							// A null parse result closes the screen after a toast, while an
							// exception only shows the no-notification view.
							Toast.makeText(PeopleCrossedFragmentActivity.this, "oops something went wrong", Toast.LENGTH_SHORT).show();
							finish();
							
						}
					} catch (Exception exp) {
						exp.printStackTrace();
						noNotification.setVisibility(View.VISIBLE);
					}

				}
					break;

			default:
				break;
			}

		}

		@Override
		public void OnErrors(int req_code, VolleyError errCode) {
			loadingView.setVisibility(View.GONE);

			// Falls back to a fixed message when the parsed Volley error carries none.
			String toastMsg = VolleyOnErrorResponseParser.getErrorMessage(errCode).getMessage();
			if (toastMsg == null) {
				toastMsg = "Oops Something went wrong";
			}
			Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();

		}

	};

	/**
	 * Builds a header locally, wraps it in a new response object that replaces any earlier one,
	 * and shows the list fragment; a null or empty list makes the whole call do nothing.
	 */
	private void populateUI(String title, String activityName, String body) {

		if (mPeopleCrossedDataArrList != null && mPeopleCrossedDataArrList.size() > 0) {
			userLocationInformationByUserIdResponse = new UserLocationInformationByUserIdResponse();

			mHeaderInformation = new HeaderInformation();
			mHeaderInformation.setTitle(title);
			mHeaderInformation.setActivityName(activityName);
			mHeaderInformation.setBody(body);
			// ARGB colour string for the header background.
			mHeaderInformation.setBackgroundColor("#A5000000");

			userLocationInformationByUserIdResponse.setHeaderInformation(mHeaderInformation);

			setActionBarTitle(mHeaderInformation.getActivityName());

			// Create an instance of PeopleCrossedListFragment
			PeopleCrossedListFragment firstFragment = new PeopleCrossedListFragment();

			// In case this activity was started with special instructions from
			// an Intent,
			// pass the Intent's extras to the fragment as arguments
			firstFragment.setArguments(getIntent().getExtras());

			// Add the fragment to the 'fragment_container' FrameLayout
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_activity, R.anim.slide_out_right);
			// The fragment gets the intent extras as arguments; replace rather than add means a
			// later call swaps out whatever fragment is already in the container.
			ft.replace(R.id.fragment_container, firstFragment).commit();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Runs right after setContentView in onCreate; the spinner is shown here and hidden by
	 * whichever response or error callback arrives first.
	 */
	private void initUI() {
		noNotification = findViewById(R.id.no_notification);
		TextView loadMoreText = (TextView) noNotification.findViewById(R.id.loadmore_text);
		loadMoreText.setText("No pending requests");
		noInternetView = findViewById(R.id.pc_no_internet_connnected_msg);
		loadingView = findViewById(R.id.pc_notification_spinner);
		loadingView.setVisibility(View.VISIBLE);
		ImageView gotoTribe = (ImageView) findViewById(R.id.go_to_tribes);
		gotoTribe.setVisibility(View.VISIBLE);
		gotoTribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A groupId above 0 reopens that group's detail screen, otherwise the groups list
				// opens; in both cases this activity finishes first.
				if (groupId > 0) {
					finish();
					Intent groupDetailActivity = new Intent(PeopleCrossedFragmentActivity.this, GroupDetailActivtiy.class);
					groupDetailActivity.putExtra("group_id", groupId);
					startActivity(groupDetailActivity);
				} else {
					finish();
					Intent groupIntent = new Intent(PeopleCrossedFragmentActivity.this, GroupsFragmentActivity.class);
					startActivity(groupIntent);
				}
			}

		});
	}

	/**
	 * GONE rather than INVISIBLE, so the view also gives up its layout space.
	 */
	public void setInvisible(View v) {
		v.setVisibility(View.GONE);
	}

	/**
	 * use to set title in action bar
	 * 
	 * @param text
	 */
	private void setActionBarTitle(String text) {

		((ImageView) findViewById(android.R.id.home)).setPadding(6, 0, 12, 0);

		// The typeface span covers the whole title, from 0 to its length, so every character uses
		// the font asset.
		SpannableString s = new SpannableString(text);
		s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Update the action bar title with the TypefaceSpan instance
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(s);
	}

	/**
	 * @use provide user deatails list that id crossed to other id in a
	 *      Particular Group .
	 */
	private void getUserCrossedData(String... params) {
		// Captured by the response listener, which logs the nanoseconds elapsed from here until
		// the response arrives.
		long startTime = System.nanoTime();

		// A missing notification response or an empty service URL falls back to the fixed default
		// endpoint.
		String url = notificationResponse == null ? null : notificationResponse.getServiceURL();
		if (url == null || url.length() <= 0) {
			// url not found,so use this default url.
			url = VeeConstants.BASE_URL + "/locationTracingService/getUserLocationInformationByUserId/5351689cc5a7875f2ab4cbf4";
		}

		// using API to get data get request
		StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						long endTime = System.nanoTime();
						parsePeopleCrossedData(response);
						// endTime is read before parsing, so the logged duration covers the time
						// until the response arrived but not parsePeopleCrossedData.
						long duration = (endTime - startTime);
						Logging.log("!!!get PeopleCrossedFragmentActivity  ", response.toString());
						Logging.log("time taken by :- parsePeopleCrossedData", String.valueOf(TimeUnit.NANOSECONDS.toNanos(duration)));

					} catch (Exception e) {

					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError errCode) {
				loadingView.setVisibility(View.GONE);

				String toastMsg = VolleyOnErrorResponseParser.getErrorMessage(errCode).getMessage();
				if (toastMsg == null) {
					toastMsg = "Oops Something went wrong";
				}
				Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();

			}

		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Records the string form of the empty parameter map so that error reports from
				// parsePeopleCrossedData can include it.
				requestObj = params.toString();
				Logging.log("getUserCrossedData :- request " + params);
				return params;
			}

		};

		// Caching off and zero retries: each call reaches the server once and gives up after
		// VeeConstants.VOLLEY_TIMEOUT.
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The queue tag is the default URL even when the notification supplied a different
		// endpoint.
		ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.BASE_URL + "/locationTracingService/getUserLocationInformationByUserId/5351689cc5a7875f2ab4cbf4");

	}

	/**
	 * @use this method use to parser data after service call has return.
	 * 
	 * @param response
	 *            the response from service.
	 */
	private void parsePeopleCrossedData(String response) {
		// Inflates a detached loading view only when initUI has not set one, so the later
		// setVisibility call always has a target.
		LayoutInflater ltInflater = LayoutInflater.from(PeopleCrossedFragmentActivity.this);
		if (ltInflater != null) {
			if (loadingView == null)
				loadingView = ltInflater.inflate(R.layout.list_loading_view, null);
			Logging.log("c_PeopleCrossedFragment:m_parseAllMyPostData:- removeFooterView OnResults data called OFFSET ");

			loadingView.setVisibility(View.GONE);

			if (response != null) {
				try {
					// Unlike populateUI, this path takes both the list and the header from the
					// server response.
					userLocationInformationByUserIdResponse = VeeObjectMapper.parseJson(response, UserLocationInformationByUserIdResponse.class);
					UserInformationDTO[] peopleCrossedDataArr = userLocationInformationByUserIdResponse.getUserInformationDTOs();

					if (peopleCrossedDataArr != null) {
						// Copies into a mutable ArrayList; a null array leaves any earlier list in
						// place.
						mPeopleCrossedDataArrList = new ArrayList<>(Arrays.asList(peopleCrossedDataArr));
					}
					System.err.println("UserCrossingInformationDTO" + peopleCrossedDataArr);

					if (mPeopleCrossedDataArrList != null && mPeopleCrossedDataArrList.size() > 0) {

						// Create an instance of PeopleCrossedListFragment
						PeopleCrossedListFragment firstFragment = new PeopleCrossedListFragment();

						// In case this activity was started with special
						// instructions from an Intent,
						// pass the Intent's extras to the fragment as arguments
						firstFragment.setArguments(getIntent().getExtras());

						// Add the fragment to the 'fragment_container'
						// FrameLayout
						FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
						ft.setCustomAnimations(R.anim.slide_activity, R.anim.slide_out_right);
						ft.replace(R.id.fragment_container, firstFragment).commit();

						mHeaderInformation = userLocationInformationByUserIdResponse.getHeaderInformation();
						// A response without header information throws here and lands in the catch
						// below, after the fragment has already been committed.
						setActionBarTitle(mHeaderInformation.getActivityName());

					}
				} catch (Exception exp) {
					// Parse or display failures are reported together with the recorded request
					// parameters and the raw response.
					ExceptionHandler.getInstance().sendErrorReport(PeopleCrossedFragmentActivity.class.toString(), requestObj, response, exp, "", ApplicationName.VEE_ANDORID_APP, "",
							"addSocialInfoJson");
				}
			}
		}
	}

	/**
	 * Needs a non-empty list and a created options menu; it swaps the grid fragment in and flips
	 * the visibility of the two switch items.
	 */
	public void switchToGridView() {

		if (mPeopleCrossedDataArrList != null && !mPeopleCrossedDataArrList.isEmpty()) {

			gridFragment = new PeopleCrossedGridFragment();

			// In case this activity was started with special instructions from
			// an Intent,
			// pass the Intent's extras to the fragment as arguments
			gridFragment.setArguments(getIntent().getExtras());

			// Add the fragment to the 'fragment_container' FrameLayout
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_activity, R.anim.slide_out_right);
			ft.replace(R.id.fragment_container, gridFragment).commit();

			switchListView.setVisible(true);
			switchGridView.setVisible(false);
		}

	}

	/**
	 * this method is used to switch back to listView,which is at RHS in Side
	 * menu
	 */
	public void switchToListView() {
		// Mirror of switchToGridView that also hides the more menu and clears showMoreMenu, so
		// onPrepareOptionsMenu keeps it hidden.
		if (mPeopleCrossedDataArrList != null && !mPeopleCrossedDataArrList.isEmpty()) {

			PeopleCrossedListFragment gridFragment = new PeopleCrossedListFragment();

			// In case this activity was started with special instructions from
			// an Intent,
			// pass the Intent's extras to the fragment as arguments
			gridFragment.setArguments(getIntent().getExtras());

			// Add the fragment to the 'fragment_container' FrameLayout
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_activity, R.anim.slide_out_right);
			ft.replace(R.id.fragment_container, gridFragment).commit();

			switchListView.setVisible(false);
			switchGridView.setVisible(true);
			moreMenu.setVisible(false);
			showMoreMenu = false;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Returns true for every item and never calls super.
		switch (menuItem.getItemId()) {
		// back button press
		case android.R.id.home:
			finishself();
			break;
		case R.id.pick_action_provider:
			View menuItemView = findViewById(R.id.pick_action_provider);
			// gridFragment is set only by switchToGridView, so this action depends on the grid
			// having been shown.
			gridFragment.showMoreMenu(menuItemView);
			break;
		case R.id.action_switch_grid:
			// switchedToList names the visible switch item: it becomes true after moving to the
			// grid, so the list item shows.
			switchedToList = true;
			switchToGridView();
			break;
		case R.id.action_switch_list:
			switchedToList = false;
			switchToListView();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.peoplecrossed_menu, menu);

		switchListView = menu.findItem(R.id.action_switch_list);
		// Visibility comes from the flags, so a recreated menu matches the current view, and the
		// grid and list items are always opposite.
		switchListView.setVisible(switchedToList);
		switchGridView = menu.findItem(R.id.action_switch_grid);
		moreMenu = menu.findItem(R.id.pick_action_provider);
		switchGridView.setVisible(!switchedToList);
		moreMenu.setVisible(showMoreMenu);

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Reads both switch items again on every prepare but reuses moreMenu from
		// onCreateOptionsMenu.
		switchListView = menu.findItem(R.id.action_switch_list);
		switchListView.setVisible(switchedToList);
		switchGridView = menu.findItem(R.id.action_switch_grid);
		switchGridView.setVisible(!switchedToList);
		moreMenu.setVisible(showMoreMenu);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Public accessors for the shared response, notification and list state.
	 */
	public UserLocationInformationByUserIdResponse getUserLocationInformationByUserIdResponse() {
		return userLocationInformationByUserIdResponse;
	}

	public void setUserLocationInformationByUserIdResponse(UserLocationInformationByUserIdResponse userLocationInformationByUserIdResponse) {
		this.userLocationInformationByUserIdResponse = userLocationInformationByUserIdResponse;
	}

	public NotificationPeopleResponse getNotificationResponse() {
		return notificationResponse;
	}

	public void setNotificationResponse(NotificationPeopleResponse notificationResponse) {
		this.notificationResponse = notificationResponse;
	}

	public ArrayList<UserInformationDTO> getmPeopleCrossedDataArrList() {
		return mPeopleCrossedDataArrList;
	}

	public void setmPeopleCrossedDataArrList(ArrayList<UserInformationDTO> mPeopleCrossedDataArrList) {
		this.mPeopleCrossedDataArrList = mPeopleCrossedDataArrList;
	}

	/**
	 * Protected entry point to the same finishing logic that back and home use.
	 */
	protected void finishSelf() {
		finishself();
	}

	/**
	 * Checks if the list was loaded from groups
	 */
	public boolean isFromGroups() {
		return isFromGroups;
	}

	/**
	 * returns group id , if case the connect is clicked from Group Detail
	 * Activity
	 * 
	 * @return : group id in case of availability else 0
	 */
	public int getGroupId() {
		return groupId;
	}

	public boolean isViewAllMembers() {
		return isViewAllMembers;
	}
	@Override
	public void onBackPressed() {

		// finishself already calls finish, and super.onBackPressed then runs its default handling.
		finishself();
		super.onBackPressed();
	}

	
	private void finishself() {
		
		
		// When the screen was opened from a push notification, the home screen starts with
		// CLEAR_TOP and the static flag is cleared so later screens do not repeat this.
		if(VeeConstants.isFromGCMNotification){
			VeeConstants.isFromGCMNotification = false;
			Intent searchScreenIntent = new Intent(this, StaggeredHomeScreen.class);
			searchScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(searchScreenIntent);
		}
		
		switchedToList = false;
		Intent responseIntent = getIntent();
		// The caller gets the current list size, or 0 when no list was loaded, under
		// PENDING_LIST_SIZE.
		responseIntent.putExtra("PENDING_LIST_SIZE", (mPeopleCrossedDataArrList != null)?mPeopleCrossedDataArrList.size():0);
		// -1 is Activity.RESULT_OK.
		setResult(-1, responseIntent);
		finish();
		
	}
}
