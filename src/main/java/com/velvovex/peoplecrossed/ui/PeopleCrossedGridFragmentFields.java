/*
 * Holds the view references for the people-crossed detail card screen, along with the routines
 * that bind and reset them, and shares them with subclasses through protected fields. initUI looks
 * up every view by id through findViewById, which reads the mView field, so mView must already
 * hold the inflated layout when initUI runs. clearFields returns those views to a blank state
 * before another profile is shown. It dereferences fields that initUI fills, so it must never run
 * first. The three designation and three education text views are also collected into fixed-size
 * arrays so they can be reached by index.
 */
package com.velvovex.peoplecrossed.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrevik.vee.R;
import com.squareup.picasso.Target;
import com.privaria.utils.HorizontalListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PeopleCrossedGridFragmentFields extends Fragment {

	/**
	 * Indexes 0 to 2 hold the three education text views in layout order; they are filled by
	 * initTextViews and stay null until then.
	 */
	protected TextView[] educationList = new TextView[3];
	/**
	 * Indexes 0 to 2 hold the three designation text views in layout order; they are filled by
	 * initTextViews and stay null until then.
	 */
	protected TextView[] desigList = new TextView[3];
	protected ViewPager mUserImagesViewPager;
	protected CirclePageIndicator mIndicator;
	protected PeopleCrossedFragmentActivity mActivity;
	protected View mView;
	protected LinearLayout cardsContainer;
	/**
	 * Views queued for the card animation. clearFields empties this list at the same time as it
	 * resets isCardsVisible, so the next profile starts with no pending card views.
	 */
	protected List<View> mCardsAnimationView = new ArrayList<View>();

	protected Button mLikeButton, mDislikeButton;
	protected ProgressBar mProgressBarLike, mProgressBarDislike;
	protected TextView mTxtDesignation;
	protected TextView mTxtcicount;
	protected TextView mTxtcfcount;
	protected TextView mDetailCardAboutMeTv;
	protected TextView detailCardsDesignationSocialOne, detailCardsDesignationSocialTwo, detailCardsDesignationSocialThree;
	protected TextView detailCardsEducationSocialOne, detailCardsEducationSocialTwo, detailCardsEducationSocialThree;


	/**
	 * is card visible;
	 */
	protected boolean isCardsVisible = false;
	protected ScrollView mCardsContainerScrollView;

	protected TextView mTxtCommonInterest;
	protected TextView mInitialCardUserNameTv,
	mInitialCardLastActivityTv, mInitialCardLocationTv;
	protected TextView mPeopCrossedTimeHeaderTv, mSwipeUpTv;
	protected HorizontalListView mListMusic, mListMovies, mListFood;
	protected HorizontalListView mListCommoninterest;

	protected TextView sunSignMineTv,
	sunSignOtherUserTv, sunSignMatchingText;
	protected HorizontalListView mListCommonFriends;
	protected RelativeLayout mRlUserSocialInfo,
	rlHoroscope;
	protected RelativeLayout rlCommonFriends,
	rlCommonInterests;
	protected RelativeLayout rlAbout, rlAboutMe,
	rlDegreeConnection;
	protected RelativeLayout rlLikeDislike, rlMusic, rlMovies,
	rlFood;
	protected RelativeLayout rlInstaPost;
	protected RelativeLayout mRlExtraInfo, rlMusicSep, rlMoviesSep,
	rlProfession, rlEducation, rlProfSep, rlEduSep;
	protected RelativeLayout rlMain;

	protected ImageView mineSunsign,
	otherUserSunsign;
	protected ImageView locationIcon;

	protected TextView txtCommonFriends;
	protected TextView txtAbout, txtProfessionText, txtEduText;
	protected TextView txtOtherInfoFood,
	txtOtherInfoMovies, txtOtherInfoMusic;
	protected TextView txtCommonLinks;
	
	/**
	 * Starts null; nothing in this class creates the list.
	 */
	protected List<Target> mUserImageArrTarget;
	protected TextView txtCLInfo;


	/**
	 * The parameter is not read. Each lookup goes through findViewById and so through the mView
	 * field, which must already be set. findViewById returns null for an id missing from the view
	 * tree, which leaves that field null, and later calls such as clearFields would then throw
	 * NullPointerException.
	 */
	protected void initUI(View mView) {
		initTextViews();
		initRestUIElements();
		initButtonView();
		initRelativeLayouts();
	}
	
	/**
	 * Resets the card to an empty state. It hides sections and blanks the name, last activity,
	 * location, header and about texts. It also re-enables like and dislike and zeroes both
	 * progress bars. GONE removes a view from layout while INVISIBLE keeps its space, so the two
	 * count labels and the extra-info block hold their place while the other sections collapse.
	 */
	protected void clearFields(){
		
		mRlUserSocialInfo.setVisibility(View.GONE);
		rlHoroscope.setVisibility(View.GONE);

		mTxtcicount.setVisibility(View.INVISIBLE);
		mTxtcfcount.setVisibility(View.INVISIBLE);

		rlCommonInterests.clearAnimation();
		rlCommonInterests.setVisibility(View.GONE);

		// Drops the queued animated views and marks the cards hidden, so the list and the flag
		// agree before the next profile.
		mCardsAnimationView.clear();
		isCardsVisible = false;
		cardsContainer.clearAnimation();
		// Restores full opacity on the image pager.
		mUserImagesViewPager.setAlpha(1);

		mInitialCardUserNameTv.setText("");
		mInitialCardLastActivityTv.setText("");
		mInitialCardLocationTv.setText("");

		mPeopCrossedTimeHeaderTv.setText("");
		mDetailCardAboutMeTv.setText("");

		// Both buttons come back enabled so the next profile can take a like or a dislike.
		mLikeButton.setEnabled(true);
		mDislikeButton.setEnabled(true);

		mProgressBarLike.clearAnimation();
		mProgressBarDislike.clearAnimation();

		// Any running animation is cleared first, then progress is set to 0 so both bars start
		// empty.
		mProgressBarLike.setProgress(0);
		mProgressBarDislike.setProgress(0);

		mLikeButton.clearAnimation();
		mDislikeButton.clearAnimation();

		mRlExtraInfo.setVisibility(View.INVISIBLE);

		detailCardsEducationSocialOne.setVisibility(View.GONE);
		detailCardsEducationSocialTwo.setVisibility(View.GONE);
		detailCardsEducationSocialThree.setVisibility(View.GONE);
		
		detailCardsDesignationSocialOne.setVisibility(View.GONE);
		detailCardsDesignationSocialTwo.setVisibility(View.GONE);
		detailCardsDesignationSocialThree.setVisibility(View.GONE);

		rlProfession.setVisibility(View.GONE);		
		rlProfSep.setVisibility(View.GONE);
		rlEducation.setVisibility(View.GONE);
		rlEduSep.setVisibility(View.GONE);

		rlAbout.setVisibility(View.GONE);
		mDetailCardAboutMeTv.setVisibility(View.GONE);
		rlAboutMe.setVisibility(View.GONE);
		// Collapses the whole detail card column. The individual sections above are hidden as
		// well, so the column reopens empty.
		cardsContainer.setVisibility(View.GONE);
		
		mListMusic.setVisibility(View.GONE);
		rlMusic.setVisibility(View.GONE);
		rlMusicSep.setVisibility(View.GONE);
		
		mListMovies.setVisibility(View.GONE);
		rlMovies.setVisibility(View.GONE);
		rlMoviesSep.setVisibility(View.GONE);
		
		mListFood.setVisibility(View.GONE);
		rlFood.setVisibility(View.GONE);
		
		// Scrolls the detail card back to its top so the next profile opens from its start.
		mCardsContainerScrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * Both buttons must be found before clearFields calls setEnabled and clearAnimation on them.
	 */
	private void initButtonView() {
		mLikeButton = (Button) findViewById(R.id.btn_like);
		mDislikeButton = (Button) findViewById(R.id.btn_dislike);
	}

	/**
	 * Binds the section containers and separators that clearFields toggles by visibility. rlMain,
	 * rlLikeDislike, rlDegreeConnection and rlCommonFriends are bound here too, but clearFields
	 * leaves them untouched.
	 */
	private void initRelativeLayouts() {

		mRlExtraInfo = (RelativeLayout) findViewById(R.id.rl_detailcard_extrainfo);
		rlMusicSep = (RelativeLayout) findViewById(R.id.rl_oi_sepmusic);
		rlMoviesSep = (RelativeLayout) findViewById(R.id.rl_oi_sepmovies);

		rlMusic = (RelativeLayout) findViewById(R.id.rl_otherinfo_music);
		rlMovies = (RelativeLayout) findViewById(R.id.rl_otherinfo_movies);
		rlFood = (RelativeLayout) findViewById(R.id.rl_otherinfo_food);

		rlProfession = (RelativeLayout) findViewById(R.id.rlprofession);
		rlEducation = (RelativeLayout) findViewById(R.id.rleducation);
		rlProfSep = (RelativeLayout) findViewById(R.id.rl_prof_sep);
		rlEduSep = (RelativeLayout) findViewById(R.id.rl_edu_sep);
		rlAboutMe = (RelativeLayout) findViewById(R.id.rl_about);
		rlDegreeConnection = (RelativeLayout) findViewById(R.id.rl_detailcard_degree_connections);
		rlAbout = (RelativeLayout) findViewById(R.id.rl_detail_card_about);

		rlLikeDislike = (RelativeLayout) findViewById(R.id.rl_like_dislike);

		rlMusicSep = (RelativeLayout) findViewById(R.id.rl_oi_sepmusic);
		rlMoviesSep = (RelativeLayout) findViewById(R.id.rl_oi_sepmovies);

		rlMusic = (RelativeLayout) findViewById(R.id.rl_otherinfo_music);
		rlMovies = (RelativeLayout) findViewById(R.id.rl_otherinfo_movies);
		rlFood = (RelativeLayout) findViewById(R.id.rl_otherinfo_food);

		mRlUserSocialInfo = (RelativeLayout) findViewById(R.id.rl_detailcard_otherinfo);
		rlHoroscope = (RelativeLayout) findViewById(R.id.rl_detail_card_horoscope);
		rlCommonInterests = (RelativeLayout) findViewById(R.id.rl_detailcard_commoninterest);
		rlCommonFriends = (RelativeLayout) findViewById(R.id.rl_detailcard_commonfriends);

		rlMain = (RelativeLayout) findViewById(R.id.rl_likedislike_main);
	}

	private void initRestUIElements() {
		locationIcon = (ImageView) findViewById(R.id.imageView1);
		

		mUserImagesViewPager = (ViewPager) findViewById(R.id.likedislike_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		mProgressBarLike = (ProgressBar) findViewById(R.id.pbar_like);
		mProgressBarDislike = (ProgressBar) findViewById(R.id.pbar_dislike);

		// Both progress bars start invisible. clearFields resets their progress but does not
		// change this visibility.
		mProgressBarLike.setVisibility(View.INVISIBLE);
		mProgressBarDislike.setVisibility(View.INVISIBLE);

		cardsContainer = (LinearLayout) findViewById(R.id.ll_scroll);
		mCardsContainerScrollView = (ScrollView) findViewById(R.id.rl_detail_card);

		mListMusic = (HorizontalListView) findViewById(R.id.list_otherinfomusic);
		mListMovies = (HorizontalListView) findViewById(R.id.list_otherinfomovies);
		mListFood = (HorizontalListView) findViewById(R.id.list_otherinfofood);

		mListCommoninterest = (HorizontalListView) findViewById(R.id.list_commontags);
		mListCommonFriends = (HorizontalListView) findViewById(R.id.list_commonfriends);

		mineSunsign = (ImageView) findViewById(R.id.img_horo_left);
		otherUserSunsign = (ImageView) findViewById(R.id.img_horo_right);

	}

	/**
	 * Binds the text views. Along the way it copies the three designation and three education
	 * views into desigList and educationList at indexes 0, 1 and 2, so other code can loop over
	 * the arrays instead of naming each field.
	 */
	private void initTextViews() {

		
		txtEduText = (TextView) findViewById(R.id.txt_edutext);
		txtCommonFriends = (TextView) findViewById(R.id.txt_detailcard_commoninfriends);
		txtOtherInfoFood = (TextView) findViewById(R.id.txt_detailcard_otherinfo_food);
		txtOtherInfoMovies = (TextView) findViewById(R.id.txt_detailcard_otherinfo_movies);
		txtOtherInfoMusic = (TextView) findViewById(R.id.txt_detailcard_otherinfo_music);
		mTxtCommonInterest = (TextView) findViewById(R.id.txt_detailcard_commoninterest);

		sunSignMineTv = (TextView) findViewById(R.id.txt_horo_left);
		sunSignOtherUserTv = (TextView) findViewById(R.id.txt_horo_right);
		sunSignMatchingText = (TextView) findViewById(R.id.txt_horo_text);

		mInitialCardUserNameTv = (TextView) findViewById(R.id.txt_detailcard_name);
		mInitialCardLastActivityTv = (TextView) findViewById(R.id.txt_detailcard_lastactivity);
		mInitialCardLocationTv = (TextView) findViewById(R.id.txt_deatilcard_location);


		mPeopCrossedTimeHeaderTv = (TextView) findViewById(R.id.pc_grid_header_txt);

		mTxtDesignation = (TextView) findViewById(R.id.txt_detailcard_designation);
		mTxtcicount = (TextView) findViewById(R.id.txt_detailcard_cicount);
		mTxtcfcount = (TextView) findViewById(R.id.txt_detailcard_cfcount);

		detailCardsDesignationSocialOne = (TextView) findViewById(R.id.txt_detailcard_designation1);
		detailCardsDesignationSocialTwo = (TextView) findViewById(R.id.txt_detailcard_designation2);
		detailCardsDesignationSocialThree = (TextView) findViewById(R.id.txt_detailcard_designation3);
		desigList[0] = detailCardsDesignationSocialOne;
		desigList[1] = detailCardsDesignationSocialTwo;
		desigList[2] = detailCardsDesignationSocialThree;

		detailCardsEducationSocialOne = (TextView) findViewById(R.id.txt_education1);
		detailCardsEducationSocialTwo = (TextView) findViewById(R.id.txt_education2);
		detailCardsEducationSocialThree = (TextView) findViewById(R.id.txt_education3);
		educationList[0] = detailCardsEducationSocialOne;
		educationList[1] = detailCardsEducationSocialTwo;
		educationList[2] = detailCardsEducationSocialThree;
		
		mSwipeUpTv = (TextView) findViewById(R.id.txt_detailcard_swipeup);

		mDetailCardAboutMeTv = (TextView) findViewById(R.id.txt_abouttext);
		txtAbout = (TextView) findViewById(R.id.txt_about);
		txtProfessionText = (TextView) findViewById(R.id.txt_proftext);

		txtCommonLinks = (TextView) findViewById(R.id.txt_detailcard_commonlinks);
		txtCLInfo = (TextView) findViewById(R.id.txt_clinfo);

	}

	/**
	 * Fragment has no findViewById of its own, so this resolves ids against the mView field. It
	 * throws NullPointerException if mView is still null.
	 */
	protected View findViewById(int id) {
		return mView.findViewById(id);
	}
}
