/*
 * Binds the user's own groups to list rows showing the title, description, place, member count, a
 * cover thumbnail and one badge. Rows are recycled through a ViewHolder stored in the row's tag.
 * Views are looked up only on first inflation, while text, badge, image and typefaces are rebound
 * on every call. The badge shows pending join requests when there are any, otherwise the current
 * message count, and otherwise it is hidden.
 */
package com.velvovex.groups.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.service.common.dtos.constants.Size;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeUtils;

import java.util.List;

public class MineGroupsAdapter extends BaseAdapter {

	private List<GroupDTO>	mMineGroups;
	private Context			context;
	private Typeface		tFGothamBookItalic;
	private Typeface		tFGothamRndBk;
	private Typeface		tfGothamRndLight;
	private Typeface		mTfGauthamRndMd;

	/**
	 * Typefaces are loaded once from the application context and reused by every row.
	 */
	public MineGroupsAdapter(Context context, List<GroupDTO> mineGroups) {
		this.context = context;
		this.mMineGroups = mineGroups;
		tFGothamBookItalic = TypeFaceUtils.getGothamRndBookITa(context.getApplicationContext());
		tFGothamRndBk = TypeFaceUtils.getGothamRndBook(context.getApplicationContext());
		tfGothamRndLight = TypeFaceUtils.getGothamRndLight(context.getApplicationContext());
		mTfGauthamRndMd = TypeFaceUtils.getGothamRndMedium(context.getApplicationContext());
	}

	/**
	 * Returns total number of records in <b><i>mMineGroups</i></b>
	 */
	@Override
	public int getCount() {

		return mMineGroups.size();
	}

	/**
	 * Gets Item
	 */
	@Override
	public Object getItem(int arg0) {

		// Returns the position boxed, not the GroupDTO; callers that need the group must index the
		// list themselves.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		GroupDTO mineUserDTO = mMineGroups.get(position);
		ViewHolder viewHolder;

		// On a row's first use, inflate it against the parent without attaching it, cache its six
		// views in a holder and store the holder as the tag for later recycling.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.mine_groups_view, parent, false);

			viewHolder.groupCoverPhoto = (ImageView) convertView.findViewById(R.id.mine_group_cover_photo);
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.mine_groups_name);
			viewHolder.aboutGroup = (TextView) convertView.findViewById(R.id.mine_aboutGroup);
			viewHolder.location = (TextView) convertView.findViewById(R.id.mine_location);
			viewHolder.groupMembersCount = (TextView) convertView.findViewById(R.id.groups_members_count);
			viewHolder.groupPendingRequestCount = (TextView) convertView.findViewById(R.id.groups_members_pending_request_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		viewHolder.groupName.setText(mineUserDTO.getTitle());
		VeeUtils.setText(viewHolder.aboutGroup, mineUserDTO.getAboutGroup());

		VeeUtils.setText(viewHolder.groupMembersCount, String.valueOf(mineUserDTO.getCurrentGroupSize()));

		VeeUtils.setText(viewHolder.location, mineUserDTO.getPlaceName());
		// Pending requests take priority over messages. For example, 3 pending and 10 messages
		// shows "3" with the request icon; null or 0 pending with 5 messages shows "5" with the
		// message icon; zero or null for both hides the badge.
		if (mineUserDTO.getPendingRequestCount() != null && mineUserDTO.getPendingRequestCount() > 0) {

			VeeUtils.setText(viewHolder.groupPendingRequestCount, String.valueOf(mineUserDTO.getPendingRequestCount()));

			viewHolder.groupPendingRequestCount.setVisibility(View.VISIBLE);
			// The icon is set in each visible branch because the same view serves both kinds of
			// badge across recycled rows.
			viewHolder.groupPendingRequestCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_pen_req, 0, 0, 0);

		} else if (mineUserDTO.getCurrentMessageCount() != null && mineUserDTO.getCurrentMessageCount() > 0) {
			viewHolder.groupPendingRequestCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_count, 0, 0, 0);
			VeeUtils.setText(viewHolder.groupPendingRequestCount, String.valueOf(mineUserDTO.getCurrentMessageCount()));

			viewHolder.groupPendingRequestCount.setVisibility(View.VISIBLE);
		} else {
			viewHolder.groupPendingRequestCount.setVisibility(View.GONE);
		}

		// getMediaDTO is dereferenced without a check, so every group must carry a media DTO.
		MediaDTO imageMediaDto = mineUserDTO.getMediaDTO();
		String imagePicUrl = VeeUtils.getMediaUrl(imageMediaDto.getMediaVariantDTOs(), Size.THUMBNAIL);
		// With no thumbnail url, the pending Picasso load for this reused view is cancelled so
		// that an earlier group's cover cannot arrive late over the placeholder.
		if (imagePicUrl != null && imagePicUrl.length() > 0) {
			Picasso.with(context).load(imagePicUrl).placeholder(R.drawable.sidebar_chat_icon).error(R.drawable.sidebar_chat_icon).into(viewHolder.groupCoverPhoto);
		} else {
			Picasso.with(context).cancelRequest(viewHolder.groupCoverPhoto);
			viewHolder.groupCoverPhoto.setImageResource(R.drawable.sidebar_chat_icon);
		}
		viewHolder.groupName.setTypeface(mTfGauthamRndMd);
		viewHolder.aboutGroup.setTypeface(tfGothamRndLight);
		viewHolder.location.setTypeface(tFGothamRndBk);
		viewHolder.groupMembersCount.setTypeface(tFGothamRndBk);
		return convertView;
	}

	private static class ViewHolder {
		TextView	groupName;
		ImageView	groupCoverPhoto;
		TextView	aboutGroup;
		TextView	location;
		TextView	groupMembersCount;
		TextView	groupPendingRequestCount;
	}

}
