/*
 * Shows each CartItem as one row of cart_item_row with its picture, selling price, quantity and
 * name, using the view-holder pattern. Child views are looked up and styled only when a new row is
 * inflated, then cached in a ViewHolder kept as the row's tag. Every call refills the cached views
 * from the item at that position, and the plus and minus icons carry that position as their tag.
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

import com.velvovex.veeshopdtos.CartItem;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartItemAdapter extends BaseAdapter {

	private Context context;
	private List<CartItem> cartItemList;

	private Typeface tfOpenSanSemibold, tfOpenSanReg;

	public CartItemAdapter(Context context, List<CartItem> cart) {
		this.context = context;
		this.cartItemList = cart;
		// The fonts are read from assets once per adapter: semibold for price and name, regular
		// for the count.
		tfOpenSanSemibold = Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Semibold.ttf");
		tfOpenSanReg = Typeface.createFromAsset(context.getAssets(),
				"OpenSans-Regular.ttf");
	}

	@Override
	public int getCount() {
		return cartItemList.size();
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
		CartItem cartItem = cartItemList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cart_item_row, null);
			holder.imgMinus = (ImageView) convertView
					.findViewById(R.id.itemMinusImageView);
			holder.imgPlus = (ImageView) convertView
					.findViewById(R.id.itemPlusImaeView);
			holder.imgProd = (ImageView) convertView
					.findViewById(R.id.img_vee_shop_item);
			holder.txtCost = (TextView) convertView
					.findViewById(R.id.txt_veeshop_price);
			holder.txtCount = (TextView) convertView
					.findViewById(R.id.itemCountText);
			holder.txtProdName = (TextView) convertView
					.findViewById(R.id.txt_veeshop_productname);

			holder.txtCost.setTypeface(tfOpenSanSemibold);
			holder.txtCount.setTypeface(tfOpenSanReg);
			holder.txtProdName.setTypeface(tfOpenSanSemibold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind, since a recycled row may now show a different item.
		holder.imgPlus.setTag(position);
		holder.imgMinus.setTag(position);

		// Picasso shows place_holder while loading and when the load fails. Loading into a
		// recycled image view replaces any request still pending for the item the row showed
		// before.
		Picasso.with(context).load(cartItem.getImageURL())
				.placeholder(R.drawable.place_holder)
				.error(R.drawable.place_holder).into(holder.imgProd);
		// Concatenation turns the numbers into text; an int passed straight to setText would be
		// read as a string resource id.
		holder.txtCost.setText("" + cartItem.getSellingPrice());
		holder.txtCount.setText("" + cartItem.getQuantity());
		holder.txtProdName.setText(cartItem.getItemName());

		return convertView;
	}

	static class ViewHolder {
		TextView txtCost, txtCount, txtProdName;
		ImageView imgPlus, imgMinus, imgProd;
	}

}
