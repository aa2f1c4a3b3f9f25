/*
 * Shows each Address in a list as one row built from address_list_row, using the view-holder
 * pattern. getView inflates a row and looks up its child views only when it is handed no recycled
 * view, caching them in a ViewHolder stored as the row's tag. Every call then refills those cached
 * views from the entry at that position, and the list's size sets the row count.
 */
package com.privaria.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovex.veeshopdtos.Address;
import com.elrevik.vee.R;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private Context context;
	private List<Address> listAddress;
	private Typeface tfOpenSanSemibold, tfOpenSanReg;

	/**
	 * Both typefaces are loaded from the app assets once per adapter, so binding a row never
	 * re-reads the font files.
	 */
	public AddressListAdapter(Context context, List<Address> listAddress) {
		this.context = context;
		this.listAddress = listAddress;
		tfOpenSanSemibold = Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Semibold.ttf");
		tfOpenSanReg = Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Regular.ttf");
	}

	@Override
	public int getCount() {
		return listAddress.size();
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
		ViewHolder holder = null;
		Address add = listAddress.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.address_list_row, null);
			holder.txtAddress = (TextView) convertView
					.findViewById(R.id.txtAddress);
			holder.txtname = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txtPhone = (TextView) convertView
					.findViewById(R.id.txtPhone);
			holder.imgDelete = (ImageView) convertView
					.findViewById(R.id.img_delete);
			holder.imgEdit = (ImageView) convertView
					.findViewById(R.id.img_edit);
			holder.imgAddSelected = (ImageView) convertView
					.findViewById(R.id.img_address_selected);
			holder.txtAddress.setTypeface(tfOpenSanReg);
			holder.txtPhone.setTypeface(tfOpenSanReg);
			holder.txtname.setTypeface(tfOpenSanReg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position tags are set on every bind, not only on inflation, because a recycled row may
		// now stand for a different entry.
		holder.imgEdit.setTag(position);
		holder.imgDelete.setTag(position);
		holder.imgAddSelected.setTag(position);

		// The icon is set in both branches so a recycled row never keeps the selected look of the
		// entry it showed before.
		if (add.isSelected()) {
			holder.imgAddSelected.setImageResource((R.drawable.ic_circle_selected));
		} else {
			holder.imgAddSelected.setImageResource((R.drawable.ic_circle));
		}
		// Builds two lines: the first address line, then "city, state - pincode".
		holder.txtAddress.setText(add.getAddressLine1() + "\n" + add.getCity()
				+ ", " + add.getState() + " - " + add.getPincode());
		holder.txtPhone.setText(add.getPhoneNumber());
		holder.txtname.setText(add.getName());
		return convertView;
	}

	static class ViewHolder {
		ImageView imgDelete, imgEdit, imgAddSelected;
		TextView txtname, txtPhone, txtAddress;
	}
}
