package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrevik.vee.ChooseDefaultPOIActivity;
import com.elrevik.vee.R;
import com.velvovex.boards.ui.ChatBoardFragmentActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Brings a new user to the board the way the app does: registration, then the space picker. */
public final class Board {

    private Board() {
    }

    /** Registers email through LoginScreen, picks the space named spaceName and opens the board. */
    public static ChatBoardFragmentActivity open(String email, String spaceName) {
        Intent next = TestBackend.registerThroughLogin(email);
        assertEquals(ChooseDefaultPOIActivity.class.getName(), next.getComponent().getClassName());
        Intent board = pickSpace(Robolectric.buildActivity(ChooseDefaultPOIActivity.class, next).setup().get(), spaceName);
        return Robolectric.buildActivity(ChatBoardFragmentActivity.class, board).setup().get();
    }

    /** On the space picker: searches spaceName, taps it, confirms; returns the board intent it starts. */
    public static Intent pickSpace(final ChooseDefaultPOIActivity picker, final String spaceName) {
        ((EditText) picker.findViewById(R.id.edt_choose_interest)).setText(spaceName);
        final ListView list = (ListView) picker.findViewById(R.id.poi_feed);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowOf(list, spaceName) >= 0;
            }
        });
        int position = rowOf(list, spaceName);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(picker).peekNextStartedActivity() != null;
            }
        });
        Intent board = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatBoardFragmentActivity.class.getName(), board.getComponent().getClassName());
        return board;
    }

    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.poi_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the drawer row at position and returns the intent of the screen it opens. */
    public static Intent openFromDrawer(ChatBoardFragmentActivity board, int position) {
        ListView drawer = (ListView) board.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        return shadowOf(board).getNextStartedActivity();
    }
}
