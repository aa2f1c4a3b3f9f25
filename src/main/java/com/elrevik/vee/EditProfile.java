package com.elrevik.vee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.privaria.tasks.DeleteProfilePicTask;
import com.privaria.tasks.UpdatingAboutMe;
import com.privaria.utils.VeeConstants;
import com.privaria.utils.VeeDB;
import com.privaria.utils.VeeListener;
import com.privaria.utils.VeeObjectMapper;
import com.squareup.picasso.Picasso;
import com.velvovex.service.common.dtos.constants.Size;
import com.velvovex.userdatacommon.dtos.Media;
import com.velvovex.userdatacommon.dtos.MediaVariants;
import com.velvovex.userdatacommon.dtos.UserDTO;
import com.velvovex.volleyrequest.VeeDefaultCustomHeaders;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's own profile: name, picture and about-me text as saved in VeeDB. The about-me text
 * is saved with UpdatingAboutMe; the pictures are listed from the server and each can be
 * deleted with DeleteProfilePicTask. Also holds the image orientation helpers other screens use.
 */
public class EditProfile extends Activity {

    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    private ImageView imgProfilePic;
    private TextView txtName, txtPicsHint;
    private EditText edtAboutMe;
    private Button btnSave;
    private LinearLayout llPictures;

    /**
     * The user's pictures in server order, one MediaVariants (all sizes of one picture) each. The
     * list index is the image_index the delete API takes.
     */
    private final List<MediaVariants> pictures = new ArrayList<MediaVariants>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VeeConstants.turnOnOffScreenShots(this);
        setContentView(R.layout.edit_profile);
        getActionBar().setTitle(R.string.edit_title);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        imgProfilePic = (ImageView) findViewById(R.id.img_edit_profile_pic);
        txtName = (TextView) findViewById(R.id.txt_edit_profile_name);
        txtPicsHint = (TextView) findViewById(R.id.txt_edit_profile_pics_hint);
        edtAboutMe = (EditText) findViewById(R.id.edt_edit_profile_about);
        btnSave = (Button) findViewById(R.id.btn_edit_profile_save);
        llPictures = (LinearLayout) findViewById(R.id.ll_edit_profile_pics);

        txtName.setText(VeeDB.getUserName(getApplicationContext()));
        edtAboutMe.setText(VeeDB.getUserBio(getApplicationContext()));
        showMainPicture();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAboutMe();
            }
        });
        loadPictures();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showMainPicture() {
        String url = VeeDB.getUserWorkProfilePic(getApplicationContext());
        if (url != null && url.length() > 0) {
            Picasso.with(this).load(url).into(imgProfilePic);
        } else {
            imgProfilePic.setImageDrawable(null);
        }
    }

    /** Form POST UPDATE_ABOUTME_API through UpdatingAboutMe; the saved text is kept in VeeDB. */
    private void saveAboutMe() {
        btnSave.setEnabled(false);
        new UpdatingAboutMe(this, new VeeListener() {
            @Override
            public void OnResults(Object result) {
                btnSave.setEnabled(true);
                VeeDB.saveUserBio(getApplicationContext(), (String) result);
                Toast.makeText(getApplicationContext(), R.string.edit_saved, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnErrors() {
                btnSave.setEnabled(true);
                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }).execute(ACCESS_TOKEN, VeeDB.getUserId(getApplicationContext()),
                edtAboutMe.getText().toString().trim());
    }

    /** GET USER_PROFILE_API for the user's own id: a UserDTO whose media holds the pictures. */
    private void loadPictures() {
        String userId = VeeDB.getUserId(getApplicationContext());
        String url = MessageFormat.format(VeeConstants.USER_PROFILE_API, userId, userId);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VeeConstants.printLogs("own profile res ", response);
                UserDTO userDTO = VeeObjectMapper.parseJson(response, UserDTO.class);
                if (userDTO != null) {
                    savePictures(userDTO.getMedia());
                    showMainPicture();
                    showPictures();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }, VeeDefaultCustomHeaders.CUSTOM_HEADERS);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(VeeConstants.VOLLEY_TIMEOUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ApplicationController.getInstance().addToRequestQueue(request, VeeConstants.USER_PROFILE_API);
    }

    /**
     * Keeps the pictures and stores them the way login does: every image URL in the object file
     * "profile_pictures" and the first one as the profile picture. When the profile picture
     * changes, the cached copy (files/user_pic_1.png) is dropped so other screens fetch it again.
     */
    private void savePictures(Media media) {
        pictures.clear();
        ArrayList<String> imageArray = new ArrayList<String>();
        if (media != null && media.getMediaVariants() != null) {
            for (MediaVariants mediaVariants : media.getMediaVariants()) {
                pictures.add(mediaVariants);
                if (mediaVariants.getImageVariants() != null) {
                    imageArray.addAll(mediaVariants.getImageVariants().values());
                }
            }
        }
        String profilePic = imageArray.isEmpty() ? "" : imageArray.get(0);
        if (!profilePic.equals(VeeDB.getUserWorkProfilePic(getApplicationContext()))) {
            new File(getFilesDir().getPath() + "/user_pic_1.png").delete();
        }
        VeeDB.saveUserWorkProfilePic(getApplicationContext(), profilePic);
        VeeConstants.writeObjectToFile(getApplicationContext(), imageArray, "profile_pictures");
    }

    private void showPictures() {
        llPictures.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (72 * density);
        int shown = 0;
        for (int i = 0; i < pictures.size(); i++) {
            String url = pictureUrl(pictures.get(i), Size.THUMBNAIL);
            if (url == null) {
                continue;
            }
            ImageView thumb = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = (int) (8 * density);
            thumb.setLayoutParams(params);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(this).load(url).into(thumb);
            final int imageIndex = i;
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(imageIndex);
                }
            });
            llPictures.addView(thumb);
            shown++;
        }
        txtPicsHint.setText(shown > 0 ? R.string.edit_pics_hint : R.string.edit_no_pics);
    }

    /** The URL of the given size, or of any size the picture has; null when it has none. */
    private static String pictureUrl(MediaVariants mediaVariants, Size size) {
        Map<Size, String> variants = mediaVariants.getImageVariants();
        if (variants == null || variants.isEmpty()) {
            return null;
        }
        String url = variants.get(size);
        return url != null ? url : variants.values().iterator().next();
    }

    private void confirmDelete(final int imageIndex) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.edit_delete_pic)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePicture(imageIndex);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Form POST DELETE_PIC_API through DeleteProfilePicTask, then the pictures are read again. */
    private void deletePicture(int imageIndex) {
        new DeleteProfilePicTask(this, new VeeListener() {
            @Override
            public void OnResults(Object result) {
                Toast.makeText(getApplicationContext(), R.string.edit_pic_deleted, Toast.LENGTH_SHORT).show();
                loadPictures();
            }

            @Override
            public void OnErrors() {
                Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }).execute(ACCESS_TOKEN, VeeDB.getUserId(getApplicationContext()), String.valueOf(imageIndex));
    }

    /**
     * The bitmap turned clockwise by orientation degrees (as getExifOrientation gives them); the
     * same bitmap when there is nothing to turn.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (orientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * How far (0, 90, 180 or 270 degrees) the photo at path must be turned clockwise to show
     * upright, from its EXIF orientation; 0 when there is no path or no EXIF data.
     */
    public static int getExifOrientation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
