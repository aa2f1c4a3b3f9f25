package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowToast;

/**
 * What a screen shows, read the way a user sees it, and its own views tapped: rows of a list as laid out, views by
 * type, the latest toast, and items of the popup menu last shown.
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

    /** The rows of the list's own adapter (header and footer rows, such as a loading footer, not counted). */
    public static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Waits for count rows of the list's own adapter, or for any when count is -1. */
    public static void awaitRows(final ListView list, final int count) {
        TestBackend.waitFor(() -> count == -1 ? rows(list) > 0 : rows(list) == count);
    }

    /** The first view of the type under root (with the text, when text is given), or null. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the latest toast shows exactly this text. */
    public static void awaitToast(final String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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
