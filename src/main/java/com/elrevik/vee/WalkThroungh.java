/*
 * Shows the walkthrough layout of six images and gives each image its own touch listener, each
 * built with this activity. Every view is looked up in onCreate only after setContentView, since a
 * lookup before the layout is set returns null.
 */
package com.elrevik.vee;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class WalkThroungh extends Activity{
	private ImageView pageImage1;
	ImageView pageImage2,pageImage3,pageImage4,pageImage5,pageImage6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.walkthroungh);
            pageImage1 = (ImageView)findViewById(R.id.WTimageView1);
            pageImage2 = (ImageView)findViewById(R.id.WTimageView2);
            pageImage3 = (ImageView)findViewById(R.id.WTimageView3);
            pageImage4 = (ImageView)findViewById(R.id.WTimageView4);
            pageImage5 = (ImageView)findViewById(R.id.WTimageView5);
            pageImage6 = (ImageView)findViewById(R.id.WTimageView6);
            
            // Each page has a distinct listener class, so the response to a touch is set per page
            // rather than shared by all six.
            pageImage1.setOnTouchListener(new WalkTouchListener1(this));
            pageImage2.setOnTouchListener(new WalkTouchListener2(this));
            pageImage3.setOnTouchListener(new WalkTouchListener3(this));
            pageImage4.setOnTouchListener(new WalkTouchListener4(this));
            pageImage5.setOnTouchListener(new WalkTouchListener5(this));
            pageImage6.setOnTouchListener(new WalkTouchListener6(this));
    }
}
