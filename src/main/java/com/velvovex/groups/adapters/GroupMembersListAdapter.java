/*
 * Binds a list of group members to rows of an Android list view, each showing the member's display
 * name, an optional profession line and a profile picture. The constructor stores the list and
 * loads the typefaces once. getView then reuses recycled rows through a ViewHolder kept in the
 * row's tag, so layout lookups happen only when a row is first inflated. The list is held by
 * reference, so the widget shows changes to it only after notifyDataSetChanged.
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

import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.userdatacommon.dtos.UserDTO;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeUtils;

import java.util.List;

/**
 * The Class GroupMembersListAdapter.
 */
public class GroupMembersListAdapter extends BaseAdapter {

	/** The m members dto list. */
	private List<GroupMembersDTO>	mMembersDtoList;
	private Context					context;
	private Typeface				tFGothamBook;
	private Typeface				tFGothamBookItalic;
	private Typeface				tFGothamRndBk;
	private Typeface				tfGothamRndLight;
	private Typeface				tFGothamMedium;

	/**
	 * Instantiates a new group members list adapter.
	 *
	 * @param context
	 *            the context
	 * @param membersDtoList
	 *            the members dto list
	 */
	public GroupMembersListAdapter(Context context, List<GroupMembersDTO> membersDtoList) {
		this.context = context;
		this.mMembersDtoList = membersDtoList;
		tFGothamBook = TypeFaceUtils.getGothamBook(context);
		tFGothamBookItalic = TypeFaceUtils.getGothamRndBookITa(context.getApplicationContext());
		tFGothamRndBk = TypeFaceUtils.getGothamRndBook(context);
		tfGothamRndLight = TypeFaceUtils.getGothamRndLight(context);
		tFGothamMedium = TypeFaceUtils.getGothamRndMedium(context);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getCount() Returns total number of records in <b><i>mMembersDtoList</i></b>
	 */
	@Override
	public int getCount() {
		// The row count is the stored list's size; an empty list gives zero rows.
		return mMembersDtoList.size();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItem(int) Gets Item
	 */
	@Override
	public Object getItem(int arg0) {
		// Returns the position itself as a boxed Integer, not the member; callers that want the
		// DTO must index the list.
		return arg0;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		GroupMembersDTO groupMembers = mMembersDtoList.get(position);
		// Every entry must have a non-null member DTO, because it is dereferenced below without a
		// check.
		UserDTO memberDto = groupMembers.getMemberDTO();
		ViewHolder viewHolder;

		// A null convertView means there is no row to recycle: inflate one, find its views once
		// and attach the holder as the tag. Typefaces are set only here because a recycled row
		// keeps them.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.groups_members_view, parent, false);

			viewHolder.userImageView = (ImageView) convertView.findViewById(R.id.grp_members_image);
			viewHolder.userNameDisplayView = (TextView) convertView.findViewById(R.id.grp_user_name_display_string);
			viewHolder.userProfessionDisplayView = (TextView) convertView.findViewById(R.id.grp_user_profession_display_string);

			viewHolder.userNameDisplayView.setTypeface(tFGothamMedium);
			viewHolder.userProfessionDisplayView.setTypeface(tfGothamRndLight);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		VeeUtils.setText(viewHolder.userNameDisplayView, groupMembers.getDisplayName());

		// Both branches set visibility because a recycled row may still be shown or hidden from
		// the member it displayed before.
		if (memberDto.getUserWorkDetails() != null) {
			VeeUtils.setText(viewHolder.userProfessionDisplayView, memberDto.getUserWorkDetails().getDisplayMessage());
			viewHolder.userProfessionDisplayView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.userProfessionDisplayView.setVisibility(View.GONE);
		}
		String imagePicUrl = groupMembers.getDisplayPic();
		// A null or empty url cancels any pending Picasso load on this reused image view, so an
		// earlier member's picture cannot arrive late, and then shows the placeholder icon.
		if (imagePicUrl != null && imagePicUrl.length() > 0) {
			Picasso.with(context).load(imagePicUrl).placeholder(R.drawable.sidebar_chat_icon).error(R.drawable.sidebar_chat_icon).into(viewHolder.userImageView);
		} else {
			Picasso.with(context).cancelRequest(viewHolder.userImageView);
			viewHolder.userImageView.setImageResource(R.drawable.sidebar_chat_icon);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView	userImageView;
		TextView	userNameDisplayView;
		TextView	userProfessionDisplayView;
	}
}
