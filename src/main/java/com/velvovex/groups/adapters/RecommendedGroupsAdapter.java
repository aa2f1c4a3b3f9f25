/*
 * Binds recommended groups to list rows showing the title, description, place, member count,
 * message count and a cover thumbnail. Recycled rows keep their views in a ViewHolder stored as
 * the tag, so lookups happen once per inflated row, and all content and typefaces are rebound on
 * each getView call. The list is held by reference, so the widget shows changes to it after
 * notifyDataSetChanged.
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

public class RecommendedGroupsAdapter extends BaseAdapter {
	private List<GroupDTO>	mRecommendedGroupList;
	private Context			context;
	private Typeface		tFGothamBook;
	private Typeface		tFGothamBookItalic;
	private Typeface		tFGothamRndBk;
	private Typeface		tfGothamRndLight;
	private Typeface		mTfGauthamRndMd;

	/**
	 * Typefaces come from the application context and are loaded once for all rows.
	 */
	public RecommendedGroupsAdapter(Context context, List<GroupDTO> recommendedGroupList) {
		this.context = context;
		this.mRecommendedGroupList = recommendedGroupList;
		tFGothamBook = TypeFaceUtils.getGothamBook(context.getApplicationContext());
		tFGothamBookItalic = TypeFaceUtils.getGothamRndBookITa(context.getApplicationContext());
		tFGothamRndBk = TypeFaceUtils.getGothamRndBook(context.getApplicationContext());
		tfGothamRndLight = TypeFaceUtils.getGothamRndLight(context.getApplicationContext());
		mTfGauthamRndMd = TypeFaceUtils.getGothamRndMedium(context.getApplicationContext());
	}

	public void likeUser() {
	}

	public void disLikeUser() {
	}

	/**
	 * Returns total number of records in <b><i>mRecommendedGroupList</i></b>
	 */
	@Override
	public int getCount() {

		// An empty list gives zero rows.
		return mRecommendedGroupList.size();
	}

	/**
	 * Gets Item
	 */
	@Override
	public Object getItem(int arg0) {
		// Returns the position boxed rather than the GroupDTO, matching getItemId.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Sets Groups Description
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		GroupDTO recommnedUserDTO = mRecommendedGroupList.get(position);
		ViewHolder viewHolder;
		// With no view to recycle, inflate one without attaching it to the parent, cache the six
		// child views and keep the holder in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.recommneded_groups_view, parent, false);
			viewHolder.groupCoverPhoto = (ImageView) convertView.findViewById(R.id.group_cover_photo);
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.groups_name);
			viewHolder.aboutGroup = (TextView) convertView.findViewById(R.id.aboutGroup);
			viewHolder.location = (TextView) convertView.findViewById(R.id.location);
			viewHolder.groupMembersCount = (TextView) convertView.findViewById(R.id.groups_count);
			viewHolder.groupMessageCount = (TextView) convertView.findViewById(R.id.post_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.groupName.setText(recommnedUserDTO.getTitle());
		VeeUtils.setText(viewHolder.aboutGroup, recommnedUserDTO.getAboutGroup());
		// Every group must have a media DTO, because its variants are read below without a null
		// check.
		MediaDTO imageMediaDto = recommnedUserDTO.getMediaDTO();
		VeeUtils.setText(viewHolder.groupMembersCount, String.valueOf(recommnedUserDTO.getCurrentGroupSize()));

		// Picks the THUMBNAIL variant url from the media variants through VeeUtils.getMediaUrl.
		String imagePicUrl = VeeUtils.getMediaUrl(imageMediaDto.getMediaVariantDTOs(), Size.THUMBNAIL);

		VeeUtils.setText(viewHolder.location, recommnedUserDTO.getPlaceName());

		// A null or empty url cancels any pending Picasso load on the reused view before showing
		// the placeholder, so a previous group's image cannot overwrite it later.
		if (imagePicUrl != null && imagePicUrl.length() > 0) {
			Picasso.with(context).load(imagePicUrl).placeholder(R.drawable.sidebar_chat_icon).error(R.drawable.sidebar_chat_icon).into(viewHolder.groupCoverPhoto);
		} else {
			Picasso.with(context).cancelRequest(viewHolder.groupCoverPhoto);
			viewHolder.groupCoverPhoto.setImageResource(R.drawable.sidebar_chat_icon);
		}

		// The count is shown only when it is above zero, and 0 or null hides the view. Setting
		// visibility in both branches clears state left by the row's previous group.
		if (recommnedUserDTO.getCurrentMessageCount() != null && recommnedUserDTO.getCurrentMessageCount() > 0) {

			VeeUtils.setText(viewHolder.groupMessageCount, recommnedUserDTO.getCurrentMessageCount() + "");
			viewHolder.groupMessageCount.setVisibility(View.VISIBLE);

		} else {
			viewHolder.groupMessageCount.setVisibility(View.GONE);
		}
		// Typefaces are reapplied on every bind, whether the row is new or recycled.
		viewHolder.groupName.setTypeface(mTfGauthamRndMd);
		viewHolder.aboutGroup.setTypeface(tfGothamRndLight);
		viewHolder.location.setTypeface(tFGothamRndBk);
		viewHolder.groupMembersCount.setTypeface(tFGothamRndBk);
		viewHolder.groupMessageCount.setTypeface(tFGothamRndBk);
		return convertView;
	}

	private static class ViewHolder {
		TextView	groupName;
		ImageView	groupCoverPhoto;
		TextView	aboutGroup;
		TextView	location;
		TextView	groupMembersCount;
		TextView	groupMessageCount;
	}

}
