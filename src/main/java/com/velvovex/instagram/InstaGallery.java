/*
 * Shows a full-screen, swipeable gallery of posts passed in the launching intent. onCreate reads
 * the posts as JSON strings, along with a user name, a profile picture URL and a start position.
 * It parses each post into three parallel lists of image URL, creation time and caption.
 * InstaPagerAdapter makes one page per URL, and the page-change listener shows the time and
 * caption at the same index. Back, a tap on the background or a tap on a page all close the
 * gallery with a slide-out animation.
 */
package com.velvovex.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovex.boards.ui.ScreenDisplayMatrices;
import com.elrevik.vee.R;
import com.squareup.picasso.Picasso;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.imageutils.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InstaGallery extends Activity {

    /**
     * arrUrls, arrCreatedTime and arrCaption are filled together, one entry per parsed post, so
     * index i means the same post in each list.
     */
    private ArrayList<String> arrJsonObjects = new ArrayList<String>(),arrUrls = new ArrayList<String>(),arrCreatedTime = new ArrayList<String>(),arrCaption = new ArrayList<String>();
    /**
     * Index of the post to open first; it is 0 when the intent gives no position.
     */
    private int picSelected;
    private String userName,profilePicUrl;
    private TextView txtuserName,txtTime,txtTopMessage,txtCaption;
    private RoundedImageView imgUser;
    private RelativeLayout rlMain;
    private Typeface tfBook,tfMedium;
    private ViewPager viewPager;

    @Override
    public void onBackPressed() {
        withAnimationFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta_gallery);

        tfBook = Typeface.createFromAsset(getAssets(), "GothamRnd-Book.otf");
        tfMedium = Typeface.createFromAsset(getAssets(), "GothamRnd-Medium.otf");

        viewPager = (ViewPager) findViewById(R.id.insta_pager);
        // Setting the pager height to the screen width makes each page a square as wide as the
        // screen.
        viewPager.getLayoutParams().height = new ScreenDisplayMatrices(this).getScreenWidth();

        imgUser = (RoundedImageView) findViewById(R.id.imageView_instagal_user);
        txtTime = (TextView) findViewById(R.id.txt_instagal_time);
        txtTopMessage = (TextView) findViewById(R.id.txt_onboarding_insta);
        txtTopMessage.setTypeface(tfMedium);
        txtCaption = (TextView) findViewById(R.id.txt_instagal_caption);
        txtCaption.setTypeface(tfBook);
        txtuserName = (TextView) findViewById(R.id.txt_instagal_username);
        txtuserName.setTypeface(tfBook);
        txtTime.setTypeface(tfBook);
        rlMain = (RelativeLayout) findViewById(R.id.rl_instagal_main);
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withAnimationFinish();
            }
        });

        Intent intent = getIntent();

        if(intent != null)
        {
            arrJsonObjects = intent.getStringArrayListExtra("insta_posts");
            userName = intent.getStringExtra("insta_username");
            profilePicUrl = intent.getStringExtra("insta_profilepic");
            picSelected = intent.getIntExtra("insta_pic_position",0);
        }

        txtuserName.setText(userName);
        // The profile picture is loaded only when the URL is not empty; the chat icon serves as
        // both the placeholder and the error image.
        if(!profilePicUrl.equalsIgnoreCase(""))
            Picasso.with(getApplicationContext()).load(profilePicUrl).placeholder(R.drawable.sidebar_chat_icon).error(R.drawable.sidebar_chat_icon).into(imgUser);

        // For any post missing one of the three keys, getString throws before any add, so that
        // post is dropped from all three lists and they stay aligned. Indexes then count parsed
        // posts, not the original list.
        for(int i=0;i<arrJsonObjects.size();i++)
        {
            try {
                JSONObject jobj = new JSONObject(arrJsonObjects.get(i));
                String url = jobj.getString("low_resolutionl_url");
                String createdTime = jobj.getString("created_time");
                String caption = jobj.getString("caption_text");
                arrUrls.add(url);
                arrCreatedTime.add(createdTime);
                arrCaption.add(caption);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        viewPager.setAdapter(new InstaPagerAdapter());
        // Keeps one built page on each side of the current page.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(picSelected);

        // The listener is set only after setCurrentItem, so the first post's time and caption are
        // filled in here directly.
        txtTime.setText(VeeConstants.getTimeDiffernceFromCurrentDateWithoutFewDays(arrCreatedTime.get(picSelected)));
        txtCaption.setText(arrCaption.get(picSelected));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int pos) {
                // Uses the page position to index the same parsed post whose image the page shows.
                txtTime.setText(VeeConstants.getTimeDiffernceFromCurrentDateWithoutFewDays(arrCreatedTime.get(pos)));
                txtCaption.setText(arrCaption.get(pos));
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
    }

    /**
     * Closing first and then overriding the transition applies do_nothing to the screen behind and
     * slide_out_right to this gallery.
     */
    private void withAnimationFinish() {
        finish();
        overridePendingTransition(R.anim.do_nothing, R.anim.slide_out_right);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Pages come from arrUrls alone, so the page count equals the number of posts that parsed.
     */
    class InstaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return arrUrls.size();
        }

        @Override
        public Object instantiateItem(View collection, int position) {

            LayoutInflater inflater = (LayoutInflater) collection.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; the page is attached to the pager on the next line, at
            // index 0.
            View view = inflater.inflate(R.layout.insta_gallery_inflater, null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.img_insta_gallery);
            // Picasso loads the image into the page in the background.
            Picasso.with(InstaGallery.this).load(arrUrls.get(position)).into(imageView);

            ((ViewPager) collection).addView(view, 0);
            // The inflated page covers the activity's root layout, so each page needs its own
            // tap-to-close listener.
            RelativeLayout rlMain = (RelativeLayout) view.findViewById(R.id.rl_insta_inflater);
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    withAnimationFinish();
                }
            });
            // The page view is its own key object, which is why isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == ((View) arg1);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }


}
