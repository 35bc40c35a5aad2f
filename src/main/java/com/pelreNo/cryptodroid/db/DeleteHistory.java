/*
 * Deletes one or more History rows by id in the background and reports the outcome with a snackbar
 * on the ResultFragment. The adapter is opened in onPreExecute and closed in onPostExecute, so
 * dbconn is shared by both callbacks.
 */
package com.pelreNo.cryptodroid.db;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.pelreNo.cryptodroid.R;
import com.pelreNo.cryptodroid.adapter.HistoryDbAdapter;
import com.pelreNo.cryptodroid.fragment.ResultFragment;
import com.pelreNo.cryptodroid.object.History;

/**
 * Delete history from database asynchronously
 */
public class DeleteHistory extends AsyncTask <History, Void, Boolean> {

    ResultFragment fragment;
    HistoryDbAdapter dbconn;

    public DeleteHistory(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        dbconn = new HistoryDbAdapter(fragment.getContext());
        dbconn.open();
    }

    @Override
    protected Boolean doInBackground(History... params) {
        // Starts as true, so an empty argument list counts as success. Any single failed delete
        // makes the result false, but the loop still tries the remaining rows; for example, with
        // ids 3, 5 and 7 where 5 fails, 7 is still deleted and false is returned.
        boolean result = true;
        for(History h : params) {
            if(!dbconn.deleteHistory(h.getId())) {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        dbconn.close();
        if(result) {
            Snackbar.make(fragment.getView(), R.string.success_remove_history, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(fragment.getView(), R.string.fail_remove_history, Snackbar.LENGTH_LONG).show();
        }
    }
}
