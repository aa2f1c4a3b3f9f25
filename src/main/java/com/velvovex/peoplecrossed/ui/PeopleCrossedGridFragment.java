/*
 * Shows one profile at a time from the head of the host activity's shared
 * mPeopleCrossedDataArrList: a photo pager, a tap-to-open stack of detail cards and a like/dislike
 * button pair. updateUI refills every view from the head entry and queues the detail cards in
 * mCardsAnimationView, which showCardsWithAnimation then slides in one after another. Outside
 * groups the buttons like or dislike the user; inside groups they accept, reject or request
 * connections and group membership, and all replies return through one listener keyed by request
 * code. When a button animation ends, showNextProfile drops the head entry and redraws, and the
 * activity is finished once the list is exhausted. In group mode showMenu applies per-member flags
 * that decide which buttons and more-menu actions are offered.
 */
package com.velvovex.peoplecrossed.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velvovex.CleverTapEventTask;
import com.velvovex.errorreporting.dto.constant.ApplicationName;
import com.velvovex.exception.ExceptionHandler;
import com.velvovex.groupcommonsentities.constants.PendingMemberRequestType;
import com.velvovex.groupcommonsentities.dto.ConnectionResponseDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.MemberDetailsDTO;
import com.velvovex.groupcommonsentities.entity.ProfileReportingOptions;
import com.velvovex.groups.network.GroupsDataOperationRequestHandler;
import com.velvovex.location.tracing.dtos.Location;
import com.velvovex.location.tracing.dtos.UserInformationDTO;
import com.velvovex.location.tracing.dtos.UserLastActivityData;
import com.velvovex.search.dtos.SocialInfo;
import com.velvovex.search.dtos.UserInformationLite;
import com.velvovex.search.dtos.UserSocialInfo;
import com.velvovex.service.common.dtos.constants.Size;
import com.velvovex.userdatacommon.dtos.EducationInfo;
import com.velvovex.userdatacommon.dtos.EducationInfoDTO;
import com.velvovex.userdatacommon.dtos.MediaVariants;
import com.velvovex.userdatacommon.dtos.UserWorkDetails;
import com.velvovex.userdatacommon.dtos.UserWorkDetailsDTO;
import com.velvovex.userdatacommon.dtos.constants.DisplayConstants;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.elrevik.vee.LikeDislike;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.privaria.actionmanager.LikeDislikeManager;
import com.privaria.adapters.UserSocialInfoAdapter;
import com.privaria.animationmanager.AnimationManager;
import com.privaria.utils.CheckPairStatusAndNotifications;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeDrawablesUtils;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.actionitemutils.ActionItem;
import com.privaria.utils.actionitemutils.QuickAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields used here but not declared here, such as mActivity, mView, mCardsAnimationView and
 * isCardsVisible, come from PeopleCrossedGridFragmentFields. The fragment is itself the click
 * listener that setListeners attaches to both buttons and both card areas, so onClick branches on
 * the view id.
 */
public class PeopleCrossedGridFragment extends PeopleCrossedGridFragmentFields implements View.OnClickListener {

    /**
     * Loaded once by initTypeface from the activity, then applied to the text views in
     * setTypeFace; setTypeFace has to run after initTypeface or the views are given null.
     */
    private Typeface mTfBold;
    private Typeface mTfMedium;
    private Typeface mTfBook;
    private UserInformationDTO mUserCrossingInformationDTO;
    /**
     * Index into mCardsAnimationView of the detail card currently sliding in.
     * showCardsWithAnimation and resetfieldsAfterCardsHiddenAnimation set it to 0, and
     * CardsAnimationListener advances it by one for each finished card.
     */
    private int animationIndex = 0;
    /**
     * Filled in showMenu together with unblockMemberLabel from the same member details; the
     * quick-action menu matches clicks against showBlockMemberLabel and showUnblockMemberLabel,
     * which showMenu also fills.
     */
    private String blockMemberLabel;
    private String unblockMemberLabel;
    private String showRemoveMemberLabel;

    /**
     * Connection and member-request flags copied from MemberDetailsDTO in showMenu;
     * setVisibilityForLikeDislike reads them to choose which buttons and progress bars are shown.
     * They keep their last values until the next showMenu call.
     */
    private boolean showRequestConnection = false;
    private boolean showAcceptConnection = false;
    private boolean showRejectConnection = false;
    private boolean showPendingMemberRequest = false;
    
    /**
     * Decide which entries appear in the quick-action menu. Their logical OR is written to the
     * activity's showMoreMenu and drives the more-menu item's visibility; removing or reporting a
     * member clears the matching flag and recomputes that OR.
     */
    private boolean showBlockMember = false;
    private boolean showUnblockMember = false;
    private boolean showRemoveMember = false;
    private boolean showReportMember = false;
    
    
    /**
     * Server-supplied labels that serve both as the menu item text and as the action id.
     * onItemClick compares the clicked id to them case-insensitively in the order block, unblock,
     * remove, report, so if two labels were equal the earlier branch would win.
     */
    private String showUnblockMemberLabel = "";
    private String showReportMemberLabel = "";
    private String showBlockMemberLabel = "";
    
    /**
     * Member accept/reject flags set in showMenu; when either is true, setVisibilityForLikeDislike
     * shows both buttons and their progress bars.
     */
    private boolean mShowRejectMember = false;
    private boolean mShowAcceptMember = false;
    

    
    /**
     * One listener shared by every request this fragment sends. Each
     * GroupsDataOperationRequestHandler is built with a request code, and OnResults switches on
     * that same code to parse the JSON reply into the matching DTO. Codes with no case here, such
     * as 105501 and 11984, get no success handling, while failures of any request all go to
     * OnErrors.
     */
    final private VeeReqRespListener mRequestRespListener = new VeeReqRespListener() {

        @Override
        public void OnResults(Object responses, Integer... requestCode) {
            // Only the first request code is read, so the handler is expected to pass at least
            // one.
            switch (requestCode[0]) {
            
	            // Member details for the shown profile, requested by getMemberDetails. showMenu
	            // applies their flags and labels when they arrive, and that is when the hidden
	            // buttons can become visible again.
	            case 103301:
	                JSONObject resx = (JSONObject) responses;
	                MemberDetailsDTO memberSocialResponseDto = VeeObjectMapper.parseJson(resx.toString(), MemberDetailsDTO.class);
	                showMenu(memberSocialResponseDto);
	                break;
	         
            // This code is used for rejecting a pending group request and also for the unblock and
            // remove actions in the quick-action menu, so all three end with the server's message
            // shown as a toast.
            case 106601:
                
                JSONObject respReject = (JSONObject) responses;
                GroupMembersDTO groupMembersDTOReject = VeeObjectMapper.parseJson(respReject.toString(), GroupMembersDTO.class);
                String rejectMessage = groupMembersDTOReject.getMessage();
                if(mActivity!=null)
                	Toast.makeText(mActivity.getApplicationContext(), rejectMessage, Toast.LENGTH_SHORT).show();
                
                break;
                
            // Reply to accepting a pending connection. After the toast it also builds a
            // CheckPairStatusAndNotifications with the application context, as the plain like path
            // in onClick does.
            case 108801:
                
                JSONObject respConAccept = (JSONObject) responses;
                ConnectionResponseDTO conAcceptResDto = VeeObjectMapper.parseJson(respConAccept.toString(), ConnectionResponseDTO.class);
                if(mActivity!=null)
                	Toast.makeText(mActivity.getApplicationContext(), conAcceptResDto.getClientResponseMessage(), Toast.LENGTH_SHORT).show();
                new CheckPairStatusAndNotifications(mActivity.getApplicationContext());
                
                break;
                
            // Reply to rejecting a pending connection; only the client response message is shown.
            case 104401:
                
                JSONObject respConReject = (JSONObject) responses;
                ConnectionResponseDTO conRejectResDto = VeeObjectMapper.parseJson(respConReject.toString(), ConnectionResponseDTO.class);
                if(mActivity!=null)
                	Toast.makeText(mActivity.getApplicationContext(), conRejectResDto.getClientResponseMessage(), Toast.LENGTH_SHORT).show();
                
                break;

            // Reply to sending a connection request from a group's full member list.
            case 107701:
                
                JSONObject respConnect = (JSONObject) responses;
                ConnectionResponseDTO connectResDto = VeeObjectMapper.parseJson(respConnect.toString(), ConnectionResponseDTO.class);
                if(mActivity!=null)
                	Toast.makeText(mActivity.getApplicationContext(), connectResDto.getClientResponseMessage(), Toast.LENGTH_SHORT).show();
                
                break;
                
            // Reply to accepting a pending group request; the toast shows the message carried in
            // GroupMembersDTO rather than a client response message.
            case 10101:
                
                JSONObject respmenberAccept = (JSONObject) responses;
                GroupMembersDTO groupMembersDTOMemberAccept = VeeObjectMapper.parseJson(respmenberAccept.toString(), GroupMembersDTO.class);
                String responseMessage = groupMembersDTOMemberAccept.getMessage();
				if(mActivity!=null)
                	Toast.makeText(mActivity.getApplicationContext(), responseMessage, Toast.LENGTH_SHORT).show();
                
                break;
                
                
        }
    }

        @Override
        public void OnErrors(int requestCode, VolleyError volleyError) {
            // The parser's message can be null, in which case a fixed fallback text is shown so
            // the user still sees a message.
            String errorMessage = VolleyOnErrorResponseParser.getErrorMessage(volleyError).getMessage();

            if(errorMessage ==  null){
                errorMessage = "Oops Something went wrong";
            }

            // Toasts use the application context and are skipped when mActivity is null.
            if(mActivity!=null)
            	Toast.makeText(mActivity.getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();

            
        }
    };

    @Override
    public void onClick(View v) {

        // rl_like_dislike toggles the detail cards open or shut, ll_scroll only closes them, and
        // the two buttons run the like/dislike or group actions described below.
        switch (v.getId()) {
            case R.id.rl_like_dislike:
                if (isCardsVisible) {
                    hideCardsWithAnimation(cardsContainer, 0);
                } else {
                    showCardsWithAnimation(cardsContainer);
                }
                break;

            // The like button has four modes. Outside groups, or in a group's full member list
            // with accept/reject on, it likes the user. In a group with accept/reject on but not
            // viewing all members, it accepts a pending group request (10101). With accept/reject
            // off, it accepts a pending connection (108801) when not viewing all members, or sends
            // a connection request (107701) when viewing all of them. Every mode starts the button
            // animation, whose LikeAnimationListener moves to the next profile when it ends.
            case R.id.btn_like:
            	if(!mActivity.isFromGroups() || ( mActivity.isFromGroups() && mActivity.isShowAcceptReject && mActivity.isViewAllMembers() ) ){
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("like_event");
                // The like goes to the current profile's user id; after updateUI this is the same
                // entry as the list head that the group branches use.
                LikeDislikeManager.getInstance().likeUser(mUserCrossingInformationDTO.getUserDTO().getId(), mActivity);
                AnimationManager.getInstance().animatelikeDislikeButton(mLikeButton, new LikeAnimationListener());
                // The button animation and the progress bar animation start together; only the
                // button animation carries the listener that triggers showNextProfile.
                AnimationManager.getInstance().customProgressBarAnimation(mProgressBarLike);
                new CheckPairStatusAndNotifications(mActivity.getApplicationContext());
                break;
            	}
            	else if(mActivity.isFromGroups() ){
            		if(mActivity.isShowAcceptReject && !mActivity.isViewAllMembers() ){
            		
                		GroupsDataOperationRequestHandler groupData = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 10101);
                		// The pending request is identified by the activity's group id and the id
                		// of the member at the head of the shared list.
                		groupData.perfomrAcceptActionOnPendingGroupConnection(mActivity.getGroupId(), mActivity.mPeopleCrossedDataArrList.get(0).getUserDTO().getId(), 0);
                        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("pending_accept_tribe_request");
                        AnimationManager.getInstance().animatelikeDislikeButton(mLikeButton, new LikeAnimationListener());
                        AnimationManager.getInstance().customProgressBarAnimation(mProgressBarLike);
                        break;
                	}
                	else if( !mActivity.isShowAcceptReject && !mActivity.isViewAllMembers() ){
                		
                		GroupsDataOperationRequestHandler groupData = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 108801);
                		groupData.performAcceptActionOnPendingConnection(mActivity.mPeopleCrossedDataArrList.get(0).getUserDTO().getId(), 0);
                        AnimationManager.getInstance().animatelikeDislikeButton(mLikeButton, new LikeAnimationListener());
                        AnimationManager.getInstance().customProgressBarAnimation(mProgressBarLike);
                        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("pending_connect_tribe_request_accept");
                        break;
                		
                	}
                	else if( !mActivity.isShowAcceptReject && mActivity.isViewAllMembers() ){
                		GroupsDataOperationRequestHandler groupData = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 107701);
            			groupData.performActionRequestConnection(mActivity.mPeopleCrossedDataArrList.get(0).getUserDTO().getId());
                        AnimationManager.getInstance().animatelikeDislikeButton(mLikeButton, new LikeAnimationListener());
                        AnimationManager.getInstance().customProgressBarAnimation(mProgressBarLike);
                        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("send_connect_request_through_tribe");
                        break;
                	}
                	
            	}
                

            // Dislike covers the same modes with one fewer. Outside groups, or when viewing all
            // members, it dislikes the user. In a group not viewing all members, it rejects a
            // pending group request (106601) when accept/reject is on, or a pending connection
            // (104401) when it is off. Each path animates the dislike button, and
            // DisLikeAnimationListener shows the next profile when the animation ends.
            case R.id.btn_dislike:
            	if(!mActivity.isFromGroups() || ( mActivity.isFromGroups() && mActivity.isViewAllMembers() ) ){
            		 CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("dislike_event");
                     LikeDislikeManager.getInstance().disLikeUser(mUserCrossingInformationDTO.getUserDTO().getId(), mActivity);
                     AnimationManager.getInstance().animatelikeDislikeButton(mDislikeButton, new DisLikeAnimationListener());
                     AnimationManager.getInstance().customProgressBarAnimation(mProgressBarDislike);
            		
            	}
            	else if(mActivity.isFromGroups() ){
            		if( mActivity.isShowAcceptReject && !mActivity.isViewAllMembers() ){
                		GroupsDataOperationRequestHandler groupData = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 106601);
                		groupData.perfomrRejectActionOnPendingGroupConnection(mActivity.getGroupId(), mActivity.mPeopleCrossedDataArrList.get(0).getUserDTO().getId(), 0);
                        AnimationManager.getInstance().animatelikeDislikeButton(mDislikeButton, new DisLikeAnimationListener());
                        AnimationManager.getInstance().customProgressBarAnimation(mProgressBarDislike);
                        break;
                	}
                	else if( !mActivity.isShowAcceptReject && !mActivity.isViewAllMembers() ){
                		
                		GroupsDataOperationRequestHandler groupData = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 104401);
                		groupData.performRejectActionOnPendingConnection(mActivity.mPeopleCrossedDataArrList.get(0).getUserDTO().getId(), 0);
                        AnimationManager.getInstance().animatelikeDislikeButton(mDislikeButton, new DisLikeAnimationListener());
                        AnimationManager.getInstance().customProgressBarAnimation(mProgressBarDislike);
                        break;
                	}
                	
                }
                break;

            // Tapping the card area while the cards are open closes them; when they are already
            // closed the tap does nothing.
            case R.id.ll_scroll:
                if (isCardsVisible) {
                    hideCardsWithAnimation(cardsContainer, 0);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Slides the view down by its own full height over 200 ms on an accelerating curve, then
     * resets the card state when the slide ends. The offset delays the start; the callers pass 0.
     */
    private void hideCardsWithAnimation(final View view, long mAnimationOffset) {

        // Both x values are 0 and y runs from 0 to 1.0 of the view's own height, so the cards
        // slide straight down by exactly their height, for example 600 px for a 600 px tall
        // container.
        TranslateAnimation tMAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        tMAnimation1.setInterpolator(new AccelerateInterpolator());

        tMAnimation1.setStartOffset(mAnimationOffset);
        tMAnimation1.setDuration(200);
        // fillAfter keeps the view at its slid-down position after the animation instead of
        // snapping back before the end callback runs.
        tMAnimation1.setFillAfter(true);
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the held offset, so the next showCardsWithAnimation
                // starts from the view's laid-out position; the reset then hides the card sections
                // and sets isCardsVisible back to false.
                view.clearAnimation();
                resetfieldsAfterCardsHiddenAnimation();
            }
        };
        tMAnimation1.setAnimationListener(animationListener);
        view.startAnimation(tMAnimation1);
    }

    /**
     * Adds the horoscope card to the reveal queue only when the other user's sun sign info is
     * present. It then sets both users' sun sign icons, their names in upper case using the
     * default locale, and the match message.
     */
    private void updateUserHoroscope() {
        if (mUserCrossingInformationDTO.getUserSunSignInfo() != null) {
            mCardsAnimationView.add(rlHoroscope);
            VeeDrawablesUtils.getInstance().setDrawable(mUserCrossingInformationDTO.getUserSunSignInfo().getToUserSunSignInfo().getSunSign(), otherUserSunsign);
            VeeDrawablesUtils.getInstance().setDrawable(mUserCrossingInformationDTO.getUserDTO().getSunSignInfo().getSunSign(),mineSunsign);

            sunSignMineTv.setText(mUserCrossingInformationDTO.getUserDTO().getSunSignInfo().getSunSign().name().toUpperCase(Locale.getDefault()));
            sunSignOtherUserTv.setText(mUserCrossingInformationDTO.getUserSunSignInfo().getToUserSunSignInfo().getSunSign().name().toUpperCase(Locale.getDefault()));
            sunSignMatchingText.setText(mUserCrossingInformationDTO.getUserSunSignInfo().getMessage().toUpperCase(Locale.getDefault()));

        }
    }

    /**
     * Returns the screen to its closed state: scrolled to the top, card index back at 0, photos at
     * full opacity, the open prompt restored, and the scroll view and every detail card section
     * hidden so the next reveal starts from hidden cards.
     */
    private void resetfieldsAfterCardsHiddenAnimation() {
        mCardsContainerScrollView.fullScroll(View.FOCUS_UP);
        animationIndex = 0;
        mUserImagesViewPager.setAlpha(1f);
        mSwipeUpTv.setText("TAP FOR FULL DETAILS");
        mCardsContainerScrollView.setVisibility(View.INVISIBLE);
        isCardsVisible = false;
        rlCommonInterests.setVisibility(View.GONE);
        rlHoroscope.setVisibility(View.GONE);
        mRlUserSocialInfo.setVisibility(View.GONE);
        rlCommonFriends.setVisibility(View.GONE);
        rlAbout.setVisibility(View.GONE);
    }

    /**
     * Advances to the next profile after a button animation. The head of mPeopleCrossedDataArrList
     * is removed, and updateUI redraws from the new head, which updateInitialCardUI also stores as
     * mUserCrossingInformationDTO. In group mode the member details come either from the cached
     * viewAllMembersDTO list or from a new server request. When the list runs out, a get(0) throws
     * IndexOutOfBoundsException, which is reported and closes the activity through finishSelf.
     */
    private void showNextProfile() {
        try {
            resetfieldsAfterCardsHiddenAnimation();
            // Re-enables the buttons that the like or dislike animation listener disabled when its
            // animation started.
            mDislikeButton.setEnabled(true);
            mLikeButton.setEnabled(true);
            mActivity.mPeopleCrossedDataArrList.remove(0);
            
            if(mActivity.isFromGroups() && mActivity.viewAllMembersDTO != null){
            	// Removing the head of the member details list as well keeps it aligned index for
            	// index with mPeopleCrossedDataArrList, so get(0) on both refers to the same
            	// member.
            	mActivity.viewAllMembersDTO.getMemberDetailsDTOs().remove(0);
            	mUserCrossingInformationDTO = mActivity.mPeopleCrossedDataArrList.get(0);
            	MemberDetailsDTO memberSocialResponseDto = mActivity.viewAllMembersDTO.getMemberDetailsDTOs().get(0);
                showMenu(memberSocialResponseDto);
            }
            else if(mActivity.isFromGroups() ){
            	mUserCrossingInformationDTO = mActivity.mPeopleCrossedDataArrList.get(0);
            	getMemberDetails();
            }
            
            updateUI();
            // The slide_activity animation plays on the whole fragment view, so the new profile
            // visibly replaces the old one.
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_activity);
            mView.startAnimation(anim);
        } catch (IndexOutOfBoundsException e) {
            ExceptionHandler.getInstance().sendErrorReport(LikeDislike.class.toString(), "IndexOutOfBoundsException",
                    "", e, "",
                    ApplicationName.VEE_ANDORID_APP, "", "onClick like");
            mActivity.finishSelf();
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionHandler.getInstance().sendErrorReport(LikeDislike.class.toString(), "Exception",
                    "", e, "", ApplicationName.VEE_ANDORID_APP, "", "afterButtonAnimation");
            mActivity.finishSelf();
        }

    }
    
    /**
     * Asks the server for the current member's details under reply code 103301, as a GROUP request
     * when accept/reject is on and as a CONNECTION request otherwise. The buttons and progress
     * bars are hidden until the reply, so no action can be tapped before showMenu has set the
     * flags.
     */
    private void getMemberDetails(){
    	
    	GroupsDataOperationRequestHandler grpreqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 103301);
        grpreqHandler.performActionGetMemberDetails(mUserCrossingInformationDTO.getUserDTO().getId(), mActivity.getGroupId(), mActivity.isShowAcceptReject ? PendingMemberRequestType.GROUP:PendingMemberRequestType.CONNECTION);
        
        mLikeButton.setVisibility(View.INVISIBLE);
    	mDislikeButton.setVisibility(View.INVISIBLE);
    	mProgressBarLike.setVisibility(View.INVISIBLE);
        mProgressBarDislike.setVisibility(View.INVISIBLE);

        
    }

    /**
     * Requires the host to be PeopleCrossedFragmentActivity with at least one entry in
     * mPeopleCrossedDataArrList, since the head is read straight away. The view is built and
     * filled first, then fonts are applied, then group member details are either taken from the
     * cached list or requested.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mActivity = (PeopleCrossedFragmentActivity) getActivity();
        mUserCrossingInformationDTO = mActivity.mPeopleCrossedDataArrList.get(0);
        initUI(inflater, container);
        setTypeFace();
        // With cached member details, the head entry's flags are applied at once; otherwise they
        // come from the 103301 reply.
        if(mActivity.isFromGroups() && mActivity.viewAllMembersDTO != null){
        	MemberDetailsDTO memberSocialResponseDto = mActivity.viewAllMembersDTO.getMemberDetailsDTOs().get(0);
            showMenu(memberSocialResponseDto);
            
        }
        else if(mActivity.isFromGroups() ){
        	getMemberDetails();
        }
        // When pending group requests are shown one at a time, the like button gets the
        // req_pending drawable as its background.
        if( mActivity.isFromGroups() && mActivity.isShowAcceptReject && !mActivity.isViewAllMembers() ){
			mLikeButton.setBackground( getResources().getDrawable( R.drawable.req_pending ) );
			mLikeButton.invalidate();
        }
        

        
	    return mView;
    }

    /**
     * Inflates the layout without attaching it to the container, then runs the view-based initUI
     * overload before setListeners and updateUI, which both use the view fields. Fonts are loaded
     * before updateUI fills the first profile.
     */
    private void initUI(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.people_crossed_grid_layout, container, false);
        initUI(mView);
        setListeners();
        initTypeface();
        updateUI();
    }

    private void setListeners() {
        mLikeButton.setOnClickListener(this);
        mDislikeButton.setOnClickListener(this);
        rlLikeDislike.setOnClickListener(this);
        cardsContainer.setOnClickListener(this);
    }

    /**
     * Shows the location line only when the last activity data, its Location and a non-blank
     * location string are all present; otherwise the text and its icon are made invisible and keep
     * their space. The last-active text is set when non-blank and hidden when blank; when there is
     * no last activity data at all, it is left as it was.
     */
    private void setUserLastActivity() {
        if (mUserCrossingInformationDTO.getUserLastActivityData() != null
                && mUserCrossingInformationDTO.getUserLastActivityData().getLocation() != null) {
            if (StringUtils.isNotBlank(mUserCrossingInformationDTO.getUserLastActivityData().getLocation().getLocation())) {
                mInitialCardLocationTv.setText(mUserCrossingInformationDTO.getUserLastActivityData().getLocation().getLocation());
                mInitialCardLocationTv.setVisibility(View.VISIBLE);
                locationIcon.setVisibility(View.VISIBLE);
                
            } else {
                mInitialCardLocationTv.setVisibility(View.INVISIBLE);
                locationIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            mInitialCardLocationTv.setVisibility(View.INVISIBLE);
            locationIcon.setVisibility(View.INVISIBLE);
        }
        if (mUserCrossingInformationDTO.getUserLastActivityData() != null) {
            if (StringUtils.isNotBlank(mUserCrossingInformationDTO.getUserLastActivityData().getLastActiveDate())) {
                mInitialCardLastActivityTv.setText(mUserCrossingInformationDTO.getUserLastActivityData().getLastActiveDate());
            } else {
                mInitialCardLastActivityTv.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Fills the music, movie and food sections from the social info map, whose keys are matched
     * case-insensitively against Musician/band, Movie and Food/beverages; other keys are skipped.
     * The social card joins the reveal queue once whenever the map is non-empty, even if no key
     * matches.
     */
    private void updateUserSocialInfoUI() {
        if (mUserCrossingInformationDTO.getUserSocialInfo() != null) {

            Map<String, List<SocialInfo>> mapOfUserSocialInfo = mUserCrossingInformationDTO.getUserSocialInfo().getSocialInfo();
            if (mapOfUserSocialInfo != null && !mapOfUserSocialInfo.isEmpty()) {
                mCardsAnimationView.add(mRlUserSocialInfo);
                Iterator<Map.Entry<String, List<SocialInfo>>> it = mapOfUserSocialInfo.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, List<SocialInfo>> entry = (Map.Entry<String, List<SocialInfo>>) it.next();
                    String listType = entry.getKey();

                    List<String> urlList = new ArrayList<String>();
                    List<String> valuesList = new ArrayList<String>();
                    for (int i = 0; i < entry.getValue().size(); i++) {
                        urlList.add(entry.getValue().get(i).getUrl());
                        // Each space becomes a line break, so a value such as Daft Punk shows Daft
                        // on one line and Punk on the next. The URL and value lists stay
                        // index-aligned for the adapter.
                        valuesList.add(entry.getValue().get(i).getValue().replaceAll(" ", "\n"));
                    }
                    if (listType.equalsIgnoreCase("Musician/band") && !entry.getValue().isEmpty()) {
                        // Music
                        UserSocialInfoAdapter musicAdapter = new UserSocialInfoAdapter(valuesList, urlList,
                                mActivity);
                        mListMusic.setAdapter(musicAdapter);
                        mListMusic.setVisibility(View.VISIBLE);
                        rlMusic.setVisibility(View.VISIBLE);
                        // The divider under music appears when a movie or food section follows;
                        // these containsKey checks match the exact key text.
                        if (mapOfUserSocialInfo.containsKey("Movie") || mapOfUserSocialInfo.containsKey("Food/beverages")) {
                            rlMusicSep.setVisibility(View.VISIBLE);
                        }

                    } else if (listType.equalsIgnoreCase("Movie") && !entry.getValue().isEmpty()) {
                        UserSocialInfoAdapter moviesAdapter = new UserSocialInfoAdapter(valuesList,
                                urlList, mActivity);
                        mListMovies.setAdapter(moviesAdapter);
                        mListMovies.setVisibility(View.VISIBLE);
                        rlMovies.setVisibility(View.VISIBLE);
                        if (mapOfUserSocialInfo.containsKey("Food/beverages")) {
                            rlMoviesSep.setVisibility(View.VISIBLE);
                        }

                    } else if (listType.equalsIgnoreCase("Food/beverages") && !entry.getValue().isEmpty()) {
                        UserSocialInfoAdapter musicBandAdapter = new UserSocialInfoAdapter(valuesList, urlList,
                                mActivity);
                        mListFood.setAdapter(musicBandAdapter);
                        mListFood.setVisibility(View.VISIBLE);
                        rlFood.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    /**
     * Shows the common friends card, with a count and a list of their pictures and names, when the
     * list is non-empty. A missing social info object or an empty list leaves the card out of the
     * reveal queue.
     */
    private void updateCommonFriendUI() {
        if (mUserCrossingInformationDTO.getUserSocialInfo() == null) {
            return;
        }
        List<UserInformationLite> userCommonFriends = mUserCrossingInformationDTO.getUserSocialInfo().getCommonfriends();
        if (userCommonFriends != null && !userCommonFriends.isEmpty()) {
            mCardsAnimationView.add(rlCommonFriends);
            mTxtcfcount.setVisibility(View.VISIBLE);
            mTxtcfcount.setText(String.valueOf(userCommonFriends.size()));
            ArrayList<String> urlList = new ArrayList<String>();
            ArrayList<String> valuesList = new ArrayList<String>();
            for (UserInformationLite userInfo :userCommonFriends) {
                urlList.add(userInfo.getUrl());
                // Names are split onto one line per word, as in the social info lists.
                valuesList.add(userInfo.getName().replaceAll(" ", "\n"));

            }
            UserSocialInfoAdapter commonFriendsAdapter = new UserSocialInfoAdapter(valuesList, urlList, mActivity);
            mListCommonFriends.setAdapter(commonFriendsAdapter);
        }
    }

    /**
     * Builds the common interests card: a count, then one row per interest labelled with the
     * value, a line break and the key in brackets, so value Tennis with key Sports reads Tennis
     * then ( Sports ).
     */
    private void updateUserCommonInterestUI() {
        if (mUserCrossingInformationDTO.getUserSocialInfo() == null) {
            return;
        }
        List<UserSocialInfo> userCommonInerests = mUserCrossingInformationDTO.getUserSocialInfo().getCommonSocialInfo();
        if (userCommonInerests != null && !userCommonInerests.isEmpty()) {
            if (userCommonInerests != null && !userCommonInerests.isEmpty()) {
                mCardsAnimationView.add(rlCommonInterests);
                mTxtcicount.setVisibility(View.VISIBLE);
                mTxtcicount.setText(String.valueOf(userCommonInerests.size()));
            }
            ArrayList<String> urlList = new ArrayList<String>();
            ArrayList<String> valuesList = new ArrayList<String>();
            for (UserSocialInfo userInfo :userCommonInerests) {
                urlList.add(userInfo.getUrl());
                valuesList.add(userInfo.getValue() + "\n( " + userInfo.getKey() + " )");

            }
            UserSocialInfoAdapter commonInterestAdapter = new UserSocialInfoAdapter(valuesList, urlList, mActivity);
            mListCommoninterest.setAdapter(commonInterestAdapter);

        }
    }

    /**
     * Reloads mUserCrossingInformationDTO from the list head, which is how the field follows
     * showNextProfile outside group mode. It then sets the name from the display map's NAME entry,
     * the last activity line and the header message.
     */
    private void updateInitialCardUI() {
        mUserCrossingInformationDTO = mActivity.mPeopleCrossedDataArrList.get(0);
        mInitialCardUserNameTv.setText(mUserCrossingInformationDTO.getUserDTO().getDisplayStringMap().get(DisplayConstants.NAME).getDisplayMessage());
        setUserLastActivity();
        VeeUtils.setText(mPeopCrossedTimeHeaderTv, mUserCrossingInformationDTO.getDisplayMessage());
    }


    /**
     * A new adapter is made for every profile, with one page per media variant, and the pager and
     * indicator are reset to the first photo. One page is kept on either side of the current one,
     * so at most three image pages exist at once.
     */
    private void updateUserImagesViewPager() {
        mUserImagesViewPager.setAdapter(new GalleryPagerAdapter(mActivity, mUserCrossingInformationDTO.getUserDTO()
                .getMedia().getMediaVariants()));
        mUserImagesViewPager.setOffscreenPageLimit(1);
        mIndicator.setViewPager(mUserImagesViewPager);
        mUserImagesViewPager.setCurrentItem(0);
        // The page listener is set on the indicator after setViewPager links it to the pager; each
        // selected page pushes a swipe_event analytics event.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("swipe_event");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * The About card joins the queue when the work details have a non-blank summary. Each work
     * entry fills the next slot of desigList, the three designation views wired in setTypeFace, so
     * entries map to slots by position.
     */
    private void updateUserWorkDetailsCards() {
        UserWorkDetails userWorkDetail = mUserCrossingInformationDTO.getUserDTO().getUserWorkDetails();
        if (userWorkDetail != null && StringUtils.isNotBlank(userWorkDetail.getDisplayMessage())) {
            mCardsAnimationView.add(rlAbout);
            rlProfession.setVisibility(View.VISIBLE);
            List<UserWorkDetailsDTO> userWorkDetailsDTOList = userWorkDetail
                    .getUserWorkDetailsDTOs();

            for (int i = 0; i < userWorkDetailsDTOList.size(); i++) {
                desigList[i].setVisibility(View.VISIBLE);
                desigList[i].setText(userWorkDetailsDTOList.get(i).getDisplayMessage());
            }
        }
    }

    /**
     * Education also lives in the About card. If work details already queued rlAbout, the card is
     * not queued twice and the divider between profession and education is shown instead; the
     * entries fill educationList by position.
     */
    private void updateUserEducationDetailsCards() {
        EducationInfo educationInfo = mUserCrossingInformationDTO.getUserDTO().getEducationInfo();
        if (educationInfo != null && StringUtils.isNotBlank(educationInfo.getDisplayMessage())) {
            rlEducation.setVisibility(View.VISIBLE);
            if (!mCardsAnimationView.contains(rlAbout)) {
                mCardsAnimationView.add(rlAbout);
            }
            else {
                rlProfSep.setVisibility(View.VISIBLE);
            }
            List<EducationInfoDTO> educationInfoDTOs = educationInfo.getEducationInfoDTOs();
            for (int i = 0; i < educationInfoDTOs.size(); i++) {
                educationList[i].setVisibility(View.VISIBLE);
                educationList[i].setText(educationInfoDTOs.get(i).getDisplayMessage());
            }
        }
    }

    /**
     * The about-me text is the third About section. It queues rlAbout only if neither work nor
     * education did, and it always shows the divider above itself.
     */
    private void updateAboutMeDetails() {
        if (StringUtils.isNotBlank(mUserCrossingInformationDTO.getUserDTO().getAboutMe())) {
            if (!mCardsAnimationView.contains(rlAbout)) {
                mCardsAnimationView.add(rlAbout);
            }
            rlEduSep.setVisibility(View.VISIBLE);
            rlAboutMe.setVisibility(View.VISIBLE);
            mDetailCardAboutMeTv.setVisibility(View.VISIBLE);
            mDetailCardAboutMeTv.setText(mUserCrossingInformationDTO.getUserDTO().getAboutMe());
        }
    }

    /**
     * The order matters: work runs first so that education can tell from mCardsAnimationView
     * whether to show the profession divider.
     */
    private void updateUserDetailsCards() {
        updateUserWorkDetailsCards();
        updateUserEducationDetailsCards();
        updateAboutMeDetails();

    }

    /**
     * Updates ui information
     */
    private void updateUI() {
        // clearFields runs before any section is filled. The calls below append cards to
        // mCardsAnimationView in order, so cards reveal horoscope, About, social info, common
        // friends, then common interests; for example, a profile with only a sun sign and three
        // common friends queues rlHoroscope, then rlCommonFriends.
        clearFields();
        // This runs before the other steps because it sets mUserCrossingInformationDTO, which
        // every later step reads.
        updateInitialCardUI();
        updateUserImagesViewPager();
        showUserExtraInfo();
        updateUserHoroscope();
        updateUserDetailsCards();
        updateUserSocialInfoUI();
        updateCommonFriendUI();
        updateUserCommonInterestUI();

    }

    /**
     * Shows one summary line under the photos: the work summary if it is non-blank, otherwise the
     * education summary. When both are blank, the extra-info views are not touched here.
     */
    private void showUserExtraInfo() {
        String extraInfo = "";

        if (mUserCrossingInformationDTO.getUserDTO().getUserWorkDetails() != null) {
            extraInfo = mUserCrossingInformationDTO.getUserDTO().getUserWorkDetails().getDisplayMessage();
        }

        if (StringUtils.isNotBlank(extraInfo)) {
            mRlExtraInfo.setVisibility(View.VISIBLE);
            mTxtDesignation.setText(extraInfo);
            mTxtDesignation.setVisibility(View.VISIBLE);
        } else {
            extraInfo = "";
            if (mUserCrossingInformationDTO.getUserDTO().getEducationInfo() != null) {
                extraInfo = mUserCrossingInformationDTO.getUserDTO().getEducationInfo().getDisplayMessage();

            }
            if (StringUtils.isNotBlank(extraInfo)) {
                mRlExtraInfo.setVisibility(View.VISIBLE);
                mTxtDesignation.setText(extraInfo);
                mTxtDesignation.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initTypeface() {
        mTfBook = TypeFaceUtils.getGothamRndBook(mActivity);
        mTfBold = TypeFaceUtils.getGothamBold(mActivity);
        mTfMedium = TypeFaceUtils.getGothamRndMedium(mActivity);

    }

    /**
     * Besides setting fonts, this fills desigList with the three designation views that
     * updateUserWorkDetailsCards writes into.
     */
    private void setTypeFace() {
        mInitialCardUserNameTv.setTypeface(mTfBook);
        // The shadow has a 2 px blur, is offset 1 px down, and is black at alpha 127 of 255, which
        // is about half opacity.
        mInitialCardUserNameTv.setShadowLayer(2, 0, 1, Color.argb(127, 0, 0, 0));
        mInitialCardLastActivityTv.setTypeface(mTfBold);
        mInitialCardLastActivityTv.setShadowLayer(2, 0, 1, Color.argb(127, 0, 0, 0));
        mInitialCardLocationTv.setTypeface(mTfMedium);

        mDetailCardAboutMeTv.setTypeface(mTfBook);

        desigList[0] = detailCardsDesignationSocialOne;
        desigList[1] = detailCardsDesignationSocialTwo;
        desigList[2] = detailCardsDesignationSocialThree;
        detailCardsDesignationSocialTwo.setTypeface(mTfBook);
        detailCardsDesignationSocialOne.setTypeface(mTfBook);
        detailCardsDesignationSocialThree.setTypeface(mTfBook);

        detailCardsEducationSocialOne.setTypeface(mTfBook);
        detailCardsEducationSocialTwo.setTypeface(mTfBook);
        detailCardsEducationSocialThree.setTypeface(mTfBook);

        mTxtDesignation.setTypeface(mTfMedium);
        mTxtcicount.setTypeface(mTfMedium);
        mTxtcfcount.setTypeface(mTfMedium);
        mInitialCardLocationTv.setTypeface(mTfMedium);
        mTxtCommonInterest.setTypeface(mTfMedium);

        mSwipeUpTv.setTypeface(mTfBold);
        mInitialCardLastActivityTv.setTypeface(mTfBold);
        mInitialCardLastActivityTv.setShadowLayer(2, 0, 1, Color.argb(127, 0, 0, 0));

        sunSignMineTv.setTypeface(mTfBold);
        sunSignOtherUserTv.setTypeface(mTfBold);
        sunSignMatchingText.setTypeface(mTfBold);

        txtCommonFriends.setTypeface(mTfMedium);

        txtOtherInfoFood.setTypeface(mTfMedium);
        txtOtherInfoMovies.setTypeface(mTfMedium);
        txtOtherInfoMusic.setTypeface(mTfMedium);

        txtEduText.setTypeface(mTfMedium);
        txtAbout.setTypeface(mTfMedium);
        txtProfessionText.setTypeface(mTfMedium);

        txtCommonLinks.setTypeface(mTfMedium);
        txtCLInfo.setTypeface(mTfBold);

    }

    /**
     * Opens the cards: marks them visible, dims the photo pager to half opacity, changes the
     * prompt and starts the reveal chain at index 0. With an empty queue the scroll view still
     * opens, but no card animates.
     */
    private void showCardsWithAnimation(View view) {
        cardsContainer.setVisibility(View.VISIBLE);
        isCardsVisible = true;
        view.clearAnimation();
        mCardsContainerScrollView.setVisibility(View.VISIBLE);
        mUserImagesViewPager.setAlpha(0.5f);
        mSwipeUpTv.setText("TAP TO CLOSE");
        if (mCardsAnimationView.size() > 0) {
            animationIndex = 0;
            AnimationManager.getInstance().showCardsWithAnimation(mCardsAnimationView.get(animationIndex),
                    new CardsAnimationListener());

        }

    }

    /**
     * Chains the card reveal: when one card's animation ends, the next queued card starts with a
     * fresh listener. With three queued cards the index goes 0, 1, 2 and stops when it reaches 3.
     */
    private class CardsAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Any exception while starting the next card is caught here and ends the chain without
            // closing the screen.
            try {
                animationIndex = animationIndex + 1;
                if (animationIndex < mCardsAnimationView.size()) {
                    AnimationManager.getInstance().showCardsWithAnimation(mCardsAnimationView.get(animationIndex),
                            new CardsAnimationListener());
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Builds the member actions popup from the flags and labels set by showMenu, with one item per
     * enabled action, anchored to the given view.
     */
    private void showGroupDetailActions(View anchor,Activity context){
		
		QuickAction quickAction = new QuickAction(context,1);
		if(showBlockMember){
			quickAction.addActionItem(new ActionItem(showBlockMemberLabel, showBlockMemberLabel, getResources().getDrawable(R.drawable.block_user)));
		}
		if(showUnblockMember){
			quickAction.addActionItem(new ActionItem(showUnblockMemberLabel, showUnblockMemberLabel, getResources().getDrawable(R.drawable.block_user)));
		}

		if(showRemoveMember){
			quickAction.addActionItem(new ActionItem(showRemoveMemberLabel, showRemoveMemberLabel, getResources().getDrawable(R.drawable.block_user)));
		}
		
		if(showReportMember){
			quickAction.addActionItem(new ActionItem(showReportMemberLabel, showReportMemberLabel, getResources().getDrawable(R.drawable.block_user)));
		}
		
		quickAction.show(anchor);
		
		
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, String mActionId) {

				if(mActionId.equalsIgnoreCase(showBlockMemberLabel)){
			        // Block and unblock both send the member id and the current group id. Block
			        // replies under 105501, which the listener has no case for, while unblock
			        // shares 106601 with remove.
			        GroupsDataOperationRequestHandler groupData = new GroupsDataOperationRequestHandler(mRequestRespListener, getActivity(), 105501);
			        groupData.performActionBlockMember(mUserCrossingInformationDTO.getUserDTO().getId(), mActivity.getGroupId());
				}
				else if(mActionId.equalsIgnoreCase(showUnblockMemberLabel)){
					GroupsDataOperationRequestHandler groupData = new GroupsDataOperationRequestHandler(mRequestRespListener, getActivity(), 106601);
			        groupData.performActionUnBlockMember(mUserCrossingInformationDTO.getUserDTO().getId(), mActivity.getGroupId());
				}
				else if(mActionId.equalsIgnoreCase(showRemoveMemberLabel)){
					// Removing a member clears its flag at once, before the server replies, and
					// recomputes the more-menu visibility. When the cached member list is in use,
					// it also clears the remove flag on that list's head entry, so the popup stays
					// without the action for this member.
					GroupsDataOperationRequestHandler groupData = new GroupsDataOperationRequestHandler(mRequestRespListener, getActivity(), 106601);
					groupData.performActionRemoveMember(mUserCrossingInformationDTO.getUserDTO().getId(), mActivity.getGroupId());
					showRemoveMember = false;
					mActivity.showMoreMenu = showBlockMember|| showUnblockMember || showRemoveMember || showReportMember;
					mActivity.moreMenu.setVisible(mActivity.showMoreMenu);
					if(mActivity.isViewAllMembers() && mActivity.viewAllMembersDTO != null){
						mActivity.viewAllMembersDTO.getMemberDetailsDTOs().get(0).setShowRemoveUser(false);
		            }
				}
				else if(mActionId.equalsIgnoreCase(showReportMemberLabel)){
			        // Report opens the reason dialog; the report flag is cleared only once a
			        // reason is picked in reportAbusive.
			        createReportDialog(mUserCrossingInformationDTO.getUserDTO().getId(),mActivity.getGroupId());
				}
			}
		});
	}
    
    /**
     * Entry point for the more-menu button; nothing is shown unless showMenu set the activity's
     * showMoreMenu.
     */
    public void showMoreMenu(View moreButton) {
    	
		if(mActivity.showMoreMenu)
			showGroupDetailActions(moreButton, getActivity());
		
	}
    
    /**
     * Applies one member's details. It copies the action flags and labels, replaces the profile's
     * last activity with the member's display time and location, then sets the button visibility,
     * the activity line and the more-menu item. It is called from onCreateView and showNextProfile
     * with cached details, and from the 103301 reply otherwise.
     */
    private void showMenu(MemberDetailsDTO memberSocialResponseDto) {
    	showRequestConnection = memberSocialResponseDto.getShowRequestConnection();
        showAcceptConnection = memberSocialResponseDto.getShowAcceptConnection();
        showRejectConnection = memberSocialResponseDto.getShowRejectConnection();
        showPendingMemberRequest = memberSocialResponseDto.getShowPendingMemberRequest();
        mShowRejectMember = memberSocialResponseDto.getShowAcceptMember();
        mShowAcceptMember = memberSocialResponseDto.getShowRejectMember();
        
        showBlockMember = memberSocialResponseDto.getShowBlockMember();
        showUnblockMember = memberSocialResponseDto.getShowUnblockMember();
        showRemoveMember = memberSocialResponseDto.getShowRemoveUser();
        showReportMember = memberSocialResponseDto.getShowReportUser();
        
        showRemoveMemberLabel = memberSocialResponseDto.getRemoveMemberLabel();
        showUnblockMemberLabel = memberSocialResponseDto.getUnblockMemberLabel();
        showReportMemberLabel = memberSocialResponseDto.getReportUserLabel(); 
        showBlockMemberLabel = memberSocialResponseDto.getBlockMemberLabel();
    	
        // A new UserLastActivityData is built from the member details and stored on the current
        // profile, so setUserLastActivity below shows the group-specific time and location.
        UserLastActivityData userDetailUserLastActivityData = new UserLastActivityData();
        userDetailUserLastActivityData.setLastActiveDate(memberSocialResponseDto.getLastActiveDisplayTime());
        
        Location location = new Location();
        location.setLocation(memberSocialResponseDto.getLastDisplayLocation());
        
        userDetailUserLastActivityData.setLocation(location);
        
        mUserCrossingInformationDTO.setUserLastActivityData(userDetailUserLastActivityData);

        // setUserLastActivity runs after the button logic, so a non-blank last-active time
        // overwrites any pending-request label that setVisibilityForLikeDislike has just written
        // to the same text view.
        setVisibilityForLikeDislike(memberSocialResponseDto);
        setUserLastActivity();
        
        mActivity.showMoreMenu = showBlockMember || showUnblockMember || showRemoveMember || showReportMember;
        
        if(mActivity.showMoreMenu)
        	mActivity.moreMenu.setVisible(true);
        else
        	mActivity.moreMenu.setVisible(false);
        
        // This check runs after setVisibilityForLikeDislike and so overrides it: outside
        // accept/reject mode, a pending request hides both buttons.
        if( !mActivity.isShowAcceptReject && showPendingMemberRequest ){
        	mLikeButton.setVisibility(View.INVISIBLE);
        	mDislikeButton.setVisibility(View.INVISIBLE);
        }

        try{
        	blockMemberLabel = memberSocialResponseDto.getBlockMemberLabel();
            unblockMemberLabel = memberSocialResponseDto.getUnblockMemberLabel();
            showRemoveMemberLabel = memberSocialResponseDto.getRemoveMemberLabel();
        }
        catch (Exception s){
            s.printStackTrace();
        }
        mActivity.switchedToList = true;

        // invalidateOptionsMenu makes the activity rebuild its options menu with the updated
        // flags.
        mActivity.invalidateOptionsMenu();
	}

	/**
	 * Chooses what the bottom row shows. If a connection can be accepted or rejected, both buttons
	 * and bars appear. Otherwise, if a member can be accepted or rejected, the buttons and bars
	 * appear, with the pending label when there is one. Otherwise, if a connection can be
	 * requested, the buttons and bars appear, the activity line is hidden and groups_profileview
	 * is pushed. Failing all three, the buttons and bars are removed with GONE and the activity
	 * line shows, with the pending label when there is one.
	 */
	private void setVisibilityForLikeDislike(MemberDetailsDTO memberSocialResponseDto) {
		
		showRequestConnection = memberSocialResponseDto.getShowRequestConnection();
        
		if( !showAcceptConnection && !showRejectConnection ){
    		
    		if( !mShowAcceptMember && !mShowRejectMember ){
	    		
	    		if( showRequestConnection ){
	    			CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(getActivity()).event.push("groups_profileview");
	    	    	mProgressBarLike.setVisibility(View.VISIBLE);
			        mProgressBarDislike.setVisibility(View.VISIBLE);
			        
			        mInitialCardLastActivityTv.setVisibility(View.INVISIBLE);
			        mLikeButton.setVisibility(View.VISIBLE);
			    	mDislikeButton.setVisibility(View.VISIBLE);
	    		}
	    		else{
	    			
	    			mInitialCardLastActivityTv.setVisibility(View.VISIBLE);
	    			if(memberSocialResponseDto.getShowPendingMemberRequest())
	    				VeeUtils.setText(mInitialCardLastActivityTv, memberSocialResponseDto.getPendingMemberRequestLabel());
	    			
	            	mProgressBarLike.setVisibility(View.GONE);
	    	        mProgressBarDislike.setVisibility(View.GONE);
	    	    	mDislikeButton.setVisibility(View.GONE);
	    	    	mLikeButton.setVisibility(View.GONE);
	    	    	mLikeButton.invalidate();
	            	
	    	    		
	    		}
    		}
    		else {
    			
	    		mLikeButton.setVisibility(View.VISIBLE);
		    	mDislikeButton.setVisibility(View.VISIBLE);
		        mProgressBarLike.setVisibility(View.VISIBLE);
		        mProgressBarDislike.setVisibility(View.VISIBLE);
		        
		        if(memberSocialResponseDto.getShowPendingMemberRequest()){
		        	mInitialCardLastActivityTv.setVisibility(View.VISIBLE);
		        	VeeUtils.setText(mInitialCardLastActivityTv, memberSocialResponseDto.getPendingMemberRequestLabel());
		        }
		        
    		}

    	}
    	else{
    		mLikeButton.setVisibility(View.VISIBLE);
        	mDislikeButton.setVisibility(View.VISIBLE);
            mProgressBarLike.setVisibility(View.VISIBLE);
            mProgressBarDislike.setVisibility(View.VISIBLE);
    	}
	}
	
	/**
	 * Shows the reason picker for reporting a member. The five rows map, in order, to reasons 1 to
	 * 5 of reportAbusive. The dialog is stored in adReportReason before the row listeners are set,
	 * so any row tap can cancel it.
	 */
	public void createReportDialog(String rId,int grId) {
	
		final String reportedUserId = rId;
	
		View v1 = LayoutInflater.from(mActivity).inflate(R.layout.message_report, null);
		
		TextView txta = (TextView) v1.findViewById(R.id.rep_a);
		TextView txtb = (TextView) v1.findViewById(R.id.rep_b);
		TextView txtc = (TextView) v1.findViewById(R.id.rep_c);
		TextView txtd = (TextView) v1.findViewById(R.id.rep_d);
		TextView txte = (TextView) v1.findViewById(R.id.rep_e);

		txta.setTypeface(TypeFaceUtils.getGothamRndMedium(mActivity));
		txtb.setTypeface(TypeFaceUtils.getGothamRndMedium(mActivity));
		txtc.setTypeface(TypeFaceUtils.getGothamRndMedium(mActivity));
		txtd.setTypeface(TypeFaceUtils.getGothamRndMedium(mActivity));
		txte.setTypeface(TypeFaceUtils.getGothamRndMedium(mActivity));


		SpannableString sNotice = new SpannableString("Reason");
		sNotice.setSpan(new TypefaceSpan(mActivity, "GothamRnd-Medium.otf"), 0, sNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		builder.setTitle(sNotice);
		
		builder.setView(v1);
		adReportReason = builder.create();
		adReportReason.show();
		
		txta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				reportAbusive(1, reportedUserId);
				
			}
		});

		txtb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				reportAbusive(2, reportedUserId);
			}
		});

		txtc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				reportAbusive(3, reportedUserId);
			}
		});
		txtd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				reportAbusive(4, reportedUserId);
			}
		});
		txte.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				reportAbusive(5, reportedUserId);
			}
		});

	}
	
	/**
	 * One report dialog is tracked at a time. reportAbusive cancels it, so createReportDialog
	 * must run first.
	 */
	private AlertDialog adReportReason;

	/**
	 * Shown right after a report request is handed off, before any reply, and centred on screen.
	 */
	private void showReportedToast() {

			SpannableString sToast = new SpannableString("Thanks, this profile has been reported.");
			
			sToast.setSpan(new TypefaceSpan(mActivity, "GothamRnd-Medium.otf"), 0, sToast.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			Toast toast = Toast.makeText(mActivity.getApplicationContext(), sToast, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	}

	/**
	 * Closes the reason dialog, clears the report flag, hides the more menu if no other action is
	 * left, and clears the report flag on the cached head member. Reasons 1 to 4 send a report of
	 * ABUSIVE, OFFENSIVE, SPAM or POOR and show the thank-you toast; 5 opens a free-text dialog;
	 * any other value sends nothing.
	 */
	public void reportAbusive(int i,String reportedUserId) {
		
		adReportReason.cancel();
		// The report entry goes away before any reason is sent, so choosing 5 and then cancelling
		// the free-text dialog still leaves it hidden.
		showReportMember = false;
		mActivity.showMoreMenu = showBlockMember || showUnblockMember || showRemoveMember || showReportMember;
		mActivity.moreMenu.setVisible(mActivity.showMoreMenu);
		if(mActivity.isViewAllMembers() && mActivity.viewAllMembersDTO != null){
			mActivity.viewAllMembersDTO.getMemberDetailsDTOs().get(0).setShowReportUser(false);
		}

		switch (i) {
		case 1:
			// Every report uses reply code 11984, which has no case in OnResults, so only a
			// failure produces a toast from the listener.
			GroupsDataOperationRequestHandler grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 11984);
			grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.ABUSIVE);
			showReportedToast();
			break;

		case 2:
			GroupsDataOperationRequestHandler grpReqHandler2 = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 11984);
			grpReqHandler2.reportMember(reportedUserId, ProfileReportingOptions.OFFENSIVE);
			showReportedToast();
			break;
		case 3:
			GroupsDataOperationRequestHandler grpReqHandler3 = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 11984);
			grpReqHandler3.reportMember(reportedUserId, ProfileReportingOptions.SPAM);
			showReportedToast();
			break;
		case 4:
			GroupsDataOperationRequestHandler grpReqHandler4 = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 11984);
			grpReqHandler4.reportMember(reportedUserId, ProfileReportingOptions.POOR);
			showReportedToast();
			break;
		case 5:
			writeSpecificresonPopUp(reportedUserId);
			break;
		}
	}

	/**
	 * Collects a free-text reason and reports it as OTHER. The text is trimmed, so padded input
	 * such as '  rude  ' is sent as 'rude'. A blank or all-space entry closes the dialog without
	 * sending anything or showing the toast, and Cancel just dismisses it.
	 */
	private void writeSpecificresonPopUp(final String reportedUserId) {
		
		final View view = LayoutInflater.from(mActivity).inflate(R.layout.write_specific_reason, null);
		final EditText edt = (EditText) view.findViewById(R.id.edt_specificreason);
		edt.setTypeface(TypeFaceUtils.getGothamRndMedium(mActivity));

		SpannableString sNotice = new SpannableString("Report the problem");

		sNotice.setSpan(new TypefaceSpan(mActivity, "GothamRnd-Medium.otf"), 0, sNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		builder.setTitle(sNotice);
		
		builder.setView(view);
		
		SpannableString sReport = new SpannableString("Report");
		
		sReport.setSpan(new TypefaceSpan(mActivity, "GothamRnd-Medium.otf"), 0, sReport.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString sCancle = new SpannableString("Cancel");
		
		sCancle.setSpan(new TypefaceSpan(mActivity, "GothamRnd-Medium.otf"), 0, sCancle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		builder.setPositiveButton(sReport, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				try {
					if (edt.getText().toString().trim().length() > 0) {
						GroupsDataOperationRequestHandler grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, mActivity, 11984);
						grpReqHandler.reportMemberWithSpecificMessage(reportedUserId, ProfileReportingOptions.OTHER, edt.getText().toString().trim());
						showReportedToast();

					}
				} catch (IndexOutOfBoundsException e) {
					// Failures while sending are passed to the error handler and are not shown to
					// the user.
					ExceptionHandler.getInstance().sendErrorReport(LikeDislike.class.toString(), "IndexOutOfBoundsException",
							"", e, "",
							ApplicationName.VEE_ANDORID_APP, "", "writeSpecificresonPopUp");

				} catch (Exception e) {
					ExceptionHandler.getInstance().sendErrorReport(LikeDislike.class.toString(), "Exception",
                            "", e, "",
                            ApplicationName.VEE_ANDORID_APP, "", "writeSpecificresonPopUp");

				}

			}
		});
		builder.setNegativeButton(sCancle, null);

		final AlertDialog ad = builder.create();

		ad.show();

	}

    /**
     * Shows one page per media variant, loading the LARGE variant's URL with Picasso into a
     * freshly inflated view. It uses the PagerAdapter callbacks that take a View container.
     */
    public class GalleryPagerAdapter extends PagerAdapter {
        private Activity activity;
        private Typeface tf;
        private Typeface tfBold;
        List<MediaVariants> mediaVariantsList;
        private int pos = 0;

        /**
         * Creating the adapter also sets mUserImageArrTarget to a new empty list each time a
         * profile is shown.
         */
        public GalleryPagerAdapter(Activity activity, List<MediaVariants> mediaVariantsList) {
            this.activity = activity;
            this.mediaVariantsList = mediaVariantsList;
            tfBold = TypeFaceUtils.getGothamBold(mActivity);
            tf = TypeFaceUtils.getGothamBook(activity);
            mUserImageArrTarget = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mediaVariantsList.size();
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        /**
         * Each page view is inflated without a parent, added to the pager and returned as the page
         * key, and isViewFromObject then matches pages by identity.
         */
        @Override
        public Object instantiateItem(View collection, int position) {

            LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View view = null;
            if (position < mediaVariantsList.size()) {
                view = inflater.inflate(R.layout.view_pager_image_inflater, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_like_dislike);

                Picasso.with(activity).load(mediaVariantsList.get(position).getImageVariants().get(Size.LARGE))
                        .into(imageView);

            }

            ((ViewPager) collection).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state is saved.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Ties the like button animation to paging. Both buttons are disabled when the animation
     * starts, so a second tap cannot send another action, and its end calls showNextProfile, which
     * enables them again.
     */
    private class LikeAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation arg0) {
            showNextProfile();

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {

            mDislikeButton.setEnabled(false);
            mLikeButton.setEnabled(false);

        }

    }

    /**
     * Follows the same sequence for the dislike button: both buttons are disabled at the start,
     * and the next profile is shown at the end.
     */
    private class DisLikeAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation arg0) {
            showNextProfile();

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationStart(Animation arg0) {
            mDislikeButton.setEnabled(false);
            mLikeButton.setEnabled(false);

        }

    }

}
