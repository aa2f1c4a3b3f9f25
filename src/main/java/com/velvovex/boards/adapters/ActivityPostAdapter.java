/*
 * Binds a list of ActivityPostDataBean rows to list items that show a formatted message, a
 * location-and-age line and the poster's picture. Rows are inflated once and reused through a
 * ViewHolder kept in the view tag. The current row's bean is stored on the picture view so its
 * click handler can open that poster's profile. removeItem edits the shared list and asks the list
 * to redraw.
 */
package com.velvovex.boards.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovex.boards.model.ActivityMessage;
import com.velvovex.boards.model.ActivityPostDataBean;
import com.elrevik.vee.R;
import com.elrevik.vee.SeeMatchProfile;
import com.squareup.picasso.Picasso;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeUtils;

import java.util.List;

/**
 * Adapter for the ActivityPost Data from the server
 */
public class ActivityPostAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's list itself, so removeItem changes it too, and outside changes show
     * after notifyDataSetChanged.
     */
    private List<ActivityPostDataBean> myPostList;
    private Typeface tFGauthamBookItalic;
    private Typeface tFGauthamBold;

    /**
     * Constructor to initialize the Adapter
     *
     * @param context
     * @param postList
     */
    public ActivityPostAdapter(Context context, List<ActivityPostDataBean> postList) {
        super();
        this.context = context;
        this.myPostList = postList;
        // Typefaces are loaded once here from the application context and reapplied on every bind.
        tFGauthamBookItalic = TypeFaceUtils.getGothamRndBookITa(context.getApplicationContext());
        tFGauthamBold = TypeFaceUtils.getGothamBold(context.getApplicationContext());
    }

    /**
     * Removes the item at the given position from the list.
     *
     * @param position : position to delete
     */
    public void removeItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; notifyDataSetChanged
        // then makes the list rebind the shifted rows.
        myPostList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myPostList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the bean; code that needs the row data reads
        // myPostList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActivityPostDataBean postData = myPostList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_post_view, parent, false);
            viewHolder.postMessagae = (TextView) convertView
                    .findViewById(R.id.activity_message);
            viewHolder.locationAndUpdatedTimeTv = (TextView) convertView
                    .findViewById(R.id.activity_location_and_updated_time_tv);
            viewHolder.userImageView = (ImageView) convertView
                    .findViewById(R.id.imageView_activity_post_user);
            convertView.setTag(viewHolder);
            // Set only when a view is first inflated; because it reads the bean from the view's
            // tag at click time, a recycled view opens the profile of whatever row it now shows.
            viewHolder.userImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityPostDataBean clickedUser = (ActivityPostDataBean) view.getTag();
                    // Opens the profile only when isProfileViewable is 1 and the user id is
                    // neither the fixed id below nor the signed-in user's own id; otherwise the
                    // click does nothing.
                    if (clickedUser.getIsProfileViewable() != 1
                            || clickedUser.getUserId().equalsIgnoreCase("54357f9b5c3051876d3cc67f")
                            || clickedUser.getUserId().equalsIgnoreCase(VeeDB.getUserId(context))) {
                        //Profile is not viewable we should do nothing here
                    } else {
                        //Call see match profile intent
                        Intent intent = new Intent(context, SeeMatchProfile.class);
                        intent.putExtra("pairUserId", clickedUser.getUserId());
                        intent.putExtra("showLikeDislike", true);
                        context.startActivity(intent);

                    }
                }
            });
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Must run on every bind, not just on inflation, so the click handler sees this row's
        // bean.
        viewHolder.userImageView.setTag(postData);
        List<ActivityMessage> message = postData.getMessage();

        if (message != null && !message.isEmpty()) {
            viewHolder.postMessagae.setVisibility(View.VISIBLE);
            VeeUtils.setCustomFontToTv(viewHolder.postMessagae, message, context);
        } else {
            // Only the text is cleared; visibility stays as an earlier bind left it.
            viewHolder.postMessagae.setText("");
        }

        viewHolder.locationAndUpdatedTimeTv.setText(postData.getLocationAndCreatedTime());

        // setting the profile image Url
        String imagePicUrl = postData.getProfileImage();
        if (imagePicUrl.length() > 0) {
            Picasso.with(context).load(postData.getProfileImage()).
                    placeholder(R.drawable.sidebar_chat_icon).
                    error(R.drawable.sidebar_chat_icon).into(viewHolder.userImageView);
        } else {
            // Cancelling first stops a load started for the row this view showed before from
            // replacing the default icon when it finishes.
            Picasso.with(context).cancelRequest(viewHolder.userImageView);
            viewHolder.userImageView.setImageResource(R.drawable.sidebar_chat_icon);
        }
        viewHolder.locationAndUpdatedTimeTv.setTypeface(tFGauthamBookItalic);
        viewHolder.postMessagae.setTypeface(tFGauthamBold);
        return convertView;
    }

    private static class ViewHolder {
        TextView locationAndUpdatedTimeTv;
        TextView postMessagae;
        ImageView userImageView;
    }
}
