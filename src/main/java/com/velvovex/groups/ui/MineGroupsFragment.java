/*
 * Shows the signed-in user's own groups as a paged list with a create button, an empty-state view,
 * an offline banner and a loading footer. The host passes the first page to initListAdapter after
 * onCreateView has built the views, and the scroll listener then calls pullMoreData near the end
 * of the list. The request handler answers through mListener, which appends the page or marks the
 * list as fully loaded. Groups created or removed on other screens come back through
 * addNewlyCreatedGroup and onActivityResult. These paths share mineGroups, pageIndex and the
 * dataFetchingTaskStarted guard.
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
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velvovex.CleverTapEventTask;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.entity.UserRecommendedMineActivityData;
import com.velvovex.groups.adapters.MineGroupsAdapter;
import com.velvovex.groups.network.GroupsDataReadonlyOperationRequestHandler;
import com.elrevik.vee.R;
import com.privaria.utils.Logging;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Provides access to list of groups.
 *
 */
public class MineGroupsFragment extends Fragment {

    ImageButton createGroup;
    public MineGroupsAdapter mMineGroupsAdapter;
    View noGrpYet;
    ListView mListView;
    /**
     * Page index last reported by the server; the next request asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    /**
     * Rows left below the visible window minus one, recomputed on every scroll; zero or less means
     * the end is reached.
     */
    private int threshold = 10;
    /**
     * Set once a page comes back null or empty, after which scrolling never requests more.
     */
    private boolean listFullyLoaded = false;
    /**
     * Set in onAttach and used as the Context for intents, inflation, toasts and network checks;
     * null before attach.
     */
    private Activity mParentActivity;
    /**
     * First visible position from the latest scroll callback.
     */
    private int topOffset = 0;
    private RelativeLayout notificationProgressBar;
    /**
     * Guard that keeps more than one page request from being in flight; cleared on both result and
     * error.
     */
    private boolean dataFetchingTaskStarted = false;
    /**
     * List passed to the adapter; every change here is followed by notifyDataSetChanged so the
     * rows match.
     */
    List<GroupDTO> mineGroups = new ArrayList<GroupDTO>();

    private String requestObj;
    private Typeface tFGauthamBold;
    private Typeface tFGauthamBook;
    private Typeface tFGauthamRndBook;
    private Typeface tFGauthamRndMd;

    /**
     * Footer row with a spinner, shown while the next page loads; inflated lazily by whichever
     * method needs it first.
     */
    private View loadingView;
    /**
     * Row count that decides whether the first page needs a footer; starts at 4 and is reset to
     * the on-screen row count on each page request.
     */
    private int visibleList = 4;

    public void scrollMineListToTop() {
        if (mListView != null && mListView.getCount() > 0) {
            // A Handler built here posts to the calling thread's looper, so the selection runs
            // after pending layout work.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(0);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // initUI stores the inflated root in the view field, which is what gets returned.
        initUI(inflater, container);
        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so later callbacks have a Context even when getActivity() would not be called.
        mParentActivity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the analytics event each time this page becomes visible, but only after the
        // fragment is attached.
        if (isVisibleToUser && mParentActivity != null) {
            CleverTapEventTask.geCleverTapEventTask()
                    .getCleverTapInstance(getActivity()).event.push("conv_mine");
        }
    }

    /**
     * Root of the inflated layout; initListAdapter also looks up the offline banner through it.
     */
    View view;

    private void initUI(final LayoutInflater inflater, ViewGroup container) {

        view = inflater.inflate(R.layout.mine_groups_list, container, false);
        noGrpYet = view.findViewById(R.id.no_grp_yet);
        createGroup = (ImageButton) view.findViewById(R.id.write_post_button);
        // Visibility follows a static flag on the host activity; initListAdapter applies it again.
        createGroup.setVisibility(GroupsBaseFragmentActivity.SHOW_CREATE_GROUP ? View.VISIBLE : View.GONE);
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity parentActivity = mParentActivity;
                if (parentActivity != null) {
                    CleverTapEventTask.geCleverTapEventTask()
                            .getCleverTapInstance(getActivity()).event.push("tribe_create_pressed");
                    Intent createGroupIntent = new Intent(mParentActivity, CreateGroupActivity.class);
                    // Request code 1 for the create screen; onActivityResult does not branch on
                    // the code.
                    startActivityForResult(createGroupIntent, 1);
                }
            }
        });
        mListView = (ListView) view.findViewById(R.id.mine_posts_feeds);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent groupDetailActivity = new Intent(mParentActivity, GroupDetailActivtiy.class);
                // The list position indexes mineGroups directly; this holds because the footer
                // sits after all groups and is added as not selectable.
                groupDetailActivity.putExtra("group_id", mineGroups.get(position).getId());
                groupDetailActivity.putExtra("position", position);
                // The detail screen may return a "removegroup" extra holding this position,
                // handled in onActivityResult.
                startActivityForResult(groupDetailActivity, 11);
            }
        });
        notificationProgressBar = (RelativeLayout) view.findViewById(R.id.notification_spinner);
        // The empty-state view stays hidden until initListAdapter knows whether the first page is
        // empty.
        noGrpYet.setVisibility(View.GONE);
        // When offline, the banner replaces the spinner; initListAdapter repeats this check when
        // data arrives.
        if (!VeeUtils.isNetworkConnected(mParentActivity)) {
            RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.mypost_no_internet_connnected_msg);
            errorLayout.setVisibility(View.VISIBLE);
            notificationProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the top spinner, refreshes the rows and makes sure the footer exists but is hidden.
     */
    private void notifyDataSetChanged(int lastPosition) {
        notificationProgressBar.setVisibility(View.GONE);
        if (mListView != null) {
            mMineGroupsAdapter.notifyDataSetChanged();
            if (loadingView == null) {
                loadingView = LayoutInflater.from(mParentActivity).inflate(R.layout.list_loading_view, null);
            }
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        if (data != null && data.hasExtra("removegroup")) {

            // The extra holds a list position; the default -1 means nothing is removed.
            final int removedItem = data.getIntExtra("removegroup", -1);
            if (removedItem >= 0) {
                // Posting after 1 ms runs the removal on a later pass of the message loop instead
                // of inside this callback.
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
                                // The item is dropped only when the slide-out ends, so the row
                                // stays in place while it animates.
                                mineGroups.remove(removedItem);
                                mMineGroupsAdapter.notifyDataSetChanged();
                                if (mineGroups == null || mineGroups.size() == 0) {
                                    noGrpYet.setVisibility(View.VISIBLE);

                                }
                            }
                        });

                        // With a 1000 ms start offset and a 1000 ms duration, the row disappears
                        // about 2 s after the animation starts.
                        anim.setDuration(1000);
                        anim.setStartOffset(1000);

                        // getChildAt takes an index among visible rows, so the list position is
                        // shifted by the first visible position; e.g. position 7 with first
                        // visible 5 gives child 2.
                        View item = mListView.getChildAt(removedItem - mListView.getFirstVisiblePosition());

                        if (item != null) {
                            item.startAnimation(anim);

                        } else {
                            mineGroups.remove(removedItem);
                            mMineGroupsAdapter.notifyDataSetChanged();
                            if (mineGroups == null || mineGroups.size() == 0) {
                                noGrpYet.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, 1);

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Puts the new group at the top of the list and slides the first visible row in.
     */
    public void addNewlyCreatedGroup(GroupDTO createdGrp) {

        mineGroups.add(0, createdGrp);

        if (mMineGroupsAdapter != null) {
            mMineGroupsAdapter.notifyDataSetChanged();
        } else {
            mMineGroupsAdapter = new MineGroupsAdapter(mParentActivity, mineGroups);

            if (loadingView == null) {
                loadingView = LayoutInflater.from(mParentActivity).inflate(R.layout.list_loading_view, null);
            }
            // The footer is added before setAdapter because older ListView versions reject
            // addFooterView after an adapter is set.
            mListView.addFooterView(loadingView, null, false);
            mListView.setAdapter(mMineGroupsAdapter);
            loadingView.setVisibility(View.GONE);
        }

        // The 10 ms delay lets the list lay out the new row; child 0 is the new group only when
        // the list is scrolled to the top.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Animation anim = AnimationUtils.loadAnimation(mParentActivity, android.R.anim.slide_in_left);
                anim.setDuration(1000);

                View item = mListView.getChildAt(0);

                if (item != null) {
                    item.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mListView.getChildAt(0);
                        }
                    });
                }
            }
        }, 10);


    }

    /**
     * Appends a fetched page after the rows already shown.
     */
    private void updateMyPostList(List<GroupDTO> mineGroupsData) {
        mineGroups.addAll(mineGroupsData);
        notifyDataSetChanged(0);
    }

    /**
     * Called with the first page; it does nothing until onCreateView has set
     * notificationProgressBar. The list is replaced by a copy of the page, and a new adapter is
     * built over it.
     */
    public void initListAdapter(List<GroupDTO> mineGroupsData) {

        if (notificationProgressBar != null) {
            if (!VeeUtils.isNetworkConnected(mParentActivity)) {
                RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.mypost_no_internet_connnected_msg);
                errorLayout.setVisibility(View.VISIBLE);
                notificationProgressBar.setVisibility(View.GONE);
                noGrpYet.setVisibility(View.GONE);
            } else {
                LayoutInflater inflater = LayoutInflater.from(mParentActivity);
                if (loadingView == null) {
                    loadingView = inflater.inflate(R.layout.list_loading_view, null);
                }
                notificationProgressBar.setVisibility(View.GONE);
                noGrpYet.setVisibility(mineGroupsData.isEmpty() ? View.VISIBLE : View.GONE);
                mineGroups = new ArrayList<GroupDTO>();
                mineGroups.addAll(mineGroupsData);
                mMineGroupsAdapter = new MineGroupsAdapter(mParentActivity, mineGroups);
                mListView.addFooterView(loadingView, null, false);
                mListView.setAdapter(mMineGroupsAdapter);

                // A short first page needs no footer; e.g. with visibleList 4, a page of 3 groups
                // leaves the footer off.
                if (mineGroupsData.isEmpty() || mineGroupsData.size() <= visibleList) {
                    mListView.removeFooterView(loadingView);
                }
                loadingView.setVisibility(View.GONE);

                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                        // Worked case: totalItemCount 21 (20 groups plus footer), firstVisibleItem
                        // 12, visibleItemCount 8 gives threshold 21 - 20 - 1 = 0, so the next page
                        // is requested.
                        topOffset = firstVisibleItem;
                        threshold = totalItemCount - (firstVisibleItem + visibleItemCount) - 1;

                        // Load the next page once the end of the list is reached.
                        if ((firstVisibleItem > 0) && (threshold <= 0) && (!dataFetchingTaskStarted)
                                && (!listFullyLoaded)) {
                            // firstVisibleItem > 0 keeps a list that has not been scrolled from
                            // loading on its first layout.
                            pullMoreData();

                        }
                    }
                });
                notifyDataSetChanged(topOffset);
                if (createGroup != null) {
                    // The create button is shown or hidden again from the same static flag used in
                    // initUI.
                    createGroup.setVisibility(!GroupsBaseFragmentActivity.SHOW_CREATE_GROUP ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    private void pullMoreData() {
        // Set before the request so further scroll callbacks during the request do not start a
        // second one.
        dataFetchingTaskStarted = true;
        // The on-screen row count is stored for the next footer decision.
        visibleList = mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition() + 1;
        GroupsDataReadonlyOperationRequestHandler groupData = new GroupsDataReadonlyOperationRequestHandler(mListener, mParentActivity, 21090);
        ViewMetaData viewMetaData = new ViewMetaData();
        // The page after the last one the server reported, fetched for the mine view.
        viewMetaData.setPageIndex(pageIndex + 1);
        groupData.getGroupsListingData(viewMetaData, com.velvovex.groupcommonsentities.constants.View.MINE);

        LayoutInflater inflater = LayoutInflater.from(mParentActivity);
        if (loadingView == null) {
            loadingView = inflater.inflate(R.layout.list_loading_view, null);
        }
        // The footer spinner stays visible until OnResults or OnErrors hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the page requests made by pullMoreData.
     */
    private final VeeReqRespListener mListener = new VeeReqRespListener() {

        @Override
        public void OnResults(Object value, Integer... requestCode) {

            // The response is expected to be a JSONObject, which is mapped onto
            // UserRecommendedMineActivityData.
            JSONObject response = (JSONObject) value; // Parse the response here.
            Logging.log("Groups data: ", response.toString());
            dataFetchingTaskStarted = false;
            UserRecommendedMineActivityData parseData =
                    VeeObjectMapper.parseJson(response.toString(), UserRecommendedMineActivityData.class);
            // The page index comes from the server's metadata instead of being incremented
            // locally.
            pageIndex = parseData.getViewMetaData().getPageIndex();
            // A null page becomes an empty list, so updateMyPostList still refreshes the view.
            List<GroupDTO> mineList = parseData.getMine() == null
                    ? new ArrayList<GroupDTO>() : new ArrayList<GroupDTO>(parseData.getMine());
            updateMyPostList(mineList);

            // A null or empty page ends paging: the footer is removed and onScroll stops
            // requesting more.
            if (parseData.getMine() == null || parseData.getMine().isEmpty()) {
                mListView.removeFooterView(loadingView);
                listFullyLoaded = true;
            }

        }

        @Override
        public void OnErrors(int requestCode, VolleyError error) {
            // The error path hides the footer, allows another load and shows a toast.
            dataFetchingTaskStarted = false;
            loadingView.setVisibility(View.GONE);
            Toast.makeText(mParentActivity, "Oops something went wrong", Toast.LENGTH_LONG).show();
        }
    };

}
