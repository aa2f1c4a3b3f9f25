// Stand-in for smart-image-view's SmartImageView: an ImageView whose setImageUrl loads the image through
// Picasso (download, cache, show).
package com.loopj.android.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        // Picasso rejects an empty path; like a null one, it loads nothing.
        Picasso.with(getContext()).load(TextUtils.isEmpty(url) ? null : url).into(this);
    }
}
