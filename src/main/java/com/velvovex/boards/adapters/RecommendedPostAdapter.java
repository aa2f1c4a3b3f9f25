/*
 * Binds a list of recommended posts into list rows and picks each row's layout from the post type:
 * indulge, audio, in-house ad, AD_ADMOB, poll question, or a plain post. Each bind resets a
 * recycled row through a cached view holder, fills text and images (images load through Picasso),
 * and attaches click listeners. Vote clicks first change the shared post list so the new count
 * shows at once, then call notifyDataSetChanged to redraw, then send a Volley POST. Audio clips
 * are downloaded to external storage on request and played through a SoundPool. One row plays at a
 * time, tracked by playingAudioIndex, isPlaying and the end-of-clip runnable, which playRecord and
 * stopPlayRecord share.
 */
package com.velvovex.boards.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.model.RecommendedPostDataBean;
import com.velvovex.boards.ui.FileDownloadTask;
import com.velvovex.boards.ui.ScreenDisplayMatrices;
import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.media.service.dto.MediaVariantDTO;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.R;
import com.elrevik.vee.SeeMatchProfile;
import com.squareup.picasso.Picasso;
import com.privaria.utils.Logging;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TextProgressBar;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.actionitemutils.ActionItem;
import com.privaria.utils.actionitemutils.QuickAction;
import com.privaria.utils.imageutils.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are rebuilt from myPostList on every notifyDataSetChanged, so click handlers change the
 * beans in place and let the next bind redraw the counts and icons.
 */
public class RecommendedPostAdapter extends BaseAdapter
{

    /**
     * Action strings are sent to the server as the "action" parameter and compared, ignoring case,
     * with the user action stored on a post or poll option; ACTION_UP_VOTE, declared further down,
     * plays the same role.
     */
    private final String ACTION_DOWN_VOTE = "dislike";
    private final String ACTION_FOLLOW = "follow";
    private final String ACTION_COMMENT = "comment";
    /**
     * Passed as the target type to the post action methods.
     */
    private final String ACTION_POST = "post";
    /**
     * Names the single item in the row's overflow menu and is also the action value sent when that
     * item is picked.
     */
    private final String ACTION_SPAM = "spam";

    /**
     * A new SoundPool is created for each playback in playRecord and released in stopPlayRecord;
     * soundId is the sample loaded into the current pool.
     */
    private SoundPool soundpool;
    private int soundId;
    /**
     * Set when play is tapped and cleared by stopPlayRecord; the steps playRecord posts check it,
     * so a stop that lands before they run cancels the start.
     */
    private boolean isPlaying;
    /**
     * The clip file and its playback rate are set on the UI side in the click handler before the
     * worker thread reads them in playRecord; the rate goes to SoundPool.play, which accepts 0.5
     * to 2.0.
     */
    private File audioFile;
    private float sampleFreq;
    /**
     * List position of the row whose clip is playing, or -1 when nothing plays.
     */
    private int playingAudioIndex = -1;
    /**
     * The callback that ends the current playback. Its identity also marks the session: playRecord
     * keeps a copy, and a posted step whose copy no longer matches this field belongs to an older
     * session and does nothing.
     */
    private Runnable runnable;
    /**
     * Scale animation played on the like and dislike counters when they are tapped.
     */
    final Animation animScale;
    /**
     * Bound to the looper of the thread that builds the adapter; playRecord posts here so the
     * SoundPool setup and the end callback leave the worker thread.
     */
    private Handler audioHandler = new Handler();
    /**
     * Caches the child views of one inflated row in the row's tag, so a recycled row can be
     * rebound without another findViewById pass.
     */
    private static class ViewHolder {
        TextView postNameTv,
                downvoteTv,
                upvoteTv,
                locationAndUpdatedTimeTv,
                txtFof,
                postCommentsCountTv,
                txtPbar1,
                txtPbar2,
                txtPbar3,
                txtPbar4,
                txtAns1,
                txtAns2,
                txtAns3,
                txtAns4,
                txtLocLoc,
                txtLocPostName;

        /**
         * Four fixed poll option slots; each has a checkbox, progress bar, option text label and
         * percentage label, so a question post can show at most four options.
         */
        CheckBox chk1, chk2, chk3, chk4;
        TextProgressBar pBar1, pBar2, pBar3, pBar4;

        ImageView userImageView, userBadge;
        TextView userName;
        RoundedImageView imgMedia;

        /**
         * llVote wraps the whole poll, llVote1 to llVote4 are the single option rows, and
         * inhouseAdViewContainer holds the in-house ad image.
         */
        LinearLayout llVote, llVote1, llVote2, llVote3, llVote4, inhouseAdViewContainer;
        RelativeLayout rlAudio, rlIndulge;
        ImageView imgPlayPause;
        ImageView imgAudioDownload;
        ProgressBar pBarAudioDownload;
        LinearLayout grpMesageButtonLayout;
        ImageButton grpMesageButton;

    }

    private Typeface tFGauthamBook;
    private Typeface tFGauthamBookMedium;
    /**
     * The list reference passed to the constructor; vote clicks, downloads and playback change its
     * beans in place, and getView reads them by position.
     */
    private List<RecommendedPostDataBean> myPostList;

    /**
     * Together with imageViewMarginWidth this sets the square size used for post and ad images.
     */
    private int screenWidth;
    private int imageViewMarginWidth;
    /**
     * When false, every vote control is disabled and like and dislike both show their selected
     * icons.
     */
    private boolean canContribute;
    private Activity context;

    /**
     * Typefaces, screen width, margin and the animation are resolved once here so getView does not
     * repeat the lookups for every row.
     */
    public RecommendedPostAdapter(Activity activity, List<RecommendedPostDataBean> myPostlList, boolean canContribute)
    {
        this.context = activity;
        this.myPostList = myPostlList;
        this.canContribute = canContribute;

        tFGauthamBook = TypeFaceUtils.getGothamBook(activity);
        tFGauthamBookMedium = TypeFaceUtils.getGothamRndMedium(activity);
        ScreenDisplayMatrices screenDisplayMatrices =new
                ScreenDisplayMatrices(activity);
        screenWidth = screenDisplayMatrices.getScreenWidth();
        // A 20dp margin in pixels; at density 2.0 this is 40, so a 1080-pixel-wide screen gives a
        // 1040-pixel image height and resize target.
        imageViewMarginWidth = (int) (20 * activity.getResources()
                .getDisplayMetrics().density);
        animScale = AnimationUtils.loadAnimation(activity, R.anim.anim_scale);
    }


    @Override
    public int getCount()
    {
        return myPostList.size();
    }


    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, boxed as an Integer, not the bean; code that needs the post
        // reads myPostList directly.
        return position;
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Value sent and matched for a like on a post or a vote for a poll option.
     */
    private final String ACTION_UP_VOTE = "like";

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        // The bean is final so the listeners created below can capture it; the checkbox handlers
        // instead look up the bean again from the tag at click time.
        final RecommendedPostDataBean postData = myPostList.get(position);
        // Inflate and look up children only when no recycled view is given; otherwise reuse the
        // holder stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.recommended_post_view, parent, false);



            // post information
            holder.imgMedia = (RoundedImageView) view.findViewById(R.id.detail_recommend_post_image);
            holder.inhouseAdViewContainer = (LinearLayout) view.findViewById(R.id.ad_inhouse_contianer);
            // Sets the media image height once per inflated row; later binds only change
            // visibility and content.
            holder.imgMedia.getLayoutParams().height = screenWidth - imageViewMarginWidth;


            holder.postNameTv = (TextView) view.findViewById(R.id.recommended_post_name_tv);
            holder.downvoteTv = (TextView) view.findViewById(R.id.recommended_post_downvote_tv);
            holder.upvoteTv = (TextView) view.findViewById(R.id.recommended_post_upvote_tv);
            holder.locationAndUpdatedTimeTv = (TextView) view.findViewById(R.id.recommended_post_location_and_updated_time_tv);
            holder.txtFof = (TextView) view.findViewById(R.id.recommended_post_fof);
            holder.postCommentsCountTv = (TextView) view.findViewById(R.id.recommended_post_comments_count_tv);
            holder.userImageView = (ImageView) view.findViewById(R.id.imageView_recommended_post_user);
            holder.userName = (TextView) view.findViewById(R.id.recommended_post_user_name);
            holder.userBadge = (ImageView) view.findViewById(R.id.badge_image);
            holder.grpMesageButtonLayout = (LinearLayout) view.findViewById(R.id.group_message_menu_layout);
            holder.grpMesageButton = (ImageButton) view.findViewById(R.id.group_message_menu);

            //Vote
            holder.llVote = (LinearLayout) view.findViewById(R.id.vote);
            holder.chk1 = (CheckBox) view.findViewById(R.id.check_vote1);
            holder.chk2 = (CheckBox) view.findViewById(R.id.check_vote2);
            holder.chk3 = (CheckBox) view.findViewById(R.id.check_vote3);
            holder.chk4 = (CheckBox) view.findViewById(R.id.check_vote4);

            holder.pBar1 = (TextProgressBar) view.findViewById(R.id.pbar_vote1);
            holder.pBar2 = (TextProgressBar) view.findViewById(R.id.pbar_vote2);
            holder.pBar3 = (TextProgressBar) view.findViewById(R.id.pbar_vote3);
            holder.pBar4 = (TextProgressBar) view.findViewById(R.id.pbar_vote4);

            holder.txtAns1 = (TextView) view.findViewById(R.id.txt_vote1);
            holder.txtAns2 = (TextView) view.findViewById(R.id.txt_vote2);
            holder.txtAns3 = (TextView) view.findViewById(R.id.txt_vote3);
            holder.txtAns4 = (TextView) view.findViewById(R.id.txt_vote4);
            // The option and percentage typefaces never change per post, so they are set only at
            // inflation.
            holder.txtAns1.setTypeface(tFGauthamBook);
            holder.txtAns2.setTypeface(tFGauthamBook);
            holder.txtAns3.setTypeface(tFGauthamBook);
            holder.txtAns4.setTypeface(tFGauthamBook);

            holder.txtPbar1 = (TextView) view.findViewById(R.id.txt_pbar1);
            holder.txtPbar2 = (TextView) view.findViewById(R.id.txt_pbar2);
            holder.txtPbar3 = (TextView) view.findViewById(R.id.txt_pbar3);
            holder.txtPbar4 = (TextView) view.findViewById(R.id.txt_pbar4);
            holder.txtPbar1.setTypeface(tFGauthamBook);
            holder.txtPbar2.setTypeface(tFGauthamBook);
            holder.txtPbar3.setTypeface(tFGauthamBook);
            holder.txtPbar4.setTypeface(tFGauthamBook);

            holder.llVote1 = (LinearLayout) view.findViewById(R.id.ll_vote1);
            holder.llVote2 = (LinearLayout) view.findViewById(R.id.ll_vote2);
            holder.llVote3 = (LinearLayout) view.findViewById(R.id.ll_vote3);
            holder.llVote4 = (LinearLayout) view.findViewById(R.id.ll_vote4);

            //Audio
            holder.rlAudio = (RelativeLayout) view.findViewById(R.id.recom_audio);
            holder.imgPlayPause = (ImageView) view.findViewById(R.id.img_play_pause);
            holder.imgAudioDownload = (ImageView) view.findViewById(R.id.img_audio_download);
            holder.pBarAudioDownload = (ProgressBar) view.findViewById(R.id.pbar_audio_download);

            //Indulge
            holder.rlIndulge = (RelativeLayout) view.findViewById(R.id.rl_indulge);
            holder.txtLocLoc = (TextView) view.findViewById(R.id.recommended_post_indulge_location);
            holder.txtLocPostName = (TextView) view.findViewById(R.id.recommended_post_indulge);
            holder.txtLocLoc.setTypeface(tFGauthamBook);
            holder.txtLocPostName.setTypeface(tFGauthamBook);
            // Storing the holder here is what lets the else branch below find it again.
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each bind writes the current position into the checkboxes so their handlers, attached
        // again below, resolve the right bean when clicked.
        holder.chk1.setTag(position);
        holder.chk2.setTag(position);
        holder.chk3.setTag(position);
        holder.chk4.setTag(position);

        // A recycled row may still show controls from another post type, so these are reset to
        // defaults first; each type branch then shows what it needs.
        holder.imgAudioDownload.setVisibility(View.GONE);
        holder.pBarAudioDownload.setVisibility(View.GONE);
        holder.imgPlayPause.setVisibility(View.GONE);
        holder.rlIndulge.setVisibility(View.GONE);
        holder.locationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
        holder.txtFof.setVisibility(View.VISIBLE);

        // A relation type takes priority over an address name and is the only case with the arrow
        // icon; with neither, the label is hidden.
        if (postData.getRelationType() != null) {
            holder.txtFof.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.feed_arrow, 0, 0, 0);
            holder.txtFof.setText(postData.getRelationType());
        } else if (postData.getAddress() != null && postData.getAddress().getAddressName() != null) {
            holder.txtFof.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.txtFof.setText(postData.getAddress().getAddressName());
        } else {
            holder.txtFof.setVisibility(View.GONE);
        }

        // Header views start visible on every bind; the type branches hide them where needed.
        holder.postNameTv.setVisibility(View.VISIBLE);
        holder.userName.setVisibility(View.VISIBLE);
        holder.userImageView.setVisibility(View.VISIBLE);
        holder.userBadge.setVisibility(View.VISIBLE);
        holder.grpMesageButtonLayout.setVisibility(View.VISIBLE);

        // Indulge rows use their own block, filled later through txtLocPostName and txtLocLoc; the
        // GONE calls after the VISIBLE ones are the ones that stay in effect.
        if(postData.getPostType()== PostType.INDULGE)
        {
            holder.inhouseAdViewContainer.setVisibility(View.GONE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userBadge.setVisibility(View.VISIBLE);
            holder.userImageView.setVisibility(View.VISIBLE);
            holder.rlIndulge.setVisibility(View.VISIBLE);

            holder.userName.setVisibility(View.GONE);
            holder.userImageView.setVisibility(View.GONE);
            holder.userBadge.setVisibility(View.GONE);
            holder.locationAndUpdatedTimeTv.setVisibility(View.GONE);
            holder.txtFof.setVisibility(View.GONE);
            holder.postNameTv.setVisibility(View.GONE);
            holder.rlAudio.setVisibility(View.GONE);
            holder.llVote.setVisibility(View.GONE);
        }
        else if(postData.getPostType()== PostType.AUDIO)
        {
            holder.inhouseAdViewContainer.setVisibility(View.GONE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userBadge.setVisibility(View.VISIBLE);
            holder.grpMesageButtonLayout.setVisibility(View.VISIBLE);
            holder.locationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
            holder.rlAudio.setVisibility(View.VISIBLE);
            holder.llVote.setVisibility(View.GONE);

            holder.downvoteTv.setVisibility(View.VISIBLE);
            holder.upvoteTv.setVisibility(View.VISIBLE);
            holder.postCommentsCountTv.setVisibility(View.VISIBLE);


            // Each clip is cached as postId plus ".aac" in a hidden folder on external storage;
            // whether that file exists decides between the download control and the play control.
            final File file = new File(Environment.getExternalStorageDirectory()+"/.Vee/Vee audio", postData.getPostId() + ".aac");
            if(!file.exists()) {
                // The downloading flag lives on the bean, not the row, so a row scrolled away and
                // back during a download still shows the spinner.
                if(postData.isDownloading()) {
                    holder.pBarAudioDownload.setVisibility(View.VISIBLE);
                } else {
                    holder.imgAudioDownload.setVisibility(View.VISIBLE);
                }
                final ViewHolder finalHolder2 = holder;
                holder.imgAudioDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before the task starts so any redraw during the download keeps the
                        // spinner.
                        postData.setDownloading(true);
                        finalHolder2.imgAudioDownload.setVisibility(View.GONE);
                        finalHolder2.pBarAudioDownload.setVisibility(View.VISIBLE);
                        // On success or error the flag is cleared and the list redrawn; the rebind
                        // then checks the file again and shows the play button once the file
                        // exists.
                        new FileDownloadTask(context, file, new VeeListener() {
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
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, postData.getAudioUrl());

                    }
                });
                holder.imgPlayPause.setVisibility(View.GONE);

            }
            else {
                // The icon comes from the bean's playing flag, so a recycled row shows stop only
                // for the row that is actually playing.
                holder.imgPlayPause.setVisibility(View.VISIBLE);
                if(postData.isPlaying()){

                    holder.imgPlayPause.setImageResource(R.drawable.stop_btn);
                }
                else{
                    holder.imgPlayPause.setImageResource(R.drawable.play_btn);

                }
            }

            final ViewHolder finalHolder1 = holder;
            holder.imgPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row other than the playing one stops the current clip first;
                    // stopPlayRecord clears isPlaying, so the code below then starts this row's
                    // clip.
                    if(playingAudioIndex != position)
                    {
                        stopPlayRecord();
                        notifyDataSetChanged();
                    }
                    audioFile = file;
                    // The bean's frequency must be non-null here, or unboxing it throws.
                    sampleFreq = postData.getFrequency().floatValue();
                    if(!isPlaying) {
                        // The end callback is created before the worker thread starts so
                        // playRecord captures it as its session marker; it is scheduled to run
                        // after the clip's duration.
                        runnable = new Runnable(){
                            public void run(){
                                finalHolder1.imgPlayPause.setImageResource(R.drawable.play_btn);
                                stopPlayRecord();
                            }
                        };
                        playingAudioIndex = position;
                        // The bean flag is set before the thread starts so any redraw in between
                        // already shows stop on this row.
                        myPostList.get(playingAudioIndex).setPlaying(true);
                        finalHolder1.imgPlayPause.setImageResource(R.drawable.stop_btn);
                        isPlaying = true;
                        // playRecord runs on a new thread because MediaPlayer.create reads the
                        // file to learn its duration.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                playRecord();
                            }
                        }).start();


                    } else {
                        // A second tap on the row that is playing stops it.
                        finalHolder1.imgPlayPause.setImageResource(R.drawable.play_btn);
                        stopPlayRecord();
                    }
                }
            });


        }

        else if(postData.getPostType()== PostType.IN_HOUSE_AD)
        {
            // In-house ads show a square ad image and hide the header actions, counters, audio and
            // poll.
            holder.inhouseAdViewContainer.setVisibility(View.VISIBLE);
            holder.grpMesageButtonLayout.setVisibility(View.GONE);
            holder.locationAndUpdatedTimeTv.setVisibility(View.GONE);
            holder.rlAudio.setVisibility(View.GONE);
            holder.llVote.setVisibility(View.GONE);
            holder.downvoteTv.setVisibility(View.GONE);
            holder.upvoteTv.setVisibility(View.GONE);
            holder.postCommentsCountTv.setVisibility(View.GONE);

            ImageView inhouseAdView = (ImageView)holder.inhouseAdViewContainer.findViewById(R.id.inohuse_ad_view);
            inhouseAdView.setVisibility(View.VISIBLE);
            // Resized to the same square as post media, e.g. 1040 by 1040 on a 1080-pixel-wide
            // screen at density 2.0.
            Picasso.with(context).load(postData.getAdImageUrl())
                    .resize(screenWidth - imageViewMarginWidth, screenWidth -
                            imageViewMarginWidth).into(inhouseAdView);
            inhouseAdView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // adClickUrl is used as a store package id; the store app's market
                            // scheme is tried first, and the web store page opens if no activity
                            // can handle it.
                            try{
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" +
                                                postData.getAdClickUrl())));
                            }catch (ActivityNotFoundException e){
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" +
                                                postData.getAdClickUrl())));
                            }

                        }
                    }
            );
        }
        else if(postData.getPostType()== PostType.AD_ADMOB)
        {
            // AD_ADMOB hides the header, counters, audio and poll; only the views handled after
            // the type branches, such as the post name and media image, can still appear.
            holder.inhouseAdViewContainer.setVisibility(View.GONE);
            holder.userName.setVisibility(View.GONE);
            holder.userBadge.setVisibility(View.GONE);
            holder.userImageView.setVisibility(View.GONE);
            holder.grpMesageButtonLayout.setVisibility(View.GONE);
            holder.locationAndUpdatedTimeTv.setVisibility(View.GONE);
            holder.rlAudio.setVisibility(View.GONE);
            holder.llVote.setVisibility(View.GONE);
            holder.downvoteTv.setVisibility(View.GONE);
            holder.upvoteTv.setVisibility(View.GONE);
            holder.postCommentsCountTv.setVisibility(View.GONE);
        }
        else if(postData.getPostType()== PostType.QUESTION)
        {
            holder.inhouseAdViewContainer.setVisibility(View.GONE);
            holder.userName.setVisibility(View.VISIBLE);
            holder.userBadge.setVisibility(View.VISIBLE);
            holder.userImageView.setVisibility(View.VISIBLE);
            holder.grpMesageButtonLayout.setVisibility(View.VISIBLE);
            holder.locationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
            holder.llVote.setVisibility(View.VISIBLE);
            holder.rlAudio.setVisibility(View.GONE);
            holder.llVote1.setVisibility(View.GONE);
            holder.llVote2.setVisibility(View.GONE);
            holder.llVote3.setVisibility(View.GONE);
            holder.llVote4.setVisibility(View.GONE);

            // The total of upvotes over all options is the base for each option's percentage.
            int sum = 0;
            List<CommentDTO> commentDTOs = postData.getCommentDTOs();
            int i;
            for(i = 0; i < commentDTOs.size();i++){
                CommentDTO co = commentDTOs.get(i);
                sum = sum + co.getUpvote();
            }
            // With no votes at all the base becomes 1, which avoids division by zero and shows
            // every option at 0%.
            if(sum == 0)sum=1;
            // Only indices 0 to 3 match a slot, so options past the fourth are never drawn.
            for(i = 0; i < commentDTOs.size();i++){
                CommentDTO co = commentDTOs.get(i);
                if(i==0){
                    holder.llVote1.setVisibility(View.VISIBLE);
                    // An option the user already liked shows checked and disabled so it cannot be
                    // voted again from the row; the else branch resets the box, since it may still
                    // show a recycled row's state.
                    if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase(ACTION_UP_VOTE)){
                        holder.chk1.setChecked(true);
                        holder.chk1.setEnabled(false);
                    }else{
                        holder.chk1.setChecked(false);
                        holder.chk1.setEnabled(true);
                    }
                    // Integer division truncates: with upvotes 2 and 1 the total is 3, giving 66%
                    // and 33%, so the shown shares can add up to less than 100.
                    int percentage = (co.getUpvote()*100/sum);
                    holder.pBar1.setProgress(percentage);
                    holder.txtPbar1.setText(co.getComment());
                    holder.txtAns1.setText(percentage+"%");
                } else if(i ==1){
                    holder.llVote2.setVisibility(View.VISIBLE);

                    if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase(ACTION_UP_VOTE)){
                        holder.chk2.setChecked(true);
                        holder.chk2.setEnabled(false);
                    }else{
                        holder.chk2.setChecked(false);
                        holder.chk2.setEnabled(true);
                    }
                    int percentage = (co.getUpvote()*100/sum);
                    holder.pBar2.setProgress(percentage);
                    holder.txtPbar2.setText(co.getComment());
                    holder.txtAns2.setText(percentage+"%");
                }else if(i == 2){
                    holder.llVote3.setVisibility(View.VISIBLE);
                    if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase(ACTION_UP_VOTE)){
                        holder.chk3.setChecked(true);
                        holder.chk3.setEnabled(false);
                    }else{
                        holder.chk3.setChecked(false);
                        holder.chk3.setEnabled(true);
                    }
                    int percentage = (co.getUpvote()*100/sum);
                    holder.pBar3.setProgress(percentage);
                    holder.txtPbar3.setText(co.getComment());
                    holder.txtAns3.setText(percentage+"%");
                }else if(i == 3){
                    holder.llVote4.setVisibility(View.VISIBLE);
                    if(StringUtils.isNotBlank(co.getUserAction()) && co.getUserAction().equalsIgnoreCase(ACTION_UP_VOTE)){
                        holder.chk4.setChecked(true);
                        holder.chk4.setEnabled(false);
                    }else{
                        holder.chk4.setChecked(false);
                        holder.chk4.setEnabled(true);
                    }
                    int percentage = (co.getUpvote()*100/sum);
                    holder.pBar4.setProgress(percentage);
                    holder.txtPbar4.setText(co.getComment());
                    holder.txtAns4.setText(percentage+"%");
                }
            }
            // This runs after the loop so it overrides the per-option enabling when the user may
            // not contribute.
            if(!canContribute) {
                holder.chk1.setEnabled(false);
                holder.chk2.setEnabled(false);
                holder.chk3.setEnabled(false);
                holder.chk4.setEnabled(false);
            }
        } else {
            // Plain posts show the counters and header but neither audio nor poll.
            holder.inhouseAdViewContainer.setVisibility(View.GONE);
            holder.userImageView.setVisibility(View.VISIBLE);
            holder.rlAudio.setVisibility(View.GONE);
            holder.llVote.setVisibility(View.GONE);
            holder.downvoteTv.setVisibility(View.VISIBLE);
            holder.upvoteTv.setVisibility(View.VISIBLE);
            holder.locationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
            holder.postCommentsCountTv.setVisibility(View.VISIBLE);
            holder.postCommentsCountTv.setVisibility(View.VISIBLE);
        }

        // Listeners are attached again on every bind so that, on a recycled row, they act on this
        // holder and this position.
        final ViewHolder finalHolder = holder;
        holder.chk1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag written during the latest bind, not from a
                // captured value.
                int pos = (int)v.getTag();
                RecommendedPostDataBean bean = myPostList.get(pos);
                // Only the checked state acts; after the redraw the stored like action disables
                // the box, so the same option is not sent twice from this row.
                if(finalHolder.chk1.isChecked()) {
                    // chk1 maps to option index 0, and chk2 to chk4 map to 1 to 3 in the same way.
                    CommentDTO cDto = bean.getCommentDTOs().get(0);
                    cDto.setUserAction(ACTION_UP_VOTE);
                    cDto.setUpvote(cDto.getUpvote() + 1);
                    notifyDataSetChanged();
                    // The request goes out after the local count is raised; errors are only
                    // logged, so the raised count stays on screen.
                    performUserActionOnVote(cDto.getCommentId(), ACTION_UP_VOTE);
                }
            }
        });
        holder.chk2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int)v.getTag();
                // Same flow as chk1, for option index 1.
                RecommendedPostDataBean bean = myPostList.get(pos);
                if(finalHolder.chk2.isChecked()) {
                    CommentDTO cDto = bean.getCommentDTOs().get(1);
                    cDto.setUserAction(ACTION_UP_VOTE);
                    cDto.setUpvote(cDto.getUpvote() + 1);
                    notifyDataSetChanged();
                    performUserActionOnVote(cDto.getCommentId(), ACTION_UP_VOTE);
                }
            }
        });
        holder.chk3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int)v.getTag();
                // Same flow as chk1, for option index 2.
                RecommendedPostDataBean bean = myPostList.get(pos);
                if(finalHolder.chk3.isChecked()) {
                    CommentDTO cDto = bean.getCommentDTOs().get(2);
                    cDto.setUserAction(ACTION_UP_VOTE);
                    cDto.setUpvote(cDto.getUpvote() + 1);
                    notifyDataSetChanged();
                    performUserActionOnVote(cDto.getCommentId(),  ACTION_UP_VOTE);
                }
            }
        });
        holder.chk4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int)v.getTag();
                // Same flow as chk1, for option index 3.
                RecommendedPostDataBean bean = myPostList.get(pos);
                if(finalHolder.chk4.isChecked()) {
                    CommentDTO cDto = bean.getCommentDTOs().get(3);
                    cDto.setUserAction(ACTION_UP_VOTE);
                    cDto.setUpvote(cDto.getUpvote() + 1);
                    notifyDataSetChanged();
                    performUserActionOnVote(cDto.getCommentId(),  ACTION_UP_VOTE);
                }
            }
        });

        //Set Up Vote and Down Vote Btns
        if(!canContribute) {
            // Without contribute rights both buttons show as selected and are disabled.
            holder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.chatboards_like_selected, 0, 0, 0);
            holder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.chatboards_dislike_selected, 0, 0, 0);
            holder.downvoteTv.setEnabled(false);
            holder.upvoteTv.setEnabled(false);

        } else if(postData.getUserAction() != null && postData.getUserAction().equalsIgnoreCase(ACTION_UP_VOTE)) {
            holder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
            holder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
            holder.downvoteTv.setEnabled(false);
            holder.upvoteTv.setEnabled(false);
        } else if(postData.getUserAction() != null && postData.getUserAction().equalsIgnoreCase(ACTION_DOWN_VOTE)) {
            holder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_selected, 0, 0, 0);
            holder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
            holder.downvoteTv.setEnabled(false);
            holder.upvoteTv.setEnabled(false);
        } else {
            // With no stored action both buttons are enabled with unselected icons.
            holder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
            holder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);

            holder.downvoteTv.setEnabled(true);
            holder.upvoteTv.setEnabled(true);
        }


        //if the user has uploaded a media
        if (postData.getMedias() != null) {
            holder.imgMedia.setVisibility(View.VISIBLE);
            MediaDTO mediaDto = postData.getMedias().get(0);
            MediaVariantDTO mediaDto2 = mediaDto.getMediaVariantDTOs().get(3);
            String url = mediaDto2.getUrl();
            Picasso.with( context ).load(url)
                    .resize(screenWidth - imageViewMarginWidth, screenWidth -
                            imageViewMarginWidth).into(holder.imgMedia);

        } else {
            holder.imgMedia.setVisibility(View.GONE);
        }
        // String.valueOf turns a null display string into the text "null" instead of throwing.
        holder.userName.setText(String.valueOf(postData.getDisplayString()));

        List<String> arrKeywords = postData.getKeywords();

        // Keywords are appended after the name, each followed by a space: name "Hi" with keywords
        // a and b gives "Hi a b ", and without a name the text is " a b ".
        if(arrKeywords!=null)
        {
            String strKeywords = " ";
            for(int i=0;i<arrKeywords.size();i++)
                strKeywords += arrKeywords.get(i)+" ";

            String strPostName = postData.getPostName();
            String completeText;
            Spannable wordtoSpan;

            if(strPostName !=null && !strPostName.equals("")){
                completeText = strPostName +strKeywords;
                // The SpannableString carries the text but no spans are added to it.
                wordtoSpan = new SpannableString(completeText);
            }
            else
            {
                completeText = strKeywords;
                wordtoSpan = new SpannableString(completeText);
            }
            // Indulge rows write the name into their own block; other rows write it into
            // postNameTv and make it visible.
            if(postData.getPostType()== PostType.INDULGE){
                holder.txtLocPostName.setText(wordtoSpan);
            }else {
                holder.postNameTv.setText(wordtoSpan);
                holder.postNameTv.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            // Without keywords, the name is shown only when it is non-null and non-empty;
            // otherwise postNameTv is hidden.
            if(postData.getPostName()!=null && !postData.getPostName().equals("")) {
                if(postData.getPostType()== PostType.INDULGE){

                    holder.txtLocPostName.setText(String.valueOf(postData.getPostName()));
                }else {

                    holder.postNameTv.setText(String.valueOf(postData.getPostName()));
                    holder.postNameTv.setVisibility(View.VISIBLE);
                }
            }else
                holder.postNameTv.setVisibility(View.GONE);
        }
        holder.downvoteTv.setText(String.valueOf(postData.getDownvote()));
        holder.upvoteTv.setText(String.valueOf(postData.getUpvote()));
        // Indulge rows show the bean's location and creation text as given; other rows show a
        // relative time computed from the creation time.
        if(postData.getPostType()== PostType.INDULGE){
            holder.txtLocLoc.setText(postData.getLocationAndCreatedTime());
        }else {

            holder.locationAndUpdatedTimeTv.setText(VeeUtils.getTimeAgo(postData.getPostCreateTime()));
        }
        holder.postCommentsCountTv.setText(String.valueOf(postData.getCommentCount()));
        String imagePicUrl = postData.getProfileImage();
        // With no profile URL, cancelRequest stops an earlier load for a recycled row from
        // replacing the placeholder later.
        if(imagePicUrl != null && imagePicUrl.length() > 0) {
            Picasso.with(context).load(postData.getProfileImage()).placeholder(R.drawable.sidebar_chat_icon).error(R.drawable.sidebar_chat_icon).into(holder.userImageView);
        } else {
            Picasso.with(context).cancelRequest(holder.userImageView);
            holder.userImageView.setImageResource(R.drawable.sidebar_chat_icon);
        }
        // The level badge is cleared the same way when there is no icon URL, so a recycled row
        // shows no old badge.
        if (StringUtils.isNotBlank(postData.getUserLevelIcon())) {
            Picasso.with(context).load(postData.getUserLevelIcon()).into(holder.userBadge);
        } else {
            Picasso.with(context).cancelRequest(holder.userBadge);
            holder.userBadge.setImageDrawable(null);
        }
        // Tapping the badge shows the level message as a long toast, and only when that message is
        // not blank.
        holder.userBadge.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotBlank(postData.getUserLevelMessage())) {
                    Toast.makeText(context, postData.getUserLevelMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Row typefaces are set on every bind.
        holder.userName.setTypeface(tFGauthamBookMedium);
        holder.postNameTv.setTypeface(tFGauthamBook);
        holder.downvoteTv.setTypeface(tFGauthamBook);
        holder.upvoteTv.setTypeface(tFGauthamBook);
        holder.locationAndUpdatedTimeTv.setTypeface(tFGauthamBook);
        holder.txtFof.setTypeface(tFGauthamBook);
        holder.postCommentsCountTv.setTypeface(tFGauthamBook);


        // The bean is stored in the view's tag so the click handler reads the post this row shows
        // now.
        holder.userImageView.setTag(postData);
        holder.userImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RecommendedPostDataBean clickedUser = (RecommendedPostDataBean) view.getTag();
                // A profile opens only when the viewable flag is 1 and the user is neither the
                // fixed id listed here nor the signed-in user stored in VeeDB.
                if (clickedUser.getIsProfileViewable() == 1&&!clickedUser.getUserId().equalsIgnoreCase("54357f9b5c3051876d3cc67f")&&!clickedUser.getUserId().equalsIgnoreCase(VeeDB.getUserId(context))) {
                    Intent intent = new Intent(context, SeeMatchProfile.class);
                    intent.putExtra("pairUserId", clickedUser.getUserId());
                    intent.putExtra("showLikeDislike",clickedUser.getIsLikeDislikeEnabled());
                    context.startActivity(intent);
                }
            }
        });


        // The tag holds "postId:position", which performUserActionOnPost splits to get the post id
        // and the list index.
        holder.upvoteTv.setTag(postData.getPostId()+":"+position);
        holder.upvoteTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tap plays the scale animation and pushes an analytics event before the like
                // is applied and sent.
                v.startAnimation(animScale);
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_like");

                performUserActionOnPost(ACTION_POST, String.valueOf(v.getTag()), ACTION_UP_VOTE, position);
            }
        });

        holder.downvoteTv.setTag(postData.getPostId()+":"+position);
        holder.downvoteTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(animScale);
                // Same flow as the like button, with the dislike event and action.
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_dislike");
                performUserActionOnPost(ACTION_POST, String.valueOf(v.getTag()), ACTION_DOWN_VOTE, position);
            }
        });

        // The menu layout and its button both open the same report menu for this row's post.
        holder.grpMesageButtonLayout.setTag(position);
        holder.grpMesageButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupMessageAction(v, context, postData);

            }
        });
        holder.grpMesageButton.setTag(position);
        holder.grpMesageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupMessageAction(v, context, postData);

            }
        });

        return view;
    }

    /**
     * Runs on a worker thread and only reads the clip's duration here; SoundPool setup happens in
     * a step posted to audioHandler. session is the end callback captured now, and each posted
     * step checks it.
     */
    private void playRecord() {
        final Runnable session = runnable;
        MediaPlayer mp = MediaPlayer.create(context, Uri.parse(audioFile.getAbsolutePath()));
        // create returns null when the file cannot be opened; the session's end callback is then
        // posted to reset the icon and state, unless a stop or newer tap already replaced it.
        if (mp == null) {
            audioHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying && runnable == session) {
                        session.run();
                    }
                }
            });
            return;
        }
        // Duration in milliseconds; the player is released right away since playback goes through
        // SoundPool, e.g. a 12000 ms clip schedules the end callback 12 seconds later.
        final int duration = mp.getDuration();
        mp.release();
        audioHandler.post(new Runnable() {
            @Override
            public void run() {
                // A stop or another play that came while the worker read the file makes this
                // session stale, and nothing is set up.
                if (!isPlaying || runnable != session) {
                    return;
                }
                audioHandler.postDelayed(runnable, duration);

                // One stream at most, on the music stream; a new pool per session keeps
                // stopPlayRecord's release from touching a later pool.
                soundpool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100 );
                soundId = soundpool.load(audioFile.getAbsolutePath(), 1);
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Plays at the music stream's current volume ratio, e.g. level 9 of max 15 gives
                // 0.6 on both channels.
                float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                final float volume = actualVolume / maxVolume;
                // Loading is asynchronous, so play starts only when the load completes: priority
                // 1, no loop, at rate sampleFreq.
                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener(){
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        soundpool.play(soundId, volume, volume, 1, 0, sampleFreq);
                    }
                });
            }
        });
    }

    /**
     * Called from clicks and from the end callback. The bean flag is cleared before
     * playingAudioIndex is reset, since the index is needed to find that bean; removing the
     * callbacks cancels a pending end, and the pool is stopped and released.
     */
    private void stopPlayRecord() {
        if(playingAudioIndex != -1) {
            myPostList.get(playingAudioIndex).setPlaying(false);
        }
        notifyDataSetChanged();
        audioHandler.removeCallbacks(runnable);
        playingAudioIndex = -1;
        isPlaying = false;
        if(soundpool!= null){
            soundpool.stop(soundId);
            soundpool.release();
        }


    }


    /**
     * Builds a popup with the single report item anchored to the tapped view; picking it sends a
     * spam report for this row's post.
     */
    public void showGroupMessageAction(View anchor , final Activity context, final  RecommendedPostDataBean postData){

        final QuickAction quickAction = new QuickAction(context, 1);
        quickAction.addActionItem(new ActionItem( ACTION_SPAM, "Report Conversation", context.getResources().getDrawable(R.drawable.report_post)));
        quickAction.show(anchor);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, String actionName) {
                if (actionName.equalsIgnoreCase(ACTION_SPAM)) {
                    performUserActionOnPostReport(ACTION_POST, postData.getPostId(), ACTION_SPAM);
                }
            }
        });


    }

    /**
     * report a post
     *
     * @param type
     *            :- target type (unused)
     * @param typeId
     *            :- post id
     * @param action
     *            :- spam
     */
    private void performUserActionOnPostReport(String type, String typeId, String action) {
        // The toast appears as soon as the request is queued, whatever the server later returns.
        Toast.makeText(context,"Conversation reported. If found abusive/offensive or a spam, it would be removed",Toast.LENGTH_SHORT).show();
        // The POST sends userId, postId and action as form parameters built in getParams.
        StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_API,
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
                values.put("userId", VeeDB.getUserId(context));
                values.put("postId", typeId);
                values.put("action", action);
                Logging.log("DetailPostScreen Action :- request " + values);

                return values;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        // No caching, and a retry policy with zero retries, so each report is sent once with the
        // VOLLEY_TIMEOUT timeout.
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is added to the app-wide queue under the comment API constant as its tag.
        ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API);
    }

    /**
     * Sends a poll option vote: same request shape as the report, but to the comment action
     * endpoint with commentId in place of postId.
     */
    private void performUserActionOnVote(String typeId,String action) {
        StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API,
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
                values.put("userId", VeeDB.getUserId(context));
                values.put("commentId", typeId);
                values.put("action", action);
                Logging.log("DetailPostScreen Action :- request " + values);

                return values;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        // Sent once, without cache or retry; a failure is only logged and the local vote is not
        // undone.
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API);
    }

    /**
     * perform user action on post
     *
     * @param type
     *            :- target type (unused)
     * @param typeId
     *            :- "postId:listPosition"
     * @param action
     *            :- like,dislike
     */
    private void performUserActionOnPost(String type, String typeId, String action, int position) {
        // The post id is the part before ":" and the list index the part after it, e.g. "abc:5"
        // gives post "abc" and index 5; Integer.valueOf throws if that part is not a number.
        final String[] splitString = typeId.split(":");
        final String tId = splitString[0];
        final int pos = Integer.valueOf(splitString[1]);

        // The local count changes before the request is queued, so the new number shows at once;
        // errors are only logged and the count is not rolled back.
        updateCommentsUiBeforeAction(pos, action);
        StringRequest req = new StringRequest(Request.Method.POST, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_API,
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
                values.put("userId", VeeDB.getUserId(context));
                values.put("postId", tId);
                values.put("action", action);
                Logging.log("DetailPostScreen Action :- request " + values);

                return values;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }
        };
        // Sent once without cache or retry, the same as the other action requests.
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API);
    }

    /**
     * Any action other than like counts as a dislike. The new action is saved on the bean so the
     * next bind disables both buttons. An exception, such as an index out of range, is printed and
     * the list is left unchanged.
     */
    private void updateCommentsUiBeforeAction(int position, String action) {

        try
        {
            RecommendedPostDataBean user = myPostList.get(position);
            if (action.equalsIgnoreCase(ACTION_UP_VOTE)) {
                myPostList.get(position).setUpvote(user.getUpvote() + 1);
                myPostList.get(position).setUserAction(ACTION_UP_VOTE);
            } else {
                myPostList.get(position).setDownvote(user.getDownvote() + 1);
                myPostList.get(position).setUserAction(ACTION_DOWN_VOTE);
            }
            notifyDataSetChanged();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


}
