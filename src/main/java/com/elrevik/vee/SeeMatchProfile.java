package com.elrevik.vee;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privaria.actionmanager.LikeDislikeManager;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeObjectMapper;
import com.privaria.utils.VeeUtils;
import com.squareup.picasso.Picasso;
import com.velvovex.service.common.dtos.constants.Size;
import com.velvovex.userdatacommon.dtos.Media;
import com.velvovex.userdatacommon.dtos.MediaVariants;
import com.velvovex.userdatacommon.dtos.UserDTO;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.text.MessageFormat;
import java.util.Map;

/**
 * Another user's profile: picture, name, age, place, work, about-me and tags. Extras:
 * "pairUserId" (String, the user shown) and "showLikeDislike" (boolean, or a Boolean passed as
 * Serializable; default false), which adds like and pass buttons.
 */
public class SeeMatchProfile extends Activity {

    private ProgressBar progressBar;
    private ImageView imgPicture;
    private TextView txtName, txtLocation, txtWork, txtAbout, txtTags;

    private String pairUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);
        setContentView(R.layout.see_match_profile);
        getActionBar().setTitle(R.string.profile_title);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progress_see_match);
        imgPicture = (ImageView) findViewById(R.id.img_see_match_pic);
        txtName = (TextView) findViewById(R.id.txt_see_match_name);
        txtLocation = (TextView) findViewById(R.id.txt_see_match_location);
        txtWork = (TextView) findViewById(R.id.txt_see_match_work);
        txtAbout = (TextView) findViewById(R.id.txt_see_match_about);
        txtTags = (TextView) findViewById(R.id.txt_see_match_tags);

        pairUserId = getIntent().getStringExtra("pairUserId");
        // A null Boolean from the callers' beans arrives as a missing value, which means no buttons.
        if (getIntent().getBooleanExtra("showLikeDislike", false)) {
            findViewById(R.id.ll_see_match_actions).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_see_match_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LikeDislikeManager.getInstance().likeUser(pairUserId, getApplicationContext());
                    finish();
                }
            });
            findViewById(R.id.btn_see_match_dislike).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LikeDislikeManager.getInstance().disLikeUser(pairUserId, getApplicationContext());
                    finish();
                }
            });
        }
        loadProfile();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** GET USER_PROFILE_API {0}=pairUserId {1}=own id: a UserDTO. */
    private void loadProfile() {
        String url = MessageFormat.format(VeeConstants.USER_PROFILE_API, pairUserId,
                VeeDB.getUserId(getApplicationContext()));
        VeeConstants.printLogs("profile req ", url);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VeeConstants.printLogs("profile res ", response);
                progressBar.setVisibility(View.GONE);
                UserDTO userDTO = VeeObjectMapper.parseJson(response, UserDTO.class);
                if (userDTO != null) {
                    showProfile(userDTO);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(request, VeeConstants.USER_PROFILE_API);
    }

    private void showProfile(UserDTO userDTO) {
        String name = userDTO.getFullName() == null ? "" : userDTO.getFullName();
        if (userDTO.getAge() != null) {
            name = name + ", " + userDTO.getAge();
        }
        txtName.setText(name);
        VeeUtils.setTextOrHide(txtLocation, userDTO.getUserLocation());
        VeeUtils.setTextOrHide(txtWork, userDTO.getUserWorkStatus());
        VeeUtils.setTextOrHide(txtAbout, userDTO.getAboutMe());
        if (userDTO.getTags() != null && !userDTO.getTags().isEmpty()) {
            VeeUtils.setTextOrHide(txtTags, "#" + TextUtils.join("  #", userDTO.getTags()));
        } else {
            txtTags.setVisibility(View.GONE);
        }
        String picture = pictureUrl(userDTO.getMedia());
        if (picture != null) {
            Picasso.with(this).load(picture).into(imgPicture);
        } else {
            imgPicture.setVisibility(View.GONE);
        }
    }

    /** The profile image, else the LARGE (or any) variant of the first picture; null when none. */
    private static String pictureUrl(Media media) {
        if (media == null) {
            return null;
        }
        if (media.getProfileImage() != null && media.getProfileImage().length() > 0) {
            return media.getProfileImage();
        }
        if (media.getMediaVariants() != null) {
            for (MediaVariants mediaVariants : media.getMediaVariants()) {
                Map<Size, String> variants = mediaVariants.getImageVariants();
                if (variants != null && !variants.isEmpty()) {
                    String url = variants.get(Size.LARGE);
                    return url != null ? url : variants.values().iterator().next();
                }
            }
        }
        return null;
    }
}
