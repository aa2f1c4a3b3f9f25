package com.elrevik.vee;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.privaria.utils.VeeConstants;
import com.squareup.picasso.Picasso;

/**
 * Shows one picture of a post or message on the whole screen. The callers pass its URL in the
 * "full_image_url" extra.
 */
public class ShowFullImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);

        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        String url = getIntent().getStringExtra("full_image_url");
        Picasso.with(this).load(url).into(imageView);
    }
}
