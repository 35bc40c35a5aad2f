/*
 * Checks the activity's frame: the first screen it opens on, the drawer's route to each screen
 * with the title that screen sets, and that opening the drawer hides the soft keyboard. Each test
 * starts the activity fresh through ScreenTest.
 */
package com.pelreNo.cryptodroid;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.pelreNo.cryptodroid.fragment.AboutFragment;
import com.pelreNo.cryptodroid.fragment.CaesarCipherFragment;
import com.pelreNo.cryptodroid.fragment.ColumnarTranspositionFragment;
import com.pelreNo.cryptodroid.fragment.HistoryFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CryptoActivityTest extends ScreenTest {

    @Test
    public void startsOnTheEmptyHistory() {
        start();
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        // The first screen leaves the app name as the toolbar title.
        assertEquals("CryptoDroid", toolbar.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.adView));
        assertNotNull(activity.drawer.getDrawerLayout());
        assertTrue(screen() instanceof HistoryFragment);
        // Child 1 of the flipper is what an empty history shows, the same child shown after
        // everything is deleted.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.vfContainer)).getDisplayedChild());
    }

    @Test
    public void drawerOpensEachScreen() {
        start();
        openScreen(1);
        assertTrue(screen() instanceof CaesarCipherFragment);
        assertEquals("Caesar cipher", activity.getTitle().toString());
        openScreen(2);
        assertTrue(screen() instanceof ColumnarTranspositionFragment);
        assertEquals("Columnar transposition", activity.getTitle().toString());
        openScreen(3);
        assertTrue(screen() instanceof AboutFragment);
        assertEquals("About", activity.getTitle().toString());
        // Going back to position 0 returns to the history screen and restores the app name as
        // title.
        openScreen(0);
        assertTrue(screen() instanceof HistoryFragment);
        assertEquals("CryptoDroid", activity.getTitle().toString());
    }

    @Test
    public void slidingTheDrawerHidesTheKeyboard() {
        start();
        openScreen(1);
        EditText etText = activity.findViewById(R.id.etText);
        etText.requestFocus();
        // Robolectric's activity reports as its focus only the view that a test sets
        shadowOf(activity).setCurrentFocus(etText);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the check below proves the drawer hid it.
        imm.showSoftInput(etText, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Passing false opens the drawer without animation, so it is open at once and no looper
        // idle is needed before the check.
        activity.drawer.getDrawerLayout().openDrawer(GravityCompat.START, false);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
