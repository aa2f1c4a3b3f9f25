/*
 * Binds a list of group posts into rows that show the author, the text, optional media, vote
 * counts and an overflow menu, and turns taps into screen launches or server requests. Every
 * request goes through a new GroupsDataOperationRequestHandler that is given the shared
 * mRequestRespListener and a numeric code, and the listener switches on those same numbers. A tap
 * on the menu stores the row index in selectPos, and showGroupMessageAction then builds a
 * QuickAction. Its items remove something at once, or open createReportDialog, which leads to
 * reportAbusive and, for reason 5, to writeSpecificresonPopUp. The row count comes from
 * rowshowCount rather than the list size, so callers that change the list must keep the two in
 * step through setRowshowCount. Share images are written as PNG files into a folder on external
 * storage, and flushImages deletes that folder.
 */
package com.velvovex.groups.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velvovex.boards.ui.ScreenDisplayMatrices;
import com.velvovex.errorreporting.dto.constant.ApplicationName;
import com.velvovex.exception.ExceptionHandler;
import com.velvovex.groupcommonsentities.constants.MessageActions;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.entity.ProfileReportingOptions;
import com.velvovex.groups.network.GroupsDataOperationRequestHandler;
import com.velvovex.groups.ui.GroupDetailActivtiy;
import com.velvovex.groups.ui.GroupsFragmentActivity;
import com.velvovex.volleyrequest.VolleyOnErrorResponseParser;
import com.elrevik.vee.LikeDislike;
import com.elrevik.vee.R;
import com.elrevik.vee.SeeMatchProfile;
import com.elrevik.vee.ShowFullImage;
import com.elrevik.vee.VeeScreenShotActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.TypefaceSpan;
import com.privaria.utils.VeeImageShareActionUtils;
import com.privaria.utils.VeeReqRespListener;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.ZipUtils;
import com.privaria.utils.actionitemutils.ActionItem;
import com.privaria.utils.actionitemutils.QuickAction;
import com.privaria.utils.imageutils.RoundedImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * Adapter for the list of group messages (posts)
 */
public class ActivityGroupsAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Screen width in pixels. Together with imageViewMarginWidth it sets both the media view
	 * height and the Picasso resize, so the media shows as a square.
	 */
	private int screenWidth;
	/**
	 * Twenty density-independent pixels converted to pixels. For example, a density of 2.0 gives
	 * 40, so on a 1080-pixel-wide screen the media is 1040 by 1040.
	 */
	private int imageViewMarginWidth;
	/**
	 * Index of the row whose menu was tapped last. The QuickAction callback and reportAbusive both
	 * read it, so they act on that row; it is set in the click listener before
	 * showGroupMessageAction runs.
	 */
	private int selectPos;
	private ImageButton grpMesageButton;
	private Typeface tFGauthamBook,tFGauthamBookMedium;
	/**
	 * The activity passed to the constructor, used by this adapter, its listener and its popup
	 * and toast helpers.
	 */
	private Activity context=null;		
	/**
	 * Value returned by getCount. The constructor sets it to the list size, and after that only
	 * setRowshowCount changes it for good; updateSelf raises and lowers it by one and leaves it
	 * where it was.
	 */
	private int rowshowCount=0;
	/**
	 * Holder of the row bound most recently. getView reassigns it before each use, so it carries
	 * no state from one row to the next.
	 */
	private ViewHolder viewHolder=null;
	/**
	 * Folder for PNG files made from post images. saveBitmap writes into it and flushImages
	 * deletes it.
	 */
	private File veeCachedImages;

	/**
	 * Row data in display order. Listeners change these DTOs in place (counts, actions, menu
	 * flags), and later binds read those changes back.
	 */
	private List<GroupMessagesDTO> userMessageList;
	/**
	 * Replaced each time createReportDialog runs; reportAbusive cancels whichever dialog was
	 * created last.
	 */
	private AlertDialog adReportReason;
	private ArrayList<String> cachedImageUrl = new ArrayList<String>();



	/**
	 * The list must be non-null, because its size is read here and becomes the initial row count.
	 */
	public ActivityGroupsAdapter(Activity context ,List<GroupMessagesDTO> userMessageList ) {
		this.context=context;
		this.userMessageList = userMessageList;
		tFGauthamBook=TypeFaceUtils.getGothamBook(context);
		tFGauthamBookMedium=TypeFaceUtils.getGothamRndMedium(context);
		
		final ScreenDisplayMatrices  screenDisplayMatricesRetrieverInstance = new ScreenDisplayMatrices(context);
	    this.screenWidth = screenDisplayMatricesRetrieverInstance.getScreenWidth();
		rowshowCount=userMessageList.size();
	    // 20 multiplied by the screen density, cast down to an int. The fraction is dropped: 20 ×
	    // 1.5 gives 30, and 20 × 2.625 gives 52.
	    imageViewMarginWidth  =  (int) (context.getResources().getDisplayMetrics().density * 20.0f);
	    
		// The result of mkdirs is not checked. If the folder cannot be made, a later write in
		// saveBitmap fails, and the exception is caught and printed there.
		veeCachedImages = new File(Environment.getExternalStorageDirectory(), "VeeCachedImages");
		veeCachedImages.mkdirs();
	}


	@Override
	public int getCount() {
		// Returns rowshowCount, not userMessageList.size(). If the count is larger than the list,
		// getView's userMessageList.get(position) throws IndexOutOfBoundsException.
		return rowshowCount;
	}

	/**
	 * return position of item	 
	 */
	@Override
	public Object getItem(int arg0) {
		// Callers get the boxed index back, not the DTO, so row data has to be read through
		// getUserMessageList.
		return arg0;
	}
	/**
	 * return id of item
	 */
	@Override
	public long getItemId(int arg0) {

		return arg0;
	}
	/**
	 * This method is use to set view Holder
	 * @param convertView
	 * @param vhViewHolder
	 * @param position
	 */
	private void setViewHolder(View convertView,  ViewHolder vhViewHolder,final int position, GroupMessagesDTO postData) 
	{
		// A new holder is always created and the argument is never read. Callers get the holder
		// back through convertView.getTag(), which is set at the end of this method.
		vhViewHolder= new ViewHolder();

		vhViewHolder.grpMesageButton = (ImageButton)convertView.findViewById(R.id.group_message_menu);
		
				vhViewHolder.imgMedia = (RoundedImageView) convertView.findViewById(R.id.detail_recommend_post_image);
				
				// Sets the media height to screenWidth minus the margin, so the view matches the
				// square size Picasso resizes to in getView.
				vhViewHolder.imgMedia.getLayoutParams().height = screenWidth-imageViewMarginWidth;
				vhViewHolder.postNameTv = (TextView) convertView.findViewById(R.id.recommended_post_name_tv);
				vhViewHolder.downvoteTv = (TextView) convertView.findViewById(R.id.recommended_post_downvote_tv);
				vhViewHolder.upvoteTv = (TextView) convertView.findViewById(R.id.recommended_post_upvote_tv);
				vhViewHolder.locationAndUpdatedTimeTv = (TextView) convertView.findViewById(R.id.recommended_post_location_and_updated_time_tv);
				vhViewHolder.userImageView = (ImageView) convertView.findViewById(R.id.imageView_recommended_post_user);

				vhViewHolder.userName = (TextView) convertView.findViewById(R.id.recommended_post_user_name);
				
				vhViewHolder.grpMesageButtonLayout = (LinearLayout)convertView.findViewById(R.id.group_message_menu_layout);
				// getView sets both menu views again on every bind, so the visibility chosen
				// here only lasts until the first bind finishes.
				vhViewHolder.grpMesageButton.setVisibility(!(postData.getShowRemovePost() || postData.getShowRemoveUser() || postData.getShowReportPost() || postData.getShowReportUser())  ? View.GONE : View.VISIBLE);
				vhViewHolder.grpMesageButtonLayout.setVisibility(postData.getShowRemovePost() || postData.getShowRemoveUser() || postData.getShowReportPost() || postData.getShowReportUser() ? View.VISIBLE : View.GONE);
				vhViewHolder.postShareLayout = (LinearLayout) convertView.findViewById(R.id.post_share_layout);
				vhViewHolder.postShare = (ImageView) convertView.findViewById(R.id.post_share);
				
				vhViewHolder.tribeName = (TextView) convertView.findViewById(R.id.recommended_tribe_name);
				
		// Storing the holder as the tag lets a recycled row skip every findViewById lookup.
		convertView.setTag(vhViewHolder);
	}	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The position must be below userMessageList.size(), which depends on rowshowCount staying
		// in step with the list.
		final GroupMessagesDTO postData=userMessageList.get(position);


		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.activity_groups_view, parent,false);
			setViewHolder(convertView,viewHolder,position,postData);
			viewHolder=(ViewHolder)convertView.getTag();

		}
		else {

			viewHolder=(ViewHolder)convertView.getTag();

			// A recycled view without a holder tag is replaced by a freshly inflated row, so
			// viewHolder is never null below this point.
			if(viewHolder==null){
				LayoutInflater inflater = LayoutInflater.from(context);

				convertView = inflater.inflate(R.layout.activity_groups_view, parent,false);
				setViewHolder(convertView,viewHolder,position,postData);
				viewHolder=(ViewHolder)convertView.getTag();
			}
		}
		
		// A non-empty group name shows as "Posted in- " plus the name, fully underlined. A null or
		// empty name clears the text so a recycled row does not keep the old label.
		if(postData.getGroupName()!=null && !postData.getGroupName().isEmpty()){
			SpannableString content = new SpannableString("Posted in- "+ postData.getGroupName());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			viewHolder.tribeName.setText(content);
		} else {
			viewHolder.tribeName.setText("");
		}
		if(postData.getMedia()!= null ) {

			viewHolder.imgMedia.setVisibility(View.VISIBLE);
			final String url = VeeUtils.getMediaUrl(context, postData.getMedia());

			// Resets the recycled image before the new load, so the earlier row's picture does not
			// stay visible while Picasso fetches this one.
			viewHolder.imgMedia.setImageResource(R.drawable.accept_arrow);
				Picasso.with(context).load(url).resize(screenWidth - imageViewMarginWidth, screenWidth - imageViewMarginWidth).into(viewHolder.imgMedia);

			viewHolder.postShareLayout.setVisibility(View.VISIBLE);
			viewHolder.postShare.setVisibility(View.VISIBLE);
			// The URL is also stored on both share views; in the no-media branch the tags become
			// null, but the share views still stay visible.
			viewHolder.postShareLayout.setTag(url);
			viewHolder.postShare.setTag(url);

		} else {
			viewHolder.postShareLayout.setTag(null);
			viewHolder.postShare.setTag(null);

			viewHolder.imgMedia.setVisibility(View.GONE);
			viewHolder.postShareLayout.setVisibility(View.VISIBLE);
			viewHolder.postShare.setVisibility(View.VISIBLE);
		}

		// String.valueOf turns a null display name into the text "null".
		viewHolder.userName.setText(String.valueOf(postData.getDisplayName()));
		if(postData.getText()!= null && !postData.getText().equals(""))
		{
			viewHolder.postNameTv.setText(String.valueOf(postData.getText()));
			viewHolder.postNameTv.setVisibility(View.VISIBLE);
		}else
		{
			viewHolder.postNameTv.setVisibility(View.GONE);

		}

		viewHolder.downvoteTv.setText(String.valueOf(postData.getCurrentDislikeCount()));

		viewHolder.upvoteTv.setText(String.valueOf(postData.getCurrentLikeCount()));

		viewHolder.locationAndUpdatedTimeTv.setText(postData.getMessageDisplayTime());

		String imagePicUrl = postData.getDisplayPic();
		// With no picture URL, the pending Picasso request is cancelled first. Otherwise a load
		// started in an earlier bind of this recycled view could finish and cover the default
		// icon.
		if (imagePicUrl != null && imagePicUrl.length() > 0)
		{
			Picasso.with(context).load(imagePicUrl).placeholder(R.drawable.sidebar_chat_icon).error(R.drawable.sidebar_chat_icon).into(viewHolder.userImageView);
		} else {
			Picasso.with(context).cancelRequest(viewHolder.userImageView);
			viewHolder.userImageView.setImageResource(R.drawable.sidebar_chat_icon);
		}
		// This tag is replaced by postData further down, so once the bind finishes the avatar's
		// tag holds the DTO, not the URL.
		viewHolder.userImageView.setTag(imagePicUrl);

		viewHolder.userName.setTypeface(tFGauthamBookMedium);
		viewHolder.postNameTv.setTypeface(tFGauthamBook);
		viewHolder.downvoteTv.setTypeface(tFGauthamBook);
		viewHolder.upvoteTv.setTypeface(tFGauthamBook);
		viewHolder.locationAndUpdatedTimeTv.setTypeface(tFGauthamBook);
		
		// Listeners are set again on every bind, so each one captures this row's postData and not
		// the DTO of an earlier row that used the same view.
		viewHolder.tribeName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent launchTribeIntent=new Intent(context,GroupDetailActivtiy.class);
				launchTribeIntent.putExtra("group_id",postData.getGroupId());
				context.startActivity(launchTribeIntent);
				
			}
		});
		final Animation animScale = AnimationUtils.loadAnimation(context, R.anim.anim_scale);
		
		viewHolder.upvoteTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.startAnimation(animScale);

				// The like request is sent, and the local count goes up at once without waiting
				// for a reply. OnErrors does not change the count back.
				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 114411);
				grpReqHandler.performActionPostLike((postData.getId()));

                TextView upV=(TextView)v;
                postData.setCurrentLikeCount(postData.getCurrentLikeCount()+1);
                postData.setMessageActions(MessageActions.LIKE);
                upV.setText(String.valueOf(postData.getCurrentLikeCount()));
                upV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);

    			upV.setEnabled(false);
    			// The tag on each vote view is the opposite vote view (set just below), so a
    			// single tap disables both like and dislike.
    			TextView dV=(TextView)upV.getTag();
    			dV.setEnabled(false);
            }
		});
		// Cross-links the two vote views for the tap handlers. It happens on every bind, so the
		// links always point inside the same row.
		viewHolder.upvoteTv.setTag(viewHolder.downvoteTv);
		viewHolder.downvoteTv.setTag(viewHolder.upvoteTv);
		
		viewHolder.downvoteTv.setVisibility((postData.getShowMessageDisliked())? View.VISIBLE : View.GONE);
		viewHolder.upvoteTv.setVisibility((postData.getShowMessageLiked())? View.VISIBLE : View.GONE);
		viewHolder.downvoteTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.startAnimation(animScale);
			    // Here the count and the action are set before the request, the reverse of the
			    // like handler's order.
			    GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 115511);
			    postData.setCurrentDislikeCount(postData.getCurrentDislikeCount()+1);
			    postData.setMessageActions(MessageActions.DISLIKE);
			    grpReqHandler.performActionPostDisLike((postData.getId()));

			    TextView dnV=(TextView)v;
				dnV.setEnabled(false);
				TextView uV=(TextView)dnV.getTag();
				uV.setEnabled(false);

			    dnV.setText(String.valueOf(postData.getCurrentDislikeCount()));
				dnV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_selected, 0, 0, 0);
			}
		});
		

		viewHolder.imgMedia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is worked out again at tap time from the captured DTO rather than read
				// from the tag.
				final String url = VeeUtils.getMediaUrl(context, postData.getMedia());

				Intent fullImage = new Intent(context, ShowFullImage.class);
				fullImage.putExtra("full_image_url", url);
				context.startActivity(fullImage);

			}
		});
		
		viewHolder.userImageView.setTag(postData);
		viewHolder.userImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The profile screen opens only when the DTO marks the member as clickable;
				// otherwise the tap does nothing.
				if (postData.getIsMemberClickable()) {
					Intent launchPairBackIntent = new Intent(context.getApplicationContext(), SeeMatchProfile.class);
					launchPairBackIntent.putExtra("pairUserId", postData.getFromId());
					launchPairBackIntent.putExtra("groupId", postData.getGroupId());
					context.startActivity(launchPairBackIntent);
					context.overridePendingTransition(R.anim.slide_activity, R.anim.disappear);
				}
			}
		});
		// Restores the vote state from messageActions so rebinds match earlier taps. For example,
		// after a like sets MessageActions.LIKE, scrolling away and back shows the selected like
		// icon with both views disabled. With no action, both views are enabled again.
		if(postData.getMessageActions() != null && postData.getMessageActions().equals(MessageActions.LIKE))
        {

        	viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);

        }
        else if(postData.getMessageActions() != null && postData.getMessageActions().equals(MessageActions.DISLIKE))
        {
            viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_selected, 0, 0, 0);
        	viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);

		}
		else {
			viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(true);
			viewHolder.upvoteTv.setEnabled(true);

		}
		
		// The row index travels as the view's tag and is copied into selectPos when the menu is
		// tapped.
		viewHolder.grpMesageButtonLayout.setTag(position);
		viewHolder.grpMesageButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				selectPos=(Integer) v.getTag();
				showGroupMessageAction (v,context,postData.getShowRemovePost(),postData.getShowRemoveUser(),postData.getShowReportPost(),postData.getShowReportUser(),postData.getRemovePostLabel(),postData.getRemoveMemberLabel(),postData.getReportPostLabel(),postData.getReportUserLabel(),postData.getId());
				
			}
		});
		viewHolder.grpMesageButton.setTag(position);
		viewHolder.grpMesageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				selectPos=(Integer) v.getTag();
				showGroupMessageAction (v,context,postData.getShowRemovePost(),postData.getShowRemoveUser(),postData.getShowReportPost(),postData.getShowReportUser(),postData.getRemovePostLabel(),postData.getRemoveMemberLabel(),postData.getReportPostLabel(),postData.getReportUserLabel(),postData.getId());
				
			}
		});
		
		// Sets the menu visibility again on every bind, replacing what setViewHolder chose when
		// the row was inflated. A recycled row therefore shows the menu only if this row's flags
		// allow it.
		if (showMoreMenu (postData) ) {
			viewHolder.grpMesageButton.setVisibility(View.VISIBLE);
			viewHolder.grpMesageButtonLayout.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.grpMesageButton.setVisibility(View.GONE);
			viewHolder.grpMesageButtonLayout.setVisibility(View.GONE);
		}

		viewHolder.postShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// A screenshot is taken before VeeScreenShotActivity starts, and the DTO goes with
            	// it as the "comment" extra.
            	VeeUtils.takeScreenshot(context);
            	
            	Intent i = new Intent(context, VeeScreenShotActivity.class);
            	i.putExtra("type", "tribes");
            	i.putExtra("comment", postData);
            	
            	context.startActivity(i);
            }
		});

		viewHolder.postShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	VeeUtils.takeScreenshot(context);
            	
				Intent i = new Intent(context, VeeScreenShotActivity.class);
				i.putExtra("type", "tribes");
				i.putExtra("comment", postData);
				
				context.startActivity(i);
            }
		});
		return convertView;
	}
	/**
	 * Only notifies the list. rowshowCount is left as it is, so rows added to the list stay hidden
	 * until setRowshowCount is called.
	 */
	public void updateList()
	{
		notifyDataSetChanged();
	}
	public List<GroupMessagesDTO> getUserMessageList() {
		return this.userMessageList;
	}

	/**
	 * Swaps the list but neither changes rowshowCount nor notifies the view.
	 */
	public void setUserMessageList(List<GroupMessagesDTO> userMessageList) {
		this.userMessageList = userMessageList;
	}
	/**
	 * Holds the views for each row.
	 */
	private static class ViewHolder {

		public ImageButton grpMesageButton;

		public RoundedImageView imgMedia;
		public ImageView postShare;
		public LinearLayout postShareLayout;
		public TextView postNameTv;
		public TextView downvoteTv;
		public TextView upvoteTv;
		public TextView locationAndUpdatedTimeTv;
		public ImageView userImageView;
		public TextView userName;
		public LinearLayout grpMesageButtonLayout;
		public TextView tribeName;
	}


	/*Shows the group message action menu
	 * 
	 */		
	public void showGroupMessageAction (View anchor, Activity context,Boolean showRemovePost, Boolean showRemoveUser, Boolean showReportPost, Boolean showReportUser, String removePostLabel, String removeMemberLabel, String reportPostLabel, String reportUserLabel, final Integer messageId) {
		// Items are added in a fixed order: report post, remove member, remove post, report user.
		// Each is added only when its flag is true; a null Boolean flag throws
		// NullPointerException when it is unboxed.
		QuickAction quickAction = new QuickAction(context, 1);
		
		if (showReportPost){
			quickAction.addActionItem(new ActionItem(reportPostLabel, reportPostLabel, context.getResources().getDrawable(R.drawable.report_post)));
		}
		if(showRemoveUser){
			quickAction.addActionItem(new ActionItem(removeMemberLabel, removeMemberLabel, context.getResources().getDrawable(R.drawable.delete_member)));
		}
		if(showRemovePost){
			quickAction.addActionItem(new ActionItem(removePostLabel, removePostLabel, context.getResources().getDrawable(R.drawable.remove_post)));
		}
		if(showReportUser){
			quickAction.addActionItem(new ActionItem(reportUserLabel, reportUserLabel, context.getResources().getDrawable(R.drawable.report_user)));
		}
		
		 // The menu is shown first and given its click listener afterwards, which is still before
		 // any tap can arrive on the UI thread.
		 quickAction.show(anchor);	       
	     quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
	    	
			@Override
			public void onItemClick(QuickAction source, int pos, String actionName) {
				// Actions are matched by comparing label text, ignoring case. The first equal
				// label wins: if reportPostLabel and reportUserLabel were both "Report", the
				// report-user branch would never run.
				if(actionName.equalsIgnoreCase(reportPostLabel)){
					// messageId comes from the tapped row's captured DTO, while the reported user
					// comes from userMessageList at selectPos.
					createReportDialog(messageId,true, userMessageList.get(selectPos).getFromId());
					
				}else if(actionName.equalsIgnoreCase(removeMemberLabel)){
					
					// Sends the delete request and then hides "remove member" on every post by the
					// same author, without waiting for the server's reply.
					GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11988);
					grpReqHandler.deleteMember(userMessageList.get(selectPos).getFromId(),userMessageList.get(selectPos).getGroupId());
					
					userMessageList.get(selectPos).setShowRemoveUser(false);
					setRemoveUserFlagsForSameUser(userMessageList.get(selectPos).getFromId());
					updateSelf();
					
				}else if(actionName.equalsIgnoreCase(removePostLabel)){
					userMessageList.get(selectPos).setShowRemovePost(false);

					GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11988);
					grpReqHandler.removePost(messageId);
					
					// The context must be a GroupsFragmentActivity, or this cast throws
					// ClassCastException. That activity removes the row at selectPos with an
					// animation.
					GroupsFragmentActivity tribesParent = (GroupsFragmentActivity)context;
					  tribesParent.removeListItemWithAnimation(selectPos);
					updateSelf();
									
				}else if(actionName.equalsIgnoreCase(reportUserLabel)){
					createReportDialog(messageId,false, userMessageList.get(selectPos).getFromId());
					
				}
			}		
	     });  
	}

	/**
	 * True when at least one of the four menu options is allowed for the post.
	 */
	private boolean showMoreMenu(GroupMessagesDTO groupMessagesDTO) {
		boolean show = false;
		
		if ( groupMessagesDTO.getShowRemovePost() || groupMessagesDTO.getShowRemoveUser() ||  groupMessagesDTO.getShowReportPost() ||  groupMessagesDTO.getShowReportUser() ) {
			show = true;
			return show;
		}
		
		return show;
	}

	
	/**
	 * Clears the report-user option on every post whose fromId matches, so a reported author
	 * cannot be reported again from another row. A null fromId in the list throws
	 * NullPointerException.
	 */
	private void setReportUserFlagsForSameUser(String userMongoId){
		for(int index = 0, size =userMessageList.size();index < size; index++){
			if(userMessageList.get(index).getFromId().equals(userMongoId)){
				userMessageList.get(index).setShowReportUser(false);
			}
		}
		
	}
	/**
	 * Raises the count by one and notifies, then lowers it and notifies again. The net count is
	 * unchanged (10 becomes 11, then 10), but the list is refreshed twice in a row.
	 */
	private void updateSelf() {
		 this.rowshowCount++;
	     this.notifyDataSetChanged();
	     this.rowshowCount--;
	     this.notifyDataSetChanged();
	}
	/**
	 * Does the same sweep for "remove member": each post by the removed author loses that option.
	 */
	private void setRemoveUserFlagsForSameUser(String userMongoId){
		for(int index = 0, size =userMessageList.size();index < size; index++){
			if(userMessageList.get(index).getFromId().equals(userMongoId)){
				userMessageList.get(index).setShowRemoveUser(false);
			}
		}
		
	}




	/*
	 * This method is use to create report reason dialog
	 */	 

	public void createReportDialog(final int messageId,final boolean ispost,final String reportedUserId)
	{
		// Shows five reason views, and each maps to a reason number from 1 to 5 in reportAbusive.
		// For a post, the fourth option's text becomes "Poor post".
		View view1 =  LayoutInflater.from(context).inflate(R.layout.message_report, null);

		TextView txta = (TextView) view1.findViewById(R.id.rep_a);
		TextView txtb = (TextView) view1.findViewById(R.id.rep_b);
		TextView txtc = (TextView) view1.findViewById(R.id.rep_c);
		TextView txtd = (TextView) view1.findViewById(R.id.rep_d);
		TextView txte = (TextView) view1.findViewById(R.id.rep_e);
		if(ispost) {
			txtd.setText("Poor post");
		}
		txta.setTypeface(TypeFaceUtils.getGothamRndMedium(context));
		txtb.setTypeface(TypeFaceUtils.getGothamRndMedium(context));
		txtc.setTypeface(TypeFaceUtils.getGothamRndMedium(context));
		txtd.setTypeface(TypeFaceUtils.getGothamRndMedium(context));
		txte.setTypeface(TypeFaceUtils.getGothamRndMedium(context));

		SpannableString sNotice = new SpannableString("Reason");
		sNotice.setSpan(new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0, sNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder adb1 = new AlertDialog.Builder(context);
		adb1.setTitle(sNotice);
		adb1.setView(view1);
		// The dialog is kept in the field so that reportAbusive can cancel it once a reason is
		// picked.
		adReportReason = adb1.create();
		adReportReason.show();

		txta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				reportAbusive(1, messageId,ispost,reportedUserId);
			}
		});

		txtb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				reportAbusive(2, messageId,ispost,reportedUserId);
			}
		});

		txtc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				reportAbusive(3, messageId,ispost,reportedUserId);
			}
		});

		txtd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				reportAbusive(4, messageId,ispost,reportedUserId);
			}
		});

		txte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				reportAbusive(5, messageId,ispost,reportedUserId);
			}
		});
	}

	/*
	 * This method is use to associate the report reason with the user
	 */	 
	public void  reportAbusive(int r,int messageId,boolean ispost,String reportedUserId)
	{
		// Requires createReportDialog to have run first; otherwise adReportReason is null and this
		// call throws NullPointerException.
		adReportReason.cancel();

		// The menu flag is cleared and the list refreshed before any request is sent, so the
		// option disappears whatever the server later replies.
		if(ispost){

			userMessageList.get(selectPos).setShowReportPost(false);
			updateSelf();
		}else{
			userMessageList.get(selectPos).setShowReportUser(false);
			setReportUserFlagsForSameUser(userMessageList.get(selectPos).getFromId());
			updateSelf();
		}

		// Reasons map as follows: 1 is ABUSIVE, 2 is OFFENSIVE, 3 is SPAM and 4 is POOR, each sent
		// at once with a toast, while 5 opens a free-text dialog. Any other number only clears the
		// flag.
		switch (r)
		{
		case 1:
		{	

			if( ispost){

				// Post reports use code 11987 and member reports use 11984. OnErrors shows no
				// toast for either code.
				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
				grpReqHandler.reportPost(messageId, ProfileReportingOptions.ABUSIVE);
				showReportedToast(ispost);

			}else{

				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
				grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.ABUSIVE);
				showReportedToast(ispost);
			}
			break;
		}
		case 2:
		{
			if(ispost){

				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
				grpReqHandler.reportPost(messageId, ProfileReportingOptions.OFFENSIVE);
				showReportedToast(ispost);
			}else{

				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
				grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.OFFENSIVE);
				showReportedToast(ispost);
			}
			break;
		}
		case 3:
		{
			if(ispost){

				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
				grpReqHandler.reportPost(messageId, ProfileReportingOptions.SPAM);
				showReportedToast(ispost);
			}else{

				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
				grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.SPAM);
				showReportedToast(ispost);
			}
			break;
		}
		case 4:
		{
			if(ispost){

				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
				grpReqHandler.reportPost(messageId, ProfileReportingOptions.POOR);
				showReportedToast(ispost);
			}else{

				GroupsDataOperationRequestHandler grpReqHandler=new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
				grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.POOR);
				showReportedToast(ispost);
			}

			break;
		}
		case 5:
		{
			if(ispost){
				// Both branches open the same popup. The menu flag is already cleared at this
				// point, so pressing Cancel in the popup does not bring the option back.
				writeSpecificresonPopUp(messageId,ispost,reportedUserId);

			}else{	

				writeSpecificresonPopUp(messageId,ispost,reportedUserId);
			}
			break;
		}	



		default:
			break;
		}
	}

	/**
	 * Asks for a free-text reason and sends it as ProfileReportingOptions.OTHER. The trimmed text
	 * decides whether anything is sent at all.
	 */
	private void writeSpecificresonPopUp(final int messageId,final boolean isPost, final String reportedUserId) {
		View view1 =  LayoutInflater.from(context).inflate(R.layout.write_specific_reason, null);
		final EditText edt = (EditText) view1.findViewById(R.id.edt_specificreason);
		edt.setTypeface(TypeFaceUtils.getGothamRndMedium(context));

		SpannableString sNotice = new SpannableString("Report the problem");
		sNotice.setSpan(new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0, sNotice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle(sNotice);
		adb.setView(view1);

		SpannableString sReport = new SpannableString("Report");
		sReport.setSpan(new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0, sReport.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString sCancle = new SpannableString("Cancel");
		sCancle.setSpan(new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0, sCancle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		adb.setPositiveButton(sReport, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int i)
			{
				try {
					// If the text is blank or only spaces, the dialog closes with no request and
					// no toast.
					if (edt.getText().toString().trim().length() > 0) {
						if (isPost) {
							GroupsDataOperationRequestHandler grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
							grpReqHandler.reportPostWithSpecificMessage(messageId, ProfileReportingOptions.OTHER, edt.getText().toString().trim());
							showReportedToast(isPost);
						} else {
							GroupsDataOperationRequestHandler grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
							grpReqHandler.reportMemberWithSpecificMessage(reportedUserId, ProfileReportingOptions.OTHER, edt.getText().toString().trim());
							showReportedToast(isPost);
						}
					}
				} catch (IndexOutOfBoundsException e) {
					// Exceptions thrown while sending are reported through ExceptionHandler under
					// the LikeDislike class name, and the dialog still closes.
					ExceptionHandler
							.getInstance()
							.sendErrorReport(LikeDislike.class.toString(),
									"IndexOutOfBoundsException", "", e, "",
									ApplicationName.VEE_ANDORID_APP, "", "writeSpecificresonPopUp");
				} catch (Exception e) {
					ExceptionHandler
							.getInstance()
							.sendErrorReport(LikeDislike.class.toString(),
									"Exception", "", e, "",
									ApplicationName.VEE_ANDORID_APP, "", "writeSpecificresonPopUp");
				}
			}
		});
		// A null listener means Cancel only dismisses the dialog.
		adb.setNegativeButton(sCancle, null);

		AlertDialog ad = adb.create();
		ad.show();
	}

	/**
	 * One listener for every request from this adapter; the request code tells the calls apart.
	 */
	private final VeeReqRespListener mRequestRespListener = new VeeReqRespListener() {

		@Override
		public void OnErrors(int requestswitch, VolleyError volleyError) {
			String message;
			// Errors with codes 11984 and 11987 are silent. Any other code shows the parsed error
			// message, or "Oops Something went wrong" when that message is null.
			switch (requestswitch) {
				case 11984:

					break;
				case 11987:

					break;
				default:
					message = VolleyOnErrorResponseParser.getErrorMessage(volleyError).getMessage();
					message = message == null ? "Oops Something went wrong" : message;
					Toast.makeText(context.getApplicationContext(),
							message, Toast.LENGTH_SHORT).show();
					break;
			}
		}

		@Override
		public void OnResults(Object object, Integer... serviceType) {
			// Reads the first vararg, so a call with no service types would throw
			// ArrayIndexOutOfBoundsException. Successful results only print a line to standard
			// error.
			switch (serviceType[0]) {
				case 11987:
					System.err.println("Report post");
					break;

				case 11988:
					System.err.println("Remove post");
					break;
				default:
					break;
			}
		}
	};

	/*
	 *This method is use to show the confirmation toast when a post or user is reported.
	 */
	private void showReportedToast(boolean isPost){
		SpannableString report;
		if(isPost)
		 report = new SpannableString("Thanks, this post has been reported.");
		else
			 report = new SpannableString("Thanks, this profile has been reported.");
		// 33 is the value of Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, and a duration of 0 below is
		// Toast.LENGTH_SHORT.
		report.setSpan(new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0, report.length(), 33);
		Toast t = Toast.makeText(context.getApplicationContext(), report, 0);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/**
	 * This method use to get integer value from row showed in list.
	 * */
	public int getRowshowCount() {
		return rowshowCount;
	}


	/**
	 * This method use to set integer value for row showed in list.
	 * */
	public void setRowshowCount(int rowshowCount) {
		// Callers must keep this at or below the list size, because getView reads the list at
		// every position below it.
		this.rowshowCount = rowshowCount;
	}
	
	public void flushImages() {
		// Passes the whole cache folder to ZipUtils.deleteDirectory.
		ZipUtils.deleteDirectory(veeCachedImages);
	}

	@Override
	public void onClick(View v) { }
	
	private void sharePostContent(final View view, String imageUrl, final String fileName, final String messageText){
		// With a URL, the image is loaded at the same square size as the rows and saved by
		// saveBitmap before the share items appear. Without one, the share items show with a null
		// URI, so only the text is shared.
		Target target = new Target() {
			@Override
			public void onPrepareLoad(Drawable arg0) { }

			@Override
			public void onBitmapLoaded(Bitmap imageBitmap, Picasso.LoadedFrom arg1) {
				saveBitmap(view, fileName, imageBitmap, messageText);
			}

			@Override
			public void onBitmapFailed(Drawable arg0) { }
		};
		if (imageUrl != null) {
			Picasso.with(context).load(imageUrl).resize(screenWidth - imageViewMarginWidth, screenWidth - imageViewMarginWidth).into(target);
		} else {
			// Posting to the UI thread lets this method be called from a worker thread.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					VeeImageShareActionUtils.showShareActionItems(view,
							context, messageText, null);
				}
			});
		}
	}

	private void saveBitmap(final View view, final String fileName, final Bitmap bitmap, final String messageText) {
		// File writing runs on a new thread so it stays off the UI thread. Only the share popup
		// goes back to the UI thread.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Files are named fileName plus ".png". If the file already exists, it is shared
				// as it is and not written again, so reusing a name shares the old image.
				File f = new File(veeCachedImages, fileName + ".png");
				final Uri uri = Uri.fromFile(f);
				if (!f.exists()) {
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(f);
						// PNG is lossless, so the quality value of 100 has no effect on the
						// output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

						fos.flush();
						fos.close();
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								VeeImageShareActionUtils.showShareActionItems(
										view, context, messageText, uri);
							}
						});
					} catch (FileNotFoundException e) {
						// If the write fails, the error is only printed and no share popup
						// appears.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							VeeImageShareActionUtils.showShareActionItems(view,
									context, messageText, uri);
						}
					});
				}
			}
		});
		t.start();
	}
}
