/*
 * Binds a list of Product entries to shop rows, showing only the first Item of each product.
 * getView reuses rows through a ViewHolder. It then sets the row's image, price, cart count,
 * description and name from that item. The plus and minus images are tagged with the row position
 * on every bind, so any code reading those tags can map a tap back to listProduct.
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

import com.velvovex.veeshopdtos.Item;
import com.velvovex.veeshopdtos.Product;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VeeShopAdapter extends BaseAdapter {

    private List<Product> listProduct;

    /**
     * Loaded once in the constructor from the app's assets and applied only when a row is first
     * inflated.
     */
    private Typeface tfOpenSanSemibold, tfOpenSanReg;

    private Context context;

    public VeeShopAdapter(Context context, List<Product> listProduct) {
        this.context = context;
        this.listProduct = listProduct;
        tfOpenSanSemibold = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Semibold.ttf");
        tfOpenSanReg = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Regular.ttf");
    }

    @Override
    public int getCount() {
        return listProduct.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the Product.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder vh;
        Product product = listProduct.get(i);
        // Requires every product to have a non-empty item list; an empty one throws
        // IndexOutOfBoundsException.
        Item item = product.getItemList().get(0);

        if (view == null) {

            // Child lookups and typefaces are done only for new rows; recycled rows get the same
            // holder back from their tag.
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.vee_shop_row, null);
            vh.imgMinus = (ImageView) view.findViewById(R.id.itemMinusImageView);
            vh.imgPlus = (ImageView) view.findViewById(R.id.itemPlusImaeView);
            vh.imgProd = (ImageView) view.findViewById(R.id.img_vee_shop_item);
            vh.txtCost = (TextView) view.findViewById(R.id.txt_veeshop_price);
            vh.txtCount = (TextView) view.findViewById(R.id.itemCountText);
            vh.txtProdDes = (TextView) view.findViewById(R.id.txt_veeshop_productdes);
            vh.txtProdName = (TextView) view.findViewById(R.id.txt_veeshop_productname);
            vh.txtCost.setTypeface(tfOpenSanSemibold);
            vh.txtCount.setTypeface(tfOpenSanReg);
            vh.txtProdDes.setTypeface(tfOpenSanReg);
            vh.txtProdName.setTypeface(tfOpenSanSemibold);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Set on every bind, not just on creation, because a recycled row may now show a different
        // position.
        vh.imgPlus.setTag(i);
        vh.imgMinus.setTag(i);
        // The placeholder shows while loading and again if the load fails. Loading into the same
        // ImageView replaces any earlier request for it.
        Picasso.with(context).load(item.getImageURL())
                .placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(vh.imgProd);
        // Concatenating with "" turns the number into text; passing an int to setText would be
        // read as a string resource id.
        vh.txtCost.setText("" + item.getSellingPrice());
        // Shows the cart count stored on the item, so it changes only when the item does and the
        // list is rebound.
        vh.txtCount.setText("" + item.getItemCountInCart());
        vh.txtProdDes.setText(item.getDescription());
        vh.txtProdName.setText(item.getName());
        return view;
    }

    static class ViewHolder {
        TextView txtProdName;
        TextView txtProdDes;
        TextView txtCost;
        TextView txtCount;
        ImageView imgProd, imgPlus, imgMinus;
    }
}
