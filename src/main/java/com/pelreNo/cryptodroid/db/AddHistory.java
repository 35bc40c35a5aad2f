/*
 * Saves one History row on a background thread and then opens a result screen for it. The adapter
 * is opened in onPreExecute, used in doInBackground and closed in onPostExecute, so all three
 * steps share dbconn and rely on AsyncTask running them in that order. The saved History, now
 * carrying its row id, goes to ResultFragment under the key "history".
 */
package com.pelreNo.cryptodroid.db;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.pelreNo.cryptodroid.CryptoActivity;
import com.pelreNo.cryptodroid.adapter.HistoryDbAdapter;
import com.pelreNo.cryptodroid.fragment.ResultFragment;
import com.pelreNo.cryptodroid.object.History;

/**
 * Add history to database asynchronously
 */
public class AddHistory extends AsyncTask <History, Void, History> {

    CryptoActivity activity;
    HistoryDbAdapter dbconn;

    public AddHistory(CryptoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        dbconn = new HistoryDbAdapter(activity);
        dbconn.open();
    }

    @Override
    protected History doInBackground(History... params) {
        // Only the first argument is saved; any further ones are not used.
        History h = params[0];
        // The row id returned by saveHistory is narrowed to int before it is stored on the
        // History.
        int id = (int) dbconn.saveHistory(h);
        h.setId(id);
        return h;
    }

    @Override
    protected void onPostExecute(History history) {
        dbconn.close();
        Log.d(activity.getPackageName(), "Updated history_id: " + history.getId());
        ResultFragment resultFragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("history", history);
        resultFragment.setArguments(bundle);
        activity.loadFragment(resultFragment);
    }
}
