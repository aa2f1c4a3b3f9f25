/*
 * Binds the user's own posts into ListView rows and shows a different layout for each post type:
 * in-house ad, AdMob ad, audio, poll question or plain post. getView reuses inflated rows through
 * a ViewHolder and attaches click handlers. Most handlers first change the beans in myPostList,
 * then call notifyDataSetChanged to redraw, then queue a Volley request that records a like,
 * dislike, poll vote or disown. Audio rows download a clip to external storage with
 * FileDownloadTask and play it through a SoundPool on a worker thread. The fields
 * playingAudioIndex, isPlaying, soundpool, soundId and runnable track one playback at a time and
 * are shared by the UI thread, that worker thread and audioHandler.
 */
package com.velvovex.boards.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.velvovex.boards.model.MyPostDataBean;
import com.velvovex.boards.ui.FileDownloadTask;
import com.velvovex.boards.ui.ScreenDisplayMatrices;
import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.media.service.dto.MediaVariantDTO;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.privaria.utils.Logging;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TextProgressBar;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.actionitemutils.ActionItem;
import com.privaria.utils.actionitemutils.QuickAction;
import com.privaria.utils.imageutils.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the caller's list by reference, so removals and count changes made here also appear in the
 * list the caller holds.
 */
public class MyPostAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<MyPostDataBean> myPostList;
	private Typeface tFGauthamBook;
	private final String ACTION_UP_VOTE = "like";
	private final String ACTION_DOWN_VOTE = "dislike";
	private final String ACTION_FOLLOW = "follow";
	private final String ACTION_COMMENT = "comment";
	private final String ACTION_POST = "post";
	final Animation animScale;
	/**
	 * The square image side is screenWidth minus imageViewMarginWidth. For example, a 1080 px
	 * screen at density 2.0 gives a 40 px margin and a 1040 px image.
	 */
	private int screenWidth, imageViewMarginWidth; 
	private File audioFile;
	/**
	 * Index in myPostList of the post whose clip is playing, or -1 when none is playing.
	 */
	private int playingAudioIndex = -1;
    /**
     * Playback rate passed to SoundPool.play. It is copied from the tapped post just before
     * playback starts.
     */
    private float sampleFreq;
    /**
     * Set on the UI thread when playback starts. playRecord and stopPlayRecord both read or write
     * it under synchronized(this), so a stop that arrives while the worker thread is still
     * preparing is not lost.
     */
    private boolean isPlaying;
    /**
     * Handler() binds to the Looper of the thread that builds the adapter, so the stop runnable
     * posted from the worker thread runs on that thread.
     */
    private Handler audioHandler = new Handler();
    private int soundId;
    /**
     * Stop callback that playRecord schedules after the clip's duration. stopPlayRecord cancels
     * it.
     */
    private Runnable runnable;
    private SoundPool soundpool;
    /**
     * Used as the quick action item's name. The same string is matched in onItemClick to trigger
     * the disown flow.
     */
    String ACTION_DELETE = "delete";
	public MyPostAdapter(Activity context, ArrayList<MyPostDataBean> myPostList) {
		this.context = context;
		this.myPostList = myPostList;
		tFGauthamBook = TypeFaceUtils.getGothamBook(context);
		ScreenDisplayMatrices screenDisplayMatrices = new ScreenDisplayMatrices(context);
		screenWidth = screenDisplayMatrices.getScreenWidth();
		// Converts 20 dp to pixels with the screen density. The result is subtracted from the
		// screen width for square images.
		imageViewMarginWidth = (int) (20 * context.getResources().getDisplayMetrics().density);
		// A single animation instance shared by the like and dislike buttons of every row.
		animScale = AnimationUtils.loadAnimation(context, R.anim.anim_scale);

	}




	@Override
	public int getCount() {
		return myPostList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the bean. Code that needs the post must index
		// myPostList.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final MyPostDataBean postData = myPostList.get(position);

		// Inflates and looks up the child views only for a new row. Recycled rows get their cached
		// holder from the tag instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_post_view, parent, false);
			viewHolder.inhouseAdViewContainer = (LinearLayout) convertView.findViewById(R.id.ad_inhouse_contianer);
			viewHolder.imgMedia = (RoundedImageView) convertView.findViewById(R.id.detail_my_post_image); 
			// Makes the media image as tall as it is wide, matching the square size Picasso
			// resizes to.
			viewHolder.imgMedia.getLayoutParams().height = screenWidth - imageViewMarginWidth;
			viewHolder.postNameTv = (TextView) convertView.findViewById(R.id.post_name_tv);
			viewHolder.downvoteTv = (TextView) convertView.findViewById(R.id.downvote_tv);
			viewHolder.upvoteTv = (TextView) convertView.findViewById(R.id.upvote_tv);
			viewHolder.locationAndUpdatedTimeTv = (TextView) convertView.findViewById(R.id.location_and_updated_time_tv);
			viewHolder.postCommentsCountTv = (TextView) convertView.findViewById(R.id.post_comments_count_tv);
			viewHolder.llVote = (LinearLayout) convertView.findViewById(R.id.vote);
			viewHolder.chk1 = (CheckBox) convertView.findViewById(R.id.check_vote1);
			viewHolder.chk2 = (CheckBox) convertView.findViewById(R.id.check_vote2);
			viewHolder.chk3 = (CheckBox) convertView.findViewById(R.id.check_vote3);
			viewHolder.chk4 = (CheckBox) convertView.findViewById(R.id.check_vote4);

			viewHolder.pBar1 = (TextProgressBar) convertView.findViewById(R.id.pbar_vote1);
			viewHolder.pBar2 = (TextProgressBar) convertView.findViewById(R.id.pbar_vote2);
			viewHolder.pBar3 = (TextProgressBar) convertView.findViewById(R.id.pbar_vote3);
			viewHolder.pBar4 = (TextProgressBar) convertView.findViewById(R.id.pbar_vote4);

			viewHolder.txtAns1 = (TextView) convertView.findViewById(R.id.txt_vote1);
			viewHolder.txtAns2 = (TextView) convertView.findViewById(R.id.txt_vote2);
			viewHolder.txtAns3 = (TextView) convertView.findViewById(R.id.txt_vote3);
			viewHolder.txtAns4 = (TextView) convertView.findViewById(R.id.txt_vote4);

			viewHolder.txtAns1.setTypeface(tFGauthamBook);
			viewHolder.txtAns2.setTypeface(tFGauthamBook);
			viewHolder.txtAns3.setTypeface(tFGauthamBook);
			viewHolder.txtAns4.setTypeface(tFGauthamBook);

			viewHolder.txtPbar1 = (TextView) convertView.findViewById(R.id.txt_pbar1);
			viewHolder.txtPbar2 = (TextView) convertView.findViewById(R.id.txt_pbar2);
			viewHolder.txtPbar3 = (TextView) convertView.findViewById(R.id.txt_pbar3);
			viewHolder.txtPbar4 = (TextView) convertView.findViewById(R.id.txt_pbar4);

			viewHolder.txtPbar1.setTypeface(tFGauthamBook);
			viewHolder.txtPbar2.setTypeface(tFGauthamBook);
			viewHolder.txtPbar3.setTypeface(tFGauthamBook);
			viewHolder.txtPbar4.setTypeface(tFGauthamBook);

			viewHolder.llVote1 = (LinearLayout) convertView.findViewById(R.id.ll_vote1);
			viewHolder.llVote2 = (LinearLayout) convertView.findViewById(R.id.ll_vote2);
			viewHolder.llVote3 = (LinearLayout) convertView.findViewById(R.id.ll_vote3);
			viewHolder.llVote4 = (LinearLayout) convertView.findViewById(R.id.ll_vote4);
			viewHolder.grpMesageButtonLayout = (LinearLayout) convertView.findViewById(R.id.group_message_menu_layout);
			viewHolder.grpMesageButton = (ImageButton) convertView.findViewById(R.id.group_message_menu);
			viewHolder.rlAudio = (RelativeLayout)convertView.findViewById(R.id.recom_audio);
			viewHolder.imgPlayPause = (ImageView)convertView.findViewById(R.id.img_play_pause);
			viewHolder.imgAudioDownload = (ImageView)convertView.findViewById(R.id.img_audio_download);
			viewHolder.pBarAudioDownload = (ProgressBar)convertView.findViewById(R.id.pbar_audio_download);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The checkboxes carry the current position, because their click handlers read the tag to
		// find the bean. A recycled row gets a fresh position on each bind.
		viewHolder.chk1.setTag(position);
		viewHolder.chk2.setTag(position);
		viewHolder.chk3.setTag(position);
		viewHolder.chk4.setTag(position);
		// Hides all three audio controls on every bind, since a recycled row may still show them.
		// The audio branch turns the right one back on.
		viewHolder.imgAudioDownload.setVisibility(View.GONE);
		viewHolder.pBarAudioDownload.setVisibility(View.GONE);
		viewHolder.imgPlayPause.setVisibility(View.GONE);

		// Each type branch sets the visibility of the same eight sections, so a row recycled from
		// another post type shows nothing stale.
		if( postData.getPostType() == PostType.IN_HOUSE_AD){
			viewHolder.inhouseAdViewContainer.setVisibility(View.VISIBLE);
			viewHolder.grpMesageButtonLayout.setVisibility(View.GONE);
			viewHolder.locationAndUpdatedTimeTv.setVisibility(View.GONE);
			viewHolder.rlAudio.setVisibility(View.GONE);
			viewHolder.llVote.setVisibility(View.GONE);
			viewHolder.downvoteTv.setVisibility(View.GONE);
			viewHolder.upvoteTv.setVisibility(View.GONE);
			viewHolder.postCommentsCountTv.setVisibility(View.GONE);

			ImageView inhouseAdView = (ImageView) viewHolder.inhouseAdViewContainer.findViewById(R.id.inohuse_ad_view);
			inhouseAdView.setVisibility(View.VISIBLE);
			// Loads the ad image at the same square size as post media.
			Picasso.with(context).load(postData.getAdImageUrl()).resize(screenWidth-imageViewMarginWidth, screenWidth-imageViewMarginWidth).into(inhouseAdView);
			inhouseAdView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tries the store app's market: scheme first. If no activity handles it,
					// ActivityNotFoundException is caught and the same id is opened as a store web
					// page.
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + postData.getAdClickUrl())));
					} catch (android.content.ActivityNotFoundException anfe) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + postData.getAdClickUrl())));
					}
				}
			});
		}else if(postData.getPostType() == PostType.AD_ADMOB){
			viewHolder.inhouseAdViewContainer.setVisibility(View.GONE);
			viewHolder.grpMesageButtonLayout.setVisibility(View.GONE);
			viewHolder.locationAndUpdatedTimeTv.setVisibility(View.GONE);
			viewHolder.rlAudio.setVisibility(View.GONE);
			viewHolder.llVote.setVisibility(View.GONE);
			viewHolder.downvoteTv.setVisibility(View.GONE);
			viewHolder.upvoteTv.setVisibility(View.GONE);
			viewHolder.postCommentsCountTv.setVisibility(View.GONE);

		}else if(postData.getPostType() == PostType.AUDIO){
			viewHolder.inhouseAdViewContainer.setVisibility(View.GONE);
			viewHolder.grpMesageButtonLayout.setVisibility(View.VISIBLE);
			viewHolder.locationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
			viewHolder.rlAudio.setVisibility(View.VISIBLE);
			viewHolder.llVote.setVisibility(View.GONE);
			viewHolder.downvoteTv.setVisibility(View.VISIBLE);
			viewHolder.upvoteTv.setVisibility(View.VISIBLE);
			viewHolder.postCommentsCountTv.setVisibility(View.VISIBLE);

			// The local clip is stored as <external storage>/.Vee/Vee audio/<postId>.aac. Whether
			// this file exists decides between the download control and the play control.
			final File file = new File(Environment.getExternalStorageDirectory()+"/"+".Vee"+"/"+"Vee audio",postData.getPostId()+".aac"); 
			final ViewHolder holder = viewHolder;
			if(!file.exists()){
				// isDownloading is kept on the bean, not the view, so a row redrawn mid-download
				// shows the progress bar instead of the download button.
				if(postData.isDownloading()){
					viewHolder.pBarAudioDownload.setVisibility(View.VISIBLE);
				}else {
					viewHolder.imgAudioDownload.setVisibility(View.VISIBLE);
				}

				// The download listener is only attached when the file is missing. Once the file
				// exists, the redraw shows play instead.
				viewHolder.imgAudioDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag and the views change before the task starts, so a second tap
						// cannot be made on a hidden button.
						postData.setDownloading(true);
						holder.imgAudioDownload.setVisibility(View.GONE);
						holder.pBarAudioDownload.setVisibility(View.VISIBLE);
						// The callbacks redraw the list, so whichever view shows this post is
						// updated. The flag is cleared on both success and error, so the download
						// button can be offered again.
						final FileDownloadTask fDownload = new FileDownloadTask(context,file,new VeeListener() {
							@Override
							public void OnResults(Object value) {
								postData.setDownloading(false);
								notifyDataSetChanged();

							}
							@Override
							public void OnErrors() {
								postData.setDownloading(false);
								notifyDataSetChanged();
							}
						});
						// Runs on the thread-pool executor so downloads for several posts can
						// proceed at the same time. The audio URL is the task's single argument.
						fDownload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,postData.getAudioUrl());
					}
				});
				viewHolder.imgPlayPause.setVisibility(View.GONE);
			}else {
				viewHolder.imgPlayPause.setVisibility(View.VISIBLE);
				// The bean's playing flag picks the icon, so a redraw during playback keeps the
				// stop icon on the right row.
				if(postData.isPlaying()){ 
					viewHolder.imgPlayPause.setImageResource(R.drawable.stop_btn);
				}else {
					viewHolder.imgPlayPause.setImageResource(R.drawable.play_btn);
				}
			} 
			// Tapping a different row stops the current clip first and clears isPlaying, so the
			// code below starts the new one. For example, if row 2 is playing and row 5 is tapped,
			// 2 != 5, so it stops and row 5 starts. Tapping row 5 again finds equal indexes with
			// isPlaying true and stops.
			viewHolder.imgPlayPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					if(playingAudioIndex != position) {
						stopPlayRecord();
						notifyDataSetChanged();
					}
					// Stores the file and rate in fields because playRecord, running on another
					// thread, reads them from there.
					audioFile = file;
					sampleFreq = postData.getFrequency().floatValue();
					if(!isPlaying){
						// This runnable runs when the clip's duration has elapsed, or at once if
						// MediaPlayer cannot open the file. It resets this row's icon and tears
						// down playback.
						runnable = new Runnable() {
							@Override
							public void run() {
								holder.imgPlayPause.setImageResource(R.drawable.play_btn);
								stopPlayRecord();
							} 
						};
						// The index and bean flag are set before the thread starts, so a stop at
						// any point afterwards can clear the bean's playing flag.
						playingAudioIndex = position;
						myPostList.get(playingAudioIndex).setPlaying(true);
						holder.imgPlayPause.setImageResource(R.drawable.stop_btn);
						isPlaying = true;
						// playRecord runs on its own thread because creating a MediaPlayer and
						// building a SoundPool happen there, off the UI thread.
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								playRecord();
							}
						});
						thread.start();  
					} else{
						holder. imgPlayPause.setImageResource(R.drawable.play_btn);
						stopPlayRecord();
					} 
				}
			});
		}else if (postData.getPostType() == PostType.QUESTION){
			viewHolder.inhouseAdViewContainer.setVisibility(View.GONE);
			viewHolder.grpMesageButtonLayout.setVisibility(View.VISIBLE);
			viewHolder.locationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
			viewHolder.llVote.setVisibility(View.VISIBLE);
			viewHolder.rlAudio.setVisibility(View.GONE);
			viewHolder.downvoteTv.setVisibility(View.VISIBLE);
			viewHolder.upvoteTv.setVisibility(View.VISIBLE);
			viewHolder.postCommentsCountTv.setVisibility(View.VISIBLE);
			// Hides the location line again after the line above showed it, so poll rows never show it.
			viewHolder.locationAndUpdatedTimeTv.setVisibility(View.GONE);
			// All four option rows are hidden first, and the loop shows one per comment. Comments
			// after the fourth are not drawn.
			viewHolder.llVote1.setVisibility(View.GONE);
			viewHolder.llVote2.setVisibility(View.GONE);
			viewHolder.llVote3.setVisibility(View.GONE);
			viewHolder.llVote4.setVisibility(View.GONE);

			List<CommentDTO> commentDTOs = postData.getCommentDTOs();

			// Total upvotes across all options. A total of zero is raised to 1 so the division
			// below cannot fail; each option then shows 0%.
			int sum = 0;
			for (int i = 0; i < commentDTOs.size(); i++) {
				CommentDTO co = commentDTOs.get(i);
				sum = sum + co.getUpvote();
			}
			if(sum == 0){
				sum =1;
			}
			for (int i = 0; i < commentDTOs.size(); i++) {
				CommentDTO co = commentDTOs.get(i);

				if(i == 0){
					viewHolder.llVote1.setVisibility(View.VISIBLE);
					// An option the user already liked is shown checked and disabled, so it cannot
					// be voted again. Other options are reset, since the checkbox may come from a
					// recycled row.
					if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase("like")) {
						viewHolder.chk1.setChecked(true);
						viewHolder.chk1.setEnabled(false);
					} else {
						viewHolder.chk1.setChecked(false);
						viewHolder.chk1.setEnabled(true);
					}
					// Integer division truncates. For example, upvotes of 1, 1 and 1 give a sum of
					// 3 and 33% each, which adds up to 99%.
					int parentage = (co.getUpvote() *100) / sum;
					viewHolder.pBar1.setProgress(parentage);
					viewHolder.txtPbar1.setText(co.getComment());
					viewHolder.txtAns1.setText(parentage + "%");
				}else if(i == 1){
					viewHolder.llVote2.setVisibility(View.VISIBLE);
					if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase("like")) {
						viewHolder.chk2.setChecked(true);
						viewHolder.chk2.setEnabled(false);
					}else {
						viewHolder.chk2.setChecked(false);
						viewHolder.chk2.setEnabled(true);
					}

					int parentage = (co.getUpvote() *100) / sum;
					viewHolder.pBar2.setProgress(parentage);
					viewHolder.txtPbar2.setText(co.getComment());
					viewHolder.txtAns2.setText(parentage + "%");
				}else if (i == 2){
					viewHolder.llVote3.setVisibility(View.VISIBLE);
					if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase("like")){
						viewHolder.chk3.setChecked(true);
						viewHolder.chk3.setEnabled(false);
					}else {
						viewHolder.chk3.setChecked(false);
						viewHolder.chk3.setEnabled(true);
					}

					int parentage = (co.getUpvote() *100) / sum;
					viewHolder.pBar3.setProgress(parentage);
					viewHolder.txtPbar3.setText(co.getComment());
					viewHolder.txtAns3.setText(parentage + "%");
				}else if(i ==3){
					viewHolder.llVote4.setVisibility(View.VISIBLE);
					if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase("like")){
						viewHolder.chk4.setChecked(true);
						viewHolder.chk4.setEnabled(false);
					}else{
						viewHolder.chk4.setChecked(false);
						viewHolder.chk4.setEnabled(true);
					}

					int parentage = (co.getUpvote() *100) / sum;
					viewHolder.pBar4.setProgress(parentage);
					viewHolder.txtPbar4.setText(co.getComment());
					viewHolder.txtAns4.setText(parentage + "%");
				}
			}
		}else{
			viewHolder.inhouseAdViewContainer.setVisibility(View.GONE);
			viewHolder.grpMesageButtonLayout.setVisibility(View.VISIBLE);
			viewHolder.llVote.setVisibility(View.GONE);
			viewHolder.rlAudio.setVisibility(View.GONE);
			viewHolder.downvoteTv.setVisibility(View.VISIBLE);
			viewHolder.upvoteTv.setVisibility(View.VISIBLE);
			viewHolder.locationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
			viewHolder.postCommentsCountTv.setVisibility(View.VISIBLE);

		}

		// A final copy of the holder for the click handlers below. They read the checkbox state
		// through it.
		final ViewHolder holder = viewHolder;
		viewHolder.chk1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the tag, not from the captured variable, so the handler
				// follows whatever post the recycled row shows now.
				int pos = (Integer) v.getTag();
				MyPostDataBean bean = myPostList.get(pos);

				// Acts only when the click leaves the box checked. The count and user action are
				// updated locally, and the redraw disables the box and recomputes percentages
				// before the vote request is queued.
				if(holder.chk1.isChecked()){
					// Checkbox 1 always maps to the first poll option, matching the order used
					// when the options were drawn.
					CommentDTO cDto = bean.getCommentDTOs().get(0);
					cDto.setUserAction(ACTION_UP_VOTE);
					cDto.setUpvote(cDto.getUpvote()+1);
					notifyDataSetChanged();
					performUserActionOnVote(cDto.getCommentId(),ACTION_UP_VOTE);
				}
			}
		});

		viewHolder.chk2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				MyPostDataBean bean = myPostList.get(pos);

				if(holder.chk2.isChecked()){
					CommentDTO cDto = bean.getCommentDTOs().get(1);
					cDto.setUserAction(ACTION_UP_VOTE);
					cDto.setUpvote(cDto.getUpvote()+1);
					notifyDataSetChanged();
					performUserActionOnVote(cDto.getCommentId(),ACTION_UP_VOTE);
				}
			}
		});

		viewHolder.chk3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();

				MyPostDataBean bean = myPostList.get(pos);

				if(holder.chk3.isChecked()){
					CommentDTO cDto = bean.getCommentDTOs().get(2);
					cDto.setUserAction(ACTION_UP_VOTE);
					cDto.setUpvote(cDto.getUpvote()+1);
					notifyDataSetChanged();
					performUserActionOnVote(cDto.getCommentId(), ACTION_UP_VOTE);
				}
			}
		});

		viewHolder.chk4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();

				MyPostDataBean bean = myPostList.get(pos);

				if(holder.chk4.isChecked()){
					CommentDTO cDto = bean.getCommentDTOs().get(3);
					cDto.setUserAction(ACTION_UP_VOTE);
					cDto.setUpvote(cDto.getUpvote()+1);
					notifyDataSetChanged();
					performUserActionOnVote(cDto.getCommentId(), ACTION_UP_VOTE);
				} 
			}
		});

		// A stored like or dislike highlights the matching icon and disables both buttons, so each
		// post takes one vote. The comparison ignores case and skips a null action.
		if (postData.getUserAction() != null && postData.getUserAction().equalsIgnoreCase("like")) {
			viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
			viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
			viewHolder.downvoteTv.setEnabled(false);
			viewHolder.upvoteTv.setEnabled(false);
		} else if (postData.getUserAction() != null && postData.getUserAction().equalsIgnoreCase("dislike")) {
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
		// The image uses the first media item and its fourth variant. Posts without media hide the
		// image view.
		if(postData.getMedias() != null){
			viewHolder.imgMedia.setVisibility(View.VISIBLE);
			MediaDTO mediaDTO = postData.getMedias().get(0);
			MediaVariantDTO mediaDto = mediaDTO.getMediaVariantDTOs().get(3);
			String url = mediaDto.getUrl();
			Picasso.with(context).load(url).resize(screenWidth - imageViewMarginWidth, screenWidth - imageViewMarginWidth ).into(viewHolder.imgMedia);
		}else {
			viewHolder.imgMedia.setVisibility(View.GONE);
		}
		// Keywords follow the post name, each followed by a space. For example, name "Trip" and
		// keywords [a, b] give "Trip a b ". An empty keyword list gives the name plus one space.
		List<String> arrKeywords	= postData.getKeywords();
		if(arrKeywords!=null )
		{
			String strKeywords 		= " ";
			for(int i=0;i<arrKeywords.size();i++)
			{
				strKeywords = strKeywords +arrKeywords.get(i)+" ";
			}
			Spannable wordtoSpan;
			String strPostName		= postData.getPostName();
			if(strPostName!=null&&!strPostName.equals(""))
			{
				String completeText = strPostName+strKeywords;
				wordtoSpan			= new SpannableString(completeText);
			}else
			{
				String completeText = strKeywords;
				wordtoSpan			= new SpannableString(completeText);
			}

			viewHolder.postNameTv.setText(wordtoSpan);
			viewHolder.postNameTv.setVisibility(View.VISIBLE);
		}else if(postData.getPostName()!=null && !postData.getPostName().equals(""))
		{
			viewHolder.postNameTv.setText(String.valueOf(postData.getPostName()));
			viewHolder.postNameTv.setVisibility(View.VISIBLE);
		}else
		{
			viewHolder.postNameTv.setVisibility(View.GONE);
		}
		// Counts and location text are only filled for non-ad rows, since ad rows hide those
		// views.
		if(postData.getPostType() != PostType.AD_ADMOB && postData.getPostType() != PostType.IN_HOUSE_AD){
			viewHolder.downvoteTv.setText(String.valueOf(postData.getDownvote()));
			viewHolder.upvoteTv.setText(String.valueOf(postData.getUpvote()));
			viewHolder.locationAndUpdatedTimeTv.setText(postData.getLocationAndCreatedTime());
			viewHolder.postCommentsCountTv.setText(String.valueOf(postData.getCommentCount()));
		}

		viewHolder.postNameTv.setTypeface(tFGauthamBook);
		viewHolder.downvoteTv.setTypeface(tFGauthamBook);
		viewHolder.upvoteTv.setTypeface(tFGauthamBook);
		viewHolder.locationAndUpdatedTimeTv.setTypeface(tFGauthamBook);
		viewHolder.postCommentsCountTv.setTypeface(tFGauthamBook);

		// The tag packs "postId:position", and performUserActionOnPost splits it on ':' to get
		// both values.
		viewHolder.upvoteTv.setTag(postData.getPostId()+":"+position);
		viewHolder.upvoteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animScale);
				// Plays the scale animation and pushes an analytics event before the like is
				// applied and sent.
				CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_like");
				performUserActionOnPost(ACTION_POST, String.valueOf(v.getTag()), ACTION_UP_VOTE, position);
			}
		});

		viewHolder.downvoteTv.setTag(postData.getPostId()+":"+position);
		viewHolder.downvoteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(animScale);
				CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_dislike");
				performUserActionOnPost(ACTION_POST, String.valueOf(v.getTag()), ACTION_DOWN_VOTE, position);
			}
		});
		// Both menu anchors carry the position. showGroupMessageAction reads it back through
		// anchor.getTag() to know which list entry to remove.
		viewHolder.grpMesageButtonLayout.setTag(position);
		viewHolder.grpMesageButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showGroupMessageAction(v, context, postData);					

			}
		});
		viewHolder.grpMesageButton.setTag(position);
		viewHolder.grpMesageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGroupMessageAction(v, context, postData);	
			}
		});
		return convertView;
	}

	private void playRecord() {
		// The MediaPlayer is only created to read the clip's length, then released. Actual
		// playback goes through SoundPool.
		MediaPlayer mp = MediaPlayer.create(context, Uri.parse(audioFile.getAbsolutePath()));
		// If the file cannot be opened, the stop runnable is posted at once so the icon and state
		// reset.
		if (mp == null) {
			audioHandler.post(runnable);
			return;
		}
		int duration = mp.getDuration();
		mp.release();

		// Schedules the stop runnable for the clip's duration in milliseconds, so the icon returns
		// to play when the clip ends.
		audioHandler.postDelayed(runnable, duration);

		// The pool is built outside the lock. If a stop arrived meanwhile, the block below
		// releases it and returns without loading.
		SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		synchronized (this) {
			if (!isPlaying) {
				pool.release();
				return;
			}
			soundpool = pool;
			// SoundPool loads asynchronously, so playback starts in the load-complete listener,
			// not here.
			soundId = soundpool.load(audioFile.getAbsolutePath(), 1);
		}
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = (float) audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = (float) audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Plays at the current music volume as a fraction of its maximum. For example, 7 of 15
		// gives about 0.47 for both channels.
		final float volume = actualVolume / maxVolume;
		soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// A loop value of 0 plays the clip once, at rate sampleFreq.
				soundpool.play(soundId, volume, volume, 1, 0,sampleFreq);
			}
		});

	}

	/**
	 * Called on the UI thread, from clicks and from the handler. It clears the playing bean's flag
	 * and redraws, cancels the pending stop callback, and resets the index to -1. Under the lock,
	 * it clears isPlaying and stops and releases the current pool.
	 */
	private void stopPlayRecord(){
		if(playingAudioIndex != -1){
			myPostList.get(playingAudioIndex).setPlaying(false);
		}
		notifyDataSetChanged();
		audioHandler.removeCallbacks(runnable);
		playingAudioIndex = -1;
		synchronized (this) {
			isPlaying = false;
			if(soundpool != null){
				soundpool.stop(soundId);
				soundpool.release();
			}
		}
	}

	/**
	 * Caches a row's child views so rebinding a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder {

		RoundedImageView imgMedia; 
		TextView postNameTv;
		TextView upvoteTv;
		TextView downvoteTv;
		TextView locationAndUpdatedTimeTv;
		TextView postCommentsCountTv;
		CheckBox chk1, chk2, chk3, chk4;

		TextProgressBar pBar1, pBar2, pBar3, pBar4;
		ImageButton grpMesageButton;

		LinearLayout grpMesageButtonLayout;
		TextView txtAns1, txtAns2, txtAns3, txtAns4,txtPbar1, txtPbar2, txtPbar3, txtPbar4;
		LinearLayout llVote1, llVote2, llVote3, llVote4, llVote;
		LinearLayout inhouseAdViewContainer;
		RelativeLayout rlAudio;
		ImageView imgPlayPause, imgAudioDownload;
		ProgressBar pBarAudioDownload;

	}

	/**
	 * Shows the quick action menu with the disown option for a post.
	 * 
	 * @param anchor
	 * @param context
	 * @param postData
	 */
	public void showGroupMessageAction(View anchor, final Activity context, final MyPostDataBean postData) {

		final QuickAction quickAction = new QuickAction(context, 1);
		// Adds a single "Disown" item whose name matches ACTION_DELETE in the click check below.
		quickAction.addActionItem(new ActionItem(ACTION_DELETE, "Disown", context.getResources().getDrawable(R.drawable.report_post)));

		quickAction.show(anchor);

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, String actionName) {

				if (actionName.equalsIgnoreCase(ACTION_DELETE)) {
					// The position comes from the anchor's tag, set during getView, and is passed
					// on so the right list entry is removed.
					showAlertOnDisown(postData.getPostId(), (Integer)anchor.getTag());
				} 
			}
		});
	}

	/**Alert dialog shown to user if he is disowning any conversation.
	 * 
	 * */
	private void showAlertOnDisown(final String postId, final int position) {
		// Asks for confirmation first. The negative button has no listener and only closes the
		// dialog; the positive button logs an event and deletes.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Are you sure?");
		builder.setMessage("Click Yes to disown this Conversation. Once disowned, you would never be able to claim it back");
		builder.setNegativeButton("Let me rethink!", null);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("ConversationDisowned");
				performUserActionOnDelete(postId, position);
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/** Removes the post from the list and sends the delete request to the server.
	 * @param position 
	 * 
	 * */
	private void performUserActionOnDelete(final String postId, int position) {
		// The row is removed and redrawn before the request is sent. The response and error
		// handlers only log, so the list is not restored if the request fails.
		myPostList.remove(position);
		notifyDataSetChanged();
		// The post id and user id are sent as path segments of a GET request, so the empty map
		// from getParams adds nothing.
		String url = VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_DELETE_API+"/"+postId+"/"+VeeDB.getUserId(context);
		StringRequest req = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Logging.log("!!!RecommendedPostsFragment ", response
						.toString());
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.e("Error: ", error.getMessage());
				Logging.log("RecommendedPostsFragment:- Error: ",
						error.getMessage());
				error.printStackTrace();
			}
		}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				return values;
			}

		};
		// The response is not cached, and the retry policy uses VOLLEY_TIMEOUT with zero retries,
		// so each action is sent at most once.
		req.setShouldCache(false);

		req.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.VOLLEY_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request is queued under a tag, which lets code elsewhere cancel pending requests by
		// that tag.
		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_DELETE_API);

	}

	/** Sends the user's vote on a poll option to the server.
	 * 
	 * */
	private void performUserActionOnVote(final String typeId,
			final String action) {

		// Posts userId, commentId and action as form parameters. The local vote count has already
		// been raised by the checkbox handler.
		StringRequest req = new StringRequest(
				Request.Method.POST,
				VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Logging.log("!!!RecommendedPostsFragment ", response
								.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						Logging.log("RecommendedPostsFragment:- Error: ",
								error.getMessage());
						error.printStackTrace();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				// getParams is called when Volley encodes the body, so the user id is read at send
				// time.
				values.put("userId", VeeDB.getUserId(context));
				values.put("commentId", typeId);
				values.put("action", action);
				Logging.log("DetailPostScreen Action :- request " + values);
				return values;
			}

		};
		req.setShouldCache(false);

		req.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.VOLLEY_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API);
	}

	/**
	 * Sends the user's like or dislike on a post to the server.
	 * 
	 * @param type
	 * @param typeId
	 *            post id and list position, separated by ':'
	 * @param action
	 * @param position
	 * */
	private void performUserActionOnPost(final String type,
			final String typeId, final String action, final int position) {
		// For example, "123:4" gives post id "123" and list position 4. An id containing ':' would
		// split at its first colon.
		String[] splitString = typeId.split(":");

		final String tId = splitString[0];
		final int pos = Integer.valueOf(splitString[1]);

		// The local count and action change first, so the button reflects the vote before the
		// server answers. The handlers below only log.
		updateCommentsUiBeforeAction(pos, action);

		StringRequest req = new StringRequest(
				Request.Method.POST,
				VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_API,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logging.log("!!!RecommendedPostsFragment ", response
								.toString());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						Logging.log("RecommendedPostsFragment:- Error: ",
								error.getMessage());
						error.printStackTrace();
					}
				}, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> values = new HashMap<String, String>();
				values.put("userId", VeeDB.getUserId(context));
				values.put("postId", tId);
				values.put("action", action);

				Logging.log("DetailPostScreen Action :- request " + values);

				return values;
			}

		};
		req.setShouldCache(false);

		req.setRetryPolicy(new DefaultRetryPolicy(
				VeeConstants.VOLLEY_TIMEOUT, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		ApplicationController.getInstance().addToRequestQueue(req,
				VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API);
	}

	/**
	 * Updates the vote counts and user action of a post locally before the server responds.
	 * 
	 * @param position
	 * @param action
	 */
	private void updateCommentsUiBeforeAction(int position, String action) {
		try {
			MyPostDataBean user = myPostList.get(position);
			// Any action other than like is counted as a dislike. For example, upvote 5 becomes 6
			// with action "like", and the redraw then disables both buttons.
			if (action.equalsIgnoreCase(ACTION_UP_VOTE)) {
				myPostList.get(position).setUpvote(user.getUpvote() + 1);
				myPostList.get(position).setUserAction(ACTION_UP_VOTE);

			} else {
				myPostList.get(position).setDownvote(user.getDownvote() + 1);
				myPostList.get(position).setUserAction(ACTION_DOWN_VOTE);
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
