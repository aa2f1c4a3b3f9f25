/*
 * Shows the user's own posts for one poid in a paged ListView, loaded by Volley POST requests that
 * send the user id stored in VeeDB, limit, offset and poiId. A reply reaches getAllMyPost's
 * listener, goes through parseAllMyPostData, and is merged into the list by updateMyPostList. A
 * scroll listener calls pullMoreData near the end of the list; it moves mOffset on by 10 and shows
 * a loading footer. The shared flags dataFetchingTaskStarted and listFullyLoaded keep one request
 * in flight and stop paging after a 201 reply. Swipe-to-refresh and refreshFragment reload from
 * offset 0, and an empty-state layout chosen by stored gender appears when nothing comes back.
 */
package com.velvovex.boards.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.adapters.MyPostAdapter;
import com.velvovex.boards.model.MyPostAdDataBean;
import com.velvovex.boards.model.MyPostDataBean;
import com.velvovex.boards.model.MyPostResult;
import com.velvovex.boards.parsers.MyPostParser;
import com.velvovex.errorreporting.dto.constant.ApplicationName;
import com.velvovex.exception.ExceptionHandler;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.R;
import com.privaria.utils.Logging;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/***
 * This fragment class contains all the users own post
 * 
 */
public class MyPostFragment extends Fragment {

	private ListView mListView;
	/**
	 * Page size sent as "limit"; pullMoreData and the error listener step mOffset by a literal 10
	 * that matches this value.
	 */
	private int mLimit = 10;
	/**
	 * Row offset of the page being requested: 0 for the first page, then 10, 20 and so on as
	 * pullMoreData advances it.
	 */
	private int mOffset = 0;
	private MyPostAdapter mPostDataAdapter;
	/**
	 * Recomputed on every scroll event as the first visible row at which the next page is
	 * requested.
	 */
	private int threshold = 10;
	private int prevVisibleItem = 0;
	/**
	 * Set by pullMoreData and getParams, and cleared by both Volley listeners, so the scroll
	 * listener cannot start a second page while one is pending.
	 */
	private boolean dataFetchingTaskStarted = false;
	/**
	 * Footer row inflated lazily by whichever of pullMoreData or parseAllMyPostData runs first,
	 * then reused.
	 */
	private View loadingView;
	/**
	 * Set on a 201 reply and cleared only by swipe-to-refresh or refreshFragment; while set,
	 * scrolling requests no more pages.
	 */
	private boolean listFullyLoaded = false;
	private RelativeLayout noActivity, noPost;
	private RelativeLayout notificationProgressBar;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * First visible row as last reported by the scroll listener, used to put the list back in
	 * place after the adapter is reset.
	 */
	private int topOffset = 0;
	private Typeface tFGauthamRndMd, tFGauthamRndBook, tFGauthamBold, tFGauthamBook;
	private ChatBoardFragmentActivity parentActivity;
	ImageButton writePostButton;
	/**
	 * Last request parameters as text, kept so a parse failure can be reported together with the
	 * request that caused it.
	 */
	private String requestObj;
	View view;
	private String poid;
	/**
	 * Starts empty but can become null: updateMyPostList clears it during a refresh and
	 * refreshFragment clears it before reloading.
	 */
	private ArrayList<MyPostDataBean> mMyPostList = new ArrayList<MyPostDataBean>();

	public MyPostFragment() {

	}
	/**
	 * The value given here is kept across recreation only through onSaveInstanceState and
	 * onCreate, because a recreated fragment is built with the no-arg constructor.
	 */
	public MyPostFragment(String poid) {
		this.poid = poid;
	}


	/**
	 * Loads the fonts from assets on every call and applies them to the five text rows of the
	 * no-activity layout.
	 */
	private void createNoActivityUI(View v) {
		TextView textView1 = (TextView) v.findViewById(R.id.no_activty_text_1);
		TextView textView2 = (TextView) v.findViewById(R.id.no_activty_text_2);
		TextView textView3 = (TextView) v.findViewById(R.id.no_activty_text_3);
		TextView textView4 = (TextView) v.findViewById(R.id.no_activty_text_4);
		TextView textView5 = (TextView) v.findViewById(R.id.no_activty_text_5);
		tFGauthamRndBook = Typeface.createFromAsset(getActivity().getAssets(), "GothamRnd-Book.otf");
		tFGauthamRndMd = Typeface.createFromAsset(getActivity().getAssets(), "GothamRnd-Medium.otf");
		tFGauthamBold = TypeFaceUtils.getGothamBold(getActivity());
		tFGauthamBook = TypeFaceUtils.getGothamBook(getActivity());
		textView1.setTypeface(tFGauthamBold);
		textView2.setTypeface(tFGauthamRndMd);
		textView3.setTypeface(tFGauthamRndBook);
		textView4.setTypeface(tFGauthamRndBook);
		textView5.setTypeface(tFGauthamRndBook);
	}

	private void createNoPostUI(View v) {
		TextView textView1 = (TextView) v.findViewById(R.id.no_post_text_1);
		TextView textView2 = (TextView) v.findViewById(R.id.no_post_text_2);
		TextView textView3 = (TextView) v.findViewById(R.id.no_post_text_3);
		TextView textView4 = (TextView) v.findViewById(R.id.no_post_text_4);
		tFGauthamRndBook = Typeface.createFromAsset(getActivity().getAssets(), "GothamRnd-Book.otf");
		tFGauthamRndMd = Typeface.createFromAsset(getActivity().getAssets(), "GothamRnd-Medium.otf");
		tFGauthamBold = TypeFaceUtils.getGothamBold(getActivity());
		tFGauthamBook = TypeFaceUtils.getGothamBook(getActivity());
		textView1.setTypeface(tFGauthamBold);
		textView2.setTypeface(tFGauthamBook);
		textView3.setTypeface(tFGauthamBook);
		textView4.setTypeface(tFGauthamBook);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the poid saved below, so a recreated fragment requests the same list.
		if (savedInstanceState != null && savedInstanceState.containsKey("poiId")) {
			poid = savedInstanceState.getString("poiId");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("poiId", poid);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host to be a ChatBoardFragmentActivity; initUI also reads
		// isCanContribute from it.
		parentActivity = (ChatBoardFragmentActivity) getActivity();
		initUI(inflater, container);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Only sends the analytics event while the fragment is attached, since getActivity is
		// needed for the instance.
		if (isVisibleToUser && getActivity() != null) {
			CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("conv_mine");
		}
	}

	private void initUI(final LayoutInflater inflater, final ViewGroup container) {
		view = inflater.inflate(R.layout.my_post_list, container, false);

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_down_color1, R.color.swipe_down_color2, R.color.swipe_down_color3,
				R.color.swipe_down_color4);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-down reload starts again at the first page and allows paging again after
				// a previous 201 reply.
				mOffset = 0;
				listFullyLoaded = false;
				getAllMyPost();
			}
		});

		writePostButton = (ImageButton) view.findViewById(R.id.write_post_button);
		writePostButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (parentActivity != null) {
					Intent writePostActivityInent = new Intent(MyPostFragment.this.getActivity(), WritePostScreen.class);
					writePostActivityInent.putExtra("poiId", MyPostFragment.this.poid);
					// Started from the activity rather than the fragment, so result code 261 goes
					// to the host activity and never reaches this fragment's onActivityResult.
					MyPostFragment.this.getActivity().startActivityForResult(writePostActivityInent, 261);
				}
			}
		});
		writePostButton.setVisibility(parentActivity.isCanContribute()?View.VISIBLE:View.GONE);

		mListView = (ListView) view.findViewById(R.id.list_my_posts_feeds);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Activity parentActivity = MyPostFragment.this.getActivity();
				if (parentActivity != null) {

					Intent detailPostScreenInent = new Intent(MyPostFragment.this.getActivity(), DetailPostScreen.class);
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("conversation_click_event_mine");

					// The row position indexes mMyPostList directly; the ad placeholder row
					// appended after each page is also an entry of this list.
					MyPostDataBean userData = mMyPostList.get(position);
					Bundle postBundle = new Bundle();
					postBundle.putString("postId", String.valueOf(userData.getPostId()));
					// The key is the string "1", built with String.valueOf.
					postBundle.putInt(String.valueOf(1), userData.getIsProfileViewable());
					postBundle.putString("user_id", userData.getUserId());

					if (userData.getMedias() != null) {
						postBundle.putBoolean("is_media", true);
					}

					postBundle.putInt("pos", position);
					// The detail screen receives last_tab 1 when the stored gender is "male" in
					// any letter case, and 0 otherwise.
					if (VeeDB.getGender(getActivity()).equalsIgnoreCase("male"))
						postBundle.putInt("last_tab", 1);
					else
						postBundle.putInt("last_tab", 0);
					
					detailPostScreenInent.putExtras(postBundle);
					// Started from the fragment with code 200, so onActivityResult below receives
					// the vote result.
					startActivityForResult(detailPostScreenInent, 200);
				}
			}
		});

		notificationProgressBar = (RelativeLayout) view.findViewById(R.id.notification_spinner);

		noActivity = (RelativeLayout) view.findViewById(R.id.no_activity);
		noPost = (RelativeLayout) view.findViewById(R.id.no_post);
		noActivity.setVisibility(View.GONE);
		noPost.setVisibility(View.GONE);

		// With no connection only the error layout is shown and no request is sent; a pull-down
		// refresh can still load later.
		if (!VeeUtils.isNetworkConnected(getActivity())) {
			RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.mypost_no_internet_connnected_msg);
			errorLayout.setVisibility(View.VISIBLE);
			notificationProgressBar.setVisibility(View.GONE);
		}

		else {
			getAllMyPost();
		}

	}

	/**
	 * Rebinds the adapter and notifies it, then restores scroll position to topOffset when
	 * lastPosition is above -5; callers pass 0 or topOffset, and neither is below zero.
	 */
	private void notifyDataSetChanged(int lastPosition) {
		if (mListView != null) {
			// Adding the footer before setAdapter makes the ListView wrap the adapter in a
			// HeaderViewListAdapter, which the cast below needs even after the footer is removed.
			mListView.addFooterView(loadingView);
			mListView.setAdapter(mPostDataAdapter);
			mListView.removeFooterView(loadingView);
			((MyPostAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			if (lastPosition > -5)
				mListView.setSelectionFromTop(topOffset, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/**
		 * 
		 * Check if user has voted on the detail screen and get callback of
		 * that action
		 */

		if (mMyPostList != null && requestCode == 200 && resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("last_tab")) {
			// "pos" is the list position sent to the detail screen; it falls back to 0 when
			// missing.
			int position = data.getIntExtra("pos", 0);
			int postActionCount = data.getIntExtra("detail_post_like_count", 0);

			// A like sets the upvote count to the returned total and any other action sets the
			// downvote count; nothing changes when the action extra is missing.
			if (data.hasExtra("detail_post_is_action_like")) {
				boolean isActionLike = data.getBooleanExtra("detail_post_is_action_like", false);
				if (isActionLike)
					mMyPostList.get(position).setUpvote(postActionCount);
				else {
					mMyPostList.get(position).setDownvote(postActionCount);
				}
			}
			// Passing 0 still restores the scroll position from topOffset, so the list does not
			// jump to the top after the adapter is reset.
			notifyDataSetChanged(0);
		}
	}

	/**
	 * This api is used to show all the users own post
	 */

	private void getAllMyPost(final String... params) {
		// The logged duration runs from building the request to the moment the response arrives.
		final long startTime = System.nanoTime();

		StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.ConversationConstants.SHOW_ALL_MYPOSTS_API, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				VeeConstants.printLogs("my posts", response);
				// Cleared before parsing, so the scroll listener can request another page even if
				// parsing throws.
				dataFetchingTaskStarted = false;

				final long endTime = System.nanoTime();
				parseAllMyPostData(response);

				final long duration = endTime - startTime;
				Logging.log("!!!Show my Post ", response.toString());
				Logging.log("time taken by :- parseAllMyPostData", String.valueOf(TimeUnit.NANOSECONDS.toNanos(duration)));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				Logging.log("MyPostScreen:- Error: ", error.getMessage());
				error.printStackTrace();
				// The page pullMoreData moved on to is given back (every reload from the top starts
				// at 0), so that scrolling asks for the same page again.
				if (mOffset >= 10) {
					mOffset -= 10;
				}
				dataFetchingTaskStarted = false;
				swipeRefreshLayout.setRefreshing(false);
				notificationProgressBar.setVisibility(View.GONE);

			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
			@Override
			protected Map<String, String> getParams() {
				// Set again here because a refresh reaches the network without passing through
				// pullMoreData.
				dataFetchingTaskStarted = true;
				final Activity activity = getActivity();
				Map<String, String> values = new HashMap<String, String>();
				// When the fragment is detached the body is sent empty, with no user id or paging
				// values.
				if (activity != null) {

					values.put("userId", VeeDB.getUserId(activity));
					values.put("limit", String.valueOf(mLimit));
					values.put("offset", String.valueOf(mOffset));
					values.put("poiId", poid);
					// Saved for the error report in parseAllMyPostData's catch block.
					MyPostFragment.this.requestObj = values.toString();
					Logging.log("getAllMyPost :- request " + values);
				}
				return values;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};

		// Caching is off and there are zero retries, so a timed-out page goes straight to the
		// error listener; the URL is the tag used when adding the request to the queue.
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, 1.0f));
		ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.SHOW_ALL_MYPOSTS_API);

	}

	/***
	 * This method parses all the data of user post
	 * @param response
	 */

	private void parseAllMyPostData(final String response) {
		final Activity activity = getActivity();
		if (activity != null) {
			final LayoutInflater inflater = LayoutInflater.from(activity);
			if (inflater != null) {
				// The footer may not exist yet when the first page arrives, because pullMoreData
				// has not run.
				if (loadingView == null) {
					loadingView = inflater.inflate(R.layout.list_loading_view, null);
				}
				/**
				 * Remove the footer if request has come
				 */
				Logging.log("c_MyPostFragment:m_parseAllMyPostData:- removeFooterView OnResults data called OFFSET ");
				// Removing a footer that is not attached does nothing, so this is also harmless on
				// the first page.
				mListView.removeFooterView(loadingView);
				notificationProgressBar.setVisibility(View.GONE);
				/** Parse post result */
				if (response != null) {
					try {
						// The post character limit and creation flag are stored in VeeDB before
						// the result code is checked, so they update even for non-200 replies.
						MyPostResult myPostResult = new MyPostParser().getAllMyPosts(response).getResult();
						boolean isPostCreationEnabled = myPostResult.getData().isPostCreationEnabled();

						VeeDB.setMaxPostCharLimit(getActivity(), myPostResult.getData().getPostCharacterLimit());
						VeeDB.setPostCreationEnabledFlag(getActivity() , isPostCreationEnabled);
						/**
						 * get the Status Code of API
						 */
						int resultCode = myPostResult.getResponse_code();
						Logging.log("!!! MyPostFragmetn response code " + response);

						// 200 means a page came back with more to follow; 201 marks the last page;
						// any other code shows the empty-state layout.
						if (resultCode == 200) {
							notificationProgressBar.setVisibility(View.GONE);

							ArrayList<MyPostDataBean> myPostList = myPostResult.getData().getDataArr();

							/**
							 * Create the Ad view here
							 * 
							 */
							MyPostAdDataBean data = new MyPostAdDataBean();
							// An ad placeholder is appended to every non-empty page that comes
							// back with code 200.
							if (myPostList != null && myPostList.size() > 0) {
								myPostList.add(data);
								updateMyPostList(myPostList);
							}

							else {

								// A 200 reply with no rows shows the gender-specific empty layout
								// without checking whether earlier pages are already listed.
								if (VeeDB.getGender(getActivity()).equalsIgnoreCase("male")) {
									createNoActivityUI(view);
									notificationProgressBar.setVisibility(View.GONE);
									noActivity.setVisibility(View.VISIBLE);
								} else {
									createNoPostUI(view);
									notificationProgressBar.setVisibility(View.GONE);
									noPost.setVisibility(View.VISIBLE);

								}
							}
							if (isPostCreationEnabled) {
								writePostButton.setVisibility(parentActivity.isCanContribute()?View.VISIBLE:View.GONE);

							} else {
								// INVISIBLE keeps the button's space in the layout, whereas the
								// 201 branch uses GONE.
								writePostButton.setVisibility(View.INVISIBLE);
							}
						} else if (resultCode == 201) {
							// No ad placeholder is appended to the last page, and paging stops
							// here until the list is refreshed.
							listFullyLoaded = true;
							ArrayList<MyPostDataBean> myPostList = myPostResult.getData().getDataArr();
							if (myPostList != null && myPostList.size() > 0) {
								updateMyPostList(myPostList);
							}

							else {
								// An empty last page only shows the empty layout when nothing has
								// been loaded before; otherwise the existing rows stay.
								if (mMyPostList == null || mMyPostList.size()==0){
									if (VeeDB.getGender(getActivity()).equalsIgnoreCase("male")) {
										createNoActivityUI(view);
										notificationProgressBar.setVisibility(View.GONE);
										noActivity.setVisibility(View.VISIBLE);
									} else {
										createNoPostUI(view);
										notificationProgressBar.setVisibility(View.GONE);
										noPost.setVisibility(View.VISIBLE);
									}
								}
								
							}
							if (isPostCreationEnabled) {
								writePostButton.setVisibility(parentActivity.isCanContribute()?View.VISIBLE:View.GONE);

							} else {
								writePostButton.setVisibility(View.GONE);
							}

							Logging.log("MyPostscreen:- error in fetching MyAllPost Data");
						} else {

							if (VeeDB.getGender(getActivity()).equalsIgnoreCase("male")) {
								createNoActivityUI(view);
								notificationProgressBar.setVisibility(View.GONE);
								noActivity.setVisibility(View.VISIBLE);
							}

							else {
								createNoPostUI(view);
								notificationProgressBar.setVisibility(View.GONE);
								noPost.setVisibility(View.VISIBLE);
							}

							Logging.log("MyPostscreen:- error in fetching MyAllPost Data");
						}
					}

					catch (Exception e) {
						// Any parse or field error is reported together with the request and the
						// raw response, and the list is left as it was.
						ExceptionHandler.getInstance().sendErrorReport(MyPostFragment.class.toString(), requestObj, response, e, "", ApplicationName.VEE_ANDORID_APP, "", "addSocialInfoJson");
					}
					// Runs after both success and failure of parsing, so the pull-down spinner
					// always stops once a non-null reply is handled.
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		}
	}

	/***
	 * This method will update the list of users own post
	 * @param myPostList
	 */
	private void updateMyPostList(ArrayList<MyPostDataBean> myPostList) {
		// A refresh in progress drops the old rows, so the new first page replaces the list
		// instead of being appended to it.
		if (swipeRefreshLayout.isRefreshing()) {
			mMyPostList = null;
			swipeRefreshLayout.setRefreshing(false);
		}

		// Later pages are appended in place: with 10 rows plus one placeholder held and a new page
		// of 10 plus a placeholder, the list grows to 22.
		if (mMyPostList != null && mMyPostList.size() > 0) {
			if (myPostList != null) {
				mMyPostList.addAll(myPostList);
				notifyDataSetChanged(topOffset);
			}
		}

		else {
			// The new list object itself becomes mMyPostList and is also passed to the new
			// adapter.
			mMyPostList = myPostList;
			mPostDataAdapter = new MyPostAdapter(getActivity(), myPostList);
			mListView.setAdapter(mPostDataAdapter);
			notifyDataSetChanged(topOffset);
			// A scroll listener is set each time the list is replaced, and each one replaces the
			// previous listener.
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					topOffset = firstVisibleItem;
					
					Logging.log("!!! data firstVisibleItem" + firstVisibleItem);
					// With 22 rows in total and 6 visible, the threshold is 22 - 6 - 1 = 15, so
					// the next page is requested once row 15 is the first visible row.
					threshold = (totalItemCount - visibleItemCount) - 1;
					Logging.log("!!! data threshold" + threshold);
					// This fires once firstVisibleItem reaches the threshold. The
					// flags stop a second request while one is in flight and after the last page.
					if (firstVisibleItem >= threshold) {
						if (!dataFetchingTaskStarted && !listFullyLoaded) {
							prevVisibleItem = firstVisibleItem;
							pullMoreData();
						}
					}
				}
			});
			notifyDataSetChanged(topOffset);
		}
	}

	private void pullMoreData() {
		// Set before the request is queued so that further scroll events arriving before getParams
		// runs do not call this method again.
		dataFetchingTaskStarted = true;
		// Moves to the next page, for example from offset 10 to 20; the error listener takes these
		// 10 back if the request fails.
		mOffset += 10;

		getAllMyPost();
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		if (loadingView == null) {
			loadingView = inflater.inflate(R.layout.list_loading_view, null);
		}

		// The loading footer is shown while the request runs and is removed in parseAllMyPostData
		// when the response arrives; after a failed page it is still there, and not added twice.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(loadingView);
		}

	}

	  public void refreshFragment(String poid) {
              // Requires onCreateView to have run, since mListView and notificationProgressBar are
              // used directly.
              this.poid = poid;
              mOffset = 0;
              listFullyLoaded = false;
              mMyPostList = null;
              // Clearing the list and the adapter makes the next reply go through
              // updateMyPostList's replace branch, which builds a new adapter for the new poid.
              mListView.setAdapter(null);
              notificationProgressBar.setVisibility(View.VISIBLE);
              getAllMyPost();
            }
	
}
