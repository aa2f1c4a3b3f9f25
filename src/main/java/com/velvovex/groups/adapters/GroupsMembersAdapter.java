package com.velvovex.groups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.elrevik.vee.R;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeUIUtils;
import com.privaria.utils.VeeUtils;

import java.util.List;

/**
 * The Class GroupsMembersAdapter.
 */
public class GroupsMembersAdapter extends BaseAdapter {

	/** The m members dto list. */
	private List<GroupMembersDTO>	mMembersDtoList;
	private final Context			mContext;

	/**
	 * Instantiates a new groups members adapter.
	 *
	 * @param membersDtoList
	 *            the members dto list
	 * @param context
	 *            the context
	 */
	public GroupsMembersAdapter(final List<GroupMembersDTO> membersDtoList, final Context context) {

		mContext = context;
		mMembersDtoList = membersDtoList;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getCount() Returns total number of records in <b><i>mMembersDtoList</i></b>
	 */
	@Override
	public int getCount() {
		// The list must be non-null and is held by reference. Changes need notifyDataSetChanged.
		return mMembersDtoList.size();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItem(int) Gets Item
	 */
	@Override
	public Object getItem(final int position) {
		// Returns the position, not the GroupMembersDTO.
		return position;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final GroupMembersDTO member = mMembersDtoList.get(position);
		// A new row is inflated on every call and convertView is not reused, so no state from an
		// earlier member remains. With a null root, the layout's root params are not applied.
		convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.groupmembers, null);
		final View progress = convertView.findViewById(R.id.img_loader);
		final TextView txtcf = (TextView) convertView.findViewById(R.id.txt_commontags);
		final ImageView userProfilePic = (ImageView) convertView.findViewById(R.id.img_commontags);

		txtcf.setTypeface(TypeFaceUtils.getGothamRndBold(mContext));

		VeeUtils.setText(txtcf, member.getDisplayName());

		final VeeUIUtils obj = new VeeUIUtils();

		// The loader view goes with the image view into setImageThumbNailFromUrl. A fresh
		// VeeUIUtils is created for each row.
		obj.setImageThumbNailFromUrl(mContext, userProfilePic, member.getDisplayPic(), progress);

		return convertView;
	}

}
