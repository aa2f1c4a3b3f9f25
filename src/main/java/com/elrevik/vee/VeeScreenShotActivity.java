/*
 * Fills a tribe post or a conversation post, each with an optional header, from objects passed in
 * the launching intent, then draws the root layout into a JPEG on external storage and offers
 * share buttons for that file. onCreate fills the views through the set, init and update methods,
 * and every Picasso load they start is registered with awaitPicture. pictureDone counts those
 * loads down and calls takeScreenshot when the count reaches zero. takeScreenshot measures, lays
 * out and draws rootLayout, writes the file, and then fills and reveals the share widget through
 * veeSharingWidgetInit. Most share buttons pass the file to another app with an ACTION_SEND
 * intent.
 */
package com.elrevik.vee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovex.boards.model.DetailUserDataBean;
import com.velvovex.boards.ui.ScreenDisplayMatrices;
import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.groupcommonsentities.constants.MessageActions;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.media.service.dto.MediaVariantDTO;
import com.loopj.android.image.SmartImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TextProgressBar;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeUIUtils;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.imageutils.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class VeeScreenShotActivity extends Activity {

	/**
	 * The view that takeScreenshot measures and draws into the bitmap. Its background is cleared
	 * for the capture and then replaced with a drawable read from a separate file.
	 */
	private RelativeLayout rootLayout;
	/**
	 * Panel of share buttons. It is hidden while the capture runs and shown again only after the
	 * JPEG has been written.
	 */
	private View veeShareWidget;
	/**
	 * Container that gets the pop-in animation once the capture has succeeded.
	 */
	private LinearLayout screenShotLayout;
	private TribeViewHolder tribeHeaderHolder,tribeCommentHolder;
	/**
	 * Loaded once in onCreate and reused by every fill method, so they must be set before any of
	 * those methods runs.
	 */
	private Typeface tFGauthamBook,tFGauthamBookMedium;
	/**
	 * screenWidth is in pixels. imageViewMarginWidth is 20 dp converted to pixels, and post images
	 * are sized to screenWidth minus this margin on both sides of the square. Example: a 1080 px
	 * screen at density 3.0 gives a 60 px margin and 1020 x 1020 images.
	 */
	private int screenWidth,imageViewMarginWidth;
	/**
	 * Value of the "type" intent extra. Only "tribes" and "conversation" select a layout to fill.
	 */
	private String type;
	private ConversationViewHolder convHeaderHolder,convCommentHolder;
	/**
	 * The header and comment views of the branch chosen in onCreate. Each one is made visible only
	 * when its intent extra is non-null.
	 */
	private View headerV,commentV;
	// Pictures still loading: onCreate holds one count until it has asked for them all, and the
	// screenshot is taken when the last one is in.
	private int picturesLoading = 1;
	/**
	 * One callback instance is shared by every Picasso load. Success and error both count as done,
	 * so a picture that fails to load still lets the screenshot go ahead.
	 */
	private final Callback pictureLoaded = new Callback() {
		@Override
		public void onSuccess() {
			pictureDone();
		}

		@Override
		public void onError() {
			pictureDone();
		}
	};

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the window feature and flags, then the content view, then the view
		// lookups, then the sizes and typefaces that the fill methods read.
		super.onCreate(savedInstanceState);
		// Android accepts window feature requests only before setContentView, so this call has to
		// stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_vee_screen_shot);
		rootLayout = (RelativeLayout) findViewById(R.id.screen_shot_bg);
		veeShareWidget = (View) findViewById(R.id.vee_share_widget);
		screenShotLayout = (LinearLayout) findViewById(R.id.screen_shot_layout);

		Intent intent = getIntent();
		
		// Both sizes must be set before setTribeView or setConversationView, which use them to
		// size the post images.
		screenWidth = new ScreenDisplayMatrices(this).getScreenWidth();
		// The cast truncates. Example: density 2.625 gives 52.5, which is stored as 52 px.
		imageViewMarginWidth = (int)(getResources().getDisplayMetrics().density * 20);

		tFGauthamBook = TypeFaceUtils.getGothamBook(this);
		tFGauthamBookMedium = TypeFaceUtils.getGothamRndMedium(this);
		
		// The launching intent must carry "type", because equals is called on it directly. Any
		// other value fills neither section; the only pending count is then onCreate's own, and
		// the final pictureDone captures a layout in which neither header nor comment was made
		// visible.
		type = intent.getStringExtra("type");
		// Tribe branch: the comment is a GroupMessagesDTO and the header a GroupDTO, both read as
		// Serializable extras. Either may be absent.
		if(type.equals(new String("tribes"))){
			GroupMessagesDTO comment = (GroupMessagesDTO) intent.getSerializableExtra("comment");
			GroupDTO header = (GroupDTO)intent.getSerializableExtra("header");
			headerV = findViewById(R.id.header_tribe);
			commentV = findViewById(R.id.comment_tribe);
			if(header!=null) {
				// The header is filled before it is shown. Its cover image is not counted by
				// awaitPicture, so the capture does not wait for it.
				initTribeHeader(headerV, header);
				headerV.setVisibility(View.VISIBLE);
			}
			if(comment != null){
				// setTribeView binds the holder to the comment views, and setTribesData then fills
				// them and registers any picture loads.
				tribeCommentHolder = setTribeView(commentV, comment);
				setTribesData(tribeCommentHolder,comment);
				commentV.setVisibility(View.VISIBLE);
			}
		} else if(type.equals(new String("conversation"))){
			// Conversation branch: the header and the comment both arrive as DetailUserDataBean
			// extras.
			DetailUserDataBean header = (DetailUserDataBean) intent.getSerializableExtra("header");
			DetailUserDataBean comment = (DetailUserDataBean) intent.getSerializableExtra("comment");
			headerV = findViewById(R.id.heading_conversation);
			// The header width is forced to the display width in pixels. The params are
			// LinearLayout params, which suit a LinearLayout parent.
			Display display = getWindowManager().getDefaultDisplay();  
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			headerV.setLayoutParams(new  LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			commentV = findViewById(R.id.comment_conversation);
			if(header!=null) {
				updatePostCreatorHeader(header,headerV);
				headerV.setVisibility(View.VISIBLE);
			}
			if(comment != null){
				convCommentHolder = setConversationView(commentV);
				// Position 1 selects the comment-text branch of setConversationData rather than
				// the post-name branch used for 0.
				setConversationData(comment,convCommentHolder,1);
				commentV.setVisibility(View.VISIBLE);
			}
		}

		// The capture runs once onCreate and every picture it asked for are done, which can be
		// before the activity has had a layout pass. This is why takeScreenshot measures and lays
		// out the root view itself instead of relying on on-screen sizes.
		pictureDone();
	}

	/** Counts a picture the screenshot waits for; a null url loads nothing and is not waited for. */
	private Callback awaitPicture(String url) {
		// The count rises while the argument to into() is being evaluated, so it is always ahead
		// of the callback, even when a load completes at once. Only code reached from onCreate
		// calls this method, and that keeps onCreate's hold in place for the whole time.
		if (url != null) {
			picturesLoading++;
		}
		return pictureLoaded;
	}

	private void pictureDone() {
		// The count is decremented before the test, so the capture fires on the call that takes it
		// from 1 to 0. Example: a header picture and a profile picture raise it to 3; onCreate's
		// own call brings it to 2, and the two callbacks bring it to 0 in whatever order they
		// arrive. Nothing raises the count after onCreate, so takeScreenshot runs at most once.
		if (--picturesLoading == 0) {
			takeScreenshot();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vee_screen_shot, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed with no action taken. Every other item goes to the default
		// handling.
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * View references for one tribe post. setTribeView finds them once and sets the holder as the
	 * view's tag, and setTribesData fills them.
	 */
	private class TribeViewHolder {
		RoundedImageView imgMedia;
		TextView postNameTv;
		TextView tribeName;
		TextView userName;
		TextView downvoteTv;
		TextView upvoteTv;
		TextView locationAndUpdatedTimeTv;
		LinearLayout postShareLayout;
		LinearLayout grpMesageButtonLayout;
		ImageButton grpMesageButton;
		ImageView userImageView;
		ImageView postShare;
	}

	@SuppressLint("NewApi")
	private TribeViewHolder setTribeView(View convertView, GroupMessagesDTO postData) {
		TribeViewHolder viewHolder = new TribeViewHolder();

		viewHolder.grpMesageButton = (ImageButton)convertView.findViewById(R.id.group_message_menu);
		viewHolder.imgMedia = (RoundedImageView) convertView.findViewById(R.id.detail_recommend_post_image);
		// The height is changed on the existing layout params object, and it takes effect at the
		// next layout pass, such as the one takeScreenshot forces.
		viewHolder.imgMedia.getLayoutParams().height = screenWidth - imageViewMarginWidth;
		viewHolder.postNameTv = (TextView) convertView.findViewById(R.id.recommended_post_name_tv);
		viewHolder.downvoteTv = (TextView) convertView.findViewById(R.id.recommended_post_downvote_tv);
		viewHolder.upvoteTv = (TextView) convertView.findViewById(R.id.recommended_post_upvote_tv);
		viewHolder.locationAndUpdatedTimeTv = (TextView) convertView.findViewById(R.id.recommended_post_location_and_updated_time_tv);
		viewHolder.userImageView = (ImageView) convertView.findViewById(R.id.imageView_recommended_post_user);
		viewHolder.userName = (TextView) convertView.findViewById(R.id.recommended_post_user_name);
		viewHolder.grpMesageButtonLayout = (LinearLayout) convertView.findViewById(R.id.group_message_menu_layout);
		viewHolder.grpMesageButton.setVisibility(postData.getShowRemovePost() || postData.getShowRemoveUser() ||
				postData.getShowReportPost() || postData.getShowReportUser() ? View.VISIBLE : View.GONE);
		viewHolder.grpMesageButtonLayout.setVisibility(postData.getShowRemovePost() || postData.getShowRemoveUser() ||
				postData.getShowReportPost() || postData.getShowReportUser() ? View.VISIBLE : View.GONE);

		viewHolder.postShareLayout = (LinearLayout) convertView.findViewById(R.id.post_share_layout);
		viewHolder.postShare = (ImageView)convertView.findViewById(R.id.post_share);
		viewHolder.tribeName = (TextView)convertView.findViewById(R.id.recommended_tribe_name);

		convertView.setTag(viewHolder);

		return viewHolder;
	} 

	/**
	 * Hides the role, member count, pending count, request icon, request text and share icon, then
	 * fills the title, the place name and the cover image. The group must not be null, because its
	 * getters are called directly.
	 */
	private void initTribeHeader(View view, GroupDTO grpDto) {
		TextView mGrpName = (TextView) view.findViewById(R.id.mine_groups_name);
		TextView mGrpRole = (TextView) view.findViewById(R.id.grp_role);
		mGrpRole.setVisibility(View.GONE);
		TextView mGrpLocation = (TextView) view.findViewById(R.id.grp_location);
		TextView mGrpMemCnt = (TextView) view.findViewById(R.id.grp_members_count);
		mGrpMemCnt.setVisibility(View.GONE);
		TextView mPendingGrpMemberCnt = (TextView) view.findViewById(R.id.groups_pending_req_count);
		mPendingGrpMemberCnt.setVisibility(View.GONE);
		View imageLoadingProgress = (View) view.findViewById(R.id.grp_cover_photo_loader);

		RelativeLayout rlImageContainer = (RelativeLayout) view.findViewById(R.id.rl_con_addimage);
		SmartImageView groupImageHeader = (SmartImageView) view.findViewById(R.id.img_grp_cover);
		ImageView requestImage = (ImageView) view.findViewById(R.id.img_pending);
		requestImage.setVisibility(View.GONE);
		ImageView shareImage=(ImageView)view.findViewById(R.id.imageView1);
		shareImage.setVisibility(View.GONE);
		TextView requestText = (TextView) view.findViewById(R.id.request_text);
		requestText.setVisibility(View.GONE);

		VeeUtils.setText(mGrpName, grpDto.getTitle());
		VeeUtils.setText(mGrpLocation, grpDto.getPlaceName());
		// The cover image loads through VeeUIUtils with its own progress view. It does not go
		// through awaitPicture and is not waited for.
		new VeeUIUtils().setImageFromMediaDto(this,
				groupImageHeader, grpDto.getMediaDTO(),
				imageLoadingProgress);
		// Makes the cover container a square as wide as the display.
		setimageContainerHeight(rlImageContainer);
		mGrpName.setTypeface(tFGauthamBookMedium);
		mGrpLocation.setTypeface(tFGauthamBookMedium);
	}

	/**
	 * Reads the display size each time it is called and sets both the width and the height to the
	 * display width in pixels. Example: a 1080 x 1920 display gives a 1080 x 1080 container.
	 */
	private void setimageContainerHeight(RelativeLayout rlImageContainer) {
		 Display display = getWindowManager().getDefaultDisplay();  
	     Point size = new Point();
	     display.getSize(size);
	     int width = size.x;
	     rlImageContainer.getLayoutParams().height=width;
	     rlImageContainer.getLayoutParams().width=width;		
	}

	private void setTribesData(TribeViewHolder viewHolder, GroupMessagesDTO postData) {

		// The group name gets the "Posted in- " prefix and is underlined across its whole length.
		// A null or empty name leaves tribeName with whatever text the layout already gives it.
		if (postData.getGroupName() != null && !postData.getGroupName().isEmpty()) {
			SpannableString content = new SpannableString("Posted in- "+postData.getGroupName());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			viewHolder.tribeName.setText(content);
		}
		// With media, a local drawable is shown first and Picasso then replaces it with the remote
		// image. The URL is also stored as the tag of both share views. Without media, those tags
		// are cleared and the image is removed from the layout.
		if (postData.getMedia() != null){
			viewHolder.imgMedia.setVisibility(View.VISIBLE);
			String url = VeeUtils.getMediaUrl(this, postData.getMedia());
			viewHolder.imgMedia.setImageResource(R.drawable.accept_arrow); 
			// The resize matches the view height set in setTribeView, so the image fills a square
			// of screenWidth minus the margin. Example: 1080 - 60 gives 1020 x 1020.
			Picasso.with(this).load(url).resize(screenWidth - imageViewMarginWidth, screenWidth - imageViewMarginWidth).into(viewHolder.imgMedia, awaitPicture(url));
			viewHolder.postShareLayout.setTag(url);
			viewHolder.postShare.setTag(url);
		}else{
			viewHolder.postShareLayout.setTag(null);
			viewHolder.postShare.setTag(null);
			viewHolder.imgMedia.setVisibility(View.GONE);
		}
		// The share controls are hidden whether or not there is media, so they never appear in the
		// screenshot.
		viewHolder.postShareLayout.setVisibility(View.GONE);
		viewHolder.postShare.setVisibility(View.GONE);

		// String.valueOf turns a null display name into the text "null".
		viewHolder.userName.setText(String.valueOf(postData.getDisplayName()));

		// Text that is null or empty hides the post text view completely instead of leaving a
		// blank line.
		if (postData.getText() != null && !postData.getText().equals("")) {
			viewHolder.postNameTv.setText(String.valueOf(postData.getText()));
			viewHolder.postNameTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.postNameTv.setVisibility(View.GONE);
		}

		viewHolder.downvoteTv.setText(String.valueOf(postData.getCurrentDislikeCount()));
		viewHolder.upvoteTv.setText(String.valueOf(postData.getCurrentLikeCount()));
		viewHolder.locationAndUpdatedTimeTv.setText(postData.getMessageDisplayTime());

		String imagePicUrl = postData.getDisplayPic();
		// The profile picture is requested only for a non-empty URL. The same icon serves as
		// placeholder and as error image, so a failed load still shows something before the
		// capture.
		if (imagePicUrl !=null && imagePicUrl.length()>0) {
			Picasso.with(this).load(imagePicUrl).placeholder(R.drawable.sidebar_chat_icon).
			error(R.drawable.sidebar_chat_icon).into(viewHolder.userImageView, awaitPicture(imagePicUrl));
		}

		viewHolder.userImageView.setTag(imagePicUrl);   
		viewHolder.userName.setTypeface(tFGauthamBookMedium);
		viewHolder.postNameTv.setTypeface(tFGauthamBook);
		viewHolder.downvoteTv.setTypeface(tFGauthamBook);
		viewHolder.upvoteTv.setTypeface(tFGauthamBook);
		viewHolder.locationAndUpdatedTimeTv.setTypeface(tFGauthamBook);
		AnimationUtils.loadAnimation(this, R.anim.anim_scale);

		// Each vote view carries the other one as its tag, so either can be reached from the
		// other.
		viewHolder.upvoteTv.setTag(viewHolder.downvoteTv); 
		viewHolder.downvoteTv.setTag(viewHolder.upvoteTv); 

		// Each vote count is shown only when its flag on the post allows it.
		viewHolder.downvoteTv.setVisibility(postData.getShowMessageDisliked() ? View.VISIBLE : View.GONE);

		viewHolder.upvoteTv.setVisibility(postData.getShowMessageLiked() ? View.VISIBLE : View.GONE);
		// This replaces the URL tag set above, so the profile image view ends up tagged with the
		// post object.
		viewHolder.userImageView.setTag(postData);
		
		// LIKE shows the selected like icon and DISLIKE the selected dislike icon, and both votes
		// are disabled in either case. A null or any other action shows both plain icons and
		// leaves both votes enabled.
		if (postData.getMessageActions() !=null &&  postData.getMessageActions().equals(MessageActions.LIKE)) {
			viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);
		} else if (postData.getMessageActions() !=null &&  postData.getMessageActions().equals(MessageActions.DISLIKE)) {
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_selected, 0, 0, 0);
			viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);
		} else {
			viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(true);
			viewHolder.upvoteTv.setEnabled(true);
		}
		// Repeats the more-menu test from setTribeView through showMoreMenu, so both places stay
		// in agreement.
		viewHolder.grpMesageButton.setVisibility(showMoreMenu(postData) ? View.VISIBLE : View.GONE);
		viewHolder.grpMesageButtonLayout.setVisibility(showMoreMenu(postData) ? View.VISIBLE : View.GONE);

	}

	/**
	 * True when any one of the four remove or report flags is set. Example: only the report-user
	 * flag set gives true.
	 */
	private boolean showMoreMenu(GroupMessagesDTO groupMessagesDTO) {
		return groupMessagesDTO.getShowRemovePost() || groupMessagesDTO.getShowRemoveUser() ||
				groupMessagesDTO.getShowReportPost() || groupMessagesDTO.getShowReportUser();
	}

	/**
	 * View references for one conversation post, found once by setConversationView and filled by
	 * setConversationData.
	 */
	private class ConversationViewHolder {
		RoundedImageView imgMedia;
		TextView commentNameTv;
		TextView userName;
		TextView txtFof;
		TextView downvoteTv;
		TextView upvoteTv;
		TextView locationAndUpdatedTimeTv;
		LinearLayout postShareLayout;
		ImageView userImageView;
		TextView postShare;
		LinearLayout upvoteTvLayout,downvoteTvLayout;
		ImageView userBadge;
	}

	@SuppressLint("NewApi")
	private ConversationViewHolder setConversationView(View convertView) {
		ConversationViewHolder viewHolder = new ConversationViewHolder();
		viewHolder.imgMedia = (RoundedImageView) convertView.findViewById(R.id.detail_comment_post_image);
		viewHolder.imgMedia.getLayoutParams().height = screenWidth - imageViewMarginWidth;
		viewHolder.commentNameTv = (TextView) convertView.findViewById(R.id.detail_comment_post_name_tv);
		viewHolder.downvoteTv = (TextView) convertView.findViewById(R.id.detail_comment_post_downvote_tv);
		viewHolder.upvoteTv = (TextView) convertView.findViewById(R.id.detail_comment_post_upvote_tv);
		viewHolder.locationAndUpdatedTimeTv = (TextView) convertView.findViewById(R.id.detail_comment_post_location_and_updated_time_tv);
		viewHolder.txtFof = (TextView) convertView.findViewById(R.id.detail_comment_post_fof);
		viewHolder.upvoteTvLayout = (LinearLayout) convertView.findViewById(R.id.detail_comment_post_upvote_tv_layout);
		viewHolder.downvoteTvLayout = (LinearLayout) convertView.findViewById(R.id.detail_comment_post_downvote_tv_layout);
		viewHolder.userImageView = (ImageView) convertView.findViewById(R.id.imageView_recommended_post_user);
		viewHolder.userName = (TextView) convertView.findViewById(R.id.detail_comment_post_user_name);
		viewHolder.postShareLayout = (LinearLayout) convertView.findViewById(R.id.post_share_layout);
		viewHolder.postShare = (TextView)convertView.findViewById(R.id.post_share);
		viewHolder.userBadge = (ImageView)convertView.findViewById(R.id.user_badge);
		convertView.setTag(viewHolder);
		AnimationUtils.loadAnimation(this, R.anim.anim_scale);

		return viewHolder;
	} 


	public void setConversationData(DetailUserDataBean postData, ConversationViewHolder viewHolder, int position) {
		String url; 
		// A non-null media list must hold at least one entry, and that entry must have at least
		// three variants; otherwise get throws an IndexOutOfBoundsException. The variant at index
		// 2 supplies the URL.
		if (postData.getMedias() !=null) {
			viewHolder.imgMedia.setVisibility(View.VISIBLE);
			MediaVariantDTO mediaDto = postData.getMedias().get(0).getMediaVariantDTOs().get(2);
			viewHolder.imgMedia.setVisibility(View.VISIBLE);
			url = mediaDto.getUrl();
			Picasso.with(this).load(url).resize(screenWidth - imageViewMarginWidth, screenWidth - imageViewMarginWidth).into(viewHolder.imgMedia, awaitPicture(url));
			viewHolder.postShareLayout.setTag(url);
			viewHolder.postShare.setTag(url);
		}else{
			viewHolder.imgMedia.setVisibility(View.GONE);
		}
		// The badge is loaded only for a non-blank icon URL. Otherwise it is removed from the
		// layout so that it leaves no gap.
		if (StringUtils.isNotBlank(postData.getUserLevelIcon())) {
            Picasso.with(this).load(postData.getUserLevelIcon()).into(viewHolder.userBadge, awaitPicture(postData.getUserLevelIcon()));
		}else{
			viewHolder.userBadge.setVisibility(View.GONE);
		}
		viewHolder.postShareLayout.setVisibility(View.GONE);
		viewHolder.postShare.setVisibility(View.GONE);
		// Every vote view is tagged with the comment id and the position joined by a colon.
		// Example: comment id 42 at position 1 gives "42:1".
		viewHolder.upvoteTv.setTag(postData.getCommentId()+":"+position);
		viewHolder.upvoteTvLayout.setTag(postData.getCommentId()+":"+position);
		viewHolder.downvoteTvLayout.setTag(postData.getCommentId()+":"+position);
		viewHolder.downvoteTv.setTag(postData.getCommentId()+":"+position);
		viewHolder.userImageView.setTag(postData);
		// The regex escapes both parentheses, so only the literal "(you)" is removed. Example:
		// "Name (you)" becomes "Name ", keeping the trailing space. The display string must not be
		// null.
		viewHolder.userName.setText(String.valueOf(postData.getDisplayString().replaceAll("\\(you\\)","")));
		// Position 0 shows the post name, but only when the share message is non-blank. Any other
		// position shows the comment text. A blank value hides the view in either case.
		if (position==0) {
			if (StringUtils.isNotBlank(postData.getShareMessage())) {
				viewHolder.commentNameTv.setText(String.valueOf(postData.getPostName()));
			}else{
				viewHolder.commentNameTv.setVisibility(View.GONE);
			}
		} else {
			if (StringUtils.isNotBlank(postData.getComment())) {
				viewHolder.commentNameTv.setText(String.valueOf(postData.getComment()));
			}else{
				viewHolder.commentNameTv.setVisibility(View.GONE);
			}
		}
		viewHolder.downvoteTv.setText(String.valueOf(postData.getDownvote()));
		viewHolder.upvoteTv.setText(String.valueOf(postData.getUpvote()));
		// The create time is turned into relative text by VeeUtils.getTimeAgo.
		viewHolder.locationAndUpdatedTimeTv.setText(VeeUtils.getTimeAgo(postData.getPostCreateTime()));

		// A relation type wins and is shown with the arrow icon. Without one, the address name is
		// shown with no icon, and the address object itself must not be null. With neither, the
		// view is hidden.
		if (postData.getRelationType() != null) {
			viewHolder.txtFof.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_arrow, 0, 0, 0);
			viewHolder.txtFof.setText(postData.getRelationType());
		} else {
			if (postData.getAddress().getAddressName()!=null) {
				viewHolder.txtFof.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				viewHolder.txtFof.setText(postData.getAddress().getAddressName());
			} else {
				viewHolder.txtFof.setVisibility(View.GONE);
			}
		}

		// The user action is compared ignoring case. A like or a dislike highlights that icon and
		// disables both votes together with their layouts. Null or any other value restores the
		// plain icons and enables everything.
		if (postData.getUserAction()!=null && postData.getUserAction().equalsIgnoreCase("like")) {
			viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(false);
			viewHolder.upvoteTvLayout.setEnabled(false);
			viewHolder.downvoteTvLayout.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);
		} else if (postData.getUserAction()!=null && postData.getUserAction().equalsIgnoreCase("dislike")) {
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_selected, 0, 0, 0);
			viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(false);
			viewHolder.upvoteTvLayout.setEnabled(false);
			viewHolder.downvoteTvLayout.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);
		} else {
			viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(true);
			viewHolder.upvoteTvLayout.setEnabled(true);
			viewHolder.downvoteTvLayout.setEnabled(true);
			viewHolder.upvoteTv.setEnabled(true);
		}

		String imagePicUrl = postData.getProfileImage();
		// The profile image URL must not be null, because length is called on it. An empty URL
		// skips the load and leaves the view as the layout defines it.
		if (imagePicUrl.length()>0) {
			Picasso.with(this).load(postData.getProfileImage()).placeholder(R.drawable.sidebar_chat_icon).
			error(R.drawable.sidebar_chat_icon).into(viewHolder.userImageView, awaitPicture(imagePicUrl));
		}
		viewHolder.txtFof.setTypeface(tFGauthamBook);
		viewHolder.commentNameTv.setTypeface(tFGauthamBook);
		viewHolder.downvoteTv.setTypeface(tFGauthamBook);
		viewHolder.upvoteTv.setTypeface(tFGauthamBook);
		viewHolder.locationAndUpdatedTimeTv.setTypeface(tFGauthamBook);
	}


	/**
	 * Fills the post header: poll results for question posts, the audio block for audio posts, the
	 * profile picture, the badge, an optional square media image inserted at the top, the texts,
	 * and the vote state. Every remote picture goes through awaitPicture, so the capture waits for
	 * them.
	 */
	private void updatePostCreatorHeader(DetailUserDataBean creatorPost, View view) {
		ImageView imageViewDetailPostCreatorUser;
		TextView detailPostNameTv;
		TextView detailPostUserName;
		TextView detailPostLocationAndUpdatedTimeTv;
		TextView detailPostUpvoteTv;
		TextView detailPostDownVoteTv ;
		TextView detailPostCommentsCountTv;
		ImageView userBadge;
		TextView txtFof;

		imageViewDetailPostCreatorUser = (ImageView) view.findViewById(R.id.imageView_detail_post_creator_user);
		detailPostNameTv = (TextView) view.findViewById(R.id.creator_detail_comment_post_name_tv);
		detailPostUserName = (TextView) view.findViewById(R.id.creator_detail_comment_post_user_name);
		detailPostLocationAndUpdatedTimeTv = (TextView) view.findViewById(R.id.creator_detail_comment_post_location_and_updated_time_tv);
		detailPostUpvoteTv = (TextView) view.findViewById(R.id.creator_detail_comment_post_upvote_tv);
		detailPostDownVoteTv = (TextView) view.findViewById(R.id.creator_detail_comment_post_downvote_tv);
		detailPostCommentsCountTv = (TextView) view.findViewById(R.id.creator_detail_post_comments_count_tv);
		userBadge = (ImageView) view.findViewById(R.id.user_badge);
		txtFof = (TextView) view.findViewById(R.id.detail_comment_post_fof);
		txtFof.setTypeface(tFGauthamBook);
		String imagePicUrl;
		AbsListView.LayoutParams lp;
		String url;
		
		LinearLayout llVote = (LinearLayout) view.findViewById(R.id.vote);
		CheckBox chk1 = (CheckBox) view.findViewById(R.id.check_vote1);
		// The checkboxes get the white selector and are disabled below, because they only display
		// which poll answer was chosen.
		chk1.setButtonDrawable(R.drawable.white_checkbox_selector);
		CheckBox chk2 = (CheckBox) view.findViewById(R.id.check_vote2);
		chk2.setButtonDrawable(R.drawable.white_checkbox_selector);
		CheckBox chk3 = (CheckBox) view.findViewById(R.id.check_vote3);
		chk3.setButtonDrawable(R.drawable.white_checkbox_selector);
		CheckBox chk4 = (CheckBox) view.findViewById(R.id.check_vote4);
		chk4.setButtonDrawable(R.drawable.white_checkbox_selector);
		LinearLayout llVote1 = (LinearLayout) view.findViewById(R.id.ll_vote1);
		LinearLayout llVote2 = (LinearLayout) view.findViewById(R.id.ll_vote2);
		LinearLayout llVote3 = (LinearLayout) view.findViewById(R.id.ll_vote3);
		LinearLayout llVote4 = (LinearLayout) view.findViewById(R.id.ll_vote4);
		TextProgressBar pBar1 = (TextProgressBar) view.findViewById(R.id.pbar_vote1);
		TextProgressBar pBar2 = (TextProgressBar) view.findViewById(R.id.pbar_vote2);
		TextProgressBar pBar3 = (TextProgressBar) view.findViewById(R.id.pbar_vote3);
		TextProgressBar pBar4 = (TextProgressBar) view.findViewById(R.id.pbar_vote4);

		TextView txtPbar1 = (TextView) view.findViewById(R.id.txt_pbar1);
		TextView txtPbar2 = (TextView) view.findViewById(R.id.txt_pbar2);
		TextView txtPbar3 = (TextView) view.findViewById(R.id.txt_pbar3);
		TextView txtPbar4 = (TextView) view.findViewById(R.id.txt_pbar4);
		txtPbar1.setTypeface(tFGauthamBook);
		txtPbar2.setTypeface(tFGauthamBook); 
		txtPbar3.setTypeface(tFGauthamBook);
		txtPbar4.setTypeface(tFGauthamBook);

		TextView txtAns1 = (TextView) view.findViewById(R.id.txt_vote1);
		txtAns1.setTextColor(Color.WHITE); 
		TextView txtAns2 = (TextView) view.findViewById(R.id.txt_vote2);
		txtAns2.setTextColor(Color.WHITE);
		TextView txtAns3 = (TextView) view.findViewById(R.id.txt_vote3);
		txtAns3.setTextColor(Color.WHITE);
		TextView txtAns4 = (TextView) view.findViewById(R.id.txt_vote4);
		txtAns4.setTextColor(Color.WHITE);

		txtAns1.setTypeface(tFGauthamBook);
		txtAns2.setTypeface(tFGauthamBook);
		txtAns3.setTypeface(tFGauthamBook);
		txtAns4.setTypeface(tFGauthamBook);
		
		chk1.setEnabled(false);
		chk2.setEnabled(false);
		chk3.setEnabled(false);
		chk4.setEnabled(false);
		
		final TextView postShare = (TextView)view.findViewById(R.id.post_share_creator);
		postShare.setVisibility(View.GONE);
		
		RelativeLayout rlAudio = (RelativeLayout) view.findViewById(R.id.recom_audio);
		// The audio block is shown only for AUDIO posts and hidden for every other type.
		if (creatorPost.getPostType() == PostType.AUDIO) {
			rlAudio.setVisibility(View.VISIBLE);
		}else{
			rlAudio.setVisibility(View.GONE);
		}
		
		// For a QUESTION post each answer's share of upvotes is shown as a percentage. The first
		// loop totals the upvotes, and the second fills one row per answer. The comment list must
		// not be null.
		if (creatorPost.getPostType() == PostType.QUESTION) {
			llVote.setVisibility(View.VISIBLE);
			int sum = 0;
			List<CommentDTO> commentDTOs = creatorPost.getCommentDTOs();
			for (int i = 0; i < commentDTOs.size(); i++) {
				final CommentDTO commentDto = commentDTOs.get(i);
				sum += commentDto.getUpvote();
			}
			// When no answer has any upvotes, the total is treated as 1 so the division below
			// cannot fail. Every percentage then comes out as 0.
			if (sum == 0) {
				sum = 1;
			}
			// Only the first four answers have rows; any further answers are skipped. A row is
			// made visible only when an answer exists for it.
			for (int i = 0; i < commentDTOs.size(); i++) {
				final CommentDTO commentDto = commentDTOs.get(i);
				if (i == 0) {
					llVote1.setVisibility(View.VISIBLE);
					if (StringUtils.isNotBlank(commentDto.getUserAction())
							&& commentDto.getUserAction().equalsIgnoreCase(
									"like")) {
						chk1.setChecked(true);
					} else {
						chk1.setChecked(false);
					}
					// Integer arithmetic truncates. Example: upvotes of 2 and 1 give a total of 3,
					// so the rows show 66% and 33%, which together make less than 100.
					int percentage = (commentDto.getUpvote() * 100) / sum;
					pBar1.setProgress(percentage);
					txtPbar1.setText(commentDto.getComment());
					txtAns1.setText(String.valueOf(percentage) + "%");
					
				} else if (i == 1) {
					llVote2.setVisibility(View.VISIBLE);
					if (StringUtils.isNotBlank(commentDto.getUserAction())
							&& commentDto.getUserAction().equalsIgnoreCase(
									"like")) {
						chk2.setChecked(true);
					} else {
						chk2.setChecked(false);
					}
					int percentage = (commentDto.getUpvote() * 100) / sum;
					pBar2.setProgress(percentage);
					txtPbar2.setText(commentDto.getComment());
					txtAns2.setText(String.valueOf(percentage) + "%");
				} else if (i == 2) {
					llVote3.setVisibility(View.VISIBLE);
					if (StringUtils.isNotBlank(commentDto.getUserAction())
							&& commentDto.getUserAction().equalsIgnoreCase(
									"like")) {
						chk3.setChecked(true);
					} else {
						chk3.setChecked(false);
					}
					int percentage = (commentDto.getUpvote() * 100) / sum;
					pBar3.setProgress(percentage);
					txtPbar3.setText(commentDto.getComment());
					txtAns3.setText(String.valueOf(percentage) + "%");
				} else if (i == 3) {
					llVote4.setVisibility(View.VISIBLE);
					if (StringUtils.isNotBlank(commentDto.getUserAction())
							&& commentDto.getUserAction().equalsIgnoreCase(
									"like")) {
						chk4.setChecked(true);
					} else {
						chk4.setChecked(false);
					}
					int percentage = (commentDto.getUpvote() * 100) / sum;
					pBar4.setProgress(percentage);
					txtPbar4.setText(commentDto.getComment());
					txtAns4.setText(String.valueOf(percentage) + "%");
				}
			}
		} else {
			llVote.setVisibility(View.GONE);
		}

		detailPostNameTv.setTypeface(tFGauthamBook);
		detailPostUserName.setTypeface(tFGauthamBook);
		detailPostLocationAndUpdatedTimeTv
		.setTypeface(tFGauthamBookMedium);
		detailPostUpvoteTv.setTypeface(tFGauthamBook);
		detailPostDownVoteTv.setTypeface(tFGauthamBook);

		imagePicUrl = creatorPost.getProfileImage();
		// The profile image URL must not be null. An empty URL skips the load.
		if (imagePicUrl.length() > 0) {
			Picasso.with(this).load(imagePicUrl)
			.placeholder(R.drawable.sidebar_chat_icon)
			.error(R.drawable.sidebar_chat_icon)
			.into(imageViewDetailPostCreatorUser, awaitPicture(imagePicUrl));
		}
		// The badge is loaded only for a non-blank URL and is otherwise removed from the layout.
		if (StringUtils.isNotBlank(creatorPost.getUserLevelIcon())) {
			Picasso.with(this).load(creatorPost.getUserLevelIcon())
			.into(userBadge, awaitPicture(creatorPost.getUserLevelIcon()));
		}else{
			userBadge.setVisibility(View.GONE);
		}
		List<MediaDTO> listMedia = creatorPost.getMedias();
		// With media, an ImageView is taken from a freshly inflated layout and inserted as the
		// first child of the header view, which must therefore be a ViewGroup.
		if (listMedia != null) {

			LayoutInflater inflaterHeader = LayoutInflater.from(this);
			View rowView = inflaterHeader.inflate(
					R.layout.image_actionbar, null);

			ImageView imageHeader = (ImageView) rowView
					.findViewById(R.id.image_header); 

			// Uses the variant at index 3 of the first media entry, so that entry must have at
			// least four variants.
			MediaVariantDTO mediaDto = listMedia.get(0)
					.getMediaVariantDTOs().get(3);

			// The image is as tall as the screen is wide, and the load below is resized to the
			// same square. Example: screenWidth 1080 gives 1080 x 1080.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
			lp = new AbsListView.LayoutParams(params);
			imageHeader.setLayoutParams(lp);
			url = mediaDto.getUrl();
			Picasso.with(this).load(url)
			.resize(screenWidth, screenWidth).into(imageHeader, awaitPicture(url));
			((ViewGroup) view).addView(imageHeader, 0, new LinearLayout.LayoutParams(params));
		} 

		// A null or empty post name hides the name view completely.
		if (creatorPost.getPostName() != null
				&& !creatorPost.getPostName().equals("")) {
			detailPostNameTv.setText(creatorPost.getPostName());
		} else {
			detailPostNameTv.setVisibility(View.GONE);
		}
		detailPostUserName.setText(creatorPost.getDisplayString().replaceAll("\\(you\\)",""));
		// The location-and-time text set here is then hidden when a relation type exists, or
		// replaced by the address name when there is one. The address must not be null when there
		// is no relation type.
		detailPostLocationAndUpdatedTimeTv.setText(creatorPost
				.getLocationAndCreatedPostTime());
		if(creatorPost.getRelationType()!=null){
			txtFof.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_arrow, 0, 0, 0);
			txtFof.setText(creatorPost.getRelationType());
			detailPostLocationAndUpdatedTimeTv.setVisibility(View.GONE);
		} else {
			if (creatorPost.getAddress().getAddressName()!=null) {
				txtFof.setVisibility(View.GONE);
				detailPostLocationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
				detailPostLocationAndUpdatedTimeTv.setText(creatorPost.getAddress().getAddressName());
			} else {
				detailPostLocationAndUpdatedTimeTv.setVisibility(View.GONE);
				txtFof.setVisibility(View.GONE);
			}
		}
		// The counts are shown as plain numbers.
		detailPostUpvoteTv.setText(String.valueOf(creatorPost
				.getUpvote()));
		detailPostDownVoteTv.setText(String.valueOf(creatorPost
				.getDownvote()));
		detailPostCommentsCountTv.setText(String.valueOf(creatorPost
				.getCommentCount()));

		detailPostNameTv.setTypeface(tFGauthamBook);
		detailPostUserName.setTypeface(tFGauthamBook);
		detailPostLocationAndUpdatedTimeTv
		.setTypeface(tFGauthamBookMedium);
		detailPostUpvoteTv.setTypeface(tFGauthamBook);
		detailPostDownVoteTv.setTypeface(tFGauthamBook);
		// The user action must not be null. Like or dislike shows the white selected icon and
		// disables both votes. Any other value leaves the icons and the enabled state as the
		// layout defines them.
		if (creatorPost.getUserAction().equalsIgnoreCase("like")) {
			detailPostUpvoteTv
			.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.chatboards_like_white_selected, 0, 0, 0);
			detailPostUpvoteTv.setEnabled(false);
			detailPostDownVoteTv.setEnabled(false);
		} else if (creatorPost.getUserAction().equalsIgnoreCase(
				"dislike")) {
			detailPostDownVoteTv
			.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.chatboards_dislike_white_selected, 0,
					0, 0);
			detailPostUpvoteTv.setEnabled(false);
			detailPostDownVoteTv.setEnabled(false);
		}

	}

	private void takeScreenshot() { 
		// The share widget and the background are removed before capture so they don't appear in
		// the saved image. The background is put back at the end of this method, and the widget
		// once the capture has succeeded.
		veeShareWidget.setVisibility(View.GONE);
		// If the capture fails, the widget stays hidden, but the background is still reset after
		// the catch block.
		rootLayout.setBackground(null);
		String name = "vee_screenshot";
		try {
			// A fixed file name at the root of external storage, so each capture overwrites the
			// one before.
			String mPath = Environment.getExternalStorageDirectory().toString() + "/" + name + ".jpg";

			View v1 = rootLayout;
			v1.setDrawingCacheEnabled(true);

			Display display = getWindowManager().getDefaultDisplay();  
			Point size = new Point();
			display.getSize(size);
			// The view is measured 10 px wider than the display. Example: a 1080 px display gives
			// 1090.
			int width = size.x + 10;

			// The exact width together with an unspecified height lets the view take its full
			// content height, so content taller than the screen ends up in the bitmap. The
			// explicit layout call applies these sizes even before the first on-screen layout
			// pass.
			v1.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
			v1.layout(0, 0, width , v1.getMeasuredHeight());

			v1.buildDrawingCache(true);
			// The bitmap is copied before the cache is disabled, since disabling the drawing cache
			// releases the cached bitmap.
			Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
			v1.setDrawingCacheEnabled(false);
			File imageFile = new File(mPath);
			FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 80;
			// JPEG quality ranges from 0 to 100; 80 trades some detail for a smaller file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
			outputStream.close();

			// Passing an empty message makes the share text just the fixed suffix.
			veeSharingWidgetInit(this,"",imageFile);
			veeShareWidget.setVisibility(View.VISIBLE);

			// The container pops in after a 200 ms delay.
			Animation animSlideUp = AnimationUtils.loadAnimation(this,R.anim.pop_in);
			screenShotLayout.setAnimation(animSlideUp);
			animSlideUp.setStartOffset(200);
			animSlideUp.start();
		} catch (Throwable e) { 
			// Several error may come out with file handling or OOM 
			e.printStackTrace(); 
		} 
		// The background is always read back from a separately named file. If that file cannot be
		// decoded, createFromPath returns null and the root is left with no background.
		File imageFileBG = new File(Environment.getExternalStorageDirectory().toString() + "/vee_util_screenshot.jpg");
		Drawable dw = Drawable.createFromPath(imageFileBG.getAbsolutePath());
		rootLayout.setBackground(dw);	
	}

	private void animateLayout(){
		// These are pixel values, not dp, and they take effect at the container's next layout
		// pass.
		screenShotLayout.getLayoutParams().height = 500;
		screenShotLayout.getLayoutParams().width = 400;
	}

	private void openScreenshot(File imageFile) {
		// Opens the image in a viewer through a FileProvider content URI. The authority is this
		// app's package name followed by ".provider", which has to match a provider declared in
		// the manifest. The read grant lets the viewer open the file.
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri.fromFile(imageFile);

		Uri apkURI = FileProvider.
				getUriForFile(this,getApplicationContext().getPackageName()
						+ ".provider", imageFile);

		intent.setDataAndType(apkURI, "image/*");

		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		startActivity(intent);
	}

	/**
	 * Runs once from takeScreenshot after the file has been written. It shows a button for each
	 * matched app that can receive an image and wires each button to share shareFile together with
	 * the text.
	 */
	private void veeSharingWidgetInit(final Context context, String sharingMessage, final File shareFile){
		ImageView whatsapp,fbm,fb,twitter,we,hike,more;
		whatsapp = (ImageView)veeShareWidget.findViewById(R.id.whatsapp_share);
		fbm = (ImageView) veeShareWidget.findViewById(R.id.fb_messenger_share);
		fb = (ImageView) veeShareWidget.findViewById(R.id.fb_share);
		twitter = (ImageView) veeShareWidget.findViewById(R.id.twitter_share);
		we = (ImageView) veeShareWidget.findViewById(R.id.wechat_share);
		hike = (ImageView) veeShareWidget.findViewById(R.id.hike_share);
		more = (ImageView) veeShareWidget.findViewById(R.id.more_share);

		int count = 0;
		PackageManager pm = context.getPackageManager();

		// This queries activities that can receive a sent image file, and uses the result only to
		// decide which share buttons to show.
		Uri apkUri = Uri.fromFile(new File(shareFile.getAbsolutePath()));
		// The query intent carries the image's file URI and type, so only activities that accept a
		// sent image are listed.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setDataAndType(apkUri,"image/*");

		// Show a share button only for apps that can receive the image
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		// Each resolved package name is checked against a fixed list by substring. A match makes
		// that app's button visible, and repeated matches only set the same visibility again.
		// Buttons that never match keep the visibility the layout gives them.
		for(int i=0;i<resInfo.size();i++){
			String packageName = resInfo.get(i).activityInfo.packageName;
			if(packageName.contains("com.whatsapp")){
				whatsapp.setVisibility(View.VISIBLE);
				++count;
			} else if(packageName.contains("com.facebook.katana")){
				fb.setVisibility(View.VISIBLE);
				++count;
			} else if(packageName.contains("com.facebook.orca")){
				fbm.setVisibility(View.VISIBLE);
				++count;
			} else if(packageName.contains("com.twitter.android")){
				twitter.setVisibility(View.VISIBLE);
				++count;
			} else if(packageName.contains("com.tencent.mm")){
				we.setVisibility(View.VISIBLE);
				++count;
			} else if(packageName.contains("com.bsb.hike")){
				hike.setVisibility(View.VISIBLE);
				++count;
			}
		}
		// The generic share button is shown whether or not any app matched.
		more.setVisibility(View.VISIBLE);
		++count;

		// A null message gives just the fixed suffix. Otherwise the suffix follows the message
		// after a blank line.
		final String shareText = sharingMessage==null?
				"\n\nBest Conversation I have heard all day (Shared on Vee, download the app from http://share.example/app)"
				:sharingMessage +
				"\n\nBest Conversation I have heard all day (Shared on Vee, download the app from http://share.example/app)"; 

		// This button opens the image with an ACTION_VIEW intent, then hides the widget and
		// finishes the activity.
		whatsapp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setPackage("com.whatsapp");
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);

				Uri apkUri = Uri.fromFile(new File(shareFile.getAbsolutePath()));
				Intent shareIntent1 = new Intent(Intent.ACTION_VIEW);
				shareIntent1.setDataAndType(apkUri,"image/*");
				startActivity(shareIntent1);
				veeShareWidget.setVisibility(View.GONE);
				finish();
			}  
		});
		// The intent is limited to one package, carries the text and the file URI, and is typed as
		// JPEG. The button is visible only when that package was found above, so the start
		// normally finds an activity. Afterwards the widget is hidden and the activity finishes.
		fbm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setPackage("com.facebook.orca"); // package name
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
				shareIntent.setType("image/jpeg"); // type
				startActivity(shareIntent);
				veeShareWidget.setVisibility(View.GONE);
				finish();
			} 
		});
		fb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setPackage("com.facebook.katana"); // package name
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
				shareIntent.setType("image/jpeg"); // type
				startActivity(shareIntent);
				veeShareWidget.setVisibility(View.GONE);
				finish();
			} 
		});
		// Same flow as the previous targeted share, but with the wider image type. A short toast
		// is also shown.
		twitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setPackage("com.twitter.android"); // package name
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
				shareIntent.setType("image/*"); // type
				startActivity(shareIntent);
				Toast.makeText(context, "ib1", Toast.LENGTH_SHORT).show();
				veeShareWidget.setVisibility(View.GONE);
				finish();
			} 
		});
		// Targeted share with the wider image type, followed by hiding the widget and finishing
		// the activity.
		we.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setPackage("com.tencent.mm"); // package name
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
				shareIntent.setType("image/*"); // type
				startActivity(shareIntent);
				veeShareWidget.setVisibility(View.GONE);
				finish();
			} 
		});
		// Targeted share with the wider image type, followed by hiding the widget and finishing
		// the activity.
		hike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setPackage("com.bsb.hike"); // package name
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
				shareIntent.setType("image/*"); // type
				startActivity(shareIntent);
				veeShareWidget.setVisibility(View.GONE);
				finish();
			} 
		});
		// With no package set, the system chooses which app receives the share. This activity
		// stays open, so the user can share again.
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setAction(android.content.Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareText);
				shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
				shareIntent.setType("image/*"); // type
				startActivity(shareIntent);
			} 
		});
	}

	private void commentClickedAction(View v){

	}

	private void shareConversation(View v){

	}

	private void downVoteAction(View v){

	}

	/**
	 * Starts after a 1000 ms offset and shrinks the height linearly from the measured height over
	 * 1000 ms. Example: with an initial height of 800, the view is 400 at the halfway point. At
	 * the end, the height is set to 400 without a layout request. The measured height is read when
	 * this method is called, so the view must already have been measured.
	 */
	public static void collapse(final View v) {
		final int initialHeight = v.getMeasuredHeight();

		Animation a = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(interpolatedTime == 1){
					v.getLayoutParams().height = 400;
				}else{
					v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setStartOffset(1000);
		a.setDuration(1000);
		v.startAnimation(a);
	}

}
