/*
 * Binds group message posts into list rows, with a caller-supplied header view fixed at row 0 and
 * each later row showing the message at list index row minus one. getView fills a ViewHolder,
 * loads media and avatars through Picasso, and attaches like, dislike, profile, full-image, share
 * and overflow-menu listeners to the row's message. Opening the overflow menu stores the row's
 * list index in selectPos, and the menu callback, createReportDialog and reportAbusive all read
 * that field later, so a menu click must come before any report or removal. Server calls go
 * through GroupsDataOperationRequestHandler with one shared listener, while message flags are
 * changed locally first and the list is redrawn through updateSelf.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.entity.ProfileReportingOptions;
import com.velvovex.groups.network.GroupsDataOperationRequestHandler;
import com.velvovex.groups.ui.GroupDetailActivtiy;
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

/**
 * Row count comes from rowshowCount rather than from the list size, so the owner decides how many
 * messages are visible; row clicks are handled by anonymous listeners created per row in getView.
 */
public class GroupsMessageAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Messages behind rows 1 and up: index i is drawn at row i + 1. Click handlers change these
     * objects in place (vote counts, vote state, menu flags), and getView reads those changes back
     * on the next bind.
     */
    private List<GroupMessagesDTO> userMessageList;

    private Typeface tFGauthamBook, tFGauthamBookMedium;
    private int screenWidth;
    /**
     * Value returned by getCount, header row included. It must be at most the list size plus one,
     * or List.get in getView throws for the last rows. Example: 4 shows the header plus messages
     * 0, 1 and 2.
     */
    private int rowshowCount = 0;

    /**
     * The Activity passed to the constructor, used by this adapter and its listener.
     */
    private Activity context;
    /**
     * Holder of the row currently being bound; reassigned at the start of every getView call and
     * used by the rest of that call, so it always reflects the most recently bound row.
     */
    private ViewHolder viewHolder = null;
    private ImageButton grpMesageButton;
    /**
     * List index, not row position, of the message whose overflow menu was opened last. It is
     * written by both menu listeners in getView and read when a menu action or a report reason is
     * chosen.
     */
    private int selectPos;
    private AlertDialog adReportReason;
    /**
     * 20 dp in pixels, subtracted from screenWidth to get the side of the square media image.
     */
    private int imageViewMarginWidth;
    private ArrayList<String> cachedImageUrl = new ArrayList<String>();
    /**
     * Folder on external storage where saveBitmap writes shareable PNGs and which flushImages
     * hands to ZipUtils.deleteDirectory.
     */
    private File veeCachedImages;
    /**
     * Header view that getView returns unchanged for row 0.
     */
    private View firstRow;
    /**
     * Group header sent, together with the message, to the screenshot share screen.
     */
    private GroupDTO  headerPost;


    /**
     * Single callback given to every GroupsDataOperationRequestHandler this adapter creates; the
     * codes it switches on are the same request codes passed to those handlers in this file.
     */
    private final VeeReqRespListener mRequestRespListener = new VeeReqRespListener() {

        @Override
        public void OnResults(Object results, Integer... args) {
            // On success only the post-report and remove codes print a log line; every other code,
            // including the like and dislike requests, is ignored.
            switch (args[0]) {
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

        @Override
        public void OnErrors(int requestCode, VolleyError error) {
            // Failures for the member-report and post-report codes are silent; any other code,
            // such as like, dislike, remove post or delete member, shows a toast.
            switch (requestCode) {
                case 11984:
                    break;
                case 11987:
                    break;
                default:
                    // Uses the message parsed from the Volley error; when it is null the fixed
                    // fallback text is shown instead.
                    String toastMessage = VolleyOnErrorResponseParser.getErrorMessage(error).getMessage();
                    if (toastMessage == null)
                        toastMessage = "Oops Something went wrong";
                    // The application context is used for the toast.
                    Toast.makeText(context.getApplicationContext(), toastMessage,
                            Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    };

    /**
     * firstRowView becomes row 0 and rowshowcount the initial row count. Actions that remove a
     * post later cast context to GroupDetailActivtiy, so that menu action needs the Activity to be
     * of that type.
     */
    public GroupsMessageAdapter(Activity context, List<GroupMessagesDTO> userMessageList, View firstRowView, int rowshowcount,GroupDTO headerPost) {
        this.context = context;
        this.firstRow=firstRowView;
        this.userMessageList = userMessageList;
        this.tFGauthamBook = TypeFaceUtils.getGothamBook(context);
        tFGauthamBookMedium = TypeFaceUtils.getGothamRndMedium(context);
        ScreenDisplayMatrices screenSize=new ScreenDisplayMatrices(context);
        this.screenWidth = screenSize.getScreenWidth();
        this.rowshowCount = rowshowcount;
        // Example: with density 3.0 the margin is 60 px, so on a 1080 px wide screen media slots
        // and Picasso resizes are 1020 px square.
        this.imageViewMarginWidth = (int) (context.getResources().getDisplayMetrics().density * 20.0f); // Converting DP to PX
        veeCachedImages = new File(Environment.getExternalStorageDirectory(), "VeeCachedImages");
        // Creates the cache folder up front so saveBitmap can write into it without creating it;
        // an existing folder is left as is.
        veeCachedImages.mkdirs();
        this.headerPost=headerPost;
    }

    @Override
    public int getCount() {
        // Row 0 is the header, so this count is one more than the number of messages shown.
        return rowshowCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the message object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up every row view once, sizes the media slot, sets menu visibility from the message's
     * four permission flags and stores the new holder as convertView's tag. Callers read the
     * holder back from that tag.
     */
    private void setViewHolder(View convertView, ViewHolder holder, int position,
                               GroupMessagesDTO vm) {

        holder = new ViewHolder();

        holder.grpMesageButton = (ImageButton) convertView.findViewById(R.id.group_message_menu);

        holder.imgMedia = (RoundedImageView) convertView.findViewById(R.id.detail_recommend_post_image);
        // Makes the media slot as tall as the image is wide after the margin, matching the square
        // resize used when loading in getView.
        holder.imgMedia.getLayoutParams().height = this.screenWidth-this.imageViewMarginWidth;
        holder.postNameTv = (TextView) convertView.findViewById(R.id.recommended_post_name_tv);
        holder.downvoteTv = (TextView) convertView.findViewById(R.id.recommended_post_downvote_tv);
        holder.upvoteTv = (TextView) convertView.findViewById(R.id.recommended_post_upvote_tv);
        holder.locationAndUpdatedTimeTv = (TextView) convertView
                .findViewById(R.id.recommended_post_location_and_updated_time_tv);
        holder.userImageView = (ImageView) convertView.findViewById(R.id.imageView_recommended_post_user);
        holder.userName = (TextView) convertView.findViewById(R.id.recommended_post_user_name);

        holder.grpMesageButtonLayout = (LinearLayout) convertView.findViewById(R.id.group_message_menu_layout);

        // The menu button and its layout show only when at least one of remove post, remove user,
        // report post or report user is allowed; getView recomputes the same rule through
        // showMoreMenu on every bind.
        holder.grpMesageButton
                .setVisibility((vm.getShowRemovePost()
                        || vm.getShowRemoveUser()
                        || vm.getShowReportPost() || vm.getShowReportUser()) ? View.VISIBLE
                        : View.GONE);
        holder.grpMesageButtonLayout
                .setVisibility((vm.getShowRemovePost()
                        || vm.getShowRemoveUser()
                        || vm.getShowReportPost() || vm.getShowReportUser()) ? View.VISIBLE
                        : View.GONE);
        holder.postShareLayout=(LinearLayout) convertView.findViewById(R.id.post_share_layout);
        holder.postShare=(ImageView) convertView.findViewById(R.id.post_share);
        convertView.setTag(holder);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 always returns the header view, whatever convertView holds.
        if(position==0){
            return firstRow;
        }
        // Converts row position to list index: row 3 reads userMessageList.get(2).
        position--;
        final GroupMessagesDTO message = this.userMessageList.get(position);
        // A fresh row is inflated when nothing is recycled or when the recycled view carries no
        // ViewHolder tag, so only views built by setViewHolder are ever bound.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.groups_post_view, parent,
                    false);

            this.setViewHolder(convertView, this.viewHolder, position, message);

            this.viewHolder = (ViewHolder) convertView.getTag();

        } else {
            this.viewHolder = (ViewHolder) convertView.getTag();
            if (this.viewHolder == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.groups_post_view,
                        parent, false);
                this.setViewHolder(convertView, this.viewHolder, position,
                        message);
                this.viewHolder = (ViewHolder) convertView.getTag();
            }

        }
        // Rows with media show the image and tag both share views with its URL; rows without media
        // hide the image and clear those tags so a recycled row keeps no earlier URL. The share
        // views stay visible in both cases.
        if (message.getMedia() != null) {
            viewHolder.imgMedia.setVisibility(View.VISIBLE);
            String urlPic = VeeUtils.getMediaUrl(context, message.getMedia());
            // A fixed drawable is set before the load so a recycled row does not keep showing the
            // previous post's image while Picasso fetches the new one.
            viewHolder.imgMedia.setImageResource(R.drawable.accept_arrow);
            Picasso.with(this.context).load(urlPic)
                    .resize(screenWidth-this.imageViewMarginWidth,screenWidth-this.imageViewMarginWidth)
                    .into(viewHolder.imgMedia);
            viewHolder.postShareLayout.setVisibility(View.VISIBLE);
            viewHolder.postShare.setVisibility(View.VISIBLE);
            viewHolder.postShareLayout.setTag(urlPic);
            viewHolder.postShare.setTag(urlPic);
        } else {
            viewHolder.postShareLayout.setTag(null);
            viewHolder.postShare.setTag(null);
            viewHolder.imgMedia.setVisibility(View.GONE);
            viewHolder.postShareLayout.setVisibility(View.VISIBLE);
            viewHolder.postShare.setVisibility(View.VISIBLE);
        }

        viewHolder.userName.setText(String.valueOf(message.getDisplayName()));

        // Null or empty text hides the text view rather than leaving a blank line.
        if (message.getText() == null || message.getText().equals("")) {
            viewHolder.postNameTv.setVisibility(View.GONE);
        } else {
            viewHolder.postNameTv.setText(String.valueOf(message.getText()));
            viewHolder.postNameTv.setVisibility(View.VISIBLE);
        }

        viewHolder.downvoteTv.setText(String.valueOf(message
                .getCurrentDislikeCount()));
        viewHolder.upvoteTv.setText(String.valueOf(message.getCurrentLikeCount()));

        viewHolder.locationAndUpdatedTimeTv.setText(message
                .getMessageDisplayTime());

        String imagePicUrl = message.getDisplayPic();

        // With an avatar URL, Picasso loads it with the chat icon as placeholder and error image.
        // Without one, any pending load into this recycled view is cancelled before the icon is
        // set, so an earlier row's avatar cannot arrive late and overwrite it.
        if (imagePicUrl != null && imagePicUrl.length() > 0) {

            Picasso.with(this.context).load(imagePicUrl)
                    .placeholder(R.drawable.sidebar_chat_icon)
                    .error(R.drawable.sidebar_chat_icon)
                    .into(viewHolder.userImageView);
        } else {
            Picasso.with(this.context).cancelRequest(viewHolder.userImageView);
            viewHolder.userImageView.setImageResource(R.drawable.sidebar_chat_icon);
        }
        viewHolder.userImageView.setTag(imagePicUrl);
        viewHolder.userName.setTypeface(this.tFGauthamBookMedium);
        viewHolder.postNameTv.setTypeface(this.tFGauthamBook);
        viewHolder.downvoteTv.setTypeface(this.tFGauthamBook);
        viewHolder.upvoteTv.setTypeface(this.tFGauthamBook);
        viewHolder.locationAndUpdatedTimeTv.setTypeface(this.tFGauthamBook);

        // Loaded on each bind and shared by this row's like and dislike listeners.
        final Animation animScale = AnimationUtils.loadAnimation(context, R.anim.anim_scale);

        // List index captured for the menu tags below.
        final int pos = position;

        // Like click: sends the like request, then raises the local count by one, records LIKE on
        // the message, shows the selected icon and disables both vote views. Example: a count of 7
        // becomes 8 at once, before any reply arrives.
        viewHolder.upvoteTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(animScale);
                GroupsDataOperationRequestHandler grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 114411);
                grpReqHandler.performActionPostLike(message.getId());
                TextView upV = (TextView) v;
                int count = message.getCurrentLikeCount();
                message.setCurrentLikeCount(count + 1);
                message.setMessageActions(MessageActions.LIKE);
                upV.setText(String.valueOf(message.getCurrentLikeCount()));
                upV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
                upV.setEnabled(false);
                // The dislike view is reached through the upvote view's tag, which is set just
                // below during binding and therefore before any click.
                TextView dV = (TextView) upV.getTag();
                dV.setEnabled(false);

            }
        });
        // Cross-links the two vote views through their tags so each click handler can disable its
        // partner.
        viewHolder.upvoteTv.setTag(viewHolder.downvoteTv);
        viewHolder.downvoteTv.setTag(viewHolder.upvoteTv);
        // Each vote view's visibility comes from its own message flag, independent of the other.
        viewHolder.downvoteTv
                .setVisibility(message.getShowMessageDisliked() ? TextView.VISIBLE
                        : TextView.GONE);
        viewHolder.upvoteTv
                .setVisibility(message.getShowMessageLiked() ? TextView.VISIBLE
                        : TextView.GONE);

        // Dislike click mirrors like: count plus one, DISLIKE recorded, request sent, and both
        // views disabled through the tag link.
        viewHolder.downvoteTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(animScale);
                GroupsDataOperationRequestHandler mgroupsDataOperationRequestHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 115511);
                TextView v1 = (TextView) v;
                message.setCurrentDislikeCount(message.getCurrentDislikeCount() + 1);
                message.setMessageActions(MessageActions.DISLIKE);
                mgroupsDataOperationRequestHandler.performActionPostDisLike(message.getId());
                v1.setEnabled(false);
                TextView uV = (TextView) v1.getTag();
                uV.setEnabled(false);
                v1.setText(String.valueOf(message.getCurrentDislikeCount()));
                v1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_selected, 0, 0, 0);
            }

        });
//To show fullImage
        viewHolder.imgMedia.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The URL is rebuilt from the message at click time instead of being read from a
                // tag.
                String urlPic = VeeUtils.getMediaUrl(context, message.getMedia());
                Intent mIntent = new Intent(context, ShowFullImage.class);
                mIntent.putExtra("full_image_url", urlPic);
                context.startActivity(mIntent);
            }
        });
        viewHolder.userImageView.setTag(message);
        viewHolder.userImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile screen opens only when the message allows member clicks; otherwise
                // the click does nothing. Sender id and group id are passed as extras.
                if (message.getIsMemberClickable()) {
                    Intent mIntent = new Intent(context.getApplicationContext(),
                            SeeMatchProfile.class);
                    mIntent.putExtra("pairUserId",message.getFromId());
                    mIntent.putExtra("groupId",message.getGroupId());
                    context.startActivity(mIntent);
                    context.overridePendingTransition(R.anim.slide_activity, R.anim.disappear);
                }
            }
        });
        // Reapplies the stored vote state on every bind because views are recycled: a liked or
        // disliked message shows its selected icon with both views disabled, and any other state
        // resets both icons and re-enables both views, undoing a disable left by an earlier row.
        if (message.getMessageActions() != null && message.getMessageActions().equals(MessageActions.LIKE)) {
            viewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
            viewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
            viewHolder.downvoteTv.setEnabled(false);
            viewHolder.upvoteTv.setEnabled(false);
            viewHolder.upvoteTv.setEnabled(false);
        } else if (message.getMessageActions() != null && message.getMessageActions().equals(MessageActions.DISLIKE)) {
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

        // Both menu views carry the list index and open the same menu; selectPos is set from the
        // tag before the menu is built, so callbacks act on this row's message.
        viewHolder.grpMesageButtonLayout.setTag(pos);
        viewHolder.grpMesageButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPos = (Integer) v.getTag();
                showGroupMessageAction(v, context,
                        message.getShowRemovePost(),
                        message.getShowRemoveUser(),
                        message.getShowReportPost(),
                        message.getShowReportUser(),
                        message.getRemovePostLabel(),
                        message.getRemoveMemberLabel(),
                        message.getReportPostLabel(),
                        message.getReportUserLabel(), message.getId());
            }
        });

        viewHolder.grpMesageButton.setTag(pos);
        viewHolder.grpMesageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPos = (Integer) v.getTag();
                showGroupMessageAction(v, context,
                        message.getShowRemovePost(),
                        message.getShowRemoveUser(),
                        message.getShowReportPost(),
                        message.getShowReportUser(),
                        message.getRemovePostLabel(),
                        message.getRemoveMemberLabel(),
                        message.getReportPostLabel(),
                        message.getReportUserLabel(), message.getId());
            }
        });

        // Recomputed on every bind so a recycled row's menu visibility follows the current
        // message, not the one it was first inflated for.
        viewHolder.grpMesageButton
                .setVisibility(this.showMoreMenu(message) ? View.VISIBLE
                        : View.GONE);
        viewHolder.grpMesageButtonLayout
                .setVisibility(this.showMoreMenu(message) ? View.VISIBLE
                        : View.GONE);

        // Share click captures a screenshot through VeeUtils, then opens VeeScreenShotActivity
        // with the message and group header as extras, which requires both DTOs to be storable in
        // an Intent.
        viewHolder.postShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VeeUtils.takeScreenshot(context);
                Intent fullScreen=new Intent(context, VeeScreenShotActivity.class);
                fullScreen.putExtra("type","tribes");
                fullScreen.putExtra("comment",message);
                fullScreen.putExtra("header", headerPost);
                context.startActivity(fullScreen);
            }
        });
        viewHolder.postShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VeeUtils.takeScreenshot(context);
                Intent fullScreen=new Intent(context, VeeScreenShotActivity.class);
                fullScreen.putExtra("type","tribes");
                fullScreen.putExtra("comment",message);
                fullScreen.putExtra("header",headerPost);
                context.startActivity(fullScreen);
            }
        });
        return convertView;

    }

    public void updateList() {
        // Only notifies; a changed list size is not reflected unless rowshowCount is updated as
        // well.
        this.notifyDataSetChanged();
    }

    public List<GroupMessagesDTO> getUserMessageList() {
        return this.userMessageList;
    }

    public void setUserMessageList(List<GroupMessagesDTO> userMessageList) {
        // Replaces the list without notifying or changing rowshowCount; call setRowshowCount and
        // updateList afterwards.
        this.userMessageList = userMessageList;
    }

    /**
     * Cached view lookups for one inflated row, stored as that row's tag.
     */
    private static class ViewHolder {
        ImageView userImageView, postShare;
        RoundedImageView imgMedia;
        TextView userName, postNameTv, downvoteTv, upvoteTv,
                locationAndUpdatedTimeTv;
        ImageButton grpMesageButton;
        LinearLayout postShareLayout,grpMesageButtonLayout;
    }

    /**
     * Adds one item per allowed action, in the fixed order report post, remove member, remove
     * post, report user, and shows the popup at the anchor. Chosen items are matched by name,
     * case-insensitively, against the labels in that same order, so if two labels are equal the
     * earlier branch wins. Message lookups use selectPos, which the caller must set first.
     */
    public void showGroupMessageAction(View anchor, final Activity context, Boolean showRemovePost, Boolean showRemoveUser, Boolean showReportPost, Boolean showReportUser, final String removePostLabel, final String removeMemberLabel, final String reportPostLabel, final String reportUserLabel, final Integer messageId) {

        QuickAction quickAction = new QuickAction(context,
                1);
        if (showReportPost) {
            quickAction.addActionItem(new ActionItem(reportPostLabel,
                    reportPostLabel, context.getResources().getDrawable(R.drawable.report_post)));
        }
        if (showRemoveUser) {
            quickAction.addActionItem(new ActionItem(removeMemberLabel,
                    removeMemberLabel, context.getResources().getDrawable(R.drawable.delete_member)));
        }
        if (showRemovePost) {
            quickAction.addActionItem(new ActionItem(removePostLabel,
                    removePostLabel, context.getResources().getDrawable(R.drawable.remove_post)));
        }
        if (showReportUser) {
            quickAction.addActionItem(new ActionItem(reportUserLabel,
                    reportUserLabel, context.getResources().getDrawable(R.drawable.report_user)));
        }

        quickAction.show(anchor);

        quickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            String actionName) {

                        if (actionName.equalsIgnoreCase(reportPostLabel)) {

                            // Opens the reason dialog in post mode for the selected message.
                            createReportDialog(messageId, true, userMessageList.get(selectPos).getFromId());
                        } else if (actionName.equalsIgnoreCase(removeMemberLabel)) {
                            // Sends the delete with the sender and group ids, then hides remove
                            // user on every message from that sender before redrawing.
                            GroupsDataOperationRequestHandler grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11988);
                            grpReqHandler.deleteMember(userMessageList.get(selectPos).getFromId(), userMessageList.get(selectPos).getGroupId());
                            userMessageList.get(selectPos).setShowRemoveUser(false);
                            setRemoveUserFlagsForSameUser(userMessageList.get(selectPos).getFromId());
                            updateSelf();
                        } else if (actionName.equalsIgnoreCase(removePostLabel)) {
                            // Hides the option, sends the removal and asks the activity to animate
                            // the row out; the cast throws ClassCastException if the Activity is
                            // not a GroupDetailActivtiy.
                            userMessageList.get(selectPos).setShowRemovePost(false);
                            GroupsDataOperationRequestHandler grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11988);
                            grpReqHandler.removePost(messageId);
                            GroupDetailActivtiy groupdetail = (GroupDetailActivtiy) context;
                            groupdetail.removeListItemWithAnimation(selectPos);
                            updateSelf();

                        } else if (actionName.equalsIgnoreCase(reportUserLabel)) {
                            // Opens the reason dialog in user mode with the selected message's
                            // sender.
                            createReportDialog(messageId, false, userMessageList
                                    .get(selectPos).getFromId());
                        }
                    }
                });

    }

    private boolean showMoreMenu(GroupMessagesDTO user) {
        // True when at least one of the four menu actions is allowed; false means the menu button
        // is hidden.
        return (user.getShowRemovePost() || user.getShowRemoveUser() || user.getShowReportPost() || user.getShowReportUser());
    }

    /**
     * Clears report user on every loaded message from this sender, so no row offers reporting the
     * same user again.
     */
    private void setReportUserFlagsForSameUser(String pairId) {
        int size = this.userMessageList.size();
        for (int index = 0; index < size; index++) {
            if (this.userMessageList.get(index).getFromId()
                    .equals(pairId)) {
                this.userMessageList.get(index).setShowReportUser(false);
            }
        }
    }

    /**
     * Bumps rowshowCount, notifies, restores it and notifies again; on return the count is
     * unchanged and the list has received two change notifications.
     */
    private void updateSelf() {
        this.rowshowCount += 1;
        this.notifyDataSetChanged();
        this.rowshowCount -= 1;
        this.notifyDataSetChanged();

    }

    /**
     * Same walk as the report variant, clearing remove user for every message from this sender.
     */
    private void setRemoveUserFlagsForSameUser(String pairId) {
        int size = this.userMessageList.size();
        for (int index = 0; index < size; index++) {
            if (this.userMessageList.get(index).getFromId()
                    .equals(pairId)) {
                this.userMessageList.get(index).setShowRemoveUser(false);
            }

        }

    }

    /**
     * Shows five reason choices that pass 1 to 5 to reportAbusive. Post mode only changes the
     * fourth label. selectPos must still point at the message being reported when a reason is
     * picked.
     */
    public void createReportDialog(final int messageId, final boolean ispost,
                                   final String reportedUserId) {

        View v = LayoutInflater.from(context).inflate(
                R.layout.message_report, null);
        TextView txta = (TextView) v.findViewById(R.id.rep_a);
        TextView txtb = (TextView) v.findViewById(R.id.rep_b);
        TextView txtc = (TextView) v.findViewById(R.id.rep_c);

        TextView txtd = (TextView) v.findViewById(R.id.rep_d);
        TextView txte = (TextView) v.findViewById(R.id.rep_e);

        if (ispost) {
            txtd.setText("Poor post");
        }
        txta.setTypeface(TypeFaceUtils
                .getGothamRndMedium(context));
        txtb.setTypeface(TypeFaceUtils
                .getGothamRndMedium(context));
        txtc.setTypeface(TypeFaceUtils
                .getGothamRndMedium(context));
        txtd.setTypeface(TypeFaceUtils
                .getGothamRndMedium(context));
        txte.setTypeface(TypeFaceUtils
                .getGothamRndMedium(context));

        // The title's typeface span covers the whole text, from 0 to its length.
        SpannableString sNotice = new SpannableString("Reason");
        sNotice.setSpan(
                new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0,
                sNotice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(sNotice);
        builder.setView(v);

        // create alert dialog
        adReportReason = builder.create();
        // Kept in a field so reportAbusive can dismiss it when a reason is chosen.
        adReportReason.show();

        // Reason mapping: first to fifth text view give 1 to 5.
        txta.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reportAbusive(1, messageId, ispost, reportedUserId);
            }
        });

        txtb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reportAbusive(2, messageId, ispost, reportedUserId);
            }
        });

        txtc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reportAbusive(3, messageId, ispost, reportedUserId);
            }
        });

        txtd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reportAbusive(4, messageId, ispost, reportedUserId);
            }
        });

        txte.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reportAbusive(5, messageId, ispost, reportedUserId);
            }
        });

    }

    public void reportAbusive(int which, final int messageId,
                              boolean ispost, final String reportedUserId) {
        // The dialog is closed and the local flags are cleared before any request is sent.
        adReportReason.cancel();
        // A post report hides report post on the selected message only; a user report hides report
        // user on every message from that sender.
        if (ispost) {
            userMessageList.get(selectPos).setShowReportPost(false);
            updateSelf();
        } else {
            userMessageList.get(selectPos).setShowReportUser(false);
            setReportUserFlagsForSameUser(userMessageList.get(selectPos)
                    .getFromId());
            updateSelf();
        }

        GroupsDataOperationRequestHandler grpReqHandler = null;
        // Reasons 1 to 4 send ABUSIVE, OFFENSIVE, SPAM or POOR right away and show a toast; 5
        // opens the free-text dialog; any other value only updates the flags.
        switch (which) {
            case 1:
                if (ispost) {
                    grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener,context, 11987);
                    grpReqHandler.reportPost(messageId, ProfileReportingOptions.ABUSIVE);
                    this.showReportedToast(ispost);

                } else {
                    grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
                    grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.ABUSIVE);
                    this.showReportedToast(ispost);
                }
                break;

            case 2:
                if (ispost) {
                    grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
                    grpReqHandler.reportPost(messageId, ProfileReportingOptions.OFFENSIVE);
                    this.showReportedToast(ispost);

                } else {
                    grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
                    grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.OFFENSIVE);
                    this.showReportedToast(ispost);

                }
                break;

            case 3:
                if (ispost) {
                    grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
                    grpReqHandler.reportPost(messageId, ProfileReportingOptions.SPAM);
                    this.showReportedToast(ispost);

                } else {
                    grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
                    grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.SPAM);
                    this.showReportedToast(ispost);

                }
                break;

            case 4:
                if (ispost) {
                    grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
                    grpReqHandler.reportPost(messageId, ProfileReportingOptions.POOR);
                    this.showReportedToast(ispost);

                } else {
                    grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
                    grpReqHandler.reportMember(reportedUserId, ProfileReportingOptions.POOR);
                    this.showReportedToast(ispost);

                }

                break;
            case 5:

                // Both branches make the same call; the free-text dialog chooses post or member
                // itself.
                if (ispost) {
                    writeSpecificresonPopUp(messageId, ispost, reportedUserId);

                } else {
                    this.writeSpecificresonPopUp(messageId, ispost,
                            reportedUserId);
                }
                break;

        }

    }

    /**
     * Free-text report: Report sends OTHER with the trimmed text, as a post or member report, and
     * Cancel just closes.
     */
    private void writeSpecificresonPopUp(final int messageId,
                                                final boolean isPost, final String reportedUserId) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.write_specific_reason, null);
        final EditText edt = (EditText) v.findViewById(R.id.edt_specificreason);
        edt.setTypeface(TypeFaceUtils
                .getGothamRndMedium(context));
        SpannableString sNotice = new SpannableString("Report the problem");
        sNotice.setSpan(
                new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0,
                sNotice.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(sNotice);
        builder.setView(v);
        SpannableString sReport = new SpannableString("Report");
        sReport.setSpan(
                new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0,
                sReport.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString sCancle = new SpannableString("Cancel");
        sCancle.setSpan(
                new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0,
                sCancle.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setPositiveButton(sReport, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Whitespace-only input trims to length 0, so no request and no toast; the
                    // dialog still closes.
                    if (edt.getText().toString().trim().length() > 0) {
                        GroupsDataOperationRequestHandler grpReqHandler;
                        if (isPost) {
                            grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11987);
                            grpReqHandler.reportPostWithSpecificMessage(messageId, ProfileReportingOptions.OTHER, edt.getText().toString().trim());
                            showReportedToast(isPost);

                        } else {
                            grpReqHandler = new GroupsDataOperationRequestHandler(mRequestRespListener, context, 11984);
                            grpReqHandler.reportMemberWithSpecificMessage(reportedUserId, ProfileReportingOptions.OTHER, edt.getText().toString().trim());
                            showReportedToast(isPost);
                        }
                    }

                } catch (IndexOutOfBoundsException ex) {
                    // Exceptions are passed to ExceptionHandler with the LikeDislike class name
                    // and this method's name instead of being thrown.
                    ExceptionHandler.getInstance().sendErrorReport(LikeDislike.class.toString(), "IndexOutOfBoundsException", "", ex, "", ApplicationName.VEE_ANDORID_APP, "", "writeSpecificresonPopUp");
                } catch (Exception ex) {
                    ExceptionHandler.getInstance().sendErrorReport(LikeDislike.class.toString(), "Exception", "", ex, "", ApplicationName.VEE_ANDORID_APP, "", "writeSpecificresonPopUp");
                }

            }
        });

        builder.setNegativeButton(sCancle, null);
        AlertDialog ad = builder.create();
        ad.show();

    }

    /**
     * Short toast centred on screen; the wording depends on whether a post or a profile was
     * reported.
     */
    private void showReportedToast(boolean ispost) {
        SpannableString sToast;
        if (ispost) {
            sToast = new SpannableString("Thanks, this post has been reported.");
        } else {
            sToast = new SpannableString("Thanks, this profile has been reported.");
        }
        sToast.setSpan(
                new TypefaceSpan(context, "GothamRnd-Medium.otf"), 0,
                sToast.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Toast toast = Toast.makeText(context.getApplicationContext(),
                sToast, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public int getRowshowCount() {
        return rowshowCount;
    }

    public void setRowshowCount(int rowshowCount) {
        // Does not notify; call updateList for the list to redraw.
        this.rowshowCount = rowshowCount;
    }

    public void flushImages() {
       // Passes the share cache folder to ZipUtils.deleteDirectory; saveBitmap writes new files
       // there the next time an image is shared.
       ZipUtils.deleteDirectory(veeCachedImages);
    }

    @Override
    public void onClick(View view) {
    }
//Code to share post image.
    private void sharePostContent(final View view,final String urlPic, final String fileName, final String sharedContent) {
        // Picasso hands the loaded bitmap to this target, which saves it and then opens the share
        // items; prepare and failure do nothing, so a failed load shows no share UI.
        Target target = new Target() {

            @Override
            public void onPrepareLoad(Drawable arg0) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                saveBitmap(view,fileName, bitmap, sharedContent);
            }

            @Override
            public void onBitmapFailed(Drawable arg0) {
            }

        };
        // Without an image URL, text alone is shared with a null Uri, posted to the UI thread.
        if (urlPic != null) {
            Picasso.with(this.context)
                    .load(urlPic)
                    .resize((screenWidth - this.imageViewMarginWidth),
                            (screenWidth - this.imageViewMarginWidth))
                    .into(target);
        } else {
            this.context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VeeImageShareActionUtils.showShareActionItems(view, context,sharedContent, null);
                }
            });
        }
    }
//Code to save bitmap.
    private void saveBitmap(final View view,final String fileName, final Bitmap bitmap, final String sharedContent) {
        // Runs on a new thread so PNG encoding and disk writes stay off the UI thread; share items
        // are posted back with runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The name is fileName plus ".png" inside the cache folder. An existing file is
                // shared without rewriting, so reusing a fileName shares the image saved first.
                File f = new File(veeCachedImages,fileName + ".png");
                final Uri uri = Uri.fromFile(f);
                if (!f.exists()) {
                    try {

                        FileOutputStream out = new FileOutputStream(f);
                        // PNG is lossless, so Android ignores the quality argument of 100.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VeeImageShareActionUtils.showShareActionItems(view,context, sharedContent, uri);
                            }
                        });

                    } catch (FileNotFoundException e) {
                        // On a write failure only the stack trace is printed and no share items
                        // appear.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VeeImageShareActionUtils.showShareActionItems(view, context,sharedContent, uri);
                        }
                    });

                }

            }
        }).start();

    }

}
