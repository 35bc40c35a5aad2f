/*
 * Moves history rows from an older table layout into the current one while a progress dialog is
 * shown. Each step returns this so calls can be chained. The rows live only in the histories list
 * between reading and re-inserting, so getOldRecords must run while the old table exists, before
 * dropDatabase, createDatabase with the new schema, and then addOldRecords. The dialog is shown in
 * the constructor and dismissed only by addOldRecords.
 */
package com.pelreNo.cryptodroid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelreNo.cryptodroid.object.History;
import com.pelreNo.cryptodroid.util.Cipher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpgradeDatabase {

    /**
     * Column names of the older layout, read by getOldRecords. saveHistory writes different
     * columns instead: encipher, cipher, and date as milliseconds.
     */
    public static final String CRYPTOGRAPHY_ID = "_id";
    public static final String CIPHER_TEXT = "cipher_text";
    public static final String CIPHER_KEY = "cipher_key";
    public static final String CIPHER_TYPE = "cipher_type";
    public static final String CRYPTO_TYPE = "crypto_type";
    public static final String DATE = "date";

    String dbTable;
    SQLiteDatabase _db;
    Context context;
    MaterialDialog dialog;

    /**
     * Old rows held in memory between getOldRecords and addOldRecords.
     */
    List<History> histories;

    public UpgradeDatabase(Context context, SQLiteDatabase db, String dbTable) {
        this.context = context;
        this._db = db;
        this.dbTable = dbTable;

        histories = new ArrayList<>();

        // progress(false, 0) creates a determinate bar; its maximum is set later to the number of
        // rows read.
        this.dialog = new MaterialDialog.Builder(context)
                .content("Updating database")
                .progress(false, 0)
                .show();
    }

    public UpgradeDatabase dropDatabase() {
        _db.execSQL("DROP TABLE IF EXISTS " + dbTable);

        return this;
    }

    public UpgradeDatabase createDatabase(String query) {
        _db.execSQL(query);

        return this;
    }

    /**
     * Reads every row of the old table and converts the string mode, cipher and date columns into
     * the types History takes.
     */
    public UpgradeDatabase getOldRecords() {
        Cursor c = _db.query(dbTable,
                new String[] {CRYPTOGRAPHY_ID, CIPHER_TEXT, CIPHER_KEY, CIPHER_TYPE, CRYPTO_TYPE, DATE},
                null, null, null, null, null, null);

        if(c.moveToFirst()) {
            do {
                histories.add(new History(
                        c.getInt(c.getColumnIndex(CRYPTOGRAPHY_ID)),
                        c.getString(c.getColumnIndex(CIPHER_TEXT)),
                        c.getString(c.getColumnIndex(CIPHER_KEY)),
                        convertCipherType(c.getString(c.getColumnIndex(CIPHER_TYPE))),
                        convertCryptoType(c.getString(c.getColumnIndex(CRYPTO_TYPE))),
                        convertDate(c.getString(c.getColumnIndex(DATE)))
                ));
            } while(c.moveToNext());
        }
        c.close();

        return this;
    }

    public UpgradeDatabase addOldRecords() {
        // Each saved row moves the bar forward by one, so after the loop the progress equals the
        // maximum.
        dialog.setMaxProgress(histories.size());
        for(History h : histories) {
            saveHistory(h);
            dialog.incrementProgress(1);
        }

        dialog.dismiss();

        return this;
    }

    private long saveHistory(History history) {
        ContentValues c = new ContentValues();
        c.put("cipher_text", history.getCipherText());
        c.put("cipher_key", history.getKey());
        c.put("encipher", history.isEncipher() ? 1 : 0);
        c.put("cipher", history.getCipherName());
        c.put("date", history.getTimeInMs());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return _db.insert(dbTable, null, c);
    }

    private boolean convertCipherType(String cipherType) {
        // Any value other than exactly "encipher", including the same word in other casing, maps
        // to false.
        return cipherType.equals("encipher");
    }

    /**
     * Only the two exact old names are mapped; any other value yields null.
     */
    private Cipher convertCryptoType(String cryptoType) {
        if(cryptoType.equals("Caesar cipher")) {
            return Cipher.CAESAR_CIPHER;
        } else if(cryptoType.equals("Columnar transposition")) {
            return Cipher.COLUMNAR_TRANSPOSITION;
        }
        return null;
    }

    private long convertDate(String date) {
        // Locale.US keeps English day and month names parseable whatever the device locale is. A
        // string that fails to parse prints its stack trace and yields 0.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.US);
        long timeMs = 0;
        try {
            timeMs = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMs;
    }
}
