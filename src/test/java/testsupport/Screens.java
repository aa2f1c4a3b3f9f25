package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.privaria.utils.VeeConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * What a screen shows, read the way a user sees it, and its own views tapped: rows of a list as laid out, and items
 * of the popup menu last shown.
 */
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

    /**
     * Taps a row of the report dialog shown last and waits for the report it sends; returns the row's text and the
     * reason sent, as "text=REASON".
     */
    public static String report(final SentRequests sent, int row) throws Exception {
        final int before = reports(sent).size();
        TextView reason = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(row);
        reason.performClick();
        TestBackend.waitFor(() -> reports(sent).size() > before);
        List<JSONObject> all = reports(sent);
        return reason.getText() + "=" + all.get(all.size() - 1).getJSONObject("operationDTO").getString("reported");
    }

    private static List<JSONObject> reports(SentRequests sent) throws Exception {
        List<JSONObject> reports = new ArrayList<JSONObject>();
        for (Request<?> request : sent.to(VeeConstants.GroupsConstant.GROUPS_PERFORM_API)) {
            JSONObject body = new JSONObject(SentRequests.body(request));
            if ("REPORT_PROFILE".equals(body.optString("operation"))) {
                reports.add(body);
            }
        }
        return reports;
    }
}
