/*
 * Shows one conversation post with its paged comments and lets the user vote, answer polls, play
 * audio, report the post, request connections and reply with text, emoji, stickers or photos. The
 * post id comes from the launching intent. getAllCommentsOnPost posts postId, limit and offset to
 * the comments API. parsedDetailCommentData builds the creator header once from the first post
 * entry, and updateMyPostList either creates the DetailPostAdapter or appends the page. Scrolling
 * near the end calls pullMoreData, which advances mOffset by mLimit and fetches again until a 201
 * response marks the list fully loaded. Replies go through insertComment or, for images, a crop,
 * upload and insertMediaComment chain, and failed sends are written to an offline file.
 */
package com.velvovex.boards.ui;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.adapters.DetailPostAdapter;
import com.velvovex.boards.model.CommentPostRsponse;
import com.velvovex.boards.model.CommentResultData;
import com.velvovex.boards.model.ConPostAndCommentEnum;
import com.velvovex.boards.model.DetailPostData;
import com.velvovex.boards.model.DetailPostResult;
import com.velvovex.boards.model.DetailPostResultData;
import com.velvovex.boards.model.DetailUserDataBean;
import com.velvovex.boards.model.OfflinePostsAndCommentsBean;
import com.velvovex.boards.model.UserActionResponse;
import com.velvovex.boards.parsers.DetailPostParser;
import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.ConnectionDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.conversation.service.beans.UserRelationPoolActions;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.media.service.dto.MediaVariantDTO;
import com.velvovex.runtimepermission.RuntimePermissionHanlder;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.EditProfile;
import com.elrevik.vee.MyConnections;
import com.elrevik.vee.NotificationScreen;
import com.elrevik.vee.R;
import com.elrevik.vee.SeeMatchProfile;
import com.elrevik.vee.VeeScreenShotActivity;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.KeyBoardTextLayoutListener;
import com.rockerhieu.emojicon.KeyBoardTextLayoutListenerManager;
import com.rockerhieu.emojicons.emoji.Emojicon;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.privaria.receivers.GcmBroadcastReceiver;
import com.privaria.utils.CheckPairStatusAndNotifications;
import com.privaria.utils.ConversationConnectionsApisClass;
import com.privaria.utils.FileUtils;
import com.privaria.utils.Logging;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TextProgressBar;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.actionitemutils.ActionItem;
import com.privaria.utils.actionitemutils.QuickAction;
import com.privaria.utils.imageutils.CropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailPostScreen extends FragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener,EmojiconsFragment.OnEmojiconBackspaceClickedListener,View.OnClickListener, EmojiconGridFragment.OnEmojiconStickerClickedListener {
	private Button mBtnSmiley;
	/**
	 * Index of the first visible list row. It is updated on every scroll event and used by
	 * notifyDataSetChanged to put the list back where it was after the adapter is reset.
	 */
	private int topOffset=0;
	/**
	 * 0 while the emoji panel is hidden and 1 while it is shown. The smiley button toggles between
	 * the two states, and onResume, the reply field click, back and updateComment set it back to
	 * 0.
	 */
	private int smileyFlagShowFlag=0;
	/**
	 * Row position from the launching intent's pos extra. finishSelf hands it back in the result
	 * so the caller can tell which row was opened.
	 */
	private int selPosition;

	//Pagination params
	private int mLimit=10, mOffset=0;
	/**
	 * mLimit on the line above is the page size and mOffset the start of the last page asked for.
	 * threshold is the row index at which the next page is requested. onScroll recomputes it as
	 * total rows minus visible rows minus one, so the starting 10 is replaced on the first scroll
	 * event.
	 */
	private int threshold=10;
	private int prevVisibleItem=0;
	/**
	 * Set when a comments response carries code 201, after which the scroll listener stops asking
	 * for pages. The swipe refresh clears it again.
	 */
	private boolean listFullyLoaded=false;
	/**
	 * True from pullMoreData until the page request answers, so the scroll listener never sends a
	 * second page request while one is pending. The vote, comment and report callbacks also clear
	 * it.
	 */
	private boolean dataFetchingTaskStarted=false;
	/**
	 * Id of the shown post, read from the postId extra. onCreate and onNewIntent finish the
	 * activity when it is missing.
	 */
	private String mPostId;
	private ParallaxListView mListView;
	/**
	 * Built by updateMyPostList when a first page arrives. It is set to null whenever the list is
	 * reloaded from the top, so the next page builds a fresh adapter.
	 */
	private DetailPostAdapter mDetailCommnetAdapter;
	private Button postComment;
	private ImageView imageViewDetailPostCreatorUser, imgIndulge, imgAudioDownload, imgPlayPause, userBadgeImage;
	private TextView detailPostNameTv;
	private TextView detailPostUserName;
	private TextView detailPostLocationAndUpdatedTimeTv;
	private TextView txtFof;

	private TextView detailPostUpvoteTv;
	private TextView detailPostDownVoteTv;
	private TextView upVoteAction;
	private TextView downVoteAction;
	private TextView commentClickedAction;

	private TextView detailPostCommentsCountTv;
	private DetailUserDataBean userCommentData;
	/**
	 * Comment rows backing the adapter. It is null before the first page and after a reload, then
	 * grows page by page in updateMyPostList.
	 */
	private List<DetailUserDataBean> mDetailPostList;
	/**
	 * Current user's id from VeeDB, refreshed in onCreate and onNewIntent.
	 */
	private String userId="";
	private RelativeLayout notificationProgressBar, rlAudio;
	private ImageButton grpMesageButton;
	private LinearLayout llVote, llVote1, llVote2, llVote3, llVote4, grpMesageButtonLayout;

	/**
	 * Copied from the post bean's isProfileViewable value. A tap on the avatar opens a profile
	 * only when it is 1.
	 */
	private int isProfileViewable=0;
	/**
	 * Comment length limits and message, overwritten from every comments response. The send button
	 * lets through only text shorter than commentMaxCharacterLimit.
	 */
	private int commentMinCharacterLimit=15;
	private int commentMaxCharacterLimit=10000;
	private String commentMinCharacterErrorMessage="";
	private View mPostCreatorView;
	private CheckBox chk1,chk2,chk3,chk4, chkAnon, chkAnonMedia;
	private TextProgressBar pBar1,pBar2,pBar3,pBar4;
	private TextView txtAns1,txtAns2,txtAns3,txtAns4,txtPbar1,txtPbar2,txtPbar3,txtPbar4,postShare;
	private ProgressBar pBarAudioDownload;
	/**
	 * From the canContribute extra. When false, the reply bar stays hidden and the poll and vote
	 * controls in the header are disabled.
	 */
	private boolean canContribute=true;
	private KeyboardView keyView;
	private RelativeLayout laybottom1, rlMediaComment;
    /**
     * Footer row with a spinner, shown while a further page loads. The first response or
     * pullMoreData inflates it, and it is reused afterwards.
     */
    private View loadingView;



    /**
     * Help image shown after a successful comment while VeeDB's help flag is set. It is hidden
     * again by disableChatRequestHelp.
     */
    private ImageView imgChatRequestHelp;

	//User action names
    final private String ACTION_UP_VOTE="like";
	final private String ACTION_DOWN_VOTE="dislike";
	final private String ACTION_FOLLOW="follow";
    final private String ACTION_COMMENT="comment";
    final private String ACTION_POST="post";
	final private String ACTION_SPAM="spam";

    /**
     * Request code for the gallery picker. Its result is forwarded to CropActivity under request
     * code 111.
     */
    public static final int FROM_GALLERY = 304;
    public static final int CROP_FROM_CAMERA = 303;

	/**
	 * Vote count shown after the user's last like or dislike. finishSelf returns it together with
	 * isActionLike.
	 */
	private int postActionCount=0;
	private boolean isActionLike = false;
     //for audio play
	private MediaDTO mediaObject;
	/**
	 * soundpool, soundId and isPlaying are changed under the activity's monitor, both by
	 * playRecord on its own thread and by stopPlayRecord on the main thread.
	 */
	private SoundPool soundpool;
	private int soundId;
	/**
	 * Resets the play icon and isPlaying. It is posted on audioHandler to fire once the clip's
	 * duration has passed, or at once when the file cannot be opened.
	 */
	private Runnable runnable;
	/**
	 * Playback rate taken from the post's frequency and passed to SoundPool.play.
	 */
	private float sampleFreq;
	private boolean isPlaying;
	private File audioFile;

    private String commentText ="";
	private Typeface tFGauthamBook;
	private Typeface tFGauthamBookItalic;
	boolean showLikeDislike= false;

	//medial comments
	private ImageView imgMedia, imgMediaIcon;
	/**
	 * Decoded and EXIF-rotated photo for a media comment. A non-null value is what makes
	 * onActivityResult open the media panel.
	 */
	private Bitmap imageBitmap;
	/**
	 * File path resolved from the cropped image's Uri. It is used for the EXIF rotation and stored
	 * with offline media comments.
	 */
	private String picturePath;
	private RelativeLayout rlProgress;
    private ImageView pb;
	private EmojiconEditText edtCaption, editText;

	//image dialog
	public static final int MEDIA_TYPE_IMAGE = 1;
	private Target target;
	private ActionBar actionBar;
	private SwipeRefreshLayout swipeRefreshLayout;

	Animation animScale;

	/**
	 * Interstitial ad that onCreate requests only once every interStialrepeatCount launches.
	 * onDestroy shows it if it finished loading.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * Screen width in pixels, used for both sides of the square image header of media posts.
	 */
	private int screenWidth ;
    private ImageView imageHeader;
	/**
	 * First post entry of the first response. It is passed to the adapter and to the share screen.
	 */
	private DetailUserDataBean postHeaderData;
	private String shareMessage;
    /**
     * Created with the activity on the main thread. The reset runnable posted from the playback
     * thread therefore runs on the main thread, where it can change the play icon.
     */
    private Handler audioHandler= new Handler();

    /**
     * Keeps the camera output Uri across recreation. The activity can be destroyed while the
     * camera app runs, and onActivityResult needs fileUri to find the photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fileUri != null) {
            outState.putString("cameraImageUri", fileUri.toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri saved above. Without it, fileUri would be null after recreation and the
        // photo could not be found.
        if (savedInstanceState.containsKey("cameraImageUri")) {
            fileUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
        }
    }

    @Override
    protected void onResume() {

		// Resets the stored notification flag and closes the emoji panel, so the screen always
		// resumes with the button in its smiley state.
		VeeDB.saveDetailedPostFromnotification(DetailPostScreen.this, false);

		mBtnSmiley.setBackgroundResource(R.drawable.smiley_btnselector);
		findViewById(R.id.emojicons).setVisibility(View.GONE);
		smileyFlagShowFlag = 0;
		mBtnSmiley.setBackgroundResource(R.drawable.smiley_btnselector);
        super.onResume();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent below and every later read see the new
		// post's extras instead of the first ones.
		setIntent(intent);

        mPostId = null;
        Bundle bundle = getIntent().getExtras();

        if (bundle.containsKey("postId")) {
            mPostId = bundle.getString("postId");
        }

        if(mPostId == null){
            finish();
        }

		userId = VeeDB.getUserId(DetailPostScreen.this);
		if(!VeeUtils.isNetworkConnected(DetailPostScreen.this)){
			RelativeLayout errorLayout =(RelativeLayout) findViewById(R.id.detail_no_internet_connnected_msg);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			// The old rows are cleared and the adapter notified with -5, which skips the scroll
			// restore. Then the adapter and list are dropped, so the first page of the new post,
			// fetched from offset 0, builds a new adapter.
			if(mDetailPostList != null){
				mDetailPostList.clear();
				notifyDataSetChanged(-5);
			}
				mOffset = 0;
				mDetailCommnetAdapter = null;
				mDetailPostList = null;
				notificationProgressBar.setVisibility(View.VISIBLE);
				getAllCommentsOnPost();
		}

		tFGauthamBook = TypeFaceUtils.getGothamBook(getApplicationContext());
		tFGauthamBookItalic = TypeFaceUtils.getGothamRndBookITa(getApplicationContext());
	}

	@Override
	protected void onDestroy(){
		// Shows the interstitial if it loaded while the screen was open. Nothing is shown when no
		// ad was requested or it is still loading.
		showInterstitial();
       	VeeDB.saveDetailedPostFromnotification(DetailPostScreen.this, false);
		CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("conv_post_detail_finish");
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showInterstitial() {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

    @Override
	public void onCreate( final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Interstitial pacing: the stored launch count is raised by one. Once it reaches the
		// repeat count, it is reset to 0 and an ad is requested. With a repeat count of 3 and a
		// stored 2, this launch makes 3, loads an ad and stores 0. With a stored 0 it stores 1 and
		// loads nothing.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_unit_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		int screenDetailSCreenLaunchedCount = VeeDB.getScreenDetailSCreenLaunchedCount(this);
		screenDetailSCreenLaunchedCount++;
		int interStialrepeatCount = VeeDB.getInterestialRepeatCount(this);
		if(screenDetailSCreenLaunchedCount >= interStialrepeatCount){
			VeeDB.saveScreenDetailSCreenLaunchedCount(this,0);
			mInterstitialAd.loadAd(adRequest);
			mInterstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdClosed() {
				}
			});
		}else{
			VeeDB.saveScreenDetailSCreenLaunchedCount(this,screenDetailSCreenLaunchedCount);
		}


		// Pulse animation played on a vote button when it is tapped.
		animScale = AnimationUtils.loadAnimation(this,R.anim.anim_scale);

		Bundle bundle = getIntent().getExtras();
		isMediaPost = bundle.getBoolean("is_media", false);
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("conv_post_detail");
		screenWidth = new ScreenDisplayMatrices(this).getScreenWidth();

        // Sets the action bar title in the GothamRnd-Medium font through a span that covers the
        // whole text.
        SpannableString s = new SpannableString("Conversations");
        s.setSpan(new TypefaceSpan(this, "GothamRnd-Medium.otf"),0,s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);

        ImageView  titleBarLogo = (ImageView)findViewById(android.R.id.home);
        titleBarLogo.setPadding(6,0,12,0);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		setContentView(R.layout.detail_post_list);
        imgChatRequestHelp = (ImageView)findViewById(R.id.chat_request_help);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		// Set the color scheme for the SwipeRefreshLayout
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_down_color1,
				R.color.swipe_down_color2,
				R.color.swipe_down_color3,
				R.color.swipe_down_color4);

		// A listener for when the list is refreshed
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull to refresh restarts at offset 0 and clears listFullyLoaded.
				// updateMyPostList sees that the refresh is running and replaces the list with the
				// returned page instead of appending.
				mOffset=0;
				listFullyLoaded=false;
				getAllCommentsOnPost();
			}
		});
		// initUI must run before anything below that touches editText, laybottom1, rlProgress or
		// notificationProgressBar, including the offline branch and the canContribute check.
		actionBar = getActionBar();
		initUI();
		mPostId = null;
		if(bundle!=null && bundle.containsKey("canContribute")) {
			canContribute = bundle.getBoolean("canContribute");
		}
		// A missing postId finishes the activity. finish only schedules the close, so the rest of
		// onCreate still runs.
		mPostId = bundle.getString("postId");
		// Zeroes the stored conversation notification count and removes the conversation
		// notification from the status bar.
		VeeDB.saveConNotiCount(getApplicationContext(), 0);
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		mNotificationManager.cancel(GcmBroadcastReceiver.conv_noti_id);
		if(mPostId == null){
			finish();
		}


		if(bundle!=null && bundle.containsKey("pos")) {
			selPosition = bundle.getInt("pos");
		}
		userId = VeeDB.getUserId(this);
		// Offline at launch: the no-connection layout and the progress overlay are shown and no
		// request is made.
		if(!VeeUtils.isNetworkConnected(this)){
			RelativeLayout errorLayout =(RelativeLayout) findViewById(R.id.detail_no_internet_connnected_msg);
			errorLayout.setVisibility(View.VISIBLE);
			rlProgress.setVisibility(View.VISIBLE);
		} else {
			getAllCommentsOnPost();
		}

		tFGauthamBook = TypeFaceUtils.getGothamBook(this);
		tFGauthamBookItalic = TypeFaceUtils.getGothamRndBookITa(getApplicationContext());

		//media upload
		llAnon = (LinearLayout)findViewById(R.id.ll_anoncomment);
		llAnonMedia = (LinearLayout)findViewById(R.id.ll_media_anoncomment);
		chkAnon = (CheckBox)findViewById(R.id.check_anoncomment);
		chkAnonMedia = (CheckBox)findViewById(R.id.check_media_anoncomment);
		chkAnon.setTypeface(tFGauthamBook);
		chkAnonMedia.setTypeface(tFGauthamBook);

		edtCaption = (EmojiconEditText)findViewById(R.id.edt_board_mediacaption);
		imgMedia = (ImageView)findViewById(R.id.img_board_mediacomment);
		imgMediaIcon = (ImageView)findViewById(R.id.img_comment_upload);
		rlMediaComment = (RelativeLayout)findViewById(R.id.rl_board_mediacomment);
		edtCaption.setTypeface(tFGauthamBook);
		// Users who cannot contribute get no reply bar and no soft keyboard.
		if(!canContribute){
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			laybottom1.setVisibility(View.GONE);
		}

		// Lets the emoji keyboard library show and hide the reply bar. The listener is registered
		// in a shared manager under this class's name.
		KeyBoardTextLayoutListener keyBoardTextLayoutListener = new KeyBoardTextLayoutListener() {
			@Override
			public void showLayout() {
				laybottom1.setVisibility(View.VISIBLE);
			}

			@Override
			public void hideLayout() {
				laybottom1.setVisibility(View.GONE);
			}
		};

		KeyBoardTextLayoutListenerManager.getInstance().registerListener(DetailPostScreen.class
				.getName(), keyBoardTextLayoutListener);

	}

	/**
	 * Collapses the view horizontally to zero width toward its right edge, vertically centred,
	 * over 100 ms. At the end it marks the view GONE and clears the animation so the kept end
	 * frame does not stay. It does nothing unless the view is visible.
	 */
	private void cameraIconAnimationHide(final View view) {
		if(view.getVisibility() == View.VISIBLE) {
			ScaleAnimation scaleanimation = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleanimation.setDuration(100);
			scaleanimation.setFillAfter(true);
			scaleanimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.setVisibility(View.GONE);
					view.clearAnimation();
				}
			});
			view.startAnimation(scaleanimation);
		}
		}

		/**
		 * Grows the view from zero width anchored at its right edge and makes it VISIBLE at the
		 * end. It acts only on a view that is GONE.
		 */
		private void cameraIconAnimationShow(final View view) {

			if (view.getVisibility() == View.GONE) {
				ScaleAnimation scaleanimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scaleanimation.setDuration(100);
				scaleanimation.setFillAfter(true);
				scaleanimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						view.setVisibility(View.VISIBLE);
						view.clearAnimation();
					}
				});
				view.startAnimation(scaleanimation);
			}
		}

	@Override
	protected void onStart() {
		super.onStart();

    }


    /**
     * Like tap: sends the like, then updates the label at once by parsing the shown count and
     * adding one, so 4 becomes 5. Both vote buttons are disabled so only one vote goes out.
     * updatecreatorUI later overwrites both counts with the server's totals.
     */
    public void upVoteAction(View v) {
		v.startAnimation(animScale);
		ChatBoardFragmentActivity.isFieldChanged = true;
		notificationProgressBar.setVisibility(View.VISIBLE);
		performUserActionOnPost(ACTION_POST,mPostId,"like");
		isActionLike = true;

        detailPostUpvoteTv.setEnabled(false);
        detailPostDownVoteTv.setEnabled(false);


		postActionCount = Integer.valueOf(detailPostUpvoteTv.getText().toString()) + 1;

        detailPostUpvoteTv.setText(String.valueOf(postActionCount));

        detailPostUpvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_white_selected, 0, 0, 0);
        detailPostDownVoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_white, 0, 0, 0);



    }


	/**
	 * Dislike tap: same flow as upVoteAction but with the dislike count. isActionLike false tells
	 * finishSelf's result that the last vote was a dislike.
	 */
	public void downVoteAction(View v) {
		v.startAnimation(animScale);
		notificationProgressBar.setVisibility(View.VISIBLE);
		performUserActionOnPost(ACTION_POST,mPostId,"dislike");


        detailPostUpvoteTv.setEnabled(false);
        detailPostDownVoteTv.setEnabled(false);
        detailPostUpvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_white, 0, 0, 0);
        detailPostDownVoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_white_selected, 0, 0, 0);
		isActionLike = false;

		postActionCount = Integer.valueOf(detailPostDownVoteTv.getText().toString()) + 1;
		detailPostDownVoteTv.setText(String.valueOf(postActionCount));

	}


	public void commentClickedAction(View v) {
        VeeUtils.launchSoftKeyBoard(this,v);
    }
	/**
	 * Follow sends the follow action. Its response goes through updatecreatorUI like the votes.
	 */
	public void followAction(View v) {
		notificationProgressBar.setVisibility(View.VISIBLE);
		performUserActionOnPost(ACTION_POST,mPostId,"follow");
	}



    /**
     * Binds the screen-level views and listeners. The list, reply field, send button and spinners
     * must exist before any response or click handler runs.
     */
    private void initUI() {

		rlProgress = (RelativeLayout)findViewById(R.id.comment_post_notification_spinner);
        pb = (ImageView)findViewById(R.id.imgProgress);
		laybottom1 = (RelativeLayout)findViewById(R.id.laybottom);
		// Stays hidden until a comments response decides, from canContribute, whether the reply
		// bar is shown.
		laybottom1.setVisibility(View.INVISIBLE);
		mBtnSmiley = (Button) findViewById(R.id.btn_chatscreen_emotions);
		mBtnSmiley.setOnClickListener(this);

        mListView =((ParallaxListView) findViewById(android.R.id.list));
		editText = (EmojiconEditText) findViewById(R.id.edt_chatscreen_typeyourmessage);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button and the photo icon share one place. Any non-blank text shows
				// send, and blank text (spaces only count as blank) shows the photo icon, so a
				// blank comment cannot be sent from here.
				if(s.toString().trim().length() > 0){
					imgMediaIcon.setVisibility(View.INVISIBLE);
					postComment.setVisibility(View.VISIBLE);
				}else{
					postComment.setVisibility(View.INVISIBLE);
					imgMediaIcon.setVisibility(View.VISIBLE);
				}

			}
		});
        postComment = (Button) findViewById(R.id.btn_chatscreen_send);

        upVoteAction  = (TextView)findViewById(R.id.creator_detail_comment_post_upvote_tv);
        downVoteAction = (TextView)findViewById(R.id.creator_detail_comment_post_downvote_tv);
        commentClickedAction = (TextView)findViewById(R.id.creator_detail_post_comments_count_tv);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolls to the end only when there are more than two rows. Tapping the field
				// also closes the emoji panel and asks for the keyboard.
				if(mDetailPostList != null && mDetailPostList .size()>2 )
					scrollistViewToBottom();
				findViewById(R.id.emojicons).setVisibility(View.GONE);
				smileyFlagShowFlag = 0;
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				mBtnSmiley.setBackgroundResource(R.drawable.smiley_btnselector);
			}
		});
		if (postComment != null) {
			postComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The trimmed text is sent only when it is shorter than
					// commentMaxCharacterLimit. With the default limit, 10000 characters or more
					// shows the server-supplied message instead. After sending, the anonymous box
					// is checked again and the field is cleared.
					commentText = editText.getText().toString().trim();
					if(commentText.length() < commentMaxCharacterLimit ) {
						insertComment(commentText);
						chkAnon.setChecked(true);
						editText.setText("");
					}else{
						Toast.makeText(DetailPostScreen.this,commentMinCharacterErrorMessage,Toast.LENGTH_LONG).show();
					}

				}
			});
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
        notificationProgressBar = (RelativeLayout) findViewById(R.id.notification_spinner);
		notificationProgressBar.setVisibility(View.VISIBLE);

    }


	@Override
	public void onClick(View v) {
        // The smiley button toggles between the emoji panel and the soft keyboard. In state 0 it
        // hides the keyboard, shows the panel and scrolls to the end. In state 1 it hides the
        // panel and asks for the keyboard again. The button icon shows what the next tap brings.
        switch (v.getId()) {
            case R.id.btn_chatscreen_emotions:
                if (smileyFlagShowFlag == 0) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    findViewById(R.id.emojicons).setVisibility(View.VISIBLE);
                    scrollistViewToBottom();
                    smileyFlagShowFlag=1;
                    mBtnSmiley.setBackgroundResource(R.drawable.keyboard_btnselector);
                } else {
                    findViewById(R.id.emojicons).setVisibility(View.GONE);
                    smileyFlagShowFlag=0;

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    mBtnSmiley.setBackgroundResource(R.drawable.smiley_btnselector);
                }
                break;
        }
    }

	/**
	 * Resets the adapter and then refreshes it. Adding the footer before setAdapter makes the
	 * ListView wrap the adapter in a HeaderViewListAdapter, which the cast below relies on. The
	 * footer is removed straight away, so no loading row is left behind.
	 */
	private void notifyDataSetChanged(int lastPosition) {
		if(mListView!=null){
			mListView.addFooterView(loadingView);
			mListView.setAdapter(mDetailCommnetAdapter);
			mListView.removeFooterView(loadingView);
			((DetailPostAdapter)((HeaderViewListAdapter)mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		}
		// Callers pass topOffset, -1 or -5. topOffset and -1 both restore the first visible row
		// saved by onScroll, while -5 leaves the list at the top.
		if(lastPosition>-5)
			mListView.setSelectionFromTop(topOffset, 0);
	}

    /* This method is used to perform user action on post . */

	private void performUserActionOnPost(final String actionType, final String typeId, final String getAction) {
        // Sends a post action (like, dislike, follow) for typeId as the form fields userId, postId
        // and action. The request is not cached and has zero retries, so each tap is one attempt.
        // The queue tag is the endpoint URL.
        long beginStartTime = System.nanoTime();
		StringRequest req = new StringRequest(Method.POST,VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_API,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
						dataFetchingTaskStarted = false;
                        long endTime = System.nanoTime();
						// Counts and vote icons come from the server response. The spinner is
						// hidden whether or not parsing succeeds.
						updatecreatorUI(response);
                        long difference = (endTime - beginStartTime)-5000;
                        Logging.log("!!!RecommendedPostsFragment ", response.toString());
                        Logging.log("time taken by :- parseAllMyPostData", String.valueOf(TimeUnit.NANOSECONDS.toNanos(difference)));
						notificationProgressBar.setVisibility(View.GONE);
                    }
         		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                        Logging.log("RecommendedPostsFragment:- Error: ", error.getMessage());
                        error.printStackTrace(); 
                        dataFetchingTaskStarted=false;
						notificationProgressBar.setVisibility(View.GONE);
                    }
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
					@Override
					protected Map<String, String> getParams() {

                        Map<String, String> values = new HashMap<String, String>();
                        values.put("userId", VeeDB.getUserId(DetailPostScreen.this));
                        values.put("postId", typeId);
						values.put("action", getAction);
						Logging.log("DetailPostScreen Action :- request " +values);
                        return values;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return super.getHeaders();
                    }

                };
			req.setShouldCache(false);
		   req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_API);

    }


	/***
	 * Method to pass the response read , to the parser
	 * @return none
	 */
	private void getAllCommentsOnPost(final String... args) {

		// Requests one page of the post and its comments. Volley calls getParams when it sends the
		// request, so mLimit and mOffset are read at send time. With mLimit 10, the first call
		// sends offset 0 and the third page sends offset 20.
		long beginStartTime = System.nanoTime();
		StringRequest req = new StringRequest(Method.POST,VeeConstants.ConversationConstants.SHOW_ALL_COMMENTS_API,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
						dataFetchingTaskStarted = false;

                        long endTime = System.nanoTime();
                        parsedDetailCommentData(response);
						long difference = (endTime - beginStartTime)-5000;
						VeeConstants.printLogs("!!!RecommendedPostsFragment ", response.toString());
                        Logging.log("time taken by :- parseAllMyPostData", String.valueOf(TimeUnit.NANOSECONDS.toNanos(difference)));
                    }
         		}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                        Logging.log("RecommendedPostsFragment:- Error: ", error.getMessage());
                        error.printStackTrace(); 
 						Toast.makeText(DetailPostScreen.this, "Failed to load comments", Toast.LENGTH_SHORT).show();
                        // The fetch flag is cleared and the page pullMoreData moved on to is given
                        // back on error (every reload from the top starts at 0), so that scrolling
                        // asks for the same page again. The loading row stays until that page is
                        // in: taking it out now would lay the list out and ask again at once.
                        if (mOffset >= mLimit) {
                            mOffset -= mLimit;
                        }
                        dataFetchingTaskStarted=false;
						// Stops the refresh spinner so a failed pull to refresh does not keep
						// spinning.
						swipeRefreshLayout.setRefreshing(false);
						notificationProgressBar.setVisibility(View.GONE);
                    }
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
					@Override
					protected Map<String, String> getParams() {

                        Map<String, String> values = new HashMap<String, String>();
                        values.put("postId", mPostId);
                        values.put("userId", VeeDB.getUserId(getApplicationContext()));
                        values.put("limit", String.valueOf(mLimit));
                        values.put("offset" , String.valueOf(mOffset));
                        Logging.log("RecommendedPostsFragment :- request " +values);
                        return values;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return super.getHeaders();
                    }

                };
			req.setShouldCache(false);
		   req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.SHOW_ALL_COMMENTS_API);

	}


	// creating post creator top header view
	private void initPostCreatorHeader(String postName,String userName,String locationAndCreatedTime, String upVoteCountCount
			,String downVoteCount,String commenCount, String followCount, final String profilePicUrl)  {

		// Fills the header from separate strings instead of a bean. The avatar comes from the
		// locally saved user_pic_1.png when userId matches the stored user, and otherwise from
		// profilePicUrl through Picasso.
		imageViewDetailPostCreatorUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isProfileViewable == 1) {
                    // Profiles are opened only when viewable and never for one fixed account id.
                    if (!userId.equalsIgnoreCase("54357f9b5c3051876d3cc67f") ) {
                        Intent intent = new Intent(DetailPostScreen.this, SeeMatchProfile.class);
                        intent.putExtra("pairUserId", userId);
                        startActivity(intent);
                    }
				}
			}
		});
		if(userId.equalsIgnoreCase(VeeDB.getUserId(DetailPostScreen.this))){
			File file = new File(getFilesDir().getPath() + '/'+"user_pic_1.png"+ '/');
			if (file.exists()){
				Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				// Decodes the saved picture and crops it to a centred 250 by 250 thumbnail.
				Bitmap resizedBitmap = ThumbnailUtils.extractThumbnail(myBitmap, 250, 250);
				imageViewDetailPostCreatorUser.setImageBitmap(resizedBitmap);
			}
		}else if(profilePicUrl.length() > 0){
			Picasso.with(DetailPostScreen.this)
					.load(profilePicUrl)
					.placeholder(R.drawable.sidebar_chat_icon)
					.error(R.drawable.sidebar_chat_icon)
					.into(imageViewDetailPostCreatorUser);
		}

		detailPostNameTv.setText(postName);
		detailPostUserName.setText(userName);
		detailPostLocationAndUpdatedTimeTv.setText(locationAndCreatedTime);
		detailPostUpvoteTv.setText(String.valueOf(upVoteCountCount));
		detailPostDownVoteTv.setText(String.valueOf(downVoteCount));
        detailPostCommentsCountTv.setText(String.valueOf(commenCount));

        detailPostNameTv.setTypeface(tFGauthamBook);
        detailPostUserName.setTypeface(tFGauthamBook);
        detailPostLocationAndUpdatedTimeTv.setTypeface(tFGauthamBookItalic);
		txtFof.setTypeface(tFGauthamBook);
        detailPostUpvoteTv.setTypeface(tFGauthamBook);
        detailPostDownVoteTv.setTypeface(tFGauthamBook);


    }

	/**
	 * Binds the header fields from the freshly inflated view. Fields such as chk1 to chk4 and the
	 * vote labels point into that view afterwards, so this must run before updateVoteLayout or any
	 * header listener.
	 */
	private void initPostCreatorUI(View view) {
		//votes
		llVote = (LinearLayout)view.findViewById(R.id.vote);
		chk1 = (CheckBox)view.findViewById(R.id.check_vote1);
		chk1.setButtonDrawable(R.drawable.white_checkbox_selector);
		chk2 = (CheckBox)view.findViewById(R.id.check_vote2);
		chk2.setButtonDrawable(R.drawable.white_checkbox_selector);
		chk3 = (CheckBox)view.findViewById(R.id.check_vote3);
		chk3.setButtonDrawable(R.drawable.white_checkbox_selector);
		chk4 = (CheckBox)view.findViewById(R.id.check_vote4);
		chk4.setButtonDrawable(R.drawable.white_checkbox_selector);

		llVote1 = (LinearLayout)view.findViewById(R.id.ll_vote1);
		llVote2 = (LinearLayout)view.findViewById(R.id.ll_vote2);
		llVote3 = (LinearLayout)view.findViewById(R.id.ll_vote3);
		llVote4 = (LinearLayout)view.findViewById(R.id.ll_vote4);

		pBar1 = (TextProgressBar)view.findViewById(R.id.pbar_vote1);
		pBar2 = (TextProgressBar)view.findViewById(R.id.pbar_vote2);
		pBar3 = (TextProgressBar)view.findViewById(R.id.pbar_vote3);
		pBar4 = (TextProgressBar)view.findViewById(R.id.pbar_vote4);

		txtPbar1 = (TextView)view.findViewById(R.id.txt_pbar1);
		txtPbar2 = (TextView)view.findViewById(R.id.txt_pbar2);
		txtPbar3 = (TextView)view.findViewById(R.id.txt_pbar3);
		txtPbar4 = (TextView)view.findViewById(R.id.txt_pbar4);

		txtPbar1.setTypeface(tFGauthamBook);
		txtPbar2.setTypeface(tFGauthamBook);
		txtPbar3.setTypeface(tFGauthamBook);
		txtPbar4.setTypeface(tFGauthamBook);

		txtAns1 = (TextView)view.findViewById(R.id.txt_vote1);
		txtAns1.setTextColor(Color.WHITE);
		txtAns2 = (TextView)view.findViewById(R.id.txt_vote2);
		txtAns2.setTextColor(Color.WHITE);
		txtAns3 = (TextView)view.findViewById(R.id.txt_vote3);
		txtAns3.setTextColor(Color.WHITE);
		txtAns4 = (TextView)view.findViewById(R.id.txt_vote4);
		txtAns4.setTextColor(Color.WHITE);
		txtAns1.setTypeface(tFGauthamBook);
		txtAns2.setTypeface(tFGauthamBook);
		txtAns3.setTypeface(tFGauthamBook);
		txtAns4.setTypeface(tFGauthamBook);
		//audio
		rlAudio = (RelativeLayout)view.findViewById(R.id.recom_audio);
		imgPlayPause = (ImageView)view.findViewById(R.id.img_play_pause);
		imgAudioDownload  = (ImageView)view.findViewById(R.id.img_audio_download);
		pBarAudioDownload = (ProgressBar)view.findViewById(R.id.pbar_audio_download);

		imageViewDetailPostCreatorUser  = (ImageView)view.findViewById(R.id.imageView_detail_post_creator_user);
		imgIndulge  = (ImageView)view.findViewById(R.id.imageView_detail_post_creator_user_indulge);
		detailPostNameTv  = (TextView)view.findViewById(R.id.creator_detail_comment_post_name_tv);
		detailPostUserName  = (TextView)view.findViewById(R.id.creator_detail_comment_post_user_name);
		detailPostLocationAndUpdatedTimeTv  = (TextView)view.findViewById(R.id.creator_detail_comment_post_location_and_updated_time_tv);
		txtFof  = (TextView)view.findViewById(R.id.detail_comment_post_fof);

		detailPostUpvoteTv  = (TextView)view.findViewById(R.id.creator_detail_comment_post_upvote_tv);
		detailPostDownVoteTv = (TextView)view.findViewById(R.id.creator_detail_comment_post_downvote_tv);
		detailPostCommentsCountTv = (TextView)view.findViewById(R.id.creator_detail_post_comments_count_tv);
		userBadgeImage = (ImageView)view.findViewById(R.id.user_badge);
		grpMesageButtonLayout = (LinearLayout) view.findViewById(R.id.group_message_menu_layout);
		grpMesageButton = (ImageButton)view.findViewById(R.id.group_message_menu);
		postShare = (TextView)view.findViewById(R.id.post_share_creator);
		postShare.setTypeface(tFGauthamBook);

		detailPostNameTv.setTypeface(tFGauthamBook);
		detailPostUserName.setTypeface(tFGauthamBook);
		detailPostLocationAndUpdatedTimeTv.setTypeface(tFGauthamBookItalic);
		detailPostUpvoteTv.setTypeface(tFGauthamBook);
		detailPostDownVoteTv.setTypeface(tFGauthamBook);

	}

	private void playRecord() {
		// Runs on the thread started by the play button. MediaPlayer is used only to read the clip
		// length and is released at once. The reset runnable is scheduled for that length, so a
		// 4200 ms clip switches the icon back after 4.2 s. If the file cannot be opened, the
		// runnable is posted at once.
		MediaPlayer mp = MediaPlayer.create(DetailPostScreen.this, Uri.parse(audioFile.getAbsolutePath()));
		if (mp == null) {
			audioHandler.post(runnable);
			return;
		}
		int duration = mp.getDuration();
		mp.release();
		audioHandler.postDelayed(runnable, duration);
		// The pool is built outside the lock and kept only if playback is still wanted. A stop
		// tapped in the meantime has cleared isPlaying, so the new pool is released instead of
		// starting sound after the stop.
		SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC,100);
		synchronized (this) {
			if (!isPlaying) {
				pool.release();
				return;
			}
			soundpool = pool;
			soundId = soundpool.load(audioFile.getAbsolutePath(), 1);
		}
		// Plays at the music stream's current level as a fraction of its maximum. For example,
		// level 7 of 15 gives about 0.47 on both channels.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final float volume = actualVolume / maxVolume;

		// SoundPool loads asynchronously, so play is called only once loading completes. It plays
		// once with no loop, at priority 1 and the sampleFreq rate.
		soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundpool.play(soundId, volume, volume, 1, 0, sampleFreq);
			}
		});
	}

	/**
	 * Cancels the pending icon reset. Then, under the same lock as playRecord, it clears isPlaying
	 * and stops and releases the pool, so a playRecord still setting up sees the stop.
	 */
	private void stopPlayRecord(){
		audioHandler.removeCallbacks(runnable);
		synchronized (this) {
			isPlaying = false;
			if(null != soundpool){
				soundpool.stop(soundId);
				soundpool.release();
			}
		}
	}

	/**
	 * isMediaPost comes from the is_media extra. llAnon and llAnonMedia hold the anonymity rows of
	 * the text and media reply bars.
	 */
	private boolean isMediaPost;
	private LinearLayout llAnon;
	private LinearLayout llAnonMedia;

	/**
	 * Draws up to four poll options. An option the user already liked is shown checked and
	 * disabled, and options past the fourth are ignored.
	 */
	private void updateVoteLayout(DetailUserDataBean creatorPost) {
		int sum = 0;
		List<CommentDTO> commentDTOs = creatorPost.getCommentDTOs();

		for (int i = 0; i<commentDTOs.size(); i++){
			CommentDTO co = commentDTOs.get(i);
			sum += co.getUpvote();
		}

		// A zero total is treated as 1 so the division below never divides by zero. When no option
		// has votes, every option shows 0%.
		if(sum==0){
			sum = 1;
		}
		for(int i = 0; i < commentDTOs.size(); i++){
			CommentDTO co = commentDTOs.get(i);
			if(i==0){
				llVote1.setVisibility(View.VISIBLE);
				if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase("like")){
					chk1.setChecked(true);
					chk1.setEnabled(false);
				}else{
					chk1.setChecked(false);
					chk1.setEnabled(true);
				}
				// Share in integer maths, upvotes times 100 divided by the total. Upvotes 3, 1 and
				// 0 give 75%, 25% and 0%. Upvotes 1, 1 and 1 give 33% each, so the shares can add
				// up to less than 100.
				int percentage = ((co.getUpvote() * 100) / sum);

				pBar1.setProgress(percentage);
				txtPbar1.setText(co.getComment());
				txtAns1.setText(percentage + "%");
			}else if(i==1){
				llVote2.setVisibility(View.VISIBLE);
				if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase("like")){
					chk2.setChecked(true);
					chk2.setEnabled(false);
				}else{
					chk2.setChecked(false);
					chk2.setEnabled(true);
				}
				int percentage = ((co.getUpvote() * 100) / sum);
				pBar2.setProgress(percentage);
				txtPbar2.setText(co.getComment());
				txtAns2.setText(percentage + "%");
			}else if(i==2){
				llVote3.setVisibility(View.VISIBLE);
				if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase("like")){
					chk3.setChecked(true);
					chk3.setEnabled(false);
				}else{
					chk3.setChecked(false);
					chk3.setEnabled(true);
				}
				int percentage = ((co.getUpvote() * 100) / sum);
				pBar3.setProgress(percentage);
				txtPbar3.setText(co.getComment());
				txtAns3.setText(percentage + "%");
			}else if(i==3){
				llVote4.setVisibility(View.VISIBLE);
				if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase("like")){
					chk4.setChecked(true);
					chk4.setEnabled(false);
				}else{
					chk4.setChecked(false);
					chk4.setEnabled(true);
				}
				int percentage = ((co.getUpvote() * 100) / sum);
				pBar4.setProgress(percentage);
				txtPbar4.setText(co.getComment());
				txtAns4.setText(percentage + "%");
			}
		}

	}



	/**
	 * Builds the post header. It inflates a new view, binds it and sets it up by post type (poll,
	 * audio or other). It then wires the poll, avatar, menu and badge listeners and fills in
	 * names, place and counts. parsedDetailCommentData calls it once, for the first response that
	 * contains a post.
	 */
	private View updatePostCreatorHeader( final DetailUserDataBean creatorPost) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =(View) inflater.inflate(R.layout.detail_post_creator_view,null);
		initPostCreatorUI(view);
		if(creatorPost.getPostType() == PostType.QUESTION){

			llVote.setVisibility(View.VISIBLE);
			rlAudio.setVisibility(View.GONE);

			// All four option rows start hidden. updateVoteLayout shows one row per option the
			// post has.
			llVote1.setVisibility(View.GONE);
			llVote2.setVisibility(View.GONE);
			llVote3.setVisibility(View.GONE);
			llVote4.setVisibility(View.GONE);

			updateVoteLayout(creatorPost);

			// Viewers who cannot contribute see the poll results but cannot vote.
			if(!canContribute){
				chk1.setEnabled(false);
				chk2.setEnabled(false);
				chk3.setEnabled(false);
				chk4.setEnabled(false);
			}

		}else if(creatorPost.getPostType() == PostType.AUDIO){
			rlAudio.setVisibility(View.VISIBLE);
			llVote.setVisibility(View.GONE);

			// The clip is cached as <postId>.3gp under the .Vee/Vee audio folder of external
			// storage. Whether the file exists decides if the download control or the play control
			// is shown.
			final File file = new File(Environment.getExternalStorageDirectory() + "/.Vee/Vee audio", creatorPost.getPostId() + ".3gp");
			if(!file.exists()){
				// isDownloading on the bean keeps the spinner showing if the header is rebuilt
				// while a download runs.
				if(creatorPost.isDownloading()){
					pBarAudioDownload.setVisibility(View.VISIBLE);
				}else{
					imgAudioDownload.setVisibility(View.VISIBLE);
				}
				imgAudioDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Download tap: the bean is marked as downloading, the spinner replaces
						// the icon and the file is fetched on the AsyncTask thread pool. Success
						// shows the play button, and failure brings the download icon back.
						creatorPost.setDownloading(true);
						imgAudioDownload.setVisibility(View.GONE);
						pBarAudioDownload.setVisibility(View.VISIBLE);
						FileDownloadTask fileDownloadTask = new FileDownloadTask(DetailPostScreen.this, file, new VeeListener() {
							@Override
							public void OnResults(Object value) {
								creatorPost.setDownloading(false);
								pBarAudioDownload.setVisibility(View.GONE);
								imgPlayPause.setVisibility(View.VISIBLE);
							}

							@Override
							public void OnErrors() {
								creatorPost.setDownloading(false);
								imgAudioDownload.setVisibility(View.VISIBLE);
								pBarAudioDownload.setVisibility(View.GONE);
							}
						});
						fileDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,creatorPost.getAudioUrl());

					}
				});
				imgPlayPause.setVisibility(View.GONE);

			}else{
				imgPlayPause.setVisibility(View.VISIBLE);
				if(creatorPost.isPlaying()){
					imgPlayPause.setImageResource(R.drawable.stop_btn);
				}else{
					imgPlayPause.setImageResource(R.drawable.play_btn);
				}
			}
			// Play tap: when idle, it installs the reset runnable, switches the icon to stop and
			// starts playRecord on a new thread. When playing, it restores the play icon and
			// stops. isPlaying is set before the thread starts so that playRecord's check sees it.
			imgPlayPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					audioFile = file;
					sampleFreq = creatorPost.getFrequency().floatValue();

					if(!isPlaying){
						runnable = new Runnable() {
							@Override
							public void run() {
								imgPlayPause.setImageResource(R.drawable.play_btn);
								isPlaying = false;
							}
						};
						creatorPost.setPlaying(true);
						imgPlayPause.setImageResource(R.drawable.stop_btn);
						isPlaying = true;
						new Thread(new Runnable() {
							@Override
							public void run() {
								playRecord();
							}
						}).start();
					}else{
						creatorPost.setPlaying(false);
						imgPlayPause.setImageResource(R.drawable.play_btn);
						stopPlayRecord();
					}

				}
			});
		}else{
			llVote.setVisibility(View.GONE);
			rlAudio.setVisibility(View.GONE);
		}

		// Poll vote: ticking an option marks it liked, adds one to its count locally and redraws
		// before sending the vote for that option's comment id, so the percentages change without
		// waiting for the server. Unticking does nothing. The redraw disables the liked box, so
		// the same option cannot be voted twice.
		chk1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chk1.isChecked()){
					CommentDTO cDto = creatorPost.getCommentDTOs().get(0);
					cDto.setUserAction("like");
					cDto.setUpvote(cDto.getUpvote()+1);
					updateVoteLayout(creatorPost);
					performUserActionOnVote(cDto.getCommentId(),"like");
				}
			}
		});
		chk2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chk2.isChecked()){
					CommentDTO cDto = creatorPost.getCommentDTOs().get(1);
					cDto.setUserAction("like");
					cDto.setUpvote(cDto.getUpvote()+1);
					updateVoteLayout(creatorPost);
					performUserActionOnVote(cDto.getCommentId(),"like");
				}
			}
		});
		chk3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chk3.isChecked()){
					CommentDTO cDto = creatorPost.getCommentDTOs().get(2);
					cDto.setUserAction("like");
					cDto.setUpvote(cDto.getUpvote()+1);
					updateVoteLayout(creatorPost);
					performUserActionOnVote(cDto.getCommentId(),"like");
				}
			}
		});
		chk4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chk4.isChecked()){
					CommentDTO cDto = creatorPost.getCommentDTOs().get(3);
					cDto.setUserAction("like");
					cDto.setUpvote(cDto.getUpvote()+1);
					updateVoteLayout(creatorPost);
					performUserActionOnVote(cDto.getCommentId(),"like");
				}
			}
		});



		// INDULGE posts hide the avatar, badge and user name and show the indulge image instead.
		if(creatorPost.getPostType() == PostType.INDULGE){
			imageViewDetailPostCreatorUser.setVisibility(View.GONE);
            imgIndulge.setVisibility(View.VISIBLE);
			userBadgeImage.setVisibility(View.GONE);
			detailPostUserName.setVisibility(View.GONE);
        }else {
            String imagePicUrl = creatorPost.getProfileImage();
            // An empty profile image URL leaves the layout's default image in place.
            if (imagePicUrl.length() > 0) {
                Picasso.with(DetailPostScreen.this)
                        .load(imagePicUrl)
                        .placeholder(R.drawable.sidebar_chat_icon)
                        .error(R.drawable.sidebar_chat_icon)
                        .into(imageViewDetailPostCreatorUser);
            }
        }

		isProfileViewable = creatorPost.getIsProfileViewable();

		// Replaces the earlier avatar listener. It opens the creator's profile only when the
		// profile is viewable, the creator is not one fixed account id and is not the current
		// user. The post's like/dislike flag is passed along.
		imageViewDetailPostCreatorUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isProfileViewable == 1 ) {
                    if (!creatorPost.getUserId().equalsIgnoreCase("54357f9b5c3051876d3cc67f") && !creatorPost.getUserId().equalsIgnoreCase(VeeDB.getUserId(DetailPostScreen.this))) {
                        Intent intent = new Intent(DetailPostScreen.this, SeeMatchProfile.class);
                        intent.putExtra("pairUserId", creatorPost.getUserId());
                        intent.putExtra("showLikeDislike", creatorPost.getIsLikeDislikeEnabled());
                        startActivity(intent);
                    }
				}
			}
		});

		// Media posts get a square parallax image header, screen width on each side, loaded from
		// variant index 3 of the first media item. The code expects at least four variants there.
		final List<MediaDTO> listMedia = creatorPost.getMedias();
		if (listMedia != null){

			LayoutInflater inflaterHeader = LayoutInflater.from(this);
			final View vHeader = inflaterHeader.inflate(R.layout.image_actionbar, null);
			imageHeader = (ImageView)vHeader.findViewById(R.id.image_header);
			MediaDTO media = listMedia.get(0);
			MediaVariantDTO mediaDto = media.getMediaVariantDTOs().get(3);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth));
			imageHeader.setLayoutParams(lp);
			mListView.addParallaxedHeaderView(imageHeader);
			String url = mediaDto.getUrl();
			Picasso.with(this).load(url).resize(screenWidth,screenWidth).into(imageHeader);
		}

		// Each keyword is followed by a space after the post name. For example, name Hi with
		// keywords a and b gives "Hi a b " with a trailing space. Without keywords, an empty name
		// hides the title.
		List<String> arrKeywords = creatorPost.getKeywords();
		if(arrKeywords!=null)
		{
			String strPost = creatorPost.getPostName();
			String strKeywords = " ";
			for(int i = 0 ; i < arrKeywords.size();i++)
			{
				strKeywords = strKeywords + arrKeywords.get(i)+" ";
			}
			if(strPost!=null && !creatorPost.getPostName().equals(""))
			detailPostNameTv.setText(strPost+strKeywords);
			else
			detailPostNameTv.setText(strKeywords);
		}
		else
		{
			if(creatorPost.getPostName()!=null && !creatorPost.getPostName().equals(""))
			{
				detailPostNameTv.setText(creatorPost.getPostName());
			}
			else {
				detailPostNameTv.setVisibility(View.GONE);
			}

		}

		detailPostUserName.setText(creatorPost.getDisplayString());
		detailPostLocationAndUpdatedTimeTv.setText(creatorPost.getLocationAndCreatedPostTime());
		// The relation line takes precedence over the place. With a relation type, the place text
		// is hidden. Otherwise the address name is shown if present, and if not, both are hidden.
		if(creatorPost.getRelationType()!= null){
			txtFof.setCompoundDrawablesWithIntrinsicBounds( R.drawable.feed_arrow, 0, 0, 0);
			txtFof.setText(creatorPost.getRelationType());
			detailPostLocationAndUpdatedTimeTv.setVisibility(View.GONE);
		}
		else if(creatorPost.getAddress().getAddressName() !=null)
		{
			txtFof.setVisibility(View.GONE);
			detailPostLocationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
			detailPostLocationAndUpdatedTimeTv.setText(creatorPost.getAddress().getAddressName());
		}
		else
		{
			detailPostLocationAndUpdatedTimeTv.setVisibility(View.GONE);
			txtFof.setVisibility(View.GONE);

		}

		detailPostUpvoteTv.setText(String.valueOf(creatorPost.getUpvote()));
		detailPostDownVoteTv.setText(String.valueOf(creatorPost.getDownvote()));
		detailPostCommentsCountTv.setText(String.valueOf(creatorPost.getCommentCount()));



		txtFof.setTypeface(tFGauthamBook);
		detailPostNameTv.setTypeface(tFGauthamBook);
		detailPostUserName.setTypeface(tFGauthamBook);
		detailPostLocationAndUpdatedTimeTv.setTypeface(tFGauthamBookItalic);
		detailPostUpvoteTv.setTypeface(tFGauthamBook);
		detailPostDownVoteTv.setTypeface(tFGauthamBook);

		//display the user level badge
		if(StringUtils.isNotBlank(creatorPost.getUserLevelIcon())) {
			// A non-blank level icon URL loads the badge. Tapping the badge toasts the level
			// message when there is one.
			Picasso.with(DetailPostScreen.this)
					.load(creatorPost.getUserLevelIcon())
					.into(userBadgeImage);
		}

		//show profile menu for message
		if (creatorPost.getConnectionActions() != null && !creatorPost.getConnectionActions().isEmpty()) {
			grpMesageButtonLayout.setVisibility(View.VISIBLE);

		}else{
			grpMesageButtonLayout.setVisibility(View.GONE);
		}

		grpMesageButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                    showGroupMessageAction(v,DetailPostScreen.this,  creatorPost.getConnectionActions(), creatorPost);

			}
		});
		grpMesageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGroupMessageAction(v,DetailPostScreen.this,  creatorPost.getConnectionActions(), creatorPost);
			}
		});
		userBadgeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show the user level message on badge click
				if(StringUtils.isNotBlank(creatorPost.getUserLevelMessage())) {
					Toast.makeText(DetailPostScreen.this, creatorPost.getUserLevelMessage(), Toast.LENGTH_LONG).show();
				}
			}

		});

		// Without contribution rights, both vote icons look selected and neither can be tapped.
		// Otherwise an earlier like or dislike by the user is highlighted and both buttons are
		// locked.
		if(!canContribute){
			detailPostUpvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_white_selected, 0, 0, 0);
			detailPostDownVoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_white_selected, 0, 0, 0);
			detailPostUpvoteTv.setEnabled(false);
			detailPostDownVoteTv.setEnabled(false);
		}else {
			if (creatorPost.getUserAction().equalsIgnoreCase("like")) {
				detailPostUpvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_white_selected, 0, 0, 0);
				detailPostUpvoteTv.setEnabled(false);
				detailPostDownVoteTv.setEnabled(false);

			} else if (creatorPost.getUserAction().equalsIgnoreCase("dislike")) {
				detailPostDownVoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_white_selected, 0, 0, 0);
				detailPostUpvoteTv.setEnabled(false);
				detailPostDownVoteTv.setEnabled(false);

			}
		}
		return view;
	}


    	/**
    	 * Sends a like for one poll option, identified by its comment id, to the comment action
    	 * API. The response is only logged, because the checkbox handler has already updated the
    	 * UI.
    	 */
    	private void performUserActionOnVote(final String typeId, final String action) {
    		StringRequest req = new StringRequest(Method.POST,VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logging.log("!!!RecommendedPostsFragment ", response.toString());
                        }
             		}, new Response.ErrorListener() {
    					@Override
    					public void onErrorResponse(VolleyError error) {
                            VolleyLog.e("Error: ", error.getMessage());
                            Logging.log("RecommendedPostsFragment:- Error: ", error.getMessage());
                            error.printStackTrace(); 
     					}
    				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
    					@Override
    					protected Map<String, String> getParams() {

                            Map<String, String> values = new HashMap<String, String>();
                            values.put("userId", VeeDB.getUserId(getApplicationContext()));
                            values.put("commentId", typeId);
    						values.put("action", action);
    						Logging.log("DetailPostScreen Action :- request " +values);
                            return values;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            return super.getHeaders();
                        }

                    };
    			req.setShouldCache(false);
    		   req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    			ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API);

        }


	// to Update the Response for up and down vote actions
	private void updatecreatorUI(String respose) {
		// Parses the post action response with Jackson and shows the server's like and dislike
		// totals. It highlights the icon for the returned user_action and pushes a matching
		// analytics event. Parse errors are only printed, which leaves the counts shown by the tap
		// in place.
		try {
			ObjectMapper mapper = new ObjectMapper();
			UserActionResponse result = mapper.readValue(respose,UserActionResponse.class);


				detailPostUpvoteTv.setText(String.valueOf(result.getResult().getCurrent_likes()));
				detailPostDownVoteTv.setText(String.valueOf(result.getResult().getCurrent_dislikes()));

				if(result.getResult().getUser_action().equalsIgnoreCase("like")){
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("post_like");
					detailPostUpvoteTv.setCompoundDrawablesWithIntrinsicBounds( R.drawable.chatboards_like_white_selected, 0, 0, 0);
				}else if(result.getResult().getUser_action().equalsIgnoreCase("dislike")){
					CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("post_dislike");
					detailPostDownVoteTv.setCompoundDrawablesWithIntrinsicBounds( R.drawable.chatboards_dislike_white_selected, 0, 0, 0);
				}




		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

    //show group action
    public void showGroupMessageAction(View anchor, final Activity context,  Map<UserRelationPoolActions, String> connectionActions, final DetailUserDataBean postData){
        // Builds a vertical popup from the post's connection actions. Each action present adds an
        // item whose name and title are its label text, followed by a report item. A click is
        // matched by comparing the clicked name with those labels in the order request, accept,
        // reject, then spam, so the labels must differ for the right call to run.
        final QuickAction quickAction = new QuickAction(context, QuickAction.VERTICAL);
        if (connectionActions != null ) {
            if (connectionActions.containsKey(UserRelationPoolActions.REQUEST_CONNECTION)) {
                // The chat request analytics event is pushed when the menu is built with a request
                // option, before any item is tapped.
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("ChatRequestSentThroughConversations");

                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.REQUEST_CONNECTION), connectionActions.get(UserRelationPoolActions.REQUEST_CONNECTION),
                        context.getResources().getDrawable(R.drawable.report_post)));
            }
            if (connectionActions.containsKey(UserRelationPoolActions.ACCEPT_CONNECTION)) {
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.ACCEPT_CONNECTION), connectionActions.get(UserRelationPoolActions.ACCEPT_CONNECTION),
                        context.getResources().getDrawable(R.drawable.report_post)));
            }
            if (connectionActions.containsKey(UserRelationPoolActions.REJECT_CONNECTION)) {
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.REJECT_CONNECTION), connectionActions.get(UserRelationPoolActions.REJECT_CONNECTION),
                        context.getResources().getDrawable(R.drawable.report_post)));
            }
            if (connectionActions.containsKey(UserRelationPoolActions.CONNECTION_IS_PENDING)) {
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.CONNECTION_IS_PENDING), connectionActions.get(UserRelationPoolActions.CONNECTION_IS_PENDING),
                        context.getResources().getDrawable(R.drawable.report_post)));
            }
            if (connectionActions.containsKey(UserRelationPoolActions.ALREADY_CONNECTED)) {
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.ALREADY_CONNECTED), connectionActions.get(UserRelationPoolActions.ALREADY_CONNECTED),
                        context.getResources().getDrawable(R.drawable.report_post)));
            }


			quickAction.addActionItem(new ActionItem(ACTION_SPAM, "Report Conversation", context.getResources().getDrawable(R.drawable.report_post)));

        }

        //show the menu and set up the action item click listener
        quickAction.show(anchor);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, String name) {
                // Request, accept and reject each call the connections API for the post's creator
                // and post, then toast the server's message. Accept and reject also re-check pair
                // status and notifications, on success and on failure alike.
                if (name.equalsIgnoreCase( connectionActions.get(UserRelationPoolActions.REQUEST_CONNECTION) )) {
                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(DetailPostScreen.this).event.push("send_chat_req");

                    ConversationConnectionsApisClass clss = new ConversationConnectionsApisClass(context, new VeeListener() {
                        @Override
                        public void OnResults(Object result) {

                            if (null != result) {
                                ConnectionDTO conDTO = (ConnectionDTO) result;
                                Toast.makeText(context, conDTO.getClientResponseMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void OnErrors() {
                            Toast.makeText(context, "error", Toast.LENGTH_LONG).show();
                        }
                    }, postData.getUserId(), postData.getPostId());
                    clss.requestForReqConnection();


                } else if (name.equalsIgnoreCase(connectionActions.get(UserRelationPoolActions.ACCEPT_CONNECTION) )) {
                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(DetailPostScreen.this).event.push("accept_chat_req");

                    ConversationConnectionsApisClass clss = new ConversationConnectionsApisClass(context, new VeeListener() {
                        @Override
                        public void OnResults(Object result) {
                            new CheckPairStatusAndNotifications(context);
                            if (null != result) {
                                ConnectionDTO conDTO = (ConnectionDTO) result;
                                Toast.makeText(context, conDTO.getClientResponseMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void OnErrors() {
                            new CheckPairStatusAndNotifications(context);
                            Toast.makeText(context, "error", Toast.LENGTH_LONG).show();

                        }
                    }, postData.getUserId(), postData.getPostId());
                    clss.requestForAcceptConnection();

                } else if (name.equalsIgnoreCase(connectionActions.get(UserRelationPoolActions.REJECT_CONNECTION))) {

                    ConversationConnectionsApisClass clss = new ConversationConnectionsApisClass(context, new VeeListener() {
                        @Override
                        public void OnResults(Object result) {
                            new CheckPairStatusAndNotifications(context);
                            if (null != result) {
                                ConnectionDTO conDTO = (ConnectionDTO) result;
                                Toast.makeText(context, conDTO.getClientResponseMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void OnErrors() {
                            new CheckPairStatusAndNotifications(context);
                            Toast.makeText(context, "error", Toast.LENGTH_LONG).show();

                        }
                    }, postData.getUserId(), postData.getPostId());
                    clss.requestForRejectConnection();


                } else if (name.equalsIgnoreCase(ACTION_SPAM)) {
					performUserActionOnPostReport(ACTION_POST, postData.getPostId(), ACTION_SPAM);
				}
			}
        });
    }


	/**
	 * Reports the post as spam. The confirmation toast shows before the request is sent, and the
	 * response is only logged.
	 */
	private void performUserActionOnPostReport(final String actionType, final String typeId, final String getAction) {
		Toast.makeText(getApplicationContext(), "Conversation reported. If found abusive/offensive or a spam, it would be removed", Toast.LENGTH_SHORT).show();

		StringRequest req = new StringRequest(Method.POST,VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_API,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logging.log("!!!RecommendedPostsFragment ", response.toString());
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				Logging.log("RecommendedPostsFragment:- Error: ", error.getMessage());
				error.printStackTrace();
				dataFetchingTaskStarted=false;

			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> values = new HashMap<String, String>();
				values.put("userId", VeeDB.getUserId(getApplicationContext()));
				values.put("postId", typeId);
				values.put("action", getAction);
				Logging.log("DetailPostScreen Action :- request " +values);
				return values;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}

		};
		req.setShouldCache(false);
		req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API);

	}

	/** Method to parse the Json response and update Top and Comment List **/
	private void parsedDetailCommentData(String result) {
        // Handles a comments page. It parses the body, copies the server's comment limits, builds
        // the header from the first post entry once, then acts on the response code. Code 200
        // appends a non-empty page, 201 appends the page and marks the list fully loaded, and any
        // other code only shows the reply bar. Any exception here is printed and the page is
        // dropped.
        LayoutInflater inflater = LayoutInflater.from(DetailPostScreen.this);
    	if(inflater!=null) {
			if (loadingView == null) {
				loadingView = (View) inflater.inflate(R.layout.list_loading_view, null);
			}
			Logging.log("c_DetailPostScreen:m_parseAllMyPostData:- " + "removeFooterView OnResults data called OFFSET ");
			// The loading footer comes off as soon as any response arrives, before parsing.
			mListView.removeFooterView(loadingView);
			if (result != null) {
				try {

					DetailPostParser mDetailPostParser = new DetailPostParser();
					DetailPostResultData respnse = mDetailPostParser.getAllDetailPosts(result);
					if (respnse != null) {

						DetailPostResult detailPostResult = respnse.getResult();
						int resultCode = detailPostResult.getResponse_code();
						// The progress overlay is hidden only when the parser returns a result.
						// After a parse failure it stays visible.
						notificationProgressBar.setVisibility(View.GONE);
						List<DetailUserDataBean> creatorPostList = detailPostResult.getData().getPostArr();

						DetailPostData detailPostData = detailPostResult.getData();

						commentMinCharacterLimit = detailPostData.getCommentMinCharacterLimit();
						commentMaxCharacterLimit = detailPostData.getCommentMaxCharacterLimit();
						commentMinCharacterErrorMessage = detailPostData.getCommentMinCharacterErrorMessage();

						// mPostCreatorView guards the header, so later pages and refreshes reuse
						// the first one.
						if (mPostCreatorView == null && creatorPostList != null && creatorPostList.size() > 0) {
							shareMessage = creatorPostList.get(0).getShareMessage();
							postHeaderData = creatorPostList.get(0);
							mPostCreatorView = updatePostCreatorHeader(creatorPostList.get(0));
						}
						Logging.log("!!! MyPostFragmetn response code " + result);

						// Codes 200 and 201 differ in that 201 ends paging. A 201 page is passed
						// on even when it is empty or null.
						if (resultCode == 200) {
							laybottom1.setVisibility(canContribute ? View.VISIBLE : View.GONE);
							List<DetailUserDataBean> myPostList = detailPostResult.getData().getCommentArr();
							if (myPostList != null && myPostList.size() > 0) {
								updateMyPostList(myPostList);
							}
						} else if (resultCode == 201) {
							laybottom1.setVisibility(canContribute ? View.VISIBLE : View.GONE);
							List<DetailUserDataBean> myPostList = detailPostResult.getData().getCommentArr();
							updateMyPostList(myPostList);
							listFullyLoaded = true;
							Logging.log("DetailPostScreen:- error in fetching comments Data");
						} else {
							laybottom1.setVisibility(canContribute ? View.VISIBLE : View.GONE);
							Logging.log("DetailPostscreen:- error in fetching comments Data");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Appends a page or starts a new list. During pull to refresh, the old list is discarded first
	 * so the returned first page replaces it. A non-empty list grows and the adapter is reset with
	 * the position kept. Otherwise the page becomes the list, a new adapter gets the header, and
	 * the scroll listener that drives paging is installed.
	 */
	private void updateMyPostList( List<DetailUserDataBean> myPostList) {
		if(swipeRefreshLayout.isRefreshing()){
			mDetailPostList = null;
			swipeRefreshLayout.setRefreshing(false);
		}
		if (mDetailPostList!= null && mDetailPostList.size() > 0) {
			if(myPostList!=null) {
				mDetailPostList.addAll(myPostList);
				notifyDataSetChanged(topOffset);
			}
		} else {
			mDetailPostList = myPostList;
			mDetailCommnetAdapter = new DetailPostAdapter(DetailPostScreen.this,mDetailPostList, mPostCreatorView,postHeaderData,canContribute);

			mListView.setAdapter(mDetailCommnetAdapter);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    topOffset = firstVisibleItem;
                    Logging.log("!!! data firstVisibleItem" + firstVisibleItem);
                    // With 25 rows in the list and 6 visible, threshold is 18, so the next page is
                    // asked for once row 18 is the top visible row.
                    threshold = totalItemCount - visibleItemCount - 1;
                    Logging.log("!!! data threshold" + threshold);
                    // This fires once firstVisibleItem reaches the threshold. dataFetchingTaskStarted
                    // stops a second page request while one is pending, and listFullyLoaded stops
                    // requests after the server answers 201.
                    if (firstVisibleItem >= threshold && !dataFetchingTaskStarted && !listFullyLoaded) {
                        prevVisibleItem = firstVisibleItem;
                        pullMoreData();
                    }
                }
            });
			// When the first page is also the last (201), the adapter set above is left as it is.
			if(!listFullyLoaded){
				notifyDataSetChanged(topOffset);}
		}
	}

	/**
	 * Request codes for the storage and camera permission prompts, matched in
	 * onRequestPermissionsResult.
	 */
	int ACCESS_EXTERNAL_STORAGE = 124;
	int ACCESS_CAMERA = 121;

	/**
	 * Both permission results lead back into commentWithImage, which checks camera and then
	 * storage again. Granting the camera can therefore trigger the storage request next, and
	 * granting that opens the photo dialog.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == ACCESS_CAMERA) {
			// Camera permission granted, continue with the image picker
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				commentWithImage(null);
			}
		} else if (requestCode == ACCESS_EXTERNAL_STORAGE) {
			// Storage permission granted, continue with the image picker
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				commentWithImage(null);
			}
		}
	}

    /**
     * Photo flow: a camera shot (code 100, read from fileUri) or a gallery pick (FROM_GALLERY) is
     * sent to CropActivity under code 111. The crop result gives a Uri, its file path and a
     * decoded bitmap. Whenever a bitmap is held afterwards, the media panel opens with the image
     * rotated to its EXIF orientation and the action bar hidden; otherwise the panel is hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
		Uri selectedImage = null;
        if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
			selectedImage = fileUri;
			Intent intent = new Intent(DetailPostScreen.this,CropActivity.class);
			intent.setData(selectedImage);
			startActivityForResult(intent,111);
		} else if (requestCode == FROM_GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                selectedImage = data.getData();
				Intent intent = new Intent(DetailPostScreen.this,CropActivity.class);
				intent.setData(selectedImage);
				startActivityForResult(intent,111);
            }
        }else if(requestCode == 111){
			if (data != null &&  data.hasExtra("cropped_image_uri")) {
				Bundle extra = data.getExtras();
				if (extra.containsKey("cropped_image_uri")) {
					selectedImage = (Uri) extra.get("cropped_image_uri");
				}
			}
			if(null != selectedImage){
				picturePath = FileUtils.getPath(this,selectedImage);
			}
			if(null != picturePath) {
				InputStream stream = null;
				try {
					// A failure to open or decode returns early, so the panel state below is left
					// unchanged.
					stream = getContentResolver().openInputStream(selectedImage);
					imageBitmap = BitmapFactory.decodeStream(stream);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				} finally {
					if (stream != null)
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}

			}
		}

		if(null != imageBitmap){
			actionBar.hide();
			rlMediaComment.setVisibility(View.VISIBLE);
			imageBitmap = EditProfile.rotateBitmap(imageBitmap, EditProfile
					.getExifOrientation(picturePath));
			imgMedia.setImageBitmap(imageBitmap);
		}else{
			rlMediaComment.setVisibility(View.GONE);
		}
		// Result code 12345 with RESULT_OK reloads the comments from offset 0 and rebuilds the
		// adapter. With no connection, it shows the offline layout instead.
		if(requestCode == 12345 && resultCode == RESULT_OK){
			if(!VeeUtils.isNetworkConnected(DetailPostScreen.this)){
				RelativeLayout errorLayout =(RelativeLayout) findViewById(R.id.detail_no_internet_connnected_msg);
				errorLayout.setVisibility(View.VISIBLE);
				notificationProgressBar.setVisibility(View.GONE);
			} else {
				if (mDetailPostList != null) {
					mDetailPostList.clear();
					notifyDataSetChanged(-1);
				}
				mOffset = 0;
				mDetailCommnetAdapter = null;
				mDetailPostList = null;
				notificationProgressBar.setVisibility(View.VISIBLE);
				getAllCommentsOnPost();
			}
		}
    }

    /**
     * Asks for the next page. It marks a fetch as running, advances mOffset by one page (0 to 10,
     * then 10 to 20 with mLimit 10) and shows the loading footer.
     */
    private void pullMoreData() {
		dataFetchingTaskStarted=true;
		mOffset+=mLimit;
		getAllCommentsOnPost();
        LayoutInflater inflater = LayoutInflater.from(DetailPostScreen.this);
    	if(loadingView == null)  {
			loadingView = (View) inflater.inflate(R.layout.list_loading_view, null);
		}
    	// After a failed page the loading row is still there, and it is not added twice.
    	if (mListView.getFooterViewsCount() == 0) {
    		mListView.addFooterView(loadingView);
    	}

    }

    /**
     * Back closes the emoji panel first, then the media comment panel, and only after that the
     * screen.
     */
    @Override
    public void onBackPressed() {
				//KeyBoard
		 VeeUtils.hideSoftKeyBoard(this, editText);
		 if(findViewById(R.id.emojicons).getVisibility() == View.VISIBLE) {
			findViewById(R.id.emojicons).setVisibility(View.GONE);
			smileyFlagShowFlag = 0;
			mBtnSmiley.setBackgroundResource(R.drawable.smiley_btnselector);
		}else if(rlMediaComment.getVisibility() == View.VISIBLE){
			closeMediaComment();
        } else {
            finish();

		}
    }

	/**
	 * Returns the opened row position and the latest vote to the caller with RESULT_OK. When the
	 * app was opened from a push notification, it also starts the conversations list.
	 */
	private void finishSelf(){
		Intent intent = this.getIntent();
		intent.putExtra("pos", selPosition);
		intent.putExtra("detail_post_like_count", postActionCount);
		intent.putExtra("detail_post_is_action_like", isActionLike);
		this.setResult(RESULT_OK, intent);

		if(VeeConstants.isFromGCMNotification){
		Intent conversationIntent = new Intent(this, ChatBoardFragmentActivity.class);
		this.startActivity(conversationIntent);
		this.finish();
		}
		//KeyBoard
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		this.finish();

	}
	/**
	 * Handles the reply response. With code 200 it appends the posted comment when the whole list
	 * is loaded, shows the chat request help image while VeeDB's flag is set and then clears the
	 * flag, toasts and hides the keyboard. Code 500 only toasts and hides the keyboard. In every
	 * case it then scrolls to the end, which also lets the scroll listener fetch the next page.
	 */
	private void updateComment(String response) {
		CommentPostRsponse postUserBeanList = null;

		findViewById(R.id.emojicons).setVisibility(View.GONE);
		smileyFlagShowFlag = 0;
		mBtnSmiley.setBackgroundResource(R.drawable.smiley_btnselector);
		ObjectMapper mapper = new ObjectMapper();
		try {
			postUserBeanList = mapper.readValue(response,CommentPostRsponse.class);

				if(postUserBeanList.getResult().getResponse_code() == 200){
					if (mDetailPostList != null && listFullyLoaded) {
						CommentResultData data = postUserBeanList.getResult().getData();
						if(data != null) {
							// Only the first entry of commentArr is appended, and only when the whole
							// list is loaded: otherwise the next page, which the jump to the bottom
							// asks for, brings it in its place.
							DetailUserDataBean postedComment = data.getCommentArr().get(0);
							if (postedComment != null) {
								mDetailPostList.add(postedComment);
							}

							notifyDataSetChanged(topOffset);
						}
					}

					if(VeeDB.isChatRequestHelpVisFlag(getApplicationContext())) {
                        imgChatRequestHelp.setVisibility(View.VISIBLE);
                        VeeDB.setChatRequestHelpVisFlag(getApplicationContext(), false);
                    }
					Toast.makeText(DetailPostScreen.this, postUserBeanList.getResult().getResponse_text(), Toast.LENGTH_SHORT).show();
					VeeUtils.hideSoftKeyBoard(this, editText);
				}else if(postUserBeanList.getResult().getResponse_code() == 500){
					Toast.makeText(DetailPostScreen.this, postUserBeanList.getResult().getResponse_text(), Toast.LENGTH_SHORT).show();
					VeeUtils.hideSoftKeyBoard(this, editText);
				}



		} catch (Exception e) {
			e.printStackTrace();
		}

		System.err.println("postUserBeanList "+postUserBeanList);
		scrollistViewToBottom();
	}

	/**
	 * Runs 100 ms later on the main thread and selects the position equal to the row count, so the
	 * list jumps to its end.
	 */
	private void scrollistViewToBottom() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mListView != null){
					mListView.setSelection(mListView.getCount());
				}
			}
		}, 100);


	}

	/**
	 * Sends a text reply as JSON built from a CommentDTO holding the text, the anonymity flag from
	 * chkAnon, and the user and post ids. It goes to the same endpoint as media replies, with no
	 * retries. On any failure, the text is saved for offline sending and the offline dialog is
	 * shown.
	 */
	private void insertComment( final String commentText) {
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("conv_reply");
		JSONObject reqObject = null;
		CommentDTO commentDTO = new CommentDTO();
		try {
			commentDTO.setComment(commentText);
			if(chkAnon.isChecked()) {
				commentDTO.setIsAnnoyomous(true);
			}else{
				commentDTO.setIsAnnoyomous(false);
			}
			commentDTO.setUserId(VeeDB.getUserId(getApplicationContext()));
			commentDTO.setPostId(mPostId);
			String convertToJson = VeeObjectMapper.convertToJson(commentDTO);
			reqObject = new JSONObject(convertToJson);
			VeeConstants.printLogs("commment request", reqObject.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest
				(Method.POST, VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API, reqObject, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            VeeConstants.printLogs("board post response ", response.toString());
                            dataFetchingTaskStarted = false;
                            updateComment(response.toString());
                        }

                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                        Logging.log("DetailPost Screen:- Error: ", error.getMessage());
                        error.printStackTrace();
                        dataFetchingTaskStarted = false;
                        saveOfflineComment(commentText, mPostId, null);
                    }
                }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API);
	}


	/**
	 * Appends a pending comment to the list kept in the offline_conversations file, starting a new
	 * list when the file yields nothing, and writes the whole list back. A non-null picPath marks
	 * a media comment, which also closes the media panel before the dialog.
	 */
	private void saveOfflineComment(String pstData, String postId, String picPath) {
		Object objOffline =  VeeConstants.readObjectFromFile(getApplicationContext(),"offline_conversations");
		boolean isMediaComment = false;
		if(null != picPath) isMediaComment = true;
		List<OfflinePostsAndCommentsBean> arrOfflineList = null;
		if(objOffline != null){
			arrOfflineList = (List<OfflinePostsAndCommentsBean>) objOffline;
		}else{
			arrOfflineList = new ArrayList<OfflinePostsAndCommentsBean>();
		}
		OfflinePostsAndCommentsBean bean = new OfflinePostsAndCommentsBean();
		bean.setPostText(pstData);
		bean.setPostId(postId);
		bean.setConPostAndCommentEnum(ConPostAndCommentEnum.COMMENT);
		bean.setAnon(chkAnon.isChecked());
		bean.setPicturePath(picPath);
		arrOfflineList.add(bean);
		VeeConstants.writeObjectToFile(getApplicationContext(),arrOfflineList,"offline_conversations");
		showOfflinePostDailog(isMediaComment);
	}

	private void showOfflinePostDailog(boolean isMediaComment) {
		if(isMediaComment){
			closeMediaComment();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("No internet connection");
		builder.setMessage("Uh Oh! It seems like you don't have an internet connection at the moment. Your Conversation would be visible once your are connected");
		builder.setPositiveButton("OK", null);
		AlertDialog ad = builder.create();
		ad.show();
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail_post, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Forwards every menu selection, including the home button, to onOptionsItemSelected.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return onOptionsItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Home hides the keyboard and closes the screen. The chat and notification items open
		// their screens with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is
		// brought back rather than stacked again.
		switch (item.getItemId()) {
		case android.R.id.home:
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			finish();
			break;
		case R.id.action_chat:
			Intent intent = new Intent(getApplicationContext(), MyConnections.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.action_notification:
			Intent notificationScreenIntent = new Intent(this, NotificationScreen.class);
			notificationScreenIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(notificationScreenIntent);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}


	/**
	 * Captures the current screen, then opens the screenshot share screen with type conversation
	 * and the header bean.
	 */
	public void shareConversation(View view) {
        CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(this).event.push("ProductAddedToCart");
		VeeUtils.takeScreenshot(this);
		Intent fullScreen = new Intent(this, VeeScreenShotActivity.class);
		fullScreen.putExtra("type","conversation");
		fullScreen.putExtra("header",postHeaderData);
		startActivity(fullScreen);
    }


	/**
	 * Emoji keys act on the caption field while the media panel is open, and on the reply field
	 * otherwise.
	 */
	@Override
	public void onEmojiconBackspaceClicked(View view) {
		if(rlMediaComment.getVisibility() == View.VISIBLE){
			EmojiconsFragment.backspace(edtCaption);

		}else{
			EmojiconsFragment.backspace(editText);
		}
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {

		if(rlMediaComment.getVisibility() == View.VISIBLE){
			EmojiconsFragment.input(edtCaption,emojicon);
		}else {
			EmojiconsFragment.input(editText, emojicon);
		}
	}


	/**
	 * Request code for the camera. The photo lands at fileUri, which survives recreation through
	 * the saved instance state.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

	private Uri fileUri;
	private void callGallery() {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");

		Intent intentOld = new Intent(Intent.ACTION_PICK);
		intentOld.setType("image/*");


		// The MediaStore pick intent is tried first, then a plain image pick. If neither resolves,
		// the first intent is started for every resolver whose package name contains gallery,
		// Gallery, media or album.
		if(VeeUtils.isIntentAvailable(this, intent)){
			startActivityForResult(intent,FROM_GALLERY);

		}else if(VeeUtils.isIntentAvailable(this, intentOld)){
			startActivityForResult(intentOld,FROM_GALLERY);

		}else{
			List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities( intent, 0);
			for(int i = 0; i < resInfo.size(); i++){
				ResolveInfo ri = resInfo.get(i);
				String packageName = ri.activityInfo.packageName;
				if(packageName.contains("gallery") || packageName.contains("Gallery") || packageName.contains("media") || packageName.contains("album")){
					startActivityForResult(intent,FROM_GALLERY);
				}
			}
		}
	}

	/**
	 * Needs both camera and storage permission before it shows the photo dialog. A missing
	 * permission is requested with its own code and explanation, and onRequestPermissionsResult
	 * calls back here once it is granted. Dialog items are matched by their text.
	 */
	public void commentWithImage(View view) {
		if(RuntimePermissionHanlder.getInstance().isPermissionGranted(this,Manifest.permission.CAMERA)) {
			if (RuntimePermissionHanlder.getInstance().isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Add Photo!");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (items[item].equals("Take Photo")) {

							// fileUri is set before the camera starts so that onActivityResult can
							// find the photo.
							fileUri = VeeConstants.getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
							VeeUtils.callCamera(fileUri,DetailPostScreen.this);
						} else if (items[item].equals("Choose from Library")) {
							callGallery();
						} else if (items[item].equals("Cancel")) {
							dialog.dismiss();
						}
					}
				});
				builder.show();
			}else{
				RuntimePermissionHanlder.getInstance().requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.need_write_external_storage_explaination, ACCESS_EXTERNAL_STORAGE, R.string.permission_external_storage_title);
			}
		}else {
			RuntimePermissionHanlder.getInstance().requestPermissions(this, Manifest.permission.CAMERA, R.string.need_camera_explaination, ACCESS_CAMERA, R.string.permission_camera_title);
		}
	}

	public void closeMediaComment(View view){
		closeMediaComment();
	}
	/**
	 * Resets the media panel: anonymous back to checked, bitmap and caption cleared, spinners
	 * hidden and the action bar shown again.
	 */
	private void closeMediaComment(){
		chkAnonMedia.setChecked(true);
		imgMedia.setImageBitmap(null);
		imageBitmap = null;
		rlMediaComment.setVisibility(View.GONE);
		rlProgress.setVisibility(View.GONE);
		edtCaption.setText(null);
		actionBar.show();
	}
	/**
	 * Uploads the picked image on the AsyncTask thread pool. fileUploadListener then attaches the
	 * returned media to a comment.
	 */
	public void selectMediaCommment(View view){
		rlProgress.setVisibility(View.VISIBLE);
		BoardFileUploadTask boardFileUploadTask = new BoardFileUploadTask(imageBitmap,fileUploadListener);
		boardFileUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Bitmap[]{});
	}

	/**
	 * Sends a media reply. The caption is added only when non-blank, anonymity comes from
	 * chkAnonMedia, and the uploaded mediaObject is the only media entry. Success closes the panel
	 * before updateComment runs. Failure hides the spinner and saves the caption and picture path
	 * offline.
	 */
	private void insertMediaComment() {
		JSONObject reqObject = null;
		CommentDTO commentDTO = new CommentDTO();
		try {
			String postData = "";
			if(null != edtCaption){
				postData = edtCaption.getText().toString().trim();
			}
			if(!postData.equalsIgnoreCase("")){
				commentDTO.setComment(postData);
			}
			commentDTO.setUserId(VeeDB.getUserId(getApplicationContext()));
			commentDTO.setPostId(mPostId);
			if(chkAnonMedia.isChecked()) {
				commentDTO.setIsAnnoyomous(true);
			}else{
				commentDTO.setIsAnnoyomous(false);
			}
			List<MediaDTO> mediaList = new ArrayList<MediaDTO>();
			mediaList.add(mediaObject);
			commentDTO.setMedias(mediaList);
			String convertToJson = VeeObjectMapper.convertToJson(commentDTO);
			reqObject = new JSONObject(convertToJson);
			VeeConstants.printLogs("commment request", reqObject.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest jsObjRequest = new JsonObjectRequest
				(Method.POST, VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API, reqObject, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            VeeConstants.printLogs("board post response ", response.toString());
                            closeMediaComment();
                            updateComment(response.toString());
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
						rlProgress.setVisibility(View.GONE);
                        error.printStackTrace();
                        saveOfflineComment(edtCaption.getText().toString().trim(),mPostId,picturePath);
                    }
                }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);

		jsObjRequest.setShouldCache(false);
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.IDEAL_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		ApplicationController.getInstance().addToRequestQueue(jsObjRequest, VeeConstants.ConversationConstants.CONVERSATIONS_MEDIA_POST_COMMENT_API);
	}

	/**
	 * Shared by photo and sticker uploads. A non-null result is parsed as a MediaDTO and sent as a
	 * media comment, a null result just hides the spinner, and an error stores the comment offline
	 * with picturePath.
	 */
	private VeeListener fileUploadListener = new VeeListener() {
		@Override
		public void OnResults(Object result) {
            if(null != result){
				mediaObject = VeeObjectMapper.parseJson((String)result,MediaDTO.class);
				insertMediaComment();
			}else{
				rlProgress.setVisibility(View.GONE);
            }
		}
        @Override
		public void OnErrors() {
			rlProgress.setVisibility(View.GONE);
            saveOfflineComment(edtCaption.getText().toString().trim(),mPostId,picturePath);
        }

    };

	/**
	 * A sticker is uploaded like a photo but without the media panel. The keyboard is hidden and
	 * the spinner shown until fileUploadListener answers.
	 */
	@Override
	public void onEmojiconStickerClicked(Bitmap sticker) {
		rlProgress.setVisibility(View.VISIBLE);
		rlProgress.requestFocus();
		VeeUtils.hideSoftKeyBoard(this, editText);
		BoardFileUploadTask boardFileUploadTask = new BoardFileUploadTask(sticker,fileUploadListener);
		boardFileUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Bitmap[]{});
	}

	@Override
	public void onEmojiconStickerClickedURI(String imageUri) {

	}

    /**
     * Hides the chat request help image when it is tapped.
     */
    public void disableChatRequestHelp(View v) {
        imgChatRequestHelp.setVisibility(View.GONE);
    }

}
