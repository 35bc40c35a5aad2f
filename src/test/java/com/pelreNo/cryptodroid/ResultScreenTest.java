/*
 * Checks the result screen's buttons, reaching the result either by deciphering on the columnar
 * screen or by opening an entry from history: reverse, copy, share, back and remove. Each test
 * starts the app fresh and uses the same views a user would.
 */
package com.pelreNo.cryptodroid;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.pelreNo.cryptodroid.adapter.HistoryDbAdapter;
import com.pelreNo.cryptodroid.fragment.ColumnarTranspositionFragment;
import com.pelreNo.cryptodroid.fragment.HistoryFragment;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.Cipher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultScreenTest extends ScreenTest {

    /** Deciphers "hw ^ ll eo od lr " with the default key on the Columnar screen. */
    private void decipherOnColumnarScreen() {
        start();
        openScreen(2);
        // Decipher mode is switched on before typing, so Next deciphers.
        menu(R.id.cipher);
        type("hw ^ ll eo od lr ");
        click(R.id.ibNext);
        assertEquals("hello world", text(R.id.tvText));
    }

    @Test
    public void reverseCopyAndShareUseTheShownText() {
        decipherOnColumnarScreen();
        click(R.id.ibReverseCipher);
        // Reverse enciphers the shown plain text again, which gives back the typed cipher text in
        // a snackbar.
        assertEquals("Encipher:\nhw ^ ll eo od lr ", snackbar());

        click(R.id.ibCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the shown result on the clipboard.
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.ibShare);
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the result as its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello world", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backRefillsTheCipherScreen() {
        decipherOnColumnarScreen();
        // Back returns to the cipher screen with its text and key filled in again.
        click(R.id.ibBack);
        assertTrue(screen() instanceof ColumnarTranspositionFragment);
        assertEquals("hw ^ ll eo od lr ", text(R.id.etText));
        assertEquals("Key: crypto", text(R.id.tvKey));
        // still in decipher mode: the same text gives the same result
        click(R.id.ibNext);
        assertEquals("hello world", text(R.id.tvText));
    }

    @Test
    public void anEntryOpenedFromHistoryIsRemovedAndGoesBackHome() {
        HistoryDbAdapter db = new HistoryDbAdapter(RuntimeEnvironment.getApplication()).open();
        // Saved before start, this is the only history card.
        db.saveHistory(new History("Hi", "Kl", "3", true, Cipher.CAESAR_CIPHER));
        db.close();
        start();
        historyCard(0).performClick();
        idle();
        assertEquals("Kl", text(R.id.tvText));

        // Remove asks first; the positive button deletes the row from the table.
        click(R.id.ibRemove);
        press(DialogAction.POSITIVE);
        assertEquals("History removed", snackbar());
        db.open();
        assertFalse(db.getHistory().moveToFirst());
        db.close();

        // An entry opened from history leads back to the history screen.
        click(R.id.ibBack);
        assertTrue(screen() instanceof HistoryFragment);
    }
}
