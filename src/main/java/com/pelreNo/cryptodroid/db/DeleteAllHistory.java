/*
 * Removes every history row in the background, then empties the list that HistoryFragment shows.
 * The adapter is opened in onPreExecute and closed in onPostExecute. The fragment's list, adapter
 * and view flipper are changed only when deleteHistory reports true; otherwise the list stays as
 * it is and a longer failure snackbar is shown.
 */
package com.pelreNo.cryptodroid.db;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.pelreNo.cryptodroid.R;
import com.pelreNo.cryptodroid.adapter.HistoryDbAdapter;
import com.pelreNo.cryptodroid.fragment.HistoryFragment;

/**
 * Delete all histories from database asynchronously
 */
public class DeleteAllHistory extends AsyncTask <Void, Integer, Boolean> {

    HistoryFragment fragment;
    HistoryDbAdapter dbconn;

    public DeleteAllHistory(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        dbconn = new HistoryDbAdapter(fragment.getContext());
        dbconn.open();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return dbconn.deleteHistory();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        dbconn.close();
        if(result) {
            // The backing list is cleared before notifyDataSetChanged so the adapter redraws
            // empty, and updateViewFlipper then sees zero items.
            fragment.alHistory.clear();
            fragment.aaHistory.notifyDataSetChanged();
            fragment.updateViewFlipper();
            Snackbar.make(fragment.getView(), R.string.success_remove_history, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(fragment.getView(), R.string.fail_remove_history, Snackbar.LENGTH_LONG).show();
        }
    }
}
