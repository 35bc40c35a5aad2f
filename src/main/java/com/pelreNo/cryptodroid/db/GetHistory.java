/*
 * Loads history rows in the background and appends them to HistoryFragment's list. With an Integer
 * argument it queries through getHistory(int), otherwise through getHistory(). Each cursor row
 * becomes a History: its stored cipher name is mapped back to a Cipher constant and its
 * millisecond date becomes a short age label. onPostExecute closes the adapter opened in
 * onPreExecute, then refreshes the fragment's adapter and view flipper.
 */
package com.pelreNo.cryptodroid.db;

import android.database.Cursor;
import android.os.AsyncTask;

import com.pelreNo.cryptodroid.adapter.HistoryDbAdapter;
import com.pelreNo.cryptodroid.fragment.HistoryFragment;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.Cipher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Get history from database asynchronously
 */
public class GetHistory extends AsyncTask <Integer, Void, List<History>> {

    HistoryFragment fragment;
    HistoryDbAdapter dbconn;

    /**
     * Durations in milliseconds, used as thresholds by getRelativeDate; for example, week is
     * 1000*60*60*24*7 = 604800000.
     */
    long second = 1000;
    long minute = second * 60;
    long hour = minute * 60;
    long day = hour * 24;
    long week = day * 7;

    public GetHistory(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        dbconn = new HistoryDbAdapter(fragment.getActivity());
        dbconn.open();
    }

    @Override
    protected List<History> doInBackground(Integer... params) {
        Cursor c;

        if(params.length > 0) {
            c = dbconn.getHistory(params[0]);
        } else {
            c = dbconn.getHistory();
        }

        List<History> h = new ArrayList<>();

        // moveToFirst returns false on an empty result, so the do-while body runs only when at
        // least one row exists. The encipher column holds 1 or 0, and only 1 reads as true.
        if(c.moveToFirst()) {
            do {
                h.add(new History(
                        c.getInt(c.getColumnIndex("_id")),
                        c.getString(c.getColumnIndex("cipher_text")),
                        c.getString(c.getColumnIndex("cipher_key")),
                        c.getInt(c.getColumnIndex("encipher")) == 1,
                        getCipher(c.getString(c.getColumnIndex("cipher"))),
                        getRelativeDate(c.getLong(c.getColumnIndex("date")))
                ));
            } while(c.moveToNext());
        }
        c.close();

        return h;
    }

    @Override
    protected void onPostExecute(List<History> result) {
        dbconn.close();
        // Rows are added to whatever the list already holds; they do not replace it.
        fragment.alHistory.addAll(result);
        fragment.aaHistory.notifyDataSetChanged();
        fragment.updateViewFlipper();
    }

    /**
     * Compares the stored name with each enum constant after turning underscores into spaces,
     * ignoring case, so "Caesar cipher" matches CAESAR_CIPHER. Returns null when no constant
     * matches.
     */
    private Cipher getCipher(String name) {
        for(Cipher c : Cipher.values()) {
            if(name.equalsIgnoreCase(c.name().replace("_", " "))) {
                return c;
            }
        }
        return null;
    }

    /**
     * Picks the largest unit that the elapsed time reaches and truncates by integer division. For
     * example, 90000 ms is past a minute but under an hour, so 90000 / 60000 gives "1m".
     */
    private String getRelativeDate(long oldTime) {
        String r;

        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getDefault());


        long timeDiff = new Date().getTime() - oldTime;

        if(timeDiff < minute) {
            r = timeDiff / second + "s";
        } else if(timeDiff < hour) {
            r = timeDiff / minute + "m";
        } else if(timeDiff < day) {
            r = timeDiff / hour + "h";
        } else if(timeDiff < week) {
            r = timeDiff / day + "d";
        } else {
            r = timeDiff / week + "w";
        }

        return r;
    }
}
