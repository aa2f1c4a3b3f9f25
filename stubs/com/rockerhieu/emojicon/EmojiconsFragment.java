// Stand-in for the emojicon fork's EmojiconsFragment: an emoji panel built in code, with an emoji tab, a
// sticker tab and a backspace key above one grid (see EmojiconGridFragment); backspace goes to the activity's
// OnEmojiconBackspaceClickedListener. input/backspace edit an EditText at its cursor.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rockerhieu.emojicons.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final FrameLayout page = new FrameLayout(activity);
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        page.addView(EmojiconGridFragment.emojiGrid(activity));

        Button emojiTab = addButton(tabs, new String(Character.toChars(0x1F600)));
        emojiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.removeAllViews();
                page.addView(EmojiconGridFragment.emojiGrid(activity));
            }
        });
        Button stickerTab = addButton(tabs, "Stickers");
        stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.removeAllViews();
                page.addView(EmojiconGridFragment.stickerGrid(activity));
            }
        });
        Button backspaceKey = addButton(tabs, "\u232B");
        backspaceKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) activity).onEmojiconBackspaceClicked(v);
                }
            }
        });
        return root;
    }

    private static Button addButton(LinearLayout tabs, String text) {
        Button button = new Button(tabs.getContext());
        button.setText(text);
        tabs.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** Puts the emoji in place of the selection, or at the end when the field has no cursor. */
    public static void input(EditText editText, Emojicon emojicon) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
        }
    }

    /** Deletes the selection, or the one character (a whole emoji) before the cursor. */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            start = end = text.length();
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(Character.offsetByCodePoints(text, start, -1), start);
        }
    }
}
