package com.elrevik.vee;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.actionmanager.LikeDislikeManager;
import com.privaria.utils.MatchingProfileBean;
import com.privaria.utils.MatchingProfileBeanCategory;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Like/dislike cards, one matched profile at a time; each choice is sent through
 * LikeDislikeManager and the next card follows. Extras: "match_found_response"
 * (MatchingProfileBeanCategory, the profiles), "is_from_feed_toplikes" (boolean, the profiles
 * come from a "someone liked you" notification) and "from_feed_user" (String, the id of the user
 * who liked; that card comes first).
 */
public class LikeDislike extends Activity {

    private View cardView, actionsView, txtEmpty;
    private ImageView imgPicture;
    private TextView txtName, txtLocation, txtWork, txtAbout;

    private final List<MatchingProfileBean> profiles = new ArrayList<MatchingProfileBean>();
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);
        setContentView(R.layout.like_dislike);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        cardView = findViewById(R.id.ll_like_dislike_card);
        actionsView = findViewById(R.id.ll_like_dislike_actions);
        txtEmpty = findViewById(R.id.txt_like_dislike_empty);
        imgPicture = (ImageView) findViewById(R.id.img_like_dislike_pic);
        txtName = (TextView) findViewById(R.id.txt_like_dislike_name);
        txtLocation = (TextView) findViewById(R.id.txt_like_dislike_location);
        txtWork = (TextView) findViewById(R.id.txt_like_dislike_work);
        txtAbout = (TextView) findViewById(R.id.txt_like_dislike_about);

        MatchingProfileBeanCategory category =
                (MatchingProfileBeanCategory) getIntent().getSerializableExtra("match_found_response");
        if (category != null && category.getFeeds() != null) {
            profiles.addAll(category.getFeeds());
        }
        boolean fromTopLikes = getIntent().getBooleanExtra("is_from_feed_toplikes", false);
        getActionBar().setTitle(fromTopLikes ? R.string.likes_title : R.string.matches_title);
        if (fromTopLikes) {
            String fromFeedUser = getIntent().getStringExtra("from_feed_user");
            for (int i = 0; i < profiles.size(); i++) {
                if (profiles.get(i).getUserId() != null && profiles.get(i).getUserId().equals(fromFeedUser)) {
                    profiles.add(0, profiles.remove(i));
                    break;
                }
            }
        }

        findViewById(R.id.btn_like_dislike_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeDislikeManager.getInstance().likeUser(profiles.get(current).getUserId(), getApplicationContext());
                showNext();
            }
        });
        findViewById(R.id.btn_like_dislike_dislike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeDislikeManager.getInstance().disLikeUser(profiles.get(current).getUserId(), getApplicationContext());
                showNext();
            }
        });
        showCard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showNext() {
        current++;
        showCard();
    }

    private void showCard() {
        if (current >= profiles.size()) {
            cardView.setVisibility(View.GONE);
            actionsView.setVisibility(View.GONE);
            txtEmpty.setVisibility(View.VISIBLE);
            return;
        }
        MatchingProfileBean profile = profiles.get(current);
        String name = profile.getUserName() == null ? "" : profile.getUserName();
        if (profile.getUserAge() != null && profile.getUserAge().length() > 0) {
            name = name + ", " + profile.getUserAge();
        }
        txtName.setText(name);
        String location = profile.getUserLocation();
        if (profile.getUserDistance() != null && profile.getUserDistance().length() > 0) {
            location = (location == null || location.length() == 0 ? "" : location + " - ")
                    + profile.getUserDistance() + " km";
        }
        VeeUtils.setTextOrHide(txtLocation, location);
        VeeUtils.setTextOrHide(txtWork, profile.getUserWorkStatus1());
        VeeUtils.setTextOrHide(txtAbout, profile.getUserAbout());

        String picture = profile.getUserProfilePic();
        if ((picture == null || picture.length() == 0) && profile.getUserAlbum() != null
                && profile.getUserAlbum().length > 0) {
            picture = profile.getUserAlbum()[0];
        }
        if (picture != null && picture.length() > 0) {
            Picasso.with(this).load(picture).into(imgPicture);
        } else {
            Picasso.with(this).cancelRequest(imgPicture);
            imgPicture.setImageDrawable(null);
        }
    }
}
