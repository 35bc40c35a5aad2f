/*
 * Checks the history screen against rows written straight to the database: paging ten at a time
 * newest first, what each card shows, opening an entry on the result screen, the delete-all
 * confirmation, and the upgrade of a version 1 database. save() fills the table before start(), so
 * the first page loads during launch, and the card helpers scroll and lay out the list so view
 * holders exist.
 */
package com.pelreNo.cryptodroid;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelreNo.cryptodroid.adapter.HistoryDbAdapter;
import com.pelreNo.cryptodroid.fragment.HistoryFragment;
import com.pelreNo.cryptodroid.fragment.ResultFragment;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.Cipher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HistoryScreenTest extends ScreenTest {
    /**
     * One minute in milliseconds, the unit of the ages given to saved rows.
     */
    private static final long MINUTE = 60 * 1000;
    /**
     * Strip colours for enciphered and deciphered entries, as read back from the strip's
     * ColorDrawable.
     */
    private static final int ENCIPHER_STRIP = 0xFFCCFF33;
    private static final int DECIPHER_STRIP = 0xFFB30059;

    /** Saves count entries, the newest last: even ones enciphered by Caesar, odd ones deciphered by columnar. */
    private void save(int count) {
        HistoryDbAdapter db = new HistoryDbAdapter(RuntimeEnvironment.getApplication()).open();
        long now = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            boolean even = i % 2 == 0;
            // The newest entry, the last saved, is five minutes old and shows as "5m"; every other
            // entry is two days old and shows as "2d".
            long age = i == count - 1 ? 5 * MINUTE : 2 * 24 * 60 * MINUTE;
            // Each row's cipher text is "entry " plus its index, so with 25 rows "entry 24" is the
            // newest and "entry 0" the oldest.
            db.saveHistory(new History(0, "entry " + i, even ? "3" : "crypto", even,
                    even ? Cipher.CAESAR_CIPHER : Cipher.COLUMNAR_TRANSPOSITION, now - age));
        }
        db.close();
    }

    private HistoryFragment history() {
        return (HistoryFragment) screen();
    }

    private void scrollToEnd() {
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        layout(list);
        // Scrolling far past the content puts the last loaded item on screen, which asks for the
        // next page.
        list.scrollBy(0, 100000);
        // moving again at the end before the rows arrive must not ask for them twice
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        // Idling delivers the loaded page to the list.
        idle();
    }

    private static String card(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static void assertCard(View card, String text, String cipher, int strip) {
        assertEquals(text, card(card, R.id.tvText));
        assertEquals(cipher, card(card, R.id.tvCryptoType));
        // The strip is checked by the colour of its background.
        assertEquals(strip, ((ColorDrawable) card.findViewById(R.id.tvType).getBackground()).getColor());
    }

    /** The saved rows, up to the first ten. */
    private int rows() {
        HistoryDbAdapter db = new HistoryDbAdapter(activity).open();
        Cursor c = db.getHistory();
        int rows = c.getCount();
        c.close();
        db.close();
        return rows;
    }

    @Test
    public void listsTenAtATimeNewestFirstAndOpensAnEntry() {
        save(25);
        start();
        // Only the first page of ten is in the list after launch, though 25 rows are saved.
        assertEquals(10, history().alHistory.size());
        View newest = historyCard(0);
        assertCard(newest, "entry 24", "Caesar cipher", ENCIPHER_STRIP);
        assertEquals("Key: 3", card(newest, R.id.tvKey));
        assertEquals("5m", card(newest, R.id.tvDateTime));
        View next = historyCard(1);
        assertCard(next, "entry 23", "Columnar transposition", DECIPHER_STRIP);
        assertEquals("Key: crypto", card(next, R.id.tvKey));
        assertEquals("2d", card(next, R.id.tvDateTime));

        // Each scroll to the end loads one more page: 10, then 20, then the last 5 for 25; a third
        // scroll finds nothing more and the count stays at 25.
        scrollToEnd();
        assertEquals(20, history().alHistory.size());
        scrollToEnd();
        assertEquals(25, history().alHistory.size());
        scrollToEnd();
        assertEquals(25, history().alHistory.size());
        assertEquals("entry 0", history().alHistory.get(24).getCipherText());

        // Card 1 is entry 23, an odd one and so deciphered, which the result screen's title shows.
        historyCard(1).performClick();
        idle();
        assertTrue(screen() instanceof ResultFragment);
        assertEquals("entry 23", text(R.id.tvText));
        assertEquals("Decipher", activity.getTitle().toString());
    }

    @Test
    public void deleteAllAsksFirst() {
        save(3);
        start();
        menu(R.id.delete_all);
        // Choosing the negative button dismisses the confirmation and nothing is deleted.
        press(DialogAction.NEGATIVE);
        assertEquals(3, rows());
        assertEquals(3, history().alHistory.size());

        menu(R.id.delete_all);
        press(DialogAction.POSITIVE);
        assertEquals(0, rows());
        assertEquals(0, history().alHistory.size());
        // After everything is deleted the flipper shows the empty-history child again.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.vfContainer)).getDisplayedChild());
        assertEquals("History removed", snackbar());
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedOnStart() {
        Application app = RuntimeEnvironment.getApplication();
        // A table in the old layout is written into the app's own database file before start, so
        // the app opens a version 1 database and has to upgrade it.
        File file = app.getDatabasePath("cryptodroid.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table cryptography (_id INTEGER PRIMARY KEY AUTOINCREMENT, cipher_text text not null, "
                + "cipher_key text not null, cipher_type text not null, crypto_type text not null, date text not null)");
        // Rows keep insertion order, so the Caesar row is the older one; both share the same date
        // text.
        String[][] rows = {{"Khoor", "3", "encipher", "Caesar cipher"}, {"hello", "crypto", "decipher", "Columnar transposition"}};
        for (String[] row : rows) {
            ContentValues v = new ContentValues();
            v.put("cipher_text", row[0]);
            v.put("cipher_key", row[1]);
            v.put("cipher_type", row[2]);
            v.put("crypto_type", row[3]);
            v.put("date", "Mon Mar 6 14:05:00 +0000 2017");
            old.insert("cryptography", null, v);
        }
        old.setVersion(1);
        old.close();

        start();
        // The upgrade shows a progress dialog with this text and has dismissed it by the time the
        // looper is idle.
        MaterialDialog progress = dialog();
        assertEquals("Updating database", progress.getContentView().getText().toString());
        assertFalse(progress.isShowing());

        assertEquals(2, history().alHistory.size());
        // Upgraded rows keep their cipher name and their encipher or decipher mode, listed newest
        // first, so the row inserted later leads.
        assertCard(historyCard(0), "hello", "Columnar transposition", DECIPHER_STRIP);
        View oldest = historyCard(1);
        assertCard(oldest, "Khoor", "Caesar cipher", ENCIPHER_STRIP);
        // The old date text is long past, so the card's age ends in the week unit.
        assertTrue(card(oldest, R.id.tvDateTime).endsWith("w"));
    }
}
