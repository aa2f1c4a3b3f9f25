// Stand-in for the emojicon fork's EmojiconGridFragment: a grid of a few emoji built in code (and, for
// EmojiconsFragment, a grid of the sticker images downloaded to the device); a tap goes to the activity's
// OnEmojiconClickedListener / OnEmojiconStickerClickedListener.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicons.emoji.Emojicon;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public interface OnEmojiconStickerClickedListener {
        void onEmojiconStickerClicked(Bitmap sticker);

        void onEmojiconStickerClickedURI(String uri);
    }

    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F602, 0x1F60D, 0x1F609, 0x1F60E, 0x1F618, 0x1F61C, 0x1F607,
            0x1F622, 0x1F621, 0x1F631, 0x1F634, 0x1F648, 0x1F44D, 0x1F44E, 0x1F44F,
            0x1F64F, 0x1F4AA, 0x1F389, 0x1F525, 0x1F4AF, 0x1F495, 0x1F494, 0x1F60A
    };

    /** Folders the app's sticker download writes its PNGs to (IMAGE and TEXT_IMAGE stickers). */
    private static final String[] STICKER_DIRS = {
            "/.Vee/Vee Stickers/Stickers body/136", "/.Vee/Vee Stickers/Stickers body/135"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return emojiGrid(getActivity());
    }

    static GridView emojiGrid(final Activity activity) {
        List<Emojicon> emojicons = new ArrayList<Emojicon>();
        for (int codePoint : CODE_POINTS) {
            emojicons.add(Emojicon.fromCodePoint(codePoint));
        }
        GridView grid = newGrid(activity, 48);
        grid.setAdapter(new ArrayAdapter<Emojicon>(activity, 0, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView != null ? (TextView) convertView : new TextView(activity);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                cell.setText(getItem(position).getEmoji());
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity instanceof OnEmojiconClickedListener) {
                    ((OnEmojiconClickedListener) activity).onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
                }
            }
        });
        return grid;
    }

    static GridView stickerGrid(final Activity activity) {
        List<File> stickers = new ArrayList<File>();
        for (String dir : STICKER_DIRS) {
            File[] files = new File(Environment.getExternalStorageDirectory() + dir).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    // A body whose ready-made sticker (<id>_rtu.png) is there shows as that sticker.
                    if (file.getName().endsWith(".png")
                            && !new File(file.getParent(), file.getName().replace(".png", "_rtu.png")).exists()) {
                        stickers.add(file);
                    }
                }
            }
        }
        final int size = (int) (72 * activity.getResources().getDisplayMetrics().density);
        GridView grid = newGrid(activity, 72);
        grid.setAdapter(new ArrayAdapter<File>(activity, 0, stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(activity);
                cell.setLayoutParams(new GridView.LayoutParams(size, size));
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cell.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity instanceof OnEmojiconStickerClickedListener) {
                    String path = ((File) parent.getItemAtPosition(position)).getPath();
                    OnEmojiconStickerClickedListener listener = (OnEmojiconStickerClickedListener) activity;
                    listener.onEmojiconStickerClicked(BitmapFactory.decodeFile(path));
                    listener.onEmojiconStickerClickedURI(path);
                }
            }
        });
        return grid;
    }

    private static GridView newGrid(Activity activity, int columnWidthDp) {
        GridView grid = new GridView(activity);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth((int) (columnWidthDp * activity.getResources().getDisplayMetrics().density));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);
        return grid;
    }
}
