/*
 * Shows a list of UserSocialInfo entries as rows, each with the entry's value as text and a
 * thumbnail loaded from its url. getView builds every row from scratch and hands the image load to
 * VeeUIUtils together with the row's progress view.
 */
package com.velvovex.groups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovex.search.dtos.UserSocialInfo;
import com.elrevik.vee.R;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeUIUtils;
import com.privaria.utils.VeeUtils;

import java.util.List;

/**
 * The Class GroupsMemberDetailSocialAdapter.
 */
public class GroupsMemberDetailSocialAdapter extends BaseAdapter {

	/** The m common social info. */
	private List<UserSocialInfo>	mCommonSocialInfo;

	/** The m context. */
	private final Context			mContext;

	/**
	 * Instantiates a new groups member detail social adapter.
	 *
	 * @param commonSocialInfo
	 *            the common social info
	 * @param context
	 *            the context
	 */
	public GroupsMemberDetailSocialAdapter(final List<UserSocialInfo> commonSocialInfo, final Context context) {

		// Keeps the caller's list by reference; later changes to it show after
		// notifyDataSetChanged.
		mContext = context;
		mCommonSocialInfo = commonSocialInfo;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mCommonSocialInfo.size();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(final int position) {
		// Returns the position boxed, not the UserSocialInfo; getItemId likewise returns the
		// position.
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

		final UserSocialInfo member = mCommonSocialInfo.get(position);
		// A fresh row is inflated on every call, so convertView is overwritten and never reused.
		// With a null root, the layout parameters of the layout's own root are not applied.
		convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.groupmembers, null);
		final View progress = convertView.findViewById(R.id.img_loader);
		final TextView txtcf = (TextView) convertView.findViewById(R.id.txt_commontags);
		final ImageView userProfilePic = (ImageView) convertView.findViewById(R.id.img_commontags);

		// The bold typeface is fetched again for each row built.
		txtcf.setTypeface(TypeFaceUtils.getGothamRndBold(mContext));

		VeeUtils.setText(txtcf, member.getValue());

		final VeeUIUtils obj = new VeeUIUtils();

		// A new VeeUIUtils instance is made for each row to load the thumbnail into the image
		// view.
		obj.setImageThumbNailFromUrl(mContext, userProfilePic, member.getUrl(), progress);

		return convertView;
	}

}
