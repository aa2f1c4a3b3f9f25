/*
 * Shows the activity's people-crossed users as a swipeable list and turns taps and swipes into
 * actions on that shared data. onCreateView inflates the layout, may show a one-time help overlay,
 * fills the header and logs an analytics event. It then wraps a PeopleCrossedAdapter over the
 * activity's mPeopleCrossedDataArrList in a SwipeActionAdapter. A tap moves the chosen user to the
 * front of that list and hands off to the activity's grid view. A left swipe records a dislike, a
 * right swipe records a like, and the activity finishes once the list is empty; hasActions decides
 * which rows can be swiped at all.
 */
package com.velvovex.peoplecrossed.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovex.CleverTapEventTask;
import com.velvovex.groupcommonsentities.dto.MemberDetailsDTO;
import com.velvovex.location.tracing.dtos.HeaderInformation;
import com.velvovex.location.tracing.dtos.UserInformationDTO;
import com.velvovex.peoplecrossed.adapters.PeopleCrossedAdapter;
import com.velvovex.ui.animation.SwipeActionAdapter;
import com.elrevik.vee.R;
import com.privaria.actionmanager.UserAction;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeUtils;

public class PeopleCrossedListFragment extends Fragment implements SwipeActionAdapter.SwipeActionListener {


    private PeopleCrossedAdapter mPeopleCrossedDataAdapter;
    private PeopleCrossedFragmentActivity mActivity;
    private ListView mListView;
    private View view;
    private TextView header;


    /**
     * Swipe wrapper around mPeopleCrossedDataAdapter. The ListView uses this wrapper, so refreshes
     * go through it.
     */
    protected SwipeActionAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Updates the header only when the body is non-blank; otherwise the header keeps the state set
     * by the layout. Color.parseColor throws IllegalArgumentException for a colour string it does
     * not recognise, so a non-blank body with a bad colour fails here.
     */
    private void updateHeader(HeaderInformation headerInfo) {
        String headerString = headerInfo.getBody();
        if(!StringUtils.isBlank(headerString)){
            header.setText(headerString);
            header.setTypeface(TypeFaceUtils.getGothamRndMedium(mActivity));
            header.setVisibility(View.VISIBLE);
            header.setBackgroundColor(Color.parseColor(headerInfo.getBackgroundColor()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before initUI and updateHeader, which both read mActivity.
        mActivity = (PeopleCrossedFragmentActivity) getActivity();
        initUI(inflater, container);
        updateHeader(mActivity.getUserLocationInformationByUserIdResponse().getHeaderInformation());
        // Pushes the people_crossed_list event to CleverTap each time this view is created.
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("people_crossed_list");
        PeopleCrossedFragmentActivity activity = (PeopleCrossedFragmentActivity) getActivity();
        if (activity != null) {
            updateUI();
        }
        // Clears the activity's switchedToList flag and asks for the options menu to be rebuilt
        // for the list screen.
        mActivity.switchedToList = false;
        mActivity.invalidateOptionsMenu();
        return view;
    }


    /**
     * GONE also removes the view from layout, so neighbouring views close the gap.
     */
    public void setInvisible(View view){
        view.setVisibility(View.GONE);
    }


    private void initUI(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.people_crossed_list, container, false);
        header = (TextView) view.findViewById(R.id.header_txt);
        mListView = (ListView) view.findViewById(R.id.pc_list);

        // The overlay is chosen by mode: accept/reject first, then view-all-members or groups, and
        // otherwise the conversation help by gender. Each VeeDB show check is followed by its stop
        // call, so each overlay appears once and is then suppressed on later visits.
        if (mActivity.isShowAcceptReject) {
            if (VeeDB.showTribesAcceptRejectScreen(mActivity)) {
                view.findViewById(R.id.help_conv_male).setBackgroundResource(R.drawable.accept_rejcet_overlay);
                view.findViewById(R.id.help_conv_male).setVisibility(View.VISIBLE);
                VeeDB.stopShowTribesAcceptRejectScreen(mActivity);
            }
        } else if (mActivity.isViewAllMembers() || mActivity.isFromGroups()) {
            if (VeeDB.showTribesConnectSwipeScreen(mActivity)) {
                view.findViewById(R.id.help_conv_male).setBackgroundResource(R.drawable.connect_skip_overlay);
                view.findViewById(R.id.help_conv_male).setVisibility(View.VISIBLE);
                VeeDB.stopShowTribesConnectSwipeScreen(mActivity);
            }
        } else {
            if (VeeDB.showConvHelpScreen(mActivity)) {
                // Any gender other than "male", compared without case, falls through to the female
                // overlay.
                if (VeeDB.getGender(mActivity).equalsIgnoreCase("male")) {
                    view.findViewById(R.id.help_conv_male).setVisibility(View.VISIBLE);
                } else
                    view.findViewById(R.id.help_conv_female).setVisibility(View.VISIBLE);
                VeeDB.stopShowConvHelpScreen(mActivity);
            }
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Moves the tapped user to index 0 so the grid view can open on it. When present,
                // the member-detail list gets the same move at the same position, which relies on
                // both lists sharing one order. For example, tapping position 3 in [A,B,C,D,E]
                // gives [D,A,B,C,E].
                UserInformationDTO selectUserDto = mActivity.mPeopleCrossedDataArrList.remove(position);
                if (mActivity.viewAllMembersDTO != null) {
                    MemberDetailsDTO selectedMemeberDto = mActivity.viewAllMembersDTO.getMemberDetailsDTOs().remove(position);
                    if (selectedMemeberDto != null)
                        mActivity.viewAllMembersDTO.getMemberDetailsDTOs().add(0, selectedMemeberDto);
                }
                if (selectUserDto != null)
                    mActivity.mPeopleCrossedDataArrList.add(0, selectUserDto);
                mActivity.switchToGridView();
            }

        });

        // Being offline only reveals the no-connection message. The list is still built from the
        // data already held by the activity.
        if (!VeeUtils.isNetworkConnected(getActivity())) {
            RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.mypost_no_internet_connnected_msg);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In accept/reject mode rows show reject on the left and accept on the right; every other mode
     * shows skip and connect. Both swipe distances in one direction share a background.
     */
    private void updateUI() {
        mPeopleCrossedDataAdapter = new PeopleCrossedAdapter(getActivity(), mActivity.mPeopleCrossedDataArrList);
        mAdapter = new SwipeActionAdapter(mPeopleCrossedDataAdapter);
        mAdapter.setSwipeActionListener(PeopleCrossedListFragment.this).setListView(mListView);
        mListView.setAdapter(mAdapter);

        // Set backgrounds for the swipe directions (-2/-1: left, 2/1: right)
        if (mActivity.isShowAcceptReject) {
            // for request and response
            mAdapter.addBackground(-2, R.layout.row_bg_reject)
                    .addBackground(-1, R.layout.row_bg_reject)
                    .addBackground(2, R.layout.row_bg_accept)
                    .addBackground(1, R.layout.row_bg_accept);
        } else {
            mAdapter.addBackground(-2, R.layout.row_bg_skip)
                    .addBackground(-1, R.layout.row_bg_skip)
                    .addBackground(2, R.layout.row_bg_connect)
                    .addBackground(1, R.layout.row_bg_connect);
        }
    }


    @Override
    public boolean hasActions(int position) {

        boolean hasAction = true;

        if (mActivity.isFromGroups()) {

            if (!VeeDB.getUserId(getActivity()).equalsIgnoreCase(mActivity.mPeopleCrossedDataArrList.get(position).getUserDTO().getId()))
                hasAction = true;
            else
                hasAction = false;


            if (hasAction && mActivity.isViewAllMembers()) {
                hasAction = mActivity.viewAllMembersDTO.getMemberDetailsDTOs().get(position).getShowAcceptConnection();
                hasAction |= mActivity.viewAllMembersDTO.getMemberDetailsDTOs().get(position).getShowRequestConnection();
            }
        }

        return hasAction;
    }

    @Override
    public boolean shouldDismiss(int position, int direction) {
        // Every swiped row is dismissed, whatever its position or direction.
        return true;
    }

    @Override
    public void onSwipe(int[] positionList, int[] directionList) {
        // Positions and directions are paired by index and handled in the order given. Negative
        // directions record DISLIKE and positive ones record LIKE, each passing the groups flag.
        // Any other direction only triggers the refresh.
        for (int i = 0; i < positionList.length; i++) {
            int direction = directionList[i];
            int position = positionList[i];
            switch (direction) {
                case -2:
                    mPeopleCrossedDataAdapter.removeItem(position, UserAction.DISLIKE, mActivity.isFromGroups());
                    // Checked after each removal, so the activity finishes as soon as the shared
                    // list is empty.
                    if (mActivity.mPeopleCrossedDataArrList.isEmpty())
                        mActivity.finishSelf();
                    break;
                case -1:
                    mPeopleCrossedDataAdapter.removeItem(position, UserAction.DISLIKE, mActivity.isFromGroups());
                    if (mActivity.mPeopleCrossedDataArrList.isEmpty())
                        mActivity.finishSelf();
                    break;
                case 2:
                    mPeopleCrossedDataAdapter.removeItem(position, UserAction.LIKE, mActivity.isFromGroups());
                    if (mActivity.mPeopleCrossedDataArrList.isEmpty())
                        mActivity.finishSelf();
                    break;
                case 1:
                    mPeopleCrossedDataAdapter.removeItem(position, UserAction.LIKE, mActivity.isFromGroups());
                    if (mActivity.mPeopleCrossedDataArrList.isEmpty())
                        mActivity.finishSelf();
                    break;
            }
            // Refreshes the list after every swipe in the batch rather than once at the end.
            mAdapter.notifyDataSetChanged();

        }
    }

}
