/*
 * Feeds a list widget from a list of POIData, drawing each entry either as a section header or as
 * a place row with a letter avatar, name, last-activity text and a status icon. getView inflates
 * the row layout only when no recycled view is given, caches its child views in a ViewHolder kept
 * as the view's tag, and passes that holder to setUIData. setUIData then shows or hides the parts
 * of the row for the entry at that position.
 */
package com.android.velvovex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovex.pois.beans.response.POIData;
import com.velvovex.pois.beans.response.POIResponse;
import com.elrevik.vee.R;
import com.privaria.utils.CharacterDrawable;
import com.privaria.utils.FeedsColorCombination;
import com.privaria.utils.StringUtils;
import com.privaria.utils.TypeFaceUtils;
import com.privaria.utils.VeeUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseItemAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this list with the caller's list, which getCount and setUIData read
	 * directly on every call, so it must not be null.
	 */
	List<POIData> mChooseList = new ArrayList<POIData>();
	POIResponse mPoiResponse;
	Activity mContext;

	public ChooseItemAdapter(Activity mcontext, List<POIData> chooseList) {
		this.mChooseList = chooseList;
		this.mContext = mcontext;

	}

	@Override
	public int getCount() {
		return mChooseList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the boxed position, not the POIData, so callers that need the entry must index
		// the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (rowView == null) {
			// With a null parent, layout parameters declared on the XML root are not applied to
			// the inflated row.
			rowView = LayoutInflater.from(mContext).inflate(R.layout.poi_list_item_view,
					null);
			// configure view holder
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.poiImage = (ImageView) rowView.findViewById(R.id.poi_image);
			viewHolder.poiTxt = (TextView) rowView.findViewById(R.id.poi_name);
			viewHolder.poiLastActive = (TextView) rowView.findViewById(R.id.poi_lastactive);
			viewHolder.headerTxt = (TextView) rowView.findViewById(R.id.header);
			viewHolder.divider = rowView.findViewById(R.id.divider);
			viewHolder.headerLayout = (RelativeLayout) rowView.findViewById(R.id.header_layout);
			viewHolder.headerTxt.setTypeface(TypeFaceUtils.getOpenSansRegular(mContext));
			viewHolder.poiTxt.setTypeface(TypeFaceUtils.getOpenSansRegular(mContext));
			viewHolder.poiLastActive.setTypeface(TypeFaceUtils.getOpenSansRegular(mContext));
			viewHolder.poiClock = (ImageView) rowView.findViewById(R.id.poi_clock);
			viewHolder.poiArrow = (ImageView) rowView.findViewById(R.id.poi_arrow);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups when
			// it is read back below.
			rowView.setTag(viewHolder);

		}
		ViewHolder holder = (ViewHolder) rowView.getTag();

		setUIData(holder, position);
		return rowView;

	}

	/**
	 * Both branches set the visibility of every part, because one recycled row can show a header
	 * at one position and a place at another.
	 */
	private void setUIData(ViewHolder viewHolder, int poisition) {
		POIData data = mChooseList.get(poisition);

		if (data.getIsHeader()) {
			viewHolder.headerTxt.setText(data.getName());
			viewHolder.poiImage.setVisibility(View.GONE);
			viewHolder.poiTxt.setVisibility(View.GONE);
			viewHolder.poiLastActive.setVisibility(View.GONE);
			viewHolder.headerTxt.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.GONE);
			viewHolder.headerLayout.setVisibility(View.VISIBLE);
			viewHolder.poiArrow.setVisibility(View.GONE);
			viewHolder.poiClock.setVisibility(View.GONE);

		} else {
			viewHolder.poiArrow.setVisibility(View.VISIBLE);
			viewHolder.poiImage.setVisibility(View.VISIBLE);
			viewHolder.poiTxt.setVisibility(View.VISIBLE);
			viewHolder.poiLastActive.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.VISIBLE);
			viewHolder.headerLayout.setVisibility(View.GONE);
			// The avatar uses the first character and its colour, so a name such as "Park" gives a
			// 'P' drawable coloured by the code for "P"; an empty name falls back to a space.
			if (data.getName().length() > 0) {
				final CharacterDrawable drawable = new CharacterDrawable((char) data
						.getName().charAt(0), FeedsColorCombination
						.getColorCodeOfAlphabet(String.valueOf(data.getName().charAt(0))));
				viewHolder.poiImage.setImageDrawable(drawable);
				VeeUtils.setText(viewHolder.poiTxt, data.getName());
			}
			else
			{
				final CharacterDrawable drawable = new CharacterDrawable((char) ' ', FeedsColorCombination
						.getColorCodeOfAlphabet(String.valueOf(' ')));
				viewHolder.poiImage.setImageDrawable(drawable);
				VeeUtils.setText(viewHolder.poiTxt, " ");}
			VeeUtils.setText(viewHolder.poiLastActive, data.getLastActivity());

			// The clock icon appears only when the last-activity text is not blank.
			if (StringUtils.isBlank(data.getLastActivity()))
				viewHolder.poiClock.setVisibility(View.GONE);
			else
				viewHolder.poiClock.setVisibility(View.VISIBLE);

			// Clearing the icon first keeps a recycled row from keeping an earlier entry's icon;
			// the default flag is checked before joined, so an entry with both shows the home
			// icon.
			viewHolder.poiTxt
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			if (data.getIsDefault() != null && data.getIsDefault()) {
				viewHolder.poiTxt.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.poi_activity_home, 0, 0, 0);
				viewHolder.poiTxt.setCompoundDrawablePadding(5);
			} else if (data.getIsJoined() != null && data.getIsJoined()) {
				viewHolder.poiTxt.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.poi_activity_tick, 0, 0, 0);
				viewHolder.poiTxt.setCompoundDrawablePadding(5);
			} else {
				viewHolder.poiTxt
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

		}
	}

	/**
	 * Caches the child views of one inflated row; it is filled once in getView and reused each
	 * time that row is recycled.
	 */
	static class ViewHolder {
		protected ImageView poiImage;
		protected TextView poiTxt;
		protected TextView poiLastActive;
		protected TextView headerTxt;
		protected View divider;
		protected ImageView poiClock;
		protected ImageView poiArrow;
		protected RelativeLayout headerLayout;
	}

}
