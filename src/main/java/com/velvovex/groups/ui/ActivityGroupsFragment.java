/*
 * Shows a paged, scrollable list of group messages and fetches each page with
 * GroupsDataReadonlyOperationRequestHandler under request code 19987. onCreateView resets the
 * paging state, builds the layout and requests page 0. mRequestRespListener receives every page:
 * the first non-empty page fills mGroupMessageDto and calls initListAdapter, which creates the
 * adapter, the footer spinner and the scroll listener. Later pages are appended through
 * updateMoreCommentList. The scroll listener asks for the next page near the bottom, unless a
 * fetch is in flight or an empty page has already ended paging. A failed fetch rolls the page
 * index back, so the next scroll asks for the same page again.
 */
package com.velvovex.groups.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velvovex.CleverTapEventTask;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.entity.GroupMembersMessagesData;
import com.velvovex.groups.adapters.ActivityGroupsAdapter;
import com.velvovex.groups.network.GroupsDataReadonlyOperationRequestHandler;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.elrevik.vee.R;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityGroupsFragment extends Fragment {
    private View view;
    private Activity mParentActivity;
    private ImageButton writePostButton;
    private RelativeLayout noActivivtyData;

    private ListView mListView;

    private int mLimit = 10;
    private int pageIndex = 0;
    private int latLongOffset = 0;
    private int socialOffset = 0;
    private View loadingView;
    /**
     * Recomputed on every scroll as the number of rows below the last visible one minus one, so
     * the initial 10 is overwritten before it is ever tested.
     */
    private int threshold = 10;
    private int prevVisibleItem = 0;
    /**
     * Set once a page comes back null or empty; from then on, scrolling triggers no fetch until
     * onCreateView resets it.
     */
    private boolean listFullyLoaded = false;
    private int visibleList = 4;
    /**
     * True only while a scroll-triggered fetch is pending; both OnResults and OnErrors clear it.
     * The initial fetch from onCreateView never sets it.
     */
    private boolean dataFetchingTaskStarted = false;
    private ActivityGroupsAdapter mActivityGroupsAdapter;
    private RelativeLayout notificationProgressBar;

    /**
     * The adapter is built over this same list, so every add or remove here reaches the screen on
     * the next notifyDataSetChanged.
     */
    private List<GroupMessagesDTO> mGroupMessageDto = new ArrayList<GroupMessagesDTO>();
    private String requestObj;
    private Typeface tFGauthamBold;
    private Typeface tFGauthamBook;
    private Typeface tFGauthamRndMd;
    private Typeface tFGauthamRndBook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used as the Context for requests, toasts, typefaces and animations; it is null until the
        // fragment is attached.
        mParentActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = inflater.inflate(R.layout.list_loading_view, null);
        // Starts at -1 because pullMoreData pre-increments it: -1 becomes 0, so the first request
        // is page 0.
        pageIndexForMessage = -1;
        // Clearing here keeps a recreated view from adding a fresh page 0 on top of rows from an
        // earlier view.
        mGroupMessageDto.clear();
        listFullyLoaded = false;
        initUI(inflater, container);
        pullMoreData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The analytics event is pushed only when the page becomes visible while attached.
        if (isVisibleToUser && mParentActivity != null) {
            CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("conv_recommended");
        }
    }

    /**
     * Appends a later page on the UI thread, then updates the adapter's row count to the new size
     * before refreshing, so the new rows are counted.
     */
    private void updateMoreCommentList(final List<GroupMessagesDTO> messageDtos) {

        mParentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mGroupMessageDto.addAll(messageDtos);
                mActivityGroupsAdapter.setRowshowCount(mGroupMessageDto.size());
                mActivityGroupsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void pullMoreData() {
        // A new handler is built for each page. 19987 comes back as the request code, though
        // OnResults does not check it.
        GroupsDataReadonlyOperationRequestHandler groupData = new GroupsDataReadonlyOperationRequestHandler(mRequestRespListener, mParentActivity, 19987);
        ViewMetaData viewMetaData = new ViewMetaData();
        // The index is advanced before sending, and OnErrors steps it back. Example: page 0
        // loaded, a scroll sends 1, 1 fails and the index returns to 0, so the next scroll sends 1
        // again.
        viewMetaData.setPageIndex(++pageIndexForMessage);
        // The DTO is empty, so between requests only the page index in viewMetaData changes.
        GroupMessagesDTO operationDto = new GroupMessagesDTO();
        groupData.pullMoreActivityData(viewMetaData, operationDto);
    }

    private void initUI(LayoutInflater inflater, ViewGroup container) {

        view = inflater.inflate(R.layout.activity_groups_list, container, false);
        noActivivtyData = (RelativeLayout) view.findViewById(R.id.no_recommended_grp);
        writePostButton = (ImageButton) view.findViewById(R.id.create_recommended_group_button);
        // Visibility follows a static flag on GroupsBaseFragmentActivity, read at creation and
        // again in initListAdapter.
        writePostButton.setVisibility(GroupsBaseFragmentActivity.SHOW_CREATE_GROUP ? View.VISIBLE : View.GONE);
        writePostButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Activity parentActivity = mParentActivity;

                if (parentActivity != null) {
                    Intent createGroupIntent = new Intent(mParentActivity, CreateGroupActivity.class);
                    // Uses request code 1; onActivityResult only calls super, so the result
                    // changes nothing in this fragment.
                    startActivityForResult(createGroupIntent, 1);
                }
            }
        });
        mListView = (ListView) view.findViewById(R.id.list_recommended_posts_feeds);
        notificationProgressBar = (RelativeLayout) view.findViewById(R.id.notification_spinner);
        // When offline, this shows the no-internet layout and hides the spinner, but onCreateView
        // still calls pullMoreData afterwards.
        boolean isConnected = VeeUtils.isNetworkConnected(mParentActivity);
        if (isConnected == false) {
            RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.recommended_no_internet_msg);
            errorLayout.setVisibility(View.VISIBLE);
            notificationProgressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the footer spinner and refreshes the adapter. It does nothing before initUI has found
     * the list view, and lastPosition is not read.
     */
    private void notifyDataSetChanged(int lastPosition) {
        if (mListView != null) {
            loadingView.setVisibility(View.GONE);
            mActivityGroupsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets typefaces on the five empty-state texts: the first gets the bold face and the other
     * four get the rounded book face.
     */
    private void createNoRecommendedPostUI(View view) {
        TextView tv1, tv2, tv3, tv4, tv5;

        tv1 = (TextView) view.findViewById(R.id.no_rc_post_text_1);
        tv2 = (TextView) view.findViewById(R.id.no_rc_post_text_2);
        tv3 = (TextView) view.findViewById(R.id.no_rc_post_text_3);
        tv4 = (TextView) view.findViewById(R.id.no_rc_post_text_4);
        tv5 = (TextView) view.findViewById(R.id.no_rc_post_text_5);

        tFGauthamRndBook = Typeface.createFromAsset(mParentActivity.getAssets(), "GothamRnd-Book.otf");
        tFGauthamRndMd = Typeface.createFromAsset(mParentActivity.getAssets(), "GothamRnd-Medium.otf");
        tFGauthamBold = TypeFaceUtils.getGothamBold(mParentActivity);
        tFGauthamBook = TypeFaceUtils.getGothamBook(mParentActivity);

        tv1.setTypeface(tFGauthamBold);

        tv2.setTypeface(tFGauthamRndBook);
        tv3.setTypeface(tFGauthamRndBook);
        tv4.setTypeface(tFGauthamRndBook);
        tv5.setTypeface(tFGauthamRndBook);

    }

    /**
     * Acts only after initUI has set notificationProgressBar. When offline, it shows the error
     * layout and hides both the spinner and the empty-state view, without creating an adapter or a
     * scroll listener.
     */
    public void initListAdapter() {

        if (notificationProgressBar != null) {
            boolean isConnected = VeeUtils.isNetworkConnected(mParentActivity);
            if (isConnected == false) {
                RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.recommended_no_internet_msg);
                errorLayout.setVisibility(View.VISIBLE);
                notificationProgressBar.setVisibility(View.GONE);
                noActivivtyData.setVisibility(View.GONE);
            } else {
                notificationProgressBar.setVisibility(View.GONE);
                // The empty-state view shows only when no rows have been collected.
                noActivivtyData.setVisibility(mGroupMessageDto.isEmpty() ? View.VISIBLE : View.GONE);
                mActivityGroupsAdapter = new ActivityGroupsAdapter(mParentActivity, mGroupMessageDto);
                // Re-inflates the footer if it is missing, but gives up without an adapter if the
                // fragment is detached.
                if (loadingView == null) {
                    if (mParentActivity == null) {
                        return;
                    }
                    loadingView = LayoutInflater.from(mParentActivity).inflate(R.layout.list_loading_view, null);
                }
                // The footer is added before setAdapter, which older ListView versions require,
                // and it is marked as not selectable.
                mListView.addFooterView(loadingView, null, false);
                mListView.setAdapter(mActivityGroupsAdapter);
                loadingView.setVisibility(View.GONE);
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        topOffset = firstVisibleItem;
                        // totalItemCount includes the footer. Example: 10 rows plus the footer
                        // gives 11; with first 6 and 4 visible, 11 - (6 + 4) - 1 = 0, so a fetch
                        // starts.
                        threshold = (totalItemCount - (firstVisibleItem + visibleItemCount)) - 1;
                        // firstVisibleItem > 0 means the list must have scrolled, so a list that
                        // fits on screen never asks for more. The flag checks stop duplicate
                        // fetches while one is pending or after the end is reached.
                        if (firstVisibleItem > 0 && threshold <= 0 && dataFetchingTaskStarted == false && !listFullyLoaded) {
                            prevVisibleItem = firstVisibleItem;
                            loadingView.setVisibility(View.VISIBLE);
                            dataFetchingTaskStarted = true;
                            pullMoreData();
                        }
                    }
                });
                if (writePostButton != null)
                    writePostButton.setVisibility(GroupsBaseFragmentActivity.SHOW_CREATE_GROUP ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the work with a 1 ms delay on a Handler bound to the calling thread's looper. The row
     * at the adapter position slides out before the entry is removed; if that row is not on
     * screen, the entry is removed at once with no animation.
     */
    public void removeListItemWithAnimation(final int position) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(mParentActivity, android.R.anim.slide_out_right);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mParentActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mGroupMessageDto.remove(position);
                                mActivityGroupsAdapter.setRowshowCount(mGroupMessageDto.size());
                                mActivityGroupsAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
                anim.setDuration(1000); // time duration 1 second
                // With a 1 s start offset and a 1 s duration, the entry leaves the list about 2 s
                // after the animation starts.
                anim.setStartOffset(1000);
                // getChildAt counts only visible children, so the adapter position is made
                // relative to the first visible one: position 7 with first visible 5 gives child
                // 2.
                View item = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
                if (item != null) {
                    item.startAnimation(anim);
                } else {
                    mParentActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mGroupMessageDto.remove(position);
                            mActivityGroupsAdapter.setRowshowCount(mGroupMessageDto.size());
                            mActivityGroupsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

        }, 1);
    }

    /**
     * Index of the last page requested; -1 means nothing has been requested yet.
     */
    int pageIndexForMessage = -1;

    private final VeeReqRespListener mRequestRespListener = new VeeReqRespListener() {

        @Override
        public void OnResults(final Object value, Integer... requestCode) {
            // The response is expected to be the JSONObject delivered by the request handler.
            GroupMembersMessagesData grpDetailData = VeeObjectMapper.parseJson(((JSONObject) value).toString(), GroupMembersMessagesData.class);
            // Clears the in-flight flag first, so the next scroll can start another fetch.
            dataFetchingTaskStarted = false;
            loadingView.setVisibility(View.GONE);
            notificationProgressBar.setVisibility(View.GONE);
            List<GroupMessagesDTO> mGroupMessageDtoList = grpDetailData.getGroupMessagesDTO();
            // A null or empty page ends paging: the empty-state view is shown if nothing was loaded,
            // further fetches stop and the footer is removed.
            if (mGroupMessageDtoList != null && !mGroupMessageDtoList.isEmpty()) {
                // Page 0 builds the adapter and the scroll listener through initListAdapter; every
                // later non-empty page is only appended.
                if (pageIndexForMessage == 0) {
                    mGroupMessageDto.addAll(mGroupMessageDtoList);
                    initListAdapter();
                } else {
                    updateMoreCommentList(mGroupMessageDtoList);
                }
            } else {
                noActivivtyData.setVisibility(mGroupMessageDto.isEmpty() ? View.VISIBLE : View.GONE);
                listFullyLoaded = true;
                mListView.removeFooterView(loadingView);
            }
        }

        @Override
        public void OnErrors(int requestCode, final VolleyError error) {
            dataFetchingTaskStarted = false;
            // Steps the page back so the next pullMoreData asks for the page that just failed.
            pageIndexForMessage--;
            loadingView.setVisibility(View.GONE);
            notificationProgressBar.setVisibility(View.GONE);
            // Falls back to a fixed text when the parsed error has no message.
            String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
            if (toastMessage == null)
                toastMessage = "Oops Something went wrong";
            Toast.makeText(mParentActivity.getApplicationContext(), toastMessage, Toast.LENGTH_SHORT).show();
            switch (requestCode) {

                default:
                    break;
            }
        }
    };
    private int topOffset = 0;
}
