/*
 * Feeds a list with one fixed header view followed by one row per comment bean, and handles
 * voting, connection requests, reporting and disowning for those rows. getView maps list position
 * p to data index p-1, binds the row through setViewHolder and then sets visibility by post type:
 * in-house ad, AdMob ad or regular comment. A vote first changes the bean locally through
 * updateCommentsUiBeforeAction, then sends a Volley POST whose reply updatecreatorUI uses to
 * overwrite the counts. The overflow menu from showGroupMessageAction either calls the connection
 * APIs, reports the comment, or confirms and runs a disown. Every handler reads and changes the
 * shared myPostList and then calls notifyDataSetChanged so that rows rebind.
 */
package com.velvovex.boards.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.velvovex.CleverTapEventTask;
import com.velvovex.boards.model.DetailUserDataBean;
import com.velvovex.boards.model.UserActionResponse;
import com.velvovex.boards.ui.ScreenDisplayMatrices;
import com.velvovex.conversation.service.beans.ConnectionDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.conversation.service.beans.UserRelationPoolActions;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.media.service.dto.MediaVariantDTO;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;
import com.elrevik.vee.ApplicationController;
import com.elrevik.vee.R;
import com.elrevik.vee.SeeMatchProfile;
import com.elrevik.vee.ShowFullImage;
import com.elrevik.vee.VeeScreenShotActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.privaria.utils.CheckPairStatusAndNotifications;
import com.privaria.utils.ConversationConnectionsApisClass;
import com.privaria.utils.Logging;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeImageShareActionUtils;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeUtils;
import com.privaria.utils.actionitemutils.ActionItem;
import com.privaria.utils.actionitemutils.QuickAction;
import com.privaria.utils.imageutils.RoundedImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class DetailPostAdapter extends BaseAdapter {

    /**
     * Static, so all instances of this adapter share the same reference.
     */
    public static View sharingHeadView;
    public static View sharingCommentView;
    /**
     * The like and dislike strings do double duty: they are sent as the "action" form value, and
     * they are compared case-insensitively against the bean's stored user action to decide how the
     * vote icons look. SPAM and DELETE are also used as QuickAction item names that onItemClick
     * matches on.
     */
    private final String ACTION_UP_VOTE = "like";
    private final String ACTION_DOWN_VOTE = "dislike";
    private final String ACTION_FOLLOW = "follow";
    private final String ACTION_COMMENT = "comment";
    private final String ACTION_POST = "post";
    private final String ACTION_SPAM = "spam";
    private final String ACTION_DELETE = "delete";
    /**
     * Cleared in the vote and report Volley callbacks.
     */
    private boolean dataFetchingTaskStarted = false;
    private Typeface tFGauthamBook;
    /**
     * Root of external storage, where saveBitmap writes "<imageName>.png" files for sharing.
     */
    private File veeCachedImages;
    private Activity context;
    /**
     * Comment beans held by reference from the caller. Index i is shown at list position i+1,
     * because position 0 is the header.
     */
    private List<DetailUserDataBean> myPostList;
    /**
     * Header bean that goes into the share intent with each comment.
     */
    private DetailUserDataBean postHeader;
    private int screenWidth;
    /**
     * Returned as-is for list position 0, whatever convertView is.
     */
    private View firstView;
    /**
     * Drawing-cache bitmap of the header, captured again each time position 0 is bound.
     */
    private Bitmap header;
    private Bitmap comment;
    /**
     * A 20dp margin converted to pixels. Media and ad images are sized to a square of screenWidth
     * minus this value.
     */
    private int imageViewMarginWidth;
    /**
     * Data index of the row whose overflow menu was last opened, taken from the tapped view's tag.
     */
    private int selectPos;
    /**
     * When false, getView shows both vote icons as selected and disables all four vote controls.
     */
    private boolean canContribute;

    /**
     * Keeps references to the list and header view and computes the size values needed by every
     * bind. Image sizing depends on screenWidth and imageViewMarginWidth being set here.
     */
    public DetailPostAdapter(Activity context, List<DetailUserDataBean> mPostList, View firstView,
                             DetailUserDataBean mHeadermessage, boolean canContribute) {
        this.context = context;
        this.myPostList = mPostList;
        this.firstView = firstView;
        this.canContribute = canContribute;
        Typeface tF1 = TypeFaceUtils.getGothamBook(context);
        this.tFGauthamBook = tF1;
        screenWidth = new ScreenDisplayMatrices(context).getScreenWidth();
        float scale = context.getResources().getDisplayMetrics().density;
        // Density scaling, for example density 2.0 gives 40px; on a 1080px-wide screen the images
        // then become 1040px squares.
        imageViewMarginWidth = (int) (20 * scale);
        veeCachedImages = Environment.getExternalStorageDirectory();
        this.postHeader = mHeadermessage;
    }

    @Override
    public int getCount() {
        // The extra row is the header, so an empty comment list still yields one row.
        return myPostList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the bean; callers wanting the data must
        // index myPostList with position-1.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new holder for a row, stores it as the view's tag and wires the click listeners.
     * The listeners capture the position and postData passed in here, so it runs on every bind of
     * a comment row, recycled ones included.
     */
    private void setViewHolder(View mView, ViewHolder mViewHolder, final int position, final DetailUserDataBean postData) {
        // A fresh holder is built on every call, even for a recycled view, so that the listeners
        // below close over this bind's postData.
        ViewHolder mview = new ViewHolder();
        mview.inhouseAdViewContainer = (LinearLayout) mView.findViewById(R.id.ad_inhouse_contianer);
        mview.grpMesageButtonLayout = (LinearLayout) mView.findViewById(R.id.group_message_menu_layout);
        mview.grpMesageButton = (ImageButton) mView.findViewById(R.id.group_message_menu);
        mview.imgMedia = (RoundedImageView) mView.findViewById(R.id.detail_comment_post_image);
        // Makes the media view's height equal the square side that Picasso resizes images to in
        // getView.
        mview.imgMedia.getLayoutParams().height = screenWidth - imageViewMarginWidth;
        mview.commentNameTv = (TextView) mView.findViewById(R.id.detail_comment_post_name_tv);
        mview.downvoteTv = (TextView) mView.findViewById(R.id.detail_comment_post_downvote_tv);
        mview.upvoteTv = (TextView) mView.findViewById(R.id.detail_comment_post_upvote_tv);
        mview.locationAndUpdatedTimeTv = (TextView) mView.findViewById(R.id.detail_comment_post_location_and_updated_time_tv);
        mview.txtFof = (TextView) mView.findViewById(R.id.detail_comment_post_fof);
        mview.upvoteTvLayout = (LinearLayout) mView.findViewById(R.id.detail_comment_post_upvote_tv_layout);
        mview.downvoteTvLayout = (LinearLayout) mView.findViewById(R.id.detail_comment_post_downvote_tv_layout);
        mview.userImageView = (ImageView) mView.findViewById(R.id.imageView_recommended_post_user);
        mview.userName = (TextView) mView.findViewById(R.id.detail_comment_post_user_name);
        mview.postShareLayout = (LinearLayout) mView.findViewById(R.id.post_share_layout);
        mview.postShare = (TextView) mView.findViewById(R.id.post_share);
        mview.userBadge = (ImageView) mView.findViewById(R.id.user_badge);
        // The badge shows only when the bean has a non-blank icon URL. Otherwise it is set to
        // GONE, so a recycled row does not keep another user's badge.
        if (StringUtils.isNotBlank(postData.getUserLevelIcon())) {
            mview.userBadge.setVisibility(View.VISIBLE);
            Picasso.with(context).load(postData.getUserLevelIcon()).into(mview.userBadge);
        } else {
            mview.userBadge.setVisibility(View.GONE);
        }
        // Tapping the badge shows the level message as a long toast, and only when that message is
        // non-blank.
        mview.userBadge.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotBlank(postData.getUserLevelMessage())) {
                            Toast.makeText(context, postData.getUserLevelMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );

        // The overflow menu appears if there is at least one connection action or disowning is
        // allowed. The null check on getDisownEnabled keeps a null Boolean from being unboxed.
        if ((postData.getConnectionActions() != null && !postData.getConnectionActions().isEmpty())
                || (postData.getDisownEnabled() != null && postData.getDisownEnabled())) {
            mview.grpMesageButtonLayout.setVisibility(View.VISIBLE);
        } else {
            mview.grpMesageButtonLayout.setVisibility(View.GONE);
        }

        // getView reads this holder back through getTag right after this method returns, so the
        // tag must be set before this method finishes.
        mView.setTag(mview);

        // The scale animation is played only by the vote TextViews, not by their surrounding
        // layouts.
        final Animation animScale = AnimationUtils.loadAnimation(context, R.anim.anim_scale);

        // The position argument is not what picks the bean: performUserActionOnPost parses the
        // data index from the view tag "commentId:index", which getView sets after this method,
        // before any click can happen.
        mview.downvoteTvLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an analytics event named for the action before the vote request starts.
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_dislike");
                performUserActionOnPost(ACTION_POST, String.valueOf(v.getTag()), ACTION_DOWN_VOTE, position);
            }
        });

        mview.upvoteTvLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_like");
                performUserActionOnPost(ACTION_POST, String.valueOf(v.getTag()), ACTION_UP_VOTE, position);
            }
        });
        // The count text itself also accepts a tap and animates before voting, so a tap on either
        // the text or its layout casts the same vote.
        mview.upvoteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animScale);
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_like");
                performUserActionOnPost(ACTION_POST, String.valueOf(v.getTag()), ACTION_UP_VOTE, position);
            }
        });

        // Opens the full image using media variant index 3 of the first media item, the same
        // variant getView loads into the row.
        mview.imgMedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String fullImageUrl = postData.getMedias().get(0).getMediaVariantDTOs().get(3).getUrl();
                    Intent intent = new Intent(context, ShowFullImage.class);
                    intent.putExtra("full_image_url", fullImageUrl);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same downvote path as the layout listener, with the animation added; here the analytics
        // event is pushed after the request is started.
        mview.downvoteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animScale);
                performUserActionOnPost(ACTION_POST, String.valueOf(v.getTag()), ACTION_DOWN_VOTE, position);
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("conv_dislike");
            }
        });

        mview.userImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tag holds the bean that getView stored on this view for the current bind.
                DetailUserDataBean clickedUser = (DetailUserDataBean) view.getTag();
                // A profile opens only when its viewable flag equals 1 and the user is not the one
                // fixed id compared here; otherwise the tap does nothing.
                if (clickedUser.getIsProfileViewable() == 1 && !clickedUser.getUserId().equalsIgnoreCase("54357f9b5c3051876d3cc67f")) {
                    Intent intent = new Intent(context, SeeMatchProfile.class);
                    intent.putExtra("pairUserId", clickedUser.getUserId());
                    intent.putExtra("showLikeDislike", clickedUser.getIsLikeDislikeEnabled());
                    context.startActivity(intent);
                }
            }
        });

        // Both menu views are tagged with the data index, not the list position. This makes
        // selectPos and the disown position in showGroupMessageAction valid indexes into
        // myPostList.
        mview.grpMesageButtonLayout.setTag(position);
        mview.grpMesageButtonLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DetailPostAdapter.this.selectPos = (Integer) v.getTag();
                showGroupMessageAction(v, context, postData.getConnectionActions(), postData);
            }
        });

        mview.grpMesageButton.setTag(position);
        mview.grpMesageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DetailPostAdapter.this.selectPos = (Integer) v.getTag();
                showGroupMessageAction(v, context, postData.getConnectionActions(), postData);
            }
        });
    }

    /**
     * Builds a QuickAction menu anchored on the tapped view. Each connection item uses the
     * server-supplied text from the map as both its action name and its label, which is why
     * onItemClick compares the chosen name against the map values. "Report Conversation" is always
     * added; "Disown" is added only when the bean allows it.
     */
    public void showGroupMessageAction(View mGroupMessageMenu, Activity context, final Map<UserRelationPoolActions, String> connectionActions, DetailUserDataBean postData) {
        QuickAction quickAction = new QuickAction(context, 1);

        if (connectionActions != null) {
            if (connectionActions.containsKey(UserRelationPoolActions.REQUEST_CONNECTION)) {
                // This event is pushed whenever the menu is built with a request option, before
                // the user picks anything.
                CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("ChatRequestSentThroughConversations");
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.REQUEST_CONNECTION), connectionActions.get(UserRelationPoolActions.REQUEST_CONNECTION), context.getResources().getDrawable(R.drawable.report_post)));
            }
            if (connectionActions.containsKey(UserRelationPoolActions.ACCEPT_CONNECTION)) {
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.ACCEPT_CONNECTION), connectionActions.get(UserRelationPoolActions.ACCEPT_CONNECTION), context.getResources().getDrawable(R.drawable.report_post)));
            }
            if (connectionActions.containsKey(UserRelationPoolActions.REJECT_CONNECTION)) {
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.REJECT_CONNECTION), connectionActions.get(UserRelationPoolActions.REJECT_CONNECTION), context.getResources().getDrawable(R.drawable.report_post)));
            }
            if (connectionActions.containsKey(UserRelationPoolActions.CONNECTION_IS_PENDING)) {
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.CONNECTION_IS_PENDING), connectionActions.get(UserRelationPoolActions.CONNECTION_IS_PENDING), context.getResources().getDrawable(R.drawable.report_post)));
            }
            if (connectionActions.containsKey(UserRelationPoolActions.ALREADY_CONNECTED)) {
                quickAction.addActionItem(new ActionItem(connectionActions.get(UserRelationPoolActions.ALREADY_CONNECTED), connectionActions.get(UserRelationPoolActions.ALREADY_CONNECTED), context.getResources().getDrawable(R.drawable.report_post)));
            }

        }
        // The report item's action name is ACTION_SPAM, so onItemClick finds it by that constant
        // and not by its label.
        quickAction.addActionItem(new ActionItem(ACTION_SPAM, "Report Conversation", context.getResources().getDrawable(R.drawable.report_post)));
        if (postData.getDisownEnabled() != null && postData.getDisownEnabled()) {
            quickAction.addActionItem(new ActionItem(ACTION_DELETE, "Disown", context.getResources().getDrawable(R.drawable.report_post)));
        }
        quickAction.show(mGroupMessageMenu);
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos,
                                    String actionName) {
                // Branches are checked in order: request, accept, reject, spam, delete. If a key
                // is missing, get returns null and equalsIgnoreCase(null) is false, so that branch
                // is skipped. A picked pending or already-connected item matches no branch and has
                // no effect.
                if ((connectionActions != null && actionName.equalsIgnoreCase(connectionActions.get(UserRelationPoolActions.REQUEST_CONNECTION)))) {

                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("send_chat_req");
                    // Sends a connection request for the poster's user id and post id. A non-null
                    // result is cast to ConnectionDTO and its client message is shown; an error
                    // shows a generic toast.
                    new ConversationConnectionsApisClass(context, new VeeListener() {
                        @Override
                        public void OnResults(Object value) {
                            if (value != null) {
                                ConnectionDTO conDTO = (ConnectionDTO) value;
                                Toast.makeText(context, conDTO.getClientResponseMessage(), Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void OnErrors() {
                            Toast.makeText(context, "error", Toast.LENGTH_LONG).show();

                        }
                    }, postData.getUserId(), postData.getPostId()).requestForReqConnection();
                } else if ((connectionActions != null && actionName.equalsIgnoreCase(connectionActions.get(UserRelationPoolActions.ACCEPT_CONNECTION)))) {

                    CleverTapEventTask.geCleverTapEventTask().getCleverTapInstance(context).event.push("accept_chat_req");
                    new ConversationConnectionsApisClass(context, new VeeListener() {
                        @Override
                        public void OnResults(Object value) {
                            // Accept and reject create CheckPairStatusAndNotifications on both
                            // success and failure; the request branch does not.
                            new CheckPairStatusAndNotifications(context);
                            if (value != null) {
                                ConnectionDTO conDTO = (ConnectionDTO) value;
                                Toast.makeText(context, conDTO.getClientResponseMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void OnErrors() {
                            new CheckPairStatusAndNotifications(context);
                            Toast.makeText(context, "error", Toast.LENGTH_LONG).show();
                        }
                    }, postData.getUserId(), postData.getPostId()).requestForAcceptConnection();

                } else if ((connectionActions != null && actionName.equalsIgnoreCase(connectionActions.get(UserRelationPoolActions.REJECT_CONNECTION)))) {
                    new ConversationConnectionsApisClass(context, new VeeListener() {
                        @Override
                        public void OnResults(Object value) {
                            new CheckPairStatusAndNotifications(context);
                            if (value != null) {
                                ConnectionDTO conDTO = (ConnectionDTO) value;
                                Toast.makeText(context, conDTO.getClientResponseMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void OnErrors() {
                            new CheckPairStatusAndNotifications(context);
                            Toast.makeText(context, "error", Toast.LENGTH_LONG).show();
                        }
                    }, postData.getUserId(), postData.getPostId()).requestForRejectConnection();
                } else if (actionName.equalsIgnoreCase(ACTION_SPAM)) {
                    // Reports by comment id. The type argument passed here is not used by the
                    // report method.
                    performUserActionOnPostReport(ACTION_POST, postData.getCommentId(), ACTION_SPAM);

                } else if (actionName.equalsIgnoreCase(ACTION_DELETE)) {
                    // The anchor's tag is the Integer data index set in setViewHolder; the cast
                    // unboxes it to the position performUserActionOnDelete changes.
                    showAlertOnDisown(postData.getCommentId(), (int) mGroupMessageMenu.getTag());
                }
            }
        });
    }

    /**
     * Asks for confirmation before a disown. The negative button has a null listener, so it only
     * dismisses the dialog and nothing is changed.
     */
    private void showAlertOnDisown(final String commentId, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Are you sure?");
        builder.setMessage("Click Yes to disown this Conversation. Once disowned, you would never be " +
                "able to claim it back");

        builder.setNegativeButton("Let me rethink!", null);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the "Yes" button reaches the local change and the server call.
                performUserActionOnDelete(commentId, position);
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * Updates the UI before the request. Clearing disownEnabled removes the Disown item on the
     * next bind, and also hides the menu button when the row has no connection actions.
     */
    private void performUserActionOnDelete(final String commentId, final int position) {
        // -----make ui changes
        myPostList.get(position).setDisownEnabled(false);
        notifyDataSetChanged();
        // Builds the path as base/commentId/currentUserId for a GET with no body. The reply is
        // only logged, and a failure does not restore the local flag.
        String url = VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_DELETE_API + "/" + commentId + "/" + VeeDB.getUserId(context);
        StringRequest req = new StringRequest(Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logging.log("!!!" + "RecommendedPostsFragment ", response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ",
                        error.getMessage());
                Logging.log("RecommendedPostsFragment:- Error: ",
                        error.getMessage());
                error.printStackTrace();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> values = new HashMap<String, String>();
                return values;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

        };
        // With caching off and a retry count of 0 in DefaultRetryPolicy, each action makes exactly
        // one network attempt within VOLLEY_TIMEOUT.
        req.setShouldCache(false);
        req.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue tag is the post-delete constant, not the comment-delete URL the request
        // actually uses.
        ApplicationController.getInstance().addToRequestQueue(req, VeeConstants.ConversationConstants.PERFORM_USER_ACTION_POST_DELETE_API);
    }

    @Override
    public View getView(final int position, View mView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // Position 0 always returns the caller's header view. Turning the drawing cache on and off
        // around getDrawingCache takes a bitmap snapshot into header.
        if (position == 0) {
            mView = firstView;
            mView.setDrawingCacheEnabled(true);
            header = mView.getDrawingCache();
            mView.setDrawingCacheEnabled(false);
        } else {
            // Shifts past the header, for example list position 3 shows myPostList.get(2).
            final int dataIndex = position - 1;
            final DetailUserDataBean postData = myPostList.get(dataIndex);
            if (mView == null) {
                // Inflated with a null parent, so the row is not attached here; the ListView
                // attaches the returned view.
                mView = LayoutInflater.from(context).inflate(R.layout.details_post_view, null);

                setViewHolder(mView, mViewHolder, dataIndex, postData);

                mViewHolder = (ViewHolder) mView.getTag();

            } else {

                // The holder from a recycled view is read only to detect reuse. setViewHolder
                // replaces it either way.
                mViewHolder = (ViewHolder) mView.getTag();

                // A recycled view without a holder tag, such as the header view, which this
                // adapter never tags, is thrown away and a comment row is inflated in its place.
                if (mViewHolder == null) {
                    mView = LayoutInflater.from(context).inflate(R.layout.details_post_view, null);

                }
                setViewHolder(mView, mViewHolder, dataIndex, postData);
                mViewHolder = (ViewHolder) mView.getTag();
            }

            // In-house ads hide every comment widget and show only the ad image, square-sized like
            // media. Tapping it first tries the store app scheme with the ad click value as the
            // package id.
            if (postData.getPostType() == PostType.IN_HOUSE_AD) {
                mViewHolder.userName.setVisibility(View.GONE);
                mViewHolder.imgMedia.setVisibility(View.GONE);
                mViewHolder.commentNameTv.setVisibility(View.GONE);
                mViewHolder.txtFof.setVisibility(View.GONE);
                mViewHolder.postShareLayout.setVisibility(View.GONE);
                mViewHolder.userImageView.setVisibility(View.GONE);
                mViewHolder.inhouseAdViewContainer.setVisibility(View.VISIBLE);
                mViewHolder.grpMesageButtonLayout.setVisibility(View.GONE);
                mViewHolder.locationAndUpdatedTimeTv.setVisibility(View.GONE);
                mViewHolder.downvoteTv.setVisibility(View.GONE);
                mViewHolder.upvoteTv.setVisibility(View.GONE);
                ImageView inhouseAdView = (ImageView) mViewHolder.inhouseAdViewContainer.findViewById(R.id.inohuse_ad_view);
                inhouseAdView.setVisibility(View.VISIBLE);
                Picasso.with(context).load(postData.getAdImageUrl()).resize(screenWidth - imageViewMarginWidth, screenWidth - imageViewMarginWidth).into(inhouseAdView);
                inhouseAdView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + postData.getAdClickUrl())));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + postData.getAdClickUrl())));
                        }

                    }
                });
            } else if (postData.getPostType() == PostType.AD_ADMOB) {
                // AdMob rows only hide the comment widgets; this adapter fills in no ad content
                // for them.
                mViewHolder.userName.setVisibility(View.GONE);
                mViewHolder.imgMedia.setVisibility(View.GONE);
                mViewHolder.commentNameTv.setVisibility(View.GONE);
                mViewHolder.txtFof.setVisibility(View.GONE);
                mViewHolder.postShareLayout.setVisibility(View.GONE);
                mViewHolder.userImageView.setVisibility(View.GONE);
                mViewHolder.userName.setVisibility(View.GONE);
                mViewHolder.userBadge.setVisibility(View.GONE);
                mViewHolder.userImageView.setVisibility(View.GONE);
                mViewHolder.grpMesageButtonLayout.setVisibility(View.GONE);
                mViewHolder.locationAndUpdatedTimeTv.setVisibility(View.GONE);
                mViewHolder.downvoteTv.setVisibility(View.GONE);
                mViewHolder.upvoteTv.setVisibility(View.GONE);

            } else {
                // A recycled view may have been an ad row before, so a regular comment first turns
                // its widgets back on and hides the ad container.
                mViewHolder.inhouseAdViewContainer.setVisibility(View.GONE);
                mViewHolder.userName.setVisibility(View.VISIBLE);
                mViewHolder.userImageView.setVisibility(View.VISIBLE);
                mViewHolder.txtFof.setVisibility(View.VISIBLE);
                mViewHolder.locationAndUpdatedTimeTv.setVisibility(View.VISIBLE);
                mViewHolder.downvoteTv.setVisibility(View.VISIBLE);
                mViewHolder.upvoteTv.setVisibility(View.VISIBLE);
                if (postData.getMedias() != null) {
                    mViewHolder.userName.setVisibility(View.VISIBLE);
                    mViewHolder.imgMedia.setVisibility(View.VISIBLE);
                    mViewHolder.commentNameTv.setVisibility(View.VISIBLE);
                    mViewHolder.txtFof.setVisibility(View.VISIBLE);
                    mViewHolder.postShareLayout.setVisibility(View.VISIBLE);
                    mViewHolder.userImageView.setVisibility(View.VISIBLE);
                    mViewHolder.imgMedia.setVisibility(View.VISIBLE);
                    // Uses the first media item's variant at index 3. A media list with fewer
                    // entries or variants throws here, unlike the guarded full-image click.
                    MediaVariantDTO mediaDto = postData.getMedias().get(0).getMediaVariantDTOs().get(3);
                    mViewHolder.imgMedia.setVisibility(View.VISIBLE);
                    String url = mediaDto.getUrl();
                    Picasso.with(context).load(url).resize(screenWidth - imageViewMarginWidth, screenWidth - imageViewMarginWidth).into(mViewHolder.imgMedia);
                    mViewHolder.postShareLayout.setVisibility(View.VISIBLE);
                    mViewHolder.postShare.setVisibility(View.VISIBLE);

                    // The image URL is stored on both share views; the share listeners below send
                    // the whole bean instead of reading this tag.
                    mViewHolder.postShareLayout.setTag(url);
                    mViewHolder.postShare.setTag(url);
                } else {
                    // A comment without media hides the image but keeps the share controls
                    // visible.
                    mViewHolder.imgMedia.setVisibility(View.GONE);
                    mViewHolder.postShareLayout.setVisibility(View.VISIBLE);
                    mViewHolder.postShare.setVisibility(View.VISIBLE);
                }

                // All four vote views get the tag "commentId:dataIndex", for example "c42:3",
                // which performUserActionOnPost splits back into the id and the list index.
                mViewHolder.upvoteTv.setTag(postData.getCommentId() + ":" + dataIndex);
                mViewHolder.upvoteTvLayout.setTag(postData.getCommentId() + ":" + dataIndex);
                mViewHolder.downvoteTvLayout.setTag(postData.getCommentId() + ":" + dataIndex);
                mViewHolder.downvoteTv.setTag(postData.getCommentId() + ":" + dataIndex);
                // The profile click listener reads this bean back to decide whether to open the
                // profile.
                mViewHolder.userImageView.setTag(postData);
                mViewHolder.userName.setText(String.valueOf(postData.getDisplayString()));
                // A null or empty comment hides the text view, so rows with only media show no
                // blank gap.
                if (postData.getComment() != null && !postData.getComment().equals("")) {
                    mViewHolder.commentNameTv.setText(String.valueOf(postData.getComment()));
                    mViewHolder.commentNameTv.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.commentNameTv.setVisibility(View.GONE);
                }

                mViewHolder.downvoteTv.setText(String.valueOf(postData.getDownvote()));
                mViewHolder.upvoteTv.setText(String.valueOf(postData.getUpvote()));
                Log.e("time repeat", "" + postData.getPostCreateTime());
                // The create time is formatted as a relative "time ago" string.
                mViewHolder.locationAndUpdatedTimeTv.setText(VeeUtils.getTimeAgo(postData.getPostCreateTime()));
                // if relationType not null
                if (postData.getRelationType() != null) {
                    mViewHolder.txtFof.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_arrow, 0, 0, 0);
                    mViewHolder.txtFof.setText(postData.getRelationType());
                }
                // if relationType null && address not null
                else if (postData.getAddress().getAddressName() != null) {
                    mViewHolder.txtFof.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mViewHolder.txtFof.setText(postData.getAddress().getAddressName());
                }
                // if relationType null && address null
                else {
                    mViewHolder.txtFof.setVisibility(View.GONE);
                }
                // Users who cannot contribute see both icons in their selected state and all four
                // vote controls disabled, whatever their earlier vote was.
                if (!canContribute) {
                    mViewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
                    mViewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_selected, 0, 0, 0);
                    mViewHolder.downvoteTv.setEnabled(false);
                    mViewHolder.upvoteTvLayout.setEnabled(false);
                    mViewHolder.downvoteTvLayout.setEnabled(false);
                    mViewHolder.upvoteTv.setEnabled(false);
                } else {

                    // One vote per comment: after a like or dislike, whether set locally or from
                    // the server, only the chosen icon is selected and every vote control stays
                    // disabled. A stored action of "LIKE" also matches, because the comparison
                    // ignores case.
                    if (postData.getUserAction() != null && postData.getUserAction().equalsIgnoreCase(ACTION_UP_VOTE)) {
                        mViewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like_selected, 0, 0, 0);
                        mViewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
                        mViewHolder.downvoteTv.setEnabled(false);
                        mViewHolder.upvoteTvLayout.setEnabled(false);
                        mViewHolder.downvoteTvLayout.setEnabled(false);
                        mViewHolder.upvoteTv.setEnabled(false);


                    } else if (postData.getUserAction() != null && postData.getUserAction().equalsIgnoreCase(ACTION_DOWN_VOTE)) {
                        mViewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike_selected, 0, 0, 0);
                        mViewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
                        mViewHolder.downvoteTv.setEnabled(false);
                        mViewHolder.upvoteTvLayout.setEnabled(false);
                        mViewHolder.downvoteTvLayout.setEnabled(false);
                        mViewHolder.upvoteTv.setEnabled(false);
                    } else {
                        // With no recorded action, both icons are plain and all four controls are
                        // turned back on, which undoes a disabled state left by a recycled row.
                        mViewHolder.upvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_like, 0, 0, 0);
                        mViewHolder.downvoteTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatboards_dislike, 0, 0, 0);
                        mViewHolder.downvoteTv.setEnabled(true);
                        mViewHolder.upvoteTvLayout.setEnabled(true);
                        mViewHolder.downvoteTvLayout.setEnabled(true);
                        mViewHolder.upvoteTv.setEnabled(true);
                    }
                }
                String imagePicUrl = postData.getProfileImage();
                // For an empty URL, any pending Picasso load for this view is cancelled first.
                // Otherwise a load started for the row's previous user could finish later and
                // overwrite the placeholder.
                if (imagePicUrl.length() > 0) {
                    Picasso.with(context).load(postData
                            .getProfileImage())
                            .placeholder(R.drawable.sidebar_chat_icon)
                            .error(R.drawable.sidebar_chat_icon)
                            .into(mViewHolder.userImageView);
                } else {
                    Picasso.with(context).cancelRequest(mViewHolder.userImageView);
                    mViewHolder.userImageView.setImageResource(R.drawable.sidebar_chat_icon);
                }
                mViewHolder.txtFof.setTypeface(tFGauthamBook);
                mViewHolder.postShare.setTypeface(tFGauthamBook);
                mViewHolder.postShare.setTypeface(tFGauthamBook);
                mViewHolder.commentNameTv.setTypeface(tFGauthamBook);
                mViewHolder.downvoteTv.setTypeface(tFGauthamBook);
                mViewHolder.upvoteTv.setTypeface(tFGauthamBook);
                mViewHolder.locationAndUpdatedTimeTv.setTypeface(tFGauthamBook);

                // Sharing first captures the screen with VeeUtils.takeScreenshot, then opens the
                // screenshot activity with type "conversation" and with both the comment bean and
                // the header bean as extras.
                mViewHolder.postShareLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VeeUtils.takeScreenshot(context);
                        Intent fullScreen = new Intent(context, VeeScreenShotActivity.class);
                        fullScreen.putExtra("type", "conversation");
                        fullScreen.putExtra("comment", postData);
                        fullScreen.putExtra("header", postHeader);
                        context.startActivity(fullScreen);
                    }
                });

                mViewHolder.postShare.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VeeUtils.takeScreenshot(context);
                        Intent fullScreen = new Intent(context, VeeScreenShotActivity.class);
                        fullScreen.putExtra("type", "conversation");
                        fullScreen.putExtra("comment", postData);
                        fullScreen.putExtra("header", postHeader);
                        context.startActivity(fullScreen);
                    }
                });
            }
        }

        return mView;
    }

    /**
     * Loads the image into a Picasso Target, saves it as a file and then shows the share actions.
     * If loading fails, nothing is shown. A null URL skips loading and shows share actions with
     * text only and a null image URI.
     */
    private void sharePostContent(final View view, String url, final String imageName, final String commentContent) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                saveBitmap(view, imageName, bitmap, commentContent);

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        if (url == null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VeeImageShareActionUtils.showShareActionItems(view, context, commentContent, null);
                }
            });
            return;
        }

        // Decodes at the same square size used for display, so the shared file matches what the
        // row shows.
        Picasso.with(context).load(url).resize(screenWidth - imageViewMarginWidth, screenWidth - imageViewMarginWidth).into(target);
    }

    /**
     * Writes the bitmap on a new thread and returns to the UI thread to show the share items. The
     * file name is fixed by imageName, so an existing file is reused without being written again.
     */
    private void saveBitmap(final View view, final String imageName, final Bitmap bitmap, final String commentContent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File dest = new File(veeCachedImages, imageName + ".png");
                final Uri uri = Uri.fromFile(dest);
                if (!dest.exists()) {
                    try {
                        FileOutputStream out = new FileOutputStream(dest);
                        // The file is PNG. If opening or writing it fails, only a stack trace is
                        // logged and no share UI appears.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VeeImageShareActionUtils.showShareActionItems(view, context, commentContent, uri);
                            }
                        });

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VeeImageShareActionUtils.showShareActionItems(view, context, commentContent, uri);
                        }
                    });
                }
            }
        }).start();
    }

    // ---------update post list from the server response after an up/down vote -------
    private void updatecreatorUI(final String response, final int position) {
        // Overwrites the counts that updateCommentsUiBeforeAction guessed with the server's
        // current like and dislike totals and its recorded user action, then rebinds. If parsing
        // fails, the guessed values stay as they were.
        try {
            UserActionResponse result = new ObjectMapper().readValue(response, UserActionResponse.class);
            myPostList.get(position).setUpvote(Integer.valueOf(result.getResult().getCurrent_likes()));
            myPostList.get(position).setDownvote(Integer.valueOf(result.getResult().getCurrent_dislikes()));
            myPostList.get(position).setUserAction(result.getResult().getUser_action());
            notifyDataSetChanged();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Optimistic update shown before the server replies. Any action other than like counts as a
     * dislike; for example upvote 7 becomes 8 and the stored action becomes "like", which disables
     * that row's vote controls on rebind. An invalid index is caught and ignored.
     */
    private void updateCommentsUiBeforeAction(int position, String action) {
        try {
            DetailUserDataBean user = myPostList.get(position);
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

    // ----------perform up down vote function-----------
    private void performUserActionOnPost(String type, String typeId, final String action, final int position) {

        String[] splitString = typeId.split(":");
        final String tId = splitString[0];
        // A tag without ":" makes splitString[1] throw before any update or request takes place.
        final int pos = Integer.valueOf(splitString[1]);
        updateCommentsUiBeforeAction(pos, action);
        StringRequest req = new StringRequest(Method.POST,
                VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dataFetchingTaskStarted = false;
                        // On success the server totals replace the optimistic numbers. On error
                        // the optimistic numbers and the disabled controls stay as they are.
                        updatecreatorUI(response, pos);

                        Logging.log("!!!" + "RecommendedPostsFragment ", response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ",
                        error.getMessage());
                Logging.log("RecommendedPostsFragment:- Error: ",
                        error.getMessage());
                error.printStackTrace();
                dataFetchingTaskStarted = false;
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
            // Sent as form fields: the stored user id, the comment id taken from the tag, and
            // "like" or "dislike".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> values = new HashMap<String, String>();
                values.put("userId", VeeDB.getUserId(context));
                values.put("commentId", tId);
                values.put("action", action);
                Logging.log("DetailPostScreen Action :- request "
                        + values);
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

    // ----------report a conversation-----------
    private void performUserActionOnPostReport(String type, String typeId, final String action) {

        Toast.makeText(context, "Conversation reported. If found abusive/offensive or a spam, it would be removed", Toast.LENGTH_SHORT).show();

        StringRequest req = new StringRequest(Method.POST,
                VeeConstants.ConversationConstants.PERFORM_USER_ACTION_COMMENT_API,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logging.log("!!!" + "RecommendedPostsFragment ", response.toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ",
                        error.getMessage());
                Logging.log("RecommendedPostsFragment:- Error: ",
                        error.getMessage());
                error.printStackTrace();
                dataFetchingTaskStarted = false;
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS) {
            // Same endpoint and fields as a vote, but the action value is "spam".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> values = new HashMap<String, String>();
                values.put("userId", VeeDB.getUserId(context));
                values.put("commentId", typeId);
                values.put("action", action);
                Logging.log("DetailPostScreen Action :- request "
                        + values);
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

    /**
     * Caches the row's child views. A new holder is created on each bind by setViewHolder and
     * stored as the row view's tag.
     */
    private static class ViewHolder {
        TextView userName;
        RoundedImageView imgMedia;
        TextView commentNameTv;
        TextView downvoteTv;
        LinearLayout downvoteTvLayout;
        TextView upvoteTv;
        LinearLayout upvoteTvLayout;
        TextView locationAndUpdatedTimeTv;
        TextView txtFof;
        ImageView userImageView;
        LinearLayout postShareLayout;
        TextView postShare;
        ImageView userBadge;
        LinearLayout grpMesageButtonLayout;
        ImageButton grpMesageButton;
        /**
         * Holds the in-house ad image, which is visible only for IN_HOUSE_AD rows.
         */
        LinearLayout inhouseAdViewContainer;


    }

}
