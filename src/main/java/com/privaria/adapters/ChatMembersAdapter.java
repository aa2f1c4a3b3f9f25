/*
 * Lists chat members from PairDetailBean entries, showing each one's name, location and picture.
 * getView inflates a fresh chat_member_inflater row on every call and ignores convertView, so
 * nothing is cached between rows. One fixed channel id gets the built-in chat_vee icon; every
 * other entry loads its profile picture.
 */
package com.privaria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.privaria.utils.PairDetailBean;

import java.util.ArrayList;

public class ChatMembersAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<PairDetailBean> arrMemberList;

	public ChatMembersAdapter(Context context,
			ArrayList<PairDetailBean> arrMemberList) {
		super();
		this.context = context;
		this.arrMemberList = arrMemberList;
	}

	@Override
	public int getCount() {
		return arrMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.chat_member_inflater, null);

		TextView txtMemberName = (TextView) convertView
				.findViewById(R.id.txt_chatmember);

		TextView txtMemberLocation = (TextView) convertView
				.findViewById(R.id.txt_chatmemberLocation);
		ImageView imageViewMember = (ImageView) convertView
				.findViewById(R.id.imageView_chatMember);

		// the Vee channel shows the built-in icon instead of a profile picture
		if(arrMemberList.get(position).getChannelId().equals("54357f9b5c3051876d3cc67f"))
		{
			imageViewMember.setImageResource(R.drawable.chat_vee);
		}
		else
		{
			// The picture loads asynchronously from the entry's profile-picture URL, with no
			// placeholder or error image set here.
			Picasso.with(context).load(arrMemberList.get(position).getPairProfilePic()).into(imageViewMember);
		}	
		// Name and location are copied straight from the same entry, looked up again by position.
		txtMemberName.setText(arrMemberList.get(position).getPairName());
		txtMemberLocation.setText(arrMemberList.get(position).getPairLocation());

		return convertView;
	}
}
