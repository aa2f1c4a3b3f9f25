package com.privaria.utils.imageutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrevik.vee.EditProfile;
import com.privaria.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the picture behind the intent's data Uri to its centred square and returns the file of
 * the crop as a Uri in the "cropped_image_uri" extra. Back returns RESULT_CANCELED with no extra.
 */
public class CropActivity extends Activity {

    /** The longer side of the picture is brought down to about this many pixels before cropping. */
    private static final int MAX_SIDE = 1280;

    private Bitmap croppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText("Done");
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Uri source = getIntent().getData();
        Bitmap picture = source != null ? decode(source) : null;
        if (picture == null) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The crop is written without EXIF data, so the turn the camera recorded is applied here.
        croppedBitmap = centreSquare(picture, EditProfile.getExifOrientation(FileUtils.getPath(this, source)));
        preview.setImageBitmap(croppedBitmap);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
    }

    /**
     * Writes the crop to the app's cache folder (a new file each time, since an offline post may
     * still point at an earlier one) and hands back its file Uri.
     */
    private void saveAndFinish() {
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("cropped_image_uri", Uri.fromFile(file));
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Reads the picture, sampled down by a power of two so that its longer side is close to
     * MAX_SIDE.
     */
    private Bitmap decode(Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (!read(uri, bounds)) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(stream);
        }
    }

    private boolean read(Uri uri, BitmapFactory.Options bounds) {
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, bounds);
            return bounds.outWidth > 0 && bounds.outHeight > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(stream);
        }
    }

    private void close(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The largest centred square of the picture, turned by the given degrees. */
    private static Bitmap centreSquare(Bitmap picture, int degrees) {
        int side = Math.min(picture.getWidth(), picture.getHeight());
        int x = (picture.getWidth() - side) / 2;
        int y = (picture.getHeight() - side) / 2;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(picture, x, y, side, side, matrix, true);
    }
}
