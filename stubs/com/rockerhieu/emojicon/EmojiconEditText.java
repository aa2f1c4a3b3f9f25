// Stand-in for the emojicon fork's EmojiconEditText: a plain EditText; emoji are drawn by the system font
// instead of the library's image spans.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
