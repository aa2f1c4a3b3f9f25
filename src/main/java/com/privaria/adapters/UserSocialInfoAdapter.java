/*
 * Shows one row per label, with a circular-cropped image loaded from the matching URL. The labels
 * and URLs come as parallel lists that share an index. getCount uses the label list, so the URL
 * list must be at least as long. getView inflates a new row on each call, sets the label, and
 * hands the URL to Picasso with a Target that writes the cropped bitmap into the row's image.
 */
package com.privaria.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeConstants;

import java.util.List;

/**
 * Adapter For Common Friends List
 */
public class UserSocialInfoAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Read at the same index as mArrValues; a blank entry means no image is loaded for that row.
	 */
	private final List<String> mArrUrls;
	private final List<String> mArrValues;

	public UserSocialInfoAdapter(final List<String> arrValues, final List<String> arrUrls, final Context context) {
		mContext = context;
		mArrUrls = arrUrls;
		mArrValues = arrValues;
	}

	@Override
	public int getCount() {
		return mArrValues.size();
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position itself, not the label or URL.
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// convertView is ignored, so every call inflates and binds a fresh row.
		final View layout = LayoutInflater.from(mContext.getApplicationContext()).inflate(
				R.layout.commonfriends_inflater, null);
		final TextView txtcf = (TextView) layout.findViewById(R.id.txt_commontags);
		final ImageView imgcf = (ImageView) layout.findViewById(R.id.img_commontags);
		txtcf.setTypeface(TypeFaceUtils.getGothamRndBold(mContext));
		txtcf.setText(mArrValues.get(position));
		// Picasso holds its Target weakly, so this anonymous target needs the strong reference set
		// on the row below.
		final Target targetImageUser = new Target() {
			@Override
			public void onPrepareLoad(final Drawable placeHolderDrawable) {
			}

			@Override
			public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
				// The bitmap goes through VeeConstants.getCroppedBitmap before display, not the
				// raw download.
				imgcf.setImageBitmap(VeeConstants.getCroppedBitmap(bitmap, 200));
			}

			@Override
			public void onBitmapFailed(final Drawable errorDrawable) {
				Log.e("Common friends Adapter", "Loading Failed");
			}
		};
		// keep a strong reference on the row so the target is not collected before loading
		layout.setTag(targetImageUser);
		// Blank URLs skip the load, leaving the image as the layout defines it.
		if (StringUtils.isNotBlank(mArrUrls.get(position))) {
			Picasso.with(mContext.getApplicationContext()).load(mArrUrls.get(position)).into(targetImageUser);
		}
		return layout;
	}
}
