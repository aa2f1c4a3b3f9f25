package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** Taps the screens' own views: rows of a list as laid out, and items of the popup menu last shown. */
public final class Taps {

    private Taps() {
    }

    /** The row on screen at this adapter position (header rows count), after a layout pass. */
    public static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            fail("row " + position + " is not on screen");
        }
        return row;
    }

    /** Taps the item with this label in the popup window shown last (QuickAction menus). */
    public static void popupItem(String label) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            fail("no popup menu is showing");
        }
        ViewGroup items = (ViewGroup) popup.getContentView();
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (label.contentEquals(item.getText())) {
                item.performClick();
                return;
            }
            seen.append(" [").append(item.getText()).append(']');
        }
        fail("no popup item " + label + "; items:" + seen);
    }

    /** The labels of the popup window shown last. */
    public static String popupItems() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            seen.append(i > 0 ? "," : "").append(((TextView) items.getChildAt(i)).getText());
        }
        return seen.toString();
    }
}
