/*
 * Shared base for the screen tests. It runs AsyncTasks inline, builds and sets up CryptoActivity,
 * and wraps clicks, menu actions and dialog buttons so each ends by idling the main looper.
 * Subclasses call start() first, since most helpers read the activity field it sets.
 */
package com.pelreNo.cryptodroid;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts CryptoActivity as the launcher does and drives it through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Set by start(); null until then.
     */
    protected CryptoActivity activity;

    @Before
    public void runTasksInPlace() {
        // each AsyncTask runs inside execute(), and its onPostExecute at the next idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected CryptoActivity start() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its first screen is fully built.
        activity = Robolectric.buildActivity(CryptoActivity.class).setup().get();
        // Idling delivers results posted during startup, such as the first history page.
        idle();
        return activity;
    }

    protected void idle() {
        // Runs everything queued on the paused main looper, including AsyncTask results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the drawer item at this position: 0 History, 1 Caesar, 2 Columnar, 3 About. */
    protected void openScreen(int position) {
        RecyclerView items = activity.drawer.getRecyclerView();
        // A RecyclerView in a test has no view holders until it is measured and laid out.
        layout(items);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The History list's card at this adapter position, scrolled into view. */
    protected View historyCard(int position) {
        RecyclerView list = activity.findViewById(R.id.rvHistory);
        // Scrolling first lets positions beyond the first screenful get a view holder.
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void layout(View view) {
        // A fixed 480 by 800 pixel frame; how many rows are on screen at once depends on this
        // size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    protected Fragment screen() {
        // The current screen is whatever fragment sits in flContainer.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(String text) {
        ((EditText) activity.findViewById(R.id.etText)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void menu(int id) {
        Toolbar toolbar = activity.findViewById(R.id.my_awesome_toolbar);
        // Runs the menu item's action directly, as a tap on the toolbar item would.
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected MaterialDialog dialog() {
        // The most recently created dialog, cast to MaterialDialog; it may already be dismissed.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    protected void press(DialogAction action) {
        dialog().getActionButton(action).performClick();
        idle();
    }

    protected String snackbar() {
        // Reads the snackbar's text view by the support design library's id.
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
