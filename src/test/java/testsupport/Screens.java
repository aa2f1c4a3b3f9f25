package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

/** What a screen shows, read the way a user sees it. */
public final class Screens {

    private Screens() {
    }

    /** The position of the first row of the list that shows the text; -1 when none does. */
    public static int rowShowing(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (shows(adapter.getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether a shown TextView under view (list rows included, made by their adapter) holds the text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof AdapterView) {
            return rowShowing((AdapterView<?>) view, text) >= 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
