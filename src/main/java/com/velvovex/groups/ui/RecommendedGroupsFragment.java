/*
 * Shows the recommended groups as a list that loads more pages as the user scrolls. The caller
 * passes the first page to initListAdapter, which builds the adapter, adds a loading footer and
 * installs a scroll listener. When the last rows come into view, onScroll calls pullMoreData,
 * which asks the request handler for page pageIndex + 1 with mListener as the callback. OnResults
 * then stores the page index the server returned and appends the groups through
 * updateRecommendedPostList. The dataFetchingTaskStarted and listFullyLoaded flags stop
 * overlapping or pointless fetches. onAttach must run before the views are built because most
 * steps use mParentActivity, and initListAdapter needs the views from onCreateView.
 */
package com.velvovex.groups.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velvovex.CleverTapEventTask;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.entity.UserRecommendedMineActivityData;
import com.velvovex.groups.adapters.RecommendedGroupsAdapter;
import com.velvovex.groups.network.GroupsDataReadonlyOperationRequestHandler;
import com.elrevik.vee.R;
import com.privaria.utils.Logging;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendedGroupsFragment extends Fragment {

    private View view;

    private View loadingView;

    private ListView mListView;

    private RecommendedGroupsAdapter mRecommendedGroupsAdapter;

    private Activity mParentActivity;

    private int mLimit = 10;

    /**
     * Holds the last page index the server reported; because it starts at 0, the first fetch asks
     * for page 1.
     */
    private int pageIndex = 0;
    private int latLongOffset = 0;
    private int socialOffset = 0;

    private Typeface tFGauthamBook, tFGauthamRndBook, tFGauthamRndMd, tFGauthamBold;

    /**
     * Recomputed on every scroll as the count of rows below the last visible one, minus one.
     */
    private int threshold = 10;
    private int prevVisibleItem = 0;
    /**
     * Set once a fetch returns no groups, and from then on onScroll stops asking for more.
     */
    private boolean listFullyLoaded = false;
    /**
     * The footer is kept only when the first page holds more groups than this; pullMoreData later
     * sets it to the number of rows on screen.
     */
    private int visibleList = 4;
    /**
     * True while a page request is in flight, so only one fetch runs at a time.
     */
    private boolean dataFetchingTaskStarted = false;

    /**
     * Both the first page and every later page are appended here, and row clicks index into it by
     * position.
     */
    private List<GroupDTO> mRecommendedGroupsList = new ArrayList<GroupDTO>();

    private ImageButton writePostButton;
    private String requestObj;

    private RelativeLayout noRecommentedGroup;

    /**
     * Spinner that stays up until initListAdapter runs; initListAdapter returns early while this
     * is null.
     */
    private RelativeLayout notificationProgressBar;

    private int topOffset = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building intents, views and requests; every later step that needs a context
        // reads this field.
        mParentActivity = activity;
    }

    /*methods to implement
     * 1) Load the data.
     * 2) Show the progressbar while loading the data.
     * 3) getting the complete data.
     * 4) On last item scrolled, show the loading more loading more view.*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the layout into the view field; initListAdapter later fills the list inside it.
        initUI(inflater, container);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //pushing to cleverTap
        if (isVisibleToUser && mParentActivity != null) {
            CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("conv_recommended");
        }
    }

    private void initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.recommended_groups_list, container, false);
        noRecommentedGroup = (RelativeLayout) view.findViewById(R.id.no_recommended_grp);
        writePostButton = (ImageButton) view.findViewById(R.id.create_recommended_group_button);
        // GroupsBaseFragmentActivity.SHOW_CREATE_GROUP decides whether the create-group button
        // shows; initListAdapter applies the same rule again.
        writePostButton.setVisibility(GroupsBaseFragmentActivity.SHOW_CREATE_GROUP ? View.VISIBLE : View.GONE);
        writePostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read into a local so the attachment check and the intent use the
                // same value.
                Activity parentActivity = mParentActivity;

                //ensure we are attached.
                if (parentActivity != null) {
                    Intent createGroupIntent = new Intent(mParentActivity, CreateGroupActivity.class);
                    // Request code 1 marks the create-group screen.
                    startActivityForResult(createGroupIntent, 1);
                }
            }
        });

        mListView = (ListView) view.findViewById(R.id.list_recommended_posts_feeds);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentAdapter, View view, int positon, long arg3) {
                Intent openGroupDetailScreenIntent = new Intent(mParentActivity, GroupDetailActivtiy.class);
                // The position is used directly as an index into mRecommendedGroupsList; the
                // footer is added as non-selectable, so a tap on it does not reach this listener.
                openGroupDetailScreenIntent.putExtra("group_id", mRecommendedGroupsList.get(positon).getId());
                // Request code 11 marks the group detail screen.
                RecommendedGroupsFragment.this.startActivityForResult(openGroupDetailScreenIntent, 11);
            }
        });

        notificationProgressBar = (RelativeLayout) view.findViewById(R.id.notification_spinner);
        // With no network, the no-internet message replaces the spinner at once.
        if (!VeeUtils.isNetworkConnected(mParentActivity)) {
            final RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.recommended_no_internet_msg);
            errorLayout.setVisibility(View.VISIBLE);
            notificationProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the footer spinner and refreshes the adapter. It relies on initListAdapter having
     * created both loadingView and the adapter.
     */
    private void notifyDataSetChanged(int lastPosition) {
        if (mListView != null) {
            loadingView.setVisibility(View.GONE);
            mRecommendedGroupsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies the rounded and bold Gotham faces to the five texts of the empty-state panel inside
     * the given view.
     */
    private void createNoRecommendedPostUI(View view) {

        TextView tv1 = (TextView) view.findViewById(R.id.no_rc_post_text_1);
        TextView tv2 = (TextView) view.findViewById(R.id.no_rc_post_text_2);
        TextView tv3 = (TextView) view.findViewById(R.id.no_rc_post_text_3);
        TextView tv4 = (TextView) view.findViewById(R.id.no_rc_post_text_4);
        TextView tv5 = (TextView) view.findViewById(R.id.no_rc_post_text_5);

        tFGauthamRndBook = Typeface.createFromAsset(mParentActivity.getAssets(),
                "GothamRnd-Book.otf");
        tFGauthamRndMd = Typeface.createFromAsset(mParentActivity.getAssets(),
                "GothamRnd-Medium.otf");
        tFGauthamBold = TypeFaceUtils.getGothamBold(mParentActivity);
        tFGauthamBook = TypeFaceUtils.getGothamBook(mParentActivity);

        tv1.setTypeface(tFGauthamBold);
        tv2.setTypeface(tFGauthamRndBook);
        tv3.setTypeface(tFGauthamRndBook);
        tv4.setTypeface(tFGauthamRndBook);
        tv5.setTypeface(tFGauthamRndBook);

    }

    public void updateRecommendedPostList(final List<GroupDTO> recommendedGroupsData) {
        // Appends to the same list object handed to the adapter, then asks the adapter to refresh.
        mRecommendedGroupsList.addAll(recommendedGroupsData);
        notifyDataSetChanged(0);
    }

    /**
     * The list is only set up once the views exist, since notificationProgressBar is set in
     * initUI. Without a network it shows only the error message and skips building the list.
     */
    public void initListAdapter(List<GroupDTO> recommendedTribeData) {

        if (notificationProgressBar != null) {

            if (!VeeUtils.isNetworkConnected(mParentActivity)) {
                final RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.recommended_no_internet_msg);
                errorLayout.setVisibility(View.VISIBLE);
                notificationProgressBar.setVisibility(View.GONE);
                noRecommentedGroup.setVisibility(View.GONE);

            } else {

                notificationProgressBar.setVisibility(View.GONE);

                // An empty first page shows the no-recommended panel instead of rows.
                if (recommendedTribeData.isEmpty()) {
                    noRecommentedGroup.setVisibility(View.VISIBLE);
                } else {
                    noRecommentedGroup.setVisibility(View.GONE);
                }
                mRecommendedGroupsList.addAll(recommendedTribeData);
                mRecommendedGroupsAdapter = new RecommendedGroupsAdapter(mParentActivity, mRecommendedGroupsList);

                if (loadingView == null) {
                    // If the fragment has been detached, stop here; the groups are already
                    // appended and the adapter is already built, but the list has no adapter yet.
                    if (mParentActivity == null) {
                        return;
                    }
                    loadingView = LayoutInflater.from(mParentActivity).inflate(R.layout.list_loading_view, null);
                }
                mListView.addFooterView(loadingView, null, false);

                // Example: with 3 groups and visibleList at 4, all rows fit on screen, so the
                // footer is removed and no loading row appears.
                if (mRecommendedGroupsList.isEmpty() || mRecommendedGroupsList.size() <= visibleList) {
                    mListView.removeFooterView(loadingView);
                }

                mListView.setAdapter(mRecommendedGroupsAdapter);
                // The footer stays hidden until pullMoreData shows it.
                loadingView.setVisibility(View.GONE);
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                        int lastVisibleItem = firstVisibleItem + visibleItemCount;
                        topOffset = firstVisibleItem;

                        // Example: with 10 groups plus the footer, totalItemCount is 11. Scrolled
                        // to firstVisibleItem 6 with 5 rows visible, lastVisibleItem is 11 and
                        // threshold is 11 - 11 - 1 = -1, so the next page is fetched.
                        threshold = totalItemCount - lastVisibleItem - 1;
                        // near the end of the list: fetch the next page
                        if (firstVisibleItem > 0 && threshold <= 0 && !dataFetchingTaskStarted && !listFullyLoaded) {
                            prevVisibleItem = firstVisibleItem;
                            pullMoreData();
                        }
                    }
                });

                if (writePostButton != null) {
                    writePostButton.setVisibility(GroupsBaseFragmentActivity.SHOW_CREATE_GROUP ? View.VISIBLE : View.GONE);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRecommendedGroupsList == null) {

        }
    }

    private void pullMoreData() {
        // This is set before the request so repeated onScroll calls do not start a second fetch.
        // It is cleared in OnResults or OnErrors.
        dataFetchingTaskStarted = true;
        // Example: last visible position 10 and first visible 6 give visibleList = 5.
        visibleList = mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition() + 1;
        GroupsDataReadonlyOperationRequestHandler groupData = new GroupsDataReadonlyOperationRequestHandler(
                mListener, mParentActivity, 29912);
        ViewMetaData viewMetaData = new ViewMetaData();
        // Asks for the page after the one the server last reported.
        viewMetaData.setPageIndex(pageIndex + 1);
        groupData.getGroupsListingData(viewMetaData, com.velvovex.groupcommonsentities.constants.View.RECOMMENDED);
        LayoutInflater inflater = LayoutInflater.from(mParentActivity);
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.list_loading_view, null);

        }
        // Shows the footer spinner while the request runs; notifyDataSetChanged or OnErrors hides
        // it again.
        loadingView.setVisibility(View.VISIBLE);

    }


    /**
     * Callback for the page requests from pullMoreData. Both results and errors clear the
     * in-flight flag.
     */
    private final VeeReqRespListener mListener = new VeeReqRespListener() {

        @Override
        public void OnResults(Object value, Integer... requestCode) {
            // The value is assumed to be a JSONObject; its text is parsed into
            // UserRecommendedMineActivityData.
            JSONObject response = (JSONObject) value;
            Logging.log("Groups data: ", response.toString());
            UserRecommendedMineActivityData parseData = VeeObjectMapper.parseJson(response.toString(),
                    UserRecommendedMineActivityData.class);
            dataFetchingTaskStarted = false;
            // The next fetch asks for this page index plus one, so the server's numbering drives
            // the paging.
            pageIndex = parseData.getViewMetaData().getPageIndex();
            // A null or empty page marks the end: the footer goes away and onScroll makes no more
            // fetches.
            if (parseData.getRecommended() == null || parseData.getRecommended().isEmpty()) {
                mListView.removeFooterView(loadingView);
                listFullyLoaded = true;
            }
            // A null page becomes an empty list, so addAll in updateRecommendedPostList still gets
            // a list.
            List<GroupDTO> recommendedGroupsData = parseData.getRecommended() == null
                    ? new ArrayList<GroupDTO>()
                    : new ArrayList<GroupDTO>(parseData.getRecommended());
            updateRecommendedPostList(recommendedGroupsData);
        }

        @Override
        public void OnErrors(int requestCode, VolleyError error) {
            // pageIndex is left as it was, so the next scroll near the end asks for the same page
            // again.
            dataFetchingTaskStarted = false;
            loadingView.setVisibility(View.GONE);
        }


    };




}
