/*
 * Drives the Caesar and columnar screens through their own views: typing text, picking or typing a
 * key in the key dialog, switching to decipher mode from the toolbar, and moving on to the result
 * screen. The tests check the key label, the lock icon, the result text and title, and in one case
 * the row saved to the history table. They rely on ScreenTest's helpers, which start the activity
 * and idle the main looper after each action.
 */
package com.pelreNo.cryptodroid;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.support.v7.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.pelreNo.cryptodroid.adapter.HistoryDbAdapter;
import com.pelreNo.cryptodroid.fragment.ResultFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CipherScreenTest extends ScreenTest {

    /** Picks this Caesar key in the key dialog and sets it. */
    private void pickKey(int key) {
        click(R.id.ibKey);
        RecyclerView keys = dialog().getRecyclerView();
        // The dialog's key list has no view holders to click until it is measured and laid out.
        layout(keys);
        // Keys start at 1 while adapter positions start at 0, so key 3 is the item at position 2.
        keys.findViewHolderForAdapterPosition(key - 1).itemView.performClick();
        press(DialogAction.POSITIVE);
    }

    private int lockIcon() {
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.cipher);
        // The icon is compared by the drawable resource it was created from, which tells the
        // closed lock from the open one.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void caesarEnciphersAndSavesTheEntry() {
        start();
        openScreen(1);
        // Next stays disabled until the text box holds text.
        assertFalse(activity.findViewById(R.id.ibNext).isEnabled());
        type("Hello, World!");
        assertTrue(activity.findViewById(R.id.ibNext).isEnabled());

        pickKey(3);
        assertEquals("Key: 3", text(R.id.tvKey));

        click(R.id.ibNext);
        assertTrue(screen() instanceof ResultFragment);
        assertEquals("Khoor, Zruog!", text(R.id.tvText));
        assertEquals("Encipher", activity.getTitle().toString());

        // The saved entry is read back from the database itself; the cipher column holds the
        // readable name, such as "Caesar cipher", not the enum constant.
        HistoryDbAdapter db = new HistoryDbAdapter(activity).open();
        Cursor c = db.getHistory();
        assertTrue(c.moveToFirst());
        assertEquals("Khoor, Zruog!", c.getString(c.getColumnIndex(HistoryDbAdapter.CIPHER_TEXT)));
        assertEquals("3", c.getString(c.getColumnIndex(HistoryDbAdapter.CIPHER_KEY)));
        assertEquals("Caesar cipher", c.getString(c.getColumnIndex(HistoryDbAdapter.CIPHER)));
        c.close();
        db.close();
    }

    @Test
    public void caesarDeciphersInDecipherModeAndClears() {
        start();
        openScreen(1);
        assertEquals(R.drawable.ic_action_action_lock_outline, lockIcon());
        // The cipher menu item switches to decipher mode, which a toast announces and the open
        // lock icon shows.
        menu(R.id.cipher);
        assertEquals("Decipher mode", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_action_lock_open, lockIcon());

        type("Khoor, Zruog!");
        // Clearing empties the text box and disables Next again.
        click(R.id.ibClear);
        assertEquals("", text(R.id.etText));
        assertFalse(activity.findViewById(R.id.ibNext).isEnabled());

        type("Khoor, Zruog!");
        pickKey(3);
        // a rebuilt menu keeps the key and the mode
        activity.invalidateOptionsMenu();
        idle();
        assertEquals("Key: 3", text(R.id.tvKey));
        assertEquals(R.drawable.ic_action_action_lock_open, lockIcon());
        click(R.id.ibNext);
        assertEquals("Hello, World!", text(R.id.tvText));
        assertEquals("Decipher", activity.getTitle().toString());
    }

    @Test
    public void columnarTakesTheTypedKeyAndKeepsItOnEmptyInput() {
        start();
        openScreen(2);
        assertEquals("Key: crypto", text(R.id.tvKey));
        click(R.id.ibKey);
        dialog().getInputEditText().setText("zebra");
        press(DialogAction.POSITIVE);
        assertEquals("Key: zebra", text(R.id.tvKey));
        click(R.id.ibKey);
        // An empty key typed in the dialog leaves the previous key in place.
        dialog().getInputEditText().setText("");
        press(DialogAction.POSITIVE);
        assertEquals("Key: zebra", text(R.id.tvKey));
        activity.invalidateOptionsMenu();
        idle();
        assertEquals("Key: zebra", text(R.id.tvKey));

        type("hello world");
        click(R.id.ibNext);
        assertEquals("ol lo ew lr h^d ", text(R.id.tvText));
        // Reverse runs the opposite operation on the shown result and reports it in a snackbar.
        click(R.id.ibReverseCipher);
        assertEquals("Decipher:\nhello world", snackbar());
    }
}
