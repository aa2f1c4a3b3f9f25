/*
 * Binds a list of CommonResponse feed entries to staggered grid tiles. getView inflates a row, or
 * reuses one through a ViewHolder. It fills the tag chips with setTags, then branches on the
 * entry's type to show or hide the image, name, title and counters. Last, it sets the image's
 * height ratio from getPositionRatio. Those ratios live in a static SparseArray keyed by list
 * position, so every instance of the adapter shares them and they survive as long as the class
 * stays loaded. The two typefaces are loaded once, in the constructor.
 */
package com.privaria.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovex.homescreen.dtos.CommonResponse;
import com.velvovex.homescreen.dtos.UtiliesEnum;
import com.velvovex.staggeredgridview.utils.DynamicHeightTextView;
import com.velvovex.staggeredgridview.utils.SelectableRoundedImageView;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.privaria.utils.FlowLayout;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class StaggeredHomeScreenAdapter extends BaseAdapter {
    private Context context;
    private List<CommonResponse> listFeeds;
    /**
     * Used only for the tile height ratios; randomColorCount makes its own Random on each call.
     */
    private final Random mRandom;
    private Typeface tfOpenSanSemibold, tfOpenSanReg;
    /**
     * Five colours, indexed by randomColorCount, which returns 0 to 4; adding or removing entries
     * means changing the bound there too.
     */
    private String[] backGroundColors = {"#caf0f3", "#f6e3d9", "#f4edf3", "#f6f3e7", "#fef1e8"};

    /**
     * Keyed by position, not by item, so if the list is reordered or replaced, a position keeps
     * the ratio it was first given.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    public StaggeredHomeScreenAdapter(Context context,
                                      List<CommonResponse> listFeeds) {
        this.context = context;
        this.listFeeds = listFeeds;
        mRandom = new Random();
        // Loaded from the app's assets each time an adapter is built; the font files must exist
        // there or createFromAsset fails.
        tfOpenSanSemibold = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Semibold.ttf");
        tfOpenSanReg = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Regular.ttf");

    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes to it show here on the next count.
        return listFeeds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the CommonResponse, so callers must index
        // listFeeds themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears the layout before adding chips, so a recycled row never keeps the previous item's
     * tags; an empty list leaves it empty. Each chip is inflated with a null parent, so the
     * inflated root's own layout_ attributes are not applied.
     */
    private void setTags(FlowLayout tagsLayout, List<String> tags, Typeface tagsTypeFace) {
        tagsLayout.removeAllViews();
        View inflaterLayout;
        TextView tagsView;
        for (String tag : tags) {
            inflaterLayout = LayoutInflater.from(context).inflate(
                    R.layout.home_screen_tags_textview, null);
            tagsView = (TextView) inflaterLayout.findViewById(R.id.txt_tags_inflater);
            tagsView.setTypeface(tagsTypeFace);
            tagsView.setText(tag);
            tagsLayout.addView(inflaterLayout);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // Read before the view is built; position must be within listFeeds.
        CommonResponse commonResponse = listFeeds.get(position);

        // Only a fresh view needs its child lookups and typefaces; recycled views get the same
        // holder back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.stagggered_homeview_inflater, null, false);
            vh = new ViewHolder();
            vh.txtTitle = (DynamicHeightTextView) convertView.findViewById(R.id.txt_sgv_title);
            vh.txtTitle.setTypeface(tfOpenSanReg);
            vh.rlBg = (RelativeLayout) convertView.findViewById(R.id.rl_sgv_bg);
            vh.imgTileIcon = (ImageView) convertView.findViewById(R.id.img_sgc_tileicon);
            vh.img = (SelectableRoundedImageView) convertView.findViewById(R.id.img_sgv);
            vh.txtLocation = (TextView) convertView.findViewById(R.id.txt_sgv_location);
            vh.txtLocation.setTypeface(tfOpenSanReg);
            vh.txtName = (TextView) convertView.findViewById(R.id.txt_sgv_name);
            vh.txtName.setTypeface(tfOpenSanSemibold);
            vh.txtFollowersCount = (TextView) convertView.findViewById(R.id.txt_sgv_followercount);
            vh.txtFollowersCount.setTypeface(tfOpenSanReg);
            vh.txtProfession = (TextView) convertView.findViewById(R.id.txt_sgv_prof);
            vh.txtProfession.setTypeface(tfOpenSanReg);
            vh.txtComment = (TextView) convertView.findViewById(R.id.txt_sgv_comment);
            vh.txtComment.setTypeface(tfOpenSanReg);
            vh.tagsLayout = (FlowLayout) convertView.findViewById(R.id.common_tags);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String entityName, imageUrl, locationAddress;
        Map<String, String> data;
        entityName = commonResponse.getEntityName();
        imageUrl = commonResponse.getImageUrl();
        locationAddress = commonResponse.getCity();
        // Every case below calls methods on this map, so entries are expected to carry a non-null
        // data map.
        data = commonResponse.getData();

        // With null tags the tags layout is cleared.
        if (commonResponse.getTags() != null) {
            setTags(vh.tagsLayout, commonResponse.getTags(), tfOpenSanReg);
        } else {
            vh.tagsLayout.removeAllViews();
        }
        // A null type enum throws here; a constant with no case below sets no visibility or text
        // for the row.
        switch (commonResponse.getEntityTypeEnum()) {
            case CONVERSATION:
                // With no image, the entry shows as a text-only title tile; null and empty URLs
                // are treated alike.
                if (imageUrl == null || imageUrl.equals("")) {
                    vh.img.setVisibility(View.GONE);
                    vh.txtName.setVisibility(View.GONE);
                    vh.txtTitle.setVisibility(View.VISIBLE);
                    // A colour is drawn again on every bind, so the same entry can change colour
                    // when it scrolls back into view.
                    vh.txtTitle.setBackground(createTextBackground(Color.parseColor(backGroundColors[randomColorCount()])));
                    vh.txtTitle.setText(entityName);
                } else {
                    // reset views that a recycled row may have hidden
                    vh.img.setVisibility(View.VISIBLE);
                    vh.txtTitle.setVisibility(View.GONE);
                    // Picasso loads asynchronously; the tile shows whatever the view held until
                    // the bitmap arrives.
                    Picasso.with(context).load(imageUrl).into(vh.img);
                    if (entityName == null || entityName.equals("")) {
                        vh.txtName.setVisibility(View.GONE);
                    } else {
                        vh.txtName.setVisibility(View.VISIBLE);
                        vh.txtName.setText(entityName);
                    }
                }
                // Conversations reuse the profession field for the like count, with the like icon,
                // and hide the followers count.
                vh.txtFollowersCount.setVisibility(View.GONE);
                vh.txtProfession.setVisibility(View.VISIBLE);
                vh.txtLocation.setText(locationAddress);
                // A missing key gives null, and setText(null) shows empty text.
                vh.txtProfession.setText(data.get(UtiliesEnum.LIKE_COUNT.toString()));
                vh.txtProfession
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.tile_like, 0, 0, 0);
                vh.txtComment.setVisibility(View.VISIBLE);
                vh.txtComment
                        .setText(data.get(UtiliesEnum.COMMENT_COUNT.toString()));
                vh.txtComment
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.tile_comments, 0, 0, 0);
                vh.imgTileIcon.setImageResource(R.drawable.tile_conversation);
                break;
            case TRIBES:
                // Every visibility is set explicitly because the recycled row may have been laid
                // out for another type.
                vh.img.setVisibility(View.VISIBLE);
                vh.txtName.setVisibility(View.VISIBLE);
                vh.txtTitle.setVisibility(View.GONE);
                vh.txtComment.setVisibility(View.VISIBLE);
                vh.txtProfession.setVisibility(View.VISIBLE);
                if (imageUrl != null && !imageUrl.equals("")) {
                    Picasso.with(context).load(imageUrl).into(vh.img);
                } else {
                    // Cancelling stops a still-pending load for the row's earlier item from
                    // landing in this view, then the old bitmap is cleared.
                    Picasso.with(context).cancelRequest(vh.img);
                    vh.img.setImageDrawable(null);
                }
                vh.txtFollowersCount.setVisibility(View.GONE);
                vh.txtName.setText(entityName);
                vh.txtLocation.setText(locationAddress);
                vh.txtProfession.setText(data.get(UtiliesEnum.MEMBER_COUNT.toString()));
                vh.txtProfession
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.tile_members, 0, 0, 0);
                vh.txtComment.setText(data.get(UtiliesEnum.POST_COUNT.toString()));
                vh.txtComment
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.tile_comments, 0, 0, 0);
                vh.imgTileIcon.setImageResource(R.drawable.tile_group);
                break;
            case PEOPLE:
                // The followers count shows only when the key exists, even if its value is null.
                if (data.containsKey(UtiliesEnum.FOLLOWERS_COUNT.toString())) {
                    vh.txtFollowersCount.setVisibility(View.VISIBLE);
                    vh.txtFollowersCount.setText(data.get(UtiliesEnum.FOLLOWERS_COUNT.toString()));
                } else vh.txtFollowersCount.setVisibility(View.GONE);
                vh.img.setVisibility(View.VISIBLE);
                vh.txtName.setVisibility(View.VISIBLE);
                vh.txtTitle.setVisibility(View.GONE);
                vh.txtComment.setVisibility(View.GONE);
                vh.txtProfession.setVisibility(View.VISIBLE);
                if (imageUrl != null && !imageUrl.equals("")) {
                    Picasso.with(context).load(imageUrl).into(vh.img);
                } else {
                    Picasso.with(context).cancelRequest(vh.img);
                    vh.img.setImageDrawable(null);
                }
                vh.txtName.setText(entityName);
                vh.txtLocation.setText(locationAddress);
                // Profession wins over education when both keys exist; with neither, the field is
                // hidden.
                if (data.containsKey(UtiliesEnum.PROFESSION.toString())) {
                    vh.txtProfession.setText(data.get(UtiliesEnum.PROFESSION.toString()));
                    vh.txtProfession
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.tile_profession, 0, 0, 0);
                } else if (data.containsKey(UtiliesEnum.EDUCATION.toString())) {
                    vh.txtProfession.setText(data.get(UtiliesEnum.EDUCATION.toString()));
                    vh.txtProfession
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.tile_education, 0, 0, 0);
                } else vh.txtProfession.setVisibility(View.GONE);

                vh.imgTileIcon.setImageResource(R.drawable.tile_people);
                break;

        }
        // Runs for every type, even when the image was set GONE for a text-only conversation.
        double positionHeight = getPositionRatio(position);
        vh.img.setHeightRatio(positionHeight);

        return convertView;
    }

    private double getPositionRatio(final int position) {
        // A stored ratio is never 0, because getRandomHeightRatio returns at least 1.0, so the
        // default 0.0 marks a position not seen yet. The first ratio for a position is kept for
        // good.
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the columns height
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        // nextDouble is in [0, 1); halving gives [0, 0.5), and adding 1 gives [1.0, 1.5). For
        // example, 0.4 becomes 1.2.
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5
        // the width
    }

    /**
     * Builds a white rounded rectangle with a border in the given colour.
     */
    private GradientDrawable createTileBackground(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE); // Shape is Rectangle
        final float scale = context.getResources().getDisplayMetrics().density;
        float densityDpi = context.getResources().getDisplayMetrics().xdpi;
        // Stroke width is 1 scaled by xdpi over the default 160 dpi and rounded; for example, xdpi
        // 320 gives a 2 px border.
        int pixel = Math.round(1.0f * (densityDpi / DisplayMetrics.DENSITY_DEFAULT));
        gd.setStroke(pixel, color); // set stroke width and color
        // 5 dp in pixels; density 2.0 gives a 10 px radius.
        float cornerRadius = 5.0f * scale;
        gd.setCornerRadius(cornerRadius); // set rounded corner
        gd.setColor(Color.WHITE); // set Default Color Of Rectangle
        return gd;
    }

    /**
     * Fills a rectangle with the given colour, rounding the top corners only.
     */
    private GradientDrawable createTextBackground(int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE); // Shape is Rectangle
        final float scale = context.getResources().getDisplayMetrics().density;
        float cornerRadius = 5.0f * scale;
        // The radii come in (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the first two corners are rounded. At density 3.0, each radius is 15 px.
        float array[] = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f};
        gd.setCornerRadii(array);
        gd.setColor(color); // set Default Color Of Rectangle
        return gd;
    }

    private int randomColorCount() {
        int min = 0, randomNum;
        // nextInt(5) gives 0 to 4, which matches the five entries of backGroundColors.
        randomNum = new Random().nextInt((5 - min)) + min;
        return randomNum;

    }

    /**
     * Caches the child views found once per inflated row so rebinding skips findViewById.
     */
    static class ViewHolder {
        ImageView imgTileIcon;
        FlowLayout tagsLayout;
        SelectableRoundedImageView img;
        RelativeLayout rlBg;
        TextView txtLocation;
        TextView txtName;
        TextView txtFollowersCount;
        TextView txtProfession;
        TextView txtComment;
        DynamicHeightTextView txtTitle;
    }
}
